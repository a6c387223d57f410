/*
 * Feeds a RecyclerView from its own list of action sheet items. setData copies the given list into
 * mData and redraws every row. Each row inflates zm_action_sheet_item, shows the item's label in
 * txtLabel and gets the base class's item listener.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.proguard.ActionSheetItem;
import us.zoom.videomeetings.R;

/**
 * Shows the items of an action sheet, one line each with its label.
 */
public class ZmBaseActionSheetAdapter<T extends ActionSheetItem> extends BaseRecyclerViewAdapter<T> {
    protected final Context mContext;
    /**
     * Owned copy: setData copies the caller's elements in, so later changes to the caller's list
     * do not reach the adapter.
     */
    protected final ArrayList<T> mData = new ArrayList<>();

    public ZmBaseActionSheetAdapter(@NonNull Context context) {
        mContext = context;
    }

    /** Replaces the items shown. */
    public void setData(List<T> data) {
        // Clearing first makes setData a full replace; passing the same items twice does not
        // duplicate them.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.zm_action_sheet_item, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; the row is
        // looked up again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView label = holder.itemView.findViewById(R.id.txtLabel);
        label.setText(mData.get(position).getLabel());
        bindItemListener(holder);
    }

    @Nullable
    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing; with 3 items, getItem(-1) and
        // getItem(3) both return null.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }
}
