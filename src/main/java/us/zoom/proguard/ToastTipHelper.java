package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.view.TipDialogHelper;

/**
 * The conference screen's toast tip: one tip at a time, a new one takes the place of the last.
 */
public class ToastTipHelper {
    private static final String TAG = "ToastTipHelper";

    public static void show(FragmentManager fragmentManager, ToastTipMessage message) {
        // Always passed as not in drive mode.
        showMessage(fragmentManager, message.getMessage(), message.getDuration(), false);
    }

    /**
     * In drive mode the tip is shown the same way; the driving scene has no other place for it.
     */
    public static void showMessage(FragmentManager fragmentManager, String message, long duration, boolean inDriveMode) {
        // Every tip uses the one fixed TAG, and dismiss finds the tip by that same TAG.
        TipDialogHelper.showTip(fragmentManager, TAG, null, message, duration);
    }

    public static void dismiss(FragmentManager fragmentManager) {
        TipDialogHelper.dismissTip(fragmentManager, TAG);
    }
}
