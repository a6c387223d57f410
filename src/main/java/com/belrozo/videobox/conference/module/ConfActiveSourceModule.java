package com.belrozo.videobox.conference.module;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmCloudDocumentMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * What the meeting shows as its active source beside the video: whether a cloud document paused my
 * video, and what myself may do with it.
 */
public class ConfActiveSourceModule {
    private static final ConfActiveSourceModule sInstance = new ConfActiveSourceModule();

    /**
     * Starts false, so my video counts as not paused by a document until it is set.
     */
    private boolean mVideoPausedByCloudDocument;

    public static ConfActiveSourceModule getInstance() {
        return sInstance;
    }

    /** Set while a shown cloud document keeps my video paused. */
    public void setVideoPausedByCloudDocument(boolean paused) {
        mVideoPausedByCloudDocument = paused;
    }

    public boolean isVideoPausedByCloudDocument() {
        return mVideoPausedByCloudDocument;
    }

    /** What myself may do with shared whiteboards. */
    public int getPrivilege() {
        CmmCloudDocumentMgr mgr = ConfInstManager.getInstance().getDefaultConfContext().getCloudDocumentMgr();
        // Without a cloud document manager the privilege is 0.
        return mgr == null ? 0 : mgr.getPrivilege();
    }

    public boolean isHost() {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        // Before myself user exists, myself counts as not host.
        return myself != null && myself.isHost();
    }

    /** The document that became the active source (null: none). */
    public static class ActiveSourceInfo {
        private final String mDocId;

        public ActiveSourceInfo(String docId) {
            mDocId = docId;
        }

        public String getDocId() {
            return mDocId;
        }

        @NonNull
        @Override
        public String toString() {
            // A null id prints as docId=null.
            return "ActiveSourceInfo{docId=" + mDocId + "}";
        }
    }
}
