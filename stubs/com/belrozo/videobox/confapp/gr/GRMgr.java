// Stand-in for the native engine's GR (backstage) manager: it maps a user of the GR instance to
// the same person's user id in the webinar, as the run or test tells it.
package com.belrozo.videobox.confapp.gr;

import java.util.HashMap;
import java.util.Map;

public class GRMgr {
    private static final GRMgr sInstance = new GRMgr();
    private final Map<Long, Long> webinarUserIds = new HashMap<>();

    public static GRMgr getInstance() { return sInstance; }

    /** The webinar user id of the GR user, or 0 when the engine knows none. */
    public long transformGRUserToWebinarUser(long grUserId) {
        Long id = webinarUserIds.get(grUserId);
        return id == null ? 0 : id;
    }

    public void setWebinarUser(long grUserId, long webinarUserId) { webinarUserIds.put(grUserId, webinarUserId); }
}
