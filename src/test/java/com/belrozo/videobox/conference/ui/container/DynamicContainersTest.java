package com.belrozo.videobox.conference.ui.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmConfLTTMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.CompanionModeManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataCenter;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.FeccControlRequest;
import com.belrozo.videobox.view.TipDialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import us.zoom.proguard.CaptionMessage;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.videomeetings.R;

/** The dynamic panels of the conference screen, shown and hidden by the conference events. */
@RunWith(RobolectricTestRunner.class)
public class DynamicContainersTest {
    private static final long MY_ID = 16778240L;
    private static final long BOB_ID = 16779264L;
    private IConfInst confInst;
    private IDefaultConfContext context;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        confInst.addUser(new CmmUser(MY_ID, "Me"), true);
        confInst.addUser(new CmmUser(BOB_ID, "Bob"), false);
        confInst.setConfConnected(false);
        confInst.setShareUser(0);
        confInst.setFeccState(false, false);
        confInst.getShareObj().setVisibleShareStatus(0);
        context = confInst.getConfContext();
        context.setClosedCaptionLegalNoticeAvailable(false);
        context.setIdpVerifyRequired(false);
        context.setDynamicPanelDisabled(false);
        context.setConfPanelDisabled(false);
        CmmConfLTTMgr ltt = context.getConfLTTMgr();
        ltt.setLiveTranscriptionOn(false);
        ltt.setTranslationEnabled(false);
        ltt.setShowOriginalAndTranslated(false);
        ltt.setMeetingTranslationLanguage(null);
        InterpretationMgr interpretation = context.getInterpretationObj();
        interpretation.setInterpretationEnabled(false);
        interpretation.setInterpretationStarted(false);
        interpretation.setNeedShowInterpreterTip(true);
        ConfDataHelper data = ConfDataHelper.getInstance();
        data.setDeviceTestMode(false);
        data.setIdpVerifyPanelMode(0);
        data.setWaitReceiveManuelCC(false);
        CompanionModeManager.getInstance().setCompanionModeOn(false);
        CompanionModeManager.getInstance().setCompanionStateActive(false);
    }

    private static ActivityController<ZmFoldableConfActivity> launch() {
        return Robolectric.buildActivity(ZmFoldableConfActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConfLiveDataCenter liveData(ZmFoldableConfActivity activity) {
        return ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter();
    }

    @SuppressWarnings("unchecked")
    private static void conf(ZmFoldableConfActivity activity, ZmConfLiveDataType type, Object value) {
        liveData(activity).getConfLiveData(type).setValue(value);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static void share(ZmFoldableConfActivity activity, ZmShareLiveDataType type, Object value) {
        liveData(activity).getShareLiveData(type).setValue(value);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static void cmd(ZmFoldableConfActivity activity, int cmd, Object value) {
        liveData(activity).getConfCmdLiveData(cmd).setValue(value);
        idle();
    }

    private static View panel(ZmFoldableConfActivity activity, int id) {
        return activity.findViewById(R.id.rootLayout).findViewById(id);
    }

    private static String captionLine(ZmFoldableConfActivity activity) {
        ViewGroup caption = (ViewGroup) panel(activity, R.id.dynamicClosedCaption);
        return ((TextView) caption.getChildAt(0)).getText().toString();
    }

    private static CaptionMessage caption(String text) {
        return new CaptionMessage(text, true, true, false, 0, 0, 400);
    }

    @Test
    public void liveTranscriptionTextShowsInTheCaptionPanelAndClearsAfterTheDelay() {
        ZmFoldableConfActivity activity = launch().get();
        conf(activity, ZmConfLiveDataType.CLOSED_CAPTION_MESSAGE_RECEIVED, caption("Hello all"));
        assertEquals("Hello all", captionLine(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNotNull(panel(activity, R.id.dynamicClosedCaption));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(panel(activity, R.id.dynamicClosedCaption));
    }

    @Test
    public void eachNewCaptionPushesTheResetBack() {
        ZmFoldableConfActivity activity = launch().get();
        conf(activity, ZmConfLiveDataType.CLOSED_CAPTION_MESSAGE_RECEIVED, caption("One"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        conf(activity, ZmConfLiveDataType.CLOSED_CAPTION_MESSAGE_RECEIVED, caption("Two"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("Two", captionLine(activity));
    }

    @Test
    public void withTranslationOnACaptionIsShownOnlyWhenShowCaptionIsChosen() {
        context.getConfLTTMgr().setTranslationEnabled(true);
        ConfDataHelper.getInstance().setShowCaption(0);
        ConfDataHelper.getInstance().setWaitReceiveManuelCC(true);
        ZmFoldableConfActivity activity = launch().get();
        conf(activity, ZmConfLiveDataType.CLOSED_CAPTION_MESSAGE_RECEIVED, caption("Hidden"));
        assertNull(panel(activity, R.id.dynamicClosedCaption));
        assertFalse(ConfDataHelper.getInstance().isWaitReceiveManuelCC());

        ConfDataHelper.getInstance().setShowCaption(1);
        conf(activity, ZmConfLiveDataType.CLOSED_CAPTION_MESSAGE_RECEIVED,
                new CaptionMessage("Hola", true, true, false, 0, 0, 12));
        ViewGroup captionView = (ViewGroup) panel(activity, R.id.dynamicClosedCaption);
        assertEquals("Hola", ((TextView) captionView.getChildAt(1)).getText().toString());
    }

    @Test
    public void turningTheCcOptionOffClearsTheCaption() {
        ZmFoldableConfActivity activity = launch().get();
        conf(activity, ZmConfLiveDataType.CLOSED_CAPTION_MESSAGE_RECEIVED, caption("Hello"));
        conf(activity, ZmConfLiveDataType.ON_CC_OPTION_CHANGE, Boolean.FALSE);
        assertNull(panel(activity, R.id.dynamicClosedCaption));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(panel(activity, R.id.dynamicClosedCaption));
    }

    @Test
    public void deviceTestCommandRequestsCameraAndMicAndShowsTheDeviceTestPanel() {
        ZmFoldableConfActivity activity = launch().get();
        assertNull(panel(activity, R.id.dynamicDeviceTestPanel));
        cmd(activity, 39, Boolean.TRUE);
        assertNotNull(panel(activity, R.id.dynamicDeviceTestPanel));
        assertEquals(2101, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deviceTestModeOnAtStartShowsThePanelAndDestroyRemovesIt() {
        ConfDataHelper.getInstance().setDeviceTestMode(true);
        ActivityController<ZmFoldableConfActivity> controller = launch();
        ViewGroup root = controller.get().findViewById(R.id.rootLayout);
        assertNotNull(root.findViewById(R.id.dynamicDeviceTestPanel));
        controller.pause().stop().destroy();
        assertNull(root.findViewById(R.id.dynamicDeviceTestPanel));
    }

    @Test
    public void legalTranscriptionPanelFollowsTheLiveTranscriptionStatus() {
        context.setClosedCaptionLegalNoticeAvailable(true);
        context.getConfLTTMgr().setLiveTranscriptionOn(true);
        ZmFoldableConfActivity activity = launch().get();
        cmd(activity, 165, Boolean.TRUE);
        assertNotNull(panel(activity, R.id.dynamicLegalTranscription));

        context.getConfLTTMgr().setLiveTranscriptionOn(false);
        cmd(activity, 165, Boolean.FALSE);
        assertNull(panel(activity, R.id.dynamicLegalTranscription));
    }

    @Test
    public void legalTranscriptionPanelStaysHiddenWithoutTheLegalNotice() {
        context.getConfLTTMgr().setLiveTranscriptionOn(true);
        ZmFoldableConfActivity activity = launch().get();
        cmd(activity, 165, Boolean.TRUE);
        assertNull(panel(activity, R.id.dynamicLegalTranscription));
    }

    @Test
    public void startedInterpretationShowsItsPanelAndTheGuideAndStoppingHidesThePanel() {
        InterpretationMgr interpretation = context.getInterpretationObj();
        interpretation.setInterpretationEnabled(true);
        interpretation.setInterpretationStarted(true);
        ZmFoldableConfActivity activity = launch().get();
        conf(activity, ZmConfLiveDataType.ON_INTERPRETATION_STARTED, Boolean.FALSE);
        conf(activity, ZmConfLiveDataType.REFRESH_INTERPRETATION, Boolean.TRUE);
        assertNotNull(panel(activity, R.id.dynamiclanguageInterpretatio));
        assertFalse(interpretation.isNeedShowInterpreterTip());
        assertTrue(TipDialogHelper.isTipShown(activity.getSupportFragmentManager(), "InterpretationGuide"));
        AudioVideoViewModel audioVideo = (AudioVideoViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(activity, AudioVideoViewModel.class.getName());
        assertTrue(audioVideo.isInterpretationVisible());

        interpretation.setInterpretationStarted(false);
        conf(activity, ZmConfLiveDataType.REFRESH_INTERPRETATION, Boolean.TRUE);
        assertNull(panel(activity, R.id.dynamiclanguageInterpretatio));
        assertTrue(interpretation.isNeedShowInterpreterTip());
    }

    @Test
    public void interpretationPanelIsNotShownWhenTheHostAppDisablesDynamicPanels() {
        context.getInterpretationObj().setInterpretationEnabled(true);
        context.getInterpretationObj().setInterpretationStarted(true);
        context.setDynamicPanelDisabled(true);
        ZmFoldableConfActivity activity = launch().get();
        conf(activity, ZmConfLiveDataType.REFRESH_INTERPRETATION, Boolean.TRUE);
        assertNull(panel(activity, R.id.dynamiclanguageInterpretatio));
    }

    @Test
    public void idpVerifyPanelShowsOnConfReadyWhenVerificationIsRequired() {
        confInst.setConfConnected(true);
        context.setIdpVerifyRequired(true);
        ZmFoldableConfActivity activity = launch().get();
        conf(activity, ZmConfLiveDataType.CONF_READY, Boolean.TRUE);
        assertEquals(1, ConfDataHelper.getInstance().getIdpVerifyPanelMode());
        assertNotNull(panel(activity, R.id.dynamicIdpVerify));

        context.setIdpVerifyRequired(false);
        conf(activity, ZmConfLiveDataType.ON_IDP_VERIFY_RESULT, 0);
        assertEquals(2, ConfDataHelper.getInstance().getIdpVerifyPanelMode());
        assertNotNull(panel(activity, R.id.dynamicIdpVerify));
    }

    @Test
    public void idpVerifyPanelIsHiddenWhileTheMeetingIsDisconnected() {
        context.setIdpVerifyRequired(true);
        ZmFoldableConfActivity activity = launch().get();
        conf(activity, ZmConfLiveDataType.CONF_READY, Boolean.TRUE);
        assertNull(panel(activity, R.id.dynamicIdpVerify));
    }

    @Test
    public void remoteControlPrivilegeForMyselfShowsTheFloatPanelSelected() {
        ZmFoldableConfActivity activity = launch().get();
        share(activity, ZmShareLiveDataType.ON_USER_GET_REMOTE_CONTROL_PRIVILEGE, new RenderDataEvent(1, MY_ID));
        View floatPanel = panel(activity, R.id.dynamicRcFloatPanel);
        assertEquals(View.VISIBLE, floatPanel.getVisibility());
        assertTrue(floatPanel.isSelected());

        share(activity, ZmShareLiveDataType.ON_USER_GET_REMOTE_CONTROL_PRIVILEGE, new RenderDataEvent(1, BOB_ID));
        assertEquals(View.GONE, floatPanel.getVisibility());
    }

    @Test
    public void remoteControlStartedByAnotherUserHidesTheFloatPanelOnlyWhileTheShareIsVisible() {
        ZmFoldableConfActivity activity = launch().get();
        share(activity, ZmShareLiveDataType.REMOTE_CONTROL_STARTED, BOB_ID);
        assertNull(panel(activity, R.id.dynamicRcFloatPanel));

        confInst.getShareObj().setVisibleShareStatus(3);
        share(activity, ZmShareLiveDataType.REMOTE_CONTROL_STARTED, BOB_ID);
        assertEquals(View.GONE, panel(activity, R.id.dynamicRcFloatPanel).getVisibility());
        assertNull(panel(activity, R.id.dynamicRcMouse));

        share(activity, ZmShareLiveDataType.SWITCHOUT_FROM_SHARE, Boolean.TRUE);
        assertNull(panel(activity, R.id.dynamicRcFloatPanel));
    }

    @Test
    public void waitingForAShareShowsTheShareStatePanelUntilItEnds() {
        confInst.setShareUser(BOB_ID);
        ZmFoldableConfActivity activity = launch().get();
        share(activity, ZmShareLiveDataType.SHOW_SHARE_WAIT, Boolean.TRUE);
        assertEquals(View.VISIBLE, panel(activity, R.id.dynamicShareStatePanel).getVisibility());

        share(activity, ZmShareLiveDataType.SHOW_SHARE_WAIT, Boolean.FALSE);
        assertEquals(View.GONE, panel(activity, R.id.dynamicShareStatePanel).getVisibility());
    }

    @Test
    public void waitingForAnUnknownSharerShowsNoPanel() {
        confInst.setShareUser(99L);
        ZmFoldableConfActivity activity = launch().get();
        share(activity, ZmShareLiveDataType.SHOW_SHARE_WAIT, Boolean.TRUE);
        assertNull(panel(activity, R.id.dynamicShareStatePanel));
    }

    @Test
    public void feccCommandShowsTheCameraControlPanelForTheControlledCamera() {
        ZmFoldableConfActivity activity = launch().get();
        confInst.setFeccState(true, true);
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.VIDEO_FECC_CMD).setValue(Boolean.TRUE);
        idle();
        assertTrue(panel(activity, R.id.dynamicFeccPanel).isSelected());

        confInst.setFeccState(false, false);
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.VIDEO_FECC_CMD).setValue(Boolean.TRUE);
        idle();
        assertNull(panel(activity, R.id.dynamicFeccPanel));
    }

    @Test
    public void cameraControlRequestAsksOnceAndApprovingTellsTheEngine() {
        ZmFoldableConfActivity activity = launch().get();
        conf(activity, ZmConfLiveDataType.FECC_USER_REQEST_CONTROL_MY_CAM, new FeccControlRequest(BOB_ID));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.zm_fecc_msg_request_control, "Bob"),
                shadowOf(dialog).getTitle().toString());

        conf(activity, ZmConfLiveDataType.FECC_USER_REQEST_CONTROL_MY_CAM, new FeccControlRequest(BOB_ID));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Boolean.TRUE, confInst.getFeccAnswer(BOB_ID));
    }

    @Test
    public void companionModePanelShowsInConfViewAndGoesWhenLeavingCompanionMode() {
        CompanionModeManager.getInstance().setCompanionModeOn(true);
        ZmFoldableConfActivity activity = launch().get();
        conf(activity, ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED, ZmConfViewMode.CONF_VIEW);
        assertNotNull(panel(activity, R.id.dynamicCompanionMode));

        conf(activity, ZmConfLiveDataType.ON_LEAVE_VIDEO_COMPANION_MODE, Boolean.TRUE);
        assertNull(panel(activity, R.id.dynamicCompanionMode));
    }
}
