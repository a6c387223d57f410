package com.belrozo.videobox.confapp.meeting.scene;

/**
 * A render unit that shows a video, with extensions that can be started and stopped.
 */
public interface IZmVideoRenderUnit extends IZmRenderUnit {
    /**
     * Same contract as the method declared in IZmRenderUnit.
     */
    void startOrStopExtensions(boolean start);
    /**
     * ZmBaseRenderUnit returns its session delegate's result.
     */
    boolean setAspectMode(int aspectMode);
}
