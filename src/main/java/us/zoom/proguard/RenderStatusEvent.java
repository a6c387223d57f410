package us.zoom.proguard;

import java.util.List;

/**
 * A change of status (video, audio, network, picture) of some users of a conference instance.
 */
public class RenderStatusEvent {
    private final int mConfInstType;
    private final List<Long> mUserIds;

    /**
     * The list is kept, not copied, so later changes to it show through here.
     */
    public RenderStatusEvent(int confInstType, List<Long> userIds) {
        mConfInstType = confInstType;
        mUserIds = userIds;
    }

    public int getConfInstType() { return mConfInstType; }
    public List<Long> getUserIds() { return mUserIds; }
}
