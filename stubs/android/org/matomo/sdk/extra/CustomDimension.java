// Stand-in for the Matomo Android SDK (org.matomo.sdk): keeps the tracker API the app calls; sends nothing.
package org.matomo.sdk.extra;

import org.matomo.sdk.TrackMe;

/**
 * Custom dimensions set on a hit's parameters.
 */
public class CustomDimension {

    private CustomDimension() {
    }

    /**
     * @param trackMe the parameters, for example a tracker's defaults
     * @param id      dimension index
     * @param value   dimension value
     */
    public static void setDimension(TrackMe trackMe, int id, String value) {
        trackMe.set("dimension" + id, value);
    }
}
