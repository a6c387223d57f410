package com.belrozo.videobox.conference.ui.proxy;

import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Base of the UI proxies of the conference screen: a proxy is attached to the activity, observes
 * the conference live data through its observer helpers while attached, and drops the activity
 * and every observer when detached.
 */
public abstract class BaseUIProxy {
    /**
     * Both helpers are cleared on detach. Observers registered on either end with the attachment.
     */
    protected final ConfLiveDataHub confObserverHelper = new ConfLiveDataHub();
    protected final ConfLiveDataHub dialogObserverHelper = new ConfLiveDataHub();
    private ZMActivity mActivity;

    /**
     * The activity is stored before onActivitySet, so a subclass can already call getActivity
     * there.
     */
    public void attach(ZMActivity activity) {
        mActivity = activity;
        onActivitySet(activity);
    }

    /**
     * The proxy has its activity; subclasses add their observers here.
     */
    protected void onActivitySet(ZMActivity activity) {
    }

    /**
     * A later attach runs onActivitySet again, so observers are added afresh each time.
     */
    public void detach() {
        confObserverHelper.clear();
        dialogObserverHelper.clear();
        mActivity = null;
    }

    /**
     * The attached activity, or null when the proxy is not attached.
     */
    public ZMActivity getActivity() {
        return mActivity;
    }

    protected abstract String getTag();
}
