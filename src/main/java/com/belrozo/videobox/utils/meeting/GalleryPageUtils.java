package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.ZmScrollableGalleryPageInfo;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * The gallery's pages: the meeting's users, in the order they joined, fill pages of a grid of at
 * most two columns and two rows.
 */
public class GalleryPageUtils {
    public static final int MAX_COLS = 2;
    public static final int MAX_ROWS = 2;
    /**
     * 2 × 2 = 4 videos a page.
     */
    public static final int MAX_VIDEO_COUNT_PER_PAGE = MAX_COLS * MAX_ROWS;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_IMMERSIVE = 2;
    public static final int MODE_SPOTLIGHT = 3;

    /** The gallery's mode: spotlight while a user is spotlighted, immersive while that view is on, else normal. */
    public static int getGalleryMode() {
        VideoSessionMgr videoObj = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        // Spotlight wins when immersive is on as well.
        if (videoObj != null && videoObj.isLeadShipMode()) {
            return MODE_SPOTLIGHT;
        }
        return videoObj != null && videoObj.isImmersiveMode() ? MODE_IMMERSIVE : MODE_NORMAL;
    }

    /** The number of pages the gallery of that mode has, 0 when the meeting has no user. */
    public static int getPageCount(int galleryViewMode) {
        int userCount = ConfInstManager.getInstance().getDefaultConfInst().getUsers().size();
        // Rounds up: 5 users give (5 + 3) / 4 = 2 pages. All users count, whatever the mode.
        return (userCount + MAX_VIDEO_COUNT_PER_PAGE - 1) / MAX_VIDEO_COUNT_PER_PAGE;
    }

    /**
     * The grid of one page of a gallery view of that size showing that many videos in all (the page
     * has at least one): as few columns as its videos need, units sharing the view's size.
     */
    public static ZmScrollableGalleryPageInfo getPageInfo(int viewWidth, int viewHeight, int pageIndex, int videoCount) {
        ZmScrollableGalleryPageInfo info = new ZmScrollableGalleryPageInfo();
        info.viewWidth = viewWidth;
        info.viewHeight = viewHeight;
        info.pageIndex = pageIndex;
        // Videos left for this page, at most 4: 6 videos on page 1 give min(4, 6 − 4) = 2.
        info.videoCountInCurrentPage = Math.min(MAX_VIDEO_COUNT_PER_PAGE, videoCount - pageIndex * MAX_VIDEO_COUNT_PER_PAGE);
        info.cols = Math.min(MAX_COLS, info.videoCountInCurrentPage);
        // Rounds up: 3 videos take 2 columns and (3 + 1) / 2 = 2 rows.
        info.rows = (info.videoCountInCurrentPage + info.cols - 1) / info.cols;
        // With no video on the page cols is 0 and this throws ArithmeticException; 1080 over 2
        // columns gives 540.
        info.unitWidth = viewWidth / info.cols;
        info.unitHeight = viewHeight / info.rows;
        return info;
    }
}
