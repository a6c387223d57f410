/*
 * Builds a two-button alert whose positive button hands off to the subclass's onUnmuteClicked and
 * whose negative button does nothing. The default title and message are kept unless the meeting is
 * view-only, the current user and default conference context are both available, and the audio
 * status at index 0 has type 2. In that case the message is rebuilt from two strings, one for VoIP
 * and one for the phone, and includes only the options the conference allows.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Subclasses decide what unmuting does by implementing onUnmuteClicked.
 */
public abstract class AskToSpeakDialog extends ZMDialogFragment {
    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity to build with, so an empty dialog is returned to
        // keep the non-null return.
        if (activity == null) {
            return createEmptyDialog();
        }
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity);
        builder.setTitle(R.string.zm_alert_remind_ask_speak_title_267230);
        builder.setMessage(R.string.zm_alert_remind_ask_speak_content_267230);
        builder.setPositiveButton(R.string.zm_btn_unmute, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                AskToSpeakDialog.this.onUnmuteClicked();
            }
        });
        builder.setNegativeButton(R.string.zm_btn_stay_muted_15294, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                AskToSpeakDialog.this.onStayMuted();
            }
        });
        // Outside view-only meetings the default message already set on the builder is used.
        if (!ConfInstManager.getInstance().getMeetingController().isViewOnlyMeeting()) {
            return builder.create();
        }
        CmmUser myself = ConfInstManager.getInstance().getCurrentConfInst().getMyself();
        // Without the current user there is no attendee ID for the phone text, so the default
        // message stays.
        if (myself == null) {
            return builder.create();
        }
        IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
        if (confContext == null) {
            return builder.create();
        }
        // Only audio type 2 replaces the message; a null status or any other type keeps the
        // default text.
        ConfAppProtos.CmmAudioStatus audioStatusObj = MeetingUtils.getAudioStatusObj(0);
        if (audioStatusObj != null && audioStatusObj.getAudiotype() == 2L) {
            String voipMessage = getString(R.string.zm_alert_remind_ask_speak_content_1_267230);
            // The attendee ID is formatted into the phone string.
            String phoneMessage = getString(R.string.zm_alert_remind_ask_speak_content_2_267230, myself.getAttendeeID());
            boolean canUseVoip = !confContext.notSupportVoIP();
            // Telephony counts as usable only when the view-only telephony user count is above
            // zero and the conference does not turn telephony off.
            boolean canUseTelephony = ConfInstManager.getInstance().getMeetingController().getViewOnlyTelephonyUserCount() > 0 && !confContext.notSupportTelephony();
            StringBuilder sb = new StringBuilder();
            // Example: with both usable the message is the VoIP text, a blank line, then the phone
            // text; with neither usable the builder gets an empty string.
            if (canUseVoip && canUseTelephony) {
                sb.append(voipMessage);
                sb.append("\n\n");
                sb.append(phoneMessage);
            } else if (canUseVoip) {
                sb.append(voipMessage);
            } else if (canUseTelephony) {
                sb.append(phoneMessage);
            }
            builder.setMessage(sb.toString());
        }
        return builder.create();
    }

    private void onStayMuted() {
    }

    /**
     * Called from the positive button's click listener.
     */
    protected abstract void onUnmuteClicked();
}
