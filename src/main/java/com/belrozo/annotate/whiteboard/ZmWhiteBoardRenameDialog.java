/*
 * Shows a single-line edit box, filled with the current name, in an AlertDialog with Cancel and
 * OK. showDialog passes the name through the fragment's arguments, which the fragment framework
 * restores, and onCreateDialog reads it back to fill the box. OK trims the text and asks the
 * engine to rename only when the result is usable.
 */
package com.belrozo.annotate.whiteboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * Renames the whiteboard: an edit box with the name now; OK sends a new, non-empty name to the
 * engine, which reports the new title.
 */
public class ZmWhiteBoardRenameDialog extends ZMDialogFragment {
    private static final String TAG_NAME = ZmWhiteBoardRenameDialog.class.getName();
    private static final String ARG_NAME = "ARG_NAME";

    public static void showDialog(FragmentManager fm, String name) {
        Bundle args = new Bundle();
        if (!ZMDialogFragment.shouldShow(fm, TAG_NAME, args)) {
            return;
        }
        args.putString(ARG_NAME, name);
        ZmWhiteBoardRenameDialog dialog = new ZmWhiteBoardRenameDialog();
        dialog.setArguments(args);
        // showNow adds the fragment at once instead of scheduling the transaction.
        dialog.showNow(fm, TAG_NAME);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an activity there is no context to build the views with, so an empty dialog
            // is returned instead.
            return createEmptyDialog();
        }
        String name = getArguments() == null ? null : getArguments().getString(ARG_NAME);
        EditText input = new EditText(activity);
        // A fixed id lets Android save and restore the typed text when the dialog is recreated.
        input.setId(R.id.inputEdit);
        input.setSingleLine(true);
        input.setText(name);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.zm_whiteboard_rename_289013)
                .setView(input)
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> {
                    String newName = input.getText().toString().trim();
                    ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
                    // Three conditions must hold: the manager exists, the trimmed text is not
                    // empty, and it differs from the starting name. Example: with a starting name
                    // of "Plan", typing "  Plan " trims to "Plan" and sends nothing. With no
                    // starting name (null), any non-empty text is sent.
                    if (mgr != null && !ZmStringUtils.isEmptyOrNull(newName) && !newName.equals(name)) {
                        mgr.getAnnoUIControllerMgr().renameDoc(newName);
                    }
                })
                .create();
    }
}
