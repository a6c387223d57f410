/*
 * Lays out one icon per CommonPopupModel in a grid of the given column count; a tap marks the
 * choice, reports its value and position to the listener, and closes the popup. Subclasses fill it
 * by calling setData from their constructors.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * A grid of icons to pick one value from; the picked value is marked and the popup closes.
 */
public class MenuListPopup extends BaseToolbarPopup {

    public interface OnMenuListListener {
        void onSelected(int value, int position);
    }

    private final GridLayout mGrid;
    private final List<CommonPopupModel> mData = new ArrayList<>();
    private OnMenuListListener mListener;

    public MenuListPopup(Context context, int spanCount) {
        super(context);
        mGrid = getContentView().findViewById(R.id.content);
        mGrid.setColumnCount(spanCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_menu_list_popup;
    }

    public void setData(List<CommonPopupModel> data) {
        mData.clear();
        // Rebuilding the grid from scratch keeps child i matched to mData entry i, which
        // onItemClick and setSelectedValue both rely on.
        mData.addAll(data);
        mGrid.removeAllViews();
        Context context = getContentView().getContext();
        int size = context.getResources().getDimensionPixelSize(R.dimen.zm_whiteboard_icon_size);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.zm_whiteboard_icon_padding);
        for (int i = 0; i < mData.size(); i++) {
            CommonPopupModel model = mData.get(i);
            ImageView item = new ImageView(context);
            item.setImageResource(model.getSrcResId());
            item.setBackgroundResource(R.drawable.zm_whiteboard_item_bg);
            item.setPadding(padding, padding, padding, padding);
            // The description is what accessibility services speak for the icon.
            item.setContentDescription(context.getString(model.getContentDescResId()));
            final int position = i;
            item.setOnClickListener(v -> onItemClick(position));
            // Each icon is a square with the icon size dimension as its side.
            mGrid.addView(item, size, size);
        }
    }

    private void onItemClick(int position) {
        int value = mData.get(position).getValue();
        setSelectedValue(value);
        if (mListener != null) {
            mListener.onSelected(value, position);
        }
        // The listener runs before the popup closes.
        dismiss();
    }

    public void setListener(OnMenuListListener listener) {
        mListener = listener;
    }

    /** Marks the choice of that value. */
    public void setSelectedValue(int value) {
        // Stops at the shorter of the data and the grid; a value no entry has unmarks all, and a
        // value shared by two entries marks both.
        for (int i = 0; i < mData.size() && i < mGrid.getChildCount(); i++) {
            View item = mGrid.getChildAt(i);
            item.setSelected(mData.get(i).getValue() == value);
        }
    }
}
