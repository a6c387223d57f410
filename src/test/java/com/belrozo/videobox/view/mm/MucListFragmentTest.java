/*
 * Shows the group chat list from a fragment of the conference screen. It checks a row's name, last
 * message and time, the member-name fallback for a group without a name, and that clicking a row
 * finishes with RESULT_OK and the group's id.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MucListFragmentTest {
    @Rule public final Screens screens = new Screens();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheGroupChatsWithTheirLastMessageAndHandsOnThePickedOne() {
        PTApp.reset();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addGroup(new ZoomGroup("g1", "Weekend trip", false));
        ZoomChatSession trip = new ZoomChatSession("g1", true);
        trip.addMessage(new ZoomMessage("m2", "m2", 7_200_000, "See you there"));
        // m2 is added first and has the later time, 7_200_000 against 3_600_000; the row is
        // expected to show m2's text and time.
        trip.addMessage(new ZoomMessage("m1", "m1", 3_600_000, "Who comes?"));
        messenger.addSession(trip);
        ZoomGroup nameless = new ZoomGroup("g2", "", false);
        // g2 has an empty name, so its row is expected to show its members' names joined with a
        // comma.
        nameless.addMember("Ann");
        nameless.addMember("Bob");
        messenger.addGroup(nameless);
        Fragment host = ChatScreens.host();

        MucListFragment.show(host, 9);
        SimpleActivity screen = ChatScreens.nextScreen(host.requireActivity());
        RecyclerView list = (RecyclerView) screen.getSupportFragmentManager()
                .findFragmentByTag(MucListFragment.class.getName()).requireView();
        // Rows exist only after a layout pass, and Robolectric draws no frames, so the list is
        // measured and laid out by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View named = list.getChildAt(0);
        assertEquals("Weekend trip", text(named, R.id.mucName));
        assertEquals("See you there", text(named, R.id.txtMessage));
        assertEquals(DateUtils.formatDateTime(screen, 7_200_000, DateUtils.FORMAT_SHOW_TIME), text(named, R.id.txtTime));
        assertEquals("Ann, Bob", text(list.getChildAt(1), R.id.mucName));
        // The click goes to the row's inner mucLayout view, which is the view that handles the
        // pick.
        list.getChildAt(1).findViewById(R.id.mucLayout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("g2", shadowOf(screen).getResultIntent().getStringExtra(MucListFragment.RESULT_GROUP_ID));
        assertTrue(screen.isFinishing());
    }
}
