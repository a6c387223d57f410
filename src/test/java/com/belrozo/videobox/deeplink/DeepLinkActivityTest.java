/*
 * Opens chat deep links on DeepLinkActivity against messenger data seeded in @Before and reads the
 * outcome from the txtLink text view. The seed holds a joined group g1 with two messages, a
 * channel c1 the user is not in with one message, and a one-to-one session with a known contact.
 * The tests cover how a link resolves, a join prompt that clears once the channel is joined, the
 * error texts, state kept across a rebuilt activity, and a second link that comes too soon.
 */
package com.belrozo.videobox.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    @Rule public final Screens screens = new Screens();
    private ZoomMessenger messenger;

    @Before
    public void freshChats() {
        // reset comes first so the messenger fetched next is fresh and holds only the data added
        // below.
        PTApp.reset();
        messenger = PTApp.getInstance().getZoomMessenger();
        messenger.setMyself(new ZoomBuddy("me@chat", "Me"));
        ZoomChatSession team = new ZoomChatSession("g1", true);
        team.addMessage(new ZoomMessage("m1", "m1", 500, "Hello"));
        // Message m2 gets m1 as its second argument and time 600, the id and time the reply-link
        // test asks for.
        team.addMessage(new ZoomMessage("m2", "m1", 600, "Hello again"));
        messenger.addSession(team);
        messenger.addGroup(new ZoomGroup("g1", "Team", false));
        ZoomGroup channel = new ZoomGroup("c1", "Announcements", true);
        // The channel is marked as not joined, which is what makes its links show the join prompt.
        channel.setAmIInGroup(false);
        messenger.addGroup(channel);
        ZoomChatSession news = new ZoomChatSession("c1", true);
        news.addMessage(new ZoomMessage("m9", "m9", 900, "News"));
        messenger.addSession(news);
        messenger.addSession(new ZoomChatSession("ann@chat", false));
        messenger.addBuddy(new ZoomBuddy("ann@chat", "Ann"));
    }

    private static Intent link(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    private static ActivityController<DeepLinkActivity> open(String link) {
        // After full setup the main looper is idled, so any posted work that decides the shown
        // text has finished before the caller reads it.
        ActivityController<DeepLinkActivity> screen = Screens.add(Robolectric.buildActivity(DeepLinkActivity.class, link(link))).setup();
        idle();
        return screen;
    }

    private static String shown(ActivityController<DeepLinkActivity> screen) {
        return ((TextView) screen.get().findViewById(R.id.txtLink)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChatLinkOpensTheChatWithTheContact() {
        // %40 is the URL encoding of @, so the session parameter decodes to the contact's session
        // id; the package manager check makes sure the manifest routes this intent to
        // DeepLinkActivity.
        Intent intent = link("videobox://chat?session=ann%40chat");
        assertEquals(DeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        // getDataString hands back the link text, which open parses again into a new intent.
        assertEquals("Chat with Ann", shown(open(intent.getDataString())));
    }

    @Test
    public void aGroupChatLinkOpensTheGroupChat() {
        assertEquals("Group chat Team", shown(open("videobox://chat?session=g1")));
    }

    @Test
    public void aReplyLinkOpensTheMessageOnceItsThreadLoaded() {
        // The link names message m2 at time 600, the same id and time that message got in setup.
        assertEquals("Message m2 in Team", shown(open("videobox://chat?session=g1&message=m2&time=600")));
    }

    @Test
    public void aChannelIAmNotInOpensOnceJoined() {
        ActivityController<DeepLinkActivity> screen = open("videobox://chat?session=c1&message=m9&time=900");
        View join = screen.get().findViewById(R.id.btnJoin);

        assertEquals("Join the channel Announcements to open this link", shown(screen));
        // With a bad connection the click must leave the join button showing; only after the
        // connection is restored does a second click join, and after idling the message shows and
        // the button hides.
        messenger.setConnectionGood(false);
        join.performClick();
        assertEquals(View.VISIBLE, join.getVisibility());
        messenger.setConnectionGood(true);
        join.performClick();
        idle();

        assertTrue(messenger.getGroupById("c1").amIInGroup());
        assertEquals("Message m9 in Announcements", shown(screen));
        assertEquals(View.GONE, join.getVisibility());
    }

    /** The screen rebuilt from its saved state, as after the process was gone. */
    private static ActivityController<DeepLinkActivity> recreated(ActivityController<DeepLinkActivity> first) {
        // The first screen saves its state and is torn down; the new one gets the same intent plus
        // that bundle, so what it shows must survive the rebuild.
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        ActivityController<DeepLinkActivity> again = Screens.add(Robolectric.buildActivity(DeepLinkActivity.class,
                first.getIntent())).setup(state);
        idle();
        return again;
    }

    @Test
    public void aJoinPromptSurvivesARecreatedScreen() {
        ActivityController<DeepLinkActivity> again = recreated(open("videobox://chat?session=c1&message=m9&time=900"));
        assertEquals("Join the channel Announcements to open this link", shown(again));
        again.get().findViewById(R.id.btnJoin).performClick();
        idle();

        assertEquals("Message m9 in Announcements", shown(again));
    }

    @Test
    public void linksThatCannotOpenSayWhy() {
        // Each failure has its own text: an unknown session, an email parameter naming another
        // account, and a time value that is not a number.
        assertEquals("This link is not valid", shown(open("videobox://chat?session=nobody")));
        assertEquals("This link is for another account", shown(open("videobox://chat?session=g1&email=boss%40elsewhere")));
        assertEquals("This link could not be opened", shown(open("videobox://chat?session=g1&time=soon")));
    }

    @Test
    public void anErrorSurvivesARecreatedScreen() {
        ActivityController<DeepLinkActivity> again = recreated(open("videobox://chat?session=g1&email=boss%40elsewhere"));

        assertEquals("This link is for another account", shown(again));
    }

    @Test
    public void aSecondLinkWithinASecondIsIgnored() {
        ActivityController<DeepLinkActivity> screen = open("videobox://chat?session=ann%40chat");

        // The group link reaches the same screen right after the first, within a second, so the
        // text must still show the first chat.
        screen.newIntent(link("videobox://chat?session=g1"));
        idle();

        assertEquals("Chat with Ann", shown(screen));
    }
}
