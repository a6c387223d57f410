package com.belrozo.annotate;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import us.zoom.androidlib.app.ZmBaseApplication;

/**
 * Helpers of the whiteboard.
 */
public class AnnoUtil {

    /** The view model of the whiteboard session now, or null. */
    public static ZmAnnoViewModel getViewModel() {
        ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
        return mgr == null ? null : mgr.getAnnoViewModel();
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Saves a page's snapshot to the album; true when it was saved. */
    public static boolean saveImageToAlbum(long pageId, Bitmap bitmap) {
        Context context = ZmBaseApplication.getApplication();
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "whiteboard_" + pageId, null) != null;
    }
}
