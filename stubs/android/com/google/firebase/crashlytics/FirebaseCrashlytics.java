// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): logs reports locally; sends nothing.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash reporter; keys are kept and non-fatal exceptions logged, nothing leaves the device.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new HashMap<>();

    private FirebaseCrashlytics() {
    }

    /**
     * @return the process-wide instance
     */
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * @param key   key name
     * @param value key value
     */
    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /**
     * @param throwable the non-fatal exception
     */
    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal " + customKeys, throwable);
    }
}
