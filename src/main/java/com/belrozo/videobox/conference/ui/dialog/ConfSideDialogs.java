/*
 * newInstance stores the alert type and its text in the arguments bundle. The setters add the held
 * share to that same bundle, and show then replaces any open side dialog under the shared
 * class-name tag. onCreateDialog picks the message from the type. Only the grab-share type's Share
 * button reads the held share back and posts it to the matching share live data of the conference
 * view model. Keeping everything in the arguments lets the held share outlive the fragment being
 * recreated.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.proguard.ShareByPathInfo;
import us.zoom.videomeetings.R;

/**
 * Dialogs opened from the side of the meeting screen; they go when the temporary dialogs are cleared.
 * A share dialog holds a share that waits on the user: a file (2), a bookmark (3) or the screen
 * (4); OK starts it.
 */
public class ConfSideDialogs extends ZMDialogFragment {
    /** Another user shares: starting mine stops theirs. */
    public static final int TYPE_GRAB_SHARE = 1;
    /** Sharing is turned off by a limit outside the meeting. */
    public static final int TYPE_EXTERNAL_LIMIT = 7;

    /**
     * Keys into the arguments bundle; the share keys are written only by the setters below, after
     * newInstance.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_ALERT_ARG = "alertArg";
    private static final String ARG_SHARE_TYPE = "shareType";
    private static final String ARG_SHARE_ARG = "shareArg";
    private static final String ARG_SHARE_INTENT = "shareIntent";
    private static final String ARG_SEND_SHARING = "sendSharing";

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, ConfSideDialogs.class.getName());
    }

    /**
     * For the grab-share type, alertArg is the name of the user who shares now and is shown in the
     * message.
     */
    public static ConfSideDialogs newInstance(int alertType, @Nullable String alertArg) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, alertType);
        args.putString(ARG_ALERT_ARG, alertArg);
        ConfSideDialogs dialog = new ConfSideDialogs();
        dialog.setArguments(args);
        return dialog;
    }

    /** Closes the shown side dialog when it is of that type. */
    public static void dismissByType(FragmentManager fragmentManager, int alertType) {
        // Only one side dialog lives under the class-name tag, and it is closed only when its
        // stored type matches. For example, with a type 7 dialog open, dismissByType(fm, 1) leaves
        // it open.
        Fragment fragment = fragmentManager.findFragmentByTag(ConfSideDialogs.class.getName());
        if (fragment instanceof ConfSideDialogs && fragment.getArguments() != null
                && fragment.getArguments().getInt(ARG_TYPE) == alertType) {
            ((ConfSideDialogs) fragment).dismiss();
        }
    }

    public void setPermissionInfo(int shareType, String shareArg) {
        // requireArguments throws IllegalStateException when no arguments are set, so these
        // setters work only on instances made by newInstance.
        requireArguments().putInt(ARG_SHARE_TYPE, shareType);
        requireArguments().putString(ARG_SHARE_ARG, shareArg);
    }

    public void setShareContent(int shareType, String content, boolean grabShare) {
        // The content is stored as the share argument exactly as setPermissionInfo stores it.
        setPermissionInfo(shareType, content);
    }

    public void setShareIntent(int shareType, Intent intent) {
        // A screen share holds an Intent instead of a string; both setters write the same
        // share-type key, so the last call decides which branch startHeldShare takes.
        requireArguments().putInt(ARG_SHARE_TYPE, shareType);
        requireArguments().putParcelable(ARG_SHARE_INTENT, intent);
    }

    /** Whether my share was on when the outside limit came. */
    public void setSendSharing(boolean sendSharing) {
        requireArguments().putBoolean(ARG_SEND_SHARING, sendSharing);
    }

    public void show(FragmentManager fragmentManager) {
        // Closing any open side dialog first keeps a single one under the tag before the new one
        // is added.
        dismiss(fragmentManager);
        show(fragmentManager, ConfSideDialogs.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments an empty bundle is used, so the type reads as 0 and the generic
        // message is shown.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int type = args.getInt(ARG_TYPE);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (type == TYPE_GRAB_SHARE) {
            String name = args.getString(ARG_ALERT_ARG);
            // A missing sharer name is shown as an empty string rather than "null".
            builder.setMessage(getString(R.string.zm_msg_grab_share, name == null ? "" : name))
                    .setNegativeButton(R.string.zm_btn_cancel, null)
                    .setPositiveButton(R.string.zm_btn_share, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startHeldShare();
                        }
                    });
        } else if (type == TYPE_EXTERNAL_LIMIT) {
            // OK only closes; nothing is started.
            builder.setMessage(R.string.zm_msg_share_external_limit).setPositiveButton(R.string.zm_btn_ok, null);
        } else {
            // Any other type, including 0 from missing arguments, gets the generic message.
            builder.setMessage(R.string.zm_msg_side_dialog).setPositiveButton(R.string.zm_btn_ok, null);
        }
        return builder.create();
    }

    private void startHeldShare() {
        Bundle args = requireArguments();
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(getActivity());
        // With no conference view model for the activity, nothing is started.
        if (viewModel == null) {
            return;
        }
        // A missing share type reads as 0, which matches no branch, so nothing is posted.
        int shareType = args.getInt(ARG_SHARE_TYPE);
        if (shareType == 2) {
            // A file share posts its path wrapped in ShareByPathInfo.
            viewModel.getLiveDataCenter().getShareLiveData(ZmShareLiveDataType.SHARE_BYPATHEXTENSION)
                    .setValue(new ShareByPathInfo(args.getString(ARG_SHARE_ARG), false));
        } else if (shareType == 3) {
            viewModel.getLiveDataCenter().getShareLiveData(ZmShareLiveDataType.PRESENTER_START_SHARE_WEBVIEW)
                    .setValue(args.getString(ARG_SHARE_ARG));
        } else if (shareType == 4) {
            // A screen share posts the stored Intent, read back as a Parcelable.
            viewModel.getLiveDataCenter().getShareLiveData(ZmShareLiveDataType.PRESENTER_START_SHARE_SCREEN)
                    .setValue(args.getParcelable(ARG_SHARE_INTENT));
        }
    }
}
