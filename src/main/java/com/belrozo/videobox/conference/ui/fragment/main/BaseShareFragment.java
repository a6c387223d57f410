package com.belrozo.videobox.conference.ui.fragment.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.ui.view.ZmBaseMainControlLayout;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.scene.ActiveUserVideoSceneModel;

import java.util.HashMap;

import us.zoom.androidlib.app.ZmMvvmViewPageFragment;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.VideoRenderCallbackBase;
import us.zoom.videomeetings.R;

/**
 * Base of the content fragments of the conference screen, pages that really pause and resume with
 * their page (performStop, performResume) and not on a multi-window pause. Its views' UIs are
 * registered while it is really resumed and unregistered when it really pauses; the observers added
 * by initLiveData live as long as its view.
 */
public abstract class BaseShareFragment extends ZmMvvmViewPageFragment {

    /**
     * Holds observers for the view's lifetime. They are cleared in onDestroyView.
     */
    protected final ConfLiveDataHub mAddOrRemoveConfLiveDataImpl = new ConfLiveDataHub();

    /** Refreshes the scene on the conference's UI status, while bound. */
    protected final SceneRenderProxy sceneRenderProxy = new SceneRenderProxy();

    /** Lets the scene refresh this fragment's content. */
    protected final VideoRenderCallbackBase<BaseShareFragment, Object> sceneUiCallbacks =
            new VideoRenderCallbackBase<BaseShareFragment, Object>() {
                // The scene calls this to redraw this fragment's content.
                @Override
                public void onRefresh() {
                    refreshScene();
                }
            };

    /** The render listener of the scene shown in picture-in-picture. */
    protected final VideoRenderCallbackBase<BaseShareFragment, Object> pipRenderListener =
            new VideoRenderCallbackBase<BaseShareFragment, Object>() {
                @Override
                public void onActiveVideoChanged(us.zoom.proguard.RenderDataEvent dataEvent) {
                    // A change of active video re-checks picture-in-picture.
                    checkPipMode();
                }
            };

    protected abstract void initLiveData();

    protected abstract boolean isSwitchToolbarEnabled();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base's CONF_READY observer is added before initLiveData, so subclass observers come
        // after it.
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmConfLiveDataType.CONF_READY, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ready) {
                onConfReady();
            }
        });
        mAddOrRemoveConfLiveDataImpl.addConfLiveDataObservers(getActivity(),
                ZmUIUtils.getFragmentViewLifecycleOwner(this), observers);
        initLiveData();
        // A tap on the content toggles the toolbar, but only when the subclass enables it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSwitchToolbarEnabled()) {
                    switchToolbar();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Both hubs are cleared here as well, since the scene may still be bound if the view is
        // destroyed without a real pause.
        mAddOrRemoveConfLiveDataImpl.clear();
        sceneRenderProxy.clearLiveData();
        super.onDestroyView();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // The mode is re-checked after the base class has handled the change.
        checkPipMode();
    }

    /**
     * Hook, empty by default. It runs at the start of every real resume.
     */
    protected void registerUIs() {
    }

    /**
     * Hook, empty by default. It runs at the end of every real pause.
     */
    protected void unRegisterUIs() {
    }

    /** Registers the views' UIs, binds the scene, and shows what it shows now. */
    @Override
    public void onRealResume() {
        // UIs are registered first. Then the scene is bound, and one refresh draws the current
        // content without waiting for the next UI status.
        registerUIs();
        super.onRealResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Bound to the view's lifecycle owner. With no activity the scene stays unbound but is
            // still refreshed.
            sceneRenderProxy.bind(activity, getViewLifecycleOwner());
        }
        refreshScene();
    }

    /** Unbinds the scene and unregisters the views' UIs. */
    @Override
    protected void onRealPause() {
        // The scene is unbound before the UIs are unregistered, so no refresh reaches unregistered
        // views.
        super.onRealPause();
        sceneRenderProxy.clearLiveData();
        unRegisterUIs();
    }

    protected void onConfReady() {
    }

    protected void checkPipMode() {
    }

    protected void exchangeScene() {
    }

    /** The active speaker scene tells its views whom to show. */
    protected void refreshScene() {
        // Without the model, nothing is refreshed.
        ActiveUserVideoSceneModel sceneModel = (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), ActiveUserVideoSceneModel.class.getName());
        if (sceneModel != null) {
            sceneModel.refreshUI();
        }
    }

    /**
     * Shows or hides the conference toolbar, and tells the views of the new visibility.
     */
    protected void switchToolbar() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        View controls = activity.findViewById(R.id.end_layout);
        if (!(controls instanceof ZmBaseMainControlLayout)) {
            return;
        }
        ZmBaseMainControlLayout controlLayout = (ZmBaseMainControlLayout) controls;
        // Toggles from the current state: a shown toolbar is hidden, a hidden one is shown.
        boolean show = !controlLayout.isToolbarShown();
        controlLayout.updateToolbar(show);
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        // Posts the new visibility so the views can follow it.
        viewModel.getLiveDataCenter().getConfLiveData(ZmConfLiveDataType.ON_TOOLBAR_VISIBILITY).setValue(show);
    }

    /**
     * Binds the scene's refresh to the conference's UI status.
     */
    protected class SceneRenderProxy {
        private final ConfLiveDataHub mLiveDataHub = new ConfLiveDataHub();

        /**
         * Every bind adds observers. clearLiveData on each real pause removes them, so repeated
         * resumes do not pile them up.
         */
        public void bind(FragmentActivity activity, LifecycleOwner owner) {
            HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
            observers.put(ZmConfLiveDataType.UPDATE_UI_STATUS, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean keepToolbar) {
                    // Any UI status change redraws the scene, whatever the flag carries.
                    refreshScene();
                }
            });
            mLiveDataHub.addConfLiveDataObservers(activity, owner, observers);
        }

        public void clearLiveData() {
            mLiveDataHub.clear();
        }
    }
}
