/*
 * Publishes the running Application through a static field set in onCreate, and records whichever
 * activity is currently resumed through lifecycle callbacks, so code without an activity of its
 * own can show dialogs on it.
 */
package com.vallania.satta;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application: keeps itself reachable and tracks the activity now resumed, on which
 * ApiService shows its blocking dialogs.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private Activity currentActivity;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The check keeps a pause of some other activity from clearing the one now
                // recorded; between a pause and the next resume getCurrentActivity returns null.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
