package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.actionsheet.PlistActionSheet;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataCenter;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import us.zoom.proguard.ChatMessageInfo;
import us.zoom.proguard.ChatMessagesInfo;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.UsersStatusChangedEvent;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PlistActionRecyclerViewHandlerTest {
    private static final long ME = 16778240L, BOB = 16779264L, CAROL = 16780288L;
    private static final List<String> FOR_MEMBER = Arrays.asList("Make host", "Make co-host");
    private static final List<String> FOR_CO_HOST = Arrays.asList("Make host", "Withdraw co-host permission");
    private ZmFoldableConfActivity activity;
    private ConfLiveDataCenter center;
    private CmmUser me, bob;

    @Before
    public void bobsSheetShownByTheHost() {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        me = new CmmUser(ME, "Me");
        me.setHost(true);
        bob = new CmmUser(BOB, "Bob");
        confInst.addUser(me, true);
        confInst.addUser(bob, false);
        confInst.addUser(new CmmUser(CAROL, "Carol"), false);
        activity = Robolectric.buildActivity(ZmFoldableConfActivity.class).setup().get();
        confInst.setSessionReady();
        idle();
        center = ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter();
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
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            labels.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.txtLabel)).getText().toString());
        }
        return labels;
    }

    @SuppressWarnings("unchecked")
    private void post(MutableLiveData liveData, Object value) {
        liveData.setValue(value);
        idle();
    }

    private void userUpdated(int eventType, Long... userIds) {
        post(center.getConfLiveData(ZmConfLiveDataType.ON_USER_UI_EVENTS), new UserUiEvent(eventType, 1, Arrays.asList(userIds), null));
    }

    @Test
    public void refreshesTheSheetOnlyForEventsAboutItsUserOrOfUnknownScope() {
        bob.setCoHost(true);
        userUpdated(2, CAROL);
        post(center.getUserCmdLiveData(41), new RenderDataEvent(4, BOB));
        assertEquals(FOR_MEMBER, shown());

        userUpdated(2, CAROL, BOB);
        assertEquals(FOR_CO_HOST, shown());

        bob.setCoHost(false);
        List<Long> manyOthers = new ArrayList<>();
        for (long id = 1; id <= 101; id++) {
            manyOthers.add(id);
        }
        post(center.getUserCmdLiveData(5), new UsersStatusChangedEvent(1, manyOthers));
        assertEquals(FOR_MEMBER, shown());
    }

    @Test
    public void chatMessagesRefreshWhenTheUserSendsOrReceivesOrWhenTooManyToCheck() {
        bob.setCoHost(true);
        post(center.getConfLiveData(ZmConfLiveDataType.CHAT_MESSAGES_RECEIVED),
                new ChatMessagesInfo(1, new LinkedList<>(Arrays.asList(new ChatMessageInfo(CAROL, ME)))));
        assertEquals(FOR_MEMBER, shown());
        post(center.getConfLiveData(ZmConfLiveDataType.CHAT_MESSAGES_RECEIVED),
                new ChatMessagesInfo(1, new LinkedList<>(Arrays.asList(new ChatMessageInfo(CAROL, ME), new ChatMessageInfo(CAROL, BOB)))));
        assertEquals(FOR_CO_HOST, shown());

        bob.setCoHost(false);
        LinkedList<ChatMessageInfo> many = new LinkedList<>();
        for (int i = 0; i <= 100; i++) {
            many.add(new ChatMessageInfo(CAROL, ME));
        }
        post(center.getConfLiveData(ZmConfLiveDataType.CHAT_MESSAGES_RECEIVED), new ChatMessagesInfo(1, many));
        assertEquals(FOR_MEMBER, shown());
    }

    @Test
    public void coHostChangesAndUserJoinsRefreshOnlyWhenTheyConcernMyself() {
        bob.setCoHost(true);
        userUpdated(UserUiEvent.EVENT_USER_JOINED, BOB);
        post(center.getUserCmdLiveData(50), new RenderDataEvent(1, CAROL));
        assertEquals(FOR_MEMBER, shown());
        post(center.getUserCmdLiveData(50), new RenderDataEvent(1, ME));
        assertEquals(FOR_CO_HOST, shown());
    }

    @Test
    public void noEventValueOrNoActionLeftKeepsTheListShown() {
        bob.setCoHost(true);
        post(center.getUserCmdLiveData(41), null);
        assertEquals(FOR_MEMBER, shown());
        post(center.getConfCmdLiveData(158), true);
        assertEquals(FOR_CO_HOST, shown());

        // The host role moves to Bob: the local user may do nothing to him, the old list stays.
        me.setHost(false);
        bob.setHost(true);
        post(center.getUserCmdLiveData(1), new RenderDataEvent(1, BOB));
        assertEquals(FOR_CO_HOST, shown());
    }
}
