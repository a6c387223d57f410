package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The meeting's polling screen, opened over the conference screen.
 */
public class ZmPollingActivity extends ZMActivity {
}
