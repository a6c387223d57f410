package com.belrozo.videobox.conference.viewmodel.model.scene;

/**
 * What the main scene shows: 1 the active speaker, 2 a share; with its data, if any.
 */
public class ZmMainSceneUIInfo<T> {
    public static final int ACTIVE_VIDEO = 1;
    public static final int SHARE = 2;

    private final int mMainSceneType;
    private final T mData;

    /**
     * mainSceneType is not checked, so a value other than 1 or 2 is kept as given; data may be
     * null.
     */
    public ZmMainSceneUIInfo(int mainSceneType, T data) {
        mMainSceneType = mainSceneType;
        mData = data;
    }

    public int getMainSceneType() {
        return mMainSceneType;
    }

    public T getData() {
        return mData;
    }
}
