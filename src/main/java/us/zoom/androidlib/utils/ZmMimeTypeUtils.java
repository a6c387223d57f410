package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import us.zoom.proguard.ZmActivityLauncher;

/**
 * Intents by the kind of content they take.
 */
public class ZmMimeTypeUtils {

    public static boolean hasActivityForIntent(Context context, Intent intent) {
        // Flags 0: any activity that matches counts, not only default ones.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Lets the user pick an image, always through the chooser with that title. */
    public static void selectImageNoDefault(Activity activity, int titleId, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Only content that can be opened as a stream is offered.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The chooser keeps the user from setting a default app, so the choice is offered every
        // time.
        ZmActivityLauncher.startActivityForResult(activity, Intent.createChooser(intent, activity.getString(titleId)), requestCode);
    }
}
