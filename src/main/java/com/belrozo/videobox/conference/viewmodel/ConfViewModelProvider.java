package com.belrozo.videobox.conference.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

/**
 * Gives the conference view model of an activity, and its models by name.
 */
public class ConfViewModelProvider {
    /**
     * One instance for the whole process, so the recreating flag is shared by every activity.
     */
    private static final ConfViewModelProvider sInstance = new ConfViewModelProvider();

    private boolean mRecreating = false;

    public static ConfViewModelProvider getInstance() {
        return sInstance;
    }

    /** The activity's conference view model; none once the activity is destroyed, when its store was cleared. */
    public ZmBaseConfViewModel getConfViewModel(FragmentActivity activity) {
        if (activity == null || activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return null;
        }
        // Returns the same instance for this activity until its store is cleared.
        return new ViewModelProvider(activity).get(ZmBaseConfViewModel.class);
    }

    public Object getViewModel(FragmentActivity activity, String name) {
        ZmBaseConfViewModel viewModel = getConfViewModel(activity);
        // Null when the activity is null or destroyed, or when no model has that name. Names are
        // class names, as given by getClass().getName().
        return viewModel == null ? null : viewModel.getModel(name);
    }

    /**
     * Set while the conference UI is recreated, after joining or leaving the backstage.
     */
    public void setRecreating(boolean recreating) {
        mRecreating = recreating;
    }

    public boolean isRecreating() {
        return mRecreating;
    }
}
