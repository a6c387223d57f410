// Stand-in for the native meeting engine's cloud document (whiteboard) manager of a meeting. It
// keeps the document shared now and whether myself shares it, the last error, whether cloud
// documents are available, myself's privilege, the display window, whether the UI shows the
// document view and the requests the UI makes (open, reopen, share, retry), and tells its listener
// when a document becomes the active source or stops, and of each document status event, as the
// engine's callbacks would.
package com.belrozo.videobox.confapp;

import java.util.ArrayList;
import java.util.List;

public class CmmCloudDocumentMgr {

    /** The engine's callbacks for cloud documents. */
    public interface Listener {
        /** The document shared now changed (null: none is shared). */
        void onActiveSourceChanged(String docId);

        /** An event of a document's status (opening failed, sharing failed, ...). */
        void onDocStatusChanged(String docId, int eventType);
    }

    private Listener listener;
    private String currentDocId;
    private boolean shareByMyself;
    private boolean cloudDocAvailable = true;
    private int lastError;
    private int privilege;
    private boolean viewActive;
    private int[] displayWnd;
    private final List<String> requests = new ArrayList<>();

    public void setListener(Listener listener) { this.listener = listener; }

    /** A whiteboard is shared now, by myself or by another user. */
    public void showDocument(String docId, boolean byMyself) {
        currentDocId = docId;
        shareByMyself = byMyself;
        if (listener != null) {
            listener.onActiveSourceChanged(docId);
        }
    }

    /** The shared whiteboard stopped. */
    public void stopDocument() {
        currentDocId = null;
        shareByMyself = false;
        if (listener != null) {
            listener.onActiveSourceChanged(null);
        }
    }

    /** Reports a status event of a document, with the engine's error code. */
    public void reportDocStatus(String docId, int eventType, int error) {
        lastError = error;
        if (listener != null) {
            listener.onDocStatusChanged(docId, eventType);
        }
    }

    public String getCurrentDocId() { return currentDocId; }
    public boolean isShareByMyself() { return shareByMyself; }
    public int getLastError() { return lastError; }
    /** What myself may do with shared whiteboards (the engine's privilege value). */
    public int getPrivilege() { return privilege; }
    public void setPrivilege(int privilege) { this.privilege = privilege; }
    public boolean isCloudDocAvailable() { return cloudDocAvailable; }
    public void setCloudDocAvailable(boolean available) { cloudDocAvailable = available; }

    public void setDisplayWnd(int left, int top, int width, int height) {
        displayWnd = new int[]{left, top, width, height};
    }

    public int[] getDisplayWnd() { return displayWnd; }

    /** Whether the UI shows the document view now (resumed, not hidden). */
    public boolean isViewActive() { return viewActive; }
    public void setViewActive(boolean active) { viewActive = active; }

    public void openWhiteboard(String docId, int privilege, boolean isHost) {
        requests.add("open " + docId + " " + privilege + " " + isHost);
    }

    public void reopenWhiteboard(String docId, int privilege, boolean isHost) {
        requests.add("reopen " + docId + " " + privilege + " " + isHost);
    }

    public void startShareCloudWhiteboard(String docId, int privilege, boolean isHost) {
        requests.add("share " + docId + " " + privilege + " " + isHost);
    }

    public void retryShareWhiteboard() { requests.add("retryShare"); }

    /** What the UI asked of the engine, in order. */
    public List<String> getRequests() { return requests; }

    /** Forgets the document, the error, the requests and the listener. */
    public void reset() {
        listener = null;
        currentDocId = null;
        shareByMyself = false;
        cloudDocAvailable = true;
        lastError = 0;
        privilege = 0;
        viewActive = false;
        displayWnd = null;
        requests.clear();
    }
}
