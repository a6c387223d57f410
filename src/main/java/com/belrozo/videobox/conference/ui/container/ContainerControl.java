package com.belrozo.videobox.conference.ui.container;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.conference.ui.container.control.dynamic.BaseDynamicContainer;

import us.zoom.proguard.DynamicContainerHost;

/**
 * Makes the dynamic panels of a container, one per layout: showing a layout inflates it into its
 * parent under the layout's view id and binds a container to it; showing it without a context
 * removes the panel and releases its container.
 */
public abstract class ContainerControl implements DynamicContainerHost {
    /** Layout id to the view id the panel is put under. */
    protected final SparseIntArray layoutIdToViewId = new SparseIntArray();
    /** The live containers, by layout id. */
    protected final SparseArray<BaseDynamicContainer> dynamicContainers = new SparseArray<>();

    /**
     * This runs before the subclass's field initializers. initLayoutIdMap must therefore fill
     * layoutIdToViewId without using fields of the subclass.
     */
    public ContainerControl() {
        initLayoutIdMap();
    }

    protected String getTag() {
        return "ContainerControl";
    }

    /**
     * The view that removal searches. The parents that getViewGroup gives must lie inside it, or a
     * removed panel stays on screen.
     */
    protected abstract ViewGroup getRootView();

    protected abstract ViewGroup getViewGroup(int layoutId);

    protected abstract BaseDynamicContainer createContainer(int layoutId);

    protected abstract void initLayoutIdMap();

    /** Called after a panel was added or removed. */
    public void onDynamicContainerChanged() {
    }

    public BaseDynamicContainer getContainer(int layoutId) {
        return dynamicContainers.get(layoutId);
    }

    /**
     * Shows the panel of the layout, making it first if needed, else resuming the one shown; returns
     * its view or null.
     */
    public View showContainer(Context context, int layoutId) {
        // With no context or parent nothing is inflated, and no container is made or stored.
        ViewGroup parent = getViewGroup(layoutId);
        if (context == null || parent == null) {
            return null;
        }
        // A layout missing from the map reads 0 here.
        int viewId = layoutIdToViewId.get(layoutId);
        View view = parent.findViewById(viewId);
        // A panel already shown with its container is resumed, not built again.
        if (view != null && dynamicContainers.get(layoutId) != null) {
            dynamicContainers.get(layoutId).onResume();
            return view;
        }
        // The container is made before inflating, so a layout with no container adds no view.
        BaseDynamicContainer container = createContainer(layoutId);
        if (container == null) {
            return null;
        }
        // Inflating without attaching gives the view the parent's layout params. It also lets the
        // id be set before the view is added.
        view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        view.setId(viewId);
        parent.addView(view);
        // A panel whose root is not a ViewGroup is still stored, but its container is never bound.
        if (view instanceof ViewGroup) {
            container.bindView((ViewGroup) view);
        }
        // The container is stored before the change callback, so the callback sees it through
        // getContainer.
        dynamicContainers.put(layoutId, container);
        onDynamicContainerChanged();
        return view;
    }

    /** Removes the panel of the layout and releases its container, if shown. */
    public void showContainer(int layoutId) {
        // A layout with no live container is a no-op: no view is removed and no callback is fired.
        BaseDynamicContainer container = dynamicContainers.get(layoutId);
        if (container == null) {
            return;
        }
        // The entry is dropped first, so getContainer no longer returns a container that is being
        // released.
        dynamicContainers.remove(layoutId);
        // The panel is looked up from the root by id, whatever parent it was added to.
        ContentContainer.removePanel(getRootView(), layoutIdToViewId.get(layoutId));
        container.release();
        onDynamicContainerChanged();
    }
}
