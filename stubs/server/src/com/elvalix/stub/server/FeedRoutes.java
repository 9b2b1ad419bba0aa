// Part of the stand-in for the school's LMS server (stubs/server): the news feed, posts (thoughts), comments, replies,
// polls and participation calls, on the "thoughts" of the seed.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The feed calls of {@link StubLmsServer}. A seeded thought keeps who did what as lists of uids ("likes",
 * "follows", "reports", "pins", "done", "seen"), its poll's votes as a map of uid to choice ids, and its
 * "comments", each with its "replies"; every answer is built from that for the calling user.
 */
final class FeedRoutes {

    private final StubStore store;
    private final AssessmentRoutes assessments;

    FeedRoutes(StubLmsServer server) {
        this.store = server.store;
        this.assessments = new AssessmentRoutes(server);
    }

    /**
     * Adds the feed calls to the server.
     */
    static void register(StubLmsServer server) {
        FeedRoutes feed = new FeedRoutes(server);
        String api = "/oauth-api";
        server.route("GET", api + "/thought\\.json", server.signedIn(feed::feed));
        server.route("GET", api + "/classroom/(\\d+)/thoughts\\.json", server.signedIn(feed::feed));
        server.route("GET", api + "/thought/(\\d+)\\.json", server.signedIn(feed::thought));
        server.route("DELETE", api + "/thought/(\\d+)\\.json", server.signedIn(feed::deleteThought));
        server.route("GET", api + "/thought/(\\d+)/comments\\.json", server.signedIn(feed::comments));
        server.route("GET", api + "/thought/(\\d+)/participation\\.json", server.signedIn(feed::participation));
        server.route("POST", api + "/thought/(\\d+)/visible_to_parents\\.json", server.signedIn(feed::visibleToParents));
        server.route("POST", api + "/thought/(like|follow|report|pin|done)\\.json", server.signedIn(feed::toggle));
        server.route("POST", api + "/thought/lock_comments\\.json", server.signedIn(feed::lockComments));
        server.route("POST", api + "/thought/poll\\.json", server.signedIn(feed::poll));
        server.route("GET", api + "/entity/(\\d+)/flagged-users\\.json", server.signedIn(feed::flaggedUsers));
        server.route("GET", api + "/thought_tags\\.json", server.signedIn(feed::tags));
        server.route("POST", api + "/thought-comment\\.json", server.signedIn(feed::addComment));
        server.route("POST", api + "/thought-comment/reply\\.json", server.signedIn(feed::addReply));
        server.route("POST", api + "/thought-comment/(like|report|mark-right)\\.json", server.signedIn(feed::toggleComment));
        server.route("POST", api + "/thought-comment/vote\\.json", server.signedIn(feed::vote));
        server.route("GET", api + "/thought-comment/(\\d+)\\.json", server.signedIn(feed::comment));
        server.route("GET", api + "/thought-comment/(\\d+)/replies\\.json", server.signedIn(feed::replies));
        server.route("PUT", api + "/thought-comment/(\\d+)\\.json", server.signedIn(feed::editComment));
        server.route("DELETE", api + "/thought-comment/(\\d+)\\.json", server.signedIn(feed::deleteComment));
        server.route("GET", api + "/member\\.json", server.signedIn(feed::members));
        server.route("POST", api + "/notify\\.json", server.signedIn(feed::notifyUsers));
    }

    // ---- posts

    /** The feed, newest first: the user's classrooms (a parent's: the children's, posts visible to parents), filtered. */
    private StubLmsServer.Reply feed(StubLmsServer.Call call) {
        Map<String, String> query = call.query;
        boolean announcements = "true".equals(query.get("announcement"));
        int classroom = call.path.groupCount() > 0 ? Integer.parseInt(call.path.group(1)) : 0;
        int perPage = Integer.parseInt(query.getOrDefault("items_per_page", "10"));
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        List<String> nids = new ArrayList<>();
        for (int i = 0; query.containsKey("nids[" + i + "]"); i++) {
            nids.add(query.get("nids[" + i + "]"));
        }
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            List<ObjectNode> found = new ArrayList<>();
            for (ObjectNode thought : visibleThoughts(call.uid)) {
                if (classroom != 0 && thought.get("nid").asInt() != classroom
                        || announcements && !thought.path("is_announcement").asBoolean()
                        || !nids.isEmpty() && !nids.contains(thought.get("nid").asText())
                        || query.containsKey("types[0]") && !query.get("types[0]").equals(thought.get("type").asText())
                        || query.containsKey("hashtags[0]")
                        && !thought.get("message").asText().contains("#" + query.get("hashtags[0]"))) {
                    continue;
                }
                found.add(thought);
            }
            found.sort((a, b) -> Long.compare(b.get("created").asLong(), a.get("created").asLong()));
            for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
                list.add(post(found.get(i), call.uid, false));
            }
        }
        return StubLmsServer.json(200, list);
    }

    /** One post with its comments and their replies; the call counts as the user having seen it. */
    private StubLmsServer.Reply thought(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode thought = visibleThought(call, Integer.parseInt(call.path.group(1)));
            if (thought == null) {
                return notFound();
            }
            addUid(thought, "seen", call.uid);
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.putArray("thought").add(post(thought, call.uid, true));
            return StubLmsServer.json(200, body);
        }
    }

    private StubLmsServer.Reply deleteThought(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode thought = visibleThought(call, Integer.parseInt(call.path.group(1)));
            if (thought == null || !canManage(thought, call.uid)) {
                return thought == null ? notFound() : forbidden();
            }
            ArrayNode thoughts = (ArrayNode) store.data("thoughts");
            for (int i = 0; i < thoughts.size(); i++) {
                if (thoughts.get(i) == thought) {
                    thoughts.remove(i);
                    break;
                }
            }
            return success();
        }
    }

    /**
     * like, follow, report, pin (is_pinned) and done (homework) each add the user to the post's list or take them off;
     * done of a tid that is no post here is left to the calendar's to-dos.
     */
    private StubLmsServer.Reply toggle(StubLmsServer.Call call) throws IOException {
        String flag = call.path.group(1);
        String list = flag.equals("like") ? "likes" : flag.equals("follow") ? "follows"
                : flag.equals("report") ? "reports" : flag.equals("pin") ? "pins" : "done";
        Map<String, String> form = call.form();
        synchronized (store) {
            ObjectNode thought = visibleThought(call, Integer.parseInt(form.getOrDefault("tid", "0")));
            if (thought == null) {
                return flag.equals("done") ? null : notFound();
            }
            if (flag.equals("pin") && !canManage(thought, call.uid)
                    || flag.equals("done") && !"homework".equals(thought.get("type").asText())) {
                return forbidden();
            }
            if (flag.equals("pin")) {
                setUid(thought, list, call.uid, "1".equals(form.get("is_pinned")));
            } else {
                setUid(thought, list, call.uid, !hasUid(thought, list, call.uid));
            }
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("status", hasUid(thought, list, call.uid) ? 1 : 0);
            return StubLmsServer.json(200, body);
        }
    }

    /** comments_restricted_method 0 opens the comments, 1 locks them, 2 hides them. */
    private StubLmsServer.Reply lockComments(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        synchronized (store) {
            ObjectNode thought = visibleThought(call, Integer.parseInt(form.getOrDefault("tid", "0")));
            if (thought == null || !canManage(thought, call.uid)) {
                return thought == null ? notFound() : forbidden();
            }
            thought.put("comments_restricted", Integer.parseInt(form.getOrDefault("comments_restricted_method", "0")));
            return success();
        }
    }

    /** JSON body {action: bool}. */
    private StubLmsServer.Reply visibleToParents(StubLmsServer.Call call) throws IOException {
        JsonNode request = StubLmsServer.MAPPER.readTree(call.body());
        synchronized (store) {
            ObjectNode thought = visibleThought(call, Integer.parseInt(call.path.group(1)));
            if (thought == null || !canManage(thought, call.uid)) {
                return thought == null ? notFound() : forbidden();
            }
            thought.put("visible_to_parents", request.path("action").asBoolean());
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("status", thought.get("visible_to_parents").asBoolean());
            return StubLmsServer.json(200, body);
        }
    }

    /** choices "2,5" replace the user's vote (one choice unless the poll takes several). */
    private StubLmsServer.Reply poll(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        synchronized (store) {
            ObjectNode thought = visibleThought(call, Integer.parseInt(form.getOrDefault("tid", "0")));
            if (thought == null || !thought.has("poll")) {
                return notFound();
            }
            ObjectNode poll = (ObjectNode) thought.get("poll");
            ArrayNode vote = StubLmsServer.MAPPER.createArrayNode();
            for (String choice : form.getOrDefault("choices", "").split(",")) {
                if (choice.isEmpty()) {
                    continue;
                }
                boolean known = false;
                for (JsonNode option : poll.get("choices")) {
                    known |= option.get("choice_id").asText().equals(choice.trim());
                }
                if (!known) {
                    return StubLmsServer.apiError(400, 400, "That choice is not in the poll.", "Unknown choice " + choice);
                }
                vote.add(Integer.parseInt(choice.trim()));
            }
            if (vote.isEmpty() || vote.size() > 1 && poll.path("poll_type").asInt() != 1) {
                return StubLmsServer.apiError(400, 400, "Choose one option.", "Bad number of choices");
            }
            poll.with("votes").set(String.valueOf(call.uid), vote);
            return success();
        }
    }

    /** [{user, seen, seen_on, num_comments, num_replies, last_interaction, student}] over the classroom's members. */
    private StubLmsServer.Reply participation(StubLmsServer.Call call) {
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            ObjectNode thought = visibleThought(call, Integer.parseInt(call.path.group(1)));
            if (thought == null) {
                return notFound();
            }
            for (JsonNode member : classroom(thought).get("members")) {
                int uid = member.get("uid").asInt();
                int comments = 0;
                int replies = 0;
                for (JsonNode comment : thought.get("comments")) {
                    comments += comment.get("uid").asInt() == uid ? 1 : 0;
                    for (JsonNode reply : comment.get("replies")) {
                        replies += reply.get("uid").asInt() == uid ? 1 : 0;
                    }
                }
                ObjectNode entry = list.addObject();
                entry.set("user", userRef(uid));
                entry.put("seen", hasUid(thought, "seen", uid));
                entry.put("seen_on", hasUid(thought, "seen", uid) ? thought.get("created").asLong() : 0);
                entry.put("num_comments", comments);
                entry.put("num_replies", replies);
                entry.put("last_interaction", thought.get("created").asLong());
                entry.put("student", "student".equals(member.get("role").asText()));
            }
        }
        return StubLmsServer.json(200, list);
    }

    /** entity_type=thought, flag done / like / seen: [{user, timestamp}]. */
    private StubLmsServer.Reply flaggedUsers(StubLmsServer.Call call) {
        String flag = call.query.getOrDefault("flag", "");
        String list = flag.equals("like") ? "likes" : flag.equals("done") ? "done" : flag.equals("seen") ? "seen" : null;
        ArrayNode users = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            ObjectNode thought = visibleThought(call, Integer.parseInt(call.path.group(1)));
            if (thought == null || list == null) {
                return notFound();
            }
            for (JsonNode uid : thought.withArray(list)) {
                ObjectNode entry = users.addObject();
                entry.set("user", userRef(uid.asInt()));
                entry.put("timestamp", thought.get("created").asLong());
            }
        }
        return StubLmsServer.json(200, users);
    }

    /** The hashtags of the user's feed with their counts. */
    private StubLmsServer.Reply tags(StubLmsServer.Call call) {
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        synchronized (store) {
            for (ObjectNode thought : visibleThoughts(call.uid)) {
                java.util.regex.Matcher tag = java.util.regex.Pattern.compile("#(\\w+)")
                        .matcher(thought.get("message").asText());
                while (tag.find()) {
                    counts.merge(tag.group(1), 1, Integer::sum);
                }
            }
        }
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        int id = 1;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            list.addObject().put("term", entry.getKey()).put("count", entry.getValue()).put("term_id", id++);
        }
        return StubLmsServer.json(200, list);
    }

    /**
     * {count, members:[{user, membership_status}]} of a classroom, only its students for og_permission "consider as
     * student"; the user comes first and its uid as text, as the absence report reads the first field as the user.
     */
    private StubLmsServer.Reply members(StubLmsServer.Call call) {
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        ArrayNode members = body.putArray("members");
        boolean students = "consider as student".equals(call.query.get("og_permission"));
        synchronized (store) {
            for (ObjectNode classroom : store.classroomsOf(call.uid)) {
                if (!classroom.get("nid").asText().equals(call.query.get("nid"))) {
                    continue;
                }
                for (JsonNode member : classroom.get("members")) {
                    if (!students || "student".equals(member.get("role").asText())) {
                        ObjectNode entry = members.addObject();
                        entry.set("user", userRef(member.get("uid").asInt()).put("uid", member.get("uid").asText()));
                        entry.put("membership_status", 1);
                    }
                }
            }
        }
        body.put("count", members.size());
        return StubLmsServer.json(200, body);
    }

    /** A reminder (subject, message, nid, uids[i]) kept in the seed's "reminders". */
    private StubLmsServer.Reply notifyUsers(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        ObjectNode reminder = StubLmsServer.MAPPER.createObjectNode();
        reminder.put("from", call.uid);
        reminder.put("nid", form.get("nid"));
        reminder.put("subject", form.get("subject"));
        reminder.put("message", form.get("message"));
        ArrayNode uids = reminder.putArray("uids");
        for (int i = 0; form.containsKey("uids[" + i + "]"); i++) {
            uids.add(Integer.parseInt(form.get("uids[" + i + "]")));
        }
        if (uids.isEmpty()) {
            return StubLmsServer.apiError(400, 400, "Choose whom to remind.", "No uids");
        }
        synchronized (store) {
            ((ArrayNode) store.data("reminders")).add(reminder);
        }
        return success();
    }

    // ---- comments and replies

    private StubLmsServer.Reply comments(StubLmsServer.Call call) {
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            ObjectNode thought = visibleThought(call, Integer.parseInt(call.path.group(1)));
            if (thought == null) {
                return notFound();
            }
            for (JsonNode comment : thought.get("comments")) {
                list.add(comment((ObjectNode) comment, call.uid, thought));
            }
        }
        return StubLmsServer.json(200, list);
    }

    private StubLmsServer.Reply comment(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode[] found = findComment(call.uid, Integer.parseInt(call.path.group(1)));
            if (found == null) {
                return notFound();
            }
            return StubLmsServer.json(200, found[2] != null ? reply(found[2], call.uid)
                    : comment(found[1], call.uid, found[0]));
        }
    }

    private StubLmsServer.Reply replies(StubLmsServer.Call call) {
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            ObjectNode[] found = findComment(call.uid, Integer.parseInt(call.path.group(1)));
            if (found == null || found[2] != null) {
                return notFound();
            }
            for (JsonNode reply : found[1].get("replies")) {
                list.add(reply((ObjectNode) reply, call.uid));
            }
        }
        return StubLmsServer.json(200, list);
    }

    /** tid, message, is_anonymous: the new comment. */
    private StubLmsServer.Reply addComment(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        synchronized (store) {
            ObjectNode thought = visibleThought(call, Integer.parseInt(form.getOrDefault("tid", "0")));
            if (thought == null) {
                return notFound();
            }
            if (thought.path("comments_restricted").asInt() != 0 && !canManage(thought, call.uid)) {
                return forbidden();
            }
            ObjectNode comment = newEntry("cid", call.uid, form);
            comment.putArray("replies");
            thought.withArray("comments").add(comment);
            return StubLmsServer.json(200, comment(comment, call.uid, thought));
        }
    }

    /** tid, cid (the comment; one caller sends the two the other way round), message: {replies:[the new reply]}. */
    private StubLmsServer.Reply addReply(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        synchronized (store) {
            ObjectNode[] found = findComment(call.uid, Integer.parseInt(form.getOrDefault("cid", "0")));
            if (found == null || found[2] != null) {
                found = findComment(call.uid, Integer.parseInt(form.getOrDefault("tid", "0")));
            }
            if (found == null || found[2] != null) {
                return notFound();
            }
            ObjectNode reply = newEntry("rid", call.uid, form);
            found[1].withArray("replies").add(reply);
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.putArray("replies").add(reply(reply, call.uid));
            return StubLmsServer.json(200, body);
        }
    }

    /** message (and is_anonymous) of the user's own comment or reply. */
    private StubLmsServer.Reply editComment(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        synchronized (store) {
            ObjectNode[] found = findComment(call.uid, Integer.parseInt(call.path.group(1)));
            if (found == null) {
                return notFound();
            }
            ObjectNode entry = found[2] != null ? found[2] : found[1];
            if (entry.get("uid").asInt() != call.uid) {
                return forbidden();
            }
            entry.put("message", form.getOrDefault("message", ""));
            entry.put("is_anonymous", Boolean.parseBoolean(form.getOrDefault("is_anonymous", "false")));
            entry.put("updated", System.currentTimeMillis() / 1000);
            return StubLmsServer.json(200, found[2] != null ? reply(entry, call.uid) : comment(entry, call.uid, found[0]));
        }
    }

    private StubLmsServer.Reply deleteComment(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode[] found = findComment(call.uid, Integer.parseInt(call.path.group(1)));
            if (found == null) {
                return notFound();
            }
            ObjectNode entry = found[2] != null ? found[2] : found[1];
            if (entry.get("uid").asInt() != call.uid && !canManage(found[0], call.uid)) {
                return forbidden();
            }
            ArrayNode list = (ArrayNode) (found[2] != null ? found[1].get("replies") : found[0].get("comments"));
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == entry) {
                    list.remove(i);
                    break;
                }
            }
            return success();
        }
    }

    /** like, report and mark-right (the post's author or a teacher) of a comment or reply, by cid. */
    private StubLmsServer.Reply toggleComment(StubLmsServer.Call call) throws IOException {
        String flag = call.path.group(1);
        String list = flag.equals("like") ? "likes" : flag.equals("report") ? "reports" : "right";
        synchronized (store) {
            ObjectNode[] found = findComment(call.uid, Integer.parseInt(call.form().getOrDefault("cid", "0")));
            if (found == null) {
                return notFound();
            }
            if (flag.equals("mark-right") && !canMarkRight(found[0], call.uid)) {
                return forbidden();
            }
            ObjectNode entry = found[2] != null ? found[2] : found[1];
            setUid(entry, list, call.uid, !hasUid(entry, list, call.uid));
            return success();
        }
    }

    /** action up / down: the user's vote on a comment or reply; the same vote again takes it back. */
    private StubLmsServer.Reply vote(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        String direction = form.getOrDefault("action", "");
        if (!direction.equals("up") && !direction.equals("down")) {
            return StubLmsServer.apiError(400, 400, "Vote up or down.", "Bad action " + direction);
        }
        synchronized (store) {
            ObjectNode[] found = findComment(call.uid, Integer.parseInt(form.getOrDefault("cid", "0")));
            if (found == null) {
                return notFound();
            }
            ObjectNode entry = found[2] != null ? found[2] : found[1];
            boolean again = hasUid(entry, direction, call.uid);
            setUid(entry, "up", call.uid, false);
            setUid(entry, "down", call.uid, false);
            setUid(entry, direction, call.uid, !again);
            return success();
        }
    }

    // ---- building answers

    /**
     * T for the user; with comments{is_visible, comment[C]} when asked. A homework's teacher gets action done without
     * access (the row shows statistics.done) and "done_stats", named done, with access (the row is shown).
     */
    ObjectNode post(ObjectNode thought, int uid, boolean withComments) {
        ObjectNode classroom = classroom(thought);
        boolean homework = "homework".equals(thought.get("type").asText());
        boolean student = "student".equals(store.roleIn(classroom, uid));
        int restricted = thought.path("comments_restricted").asInt();
        ObjectNode post = StubLmsServer.MAPPER.createObjectNode();
        post.put("tid", thought.get("tid").asText());
        post.put("type", thought.get("type").asText());
        post.put("is_announcement", thought.path("is_announcement").asBoolean());
        post.put("is_anonymous", false);
        post.putObject("announcement_send_methods").put("mail", false)
                .put("notification", thought.path("is_announcement").asBoolean());
        post.putObject("message").put("html", thought.get("message").asText())
                .put("text", thought.get("message").asText().replaceAll("<[^>]*>", ""));
        ObjectNode attachment = post.putObject("attachment");
        for (String kind : new String[]{"images", "videos", "audios", "files", "links"}) {
            attachment.set(kind, thought.path("attachment").has(kind) ? thought.get("attachment").get(kind).deepCopy()
                    : StubLmsServer.MAPPER.createArrayNode());
        }
        if (thought.has("poll")) {
            attachment.set("poll", poll((ObjectNode) thought.get("poll"), uid));
        }
        if (homework) {
            attachment.putObject("homework").put("deadline", thought.path("deadline").asLong());
        }
        ArrayNode contexts = post.putArray("contexts");
        for (JsonNode context : thought.path("contexts")) {
            ObjectNode quiz = assessments.quiz(context.path("qid").asInt());
            if (quiz != null) {
                contexts.add(assessments.context(quiz, uid));
            }
        }
        post.putObject("timestamp").putObject("time").put("text", "1 day ago");
        post.putObject("classroom").put("nid", classroom.get("nid").asInt()).put("name", classroom.get("name").asText());
        post.set("user", userRef(thought.get("uid").asInt()));
        int total = 0;
        long recent = 0;
        for (JsonNode comment : thought.get("comments")) {
            total++;
            recent = Math.max(recent, comment.get("created").asLong());
        }
        post.put("total_comments", total);
        post.put("created", thought.get("created").asLong());
        post.put("updated", thought.get("created").asLong());
        post.put("publish_time", thought.get("created").asLong());
        post.put("is_comments_restricted", restricted == 0 ? 0 : 1);
        post.put("comments_restricted_method", restricted);
        post.put("visible_to_parents", thought.path("visible_to_parents").asBoolean());
        post.putObject("recent_comment").put("created", recent);
        ObjectNode teams = post.putObject("teams-data");
        if (thought.path("shared_users").size() > 0) {
            ArrayNode members = teams.putObject("0").put("name", "auto").putArray("team_members");
            thought.get("shared_users").forEach(member -> members.add(userRef(member.asInt())));
        }
        boolean manage = canManage(thought, uid);
        boolean staff = "teacher".equals(store.roleIn(classroom, uid));
        ObjectNode action = post.putObject("action");
        action(action, "like", "Like", true, hasUid(thought, "likes", uid));
        action(action, "seen", "Seen", true, hasUid(thought, "seen", uid));
        action(action, "follow", hasUid(thought, "follows", uid) ? "Unfollow" : "Follow", true,
                hasUid(thought, "follows", uid));
        action(action, "report", hasUid(thought, "reports", uid) ? "Undo report" : "Report",
                thought.get("uid").asInt() != uid, hasUid(thought, "reports", uid));
        action(action, "pin", "Pin", manage, hasUid(thought, "pins", uid));
        action(action, "edit-thought", "Edit", thought.get("uid").asInt() == uid, false);
        action(action, "delete-thought", "Delete", manage, false);
        action(action, "lock-comments", "Lock comments", manage, false).put("status", restricted)
                .putObject("attributes").putObject("lock_method").put("hide_access", 1);
        action(action, "thought-comment", "Comment", restricted == 0 || manage, false);
        action(action, "comment-anonymous", "Comment anonymously", false, false);
        action(action, "like_users", "Liked by", true, false);
        action(action, "seen_users", "Seen by", staff, false);
        action(action, "visible-to-parents", "Visible to parents", staff, thought.path("visible_to_parents").asBoolean());
        if (homework) {
            action(action, "done", "Done", student, hasUid(thought, "done", uid));
            action(action, "done_users", "Done by", staff, false);
            if (staff) {
                action(action, "done_stats", "Done", true, false).put("name", "done");
            }
        }
        ObjectNode statistics = post.putObject("statistics");
        statistics.putObject("seen").put("title", "Views").put("count", thought.withArray("seen").size());
        statistics.putObject("like").put("title", "Likes").put("count", thought.withArray("likes").size());
        statistics.putObject("follow").put("html", String.valueOf(thought.withArray("follows").size()));
        statistics.putObject("report").put("count", thought.withArray("reports").size());
        if (homework) {
            int students = 0;
            for (JsonNode member : classroom.get("members")) {
                students += "student".equals(member.get("role").asText()) ? 1 : 0;
            }
            statistics.putObject("done").put("count", thought.withArray("done").size()).put("total", students);
        }
        if (withComments) {
            ObjectNode comments = post.putObject("comments");
            comments.put("is_visible", restricted != 2 || manage);
            ArrayNode list = comments.putArray("comment");
            if (restricted != 2 || manage) {
                for (JsonNode comment : thought.get("comments")) {
                    list.add(comment((ObjectNode) comment, uid, thought));
                }
            }
        }
        return post;
    }

    private static ObjectNode action(ObjectNode actions, String name, String title, boolean access, boolean status) {
        ObjectNode action = actions.putObject(name);
        action.put("name", name).put("title", title).put("access", access ? 1 : 0).put("status", status ? 1 : 0);
        action.putObject("attributes");
        return action;
    }

    private ObjectNode poll(ObjectNode poll, int uid) {
        ObjectNode result = StubLmsServer.MAPPER.createObjectNode();
        result.put("poll_type", poll.path("poll_type").asInt());
        result.put("message", "");
        JsonNode votes = poll.path("votes");
        JsonNode mine = votes.path(String.valueOf(uid));
        int total = 0;
        ArrayNode choices = result.putArray("choices");
        for (JsonNode option : poll.get("choices")) {
            int count = 0;
            for (JsonNode vote : votes) {
                for (JsonNode choice : vote) {
                    count += choice.asInt() == option.get("choice_id").asInt() ? 1 : 0;
                }
            }
            boolean chosen = false;
            for (JsonNode choice : mine) {
                chosen |= choice.asInt() == option.get("choice_id").asInt();
            }
            total += count;
            choices.addObject().put("choice_id", option.get("choice_id").asInt())
                    .put("title", option.get("title").asText()).put("num_votes", count)
                    .put("current_user_vote", chosen ? 1 : 0);
        }
        result.put("total_votes", total);
        result.put("allowed_to_vote", mine.isMissingNode() ? 1 : 0);
        result.put("show_poll_results", !mine.isMissingNode());
        return result;
    }

    /** C: {cid, user, created, updated, message, attachment, is_anonymous, total_replies, action[], statistics, replies[R]}. */
    private ObjectNode comment(ObjectNode comment, int uid, ObjectNode thought) {
        ObjectNode result = entry("cid", comment, uid, canMarkRight(thought, uid), canManage(thought, uid));
        result.put("total_replies", comment.get("replies").size());
        ArrayNode replies = result.putArray("replies");
        for (JsonNode reply : comment.get("replies")) {
            replies.add(reply((ObjectNode) reply, uid));
        }
        return result;
    }

    private ObjectNode reply(ObjectNode reply, int uid) {
        return entry("rid", reply, uid, false, false);
    }

    private ObjectNode entry(String idName, ObjectNode entry, int uid, boolean markRight, boolean manage) {
        ObjectNode result = StubLmsServer.MAPPER.createObjectNode();
        result.put(idName, entry.get(idName).asText());
        result.set("user", userRef(entry.get("uid").asInt()));
        result.put("created", entry.get("created").asText());
        result.put("updated", entry.path("updated").asText(entry.get("created").asText()));
        result.putObject("message").put("html", entry.get("message").asText());
        ObjectNode attachment = result.putObject("attachment");
        for (String kind : new String[]{"images", "videos", "audios", "files", "links"}) {
            attachment.putArray(kind);
        }
        result.put("is_anonymous", entry.path("is_anonymous").asBoolean());
        ArrayNode actions = result.putArray("action");
        actions.addObject().put("name", "like").put("access", 1).put("status", hasUid(entry, "likes", uid) ? 1 : 0);
        actions.addObject().put("name", "voteup").put("access", 1).put("status", hasUid(entry, "up", uid) ? 1 : 0);
        actions.addObject().put("name", "votedown").put("access", 1).put("status", hasUid(entry, "down", uid) ? 1 : 0);
        actions.addObject().put("name", "mark-right").put("access", markRight ? 1 : 0)
                .put("status", entry.withArray("right").isEmpty() ? 0 : 1);
        boolean own = entry.get("uid").asInt() == uid;
        actions.addObject().put("name", "report").put("title", hasUid(entry, "reports", uid) ? "Undo report" : "Report")
                .put("access", own ? 0 : 1);
        actions.addObject().put("name", "edit-thought-comment").put("title", "Edit").put("access", own ? 1 : 0);
        actions.addObject().put("name", "delete-thought-comment").put("title", "Delete").put("access", own || manage ? 1 : 0);
        ObjectNode statistics = result.putObject("statistics");
        statistics.putObject("like").put("count", entry.withArray("likes").size());
        statistics.putObject("vote").put("count", entry.withArray("up").size() - entry.withArray("down").size());
        return result;
    }

    private ObjectNode newEntry(String idName, int uid, Map<String, String> form) {
        int next = 600;
        for (ObjectNode thought : allThoughts()) {
            for (JsonNode comment : thought.get("comments")) {
                next = Math.max(next, comment.get("cid").asInt());
                for (JsonNode reply : comment.get("replies")) {
                    next = Math.max(next, reply.get("rid").asInt());
                }
            }
        }
        long now = System.currentTimeMillis() / 1000;
        ObjectNode entry = StubLmsServer.MAPPER.createObjectNode();
        entry.put(idName, next + 1);
        entry.put("uid", uid);
        entry.put("message", form.getOrDefault("message", ""));
        entry.put("is_anonymous", Boolean.parseBoolean(form.getOrDefault("is_anonymous", "false")));
        entry.put("created", now);
        entry.put("updated", now);
        return entry;
    }

    private ObjectNode userRef(int uid) {
        ObjectNode user = store.user(uid);
        ObjectNode ref = StubLmsServer.MAPPER.createObjectNode();
        ref.put("uid", uid);
        ref.put("name", user.get("name").asText());
        ref.put("real_name", user.get("real_name").asText());
        ref.putObject("user_profile_image").put("path", user.get("picture").asText());
        return ref;
    }

    // ---- the store

    private List<ObjectNode> allThoughts() {
        List<ObjectNode> result = new ArrayList<>();
        for (JsonNode thought : store.data("thoughts")) {
            result.add((ObjectNode) thought);
        }
        return result;
    }

    /** The posts of the user's classrooms; for a parent, the children's posts that are visible to parents. */
    private List<ObjectNode> visibleThoughts(int uid) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode thought : allThoughts()) {
            if (canSee(thought, uid)) {
                result.add(thought);
            }
        }
        return result;
    }

    private boolean canSee(ObjectNode thought, int uid) {
        ObjectNode classroom = classroom(thought);
        if (thought.path("shared_users").size() > 0 && !hasUid(thought, "shared_users", uid)
                && !canManage(thought, uid)) {
            return false;
        }
        if (store.roleIn(classroom, uid) != null) {
            return true;
        }
        if (!thought.path("visible_to_parents").asBoolean()) {
            return false;
        }
        for (JsonNode child : store.user(uid).path("children")) {
            if (store.roleIn(classroom, child.asInt()) != null) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode visibleThought(StubLmsServer.Call call, int tid) {
        for (ObjectNode thought : allThoughts()) {
            if (thought.get("tid").asInt() == tid) {
                return canSee(thought, call.uid) ? thought : null;
            }
        }
        return null;
    }

    /** {thought, comment, reply or null} of a comment or reply id the user can see, or null. */
    private ObjectNode[] findComment(int uid, int id) {
        for (ObjectNode thought : allThoughts()) {
            for (JsonNode comment : thought.get("comments")) {
                if (comment.get("cid").asInt() == id) {
                    return canSee(thought, uid) ? new ObjectNode[]{thought, (ObjectNode) comment, null} : null;
                }
                for (JsonNode reply : comment.get("replies")) {
                    if (reply.get("rid").asInt() == id) {
                        return canSee(thought, uid)
                                ? new ObjectNode[]{thought, (ObjectNode) comment, (ObjectNode) reply} : null;
                    }
                }
            }
        }
        return null;
    }

    private ObjectNode classroom(ObjectNode thought) {
        for (ObjectNode classroom : store.classroomsOf(thought.get("uid").asInt())) {
            if (classroom.get("nid").asInt() == thought.get("nid").asInt()) {
                return classroom;
            }
        }
        throw new IllegalStateException("No classroom " + thought.get("nid") + " for thought " + thought.get("tid"));
    }

    /** The author and the classroom's teachers manage a post. */
    private boolean canManage(ObjectNode thought, int uid) {
        return thought.get("uid").asInt() == uid || "teacher".equals(store.roleIn(classroom(thought), uid));
    }

    /** The post's author and the classroom's teachers mark the right answer of a question. */
    private boolean canMarkRight(ObjectNode thought, int uid) {
        return "question".equals(thought.get("type").asText()) && canManage(thought, uid);
    }

    private static boolean hasUid(ObjectNode node, String list, int uid) {
        for (JsonNode entry : node.withArray(list)) {
            if (entry.asInt() == uid) {
                return true;
            }
        }
        return false;
    }

    private static void addUid(ObjectNode node, String list, int uid) {
        setUid(node, list, uid, true);
    }

    private static void setUid(ObjectNode node, String list, int uid, boolean on) {
        ArrayNode uids = node.withArray(list);
        for (int i = uids.size() - 1; i >= 0; i--) {
            if (uids.get(i).asInt() == uid) {
                uids.remove(i);
            }
        }
        if (on) {
            uids.add(uid);
        }
    }

    private static StubLmsServer.Reply success() {
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("message", "success");
        return StubLmsServer.json(200, body);
    }

    private static StubLmsServer.Reply notFound() {
        return StubLmsServer.apiError(404, 404, "The post does not exist.", "No such post or comment");
    }

    private static StubLmsServer.Reply forbidden() {
        return StubLmsServer.apiError(403, 403, "You may not do that.", "Not allowed");
    }
}
