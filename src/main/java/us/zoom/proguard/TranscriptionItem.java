/*
 * Holds the id and display name of one participant asking for live transcription, both fixed once
 * in the constructor.
 */
package us.zoom.proguard;

/**
 * A participant's request for live transcription.
 */
public class TranscriptionItem {
    private final long mUserId;
    private final String mUserName;

    public TranscriptionItem(long userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public long getUserId() { return mUserId; }
    public String getUserName() { return mUserName; }
}
