// Stand-in for the native meeting engine's share session of one conference instance: the
// renderers of RenderSessionMgr, the shared content each shows and its destination area.
package com.belrozo.videobox.confapp;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class ShareSessionMgr extends RenderSessionMgr {
    private final Map<Long, Rect> destAreas = new HashMap<>();

    public void destAreaChanged(long renderInfo, int left, int top, int right, int bottom) {
        if (renderers.containsKey(renderInfo)) {
            destAreas.put(renderInfo, new Rect(left, top, right, bottom));
        }
    }

    /** The renderer shows the content that user shares from now on. */
    public boolean showShareContent(long renderInfo, long userId) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null) {
            return false;
        }
        renderer.userId = userId;
        return true;
    }

    public Rect getDestArea(long renderInfo) {
        return destAreas.get(renderInfo);
    }

    public boolean stopViewShareContent(long renderInfo, boolean keepLastFrame) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null || renderer.userId == 0) {
            return false;
        }
        renderer.userId = 0;
        return true;
    }

    private boolean shareDisabledByExternalLimit;
    private boolean presenterSharingAudio;
    /** Sharing is turned off by a limit outside the meeting (a phone call, ...). */
    public boolean isShareDisabledByExternalLimit() { return shareDisabledByExternalLimit; }
    public void setShareDisabledByExternalLimit(boolean disabled) { shareDisabledByExternalLimit = disabled; }
    /** The presenter shares the device's audio. */
    public boolean presenterIsSharingAudio() { return presenterSharingAudio; }
    public void setPresenterSharingAudio(boolean sharing) { presenterSharingAudio = sharing; }

    private int confInstType = 1;
    private long userNodeId;
    private int visibleShareStatus;
    private long remoteControlRenderInfo;
    /** The conference instance type this share session belongs to. */
    public int getConfinstType() { return confInstType; }
    public void setConfinstType(int type) { confInstType = type; }
    /** The sharing user's node id, as told. */
    public long getUserNodeId() { return userNodeId; }
    public void setUserNodeId(long nodeId) { userNodeId = nodeId; }
    /** The share's visible status (3: the shared content is shown). */
    public int getVisibleShareStatus() { return visibleShareStatus; }
    public void setVisibleShareStatus(int status) { visibleShareStatus = status; }
    /** Remote control of the shared screen starts on that renderer, which is kept. */
    public boolean startRemoteControl(long renderInfo) {
        remoteControlRenderInfo = renderInfo;
        return true;
    }
    public long getRemoteControlRenderInfo() { return remoteControlRenderInfo; }
}
