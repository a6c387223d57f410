package com.belrozo.videobox.conference.viewmodel.model.ui;

import com.belrozo.videobox.conference.model.data.ZmConfViewMode;

import java.util.Collections;
import java.util.List;

/**
 * A user event for the UI (users joined, left, ...) of a conference instance, with what it asks of
 * the screen: a view to switch to (or null), and whether the toolbar is reset.
 */
public class UserUiEvent {
    public static final int EVENT_USER_JOINED = 0;
    public static final int EVENT_USER_LEFT = 1;

    private final int mEventType;
    private final int mInstType;
    private List<Long> mUserIds;
    private final Object mEventData;
    private ZmConfViewMode mViewMode;
    private final boolean mResetToolbar;

    /**
     * A plain user event: no view to switch to and no toolbar reset. The user list is stored as
     * passed, not copied.
     */
    public UserUiEvent(int eventType, int instType, List<Long> userIds, Object eventData) {
        mEventType = eventType;
        mInstType = instType;
        mUserIds = userIds;
        mEventData = eventData;
        mViewMode = null;
        mResetToolbar = false;
    }

    /**
     * A view-switch event. Type -1 marks it as neither user event, the instance type is fixed at
     * 1, and its user list is empty and immutable.
     */
    public UserUiEvent(ZmConfViewMode viewMode, boolean resetToolbar) {
        mEventType = -1;
        mInstType = 1;
        mUserIds = Collections.emptyList();
        mEventData = null;
        mViewMode = viewMode;
        mResetToolbar = resetToolbar;
    }

    public int getEventType() {
        return mEventType;
    }

    public int getInstType() {
        return mInstType;
    }

    public List<Long> getUserIds() {
        return mUserIds;
    }

    /** What the event carries beside its users, or null. */
    public Object getEventData() {
        return mEventData;
    }

    public ZmConfViewMode getViewMode() {
        return mViewMode;
    }

    public boolean isResetToolbar() {
        return mResetToolbar;
    }

    /**
     * These start false, and the name starts null. Only the setters change them, so an event from
     * another constructor reports false and null.
     */
    private boolean mUsersAdded;
    private boolean mShowUnencryptedPrompt;
    private String mScreenName;
    private boolean mHasSilentModeUser;
    private boolean mMyselfE2EVerified;
    private boolean mDismissTip;

    /** A user event of the instance (0 users added, 1 removed, 2 updated), filled in by setters. */
    public UserUiEvent(int instType, int eventType) {
        // The arguments come in the opposite order to the four-argument constructor: instance type
        // first here.
        this(eventType, instType, Collections.<Long>emptyList(), null);
    }

    public void setUsersAdded(boolean usersAdded) { mUsersAdded = usersAdded; }
    public boolean isShowUnencryptedPrompt() { return mShowUnencryptedPrompt; }
    public void setShowUnencryptedPrompt(boolean show) { mShowUnencryptedPrompt = show; }
    /**
     * Replaces the empty list from the (instType, eventType) constructor.
     */
    public void setUserIds(List<Long> userIds) { mUserIds = userIds; }
    /** The name for the joined/left tip, or null. */
    public String getScreenName() { return mScreenName; }
    public void setScreenName(String screenName) { mScreenName = screenName; }
    public void setHasSilentModeUser(boolean has) { mHasSilentModeUser = has; }
    public void setViewMode(ZmConfViewMode viewMode) { mViewMode = viewMode; }
    public void setMyselfE2EVerified(boolean verified) { mMyselfE2EVerified = verified; }
    /** Whether the current tip is dismissed before the join tip. */
    public boolean isDismissTip() { return mDismissTip; }
    /**
     * Whether the host's users notification dialog is due: users in the waiting room (silent mode)
     * came, went or were let in, and the meeting tells the host of them (set by setHasSilentModeUser).
     */
    public boolean isHost() { return mHasSilentModeUser; }
}
