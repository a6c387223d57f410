package com.belrozo.videobox.confapp.gr;

import android.app.Activity;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.ConfSessionHelper;
import us.zoom.proguard.ConfUiCallback;

/**
 * Takes the meeting's backstage (GR) events: joining or leaving the backstage recreates the
 * conference UI.
 */
public class CmmGREventSink {
    private static final String TAG = "CmmGREventSink";
    private static final CmmGREventSink sInstance = new CmmGREventSink();

    private final JoinOrLeaveGrStateInfo mJoinOrLeaveGrStateInfo = new JoinOrLeaveGrStateInfo();

    public static CmmGREventSink getInstance() {
        return sInstance;
    }

    public JoinOrLeaveGrStateInfo getJoinOrLeaveGrStateInfo() {
        return mJoinOrLeaveGrStateInfo;
    }

    /**
     * Whether a join or leave of the backstage is under way, from its start until the conference
     * UI has it or gives up waiting.
     */
    public static class JoinOrLeaveGrStateInfo {
        /**
         * Set at the begin and cleared by the end or the timeout, whichever comes first. The later
         * one only sets it false again.
         */
        private boolean mInProgress = false;

        public void onJoinOrLeaveBegin() {
            mInProgress = true;
            // With no conference UI, only the flag changes.
            ConfUiCallback confUi = ConfSessionHelper.getConfUi();
            if (confUi != null) {
                confUi.onBeforeConfUIRecreate();
            }
        }

        public void onConfUIReceiveJoinOrLeaveEnd(ConfUiCallback confUi) {
            ZMLog.d(TAG, "onConfUIReceiveJoinOrLeaveEnd confUi=%s", confUi);
            mInProgress = false;
            // A join or leave that succeeded makes the conference UI that its begin stopped again at
            // once; after a failure that UI resumes when its recreate timeout passes.
            boolean recreating = ConfViewModelProvider.getInstance().isRecreating();
            // Cleared whether or not the recreate below runs.
            ConfViewModelProvider.getInstance().setRecreating(false);
            // Only the current UI, and only when it is an Activity, is recreated. A UI that has
            // since been replaced is ignored.
            if (recreating && confUi == ConfSessionHelper.getConfUi() && confUi instanceof Activity) {
                ((Activity) confUi).recreate();
            }
        }

        public void onConfUICreateTimeOut() {
            ZMLog.d(TAG, "onConfUICreateTimeOut inProgress=%b", mInProgress);
            mInProgress = false;
        }

        public boolean isInProgress() {
            return mInProgress;
        }
    }
}
