/*
 * Takes the room id and the asker's name as arguments and builds the message at creation time.
 * "Join" passes the id to ZmBOMgr.joinBO; "later" only closes the dialog.
 */
package com.belrozo.videobox.confapp.bo.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.bo.ZmBOMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Asks myself to join a breakout room; joining tells the engine.
 */
public class ZmBOStartRequestDialog extends ZMDialogFragment {
    private static final String ARG_BID = "bid";
    private static final String ARG_MASTER_NAME = "masterName";

    public static void showDialog(FragmentManager fragmentManager, String bid, String masterName) {
        ZmBOStartRequestDialog dialog = new ZmBOStartRequestDialog();
        Bundle args = new Bundle();
        args.putString(ARG_BID, bid);
        args.putString(ARG_MASTER_NAME, masterName);
        dialog.setArguments(args);
        // Shown under the class name as its tag, so this one tag names every request dialog.
        dialog.show(fragmentManager, ZmBOStartRequestDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final String bid = requireArguments().getString(ARG_BID);
        // The name is looked up when the dialog is built, not when it is shown. If the manager has
        // no name for the id, a generic room text is used instead, so the message never shows a
        // null room.
        String room = ZmBOMgr.getInstance().getRoomName(bid);
        if (room == null) {
            room = getString(R.string.zm_bo_msg_a_room);
        }
        return new ZMAlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.zm_bo_msg_join_request,
                        requireArguments().getString(ARG_MASTER_NAME), room))
                .setNegativeButton(R.string.zm_btn_later, null)
                .setPositiveButton(R.string.zm_bo_btn_join, (dialog, which) -> ZmBOMgr.getInstance().joinBO(bid))
                .create();
    }
}
