package com.belrozo.videobox.conference.ui.proxy.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.videomeetings.R;

/**
 * The picture-in-picture dialog proxy: its tips, my video stopped by the host, and the engine's UI
 * event sink kept while a conference activity is alive.
 */
@RunWith(RobolectricTestRunner.class)
public class PipDialogUIProxyTest {
    private static final long MY_ID = 16778240L;
    private static final String FOCUS_TIP = TipMessageType.TIP_FOCUS_MODE_ENABLED_FOR_HOST_COHOST.name();
    private IConfInst confInst;
    private CmmUser me;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        me = new CmmUser(MY_ID, "Me");
        confInst.addUser(me, true);
        confInst.getVideoObj().setInVideoFocusMode(false);
        confInst.setUIEventSinkRegistered(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sendCmd(ZmConfPipActivity activity, int cmd, Object value) {
        ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter().getConfCmdLiveData(cmd).setValue(value);
        idle();
    }

    private static String tipText(ZmConfPipActivity activity, String tag) {
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (tip == null || tip.getDialog() == null) {
            return null;
        }
        return ((TextView) tip.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void focusModeOnShowsTheHostATipOnce() {
        me.setHost(true);
        confInst.getConfContext().setFocusModeTipEnabled(true);
        ZmConfPipActivity activity = Robolectric.buildActivity(ZmConfPipActivity.class).setup().get();
        confInst.getVideoObj().setInVideoFocusMode(true);
        sendCmd(activity, 204, confInst.getConfInstType());
        assertEquals(activity.getString(R.string.zm_tip_focus_mode_host_cohost_start_success_271449), tipText(activity, FOCUS_TIP));
        assertFalse(confInst.getConfContext().isFocusModeTipEnabled());
    }

    @Test
    public void focusModeOnShowsAnAttendeeNoHostTip() {
        me.setHost(false);
        me.setCoHost(false);
        ZmConfPipActivity activity = Robolectric.buildActivity(ZmConfPipActivity.class).setup().get();
        confInst.getVideoObj().setInVideoFocusMode(true);
        sendCmd(activity, 204, confInst.getConfInstType());
        assertNull(tipText(activity, FOCUS_TIP));
    }

    @Test
    public void theHostStoppingMyVideoStopsIt() {
        ZmConfPipActivity activity = Robolectric.buildActivity(ZmConfPipActivity.class).setup().get();
        confInst.startMyVideo();
        sendCmd(activity, 25, new RenderDataEvent(confInst.getConfInstType(), 2L));
        assertFalse(confInst.isMyVideoStarted());
    }

    @Test
    public void theUiEventSinkStaysWhileTheConferenceScreenLives() {
        Robolectric.buildActivity(ZmFoldableConfActivity.class).setup();
        ActivityController<ZmConfPipActivity> pip = Robolectric.buildActivity(ZmConfPipActivity.class).setup();
        assertTrue(confInst.isUIEventSinkRegistered());
        pip.pause().stop().destroy();
        assertTrue(confInst.isUIEventSinkRegistered());
    }
}
