package com.belrozo.videobox.util;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The user's reaction settings: the skin tone of the reactions.
 */
public class ReactionStyleUtil {
    public static final String PREF_NAME = "reaction_settings";
    public static final String KEY_SKIN_TONE = "skin_tone";

    /** The skin tone, 0 for the default one. */
    public static int getStyle() {
        return VideoBoxApplication.getNonNullInstance()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_SKIN_TONE, 0);
    }
}
