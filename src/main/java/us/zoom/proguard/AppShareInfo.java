package us.zoom.proguard;

/**
 * An app the main process asks the meeting to share.
 */
public class AppShareInfo {
    private final String mAppId;

    /**
     * The id is kept as given; nothing here checks for null.
     */
    public AppShareInfo(String appId) {
        mAppId = appId;
    }

    public String getAppId() { return mAppId; }
}
