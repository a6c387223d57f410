/*
 * Provides a fixed eight-color palette for menu bars that offer only color and delete, and
 * remembers the last color shown. getColorLists turns each sColorList row into a CommonPopupModel,
 * in row order. setShowColor stores the color after the base class has updated the icon, and
 * getColorPopupShowColor returns it so the color popup opens with that value selected.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;

import com.belrozo.annotate.popup.menupopup.CommonPopupModel;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * 最简单的menubar，只有颜色和删除功能
 */
public abstract class CommonSimpleMenuBar extends BaseMenuBar {

    /**
     * These values are compared with each model's value in setShowColor, so a color outside this
     * set leaves the icon unchanged.
     */
    public static final int COLOR_BLUE = -13792001;
    public static final int COLOR_BLACK = -14341584;
    public static final int COLOR_WHITE = -525830;
    public static final int COLOR_GREEN = -10040188;
    public static final int COLOR_YELLOW = -16583;
    public static final int COLOR_ORANGE = -31710;
    public static final int COLOR_RED = -760208;
    public static final int COLOR_PURPLE = -5998593;

    /**
     * Each row must keep the order color value, drawable, accessibility string, because
     * getColorLists passes indexes 0, 1 and 2 to CommonPopupModel in that order.
     */
    public static final int[][] sColorList = new int[][]{
            {
                    COLOR_BLUE,
                    R.drawable.zm_whiteboard_toolbar_colors_blue,
                    R.string.zm_whiteboard_accessibility_color_blue_289013
            },
            {
                    COLOR_BLACK,
                    R.drawable.zm_whiteboard_toolbar_colors_black,
                    R.string.zm_whiteboard_accessibility_color_black_289013
            },
            {
                    COLOR_WHITE,
                    R.drawable.zm_whiteboard_toolbar_colors_white,
                    R.string.zm_whiteboard_accessibility_color_white_289013
            },
            {
                    COLOR_GREEN,
                    R.drawable.zm_whiteboard_toolbar_colors_green,
                    R.string.zm_whiteboard_accessibility_color_green_289013
            },
            {
                    COLOR_YELLOW,
                    R.drawable.zm_whiteboard_toolbar_colors_yellow,
                    R.string.zm_whiteboard_accessibility_color_yellow_289013
            },
            {
                    COLOR_ORANGE,
                    R.drawable.zm_whiteboard_toolbar_colors_orange,
                    R.string.zm_whiteboard_accessibility_color_orange_289013
            },
            {
                    COLOR_RED,
                    R.drawable.zm_whiteboard_toolbar_colors_red,
                    R.string.zm_whiteboard_accessibility_color_red_289013
            },
            {
                    COLOR_PURPLE,
                    R.drawable.zm_whiteboard_toolbar_colors_purple,
                    R.string.zm_whiteboard_accessibility_color_purple_289013
            }
    };

    /**
     * This stays 0 until setShowColor is first called, and 0 matches none of the palette values.
     */
    private int mColor;

    public CommonSimpleMenuBar(Context context) {
        super(context);
    }

    protected List<CommonPopupModel> getColorLists() {
        // A new list is built on every call, so each setShowColor search and the first popup build
        // create fresh models.
        List<CommonPopupModel> result = new ArrayList<>();
        for (int[] data : sColorList) {
            CommonPopupModel model = new CommonPopupModel(data[0], data[1], data[2]);
            result.add(model);
        }
        return result;
    }

    protected int getColorPopupSpanCount() {
        // With eight rows, this returns 4, half the palette.
        return sColorList.length / 2;
    }

    protected int getColorPopupShowColor() {
        return mColor;
    }

    @Override
    public void setShowColor(int color) {
        // The base class updates the icon first, then the color is stored; when the color comes
        // from a popup pick, onColorPopupSelected runs only after both steps.
        super.setShowColor(color);
        mColor = color;
    }
}
