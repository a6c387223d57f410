package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;
import com.belrozo.videobox.confapp.meeting.scene.ZmScrollableRenderView;
import com.belrozo.videobox.utils.meeting.GalleryPageUtils;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZmGestureDetector;

/**
 * A gallery of user-video units, one per user, filling pages of a grid; the pages lie side by side
 * and are dragged and flung in X, as far as the gallery's page count allows.
 */
public abstract class ZmScrollableGalleryItemView extends ZmScrollableRenderView {

    /**
     * Each unit here is also in mRenderingUnits; both are added and removed together, and index i
     * shows the i-th user.
     */
    private final ArrayList<IZmUserSubscribingRenderUnit> mUnits = new ArrayList<>();
    private int mPageCount;

    private final ZmGestureDetector mGestureDetector;

    public ZmScrollableGalleryItemView(Context context) {
        this(context, null);
    }

    public ZmScrollableGalleryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new ZmGestureDetector(context);
        mGestureDetector.setOnGestureListener(new ZmGestureDetector.SimpleZmOnGestureListener() {
            @Override
            public void onDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast) {
                // Distances are cut to whole pixels, so the fractions of each drag step are
                // dropped.
                moveBy((int) dxFromLast, (int) dyFromLast);
            }

            @Override
            public void onDragFinished(float velocityX, float velocityY) {
                fling((int) velocityX, (int) velocityY);
            }
        });
    }

    /** The gallery takes the touches on it: a drag moves the tiles, and they fling on when it ends. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True for every event, so the gallery keeps getting the rest of the gesture.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /** The conference instance whose users the gallery shows. */
    protected abstract int getConfInstType();

    /** The users the gallery shows, in order. */
    protected abstract List<Long> getUserIds();

    public ArrayList<IZmUserSubscribingRenderUnit> getUnits() {
        return mUnits;
    }

    @NonNull
    @Override
    protected List<? extends IZmRenderUnit> onGetUnits() {
        return mUnits;
    }

    /** Shows the gallery's users again, once the renderer is ready. */
    public void updateSubscription() {
        runWhenRendererReady(this::subscribe);
    }

    /** The gallery has that many pages to scroll through; it stays on its page, or goes to the last one. */
    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
        // A zero move reapplies the clamp: after the page count shrinks below the current page,
        // the tiles move back to the last page.
        moveBy(0, 0);
    }

    /** How far the tiles go left: the last page's offset. They never go right of the first page. */
    @Override
    protected int getMaxScrollX() {
        // Example: 3 pages on a 1080-wide view give 2160; zero or one page gives 0, so no
        // scrolling.
        return Math.max(0, mPageCount - 1) * getWidth();
    }

    /** Drags and flings keep the tiles within the pages: the first tile's left edge stays within [-max, 0]. */
    @Override
    public void moveBy(int moveX, int moveY) {
        // The first unit's left edge is the scroll offset: 0 on the first page, -width on the
        // second. Example: width 1080, 3 pages, at -2000 a move of -500 is cut to -160, landing on
        // -2160. An empty gallery counts as 0.
        int x = mUnits.isEmpty() ? 0 : mUnits.get(0).getRenderUnitArea().getLeft();
        super.moveBy(Math.max(-getMaxScrollX(), Math.min(0, x + moveX)) - x, moveY);
    }

    @Override
    protected void onCreateRenderUnits(ZmRenderUnitArea viewArea) {
        setScrollMode(SCROLL_X);
        subscribe();
    }

    @Override
    protected void onUpdateRenderUnits(ZmRenderUnitArea viewArea) {
        // Back to the first page, since the areas are computed for an unscrolled gallery; the old
        // scroll position is not restored here.
        moveTo(0, 0);
        for (int i = 0; i < mUnits.size(); i++) {
            mUnits.get(i).updateRenderInfo(getUnitArea(i, mUnits.size()));
        }
    }

    @Override
    protected void onReleaseRenderUnits() {
        // mUnits is emptied after the base release and releases nothing itself.
        super.onReleaseRenderUnits();
        mUnits.clear();
    }

    /**
     * One unit per user, from the first page on: spare units are released, missing ones added, and
     * each unit runs for its user; the gallery stays on the page it was scrolled to.
     */
    private void subscribe() {
        List<Long> userIds = getUserIds();
        // The offset is saved and the gallery reset, since new areas are computed unscrolled; the
        // final moveBy restores it, clamped to the pages there are now.
        int x = mUnits.isEmpty() ? 0 : mUnits.get(0).getRenderUnitArea().getLeft();
        moveTo(0, 0);
        // Spare units leave from the end, out of both lists, and are then released.
        while (mUnits.size() > userIds.size()) {
            ZmUserVideoRenderUnit unit = (ZmUserVideoRenderUnit) mUnits.remove(mUnits.size() - 1);
            mRenderingUnits.remove(unit);
            unit.release();
        }
        for (int i = 0; i < userIds.size(); i++) {
            ZmRenderUnitArea area = getUnitArea(i, userIds.size());
            if (i < mUnits.size()) {
                mUnits.get(i).updateRenderInfo(area);
            } else {
                ZmUserVideoRenderUnit unit = new ZmUserVideoRenderUnit(false, 0, getWidth(), getHeight(), i);
                addRenderUnit(unit, area);
                mUnits.add(unit);
            }
            // Every unit, new or kept, starts again for the user at its index, so a reordered list
            // moves users between units.
            mUnits.get(i).startRunning(getConfInstType(), userIds.get(i));
        }
        moveBy(x, 0);
    }

    /** The area of the unit at that index, its page placed that many view widths to the right. */
    private ZmRenderUnitArea getUnitArea(int index, int count) {
        // Index i lands on page i / MAX_VIDEO_COUNT_PER_PAGE at slot i % MAX_VIDEO_COUNT_PER_PAGE;
        // page p is shifted p view widths right, e.g. 2160 px for page 2 of a 1080-wide view.
        int pageIndex = index / GalleryPageUtils.MAX_VIDEO_COUNT_PER_PAGE;
        return GalleryPageUtils.getPageInfo(getWidth(), getHeight(), pageIndex, count)
                .getRenderUnitAreaForIndex(index % GalleryPageUtils.MAX_VIDEO_COUNT_PER_PAGE)
                .clone(pageIndex * getWidth(), 0, 0, 0);
    }
}
