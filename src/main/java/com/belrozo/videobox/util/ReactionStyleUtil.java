package com.belrozo.videobox.util;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The user's reaction settings: the skin tone of the reactions, and the aspect mode of the videos.
 */
public class ReactionStyleUtil {
    /**
     * A file apart from PreferenceUtil's; values must be stored here as ints, or getInt throws
     * ClassCastException.
     */
    public static final String PREF_NAME = "reaction_settings";
    public static final String KEY_SKIN_TONE = "skin_tone";
    public static final String KEY_VIDEO_ASPECT_MODE = "video_aspect_mode";

    /** The skin tone, 0 for the default one. */
    public static int getStyle() {
        return VideoBoxApplication.getNonNullInstance()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_SKIN_TONE, 0);
    }

    /** The aspect mode the video units draw with, 0 for the default one. */
    public static int getVideoAspectMode() {
        // This class only reads; it never writes either key.
        return VideoBoxApplication.getNonNullInstance()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_VIDEO_ASPECT_MODE, 0);
    }
}
