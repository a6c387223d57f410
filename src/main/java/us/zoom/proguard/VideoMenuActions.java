package us.zoom.proguard;

import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;
import com.belrozo.videobox.conference.ui.dialog.VideoMenuFragment;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import java.util.ArrayList;

/**
 * The actions of the video menu on one user, and carrying one out in the meeting engine.
 */
public class VideoMenuActions {
    public static final int ACTION_MAKE_HOST = 1;
    public static final int ACTION_MAKE_CO_HOST = 2;
    public static final int ACTION_WITHDRAW_CO_HOST = 3;
    /** A webinar's role changes, carried out by the video menu. */
    public static final int ACTION_PROMOTE_TO_PANELIST = 4;
    public static final int ACTION_CHANGE_ROLE_TO_ATTENDEE = 5;

    /** The engine's user commands, numbered as the user events they lead to. */
    private static final int CMD_MAKE_HOST = 1;
    /**
     * These are not the ACTION_ numbers: the co-host actions 2 and 3 go to the engine as 50 and
     * 51.
     */
    private static final int CMD_ASSIGN_CO_HOST = 50;
    private static final int CMD_REVOKE_CO_HOST = 51;

    /** The same actions as the participant action sheet lists for that user. */
    public static ArrayList<VideoMenuItem> getMenuItems(int confInstType, long userId, long targetUserId, boolean showHidden) {
        ArrayList<VideoMenuItem> items = new ArrayList<>();
        for (ActionSheetItem item : PlistActionSheetHelper.getActionItems(confInstType, userId, targetUserId, showHidden)) {
            // The cast throws ClassCastException if the helper returns an item that is not a
            // VideoMenuItem.
            items.add((VideoMenuItem) item);
        }
        return items;
    }

    /**
     * Asks the engine to carry out the action on the target user; true when the menu should
     * close.
     */
    public static boolean onMenuItemClick(VideoMenuItem item, Fragment fragment, int confInstType, long targetUserId, long userId) {
        int cmd;
        switch (item.getAction()) {
            case ACTION_MAKE_HOST:
                cmd = CMD_MAKE_HOST;
                break;
            case ACTION_MAKE_CO_HOST:
                cmd = CMD_ASSIGN_CO_HOST;
                break;
            case ACTION_WITHDRAW_CO_HOST:
                cmd = CMD_REVOKE_CO_HOST;
                break;
            case ACTION_PROMOTE_TO_PANELIST:
            // Role changes go to the fragment, not the engine. Outside a VideoMenuFragment nothing
            // is sent, yet the menu still closes.
            case ACTION_CHANGE_ROLE_TO_ATTENDEE:
                if (fragment instanceof VideoMenuFragment) {
                    ((VideoMenuFragment) fragment).applyPromoteItem(new PromoteOrDowngradeItem(
                            item.getAction() == ACTION_PROMOTE_TO_PANELIST ? PromoteOrDowngradeItem.TYPE_PROMOTE
                                    : PromoteOrDowngradeItem.TYPE_DOWNGRADE, targetUserId));
                }
                return true;
            default:
                // An unknown action sends nothing and leaves the menu open.
                return false;
        }
        // Only the three host actions reach this line, and the command is about the target user.
        ConfInstManager.getInstance().getConfInst(confInstType).handleUserCmd(cmd, targetUserId);
        return true;
    }
}
