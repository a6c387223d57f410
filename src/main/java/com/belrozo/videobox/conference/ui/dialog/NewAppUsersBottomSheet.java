/*
 * Bottom sheet of app icons that applies icon updates as the conference reports them. show stores
 * a position in the arguments and adds the sheet only when shouldShow allows it under TAG. Once
 * the view exists, an observer for ON_CONF_APP_ICON_UPDATED is registered through liveDataHub and
 * is cleared again when the view is destroyed. Each update takes the pending icons from the shared
 * AppIconModel, passes every non-null one to the base class, refreshes the adapter once, and then
 * empties that list.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.conference.viewmodel.model.AppIconModel;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.AppIconItem;

public class NewAppUsersBottomSheet extends BaseAppIconBottomSheet {
    private static final String TAG = "ZmNewAppUsersBottomSheet";
    @NonNull
    private ConfLiveDataHub liveDataHub = new ConfLiveDataHub();

    public static void show(@NonNull FragmentManager fragmentManager, int i) {
        Bundle bundle = new Bundle();
        // Anything that reads this argument has to use the same key string as written here.
        bundle.putInt("postion", i);
        // shouldShow gets both the tag and the bundle to decide whether a new sheet is needed, and
        // showNow commits the fragment transaction right away.
        if (ZMBaseBottomSheetFragment.shouldShow(fragmentManager, TAG, bundle)) {
            NewAppUsersBottomSheet newAppUsersBottomSheet = new NewAppUsersBottomSheet();
            newAppUsersBottomSheet.setArguments(bundle);
            newAppUsersBottomSheet.showNow(fragmentManager, TAG);
        }
    }

    private void observeAppIconUpdates() {
        HashMap hashMap = new HashMap();
        hashMap.put(ZmConfUICmdType.ON_CONF_APP_ICON_UPDATED, new Observer<AppIconItem>() {
            @Override
            public void onChanged(@Nullable AppIconItem appIcon) {
                if (appIcon == null) {
                    // A null update is reported through throwNullPointException instead of being
                    // applied.
                    ZmExceptionDumpUtils.throwNullPointException("ON_CONF_APP_ICON_UPDATED");
                } else {
                    NewAppUsersBottomSheet.this.onAppIconUpdated(appIcon);
                }
            }
        });
        // Observers are tied to the fragment's view lifecycle owner, so they follow the view and
        // not the fragment.
        this.liveDataHub.addConfUICmdObservers(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), hashMap);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops a view created later from adding its observers on top of the old
        // ones.
        this.liveDataHub.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        observeAppIconUpdates();
    }

    @Override
    protected void dismissSheet() {
        // When the sheet is detached there is no fragment manager, and nothing is dismissed.
        if (getActivity() != null) {
            ZMBaseBottomSheetFragment.dismiss(getActivity().getSupportFragmentManager(), TAG);
        }
    }

    @Override
    protected void onAppIconUpdated(@NonNull AppIconItem appIcon) {
        // The icons to apply come from the AppIconModel that the provider holds for this activity,
        // looked up by class name.
        AppIconModel appIconModel = (AppIconModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), AppIconModel.class.getName());
        if (appIconModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("sinkConfAppIconUpdated");
            return;
        }
        List<AppIconItem> updatedIcons = appIconModel.getUpdatedAppIcons();
        // With nothing pending, the adapter is not refreshed.
        if (updatedIcons.isEmpty()) {
            return;
        }
        for (AppIconItem icon : updatedIcons) {
            if (icon != null) {
                super.onAppIconUpdated(icon);
            }
        }
        // One full refresh runs after all icons are applied, not one refresh per icon.
        this.adapter.notifyDataSetChanged();
        // The pending list is emptied only after every icon in it has gone to the base class and
        // the adapter has been refreshed.
        updatedIcons.clear();
    }
}
