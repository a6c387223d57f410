package us.zoom.internal.helper;

import java.util.HashSet;
import java.util.Set;

/**
 * The cameras whose video the SDK user asked not to mirror.
 */
public class CameraMirrorHelper {
    /**
     * Shared by all callers for the process's life; cameras not in the set are mirrored.
     */
    private static final Set<Integer> sMirrorDisabled = new HashSet<>();

    public static void setMirrorDisabled(int cameraId, boolean disabled) {
        if (disabled) {
            // Adding an id twice keeps one entry, so one call with false clears it.
            sMirrorDisabled.add(cameraId);
        } else {
            sMirrorDisabled.remove(cameraId);
        }
    }

    public static boolean isMirrorDisabled(int cameraId) {
        return sMirrorDisabled.contains(cameraId);
    }
}
