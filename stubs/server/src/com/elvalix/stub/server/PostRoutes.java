// Part of the stand-in for the school's LMS server (stubs/server): writing posts (create, reshare, edit), and what the
// post editors look up (a classroom's hashtags, the materials and people a post can mention).
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The post-writing calls of {@link StubLmsServer}. A post is written into the seed's "thoughts" as the feed calls
 * ({@link FeedRoutes}) read them: one thought per classroom it is shared with. Its poll becomes the thought's "poll";
 * its other attachment groups are kept as sent under "attachments" and, as the feed shows them, under "attachment".
 * Drafts and scheduled posts (draft=1) are left to the locker's calls.
 */
final class PostRoutes {

    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");
    private static final Pattern MENTION = Pattern.compile("@\\[(node|quizng|user):(\\d+)]");

    private final StubStore store;
    private final FeedRoutes feed;
    private final AssessmentRoutes assessments;
    private final String baseUrl;

    private PostRoutes(StubLmsServer server) {
        this.store = server.store;
        this.feed = new FeedRoutes(server);
        this.assessments = new AssessmentRoutes(server);
        this.baseUrl = server.getBaseUrl();
    }

    /**
     * Adds the post-writing calls to the server.
     */
    static void register(StubLmsServer server) {
        PostRoutes posts = new PostRoutes(server);
        String api = "/oauth-api";
        server.route("POST", api + "/thought\\.json", server.signedIn(posts::create));
        server.route("PUT", api + "/thought/(\\d+)\\.json", server.signedIn(posts::edit));
        server.route("GET", api + "/classroom/(\\d+)/tags\\.json", server.signedIn(posts::classroomTags));
        server.route("GET", api + "/contexts\\.json", server.signedIn(posts::contexts));
        server.route("GET", api + "/classroom/(\\d+)/team\\.json", server.signedIn(posts::teams));
    }

    /**
     * nids[i], type, message, is_anonymous, is_announcement, announcement_send_methods[i], is_comments_restricted,
     * comments_restricted_method, deadline, is_all_day, visible_to_parents, shared_teams[i], shared_users[i],
     * attachments: a new post in each classroom, answered with the new posts as the feed shows them.
     */
    private StubLmsServer.Reply create(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        if ("1".equals(form.get("draft"))) {
            return null;
        }
        List<Integer> nids = new ArrayList<>();
        for (int i = 0; form.containsKey("nids[" + i + "]"); i++) {
            nids.add(Integer.parseInt(form.get("nids[" + i + "]")));
        }
        if (nids.isEmpty()) {
            return StubLmsServer.apiError(400, 400, "Choose where to share the post.", "No nids");
        }
        if (nids.size() > 1 && !sitePermission(call.uid, "allow multiple group post")) {
            return StubLmsServer.apiError(403, 403, "You may post in one classroom at a time.", "Multiple nids");
        }
        ArrayNode created = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            for (int nid : nids) {
                StubLmsServer.Reply refused = refuse(call.uid, nid, form);
                if (refused != null) {
                    return refused;
                }
            }
            long now = System.currentTimeMillis() / 1000;
            for (int nid : nids) {
                ObjectNode thought = StubLmsServer.MAPPER.createObjectNode();
                thought.put("tid", nextTid());
                thought.put("nid", nid);
                thought.put("uid", call.uid);
                thought.put("created", now);
                thought.putArray("seen");
                thought.putArray("comments");
                write(thought, form);
                ((ArrayNode) store.data("thoughts")).add(thought);
                created.add(feed.post(thought, call.uid, false));
            }
        }
        return StubLmsServer.json(200, created);
    }

    /**
     * The author's own post, in its classroom (nid), with the fields of {@link #create}: answered as [the post].
     */
    private StubLmsServer.Reply edit(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        int tid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            ObjectNode thought = null;
            for (JsonNode entry : store.data("thoughts")) {
                if (entry.get("tid").asInt() == tid) {
                    thought = (ObjectNode) entry;
                }
            }
            if (thought == null) {
                return StubLmsServer.apiError(404, 404, "The post does not exist.", "No post " + tid);
            }
            if (thought.get("uid").asInt() != call.uid) {
                return StubLmsServer.apiError(403, 403, "You may not do that.", "Not the author");
            }
            int nid = Integer.parseInt(form.getOrDefault("nid", thought.get("nid").asText()));
            StubLmsServer.Reply refused = refuse(call.uid, nid, form);
            if (refused != null) {
                return refused;
            }
            thought.put("nid", nid);
            write(thought, form);
            ArrayNode body = StubLmsServer.MAPPER.createArrayNode();
            body.add(feed.post(thought, call.uid, false));
            return StubLmsServer.json(200, body);
        }
    }

    /** Why the user may not write this post in the classroom, or null when they may. */
    private StubLmsServer.Reply refuse(int uid, int nid, Map<String, String> form) {
        ObjectNode classroom = store.classroom(nid);
        String role = classroom == null ? null : store.roleIn(classroom, uid);
        if (role == null) {
            return StubLmsServer.apiError(403, 403, "You are not a member of that classroom.", "Not in " + nid);
        }
        String type = form.getOrDefault("type", "");
        JsonNode rights = store.role(role).path("classroom");
        if (!type.equals("thought") && !type.equals("question") && !type.equals("homework")
                || !rights.path("actions").path("share " + type).asBoolean()
                || !rights.path("permissions").path("create thought").asBoolean()) {
            return StubLmsServer.apiError(403, 403, "You may not post that here.", "No share " + type + " in " + nid);
        }
        if (type.equals("homework") && form.getOrDefault("deadline", "").isEmpty()) {
            return StubLmsServer.apiError(400, 400, "Set a deadline for the homework.", "No deadline");
        }
        if (form.getOrDefault("message", "").replaceAll("<[^>]*>", "").trim().isEmpty()
                && form.getOrDefault("attachments", "[]").equals("[]")) {
            return StubLmsServer.apiError(400, 400, "Write something to post.", "Empty post");
        }
        return null;
    }

    /** The post's fields from the form; the poll of the attachments becomes the thought's poll. */
    private void write(ObjectNode thought, Map<String, String> form) throws IOException {
        thought.put("type", form.get("type"));
        thought.put("message", mentions(form.getOrDefault("message", ""), thought.putArray("contexts")));
        thought.put("is_anonymous", "true".equals(form.get("is_anonymous")));
        thought.put("is_announcement", "true".equals(form.get("is_announcement")));
        thought.put("visible_to_parents", "true".equals(form.get("visible_to_parents")));
        thought.put("comments_restricted", "true".equals(form.get("is_comments_restricted"))
                ? Integer.parseInt(form.getOrDefault("comments_restricted_method", "1")) : 0);
        if (form.containsKey("deadline")) {
            thought.put("deadline", Long.parseLong(form.get("deadline")));
            thought.put("all_day", "true".equals(form.get("is_all_day")));
        } else {
            thought.remove("deadline");
        }
        ArrayNode teams = thought.putArray("shared_teams");
        for (int i = 0; form.containsKey("shared_teams[" + i + "]"); i++) {
            teams.add(Integer.parseInt(form.get("shared_teams[" + i + "]")));
        }
        ArrayNode users = thought.putArray("shared_users");
        for (int i = 0; form.containsKey("shared_users[" + i + "]"); i++) {
            users.add(Integer.parseInt(form.get("shared_users[" + i + "]")));
        }
        ArrayNode attachments = thought.putArray("attachments");
        for (JsonNode group : StubLmsServer.MAPPER.readTree(form.getOrDefault("attachments", "[]"))) {
            if (!"poll".equals(group.path("type").asText())) {
                attachments.add(group);
                continue;
            }
            ObjectNode poll = thought.putObject("poll");
            poll.put("poll_type", group.path("data").path("multiple").asInt());
            ArrayNode choices = poll.putArray("choices");
            int id = 1;
            for (JsonNode option : group.path("data").path("options")) {
                choices.addObject().put("choice_id", id++).put("title", option.asText());
            }
            poll.putObject("votes");
        }
        thought.set("attachment", AttachRoutes.bag(thought.path("attachment"), attachments, store, baseUrl));
    }

    /**
     * The message with each mention the editor writes (@[node:ID], @[quizng:ID], @[user:ID]) as a link to that
     * lesson, assessment or user under its title, each assessment also in the contexts as {qid}; a mention of nothing
     * known stays as written.
     */
    private String mentions(String message, ArrayNode contexts) {
        Matcher mention = MENTION.matcher(message);
        StringBuilder html = new StringBuilder();
        while (mention.find()) {
            int id = Integer.parseInt(mention.group(2));
            JsonNode entity = mention.group(1).equals("user") ? store.user(id)
                    : mention.group(1).equals("node") ? material(id) : assessments.quiz(id);
            String link = mention.group();
            if (entity != null && mention.group(1).equals("user")) {
                link = "<a href=\"" + baseUrl + "/user/" + id + "\">" + entity.get("real_name").asText() + "</a>";
            } else if (entity != null) {
                String href = entity.has("web_url") ? entity.get("web_url").asText() : assessments.pageUrl(entity);
                link = "<a href=\"" + href + "\">" + entity.get("title").asText() + "</a>";
                if (mention.group(1).equals("quizng")) {
                    contexts.addObject().put("qid", id);
                }
            }
            mention.appendReplacement(html, Matcher.quoteReplacement(link));
        }
        mention.appendTail(html);
        return html.toString();
    }

    private int nextTid() {
        int last = 0;
        for (JsonNode thought : store.data("thoughts")) {
            last = Math.max(last, thought.get("tid").asInt());
        }
        return last + 1;
    }

    private boolean sitePermission(int uid, String permission) {
        return store.role(store.user(uid).get("role").asText()).path("permissions").path(permission).asInt() == 1;
    }

    private JsonNode material(int id) {
        for (JsonNode material : store.data("materials")) {
            if (material.path("nid").asInt(material.path("qid").asInt()) == id) {
                return material;
            }
        }
        return null;
    }

    /** A classroom's teams (its "teams": [{team_tid, name, team_set, team_members[{uid, real_name}]}]). */
    private StubLmsServer.Reply teams(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            ObjectNode classroom = store.classroom(nid);
            if (classroom == null || store.roleIn(classroom, call.uid) == null) {
                return StubLmsServer.apiError(403, 403, "You are not a member of that classroom.", "Not in " + nid);
            }
            return StubLmsServer.json(200, classroom.has("teams") ? classroom.get("teams")
                    : StubLmsServer.MAPPER.createArrayNode());
        }
    }

    /** The hashtags of a classroom's posts with their counts: [{term, count, term_id}]. */
    private StubLmsServer.Reply classroomTags(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        Map<String, Integer> counts = new LinkedHashMap<>();
        synchronized (store) {
            ObjectNode classroom = store.classroom(nid);
            if (classroom == null || store.roleIn(classroom, call.uid) == null) {
                return StubLmsServer.apiError(403, 403, "You are not a member of that classroom.", "Not in " + nid);
            }
            for (JsonNode thought : store.data("thoughts")) {
                if (thought.get("nid").asInt() != nid) {
                    continue;
                }
                Matcher tag = HASHTAG.matcher(thought.get("message").asText());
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
     * classroom_ids[i], query, limit (-1 for all): {lessons_pages, assessments, users} of the user's classrooms (all
     * of them when none is named) whose label contains the query: the published materials and assessments of their
     * sections, and their members.
     */
    private StubLmsServer.Reply contexts(StubLmsServer.Call call) {
        List<String> nids = new ArrayList<>();
        for (int i = 0; call.query.containsKey("classroom_ids[" + i + "]"); i++) {
            nids.add(call.query.get("classroom_ids[" + i + "]"));
        }
        String query = call.query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "-1"));
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        ArrayNode lessons = body.putArray("lessons_pages");
        ArrayNode assessments = body.putArray("assessments");
        ArrayNode users = body.putArray("users");
        synchronized (store) {
            List<String> mine = new ArrayList<>();
            for (ObjectNode classroom : store.classroomsOf(call.uid)) {
                if (nids.isEmpty() || nids.contains(classroom.get("nid").asText())) {
                    mine.add(classroom.get("nid").asText());
                }
            }
            for (JsonNode section : store.data("sections")) {
                String nid = section.get("classroom").asText();
                if (!mine.contains(nid)) {
                    continue;
                }
                List<JsonNode> items = new ArrayList<>();
                for (JsonNode id : section.get("materials")) {
                    items.add(material(id.asInt()));
                }
                items.addAll(store.quizzesIn(section));
                for (JsonNode material : items) {
                    String title = material == null ? "" : material.get("title").asText();
                    if (material == null || material.path("status").asInt() != 1
                            || !title.toLowerCase(Locale.ROOT).contains(query)) {
                        continue;
                    }
                    boolean lesson = !material.has("qid");
                    ArrayNode target = lesson ? lessons : assessments;
                    if (limit >= 0 && target.size() >= limit) {
                        continue;
                    }
                    JsonNode author = lesson ? material.get("author")
                            : material.has("user") ? material.get("user") : store.user(material.get("author").asInt());
                    ObjectNode context = target.addObject();
                    context.put("entity_id", material.get(lesson ? "nid" : "qid").asInt());
                    context.put("entity_type", lesson ? "node" : "quizng");
                    context.put("context_type", lesson ? "lesson" : material.get("type").asText());
                    context.put("label", title);
                    context.put("image", material.path("cover_image").path("href").asText(""));
                    context.put("nid", Long.parseLong(nid));
                    context.putArray("groups").add(Integer.parseInt(nid));
                    context.put("num_pages", material.path("pages").size());
                    context.put("updated", material.path("changed").asLong(material.path("published").asLong()));
                    context.put("parent_label", section.get("title").asText());
                    context.putObject("author").put("uid", author.get("uid").asInt())
                            .put("real_name", author.get("real_name").asText());
                }
            }
            List<Integer> seen = new ArrayList<>();
            for (String nid : mine) {
                for (JsonNode member : store.classroom(Integer.parseInt(nid)).get("members")) {
                    int uid = member.get("uid").asInt();
                    ObjectNode user = store.user(uid);
                    if (seen.contains(uid) || !user.get("real_name").asText().toLowerCase(Locale.ROOT).contains(query)
                            || limit >= 0 && users.size() >= limit) {
                        continue;
                    }
                    seen.add(uid);
                    ObjectNode context = users.addObject();
                    context.put("entity_id", uid);
                    context.put("entity_type", "user");
                    context.put("context_type", "user");
                    context.put("label", user.get("real_name").asText());
                    context.put("image", user.get("picture").asText());
                    context.putArray("groups").add(Integer.parseInt(nid));
                }
            }
        }
        return StubLmsServer.json(200, body);
    }
}
