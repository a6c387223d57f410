package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ZmPermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        // Checks only the current grant; it never prompts.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the permission is granted; otherwise it is requested and false is returned. */
    public static boolean checkAndRequestPermission(us.zoom.androidlib.app.ZMActivity activity, String permission, int requestCode) {
        if (hasPermission(activity, permission)) {
            return true;
        }
        // The answer comes to the activity's permission result callback with this requestCode.
        activity.zm_requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
