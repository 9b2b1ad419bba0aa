// Stand-in for the Matomo Android SDK (org.matomo.sdk): keeps the tracker API the app calls; sends nothing.
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fluent builder of tracking hits.
 */
public class TrackHelper {

    private final Map<String, String> base = new LinkedHashMap<>();

    private TrackHelper() {
    }

    /**
     * @return a new helper
     */
    public static TrackHelper track() {
        return new TrackHelper();
    }

    /**
     * Sets a custom dimension on the hits built from this helper.
     *
     * @param id    dimension index
     * @param value dimension value
     * @return this helper
     */
    public TrackHelper dimension(int id, String value) {
        base.put("dimension" + id, value);
        return this;
    }

    /**
     * @param path the screen path
     * @return a screen hit
     */
    public Screen screen(String path) {
        return new Screen(this, path);
    }

    /**
     * @param category event category
     * @param action   event action
     * @return an event hit
     */
    public EventBuilder event(String category, String action) {
        return new EventBuilder(this, category, action);
    }

    /**
     * Base of the hits: collects parameters and hands them to a tracker.
     */
    public abstract static class BaseEvent {

        final Map<String, String> params;

        BaseEvent(TrackHelper helper) {
            params = new LinkedHashMap<>(helper.base);
        }

        /**
         * Sends the hit through the tracker.
         *
         * @param tracker the tracker
         */
        public void with(Tracker tracker) {
            tracker.track(params);
        }
    }

    /**
     * A screen view.
     */
    public static class Screen extends BaseEvent {

        Screen(TrackHelper helper, String path) {
            super(helper);
            params.put("url", path);
        }

        /**
         * @param title the screen title
         * @return this hit
         */
        public Screen title(String title) {
            params.put("action_name", title);
            return this;
        }

        /**
         * Sets a screen-scoped custom variable.
         *
         * @param index variable slot
         * @param name  variable name
         * @param value variable value
         * @return this hit
         */
        public Screen variable(int index, String name, String value) {
            params.put("cvar" + index, name + "=" + value);
            return this;
        }
    }

    /**
     * An event.
     */
    public static class EventBuilder extends BaseEvent {

        EventBuilder(TrackHelper helper, String category, String action) {
            super(helper);
            params.put("e_c", category);
            params.put("e_a", action);
        }

        /**
         * @param name the event name
         * @return this hit
         */
        public EventBuilder name(String name) {
            params.put("e_n", name);
            return this;
        }
    }
}
