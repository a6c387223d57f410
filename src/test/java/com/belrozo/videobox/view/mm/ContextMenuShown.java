/*
 * Finds the ContextMenuDialog that the fragment's activity holds under that class's name, and
 * wraps the ListView of its entries so a test can read an entry's label or click one by position.
 */
package com.belrozo.videobox.view.mm;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.view.mm.message.ContextMenuDialog;

/** The context menu dialog a fragment's screen shows. */
final class ContextMenuShown {
    private final ListView entries;

    private ContextMenuShown(ListView entries) {
        this.entries = entries;
    }

    static ContextMenuShown of(Fragment fragment) {
        ContextMenuDialog dialog = (ContextMenuDialog) fragment.requireActivity().getSupportFragmentManager()
                .findFragmentByTag(ContextMenuDialog.class.getName());
        ViewGroup content = dialog.requireDialog().findViewById(android.R.id.content);
        // The dialog content is assumed to be a LinearLayout whose second child is the entry list;
        // any other shape fails the casts.
        LinearLayout root = (LinearLayout) content.getChildAt(0);
        return new ContextMenuShown((ListView) root.getChildAt(1));
    }

    void pick(int index) {
        entries.performItemClick(entries.getAdapter().getView(index, null, entries), index, index);
    }

    String firstEntry() {
        TextView first = (TextView) entries.getAdapter().getView(0, null, entries);
        return first.getText().toString();
    }
}
