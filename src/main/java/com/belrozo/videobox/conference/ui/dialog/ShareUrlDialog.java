/*
 * Asks for a web address in a field built in code. The Share button trims the input and then
 * checks who shares now in the default conference instance. When another user shares, it posts a
 * grab-share permission request carrying the address; otherwise it posts the address to start the
 * web view share at once. Both paths go through the share live data of the conference view model
 * found for the activity.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.model.ui.SharePermissionInfo;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * Asks for the address of a web page to share; Share starts sharing it, or asks first while
 * another user shares.
 */
public class ShareUrlDialog extends ZMDialogFragment {

    public static void show(FragmentManager fragmentManager) {
        // Adds the dialog under its class name only when shouldShow allows it for that tag.
        if (shouldShow(fragmentManager, ShareUrlDialog.class.getName(), null)) {
            new ShareUrlDialog().show(fragmentManager, ShareUrlDialog.class.getName());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final EditText edtUrl = new EditText(requireActivity());
        // The URI variation gives a keyboard suited to typing addresses.
        edtUrl.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_share_url)
                .setView(edtUrl)
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setPositiveButton(R.string.zm_btn_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed, so a field of only spaces counts as
                        // empty.
                        String url = edtUrl.getText().toString().trim();
                        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(getActivity());
                        // With an empty address or no conference view model, the click only closes
                        // the dialog.
                        if (ZmStringUtils.isEmptyOrNull(url) || viewModel == null) {
                            return;
                        }
                        // While another user shares, the page waits for the user's word.
                        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
                        // The current share user id is turned into a user; when nobody shares, or
                        // the id matches no user, sharer is null and the page is shared directly.
                        CmmUser sharer = confInst.getUserById(confInst.getShareUserId());
                        // Compared by reference with myself, so my own share never asks for
                        // permission.
                        if (sharer != null && sharer != confInst.getMyself()) {
                            // Share type 3 with the address matches the branch of
                            // ConfSideDialogs.startHeldShare that posts the string to the web view
                            // share once the user accepts.
                            viewModel.getLiveDataCenter().getShareLiveData(ZmShareLiveDataType.PRESENTER_SHOW_SHARE_PERMISSION)
                                    .setValue(new SharePermissionInfo(ConfSideDialogs.TYPE_GRAB_SHARE, sharer.getScreenName(), 3, url));
                        } else {
                            viewModel.getLiveDataCenter().getShareLiveData(ZmShareLiveDataType.PRESENTER_START_SHARE_WEBVIEW)
                                    .setValue(url);
                        }
                    }
                })
                .create();
    }
}
