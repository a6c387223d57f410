/*
 * Dialog that sets one role (editor 2, commenter 3 or viewer 4) for all users at once through
 * setDCSUserRoleAll. Tapping a row applies the choice immediately and dismisses the dialog. On
 * success it posts the new role to a fragment manager under a fixed request key. Calls happen in
 * order: show passes the current role as an argument, onCreateView finds the check views, and
 * onViewCreated reads the arguments or saved state and marks the matching check. The pending
 * choice survives recreation through onSaveInstanceState.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class ZmWhiteboardTempPermissionsDialog extends ZMDialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which the applied role is returned to the listener.
     */
    public static final String RESULT_TEMP_USER_ROLE = "result_temp_users_role";

    /**
     * Saved-state key for the pending selection.
     */
    private static final String TAG_SAVE_ROLE = "save_permission_role";

    /**
     * Argument key for the role passed by show.
     */
    private static final String INTENT_USER_ROLE = "INTENT_USERS_ROLE";

    public static final String TAG_NAME = ZmWhiteboardTempPermissionsDialog.class.getName();

    private FrameLayout mLayoutLoading;
    private Button mBtnSave;
    private View chkInviteEditor;
    private View chkInviteCommenter;
    private View chkInviteViewer;

    private final List<ZmWhiteboardShareUserItem> mTempData = new ArrayList<>();

    /**
     * mTempRole is the committed role and mNewTempRole the pending pick. Both default to viewer
     * when no arguments exist.
     */
    private int mTempRole = 4;
    private int mNewTempRole = 4;

    private void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, and role 0 shows no check mark.
            mTempRole = getArguments().getInt(INTENT_USER_ROLE);
            mNewTempRole = mTempRole;
        }
        if (savedInstanceState != null) {
            // Saved state overrides only the pending pick, so after rotation the user's last
            // choice stays marked.
            mNewTempRole = savedInstanceState.getInt(TAG_SAVE_ROLE);
        }

        showUserLevel(mNewTempRole);

    }

    private void initView(View view) {
        Context context = view.getContext();
        if (context == null) return;
        // The save and close buttons are wired here too; tapping a role row applies it directly.
        int[] buttons = new int[]{
                R.id.llInviteEditor,
                R.id.llInviteCommentor,
                R.id.llInviteViewer,
                R.id.btnClose,
                R.id.btnSave
        };
        for (int id : buttons) {
            View v = view.findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }

        mBtnSave = view.findViewById(R.id.btnSave);
        chkInviteEditor = view.findViewById(R.id.ivEditorCheck);
        chkInviteCommenter = view.findViewById(R.id.ivCommentorCheck);
        chkInviteViewer = view.findViewById(R.id.ivViewerCheck);
        mLayoutLoading = view.findViewById(R.id.flLoading);
        if (mBtnSave != null) {
            // Hidden because each row tap commits its role at once.
            mBtnSave.setVisibility(View.GONE);
        }

    }

    private void requireChangeRole() {
        ZmAnnotationMgr instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        // Per the existing comment, a result of 0 means success; only then is the committed role
        // updated and reported.
        int result = instance.getAnnoUIControllerMgr().setDCSUserRoleAll(mNewTempRole);
        if (result == 0) {
            // set Ok
            mTempRole = mNewTempRole;
            setResultLevelData(mNewTempRole);
        }
        // Dismisses whether or not the call succeeded; a failure sends no result.
        dismiss();
    }

    private void setResultLevelData(int role) {
        // No result is posted when no arguments exist, which happens only if the dialog was not
        // created through show.
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) return;
        Bundle args = getArguments();
        if (args == null) return;
        Bundle result = new Bundle();
        // The listener receives a fixed request code together with the role.
        result.putInt("REQUEST_CODE_FOR_RESULT", 1001);
        result.putInt(RESULT_TEMP_USER_ROLE, role);
        fm.setFragmentResult("REQUEST_KEY_SHARE_WB", result);
    }

    /**
     * show dialog
     *
     * @param fragmentManager fragment manager
     * @param temRole         current role
     */
    public static void show(FragmentManager fragmentManager, int temRole) {
        // shouldShow decides by tag, so a second call while the dialog is already showing does
        // nothing. The bundle becomes the dialog's arguments, and showNow adds the fragment
        // synchronously.
        Bundle savedInstanceState = new Bundle();
        String tag = TAG_NAME;
        if (ZMDialogFragment.shouldShow(fragmentManager, tag, savedInstanceState)) {
            savedInstanceState.putInt(INTENT_USER_ROLE, temRole);
            ZmWhiteboardTempPermissionsDialog dialog = new ZmWhiteboardTempPermissionsDialog();
            dialog.setArguments(savedInstanceState);
            dialog.showNow(fragmentManager, tag);

        }
    }

    private void showLoading(boolean isShow) {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides all three checks first, so exactly one check is visible for roles 2, 3 and 4, and none
     * for any other value.
     */
    private void showUserLevel(int role) {
        View[] viewList = new View[]{chkInviteEditor, chkInviteCommenter, chkInviteViewer};
        int viewListLength = viewList.length;
        for (int i = 0; i < viewListLength; ++i) {
            View v = viewList[i];
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        switch (role) {
            case 2:
                if (chkInviteEditor != null) {
                    chkInviteEditor.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (chkInviteCommenter != null) {
                    chkInviteCommenter.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (chkInviteViewer != null) {
                    chkInviteViewer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        // Close dismisses without calling the role API.
        if (id == R.id.btnClose) {
            dismiss();
            return;
        }

        // For example, tapping the commenter row sets 3, marks its check and calls
        // setDCSUserRoleAll(3). Any other clicked id keeps the current pending role and still
        // submits it.
        if (id == R.id.llInviteEditor) {
            mNewTempRole = 2;
        } else if (id == R.id.llInviteCommentor) {
            mNewTempRole = 3;
        } else if (id == R.id.llInviteViewer) {
            mNewTempRole = 4;
        }

        showUserLevel(mNewTempRole);

        requireChangeRole();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog window is created, for the style to apply.
        setStyle(STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData so that showUserLevel finds the check views.
        View view = inflater.inflate(R.layout.zm_whiteboard_share_permissions_dialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending pick, not the committed role.
        outState.putInt(TAG_SAVE_ROLE, mNewTempRole);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the check views are already found.
        initData(savedInstanceState);
    }
}
