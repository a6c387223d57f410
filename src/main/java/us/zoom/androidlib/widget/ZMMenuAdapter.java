/*
 * Keeps menu entries in a list and shows each as a padded text view. The text is String.valueOf of
 * the entry, so the entry's toString is its label and a null entry shows "null".
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The entries of a menu, each shown as a line of text (its label). */
public class ZMMenuAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items = new ArrayList<>();

    /** @param showSelected whether the selected entry is marked; not used here */
    public ZMMenuAdapter(Context context, boolean showSelected) {
        this.context = context;
    }

    public void addAll(Collection<? extends T> list) {
        // Appends to the entries already held and tells attached views to redraw; nothing here
        // ever clears the list.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public T getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled text view when the list offers one; otherwise makes a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 16 density-independent pixels to pixels, for example 16 × 2.0 = 32 at density
        // 2.0; the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
