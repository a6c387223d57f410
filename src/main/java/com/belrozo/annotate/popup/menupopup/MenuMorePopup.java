/*
 * Offers delete and, for a multi-selection, group or ungroup; each tap closes the popup and then
 * tells the listener which action was chosen.
 */
package com.belrozo.annotate.popup.menupopup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrozo.annotate.popup.BaseToolbarPopup;

import us.zoom.videomeetings.R;

/**
 * More actions on the selected objects: delete, and for a multi-selection group or ungroup.
 */
public class MenuMorePopup extends BaseToolbarPopup {

    public interface OnMorePopupSelfListener {
        void onDelete();

        void onGroupChange();
    }

    private final TextView mTvGroup;
    private OnMorePopupSelfListener mListener;

    public MenuMorePopup(Context context) {
        super(context);
        View content = getContentView();
        mTvGroup = content.findViewById(R.id.tvGroup);
        // dismiss comes first, so a listener that opens another popup does so after this one is
        // gone.
        mTvGroup.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onGroupChange();
            }
        });
        content.findViewById(R.id.tvDelete).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onDelete();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_whiteboard_menu_more_popup;
    }

    /** Group and ungroup are offered only for a multi-selection. */
    public void setMultiState(boolean multi) {
        // GONE rather than INVISIBLE, so a single selection shows only delete with no empty row.
        mTvGroup.setVisibility(multi ? View.VISIBLE : View.GONE);
    }

    public void setCurrentGroupState(boolean isGroup) {
        // The label names the opposite action: a grouped selection offers ungroup, an ungrouped
        // one offers group.
        mTvGroup.setText(isGroup ? R.string.zm_whiteboard_ungroup_289013 : R.string.zm_whiteboard_group_289013);
    }

    /**
     * Without a listener the taps only close the popup.
     */
    public void setPopupSelfListener(OnMorePopupSelfListener listener) {
        mListener = listener;
    }
}
