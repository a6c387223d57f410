package com.belrozo.videobox.conference.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.dialog.ConfSideDialogs;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.view.bookmark.BookmarkPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

import us.zoom.proguard.ShareByPathInfo;
import us.zoom.videomeetings.R;

/**
 * The share proxy on the conference screen: share choices, pickers, screen capture, failures, the
 * grab-share dialog and stopping my share.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfShareUIProxyTest {
    private static final long MY_ID = 16778240L;
    private IConfInst confInst;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        confInst.addUser(new CmmUser(MY_ID, "Me"), true);
        confInst.addUser(new CmmUser(2L, "Ann"), false);
        confInst.setShareUser(0);
        confInst.startMyShare(null, null);
        confInst.setShareUser(0);
        confInst.setInSilentMode(false);
        confInst.getConfStatus().setViewOnlyMeeting(false);
        confInst.getShareObj().setShareDisabledByExternalLimit(false);
        confInst.getConfContext().setDirectShareClient(false);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static ZmFoldableConfActivity launch() {
        return Robolectric.buildActivity(ZmFoldableConfActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void post(ZmFoldableConfActivity activity, ZmShareLiveDataType type, Object value) {
        ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter().getShareLiveData(type).setValue(value);
        idle();
    }

    private static String messageOf(ZmFoldableConfActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null || dialog.getDialog() == null) {
            return null;
        }
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void waitForShare() throws InterruptedException {
        for (int i = 0; i < 500 && confInst.getMySharedKind() == null; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static File pdf() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slides.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void aDocumentPickedFromTheShareChoicesIsShared() throws Exception {
        ZmFoldableConfActivity activity = launch();
        post(activity, ZmShareLiveDataType.PRESENTER_SELECT_SHARE_CONFIRM, ShareOptionType.SHARE_NATIVE_FILE);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        File file = pdf();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitForShare();
        assertEquals("pdf", confInst.getMySharedKind());
        assertEquals(file.getAbsolutePath(), confInst.getMySharedContent());
        assertEquals(MY_ID, confInst.getShareUserId());
    }

    @Test
    public void theCapturedScreenIsSharedOnceOverlaysAreAllowed() {
        ShadowSettings.setCanDrawOverlays(false);
        ZmFoldableConfActivity activity = launch();
        post(activity, ZmShareLiveDataType.PRESENTER_START_SHARE_SCREEN, new Intent("capture"));
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertNull(confInst.getMySharedKind());

        // The settings screen returns no data: the kept capture intent is shared.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("screen", confInst.getMySharedKind());
        assertEquals(new Intent("capture").toUri(0), confInst.getMySharedContent());
    }

    @Test
    public void aShareThatCannotStartTellsTheUser() {
        confInst.getConfStatus().setViewOnlyMeeting(true);
        ZmFoldableConfActivity activity = launch();
        post(activity, ZmShareLiveDataType.PRESENTER_START_SHARE_SCREEN, new Intent("capture"));
        assertEquals(activity.getString(R.string.zm_alert_start_share_fail),
                messageOf(activity, SimpleMessageDialog.class.getName()));
        assertNull(confInst.getMySharedKind());
    }

    @Test
    public void anUnsupportedFileIsNotShared() {
        ZmFoldableConfActivity activity = launch();
        post(activity, ZmShareLiveDataType.SHARE_BYPATHEXTENSION, new ShareByPathInfo("/data/notes.txt", false));
        assertEquals(activity.getString(R.string.zm_alert_unsupported_format),
                messageOf(activity, SimpleMessageDialog.class.getName()));
        assertNull(confInst.getMySharedKind());
    }

    @Test
    public void whileAnotherUserSharesMyFileWaitsForTheUsersWord() throws Exception {
        ZmFoldableConfActivity activity = launch();
        confInst.setShareUser(2L);
        idle();
        File file = pdf();
        post(activity, ZmShareLiveDataType.SHARE_BYPATHEXTENSION, new ShareByPathInfo(file.getAbsolutePath(), true));
        assertEquals(activity.getString(R.string.zm_msg_grab_share, "Ann"),
                messageOf(activity, ConfSideDialogs.class.getName()));
        assertEquals(2L, confInst.getShareUserId());

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ConfSideDialogs.class.getName());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("pdf", confInst.getMySharedKind());
        assertEquals(MY_ID, confInst.getShareUserId());
    }

    @Test
    public void stoppingTheScreenShareEndsMyShare() {
        ZmFoldableConfActivity activity = launch();
        post(activity, ZmShareLiveDataType.PRESENTER_START_SHARE_SCREEN, new Intent("capture"));
        assertEquals(MY_ID, confInst.getShareUserId());
        post(activity, ZmShareLiveDataType.SHARE_CLICK_STOP_SCREEN_SHARE, Boolean.TRUE);
        assertEquals(0L, confInst.getShareUserId());
    }

    @Test
    public void anOutsideLimitStopsMyScreenShareAndItsDialogGoesWhenLifted() {
        ZmFoldableConfActivity activity = launch();
        post(activity, ZmShareLiveDataType.PRESENTER_START_SHARE_SCREEN, new Intent("capture"));
        confInst.getShareObj().setShareDisabledByExternalLimit(true);
        ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter().getConfCmdLiveData(218).setValue(Boolean.TRUE);
        idle();
        assertEquals(0L, confInst.getShareUserId());
        assertEquals(activity.getString(R.string.zm_msg_share_external_limit),
                messageOf(activity, ConfSideDialogs.class.getName()));

        confInst.getShareObj().setShareDisabledByExternalLimit(false);
        ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter().getConfCmdLiveData(218).setValue(Boolean.FALSE);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ConfSideDialogs.class.getName()));
    }

    @Test
    public void aBlankBookmarkIsRefused() {
        ZmFoldableConfActivity activity = launch();
        post(activity, ZmShareLiveDataType.PRESENTER_SELECT_SHARE_CONFIRM, ShareOptionType.SHARE_BOOKMARK);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BookmarkPicker.class.getName(), picker.getComponent().getClassName());

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bookmark_url", "  "));
        idle();
        assertEquals(activity.getString(R.string.zm_alert_invlid_url), messageOf(activity, SimpleMessageDialog.class.getName()));
        assertNull(confInst.getMySharedKind());
        assertNotNull(picker.getExtras());
    }
}
