package com.belrozo.videobox.conference.ui.container;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * Panels put over the conference screen's root layout, each under its own id. An instance is one
 * container bound to a root view: it reads its activity from that view and keeps the observers it
 * adds to the conference live data until it is destroyed.
 */
public class ContentContainer {
    protected ViewGroup rootView;
    /**
     * Observers added through this hub are dropped by onDestroy.
     */
    protected final ConfLiveDataHub confLiveData = new ConfLiveDataHub();

    protected String getTag() {
        return getClass().getSimpleName();
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Most members read rootView, so a container must be bound before it is used.
     */
    public void bindView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /** The conference screen the root view is on, or null when unbound. */
    public ZMActivity getActivity() {
        Activity activity = ZmUIUtils.getActivityFromView(rootView);
        return activity instanceof ZMActivity ? (ZMActivity) activity : null;
    }

    /** Inflates the layout into the root view. */
    public View createView(Context context, int layoutResourceId) {
        // rootView must be bound before this is called. The view is inflated unattached and then
        // added, so it takes rootView's layout params.
        View view = LayoutInflater.from(context).inflate(layoutResourceId, rootView, false);
        rootView.addView(view);
        return view;
    }

    /** Containers that host panels show or hide the panel of the layout. */
    public void showPanel(int panelLayoutId) {
    }

    public void onResume() {
    }

    /** The container is shown again in its own state; nothing is kept by default. */
    public void release() {
    }

    /**
     * Subclasses that override this must call it, or their live data observers outlive the
     * container.
     */
    public void onDestroy() {
        confLiveData.clear();
    }

    /**
     * Adds the panel inflated from the layout, unless a view with that id is there already; returns
     * the panel.
     */
    public static ViewGroup addPanel(Activity activity, ViewGroup root, int panelId, int layoutRes) {
        // With no root, nothing is inflated and null is returned.
        if (root == null) {
            return null;
        }
        View panel = root.findViewById(panelId);
        // Any view already under that id is reused, even one from another layout. Calling this
        // twice adds only one panel.
        if (panel == null) {
            panel = LayoutInflater.from(activity).inflate(layoutRes, root, false);
            panel.setId(panelId);
            root.addView(panel);
        }
        // A view under that id that is not a ViewGroup gives null, and nothing is added.
        return panel instanceof ViewGroup ? (ViewGroup) panel : null;
    }

    public static void removePanel(ViewGroup root, int panelId) {
        if (root == null) {
            return;
        }
        View panel = root.findViewById(panelId);
        // The panel is removed from its own parent, which may sit deeper than root.
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }
}
