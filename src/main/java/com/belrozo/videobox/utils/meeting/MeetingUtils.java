package com.belrozo.videobox.utils.meeting;

import android.content.Context;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.RenderUserListEvent;

/**
 * Questions about the current meeting, answered from the default conference instance.
 */
public class MeetingUtils {
    private static final String TAG = "MeetingUtils";

    /** Myself in the waiting room (silent mode). */
    public static boolean isInSilentMode() {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        // No myself yet gives false.
        return myself != null && myself.inSilentMode();
    }

    public static boolean isInPresentRoomMode() {
        return ConfInstManager.getInstance().getDefaultConfInst().isPresentRoom();
    }

    public static boolean isWaitingLeaveGr() {
        return ConfInstManager.getInstance().getDefaultConfInst().isWaitingLeaveGr();
    }

    /** The event is about myself. */
    public static boolean isMyselfInvolved(RenderDataEvent event) {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        CmmUser myself = confInst.getMyself();
        // Only the node id is compared; the event's conference instance type is not checked.
        return myself != null && myself.getNodeId() == event.getUserId();
    }

    /** The user is myself in the conference instance of that type (only the default one exists). */
    public static boolean isMyself(int confInstType, long userId) {
        // confInstType is not used: the default instance always answers.
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        return myself != null && myself.getNodeId() == userId;
    }

    public static boolean isMeetingHost(IDefaultConfStatus status, long userId) {
        return status.isMeetingHost(userId);
    }

    /** Only a host of the meeting can resume its archiving. */
    public static boolean canResumeArchive(Context context, IDefaultConfStatus status, long userId) {
        // Context is not used; the status's host check alone decides.
        return isMeetingHost(status, userId);
    }

    /** The number of the meeting shown. */
    public static long getCurrentMeetingId() {
        return ConfInstManager.getInstance().getDefaultConfContext().getConfNumber();
    }

    /** Focus-mode notices are given as tips rather than dialogs. */
    public static boolean isFocusModeTipEnabled() {
        return ConfInstManager.getInstance().getDefaultConfContext().isFocusModeTipEnabled();
    }

    /** In the waiting room myself cannot join the audio, so the audio selection is skipped. */
    public static boolean shouldSkipAudioSelection(int confInstType, ZMActivity activity) {
        // Neither argument is used; only the waiting room decides.
        return isInSilentMode();
    }

    public static void onMyAudioStatusChanged(ZMActivity activity, int status) {
        // Only logged, at debug level; the activity is not used.
        ZMLog.d(TAG, "onMyAudioStatusChanged status=%d", status);
    }

    public static void onCallOutStatusChanged(int confInstType, ZMActivity activity, long status) {
        // As with audio, only logged at debug level.
        ZMLog.d(TAG, "onCallOutStatusChanged status=%d", status);
    }

    /** The two are the same user of the same conference instance. */
    public static boolean isSameUser(int confInstType1, long userId1, int confInstType2, long userId2) {
        // The status of the first type is asked, with both users passed.
        return ConfInstManager.getInstance().getConfStatus(confInstType1)
                .isSameUser(confInstType1, userId1, confInstType2, userId2);
    }

    /** The user is one of the event's users. */
    public static boolean isUserInList(int confInstType, long userId, RenderUserListEvent event) {
        // The type must match too: the same id of another instance type is not in the list.
        return event.getConfInstType() == confInstType && event.getUserIds().contains(userId);
    }

    /** Draws the renderer's video with that aspect mode. */
    public static boolean applyAspectMode(int confInstType, long renderInfo, int aspectMode) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(confInstType).getVideoObj();
        // No video object gives false, as if the mode were not set.
        return mgr != null && mgr.setAspectMode(renderInfo, aspectMode);
    }

    public static boolean isJoinLeaveNameTipEnabled() {
        return ConfInstManager.getInstance().getDefaultConfContext().isJoinLeaveNameTipEnabled();
    }

    public static boolean isSilentModeTipEnabled() {
        return ConfInstManager.getInstance().getDefaultConfContext().isSilentModeTipEnabled();
    }

    /** Whether myself may go on sharing while the information barrier blocks sharing. */
    public static boolean canShareWithBarrier() {
        return ConfInstManager.getInstance().getDefaultConfContext().isShareAllowedWithBarrier();
    }

    /**
     * The user of that instance is the one a filter is set on; the filter type is the conference
     * instance type of the filtered user.
     */
    public static boolean isUserInFilter(int instType, long userId, int filterType, long filterUserId) {
        return instType == filterType && userId == filterUserId;
    }

    /** This client shares to a room (direct share). */
    public static boolean isDirectShareClient() {
        return ConfInstManager.getInstance().getDefaultConfContext().isDirectShareClient();
    }

    /** Images (jpg, jpeg, png, gif, bmp) and PDF files can be shared. */
    public static boolean isSupportedShareFile(String path) {
        if (path == null) {
            return false;
        }
        // Locale.US keeps this stable: under a Turkish locale "GIF" would lower to "gıf" and miss
        // the suffix.
        String lower = path.toLowerCase(java.util.Locale.US);
        // Only the end of the path counts: "a.pdf.txt" is refused, "IMG.JPG" accepted.
        for (String suffix : new String[]{".jpg", ".jpeg", ".png", ".gif", ".bmp", ".pdf"}) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** Whether myself may send video in the conference instance of that type. */
    public static boolean canSendVideo(int confInstType) {
        VideoSessionMgr videoMgr = ConfInstManager.getInstance().getConfInst(confInstType).getVideoObj();
        // No video object gives false.
        return videoMgr != null && videoMgr.canSendVideo();
    }

    /** Myself is the host or a co-host. */
    public static boolean isHostCoHost() {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        CmmUser myself = confInst.getMyself();
        // Host, co-host or host by the meeting status each count; no myself gives false.
        return myself != null && (myself.isHost() || myself.isCoHost()
                || confInst.getConfStatus().isMeetingHost(myself.getNodeId()));
    }

    /** The leadership on/off command type 1 turns the mode off. */
    public static boolean isLeadershipCancelMode(int type) {
        // Any type other than 1 counts as not cancelling.
        return type == 1;
    }

    /** The focus-mode tip was shown: it is not shown again in this meeting. */
    public static void markFocusModeTipShown(int confInstType, long userId, long time) {
        // userId and time are not used; the tip goes off for that instance's whole conference
        // context.
        ConfInstManager.getInstance().getConfInst(confInstType).getConfContext().setFocusModeTipEnabled(false);
    }

    public static boolean isWebinar() {
        return ConfInstManager.getInstance().getDefaultConfContext().isWebinar();
    }

    /** The audio status of the user of the current instance (0 is myself), or null. */
    public static com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus getAudioStatusObj(long userId) {
        // The current instance, unlike the default one most methods here ask.
        com.belrozo.videobox.conference.jni.confinst.IConfInst confInst = ConfInstManager.getInstance().getCurrentConfInst();
        // 0 always means myself, so no user can be looked up by the id 0.
        com.belrozo.videobox.confapp.CmmUser user = userId == 0 ? confInst.getMyself() : confInst.getUserById(userId);
        return user == null ? null : user.getAudioStatusObj();
    }

    /** This device is in the meeting as a companion (no audio or video of its own). */
    public static boolean isCompanionFeatureOn() {
        return com.belrozo.videobox.conference.module.CompanionModeManager.getInstance().isCompanionModeOn();
    }

    public static boolean isLiveTranscriptionOn() {
        return ConfInstManager.getInstance().getDefaultConfContext().getConfLTTMgr().isLiveTranscriptionOn();
    }

    /** Captions are translated in this meeting. */
    public static boolean isTranslationEnabled() {
        return ConfInstManager.getInstance().getDefaultConfContext().getConfLTTMgr().isTranslationEnabled();
    }

    /** The meeting of that conference instance offers language interpretation. */
    public static boolean isInterpretationAvailable(int confInstType) {
        com.belrozo.videobox.confapp.InterpretationMgr mgr =
                ConfInstManager.getInstance().getConfInst(confInstType).getConfContext().getInterpretationObj();
        // No interpretation object gives false.
        return mgr != null && mgr.isInterpretationEnabled();
    }

    /** Interpretation has been started by the host. */
    public static boolean isInterpretationActive(com.belrozo.videobox.confapp.InterpretationMgr mgr) {
        // A null manager gives false.
        return mgr != null && mgr.isInterpretationStarted();
    }

    /** The app hosting the meeting turned the dynamic panels off. */
    public static boolean isDynamicPanelDisabled() {
        return ConfInstManager.getInstance().getDefaultConfContext().isDynamicPanelDisabled();
    }

    /** The app hosting the meeting turned the conference panels off. */
    public static boolean isConfPanelDisabled() {
        return ConfInstManager.getInstance().getDefaultConfContext().isConfPanelDisabled();
    }

    /** Myself still has to verify my identity with the identity provider. */
    public static boolean isIdpVerifyRequired() {
        return ConfInstManager.getInstance().getDefaultConfContext().isIdpVerifyRequired();
    }

    /** Width and height of the legal notice dialog: the size of the display. */
    public static int[] getLegalNoticeDialogSize() {
        Context context = com.belrozo.videobox.VideoBoxApplication.getNonNullInstance();
        // Width first, then height; the display's size, not any window's.
        return new int[]{us.zoom.androidlib.utils.ZmUIUtils.getDisplayWidth(context),
                us.zoom.androidlib.utils.ZmUIUtils.getDisplayHeight(context)};
    }
}
