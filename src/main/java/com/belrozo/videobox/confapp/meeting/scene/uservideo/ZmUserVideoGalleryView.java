/*
 * Supplies the scrollable gallery with the default conference instance's users. Each call walks
 * that instance's user list and returns their node ids in list order, and the base gallery keeps
 * one video unit per id.
 */
package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery of the meeting's users' videos, in the order they joined.
 */
public class ZmUserVideoGalleryView extends ZmScrollableGalleryItemView {

    public ZmUserVideoGalleryView(Context context) {
        super(context);
    }

    public ZmUserVideoGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getConfInstType() {
        return ConfInstManager.CONF_INST_TYPE_DEFAULT;
    }

    @Override
    protected List<Long> getUserIds() {
        // Builds a new list on each call, so the gallery's unit count follows the current user
        // list.
        List<Long> userIds = new ArrayList<>();
        for (CmmUser user : ConfInstManager.getInstance().getDefaultConfInst().getUsers()) {
            userIds.add(user.getNodeId());
        }
        return userIds;
    }
}
