package com.belrozo.annotate.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A whiteboard popup whose content is its layout; it remembers where it was shown, for the popups
 * it opens in turn.
 */
public abstract class BaseToolbarPopup extends PopupWindow {
    protected int showLocX;
    protected int showLocY;

    public BaseToolbarPopup(Context context) {
        super(context);
        // Inflated without a parent, so the root's layout params are dropped and the size comes
        // from the calls below.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null, false));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    /** A popup that takes the focus (and the back key) while shown, or not. */
    public BaseToolbarPopup(Context context, boolean focusable) {
        this(context);
        setFocusable(focusable);
    }

    protected abstract int getLayoutId();

    /** Shows the popup below the anchor, moved by x and y. */
    public void showMenubarPopup(View anchorView, int x, int y) {
        PopupShowUtils.showBottomPopup(this, anchorView.getContext(), anchorView, 0, x, y);
    }

    /** The views in this popup are at x and y in the parent's window. */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Kept before showing, so popups opened from this one can be placed relative to it.
        showLocX = x;
        showLocY = y;
        super.showAtLocation(parent, gravity, x, y);
    }
}
