package us.zoom.proguard;

/**
 * A meeting chat message received: who sent it and to whom.
 */
public class ChatMessageInfo {
    private final long mSenderId;
    private final long mReceiverId;

    public ChatMessageInfo(long senderId, long receiverId) {
        mSenderId = senderId;
        // Both ids are kept as given; nothing checks them against the meeting's users.
        mReceiverId = receiverId;
    }

    public long getSenderId() {
        return mSenderId;
    }

    public long getReceiverId() {
        return mReceiverId;
    }
}
