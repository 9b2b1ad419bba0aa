// Part of the stand-in for the school's LMS server (stubs/server): messages, children, notifications, notification preferences and search.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The calls of a parent's and a user's own corner of the site: the upload identity, message threads (seed "threads"),
 * a parent's children (users' "children"), the bulletin board (seed "bulletin"), notification
 * preferences (seed "notification_preferences") and search (posts and the seed's "search" index).
 */
final class MessageRoutes {

    private static final Pattern PREFERENCE = Pattern.compile("preferences\\[(.+)]\\[(mail|mobile|simple)]");

    private final StubStore store;

    private MessageRoutes(StubLmsServer server) {
        this.store = server.store;
    }

    /**
     * Adds the routes of this part to the server.
     */
    static void register(StubLmsServer server) {
        MessageRoutes routes = new MessageRoutes(server);
        server.route("POST", "/oauth-api/cognito/token\\.json", server.signedIn(routes::cognitoToken));
        server.route("GET", "/oauth-api/thread\\.json", server.signedIn(routes::threads));
        server.route("GET", "/oauth-api/messages\\.json", server.signedIn(routes::unread));
        server.route("GET", "/oauth-api/thread/(\\d+)\\.json", server.signedIn(routes::thread));
        server.route("GET", "/oauth-api/thread/(\\d+)/messages\\.json", server.signedIn(routes::threadMessages));
        server.route("POST", "/oauth-api/thread\\.json", server.signedIn(routes::newThread));
        server.route("POST", "/oauth-api/thread/(\\d+)/message\\.json", server.signedIn(routes::reply));
        server.route("GET", "/oauth-api/people/([^/]+)/autocomplete\\.json", server.signedIn(routes::people));
        server.route("GET", "/oauth-api/children\\.json", server.signedIn(routes::children));
        server.route("GET", "/oauth-api/bulletin-board\\.json", server.signedIn(routes::bulletin));
        server.route("POST", "/oauth-api/bulletin-board/read\\.json", server.signedIn(routes::readNotification));
        server.route("POST", "/oauth-api/bulletin-board/read-all\\.json", server.signedIn(routes::readAll));
        server.route("GET", "/oauth-api/user/(\\d+)/notifications-preferences\\.json",
                server.signedIn(routes::preferences));
        server.route("POST", "/oauth-api/user/(\\d+)/notifications-preferences-update\\.json",
                server.signedIn(routes::updatePreference));
        server.route("POST", "/oauth-api/t-search\\.json", server.signedIn(routes::search));
        server.route("GET", "/oauth-api/t-search-history\\.json", server.signedIn(routes::searchHistory));
        server.route("POST", "/oauth-api/t-search-history/clear", server.signedIn(routes::clearSearchHistory));
    }

    // ---- uploads

    /** The upload identity of the user: {IdentityId, Token, TokenExpiry}, for the S3-like file store. */
    private StubLmsServer.Reply cognitoToken(StubLmsServer.Call call) {
        JsonNode pool = store.site().path("private").path("cognito").path("identity_pool_id");
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("IdentityId", pool.asText() + ":" + call.uid);
        body.put("Token", store.issueTokens(call.uid).accessToken);
        body.put("TokenExpiry", (int) store.tokenLifetimeSeconds());
        return StubLmsServer.json(200, body);
    }

    // ---- messages

    /** The threads the user takes part in, latest first, 1-based pages. */
    private StubLmsServer.Reply threads(StubLmsServer.Call call) {
        int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
        int size = Integer.parseInt(call.query.getOrDefault("items_per_page", "10"));
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            List<JsonNode> mine = new ArrayList<>();
            for (JsonNode thread : store.data("threads")) {
                if (takesPart(thread, call.uid)) {
                    mine.add(thread);
                }
            }
            mine.sort((a, b) -> Long.compare(latest(b).get("timestamp").asLong(), latest(a).get("timestamp").asLong()));
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                list.add(threadItem(mine.get(i), call.uid));
            }
        }
        return StubLmsServer.json(200, list);
    }

    /** The number of threads with unread messages. */
    private StubLmsServer.Reply unread(StubLmsServer.Call call) {
        int unread = 0;
        synchronized (store) {
            for (JsonNode thread : store.data("threads")) {
                if (takesPart(thread, call.uid) && thread.path("unread").path(String.valueOf(call.uid)).asInt() > 0) {
                    unread++;
                }
            }
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("unread", unread);
        return StubLmsServer.json(200, body);
    }

    /** One thread's details; reading it marks it read for the user. */
    private StubLmsServer.Reply thread(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode thread = findThread(call.path.group(1), call.uid);
            if (thread == null) {
                return StubLmsServer.apiError(404, 404, "The conversation does not exist.", "No thread");
            }
            ObjectNode item = threadItem(thread, call.uid);
            ((ObjectNode) thread.with("unread")).put(String.valueOf(call.uid), 0);
            return StubLmsServer.json(200, item);
        }
    }

    /** A page of a thread's messages, latest first. */
    private StubLmsServer.Reply threadMessages(StubLmsServer.Call call) {
        int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
        int size = Integer.parseInt(call.query.getOrDefault("items_per_page", "20"));
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            ObjectNode thread = findThread(call.path.group(1), call.uid);
            if (thread == null) {
                return StubLmsServer.apiError(404, 404, "The conversation does not exist.", "No thread");
            }
            JsonNode messages = thread.get("messages");
            int from = messages.size() - 1 - (page - 1) * size;
            for (int i = from; i >= 0 && i > from - size; i--) {
                list.add(messageItem(messages.get(i)));
            }
        }
        return StubLmsServer.json(200, list);
    }

    /** Starts a thread with the given participants and the user. */
    private StubLmsServer.Reply newThread(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        List<Integer> participants = new ArrayList<>();
        participants.add(call.uid);
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (field.getKey().startsWith("participants[")) {
                int uid = Integer.parseInt(field.getValue());
                if (store.user(uid) == null) {
                    return StubLmsServer.apiError(400, 400, "Unknown recipient.", "No user " + uid);
                }
                if (!participants.contains(uid)) {
                    participants.add(uid);
                }
            }
        }
        String body = form.getOrDefault("body", "");
        if (participants.size() < 2 || body.trim().isEmpty()) {
            return StubLmsServer.apiError(400, 400, "A message needs a recipient and a body.", "Missing fields");
        }
        synchronized (store) {
            ArrayNode threads = (ArrayNode) store.data("threads");
            int tid = 0;
            for (JsonNode thread : threads) {
                tid = Math.max(tid, thread.get("thread_id").asInt());
            }
            ObjectNode thread = threads.addObject();
            thread.put("thread_id", String.valueOf(tid + 1));
            thread.put("subject", form.getOrDefault("subject", ""));
            ArrayNode members = thread.putArray("participants");
            ObjectNode unread = thread.putObject("unread");
            for (int uid : participants) {
                members.add(uid);
                unread.put(String.valueOf(uid), uid == call.uid ? 0 : 1);
            }
            thread.putArray("messages");
            addMessage(thread, call.uid, body, form);
            return StubLmsServer.json(200, threadItem(thread, call.uid));
        }
    }

    /** Adds the user's reply to a thread. */
    private StubLmsServer.Reply reply(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        synchronized (store) {
            ObjectNode thread = findThread(call.path.group(1), call.uid);
            if (thread == null) {
                return StubLmsServer.apiError(404, 404, "The conversation does not exist.", "No thread");
            }
            if (form.getOrDefault("body", "").isEmpty() && !form.containsKey("attachment[url]")) {
                return StubLmsServer.apiError(400, 400, "The reply is empty.", "No body");
            }
            ObjectNode message = addMessage(thread, call.uid, form.getOrDefault("body", ""), form);
            for (JsonNode uid : thread.get("participants")) {
                if (uid.asInt() != call.uid) {
                    ObjectNode unread = thread.with("unread");
                    unread.put(uid.asText(), unread.path(uid.asText()).asInt() + 1);
                }
            }
            return StubLmsServer.json(200, messageItem(message));
        }
    }

    /** People whose name starts with the query; parent_messaging=1 gives each parent's children. */
    private StubLmsServer.Reply people(StubLmsServer.Call call) {
        String query = call.path.group(1).toLowerCase(Locale.ROOT);
        String classroom = call.query.get("classroom_id");
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        for (ObjectNode user : store.users()) {
            int uid = user.get("uid").asInt();
            if (uid == call.uid || !(user.get("real_name").asText().toLowerCase(Locale.ROOT).contains(query)
                    || user.get("name").asText().toLowerCase(Locale.ROOT).contains(query))) {
                continue;
            }
            if (classroom != null && !inClassroom(uid, classroom)) {
                continue;
            }
            ObjectNode person = participant(uid);
            if ("1".equals(call.query.get("parent_messaging"))) {
                ArrayNode children = person.putArray("children");
                for (JsonNode child : user.path("children")) {
                    children.addObject().put("uid", child.asText())
                            .put("real_name", store.user(child.asInt()).get("real_name").asText());
                }
            }
            list.add(person);
        }
        return StubLmsServer.json(200, list);
    }

    private boolean inClassroom(int uid, String nid) {
        for (ObjectNode classroom : store.classroomsOf(uid)) {
            if (classroom.get("nid").asText().equals(nid)) {
                return true;
            }
        }
        JsonNode user = store.user(uid);
        for (JsonNode child : user.path("children")) {
            if (inClassroom(child.asInt(), nid)) {
                return true;
            }
        }
        return false;
    }

    private boolean takesPart(JsonNode thread, int uid) {
        for (JsonNode member : thread.get("participants")) {
            if (member.asInt() == uid) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode findThread(String tid, int uid) {
        for (JsonNode thread : store.data("threads")) {
            if (thread.get("thread_id").asText().equals(tid) && takesPart(thread, uid)) {
                return (ObjectNode) thread;
            }
        }
        return null;
    }

    private static JsonNode latest(JsonNode thread) {
        JsonNode messages = thread.get("messages");
        return messages.get(messages.size() - 1);
    }

    private ObjectNode addMessage(ObjectNode thread, int uid, String body, Map<String, String> form) {
        ArrayNode messages = (ArrayNode) thread.get("messages");
        int mid = 0;
        for (JsonNode other : store.data("threads")) {
            for (JsonNode message : other.get("messages")) {
                mid = Math.max(mid, message.get("mid").asInt());
            }
        }
        ObjectNode message = messages.addObject();
        message.put("mid", String.valueOf(mid + 1));
        message.put("author", uid);
        message.put("body", body);
        message.put("timestamp", System.currentTimeMillis() / 1000);
        if (form.containsKey("attachment[url]")) {
            message.putObject("attachment").put("fid", String.valueOf(mid + 1))
                    .put("title", form.get("attachment[name]"))
                    .put("href", form.get("attachment[url]"))
                    .put("filemime", form.get("attachment[filemime]"))
                    .put("filesize", form.get("attachment[file_size]"));
        }
        return message;
    }

    /** {thread_id, subject, participants[], latest, unread, updated} as the user sees it. */
    private ObjectNode threadItem(JsonNode thread, int uid) {
        ObjectNode item = StubLmsServer.MAPPER.createObjectNode();
        item.put("thread_id", thread.get("thread_id").asText());
        item.put("subject", thread.get("subject").asText());
        ArrayNode participants = item.putArray("participants");
        for (JsonNode member : thread.get("participants")) {
            participants.add(participant(member.asInt()));
        }
        JsonNode latest = latest(thread);
        item.set("latest", messageItem(latest));
        item.put("unread", thread.path("unread").path(String.valueOf(uid)).asInt());
        item.put("updated", latest.get("timestamp").asLong());
        return item;
    }

    /** {mid, body, timestamp, author, attachment}. */
    private ObjectNode messageItem(JsonNode message) {
        ObjectNode item = StubLmsServer.MAPPER.createObjectNode();
        item.put("mid", message.get("mid").asText());
        item.put("body", message.get("body").asText());
        item.put("timestamp", message.get("timestamp").asLong());
        item.set("author", participant(message.get("author").asInt()));
        if (message.has("attachment")) {
            item.set("attachment", message.get("attachment").deepCopy());
        }
        return item;
    }

    /** {uid, real_name, first_name, last_name, user_profile_image{path}, last_accessed}. */
    private ObjectNode participant(int uid) {
        ObjectNode user = store.user(uid);
        ObjectNode person = StubLmsServer.MAPPER.createObjectNode();
        person.put("uid", String.valueOf(uid));
        person.put("real_name", user.get("real_name").asText());
        person.put("first_name", user.get("first_name").asText());
        person.put("last_name", user.get("last_name").asText());
        person.putObject("user_profile_image").put("path", user.get("picture").asText());
        person.put("last_accessed", user.get("last_accessed").asLong());
        return person;
    }

    // ---- children

    /** The signed-in parent's children. */
    private StubLmsServer.Reply children(StubLmsServer.Call call) {
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        for (JsonNode child : store.user(call.uid).path("children")) {
            list.add(participant(child.asInt()));
        }
        return StubLmsServer.json(200, list);
    }

    // ---- bulletin board

    /** The user's notifications, latest first, kept to the asked categories. */
    private StubLmsServer.Reply bulletin(StubLmsServer.Call call) {
        int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
        int size = Integer.parseInt(call.query.getOrDefault("items_per_page", "20"));
        List<String> categories = new ArrayList<>();
        for (Map.Entry<String, String> field : call.query.entrySet()) {
            if (field.getKey().startsWith("category[")) {
                categories.add(field.getValue());
            }
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        int unread = 0;
        synchronized (store) {
            List<JsonNode> mine = new ArrayList<>();
            for (JsonNode notification : store.data("bulletin")) {
                if (notification.get("uid").asInt() == call.uid && (categories.isEmpty()
                        || categories.contains(notification.get("category").asText()))) {
                    mine.add(notification);
                    if (!notification.get("read_status").asBoolean()) {
                        unread++;
                    }
                }
            }
            mine.sort((a, b) -> Long.compare(b.get("sent").asLong(), a.get("sent").asLong()));
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                ObjectNode item = mine.get(i).deepCopy();
                item.remove("uid");
                item.remove("category");
                list.add(item);
            }
        }
        body.put("unread", unread);
        body.set("bulletin-board", list);
        return StubLmsServer.json(200, body);
    }

    private StubLmsServer.Reply readNotification(StubLmsServer.Call call) throws IOException {
        String msgid = call.form().getOrDefault("msgid", "");
        synchronized (store) {
            for (JsonNode notification : store.data("bulletin")) {
                if (notification.get("uid").asInt() == call.uid && notification.get("msgid").asText().equals(msgid)) {
                    ((ObjectNode) notification).put("read_status", true);
                    return StubLmsServer.json(200, StubLmsServer.MAPPER.createObjectNode().put("success", true));
                }
            }
        }
        return StubLmsServer.apiError(404, 404, "The notification does not exist.", "No msgid " + msgid);
    }

    private StubLmsServer.Reply readAll(StubLmsServer.Call call) {
        synchronized (store) {
            for (JsonNode notification : store.data("bulletin")) {
                if (notification.get("uid").asInt() == call.uid) {
                    ((ObjectNode) notification).put("read_status", true);
                }
            }
        }
        return StubLmsServer.json(200, StubLmsServer.MAPPER.createObjectNode().put("success", true));
    }

    // ---- notification preferences

    /** {types[{name, label}], modules[{module, label, preferences[{name, label, values{mail, mobile, simple}}]}]}. */
    private StubLmsServer.Reply preferences(StubLmsServer.Call call) {
        if (Integer.parseInt(call.path.group(1)) != call.uid) {
            return StubLmsServer.apiError(403, 403, "Access denied.", "Not your preferences");
        }
        synchronized (store) {
            ObjectNode body = store.data("notification_preferences").deepCopy();
            JsonNode own = store.user(call.uid).path("notification_preferences");
            for (JsonNode module : body.get("modules")) {
                for (JsonNode preference : module.get("preferences")) {
                    JsonNode values = own.path(preference.get("name").asText());
                    if (values.isObject()) {
                        ((ObjectNode) preference.get("values")).setAll((ObjectNode) values.deepCopy());
                    }
                }
            }
            return StubLmsServer.json(200, body);
        }
    }

    /** Stores the one preference field sent, preferences[name][mail/mobile/simple] = 0/1. */
    private StubLmsServer.Reply updatePreference(StubLmsServer.Call call) throws IOException {
        if (Integer.parseInt(call.path.group(1)) != call.uid) {
            return StubLmsServer.apiError(403, 403, "Access denied.", "Not your preferences");
        }
        synchronized (store) {
            for (Map.Entry<String, String> field : call.form().entrySet()) {
                Matcher matcher = PREFERENCE.matcher(field.getKey());
                if (matcher.matches()) {
                    boolean on = "1".equals(field.getValue()) || "true".equalsIgnoreCase(field.getValue());
                    store.user(call.uid).with("notification_preferences").with(matcher.group(1))
                            .put(matcher.group(2), on);
                    return StubLmsServer.json(200, StubLmsServer.MAPPER.createObjectNode().put("success", true));
                }
            }
        }
        return StubLmsServer.apiError(400, 400, "No preference given.", "Expected preferences[name][mode]");
    }

    // ---- search

    /**
     * Posts and comments the user can see (seed "thoughts") and the entries of the seed's "search" index (lessons,
     * assessments) whose title or text holds the search text, 10 a page; the text goes into the user's history.
     */
    private StubLmsServer.Reply search(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        String text = form.getOrDefault("search_string", "").toLowerCase(Locale.ROOT);
        String type = form.get("entity_type");
        String author = form.get("entity_author");
        int start = Integer.parseInt(form.getOrDefault("start", "0"));
        List<ObjectNode> found = new ArrayList<>();
        synchronized (store) {
            if (!text.isEmpty()) {
                ArrayNode history = store.user(call.uid).withArray("search_history");
                history.insert(0, StubLmsServer.MAPPER.createObjectNode().put("search_string", text));
            }
            List<ObjectNode> entries = new ArrayList<>();
            for (JsonNode thought : store.data("thoughts")) {
                if (canSee(thought, call.uid)) {
                    entries.add(postEntry(thought, null));
                    for (JsonNode comment : thought.path("comments")) {
                        entries.add(postEntry(thought, comment));
                    }
                }
            }
            for (JsonNode entry : store.data("search")) {
                entries.add(entry.deepCopy());
            }
            for (ObjectNode entry : entries) {
                String title = entry.get("entity_title").asText().toLowerCase(Locale.ROOT);
                String description = entry.path("entity_description").asText().toLowerCase(Locale.ROOT);
                if ((title.contains(text) || description.contains(text))
                        && (type == null || type.isEmpty() || type.equals(entry.get("entity_type").asText()))
                        && (author == null || author.equals(entry.path("entity_author_uid").asText()))) {
                    found.add(entry);
                }
            }
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        ObjectNode hits = body.putObject("hits");
        hits.put("start", start);
        hits.put("found", found.size());
        ArrayNode list = hits.putArray("hit");
        for (int i = start; i < Math.min(found.size(), start + 10); i++) {
            ObjectNode fields = found.get(i);
            fields.remove("entity_author_uid");
            ObjectNode hit = list.addObject();
            hit.set("fields", fields);
            hit.putObject("highlights").put("entity_title", fields.get("entity_title").asText())
                    .put("entity_description", fields.path("entity_description").asText());
        }
        return StubLmsServer.json(200, body);
    }

    /** A classroom member sees its posts; a parent the posts visible to parents in a child's classroom. */
    private boolean canSee(JsonNode thought, int uid) {
        for (ObjectNode classroom : store.classroomsOf(uid)) {
            if (classroom.get("nid").asInt() == thought.get("nid").asInt()) {
                return true;
            }
        }
        if (thought.path("visible_to_parents").asBoolean()) {
            for (JsonNode child : store.user(uid).path("children")) {
                if (canSee(thought, child.asInt()) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The index entry of a post, or of one of its comments. */
    private ObjectNode postEntry(JsonNode thought, JsonNode comment) {
        JsonNode source = comment != null ? comment : thought;
        String text = source.get("message").asText().replaceAll("<[^>]*>", "");
        String classroom = "";
        for (ObjectNode candidate : store.classroomsOf(thought.get("uid").asInt())) {
            if (candidate.get("nid").asInt() == thought.get("nid").asInt()) {
                classroom = candidate.get("name").asText();
            }
        }
        ObjectNode entry = StubLmsServer.MAPPER.createObjectNode();
        entry.put("entity_type", comment != null ? "thought_comment" : "thought");
        entry.put("entity_id", source.get(comment != null ? "cid" : "tid").asText());
        entry.put("entity_parent_id", comment != null ? thought.get("tid").asText() : thought.get("nid").asText());
        entry.put("entity_title", text);
        entry.put("entity_parent_title", classroom);
        entry.put("entity_author", store.user(source.get("uid").asInt()).get("real_name").asText());
        entry.put("entity_author_uid", source.get("uid").asText());
        entry.put("entity_description", text);
        entry.put("entity_updated_dt", java.time.Instant.ofEpochSecond(source.get("created").asLong()).toString());
        entry.putArray("entity_classrooms_shared").add(thought.get("nid").asText());
        entry.putArray("entity_image_attachments");
        if (comment != null) {
            entry.put("thought_comment_tid", thought.get("tid").asText());
        } else {
            entry.put("thought_type", thought.path("type").asText("thought"));
            entry.put("thought_is_announcement", "0");
        }
        return entry;
    }

    private StubLmsServer.Reply searchHistory(StubLmsServer.Call call) {
        int size = Integer.parseInt(call.query.getOrDefault("size", "5"));
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            for (JsonNode entry : store.user(call.uid).path("search_history")) {
                if (list.size() < size) {
                    list.add(entry.deepCopy());
                }
            }
        }
        return StubLmsServer.json(200, list);
    }

    private StubLmsServer.Reply clearSearchHistory(StubLmsServer.Call call) {
        synchronized (store) {
            store.user(call.uid).putArray("search_history");
        }
        return StubLmsServer.json(200, StubLmsServer.MAPPER.createObjectNode().put("success", true));
    }
}
