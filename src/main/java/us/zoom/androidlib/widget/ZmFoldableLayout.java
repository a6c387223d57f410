/*
 * Splits its content area at a screen fold and places two chosen children on either side of it;
 * when there is no usable fold it lays out like a plain FrameLayout. updateWindowLayout stores the
 * window layout info and requests a layout pass. onLayout then picks the two children and asks
 * getSplitViewPosition for two local rectangles. That method maps the first display feature into
 * padded local coordinates, splits top/bottom or left/right, and probes each child with AT_MOST
 * specs. onMeasure records its specs so a failed probe can remeasure with them.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowLayoutInfo;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.R;
import us.zoom.androidlib.util.ZMLog;

/**
 * 可折叠的布局
 * 1. 屏幕未折叠：布局为ZmFoldableLayout，按普通FrameLayout处理
 * 2. 屏幕水平折叠：布局为ZmFoldableLayout，子布局FrameLayout1在上，子布局FrameLayout2在下
 * 3. 屏幕垂直折叠：同水平折叠，FrameLayout1在左端，FrameLayout2在右端
 */
public class ZmFoldableLayout extends FrameLayout {
    private static final String TAG = "ZmFoldableLayout";
    /**
     * Null until updateWindowLayout is called; while null, getSplitViewPosition returns null and
     * layout falls back to FrameLayout.
     */
    private WindowLayoutInfo mWindowLayoutInfo;
    /**
     * 水平或垂直折叠屏上的第一个布局的ID
     */
    private int mFirstViewId;
    /**
     * 水平或垂直折叠屏上的第二个布局的ID
     */
    private int mSecondViewId;

    /**
     * The width and height specs saved by the last onMeasure, passed back to measure when a split
     * probe fails.
     */
    private int mLastHeightMeasureSpec;
    private int mLastWidthMeasureSpec;

    public ZmFoldableLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ZmFoldableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZmFoldableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZmFoldableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * In edit mode, or when attrs is null, both IDs stay 0, so findStartView and findEndView
     * return null and the layout never splits.
     */
    public void init(Context context, AttributeSet attrs) {
        if (this.isInEditMode()) {
            //避免加载问题
            return;
        }
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZmFoldableLayout);
            // A missing attribute yields 0, which disables the lookup for that side.
            this.mFirstViewId = typedArray.getResourceId(R.styleable.ZmFoldableLayout_firstViewId, 0);
            this.mSecondViewId = typedArray.getResourceId(R.styleable.ZmFoldableLayout_secondViewId, 0);
            typedArray.recycle();
        }
    }

    /**
     * 找到折叠布局中的第一个View
     */
    private View findStartView(View view) {
        // A zero ID means no first view is configured, so the split is skipped.
        if (this.mFirstViewId == 0) {
            return null;
        }
        // findViewById searches this view and all its descendants, so a nested view with the ID
        // can be chosen as well as a direct child.
        View startView = view.findViewById(this.mFirstViewId);

        // 如果找不到对应的 ID 的 View，则默认使用对应位置的子 View
        if (startView == null && this.getChildCount() > 0) {
            // 使用第一个子 View
            startView = this.getChildAt(0);
        }
        return startView;
    }
    /**
     * 找到折叠布局中的第二个View
     */
    private View findEndView(View view) {
        // A zero ID means no second view is configured, so the split is skipped.
        if (this.mSecondViewId == 0) {
            return null;
        }
        // The fallback needs at least two children; with fewer, the result stays null and the
        // split is skipped.
        View endView = view.findViewById(this.mSecondViewId);

        // 如果找不到对应的 ID 的 View，则默认使用对应位置的子 View
        if (endView == null && this.getChildCount() > 1) {
            // 使用第二个子 View
            endView = this.getChildAt(1);
        }
        return endView;
    }

    /**
     * 将可折叠屏的折痕位置转换为目标布局的上下左右
     *
     * @param includePadding 当前布局的padding 是否包含在计算内
     */
    private Rect getFeaturePostionInViewRect(DisplayFeature feature, View view, boolean includePadding) {
        //判断当前feature有效
        if (!(feature instanceof FoldingFeature)) {
            // Any feature that is not a FoldingFeature is ignored.
            return null;
        }
        // Only non-flat folding features get past this point; any other feature type returns null.
        FoldingFeature foldingFeature = (FoldingFeature) feature;
        //获取屏幕折叠状态, 当前不是FLAT，并且宽度不等于0的feature才是可折叠屏幕的折痕位置
        if (foldingFeature.getState() == FoldingFeature.State.FLAT) {
            ZMLog.d(TAG, "getFeaturePostionInViewRect: state STATE_FLAT do not need to handle ");
            return null;
        }
        // The view rect is built in window coordinates, because it is intersected with feature.getBounds()
        // before the result is shifted back.
        int[] viewInWindowLocation = new int[2];
        view.getLocationInWindow(viewInWindowLocation);
        int viewLeft = viewInWindowLocation[0];
        int viewTop = viewInWindowLocation[1];
        int viewRight = viewInWindowLocation[0] + view.getWidth();
        int viewBottom = viewInWindowLocation[1] + view.getHeight();
        Rect viewRect = new Rect(viewLeft, viewTop, viewRight, viewBottom);
        // Shrinking to the content box makes a fold that lies only in the padding produce no
        // intersection, so it returns null.
        if (includePadding) {
            viewRect.left += view.getPaddingLeft();
            viewRect.top += view.getPaddingTop();
            viewRect.right -= view.getPaddingRight();
            viewRect.bottom -= view.getPaddingBottom();
        }
        // Copied because Rect.intersect changes the rect in place; when there is no overlap it
        // returns false and leaves the rect unchanged. Example: view at window (0,100), 1000x2000,
        // no padding, fold (0,1100,1000,1140) gives local (0,1000,1000,1040).
        Rect rect = new Rect(feature.getBounds());
        boolean rectInView = rect.intersect(viewRect);
        if ((rect.width() == 0 && rect.height() == 0) || !rectInView) {
            return null;
        }
        //相对于当前 View 坐标系，区间在  0， 0， WidthMeasured， HeightMeasured 内
        rect.offset(-viewInWindowLocation[0], -viewInWindowLocation[1]);
        return rect;
    }

    /**
     * Returns exactly two local rects, the first for startView and the second for endView, or null
     * to fall back. Failed probes also remeasure this layout as a side effect.
     */
    private ArrayList<Rect> getSplitViewPosition(View startView, View endView) {
        if (mWindowLayoutInfo == null || startView == null || endView == null) {
            /**
             * 屏幕未折叠：按普通FrameLayout处理
             * 如果其中一个子布局不存在也不处理
             */
            return null;
        }
        ArrayList<Rect> splitRects = new ArrayList<>();
        // Content size without padding; the rects below start at the padding offsets and end at
        // padding plus this size.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        List<DisplayFeature> displayFeatures = this.mWindowLayoutInfo.getDisplayFeatures();
        // An empty feature list means no fold, so the normal layout is used.
        if (displayFeatures.size() == 0) {
            return null;
        }
        // Only the first display feature is used; any others are ignored.
        DisplayFeature firstFeature = displayFeatures.get(0);
        if (firstFeature == null) {
            ZMLog.e(TAG, "getSplitViewPosition: firstFeature is Null");
            return null;
        }
        ZMLog.d(TAG, "getSplitViewPosition: first feature" + firstFeature.toString());

        // Passing this with includePadding true keeps the fold rect inside the content box, in the
        // same coordinates as the padding offsets.
        Rect featureRect = getFeaturePostionInViewRect(firstFeature, this, true);
        if (featureRect == null) {
            ZMLog.d(TAG, "getSplitViewPosition: getFeaturePostionInViewRect null");
            return null;
        }
        ZMLog.d(TAG, "getSplitViewPosition: featureRect" + featureRect);
        // A feature whose window bounds start at x 0 is treated as a horizontal fold. For example,
        // (0,1100,1000,1140) splits top and bottom, while (900,0,940,2000) falls to the left/right
        // branch.
        if (firstFeature.getBounds().left == 0) {
            ZMLog.d(TAG, "getSplitViewPosition: Horizontal firstFeature.getBounds() " + firstFeature.getBounds().toString());
            /**
             * 屏幕上下折叠
             */
            Rect firstRect = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, featureRect.top);
            // The fold band goes to neither child. With no padding, height 2000 and fold
            // 1000..1040, the first rect is (0,0,1000,1000) and the second is (0,1040,1000,2000).
            Rect secondRect = new Rect(getPaddingLeft(), featureRect.bottom, getPaddingLeft() + width, getPaddingTop() + height);

            boolean check1 = measureAndCheckMinSize(firstRect, startView);
            // The && short-circuits, so endView is not probed once startView fails.
            boolean check2 = check1 && measureAndCheckMinSize(secondRect, endView);

            // Either child failing returns null, which makes onLayout fall back to super.onLayout.
            if (!check1 || !check2) {
                splitRects = null;
                // 空间不足，按上次的测量参数重新测量
                measure(mLastWidthMeasureSpec, mLastHeightMeasureSpec);
            } else {
                splitRects.add(firstRect);
                splitRects.add(secondRect);
            }
            return splitRects;
        } else {
            ZMLog.d(TAG, "getSplitViewPosition: Vertical");
            /**
             * 屏幕左右折叠
             */
            Rect firstRect = new Rect(getPaddingLeft(), getPaddingTop(), featureRect.left, getPaddingTop() + height);
            // With no padding, width 1000 and fold 900..940 in local x, the rects are (0,0,900,h)
            // and (940,0,1000,h).
            Rect secondRect = new Rect(featureRect.right, getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);

            boolean check1 = measureAndCheckMinSize(firstRect, startView);
            boolean check2 = check1 && measureAndCheckMinSize(secondRect, endView);

            if (!check1 || !check2) {
                splitRects = null;
                // 空间不足，按上次的测量参数重新测量
                measure(mLastWidthMeasureSpec, mLastHeightMeasureSpec);
            } else {
                splitRects.add(firstRect);
                splitRects.add(secondRect);
            }
            return splitRects;
        }
    }

    /**
     * @return true rect 去掉折痕后， 仍然满足child 的minSize
     * false 不能满足
     */
    private boolean measureAndCheckMinSize(Rect rect, View childView) {
        ZMLog.d(TAG, "measureAndCheckMinSize() called with: rect = [" + rect.toString() + "], childView = [" + childView + "]");
        // AT_MOST lets the child pick any size up to the rect. A child whose onMeasure uses
        // resolveSizeAndState gets MEASURED_STATE_TOO_SMALL when its wanted size exceeds that
        // limit.
        childView.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.AT_MOST));
        ZMLog.d(TAG, "measureAndCheckMinSize: childView.getMeasuredWidthAndState() " + childView.getMeasuredWidthAndState());
        ZMLog.d(TAG, "measureAndCheckMinSize: childView.getMeasuredHeightAndState() " + childView.getMeasuredHeightAndState());
        // Only the too-small flags are checked; the measured sizes themselves are not compared
        // with the rect.
        return (childView.getMeasuredWidthAndState() & View.MEASURED_STATE_TOO_SMALL) == 0 &&
                (childView.getMeasuredHeightAndState() & View.MEASURED_STATE_TOO_SMALL) == 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View startView = findStartView(this);
        View endView = findEndView(this);
        ZMLog.d(TAG, "onLayout: startView " + startView + ", endView " + endView);
        // This call may remeasure this layout and probe the children before the branch below is
        // chosen.
        ArrayList<Rect> splitRects = getSplitViewPosition(startView, endView);
        // A non-null list from getSplitViewPosition always holds two rects, so get(1) below is in
        // range. In this branch super.onLayout is not called, so children other than the two are
        // not positioned.
        if (startView != null && endView != null && splitRects != null && splitRects.size() != 0) {
            Rect firstRect = splitRects.get(0);
            // EXACTLY overrides the AT_MOST probe result, so each child fills its whole side of
            // the fold.
            startView.measure(MeasureSpec.makeMeasureSpec(firstRect.width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(firstRect.height(), MeasureSpec.EXACTLY));
            startView.layout(firstRect.left, firstRect.top, firstRect.right, firstRect.bottom);
            ZMLog.d(TAG, "onLayout: startRect " + firstRect.toString());
            Rect secondRect = splitRects.get(1);
            endView.measure(MeasureSpec.makeMeasureSpec(secondRect.width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(secondRect.height(), MeasureSpec.EXACTLY));
            endView.layout(secondRect.left, secondRect.top, secondRect.right, secondRect.bottom);
            ZMLog.d(TAG, "onLayout: endRect " + secondRect.toString());
        } else {
            /**
             * 其它情况， 交由系统处理
             * 1. 非折叠屏
             * 2. 找不到两个子 View，或空间不足
             */
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Saved after super.onMeasure so that getSplitViewPosition can measure again with the same
        // specs.
        mLastWidthMeasureSpec = widthMeasureSpec;
        mLastHeightMeasureSpec = heightMeasureSpec;
    }

    /**
     * 更新折叠屏信息
     */
    public void updateWindowLayout(WindowLayoutInfo windowLayoutInfo) {
        // Passing null returns to plain FrameLayout layout on the next pass.
        mWindowLayoutInfo = windowLayoutInfo;
        // The split is only recomputed in onLayout, so a layout pass is requested here.
        requestLayout();
    }
}
