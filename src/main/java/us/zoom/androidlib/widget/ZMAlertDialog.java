/*
 * Builds a platform alert dialog from values collected on a Builder. Each setter stores a value
 * and returns the builder, so calls can be chained. create then applies to a new ZMAlertDialog
 * only the values that were set. Resource ids are resolved at once with the builder's context. An
 * adapter, if set, becomes a list view used as the dialog's custom view; a tap on it reports the
 * position to the adapter listener and then dismisses the dialog.
 */
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The app's alert dialog: a platform alert dialog made by its Builder.
 */
public class ZMAlertDialog extends AlertDialog {

    /**
     * Protected, so dialogs come from Builder.create or from a subclass.
     */
    protected ZMAlertDialog(Context context) {
        super(context);
    }

    /**
     * Collects the title, message, buttons and cancelable flag of a dialog and creates it.
     */
    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        /**
         * Cancelable unless setCancelable(false) is called; create applies this flag every time.
         */
        private boolean mCancelable = true;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private CharSequence mNeutralText;
        private DialogInterface.OnClickListener mNeutralListener;
        private ListAdapter mAdapter;
        private DialogInterface.OnClickListener mAdapterListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            // Resolves the resource at once and stores its text, so this behaves the same as the
            // CharSequence setter.
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Buttons one above the other; the platform dialog stacks them itself when they do not
         * fit side by side, so nothing more is needed here.
         */
        public Builder setVerticalOptionStyle(boolean vertical) {
            // Stores nothing; the argument has no effect on the dialog that create makes.
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // Calling a button setter again keeps only the last text and listener; a null listener
            // still adds the button.
            mPositiveText = mContext.getString(textId);
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeText = mContext.getString(textId);
            mNegativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            mNeutralText = mContext.getString(textId);
            mNeutralListener = listener;
            return this;
        }

        /**
         * Entries to choose from; a tap reports the entry's position and closes the dialog.
         */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            mAdapter = adapter;
            mAdapterListener = listener;
            return this;
        }

        public ZMAlertDialog create() {
            ZMAlertDialog dialog = new ZMAlertDialog(mContext);
            // Each part is applied only when it was set, so an unset title or message leaves the
            // platform's default.
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            // A button appears only when its text was set.
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            if (mNeutralText != null) {
                dialog.setButton(BUTTON_NEUTRAL, mNeutralText, mNeutralListener);
            }
            if (mAdapter != null) {
                ListView listView = new ListView(mContext);
                listView.setAdapter(mAdapter);
                // The lambda reads mAdapterListener at tap time, so a listener set on the builder
                // after create is the one that gets called.
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    if (mAdapterListener != null) {
                        mAdapterListener.onClick(dialog, position);
                    }
                    // Dismisses after the listener runs, and also when no listener was set.
                    dialog.dismiss();
                });
                // The list takes the dialog's custom view slot.
                dialog.setView(listView);
            }
            dialog.setCancelable(mCancelable);
            return dialog;
        }
    }
}
