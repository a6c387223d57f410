package us.zoom.proguard;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import java.util.ArrayList;

import us.zoom.videomeetings.R;

/**
 * Builds the actions of the participant action sheet: what the local user may do to one user of
 * the meeting.
 */
public class PlistActionSheetHelper {

    /**
     * The actions on the user of that instance, none when the user is not in the meeting. Only the
     * actions that apply now are listed (none of the host's for a local user who is not host, no
     * making a co-host of a co-host, ...); the video menu's showHidden lists no more of them. The
     * target id is the one the actions are carried out on (the webinar id of a backstage user); it
     * does not change which are listed.
     */
    public static ArrayList<ActionSheetItem> getActionItems(int confInstType, long userId, long targetUserId, boolean showHidden) {
        // A new list on every call, so callers may add to it; an unknown user gives it empty.
        ArrayList<ActionSheetItem> items = new ArrayList<>();
        IConfInst confInst = ConfInstManager.getInstance().getConfInst(confInstType);
        CmmUser user = confInst.getUserById(userId);
        if (user == null) {
            return items;
        }
        CmmUser myself = confInst.getMyself();
        // Compared by reference, not by id. A null myself, or a host looking at their own entry,
        // gets none of these actions.
        boolean hostOnOther = myself != null && myself.isHost() && myself != user;
        Context context = VideoBoxApplication.getNonNullInstance();
        add(items, hostOnOther && !user.isHost(), context.getString(R.string.zm_mi_make_host), VideoMenuActions.ACTION_MAKE_HOST);
        add(items, hostOnOther && !user.isCoHost(), context.getString(R.string.zm_mi_make_co_host), VideoMenuActions.ACTION_MAKE_CO_HOST);
        add(items, hostOnOther && user.isCoHost(), context.getString(R.string.zm_mi_withdraw_co_host), VideoMenuActions.ACTION_WITHDRAW_CO_HOST);
        // In a webinar the host promotes an attendee allowed to talk, and turns a panelist into an attendee.
        if (ConfInstManager.getInstance().getDefaultConfContext().isWebinar()) {
            // The two webinar actions exclude each other: an attendee allowed to talk is promoted,
            // and anyone else but the host can be made an attendee.
            add(items, hostOnOther && user.isViewOnlyUserCanTalk(),
                    context.getString(R.string.zm_mi_promote_to_panelist), VideoMenuActions.ACTION_PROMOTE_TO_PANELIST);
            add(items, hostOnOther && !user.isViewOnlyUserCanTalk() && !user.isHost(),
                    context.getString(R.string.zm_mi_change_role_to_attendee), VideoMenuActions.ACTION_CHANGE_ROLE_TO_ATTENDEE);
        }
        return items;
    }

    /**
     * Adds only when applies is true; the order of the calls is the order the sheet shows.
     */
    private static void add(ArrayList<ActionSheetItem> items, boolean applies, String label, int action) {
        if (applies) {
            items.add(new VideoMenuItem(label, action));
        }
    }
}
