// Stand-in for the Matomo Android SDK (org.matomo.sdk): keeps the tracker API the app calls; sends nothing.
package org.matomo.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a hit; a tracker's default set goes with every hit it takes.
 */
public class TrackMe {

    final Map<String, String> values = new LinkedHashMap<>();

    /**
     * @param key   the parameter's name
     * @param value its value
     * @return this set
     */
    public TrackMe set(String key, String value) {
        values.put(key, value);
        return this;
    }
}
