/*
 * Cloud document annotation view built on the old layout, which pauses the user's own camera video
 * while they share a document. checkVideoState mutes video, marks the pause in
 * ConfActiveSourceModule and shows a toast below the conference toolbar. restoreVideoState
 * unmutes, and the parent calls it on detach only when that mark is set. Picture-in-picture
 * changes are ignored.
 */
package com.belrozo.annotate.newannoview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import us.zoom.proguard.ConfActivity;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.module.ConfActiveSourceModule;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

public class ZmAnnoCloudView extends ZmCmmAnnoCloudView {
    private static final String TAG = "ZmAnnoCloudView";

    public ZmAnnoCloudView(Context context) {
        super(context);
    }

    public ZmAnnoCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmAnnoCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPipMode(boolean bPipMode) {
        // do nothing
    }

    @Override
    protected View getView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.zm_anno_cloud_view_old, null, false);
    }

    @Override
    protected void checkVideoState() {
        ZMLog.i(TAG, "checkVideoState");
        VideoSessionMgr videoObj = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        // && binds tighter than ||, so the pause happens when video is running or when it was
        // stopped by moving to the background.
        if (videoObj != null && videoObj.isVideoStarted()
                || ConfDataHelper.getInstance().isVideoStoppedByMoveToBackground()) {
            ZMConfComponentMgr.getInstance().sinkInMuteVideo(true);
            // This mark is what onDetachedFromWindow checks; without it the video would stay muted
            // after the view goes away.
            ConfActiveSourceModule.getInstance().setVideoPausedByCloudDocument(true);
            // 提示视频已停止
            Activity activity = ZmUIUtils.getActivityFromView(this);
            // The toast is shown only inside ConfActivity, because its toolbar height sets the
            // vertical offset.
            if (activity instanceof ConfActivity) {
                String msg = activity.getString(R.string.zm_msg_share_video_stopped_promt);
                ZMToast.show(activity.getApplicationContext(), msg, Toast.LENGTH_LONG, null,
                        Gravity.NO_GRAVITY, ((ConfActivity) activity).getToolbarHeight());
            }

        }
    }

    @Override
    protected void restoreVideoState() {
        ZMLog.i(TAG, "restoreVideoState");
        ZMConfComponentMgr.getInstance().sinkInMuteVideo(false);
    }
}
