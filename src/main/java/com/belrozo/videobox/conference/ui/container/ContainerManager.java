package com.belrozo.videobox.conference.ui.container;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The containers of the conference screen's root layout.
 */
public class ContainerManager {
    private ViewGroup mRoot;

    public void init(ViewGroup root) {
        mRoot = root;
    }

    /**
     * Shows the banner view of that id with the text.
     */
    public void showBanner(int bannerId, String bannerValue) {
        View banner = mRoot == null ? null : mRoot.findViewById(bannerId);
        if (banner instanceof TextView) {
            ((TextView) banner).setText(bannerValue);
            banner.setVisibility(View.VISIBLE);
        }
    }
}
