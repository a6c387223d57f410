package us.zoom.proguard;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;

/**
 * The app asks the conference screen to leave: an action to run, whether the screen closes, and
 * a meeting to open next (or null).
 */
public class AskToLeaveInfo {
    private final AskToLeaveAction mAction;
    private final boolean mFinishActivity;
    private final ZMConfIntentWrapper mConfIntent;

    /**
     * confIntent is null when no meeting follows; finishActivity tells whether the screen also
     * closes.
     */
    public AskToLeaveInfo(AskToLeaveAction action, boolean finishActivity, ZMConfIntentWrapper confIntent) {
        mAction = action;
        mFinishActivity = finishActivity;
        mConfIntent = confIntent;
    }

    public AskToLeaveAction getAction() { return mAction; }
    public boolean isFinishActivity() { return mFinishActivity; }
    public ZMConfIntentWrapper getConfIntent() { return mConfIntent; }
}
