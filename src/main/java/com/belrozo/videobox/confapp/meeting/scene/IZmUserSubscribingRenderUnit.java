package com.belrozo.videobox.confapp.meeting.scene;

/**
 * A render unit that shows one user of a conference instance.
 */
public interface IZmUserSubscribingRenderUnit extends IZmRenderUnit {
    /**
     * confInstType selects the conference instance that the user id belongs to.
     */
    boolean startRunning(int confInstType, long userId);
    long getUserId();
}
