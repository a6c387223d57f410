/*
 * Binds the device test panel on top of the base container binding by looking up its mode text
 * view in the given root view; getTag and release add nothing more.
 */
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.view.ViewGroup;
import android.widget.TextView;

import us.zoom.proguard.ContainerContext;
import us.zoom.videomeetings.R;

public class DeviceTestContainer extends DynamicContentBase {

    private TextView deviceTestModeView;

    public DeviceTestContainer(ContainerContext context) {
        super(context);
    }

    @Override
    protected String getTag() {
        return "ZmDynamicDeviceTestContainer";
    }

    @Override
    public void bindView(ViewGroup rootView) {
        super.bindView(rootView);
        // The lookup runs after super.bindView against the rootView passed in, and findViewById
        // leaves the field null when the id is absent.
        deviceTestModeView = rootView.findViewById(R.id.txtDeviceTestMode);
    }

    @Override
    public void release() {
    }
}
