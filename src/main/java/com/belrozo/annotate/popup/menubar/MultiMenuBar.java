/*
 * Menu bar for a multi-item selection that adds a group/ungroup toggle and sends colors to the
 * controller's multi-color setter. groupState holds the current state and starts as grouped. A
 * click flips it, redraws the icon through setGroupState, and then tells the controller to group
 * or ungroup to match.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.menupopup.GroupPopup;

import us.zoom.videomeetings.R;

public class MultiMenuBar extends CommonSimpleMenuBar {
    private ImageView mIvGroupState;
    private int groupState = GroupPopup.STATE_GROUP;

    public MultiMenuBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View v = getContentView();
        if (v == null) {
            return;
        }

        mIvGroupState = v.findViewById(R.id.ivGroupState);
        if (mIvGroupState != null) {
            mIvGroupState.setOnClickListener(this);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_multi_menu;
    }

    /**
     * Swaps the base color button image for a colorful icon; does nothing when the layout has no
     * color button.
     */
    public void changeToColorful() {
        if (mIvColor != null) {
            mIvColor.setImageResource(R.drawable.zm_whiteboard_multi_colorful);
        }
    }

    /**
     * Grouped becomes ungrouped and ungrouped becomes grouped. The state has to be stored before
     * performGroupChange runs, because that method reads the new state through isGroup.
     */
    private void switchGroupState() {
        boolean checked = false;
        if (!isGroup()) {
            checked = true;
        }

        setGroupState(checked);

        performGroupChange();
    }

    public boolean isGroup() {
        return groupState == GroupPopup.STATE_GROUP;
    }

    /**
     * Only a view with the ivGroupState id flips the group state; base buttons are handled by
     * super.onClick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == null) {
            return;
        }

        Context context = v.getContext();
        if (context == null) {
            return;
        }

        if (v.getId() == R.id.ivGroupState) {
            switchGroupState();
        }
    }

    @Override
    protected void onColorPopupSelected(int color) {
        ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
        if (annoMgr == null) {
            return;
        }
        annoMgr.getAnnoUIControllerMgr().setMultiColor(color);
    }

    /**
     * When isGroup is true this calls group, otherwise unGroup. Without a manager instance nothing
     * is sent, but the stored state and the icon remain changed.
     */
    public void performGroupChange() {
        ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
        if (annoMgr == null) {
            return;
        }

        if (isGroup()) {
            annoMgr.getAnnoUIControllerMgr().group();
        } else {
            annoMgr.getAnnoUIControllerMgr().unGroup();
        }
    }

    /**
     * Stored as a group state to match the isGroup check; for example true stores STATE_GROUP and
     * asks for the icon of STATE_UNGROUP.
     */
    public void setGroupState(boolean isGroup) {
        groupState = isGroup ? GroupPopup.STATE_GROUP : GroupPopup.STATE_UNGROUP;
        // the toolbar icon shows the opposite state
        int resId = GroupPopup.getToolbarResId(isGroup ? GroupPopup.STATE_UNGROUP : GroupPopup.STATE_GROUP);
        if (resId != -1) {
            if (mIvGroupState != null) {
                mIvGroupState.setImageResource(resId);
            }

        }
    }
}
