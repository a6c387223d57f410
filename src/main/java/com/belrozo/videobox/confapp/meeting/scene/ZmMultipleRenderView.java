/*
 * Holds any number of render units for one render view. Subclasses add each unit with its area,
 * which initialises the unit against this view before it joins the list. Releasing the view's
 * units releases every listed unit and empties the list, so it can be filled again.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * A render view with several render units.
 */
public abstract class ZmMultipleRenderView extends ZmAbsRenderView {

    /**
     * Holds units in the order they were added. Subclasses may also remove units from it directly,
     * but then they must release those units themselves.
     */
    protected final ArrayList<ZmBaseRenderUnit> mRenderingUnits = new ArrayList<>();

    public ZmMultipleRenderView(Context context) {
        super(context);
    }

    public ZmMultipleRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmMultipleRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a unit in that area of the view. */
    protected void addRenderUnit(ZmBaseRenderUnit unit, ZmRenderUnitArea area) {
        unit.init(getContext(), this, area);
        mRenderingUnits.add(unit);
    }

    @Override
    protected void onReleaseRenderUnits() {
        for (ZmBaseRenderUnit unit : mRenderingUnits) {
            unit.release();
        }
        mRenderingUnits.clear();
    }
}
