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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.IMSearchTabFragment;
import com.belrozo.videobox.fragment.ShareFileSelectFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.SearchFilterFragment;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MMSessionFilesFragmentTest {
    @Rule public final Screens screens = new Screens();
    private ZoomFileContentMgr files;
    private ZoomMessenger messenger;
    private EmbeddedFileIntegrationMgr storage;

    @Before
    public void freshChats() {
        PTApp.reset();
        // The open-file test compares the whole event list, so events logged by earlier tests must
        // be cleared.
        ZoomLogEventTracking.getEvents().clear();
        messenger = PTApp.getInstance().getZoomMessenger();
        // Being me@chat is what the menu tests rely on: old.pdf is mine and deletable, while
        // new.doc, sent by ann@chat, only offers Share.
        messenger.setMyself(new ZoomBuddy("me@chat", "Me"));
        messenger.addSession(new ZoomChatSession("team", true));
        messenger.addGroup(new ZoomGroup("team", "Team", false));
        // The share test clicks the picker's first row and expects the file to reach ann@chat.
        messenger.addSession(new ZoomChatSession("ann@chat", false));
        files = PTApp.getInstance().getZoomFileContentMgr();
        storage = PTApp.getInstance().getEmbeddedFileIntegrationMgr();
        files.addFile("team", new ZoomFile("w1", "old.pdf", 0, "me@chat", 100));
        // Its last argument, 200, is larger than old.pdf's 100, and the newest-first order puts
        // new.doc on top.
        files.addFile("team", new ZoomFile("w2", "new.doc", 0, "ann@chat", 200));
    }

    private MMSessionFilesFragment open(String sessionId, int fileMode) {
        Fragment host = ChatScreens.host();
        // fileMode 0 lists all files; the test opening with 1 expects the empty text about images.
        MMSessionFilesFragment.Companion.launch(host, sessionId, fileMode, 7, null);
        SimpleActivity screen = ChatScreens.nextScreen(host.requireActivity());
        return (MMSessionFilesFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(MMSessionFilesFragment.class.getName());
    }

    private static List<String> rows(MMSessionFilesFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.rvItems);
        // RecyclerView makes child views only during a layout pass and Robolectric draws no
        // frames, so the list is measured and laid out at 480x800 by hand. Only rows that fit are
        // read, which is why the paging test counts adapter items instead.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is expected to be a TextView holding the name; any other row view breaks
            // the cast.
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** What the pull gesture ends in once its spinner settles (Robolectric draws no frames). */
    private static void pullDown(MMSessionFilesFragment fragment) throws Exception {
        SwipeRefreshLayout swipe = fragment.requireView().findViewById(R.id.swipeRefreshLayout);
        // The listener is read from SwipeRefreshLayout's private mListener field, so this depends
        // on that library field keeping its name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static void longClickRow(MMSessionFilesFragment fragment, int index) {
        RecyclerView list = fragment.requireView().findViewById(R.id.rvItems);
        // Rows are picked by child position, so index 0 is the first file in the current order.
        list.getChildAt(index).performLongClick();
    }

    private static void pickMenuEntry(String label) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView entries = (ListView) shadowOf(menu).getView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (label.equals(entries.getAdapter().getItem(i).toString())) {
                // Entries are matched by each adapter item's toString. The click passes a null
                // view with the index as both position and id, then idles so the chosen action
                // runs.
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
        // Opening asks the storage manager for the session's root node exactly once.
        assertEquals(List.of("rootNodeInfo:team"), storage.getRequests());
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
        // Confirms the delete in the dialog that the Delete entry raised.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The engine's list for the session now holds one file, and the screen shows only the
        // other one.
        assertEquals(1, files.getSessionFiles("team", 0, 10).size());
        assertEquals(List.of("new.doc"), rows(fragment));
    }

    @Test
    public void someoneElsesFileOffersOnlyShare() {
        MMSessionFilesFragment fragment = open("team", 0);

        longClickRow(fragment, 0); // new.doc, Ann's
        ListView entries = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();

        // The file is Ann's, not mine, so the menu has a single entry.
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
        // Picking the first chat sets the picker's result; Robolectric does not route it back, so
        // it is handed to the fragment here.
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
        // team was added as a group session, so the log marks the open with group=true.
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

        // The confirmation still runs the delete, which the engine now refuses because the file is
        // gone, and the delete error toast follows.
        assertEquals("Could not delete the file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkedStorageSortsByNameOnRequest() {
        storage.putRootNode("team", PTAppProtos.FileStorageRootNodeInfo.newBuilder().setNodeId("root-1").setName("Team drive").build());
        // With 300, zeta.txt would be newest and come first; the name sort moves it last.
        files.addFile("team", new ZoomFile("w3", "zeta.txt", 0, "me@chat", 300));
        MMSessionFilesFragment fragment = open("team", 0);

        fragment.requireView().findViewById(R.id.sort_by_button).performClick();
        idle();
        ContextMenuShown menu = ContextMenuShown.of(fragment);
        // The sort button opens a context menu whose first entry is the alphabetical sort.
        assertEquals("Alphabetical", menu.firstEntry());
        menu.pick(0);

        assertEquals(List.of("new.doc", "old.pdf", "zeta.txt"), rows(fragment));
    }

    @Test
    public void aStorageFolderIsListedAndOpens() throws Exception {
        // Storage type 1 with a root node, a folder under it and a file under the folder; putLink
        // maps the file's link to a full address.
        storage.setCurrentFileStorageType(1);
        storage.putRootNode("team", PTAppProtos.FileStorageRootNodeInfo.newBuilder().setNodeId("root-1").setName("Team drive").build());
        storage.addNode("team", PTAppProtos.FileStorageNodeInfo.newBuilder().setNodeId("n1").setParentId("root-1").setName("Specs").setIsFolder(true).build());
        storage.addNode("team", PTAppProtos.FileStorageNodeInfo.newBuilder().setNodeId("n2").setParentId("n1").setName("plan.docx").setLink("/specs/plan.docx").build());
        storage.putLink("/specs/plan.docx", "https://storage.example/specs/plan.docx");
        MMSessionFilesFragment fragment = open("team", 0);

        // The folder row comes before the chat's own files.
        assertEquals(List.of("Specs", "new.doc", "old.pdf"), rows(fragment));
        ((RecyclerView) fragment.requireView().findViewById(R.id.rvItems)).getChildAt(0).performClick();
        // Opening the folder starts a new files screen for that folder.
        MMSessionFilesFragment folder = (MMSessionFilesFragment) ChatScreens.nextScreen(fragment.requireActivity())
                .getSupportFragmentManager().findFragmentByTag(MMSessionFilesFragment.class.getName());

        assertEquals("Specs", ((TextView) folder.requireView().findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(List.of("plan.docx"), rows(folder));
        // Two quick reloads list its file once.
        pullDown(folder);
        pullDown(folder);
        // The looper runs only after both reloads, so the check below would catch a duplicate from
        // overlapping loads.
        idle();
        assertEquals(List.of("plan.docx"), rows(folder));
        ((RecyclerView) folder.requireView().findViewById(R.id.rvItems)).getChildAt(0).performClick();
        // Clicking a storage file starts an activity whose data is the full address mapped from
        // the node's link.
        assertEquals("https://storage.example/specs/plan.docx", shadowOf(folder.requireActivity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aStorageToAuthoriseAsksBeforeOpeningItsFile() {
        storage.setCurrentFileStorageType(1);
        // With an auth address set and a file whose storage source is 1, the test expects the
        // authorise banner.
        storage.setAuthUrl("https://storage.example/auth");
        storage.putLink("/docs/cloud.docx", "https://storage.example/docs/cloud.docx");
        ZoomFile cloud = new ZoomFile("w3", "cloud.docx", 0, "ann@chat", 300);
        cloud.setFileStorageSource(1);
        cloud.setLocationLink("/docs/cloud.docx");
        files.addFile("team", cloud);
        MMSessionFilesFragment fragment = open("team", 0);
        View view = fragment.requireView();

        assertEquals(View.VISIBLE, view.findViewById(R.id.authenticateFileStorageLayout).getVisibility());
        assertEquals("Authenticate to Dropbox to view files", ((TextView) view.findViewById(R.id.authTypeTextView)).getText().toString());
        rows(fragment);
        ((RecyclerView) view.findViewById(R.id.rvItems)).getChildAt(0).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Authenticate to Dropbox", shadowOf(prompt).getTitle().toString());
        // Accepting the prompt opens the file's mapped address; the banner's button separately
        // opens the auth address.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://storage.example/docs/cloud.docx", shadowOf(fragment.requireActivity()).getNextStartedActivity().getDataString());
        view.findViewById(R.id.authFileStorageButton).performClick();
        assertEquals("https://storage.example/auth", shadowOf(fragment.requireActivity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aStorageErrorShowsWhatItsCodeMeans() {
        // Result code 1 is expected to surface as the permission toast when the screen opens.
        storage.setResultCode(1);
        open("team", 0);

        assertEquals("You don't have permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListTheEngineCannotReadOffersARetry() {
        storage.putRootNode("team", PTAppProtos.FileStorageRootNodeInfo.newBuilder().setNodeId("root-1").setName("Team drive").build());
        storage.addNode("team", PTAppProtos.FileStorageNodeInfo.newBuilder().setNodeId("n1").setParentId("root-1").setName("Specs").setIsFolder(true).build());
        // With file reading offline, the first load fails with the unknown-error toast and shows
        // the retry text.
        files.setOffline(true);
        MMSessionFilesFragment fragment = open("team", 0);
        View retry = fragment.requireView().findViewById(R.id.txtLoadingError);

        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, retry.getVisibility());
        files.setOffline(false);
        // Back online, the retry reloads both the storage folder and the chat files and hides
        // itself.
        retry.performClick();
        idle();

        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(List.of("Specs", "new.doc", "old.pdf"), rows(fragment));
    }

    @Test
    public void reachingTheEndReadsTheNextPage() {
        for (int i = 0; i < 34; i++) {
            // These 34 files carry last arguments 1000 to 1033, so they all outrank the two set up
            // earlier, making 36 in the session.
            files.addFile("team", new ZoomFile("p" + i, "page" + i + ".txt", 0, "ann@chat", 1000 + i));
        }
        MMSessionFilesFragment fragment = open("team", 0);
        RecyclerView list = fragment.requireView().findViewById(R.id.rvItems);
        rows(fragment);

        // Only the first 20 of the 36 are loaded on opening.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        rows(fragment);
        // After scrolling to the 20th item and laying out again, the list counts as at its end,
        // and this call loads the remaining 16, giving 36.
        fragment.loadMoreIfAtEnd(list);

        assertEquals(36, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        MMSessionFilesFragment fragment = open("team", 0);
        // Added after opening, fresh.txt is not shown until the reload; with 300 it then lists
        // first.
        files.addFile("team", new ZoomFile("w3", "fresh.txt", 0, "ann@chat", 300));
        pullDown(fragment);

        assertEquals(List.of("fresh.txt", "new.doc", "old.pdf"), rows(fragment));
    }

    @Test
    public void theImagesFilterShowsTheImagesInAGrid() {
        files.addFile("team", new ZoomFile("w3", "photo.png", 1, "ann@chat", 300));
        MMSessionFilesFragment fragment = open("team", 0);

        fragment.requireView().findViewById(R.id.filters_btn).performClick();
        SimpleActivity filters = ChatScreens.nextScreen(fragment.requireActivity());
        ((ListView) filters.getSupportFragmentManager().findFragmentByTag(SearchFilterFragment.class.getName()).requireView())
                .performItemClick(null, 2, 2);
        // Row 2 of the filter list is picked and its result is fed back by hand as REQUEST_FILTER.
        // photo.png, the only file added with 1 as its third argument, is then all that remains,
        // shown in a grid.
        fragment.onActivityResult(MMSessionFilesFragment.REQUEST_FILTER, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        idle();

        assertEquals(List.of("photo.png"), rows(fragment));
        RecyclerView list = fragment.requireView().findViewById(R.id.rvItems);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The button label counts the active filters.
        assertEquals("Filters (1)", ((TextView) fragment.requireView().findViewById(R.id.filters_btn)).getText().toString());
    }

    @Test
    public void searchingListsTheMatchingFiles() {
        PTApp.getInstance().setWebSignedOn(true);
        MMSessionFilesFragment fragment = open("team", 0);

        fragment.requireView().findViewById(R.id.edtSearch).performClick();
        ViewGroup search = (ViewGroup) ChatScreens.nextScreen(fragment.requireActivity()).getSupportFragmentManager()
                .findFragmentByTag(IMSearchTabFragment.class.getName()).requireView();
        ((EditText) search.getChildAt(0)).setText("NEW");

        // Typing NEW finds new.doc, so the match ignores case, and the results are read without
        // idling the looper.
        ListView results = (ListView) search.getChildAt(1);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("new.doc", results.getAdapter().getItem(0));
    }

    @Test
    public void aBlankSessionIdOpensNothing() {
        Fragment host = ChatScreens.host();
        // A session id of only a space launches no screen.
        MMSessionFilesFragment.Companion.launch(host, " ", 0, 7, null);

        assertNull(shadowOf(host.requireActivity()).getNextStartedActivityForResult());
    }

    @Test
    public void aViewerReportingDeleteTakesTheFileOffTheList() {
        MMSessionFilesFragment fragment = open("team", 0);
        // The extras stand for a viewer reporting that file w2 was deleted: action 1 with its web
        // id.
        Intent data = new Intent().putExtra("action", 1).putExtra("zoomFileWebId", "w2");

        fragment.onActivityResult(MMSessionFilesFragment.REQUEST_VIEW_FILE, Activity.RESULT_OK, data);
        idle();

        assertEquals(List.of("old.pdf"), rows(fragment));
        // The file leaves the list without any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
