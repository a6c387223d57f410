package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ChatLinkParams;

/**
 * Where the chat engine reports its events to the UI; here the chat protocol events of launched
 * chat links, passed to every chat protocol listener.
 */
public class PTUI {
    private static final PTUI instance = new PTUI();
    private final List<SinkChatProtListener> chatProtListeners = new ArrayList<>();

    public static PTUI getInstance() {
        return instance;
    }

    public void addChatProtListener(SinkChatProtListener listener) {
        // Registering a listener already in the list does nothing, so each listener hears an event
        // once.
        if (!chatProtListeners.contains(listener)) {
            chatProtListeners.add(listener);
        }
    }

    public void removeChatProtListener(SinkChatProtListener listener) {
        chatProtListeners.remove(listener);
    }

    public void onChatProtEvent(ChatProtEventType type, ChatLinkParams params, UrlLaunchErrorCode code) {
        // Loops over a copy, so a listener may add or remove listeners, itself too, while an event
        // is passed on.
        for (SinkChatProtListener listener : new ArrayList<>(chatProtListeners)) {
            listener.onChatProtEvent(type, params, code);
        }
    }

    public interface SinkChatProtListener {
        void onChatProtEvent(ChatProtEventType type, ChatLinkParams params, UrlLaunchErrorCode code);
    }
}
