/*
 * Toolbar popup that shows the read-only list of users who share the whiteboard. The constructor
 * inflates the layout through the base class, then init wires a RecyclerView to a DCS adapter.
 * Callers push a new list with showList or redraw the current one with refresh. If the content
 * view or the list view is missing, the adapter is never created and both calls do nothing.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

public class ZmWhiteboardShareDCSPopup extends BaseToolbarPopup {
    private RecyclerView sharedList;
    private ZmWhiteboardShareDCSAdapter mShareAdapter;

    public ZmWhiteboardShareDCSPopup(Context contentView) {
        super(contentView, false);
        // Must run after super so that getContentView returns the inflated popup layout.
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_share_dcs_popup;
    }

    /**
     * Creates the adapter with an empty list so the popup can open before any data arrives.
     */
    protected void init() {
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        if (context == null) {
            return;
        }
        sharedList = contentView.findViewById(R.id.sharedList);
        if (sharedList != null) {
            mShareAdapter = new ZmWhiteboardShareDCSAdapter(new ArrayList<>());
            sharedList.setAdapter(mShareAdapter);
            sharedList.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Rebinds the existing rows, for instance after items changed their role through setRole
     * without the list being replaced.
     */
    public void refresh() {
        if (mShareAdapter != null) {
            mShareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the adapter's data with the given list.
     */
    public void showList(List<ZmWhiteboardShareUserItem> list) {
        if (mShareAdapter != null) {
            mShareAdapter.setList(list);
        }

    }
}
