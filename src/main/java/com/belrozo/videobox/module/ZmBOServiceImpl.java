package com.belrozo.videobox.module;

import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.view.TipDialogHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.bridge.template.ModuleMessage;
import us.zoom.module.ZmModules;
import us.zoom.module.api.bo.IZmBOService;
import us.zoom.module.data.types.ZmBOExternalMsgType;
import us.zoom.videomeetings.R;

/**
 * The breakout room module's service, registered with the ServiceLocator when the application
 * starts: it shows its tips on the front screen and clears them when told.
 */
public class ZmBOServiceImpl implements IZmBOService {
    /**
     * The tip type's name is the tag for both show and dismiss, so the two calls reach the same
     * tip.
     */
    private static final String TIP_NEW_ATTENDEE_WAIT_UNASSIGNED = TipMessageType.TIP_BO_NEW_ATTENDEE_WAIT_UNASSIGNED.name();

    @Override
    public ZmModules getModule() {
        return ZmModules.MODULE_BO;
    }

    @Override
    public void onMessageReceived(ModuleMessage message) {
        // Message types are compared by ordinal, so reordering ZmBOExternalMsgType changes which
        // message clears the tips. Every other type is ignored.
        if (message.getType() == ZmBOExternalMsgType.EXT_MSG_BO_CLEAR_BO_TIPS.ordinal()) {
            hideNewAttendeeWaitUnAssigned();
        }
    }

    /** The tip stays until it is hidden. */
    @Override
    public void showNewAttendeeWaitUnAssigned() {
        // With no front activity, the tip is dropped and not shown later.
        ZMActivity activity = ZMActivity.getFrontActivity();
        if (activity != null) {
            TipDialogHelper.showTip(activity.getSupportFragmentManager(), TIP_NEW_ATTENDEE_WAIT_UNASSIGNED, null,
                    activity.getString(R.string.zm_bo_msg_new_attendee_wait_unassigned), 0);
        }
    }

    @Override
    public void hideNewAttendeeWaitUnAssigned() {
        // This dismisses only from the current front activity's fragment manager.
        ZMActivity activity = ZMActivity.getFrontActivity();
        if (activity != null) {
            TipDialogHelper.dismissTip(activity.getSupportFragmentManager(), TIP_NEW_ATTENDEE_WAIT_UNASSIGNED);
        }
    }
}
