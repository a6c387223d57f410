/*
 * Reports an annotation session as on whenever the annotation manager's shared instance exists.
 */
package com.belrozo.videobox.conference.module;

import com.belrozo.annotate.ZmAnnotationMgr;

/**
 * Whether an annotation session is on.
 */
public class AnnotationStateMgr {
    private static final AnnotationStateMgr sInstance = new AnnotationStateMgr();

    public static AnnotationStateMgr getInstance() {
        return sInstance;
    }

    public boolean isAnnotationOn() {
        // A null instance means no session is on.
        return ZmAnnotationMgr.getInstance() != null;
    }
}
