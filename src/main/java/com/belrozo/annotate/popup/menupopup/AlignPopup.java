/*
 * Offers the three note text alignments as a one-row icon list and maps an alignment value to its
 * toolbar icon.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;

import java.util.Arrays;

import us.zoom.videomeetings.R;

/**
 * The text alignments of a note: left, centre, right.
 */
public class AlignPopup extends MenuListPopup {
    /**
     * These values are what the list passes to its listener and what getToolbarResIdByAligh
     * accepts.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    public AlignPopup(Context context) {
        // Three columns place all three choices side by side.
        super(context, 3);
        setData(Arrays.asList(
                new CommonPopupModel(ALIGN_LEFT, R.drawable.zm_whiteboard_align_left, R.string.zm_whiteboard_align_left_289013),
                new CommonPopupModel(ALIGN_CENTER, R.drawable.zm_whiteboard_align_center, R.string.zm_whiteboard_align_center_289013),
                new CommonPopupModel(ALIGN_RIGHT, R.drawable.zm_whiteboard_align_right, R.string.zm_whiteboard_align_right_289013)));
    }

    /** The toolbar icon of an alignment, or -1 for none known. */
    public static int getToolbarResIdByAligh(int style) {
        switch (style) {
            case ALIGN_LEFT:
                return R.drawable.zm_whiteboard_align_left;
            case ALIGN_CENTER:
                return R.drawable.zm_whiteboard_align_center;
            case ALIGN_RIGHT:
                return R.drawable.zm_whiteboard_align_right;
            default:
                // Any other value, such as 3, has no icon.
                return -1;
        }
    }
}
