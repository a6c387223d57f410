/*
 * Scribble-tool menu bar that adds three thickness buttons to the common simple bar. A click
 * highlights the matching button through setThickness and sends the same level to the controller's
 * scribble thickness setter. A picked color goes to the controller's scribble color setter.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belrozo.annotate.ZmAnnotationMgr;

import us.zoom.videomeetings.R;

public class ScribbleMenuBar extends CommonSimpleMenuBar {

    /**
     * Thickness levels passed unchanged to setScribbleThickness; they also decide which button is
     * selected.
     */
    public static final int THIN = 0;
    public static final int REGULAR = 1;
    public static final int THICK = 2;

    private ImageView mIvThin;
    private ImageView mIvRegular;
    private ImageView mIvThick;

    private OnScribbleChangeListener mListener;

    public interface OnScribbleChangeListener {
        void onScribbleColorChange(int color);

        void onScribbleThicknessChange(int value);
    }

    public ScribbleMenuBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only buttons present in the layout are wired to onClick.
     */
    private void init(Context context) {
        View v = getContentView();
        mIvThin = v.findViewById(R.id.ivThin);
        mIvRegular = v.findViewById(R.id.ivRegular);
        mIvThick = v.findViewById(R.id.ivThick);
        if (mIvThin != null) {
            mIvThin.setOnClickListener(this);
        }

        if (mIvRegular != null) {
            mIvRegular.setOnClickListener(this);
        }

        if (mIvThick != null) {
            mIvThick.setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_scribble_menu;
    }

    /**
     * The manager is fetched before super.onClick runs. The button highlight changes even without
     * a manager instance; only the controller call is skipped then.
     */
    @Override
    public void onClick(View v) {
        ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
         super.onClick(v);
        if (v == mIvThin) {
            setThickness(ScribbleMenuBar.THIN);
            if (annoMgr != null) {
                annoMgr.getAnnoUIControllerMgr().setScribbleThickness(THIN);
            }
        } else if (v == mIvThick) {
            setThickness(ScribbleMenuBar.THICK);
            if (annoMgr != null) {
                annoMgr.getAnnoUIControllerMgr().setScribbleThickness(THICK);
            }
        } else if (v == mIvRegular) {
            setThickness(ScribbleMenuBar.REGULAR);
            if (annoMgr != null) {
                annoMgr.getAnnoUIControllerMgr().setScribbleThickness(REGULAR);
            }
        }
    }

    @Override
    protected void onColorPopupSelected(int color) {
        ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
        if (annoMgr == null) {
            return;
        }
        annoMgr.getAnnoUIControllerMgr().setScribbleColor(color);
    }

    public void setListener(OnScribbleChangeListener listener) {
        mListener = listener;
    }

    /**
     * Selects exactly one button for THIN, REGULAR or THICK, and leaves all three unselected for
     * any other value. Callers can use it to show a level without sending that level to the
     * controller.
     */
    public void setThickness(int value) {
        if (mIvThick != null) {
            mIvThick.setSelected(value == THICK);
        }

        if (mIvThin != null) {
            mIvThin.setSelected(value == THIN);
        }

        if (mIvRegular != null) {
            mIvRegular.setSelected(value == REGULAR);
        }
    }
}
