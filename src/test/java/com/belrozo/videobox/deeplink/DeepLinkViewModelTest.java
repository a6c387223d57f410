package com.belrozo.videobox.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.ptapp.ChatProtEventType;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.UrlLaunchErrorCode;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ChatInfoRepository;
import us.zoom.proguard.ChatLinkParams;
import us.zoom.proguard.DeepLinkInfo;
import us.zoom.proguard.DeepLinkRepository;
import us.zoom.proguard.Resource;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkViewModelTest {
    private ZoomMessenger messenger;
    private DeepLinkViewModel viewModel;
    private final List<DeepLinkViewModel.Action> actions = new ArrayList<>();
    private final List<DeepLinkViewModel.ErrorType> errors = new ArrayList<>();
    private final List<DeepLinkInfo> infos = new ArrayList<>();

    @Before
    public void freshChats() {
        PTApp.reset();
        messenger = PTApp.getInstance().getZoomMessenger();
        ZoomChatSession team = new ZoomChatSession("g1", true);
        team.addMessage(new ZoomMessage("m1", "m1", 500));
        team.addMessage(new ZoomMessage("m2", "m1", 600));
        team.addMessage(new ZoomMessage("m3", "m0", 700));
        messenger.addSession(team);
        messenger.addGroup(new ZoomGroup("g1", "Team", false));
        ZoomGroup channel = new ZoomGroup("c1", "Announcements", true);
        channel.setAmIInGroup(false);
        messenger.addGroup(channel);
        messenger.addSession(new ZoomChatSession("ann@chat", false));
        messenger.addBuddy(new ZoomBuddy("ann@chat", "Ann"));

        viewModel = new DeepLinkViewModel(new DeepLinkRepository(), new ChatInfoRepository());
        viewModel.getActionLiveData().observeForever(r -> actions.add(r.getData()));
        viewModel.getErrorLiveData().observeForever(r -> errors.add(r.getData()));
        viewModel.getInfoLiveData().observeForever(r -> infos.add(r.getData()));
        viewModel.registerChatListener();
    }

    @After
    public void unregister() {
        viewModel.removeChatListener();
    }

    private void launch(String link, ChatLinkParams params) {
        PTApp.getInstance().putChatLink(link, ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION, params,
                UrlLaunchErrorCode.NO_ERROR);
        viewModel.handleDeepLink(link);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageLinkOpensTheMessageAndLoadsIt() {
        launch("chat://g1/m1", new ChatLinkParams("g1", null, "m1", 500));

        assertEquals(DeepLinkViewModel.ActionType.OpenGroupMessage, actions.get(0).getActionType());
        assertEquals("m1", actions.get(0).getMessageId());
        assertTrue(viewModel.resolvePendingAction());
        idle();
        assertEquals(new DeepLinkInfo("g1", "m1", "m1"), infos.get(0));
        assertFalse(viewModel.resolvePendingAction());
    }

    @Test
    public void aReplyIsPostedOnceItsThreadLoaded() {
        launch("chat://g1/m2", new ChatLinkParams("g1", null, "m2", 600));

        viewModel.resolvePendingAction();
        idle();

        assertEquals(new DeepLinkInfo("g1", "m2", "m1"), infos.get(0));
    }

    @Test
    public void aReplyWhoseThreadIsGoneIsAnInvalidLink() {
        launch("chat://g1/m3", new ChatLinkParams("g1", null, "m3", 700));

        viewModel.resolvePendingAction();
        idle();

        assertTrue(infos.isEmpty());
        assertEquals(List.of(DeepLinkViewModel.ErrorType.InvalidLink), errors);
    }

    @Test
    public void aChannelIAmNotInIsJoinedThenOpened() {
        launch("chat://c1/m9", new ChatLinkParams("c1", null, "m9", 900));

        assertEquals(DeepLinkViewModel.ActionType.OpenJoinPublicChannel, actions.get(0).getActionType());
        assertEquals("Announcements", actions.get(0).getGroupName());
        viewModel.resolveSessionLink("c1");

        assertTrue(messenger.getGroupById("c1").amIInGroup());
        assertTrue(viewModel.resolvePendingAction());
    }

    @Test
    public void aChatLinkWithoutMessageOpensTheChatWithTheContact() {
        launch("chat://ann", new ChatLinkParams("ann@chat", null, null, 0));

        DeepLinkViewModel.Action action = actions.get(0);
        assertEquals(DeepLinkViewModel.ActionType.OpenChat, action.getActionType());
        assertSame(messenger.getBuddyWithJID("ann@chat"), action.getZoomBuddy());
        assertFalse(viewModel.resolvePendingAction());
    }

    @Test
    public void aLinkTheEngineCannotLaunchIsBroken() {
        viewModel.handleDeepLink("chat://nowhere");
        idle();

        assertEquals(List.of(DeepLinkViewModel.ErrorType.BrokenLink), errors);
    }

    @Test
    public void anEmailWithoutAChatIsAnInvalidLink() {
        launch("chat://mail", new ChatLinkParams(null, "ann@mail", null, 0));

        assertEquals(List.of(DeepLinkViewModel.ErrorType.InvalidLink), errors);
    }

    @Test
    public void aMessageTheChatDoesNotHaveIsAnInvalidLink() {
        launch("chat://g1/m404", new ChatLinkParams("g1", null, "m404", 800));

        assertEquals(List.of(DeepLinkViewModel.ErrorType.InvalidLink), errors);
        assertTrue(actions.isEmpty());
    }

    @Test
    public void aSecondLinkWithinASecondIsIgnored() {
        launch("chat://ann", new ChatLinkParams("ann@chat", null, null, 0));
        launch("chat://g1/m1", new ChatLinkParams("g1", null, "m1", 500));

        assertEquals(1, actions.size());
        assertEquals(DeepLinkViewModel.ActionType.OpenChat, actions.get(0).getActionType());
    }
}
