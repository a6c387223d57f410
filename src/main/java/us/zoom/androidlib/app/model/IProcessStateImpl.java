package us.zoom.androidlib.app.model;

import android.app.Activity;

/**
 * Receives process-level lifecycle events forwarded by ZmActivityLifecycleMgr; front/background
 * transitions arrive on the main thread through the platform lifecycle callbacks.
 */
public interface IProcessStateImpl {

  /**
   * Called after each activity in the application process starting.
   */
  void onAfterStartActivity(Activity activity);

  /**
   * This will be called when an activity of the process has been resumed and is still
   * active once the posted foreground check runs.
   * 
   * @param activity	The active activity instance of the process.
   */
  void notifyMoveToFrontInStable(Activity activity);

  /**
   * This will be called when an activity of the process is stopped.
   * 
   * @param activity	The activity instance of the process which is stopped.
   */
  void notifyMoveToBackground(Activity activity);

  /**
   * This will be called when the first activity of the process is started.
   * 
   * @param activity	The activity instance of the process which is started.
   */
  void onProcessMoveToFront(Activity activity);

  /**
   * This will be called when the last started activity of the process is stopped.
   * 
   * @param activity	The activity instance of the process which is stopped.
   */
  void onProcessMoveToBackground(Activity activity);

  /**
   * Forwarded by ZmActivityLifecycleMgr.onUserInteraction, which expects the main thread; never
   * called if no implementation is set.
   */
  void onUserInteraction();
}
