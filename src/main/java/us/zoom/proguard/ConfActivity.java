package us.zoom.proguard;

import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;

/**
 * An activity that shows a meeting.
 */
public abstract class ConfActivity extends ZmBaseConfPermissionActivity {
}
