// Stand-in for the native PT app (the main process's chat engine): hands out its managers (embedded
// file storage, messenger, file contents), keeps whether web sign-on is done and file transfer is
// disabled, the URL of the last login and the signed-on user's profile, and launches chat links:
// each link the run or test told it about fires its chat protocol event through PTUI; any other
// link fires a launch failure.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr;
import com.belrozo.videobox.ptapp.mm.ZoomFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.HashMap;
import java.util.Map;

import us.zoom.proguard.ChatLinkParams;

public class PTApp {
    private static PTApp instance = new PTApp();

    private final EmbeddedFileIntegrationMgr embeddedFileIntegrationMgr = new EmbeddedFileIntegrationMgr();
    private final ZoomMessenger zoomMessenger = new ZoomMessenger();
    private final ZoomFileContentMgr zoomFileContentMgr = new ZoomFileContentMgr();
    private final Map<String, Object[]> chatLinks = new HashMap<>();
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

    /** What launching this link reports. */
    public void putChatLink(String link, ChatProtEventType type, ChatLinkParams params, UrlLaunchErrorCode code) {
        chatLinks.put(link, new Object[]{type, params, code});
    }

    public void launchChatLink(String link) {
        Object[] event = chatLinks.get(link);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (event == null) {
                PTUI.getInstance().onChatProtEvent(ChatProtEventType.PT_CHATPROTOCOL_URLLAUNCHFAILED, null,
                        UrlLaunchErrorCode.LAUNCH_FAILED);
            } else {
                PTUI.getInstance().onChatProtEvent((ChatProtEventType) event[0], (ChatLinkParams) event[1],
                        (UrlLaunchErrorCode) event[2]);
            }
        });
    }

    private Boolean stopPresentToRoomAsked;

    /** Ends sharing to a room; the answer asked for is kept. */
    public void stopPresentToRoom(boolean stopShare) { stopPresentToRoomAsked = stopShare; }
    public Boolean getStopPresentToRoomAsked() { return stopPresentToRoomAsked; }
}
