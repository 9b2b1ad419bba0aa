// Stand-in for play-services-analytics (com.google.android.gms.analytics): trackers that send nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of analytics hits.
 */
public class HitBuilders {

    /**
     * Base of the builders.
     *
     * @param <T> the concrete builder
     */
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {

        final Map<String, String> map = new HashMap<>();

        /**
         * @param index dimension index
         * @param value dimension value
         * @return this builder
         */
        public T setCustomDimension(int index, String value) {
            map.put("&cd" + index, value);
            return (T) this;
        }

        /**
         * @return the hit's parameters
         */
        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    /**
     * A screen (app) view.
     */
    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

        /**
         * Makes a screen view hit.
         */
        public AppViewBuilder() {
            map.put("&t", "screenview");
        }
    }

    /**
     * An event.
     */
    public static class EventBuilder extends HitBuilder<EventBuilder> {

        /**
         * Makes an event hit.
         */
        public EventBuilder() {
            map.put("&t", "event");
        }

        /**
         * @param category event category
         * @return this builder
         */
        public EventBuilder setCategory(String category) {
            map.put("&ec", category);
            return this;
        }

        /**
         * @param action event action
         * @return this builder
         */
        public EventBuilder setAction(String action) {
            map.put("&ea", action);
            return this;
        }

        /**
         * @param label event label
         * @return this builder
         */
        public EventBuilder setLabel(String label) {
            map.put("&el", label);
            return this;
        }

        /**
         * @param value event value
         * @return this builder
         */
        public EventBuilder setValue(long value) {
            map.put("&ev", Long.toString(value));
            return this;
        }
    }
}
