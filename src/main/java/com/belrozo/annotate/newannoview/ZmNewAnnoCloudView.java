/*
 * Cloud document annotation view built on the new layout. It pauses the user's screen share
 * through the activity's ShareViewModel instead of muting the camera. checkVideoState sets the
 * share paused, marks the pause in ConfActiveSourceModule and posts to the pause-status LiveData.
 * restoreVideoState clears the pause, and the parent calls it on detach only when the mark is set.
 * show and the two getters let callers outside the class make the view visible and reach the
 * inherited view model and listener.
 */
package com.belrozo.annotate.newannoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.annotate.ZmAnnoListener;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.module.ConfActiveSourceModule;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ShareViewModel;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.videomeetings.R;

public class ZmNewAnnoCloudView extends ZmCmmAnnoCloudView {
    private static final String TAG = "ZmNewAnnoCloudView";
    
    public ZmNewAnnoCloudView(Context context) {
        super(context);
    }
    
    public ZmNewAnnoCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ZmNewAnnoCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void show() {
        setVisibility(View.VISIBLE);
    }
    
    @Override
    public void setPipMode(boolean pipMode) {
        // do nothing
    }
    
    public ZmAnnoViewModel getViewModel() {
        return mViewModel;
    }
    
    public ZmAnnoListener getAnnoListener() {
        return mAnnoListener;
    }
    
    @Override
    protected View getView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.zm_anno_cloud_view_new, null, false);
    }
    
    @Override
    protected void checkVideoState() {
        ZMLog.i(TAG, "checkVideoState");
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        // The view model is looked up per activity, so an activity not tracked by
        // ConfViewModelProvider leaves it null.
        ShareViewModel shareViewModel = (ShareViewModel) ConfViewModelProvider
                .getInstance().getViewModel(activity, ShareViewModel.class.getName());
        VideoSessionMgr videoObj = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        // The same rule as in the old view applies: pause when video is running or was stopped by
        // moving to the background.
        if (videoObj != null && videoObj.isVideoStarted()
                || ConfDataHelper.getInstance().isVideoStoppedByMoveToBackground()) {
            if (shareViewModel != null) {
                shareViewModel.setSharePaused(true);
                ConfActiveSourceModule.getInstance().setVideoPausedByCloudDocument(true);
                
                // 通知共享暂停状态变化
                GatedMutableLiveData<Object> shareSourceLiveData = shareViewModel.getShareLiveData(ZmShareLiveDataType.SHARE_PAUSE_STATUS_CHANGED);
                if (shareSourceLiveData != null) {
                    // Posting true lets observers of SHARE_PAUSE_STATUS_CHANGED react to the
                    // pause.
                    shareSourceLiveData.setValue(true);
                }
            } else {
                // When the view model is missing, the pause mark is never set, so detach will not
                // call restoreVideoState.
                ZmExceptionDumpUtils.throwNullPointException("checkVideoState");
            }
            
        }
    }
    
    @Override
    protected void restoreVideoState() {
        ZMLog.i(TAG, "restoreVideoState");
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        // The lookup returns the activity's ShareViewModel.
        ShareViewModel shareViewModel = (ShareViewModel) ConfViewModelProvider
                .getInstance().getViewModel(activity, ShareViewModel.class.getName());
        if (shareViewModel != null) {
            // Restoring only clears the paused state and posts nothing to
            // SHARE_PAUSE_STATUS_CHANGED, unlike the pause path.
            shareViewModel.setSharePaused(false);
        } else {
            ZmExceptionDumpUtils.throwNullPointException("restoreVideoState");
        }
    }
}
