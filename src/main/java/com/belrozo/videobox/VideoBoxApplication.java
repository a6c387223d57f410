/*
 * Keeps the one application object in a static field for getInstance and getNonNullInstance. At
 * start it registers the IZmMeetingService and IZmBOService implementations with the
 * ServiceLocator. It holds the conference service once setConfService gives it. The lifecycle
 * callbacks it receives as IProcessStateImpl only log.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.belrozo.videobox.module.ZmBOServiceImpl;
import com.belrozo.videobox.module.ZmMeetingServiceImpl;

import us.zoom.androidlib.app.ZmBaseApplication;
import us.zoom.androidlib.app.model.IProcessStateImpl;
import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.module.api.bo.IZmBOService;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.ServiceLocator;

/**
 * The application: the host creates it from the manifest. It takes the process state that the
 * activity lifecycle manager reports.
 */
public class VideoBoxApplication extends ZmBaseApplication implements IProcessStateImpl {
    private static final String TAG = "VideoBoxApplication";

    /**
     * Null until onCreate runs.
     */
    private static VideoBoxApplication sInstance;

    private boolean mConfUIPreloaded = false;

    /**
     * Set only through setConfService; nothing in this class connects it.
     */
    private IConfService mConfService;

    public static VideoBoxApplication getInstance() {
        return sInstance;
    }

    @NonNull
    public static VideoBoxApplication getNonNullInstance() {
        // Throws instead of returning null, for callers such as AppUtil.getShareTmpPath that
        // cannot work before onCreate.
        if (sInstance == null) {
            throw new IllegalStateException("VideoBoxApplication is not created");
        }
        return sInstance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so any getInstance call made while the base class starts
        // up already gets this object.
        sInstance = this;
        super.onCreate();
        // After this call the lifecycle manager reports process state to the callbacks below.
        ZmActivityLifecycleMgr.getInstance().setProcessStateImpl(this);
        ServiceLocator.getInstance().registerService(IZmMeetingService.class, new ZmMeetingServiceImpl());
        ServiceLocator.getInstance().registerService(IZmBOService.class, new ZmBOServiceImpl());
    }

    public void setConfUIPreloaded(boolean preloaded) {
        mConfUIPreloaded = preloaded;
    }

    /**
     * The conference process's service, once connected; null before then.
     */
    public IConfService getConfService() {
        return mConfService;
    }

    public void setConfService(IConfService confService) {
        mConfService = confService;
    }

    @Override
    public void onAfterStartActivity(Activity activity) {
        ZMLog.d(TAG, "onAfterStartActivity activity=%s", activity);
    }

    @Override
    public void notifyMoveToFrontInStable(Activity activity) {
        ZMLog.i(TAG, "notifyMoveToFrontInStable activity=%s", activity);
    }

    @Override
    public void notifyMoveToBackground(Activity activity) {
        ZMLog.i(TAG, "notifyMoveToBackground activity=%s", activity);
    }

    @Override
    public void onProcessMoveToFront(Activity activity) {
        ZMLog.i(TAG, "onProcessMoveToFront activity=%s", activity);
    }

    @Override
    public void onProcessMoveToBackground(Activity activity) {
        ZMLog.i(TAG, "onProcessMoveToBackground activity=%s", activity);
    }

    @Override
    public void onUserInteraction() {
        ZMLog.d(TAG, "onUserInteraction");
    }

    public static Context getGlobalContext() {
        // Returns null before onCreate, unlike getNonNullInstance.
        return getInstance();
    }
}
