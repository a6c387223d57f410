/*
 * Immersive gallery content UI of type 2. It adds the two immersive-mode update commands to the
 * base UI-command observers, and each of them raises onContentChanged.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashMap;

import us.zoom.androidlib.utils.ZmUIUtils;

public class ImmersiveGalleryContentUI extends AbstractGalleryContentUI {
    public ImmersiveGalleryContentUI() {
        super(2);
    }

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.AbstractGalleryContentUI
    protected void observeConfUICmds(Fragment fragment) {
        super.observeConfUICmds(fragment);
        HashMap<ZmConfUICmdType, Observer> observers = new HashMap<>();
        observers.put(ZmConfUICmdType.IMMERSE_MODE_UPDATE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // Neither immersive observer checks the Boolean for null or reads its value; any
                // emission, including a reload, only triggers onContentChanged.
                if (ImmersiveGalleryContentUI.this.mGalleryContentUICallback != null) {
                    ImmersiveGalleryContentUI.this.mGalleryContentUICallback.onContentChanged();
                }
            }
        });
        observers.put(ZmConfUICmdType.IMMERSE_MODE_UPDATE_RELOAD, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (ImmersiveGalleryContentUI.this.mGalleryContentUICallback != null) {
                    ImmersiveGalleryContentUI.this.mGalleryContentUICallback.onContentChanged();
                }
            }
        });
        this.liveDataImpl.addConfUICmdObservers(fragment.getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(fragment), observers);
    }

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.AbstractGalleryContentUI
    protected String getLogTag() {
        return "ZmImmersiveGalleryContentUI";
    }
}
