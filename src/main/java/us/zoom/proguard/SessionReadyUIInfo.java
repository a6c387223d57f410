package us.zoom.proguard;

/**
 * The session of a conference instance is ready to be shown.
 */
public class SessionReadyUIInfo {
    private final int mConfInstType;

    /**
     * The instance type is all it carries.
     */
    public SessionReadyUIInfo(int confInstType) {
        mConfInstType = confInstType;
    }

    public int getConfInstType() {
        return mConfInstType;
    }
}
