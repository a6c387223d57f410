/*
 * Keeps one process-wide set of upload request ids and answers whether a given id is in it. A null
 * id is never counted as in progress.
 */
package com.belrozo.videobox.view.mm;

import java.util.HashSet;
import java.util.Set;

/** The uploads still in progress, by request id. */
public class PendingFileHelper {
    private static final PendingFileHelper instance = new PendingFileHelper();
    private final Set<String> inProgress = new HashSet<>();

    public static PendingFileHelper getInstance() { return instance; }

    public boolean isInProgress(String reqId) { return reqId != null && inProgress.contains(reqId); }
}
