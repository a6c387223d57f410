/*
 * Adds logging to the real pause and resume hooks and lets a caller drive them directly.
 * performResume and performStop run the hook only when mResumed shows a change is needed, then
 * push ON_RESUME or ON_STOP to the fragment's view lifecycle registry.
 */
package us.zoom.androidlib.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmUIUtils;

public abstract class ZmMvvmViewPageFragment extends ZmBaseNewFragment {

    @Override
    protected void onRealPause() {
        super.onRealPause();
        ZMLog.d(getTAG(), "onRealPause: ");
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        ZMLog.d(getTAG(), "onRealResume: ");
    }
    protected abstract String getTAG();

    /**
     * Returns true only when it switched the fragment to resumed; a second call returns false and
     * sends no event.
     */
    public boolean performResume(){
        ZMLog.d(getTAG(), "performResume mResumed=%b",mResumed);
        if(!mResumed){
            onRealResume();
            // When no registry is found, only the flag and the hook change.
            LifecycleRegistry registry = ZmUIUtils.getFragmentViewLifecycleRegistry(this);
            if(registry!=null){
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
            return true;
        }else {
            return false;
        }
    }


    /**
     * Returns true only when the fragment was resumed; otherwise the registry is left untouched.
     */
    public boolean performStop() {
          ZMLog.d(getTAG(), "performStop mResumed=%b",mResumed);
          if(mResumed){
              onRealPause();
              LifecycleRegistry registry = ZmUIUtils.getFragmentViewLifecycleRegistry(this);
              if(registry!=null){
                  registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
              }
              return true;
          }else {
              return false;
          }
      }
}
