package com.belrozo.videobox.confapp.meeting.scene;

/**
 * A layer drawn on a render unit's cover (a name tag, an indicator...), told of the unit's events.
 */
public interface IZmRenderUnitExtension extends IZmRenderUnitMessageConsumer {
    /**
     * Adds this extension's part of the unit's accessibility text to the builder.
     */
    void appendAccText(StringBuilder builder);
    void checkStartExtension();
    void checkStopExtension();
    void checkUpdateExtension();
    int getExtensionHeight();
    int getExtensionWidth();
    /**
     * Under Comparator, extensions with lower layer indexes sort first.
     */
    int getLayerIndex();
    /**
     * Positions of the host unit's area before and after the change.
     */
    void onHostUnitPositionChanged(int oldLeft, int oldTop, int newLeft, int newTop);
    void onHostUnitSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight);
    /**
     * ZmBaseRenderUnit calls this only once its cover exists.
     */
    void setHostUnit(IZmRenderUnit renderUnit);
}
