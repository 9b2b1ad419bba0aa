// Stand-in for the Matomo Android SDK (org.matomo.sdk): keeps the tracker API the app calls; sends nothing.
package org.matomo.sdk;

/**
 * Describes the tracker to build: the collecting endpoint and the site id.
 */
public class TrackerBuilder {

    private final String apiUrl;
    private final int siteId;

    private TrackerBuilder(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    /**
     * @param apiUrl the tracking endpoint
     * @param siteId the site id
     * @return a builder with the default name
     */
    public static TrackerBuilder createDefault(String apiUrl, int siteId) {
        return new TrackerBuilder(apiUrl, siteId);
    }

    /**
     * @param matomo the SDK instance
     * @return a new tracker
     */
    public Tracker build(Matomo matomo) {
        return new Tracker(matomo, apiUrl, siteId);
    }
}
