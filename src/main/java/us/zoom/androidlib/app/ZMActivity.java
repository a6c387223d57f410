package us.zoom.androidlib.app;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;

/**
 * Base activity of the app.
 */
public class ZMActivity extends FragmentActivity {

    private static boolean sHasActivityCreated = false;

    public static void setHasActivityCreated(boolean created) {
        sHasActivityCreated = created;
    }

    /**
     * The last resumed activity, when it is a ZMActivity.
     */
    public static ZMActivity getFrontActivity() {
        Activity top = ZmActivityLifecycleMgr.getInstance().getTopActivity();
        return top instanceof ZMActivity ? (ZMActivity) top : null;
    }
}
