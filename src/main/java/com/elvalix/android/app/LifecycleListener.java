package com.elvalix.android.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Follows the app's activities and logs when the app comes to the foreground or goes to the
 * background (the first activity started, the last one stopped).
 */
public class LifecycleListener implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "LifecycleListener";

    private int startedActivities = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            Log.v(TAG, "App in foreground: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            Log.v(TAG, "App in background: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
