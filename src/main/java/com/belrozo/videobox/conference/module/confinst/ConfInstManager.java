package com.belrozo.videobox.conference.module.confinst;

import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.jni.confinst.MeetingController;

/**
 * Holds the conference instances of the meeting engine; the default one is the meeting shown.
 */
public class ConfInstManager {
    /**
     * Type number of the default conference instance.
     */
    public static final int CONF_INST_TYPE_DEFAULT = 1;

    private static final ConfInstManager sInstance = new ConfInstManager();

    /**
     * Created with the manager, so getDefaultConfInst always returns this one object and never
     * null.
     */
    private final IConfInst mDefaultConfInst = new IConfInst(CONF_INST_TYPE_DEFAULT);
    /**
     * One meeting controller for the life of the manager.
     */
    private final MeetingController mMeetingController = new MeetingController();

    public static ConfInstManager getInstance() {
        return sInstance;
    }

    public IConfInst getDefaultConfInst() {
        return mDefaultConfInst;
    }

    /** The instance of that type; the default one stands for every type here. */
    public IConfInst getConfInst(int confInstType) {
        // The type is ignored: every value, unknown ones included, gives the default instance.
        return mDefaultConfInst;
    }

    public IDefaultConfStatus getConfStatus(int confInstType) {
        // Gives the same status as getConfStatus() while getConfInst ignores the type.
        return getConfInst(confInstType).getConfStatus();
    }

    public IDefaultConfStatus getConfStatus() {
        return mDefaultConfInst.getConfStatus();
    }

    public IDefaultConfContext getDefaultConfContext() {
        return mDefaultConfInst.getConfContext();
    }

    /**
     * The conference instance myself is in now; the engine has only the default one.
     */
    public IConfInst getCurrentConfInst() {
        return mDefaultConfInst;
    }

    public MeetingController getMeetingController() {
        return mMeetingController;
    }

    /** The share session of the default conference instance. */
    public com.belrozo.videobox.confapp.ShareSessionMgr getShareObj() {
        return mDefaultConfInst.getShareObj();
    }

    private final ZmVideoPrivacyHelper mVideoPrivacyHelper = new ZmVideoPrivacyHelper();

    public ZmVideoPrivacyHelper getVideoPrivacyHelper() {
        return mVideoPrivacyHelper;
    }

    /** The share session of that conference instance type. */
    public us.zoom.proguard.ShareSessionInfo getShareSessionInfo(int confInstType) {
        // A new object on each call, so two calls give two distinct instances.
        return new us.zoom.proguard.ShareSessionInfo(confInstType);
    }
}
