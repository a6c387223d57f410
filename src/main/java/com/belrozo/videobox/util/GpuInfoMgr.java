package com.belrozo.videobox.util;

import java.util.ArrayList;
import java.util.List;

/**
 * What the renderer found out about the device's GPU; listeners hear when it is known.
 */
public class GpuInfoMgr {
    private static final GpuInfoMgr sInstance = new GpuInfoMgr();

    /** The GPU info became known. */
    public interface GpuInfoListener {
        void onGPUInfoObtained();
    }

    private final List<GpuInfoListener> mListeners = new ArrayList<>();
    /**
     * Once true it stays true; a listener registered after the report is not called, so check
     * isGpuInfoObtained too.
     */
    private boolean mObtained;

    public static GpuInfoMgr getInstance() {
        return sInstance;
    }

    public void registerListener(GpuInfoListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(GpuInfoListener listener) {
        mListeners.remove(listener);
    }

    public boolean isGpuInfoObtained() {
        return mObtained;
    }

    /** The renderer reports the GPU info: listeners are told. */
    public void onGPUInfoObtained() {
        // Set before the listeners run, so they see the info as obtained.
        mObtained = true;
        for (GpuInfoListener listener : new ArrayList<>(mListeners)) {
            listener.onGPUInfoObtained();
        }
    }
}
