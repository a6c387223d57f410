package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the chat engine's messenger reports the answers to its requests; here the conversion of a
 * group chat to a channel, passed to every listener.
 */
public class ZoomMessengerUI {
    private static final ZoomMessengerUI instance = new ZoomMessengerUI();
    private final List<IZoomMessengerUIListener> listeners = new ArrayList<>();

    public static ZoomMessengerUI getInstance() {
        return instance;
    }

    public void addListener(IZoomMessengerUIListener listener) {
        // A listener already in the list is not added again, so it hears each result once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IZoomMessengerUIListener listener) {
        listeners.remove(listener);
    }

    public void onConvertGroupToChannel(String groupId, int result) {
        // A copy is looped over, so listeners may remove themselves from inside the callback.
        for (IZoomMessengerUIListener listener : new ArrayList<>(listeners)) {
            listener.onConvertGroupToChannel(groupId, result);
        }
    }

    public interface IZoomMessengerUIListener {
        void onConvertGroupToChannel(String groupId, int result);
    }
}
