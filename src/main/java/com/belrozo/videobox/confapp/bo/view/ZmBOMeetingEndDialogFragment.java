/*
 * Two static entry points put either a topic or a waiting-seconds count into the arguments, and
 * one shared helper adds the counting flag and the mode and shows the fragment under the caller's
 * tag. onCreateDialog reads these arguments to build the message and the buttons; leaving or
 * returning calls ZmBOMgr.leaveBO. In counting mode, a main-thread Handler runs mTick once a
 * second to lower mWaitingSeconds through updateWaitingSeconds, and onDestroy removes any tick
 * still pending.
 */
package com.belrozo.videobox.confapp.bo.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.bo.ZmBOMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Breakout rooms are ending. Mode 0: the room I am in closes (leave now); mode 1: the host's
 * rooms close, told in the main session; mode 2: the host invites me back to the main session
 * (return). A counting dialog counts its seconds down itself; otherwise its caller updates them.
 */
public class ZmBOMeetingEndDialogFragment extends ZMDialogFragment {
    private static final String ARG_TOPIC = "topic";
    private static final String ARG_SECONDS = "seconds";
    private static final String ARG_COUNTING = "counting";
    private static final String ARG_MODE = "mode";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mWaitingSeconds;
    /**
     * Stops re-posting once the count reaches 0. Starting at 3, the ticks at 1, 2 and 3 seconds
     * show 2, 1 and 0, and the tick at 4 seconds does nothing.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mWaitingSeconds > 0) {
                updateWaitingSeconds(mWaitingSeconds - 1);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * ARG_SECONDS is left unset here, and Bundle.getInt reads it as 0. In modes 0 and 1 the
     * message therefore shows 0 seconds, and counting never lowers it.
     */
    public static void showDialogFragment(FragmentManager fragmentManager, String topic, boolean counting,
                                          int mode, String tag) {
        Bundle args = new Bundle();
        args.putString(ARG_TOPIC, topic);
        show(fragmentManager, args, counting, mode, tag);
    }

    public static void showDialogFragment(FragmentManager fragmentManager, int waitingSeconds, boolean counting,
                                          int mode, String tag) {
        Bundle args = new Bundle();
        args.putInt(ARG_SECONDS, waitingSeconds);
        show(fragmentManager, args, counting, mode, tag);
    }

    private static void show(FragmentManager fragmentManager, Bundle args, boolean counting, int mode, String tag) {
        args.putBoolean(ARG_COUNTING, counting);
        args.putInt(ARG_MODE, mode);
        ZmBOMeetingEndDialogFragment dialog = new ZmBOMeetingEndDialogFragment();
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    /**
     * Mode 2 shows the topic; every other mode reads the current mWaitingSeconds, so this must run
     * only after that field is set.
     */
    private String getMessage() {
        if (requireArguments().getInt(ARG_MODE) == 2) {
            return getString(R.string.zm_bo_msg_invite_return, requireArguments().getString(ARG_TOPIC));
        }
        return getString(R.string.zm_bo_msg_close_in_seconds, mWaitingSeconds);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Must come before getMessage. The value is read again from the arguments each time the
        // dialog is created, so a recreated dialog starts again from the original seconds.
        mWaitingSeconds = requireArguments().getInt(ARG_SECONDS);
        int mode = requireArguments().getInt(ARG_MODE);
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(requireActivity()).setMessage(getMessage());
        // Mode 0 can only leave, mode 2 can return or wait ("later" just closes), and mode 1 or
        // any other mode gets just OK.
        if (mode == 0) {
            builder.setPositiveButton(R.string.zm_bo_btn_leave_bo, (dialog, which) -> ZmBOMgr.getInstance().leaveBO());
        } else if (mode == 2) {
            builder.setNegativeButton(R.string.zm_btn_later, null)
                    .setPositiveButton(R.string.zm_bo_btn_return_main, (dialog, which) -> ZmBOMgr.getInstance().leaveBO());
        } else {
            builder.setPositiveButton(R.string.zm_btn_ok, null);
        }
        // The first tick comes one second after creation, so the starting value stays on screen
        // for a full second.
        if (requireArguments().getBoolean(ARG_COUNTING)) {
            mHandler.postDelayed(mTick, 1000);
        }
        return builder.create();
    }

    public void updateWaitingSeconds(int waitingSeconds) {
        mWaitingSeconds = waitingSeconds;
        Dialog dialog = getDialog();
        // The mode 2 message does not depend on seconds, so it is not rewritten. After the dialog
        // is gone, getDialog gives null and only the field changes.
        if (dialog instanceof ZMAlertDialog && requireArguments().getInt(ARG_MODE) != 2) {
            ((ZMAlertDialog) dialog).setMessage(getMessage());
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }
}
