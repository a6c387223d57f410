/*
 * Tracks every activity in the process through the platform lifecycle callbacks and turns them
 * into process-level and UI-level foreground/background events. Each callback is forwarded to the
 * inner callback object, which keeps the created-activity stack, the set of active activities, the
 * top activity and a count of started activities. A change of that count between zero and one
 * reports a process move to front or back. Resume and pause post deferred checks on a Handler that
 * report a stable foreground or background to one IProcessStateImpl and to the registered
 * IUIStateListener set. The singleton and its listener methods check that they run on the main
 * thread.
 */
package us.zoom.androidlib.app.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmOsUtils;

public class ZmActivityLifecycleMgr implements Application.ActivityLifecycleCallbacks {
  private static final String TAG = "ZmActivityLifecycleMgr";
  
  /**
   * Created lazily by getInstance and never replaced afterwards.
   */
  private static ZmActivityLifecycleMgr mInstance = null;

  private ActivityLifecycleCallbackImpl mActivityLifecycleCallbackImpl;

  private HashSet<IUIStateListener> mUIStateListeners = new HashSet<IUIStateListener>();

  private IProcessStateImpl mProcessStateImpl;

  /**
   * Double-checked locking, so only the first call runs the constructor; that first call decides
   * which thread the inner Handler is bound to.
   */
  public static ZmActivityLifecycleMgr getInstance() {
    if (mInstance == null) {
      synchronized (ZmActivityLifecycleMgr.class) {
        if (mInstance == null) {
          mInstance = new ZmActivityLifecycleMgr();
        }
      }
    }
    return mInstance;
  }

  /**
   * The thread check only reports through ZmExceptionDumpUtils. The inner object's no-argument
   * Handler binds to the calling thread's Looper, so the deferred checks run on whichever thread
   * first called getInstance.
   */
  private ZmActivityLifecycleMgr() {
    if (!ZmAppUtils.isMainThread()) {
      ZmExceptionDumpUtils.throwIllegalThreadStateException("ZmActivityLifecycleMgr");
    }
    mActivityLifecycleCallbackImpl = new ActivityLifecycleCallbackImpl();
  }

  /**
   * Reached from every activity stop, not only the last one, after any process-background report
   * for that same stop.
   */
  private void notifyMoveToBackground(Activity activity) {
    ZMLog.d(TAG, "notifyMoveToBackground activity=" + activity);
    if (mProcessStateImpl != null)
      mProcessStateImpl.notifyMoveToBackground(activity);
    else
      ZmExceptionDumpUtils.throwNullPointException("notifyMoveToBackground");
  }

  /**
   * Runs from the background runnable only when no active activity remains 500 ms after the last
   * pause or multi-window stop.
   */
  private void notifyMoveToBackgroundInStable() {
    if (!ZmAppUtils.isMainThread()) {
      ZmExceptionDumpUtils.throwIllegalThreadStateException("notifyMoveToFrontInStable");
    }
    ZMLog.d(TAG, "notifyMoveToFrontInStable");
    for (IUIStateListener listener : mUIStateListeners) {
      if (listener == null) {
        ZmExceptionDumpUtils.throwNullPointException("notifyMoveToBackground");
        continue;
      }
      listener.onUIMoveToBackgroundInStable();
    }
  }

  /**
   * Runs from the foreground runnable. The process impl is told first, then every UI listener.
   */
  private void notifyMoveToFrontInStable(Activity activity) {
    ZMLog.d(TAG, "notifyMoveToFrontInStable activity=" + activity);
    if (mProcessStateImpl != null)
      mProcessStateImpl.notifyMoveToFrontInStable(activity);
    else
      ZmExceptionDumpUtils.throwNullPointException("notifyMoveToFrontInStable");

    onUIMoveToForegroundInStable(activity);
  }

  
  /**
   * Reached only when the started-activity count drops from one to zero.
   */
  private void onProcessMoveToBackground(Activity activity) {
    ZMLog.d(TAG, "onProcessMoveToBackground activity=" + activity);

    if (mProcessStateImpl != null)
      mProcessStateImpl.onProcessMoveToBackground(activity);
    else
      ZmExceptionDumpUtils.throwNullPointException("onProcessMoveToBackground");
  }

  /**
   * Reached only when the started-activity count rises from zero to one.
   */
  private void onProcessMoveToFront(Activity activity) {
    ZMLog.d(TAG, "onProcessMoveToFront activity=" + activity);

    if (mProcessStateImpl != null)
      mProcessStateImpl.onProcessMoveToFront(activity);
    else
      ZmExceptionDumpUtils.throwNullPointException("onProcessMoveToFront");
  }

  private void onUIMoveToForegroundInStable(Activity activity) {
    if (!ZmAppUtils.isMainThread()) {
      ZmExceptionDumpUtils.throwIllegalThreadStateException("onUIMoveToForegroundInStable");
    }
    ZMLog.d(TAG, "onUIMoveToForegroundInStable activity=" + activity);
    // Listeners must not add or remove listeners from inside this callback, because the HashSet
    // iterator would then fail.
    for (IUIStateListener listener : mUIStateListeners) {
      if (listener == null) {
        ZmExceptionDumpUtils.throwNullPointException("onUIMoveToForegroundInStable");
        continue;
      }
      listener.onUIMoveToForegroundInStable(activity);
    }
  }

  /**
   * The set ignores a listener that is already registered, so each listener is called once per
   * event.
   */
  public void addUIStateListener(IUIStateListener listener) {
    if (!ZmAppUtils.isMainThread()) {
      ZmExceptionDumpUtils.throwIllegalThreadStateException("addUIStateListener");
    }
    mUIStateListeners.add(listener);
  }

  /**
   * Walks the stack from newest to oldest. finish only requests finishing, and the destroy
   * callback that removes entries from the stack arrives later, so the list is not changed during
   * this loop. With keepTop, only the current mTopActivity is spared, and that is nothing once it
   * has been destroyed.
   */
  public void finishAllActivity(boolean keepTop) {
    Iterator<Activity> iterator = mActivityLifecycleCallbackImpl.getsActivityStack()
        .iterator();
    Activity temp = null;
    while (iterator.hasNext()) {
      temp = iterator.next();
      if (temp != null && !temp.isFinishing() && !temp.isDestroyed()
          && !(keepTop && temp == mActivityLifecycleCallbackImpl.getTopActivity())) {
        temp.finish();
      }
    }
  }

  public Activity getActiveActivity() {
    return mActivityLifecycleCallbackImpl.getActiveActivity();
  }

  /**
   * Matches the fully qualified class name. Because the stack is newest first, the most recently
   * created matching instance is returned, or null if none matches.
   */
  public Activity getActivity(String activityName) {
    for (Activity activity : mActivityLifecycleCallbackImpl.getsActivityStack()) {
      if (activity.getClass().getName().equals(activityName)) {
        return activity;
      }
    }
    return null;
  }
  
  public IProcessStateImpl getProcessStateImpl() {
	return mProcessStateImpl;
  }
  
  public Activity getTopActivity() {
    return mActivityLifecycleCallbackImpl.getTopActivity();
  }

  /**
   * True while at least one activity is between onActivityStarted and onActivityStopped.
   */
  public boolean isAtFront() {
    return mActivityLifecycleCallbackImpl.isAtFront();
  }

  /**
   * These callbacks arrive only if this object is registered as the application's lifecycle
   * callbacks. Each one is passed unchanged to the inner object, which holds all the state.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    mActivityLifecycleCallbackImpl.onActivityCreated(activity, savedInstanceState);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    mActivityLifecycleCallbackImpl.onActivityDestroyed(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    mActivityLifecycleCallbackImpl.onActivityPaused(activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    mActivityLifecycleCallbackImpl.onActivityResumed(activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    mActivityLifecycleCallbackImpl.onActivitySaveInstanceState(activity, outState);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    mActivityLifecycleCallbackImpl.onActivityStarted(activity);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    mActivityLifecycleCallbackImpl.onActivityStopped(activity);
  }

  /**
   * Does nothing when no impl is set, unlike the private notify methods, which report a null
   * pointer.
   */
  public void onAfterStartActivity(Activity activity) {
	if (mProcessStateImpl != null) {
	  mProcessStateImpl.onAfterStartActivity(activity);
	}
  }
  
  public void onUserInteraction() {
    if (!ZmAppUtils.isMainThread()) {
      ZmExceptionDumpUtils.throwIllegalThreadStateException("onUserInteraction");
    }
    ZMLog.d(TAG, "onUserInteraction");
    if (mProcessStateImpl != null) {
      mProcessStateImpl.onUserInteraction();
    }
  }
  
  public void removeUIStateListener(IUIStateListener listener) {
    if (!ZmAppUtils.isMainThread()) {
      ZmExceptionDumpUtils.throwIllegalThreadStateException("removeUIStateListener");
    }
    mUIStateListeners.remove(listener);
  }

  /**
   * No thread check here. It should be set before the first activity starts, or the process events
   * report a missing impl.
   */
  public void setProcessStateImpl(IProcessStateImpl processStateImpl) {
    mProcessStateImpl = processStateImpl;
  }

  /**
   * Keeps activities whose class name is in nameArr and finishes every other live one.
   */
  public void finishAllActivity(HashSet<String> nameArr) {
    Iterator<Activity> iterator = mActivityLifecycleCallbackImpl.getsActivityStack()
        .iterator();
    Activity temp = null;
    while (iterator.hasNext()) {
      temp = iterator.next();
      if (temp != null && !temp.isFinishing() && !temp.isDestroyed()
          && !nameArr.contains(temp.getClass().getName())) {
        temp.finish();
      }
    }
  }

  /**
   * Stops at the first activity, newest first, whose class is in stoparrStrings, so that activity
   * and every older one survive. For a stack [C, B, A] with B as the stop class, only C is
   * finished (unless C is in nameArr), and A is kept.
   */
  public void finishAllActivity(HashSet<String> nameArr, HashSet<String> stoparrStrings) {
    Iterator<Activity> iterator = mActivityLifecycleCallbackImpl.getsActivityStack()
        .iterator();
    Activity temp = null;
    while (iterator.hasNext()) {
      temp = iterator.next();
      if (temp == null) {
        continue;
      }
      if (stoparrStrings.contains(temp.getClass().getName())) {
        break;
      }
      if (!temp.isFinishing() && !temp.isDestroyed()
          && !nameArr.contains(temp.getClass().getName())) {
        temp.finish();
      }
    }
  }
  
  private static class ActivityLifecycleCallbackImpl implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities that are currently resumed (or started while in multi-window mode).
     */
    private HashSet<Activity> mActiveActivities = new HashSet<Activity>();
    /**
     * Activities that have been created and not yet destroyed, most recent first.
     */
    private LinkedList<Activity> sActivityStack = new LinkedList<Activity>();
    /**
     * The last activity that was resumed (or started while in multi-window mode);
     * cleared when that activity is destroyed.
     */
    private Activity mTopActivity;

    /**
     * Bound to the constructing thread's Looper, so both runnables run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Incremented on start and decremented on stop. Going 0→1 means the process moved to the
     * front, and 1→0 means it moved to the back.
     */
    private volatile int mActivityCount = 0;

    private boolean sHasActivityCreated = false;
     
    /**
     * Posted on each resume, and in multi-window on each start. It reports only if an active
     * activity still exists when it runs.
     */
    private Runnable mForegroundRunnable = new Runnable() {
      @Override
	  public void run() {
        final Activity activity = getActiveActivity();
        if (activity != null) {
          ZmActivityLifecycleMgr.getInstance().notifyMoveToFrontInStable(activity);
        }
      }
    };

    private Runnable mBackgroundRunnable = new Runnable() {
      @Override
	  public void run() {
        if (getActiveActivity() == null) {
          ZmActivityLifecycleMgr.getInstance().notifyMoveToBackgroundInStable();
        }
      }
    };

    /**
     * Before Android N this is always false, so the multi-window branches below apply only on N
     * and later.
     */
    private boolean isInMultiWindowMode(final Activity activity) {
      if(ZmOsUtils.isAtLeastN()){
        return activity.isInMultiWindowMode();
      }
      return false;
    }

    /**
     * Cancelling first collapses quick pauses into one check, 500 ms after the last pause. If a
     * resume lands inside that window, the active set is no longer empty and the check does
     * nothing. This is how switching between two activities avoids a false background event.
     */
    private void performMoveToBackground() {
      ZMLog.d(TAG, "performMoveToBackground");
      mHandler.removeCallbacks(mBackgroundRunnable);
      mHandler.postDelayed(mBackgroundRunnable, 500);
    }

    /**
     * Cancelling first means several resumes before the next loop turn give one foreground report.
     */
    private void performMoveToFront() {
      ZMLog.d(TAG, "performMoveToFront");
      mHandler.removeCallbacks(mForegroundRunnable);
      mHandler.post(mForegroundRunnable);
    }

    /**
     * Returns the first entry that is neither finishing nor destroyed. HashSet order is
     * unspecified, so when several are active, as in multi-window, any of them may be returned.
     */
    protected Activity getActiveActivity() {
      if (!mActiveActivities.isEmpty()) {
        Iterator<Activity> iterator = mActiveActivities.iterator();
        Activity temp = null;
        while (iterator.hasNext()) {
          temp = iterator.next();
          if (!temp.isFinishing() && !temp.isDestroyed()) {
            return temp;
          }
        }
      }
      return null;
    }
    
    /**
     * Like getActiveActivity, but only considers ZMActivity instances.
     */
    protected ZMActivity getActiveZmActivity() {
        if (!mActiveActivities.isEmpty()) {
          Iterator<Activity> iterator = mActiveActivities.iterator();
          Activity temp = null;
          while (iterator.hasNext()) {
            temp = iterator.next();
            if (temp != null && temp instanceof ZMActivity) {
              if (!temp.isFinishing() && !temp.isDestroyed()) {
                return (ZMActivity)temp;
              }
            }
          }
        }
        return null;
    }

    protected Activity getTopActivity() {
      return mTopActivity;
    }
    
    protected ZMActivity getTopZmActivity() {
        if (mTopActivity != null && mTopActivity instanceof ZMActivity) {
            return (ZMActivity)mTopActivity;
        }
        
        return null;
    }
    
    protected LinkedList<Activity> getsActivityStack() {
      return sActivityStack;
    }

    protected boolean hasActivityCreated() {
      return sHasActivityCreated;
    }

    /**
     * Uses the active set, so it turns false as soon as the last pause is seen, while isAtFront
     * stays true until the last stop.
     */
    protected boolean isAppInForeground() {
      return getActiveActivity() != null;
    }

    protected boolean isAtFront() {
      return mActivityCount > 0;
    }
    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      ZMLog.d(TAG, "onActivityCreated activity=" + activity);
      sHasActivityCreated = true;
      // push adds at the head, which keeps the list ordered newest first.
      sActivityStack.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      ZMLog.d(TAG, "onActivityDestroyed activity=" + activity);
      // Cleared only when the destroyed activity is the current top, so destroying an older
      // activity leaves the top in place.
      if (mTopActivity == activity) {
        mTopActivity = null;
      }
      mActiveActivities.remove(activity);
      sActivityStack.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
      ZMLog.d(TAG, "onActivityPaused activity=" + activity);
      // In multi-window a paused activity is still visible, so it stays active until it stops.
      if (!isInMultiWindowMode(activity)) {
        mActiveActivities.remove(activity);
        performMoveToBackground();
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
      final String LOG_PREFIX = "onActivityResumed ";
      final String LOG_ACTIVITY = "activity=" + activity;

      ZMLog.d(TAG, LOG_PREFIX + LOG_ACTIVITY);
      // Set on every resume, multi-window or not, so the last resumed activity is the top.
      mTopActivity = activity;

      if (!isInMultiWindowMode(activity)) {
        mActiveActivities.add(activity);
        performMoveToFront();
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      ZMLog.d(TAG, "onActivitySaveInstanceState activity=" + activity);
      // Saving state drops the activity from the active set, so a later deferred check does not
      // count it.
      mActiveActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
      final String LOG_PREFIX = "onActivityStarted ";
      final String LOG_ACTIVITY = "activity=" + activity;

      ZMLog.d(TAG, LOG_PREFIX + LOG_ACTIVITY);

      // For example, starting B while A is started takes the count from 1 to 2, so no process
      // event fires. The first start after all have stopped takes it from 0 to 1.
      ++mActivityCount;
      if (mActivityCount == 1) {
        ZmActivityLifecycleMgr.getInstance().onProcessMoveToFront(activity);
      }
      //If the system is in multi - windows mode, the UI state may change
      if (isInMultiWindowMode(activity)) {
        mTopActivity = activity;
        mActiveActivities.add(activity);
        performMoveToFront();
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      final String LOG_PREFIX = "onActivityStopped ";
      final String LOG_ACTIVITY = "activity=" + activity;

      ZMLog.d(TAG, LOG_PREFIX + LOG_ACTIVITY);

      // The process-background report comes before the per-activity background notice, and both
      // come before the activity leaves the active set.
      --mActivityCount;
      if (mActivityCount == 0) {
        ZmActivityLifecycleMgr.getInstance().onProcessMoveToBackground(activity);
      }
      ZmActivityLifecycleMgr.getInstance().notifyMoveToBackground(activity);
      mActiveActivities.remove(activity);

      //If the system is in multi - windows mode, the UI state may change
      if (isInMultiWindowMode(activity)) {
        // Multi-window activities were not removed on pause, so the deferred background check is
        // scheduled here instead.
        performMoveToBackground();
      }
    }
  }

}
