package com.belrozo.videobox.conference.ui.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.conference.ui.container.content.dynamic.DynamicContentContainers;
import com.belrozo.videobox.conference.ui.container.control.dynamic.DynamicControlContainers;

import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * The containers of the conference screen's root layout: the hosts of the dynamic content panels
 * and of the dynamic control panels, bound to the root layout until the screen is destroyed.
 */
public class ContainerManager {
    private ViewGroup mRoot;
    private final DynamicContentContainers mDynamicContentContainers = new DynamicContentContainers();
    private final DynamicControlContainers mDynamicControlContainers = new DynamicControlContainers();

    /**
     * Both hosts are bound to the same root, the one banners are looked up in.
     */
    public void init(ViewGroup root) {
        mRoot = root;
        mDynamicContentContainers.bindView(root);
        mDynamicControlContainers.bindView(root);
        Activity activity = ZmUIUtils.getActivityFromView(root);
        // Only a lifecycle-owning activity releases the hosts on its own. Otherwise release must
        // be called by whoever called init.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    release();
                }
            });
        }
    }

    /** The screen is destroyed: both hosts drop their panels and observers. */
    public void release() {
        mDynamicContentContainers.onDestroy();
        mDynamicControlContainers.onDestroy();
    }

    /**
     * Shows the banner view of that id with the text.
     */
    public void showBanner(int bannerId, String bannerValue) {
        // Before init there is no root, and the banner is skipped.
        View banner = mRoot == null ? null : mRoot.findViewById(bannerId);
        if (banner instanceof TextView) {
            ((TextView) banner).setText(bannerValue);
            // The banner is only ever shown here. Nothing in this class hides it.
            banner.setVisibility(View.VISIBLE);
        }
    }
}
