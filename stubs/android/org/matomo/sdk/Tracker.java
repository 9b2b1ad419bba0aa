// Stand-in for the Matomo Android SDK (org.matomo.sdk): keeps the tracker API the app calls; sends nothing.
package org.matomo.sdk;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A site's tracker. Hits are logged locally and sent nowhere.
 */
public class Tracker {

    private static final String TAG = "MatomoTracker";

    private final Matomo matomo;
    private final String apiUrl;
    private final int siteId;
    private String userId;
    private final TrackMe defaultTrackMe = new TrackMe();

    Tracker(Matomo matomo, String apiUrl, int siteId) {
        this.matomo = matomo;
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    /**
     * @param userId the user id sent with every hit
     * @return this tracker
     */
    public Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * @return the user id, or null
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return the parameters sent with every hit
     */
    public TrackMe getDefaultTrackMe() {
        return defaultTrackMe;
    }

    /**
     * Takes one hit, with the default parameters it does not set itself; it is only logged.
     *
     * @param hit the hit's parameters
     */
    public void track(Map<String, String> hit) {
        Map<String, String> all = new LinkedHashMap<>(defaultTrackMe.values);
        all.putAll(hit);
        Log.d(TAG, "site " + siteId + " user " + userId + ": " + all);
    }
}
