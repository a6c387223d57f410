/*
 * Base render unit that records the subscribed user and returns it through getUserId. Both
 * constructors forward their layout arguments to ZmBaseRenderUnit and start mUserId at 0.
 */
package com.belrozo.videobox.confapp.meeting.scene;

public abstract class ZmUserSubscribingRenderUnit extends ZmBaseRenderUnit implements IZmUserSubscribingRenderUnit {

    /**
     * Holds 0 until assigned, which matches the fallback ZmSingleUserSubscribingView.getUserId
     * uses when no user unit is attached.
     */
    protected long mUserId;

    protected ZmUserSubscribingRenderUnit(boolean isKeyUnit, int groupIndex, int viewWidth, int viewHeight,
                                          ZmAbsSessionDelegate sessionDelegate) {
        super(isKeyUnit, groupIndex, viewWidth, viewHeight, sessionDelegate);
        mUserId = 0;
    }

    /**
     * Same as the other constructor, but it also passes an explicit unitIndex to the base unit.
     */
    protected ZmUserSubscribingRenderUnit(boolean isKeyUnit, int groupIndex, int viewWidth, int viewHeight,
                                          int unitIndex,
                                          ZmAbsSessionDelegate sessionDelegate) {
        super(isKeyUnit, groupIndex, viewWidth, viewHeight, unitIndex, sessionDelegate);
        mUserId = 0;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }
}
