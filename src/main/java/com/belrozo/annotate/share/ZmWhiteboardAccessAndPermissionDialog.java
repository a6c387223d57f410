/*
 * A dialog that lets the user pick who a whiteboard share link reaches (scope) and what they may
 * do (role), then asks the annotation manager to apply the choice. It keeps two pairs of values:
 * the committed scope and role from the arguments, and pending ones that clicks change and that
 * survive recreation through saved state. onCreateView finds the views first and onViewCreated
 * then fills them, so initData must run after initView. Save sends the pending pair with
 * asyncRequestShareLink and shows a loading overlay. On success, onRespondShareLink commits the
 * pending pair and publishes it as a fragment result.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

public class ZmWhiteboardAccessAndPermissionDialog extends ZMDialogFragment
        implements View.OnClickListener {

    /**
     * Fragment tag used by show() both for the shouldShow check and for showNow.
     */
    public final static String TAG_NAME = ZmWhiteboardAccessAndPermissionDialog.class.getName();

    private static final String INTENT_SHARE_SCOPE = "INTENT_SHARE_SCOPE";

    private static final String INTENT_SHARE_ROLE = "INTENT_SHARE_ROLE";

    private static final String INTENT_ACCOUNT_NAME = "INTENT_ACCOUNT_NAME";

    private static final String SAVE_COPY_LINK_SCOPE = "SAVE_COPY_LINK_SCOPE";

    private static final String SAVE_COPY_LINK_ROLE = "SAVE_COPY_LINK_ROLE";

    public static final String RESULT_LINK_SCOPE = "RESULT_LINK_SCOPE";

    public static final String RESULT_LINK_ROLE = "RESULT_LINK_ROLE";

    /**
     * Committed scope, read from the arguments. It is replaced by the pending scope only after a
     * reply with rspCode 0, and Save's visibility is compared against it.
     */
    private int copyLinkScope;

    private int copyLinkRole;

    /**
     * Pending scope, changed by clicks. It starts equal to copyLinkScope and is restored from
     * saved state after recreation.
     */
    private int copyLinkNewScope;

    private int copyLinkNewRole;

    /**
     * Account name from the arguments. An empty or null name hides the my-org row.
     */
    private String mAccountName;

    private View ivEditorCheck;
    private View ivCommenterCheck;
    private View ivViewerCheck;
    private View ivMyOrgCheck;
    private View ivAnyoneAtZoomCheck;
    private View ivInvitedOnlyCheck;

    private Button mBtnSave;
    private FrameLayout mLayoutLoading;

    private TextView mTxtMyOrg;
    private LinearLayout mLayoutMyOrg;
    private TextView mTxtLabel;
    private LinearLayout mLayoutAccess;

    /**
     * init data
     */
    private void initData(Bundle savedInstanceState) {
        // The arguments give both pairs their starting value; the pending pair starts as a copy,
        // so nothing shows as changed at first.
        if (getArguments() != null) {
            copyLinkScope = getArguments().getInt(INTENT_SHARE_SCOPE);
            copyLinkRole = getArguments().getInt(INTENT_SHARE_ROLE);
            mAccountName = getArguments().getString(INTENT_ACCOUNT_NAME, "");
            copyLinkNewScope = copyLinkScope;
            copyLinkNewRole = copyLinkRole;
        }
        // Saved state replaces only the pending pair, so choices made before recreation are kept
        // while the committed pair still comes from the arguments.
        if (savedInstanceState != null) {
            copyLinkNewScope = savedInstanceState.getInt(SAVE_COPY_LINK_SCOPE);
            copyLinkNewRole = savedInstanceState.getInt(SAVE_COPY_LINK_ROLE);
        }
        boolean isLogin = !ZmStringUtils.isEmptyOrNull(mAccountName);
        if (mLayoutMyOrg != null) {
            mLayoutMyOrg.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        }
        if (mTxtMyOrg != null) {
            // When logged in, the row shows the account name; otherwise the row is gone and its
            // text falls back to a fixed string.
            mTxtMyOrg.setText(isLogin ? mAccountName : getString(R.string.zm_wb_share_dialog_acces_and_permission_my_org_name_289013));
        }
        // scope 0 means invited only
        showAccessLayout(copyLinkNewScope != 0);
        showScopeAndRole(copyLinkNewScope, copyLinkNewRole);
        // Save starts hidden even when restored pending values differ from the committed ones; it
        // reappears on the next row click.
        if (mBtnSave != null) {
            mBtnSave.setVisibility(View.GONE);
        }
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
        }
    }

    /**
     * init view
     */
    private void initView(View view) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }

        // Rows and buttons that get this dialog as their click listener; ids missing from the
        // layout are skipped.
        final int[] clickItemIds = new int[]{
                R.id.llEditor,
                R.id.llCommentor,
                R.id.llViewer,
                R.id.llMyOrg,
                R.id.llAnyoneAtZoom,
                R.id.llInvitedOnly,
                R.id.btnClose,
                R.id.btnSave,
        };
        // The result is applied through setEnabled to each item found in the loop.
        boolean isCanEdit = AnnoUtil.canEditShareLinkSetting();
        for (int itemId : clickItemIds) {
            View item = view.findViewById(itemId);
            if (item == null) {
                continue;
            }
            item.setOnClickListener(this);
            if (itemId != R.id.btnClose || itemId != R.id.btnClose) {
                item.setEnabled(isCanEdit);
            }
        }

        // Check marks and containers used later. Any of them may be null, and every use checks for
        // that first.
        ivEditorCheck = view.findViewById(R.id.ivEditorCheck);
        ivCommenterCheck = view.findViewById(R.id.ivCommentorCheck);
        ivViewerCheck = view.findViewById(R.id.ivViewerCheck);
        ivMyOrgCheck = view.findViewById(R.id.ivMyOrg);
        ivAnyoneAtZoomCheck = view.findViewById(R.id.ivAnyoneAtZoomCheck);
        ivInvitedOnlyCheck = view.findViewById(R.id.ivInvitedOnlyCheck);
        mBtnSave = view.findViewById(R.id.btnSave);
        mLayoutLoading = view.findViewById(R.id.flLoading);
        mTxtMyOrg = view.findViewById(R.id.txt_my_org);
        mLayoutMyOrg = view.findViewById(R.id.llMyOrg);
        mTxtLabel = view.findViewById(R.id.txt_label);
        mLayoutAccess = view.findViewById(R.id.layout_access);
    }

    /**
     * request change share scope and role
     */
    private void requestChangeShareScopeAndRole(int shareScope, int shareRole) {
        // Without arguments, nothing is requested and no overlay is shown.
        if (getArguments() == null) {
            return;
        }
        ZmAnnotationMgr annotateService = ZmAnnotationMgr.getInstance();
        if (annotateService == null) {
            return;
        }

        // Sent with request id 0. onRespondShareLink hides this overlay again when it is called
        // with the reply.
        annotateService.getAnnoUIControllerMgr().asyncRequestShareLink(0, shareScope, shareRole);
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
    }

    private void setResultLevelData() {
        // Results go to the fragment manager returned for type 1; if there is none, nothing is
        // reported.
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        if (getArguments() == null) {
            return;
        }

        // Carries the committed pair, which onRespondShareLink updates just before calling this,
        // under the public RESULT keys. Any listener set for REQUEST_KEY_SHARE_WB receives it.
        Bundle result = new Bundle();
        result.putInt("REQUEST_CODE_FOR_RESULT", 1003);
        result.putInt(RESULT_LINK_SCOPE, copyLinkScope);
        result.putInt(RESULT_LINK_ROLE, copyLinkRole);
        fm.setFragmentResult("REQUEST_KEY_SHARE_WB", result);
    }

    /**
     * show access and permission dialog
     */
    public static void show(final FragmentManager fragmentManager, int shareScope, int shareRole, String accountName) {
        // The bundle is filled after the shouldShow check, so that call sees it empty. showNow
        // then adds the fragment synchronously under TAG_NAME.
        final Bundle args = new Bundle();
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG_NAME, args)) {
            ZmWhiteboardAccessAndPermissionDialog fragment = new ZmWhiteboardAccessAndPermissionDialog();
            args.putInt(INTENT_SHARE_SCOPE, shareScope);
            args.putInt(INTENT_SHARE_ROLE, shareRole);
            args.putString(INTENT_ACCOUNT_NAME, accountName);
            fragment.setArguments(args);
            fragment.showNow(fragmentManager, TAG_NAME);
        }
    }

    /**
     * Show access layout
     */
    private void showAccessLayout(boolean isShow) {
        // The label and the access section share one visibility. initData hides them for scope 0,
        // and clicks hide them only for invited only.
        if (mTxtLabel != null) {
            mTxtLabel.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (mLayoutAccess != null) {
            mLayoutAccess.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Show share scope and share role
     */
    private void showScopeAndRole(int shareScope, int shareRole) {
        showShareRole(shareRole);
        showShareScope(shareScope);
    }

    /**
     * Show share role
     */
    private void showShareRole(int shareRole) {
        // All three role checks are hidden first, so at most one stays visible. Role 2 marks
        // editor, 3 commenter and 4 viewer; any other value marks none.
        final View[] contents = new View[]{
                ivEditorCheck,
                ivCommenterCheck,
                ivViewerCheck,
        };
        for (View content : contents) {
            if (content != null) {
                content.setVisibility(View.GONE);
            }
        }
        switch (shareRole) {
            case 2:
                if (ivEditorCheck != null) {
                    ivEditorCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (ivCommenterCheck != null) {
                    ivCommenterCheck.setVisibility(View.VISIBLE);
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

    /**
     * Show share scope
     */
    private void showShareScope(int shareScope) {
        // Same reset for scope. 0 marks invited only, 1 my organization and 2 anyone; other values
        // mark none.
        final View[] contents = new View[]{
                ivMyOrgCheck,
                ivAnyoneAtZoomCheck,
                ivInvitedOnlyCheck,
        };
        for (View content : contents) {
            if (content != null) {
                content.setVisibility(View.GONE);
            }
        }
        switch (shareScope) {
            case 0:
                if (ivInvitedOnlyCheck != null) {
                    ivInvitedOnlyCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (ivMyOrgCheck != null) {
                    ivMyOrgCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (ivAnyoneAtZoomCheck != null) {
                    ivAnyoneAtZoomCheck.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        // Close and Save return early, so they change neither the check marks nor Save's
        // visibility.
        if (id == R.id.btnClose) {
            dismiss();
            return;
        } else if (id == R.id.btnSave) {
            requestChangeShareScopeAndRole(copyLinkNewScope, copyLinkNewRole);
            return;
        } else if (id == R.id.llMyOrg) {
            copyLinkNewScope = 1;
            showAccessLayout(true);
        } else if (id == R.id.llAnyoneAtZoom) {
            copyLinkNewScope = 2;
            showAccessLayout(true);
        } else if (id == R.id.llInvitedOnly) {
            // Invited only also forces the viewer role (4) and hides the access section.
            copyLinkNewScope = 0;
            copyLinkNewRole = 4;
            showAccessLayout(false);
        } else if (id == R.id.llEditor) {
            copyLinkNewRole = 2;
        } else if (id == R.id.llCommentor) {
            copyLinkNewRole = 3;
        } else if (id == R.id.llViewer) {
            copyLinkNewRole = 4;
        }
        // Redraws the check marks from the pending pair after any row click.
        showScopeAndRole(copyLinkNewScope, copyLinkNewRole);
        if (mBtnSave != null) {
            // Save shows only while the pending pair differs from the committed one. For example,
            // with committed scope 1 and role 3, clicking Editor sets role 2 and shows Save;
            // clicking Commenter again restores role 3 and hides it.
            if (copyLinkNewRole != copyLinkRole || copyLinkNewScope != copyLinkScope) {
                mBtnSave.setVisibility(View.VISIBLE);
            } else {
                mBtnSave.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.zm_whiteboard_share_access_and_permission_dialog, container, false);
        initView(view);
        return view;
    }

    /**
     * Called with the server reply. Any reply clears the loading overlay; only rspCode 0
     * commits and reports the pending values, 1 shows an error toast, and in every case the dialog
     * closes.
     */
    public void onRespondShareLink(int requestId, int rspCode,
                                   String shareUrl, int scope,
                                   int role) {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
        }
        // If the host activity is missing, finishing or destroyed, the method stops after hiding
        // the overlay, without committing, reporting or dismissing.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Codes other than 0 and 1 commit nothing and show no toast, but the dialog is still
        // dismissed.
        if (rspCode == 0) {
            copyLinkRole = copyLinkNewRole;
            copyLinkScope = copyLinkNewScope;
            setResultLevelData();
        } else if (rspCode == 1) {
            ZMToast.show(activity, R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
        }
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the pending pair is saved; the committed pair is read again from the arguments.
        outState.putInt(SAVE_COPY_LINK_SCOPE, copyLinkNewScope);
        outState.putInt(SAVE_COPY_LINK_ROLE, copyLinkNewRole);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }
}
