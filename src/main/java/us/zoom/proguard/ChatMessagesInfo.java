package us.zoom.proguard;

import java.util.LinkedList;

/**
 * The meeting chat messages received at once by a conference instance.
 */
public class ChatMessagesInfo {
    private final int mInstType;
    private final LinkedList<ChatMessageInfo> mMessages;

    public ChatMessagesInfo(int instType, LinkedList<ChatMessageInfo> messages) {
        mInstType = instType;
        // The list is kept as passed, not copied, so later changes to it show here.
        mMessages = messages;
    }

    public int getInstType() {
        return mInstType;
    }

    public LinkedList<ChatMessageInfo> getMessages() {
        return mMessages;
    }
}
