// Stand-in for the native PT app (the main process's engine): the web sign-on state, the url of
// the last login and the signed-on user's profile, as the run or test sets them.
package com.belrozo.videobox.ptapp;

public class PTApp {
    private static final PTApp sInstance = new PTApp();

    private boolean mWebSignedOn;
    private String mUrlAction;
    private PTUserProfile mCurrentUserProfile;

    public static PTApp getInstance() { return sInstance; }

    public boolean isWebSignedOn() { return mWebSignedOn; }
    public void setWebSignedOn(boolean webSignedOn) { mWebSignedOn = webSignedOn; }

    public String getUrlAction() { return mUrlAction; }
    public void setUrlAction(String urlAction) { mUrlAction = urlAction; }

    public PTUserProfile getCurrentUserProfile() { return mCurrentUserProfile; }
    public void setCurrentUserProfile(PTUserProfile profile) { mCurrentUserProfile = profile; }

    private Boolean mStopPresentToRoomAsked;
    /** Ends sharing to a room; the answer asked for is kept. */
    public void stopPresentToRoom(boolean stopShare) { mStopPresentToRoomAsked = stopShare; }
    public Boolean getStopPresentToRoomAsked() { return mStopPresentToRoomAsked; }
}
