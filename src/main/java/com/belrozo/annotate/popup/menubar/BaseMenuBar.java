/*
 * Serves as the base for annotation menu bars that are themselves toolbar popups, wiring the color
 * and more buttons in the content view to two child popups created on first use. Subclasses supply
 * the palette, the popup span count, the color to mark as selected and the reaction to a pick. A
 * pick updates the color button icon through setShowColor and then calls onColorPopupSelected. The
 * more popup offers delete, which dismisses the bar and then notifies the OnMenuBarListener; for
 * MultiMenuBar instances it also offers a group toggle.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.popup.menupopup.CommonPopupModel;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import com.belrozo.annotate.popup.menupopup.MenuMorePopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * 菜单栏基类，提供颜色弹窗和更多弹窗
 */
public abstract class BaseMenuBar extends BaseToolbarPopup implements View.OnClickListener {

    /**
     * Either button can be null when the layout lacks its id; the constructor and setShowColor
     * check for this before using them.
     */
    protected final ImageView mIvMore;
    protected final ImageView mIvColor;
    private OnMenuBarListener mListener;

    private MenuListPopup mColorPopup;
    private MenuMorePopup mMorePopup;

    public BaseMenuBar(Context context) {
        super(context);
        // getContentView must already return the inflated layout by the time the super constructor
        // finishes, because both buttons are looked up in it here.
        View container = getContentView();
        mIvMore = container.findViewById(R.id.ivMore);
        if (mIvMore != null) {
            mIvMore.setOnClickListener(this);
        }
        mIvColor = container.findViewById(R.id.ivColor);
        if (mIvColor != null) {
            mIvColor.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // Clicks are matched by identity, so clicks arriving from any other view are ignored.
        if (v == mIvColor) {
            showColorPopup(context, mIvColor, getColorPopupShowColor());
        } else if (v == mIvMore) {
            showMorePopup(context, mIvMore);
        }
    }

    protected abstract List<CommonPopupModel> getColorLists();

    protected abstract int getColorPopupSpanCount();

    protected abstract int getColorPopupShowColor();

    protected abstract void onColorPopupSelected(int value);

    public void setListener(OnMenuBarListener listener) {
        mListener = listener;
    }

    /**
     * 根据颜色设置展示画笔颜色
     */
    public void setShowColor(int color) {
        ImageView ivColor = mIvColor;
        // The lookup is a linear scan of the palette, and a color that matches no entry leaves the
        // icon as it was.
        List<CommonPopupModel> colors = getColorLists();
        int showColor = -1;
        for (CommonPopupModel model : colors) {
            if (model.getValue() == color) {
                showColor = model.getSrcResId();
                break;
            }
        }
        if (showColor != -1 && ivColor != null) {
            ivColor.setImageResource(showColor);
        }
        MenuListPopup colorPopup = mColorPopup;
        // The selection inside the popup is updated only while the popup is showing; otherwise
        // showColorPopup sets the selection before it shows the popup.
        if (colorPopup != null && colorPopup.isShowing()) {
            colorPopup.setSelectedValue(color);
        }
    }

    protected void showColorPopup(@NonNull Context context, View anchorView, int color) {
        // The popup takes the palette and span count once, on first use, so later changes to
        // getColorLists do not reach it.
        if (mColorPopup == null) {
            mColorPopup = new MenuListPopup(context, getColorPopupSpanCount());
            List<CommonPopupModel> models = new ArrayList<>();
            models = getColorLists();
            mColorPopup.setData(models);
            mColorPopup.setListener((selectedValue, position) -> {
                // The icon and the subclass state set by setShowColor are updated before
                // onColorPopupSelected runs, so the subclass already sees the new color.
                setShowColor(selectedValue);
                onColorPopupSelected(selectedValue);
            });
        }
        mColorPopup.setSelectedValue(color);
        mColorPopup.showMenubarPopup(anchorView, showLocX, showLocY);
    }

    protected void showMorePopup(@NonNull Context context, View anchorView) {
        if (mMorePopup == null) {
            mMorePopup = new MenuMorePopup(context);
        }
        // The reused popup has its multi and group state reset on every show, so each show
        // reflects the bar's current kind.
        if (this instanceof MultiMenuBar) {
            mMorePopup.setMultiState(true);
            mMorePopup.setCurrentGroupState(((MultiMenuBar) this).isGroup());
        } else {
            mMorePopup.setMultiState(false);
            mMorePopup.setCurrentGroupState(false);
        }
        // The listener is replaced on every show, and each new listener refers to this bar.
        mMorePopup.setPopupSelfListener(new MenuMorePopup.OnMorePopupSelfListener() {
            @Override
            public void onDelete() {
                // The bar is dismissed before the listener runs, so the delete handler sees it
                // already closed.
                dismiss();

                if (mListener != null) {
                    mListener.onDeleteClick();
                }
            }

            @Override
            public void onGroupChange() {
                if (BaseMenuBar.this instanceof MultiMenuBar) {
                    MultiMenuBar multiMenuBar = (MultiMenuBar) BaseMenuBar.this;
                    // The group state is toggled first, and then performGroupChange runs with the
                    // new value.
                    multiMenuBar.setGroupState(!multiMenuBar.isGroup());
                    multiMenuBar.performGroupChange();
                }
            }
        });
        // The anchor's top within its parent becomes the margin for showBottomPopup; for example,
        // a top of 12 grows the anchor rectangle by 12 px on the left and top and by 24 px on the
        // right and bottom.
        int height = anchorView.getTop();
        PopupShowUtils.showBottomPopup(mMorePopup, context, anchorView, height, showLocX, showLocY);
    }


    /**
     * The listener is optional; without one, a delete only dismisses the bar.
     */
    public interface OnMenuBarListener {
        void onDeleteClick();
    }
}
