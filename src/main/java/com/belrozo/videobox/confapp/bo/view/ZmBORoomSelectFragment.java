/*
 * Builds the list from ZmBOMgr's room map, id to name. Choosing an entry passes that room's id to
 * ZmBOMgr.joinBO.
 */
package com.belrozo.videobox.confapp.bo.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.bo.ZmBOMgr;

import java.util.ArrayList;
import java.util.Map;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Lists the breakout rooms; choosing one joins it.
 */
public class ZmBORoomSelectFragment extends ZMDialogFragment {

    public static void showNow(FragmentManager fragmentManager) {
        new ZmBORoomSelectFragment().showNow(fragmentManager, ZmBORoomSelectFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The ids and names are filled in one pass over the same entries, so list position `which`
        // picks the id of the name shown there. An empty map leaves just the cancel button.
        final ArrayList<String> bids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (Map.Entry<String, String> room : ZmBOMgr.getInstance().getRooms().entrySet()) {
            bids.add(room.getKey());
            names.add(room.getValue());
        }
        return new android.app.AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_bo_title_select_room)
                .setItems(names.toArray(new String[0]), (dialog, which) -> ZmBOMgr.getInstance().joinBO(bids.get(which)))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
