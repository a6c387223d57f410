package com.belrozo.videobox.fragment.meeting;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * Carries out the meeting menu's role changes for the fragment showing the menu. A change waiting
 * for its confirmation is kept across the fragment's recreation.
 */
public class MeetingMenuHelper {
    private static final String KEY_PENDING_ITEM = "MeetingMenuHelper_pendingItem";

    @NonNull
    private final Fragment mFragment;
    @Nullable
    private PromoteOrDowngradeItem mPendingItem;

    public MeetingMenuHelper(@NonNull Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Promotes or downgrades the item's user. With needConfirm the change waits as pending;
     * otherwise it goes to the engine at once.
     */
    public void promote(@NonNull PromoteOrDowngradeItem item, boolean needConfirm) {
        // A new pending change replaces any earlier one. Nothing reaches the engine until a call
        // without needConfirm.
        if (needConfirm) {
            mPendingItem = item;
            return;
        }
        // The change goes out now, so any earlier pending change is dropped.
        mPendingItem = null;
        // TYPE_PROMOTE promotes; every other type downgrades.
        ConfInstManager.getInstance().getMeetingController()
                .promoteOrDowngrade(item.getType() == PromoteOrDowngradeItem.TYPE_PROMOTE, item.getUserId());
    }

    public void saveState(@NonNull Bundle bundle) {
        // With nothing pending, no key is written.
        if (mPendingItem != null) {
            bundle.putSerializable(KEY_PENDING_ITEM, mPendingItem);
        }
    }

    public void restoreState(@Nullable Bundle bundle) {
        if (bundle != null) {
            // getSerializable returns null for an absent key, so a bundle without it clears the
            // pending change. A null bundle leaves it as it is.
            mPendingItem = (PromoteOrDowngradeItem) bundle.getSerializable(KEY_PENDING_ITEM);
        }
    }
}
