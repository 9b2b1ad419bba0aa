// Stand-in for play-services-analytics (com.google.android.gms.analytics): trackers that send nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the hit fields set on it; hits are logged locally and sent nowhere.
 */
public class Tracker {

    private static final String TAG = "GaTracker";

    private final int configResId;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    /**
     * @param hostname host name sent with later hits
     */
    public void setHostname(String hostname) {
        fields.put("&dh", hostname);
    }

    /**
     * @param screenName screen name sent with later hits
     */
    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    /**
     * Takes one hit; it is only logged.
     *
     * @param params the hit built by a {@link HitBuilders} builder
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.d(TAG, "hit: " + hit);
    }
}
