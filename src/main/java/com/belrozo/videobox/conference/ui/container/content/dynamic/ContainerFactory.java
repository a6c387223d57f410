/*
 * Keeps at most one overlay panel per layout id. showContainer inflates the layout into the parent
 * from getViewGroup under the view id registered in layoutIds, makes the matching container class
 * and binds it to the panel. removeContainer takes the panel out of the root view group and
 * destroys its container. The live containers sit in a private map that findContainer reads,
 * setVisible walks to show or hide them all at once, and destroyContainers empties.
 */
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.conference.ui.container.ContentContainer;

import us.zoom.proguard.ContainerContext;
import us.zoom.videomeetings.R;

/**
 * Makes the overlay panels of the conference content, one per layout, each put into the parent
 * that getViewGroup gives under the view id registered in layoutIds.
 */
public abstract class ContainerFactory implements ContainerContext {
    /** Layout id to the view id the panel is put under. */
    protected final SparseIntArray layoutIds = new SparseIntArray();
    /**
     * The live containers by layout id; a key is here exactly while its panel was added and not
     * yet removed through this factory.
     */
    private final SparseArray<ContentContainer> containers = new SparseArray<>();

    /**
     * Six layouts are registered, but createContainer has no own class for the companion mode
     * layout, so that one gets a plain DynamicContentBase.
     */
    public ContainerFactory() {
        layoutIds.put(R.layout.zm_dynamic_fecc_panel, R.id.dynamicFeccPanel);
        layoutIds.put(R.layout.zm_dynamic_rc_float_panel, R.id.dynamicRcFloatPanel);
        layoutIds.put(R.layout.zm_dynamic_rc_mouse, R.id.dynamicRcMouse);
        layoutIds.put(R.layout.zm_dynamic_view_share_state_panel, R.id.dynamicShareStatePanel);
        layoutIds.put(R.layout.zm_conf_state_companion_mode, R.id.dynamicCompanionMode);
        layoutIds.put(R.layout.zm_dynamic_view_device_test_state_panel, R.id.dynamicDeviceTestPanel);
    }

    protected abstract String getTag();

    protected abstract ViewGroup getRootViewGroup();

    protected abstract ViewGroup getViewGroup(int resourceId);

    private ContentContainer createContainer(int resourceId) {
        if (resourceId == R.layout.zm_dynamic_fecc_panel) {
            return new FeccPanelContainer(this);
        } else if (resourceId == R.layout.zm_dynamic_rc_float_panel) {
            return new RemoteControlFloatContainer(this);
        } else if (resourceId == R.layout.zm_dynamic_rc_mouse) {
            return new RemoteControlMouseContainer(this);
        } else if (resourceId == R.layout.zm_dynamic_view_share_state_panel) {
            return new ShareStateContainer(this);
        } else if (resourceId == R.layout.zm_dynamic_view_device_test_state_panel) {
            return new DeviceTestContainer(this);
        }
        return new DynamicContentBase(this);
    }

    /** Shows the panel of the layout, making it first if it is not there. */
    public void showContainer(Activity activity, int resourceId) {
        // A second show of a layout already in the map is ignored and keeps the existing
        // container; a null activity stops here because inflating needs it.
        if (activity == null || containers.get(resourceId) != null) {
            return;
        }
        ViewGroup parent = getViewGroup(resourceId);
        // addPanel reuses a view already under that id, and gives null for a null parent or a
        // non-ViewGroup view, in which case no container is made.
        ViewGroup panel = ContentContainer.addPanel(activity, parent, layoutIds.get(resourceId), resourceId);
        if (panel == null) {
            return;
        }
        ContentContainer container = createContainer(resourceId);
        container.bindView(panel);
        containers.put(resourceId, container);
    }

    public ContentContainer findContainer(int resourceId) {
        return containers.get(resourceId);
    }

    /** Removes the panel of the layout and destroys its container. */
    public void removeContainer(int resourceId) {
        ContentContainer container = containers.get(resourceId);
        if (container == null) {
            return;
        }
        // Taken out of the map before the panel goes, so findContainer stops returning it even if
        // the panel is not found.
        containers.remove(resourceId);
        ContentContainer.removePanel(getRootViewGroup(), layoutIds.get(resourceId));
        // ContentContainer.onDestroy clears the live data observers that container added.
        container.onDestroy();
    }

    /** Shows or hides the panels shown now. */
    public void setVisible(boolean visible) {
        for (int i = 0; i < containers.size(); i++) {
            View view = containers.valueAt(i).getRootView();
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void destroyContainers() {
        // removeContainer drops key 0 each pass, so the loop always reads the first remaining key
        // and ends when the map is empty; an index loop would skip entries as the map shrinks.
        while (containers.size() > 0) {
            removeContainer(containers.keyAt(0));
        }
    }
}
