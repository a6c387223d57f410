/*
 * Base class for one extension attached to a render unit. It holds the layer index it was built
 * with, the host unit, an optional parent group and the last measured size of a panel view.
 * Subclasses call observeExtensionSize on their panel. The layout listener records the panel's
 * width and height and, when they change, calls onMySizeChanged, which logs and forwards the
 * change to the parent group's onChildSizeChange. clearExtensionSize resets the size to zero and
 * reports it the same way. The check and host-change hooks here only log, and doRenderOperations
 * and appendAccText do nothing.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.belrozo.videobox.conference.module.ConfStateManager;

import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.ShareUserInfo;

public abstract class ZmBaseRenderUnitExtension implements IZmRenderUnitExtension {

    private static final String TAG = "ZmBaseRenderUnitExtension";
    /**
     * Set through setHostUnit, either directly or by a parent group. It is null until then, and
     * getUnitCover returns null while it is.
     */
    protected IZmRenderUnit mHostUnit;

    /**
     * Set by ZmBaseRenderUnitExtensionGroup.addChild. For an extension that is not in a group it
     * stays null, and size changes are only logged.
     */
    protected ZmBaseRenderUnitExtensionGroup mParent;
    private int mLayerIndex;

    private int mExtensionWidth;
    private int mExtensionHeight;

    /**
     * Non-null while registered. observeExtensionSize uses it as a guard, so each extension keeps
     * at most one listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    public ZmBaseRenderUnitExtension(int layerIndex) {
        mLayerIndex = layerIndex;
    }

    /**
     * @return control if extension allow to show.
     */
    protected boolean allowShowExtension() {
        ZMLog.d(TAG, "allowShowExtension() called");
        // Returns false whenever ConfStateManager reports that extensions should be hidden, and
        // true otherwise.
        return !ConfStateManager.getInstance().shouldHideExtensions();
    }

    /**
     * Called to check if start extension
     */
    @Override
    public void checkStartExtension() {
        ZMLog.d(TAG, getClass().getSimpleName() + "->checkStartExtension() called");
    }

    /**
     * Called to check if stop extension
     */
    @Override
    public void checkStopExtension() {
        ZMLog.d(TAG, getClass().getSimpleName() + "->checkStopExtension() called");
    }

    /**
     * Called to check if refresh extension
     */
    @Override
    public void checkUpdateExtension() {
        ZMLog.d(TAG, getClass().getSimpleName() + "->checkUpdateExtension() called");
    }

    protected void clearExtensionSize() {
        int oldWidth = mExtensionWidth;
        int oldHeight = mExtensionHeight;
        mExtensionWidth = 0;
        mExtensionHeight = 0;
        // Reports only when the previous size was not zero. For example, a 120x40 size reports
        // (120, 40, 0, 0), while a 0x0 size stays silent.
        if (oldWidth != 0 || oldHeight != 0) {
            onMySizeChanged(oldWidth, oldHeight, 0, 0);
        }
    }

    @Override
    public void doRenderOperations(List<ShareUserInfo> renderInfo) {

    }

    @Override
    public int getExtensionHeight() {
        return mExtensionHeight;
    }

    @Override
    public int getExtensionWidth() {
        return mExtensionWidth;
    }

    /**
     * Returns the layer index of the extension.
     * @return the index of the layer
     */
    @Override
    public int getLayerIndex() {
        return mLayerIndex;
    }

    /**
     * Returns null when no host is set; callers must handle that.
     */
    protected FrameLayout getUnitCover() {
        if (mHostUnit == null) {
            return null;
        }

        return mHostUnit.getCover();
    }

    @Override
    public void onHostUnitPositionChanged(int oldLeft, int oldTop, int newLeft, int newTop) {
        ZMLog.d(TAG, "onHostUnitPositionChanged() called with: oldLeft = [" + oldLeft + "], oldTop = [" + oldTop + "], newLeft = [" + newLeft + "], newTop = [" + newTop + "]");
    }

    @Override
    public void onHostUnitSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        ZMLog.d(TAG, getClass().getSimpleName() + "->checkUpdateExtensionSize() called with: oldWidth = [" + oldWidth + "], oldHeight = [" + oldHeight + "], newWidth = [" + newWidth + "], newHeight = [" + newHeight + "]");
    }

    protected void onMySizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        ZMLog.d(TAG, "onMySizeChanged() called with: " + "oldWidth = [" + oldWidth + "], " + "oldHeight = [" + oldHeight + "], newWidth = [" + newWidth + "], newHeight = [" + newHeight + "]");
        if (mParent != null) {
            mParent.onChildSizeChange(this, oldWidth, oldHeight, newWidth, newHeight);
        }

    }

    @Override
    public void setHostUnit(IZmRenderUnit renderUnit) {
        mHostUnit = renderUnit;
    }

    protected void setParent(ZmBaseRenderUnitExtensionGroup parent) {
        mParent = parent;
    }

    /**
     * A second call returns early even with a different panel, so only the first panel is observed
     * until stopObserveExtensionSize runs.
     */
    protected void observeExtensionSize(View panel) {
        if (mLayoutListener != null) {
            return;
        }

        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int oldWidth = mExtensionWidth;
                int oldHeight = mExtensionHeight;
                mExtensionWidth = panel.getWidth();
                mExtensionHeight = panel.getHeight();

                // Reading the panel's size on every layout pass but reporting only real changes
                // avoids flooding the parent with notifications.
                if (oldWidth != mExtensionWidth || oldHeight != mExtensionHeight) {
                    onMySizeChanged(oldWidth, oldHeight, mExtensionWidth, mExtensionHeight);
                }
            }
        };
        panel.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    /**
     * Pass the same panel that was given to observeExtensionSize, because the listener was added
     * to that view's tree observer.
     */
    protected void stopObserveExtensionSize(View panel) {
        if (mLayoutListener != null) {
            panel.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
    }

    @Override
    public void appendAccText(StringBuilder builder) {

    }

    @Override
    public String toString() {
        // This is the text that the group's onChildSizeChange log prints for the child.
        return getClass().getSimpleName() + "{mLayerIndex=" + mLayerIndex + '}';
    }
}
