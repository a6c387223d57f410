/*
 * Robolectric tests of the dialogs the conference activity opens from engine events. Before each
 * test, setup adds me and a host to the shared conference instance and clears the view-only, VoIP,
 * telephony, branding and video-privacy flags. It also empties the virtual background download
 * list, grants the camera permission, and only then launches the activity. The preview tests go
 * through joinWithCamera, which picks camera "1" and marks the session ready, and then find the
 * dialog by its tag. The ask-to-speak tests raise their dialog through a user status event from
 * the host, then compare the user commands the instance recorded.
 */
package com.belrozo.videobox.conference.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.MeetingController;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.model.AppIconModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.ZMBaseBottomSheetDialog;
import us.zoom.proguard.AppIconItem;
import us.zoom.proguard.ConfUICommand;
import us.zoom.videomeetings.R;

/**
 * The in-meeting dialogs as the engine raises them: the preview of my video when I join, with the
 * settings, rotation and background download reaching it; the host asking me to speak; the sheet
 * of users' apps.
 */
@RunWith(RobolectricTestRunner.class)
public class InMeetingDialogsTest {
    @Rule public final Screens screens = new Screens();
    private static final long MY_ID = 16778240L, HOST_ID = 2L;
    private IConfInst confInst;
    private CmmUser me;
    private ZmFoldableConfActivity activity;

    /**
     * Each flag that any test here changes is set back here, because the conference instance and
     * the virtual background manager are shared across tests.
     */
    @Before
    public void inMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        me = new CmmUser(MY_ID, "Me");
        confInst.addUser(me, true);
        confInst.addUser(new CmmUser(HOST_ID, "Host"), false);
        MeetingController meetingController = ConfInstManager.getInstance().getMeetingController();
        meetingController.setViewOnlyMeeting(false);
        meetingController.setViewOnlyTelephonyUserCount(0);
        IDefaultConfContext context = confInst.getConfContext();
        context.setNotSupportVoIP(false);
        context.setNotSupportTelephony(false);
        context.setNeedPromptBrandingPreview(false);
        context.setNeedPromptOnZoomSummitPreview(false);
        VideoSessionMgr videoObj = confInst.getVideoObj();
        videoObj.setNeverConfirmVideoPrivacyWhenJoinMeeting(false);
        videoObj.setVideoStarted(false);
        videoObj.setDefaultCameraToUse(null);
        // The download list is cleared and interception turned off, so only the branding test
        // queues a background and sees the preview intercept it.
        ZmVirtualBackgroundMgr.getInstance().getVBImageMgr().clear();
        ZmVirtualBackgroundMgr.getInstance().interceptVB(false);
        // The camera permission is granted before the activity is built, so the join preview has
        // camera access from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The activity is built last, so it starts from the state set above.
        activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
    }

    @After
    public void noDefaultCamera() {
        // Only the default camera is cleared after a test, because the next test's setup resets
        // the other flags.
        confInst.getVideoObj().setDefaultCameraToUse(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** I join with my camera "1", my video privacy still to be confirmed. */
    private VideoPreviewDialog joinWithCamera() {
        confInst.getVideoObj().setDefaultCameraToUse("1");
        // The camera is chosen before the session becomes ready, so the preview that readiness
        // opens finds camera "1".
        confInst.setSessionReady();
        idle();
        return previewDialog();
    }

    private VideoPreviewDialog previewDialog() {
        // This returns null both when the dialog never opened and once it is dismissed, and the
        // tests use that to check both cases.
        return (VideoPreviewDialog) activity.getSupportFragmentManager().findFragmentByTag(VideoPreviewDialog.TAG);
    }

    private AlertDialog askToSpeak() {
        // The user status event is fired from the host with 57. A fresh dialog fragment is then
        // found by tag, so the test below can call this twice.
        confInst.fireUserStatusChanged(57, HOST_ID, 0);
        idle();
        ConfAskToSpeakDialog fragment = (ConfAskToSpeakDialog) activity.getSupportFragmentManager().findFragmentByTag(ConfAskToSpeakDialog.TAG);
        // If no fragment is found this throws a NullPointerException, and requireDialog throws if
        // the fragment holds no dialog.
        return (AlertDialog) fragment.requireDialog();
    }

    private long[] lastUserCmd() {
        // This returns null when nothing has been handled. Otherwise it returns the latest
        // recorded pair, such as {10, MY_ID} after unmuting.
        List<long[]> cmds = confInst.getHandledUserCmds();
        return cmds.isEmpty() ? null : cmds.get(cmds.size() - 1);
    }

    @Test
    public void joiningPreviewsMyCameraAndJoiningWithVideoStartsMyVideo() {
        VideoPreviewDialog dialog = joinWithCamera();
        assertNotNull(dialog);
        // A nonzero render info means the preview got a renderer, and that renderer's camera must
        // be the "1" chosen in joinWithCamera.
        long renderInfo = dialog.previewView.getRenderInfo();
        assertTrue(renderInfo != 0);
        assertTrue(dialog.previewView.getRenderingUnit().isRunning());
        assertEquals("1", confInst.getVideoObj().getRenderer(renderInfo).cameraId);
        // Ticking "turn on my video without preview" stores "never confirm".
        dialog.requireView().findViewById(R.id.optionTurnOnVideoWithoutPreview).performClick();
        // Joining with video starts my video, keeps the never-confirm choice, dismisses the dialog
        // and leaves the preview view without a rendering unit.
        dialog.requireView().findViewById(R.id.btnJoinWithVideo).performClick();
        idle();
        assertTrue(confInst.isMyVideoStarted());
        assertTrue(confInst.getVideoObj().neverConfirmVideoPrivacyWhenJoinMeeting());
        assertNull(previewDialog());
        assertNull(dialog.previewView.getRenderingUnit());
    }

    @Test
    public void joiningWithoutVideoStopsThePreviewAndLeavesVideoOff() {
        VideoPreviewDialog dialog = joinWithCamera();
        // The checkbox starts unchecked, so nothing is stored unless the user ticks the option.
        assertFalse(((android.widget.Checkable) dialog.requireView().findViewById(R.id.chkTurnOnVideoWithoutPreview)).isChecked());
        dialog.requireView().findViewById(R.id.btnJoinWithoutVideo).performClick();
        idle();
        assertFalse(confInst.getVideoObj().isVideoStarted());
        assertNull(previewDialog());
    }

    @Test
    public void noPreviewWithoutACameraOrOnceTheVideoPrivacyIsConfirmed() {
        // No camera was chosen, so session ready opens no preview. In the second case a camera is
        // chosen but never-confirm is already true, so again no preview opens.
        confInst.setSessionReady();
        idle();
        assertNull(previewDialog());
        confInst.getVideoObj().setNeverConfirmVideoPrivacyWhenJoinMeeting(true);
        joinWithCamera();
        assertNull(previewDialog());
    }

    @Test
    public void settingsRotationAndTheHostPickedBackgroundDownloadReachTheOpenPreview() {
        // With branding preview on and one background queued for download, the preview shows the
        // host-selected download panel and intercepts the virtual background.
        confInst.getConfContext().setNeedPromptBrandingPreview(true);
        ZmVirtualBackgroundMgr.getInstance().getVBImageMgr().addNeedDownloadVBItem(1);
        VideoPreviewDialog dialog = joinWithCamera();
        View view = dialog.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.hostSelectVBDownloadPanel).getVisibility());
        assertEquals("Downloading the branded background…",
                ((TextView) view.findViewById(R.id.txtDownloadStatus)).getText().toString());
        assertTrue(ZmVirtualBackgroundMgr.getInstance().isVBIntercepted());
        // With the download line, joining and leaving stay whole on the default screen.
        for (int id : new int[]{R.id.btnJoinWithVideo, R.id.btnJoinWithoutVideo, R.id.btnLeave}) {
            Button button = view.findViewById(id);
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            // Each button must keep at least its minimum height and fit on screen: its top
            // position plus its height must be at most heightPixels.
            assertTrue(button.getHeight() >= button.getMinHeight()
                    && at[1] + button.getHeight() <= activity.getResources().getDisplayMetrics().heightPixels);
        }
        // Download status 2 turns the status line into the failed message and ends the
        // interception.
        confInst.fireConfStatusCommand(AudioVideoViewModel.CMD_CONF_TEMP_VB_DOWNLOAD_STATUS, 2);
        // The render info is read before the rotation and settings events, so the asserts can show
        // that they act on the same renderer.
        long renderInfo = dialog.previewView.getRenderInfo();
        confInst.fireConfStatusCommand(AudioVideoViewModel.CMD_VIDEO_MY_ROTATION_CHANGED, 90);
        // The preview render info is zeroed here, so the final assert proves that the settings
        // change gave the dialog's render info back to the video object.
        confInst.getVideoObj().notifyPreviewRenderInfo(0);
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.SETTING_STATUS_CHANGED, Boolean.TRUE));
        idle();
        assertEquals("Branded background download failed",
                ((TextView) view.findViewById(R.id.txtDownloadStatus)).getText().toString());
        assertFalse(ZmVirtualBackgroundMgr.getInstance().isVBIntercepted());
        // A rotation of 90 reaches the renderer that the preview already held.
        assertEquals(90, confInst.getVideoObj().getRenderer(renderInfo).rotation);
        assertEquals(renderInfo, confInst.getVideoObj().getPreviewRenderInfo());
    }

    @Test
    public void theHostAskingMeToSpeakOffersUnmutingAndStayingMuted() {
        // The count is taken first, so staying muted can be shown to record nothing: the size is
        // the same after the click.
        int before = confInst.getHandledUserCmds().size();
        askToSpeak().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(before, confInst.getHandledUserCmds().size());
        askToSpeak().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Unmuting records {10, MY_ID}, the last handled pair.
        assertArrayEquals(new long[]{10, MY_ID}, lastUserCmd());
    }

    @Test
    public void viewOnlyAttendeeWithoutComputerAudioIsToldToDialInWithAttendeeId() {
        // This is a view-only meeting with one telephony user and no VoIP, and my audio status is
        // built with 2. The message then asks me to dial in with my attendee id, 4321.
        ConfInstManager.getInstance().getMeetingController().setViewOnlyMeeting(true);
        ConfInstManager.getInstance().getMeetingController().setViewOnlyTelephonyUserCount(1);
        confInst.getConfContext().setNotSupportVoIP(true);
        me.setAttendeeID(4321L);
        me.setAudioStatusObj(new ConfAppProtos.CmmAudioStatus(2));
        TextView message = askToSpeak().findViewById(android.R.id.message);
        assertEquals("To speak by phone, dial in and enter your attendee ID 4321.", message.getText().toString());
    }

    @Test
    public void aNewAppUserOpensTheSheetWhichShowsUpdatesOnceAndCloses() {
        // The model is fetched from the provider so the test can check, after the sheet shows the
        // updates, that its list of updated icons was emptied.
        AppIconModel model = (AppIconModel) ConfViewModelProvider.getInstance().getViewModel(activity, AppIconModel.class.getName());
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.ON_CONF_APP_ICON_UPDATED, new AppIconItem(MY_ID, "Me", "Whiteboard")));
        idle();
        NewAppUsersBottomSheet sheet = (NewAppUsersBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("ZmNewAppUsersBottomSheet");
        assertNotNull(sheet);
        // It opens expanded, up to its max height: the display's height less a tenth of its shorter side.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, ((ZMBaseBottomSheetDialog) sheet.getDialog()).getBehavior().getState());
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // For example, on a 1000 by 2000 pixel display the sheet height is 2000 - 100 = 1900.
        assertEquals(display.heightPixels - Math.min(display.heightPixels, display.widthPixels) / 10,
                sheet.getDialog().getWindow().getAttributes().height);
        assertEquals(List.of("Me (Whiteboard)"), rows(sheet));
        // A second update for the same user replaces the row instead of adding one, so the list
        // reads "Me (Polls)" alone.
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.ON_CONF_APP_ICON_UPDATED, new AppIconItem(MY_ID, "Me", "Polls")));
        idle();
        assertEquals(List.of("Me (Polls)"), rows(sheet));
        assertTrue(model.getUpdatedAppIcons().isEmpty());
        // Close detaches the sheet's fragment, so the tag no longer finds it.
        sheet.requireView().findViewById(R.id.btnClose).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ZmNewAppUsersBottomSheet"));
    }

    private static List<String> rows(NewAppUsersBottomSheet sheet) {
        RecyclerView recyclerView = sheet.requireView().findViewById(R.id.recyclerView);
        // A recycler view binds no child rows until it is measured and laid out, so this step is
        // needed before the rows can be read. The 1000 by 2000 bounds leave room for every row.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            labels.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.txtLabel)).getText().toString());
        }
        return labels;
    }
}
