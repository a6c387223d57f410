package com.belrozo.videobox.conference.ui.container;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Panels put over the conference screen's root layout, each under its own id.
 */
public class ContentContainer {

    /**
     * Adds the panel inflated from the layout, unless a view with that id is there already; returns
     * the panel.
     */
    public static ViewGroup addPanel(Activity activity, ViewGroup root, int panelId, int layoutRes) {
        if (root == null) {
            return null;
        }
        View panel = root.findViewById(panelId);
        if (panel == null) {
            panel = LayoutInflater.from(activity).inflate(layoutRes, root, false);
            panel.setId(panelId);
            root.addView(panel);
        }
        return panel instanceof ViewGroup ? (ViewGroup) panel : null;
    }

    public static void removePanel(ViewGroup root, int panelId) {
        if (root == null) {
            return;
        }
        View panel = root.findViewById(panelId);
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }
}
