package com.belrozo.videobox.view.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.proguard.ZmActivityLauncher;

/**
 * Picks a saved bookmark to share; its result carries the address as "bookmark_url".
 */
public class BookmarkPicker extends ZMActivity {

    public static void show(Activity activity, Bundle args, int requestCode) {
        Intent intent = new Intent(activity, BookmarkPicker.class);
        intent.putExtras(args);
        // The result comes back to the calling activity under requestCode.
        ZmActivityLauncher.startActivityForResult(activity, intent, requestCode);
    }
}
