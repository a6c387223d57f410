package com.belrozo.annotate.popup.menupopup;

/**
 * One choice of a popup list: its value, its icon and its spoken description.
 */
public class CommonPopupModel {
    /**
     * The value handed to the listener and matched by setSelectedValue; it need not equal the
     * item's position.
     */
    private final int mValue;
    private final int mSrcResId;
    private final int mContentDescResId;

    public CommonPopupModel(int value, int srcResId, int contentDescResId) {
        mValue = value;
        mSrcResId = srcResId;
        mContentDescResId = contentDescResId;
    }

    public int getValue() {
        return mValue;
    }

    public int getSrcResId() {
        return mSrcResId;
    }

    public int getContentDescResId() {
        return mContentDescResId;
    }
}
