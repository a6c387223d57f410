/*
 * An immutable snapshot of the conference screen's state, built in one constructor call and read
 * through getters. A Banner groups an id with its text, and a state carries one Banner; any change
 * needs a new state.
 */
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.data.ZmConfViewMode;

/**
 * What the conference screen shows: the view, the toolbar, the rejoin panel and a banner.
 */
public class ConfUiState {
    private final ZmConfViewMode mViewMode;
    private final boolean mToolbarShown;
    private final boolean mShowRejoinPanel;
    /**
     * The rejoin title and message are ints passed through as given; nothing here ties them to
     * whether the rejoin panel is shown.
     */
    private final int mRejoinTitle;
    private final int mRejoinMessage;
    private final Banner mBanner;

    public ConfUiState(ZmConfViewMode viewMode, boolean toolbarShown, boolean showRejoinPanel,
                       int rejoinTitle, int rejoinMessage, Banner banner) {
        mViewMode = viewMode;
        mToolbarShown = toolbarShown;
        mShowRejoinPanel = showRejoinPanel;
        mRejoinTitle = rejoinTitle;
        mRejoinMessage = rejoinMessage;
        // The banner is stored as given, so a null banner stays null.
        mBanner = banner;
    }

    public ZmConfViewMode getViewMode() { return mViewMode; }
    public boolean isToolbarShown() { return mToolbarShown; }
    public boolean isShowRejoinPanel() { return mShowRejoinPanel; }
    public int getRejoinTitle() { return mRejoinTitle; }
    public int getRejoinMessage() { return mRejoinMessage; }
    public Banner getBanner() { return mBanner; }

    /**
     * A banner to show on the screen: its id and its text.
     */
    public static class Banner {
        private final int mBannerId;
        private final String mBannerValue;

        public Banner(int bannerId, String bannerValue) {
            mBannerId = bannerId;
            mBannerValue = bannerValue;
        }

        public int getBannerId() { return mBannerId; }
        public String getBannerValue() { return mBannerValue; }
    }
}
