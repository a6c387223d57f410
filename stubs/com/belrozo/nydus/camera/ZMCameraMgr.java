// Stand-in for the camera device list: which camera ids face the front, as the run or test
// adds them.
package com.belrozo.nydus.camera;

import java.util.HashMap;
import java.util.Map;

public class ZMCameraMgr {
    private static final Map<String, Boolean> cameras = new HashMap<>();

    public static void addCamera(String cameraId, boolean front) { cameras.put(cameraId, front); }

    public static boolean isFrontCamera(String cameraId) {
        return Boolean.TRUE.equals(cameras.get(cameraId));
    }
}
