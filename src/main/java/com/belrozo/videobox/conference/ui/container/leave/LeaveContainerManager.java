package com.belrozo.videobox.conference.ui.container.leave;

/**
 * Holds the leave panel of the conference screen while it exists.
 */
public class LeaveContainerManager {
    /**
     * One holder for the whole process.
     */
    private static final LeaveContainerManager sInstance = new LeaveContainerManager();

    private ZmLeaveContainer mLeaveContainer;

    public static LeaveContainerManager getInstance() {
        return sInstance;
    }

    public ZmLeaveContainer getLeaveContainer() {
        return mLeaveContainer;
    }

    /**
     * The holder keeps the panel, and so its views, until it is replaced or set to null.
     */
    public void setLeaveContainer(ZmLeaveContainer leaveContainer) {
        mLeaveContainer = leaveContainer;
    }
}
