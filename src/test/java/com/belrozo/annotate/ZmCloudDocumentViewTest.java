/*
 * Robolectric tests of the cloud whiteboard panel on the foldable conference activity. Each test
 * drives the cloud document manager (showDocument, stopDocument, reportDocStatus) and the
 * annotation engine (pages, selection, scale). It then checks the views, toolbar popups, menu bars
 * and dialogs the screen shows, along with the requests that docMgr and engine record through
 * getRequests and getSetting. freshMeeting resets the shared singletons and builds a new activity
 * for each test. noShare closes it afterwards.
 */
package com.belrozo.annotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belrozo.annotate.newannoview.ZmAnnoCloudView;
import com.belrozo.annotate.newannoview.ZmNewAnnoCloudView;
import com.belrozo.annotate.newannoview.ZmOpenWhiteboardBanDialog;
import com.belrozo.annotate.newannoview.ZmOpenWhiteboardFailDialog;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.menubar.CommonSimpleMenuBar;
import com.belrozo.annotate.popup.menubar.ConnectorMenuBar;
import com.belrozo.annotate.popup.menubar.MultiMenuBar;
import com.belrozo.annotate.popup.menubar.NoteMenuBar;
import com.belrozo.annotate.popup.menubar.ScribbleMenuBar;
import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmCloudDocumentMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import us.zoom.proguard.CloudDocumentController;
import us.zoom.proguard.ConfUISessionRegistry;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZmCloudDocumentViewTest {
    /**
     * Activities built in freshMeeting are registered with Screens.add, and noShare closes this
     * rule after each test.
     */
    @Rule public final Screens screens = new Screens();
    private CmmCloudDocumentMgr docMgr;
    private ActivityController<ZmFoldableConfActivity> controller;
    private ZmFoldableConfActivity activity;

    @Before
    public void freshMeeting() {
        // Granted before the activity is built, so the activity already has the permission when it
        // is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        docMgr = ConfInstManager.getInstance().getDefaultConfContext().getCloudDocumentMgr();
        // The document manager, annotation manager, share user, session registry and cancel-share
        // flag all outlive a single test, so each is reset before the activity is built; otherwise
        // state from the previous test would carry over.
        docMgr.reset();
        ZmAnnotationMgr.release();
        // Share user 0 is the no-share state noShare also restores; one test sets 2 to show a
        // document over another user's share.
        ConfInstManager.getInstance().getDefaultConfInst().setShareUser(0);
        ConfInstManager.getInstance().getDefaultConfInst().addUser(new CmmUser(1L, "Me"), true);
        ConfUISessionRegistry.clear();
        // Starts every test with the flag set, which the share-failure test later expects to find
        // cleared.
        CloudDocumentController.setCancelShareState(true);
        // setup takes the activity through create, start and resume, so it is resumed and visible
        // before each test body runs.
        controller = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        activity = controller.get();
    }

    /** The next test's meeting has no share. */
    @After
    public void noShare() {
        screens.close();
        ConfInstManager.getInstance().getDefaultConfInst().setShareUser(0);
    }

    private static void idle() {
        // Runs every task queued on the main looper; tests call it after each document or engine
        // event and each click, before reading the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ZmCloudDocumentView panel() {
        return activity.findViewById(R.id.panelCloudDocument);
    }

    private ZmAnnoCloudView openWhiteboard() {
        docMgr.showDocument("doc1", false);
        idle();
        // With share user 0 the panel's first child is a ZmAnnoCloudView; over another user's
        // share it is a ZmNewAnnoCloudView, which this cast would reject.
        return (ZmAnnoCloudView) panel().getChildAt(0);
    }

    private static void click(BaseToolbarPopup popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    private static BaseToolbarPopup latestPopup() {
        // Robolectric keeps the latest popup window shown; the cast assumes it is one of the
        // toolbar popups.
        return (BaseToolbarPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private AnnoUIControllerMgr engine() {
        // Looked up on each call because stopping a document releases the annotation manager,
        // after which getInstance returns null.
        return ZmAnnotationMgr.getInstance().getAnnoUIControllerMgr();
    }

    @Test
    public void sharedWhiteboardOpensOnTheConferenceScreenAndClosesWhenStopped() {
        assertEquals(View.GONE, panel().getVisibility());

        ZmAnnoCloudView cloudView = openWhiteboard();

        assertEquals(View.VISIBLE, panel().getVisibility());
        assertTrue(docMgr.isViewActive());
        assertNotNull(cloudView.findViewById(R.id.annoContentView));
        assertNotNull(ZmAnnotationMgr.getInstance());
        assertFalse(ZmAnnotationMgr.getInstance().getAnnoDataMgr().isPresenter());

        docMgr.stopDocument();
        idle();

        assertEquals(View.GONE, panel().getVisibility());
        assertEquals(0, panel().getChildCount());
        assertNull(ZmAnnotationMgr.getInstance());
    }

    @Test
    public void myOwnShareStopsMyVideoInTheMeetingWhileTheWhiteboardIsShown() {
        IConfInst conf = ConfInstManager.getInstance().getDefaultConfInst();
        conf.startMyVideo();
        docMgr.showDocument("doc1", true);
        idle();

        assertTrue(panel().getChildAt(0) instanceof ZmAnnoCloudView);
        assertFalse(conf.isMyVideoStarted());

        docMgr.stopDocument();
        idle();

        assertTrue(conf.isMyVideoStarted());
    }

    @Test
    public void overAShareTheNewViewPausesMyVideoAndFollowsTheScreensResumeAndPause() {
        IConfInst conf = ConfInstManager.getInstance().getDefaultConfInst();
        conf.startMyVideo();
        // Share user 2 makes this share sit over another user's share, so the panel uses the new
        // cloud view and shows the toast about my video.
        conf.setShareUser(2);
        docMgr.showDocument("doc1", true);
        idle();

        assertTrue(panel().getChildAt(0) instanceof ZmNewAnnoCloudView);
        assertFalse(conf.isMyVideoStarted());
        assertEquals("Your video is stopped while you share.", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the activity switch the document view inactive and active again, so
        // the view follows the screen's lifecycle.
        controller.pause();
        assertFalse(docMgr.isViewActive());
        controller.resume();
        assertTrue(docMgr.isViewActive());

        docMgr.stopDocument();
        idle();
        assertTrue(conf.isMyVideoStarted());
    }

    @Test
    public void pageListFollowsTheEngineWithSnapshotsAndExportSavesEveryPage() throws Exception {
        ZmAnnoCloudView cloudView = openWhiteboard();
        // Trace: three pages are added, the first is made current and the second removed, which
        // leaves the first and third pages in that order with the first current.
        long first = engine().addPage(1);
        long second = engine().addPage(1);
        long third = engine().addPage(1);
        engine().switchPage(first);
        engine().removePage(second);
        idle();

        ZmCloudWhiteboardPageMgr pageMgr = ZmAnnotationMgr.getInstance().getCloudWhiteboardPageMgr();
        List<AnnoNewPageInfo> pages = AnnoUtil.getViewModel().getAnnoNewUpdatePageList().getValue();
        assertEquals(Arrays.asList(first, third), pages.stream().map(AnnoNewPageInfo::getPageId).collect(Collectors.toList()));
        assertEquals(first, pageMgr.getCurrentPageId());
        // pages.get(1) is the third page; it has a snapshot, while the removed second page has no
        // bitmap at all.
        assertTrue(pages.get(1).getBitmapVersion() > 0);
        assertEquals(160, pageMgr.getAnnoPageBitmapInfos().getAnnoPageBitmap(third).getWidth());
        assertNull(pageMgr.getAnnoPageBitmapInfos().getAnnoPageBitmap(second));

        cloudView.findViewById(R.id.moreBtn).performClick();
        click(latestPopup(), R.id.tvExport);
        // The test polls up to 100 times at 20 ms, about two seconds, for two inserts into the
        // content resolver (one per remaining page) and stops early once both are there.
        for (int i = 0; i < 100 && shadowOf(activity.getContentResolver()).getInsertStatements().size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    @Config(qualifiers = "large")
    public void onTabletsTheEngineShowsTheScaleBarWhichZoomsAndShowsTheNewScale() {
        ZmAnnoCloudView cloudView = openWhiteboard();
        TextView percentage = cloudView.findViewById(R.id.percentage);
        // The scale bar is taken as the percentage label's parent, so this check depends on that
        // layout nesting.
        View bar = (View) percentage.getParent();
        assertEquals(View.GONE, bar.getVisibility());
        engine().reportShowHideScale(true);
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("100%", percentage.getText().toString());

        // These clicks only send the zoomIn and resetScale requests; the label changes just when
        // the engine reports a new scale, 150 here.
        cloudView.findViewById(R.id.zoomin).performClick();
        cloudView.findViewById(R.id.percentage).performClick();
        engine().setScale(150);
        idle();

        assertEquals(Arrays.asList("zoomIn", "resetScale"), engine().getRequests());
        assertEquals("150%", percentage.getText().toString());
    }

    @Test
    public void scribbleMenuBarPicksThicknessAndColourForTheEngine() {
        ZmAnnoCloudView cloudView = openWhiteboard();
        engine().selectObject(AnnoUIControllerMgr.OBJ_SCRIBBLE, CommonSimpleMenuBar.COLOR_RED, new Rect(100, 300, 200, 400));
        idle();

        ScribbleMenuBar bar = (ScribbleMenuBar) cloudView.getMenuBar();
        assertTrue(bar.isShowing());

        click(bar, R.id.ivThick);
        assertEquals(Integer.valueOf(ScribbleMenuBar.THICK), engine().getSetting("scribbleThickness"));
        assertTrue(bar.getContentView().findViewById(R.id.ivThick).isSelected());

        View ivColor = bar.getContentView().findViewById(R.id.ivColor);
        click(bar, R.id.ivColor);
        BaseToolbarPopup colorPopup = latestPopup();
        ViewGroup grid = colorPopup.getContentView().findViewById(R.id.content);
        // With the object red, grid child 6 is marked selected; child 0, clicked below, sets blue.
        assertTrue(grid.getChildAt(6).isSelected());
        int[] color = new int[2];
        int[] popup = new int[2];
        ivColor.getLocationOnScreen(color);
        grid.getLocationOnScreen(popup);
        // The colour popup opens right under the colour button: the grid's top on screen equals
        // the button's bottom, and each swatch is as wide as the button.
        assertEquals(color[1] + ivColor.getHeight(), popup[1]);
        assertEquals(ivColor.getWidth(), grid.getChildAt(0).getWidth());
        grid.getChildAt(0).performClick();

        assertEquals(Integer.valueOf(CommonSimpleMenuBar.COLOR_BLUE), engine().getSetting("scribbleColor"));
    }

    @Test
    public void connectorMenuBarSetsArrowHeadAndLineType() {
        ZmAnnoCloudView cloudView = openWhiteboard();
        engine().selectObject(AnnoUIControllerMgr.OBJ_CONNECTOR, CommonSimpleMenuBar.COLOR_BLUE, new Rect(100, 300, 200, 400));
        idle();
        ConnectorMenuBar bar = (ConnectorMenuBar) cloudView.getMenuBar();

        click(bar, R.id.ivStartPoint);
        // Child 1 of the arrow-head popup and child 1 of the line-type list each store the value 1
        // in the engine's settings.
        ViewGroup heads = (latestPopup()).getContentView().findViewById(R.id.content);
        heads.getChildAt(1).performClick();
        click(bar, R.id.ivProperty);
        ViewGroup lineTypes = (latestPopup()).getContentView().findViewById(R.id.lineTypes);
        lineTypes.getChildAt(1).performClick();

        assertEquals(Integer.valueOf(1), engine().getSetting("lineHeadStart"));
        assertEquals(Integer.valueOf(1), engine().getSetting("lineDash"));
    }

    /**
     * Fill colours of the group-state icon's GradientDrawable, compared against the drawable's
     * default colour in each state.
     */
    private static final int GROUP_ART = 0xFF66CC84;
    private static final int UNGROUP_ART = 0xFFD9A300;

    @Test
    public void multiMenuBarGroupsAndUngroupsWithItsArtAndDeletesTheSelection() {
        ZmAnnoCloudView cloudView = openWhiteboard();
        engine().selectObject(AnnoUIControllerMgr.OBJ_MULTI, CommonSimpleMenuBar.COLOR_BLUE, new Rect(100, 300, 200, 400));
        idle();
        MultiMenuBar bar = (MultiMenuBar) cloudView.getMenuBar();
        ImageView groupState = bar.getContentView().findViewById(R.id.ivGroupState);
        // The art shows what a tap does: ungroup while grouped, group while not.
        assertEquals(UNGROUP_ART, ((GradientDrawable) groupState.getDrawable()).getColor().getDefaultColor());
        // Trace: the selection starts grouped, so three taps send unGroup, group and unGroup.
        // After the third tap the selection is not grouped, the More popup offers Group, and
        // Delete sends deleteSelected and hides the bar.
        click(bar, R.id.ivGroupState);
        assertEquals(GROUP_ART, ((GradientDrawable) groupState.getDrawable()).getColor().getDefaultColor());
        click(bar, R.id.ivGroupState);
        assertEquals(UNGROUP_ART, ((GradientDrawable) groupState.getDrawable()).getColor().getDefaultColor());

        click(bar, R.id.ivGroupState);
        assertFalse(bar.isGroup());
        click(bar, R.id.ivMore);
        BaseToolbarPopup more = latestPopup();
        assertEquals("Group", ((TextView) more.getContentView().findViewById(R.id.tvGroup)).getText().toString());
        click(more, R.id.tvDelete);

        assertEquals(Arrays.asList("unGroup", "group", "unGroup", "deleteSelected"), engine().getRequests());
        assertFalse(bar.isShowing());
    }

    @Test
    public void noteMenuBarSendsBoldItalicAlignAndColourToTheEngine() {
        ZmAnnoCloudView cloudView = openWhiteboard();
        engine().selectObject(AnnoUIControllerMgr.OBJ_NOTE, NoteMenuBar.COLOR_GREEN, new Rect(100, 300, 200, 400));
        idle();
        NoteMenuBar bar = (NoteMenuBar) cloudView.getMenuBar();

        click(bar, R.id.ivBold);
        click(bar, R.id.ivItalic);
        click(bar, R.id.ivAlign);
        ((ViewGroup) latestPopup().getContentView().findViewById(R.id.content)).getChildAt(2).performClick();

        assertTrue(bar.getContentView().findViewById(R.id.ivBold).isSelected());
        click(bar, R.id.ivColor);
        ViewGroup grid = (latestPopup()).getContentView().findViewById(R.id.content);
        // With the note green, grid child 3 is marked selected; child 0 sets the note background
        // to blue.
        assertTrue(grid.getChildAt(3).isSelected());
        grid.getChildAt(0).performClick();
        assertEquals(Integer.valueOf(1), engine().getSetting("noteBold"));
        assertEquals(Integer.valueOf(1), engine().getSetting("noteItalic"));
        assertEquals(Integer.valueOf(2), engine().getSetting("noteTextAlign"));
        assertEquals(Integer.valueOf(NoteMenuBar.COLOR_BLUE), engine().getSetting("noteBgColor"));
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        idle();
        // Dialogs are looked up with their class name as the tag, after idling so that pending
        // fragment transactions have been committed.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return type.cast(f);
    }

    @Test
    public void failedOpeningShowsTheErrorCodeAndRetryOpensAgain() {
        openWhiteboard();
        docMgr.reportDocStatus("doc1", CloudDocumentController.DOC_STATUS_OPEN_FAILED, 105);

        AlertDialog dialog = (AlertDialog) fragment(ZmOpenWhiteboardFailDialog.class).getDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("105"));
        // For a document opened as another user's share the positive button is hidden and only the
        // neutral retry is offered; the next test, for my own share, uses both.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        assertEquals(Arrays.asList("open  0 false"), docMgr.getRequests());
    }

    @Test
    public void failedShareOfMyOwnRetriesTheShareAndOffersCancel() {
        docMgr.showDocument("doc1", true);
        idle();
        docMgr.reportDocStatus("doc1", CloudDocumentController.DOC_STATUS_SHARE_FAILED, 3);

        AlertDialog dialog = (AlertDialog) fragment(ZmOpenWhiteboardFailDialog.class).getDialog();
        // Neutral retries the share and records one share request; positive then clears the
        // cancel-share flag set in freshMeeting and sends no further request.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Arrays.asList("share doc1 0 false"), docMgr.getRequests());
        assertFalse(CloudDocumentController.isCancelShareState());
    }

    @Test
    public void retryWithCloudDocumentsUnavailableShowsTheErrorDialogInstead() {
        openWhiteboard();
        docMgr.reportDocStatus("doc1", CloudDocumentController.DOC_STATUS_REOPEN_FAILED, 1);
        // Cloud documents become unavailable after the failure but before the retry, so the retry
        // sends no request and a separate error dialog opens on top of the fail dialog.
        docMgr.setCloudDocAvailable(false);

        AlertDialog dialog = (AlertDialog) fragment(ZmOpenWhiteboardFailDialog.class).getDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        assertTrue(docMgr.getRequests().isEmpty());
        Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(error != dialog);
    }

    @Test
    public void refusedOpeningShowsTheBanDialogOnceAndStoppingClosesIt() {
        openWhiteboard();
        docMgr.reportDocStatus("doc1", CloudDocumentController.DOC_STATUS_OPEN_BANNED, 0);
        // The same ban status is reported twice to check that only one ban dialog is added.
        docMgr.reportDocStatus("doc1", CloudDocumentController.DOC_STATUS_OPEN_BANNED, 0);

        ZmOpenWhiteboardBanDialog ban = fragment(ZmOpenWhiteboardBanDialog.class);
        assertEquals("Unable to open whiteboard", shadowOf((AlertDialog) ban.getDialog()).getTitle().toString());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ZmOpenWhiteboardBanDialog).count());

        docMgr.stopDocument();

        // Stopping the document removes the ban dialog; fragment() idles first, so the removal has
        // been committed before the lookup.
        assertNull(fragment(ZmOpenWhiteboardBanDialog.class));
    }
}
