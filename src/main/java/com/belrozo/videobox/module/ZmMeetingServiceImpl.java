package com.belrozo.videobox.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.module.data.model.ImageLoadRequest;

/**
 * The meeting module's service, registered with the ServiceLocator when the application starts.
 */
public class ZmMeetingServiceImpl implements IZmMeetingService {
    private static final String TAG = "ZmMeetingServiceImpl";

    /** Opens the page in the browser; the app has no web page screen of its own for the title. */
    @Override
    public void showWebPage(FragmentActivity activity, String url, String title) {
        try {
            // The title is not used, and the url is handed to the intent as given.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ZMLog.e(TAG, "showWebPage no browser for %s", url);
        }
    }

    /** Decodes the file at the path, scaled to the size, with rounded corners; else the placeholder. */
    @Override
    public void loadImage(ImageLoadRequest request) {
        // A null or empty path, or a file that does not decode, shows the placeholder.
        Bitmap bitmap = ZmStringUtils.isEmptyOrNull(request.path) ? null : BitmapFactory.decodeFile(request.path);
        if (bitmap == null) {
            request.imageView.setImageResource(request.placeholderResId);
            return;
        }
        // The bitmap is scaled to exactly width by height, so the aspect ratio is not kept.
        // createScaledBitmap throws if either size is 0 or less.
        bitmap = Bitmap.createScaledBitmap(bitmap, request.width, request.height, true);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(request.imageView.getResources(), bitmap);
        ImageLoadRequest.CornerParam corner = request.cornerParam;
        // Without a corner param, the drawable's corners stay square.
        if (corner != null) {
            // The radius is a fraction of the shorter side. A ratio of 0.5 on 100×60 gives 30,
            // which makes the short ends fully round.
            drawable.setCornerRadius(corner.cornerRatio * Math.min(request.width, request.height));
            drawable.setAntiAlias(corner.antiAlias);
            if (corner.borderWidth > 0) {
                GradientDrawable border = new GradientDrawable();
                // The border takes the image's radius so that its corners follow the image.
                border.setCornerRadius(drawable.getCornerRadius());
                border.setStroke(corner.borderWidth, corner.borderColor);
                // The border is drawn as the view's background, behind the image.
                request.imageView.setBackground(border);
            }
        }
        request.imageView.setImageDrawable(drawable);
    }
}
