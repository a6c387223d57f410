/*
 * Tests the picture-in-picture conference activity's dialog proxy by firing status and user
 * commands on the default conf instance and reading tips back by fragment tag. Most tips are
 * tagged with a TipMessageType constant's name; the attendee focus tip uses a plain string tag.
 * The @Before adds me and a second user, Ann, to the shared instance and resets focus mode and the
 * UI event sink flag, while the @After clears the spotlight and shared audio that some tests set.
 * Fired events are handled on the main looper, so each test calls idle() before it asserts.
 */
package com.belrozo.videobox.conference.ui.proxy.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import us.zoom.videomeetings.R;

/**
 * The picture-in-picture dialog proxy: its tips (audio sharing, spotlight, focus mode, my video
 * stopped by the host) as the engine raises their commands, and the engine's UI event sink kept
 * while a conference activity is alive.
 */
@RunWith(RobolectricTestRunner.class)
public class PipDialogUIProxyTest {
    @Rule public final Screens screens = new Screens();
    private static final long MY_ID = 16778240L;
    /**
     * The focus tip is tagged with its enum constant's name, which is how tipText finds it.
     */
    private static final String FOCUS_TIP = TipMessageType.TIP_FOCUS_MODE_ENABLED_FOR_HOST_COHOST.name();
    private IConfInst confInst;
    private CmmUser me;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        me = new CmmUser(MY_ID, "Me");
        confInst.addUser(me, true);
        // Ann, node 2, is the other user that the status events and the spotlight refer to.
        confInst.addUser(new CmmUser(2L, "Ann"), false);
        confInst.getVideoObj().setInVideoFocusMode(false);
        // The sink flag starts out false so the last test proves that launching the screens
        // registers the sink.
        confInst.setUIEventSinkRegistered(false);
    }

    /** The next test's meeting has no spotlight and no shared audio. */
    @After
    public void noSpotlight() {
        screens.close();
        // Spotlight and presenter audio are set by single tests and are not touched by @Before, so
        // they are cleared here.
        confInst.getVideoObj().setLeadShipMode(false, 0);
        confInst.getShareObj().setPresenterSharingAudio(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ZmConfPipActivity pip() {
        return Screens.add(Robolectric.buildActivity(ZmConfPipActivity.class)).setup().get();
    }

    private static String tipText(ZmConfPipActivity activity, String tag) {
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (tip == null || tip.getDialog() == null) {
            return null;
        }
        return ((TextView) tip.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void focusModeShowsTheHostATipOnceThatGoesWithTheRole() {
        me.setHost(true);
        confInst.getConfContext().setFocusModeTipEnabled(true);
        ZmConfPipActivity activity = pip();
        confInst.getVideoObj().setInVideoFocusMode(true);
        // The command takes the instance's own type as argument, and the same pair is used for
        // focus mode throughout.
        confInst.fireConfStatusCommand(204, confInst.getConfInstType());
        idle();
        assertEquals(activity.getString(R.string.zm_tip_focus_mode_host_cohost_start_success_271449), tipText(activity, FOCUS_TIP));
        // The host's tip must show and must clear the enable flag, so it appears only once.
        assertFalse(confInst.getConfContext().isFocusModeTipEnabled());

        me.setHost(false);
        confInst.fireUserStatusChanged(51, MY_ID, 0);
        idle();
        assertNull(tipText(activity, FOCUS_TIP));
    }

    @Test
    public void focusModeTellsAnAttendeeInItsOwnTip() {
        me.setHost(false);
        me.setCoHost(false);
        ZmConfPipActivity activity = pip();
        confInst.getVideoObj().setInVideoFocusMode(true);
        confInst.fireConfStatusCommand(204, confInst.getConfInstType());
        idle();
        // An attendee gets no host tip but a separate tip under its own tag.
        assertNull(tipText(activity, FOCUS_TIP));
        assertEquals(activity.getString(R.string.zm_msg_focus_mode_started_attendee), tipText(activity, "TIP_FOCUS_MODE_ATTENDEE"));
    }

    @Test
    public void theHostStoppingMyVideoStopsItAndSaysSo() {
        ZmConfPipActivity activity = pip();
        confInst.startMyVideo();
        // A status event from Ann must stop my started video and show the muted-by-host tip.
        confInst.fireUserStatusChanged(25, 2L, 0);
        idle();
        assertFalse(confInst.isMyVideoStarted());
        assertEquals(activity.getString(R.string.zm_msg_video_muted_by_host), tipText(activity, TipMessageType.TIP_VIDEO_MUTED_BY_HOST.name()));
    }

    @Test
    public void sharedAudioAndASpotlightMuteMeWithATip() {
        ZmConfPipActivity activity = pip();
        // Each state is set before its command fires: presenter audio before command 20, and the
        // active user and spotlight on Ann before command 21. Both tips must be shown, and the
        // spotlight tip names Ann.
        confInst.getShareObj().setPresenterSharingAudio(true);
        confInst.fireConfStatusCommand(20, 1);
        confInst.setActiveVideoUser(2L);
        confInst.getVideoObj().setLeadShipMode(true, 2L);
        confInst.fireConfStatusCommand(21, 1);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_muted_for_sharing_audio_started),
                tipText(activity, TipMessageType.TIP_MUTED_FOR_SHARING_AUDIO_STARTED.name()));
        assertEquals("Ann is spotlighted; you are muted", tipText(activity, TipMessageType.TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED.name()));
    }

    @Test
    public void theUiEventSinkStaysWhileTheConferenceScreenLives() {
        Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        ActivityController<ZmConfPipActivity> pip = Screens.add(Robolectric.buildActivity(ZmConfPipActivity.class)).setup();
        assertTrue(confInst.isUIEventSinkRegistered());
        // The full conference screen is still alive, so destroying the picture-in-picture screen
        // must leave the sink registered.
        pip.pause().stop().destroy();
        assertTrue(confInst.isUIEventSinkRegistered());
    }
}
