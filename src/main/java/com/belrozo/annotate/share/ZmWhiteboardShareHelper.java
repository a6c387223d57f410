/*
 * Static helpers for the whiteboard share UI. Two of them map role and account-status numbers to
 * localized labels, and the third closes every share-related dialog. Role numbers follow one
 * scheme throughout: 0 owner, 2 editor, 3 commenter, 4 viewer. The adapters use getUserRoleString
 * for row labels.
 */
package com.belrozo.annotate.share;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.videomeetings.R;

public class ZmWhiteboardShareHelper {

    /**
     * Any number outside 0, 2, 3 and 4 (1, for example) returns the empty string instead of null,
     * which keeps the NonNull contract.
     */
    @NonNull
    public static String getUserRoleString(@NonNull Context context, int permission) {
        String str = "";
        switch (permission) {
            case 0:
                str = context.getString(R.string.zm_whiteboard_share_dialog_permission_owner_289013);
                break;
            case 2:
                str = context.getString(R.string.zm_whiteboard_share_dialog_permission_editor_289013);
                break;
            case 3:
                str = context.getString(R.string.zm_whiteboard_share_dialog_permission_commenter_289013);

                break;
            case 4:
                str = context.getString(R.string.zm_whiteboard_share_dialog_permission_viewer_289013);
                break;
        }
        return str;
    }

    /**
     * accountStatus 0 picks the invited-only text, 1 the my-organization text formatted with
     * email, and 2 the anyone-with-link text. For example, status 1 with role 3 gives the comment
     * string with email inserted. Roles other than 2, 3 and 4, or statuses other than 0, 1 and 2,
     * return the empty string.
     */
    public static String getShareLinkString(Context context, int accountStatus, int linkRole, String email) {
        String str = "";
        switch (accountStatus) {
            case 0:
                if (linkRole == 4) {
                    str = context.getString(R.string.zm_wb_share_dialog_link_invited_view_289013);
                } else if (linkRole == 3) {
                    str = context.getString(R.string.zm_wb_share_dialog_link_invited_comment_289013);

                } else if (linkRole == 2) {
                    str = context.getString(R.string.zm_wb_share_dialog_link_invited_edit_289013);

                } else {
                    if (linkRole == 4) {
                        str = context.getString(R.string.zm_wb_share_dialog_link_my_org_view_289013, email);
                    } else if (linkRole == 3) {
                        str = context.getString(R.string.zm_wb_share_dialog_link_my_org_comment_289013, email);

                    } else if (linkRole == 2) {
                        str = context.getString(R.string.zm_wb_share_dialog_link_my_org_edit_289013, email);

                    }
                }
                break;
            case 1:
                if (linkRole == 4) {
                    str = context.getString(R.string.zm_wb_share_dialog_link_my_org_view_289013, email);
                } else if (linkRole == 3) {
                    str = context.getString(R.string.zm_wb_share_dialog_link_my_org_comment_289013, email);

                } else if (linkRole == 2) {
                    str = context.getString(R.string.zm_wb_share_dialog_link_my_org_edit_289013, email);

                }
                break;
            case 2:
                if (linkRole == 4) {
                    str = context.getString(R.string.zm_wb_share_dialog_link_anyone_view_289013);
                } else if (linkRole == 3) {
                    str = context.getString(R.string.zm_wb_share_dialog_link_anyone_comment_289013);

                } else if (linkRole == 2) {
                    str = context.getString(R.string.zm_wb_share_dialog_link_anyone_edit_289013);

                }
                break;
        }
        return str;
    }

    /**
     * Looks up five dialogs by their tags and dismisses each one that is present. The instanceof
     * checks skip both a missing fragment (null) and a tag held by another type. The activity must
     * not be null.
     */
    public static void hideAllShareDialog(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(ZmWhiteboardShareDialog.TAG_NAME);
        if (fragment instanceof ZmWhiteboardShareDialog) {
            ((ZmWhiteboardShareDialog) fragment).dismiss();
        }

        fragment = fragmentManager.findFragmentByTag(ZmWhiteboardAccessAndPermissionDialog.TAG_NAME);
        if (fragment instanceof ZmWhiteboardAccessAndPermissionDialog) {
            ((ZmWhiteboardAccessAndPermissionDialog) fragment).dismiss();
        }

        fragment = fragmentManager.findFragmentByTag(ZmWhiteboardPermissionDialog.TAG_NAME);
        if (fragment instanceof ZmWhiteboardPermissionDialog) {
            ((ZmWhiteboardPermissionDialog) fragment).dismiss();
        }

        fragment = fragmentManager.findFragmentByTag(ZmWhiteboardSettingsDialog.TAG_NAME);
        if (fragment instanceof ZmWhiteboardSettingsDialog) {
            ((ZmWhiteboardSettingsDialog) fragment).dismiss();
        }

        fragment = fragmentManager.findFragmentByTag(ZmWhiteboardTempPermissionsDialog.TAG_NAME);
        if (fragment instanceof ZmWhiteboardTempPermissionsDialog) {
            ((ZmWhiteboardTempPermissionsDialog) fragment).dismiss();
        }
    }
}
