// Stand-in for the camera device list: which camera ids face the front, as the run or test
// adds them.
package com.belrozo.nydus.camera;

import java.util.LinkedHashMap;
import java.util.Map;

public class ZMCameraMgr {
    private static final Map<String, Boolean> cameras = new LinkedHashMap<>();

    public static void addCamera(String cameraId, boolean front) { cameras.put(cameraId, front); }

    public static boolean isFrontCamera(String cameraId) {
        return Boolean.TRUE.equals(cameras.get(cameraId));
    }

    /** The first camera added that faces the front, or null when none does. */
    public static String getFrontCameraId() {
        for (Map.Entry<String, Boolean> camera : cameras.entrySet()) {
            if (camera.getValue()) {
                return camera.getKey();
            }
        }
        return null;
    }
}
