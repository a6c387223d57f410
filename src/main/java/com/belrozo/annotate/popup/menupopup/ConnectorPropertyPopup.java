/*
 * Shows two rows of options from its layout, line types and thicknesses, and reports a tap as the
 * option's index in its row; the setters mark the current choice without notifying.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.videomeetings.R;

/**
 * A connector's line type (solid or dashed) and thickness (thin, regular, thick); the current ones
 * are marked.
 */
public class ConnectorPropertyPopup extends BaseToolbarPopup {

    public interface OnConnectorPropertyChangeListener {
        void onLineTypeChange(int type);

        void onThicknessChange(int value);
    }

    private final ViewGroup mLineTypes;
    private final ViewGroup mThicknesses;
    private OnConnectorPropertyChangeListener mListener;

    public ConnectorPropertyPopup(Context context) {
        super(context);
        mLineTypes = getContentView().findViewById(R.id.lineTypes);
        mThicknesses = getContentView().findViewById(R.id.thicknesses);
        for (int i = 0; i < mLineTypes.getChildCount(); i++) {
            // A child's index is its value: tapping the second line type reports 1, the third
            // thickness reports 2.
            final int type = i;
            mLineTypes.getChildAt(i).setOnClickListener(v -> {
                // The tapped option is marked before the listener hears of it, so the popup
                // already shows the new choice.
                setLineType(type);
                if (mListener != null) {
                    mListener.onLineTypeChange(type);
                }
            });
        }
        for (int i = 0; i < mThicknesses.getChildCount(); i++) {
            final int value = i;
            mThicknesses.getChildAt(i).setOnClickListener(v -> {
                setThickness(value);
                if (mListener != null) {
                    mListener.onThicknessChange(value);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_connector_property_popup;
    }

    public void setLineType(int type) {
        select(mLineTypes, type);
    }

    public void setThickness(int value) {
        select(mThicknesses, value);
    }

    /**
     * Marks the child at that index and unmarks the rest; an index outside the row, such as -1,
     * unmarks every child.
     */
    private static void select(ViewGroup group, int index) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setSelected(i == index);
        }
    }

    /**
     * With no listener set, taps still mark options.
     */
    public void setListener(OnConnectorPropertyChangeListener listener) {
        mListener = listener;
    }
}
