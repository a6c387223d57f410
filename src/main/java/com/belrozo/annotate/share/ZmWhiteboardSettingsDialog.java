/*
 * Shows a share-settings dialog with three user rows and a close button, each with this fragment
 * as click listener. After the views are wired, onViewCreated calls requestList and then initData.
 * onClick acts on the close button alone and dismisses the dialog.
 */
package com.belrozo.annotate.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class ZmWhiteboardSettingsDialog extends ZMDialogFragment implements View.OnClickListener {

    public final static String TAG_NAME = ZmWhiteboardSettingsDialog.class.getName();
    private View mChkUser;
    private View mChkInternalUser;
    private View mChkExternalUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
    }

    /**
     * Adds the dialog at once through showNow when shouldShow allows it; nothing is returned.
     */
    public static void show(FragmentManager fragmentManager) {
        Bundle arguments = new Bundle();
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG_NAME, arguments)) {
            ZmWhiteboardSettingsDialog fragment = new ZmWhiteboardSettingsDialog();
            fragment.setArguments(arguments);
            fragment.showNow(fragmentManager, TAG_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_whiteboard_share_settings_dialog, container, false);
        initView(view);
        return view;
    }

    /**
     * Ids the layout lacks are skipped; the three check views are kept in fields.
     */
    private void initView(View view) {
        if (view.getContext() == null) {
            return;
        }

        int[] vids = new int[] {
                R.id.ll_users,
                R.id.ll_internal_user,
                R.id.ll_external_user,
                R.id.btnClose,
        };

        for (int vid : vids) {
            View v = view.findViewById(vid);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
        mChkUser = view.findViewById(R.id.chkInviteEditor);
        mChkInternalUser = view.findViewById(R.id.chkInviteCommentor);
        mChkExternalUser = view.findViewById(R.id.chkInviteViewer);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestList();
        initData();
    }

    private void initData() {
    }

    private void requestList() {
    }


    @Override
    public void onClick(View view) {
        // A null view is ignored; ids other than btnClose leave the dialog open.
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.btnClose) {
            dismiss();
        }
    }
}
