// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): a local token, no push service.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

/**
 * A push message: sender, data payload and optional notification part.
 */
public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * @param from         the sender
     * @param data         the data payload
     * @param notification the notification part, or null
     */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data != null ? data : Collections.<String, String>emptyMap();
        this.notification = notification;
    }

    /**
     * @return the sender
     */
    public String getFrom() {
        return from;
    }

    /**
     * @return the data payload, never null
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * @return the notification part, or null
     */
    public Notification getNotification() {
        return notification;
    }

    /**
     * The notification part of a message.
     */
    public static class Notification {

        private final String title;
        private final String body;

        /**
         * @param title the title
         * @param body  the body
         */
        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /**
         * @return the title
         */
        public String getTitle() {
            return title;
        }

        /**
         * @return the body
         */
        public String getBody() {
            return body;
        }
    }
}
