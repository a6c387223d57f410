package us.zoom.proguard;

import android.app.Activity;
import android.content.Intent;

import com.belrozo.videobox.MeetingEndMessageActivity;
import com.belrozo.videobox.conference.model.intent.ConfIntentType;
import com.belrozo.videobox.conference.model.intent.StringIntentParam;

/**
 * Starts the screen for a conference intent, with its flags and parameter. A call that timed out
 * opens the meeting-end screen with the parameter's text.
 */
public class ConfActivityLauncher {
    private final int mFlags;
    private final ConfIntentType mType;
    private final StringIntentParam mParam;

    public ConfActivityLauncher(int flags, ConfIntentType type, StringIntentParam param) {
        mFlags = flags;
        mType = type;
        mParam = param;
    }

    public void launch(Activity activity) {
        // Only a timed-out call launches a screen; every other type does nothing here.
        if (mType == ConfIntentType.CALL_TIME_OUT) {
            // mParam must not be null for this type.
            Intent intent = MeetingEndMessageActivity.newIntent(activity, mParam.getValue());
            // addFlags adds to the intent's flags rather than replacing them.
            intent.addFlags(mFlags);
            activity.startActivity(intent);
        }
    }
}
