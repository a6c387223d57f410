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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.AppIconModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.ZMBaseBottomSheetDialog;
import us.zoom.proguard.AppIconItem;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class InMeetingDialogsTest {
    private static final long MY_ID = 16778240L;
    private IConfInst confInst;
    private CmmUser me;
    private ZmFoldableConfActivity activity;

    @Before
    public void inMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        me = new CmmUser(MY_ID, "Me");
        confInst.addUser(me, true);
        MeetingController controller = ConfInstManager.getInstance().getMeetingController();
        controller.setViewOnlyMeeting(false);
        controller.setViewOnlyTelephonyUserCount(0);
        IDefaultConfContext context = confInst.getConfContext();
        context.setNotSupportVoIP(false);
        context.setNotSupportTelephony(false);
        context.setNeedPromptBrandingPreview(false);
        context.setNeedPromptOnZoomSummitPreview(false);
        VideoSessionMgr videoObj = confInst.getVideoObj();
        videoObj.setNeverConfirmVideoPrivacyWhenJoinMeeting(false);
        videoObj.setVideoStarted(false);
        videoObj.setDefaultCameraToUse("1");
        ZmVirtualBackgroundMgr.getInstance().getVBImageMgr().clear();
        ZmVirtualBackgroundMgr.getInstance().interceptVB(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(ZmFoldableConfActivity.class).setup().get();
        confInst.setSessionReady();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void post(ZmConfDialogLiveDataType type, Object value) {
        ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter().getDialogLiveData(type).setValue(value);
        idle();
    }

    private VideoPreviewDialog previewDialog() {
        return (VideoPreviewDialog) activity.getSupportFragmentManager().findFragmentByTag(VideoPreviewDialog.TAG);
    }

    private AlertDialog askToSpeak() {
        post(ZmConfDialogLiveDataType.SHOW_ASK_TO_SPEAK_DIALOG, true);
        ConfAskToSpeakDialog fragment = (ConfAskToSpeakDialog) activity.getSupportFragmentManager().findFragmentByTag(ConfAskToSpeakDialog.TAG);
        return (AlertDialog) fragment.requireDialog();
    }

    private long[] lastUserCmd() {
        List<long[]> cmds = confInst.getHandledUserCmds();
        return cmds.isEmpty() ? null : cmds.get(cmds.size() - 1);
    }

    @Test
    public void previewRunsMyCameraAndJoiningWithVideoStartsMyVideo() {
        post(ZmConfDialogLiveDataType.SHOW_VIDEO_PREVIEW_DIALOG, true);
        VideoPreviewDialog dialog = previewDialog();
        assertNotNull(dialog);
        idle();
        long renderInfo = dialog.previewView.getRenderInfo();
        assertTrue(renderInfo != 0);
        assertTrue(dialog.previewView.getRenderingUnit().isRunning());
        assertEquals("1", confInst.getVideoObj().getRenderer(renderInfo).cameraId);
        // Checked means "keep confirming": unchecking stores "never confirm".
        dialog.requireView().findViewById(R.id.optionTurnOnVideoWithoutPreview).performClick();
        dialog.requireView().findViewById(R.id.btnJoinWithVideo).performClick();
        idle();
        assertTrue(confInst.isMyVideoStarted());
        assertTrue(confInst.getVideoObj().neverConfirmVideoPrivacyWhenJoinMeeting());
        assertNull(previewDialog());
        assertNull(dialog.previewView.getRenderingUnit());
    }

    @Test
    public void joiningWithoutVideoStopsThePreviewAndLeavesVideoOff() {
        confInst.getVideoObj().setNeverConfirmVideoPrivacyWhenJoinMeeting(true);
        post(ZmConfDialogLiveDataType.SHOW_VIDEO_PREVIEW_DIALOG, true);
        VideoPreviewDialog dialog = previewDialog();
        idle();
        assertFalse(((android.widget.Checkable) dialog.requireView().findViewById(R.id.chkTurnOnVideoWithoutPreview)).isChecked());
        dialog.requireView().findViewById(R.id.btnJoinWithoutVideo).performClick();
        idle();
        assertFalse(confInst.getVideoObj().isVideoStarted());
        assertNull(previewDialog());
    }

    @Test
    public void hostPickedBackgroundDownloadShowsItsStatusAndHoldsBackgroundChanges() {
        confInst.getConfContext().setNeedPromptBrandingPreview(true);
        ZmVirtualBackgroundMgr.getInstance().getVBImageMgr().addNeedDownloadVBItem(1);
        post(ZmConfDialogLiveDataType.SHOW_VIDEO_PREVIEW_DIALOG, true);
        View view = previewDialog().requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.hostSelectVBDownloadPanel).getVisibility());
        assertEquals("Downloading the branded background…",
                ((TextView) view.findViewById(R.id.txtDownloadStatus)).getText().toString());
        assertTrue(ZmVirtualBackgroundMgr.getInstance().isVBIntercepted());
        previewDialog().onDownloadTempVBStatus(2);
        assertEquals("Branded background download failed",
                ((TextView) view.findViewById(R.id.txtDownloadStatus)).getText().toString());
        assertFalse(ZmVirtualBackgroundMgr.getInstance().isVBIntercepted());
    }

    @Test
    public void unmutingAsksTheEngineToUnmuteMeAndStayingMutedDoesNot() {
        int before = confInst.getHandledUserCmds().size();
        askToSpeak().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(before, confInst.getHandledUserCmds().size());
        askToSpeak().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new long[]{10, MY_ID}, lastUserCmd());
    }

    @Test
    public void viewOnlyAttendeeWithoutComputerAudioIsToldToDialInWithAttendeeId() {
        ConfInstManager.getInstance().getMeetingController().setViewOnlyMeeting(true);
        ConfInstManager.getInstance().getMeetingController().setViewOnlyTelephonyUserCount(1);
        confInst.getConfContext().setNotSupportVoIP(true);
        me.setAttendeeID(4321L);
        me.setAudioStatusObj(new ConfAppProtos.CmmAudioStatus(2));
        TextView message = askToSpeak().findViewById(android.R.id.message);
        assertEquals("To speak by phone, dial in and enter your attendee ID 4321.", message.getText().toString());
    }

    @Test
    public void newAppUsersSheetShowsUpdatesOnceAndCloses() {
        AppIconModel model = (AppIconModel) ConfViewModelProvider.getInstance().getViewModel(activity, AppIconModel.class.getName());
        model.sinkConfAppIconUpdated(new AppIconItem(MY_ID, "Me", "Whiteboard"));
        post(ZmConfDialogLiveDataType.SHOW_NEW_APP_USERS_SHEET, 0);
        NewAppUsersBottomSheet sheet = (NewAppUsersBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("ZmNewAppUsersBottomSheet");
        assertNotNull(sheet);
        // It opens expanded, up to its max height: the display's height less a tenth of its shorter side.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, ((ZMBaseBottomSheetDialog) sheet.getDialog()).getBehavior().getState());
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        assertEquals(display.heightPixels - Math.min(display.heightPixels, display.widthPixels) / 10,
                sheet.getDialog().getWindow().getAttributes().height);
        assertEquals(List.of("Me (Whiteboard)"), rows(sheet));
        model.sinkConfAppIconUpdated(new AppIconItem(MY_ID, "Me", "Polls"));
        idle();
        assertEquals(List.of("Me (Polls)"), rows(sheet));
        assertTrue(model.getUpdatedAppIcons().isEmpty());
        sheet.requireView().findViewById(R.id.btnClose).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ZmNewAppUsersBottomSheet"));
    }

    private static List<String> rows(NewAppUsersBottomSheet sheet) {
        RecyclerView recyclerView = sheet.requireView().findViewById(R.id.recyclerView);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            labels.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.txtLabel)).getText().toString());
        }
        return labels;
    }
}
