package us.zoom.proguard;

/**
 * A local file to share, and whether the user confirms it first.
 */
public class ShareByPathInfo {
    private final String mPath;
    private final boolean mNeedConfirm;

    /**
     * The path is stored as given, with no check that the file exists.
     */
    public ShareByPathInfo(String path, boolean needConfirm) {
        mPath = path;
        mNeedConfirm = needConfirm;
    }

    public String getPath() { return mPath; }
    public boolean isNeedConfirm() { return mNeedConfirm; }
}
