package com.belrozo.videobox.util;

/**
 * A call that cannot be made in the app's present state, such as an IPC call without the
 * application or the conference service.
 */
public class ZMIllegalStateException extends Exception {
    /**
     * A checked exception, so callers must catch or declare it.
     */
    public ZMIllegalStateException(String message) {
        super(message);
    }
}
