package com.elvalix.android.app.misc;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps an item clicked in a calendar event's description to a click event. Types without a screen
 * of their own fall back to a link built from path.
 */
public class CalendarClickResolver {

    /**
     * This method will resolve the event to be triggered when a particular
     * item in the calendar event's description text is clicked
     *
     * @param type  The type of the event
     * @param id    The id associated with the event
     * @param nid   The node id, passed on for lessons
     * @param path  The path to go to
     * @return      The click event
     */
    public Contract.ClickEvent resolveEvent(String type, String id, String nid, String path) {
        // For "user" the raw id is the payload. The other branches replace it.
        Object data = id;
        Contract.Event event = null;

        // Matching is case-insensitive. These types, and any unknown type, leave event null, so
        // they take the link fallback below.
        if (type == null || type.isEmpty() || type.equalsIgnoreCase("session") ||
                type.equalsIgnoreCase("default")) {
            id = null;
        } else if (type.equalsIgnoreCase("thought") || type.equalsIgnoreCase("homework")) {
            event = Contract.Event.THOUGHT_CLICK;
            Map<String, Object> context = new HashMap<>();
            context.put("tid", id);
            context.put("openKeyboard", false);
            context.put("source", "teamie");
            data = context;
        } else if (type.equalsIgnoreCase("lesson_published")) {
            event = Contract.Event.LESSON_CLICK;
            Map<String, Object> context = new HashMap<>();
            context.put("lesson_id", id);
            context.put("nid", nid);
            data = context;
        } else if (type.equalsIgnoreCase("user")) {
            event = Contract.Event.PROFILE_CLICK;
        } else {
            id = null;
        }

        // On fallback the payload is the completed URL. It is null when path is null or empty.
        if (event == null) {
            event = Contract.Event.TEAMIE_LINK_CLICK;
            id = getCompleteURL(path);
            data = id;
        }

        return new Contract.ClickEvent(event, data);
    }

    /**
     * Returns the complete url of a link
     * @param link the link to complete
     * @return     the complete url
     */
    private String getCompleteURL(String link) {
        if (link == null || link.equals("") || link.isEmpty()) {
            return null;
        }

        String absoluteUrl = link;
        // Relative links get the site URL and display parameters, e.g. "node/5" becomes siteUrl +
        // "/node/5?display_mode=minimal&clear_messages=true". Anything starting with "http", https
        // included, is returned as is.
        if (!absoluteUrl.startsWith("http")) {
            absoluteUrl = App.getInstance().getSiteUrl() + "/" + absoluteUrl + "?display_mode=minimal&clear_messages=true";
        }

        return absoluteUrl;
    }
}
