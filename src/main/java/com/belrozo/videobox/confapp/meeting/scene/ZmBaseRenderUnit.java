/*
 * Holds one render unit's state: its area in the render view, the renderer handle from the session
 * delegate, a cover FrameLayout over that area, and at most one extension. init comes first: it
 * gets the handle, adds the cover, attaches the extension and registers the unit with
 * ZmRenderUnitController. release stops the extension, frees the handle, removes the cover and
 * unregisters. Area changes go through updateRenderInfo, which tells the delegate, moves the cover
 * and reports position and size changes to the extension. Each message-consumer event goes on to
 * the extension when one is set.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.RenderStatusEvent;
import us.zoom.proguard.ShareUserInfo;

/**
 * A render unit: a picture that the meeting's renderer draws in an area of its render view, through
 * a session delegate, under a cover view that holds its extensions. The meeting's events go on to
 * the extension.
 */
public abstract class ZmBaseRenderUnit implements IZmRenderUnit {

    protected final boolean mIsKeyUnit;
    protected final int mGroupIndex;
    /**
     * Size of the render view's surface; set at construction and replaced by
     * associatedSurfaceSizeChanged.
     */
    protected int mViewWidth;
    protected int mViewHeight;
    /**
     * 0 when the shorter constructor is used.
     */
    protected final int mUnitIndex;
    protected final ZmAbsSessionDelegate mSessionDelegate;
    protected int mConfInstType = 1;
    /**
     * Handle from initRender; 0 means no renderer is held.
     */
    protected long mRenderInfo;
    protected boolean mRunning;
    /**
     * Starts as an empty area rather than null, so updateRenderInfo called before init still has
     * an old area to compare against.
     */
    protected ZmRenderUnitArea mRenderUnitArea = new ZmRenderUnitArea(0, 0, 0, 0);
    /**
     * Null before init and after release.
     */
    protected FrameLayout mCover;
    /**
     * Null means every forwarded event is dropped.
     */
    protected IZmRenderUnitExtension mExtension;

    protected ZmBaseRenderUnit(boolean isKeyUnit, int groupIndex, int viewWidth, int viewHeight,
                               ZmAbsSessionDelegate sessionDelegate) {
        this(isKeyUnit, groupIndex, viewWidth, viewHeight, 0, sessionDelegate);
    }

    protected ZmBaseRenderUnit(boolean isKeyUnit, int groupIndex, int viewWidth, int viewHeight,
                               int unitIndex, ZmAbsSessionDelegate sessionDelegate) {
        mIsKeyUnit = isKeyUnit;
        mGroupIndex = groupIndex;
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        mUnitIndex = unitIndex;
        mSessionDelegate = sessionDelegate;
    }

    /**
     * Makes the unit's renderer in the area, and its cover in the render view.
     */
    public void init(Context context, ViewGroup renderView, ZmRenderUnitArea area) {
        // The area is set before initRender, so a delegate that reads the unit's area already sees
        // it.
        mRenderUnitArea = area;
        mRenderInfo = mSessionDelegate.initRender(this);
        mCover = new FrameLayout(context);
        renderView.addView(mCover, coverParams(area));
        // An extension set before init gets its host here; one set after init gets it in
        // setExtension.
        if (mExtension != null) {
            mExtension.setHostUnit(this);
        }
        // release removes the unit from the controller again.
        ZmRenderUnitController.getInstance().add(this);
    }

    private static FrameLayout.LayoutParams coverParams(ZmRenderUnitArea area) {
        // Example: area left 100, top 50, width 320, height 180 gives a 320 by 180 cover with
        // leftMargin 100 and topMargin 50.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(area.getWidth(), area.getHeight());
        params.leftMargin = area.getLeft();
        params.topMargin = area.getTop();
        return params;
    }

    protected void setExtension(IZmRenderUnitExtension extension) {
        mExtension = extension;
        // Before init there is no cover, so the host is set later by init.
        if (mCover != null) {
            extension.setHostUnit(this);
        }
    }

    @Override
    public void updateRenderInfo(ZmRenderUnitArea renderUnitArea) {
        // The previous area is kept only to decide which extension callbacks to fire.
        ZmRenderUnitArea old = mRenderUnitArea;
        mRenderUnitArea = renderUnitArea;
        // The field is updated first, so the delegate reads the new area through the unit.
        mSessionDelegate.updateRenderInfo(this);
        if (mCover != null) {
            mCover.setLayoutParams(coverParams(renderUnitArea));
        }
        if (mExtension != null) {
            // Example: old (0, 0, 320, 180) and new (0, 180, 320, 180) fires only the position
            // callback with 0, 0, 0, 180; the size is unchanged, so no size callback fires.
            if (old.getLeft() != renderUnitArea.getLeft() || old.getTop() != renderUnitArea.getTop()) {
                mExtension.onHostUnitPositionChanged(old.getLeft(), old.getTop(), renderUnitArea.getLeft(), renderUnitArea.getTop());
            }
            if (old.getWidth() != renderUnitArea.getWidth() || old.getHeight() != renderUnitArea.getHeight()) {
                mExtension.onHostUnitSizeChanged(old.getWidth(), old.getHeight(), renderUnitArea.getWidth(), renderUnitArea.getHeight());
            }
        }
    }

    /** The render view's surface has a new size. */
    public void associatedSurfaceSizeChanged(int width, int height) {
        // Stored before the delegate is told, so the delegate can read the new size from the unit.
        mViewWidth = width;
        mViewHeight = height;
        mSessionDelegate.associatedSurfaceSizeChanged(this, width, height);
    }

    @Override
    public void updateUnit() {
        // Passes the current area again; old and new are the same, so the extension gets no
        // position or size callback, only checkUpdateExtension.
        updateRenderInfo(mRenderUnitArea);
        if (mExtension != null) {
            mExtension.checkUpdateExtension();
        }
    }

    @Override
    public void startOrStopExtensions(boolean start) {
        if (mExtension == null) {
            return;
        }
        if (start) {
            mExtension.checkStartExtension();
        } else {
            mExtension.checkStopExtension();
        }
    }

    public boolean setAspectMode(int aspectMode) {
        // Returns whatever the delegate reports.
        return mSessionDelegate.setAspectMode(this, aspectMode);
    }

    /** Stops what the unit shows. */
    public void stopRunning() {
        mRunning = false;
    }

    /** Stops the unit and frees its renderer and cover. */
    public void release() {
        stopRunning();
        // The extension stops while the handle and cover still exist.
        if (mExtension != null) {
            mExtension.checkStopExtension();
        }
        // A second release skips this because the handle is already 0.
        if (mRenderInfo != 0) {
            mSessionDelegate.releaseRender(this);
            mRenderInfo = 0;
        }
        // The cover leaves its parent only when that parent is a ViewGroup; afterwards getCover
        // returns null until init runs again.
        if (mCover != null && mCover.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCover.getParent()).removeView(mCover);
        }
        mCover = null;
        ZmRenderUnitController.getInstance().remove(this);
    }

    public boolean isRunning() { return mRunning; }
    public boolean isKeyUnit() { return mIsKeyUnit; }
    public int getGroupIndex() { return mGroupIndex; }
    public int getViewWidth() { return mViewWidth; }
    public int getViewHeight() { return mViewHeight; }
    public int getUnitIndex() { return mUnitIndex; }

    @Override public FrameLayout getCover() { return mCover; }
    @Override public ZmRenderUnitArea getRenderUnitArea() { return mRenderUnitArea; }
    @Override public int getConfInstType() { return mConfInstType; }
    @Override public long getRenderInfo() { return mRenderInfo; }

    @Override
    public void doRenderOperations(List<ShareUserInfo> renderInfo) {
        if (mExtension != null) mExtension.doRenderOperations(renderInfo);
    }

    /**
     * Each of these forwards the event unchanged when an extension is set, and does nothing
     * otherwise.
     */
    @Override public void onActiveVideoChanged() { if (mExtension != null) mExtension.onActiveVideoChanged(); }
    @Override public void onAfterSwitchCamera() { if (mExtension != null) mExtension.onAfterSwitchCamera(); }
    @Override public void onAttentionWhitelistChanged() { if (mExtension != null) mExtension.onAttentionWhitelistChanged(); }
    @Override public void onAudioStatusChanged() { if (mExtension != null) mExtension.onAudioStatusChanged(); }
    @Override public void onAudioStatusChanged(RenderStatusEvent event) { if (mExtension != null) mExtension.onAudioStatusChanged(event); }
    @Override public void onAvatarPermissionChanged() { if (mExtension != null) mExtension.onAvatarPermissionChanged(); }
    @Override public void onBeforeSwitchCamera() { if (mExtension != null) mExtension.onBeforeSwitchCamera(); }
    @Override public void onNameChanged(RenderDataEvent event) { if (mExtension != null) mExtension.onNameChanged(event); }
    @Override public void onNameTagChanged(RenderDataEvent event) { if (mExtension != null) mExtension.onNameTagChanged(event); }
    @Override public void onNetworkRestrictionModeChanged() { if (mExtension != null) mExtension.onNetworkRestrictionModeChanged(); }
    @Override public void onNetworkStatusChanged() { if (mExtension != null) mExtension.onNetworkStatusChanged(); }
    @Override public void onNetworkStatusChanged(RenderStatusEvent event) { if (mExtension != null) mExtension.onNetworkStatusChanged(event); }
    @Override public void onPictureReady() { if (mExtension != null) mExtension.onPictureReady(); }
    @Override public void onPictureReady(RenderStatusEvent event) { if (mExtension != null) mExtension.onPictureReady(event); }
    @Override public void onSkintoneChanged(RenderDataEvent event) { if (mExtension != null) mExtension.onSkintoneChanged(event); }
    @Override public void onSpotlightStatusChanged() { if (mExtension != null) mExtension.onSpotlightStatusChanged(); }
    @Override public void onVideoFocusModeWhitelistChanged() { if (mExtension != null) mExtension.onVideoFocusModeWhitelistChanged(); }
    @Override public void onVideoStatusChanged() { if (mExtension != null) mExtension.onVideoStatusChanged(); }
    @Override public void onVideoStatusChanged(RenderStatusEvent event) { if (mExtension != null) mExtension.onVideoStatusChanged(event); }
    @Override public void onWatermarkStatusChanged() { if (mExtension != null) mExtension.onWatermarkStatusChanged(); }
}
