package com.belrozo.videobox.view;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialogs of the meeting's language interpretation.
 */
public class InterpretationDialogHelper {

    public static void show(ZMActivity activity) {
        new ZMAlertDialog.Builder(activity).setMessage(R.string.zm_msg_interpretation)
                .setPositiveButton(R.string.zm_btn_ok, null).create().show();
    }

    private static final String TAG_GUIDE = "InterpretationGuide";
    /**
     * Process-wide flag: once set by showGuide, the guide stays not due until reset, across
     * screens too.
     */
    private static boolean sGuideShown = false;

    /** Closes the interpretation guide, if shown. */
    public static void dismiss(FragmentManager fragmentManager) {
        TipDialogHelper.dismissTip(fragmentManager, TAG_GUIDE);
    }

    /** Interpretation stopped: the guide is due again when it starts again. */
    public static void reset() {
        sGuideShown = false;
    }

    /** The guide was not shown since interpretation started and is not showing now. */
    public static boolean needShowGuide(FragmentManager fragmentManager) {
        // The flag covers a guide already dismissed; the tag lookup covers one still on screen,
        // such as after a reset.
        return !sGuideShown && !TipDialogHelper.isTipShown(fragmentManager, TAG_GUIDE);
    }

    /** Shows the guide pointing at the view of that id (the toolbar's More button). */
    public static void showGuide(FragmentManager fragmentManager, int anchorId) {
        // Set before showing, so needShowGuide stays false even after the tip is dismissed.
        sGuideShown = true;
        // Duration 0 keeps the guide up until it is dismissed.
        TipDialogHelper.showTip(fragmentManager, TAG_GUIDE, null,
                VideoBoxApplication.getNonNullInstance().getString(R.string.zm_msg_interpretation_guide), 0);
    }
}
