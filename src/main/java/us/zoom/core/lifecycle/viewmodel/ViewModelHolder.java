/*
 * Holds one ZmBaseViewModel until clearViewModel logs under the subclass's tag and drops the
 * reference.
 */
package us.zoom.core.lifecycle.viewmodel;

import us.zoom.androidlib.util.ZMLog;

public abstract class ViewModelHolder {
    private ZmBaseViewModel viewModel;


    public ViewModelHolder(ZmBaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    protected abstract String getLogTag();

    public void clearViewModel() {
        ZMLog.d(getLogTag(), "onCleared");
        viewModel = null;
    }
}
