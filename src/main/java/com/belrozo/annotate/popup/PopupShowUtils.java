/*
 * Positions PopupWindows in window coordinates, relative to an anchor view or an anchor rectangle.
 * The view-based overloads take the anchor's window location plus the caller's offsets, grow it
 * into a rectangle by a margin, and pass that rectangle to the rectangle-based overloads. Those
 * overloads measure the popup content at its natural size, center it horizontally on the
 * rectangle, and place it below or above, switching sides when there is not enough room. Every
 * show method moves a popup that is already showing instead of showing it again. offsetMenubarRect
 * separately shifts a rectangle down past the content area's top.
 */
package com.belrozo.annotate.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

/**
 * PopupWindow 显示相关计算辅助类
 */
public class PopupShowUtils {
    private static final String TAG = "PopupShowUtils";

    public static int getViewHeight(View view) {
        // UNSPECIFIED mode lets the view report its natural size whatever the window size is, and
        // each call replaces the view's previous measurement.
        view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static int getViewWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * 偏移菜单栏矩形：向下偏移内容区顶部高度加 zm_margin_large_minus_size
     */
    public static void offsetMenubarRect(Activity activity, Rect rect) {
        int titleBarHeight = 0;
        // The content view's top is the height of whatever sits above the content area in the
        // window; it stays 0 when no such view is found.
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            titleBarHeight = contentView.getTop();
        }
        // For example, a content top of 56 px and a dimension of 8 px move the rectangle down 64
        // px, while its size stays the same.
        rect.offset(0, titleBarHeight + activity.getResources().getDimensionPixelSize(R.dimen.zm_margin_large_minus_size));
    }

    /**
     * 弹窗在某个view下部
     *
     * @param anchorView 锚点view
     * @param offsetX 横向偏移量
     * @param offsetY 竖向偏移量
     */
    public static void showBottomPopup(PopupWindow popupWindow, Context context, View anchorView, int height, int offsetX, int offsetY) {
        // The context must be an Activity because the container used below is that activity's
        // decor view.
        if (popupWindow == null || context == null || anchorView == null || !(context instanceof Activity)) {
            return;
        }
        int[] location = getCompatLocationInWindow(anchorView, offsetX, offsetY);

        // The margin grows the rectangle unevenly: for an anchor at (100,200) measuring 50x40 with
        // height 10, the rectangle is (90,190)-(170,260), which adds 10 px on the left and top and
        // 20 px on the right and bottom.
        Rect anchorRect = new Rect(
                location[0] - height, location[1] - height,
                location[0] + anchorView.getMeasuredWidth() + (height * 2),
                location[1] + anchorView.getMeasuredHeight() + (height * 2)
        );

        showBottomPopup(popupWindow, ((Activity) context).getWindow().getDecorView(), anchorRect);
    }

    /**
     * 获取view在窗口中的位置，并加上偏移量。
     */
    private static int[] getCompatLocationInWindow(@NonNull View anchorView, int offsetX, int offsetY) {
        int[] result = new int[2];
        // getLocationInWindow fills the array with the view's top-left corner relative to its
        // window, and the offsets are then added to that point.
        anchorView.getLocationInWindow(result);

        result[0] += offsetX;
        result[1] += offsetY;
        return result;
    }

    /**
     * 弹窗在某个区域下部，下方空间不足时显示在区域上方
     *
     * @param anchorRect 锚点区域
     */
    public static void showBottomPopup(@NonNull PopupWindow popupWindow, @Nullable View containerView, Rect anchorRect) {
        if (popupWindow == null || containerView == null || anchorRect == null) {
            return;
        }
        // The content is measured again on every call, so a popup whose content has changed is
        // positioned by its current size.
        int width = getViewWidth(popupWindow.getContentView());
        int height = getViewHeight(popupWindow.getContentView());

        // Centers the popup on the rectangle; for example, left 90, width 80 and a popup width of
        // 60 give xOff 90+40-30 = 100.
        int xOff = anchorRect.left + anchorRect.width() / 2 - width / 2;
        int[] containerLocation = getCompatLocationInWindow(containerView.getRootView(), 0, 0);
        // This is the container's bottom edge in window coordinates: the root view's window y plus
        // the container's height.
        int bottomLocation = containerLocation[1] + containerView.getHeight();
        int yOff = anchorRect.bottom;
        // The popup flips above when its bottom would pass the container bottom: with a limit of
        // 1000, a popup height of 300 and an anchor bottom of 750, 750 > 700, so yOff becomes the
        // anchor top minus 320.
        if (yOff > bottomLocation - height) {
            yOff = anchorRect.top - height - 20;
        }
        if (popupWindow.isShowing()) {
            // In PopupWindow.update, negative width and height mean the current size is kept, so
            // only the position changes.
            popupWindow.update(xOff, yOff, -1, -1);
        } else {
            // With NO_GRAVITY, xOff and yOff are taken as absolute offsets from the window's
            // top-left corner.
            popupWindow.showAtLocation(containerView, Gravity.NO_GRAVITY,
                    xOff, yOff);
        }
    }

    /**
     * 弹窗在某个view上方
     *
     * @param anchorView 锚点view
     * @param offsetX 横向偏移量
     * @param offsetY 竖向偏移量
     */
    public static void showTopPopup(PopupWindow popupWindow, Activity activity, View anchorView, View containerView, int height, int offsetX, int offsetY) {
        if (popupWindow == null || activity == null || anchorView == null || containerView == null) {
            return;
        }
        int[] location = getCompatLocationInWindow(anchorView, offsetX, offsetY);

        Rect anchorRect = new Rect(
                location[0] - height, location[1] - height,
                location[0] + anchorView.getMeasuredWidth() + (height * 2),
                location[1] + anchorView.getMeasuredHeight() + (height * 2)
        );


        // Unlike the bottom variant, which uses the decor view, this one shows the popup in the
        // container view the caller supplies.
        showTopPopup(popupWindow, containerView, anchorRect);
    }

    /**
     * 弹窗在某个区域上方，上方空间不足时显示在区域下方
     *
     * @param anchorRect 锚点区域
     */
    public static void showTopPopup(PopupWindow popupWindow, View containerView, Rect anchorRect) {
        if (popupWindow == null || containerView == null || anchorRect == null) {
            return;
        }
        ZMLog.i(TAG, "showTopPopup anchorRect=%s", anchorRect.toString());
        int width = getViewWidth(popupWindow.getContentView());
        int height = getViewHeight(popupWindow.getContentView());

        int rangeWidth = anchorRect.right - anchorRect.left;
        int xOff = anchorRect.left + rangeWidth / 2 - width / 2;
        int titleHeight = 0;
        // findViewById also searches the container's descendants, so titleHeight stays 0 when the
        // container holds no content view.
        View contentView = containerView.findViewById(android.R.id.content);
        if (contentView != null) {
            titleHeight = contentView.getTop();
        }
        // The popup goes below when there is no room above: with titleHeight 56, a popup height of
        // 200 and an anchor top of 230, 230 < 256, so yOff becomes the anchor bottom plus 20.
        int yOff = anchorRect.top < height + titleHeight
                ? anchorRect.bottom + 20 : anchorRect.top - height - 20;
        if (popupWindow.isShowing()) {
            popupWindow.update(xOff, yOff, -1, -1);
        } else {
            popupWindow.showAtLocation(containerView, Gravity.NO_GRAVITY,
                    xOff, yOff);
        }
    }

    public static void showRightPopup(PopupWindow popupWindow, View anchorView) {
        if (popupWindow == null || anchorView == null) {
            return;
        }
        // A horizontal gap of 40 dp to the right of the anchor's left edge, converted to pixels.
        int gapDp = 40;
        int height = getViewHeight(popupWindow.getContentView());
        ZMLog.i(TAG, "showRightPopup height=%s", height);
        int[] location = getCompatLocationInWindow(anchorView, 0, 0);
        int xOff = location[0] + ZmUIUtils.dip2px(anchorView.getContext(), gapDp);
        // Centers the popup vertically on the anchor: an anchor y of 300, a measured anchor height
        // of 80 and a popup height of 120 give 300+40-60 = 280, which relies on the anchor having
        // already been measured.
        int yOff = location[1] + anchorView.getMeasuredHeight() / 2  - height / 2;
        if (popupWindow.isShowing()) {
            popupWindow.update(xOff, yOff, -1, -1);
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                    xOff, yOff);
        }
    }
}
