package com.belrozo.videobox.broadcast.model.pt;

import java.io.Serializable;

/**
 * Tells the meeting whether the main process is signed on to the web, its last login url and the
 * signed-on user's display name.
 */
public class WebSignEvent implements Serializable {
    /**
     * Nothing ties the url and name to this flag: either may hold any value, null included,
     * whatever the flag says.
     */
    private final boolean mWebSignedOn;
    private final String mLastLoginUrl;
    private final String mDisplayName;

    public WebSignEvent(boolean webSignedOn, String lastLoginUrl, String displayName) {
        mWebSignedOn = webSignedOn;
        mLastLoginUrl = lastLoginUrl;
        mDisplayName = displayName;
    }

    public boolean isWebSignedOn() { return mWebSignedOn; }
    public String getLastLoginUrl() { return mLastLoginUrl; }
    public String getDisplayName() { return mDisplayName; }
}
