package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.content.Context;

import androidx.annotation.NonNull;

import us.zoom.proguard.ActionSheetItem;

/**
 * The action list of the video menu, one line per action under the user's video.
 */
public class ZmVideoMenuActionSheetAdapter<T extends ActionSheetItem> extends ZmBaseActionSheetAdapter<T> {

    /**
     * Adds nothing to the base adapter. Items, layout and binding all come from it.
     */
    public ZmVideoMenuActionSheetAdapter(@NonNull Context context) {
        super(context);
    }
}
