/*
 * Sets up the whiteboard top bar's more menu from the zm_whiteboard_more_popup layout. The
 * constructor wires the export and feedback rows to this popup's onClick, and setListener supplies
 * where those taps go.
 */
package com.belrozo.annotate.popup.topbar;

import android.content.Context;
import android.view.View;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.videomeetings.R;

/**
 * The whiteboard top bar's more menu: export the pages, or give feedback. A tap tells the listener
 * and closes the menu.
 */
public class ZmWhiteboardMorePopup extends BaseToolbarPopup implements View.OnClickListener {

    public interface OnMoreListener {
        void onExport();

        void onFeedback();
    }

    /**
     * Null until setListener is called. With no listener, a tap only closes the menu.
     */
    private OnMoreListener mListener;

    public ZmWhiteboardMorePopup(Context context) {
        super(context);
        // Both rows share one handler, which tells them apart by view id.
        getContentView().findViewById(R.id.tvExport).setOnClickListener(this);
        getContentView().findViewById(R.id.tvFeedback).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_more_popup;
    }

    public void setListener(OnMoreListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            if (v.getId() == R.id.tvExport) {
                mListener.onExport();
            } else if (v.getId() == R.id.tvFeedback) {
                mListener.onFeedback();
            }
        }
        // Runs even with no listener set, or when the id matches neither row, so any tap closes
        // the menu.
        dismiss();
    }
}
