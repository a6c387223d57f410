package com.belrozo.cmmlib;

import com.belrozo.videobox.VideoBoxApplication;

import java.io.File;

/**
 * The app's folders: the share temp folder holds copies of files picked to share.
 */
public class AppUtil {

    public static String getShareTmpPath() {
        // The folder is created when missing, and the result of mkdirs is ignored.
        File dir = new File(VideoBoxApplication.getNonNullInstance().getCacheDir(), "share");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Deletes the file when it is a copy in the share temp folder. */
    public static void delShareTmp(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Only a direct child of the share folder is deleted, judged by comparing absolute path
        // strings. Files in subfolders or elsewhere are left alone.
        if (parent != null && parent.getAbsolutePath().equals(getShareTmpPath())) {
            file.delete();
        }
    }
}
