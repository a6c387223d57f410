/*
 * Shows one legal notice dialog per notice id, found by a fragment tag made from the class name
 * and the id. show dismisses any notice already shown under that tag, stores the requested width
 * and height in the arguments, and shows a new notice. onCreateDialog builds an alert with the
 * notice message, an OK button and a question panel, and onStart sizes the window from the stored
 * arguments.
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The legal notice of a meeting feature (4: live transcription), sized by its caller; one per
 * notice id. Its question panel shows the question that the notice answers.
 */
public class ZMLegalNoticeAlertDialog extends ZMDialogFragment {
    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";

    private static String tag(int noticeId) {
        // For example, id 4 gives the class's full name with 4 appended, so each id has its own
        // tag.
        return ZMLegalNoticeAlertDialog.class.getName() + noticeId;
    }

    /** The notice shown under the id, or null. */
    public static ZMLegalNoticeAlertDialog getDialog(FragmentManager fragmentManager, int noticeId) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag(noticeId));
        // Another kind of fragment under the same tag gives null rather than a failed cast.
        return fragment instanceof ZMLegalNoticeAlertDialog ? (ZMLegalNoticeAlertDialog) fragment : null;
    }

    /** Shows the notice of the id with the size, replacing the one shown. */
    public static void show(FragmentManager fragmentManager, int noticeId, int width, int height) {
        ZMLegalNoticeAlertDialog shown = getDialog(fragmentManager, noticeId);
        if (shown != null) {
            // Allowing state loss lets the old notice be dismissed even after the activity's state
            // has been saved.
            shown.dismissAllowingStateLoss();
        }
        ZMLegalNoticeAlertDialog dialog = new ZMLegalNoticeAlertDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_WIDTH, width);
        args.putInt(ARG_HEIGHT, height);
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag(noticeId));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ZmLegelNoticeQuestionPanel questionPanel = new ZmLegelNoticeQuestionPanel(requireActivity());
        questionPanel.refreshUI(R.string.zm_legal_notice_question_transcription);
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_legal_notice_transcription)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
        // Set after create, so the question panel fills the dialog's custom view slot.
        dialog.setView(questionPanel);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Runs on every start, so the size passed to show is applied again when the dialog is
            // recreated from its arguments.
            window.setLayout(requireArguments().getInt(ARG_WIDTH), requireArguments().getInt(ARG_HEIGHT));
        }
    }
}
