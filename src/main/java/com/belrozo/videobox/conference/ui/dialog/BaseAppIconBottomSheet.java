/*
 * Builds the list once per view creation from the AppIconModel found for the activity, then
 * scrolls to the row index passed in the arguments. Later per-user changes come through
 * onAppIconUpdated, which replaces or appends a row in the adapter. The adapter keeps its own list
 * of rows, so the model's list is read only when the view is built. The close button hands
 * dismissal to the subclass through dismissSheet.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.AppIconModel;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMNewBaseBottomSheetFragment;
import us.zoom.proguard.AppIconItem;
import us.zoom.videomeetings.R;

/**
 * Bottom sheet listing the users of the meeting with the app each is using, opened expanded up to
 * its max height and scrolled to the position it is shown with; its close button dismisses it.
 */
public abstract class BaseAppIconBottomSheet extends ZMNewBaseBottomSheetFragment {
    /**
     * Held by the fragment rather than the view, so the same adapter and its rows are reused when
     * the view is rebuilt; protected so subclasses can reach it.
     */
    @NonNull
    protected AppIconAdapter adapter = new AppIconAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.zm_app_icon_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The model is looked up by its class name for this activity; when none is found the
        // adapter keeps whatever rows it already has, which is none on first creation.
        AppIconModel appIconModel = (AppIconModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), AppIconModel.class.getName());
        if (appIconModel != null) {
            adapter.setData(appIconModel.getAppIcons());
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key is read exactly as "postion"; when the arguments lack it, getInt returns 0
            // and the list stays at its first row.
            recyclerView.scrollToPosition(arguments.getInt("postion"));
        }
        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass decides how the sheet goes away.
                dismissSheet();
            }
        });
    }

    protected abstract void dismissSheet();

    /** Shows the user's new app in place of the old one, or adds the user. */
    protected void onAppIconUpdated(@NonNull AppIconItem appIcon) {
        adapter.update(appIcon);
    }

    /** The sheet's rows: a user and the app the user is using. */
    protected static class AppIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<AppIconItem> mData = new ArrayList<>();

        /**
         * Replaces every row and redraws the whole list; data must not be null, since addAll on
         * null throws.
         */
        void setData(List<AppIconItem> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Scans the rows in order for the same user id and replaces the first match in place;
         * otherwise the item is appended. For example, with rows for users 5 and 7, an item for
         * user 7 replaces index 1, and an item for user 9 becomes index 2.
         */
        void update(AppIconItem appIcon) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getUserId() == appIcon.getUserId()) {
                    mData.set(i, appIcon);
                    return;
                }
            }
            mData.add(appIcon);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row reuses the action sheet item layout; the empty anonymous subclass is needed
            // because RecyclerView.ViewHolder is abstract.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_action_sheet_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppIconItem item = mData.get(position);
            TextView label = holder.itemView.findViewById(R.id.txtLabel);
            // The row text is the string resource filled with the user's name and then the app's
            // name.
            label.setText(holder.itemView.getContext().getString(R.string.zm_lbl_app_user_item,
                    item.getUserName(), item.getAppName()));
        }
    }
}
