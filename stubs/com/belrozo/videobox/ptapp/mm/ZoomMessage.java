// Stand-in for a chat message of the native chat engine: its id, its thread's id (its own for a
// message that is not a reply), its server time and its text.
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessage {
    private final String messageID;
    private final String threadID;
    private final long serverSideTime;
    private final String body;

    public ZoomMessage(String messageID, String threadID, long serverSideTime, String body) {
        this.messageID = messageID;
        this.threadID = threadID;
        this.serverSideTime = serverSideTime;
        this.body = body;
    }

    public String getMessageID() { return messageID; }
    public String getThreadID() { return threadID; }
    public long getServerSideTime() { return serverSideTime; }
    public String getBody() { return body; }
}
