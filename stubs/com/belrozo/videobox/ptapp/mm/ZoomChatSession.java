// Stand-in for a chat session of the native chat engine: its id, whether it is a group chat, and
// the messages it was told about; its last message is the one with the latest server time.
package com.belrozo.videobox.ptapp.mm;

import java.util.LinkedHashMap;
import java.util.Map;

public class ZoomChatSession {
    private final String sessionId;
    private final boolean isGroup;
    private final Map<String, ZoomMessage> messages = new LinkedHashMap<>();

    public ZoomChatSession(String sessionId, boolean isGroup) {
        this.sessionId = sessionId;
        this.isGroup = isGroup;
    }

    public String getSessionId() { return sessionId; }
    public boolean isGroup() { return isGroup; }
    public void addMessage(ZoomMessage message) { messages.put(message.getMessageID(), message); }
    public ZoomMessage getMessageById(String messageId) { return messages.get(messageId); }
    public ZoomMessage getLastMessage() {
        ZoomMessage last = null;
        for (ZoomMessage message : messages.values()) {
            if (last == null || message.getServerSideTime() > last.getServerSideTime()) {
                last = message;
            }
        }
        return last;
    }
}
