/*
 * Dialog fragment telling the user that a whiteboard cannot be opened, using the connection-error
 * title and message and a single OK button. showDialog and dismissDialog find it in the activity's
 * FragmentManager under the class name as tag. dismiss is routed through finishFragment.
 */
package com.belrozo.annotate.newannoview;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ZmOpenWhiteboardBanDialog extends ZMDialogFragment {
    
    private static final String TAG_NAME = ZmOpenWhiteboardBanDialog.class.getName();
    
    public static void dismissDialog(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        
        Fragment f = fm.findFragmentByTag(TAG_NAME);
        if (f instanceof ZmOpenWhiteboardBanDialog) {
            ((ZmOpenWhiteboardBanDialog) f).dismiss();
        }
    }
    
    public static void showDialog(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // ZMDialogFragment.shouldShow decides by tag whether to go on. When it says no, nothing is
        // created.
        if (!ZMDialogFragment.shouldShow(fm, TAG_NAME, null)) {
            return;
        }
        // showNow adds the fragment at once, so a dismissDialog that follows finds it by tag.
        new ZmOpenWhiteboardBanDialog().showNow(fm, TAG_NAME);
    }
    
    @Override
    public void dismiss() {
        finishFragment(false);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // With cancel and outside-touch cancel both off, only the OK button closes the dialog.
            Dialog dialog = new ZMAlertDialog.Builder(activity).setTitle(R.string.zm_dashboard_connection_error_title_296308).setMessage(activity.getString(R.string.zm_dashboard_connection_error_content_single_296308)).setCancelable(false).setPositiveButton(R.string.zm_btn_ok, null).create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        // Without an attached activity an empty dialog is returned.
        return createEmptyDialog();
    }
}
