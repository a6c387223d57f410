// Stand-in for the native PT app (the main process's chat engine): hands out its managers (embedded
// file storage, messenger, file contents), keeps whether web sign-on is done and file transfer is
// disabled, the URL of the last login and the signed-on user's profile, and launches chat links:
// it reads each videobox://chat link (session, message, time, email) against the messenger's
// signed-on user and fires the chat protocol event it leads to through PTUI; a link it can't read
// fires a launch failure.
package com.belrozo.videobox.ptapp;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.proguard.ChatLinkParams;

public class PTApp {
    private static PTApp instance = new PTApp();

    private final EmbeddedFileIntegrationMgr embeddedFileIntegrationMgr = new EmbeddedFileIntegrationMgr();
    private final ZoomMessenger zoomMessenger = new ZoomMessenger();
    private final ZoomFileContentMgr zoomFileContentMgr = new ZoomFileContentMgr();
    private boolean webSignedOn;
    private boolean fileTransferDisabled;
    private String urlAction;
    private PTUserProfile currentUserProfile;

    public static PTApp getInstance() { return instance; }

    /** A fresh engine, as after a new start. */
    public static void reset() { instance = new PTApp(); }

    public EmbeddedFileIntegrationMgr getEmbeddedFileIntegrationMgr() { return embeddedFileIntegrationMgr; }
    public ZoomMessenger getZoomMessenger() { return zoomMessenger; }
    public ZoomFileContentMgr getZoomFileContentMgr() { return zoomFileContentMgr; }

    public boolean isWebSignedOn() { return webSignedOn; }
    public void setWebSignedOn(boolean signedOn) { webSignedOn = signedOn; }
    public boolean isFileTransferDisabled() { return fileTransferDisabled; }
    public void setFileTransferDisabled(boolean disabled) { fileTransferDisabled = disabled; }

    public String getUrlAction() { return urlAction; }
    public void setUrlAction(String action) { urlAction = action; }

    public PTUserProfile getCurrentUserProfile() { return currentUserProfile; }
    public void setCurrentUserProfile(PTUserProfile profile) { currentUserProfile = profile; }

    /**
     * A link that is not a chat link, or whose time is not a number, fails to launch. While nobody
     * is signed on to the messenger the login screen is asked for; a link whose email is not my own
     * is for another account; any other activates the session it names, with its message, time and
     * email.
     */
    public void launchChatLink(String link) {
        ChatProtEventType type = ChatProtEventType.PT_CHATPROTOCOL_URLLAUNCHFAILED;
        UrlLaunchErrorCode code = UrlLaunchErrorCode.LAUNCH_FAILED;
        ChatLinkParams params = null;
        Uri uri = link == null ? null : Uri.parse(link);
        if (uri != null && uri.isHierarchical() && "videobox".equals(uri.getScheme()) && "chat".equals(uri.getHost())) {
            try {
                String time = uri.getQueryParameter("time");
                long serverTime = time == null ? 0 : Long.parseLong(time);
                String email = uri.getQueryParameter("email");
                ZoomBuddy myself = zoomMessenger.getMyself();
                code = UrlLaunchErrorCode.NO_ERROR;
                if (myself == null) {
                    type = ChatProtEventType.PT_CHATPROTOCOL_SHOWLOGINUI;
                } else if (email != null && !email.equalsIgnoreCase(myself.getJid())) {
                    type = ChatProtEventType.PT_CHATPROTOCOL_SWITCHACCOUNTDLG;
                } else {
                    type = ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION;
                    params = new ChatLinkParams(uri.getQueryParameter("session"), email, uri.getQueryParameter("message"), serverTime);
                }
            } catch (NumberFormatException e) {
                // an unreadable time: the link fails to launch
            }
        }
        ChatProtEventType event = type;
        UrlLaunchErrorCode result = code;
        ChatLinkParams linkParams = params;
        new Handler(Looper.getMainLooper()).post(() -> PTUI.getInstance().onChatProtEvent(event, linkParams, result));
    }

    private Boolean stopPresentToRoomAsked;

    /** Ends sharing to a room; the answer asked for is kept. */
    public void stopPresentToRoom(boolean stopShare) { stopPresentToRoomAsked = stopShare; }
    public Boolean getStopPresentToRoomAsked() { return stopPresentToRoomAsked; }
}
