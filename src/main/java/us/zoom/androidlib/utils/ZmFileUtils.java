package us.zoom.androidlib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import us.zoom.androidlib.util.ZMLog;

/**
 * Files picked by the user.
 */
public class ZmFileUtils {
    private static final String TAG = "ZmFileUtils";

    /**
     * A readable path for the Uri: a file Uri's own path, or a copy of a content Uri's data made
     * in the cache folder; null when it cannot be read.
     */
    public static String getReadableFilePathFromUriAllowCopyFiletoCache(Context context, Uri uri, String cacheDir) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri's path is returned without checking that the file exists or can be read.
            return uri.getPath();
        }
        // Schemes other than file and content give null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String name = uri.getLastPathSegment();
        if (name == null) {
            return null;
        }
        // Only the final name part is kept, so the copy lands directly in cacheDir. A later file
        // with the same name overwrites it.
        File target = new File(cacheDir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            // A provider can return a null stream; this is treated as unreadable.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            ZMLog.e(TAG, e, "copy file failed");
            return null;
        }
    }

    /** The path resolved from a picker result names no readable file. */
    public static boolean isInvalid(String path, Uri uri) {
        // Empty, null, or a path that cannot be read counts as invalid. The Uri does not affect
        // the result.
        return ZmStringUtils.isEmptyOrNull(path) || !new File(path).canRead();
    }
}
