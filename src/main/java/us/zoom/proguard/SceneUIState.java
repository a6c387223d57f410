package us.zoom.proguard;

import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

/**
 * The meeting scene shown now: the scene's UI, and whether the driving scene is on.
 */
public class SceneUIState {
    /**
     * Drive mode starts off and the scene UI starts null until the scene model sets them.
     */
    private boolean mInDriveMode = false;
    private ZmSceneUIInfo mCurrentUIInfo;

    public boolean isInDriveMode() {
        return mInDriveMode;
    }

    public void setInDriveMode(boolean inDriveMode) {
        mInDriveMode = inDriveMode;
    }

    /**
     * The UI of the scene shown now, or null before a scene is shown.
     */
    public ZmSceneUIInfo getCurrentUIInfo() {
        return mCurrentUIInfo;
    }

    public void setCurrentUIInfo(ZmSceneUIInfo currentUIInfo) {
        mCurrentUIInfo = currentUIInfo;
    }
}
