/*
 * Drives the conference activity's share flows end to end under Robolectric and checks the result
 * on the default conference instance: the kind and content it keeps, the sharer's id and the
 * dialog messages the activity shows. Each test enters a meeting of myself and Ann with nobody
 * sharing, opens a choice through the share control's action sheet, and answers the picker it
 * starts with a result. Pending main-looper work is run after each step, and work done off the
 * main thread is awaited by polling. Dialogs are found by the fragment tag of their class name.
 */
package com.belrozo.videobox.conference.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.actionsheet.ShareActionSheet;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.dialog.ConfSideDialogs;
import com.belrozo.videobox.conference.ui.dialog.ShareUrlDialog;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ShareViewModel;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.util.ConfIpcHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

import us.zoom.videomeetings.R;

/**
 * Sharing from the conference screen: the share control opens the share choices, each choice's
 * picker hands its content to the engine; the loading dialog, failures, the grab-share dialog, an
 * outside limit and stopping my screen share.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfShareUIProxyTest {
    @Rule public final Screens screens = new Screens();
    /**
     * Myself's node id; the asserts compare the sharer's id to it once my share starts.
     */
    private static final long MY_ID = 16778240L;
    /**
     * Item positions in the share action sheet, in the order it lists them, passed to clickOnItem.
     */
    private static final int SCREEN = 0, IMAGE = 1, FILE = 2, URL = 3, BOOKMARK = 4;
    private IConfInst confInst;
    private ZmFoldableConfActivity activity;

    @Before
    public void inMeeting() {
        // The same default instance the activity and ShareManager read, so state set here is what
        // the UI sees.
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        confInst.addUser(new CmmUser(MY_ID, "Me"), true);
        confInst.addUser(new CmmUser(2L, "Ann"), false);
        confInst.setShareUser(0);
        // startMyShare(null, null) resets the kept kind and content, which the null checks in the
        // tests read; it also makes myself the sharer, so the sharer is cleared again on the next
        // line.
        confInst.startMyShare(null, null);
        confInst.setShareUser(0);
        confInst.setInSilentMode(false);
        confInst.getConfStatus().setViewOnlyMeeting(false);
        confInst.getShareObj().setShareDisabledByExternalLimit(false);
        confInst.getConfContext().setDirectShareClient(false);
        // Overlays are allowed by default so screen shares start at once; one test turns this off
        // to reach the settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
        // Marks the meeting connected and notifies only the listeners present now, so it runs
        // after the activity is set up.
        confInst.setSessionReady();
        idle();
    }

    /** The next test's meeting has no share. */
    @After
    public void noShare() {
        screens.close();
        confInst.setShareUser(0);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including the results the conference instance
        // posts there later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the share control and picks the choice; the picker it starts, if any. */
    private Intent choose(int choice) {
        activity.findViewById(R.id.btnShare).performClick();
        idle();
        // The sheet the tap opened; clicking an item runs that choice and may start a picker for a
        // result.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ShareActionSheet.class.getName());
        shadowOf((AlertDialog) sheet.getDialog()).clickOnItem(choice);
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Null when the choice started no activity for a result, as when it opens a dialog
        // instead.
        return picker == null ? null : picker.intent;
    }

    private void pick(Intent picker, int result, Intent data) {
        shadowOf(activity).receiveResult(picker, result, data);
        idle();
    }

    private String messageOf(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null while no dialog with that tag is shown, which lets callers poll until one appears.
        if (dialog == null || dialog.getDialog() == null) {
            return null;
        }
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void waitForShare() throws InterruptedException {
        // Polls up to 300 times at 10 ms, about 3 seconds, for loading done off the main thread;
        // it returns without failing, leaving the assertion that follows to fail.
        for (int i = 0; i < 300 && confInst.getMySharedKind() == null; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static Uri file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes are enough: the tests check how a file is shared, not what it holds.
            out.write(new byte[]{1, 2, 3});
        }
        return Uri.fromFile(file);
    }

    /** The screen capture consent, as the system would answer it. */
    private Intent consentToCapture() {
        Intent capture = ((MediaProjectionManager) activity.getSystemService("media_projection")).createScreenCaptureIntent();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Registers an activity for the capture consent intent so the package manager resolves it
        // and the screen choice can start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(capture, info);
        return choose(SCREEN);
    }

    @Test
    public void theShareControlOffersTheChoicesAndAPickedPdfIsShared() throws Exception {
        Intent picker = choose(FILE);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Uri pdf = file("slides.pdf");
        pick(picker, Activity.RESULT_OK, new Intent().setData(pdf));
        waitForShare();
        assertEquals("pdf", confInst.getMySharedKind());
        // A PDF is kept by its file path, while an image (below) is kept by its full URI.
        assertEquals(pdf.getPath(), confInst.getMySharedContent());
        assertEquals(MY_ID, confInst.getShareUserId());
    }

    @Test
    public void aFileHandedOverByTheMainAppIsShared() throws Exception {
        // The handed-over file is read from storage, so the permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri pdf = file("handed.pdf");
        ConfIpcHelper.getInstance().sendShareFileEvent(pdf, false);
        idle();
        // The main app's ask-share-file event with result 0 is what starts sharing the handed
        // file.
        confInst.firePTAppEvent(ShareViewModel.PT_EVENT_ASK_SHARE_FILE, 0);
        waitForShare();
        assertEquals("pdf", confInst.getMySharedKind());
        assertEquals(pdf.getPath(), confInst.getMySharedContent());
    }

    @Test
    public void aPickedImageIsShared() throws Exception {
        Intent picker = choose(IMAGE);
        Uri png = file("photo.png");
        pick(picker, Activity.RESULT_OK, new Intent().setData(png));
        waitForShare();
        assertEquals("image", confInst.getMySharedKind());
        assertEquals(png.toString(), confInst.getMySharedContent());
    }

    @Test
    public void cancellingTheLoadingDialogSharesNothing() throws Exception {
        PausedExecutorService loader = new PausedExecutorService();
        // The paused executor holds the file loading until runAll, so the loading dialog stays up
        // long enough to be cancelled.
        ShadowPausedAsyncTask.overrideExecutor(loader);
        Intent picker = choose(FILE);
        pick(picker, Activity.RESULT_OK, new Intent().setData(file("slides.pdf")));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.cancel();
        idle();
        // The loading finishes only after the cancel, and must still share nothing.
        loader.runAll();
        idle();
        assertFalse(loading.isShowing());
        assertNull(confInst.getMySharedKind());
    }

    @Test
    public void aCancelledPickerThatFailedToSignInSaysSo() {
        Intent picker = choose(FILE);
        // A cancelled result that carries the "failed_promt" extra, even empty, is answered with
        // the sign-in failure message.
        pick(picker, Activity.RESULT_CANCELED, new Intent().putExtra("failed_promt", ""));
        assertEquals(activity.getString(R.string.zm_alert_auth_token_failed_msg), messageOf(SimpleMessageDialog.class.getName()));
    }

    @Test
    public void anUnsupportedFileIsNotShared() throws Exception {
        Intent picker = choose(FILE);
        pick(picker, Activity.RESULT_OK, new Intent().setData(file("notes.txt")));
        // The format check runs with the loading, off the main thread, so the message dialog is
        // polled for.
        for (int i = 0; i < 300 && messageOf(SimpleMessageDialog.class.getName()) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(activity.getString(R.string.zm_alert_unsupported_format), messageOf(SimpleMessageDialog.class.getName()));
        assertNull(confInst.getMySharedKind());
    }

    @Test
    public void aBlankBookmarkIsRefusedAndAGoodOneShared() {
        Intent picker = choose(BOOKMARK);
        // A bookmark of only spaces counts as blank and is refused with the invalid-URL message.
        pick(picker, Activity.RESULT_OK, new Intent().putExtra("bookmark_url", "  "));
        assertEquals(activity.getString(R.string.zm_alert_invlid_url), messageOf(SimpleMessageDialog.class.getName()));
        assertNull(confInst.getMySharedKind());

        pick(choose(BOOKMARK), Activity.RESULT_OK, new Intent().putExtra("bookmark_url", "https://example.org"));
        // A bookmark is shared within pick's idle, so no polling is needed here.
        assertEquals("bookmark", confInst.getMySharedKind());
    }

    @Test
    public void whileAnotherUserSharesMyPageWaitsForTheUsersWord() {
        // Ann becomes the sharer, so my share must first ask to take it over.
        confInst.setShareUser(2L);
        idle();
        choose(URL);
        AlertDialog urlDialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareUrlDialog.class.getName())).getDialog();
        EditText url = (EditText) shadowOf(urlDialog).getView();
        // Only the input class bits are compared, so flags such as URI or no-suggestions do not
        // matter.
        assertEquals(InputType.TYPE_CLASS_TEXT, url.getInputType() & InputType.TYPE_MASK_CLASS);
        url.setText("https://example.org");
        urlDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.zm_msg_grab_share, "Ann"), messageOf(ConfSideDialogs.class.getName()));
        // Until the user confirms, Ann stays the sharer.
        assertEquals(2L, confInst.getShareUserId());

        DialogFragment grab = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ConfSideDialogs.class.getName());
        ((AlertDialog) grab.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the grab-share dialog shares my page and makes myself the sharer.
        assertEquals("url", confInst.getMySharedKind());
        assertEquals(MY_ID, confInst.getShareUserId());
    }

    @Test
    public void theCapturedScreenIsSharedOnceOverlaysAreAllowedAndTheControlStopsIt() {
        // Without overlay permission the consent result is kept and the overlay settings screen
        // opens in its place.
        ShadowSettings.setCanDrawOverlays(false);
        pick(consentToCapture(), Activity.RESULT_OK, new Intent("capture"));
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertNull(confInst.getMySharedKind());

        // The settings screen returns no data: the kept capture intent is shared.
        ShadowSettings.setCanDrawOverlays(true);
        pick(settings, Activity.RESULT_CANCELED, null);
        assertEquals("screen", confInst.getMySharedKind());
        // The shared content is the capture intent's URI form, matching what
        // ShareManager.startShareScreen passes from the consent intent.
        assertEquals(new Intent("capture").toUri(0), confInst.getMySharedContent());

        activity.findViewById(R.id.btnShare).performClick();
        idle();
        assertEquals(0L, confInst.getShareUserId());
        assertEquals(activity.getString(R.string.zm_btn_share), ((TextView) activity.findViewById(R.id.btnShare)).getText().toString());
    }

    @Test
    public void aCustomScreenChoiceSharesTheCustomScreenAndTheControlStopsIt() {
        Intent capture = ((MediaProjectionManager) activity.getSystemService("media_projection")).createScreenCaptureIntent();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(capture, new ResolveInfo());
        // Setting this live data to the custom-screen option starts the capture consent directly,
        // without the action sheet.
        ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter()
                .getShareLiveData(ZmShareLiveDataType.PRESENTER_SELECT_SHARE_CONFIRM).setValue(ShareOptionType.SHARE_CUSTOM_SCREEN);
        idle();
        pick(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent("capture"));
        // The custom-screen choice keeps "custom screen" as the kind, and the control then offers
        // to stop the share.
        assertEquals("custom screen", confInst.getMySharedKind());
        assertEquals(activity.getString(R.string.zm_btn_stop_share), ((TextView) activity.findViewById(R.id.btnShare)).getText().toString());
    }

    @Test
    public void aScreenShareThatCannotStartTellsTheUser() {
        // A view-only meeting makes the screen share fail to start.
        confInst.getConfStatus().setViewOnlyMeeting(true);
        pick(consentToCapture(), Activity.RESULT_OK, new Intent("capture"));
        assertEquals(activity.getString(R.string.zm_alert_start_share_fail), messageOf(SimpleMessageDialog.class.getName()));
        assertNull(confInst.getMySharedKind());
    }

    @Test
    public void anOutsideLimitStopsMyScreenShareAndItsDialogGoesWhenLifted() {
        pick(consentToCapture(), Activity.RESULT_OK, new Intent("capture"));
        assertEquals("screen", confInst.getMySharedKind());
        confInst.getShareObj().setShareDisabledByExternalLimit(true);
        // The limit flag is set first and the status command fired with result 1, which stops my
        // share and shows the limit dialog.
        confInst.fireConfStatusCommand(218, 1);
        idle();
        assertEquals(0L, confInst.getShareUserId());
        assertEquals(activity.getString(R.string.zm_msg_share_external_limit), messageOf(ConfSideDialogs.class.getName()));

        confInst.getShareObj().setShareDisabledByExternalLimit(false);
        // Clearing the flag and firing the same command with result 0 removes the dialog fragment.
        confInst.fireConfStatusCommand(218, 0);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ConfSideDialogs.class.getName()));
    }
}
