/*
 * Keeps its own copy, so later changes to the caller's Configuration object leave the stored one
 * as it was.
 */
package us.zoom.androidlib.utils;

import android.content.res.Configuration;

/**
 * Keeps the application's current configuration.
 */
public class ZmResConfigurationUtils {

    private static Configuration sConfiguration;

    public static void setConfiguration(Configuration configuration) {
        // A null argument clears the stored value.
        sConfiguration = configuration == null ? null : new Configuration(configuration);
    }
}
