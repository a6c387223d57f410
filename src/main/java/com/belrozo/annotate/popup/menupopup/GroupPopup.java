package com.belrozo.annotate.popup.menupopup;

import us.zoom.videomeetings.R;

/**
 * The group states of a multi-selection: 1 grouped, 2 ungrouped.
 */
public class GroupPopup {
    /**
     * The states start at 1; 0 and other values have no icon.
     */
    public static final int STATE_GROUP = 1;
    public static final int STATE_UNGROUP = 2;

    /** The toolbar icon of a group state, or -1 for none known. */
    public static int getToolbarResId(int state) {
        if (state == STATE_GROUP) {
            return R.drawable.zm_whiteboard_group;
        } else if (state == STATE_UNGROUP) {
            return R.drawable.zm_whiteboard_ungroup;
        }
        return -1;
    }
}
