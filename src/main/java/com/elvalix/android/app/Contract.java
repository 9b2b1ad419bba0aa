package com.elvalix.android.app;

import android.net.Uri;

import java.io.Serializable;

/**
 * Shared constants and the event types passed on the EventBus. Classes that implement it use the
 * nested types without the Contract prefix.
 */
public interface Contract {

    /**
     * Base URI of the legacy content provider; deleting it wipes that provider's database.
     */
    Uri BASE_CONTENT_URI = Uri.parse("content://com.elvalix.android.app.db");

    /**
     * Name, image and cover shown for the "all classrooms" choice when posting.
     */
    String EVERYONE = "Everyone";

    /**
     * Preference key of the site's primary colour.
     */
    String KEY_PRIMARY_COLOR = "primary_color";

    /**
     * Preference key of the site's text colour on surfaces.
     */
    String KEY_SURFACE_TEXT_COLOR = "surface_text_color";

    /**
     * Result of a server call, posted on the EventBus and told apart by its command number.
     */
    class EventResponse {
        /**
         * Command number of the call that produced this response.
         */
        public int cmd;
        /**
         * True when the call succeeded.
         */
        public boolean result;
        /**
         * Payload of the response, usually the parsed JSON node.
         */
        public Object data;
        /**
         * Id of the entity the call was made for.
         */
        public int entityId;
        /**
         * Page the response belongs to, or 0 when the call is not paged.
         */
        public int pageCount;

        public EventResponse(int cmd, boolean result, Object data) {
            this.cmd = cmd;
            this.result = result;
            this.data = data;
        }

        public int getEntityId() {
            return entityId;
        }

        public void setEntityId(int entityId) {
            this.entityId = entityId;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
    }

    /**
     * A click on an item, posted on the EventBus or passed in an intent under "event".
     */
    class ClickEvent implements Serializable {
        /**
         * Kind of click.
         */
        public Event evt;
        /**
         * Payload of the click: a URL, an id, a map of values or a bundle, depending on the kind.
         */
        public Object data;

        public ClickEvent(Event evt, Object data) {
            this.evt = evt;
            this.data = data;
        }
    }

    /**
     * Kinds of click events, and REFRESH_CLASSROOM_NEWSFEED, posted on its own when a classroom's
     * feed is reloaded.
     */
    enum Event {
        TEAMIE_LINK_CLICK,
        TEAMIE_URL_CLICK,
        EXTERNAL_LINK_CLICK,
        APP_LINK_CLICK,
        SAML_LINK_CLICK,
        THOUGHT_CLICK,
        THOUGHT_COMMENT_REPLY_CLICK,
        THOUGHT_IMAGE_CLICK,
        THOUGHT_IMAGE_CLICK_LOCAL,
        THOUGHT_LINK_FILE_CLICK,
        IMAGE_CLICK,
        PROFILE_CLICK,
        LESSON_CLICK,
        LESSON_LIST_CLICK,
        EVENT_CLICK,
        SESSION_CLICK,
        MESSAGE_CLICK,
        BULLETIN_CLICK,
        BADGE_NOTIFICATION_CLICK,
        LEADERBOARD_CLICK,
        USER_RECORD,
        CLASSROOM_COMPLETION_LANDING_CLICK,
        CREATE_DISCUSSION_CLICK,
        CREATE_POST_SHARE_CLICK,
        STORAGE_PERMISSION_CLICK,
        TEXT_SEARCH,
        REFRESH_CLASSROOM_NEWSFEED
    }

    /**
     * Kinds of posts; the lower-case name is the type sent to the server.
     */
    enum PostType {
        THOUGHT,
        QUESTION,
        HOMEWORK,
        DEFAULT
    }

    /**
     * Kinds of attachments of a post.
     */
    enum Attachment {
        IMAGE,
        VIDEO,
        AUDIO,
        FILE,
        LINK,
        GIF,
        ONEDRIVE,
        GDRIVE;

        /**
         * Returns the attachment kind with the given name, ignoring case, or null when none
         * matches.
         */
        public static Attachment getEnumByString(String name) {
            if (name != null) {
                for (Attachment attachment : values()) {
                    if (attachment.name().equalsIgnoreCase(name)) {
                        return attachment;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Where an attachment is shown: in the news feed, a post, a comment or a reply.
     */
    enum ThoughtContainerType {
        NEWSFEED,
        THOUGHT,
        COMMENT,
        REPLY
    }

    /**
     * Whether a poll takes one or several choices.
     */
    enum PollType {
        SINGLE,
        MULTIPLE
    }

    /**
     * Where a media file is: not on the server, not downloaded, downloading or stored locally.
     */
    enum MediaState {
        NOT_AVAILABLE,
        NOT_DOWNLOADED,
        DOWNLOADING,
        LOCAL_STORAGE
    }

    /**
     * Kind of post being written when it is not posted at once.
     */
    enum CreatePostType {
        DRAFT,
        SCHEDULE
    }

    /**
     * Screens whose texts are looked up by name.
     */
    enum FragmentType {
        FRAGMENT_EDIT("edit");

        /**
         * Suffix of the screen-specific text names.
         */
        public final String type;

        FragmentType(String type) {
            this.type = type;
        }
    }

    /**
     * Launcher shortcuts; the id is the shortcut's rank.
     */
    enum AppShortcutType {
        NEW_THOUGHT(0),
        NEW_MESSAGE(1),
        NEW_EVENT(2),
        CLASSROOMS(3),
        CHILDREN(4);

        private final int id;

        AppShortcutType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
