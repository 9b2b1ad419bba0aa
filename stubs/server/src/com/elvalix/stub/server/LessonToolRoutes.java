// Part of the stand-in for the school's LMS server (stubs/server): LTI launches, SCORM packages, and managing lessons, pages and sections.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The calls around a lesson's tools and its management: the signed launch of an LTI tool (seed "lti_tools", each
 * launch kept in "lti_launches"), a SCORM package's launch URL, the user's progress in it and its stats (each user's
 * registration kept in "scorm_registrations"), publishing and deleting lessons, deleting pages and sections (seed
 * "sections", "materials", "lesson_pages"), and which students have read all, some or none of a lesson.
 */
final class LessonToolRoutes {

    private final StubStore store;

    private LessonToolRoutes(StubLmsServer server) {
        this.store = server.store;
    }

    /**
     * Adds the routes of this part to the server.
     */
    static void register(StubLmsServer server) {
        LessonToolRoutes routes = new LessonToolRoutes(server);
        String api = "/oauth-api";
        server.route("POST", api + "/lti/launch-params\\.json", server.signedIn(routes::ltiLaunch));
        server.route("GET", api + "/scorm/(\\d+)/scorm_url\\.json", server.signedIn(routes::scormUrl));
        server.route("GET", api + "/scorm/(\\d+)/detailed_view\\.json", server.signedIn(routes::scormDetailedView));
        server.route("GET", api + "/scorm/(\\d+)/page_stats\\.json", server.signedIn(routes::scormPageStats));
        server.route("POST", api + "/lesson/toggle_status\\.json", server.signedIn(routes::toggleStatus));
        server.route("DELETE", api + "/lesson/(\\d+)\\.json", server.signedIn(routes::deleteLesson));
        server.route("DELETE", api + "/lesson-page/(\\d+)\\.json", server.signedIn(routes::deletePage));
        server.route("DELETE", api + "/section/(\\d+)\\.json", server.signedIn(routes::deleteSection));
        server.route("GET", api + "/lesson/(\\d+)/stats\\.json", server.signedIn(routes::lessonUserStats));
    }

    // ---- LTI

    /**
     * The LTI 1.1 launch of a tool block on a lesson page: the tool's launch URL and the form fields, signed with
     * OAuth 1.0 HMAC-SHA1 by the tool's secret, that the app posts to it.
     */
    private StubLmsServer.Reply ltiLaunch(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        String url = form.getOrDefault("url", "");
        int classroomId = parseInt(form.get("classroom_nid"));
        synchronized (store) {
            JsonNode tool = store.data("lti_tools").get(form.getOrDefault("lti_app", ""));
            ObjectNode classroom = store.classroom(classroomId);
            String role = classroom == null ? null : store.roleIn(classroom, call.uid);
            if (role == null) {
                return notFound("classroom", classroomId);
            }
            if (tool == null || !url.startsWith(tool.get("launch_url").asText())) {
                return StubLmsServer.apiError(404, 404, "The tool is not set up on this site.", "No LTI tool for " + url);
            }
            ObjectNode user = store.user(call.uid);
            Map<String, String> params = new TreeMap<>();
            params.put("lti_message_type", "basic-lti-launch-request");
            params.put("lti_version", "LTI-1p0");
            params.put("resource_link_id", form.getOrDefault("entity_type", "node") + "-" + form.get("entity_id"));
            params.put("context_id", String.valueOf(classroomId));
            params.put("context_title", classroom.get("name").asText());
            params.put("user_id", String.valueOf(call.uid));
            params.put("roles", "teacher".equals(role) ? "Instructor" : "Learner");
            params.put("lis_person_name_full", user.get("real_name").asText());
            params.put("oauth_consumer_key", tool.get("consumer_key").asText());
            params.put("oauth_nonce", UUID.randomUUID().toString());
            params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("oauth_signature_method", "HMAC-SHA1");
            params.put("oauth_version", "1.0");
            params.put("oauth_signature", sign("POST", url, params, tool.get("secret").asText()));
            ObjectNode launch = ((ArrayNode) store.data("lti_launches")).addObject();
            launch.put("uid", call.uid);
            launch.put("lti_app", form.get("lti_app"));
            launch.put("entity_id", parseInt(form.get("entity_id")));
            launch.put("classroom_nid", classroomId);
            launch.put("url", url);
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("launch_url", url);
            ObjectNode fields = body.putObject("launch_params");
            params.forEach(fields::put);
            return StubLmsServer.json(200, body);
        }
    }

    /** The OAuth 1.0 signature: HMAC-SHA1 of METHOD&url&sorted-params, keyed by "secret&". */
    private static String sign(String method, String url, Map<String, String> params, String secret) {
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            pairs.append(pairs.length() == 0 ? "" : "&").append(encode(param.getKey())).append('=')
                    .append(encode(param.getValue()));
        }
        String base = method + "&" + encode(url) + "&" + encode(pairs.toString());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(secret) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A")
                .replace("%7E", "~");
    }

    // ---- SCORM

    /** The package's launch URL; launching starts the user's registration, or a new attempt of it. */
    private StubLmsServer.Reply scormUrl(StubLmsServer.Call call) {
        int id = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            JsonNode material = scormPackage(id, call);
            if (material == null) {
                return notFound("package", id);
            }
            ObjectNode registration = registration(id, call.uid);
            registration.put("attempts", registration.path("attempts").asInt() + 1);
            if (!registration.has("first_accessed")) {
                registration.put("first_accessed", System.currentTimeMillis() / 1000);
            }
            if (!"Completed".equals(registration.path("status").asText())) {
                registration.put("status", "In Progress");
            }
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("scorm_launch_url", material.get("scorm_launch_url").asText());
            return StubLmsServer.json(200, body);
        }
    }

    /** The user's progress in the package, one entry for its content. */
    private StubLmsServer.Reply scormDetailedView(StubLmsServer.Call call) {
        int id = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            JsonNode material = scormPackage(id, call);
            if (material == null) {
                return notFound("package", id);
            }
            JsonNode registration = store.data("scorm_registrations").path(String.valueOf(id))
                    .path(String.valueOf(call.uid));
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            ObjectNode content = body.putArray("scorm_detailed_view").addObject();
            content.put("title", material.get("title").asText());
            ObjectNode progress = content.putArray("progress").addObject();
            progress.put("uid", call.uid);
            progress.put("attempts", registration.path("attempts").asInt(0));
            progress.put("score", registration.path("score").asInt(0));
            progress.put("sco_complete", registration.path("sco_complete").asText("incomplete"));
            progress.put("sco_success", registration.path("sco_success").asText("unknown"));
            progress.put("time_spent", registration.path("time_spent").asInt(0));
            progress.put("status", registration.path("status").asText("Not Started"));
            progress.put("first_completed", registration.path("first_completed").asLong(0));
            progress.put("first_accessed", registration.path("first_accessed").asLong(0));
            return StubLmsServer.json(200, body);
        }
    }

    /** How many students of the classroom have completed, started or not started the package. */
    private StubLmsServer.Reply scormPageStats(StubLmsServer.Call call) {
        int id = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            JsonNode material = scormPackage(id, call);
            if (material == null) {
                return notFound("package", id);
            }
            JsonNode registrations = store.data("scorm_registrations").path(String.valueOf(id));
            int read = 0;
            int inProgress = 0;
            int notStarted = 0;
            for (JsonNode member : classroomOf(id).get("members")) {
                String status = registrations.path(member.get("uid").asText()).path("status").asText("Not Started");
                if (!"student".equals(member.get("role").asText())) {
                    continue;
                }
                if ("Completed".equals(status)) {
                    read++;
                } else if ("In Progress".equals(status)) {
                    inProgress++;
                } else {
                    notStarted++;
                }
            }
            ArrayNode body = StubLmsServer.MAPPER.createArrayNode();
            body.addObject().put("title", material.get("title").asText()).put("num_read", read)
                    .put("num_in_progress", inProgress).put("num_not_started", notStarted);
            return StubLmsServer.json(200, body);
        }
    }

    private JsonNode scormPackage(int id, StubLmsServer.Call call) {
        JsonNode material = material(id);
        ObjectNode classroom = material == null ? null : classroomOf(id);
        if (classroom == null || store.roleIn(classroom, call.uid) == null || !material.path("scorm").asBoolean()) {
            return null;
        }
        return material;
    }

    private ObjectNode registration(int id, int uid) {
        ObjectNode registrations = (ObjectNode) store.data("scorm_registrations");
        ObjectNode ofPackage = registrations.has(String.valueOf(id))
                ? (ObjectNode) registrations.get(String.valueOf(id)) : registrations.putObject(String.valueOf(id));
        return ofPackage.has(String.valueOf(uid))
                ? (ObjectNode) ofPackage.get(String.valueOf(uid)) : ofPackage.putObject(String.valueOf(uid));
    }

    // ---- managing lessons, pages and sections

    /** Publishes a draft lesson or unpublishes a published one; teachers of its classroom only. */
    private StubLmsServer.Reply toggleStatus(StubLmsServer.Call call) throws IOException {
        int id = parseInt(call.form().get("lesson_id"));
        synchronized (store) {
            ObjectNode lesson = (ObjectNode) material(id);
            if (lesson == null || !isTeacher(classroomOf(id), call.uid)) {
                return notFound(term(), id);
            }
            boolean publish = lesson.path("status").asInt() != 1;
            lesson.put("status", publish ? 1 : 0);
            return message("The " + term() + " has been " + (publish ? "published" : "unpublished") + " successfully.");
        }
    }

    /** Deletes a lesson with its pages; teachers of its classroom only. */
    private StubLmsServer.Reply deleteLesson(StubLmsServer.Call call) {
        int id = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            JsonNode lesson = material(id);
            ObjectNode section = sectionOf(id);
            if (lesson == null || lesson.has("qid") || !isTeacher(classroomOf(id), call.uid)) {
                return notFound(term(), id);
            }
            remove((ArrayNode) section.get("materials"), id);
            remove((ArrayNode) store.data("materials"), "nid", id);
            for (JsonNode page : lesson.path("pages")) {
                remove((ArrayNode) store.data("lesson_pages"), "nid", page.get("nid").asInt());
            }
            return message("You have delete this " + term() + " successfully");
        }
    }

    /** Deletes one page of a lesson; teachers of its classroom only. */
    private StubLmsServer.Reply deletePage(StubLmsServer.Call call) {
        int id = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            JsonNode page = find(store.data("lesson_pages"), "nid", id);
            int lessonId = page == null ? 0 : page.get("lesson").asInt();
            JsonNode lesson = material(lessonId);
            if (lesson == null || !isTeacher(classroomOf(lessonId), call.uid)) {
                return notFound("page", id);
            }
            remove((ArrayNode) lesson.get("pages"), "nid", id);
            remove((ArrayNode) store.data("lesson_pages"), "nid", id);
            return message("The page has been deleted.");
        }
    }

    /** Deletes a section with its materials; teachers of its classroom only. */
    private StubLmsServer.Reply deleteSection(StubLmsServer.Call call) {
        int id = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            JsonNode section = find(store.data("sections"), "nid", id);
            ObjectNode classroom = section == null ? null : store.classroom(section.get("classroom").asInt());
            if (classroom == null || !isTeacher(classroom, call.uid)) {
                return notFound("section", id);
            }
            for (JsonNode material : section.get("materials")) {
                JsonNode lesson = material(material.asInt());
                for (JsonNode page : lesson == null ? StubLmsServer.MAPPER.createArrayNode() : lesson.path("pages")) {
                    remove((ArrayNode) store.data("lesson_pages"), "nid", page.get("nid").asInt());
                }
                remove((ArrayNode) store.data("materials"), lesson != null && lesson.has("qid") ? "qid" : "nid",
                        material.asInt());
            }
            remove((ArrayNode) store.data("sections"), "nid", id);
            return message("The section has been deleted.");
        }
    }

    /** The classroom's students who have read all, some or none of the lesson's pages; its teachers only. */
    private StubLmsServer.Reply lessonUserStats(StubLmsServer.Call call) {
        int id = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            JsonNode lesson = material(id);
            ObjectNode classroom = lesson == null ? null : classroomOf(id);
            if (classroom == null || !isTeacher(classroom, call.uid)) {
                return notFound(term(), id);
            }
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            ArrayNode completed = body.putArray("completed");
            ArrayNode inProgress = body.putArray("in_progress");
            ArrayNode notStarted = body.putArray("not_started");
            JsonNode pages = lesson.path("pages");
            for (JsonNode member : classroom.get("members")) {
                if (!"student".equals(member.get("role").asText())) {
                    continue;
                }
                int uid = member.get("uid").asInt();
                int read = 0;
                for (JsonNode page : pages) {
                    read += contains(store.data("lesson_page_reads").path(String.valueOf(uid)), page.get("nid").asInt())
                            ? 1 : 0;
                }
                ArrayNode bucket = read == 0 ? notStarted : read == pages.size() ? completed : inProgress;
                ObjectNode user = store.user(uid);
                bucket.addObject().put("uid", uid).put("real_name", user.get("real_name").asText())
                        .putObject("user_profile_image").put("path", user.get("picture").asText());
            }
            return StubLmsServer.json(200, body);
        }
    }

    // ---- helpers

    private JsonNode material(int id) {
        JsonNode material = find(store.data("materials"), "nid", id);
        return material != null ? material : find(store.data("materials"), "qid", id);
    }

    private ObjectNode sectionOf(int materialId) {
        for (JsonNode section : store.data("sections")) {
            if (contains(section.get("materials"), materialId)) {
                return (ObjectNode) section;
            }
        }
        return null;
    }

    private ObjectNode classroomOf(int materialId) {
        ObjectNode section = sectionOf(materialId);
        return section == null ? null : store.classroom(section.get("classroom").asInt());
    }

    private boolean isTeacher(ObjectNode classroom, int uid) {
        return classroom != null && "teacher".equals(store.roleIn(classroom, uid));
    }

    /** The site's word for a lesson. */
    private String term() {
        return store.site().path("private").path("whitelist_terms").path("!lesson").asText("lesson");
    }

    private static JsonNode find(JsonNode list, String key, int id) {
        for (JsonNode item : list) {
            if (item.has(key) && item.get(key).asInt() == id) {
                return item;
            }
        }
        return null;
    }

    private static boolean contains(JsonNode list, int id) {
        for (JsonNode item : list) {
            if (item.asInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static void remove(ArrayNode list, int id) {
        for (Iterator<JsonNode> items = list.iterator(); items.hasNext(); ) {
            if (items.next().asInt() == id) {
                items.remove();
            }
        }
    }

    private static void remove(ArrayNode list, String key, int id) {
        for (Iterator<JsonNode> items = list.iterator(); items.hasNext(); ) {
            JsonNode item = items.next();
            if (item.has(key) && item.get(key).asInt() == id) {
                items.remove();
            }
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static StubLmsServer.Reply message(String text) {
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("message", text);
        return StubLmsServer.json(200, body);
    }

    private static StubLmsServer.Reply notFound(String what, int id) {
        return StubLmsServer.apiError(404, 404, "The " + what + " does not exist.", "No " + what + " " + id);
    }
}
