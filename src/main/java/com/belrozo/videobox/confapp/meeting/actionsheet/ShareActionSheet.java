/*
 * Lists the share options as a plain item dialog. The chosen option is set on the conference view
 * model's PRESENTER_SELECT_SHARE_CONFIRM share live data for the share proxy to act on. Opening
 * and closing go by the class-name tag.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The presenter's share choices; the chosen one goes to the share proxy as
 * PRESENTER_SELECT_SHARE_CONFIRM.
 */
public class ShareActionSheet extends ZMDialogFragment {
    /**
     * OPTIONS and LABELS are parallel arrays: the label at index i stands for the option at index
     * i. Both must keep the same order and length, because a click maps its position straight into
     * OPTIONS.
     */
    private static final ShareOptionType[] OPTIONS = {ShareOptionType.SHARE_SCREEN, ShareOptionType.SHARE_IMAGE,
            ShareOptionType.SHARE_NATIVE_FILE, ShareOptionType.SHARE_URL, ShareOptionType.SHARE_BOOKMARK};
    private static final int[] LABELS = {R.string.zm_btn_share_screen, R.string.zm_btn_share_image,
            R.string.zm_btn_share_native_file, R.string.zm_btn_share_url, R.string.zm_btn_share_bookmark};

    /** Opens the share choices, unless they are open already. */
    public static void show(FragmentManager fragmentManager) {
        if (shouldShow(fragmentManager, ShareActionSheet.class.getName(), null)) {
            new ShareActionSheet().show(fragmentManager, ShareActionSheet.class.getName());
        }
    }

    public static void dismiss(FragmentManager fragmentManager) {
        // Closes the sheet opened by show, found by the same class-name tag.
        dismissByTag(fragmentManager, ShareActionSheet.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Labels are resolved when the dialog is built, one item per LABELS entry.
        CharSequence[] items = new CharSequence[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            items[i] = getString(LABELS[i]);
        }
        return new AlertDialog.Builder(requireActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no view model for the activity, the click sets nothing; the item
                        // dialog still closes, as item dialogs do on click.
                        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(getActivity());
                        if (viewModel != null) {
                            // Picking the third item, for example, sets SHARE_NATIVE_FILE.
                            viewModel.getLiveDataCenter().getShareLiveData(ZmShareLiveDataType.PRESENTER_SELECT_SHARE_CONFIRM)
                                    .setValue(OPTIONS[which]);
                        }
                    }
                })
                .create();
    }
}
