/*
 * Shows a tip as a dialog fragment whose title, message and duration travel in its arguments, so
 * they survive re-creation. onCreate adds the fragment's tag to a static set shared by every tip,
 * and onDestroy removes it; isTipShown reads that set. Each onStart reposts the timed dismissal on
 * the main looper.
 */
package us.zoom.androidlib.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;

/**
 * A tip: a short message with an optional title, shown under its tag, that closes by itself
 * after its duration (a duration of 0 keeps it until it is dismissed).
 */
public class ZMTipFragment extends ZMDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_DURATION = "duration";
    private static final HashSet<String> sShownTips = new HashSet<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The post can outlive the fragment's place in its manager, for example when the tip
            // was already dismissed by hand.
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    };

    public static ZMTipFragment newInstance(String title, String message, long duration) {
        ZMTipFragment tip = new ZMTipFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putLong(ARG_DURATION, duration);
        tip.setArguments(args);
        return tip;
    }

    /**
     * Whether a tip with this tag is shown now.
     */
    public static boolean isTipShown(String tag) {
        return sShownTips.contains(tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sShownTips.add(getTag());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setMessage(args.getString(ARG_MESSAGE));
        // The title is set only when one was given, so a tip without one shows the message alone.
        if (args.getString(ARG_TITLE) != null) {
            builder.setTitle(args.getString(ARG_TITLE));
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        long duration = requireArguments().getLong(ARG_DURATION);
        // Removing first leaves at most one timer, counted from this start.
        mHandler.removeCallbacks(mDismissRunnable);
        // A duration of zero or below posts nothing, so the tip stays until it is dismissed.
        if (duration > 0) {
            mHandler.postDelayed(mDismissRunnable, duration);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending dismissal so it cannot run on a destroyed fragment.
        mHandler.removeCallbacks(mDismissRunnable);
        sShownTips.remove(getTag());
        super.onDestroy();
    }
}
