/*
 * A composite extension that keeps child extensions in a TreeSet ordered by a Comparator and
 * passes each IZmRenderUnitExtension callback to every child in that order. The host unit is
 * stored here and handed to children both when a child is added and when setHostUnit is called
 * later, so all children end up with the same host whichever comes first. Children that extend
 * ZmBaseRenderUnitExtension get this group as their parent and report size changes through
 * onChildSizeChange, which here only logs. The group itself never reports sizes;
 * getExtensionWidth, getExtensionHeight and getLayerIndex are left to subclasses.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import java.util.List;
import java.util.TreeSet;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.ShareUserInfo;
import us.zoom.proguard.RenderStatusEvent;

public abstract class ZmBaseRenderUnitExtensionGroup implements IZmRenderUnitExtension {
    private static final String TAG = "ZmBaseRenderUnitExtensionGroup";

    /**
     * A TreeSet decides equality with its comparator, so add rejects a child that compares equal
     * to an existing one even if it is a different object. Every loop in this class visits
     * children in the comparator's order.
     */
    private TreeSet<IZmRenderUnitExtension> mChildrenSet = new TreeSet<>(new Comparator());
    protected IZmRenderUnit mHostUnit;

    public ZmBaseRenderUnitExtensionGroup() {

    }

    protected void addChild(IZmRenderUnitExtension child) {
        // The parent link and the host are set only when add succeeds, so a rejected duplicate is
        // left untouched.
        if (mChildrenSet.add(child)) {
            // Other IZmRenderUnitExtension implementations, nested groups included, get no parent
            // link, so their size changes never reach this group.
            if (child instanceof ZmBaseRenderUnitExtension) {
                ((ZmBaseRenderUnitExtension) child).setParent(this);
            }
            // When no host exists yet, the child gets it later from setHostUnit.
            if (mHostUnit != null) {
                child.setHostUnit(mHostUnit);
            }
        }
    }

    @Override
    public void appendAccText(StringBuilder builder) {
        // All children append to the same builder, so the combined text follows the set's order.
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.appendAccText(builder);
        }
    }

    @Override
    public void checkStartExtension() {
        // The start, stop and update checks reach only the children; the group adds no logic of
        // its own before or after them.
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.checkStartExtension();
        }
    }

    @Override
    public void checkStopExtension() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.checkStopExtension();
        }
    }

    @Override
    public void checkUpdateExtension() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.checkUpdateExtension();
        }
    }

    @Override
    public void doRenderOperations(List<ShareUserInfo> renderInfo) {
        // The same list object goes to every child in turn, so any change one child makes to it is
        // seen by the children after it.
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.doRenderOperations(renderInfo);
        }
    }

    @Override
    public void onActiveVideoChanged() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onActiveVideoChanged();
        }
    }

    @Override
    public void onAfterSwitchCamera() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onAfterSwitchCamera();
        }
    }

    @Override
    public void onAttentionWhitelistChanged() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onAttentionWhitelistChanged();
        }
    }

    @Override
    public void onAudioStatusChanged() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onAudioStatusChanged();
        }
    }

    /**
     * The overloads with and without an event are forwarded separately, so a child receives
     * exactly the form the caller used.
     */
    @Override
    public void onAudioStatusChanged(RenderStatusEvent event) {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onAudioStatusChanged(event);
        }
    }

    @Override
    public void onAvatarPermissionChanged() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onAvatarPermissionChanged();
        }
    }

    @Override
    public void onBeforeSwitchCamera() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onBeforeSwitchCamera();
        }
    }

    protected void onChildSizeChange(IZmRenderUnitExtension child, int oldWidth, int oldHeight, int newWidth, int newHeight) {
        // Children call this from ZmBaseRenderUnitExtension.onMySizeChanged. Here it only logs, so
        // nothing reacts to a child's size change unless a subclass overrides it.
        ZMLog.d(TAG, "onChildSizeChange() called with: child = [" + child + "], oldWidth = [" + oldWidth + "], oldHeight = [" + oldHeight + "], newWidth = [" + newWidth + "], newHeight = [" + newHeight + "]");

    }

    @Override
    public void onHostUnitPositionChanged(int oldLeft, int oldTop, int newLeft, int newTop) {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onHostUnitPositionChanged(oldLeft, oldTop, newLeft, newTop);
        }
    }

    @Override
    public void onHostUnitSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        // Host size changes are passed on unchanged. Each child decides what to do; the base
        // extension only logs them.
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onHostUnitSizeChanged(oldWidth, oldHeight, newWidth, newHeight);
        }
    }

    @Override
    public void onNameChanged(RenderDataEvent event) {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onNameChanged(event);
        }
    }

    @Override
    public void onNameTagChanged(RenderDataEvent event) {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onNameTagChanged(event);
        }
    }

    @Override
    public void onNetworkRestrictionModeChanged() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onNetworkRestrictionModeChanged();
        }
    }

    @Override
    public void onNetworkStatusChanged() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onNetworkStatusChanged();
        }
    }

    @Override
    public void onNetworkStatusChanged(RenderStatusEvent event) {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onNetworkStatusChanged(event);
        }
    }

    @Override
    public void onPictureReady() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onPictureReady();
        }
    }

    @Override
    public void onPictureReady(RenderStatusEvent event) {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onPictureReady(event);
        }
    }

    @Override
    public void onSkintoneChanged(RenderDataEvent event) {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onSkintoneChanged(event);
        }
    }

    @Override
    public void onSpotlightStatusChanged() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onSpotlightStatusChanged();
        }
    }

    @Override
    public void onVideoFocusModeWhitelistChanged() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onVideoFocusModeWhitelistChanged();
        }
    }

    @Override
    public void onVideoStatusChanged() {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onVideoStatusChanged();
        }
    }

    @Override
    public void onVideoStatusChanged(RenderStatusEvent event) {
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.onVideoStatusChanged(event);
        }
    }

    @Override
    public void setHostUnit(IZmRenderUnit hostUnit) {
        // The host is stored so that children added later also receive it, and it is assigned
        // again to every existing child, including a null host.
        mHostUnit = hostUnit;
        for (IZmRenderUnitExtension child : mChildrenSet) {
            child.setHostUnit(mHostUnit);
        }
    }

}
