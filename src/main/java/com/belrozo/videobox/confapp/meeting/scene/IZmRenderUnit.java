package com.belrozo.videobox.confapp.meeting.scene;

import android.widget.FrameLayout;

/**
 * One picture drawn by the meeting's renderer inside a render view, with a cover view on top of it
 * for its extensions.
 */
public interface IZmRenderUnit extends IZmRenderUnitMessageConsumer {
    FrameLayout getCover();
    ZmRenderUnitArea getRenderUnitArea();
    void updateRenderInfo(ZmRenderUnitArea renderUnitArea);
    int getConfInstType();
    /**
     * In ZmBaseRenderUnit, 0 means no renderer has been made or it has been released.
     */
    long getRenderInfo();
    /** Lays the unit out again and updates its extensions. */
    void updateUnit();
    /**
     * true starts the extensions and false stops them.
     */
    void startOrStopExtensions(boolean start);
}
