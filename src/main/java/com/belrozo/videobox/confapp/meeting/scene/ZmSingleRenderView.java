package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A render view with one render unit.
 */
public abstract class ZmSingleRenderView extends ZmAbsRenderView {

    protected ZmBaseRenderUnit mRenderingUnit;

    public ZmSingleRenderView(Context context) {
        super(context);
    }

    public ZmSingleRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmSingleRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The unit, made for the view's size. */
    protected abstract ZmBaseRenderUnit createRenderUnit(int viewWidth, int viewHeight);

    /** The unit's area in the view's area. */
    public abstract ZmRenderUnitArea createRenderUnitArea(ZmRenderUnitArea renderUnitArea);

    public ZmBaseRenderUnit getRenderingUnit() {
        return mRenderingUnit;
    }

    /** The unit's renderer, or 0 while there is none. */
    public long getRenderInfo() {
        return mRenderingUnit == null ? 0 : mRenderingUnit.getRenderInfo();
    }

    public void stopRunning() {
        stopRunning(false);
    }

    /**
     * Stops the unit. The view keeps its renderer, ready to start again; clearing asks for the
     * last picture to go, which the renderer drops when its unit stops.
     */
    public void stopRunning(boolean clear) {
        // Does nothing before the unit is created or after it is released.
        if (mRenderingUnit != null) {
            mRenderingUnit.stopRunning();
        }
    }

    @Override
    protected void onCreateRenderUnits(ZmRenderUnitArea viewArea) {
        // The unit is sized to the whole view, then placed in the area the subclass derives from
        // the view's area.
        mRenderingUnit = createRenderUnit(viewArea.getWidth(), viewArea.getHeight());
        mRenderingUnit.init(getContext(), this, createRenderUnitArea(viewArea));
    }

    @Override
    protected void onUpdateRenderUnits(ZmRenderUnitArea viewArea) {
        // Before the first create or after release, size changes are ignored. The view's size
        // reaches the unit before its new area does.
        if (mRenderingUnit != null) {
            mRenderingUnit.associatedSurfaceSizeChanged(viewArea.getWidth(), viewArea.getHeight());
            mRenderingUnit.updateRenderInfo(createRenderUnitArea(viewArea));
        }
    }

    @Override
    protected void onReleaseRenderUnits() {
        // Nulling makes a second release do nothing, and getRenderInfo returns 0 until units are
        // created again.
        if (mRenderingUnit != null) {
            mRenderingUnit.release();
            mRenderingUnit = null;
        }
    }
}
