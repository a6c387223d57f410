package com.belrozo.videobox.view.mm;

import static com.belrozo.videobox.view.mm.ChatScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.ShareFileSelectFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MMSessionFilesFragmentTest {
    private ZoomFileContentMgr files;
    private ZoomMessenger messenger;

    @Before
    public void freshChats() {
        PTApp.reset();
        ZoomLogEventTracking.getEvents().clear();
        messenger = PTApp.getInstance().getZoomMessenger();
        messenger.setMyself(new ZoomBuddy("me@chat", "Me"));
        messenger.addSession(new ZoomChatSession("team", true));
        messenger.addGroup(new ZoomGroup("team", "Team", false));
        messenger.addSession(new ZoomChatSession("ann@chat", false));
        files = PTApp.getInstance().getZoomFileContentMgr();
        files.addFile("team", new ZoomFile("w1", "old.pdf", 0, "me@chat", 100));
        files.addFile("team", new ZoomFile("w2", "new.doc", 0, "ann@chat", 200));
    }

    private MMSessionFilesFragment open(String sessionId, int fileMode) {
        Fragment host = ChatScreens.host();
        MMSessionFilesFragment.Companion.launch(host, sessionId, fileMode, 7, null);
        SimpleActivity screen = ChatScreens.nextScreen(host.requireActivity());
        return (MMSessionFilesFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(MMSessionFilesFragment.class.getName());
    }

    private static List<String> rows(MMSessionFilesFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.rvItems);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static void longClickRow(MMSessionFilesFragment fragment, int index) {
        RecyclerView list = fragment.requireView().findViewById(R.id.rvItems);
        list.getChildAt(index).performLongClick();
    }

    private static void pickMenuEntry(String label) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView entries = (ListView) shadowOf(menu).getView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (label.equals(entries.getAdapter().getItem(i).toString())) {
                entries.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    @Test
    public void listsTheSessionFilesNewestFirst() {
        MMSessionFilesFragment fragment = open("team", 0);

        assertEquals(List.of("new.doc", "old.pdf"), rows(fragment));
        TextView title = fragment.requireView().findViewById(R.id.txtTitle);
        assertEquals("Files", title.getText().toString());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.txtEmptyView).getVisibility());
        assertEquals(List.of("rootNodeInfo:team"), PTApp.getInstance().getEmbeddedFileIntegrationMgr().getRequests());
    }

    @Test
    public void aChatWithoutImagesShowsTheEmptyText() {
        MMSessionFilesFragment fragment = open("team", 1);

        assertTrue(rows(fragment).isEmpty());
        TextView empty = fragment.requireView().findViewById(R.id.txtEmptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No images in this chat", empty.getText().toString());
    }

    @Test
    public void deletingMyFileRemovesItFromTheChat() {
        MMSessionFilesFragment fragment = open("team", 0);

        longClickRow(fragment, 1); // old.pdf, mine
        pickMenuEntry("Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, files.getSessionFiles("team").size());
        assertEquals(List.of("new.doc"), rows(fragment));
    }

    @Test
    public void someoneElsesFileOffersOnlyShare() {
        MMSessionFilesFragment fragment = open("team", 0);

        longClickRow(fragment, 0); // new.doc, Ann's
        ListView entries = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();

        assertEquals(1, entries.getAdapter().getCount());
        assertEquals("Share", entries.getAdapter().getItem(0).toString());
    }

    @Test
    public void sharingForwardsTheFileToThePickedChat() {
        MMSessionFilesFragment fragment = open("team", 0);

        longClickRow(fragment, 0);
        pickMenuEntry("Share");
        SimpleActivity picker = ChatScreens.nextScreen(fragment.requireActivity());
        ShareFileSelectFragment select = (ShareFileSelectFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(ShareFileSelectFragment.class.getName());
        ListView chats = (ListView) select.requireView();
        chats.performItemClick(null, 0, 0);
        Intent result = shadowOf(picker).getResultIntent();
        fragment.onActivityResult(MMSessionFilesFragment.REQUEST_SHARE_FILE, shadowOf(picker).getResultCode(), result);

        assertEquals(List.of("w2->ann@chat"), files.getShared());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void openingAFileShowsItInTheViewer() {
        MMSessionFilesFragment fragment = open("team", 0);
        RecyclerView list = fragment.requireView().findViewById(R.id.rvItems);
        rows(fragment);

        list.getChildAt(0).performClick();
        SimpleActivity viewer = ChatScreens.nextScreen(fragment.requireActivity());

        TextView name = (TextView) viewer.getSupportFragmentManager()
                .findFragmentByTag(MMContentFileViewerFragment.class.getName()).requireView();
        assertEquals("new.doc", name.getText().toString());
        assertEquals(List.of("openContent group=true"), ZoomLogEventTracking.getEvents());
    }

    @Test
    public void aDeleteTheEngineRefusesShowsTheDeleteError() {
        MMSessionFilesFragment fragment = open("team", 0);

        longClickRow(fragment, 1);
        pickMenuEntry("Delete");
        files.deleteFile("w1", "team"); // deleted elsewhere while the confirmation is up
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Could not delete the file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkedStorageRootBecomesTheFolderAndSortsByName() {
        PTApp.getInstance().getEmbeddedFileIntegrationMgr().putRootNode("team",
                PTAppProtos.FileStorageRootNodeInfo.newBuilder().setNodeId("root-1").setName("Team drive").build());
        MMSessionFilesFragment fragment = open("team", 0);

        fragment.requireView().findViewById(R.id.sort_by_button).performClick();
        idle();

        ContextMenuShown menu = ContextMenuShown.of(fragment);
        assertEquals("Alphabetical", menu.firstEntry());
    }

    @Test
    public void aViewerReportingDeleteTakesTheFileOffTheList() {
        MMSessionFilesFragment fragment = open("team", 0);
        Intent data = new Intent().putExtra("action", 1).putExtra("zoomFileWebId", "w2");

        fragment.onActivityResult(MMSessionFilesFragment.REQUEST_VIEW_FILE, Activity.RESULT_OK, data);
        idle();

        assertEquals(List.of("old.pdf"), rows(fragment));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
