// Stand-in for the native chat engine's file content manager: the files shared in each chat
// session, as told, read a page at a time, newest first (none can be read while it is told it is
// offline). Deleting removes a file from its session; sharing records the file and the target
// session. Each returns a request id, or null when the file is not in the session.
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZoomFileContentMgr {
    private final Map<String, List<ZoomFile>> sessionFiles = new LinkedHashMap<>();
    private final List<String> shared = new ArrayList<>();
    private int requestCount;
    private boolean offline;

    public void addFile(String sessionId, ZoomFile file) {
        List<ZoomFile> files = sessionFiles.get(sessionId);
        if (files == null) {
            files = new ArrayList<>();
            sessionFiles.put(sessionId, files);
        }
        files.add(file);
    }

    public void setOffline(boolean offline) { this.offline = offline; }

    /** Up to count of the session's files, newest first, after the first from; null while offline. */
    public List<ZoomFile> getSessionFiles(String sessionId, int from, int count) {
        if (offline) {
            return null;
        }
        List<ZoomFile> files = new ArrayList<>();
        if (sessionFiles.containsKey(sessionId)) {
            files.addAll(sessionFiles.get(sessionId));
        }
        files.sort(Comparator.comparingLong(ZoomFile::getTimeStamp).reversed());
        return new ArrayList<>(files.subList(Math.min(from, files.size()), (int) Math.min((long) from + count, files.size())));
    }

    public ZoomFile getFileWithWebFileID(String webFileId) {
        for (List<ZoomFile> files : sessionFiles.values()) {
            for (ZoomFile file : files) {
                if (file.getWebFileID().equals(webFileId)) {
                    return file;
                }
            }
        }
        return null;
    }

    /** Releases a native file object; nothing to release here. */
    public void destroyFileObject(ZoomFile file) {
    }

    public String deleteFile(String webFileId, String sessionId) {
        List<ZoomFile> files = sessionFiles.get(sessionId);
        ZoomFile file = getFileWithWebFileID(webFileId);
        if (files == null || file == null || !files.remove(file)) {
            return null;
        }
        return "del-" + (++requestCount);
    }

    public String shareFile(String webFileId, String toSessionId) {
        if (getFileWithWebFileID(webFileId) == null) {
            return null;
        }
        shared.add(webFileId + "->" + toSessionId);
        return "share-" + (++requestCount);
    }

    /** Each share made, as "webFileId->sessionId". */
    public List<String> getShared() { return shared; }
}
