/*
 * Lets the user change one collaborator's whiteboard role, or remove that collaborator, from a
 * dialog that show opens with the user's id and current role. Tapping a role row moves the check
 * mark and sends an asynchronous role-change request for that single user at once. Tapping the
 * remove row sends a removal request instead. Other code reports the outcome through the two
 * public onResponse methods, which on success post a fragment result under "REQUEST_KEY_SHARE_WB"
 * and then dismiss the dialog. mRole is the confirmed role and mNewRole the pending one, and only
 * mNewRole is saved across recreation.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

public class ZmWhiteboardPermissionDialog extends ZMDialogFragment implements View.OnClickListener {

    public final static String TAG_NAME = ZmWhiteboardPermissionDialog.class.getName();

    private final static String INTENT_USER_ROLE = "INTENT_USER_ROLE";
    private final static String INTENT_USER_ID = "INTENT_USER_ID";
    private final static String TAG_SAVE_ROLE = "save_permission_role";

    /**
     * Keys of the bundle that setResultLevelData and setResultRemoveData post; the role key is put
     * only for role changes.
     */
    public static final String RESULT_USER_ID = "RESULT_USER_ID";
    public static final String RESULT_USER_ROLE = "RESULT_USER_ROLE";

    /**
     * since role and permission remove use one fragment need an isRomove filter.
     */
    public static final String RESULT_IS_REMOVE = "RESULT_IS_REMOVE";


    private View ivOwnerCheck;
    private View ivEditorCheck;
    private View ivCommentorCheck;
    private View ivViewerCheck;

    private Button mBtnSave;
    private LinearLayout mLayoutOwner;
    private LinearLayout mLayoutEditor;
    private LinearLayout mLayoutRemove;
    private FrameLayout mLayoutLoading;

    /**
     * Starts as the argument role and takes mNewRole only when onResponseChangeUserRole gets
     * result 0.
     */
    private int mRole;
    //Record new role user want.
    private int mNewRole;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
    }

    /**
     * showNow commits at once, so the returned dialog is already added; null means shouldShow
     * declined. The bundle goes to shouldShow before the role and user id are put into it.
     */
    public static ZmWhiteboardPermissionDialog show(FragmentManager fragmentManager, int role, String userId) {
        Bundle arguments = new Bundle();
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG_NAME, arguments)) {
            ZmWhiteboardPermissionDialog fragment = new ZmWhiteboardPermissionDialog();
            arguments.putInt(INTENT_USER_ROLE, role);
            arguments.putString(INTENT_USER_ID, userId);
            fragment.setArguments(arguments);
            fragment.showNow(fragmentManager, TAG_NAME);
            return fragment;
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_whiteboard_share_permission_dialog, container, false);
        initView(view);
        return view;
    }

    /**
     * Gives every view in vids this fragment as click listener, skipping ids the layout lacks, and
     * keeps the check marks and the rows whose visibility onViewCreated sets.
     */
    private void initView(View view) {
        if (view.getContext() == null) {
            return;
        }

        int[] vids = new int[] {
                R.id.llOwner,
                R.id.llEditor,
                R.id.llCommentor,
                R.id.llViewer,
                R.id.llRemove,
                R.id.btnClose,
                R.id.btnSave,
        };

        for (int vid : vids) {
            View v = view.findViewById(vid);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
        ivOwnerCheck = view.findViewById(R.id.ivOwnerCheck);
        ivEditorCheck = view.findViewById(R.id.ivEditorCheck);
        ivCommentorCheck = view.findViewById(R.id.ivCommentorCheck);
        ivViewerCheck = view.findViewById(R.id.ivViewerCheck);
        mBtnSave = view.findViewById(R.id.btnSave);
        mLayoutOwner = view.findViewById(R.id.llOwner);
        mLayoutEditor = view.findViewById(R.id.llEditor);
        mLayoutRemove = view.findViewById(R.id.llRemove);
        mLayoutLoading = view.findViewById(R.id.flLoading);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Both roles start from the argument; a missing key reads as 0, which checks the owner
            // row.
            mNewRole = mRole = getArguments().getInt(INTENT_USER_ROLE);
        }

        // Restore the pending role after recreation.
        if (savedInstanceState != null) {
            // mRole is not saved, so it comes back from the arguments while the check mark follows
            // mNewRole. Example: argument 4, user taps Editor (mNewRole 2), screen rotates: mRole
            // is 4 again and the editor mark shows.
            mNewRole = savedInstanceState.getInt(TAG_SAVE_ROLE);
        }

        showUserLevel(mNewRole);
        if (mLayoutOwner != null) {
            mLayoutOwner.setVisibility(AnnoUtil.canMakeAnotherUserOwner() ? View.VISIBLE : View.GONE);
        }
        if (mLayoutRemove != null) {
            mLayoutRemove.setVisibility(AnnoUtil.canDeleteCollaborators() ? View.VISIBLE : View.GONE);
        }
        if (mLayoutEditor != null) {
            // The editor row shows only while getCDCUserRole returns 2 or less; a value of 3 or 4
            // hides it.
            mLayoutEditor.setVisibility(AnnoUtil.getCDCUserRole() <= 2 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAG_SAVE_ROLE, mNewRole);
    }

    /**
     * Hides all four marks, then shows one: 0 owner, 2 editor, 3 commentor, 4 viewer. Any other
     * value, such as 1, leaves none checked.
     */
    private void showUserLevel(int userRole) {
        View[] ivChecks = new View[] {
                ivOwnerCheck,
                ivEditorCheck,
                ivCommentorCheck,
                ivViewerCheck
        };

        for (View view : ivChecks) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        switch (userRole) {
            case 0:
                if (ivOwnerCheck != null) {
                    ivOwnerCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (ivEditorCheck != null) {
                    ivEditorCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (ivCommentorCheck != null) {
                    ivCommentorCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (ivViewerCheck != null) {
                    ivViewerCheck.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int vId = view.getId();
        // Close and remove return early; the role rows set mNewRole. btnSave matches no branch, so
        // it redraws and re-sends the pending role as it is.
        if (vId == R.id.btnClose) {
            dismiss();
            return;
        } else if (vId == R.id.llRemove) {
            requestRemoveUser();
            return;
        } else if (vId == R.id.llOwner) {
            mNewRole = 0;
        } else if (vId == R.id.llEditor) {
            mNewRole = 2;
        } else if (vId == R.id.llCommentor) {
            mNewRole = 3;
        } else if (vId == R.id.llViewer) {
            mNewRole = 4;
        }
        showUserLevel(mNewRole);

        // The request goes out on each tap; mRole keeps its old value until the reply arrives.
        requestChangeUserRole(mNewRole);
    }

    /**
     * Sends a one-element list holding the argument user id. If the arguments, the id or the
     * manager instance is missing, nothing is sent and the mark stays on the tapped role.
     */
    private void requestChangeUserRole(int role) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String userId = arguments.getString(INTENT_USER_ID);
            if (ZmStringUtils.isEmptyOrNull(userId)) {
                return;
            }
            List<String> list = new ArrayList<>();
            list.add(userId);
            ZmAnnotationMgr annotationMgr = ZmAnnotationMgr.getInstance();
            if (annotationMgr == null) {
                return;
            }
            annotationMgr.getAnnoUIControllerMgr().asyncRequestChangingDASUserRole(0, list, role);
        }
    }

    /**
     * Same guards as requestChangeUserRole; nothing here dismisses, so the dialog stays until
     * onResponseRemoveUser runs.
     */
    private void requestRemoveUser() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String userId = arguments.getString(INTENT_USER_ID);
            if (ZmStringUtils.isEmptyOrNull(userId)) {
                return;
            }
            List<String> list = new ArrayList<>();
            list.add(userId);
            ZmAnnotationMgr annotationMgr = ZmAnnotationMgr.getInstance();
            if (annotationMgr == null) {
                return;
            }
            annotationMgr.getAnnoUIControllerMgr().asyncRequestDASUserRemove(0, list);
        }
    }

    private void showLoading(boolean show) {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Result 0 commits mNewRole to mRole and posts it, 1 shows an error toast, and any other value
     * only closes. If the activity is gone or finishing, it returns before dismiss.
     */
    public void onResponseChangeUserRole(int requestId, int result) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (result == 0) {
            mRole = mNewRole;
            setResultLevelData(mRole);
        } else if (result == 1) {
            ZMToast.show(activity, R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
        }

        dismiss();
    }

    /**
     * Same handling as onResponseChangeUserRole, posting a removal result on 0.
     */
    public void onResponseRemoveUser(int requestId, int result) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (result == 0) {
            setResultRemoveData();
        } else if (result == 1) {
            ZMToast.show(activity, R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
        }
        dismiss();
    }

    /**
     * Posts request code 1002, the role, RESULT_IS_REMOVE false and the user id to the manager
     * from getFragmentManagerByType(1); without that manager or the arguments nothing is posted.
     */
    private void setResultLevelData(int role) {
        FragmentManager fragmentManagerHelper = getFragmentManagerByType(1);
        if (fragmentManagerHelper == null) {
            return;
        }
        Bundle args = getArguments();
        if (getArguments() == null) {
            return;
        }

        String userId = args.getString(INTENT_USER_ID);
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_CODE_FOR_RESULT", 1002);
        bundle.putInt(RESULT_USER_ROLE, role);
        bundle.putBoolean(RESULT_IS_REMOVE, false);
        bundle.putString(RESULT_USER_ID, userId);
        fragmentManagerHelper.setFragmentResult("REQUEST_KEY_SHARE_WB", bundle);
    }

    /**
     * Same key and request code as setResultLevelData, but RESULT_IS_REMOVE is true and there is
     * no role entry, so a listener checks that flag before reading RESULT_USER_ROLE.
     */
    private void setResultRemoveData() {
        FragmentManager fragmentManagerHelper = getFragmentManagerByType(1);
        if (fragmentManagerHelper == null) {
            return;
        }
        Bundle args = getArguments();
        if (getArguments() == null) {
            return;
        }
        String userId = args.getString(INTENT_USER_ID);
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_CODE_FOR_RESULT", 1002);

        bundle.putBoolean(RESULT_IS_REMOVE, true);
        bundle.putString(RESULT_USER_ID, userId);
        fragmentManagerHelper.setFragmentResult("REQUEST_KEY_SHARE_WB", bundle);
    }
}
