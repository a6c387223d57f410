// Stand-in for a chat message of the native chat engine: its id, its thread's id (its own for a
// message that is not a reply) and its server time.
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessage {
    private final String messageID;
    private final String threadID;
    private final long serverSideTime;

    public ZoomMessage(String messageID, String threadID, long serverSideTime) {
        this.messageID = messageID;
        this.threadID = threadID;
        this.serverSideTime = serverSideTime;
    }

    public String getMessageID() { return messageID; }
    public String getThreadID() { return threadID; }
    public long getServerSideTime() { return serverSideTime; }
}
