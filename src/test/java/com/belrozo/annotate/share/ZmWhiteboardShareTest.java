/*
 * Robolectric tests that drive the whiteboard topbar and its sharing dialogs with real clicks,
 * then check views, toasts, the clipboard and the requests the annotation engine records. Each
 * test starts from openWhiteboard, which resets the document manager, the annotation manager and
 * the session registry before it builds the conference activity and shows one document, so no
 * state carries over between tests. Engine calls such as setCDCUser, addCollaborator or
 * setResponseCode stage data first. The helpers then click, idle the main looper so posted work
 * runs, look fragments up by tag, and lay dialogs out at a fixed width so RecyclerView rows exist.
 */
package com.belrozo.annotate.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.whiteboard.ZmWhiteBoardRenameDialog;
import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmCloudDocumentMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import us.zoom.proguard.CloudDocumentController;
import us.zoom.proguard.ConfUISessionRegistry;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-xlarge-land")
public class ZmWhiteboardShareTest {
    @Rule public final Screens screens = new Screens();
    /**
     * This user serves both as an on-document user and as a collaborator; the tests expect a
     * fourth constructor argument of 4 to display as Viewer.
     */
    private static final AnnotationProtos.AnnoUserInfo ANN = new AnnotationProtos.AnnoUserInfo("Ann", "ann", null, 4, 0);
    private CmmCloudDocumentMgr docMgr;
    private ZmFoldableConfActivity activity;
    private View topbar;

    @Before
    public void openWhiteboard() {
        // The document manager is reached through getInstance chains, so it outlives a single
        // test; reset clears documents an earlier test showed.
        docMgr = ConfInstManager.getInstance().getDefaultConfContext().getCloudDocumentMgr();
        docMgr.reset();
        // Releasing the annotation manager and clearing the registry drop static state from a
        // previous test before the activity is built.
        ZmAnnotationMgr.release();
        ConfUISessionRegistry.clear();
        CloudDocumentController.setCancelShareState(true);
        // setup drives the activity through create, start and resume, so its view tree exists
        // before the document is shown.
        activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
        // Showing the document posts UI work; idle runs it before the topbar is looked up.
        docMgr.showDocument("doc1", false);
        idle();
        topbar = activity.findViewById(R.id.whiteboardTopbar);
    }

    private static void idle() {
        // Runs every task already queued on the paused main looper; without it, work posted after
        // a click or an engine report would not have run when the assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AnnoUIControllerMgr engine() {
        return ZmAnnotationMgr.getInstance().getAnnoUIControllerMgr();
    }

    /** Myself on the document: the owner, allowed everything, at meeting index 1. */
    private static void iAmOwner() {
        // Contrast withoutPrivilegesTheDialogHidesInvitesCollaboratorsAndTheLink, whose user is
        // built with the plain constructor and none of these setters, so the invite, list and link
        // controls stay hidden.
        engine().setCDCUser(AnnotationProtos.UserInfoAndPrivilege.newBuilder(1, 0)
                .setCanInviteCollaborators(true).setCanViewCollaborators(true).setCanChangeCollaboratorsRole(true)
                .setCanDeleteCollaborators(true).setCanChangeTempRole(true).setCanGetShareLink(true)
                .setCanViewShareLinkSetting(true).setCanEditShareLinkSetting(true).setCanRenameDoc(true).build());
    }

    /**
     * Idles after the click so posted follow-ups, such as dialogs being shown or fragments
     * committed, have run before the caller continues.
     */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private <T extends Fragment> T fragment(Class<T> type, String tag) {
        // Fragment transactions are committed asynchronously, so idling first keeps a lookup made
        // right after a show from missing the fragment; Class.cast passes null through, which lets
        // the tests use assertNull to check a dismissal.
        idle();
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    private ZmWhiteboardShareDialog openShareDialog() {
        click(topbar, R.id.shareBtn);
        // isShowing is asserted here so that a dialog which never opened fails at this point and
        // not at a later view lookup.
        ZmWhiteboardShareDialog dialog = fragment(ZmWhiteboardShareDialog.class, ZmWhiteboardShareDialog.TAG_NAME);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static View dialogView(DialogFragment dialog) {
        View view = dialog.getView();
        // Measuring at an exact 800 px width and up to 2000 px of height, then laying out at that
        // size, makes the RecyclerViews bind their rows; tests call this again after a change so
        // that row reads rebound holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 800, view.getMeasuredHeight());
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so this throws NullPointerException unless the list was laid out first, by dialogView or
        // by a timed idle.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void topbarShowsTitleStateAndTheUsersOnTheDocument() {
        // The title arrives between load begin and load end, and the load end with 0 lets the
        // title and the more button show; the next test contrasts this with a non-zero code.
        engine().setCDCUser(new AnnotationProtos.UserInfoAndPrivilege(1, 2));
        engine().reportLoadBegin();
        engine().reportTitle("Plan");
        engine().reportLoadEnd(0);
        // The two on-document users give the avatar count of "2" and the two items in the popup
        // list.
        engine().addDCSUser(ANN);
        engine().addDCSUser(new AnnotationProtos.AnnoUserInfo("Bob", "bob", null, 4, 2));
        idle();

        assertEquals("Plan", text(topbar, R.id.title));
        assertEquals("Co-editing", text(topbar, R.id.tvState));
        ZmWhiteboardAvatarView avatars = topbar.findViewById(R.id.avatarView);
        assertEquals(View.VISIBLE, avatars.getVisibility());
        assertEquals("2", text(avatars, R.id.tvCount));
        assertEquals(View.VISIBLE, topbar.findViewById(R.id.moreBtn).getVisibility());

        avatars.performClick();
        idle();
        // The avatar opens a popup window, not a fragment, so it is found as the application
        // shadow's latest popup.
        BaseToolbarPopup popup = (BaseToolbarPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof ZmWhiteboardShareDCSPopup && popup.isShowing());
        assertEquals(2, ((RecyclerView) popup.getContentView().findViewById(R.id.sharedList)).getAdapter().getItemCount());
    }

    @Test
    public void loadingHidesTitleAndMoreButtonUntilItEndsWell() {
        // With no load end after the begin, the title and the more button stay hidden.
        engine().reportLoadBegin();
        idle();
        assertEquals(View.GONE, topbar.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, topbar.findViewById(R.id.moreBtn).getVisibility());

        // A non-zero result code ends loading without revealing the more button.
        engine().reportLoadEnd(5);
        idle();
        assertEquals(View.GONE, topbar.findViewById(R.id.moreBtn).getVisibility());
    }

    @Test
    public void topbarButtonsExportGiveFeedbackShowSavingAndRename() {
        iAmOwner();
        engine().reportTitle("Plan");
        idle();

        // The more button is clicked again before each menu item, so each pick acts on a freshly
        // shown popup.
        click(topbar, R.id.moreBtn);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tvExport);
        click(topbar, R.id.moreBtn);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tvFeedback);
        // No saved state has been reported, so the test expects the not-saved toast from the
        // saving icon.
        click(topbar, R.id.ivCloudSaving);

        // Each action is checked where it lands: export in the engine's recorded request strings,
        // feedback as the next started activity's VIEW intent, the saving icon as the latest
        // toast.
        assertTrue(engine().getRequests().contains("onExport 1"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("Not saved to the cloud", ShadowToast.getTextOfLatestToast());

        click(topbar, R.id.title);
        // The rename dialog is tagged with its class name; getDialog gives the AlertDialog, so the
        // positive button can be pressed as a user would.
        AlertDialog rename = (AlertDialog) fragment(ZmWhiteBoardRenameDialog.class, ZmWhiteBoardRenameDialog.class.getName()).getDialog();
        EditText input = rename.findViewById(R.id.inputEdit);
        assertEquals("Plan", input.getText().toString());
        input.setText("Roadmap");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Roadmap", text(topbar, R.id.title));
    }

    /** Picks Bob from the contacts that typing "bob" finds, and sends the invite. */
    private void inviteBob(View shareView) {
        // Clicking the share dialog's input opens the contact picker fragment, which is then
        // looked up by its tag.
        click(shareView, R.id.inputEdit);
        ZmWhiteboardSelecteContacts select = fragment(ZmWhiteboardSelecteContacts.class, "ZmWhiteboardSelecteContacts");
        // The picker is laid out, the query is typed, then it is idled and laid out again so the
        // filtered match has a holder at position 0; without the second layout, row would find
        // none.
        View selectView = dialogView(select);
        ((EditText) selectView.findViewById(R.id.inputEdit)).setText("bob");
        idle();
        dialogView(select);
        // Ticking the row fills the picker's input with that contact's address, and send shares
        // that input.
        click(row(selectView, R.id.contactList, 0), R.id.select);
        assertEquals("bob@example.com", text(selectView, R.id.inputEdit));
        click(selectView, R.id.btn_send);
        // Idling once more after the send lets tasks posted by that first round run as well.
        idle();
    }

    @Test
    public void shareDialogListsCollaboratorsAndInvitesAPickedContact() {
        iAmOwner();
        engine().addCollaborator(ANN);
        engine().addContact(new AnnotationProtos.AnnoContactInfo("bob", "Bob", "bob@example.com"));
        View view = dialogView(openShareDialog());
        assertEquals("Ann", text(row(view, R.id.sharedList, 0), R.id.tvUserName));
        assertEquals("Viewer", text(row(view, R.id.sharedList, 0), R.id.tvUserPermission));

        inviteBob(view);

        // The request lists the addresses in brackets followed by 4, the same value the fixtures
        // use for Viewer; on success the new collaborator is at index 1, after the existing one,
        // and the share dialog is gone.
        assertTrue(engine().getRequests().contains("asyncRequestSharing [bob@example.com] 4"));
        assertEquals("Bob", engine().getCollaborators().get(1).getName());
        assertNull(fragment(ZmWhiteboardShareDialog.class, ZmWhiteboardShareDialog.TAG_NAME));
    }

    @Test
    public void aTypedEmailWithNoContactTickedIsInvited() {
        // No contact is ticked, so the typed text itself goes out as the address.
        iAmOwner();
        click(openShareDialog().getView(), R.id.inputEdit);
        View selectView = dialogView(fragment(ZmWhiteboardSelecteContacts.class, "ZmWhiteboardSelecteContacts"));
        ((EditText) selectView.findViewById(R.id.inputEdit)).setText("dan@example.com");
        click(selectView, R.id.btn_send);

        assertTrue(engine().getRequests().contains("asyncRequestSharing [dan@example.com] 4"));
    }

    @Test
    public void failedSharingKeepsTheDialogAndSaysSo() {
        iAmOwner();
        engine().addContact(new AnnotationProtos.AnnoContactInfo("bob", "Bob", "bob@example.com"));
        ZmWhiteboardShareDialog share = openShareDialog();
        // The response code is set after the dialog opens and before the invite; with 1 the test
        // expects the dialog to stay up, its loading overlay hidden again, an error toast and no
        // collaborator added.
        engine().setResponseCode(1);

        inviteBob(dialogView(share));

        assertTrue(share.isShowing());
        assertEquals(View.GONE, share.getView().findViewById(R.id.flLoading).getVisibility());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(engine().getCollaborators().isEmpty());
    }

    @Test
    public void permissionDialogChangesARoleAndRemovesACollaborator() {
        iAmOwner();
        engine().addCollaborator(ANN);
        engine().addCollaborator(new AnnotationProtos.AnnoUserInfo("Cat", "cat", null, 3, 0));
        ZmWhiteboardShareDialog share = openShareDialog();
        View view = dialogView(share);

        // For the owner, row 0's permission area is enabled; its arrow opens the permission dialog
        // with the current role ticked.
        assertTrue(row(view, R.id.sharedList, 0).findViewById(R.id.llPermission).isEnabled());
        click(row(view, R.id.sharedList, 0), R.id.ivRightArrow);
        ZmWhiteboardPermissionDialog permission = fragment(ZmWhiteboardPermissionDialog.class, ZmWhiteboardPermissionDialog.TAG_NAME);
        assertEquals(View.VISIBLE, permission.getView().findViewById(R.id.ivViewerCheck).getVisibility());
        // Choosing Editor updates the row and dismisses the permission dialog; dialogView re-lays
        // out the share dialog so the row is rebound before it is read.
        click(permission.getView(), R.id.llEditor);
        dialogView(share);
        assertEquals("Editor", text(row(view, R.id.sharedList, 0), R.id.tvUserPermission));
        assertNull(fragment(ZmWhiteboardPermissionDialog.class, ZmWhiteboardPermissionDialog.TAG_NAME));

        click(row(view, R.id.sharedList, 1), R.id.ivRightArrow);
        permission = fragment(ZmWhiteboardPermissionDialog.class, ZmWhiteboardPermissionDialog.TAG_NAME);
        // Remove on the second row drops that collaborator from the engine and from the adapter,
        // leaving 1 in each.
        click(permission.getView(), R.id.llRemove);
        dialogView(share);

        assertEquals(1, engine().getCollaborators().size());
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.sharedList)).getAdapter().getItemCount());
    }

    @Test
    public void linkAccessDialogChangesScopeAndRoleAndTheLinkIsCopied() {
        iAmOwner();
        engine().setShareLink("https://wb.example/doc1");
        View view = dialogView(openShareDialog());
        // With a link set and no access change yet, the copy-link line reads invited-only.
        assertEquals("Only invited people can view", text(view, R.id.tvCopyLinkRole));

        click(view, R.id.llCopyLink);
        ZmWhiteboardAccessAndPermissionDialog access = fragment(ZmWhiteboardAccessAndPermissionDialog.class, ZmWhiteboardAccessAndPermissionDialog.TAG_NAME);
        View accessView = access.getView();
        // The access section starts hidden. A scope and role that differ from the stored ones make
        // Save visible, and Save commits scope 2 and closes the access dialog.
        assertEquals(View.GONE, accessView.findViewById(R.id.layout_access).getVisibility());
        click(accessView, R.id.llAnyoneAtZoom);
        click(accessView, R.id.llEditor);
        assertEquals(View.VISIBLE, accessView.findViewById(R.id.btnSave).getVisibility());
        click(accessView, R.id.btnSave);
        idle();

        assertEquals("Anyone with the link can edit", text(view, R.id.tvCopyLinkRole));
        assertEquals(2, engine().getShareScope());
        assertNull(fragment(ZmWhiteboardAccessAndPermissionDialog.class, ZmWhiteboardAccessAndPermissionDialog.TAG_NAME));

        // Clicking the link text puts the engine's link on the clipboard as the first item of the
        // primary clip.
        click(view, R.id.tvCopyLink);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://wb.example/doc1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void choosingTheCommittedLinkSettingsAgainHidesSave() {
        iAmOwner();
        View view = dialogView(openShareDialog());
        click(view, R.id.llCopyLink);
        View accessView = fragment(ZmWhiteboardAccessAndPermissionDialog.class, ZmWhiteboardAccessAndPermissionDialog.TAG_NAME).getView();

        // Going to another scope and back to invited-only matches the stored choice again, so the
        // test expects Save hidden even though the user clicked twice.
        click(accessView, R.id.llAnyoneAtZoom);
        click(accessView, R.id.llInvitedOnly);

        assertEquals(View.GONE, accessView.findViewById(R.id.btnSave).getVisibility());
    }

    @Test
    public void tempPermissionGivesEveryoneInTheMeetingOneRole() {
        iAmOwner();
        // The user built with 0 as its fourth argument keeps role 0, while the one built with 4
        // becomes 2 after Editor is picked for the meeting.
        engine().addDCSUser(new AnnotationProtos.AnnoUserInfo("Me", "me", null, 0, 1));
        engine().addDCSUser(new AnnotationProtos.AnnoUserInfo("Dan", "dan", null, 4, 2));
        View view = dialogView(openShareDialog());
        assertEquals(View.VISIBLE, view.findViewById(R.id.clTemoprary).getVisibility());
        assertEquals("Viewer", text(view, R.id.tvTempPermission));

        click(view, R.id.llTempPermission);
        ZmWhiteboardTempPermissionsDialog temp = fragment(ZmWhiteboardTempPermissionsDialog.class, ZmWhiteboardTempPermissionsDialog.TAG_NAME);
        click(temp.getView(), R.id.llInviteEditor);
        idle();

        assertEquals("Editor", text(view, R.id.tvTempPermission));
        assertEquals(2, engine().getDCSUsers().get(1).getRole());
        assertEquals(0, engine().getDCSUsers().get(0).getRole());
    }

    @Test
    public void settingsDialogOpensFromTheShareDialogAndCloses() {
        iAmOwner();
        View view = dialogView(openShareDialog());
        // The settings button is asserted GONE yet still clicked; performClick runs the listener
        // regardless of visibility, so the dialog path runs anyway.
        assertEquals(View.GONE, view.findViewById(R.id.btnSetting).getVisibility());

        click(view, R.id.btnSetting);
        ZmWhiteboardSettingsDialog settings = fragment(ZmWhiteboardSettingsDialog.class, ZmWhiteboardSettingsDialog.TAG_NAME);
        assertTrue(settings.isShowing());
        click(settings.getView(), R.id.btnClose);

        assertNull(fragment(ZmWhiteboardSettingsDialog.class, ZmWhiteboardSettingsDialog.TAG_NAME));
    }

    @Test
    public void withoutPrivilegesTheDialogHidesInvitesCollaboratorsAndTheLink() {
        engine().setCDCUser(new AnnotationProtos.UserInfoAndPrivilege(1, 4));
        View view = dialogView(openShareDialog());

        assertEquals(View.GONE, view.findViewById(R.id.ll_share_other_wb).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.sharedList).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.llCopyLink).getVisibility());
    }

    @Test
    public void closingTheWhiteboardClosesItsShareDialogs() {
        iAmOwner();
        openShareDialog();

        // Stopping the document is expected to dismiss the share dialog; fragment idles so the
        // dismissal is committed before the lookup.
        docMgr.stopDocument();

        assertNull(fragment(ZmWhiteboardShareDialog.class, ZmWhiteboardShareDialog.TAG_NAME));
    }

    @Test
    public void shareLinkTextNamesTheAccountForMyOrganisation() {
        Context context = RuntimeEnvironment.getApplication();
        // getShareLinkString turns a scope, a role and the account name into the copy-link line;
        // scope 1 with role 3 names the account, and scope 0 gives an empty string.
        assertEquals("Anyone in Acme can comment", ZmWhiteboardShareHelper.getShareLinkString(context, 1, 3, "Acme"));
        assertEquals("", ZmWhiteboardShareHelper.getShareLinkString(context, 0, 1, "Acme"));
    }

    /**
     * The method qualifiers replace the class ones with a normal-size portrait phone, where the
     * topbar has no share button and the state line carries the document title.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-port")
    public void onAPhoneTheStateNamesTheDocumentAndThereIsNoShareButton() {
        engine().setCDCUser(new AnnotationProtos.UserInfoAndPrivilege(1, 2));
        engine().reportTitle("Plan");
        idle();

        assertEquals(View.GONE, topbar.findViewById(R.id.shareBtn).getVisibility());
        assertEquals("Viewing Plan", text(topbar, R.id.tvState));
        // On a phone, the container of the zoom-in control is expected to stay hidden even after
        // the engine reports the scale controls with true.
        engine().reportShowHideScale(true);
        idle();
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.zoomin).getParent()).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-large-port")
    public void atPhoneWidthTheShareDialogTakesTheWidthAndItsRowsReadWhole() {
        iAmOwner();
        engine().addCollaborator(new AnnotationProtos.AnnoUserInfo("Bob Chandler", "bob", null, 2, 0));
        View view = openShareDialog().getView();
        // idleFor advances the paused clock by 100 ms and runs delayed tasks too, so layout
        // happens at the dialog's own size; no fixed width is forced here.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        // The dialog window must be as wide as the activity's decor view; a long name and the link
        // line must each fit on one line, and the input hint must be readable.
        assertEquals(activity.getWindow().getDecorView().getWidth(), view.getRootView().getWidth());
        assertEquals(1, ((TextView) row(view, R.id.sharedList, 0).findViewById(R.id.tvUserName)).getLineCount());
        assertEquals(1, ((TextView) view.findViewById(R.id.tvCopyLinkRole)).getLineCount());
        assertTrue(readable(((TextView) view.findViewById(R.id.inputEdit)).getCurrentHintTextColor()));
    }

    /** Dark enough to read on the dialogs' white. */
    private static boolean readable(int color) {
        // calculateContrast yields a ratio from 1 for identical colours up to 21 for black on
        // white; pure black passes with 21, and white text gives 1 and fails.
        return ColorUtils.calculateContrast(color, Color.WHITE) > 3;
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-large-port")
    public void atPhoneWidthThePickerAddsTwoPeopleWithNamesTypedTextAndSendReadable() {
        iAmOwner();
        engine().addContact(new AnnotationProtos.AnnoContactInfo("bob", "Bob Chandler", "bob@example.com"));
        engine().addContact(new AnnotationProtos.AnnoContactInfo("bea", "Bea Smith", "bea@example.com"));
        click(openShareDialog().getView(), R.id.inputEdit);
        View view = fragment(ZmWhiteboardSelecteContacts.class, "ZmWhiteboardSelecteContacts").getView();
        EditText input = view.findViewById(R.id.inputEdit);
        // One letter is expected to match both contacts, so rows 0 and 1 exist to be ticked after
        // the timed idle.
        input.setText("b");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        click(row(view, R.id.contactList, 0), R.id.select);
        click(row(view, R.id.contactList, 1), R.id.select);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        assertEquals(activity.getWindow().getDecorView().getWidth(), view.getRootView().getWidth());
        assertEquals(1, ((TextView) row(view, R.id.contactList, 1).findViewById(R.id.tvUserName)).getLineCount());
        // Ticked addresses build up in tick order, joined by a comma and a space, and the sent
        // request keeps that order.
        assertEquals("bob@example.com, bea@example.com", input.getText().toString());
        assertTrue(readable(input.getCurrentTextColor()));
        TextView send = view.findViewById(R.id.btn_send);
        assertEquals(1, send.getLineCount());
        // At 320dp wide, send must be enabled, on one line and end within its parent's width,
        // meaning it is not clipped.
        assertTrue(send.isEnabled() && send.getRight() <= ((View) send.getParent()).getWidth());
        click(view, R.id.btn_send);
        assertTrue(engine().getRequests().contains("asyncRequestSharing [bob@example.com, bea@example.com] 4"));
    }
}
