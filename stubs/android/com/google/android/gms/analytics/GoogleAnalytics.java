// Stand-in for play-services-analytics (com.google.android.gms.analytics): trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Entry point of the analytics service; makes trackers.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /**
     * @param context any context
     * @return the process-wide instance
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param configResId the tracker configuration resource
     * @return a new tracker
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
