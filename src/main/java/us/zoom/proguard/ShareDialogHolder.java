package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.dialog.ConfSideDialogs;

/**
 * The dialog a new share waits on, if any: sharing is turned off by an outside limit, or another
 * user shares now and starting mine stops theirs.
 */
public class ShareDialogHolder {

    public static ConfSideDialogs getShareDialog() {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // An outside limit comes before everything else, even when another user is sharing.
        if (confInst.getShareObj().isShareDisabledByExternalLimit()) {
            return ConfSideDialogs.newInstance(ConfSideDialogs.TYPE_EXTERNAL_LIMIT, null);
        }
        long sharer = confInst.getShareUserId();
        CmmUser myself = confInst.getMyself();
        // A sharer of 0 gets no dialog. A share by another user, or by anyone while myself is
        // unknown, asks to grab; a sharer who is not found gives no name.
        if (sharer != 0 && (myself == null || sharer != myself.getNodeId())) {
            CmmUser user = confInst.getUserById(sharer);
            return ConfSideDialogs.newInstance(ConfSideDialogs.TYPE_GRAB_SHARE, user == null ? null : user.getScreenName());
        }
        // No dialog: the share may start at once.
        return null;
    }
}
