// Stand-in for the native engine's green-room (backstage) manager: whether the meeting has a
// backstage, whether myself is in it, and the webinar user id of each backstage user, as told.
package com.belrozo.videobox.confapp.gr;

import java.util.HashMap;
import java.util.Map;

public class GRMgr {
    private static final GRMgr sInstance = new GRMgr();
    private boolean mInGR;
    private final Map<Long, Long> webinarUserIds = new HashMap<>();

    public static GRMgr getInstance() { return sInstance; }

    public boolean isInGR() { return mInGR; }
    public void setInGR(boolean inGR) { mInGR = inGR; }

    /** The webinar user id of the GR user, or 0 when the engine knows none. */
    public long transformGRUserToWebinarUser(long grUserId) {
        Long id = webinarUserIds.get(grUserId);
        return id == null ? 0 : id;
    }

    public void setWebinarUser(long grUserId, long webinarUserId) { webinarUserIds.put(grUserId, webinarUserId); }

    private boolean mGREnable;

    /** Whether the meeting has a backstage. */
    public boolean isGREnable() { return mGREnable; }
    public void setGREnable(boolean enable) { mGREnable = enable; }
}
