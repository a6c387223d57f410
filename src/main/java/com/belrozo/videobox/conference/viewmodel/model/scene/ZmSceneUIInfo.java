package com.belrozo.videobox.conference.viewmodel.model.scene;

/**
 * The UI of one meeting scene: its type (2 for the main scene, with what the main scene shows); a
 * silent scene shows no video (the waiting room).
 */
public class ZmSceneUIInfo {
    public static final int SCENE_MAIN = 2;

    private final boolean mSilentScene;
    private final int mSceneType;
    private final ZmMainSceneUIInfo<?> mMainSceneUIInfo;

    /**
     * A silent scene has no type and no main scene UI, so isEmpty() is always true for it.
     */
    public ZmSceneUIInfo(boolean silentScene) {
        mSilentScene = silentScene;
        mSceneType = 0;
        mMainSceneUIInfo = null;
    }

    /**
     * Never silent. A null mainSceneUIInfo still makes the scene count as empty.
     */
    public ZmSceneUIInfo(int sceneType, ZmMainSceneUIInfo<?> mainSceneUIInfo) {
        mSilentScene = false;
        mSceneType = sceneType;
        mMainSceneUIInfo = mainSceneUIInfo;
    }

    public int getSceneType() {
        return mSceneType;
    }

    public ZmMainSceneUIInfo<?> getMainSceneUIInfo() {
        return mMainSceneUIInfo;
    }

    public boolean isSilentScene() {
        return mSilentScene;
    }

    /** No scene content to show: no main scene UI. */
    public boolean isEmpty() {
        return mMainSceneUIInfo == null;
    }
}
