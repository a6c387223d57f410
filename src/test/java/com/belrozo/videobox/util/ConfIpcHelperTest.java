/*
 * Exercises the ConfIpcHelper singleton from both ends: broadcasts it sends toward the meeting,
 * which a receiver registered in @Before collects as BroadcastEvent objects, and queries it
 * forwards to a conference service held by the application. Some tests set up the conference
 * activity, after which the queries are answered from the default conference instance. Others
 * install ConfService, a scripted service that returns a fixed answer or throws a chosen failure,
 * to check how the helper turns timeouts, other failures and a missing service into its own
 * results and exceptions.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.RemoteException;

import com.belrozo.videobox.IConfService;
import com.belrozo.videobox.Screens;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.common.MeetingIdEvent;
import com.belrozo.videobox.broadcast.model.pt.AudioStateEvent;
import com.belrozo.videobox.broadcast.model.pt.WebSignEvent;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import us.zoom.proguard.BroadcastEvent;

@RunWith(RobolectricTestRunner.class)
public class ConfIpcHelperTest {
    @Rule public final Screens screens = new Screens();
    private final List<BroadcastEvent> received = new ArrayList<>();
    private VideoBoxApplication app;

    /** The conference service, answering or failing as each test tells it. */
    private static class ConfService implements IConfService {
        RuntimeException failure;
        RemoteException remoteFailure;
        boolean answer;
        /**
         * Holds the bytes of the last sendMessage call, set only when answer() did not throw.
         */
        byte[] message;

        /**
         * An unchecked failure wins over a remote one, and only with neither set is the answer
         * flag returned.
         */
        private boolean answer() throws RemoteException {
            if (failure != null) throw failure;
            if (remoteFailure != null) throw remoteFailure;
            return answer;
        }

        @Override public boolean isCurrentMeetingHost() throws RemoteException { return answer(); }
        @Override public boolean isInFront() throws RemoteException { return answer(); }
        @Override public boolean loginToJoinMeeting() throws RemoteException { return answer(); }
        @Override public boolean tryRetrieveMicrophone() throws RemoteException { return answer(); }
        @Override public void sendMessage(byte[] rawMessage) throws RemoteException { answer(); message = rawMessage; }
        @Override public boolean onAlertWhenAvailable(String meetingNumber, String phoneIds, String personId,
                boolean isSelfNotifyWeb, String inviteUrl) throws RemoteException { return answer(); }
        @Override public boolean disableConfAudio() throws RemoteException { return answer(); }
    }

    @Before
    public void meetingSide() {
        app = (VideoBoxApplication) RuntimeEnvironment.getApplication();
        // Each test starts with no service, web sign-on off, and no URL action or profile.
        app.setConfService(null);
        PTApp.getInstance().setWebSignedOn(false);
        PTApp.getInstance().setUrlAction(null);
        PTApp.getInstance().setCurrentUserProfile(null);
        // The receiver casts the EXTRA_EVENT extra to BroadcastEvent; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add((BroadcastEvent) intent.getSerializableExtra(ZmConfBroadCastReceiver.EXTRA_EVENT));
            }
        }, new IntentFilter(ZmConfBroadCastReceiver.ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Idles the main looper so the broadcast is delivered, then requires exactly one event, so a
     * helper that sent two fails here.
     */
    private BroadcastEvent onlyEvent() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        return received.get(0);
    }

    @Test
    public void audioStateReachesTheMeeting() {
        // The three arguments must come back unchanged in the AudioStateEvent: join state 2,
        // sequence id 41 and the dialog flag true.
        ConfIpcHelper.getInstance().sendAudioStateEvent(2, 41L, true);

        BroadcastEvent event = onlyEvent();
        assertEquals(5, event.getType());
        AudioStateEvent state = (AudioStateEvent) event.getData();
        assertEquals(2, state.getAudioJoinState());
        assertEquals(41L, state.getSeqId());
        assertTrue(state.isShowOptionDialog());
    }

    @Test
    public void meetingIdReachesTheMeeting() {
        // The meeting id must be both broadcast and stored as the conf number of the default
        // conference context.
        ConfIpcHelper.getInstance().sendMeetingIdEvent(9876543210L);

        BroadcastEvent event = onlyEvent();
        assertEquals(6, event.getType());
        assertEquals(9876543210L, ((MeetingIdEvent) event.getData()).getMeetingId());
        assertEquals(9876543210L, ConfInstManager.getInstance().getDefaultConfContext().getConfNumber());
    }

    @Test
    public void webSignOnCarriesTheProfileName() {
        // All three sign-on inputs are set; the event must carry each, and the default context
        // must record a PT login.
        PTApp.getInstance().setWebSignedOn(true);
        PTApp.getInstance().setUrlAction("https://example.com/signin");
        PTApp.getInstance().setCurrentUserProfile(new PTUserProfile("Ann Lee"));

        ConfIpcHelper.getInstance().sendWebSignEvent();

        BroadcastEvent event = onlyEvent();
        assertEquals(8, event.getType());
        WebSignEvent sign = (WebSignEvent) event.getData();
        assertTrue(sign.isWebSignedOn());
        assertEquals("https://example.com/signin", sign.getLastLoginUrl());
        assertEquals("Ann Lee", sign.getDisplayName());
        assertTrue(ConfInstManager.getInstance().getDefaultConfContext().isPTLogin());
    }

    @Test
    public void signedOutSendsNoStaleName() {
        // A profile is present but web sign-on stays off, so the event must carry an empty name
        // rather than the profile's.
        PTApp.getInstance().setCurrentUserProfile(new PTUserProfile("Ann Lee"));

        ConfIpcHelper.getInstance().sendWebSignEvent();

        WebSignEvent sign = (WebSignEvent) onlyEvent().getData();
        assertFalse(sign.isWebSignedOn());
        assertEquals("", sign.getDisplayName());
        assertFalse(ConfInstManager.getInstance().getDefaultConfContext().isPTLogin());
    }

    @Test
    public void theRunningConferenceAnswersTheQueries() throws Exception {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        CmmUser me = new CmmUser(16778240L, "Me");
        confInst.addUser(me, true);
        // Login is off here, so loginAndJoinMeeting returns true; once the context reports a
        // logged-in user it returns false.
        confInst.getConfContext().setConfUserLogin(false);
        Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();

        assertFalse(ConfIpcHelper.getInstance().isCurrentMeetingHost());
        // The host answer follows the same CmmUser object, so flipping setHost flips the result
        // without adding the user again.
        me.setHost(true);
        assertTrue(ConfIpcHelper.getInstance().isCurrentMeetingHost());
        assertTrue(ConfIpcHelper.getInstance().isInFront());
        assertTrue(ConfIpcHelper.getInstance().loginAndJoinMeeting());
        confInst.getConfContext().setConfUserLogin(true);
        assertFalse(ConfIpcHelper.getInstance().loginAndJoinMeeting());
    }

    @Test
    public void audioAlertAndMessageReachTheRunningConferenceUntilItsScreenIsGone() throws Exception {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        CmmUser me = new CmmUser(16778240L, "Me");
        confInst.addUser(me, true);
        ActivityController<ZmFoldableConfActivity> screen = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        ConfIpcHelper ipc = ConfIpcHelper.getInstance();

        // Before audio is joined neither call succeeds; after joinAudio both do, disabling sets
        // the audio type to none, and retrieving then fails again.
        assertFalse(ipc.retrieveMicrophone());
        assertFalse(ipc.disableConfAudio());
        confInst.joinAudio();
        assertTrue(ipc.retrieveMicrophone());
        assertTrue(ipc.disableConfAudio());
        assertEquals(IConfInst.AUDIO_TYPE_NONE, me.getAudioStatusObj().getAudiotype());
        assertFalse(ipc.retrieveMicrophone());

        // The alert is accepted only for the meeting number just sent, 123456789, and the fifth
        // stored field must be the invite link.
        ipc.sendMeetingIdEvent(123456789L);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ipc.setAlertWhenAvailable("987654321", "+15550100", "ann", true, "https://example.org/j/987654321"));
        assertTrue(ipc.setAlertWhenAvailable("123456789", "+15550100", "ann", true, "https://example.org/j/123456789"));
        assertEquals("https://example.org/j/123456789", confInst.getAlertWhenAvailable().get(4));
        // The raw bytes must arrive as the latest message from the main app.
        ipc.sendRawMessage(new byte[] {7, 8});
        List<byte[]> messages = confInst.getMessagesFromMainApp();
        assertArrayEquals(new byte[] {7, 8}, messages.get(messages.size() - 1));

        // Once the screen is destroyed, each of these four calls throws ZMIllegalStateException
        // instead of returning.
        screen.pause().stop().destroy();
        assertThrows(ZMIllegalStateException.class, ipc::retrieveMicrophone);
        assertThrows(ZMIllegalStateException.class, ipc::disableConfAudio);
        assertThrows(ZMIllegalStateException.class, () -> ipc.setAlertWhenAvailable("123456789", "", "ann", true, ""));
        assertThrows(ZMIllegalStateException.class, () -> ipc.sendRawMessage(new byte[] {9}));
    }

    @Test
    public void ipcTimeoutBecomesTimeoutException() throws Exception {
        ConfService service = new ConfService();
        // The failure carries the helper's own timeout message, which the helper must turn into a
        // checked TimeoutException.
        service.failure = new IllegalStateException(ConfIpcHelper.IPC_TIMEOUT_MESSAGE);
        app.setConfService(service);

        try {
            ConfIpcHelper.getInstance().disableConfAudio();
            fail("expected a timeout");
        } catch (TimeoutException expected) {
            // the IPC timed out
        }
    }

    @Test
    public void otherIllegalStateIsRethrown() throws Exception {
        ConfService service = new ConfService();
        // Any other message makes the helper rethrow the very same exception object, as assertSame
        // checks.
        service.failure = new IllegalStateException("dead object");
        app.setConfService(service);

        try {
            ConfIpcHelper.getInstance().retrieveMicrophone();
            fail("expected the service's failure");
        } catch (IllegalStateException e) {
            assertSame(service.failure, e);
        }
    }

    @Test
    public void missingServiceFailsEachQuery() throws Exception {
        // With no service, loginAndJoinMeeting throws with the message below, while isInFront
        // returns false instead of throwing.
        try {
            ConfIpcHelper.getInstance().loginAndJoinMeeting();
            fail("expected no service");
        } catch (ZMIllegalStateException e) {
            assertEquals("IConfService is null", e.getMessage());
        }
        assertFalse(ConfIpcHelper.getInstance().isInFront());
    }

    @Test
    public void inFrontIsFalseWhenTheServiceFails() {
        ConfService service = new ConfService();
        // answer is true, so a false result can only come from the remote failure being caught and
        // turned into false.
        service.answer = true;
        service.remoteFailure = new RemoteException("gone");
        app.setConfService(service);

        assertFalse(ConfIpcHelper.getInstance().isInFront());
    }

    @Test
    public void rawMessageGoesToTheServiceAndItsFailureToTheCaller() throws Exception {
        ConfService service = new ConfService();
        app.setConfService(service);
        ConfIpcHelper.getInstance().sendRawMessage(new byte[] {1, 2});
        assertArrayEquals(new byte[] {1, 2}, service.message);

        // Once the service throws a RemoteException, the helper must pass that same exception on
        // to the caller.
        service.remoteFailure = new RemoteException("gone");
        try {
            ConfIpcHelper.getInstance().sendRawMessage(new byte[] {3});
            fail("expected the remote failure");
        } catch (RemoteException e) {
            assertSame(service.remoteFailure, e);
        }
    }
}
