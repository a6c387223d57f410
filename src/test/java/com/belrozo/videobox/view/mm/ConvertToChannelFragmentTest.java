/*
 * Opens the convert-to-channel screen from a fragment of the conference screen, against a
 * messenger reset for each test that holds one ordinary group and one channel. On the success path
 * a waiting dialog shows first; then the group becomes a room with the trimmed name and the screen
 * finishes with RESULT_OK. The other tests cover a blank name, a dropped connection, a name an
 * existing channel already has, an unknown failure shown as a snackbar, and a blank group id.
 */
package com.belrozo.videobox.view.mm;

import static com.belrozo.videobox.view.mm.ChatScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ConvertToChannelFragmentTest {
    @Rule public final Screens screens = new Screens();
    private ZoomMessenger messenger;
    private ZoomGroup group;
    private SimpleActivity screen;

    @Before
    public void freshChats() {
        PTApp.reset();
        messenger = PTApp.getInstance().getZoomMessenger();
        group = new ZoomGroup("g1", "Weekend trip", false);
        messenger.addGroup(group);
        // The channel c2 named Design is the one the duplicate-name test collides with.
        messenger.addGroup(new ZoomGroup("c2", "Design", true));
    }

    private View open(String groupJid) {
        Fragment host = ChatScreens.host();
        ConvertToChannelFragment.Companion.start(host, groupJid, 5);
        screen = ChatScreens.nextScreen(host.requireActivity());
        // The fragment is looked up by its class name as tag; requireView fails if it has no view
        // yet.
        return screen.getSupportFragmentManager().findFragmentByTag(ConvertToChannelFragment.class.getName()).requireView();
    }

    private static void convertAs(View view, String name) {
        ((EditText) view.findViewById(R.id.editChatTopic)).setText(name);
        view.findViewById(R.id.btnConvert).performClick();
        idle();
    }

    @Test
    public void convertsTheGroupChatToAChannel() {
        View view = open("g1");

        assertEquals("Weekend trip", ((EditText) view.findViewById(R.id.editChatTopic)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.descText)).getText().toString().contains("Weekend trip"));
        ((EditText) view.findViewById(R.id.editChatTopic)).setText("  Trips  ");
        // The name typed just above has spaces around it, and the group ends up named Trips, so
        // the name is trimmed before converting.
        view.findViewById(R.id.btnConvert).performClick();
        // Running only the pending fragment transactions, without idling the main looper, adds the
        // waiting dialog but leaves the conversion unfinished, so the group is still not a room
        // until idle() below.
        screen.getSupportFragmentManager().executePendingTransactions();
        WaitingDialog waiting = (WaitingDialog) screen.getSupportFragmentManager().findFragmentByTag(WaitingDialog.class.getName());

        assertTrue(waiting.requireDialog().isShowing());
        assertFalse(group.isRoom());
        idle();
        assertFalse(waiting.isAdded());
        assertTrue(group.isRoom());
        assertEquals("Trips", group.getGroupName());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBlankNameCannotBeConverted() {
        View view = open("g1");

        ((EditText) view.findViewById(R.id.editChatTopic)).setText("   ");

        assertFalse(view.findViewById(R.id.btnConvert).isEnabled());
        // The text is only spaces, so the convert button is off, yet the clear button shows
        // because the field is not empty.
        assertEquals(View.VISIBLE, view.findViewById(R.id.clearAllButton).getVisibility());
    }

    @Test
    public void whileDisconnectedTheUserIsToldToTryAgain() {
        View view = open("g1");
        // The connection is dropped only after the screen has opened; the toast and the unfinished
        // screen show the failure is caught when convert is pressed.
        messenger.setConnectionGood(false);

        convertAs(view, "Trips");

        assertFalse(group.isRoom());
        assertEquals("You are disconnected. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNameAnotherChannelHasIsRefused() {
        View view = open("g1");

        convertAs(view, "Design");

        assertFalse(group.isRoom());
        assertEquals("A channel with this name already exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anyOtherFailureShowsTheUnknownErrorSnackbar() {
        View view = open("g1");
        PTApp.reset(); // the messenger no longer has the group

        convertAs(view, "Trips");

        // No toast here: this failure is reported only by the snackbar.
        assertNull(ShadowToast.getTextOfLatestToast());
        TextView message = screen.findViewById(R.id.snackbar_message);
        assertEquals("Something went wrong. Please try again.", message.getText().toString());
        View bar = screen.findViewById(R.id.zm_snackbar_view);
        View content = screen.findViewById(android.R.id.content);
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        // The snackbar's bottom edge lines up with the bottom of the content view, so it sits at
        // the foot of the screen.
        assertEquals(contentAt[1] + content.getHeight(), barAt[1] + bar.getHeight());
        assertEquals(View.GONE, screen.findViewById(R.id.snackbar_action_btn).getVisibility());
    }

    @Test
    public void aBlankGroupIdOpensNothing() {
        Fragment host = ChatScreens.host();
        ConvertToChannelFragment.Companion.start(host, " ", 5);

        // A blank id, here a single space, starts no screen at all.
        assertNull(shadowOf(host.requireActivity()).getNextStartedActivityForResult());
    }
}
