// Stand-in for the native UI manager that keeps image data for the renderer: it keeps a copy of
// each bitmap under its identifier.
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ZmNativeUIMgr {
    private static final ZmNativeUIMgr sInstance = new ZmNativeUIMgr();
    private final Map<String, Bitmap> images = new HashMap<>();

    public static ZmNativeUIMgr getInstance() {
        return sInstance;
    }

    public synchronized boolean saveImageData(String identifier, Bitmap bitmap) {
        if (identifier == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        images.put(identifier, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return true;
    }

    public synchronized Bitmap getImageData(String identifier) {
        return images.get(identifier);
    }
}
