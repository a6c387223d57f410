package com.belrozo.annotate.popup.menupopup;

import android.content.Context;

import java.util.Arrays;

import us.zoom.videomeetings.R;

/**
 * The heads of a connector's start or end: none or an arrow.
 */
public class ArrowPopup extends MenuListPopup {
    public static final int HEAD_NONE = 0;
    public static final int HEAD_ARROW = 1;

    public ArrowPopup(Context context, boolean isStart) {
        // Two columns, so none and arrow sit side by side.
        super(context, 2);
        setData(Arrays.asList(
                new CommonPopupModel(HEAD_NONE, getToolbarResIdByAligh(HEAD_NONE, isStart), R.string.zm_whiteboard_head_none_289013),
                new CommonPopupModel(HEAD_ARROW, getToolbarResIdByAligh(HEAD_ARROW, isStart), R.string.zm_whiteboard_head_arrow_289013)));
    }

    /** The toolbar icon of a head at the start or at the end. */
    public static int getToolbarResIdByAligh(int headType, boolean isStart) {
        // Any value other than HEAD_ARROW, unknown ones too, gives the no-head icon of that end.
        if (headType == HEAD_ARROW) {
            return isStart ? R.drawable.zm_whiteboard_arrow_start : R.drawable.zm_whiteboard_arrow_end;
        }
        return isStart ? R.drawable.zm_whiteboard_arrow_start_none : R.drawable.zm_whiteboard_arrow_end_none;
    }
}
