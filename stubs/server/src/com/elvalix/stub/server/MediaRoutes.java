// Part of the stand-in for the school's LMS server (stubs/server): the locker (drafts, scheduled posts, the user's own
// posts, lessons and assessments) and the site's attachment services (Google Drive and OneDrive settings, link previews).
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The locker calls of {@link StubLmsServer}. Drafts and scheduled posts are the seed's "locker_thoughts" (status
 * "draft" or "scheduled"), seen only by their author; publishing one moves it into "thoughts", the feed. The user's
 * lessons and assessments are the seed's "materials" of their classrooms' sections.
 */
final class MediaRoutes {

    private final StubStore store;
    private final String baseUrl;

    private MediaRoutes(StubLmsServer server) {
        this.store = server.store;
        this.baseUrl = server.getBaseUrl();
    }

    /**
     * Adds the locker and attachment-service calls to the server; they go before the feed's calls on
     * /thought/{tid}.json, which take the tids that are no draft or scheduled post.
     */
    static void register(StubLmsServer server) {
        MediaRoutes media = new MediaRoutes(server);
        String api = "/oauth-api";
        server.route("GET", api + "/locker/(\\d+)/thought\\.json", server.signedIn(media::lockerThoughts));
        server.route("GET", api + "/locker/(\\d+)/lesson\\.json", server.signedIn(media::lockerLessons));
        server.route("GET", api + "/locker/(\\d+)/quiz\\.json", server.signedIn(media::lockerQuizzes));
        server.route("POST", api + "/thought\\.json", server.signedIn(media::newDraft));
        server.route("GET", api + "/thought/(\\d+)\\.json", server.signedIn(media::draft));
        server.route("PUT", api + "/thought/(\\d+)\\.json", server.signedIn(media::updateDraft));
        server.route("DELETE", api + "/thought/(\\d+)\\.json", server.signedIn(media::deleteDraft));
        server.route("HEAD", api + "/merge-session", media::mergeSessionHead);
        server.route("GET", api + "/merge-session", media::mergeSessionDownload);
        server.route("HEAD", "/s3/([^/]+)/(.+)", media::fileHead);
    }

    // ---- drafts and scheduled posts

    /** filter draft / scheduled: the user's drafts or scheduled posts; no filter: the user's own posts. Newest first. */
    private StubLmsServer.Reply lockerThoughts(StubLmsServer.Call call) {
        if (Integer.parseInt(call.path.group(1)) != call.uid) {
            return forbidden();
        }
        String filter = call.query.getOrDefault("filter", "");
        int perPage = Integer.parseInt(call.query.getOrDefault("items_per_page", "10"));
        int page = Math.max(1, Integer.parseInt(call.query.getOrDefault("page", "1")));
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            List<ObjectNode> found = new ArrayList<>();
            for (JsonNode thought : store.data(filter.isEmpty() ? "thoughts" : "locker_thoughts")) {
                if (thought.get("uid").asInt() == call.uid
                        && (filter.isEmpty() || filter.equals(thought.get("status").asText()))) {
                    found.add((ObjectNode) thought);
                }
            }
            found.sort((a, b) -> Long.compare(b.get("created").asLong(), a.get("created").asLong()));
            for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
                list.add(post(found.get(i), call.uid));
            }
        }
        return StubLmsServer.json(200, list);
    }

    /**
     * draft=1: a draft (or, with publish_time still to come, a scheduled post) in each classroom of nids[i], from the
     * form of a new post; answered as [T]. Other new posts go on to the post calls.
     */
    private StubLmsServer.Reply newDraft(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        if (!"1".equals(form.get("draft"))) {
            return null;
        }
        ArrayNode created = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            for (int i = 0; form.containsKey("nids[" + i + "]"); i++) {
                ObjectNode draft = StubLmsServer.MAPPER.createObjectNode();
                draft.put("tid", nextTid());
                draft.put("nid", Integer.parseInt(form.get("nids[" + i + "]")));
                draft.put("uid", call.uid);
                draft.put("type", form.getOrDefault("type", "thought"));
                draft.put("status", "draft");
                draft.put("created", System.currentTimeMillis() / 1000);
                draft.put("message", "");
                ((ArrayNode) store.data("locker_thoughts")).add(draft);
                StubLmsServer.Reply refused = save(draft, form, call.uid);
                if (refused != null) {
                    removeLockerThought(draft);
                    return refused;
                }
                created.add(post(draft, call.uid));
            }
        }
        if (created.isEmpty()) {
            return StubLmsServer.apiError(400, 400, "Choose where to share the post.", "No nids");
        }
        return StubLmsServer.json(200, created);
    }

    /** One of the user's drafts or scheduled posts; other tids go on to the feed. */
    private StubLmsServer.Reply draft(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode draft = lockerThought(Integer.parseInt(call.path.group(1)));
            if (draft == null) {
                return null;
            }
            if (draft.get("uid").asInt() != call.uid) {
                return forbidden();
            }
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.putArray("thought").add(post(draft, call.uid));
            return StubLmsServer.json(200, body);
        }
    }

    /**
     * Saves a draft or scheduled post from the form of a new post (nid, type, message, draft, publish_time, deadline,
     * attachments); draft=0 with no publish_time still to come publishes it into the feed. Answered as [T].
     */
    private StubLmsServer.Reply updateDraft(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        synchronized (store) {
            ObjectNode draft = lockerThought(Integer.parseInt(call.path.group(1)));
            if (draft == null) {
                return null;
            }
            if (draft.get("uid").asInt() != call.uid) {
                return forbidden();
            }
            StubLmsServer.Reply refused = save(draft, form, call.uid);
            if (refused != null) {
                return refused;
            }
            ArrayNode body = StubLmsServer.MAPPER.createArrayNode();
            body.add(post(draft, call.uid));
            return StubLmsServer.json(200, body);
        }
    }

    /**
     * Writes the form into the draft: kept as a draft (draft=1), scheduled (a publish_time still to come) or
     * published into the feed; null when done, else the refusal.
     */
    private StubLmsServer.Reply save(ObjectNode draft, Map<String, String> form, int uid) throws IOException {
        String message = form.getOrDefault("message", "");
        if (message.replaceAll("<[^>]*>", "").trim().isEmpty()) {
            return StubLmsServer.apiError(400, 400, "The post has no text.", "message is empty");
        }
        int nid = Integer.parseInt(form.getOrDefault("nid", draft.get("nid").asText()));
        ObjectNode classroom = store.classroom(nid);
        if (classroom == null || store.roleIn(classroom, uid) == null) {
            return StubLmsServer.apiError(403, 403, "You may not post in that classroom.", "Not a member of " + nid);
        }
        draft.put("nid", nid);
        draft.put("type", form.getOrDefault("type", draft.get("type").asText()));
        draft.put("message", message);
        draft.put("is_announcement", "true".equals(form.get("is_announcement")));
        draft.put("is_anonymous", "true".equals(form.get("is_anonymous")));
        if (form.containsKey("deadline")) {
            draft.put("deadline", Long.parseLong(form.get("deadline")));
        }
        if (form.containsKey("attachments")) {
            JsonNode attachments = StubLmsServer.MAPPER.readTree(form.get("attachments"));
            draft.set("attachment", attachments.isObject() ? attachments
                    : attachmentBag(attachments, draft.path("attachment")));
        }
        long now = System.currentTimeMillis() / 1000;
        long publishTime = Long.parseLong(form.getOrDefault("publish_time", "0"));
        if ("1".equals(form.get("draft"))) {
            draft.put("status", publishTime > now ? "scheduled" : "draft");
            if (publishTime > now) {
                draft.put("publish_time", publishTime);
            }
        } else if (publishTime > now) {
            draft.put("status", "scheduled");
            draft.put("publish_time", publishTime);
        } else {
            removeLockerThought(draft);
            draft.remove("status");
            draft.remove("publish_time");
            draft.put("created", now);
            draft.withArray("seen");
            draft.withArray("comments");
            ((ArrayNode) store.data("thoughts")).add(draft);
        }
        return null;
    }

    private StubLmsServer.Reply deleteDraft(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode draft = lockerThought(Integer.parseInt(call.path.group(1)));
            if (draft == null) {
                return null;
            }
            if (draft.get("uid").asInt() != call.uid) {
                return forbidden();
            }
            removeLockerThought(draft);
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("message", "success");
            return StubLmsServer.json(200, body);
        }
    }

    // ---- file downloads

    /** The headers of a file the app is about to download: merge-session sends it on to the file (redirect_url). */
    private StubLmsServer.Reply mergeSessionHead(StubLmsServer.Call call) {
        String redirect = call.query.getOrDefault("redirect_url", "");
        return new StubLmsServer.Reply(302, new byte[0], null)
                .header("Location", redirect.startsWith(baseUrl) ? redirect : baseUrl + "/" + redirect);
    }

    /**
     * A file download through merge-session: it carries the site's cookies and no access token, so there is no
     * session to hand over and it goes on to the file as the headers do; a call with a token goes on to the web
     * session hand-off.
     */
    private StubLmsServer.Reply mergeSessionDownload(StubLmsServer.Call call) {
        return call.header("X-Teamie-Auth-Key") == null ? mergeSessionHead(call) : null;
    }

    /** Content-Type and Content-Length of a stored file. */
    private StubLmsServer.Reply fileHead(StubLmsServer.Call call) {
        StubStore.StoredObject object = store.getObject(call.path.group(1), call.path.group(2));
        if (object == null) {
            return new StubLmsServer.Reply(404, new byte[0], null);
        }
        return new StubLmsServer.Reply(200, new byte[0], object.contentType)
                .header("Content-Length", String.valueOf(object.bytes.length));
    }

    // ---- lessons and assessments

    /** filter by: the lessons the user wrote; all: the lessons of the user's classrooms. {lessons[]} */
    private StubLmsServer.Reply lockerLessons(StubLmsServer.Call call) {
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        ArrayNode lessons = body.putArray("lessons");
        synchronized (store) {
            for (ObjectNode material : lockerMaterials(call, "nid")) {
                ObjectNode lesson = lessons.addObject();
                lesson.put("nid", material.get("nid").asInt());
                lesson.put("title", material.get("title").asText());
                lesson.put("web_url", material.path("web_url").asText());
                lesson.putArray("classrooms").addObject().put("nid", classroomOf(material));
                if (material.has("cover_image")) {
                    lesson.set("cover_image", material.get("cover_image").deepCopy());
                }
                int read = 0;
                for (JsonNode page : material.withArray("pages")) {
                    for (JsonNode nid : store.data("lesson_page_reads").path(String.valueOf(call.uid))) {
                        read += nid.asInt() == page.get("nid").asInt() ? 1 : 0;
                    }
                }
                lesson.putObject("stats").put("current_user_read", read);
                lesson.putObject("published_date").put("on", material.get("created").asLong());
                lesson.put("pages", material.withArray("pages").size());
                lesson.put("status", material.get("status").asInt());
            }
        }
        return StubLmsServer.json(200, body);
    }

    /** filter by: the assessments the user set; all: those of the user's classrooms. {quizzes[]} */
    private StubLmsServer.Reply lockerQuizzes(StubLmsServer.Call call) {
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        ArrayNode quizzes = body.putArray("quizzes");
        synchronized (store) {
            for (ObjectNode material : lockerMaterials(call, "qid")) {
                ObjectNode quiz = material.deepCopy();
                quiz.remove("user");
                quiz.remove("description");
                int nid = classroomOf(material);
                quiz.putArray("classrooms").addObject().put("nid", nid)
                        .put("name", store.classroom(nid).get("name").asText());
                quiz.put("edit_access", "teacher".equals(store.roleIn(store.classroom(nid), call.uid)));
                quizzes.add(quiz);
            }
        }
        return StubLmsServer.json(200, body);
    }

    /** The materials with the id field (nid lessons, qid assessments) the locker lists, on page 1 only. */
    private List<ObjectNode> lockerMaterials(StubLmsServer.Call call, String id) {
        List<ObjectNode> result = new ArrayList<>();
        if (Integer.parseInt(call.path.group(1)) != call.uid
                || Integer.parseInt(call.query.getOrDefault("page", "1")) > 1) {
            return result;
        }
        boolean own = "by".equals(call.query.get("filter"));
        for (JsonNode node : store.data("materials")) {
            ObjectNode material = (ObjectNode) node;
            if (!material.has(id) || id.equals("nid") && !"lesson".equals(material.path("type").asText())) {
                continue;
            }
            int author = material.path("author").path("uid").asInt(material.path("user").path("uid").asInt());
            ObjectNode classroom = store.classroom(classroomOf(material));
            if (own ? author == call.uid : classroom != null && store.roleIn(classroom, call.uid) != null) {
                result.add(material);
            }
        }
        return result;
    }

    /** The classroom of the section that holds the material. */
    private int classroomOf(ObjectNode material) {
        int id = material.has("qid") ? material.get("qid").asInt() : material.get("nid").asInt();
        for (JsonNode section : store.data("sections")) {
            for (JsonNode entry : section.get("materials")) {
                if (entry.asInt() == id) {
                    return section.get("classroom").asInt();
                }
            }
        }
        return 0;
    }

    // ---- building answers

    /** T of a draft, scheduled or published post of the user. */
    private ObjectNode post(ObjectNode thought, int uid) {
        ObjectNode classroom = store.classroom(thought.get("nid").asInt());
        ObjectNode post = StubLmsServer.MAPPER.createObjectNode();
        post.put("tid", thought.get("tid").asText());
        post.put("type", thought.get("type").asText());
        post.put("is_announcement", thought.path("is_announcement").asBoolean());
        post.put("is_anonymous", thought.path("is_anonymous").asBoolean());
        post.putObject("announcement_send_methods").put("mail", 0)
                .put("notification", thought.path("is_announcement").asBoolean() ? 1 : 0);
        post.putObject("message").put("html", thought.get("message").asText())
                .put("text", thought.get("message").asText().replaceAll("<[^>]*>", ""));
        ObjectNode attachment = thought.has("attachment") ? thought.get("attachment").deepCopy()
                : StubLmsServer.MAPPER.createObjectNode();
        for (String kind : new String[]{"images", "videos", "audios", "files", "links"}) {
            attachment.withArray(kind);
        }
        if ("homework".equals(thought.get("type").asText())) {
            attachment.putObject("homework").put("deadline", thought.path("deadline").asLong());
        }
        post.set("attachment", attachment);
        post.putArray("contexts");
        post.putObject("timestamp").putObject("time").put("text", "1 day ago");
        post.putObject("classroom").put("nid", classroom.get("nid").asInt()).put("name", classroom.get("name").asText());
        ObjectNode user = store.user(thought.get("uid").asInt());
        post.putObject("user").put("uid", user.get("uid").asInt()).put("name", user.get("name").asText())
                .put("real_name", user.get("real_name").asText())
                .putObject("user_profile_image").put("path", user.get("picture").asText());
        post.put("total_comments", thought.withArray("comments").size());
        post.put("created", thought.get("created").asLong());
        post.put("updated", thought.get("created").asLong());
        post.put("publish_time", thought.path("publish_time").asLong(thought.get("created").asLong()));
        post.put("is_comments_restricted", thought.path("comments_restricted").asInt() == 0 ? 0 : 1);
        post.put("comments_restricted_method", thought.path("comments_restricted").asInt());
        ObjectNode action = post.putObject("action");
        for (String name : new String[]{"like", "seen", "pin"}) {
            action.putObject(name).put("name", name).put("access", 1)
                    .put("status", name.equals("like") && hasUid(thought, "likes", uid)
                            || name.equals("seen") && hasUid(thought, "seen", uid) ? 1 : 0);
        }
        ObjectNode statistics = post.putObject("statistics");
        statistics.putObject("seen").put("title", "Views").put("count", thought.withArray("seen").size());
        statistics.putObject("like").put("title", "Likes").put("count", thought.withArray("likes").size());
        statistics.putObject("follow").put("html", "0");
        statistics.putObject("report").put("count", 0);
        return post;
    }

    /**
     * ATT from the list a new post sends: [{type: image|video|audio|file, data:[{name, url, filemime}]}, {type: link}];
     * an attachment kept from the stored ATT is sent as {name, fid} and stays as it was stored.
     */
    private ObjectNode attachmentBag(JsonNode attachments, JsonNode stored) {
        ObjectNode bag = StubLmsServer.MAPPER.createObjectNode();
        for (String kind : new String[]{"images", "videos", "audios", "files", "links"}) {
            bag.putArray(kind);
        }
        Map<Integer, JsonNode> kept = new java.util.HashMap<>();
        for (JsonNode list : stored) {
            for (JsonNode file : list.isArray() ? list : StubLmsServer.MAPPER.createArrayNode()) {
                kept.put(file.path("fid").asInt(), file);
            }
        }
        int fid = 960;
        for (JsonNode group : attachments) {
            String type = group.path("type").asText();
            for (JsonNode item : group.path("data")) {
                if (type.equals("link")) {
                    bag.withArray("links").addObject().put("href", item.path("url").asText())
                            .put("title", item.path("url").asText());
                    continue;
                }
                String kind = type.equals("image") ? "images" : type.equals("video") ? "videos"
                        : type.equals("audio") ? "audios" : "files";
                if (item.has("fid") && kept.containsKey(item.path("fid").asInt())) {
                    bag.withArray(kind).add(kept.get(item.path("fid").asInt()));
                    continue;
                }
                String url = item.path("url").asText();
                String href = url.startsWith("s3://") ? baseUrl + "/s3/" + store.site().path("private")
                        .path("amazon_s3").path("bucket_name").asText() + "/" + url.substring(5) : url;
                bag.withArray(kind).addObject().put("fid", ++fid).put("title", item.path("name").asText())
                        .put("href", href).put("download", href).put("preview", href)
                        .put("document_type", "simple-document").put("filemime", item.path("filemime").asText());
            }
        }
        return bag;
    }

    // ---- the store

    private ObjectNode lockerThought(int tid) {
        for (JsonNode thought : store.data("locker_thoughts")) {
            if (thought.get("tid").asInt() == tid) {
                return (ObjectNode) thought;
            }
        }
        return null;
    }

    private int nextTid() {
        int last = 0;
        for (String list : new String[]{"thoughts", "locker_thoughts"}) {
            for (JsonNode thought : store.data(list)) {
                last = Math.max(last, thought.get("tid").asInt());
            }
        }
        return last + 1;
    }

    private void removeLockerThought(ObjectNode draft) {
        ArrayNode drafts = (ArrayNode) store.data("locker_thoughts");
        for (int i = 0; i < drafts.size(); i++) {
            if (drafts.get(i) == draft) {
                drafts.remove(i);
                return;
            }
        }
    }

    private static boolean hasUid(ObjectNode node, String list, int uid) {
        for (JsonNode entry : node.path(list)) {
            if (entry.asInt() == uid) {
                return true;
            }
        }
        return false;
    }

    private static StubLmsServer.Reply forbidden() {
        return StubLmsServer.apiError(403, 403, "You may not do that.", "Not allowed");
    }
}
