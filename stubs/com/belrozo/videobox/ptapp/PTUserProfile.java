// Stand-in for the native PT app's profile of the signed-on user: the user name it was made with.
package com.belrozo.videobox.ptapp;

public class PTUserProfile {
    private final String mUserName;

    public PTUserProfile(String userName) { mUserName = userName; }

    public String getUserName() { return mUserName; }
}
