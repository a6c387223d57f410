/*
 * Checks when the action sheet shown for Bob rebuilds its list of actions. The setup runs first
 * and leaves the local user as host, Bob and Carol as plain members, and the sheet open on the
 * member list. Each test then changes Bob's role in the model without telling the sheet, fires
 * conference or chat events, runs the main looper and reads the labels the sheet's recycler view
 * shows. A switch to the co-host list proves an event caused a rebuild, and the member list
 * staying proves it did not.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.actionsheet.PlistActionSheet;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.proguard.ChatMessageInfo;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PlistActionRecyclerViewHandlerTest {
    @Rule public final Screens screens = new Screens();
    /**
     * None of these ids lies in 1..101, the range manyOthers() builds.
     */
    private static final long ME = 16778240L, BOB = 16779264L, CAROL = 16780288L;
    /**
     * The sheet must list exactly these labels, in this order, for Bob as a member and as co-host.
     */
    private static final List<String> FOR_MEMBER = Arrays.asList("Make host", "Make co-host");
    private static final List<String> FOR_CO_HOST = Arrays.asList("Make host", "Withdraw co-host permission");
    private IConfInst confInst;
    private ZmFoldableConfActivity activity;
    private CmmUser me, bob;

    @Before
    public void bobsSheetShownByTheHost() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        me = new CmmUser(ME, "Me");
        me.setHost(true);
        bob = new CmmUser(BOB, "Bob");
        // The second argument is true only for the local user, who is also the host.
        confInst.addUser(me, true);
        confInst.addUser(bob, false);
        confInst.addUser(new CmmUser(CAROL, "Carol"), false);
        activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
        confInst.setSessionReady();
        idle();
        // The looper must run before the fragment's view and its recycler view exist.
        PlistActionSheet.show(activity.getSupportFragmentManager(), 1, BOB);
        idle();
        assertEquals(FOR_MEMBER, shown());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> shown() {
        PlistActionSheet sheet = (PlistActionSheet) activity.getSupportFragmentManager().findFragmentByTag(PlistActionSheet.TAG);
        RecyclerView recyclerView = sheet.requireView().findViewById(R.id.recyclerView);
        // Robolectric runs no layout pass by itself, so measuring and laying out here is what
        // creates the row views; only rows placed inside the 1000 × 2000 area are counted.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            labels.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.txtLabel)).getText().toString());
        }
        return labels;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void refreshesTheSheetOnlyForEventsAboutItsUserOrOfUnknownScope() {
        // Only the model changes here, so the sheet shows the co-host list only after an event
        // rebuilds it; none of the events below concerns Bob, so the member list must stay.
        bob.setCoHost(true);
        confInst.updateUser(CAROL);
        confInst.fireUserStatusChanged(96, CAROL, 0);
        confInst.fireUsersStatusChanged(10, List.of(CAROL));
        confInst.fireUserStatusChanged(27, CAROL, 0);
        idle();
        assertEquals(FOR_MEMBER, shown());

        // Bob's details, verified identity, caption privilege or audio, or a breakout moderator
        // change of myself: each shows Bob's actions anew, as do the video status of many users.
        List<Runnable> events = List.of(() -> confInst.updateUser(BOB),
                () -> confInst.fireUserStatusChanged(96, BOB, 0), () -> confInst.fireUserStatusChanged(28, BOB, 0),
                () -> confInst.fireUsersStatusChanged(10, List.of(CAROL, BOB)), () -> confInst.fireUserStatusChanged(27, ME, 0),
                () -> confInst.fireUsersStatusChanged(5, manyOthers()));
        // Bob's role flips after each event, so each one must rebuild on its own: the first must
        // show the co-host list, the second the member list, and so on; an event that did not
        // rebuild would leave the previous list, which fails the check.
        for (Runnable event : events) {
            event.run();
            idle();
            assertEquals(bob.isCoHost() ? FOR_CO_HOST : FOR_MEMBER, shown());
            bob.setCoHost(!bob.isCoHost());
        }
    }

    private static List<Long> manyOthers() {
        List<Long> manyOthers = new ArrayList<>();
        // Builds 101 ids, none of them Bob's or the local user's, so a rebuild on this list cannot
        // come from a matching id.
        for (long id = 1; id <= 101; id++) {
            manyOthers.add(id);
        }
        return manyOthers;
    }

    @Test
    public void chatMessagesRefreshWhenTheUserSendsOrReceivesOrWhenTooManyToCheck() {
        bob.setCoHost(true);
        // No message here involves Bob, so the member list stays although he is already co-host.
        confInst.fireChatMessagesReceived(List.of(new ChatMessageInfo(CAROL, ME)));
        idle();
        assertEquals(FOR_MEMBER, shown());
        // One message in the batch involves Bob, which is enough to rebuild.
        confInst.fireChatMessagesReceived(List.of(new ChatMessageInfo(CAROL, ME), new ChatMessageInfo(CAROL, BOB)));
        idle();
        assertEquals(FOR_CO_HOST, shown());

        bob.setCoHost(false);
        List<ChatMessageInfo> many = new ArrayList<>();
        // The loop runs for i = 0 to 100, giving 101 messages, none involving Bob; the rebuild to
        // the member list comes from the size of the batch alone.
        for (int i = 0; i <= 100; i++) {
            many.add(new ChatMessageInfo(CAROL, ME));
        }
        confInst.fireChatMessagesReceived(many);
        idle();
        assertEquals(FOR_MEMBER, shown());
    }

    @Test
    public void coHostChangesAndUserJoinsRefreshOnlyWhenTheyConcernMyself() {
        bob.setCoHost(true);
        confInst.joinUser(bob, 0);
        // Neither Bob joining nor this status event about Carol rebuilds the sheet.
        confInst.fireUserStatusChanged(50, CAROL, 0);
        idle();
        assertEquals(FOR_MEMBER, shown());
        // The same status type about the local user does rebuild it.
        confInst.fireUserStatusChanged(50, ME, 0);
        idle();
        assertEquals(FOR_CO_HOST, shown());
    }

    @Test
    public void noActionLeftKeepsTheListShown() {
        bob.setCoHost(true);
        confInst.fireConfStatusCommand(158, 1);
        // No idle runs before this check, so the list must already be rebuilt when the command
        // returns.
        assertEquals(FOR_CO_HOST, shown());

        // The host role moves to Bob: the local user may do nothing to him, the old list stays.
        me.setHost(false);
        bob.setHost(true);
        confInst.fireUserStatusChanged(1, BOB, 0);
        idle();
        // Had the event emptied the list, this check would fail; the co-host labels set before are
        // still shown.
        assertEquals(FOR_CO_HOST, shown());
    }
}
