/*
 * Builds the user's action items once from PlistActionSheetHelper to fill the list at once. It
 * then gives the RecyclerView to a PlistActionRecyclerViewHandler filtered on the same conference
 * instance and user, which observes the meeting's events for the lifetime of the view. onStart
 * pins the dialog window to the bottom at full width, and onDestroyView releases the handler
 * before the view goes.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.PlistActionRecyclerViewHandler;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.proguard.ActionSheetItem;
import us.zoom.proguard.PlistActionSheetHelper;
import us.zoom.videomeetings.R;

/**
 * The participant action sheet: a bottom sheet with the actions on one user of the meeting, kept
 * current by a PlistActionRecyclerViewHandler filtered on that user.
 */
public class PlistActionSheet extends ZMDialogFragment {
    public static final String TAG = "PlistActionSheet";
    private static final String ARG_CONF_INST_TYPE = "confInstType";
    private static final String ARG_USER_ID = "userId";

    /**
     * One handler per sheet. It holds the RecyclerView only between attachView in onViewCreated
     * and detachView in onDestroyView.
     */
    private final PlistActionRecyclerViewHandler recyclerHandler = new PlistActionRecyclerViewHandler();

    public static void show(@NonNull FragmentManager fragmentManager, int confInstType, long userId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CONF_INST_TYPE, confInstType);
        bundle.putLong(ARG_USER_ID, userId);
        PlistActionSheet sheet = new PlistActionSheet();
        sheet.setArguments(bundle);
        sheet.show(fragmentManager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.zm_plist_action_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        int confInstType = requireArguments().getInt(ARG_CONF_INST_TYPE);
        long userId = requireArguments().getLong(ARG_USER_ID);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ZmBaseActionSheetAdapter<ActionSheetItem> adapter = new ZmBaseActionSheetAdapter<>(requireContext());
        // The user id is passed twice, as it is to setFilter below, and the flag is false. This
        // list is only the starting content until the handler's events update it.
        adapter.setData(PlistActionSheetHelper.getActionItems(confInstType, userId, userId, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // The view is attached before the filter is set and events are observed, so the first
        // event already finds both the view and the user.
        recyclerHandler.attachView(recyclerView);
        recyclerHandler.setFilter(confInstType, userId, userId);
        // Observing with the view's lifecycle owner ends the observation when the view is
        // destroyed, not when the fragment is.
        recyclerHandler.observeAllEvents(requireActivity(), getViewLifecycleOwner());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog; the window is then left
        // unchanged.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is detached, so no remaining live data value reaches a
        // RecyclerView that is going away.
        recyclerHandler.clearLiveData();
        recyclerHandler.detachView();
        super.onDestroyView();
    }
}
