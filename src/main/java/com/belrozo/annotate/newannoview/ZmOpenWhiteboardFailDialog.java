/*
 * Shows a non-cancelable alert when a cloud whiteboard document fails to open, reopen or share,
 * and gives it a Retry button whose action depends on the failure status. showDialog packs the
 * document id, the status and a shared-by-myself flag into the fragment arguments and shows the
 * fragment at once under TAG_NAME. onCreateDialog reads those arguments back and builds the alert,
 * putting the controller's last error code into the message. dismissDialog finds the fragment by
 * the same tag, so both static entry points depend on TAG_NAME staying the shared key.
 */
package com.belrozo.annotate.newannoview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmCloudDocumentMgr;
import com.belrozo.videobox.conference.module.ConfActiveSourceModule;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.dialog.conf.CloudDocumentDialogHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.CloudDocumentController;
import us.zoom.videomeetings.R;

public class ZmOpenWhiteboardFailDialog extends ZMDialogFragment {

    /**
     * showDialog passes this tag to shouldShow and showNow, and dismissDialog passes it to
     * findFragmentByTag, which is how dismissDialog locates the instance that showDialog added.
     */
    public static final String TAG_NAME = ZmOpenWhiteboardFailDialog.class.getName();
    /**
     * These keys are written in showDialog and read back in onCreateDialog, so a key renamed in
     * one place must be renamed in the other.
     */
    private static final String KEY_DOC_ID = "KEY_DOC_ID";
    private static final String KEY_DOC_STATUS = "KEY_DOC_STATUS";
    private static final String KEY_SHARE_BY_MYSELF = "KEY_SHARE_BY_MYSELF";

    public static void dismissDialog(FragmentActivity hostActivity) {
        Fragment fragment = hostActivity.getSupportFragmentManager().findFragmentByTag(TAG_NAME);
        // The instanceof test also fails on null, so calling dismissDialog when nothing is showing
        // does nothing.
        if (fragment instanceof ZmOpenWhiteboardFailDialog) {
            ((ZmOpenWhiteboardFailDialog) fragment).dismiss();
        }
    }

    public static void showDialog(@NonNull FragmentActivity hostActivity, @Nullable String docId, int docStatus, boolean shareByMyself) {
        FragmentManager manager = hostActivity.getSupportFragmentManager();
        // When this check fails, no fragment is created and the caller gets no signal that the
        // dialog was skipped.
        if (!shouldShow(manager, TAG_NAME, null)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DOC_ID, docId);
        bundle.putInt(KEY_DOC_STATUS, docStatus);
        bundle.putBoolean(KEY_SHARE_BY_MYSELF, shareByMyself);
        ZmOpenWhiteboardFailDialog ret = new ZmOpenWhiteboardFailDialog();
        ret.setArguments(bundle);
        // showNow commits synchronously, so once showDialog returns, dismissDialog can already
        // find the fragment by its tag.
        ret.showNow(manager, TAG_NAME);
    }

    @Override
    public void dismiss() {
        // Overriding dismiss sends dismissDialog and every other caller through finishFragment
        // with false, instead of the plain DialogFragment dismissal.
        finishFragment(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final FragmentActivity activity = getActivity();
        Bundle bundle = getArguments();
        // onCreateDialog must return a non-null Dialog, so a missing activity or missing arguments
        // produce an empty dialog rather than an alert.
        if (activity == null || bundle == null) {
            return createEmptyDialog();
        }

        final String docId = bundle.getString(KEY_DOC_ID);
        // If the key is absent, getInt returns 0 and getBoolean returns false, so a bare Bundle
        // behaves like a non-matching status that was not shared by this user.
        final int status = bundle.getInt(KEY_DOC_STATUS);
        final boolean shareByMyself = bundle.getBoolean(KEY_SHARE_BY_MYSELF);

        // The error code is read when the dialog is built, so a dialog that is recreated later
        // shows whatever code the controller holds at that time.
        int lastError = CloudDocumentController.getLastError();
        ZMLog.i("ZMDialogFragment", "open docId=%s,status=%s,lastError=%d", docId, status, lastError);

        // setCancelable(false) stops the back key from closing the alert, which leaves the buttons
        // as the only way out.
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity).setTitle(R.string.zm_dashboard_connection_error_title_296308)
                .setMessage(activity.getString(R.string.zm_dashboard_connection_error_content_single_code_296308, String.valueOf(lastError)))
                .setCancelable(false).setNeutralButton(R.string.zm_btn_retry, (dialog, which) -> {
                    // Privilege and host status are read when Retry is clicked, not when the
                    // dialog is shown, so a retry uses the user's current role.
                    ConfActiveSourceModule manager = ConfActiveSourceModule.getInstance();
                    int privilege = manager.getPrivilege();
                    boolean isHost = manager.isHost();
                    ZMLog.i("ZMDialogFragment", "retry, docId=%s, privilege=%d, status = %d", docId, privilege, status);
                    // A failed open retries with an empty id through openWhiteboard, a failed
                    // reopen reopens the given docId, a failed share retries the share; any other
                    // status makes Retry just close the dialog.
                    if (status == CloudDocumentController.DOC_STATUS_OPEN_FAILED) {
                        // When cloud documents are unavailable, the error dialog appears only if
                        // the activity is a ZMActivity; with any other activity, Retry does
                        // nothing.
                        if (CloudDocumentController.isCloudDocAvailable()) {
                            CloudDocumentController.openWhiteboard("", privilege, isHost);
                        } else {
                            if (activity instanceof ZMActivity) {
                                CloudDocumentDialogHelper.showErrorDialog((ZMActivity) activity);
                            }
                        }
                    } else if (status == CloudDocumentController.DOC_STATUS_REOPEN_FAILED) {
                        if (CloudDocumentController.isCloudDocAvailable()) {
                            CloudDocumentController.reopenWhiteboard(docId, privilege, isHost);
                        } else {
                            if (activity instanceof ZMActivity) {
                                CloudDocumentDialogHelper.showErrorDialog((ZMActivity) activity);
                            }
                        }
                    } else if (status == CloudDocumentController.DOC_STATUS_SHARE_FAILED) {

                        // Unlike the open and reopen paths, the share retry does not check
                        // isCloudDocAvailable, and it does nothing when the conference has no
                        // cloud document manager.
                        CmmCloudDocumentMgr cloudDocumentMgr = ConfInstManager.getInstance().getDefaultConfContext().getCloudDocumentMgr();
                        if (cloudDocumentMgr != null) {
                            // A share that this user started is restarted for the same docId; a
                            // share that someone else started is left to the controller's own
                            // retry.
                            if (shareByMyself) {
                                cloudDocumentMgr.startShareCloudWhiteboard(docId, privilege, isHost);
                            } else {
                                CloudDocumentController.retryShareWhiteboard();
                            }
                        }
                    }

                });
        // Cancel is offered only for shares this user started, and pressing it clears the
        // cancel-share state by passing false.
        if (shareByMyself) {
            builder.setPositiveButton(us.zoom.androidlib.R.string.zm_btn_cancel, (dialog, which) -> CloudDocumentController.setCancelShareState(false));
        }
        final Dialog dialog = builder.create();
        if (dialog != null) {
            // Together with setCancelable(false), this stops a tap outside the alert from closing
            // it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        // The empty-dialog return keeps the @NonNull contract in case throwRuntimeException
        // returns normally.
        ZmExceptionDumpUtils.throwRuntimeException(new RuntimeException("create dialog type error"));
        return createEmptyDialog();
    }
}
