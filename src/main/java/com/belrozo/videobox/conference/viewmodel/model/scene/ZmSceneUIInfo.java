package com.belrozo.videobox.conference.viewmodel.model.scene;

/**
 * The UI of one meeting scene; a silent scene shows no video (the waiting room).
 */
public class ZmSceneUIInfo {
    private final boolean mSilentScene;

    public ZmSceneUIInfo(boolean silentScene) {
        mSilentScene = silentScene;
    }

    public boolean isSilentScene() {
        return mSilentScene;
    }
}
