package us.zoom.proguard;

/**
 * A UI part told when its screen resumes and when it is destroyed.
 */
public interface LifecycleAware {
    void onResume();

    /**
     * onResume may come many times for one screen; onDestroy marks its end.
     */
    void onDestroy();
}
