/*
 * Modal prompt that asks an attendee to choose between joining as a panelist and staying an
 * attendee, timed by a 25-second countdown held in static state. startRoleChangeCountDown restarts
 * the shared timer; when it finishes it sets sTimedOut and dismisses any shown prompt through the
 * fragment manager last recorded by show or onResume. While sTimedOut is set, show returns early
 * and onCreateDialog builds an empty dialog. Each button reports the choice through
 * confirmChangeWebinarRole and then calls stopRoleChangeCountDown, which cancels the timer and
 * clears the flag.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class PanelistPromptDialog extends ZMDialogFragment {
    private static final String TAG = "ZmPromptToPanelistDialog";
    /**
     * One timer is shared by all instances and is null while no countdown runs.
     */
    private static CountDownTimer sCountDownTimer = null;
    @Nullable
    private static FragmentManager sFragmentManager = null;
    // Set once the countdown has run out; the prompt is no longer shown afterwards.
    private static boolean sTimedOut = false;

    private void postDismiss() {
        // The dismissal runs as a queued event action, and nothing is queued when there is no
        // event task manager.
        if (getEventTaskManager() == null) {
            return;
        }
        getEventTaskManager().push(new EventAction("sinkStopChangeWebinarRole") {
            @Override
            public void run(IUIElement iUIElement) {
                // The action dismisses only when the element it runs against is a prompt of this
                // class.
                if (iUIElement instanceof PanelistPromptDialog) {
                    ((PanelistPromptDialog) iUIElement).dismiss();
                }
            }
        });
    }

    public static void startRoleChangeCountDown() {
        // Stopping first cancels any earlier timer so only one runs, and it also clears sTimedOut
        // before the new countdown begins.
        stopRoleChangeCountDown();
        ZMLog.d(TAG, "startCountDownTimerForChangeWebinarRole, timer = " + sCountDownTimer);
        // 25000 ms in total with a tick every 1000 ms, so roughly 25 ticks come before onFinish,
        // and each tick only logs.
        CountDownTimer timer = new CountDownTimer(25000L, 1000L) {
            @Override
            public void onFinish() {
                ZMLog.i(PanelistPromptDialog.TAG, "mCountDownTimer onFinish");
                // The reference is cleared before dismissing so that a later stop has nothing left
                // to cancel.
                PanelistPromptDialog.sCountDownTimer = null;
                PanelistPromptDialog.sTimedOut = true;
                PanelistPromptDialog.dismissMyself();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ZMLog.i(PanelistPromptDialog.TAG, "mCountDownTimer onTick");
            }
        };
        sCountDownTimer = timer;
        timer.start();
    }

    public static void stopRoleChangeCountDown() {
        ZMLog.i(TAG, "stopCountDownTimerForChangeWebinarRole");
        CountDownTimer countDownTimer = sCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            sCountDownTimer = null;
        }
        // Resetting the flag lets show and onCreateDialog display the prompt again.
        sTimedOut = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        FragmentActivity activity = getActivity();
        // A timed-out flag makes any instance created afterwards an empty dialog instead of the
        // prompt.
        if (activity == null || sTimedOut) {
            return createEmptyDialog();
        }
        Dialog create = new ZMAlertDialog.Builder(activity).setTitle(R.string.zm_alert_remind_promote_title_267230).setMessage(R.string.zm_alert_remind_promote_content_267230).setCancelable(false).setVerticalOptionStyle(true).setPositiveButton(R.string.zm_btn_join_as_panelist_267230, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ConfInstManager.getInstance().getMeetingController().confirmChangeWebinarRole(true);
                // After an answer the countdown stops, so onFinish cannot dismiss the prompt or
                // set sTimedOut later.
                PanelistPromptDialog.stopRoleChangeCountDown();
            }
        }).setNegativeButton(R.string.zm_btn_stay_as_attendee_267230, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ConfInstManager.getInstance().getMeetingController().confirmChangeWebinarRole(false);
                PanelistPromptDialog.stopRoleChangeCountDown();
            }
        }).create();
        // Outside touches and cancelling are both disabled on the dialog and on the fragment, so
        // the user has to pick a button.
        create.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return create;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // This updates the static manager to the activity the prompt is resumed in, which is
            // where dismissMyself will look for it.
            sFragmentManager = getActivity().getSupportFragmentManager();
        }
    }

    public static void show(FragmentManager fragmentManager) {
        if (sTimedOut) {
            return;
        }
        // The manager is recorded even when shouldShow declines, so a prompt that is already
        // showing can still be dismissed through it.
        sFragmentManager = fragmentManager;
        PanelistPromptDialog panelistPromptDialog = new PanelistPromptDialog();
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
            panelistPromptDialog.showNow(fragmentManager, TAG);
        }
    }

    public static void dismissMyself() {
        ZMLog.d(TAG, "dismissMyself: ");
        FragmentManager fragmentManager = sFragmentManager;
        // Before any show or resume there is no manager, and nothing is dismissed.
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof PanelistPromptDialog) {
            ((PanelistPromptDialog) fragment).postDismiss();
        }
    }
}
