/*
 * Application base class that keeps a process-wide static Context, set when onCreate runs or
 * through setApplication. It passes configuration changes to ZmResConfigurationUtils and forwards
 * each activity lifecycle callback to the ZmActivityLifecycleMgr singleton; activity creation also
 * sets a flag on ZMActivity.
 */
package us.zoom.androidlib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.utils.ZmResConfigurationUtils;

public class ZmBaseApplication extends Application {

    /**
     * Static, so getApplication returns null until onCreate or setApplication has run, and
     * setApplication can replace it with any Context.
     */
    private static Context mApplication;

    public static Context getApplication() {
        return mApplication;
    }

    public static void setApplication(Context application) {
        mApplication = application;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stores the new configuration after the framework's own handling in super.
        ZmResConfigurationUtils.setConfiguration(newConfig);
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so anything reached through that call already sees it.
        mApplication = this;
        super.onCreate();

        // Registered once in onCreate; each callback passes its arguments on unchanged to the
        // manager.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // The flag is set on every activity creation and never cleared here.
                ZMActivity.setHasActivityCreated(true);
                ZmActivityLifecycleMgr.getInstance().onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                ZmActivityLifecycleMgr.getInstance().onActivityDestroyed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                ZmActivityLifecycleMgr.getInstance().onActivityPaused(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ZmActivityLifecycleMgr.getInstance().onActivityResumed(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                ZmActivityLifecycleMgr.getInstance().onActivitySaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                ZmActivityLifecycleMgr.getInstance().onActivityStarted(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                ZmActivityLifecycleMgr.getInstance().onActivityStopped(activity);
            }
        });
    }

}
