/*
 * A dropdown popup that offers three permission choices and turns a click on any of them into an
 * integer role code for the registered callback, then closes. The constructor wires the item
 * clicks, so init depends on getContentView() already being set up once the superclass constructor
 * returns; if it is null, no item gets a click handler.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.videomeetings.R;

public class ZmWBSharePermissionPopView extends BaseToolbarPopup implements View.OnClickListener {

    /**
     * Receives the chosen role code. The popup's onClick calls it only for the three item ids.
     */
    public interface OnClickListener {
        void onClick(int vmRole);
    }

    @Nullable
    private OnClickListener onClickListener;

    public ZmWBSharePermissionPopView(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_share_dropdown_permission_view;
    }

    protected void init() {
        View root = getContentView();
        if (root == null) {
            return;
        }
        Context context = root.getContext();
        if (context == null) {
            return;
        }
        int[] itemIds = new int[]{
                R.id.btn_editor,
                R.id.btn_commenter,
                R.id.btn_viewer
        };
        for (int itemId : itemIds) {
            // Ids missing from the layout are skipped without error, so a layout with fewer items
            // still works.
            View item = root.findViewById(itemId);
            if (item != null) {
                item.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Without a callback, a click only closes the popup.
        if (onClickListener == null) {
            dismiss();
            return;
        }
        int id = v.getId();
        // roles: 2 editor, 3 commenter, 4 viewer
        if (id == R.id.btn_editor) {
            onClickListener.onClick(2);
        } else if (id == R.id.btn_commenter) {
            onClickListener.onClick(3);
        } else if (id == R.id.btn_viewer) {
            onClickListener.onClick(4);
        }

        // Also reached for any other view id, so the popup closes even when no role was reported.
        dismiss();
    }

    public void setOnClickListener(@Nullable OnClickListener listener) {
        onClickListener = listener;
    }

}
