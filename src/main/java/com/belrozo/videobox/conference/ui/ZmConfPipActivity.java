package com.belrozo.videobox.conference.ui;

import android.os.Bundle;

import com.belrozo.videobox.conference.ui.proxy.pip.ConfSharePipUIProxy;
import com.belrozo.videobox.conference.ui.proxy.pip.ConfStatePipUIProxy;
import com.belrozo.videobox.conference.ui.proxy.pip.ConfStatusPipUIProxy;
import com.belrozo.videobox.conference.ui.proxy.pip.PipDialogUIProxy;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The conference shown in picture-in-picture. While it exists its proxies turn the meeting's
 * share, state and status events into what the small window does, and its dialog proxy shows
 * the meeting's tips and dialogs there.
 */
public class ZmConfPipActivity extends ZMActivity {
    private final ConfSharePipUIProxy mConfSharePipUIProxy = new ConfSharePipUIProxy();
    private final ConfStatePipUIProxy mConfStatePipUIProxy = new ConfStatePipUIProxy();
    private final ConfStatusPipUIProxy mConfStatusPipUIProxy = new ConfStatusPipUIProxy();
    private final PipDialogUIProxy mPipDialogUIProxy = new PipDialogUIProxy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfSharePipUIProxy.attach(this);
        mConfStatePipUIProxy.attach(this);
        mConfStatusPipUIProxy.attach(this);
        mPipDialogUIProxy.attach(this);
    }

    @Override
    protected void onDestroy() {
        mConfSharePipUIProxy.detach();
        mConfStatePipUIProxy.detach();
        mConfStatusPipUIProxy.detach();
        mPipDialogUIProxy.detach();
        super.onDestroy();
    }
}
