/*
 * Turns a JSON click context into a Contract.ClickEvent. The "type" field picks the event and the
 * payload it carries. Any unmatched type, or a JSON null type, falls back to a link click whose
 * payload is a full site URL built from "path". resolveEvent reads the optional ids (entity_id,
 * comment_id, reply_id, nid) up front so every branch can use them. Three private helpers build
 * absolute URLs from the App site URL and differ only in what they add around the relative path.
 */
package com.elvalix.android.app.misc;

import android.os.Bundle;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ClickResolver implements Serializable {

    /**
     * JSON context set once by the constructor and read on every resolveEvent call.
     */
    private JsonNode context;

    public ClickResolver(JsonNode context) {
        this.context = context;
    }

    /**
     * This method will resolve the event to be triggered when a particular
     * item is clicked
     *
     * @return      The click event
     */
    public Contract.ClickEvent resolveEvent() {
        // The ids stay null when their keys are absent. A null commentId later selects the plain
        // thought click, and HashMap payloads may hold these nulls as values.
        Object data = null;
        Contract.Event event = null;
        String entityId = null;
        String commentId = null;
        String replyId = null;
        String nid = null;

        if(!context.get("type").isNull()) {
            String eventType = context.get("type").asText();
            // Ids are read as text, so a numeric entity_id of 42 becomes "42".
            if(context.has("entity_id")) {
                entityId = context.get("entity_id").asText();
            }

            if(context.has("comment_id")) {
                commentId = context.get("comment_id").asText();
            }

            if(context.has("reply_id")) {
                replyId = context.get("reply_id").asText();
            }

            if(context.has("nid")) {
                nid = context.get("nid").asText();
            }

            if(eventType.equalsIgnoreCase("discussion_view")){
                event = Contract.Event.TEAMIE_LINK_CLICK;

                if (context.has("path")) {
                    // getCompleteURLGradedPost skips the site prefix only for text starting with
                    // "http", which "dash/#/" never does, so "post/9" becomes site URL +
                    // "/dash/#/post/9". If "path" is absent, data stays null while event is
                    // already set, so the fallback below does not run.
                    data = getCompleteURLGradedPost("dash/#/" + context.get("path").asText());
                }
            }
            else if(eventType.equalsIgnoreCase("calendar_event")){
                event = Contract.Event.EVENT_CLICK;

                if (context.has("path")) {
                    // Only a path of exactly two segments yields an id. For example, "event/15"
                    // gives "15", while "a/b/c" or "15" leaves data null.
                    String[] path = context.get("path").asText().split("/");
                    if(path != null && path.length == 2) {
                        data = path[1];
                    }
                }
            }
            else if (eventType.equalsIgnoreCase("thought")) {
                // A comment id switches to the reply event, whose map carries replyId even when it
                // is null.
                if (commentId == null) {
                    event = Contract.Event.THOUGHT_CLICK;
                    // This local map shadows the context field inside the block.
                    Map<String, Object> context = new HashMap<>();
                    context.put("tid", entityId);
                    context.put("openKeyboard", false);
                    context.put("source", "teamie");
                    data = context;
                } else {
                    event = Contract.Event.THOUGHT_COMMENT_REPLY_CLICK;
                    Map<String, Object> context = new HashMap<>();
                    context.put("tid", entityId);
                    context.put("comment_id", commentId);
                    context.put("reply_id", replyId);
                    context.put("openKeyboard", false);
                    context.put("source", "teamie");
                    data = context;
                }
            } else if(eventType.equalsIgnoreCase("lesson")) {
                event = Contract.Event.LESSON_CLICK;
                Map<String, Object> context = new HashMap<>();
                context.put("lesson_id", entityId);
                context.put("nid", nid);
                data = context;
            } else if(eventType.equalsIgnoreCase("user")) {
                event = Contract.Event.PROFILE_CLICK;
                data = entityId;
            } else if(eventType.equalsIgnoreCase("badge")) {
                event = Contract.Event.BADGE_NOTIFICATION_CLICK;
                String path = context.get("path").asText();

                // Example: path "user/37/badges" splits on "user/" to give "37/badges", then on
                // "/" to give "37", which is parsed to 37.
                String uid = path.split("user/")[1].split("/")[0];

                int _uid = Integer.parseInt(uid);
                Bundle args = new Bundle();
                args.putInt("uid", _uid);
                // The Bundle carries the uid and an explicit null "badges" entry.
                args.putSerializable("badges", null);
                data = args;
            } else if(eventType.equalsIgnoreCase("sessions")) {
                event = Contract.Event.SESSION_CLICK;
                data = entityId;
            } else if(eventType.equalsIgnoreCase("messages")) {
                event = Contract.Event.MESSAGE_CLICK;
                data = entityId;
            } else if(eventType.equalsIgnoreCase("user_record")) {
                event = Contract.Event.USER_RECORD;
                // This type uses the user-record helper, which inserts "dash/#" when needed.
                data = getCompleteURLUserRecord(context.get("path").asText());
            } else if(eventType.equalsIgnoreCase("subject")) {
                event = Contract.Event.CLASSROOM_COMPLETION_LANDING_CLICK;
                data = entityId;
            }
        }

        // The fallback reads "path" as empty text when the key is absent, which leaves the
        // payload null.
        if (event == null) {
            event = Contract.Event.TEAMIE_LINK_CLICK;
            data = getCompleteURL(context.path("path").asText());
        }

        return new Contract.ClickEvent(event, data);
    }

    /**
     * Returns the complete url of a link
     * @param link the link to complete
     * @return     the complete url
     */
    private String getCompleteURL(String link) {
        // Null or empty input gives null rather than a bare site URL.
        if (link == null || link.equals("")) {
            return null;
        }

        String absoluteUrl = link;
        // The "http" test also matches "https", so absolute links pass unchanged. A relative
        // "node/5" becomes site URL + "/node/5?display_mode=minimal&clear_messages=true".
        if (!absoluteUrl.startsWith("http")) {
            absoluteUrl = App.getInstance().getSiteUrl() + "/" + absoluteUrl + "?display_mode=minimal&clear_messages=true";
        }

        return absoluteUrl;
    }

    /**
     * Returns the complete url of a link
     * @param link the link to complete
     * @return     the complete url
     */
    private String getCompleteURLGradedPost(String link) {
        if (link == null || link.equals("")) {
            return null;
        }

        String absoluteUrl = link;
        if (!absoluteUrl.startsWith("http")) {
            // Unlike getCompleteURL, no query parameters are appended.
            absoluteUrl = App.getInstance().getSiteUrl() + "/" + absoluteUrl;
        }

        return absoluteUrl;
    }

    /**
     * Returns the complete url of a link
     * @param link the link to complete
     * @return     the complete url
     */
    private String getCompleteURLUserRecord(String link) {
        if (link == null || link.equals("")) {
            return null;
        }

        String absoluteUrl = link;
        if (!absoluteUrl.startsWith("http")) {
            // No slash is inserted after "dash/#". So "/user/record/3" becomes site URL +
            // "/dash/#/user/record/3", but "user/3" becomes site URL + "/dash/#user/3". A path
            // that already contains "dash/#" only gets the site prefix.
            if(!absoluteUrl.contains("dash/#"))
                absoluteUrl = "dash/#" + absoluteUrl;
            absoluteUrl = App.getInstance().getSiteUrl() + "/" + absoluteUrl;
        }

        return absoluteUrl;
    }
}
