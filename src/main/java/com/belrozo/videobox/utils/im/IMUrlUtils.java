package com.belrozo.videobox.utils.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class IMUrlUtils {

    /** Opens the link in the app that views it (a browser). */
    public static void openUrl(Context context, String url) {
        // A null context or empty URL opens nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With no app to view the link this throws ActivityNotFoundException.
        context.startActivity(intent);
    }
}
