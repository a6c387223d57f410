/*
 * Note version of the text menu bar. It supplies the layout and an eight-entry table of note
 * colors, and it points the shared color logic at the config's background-color LiveData. The
 * table's row order is the order shown in the color popup, four per row, and yellow is the
 * fallback while no color is saved.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.belrozo.annotate.NoteConfigSaver;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

public class NoteMenuBar extends CommonTextMenuBar {
    /**
     * ARGB colors whose top byte 0xFF makes them fully opaque.
     */
    public static final int COLOR_YELLOW = 0xFFFFEB99;
    public static final int COLOR_ORANGE = 0xFFFEC699;
    public static final int COLOR_RED = 0xFFF7A1A1;
    public static final int COLOR_PURPLE = 0xFFCFB2FF;
    public static final int COLOR_BLUE = 0xFF99BEFF;
    public static final int COLOR_GREEN = 0xFFB8E0B8;
    public static final int COLOR_WHITE = 0xFFF5F5F5;
    public static final int COLOR_BLACK = 0xFF444B53;

    public static final int DEFAULT_COLOR = COLOR_YELLOW;

    /**
     * Row order sets the popup order, and every row needs three entries because getColorLists
     * reads indexes 0 to 2.
     */
    public static final int[][] sColorLists = new int[][]{
            // first => color
            // second => drawable list res id
            // third => content description res id
            {
                    COLOR_BLUE, R.drawable.zm_whiteboard_note_color_blue_selector,
                    R.string.zm_whiteboard_accessibility_color_blue_289013
            },
            {
                    COLOR_BLACK, R.drawable.zm_whiteboard_note_color_black_selector,
                    R.string.zm_whiteboard_accessibility_color_black_289013
            },
            {
                    COLOR_WHITE, R.drawable.zm_whiteboard_note_color_white_selector,
                    R.string.zm_whiteboard_accessibility_color_white_289013
            },
            {
                    COLOR_GREEN, R.drawable.zm_whiteboard_note_color_green_selector,
                    R.string.zm_whiteboard_accessibility_color_green_289013
            },
            {
                    COLOR_YELLOW, R.drawable.zm_whiteboard_note_color_yellow_selector,
                    R.string.zm_whiteboard_accessibility_color_yellow_289013
            },
            {
                    COLOR_ORANGE, R.drawable.zm_whiteboard_note_color_orange_selector,
                    R.string.zm_whiteboard_accessibility_color_orange_289013
            },
            {
                    COLOR_RED, R.drawable.zm_whiteboard_note_color_red_selector,
                    R.string.zm_whiteboard_accessibility_color_red_289013
            },
            {COLOR_PURPLE, R.drawable.zm_whiteboard_note_color_purple_selector,
                    R.string.zm_whiteboard_accessibility_color_purple_289013
            }
    };

    public NoteMenuBar(Context context, NoteConfigSaver configSaver) {
        super(context, configSaver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_note_menu;
    }

    /**
     * Builds a new list on every call, one CommonPopupModel per table row, passing color, drawable
     * id and description id in that order.
     */
    @Override
    protected List<CommonPopupModel> getColorLists() {
        List<CommonPopupModel> result = new ArrayList<>();
        for (int[] item : sColorLists) {
            CommonPopupModel model =
                    new CommonPopupModel(item[0], item[1], item[2]);
            result.add(model);
        }
        return result;
    }

    @Override
    protected int getDefaultColor() {
        return DEFAULT_COLOR;
    }

    /**
     * The color button edits the note background, so the shared color observer and setShowColor
     * both go through mBgColorLiveData.
     */
    @Override
    protected MutableLiveData<Integer> getColorLiveData() {
        return configSaver.mBgColorLiveData;
    }

    /**
     * Four columns, so the eight table rows fill two full rows.
     */
    @Override
    protected int getColorPopupSpanCount() {
        return 4;
    }
}
