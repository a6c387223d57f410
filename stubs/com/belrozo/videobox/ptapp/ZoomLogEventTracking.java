// Stand-in for the native chat engine's event tracking: keeps each tracked event as a line of
// text in memory.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public class ZoomLogEventTracking {
    private static final List<String> events = new ArrayList<>();

    public static void eventTrackOpenContent(boolean isGroup) {
        events.add("openContent group=" + isGroup);
    }

    public static void eventTrackIntegrationFileShare(int integrationType, boolean isFolder, int thirdFileStorage) {
        events.add("integrationFileShare type=" + integrationType + " folder=" + isFolder + " storage=" + thirdFileStorage);
    }

    public static List<String> getEvents() { return events; }
}
