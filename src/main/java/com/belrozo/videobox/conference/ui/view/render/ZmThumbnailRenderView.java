package com.belrozo.videobox.conference.ui.view.render;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.conference.ui.dialog.VideoMenuFragment;
import com.belrozo.videobox.view.video.ZmBaseThumbnailRenderView;

import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * The thumbnail render view of the conference screen. A long press on a user's video opens the
 * video menu of that user.
 */
public class ZmThumbnailRenderView extends ZmBaseThumbnailRenderView {

    public ZmThumbnailRenderView(Context context) {
        this(context, null);
    }

    public ZmThumbnailRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(view -> {
            FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
            // No menu is shown without an activity, while shared content is shown, or for user id
            // 0. Returning false leaves the long press unhandled.
            if (activity == null || isShowShare() || getUserId() == 0) {
                return false;
            }
            VideoMenuFragment.show(activity, getConfInstType(), getUserId());
            // Returning true consumes the long press.
            return true;
        });
    }
}
