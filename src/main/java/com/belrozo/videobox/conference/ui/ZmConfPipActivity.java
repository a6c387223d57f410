package com.belrozo.videobox.conference.ui;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The conference shown in picture-in-picture.
 */
public class ZmConfPipActivity extends ZMActivity {
}
