package com.belrozo.videobox.conference.helper;

import androidx.fragment.app.FragmentActivity;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import java.util.HashSet;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * Helpers of the conference activity: whether it can show a meeting, closing the screens opened
 * from it, and the notices it gives.
 */
public class FeccDialogHelper {
    private static final String TAG = "FeccDialogHelper";

    /**
     * The conference screen shows the engine's meeting; without one it closes.
     */
    public static boolean checkConfActivity(Activity activity) {
        // Finishing here means a false result must stop the caller from setting up the rest of the
        // screen.
        if (ConfInstManager.getInstance().getDefaultConfInst() == null) {
            activity.finish();
            return false;
        }
        return true;
    }

    /**
     * Finishes every other activity of the app when asked to.
     */
    public static void finishSubActivities(Activity confActivity, boolean needFinish) {
        if (!needFinish) {
            return;
        }
        // The keep set holds class names, so it names the conference activity's class rather than
        // this instance.
        HashSet<String> keep = new HashSet<>();
        keep.add(confActivity.getClass().getName());
        ZmActivityLifecycleMgr.getInstance().finishAllActivity(keep);
    }

    public static void onSessionBrandingAppearanceSet(FragmentManager fragmentManager, boolean show) {
        ZMLog.d(TAG, "onSessionBrandingAppearanceSet show=%b", show);
    }

    /**
     * Myself entered the waiting room.
     */
    public static void onSelfEnterSilentMode(Context context) {
        Toast.makeText(context, R.string.zm_msg_enter_silent_mode, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the action once the activity's views are laid out.
     */
    public static void runWhenConfUIReady(Activity activity, Runnable action) {
        // A runnable posted to the decor view runs on the main thread after the work already
        // queued there, the pending layout included.
        activity.getWindow().getDecorView().post(action);
    }

    /**
     * Tells myself, the original host, that I can reclaim the host role from the user with the
     * host key.
     */
    public static void showReclaimHostDialog(long userId, FragmentManager fragmentManager) {
        ZMLog.d(TAG, "showReclaimHostDialog userId=%d", userId);
        // The user id is only logged; the dialog is not given it.
        com.belrozo.videobox.conference.ui.dialog.ReclaimHostDialog.show(fragmentManager);
    }

    /**
     * Runs the callback when the far-end camera control state changes while the activity lives.
     */
    public static void registerRefreshCallback(FragmentActivity activity, Runnable callback) {
        ZMLog.d(TAG, "registerRefreshCallback activity=%s", activity);
        com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel viewModel =
                com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider.getInstance().getConfViewModel(activity);
        // Without a view model nothing is observed and the callback never runs.
        if (viewModel != null) {
            viewModel.getLiveDataCenter().getConfLiveData(
                    com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType.REFRESH_FECC_UI)
                    .observe(activity, value -> callback.run());
        }
    }

    /** Stops myself's share. */
    public static void stopShare(Context context) {
        // The context is not used; the share always stops on the default conference instance.
        ConfInstManager.getInstance().getDefaultConfInst().stopMyShare();
    }

    /** The full-screen conference activity. */
    public static Class<? extends Activity> getConfActivityClass() {
        return com.belrozo.videobox.conference.ui.ZmFoldableConfActivity.class;
    }

    /** Tells the listener each time the activity is shown (started) and hidden (stopped). */
    public static void setVisibilityListener(FragmentActivity activity, final us.zoom.proguard.ActivityVisibilityListener listener) {
        // Adding an observer to a lifecycle already started replays ON_START, so onShown runs once
        // right away in that case.
        activity.getLifecycle().addObserver(new androidx.lifecycle.LifecycleEventObserver() {
            @Override
            public void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
                // Other events are ignored; going to another app and back gives onHidden, then
                // onShown.
                if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
                    listener.onShown();
                } else if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                    listener.onHidden();
                }
            }
        });
    }

    /** The title of the dialog asking myself to let the user control my camera. */
    public static String getTitle(Context context, com.belrozo.videobox.conference.viewmodel.model.ui.FeccControlRequest request) {
        com.belrozo.videobox.confapp.CmmUser user = ConfInstManager.getInstance().getDefaultConfInst().getUserById(request.getUserNodeId());
        // An unknown user gives an empty name, so the title still formats.
        String name = user == null ? "" : us.zoom.androidlib.utils.ZmStringUtils.safeString(user.getScreenName());
        return context.getString(R.string.zm_fecc_msg_request_control, name);
    }
}
