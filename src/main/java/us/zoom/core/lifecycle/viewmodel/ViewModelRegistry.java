/*
 * Name-keyed HashMap of ZmBaseViewModel instances that changes only through add and remove. Each
 * of these logs under the subclass tag and checks that it runs on the main thread, since the map
 * has no synchronization.
 */
package us.zoom.core.lifecycle.viewmodel;

import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public abstract class ViewModelRegistry {

    private HashMap<String, ZmBaseViewModel> viewModels = new HashMap<>();


    public void addViewModel(String name, ZmBaseViewModel viewModel) {
        // The view model's tag is logged first, so viewModel must not be null; a repeated name
        // replaces the earlier entry.
        ZMLog.d(getLogTag(), "addViewModel key=%s viewModel=%s", name, viewModel.getTag());
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException("addViewModel");
        }
        viewModels.put(name, viewModel);
    }

    protected abstract String getLogTag();


    public void removeViewModel(String name) {
        ZMLog.d(getLogTag(), "removeViewModel key=%s", name);
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException("removeViewModel");
        }
        viewModels.remove(name);
    }
}
