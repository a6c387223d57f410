/*
 * Reads and writes single values in one private preferences file of the application, fetching that
 * file again on each call instead of caching it. A missing key yields the given default.
 */
package com.belrozo.videobox.util;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The app's saved settings.
 */
public class PreferenceUtil {
    private static final String PREFERENCES = "videobox";

    public static String readStringValue(String key, String defaultValue) {
        return VideoBoxApplication.getNonNullInstance()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        return VideoBoxApplication.getNonNullInstance()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * apply writes to disk in the background, but a read made right after it already sees the new
     * value.
     */
    public static void saveBooleanValue(String key, boolean value) {
        VideoBoxApplication.getNonNullInstance()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
