package us.zoom.androidlib.app;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

/**
 * Android 8.0 reports the draw-over-apps permission late: right after the user grants it,
 * canDrawOverlays still says no. On that version the permission's changes are watched while the
 * settings screen is open, and a change counts as a grant.
 */
public class ZMAdapterOsBugHelper {
    private static final ZMAdapterOsBugHelper sInstance = new ZMAdapterOsBugHelper();
    private boolean mCanDraw = false;
    private AppOpsManager.OnOpChangedListener mListener;

    public static ZMAdapterOsBugHelper getInstance() {
        return sInstance;
    }

    public boolean isNeedListenOverlayPermissionChanged() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    public boolean ismCanDraw() {
        return mCanDraw;
    }

    public void startListenOverlayPermissionChange(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return;
        }
        // Each new watch starts from "not granted", whatever an earlier watch recorded.
        mCanDraw = false;
        final String packageName = context.getPackageName();
        mListener = new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String changedPackage) {
                if (packageName.equals(changedPackage) && AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW.equals(op)) {
                    // Every change of this app's draw-over-apps op flips the flag. One change
                    // reads as granted, and a second change reads as not granted again.
                    mCanDraw = !mCanDraw;
                }
            }
        };
        // Only changes for this package are watched; the listener also checks the package and op
        // name.
        appOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, packageName, mListener);
    }

    public void stopListenOverlayPermissionChange(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps != null && mListener != null) {
            appOps.stopWatchingMode(mListener);
        }
        // Cleared even when the service is missing, so a later stop does nothing.
        mListener = null;
    }
}
