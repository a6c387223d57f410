package com.belrozo.videobox.conference.ui.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * The host asks me to speak, on the conference screen: unmuting asks the engine to unmute my
 * audio.
 */
public class ConfAskToSpeakDialog extends AskToSpeakDialog {
    public static final String TAG = "ConfAskToSpeakDialog";
    /** The engine's user command, numbered as the audio status event it leads to. */
    private static final int CMD_UNMUTE_AUDIO = 10;

    /**
     * shouldShow keeps a second copy under the same tag from opening.
     */
    public static void show(@NonNull FragmentManager fragmentManager) {
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
            new ConfAskToSpeakDialog().show(fragmentManager, TAG);
        }
    }

    @Override
    protected void onUnmuteClicked() {
        // The command targets my own node id. If there is no myself, the click only closes the
        // dialog.
        IConfInst confInst = ConfInstManager.getInstance().getCurrentConfInst();
        CmmUser myself = confInst.getMyself();
        if (myself != null) {
            confInst.handleUserCmd(CMD_UNMUTE_AUDIO, myself.getNodeId());
        }
    }
}
