// Part of the stand-in for the school's LMS server (stubs/server): classroom types, stars, up next, progress, about, leaderboard and user data.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The calls around the user's classrooms: classroom types (seed "classroom_types"), starring (users' "starred"),
 * up next (seed "classroom_up_next"), progress (seed "classroom_progress", per user and classroom, with the
 * sections and materials of "classroom_progress_headers" and the per-material "classroom_progress_data"), about (seed
 * "classroom_about"), the leaderboard (seed "classroom_points") and
 * user data (users' "user_data").
 */
final class ClassroomRoutes {

    private final StubStore store;

    private ClassroomRoutes(StubLmsServer server) {
        this.store = server.store;
    }

    /**
     * Adds the routes of this part to the server.
     */
    static void register(StubLmsServer server) {
        ClassroomRoutes routes = new ClassroomRoutes(server);
        server.route("GET", "/oauth-api/classroom_type\\.json", server.signedIn(routes::types));
        server.route("POST", "/oauth-api/classroom/star\\.json", server.signedIn(routes::star));
        server.route("POST", "/oauth-api/classroom/next\\.json", server.signedIn(routes::upNext));
        server.route("POST", "/oauth-api/classroom/progress\\.json", server.signedIn(routes::progress));
        server.route("GET", "/oauth-api/classroom/(\\d+)/progress-headers\\.json", server.signedIn(routes::progressHeaders));
        server.route("GET", "/oauth-api/classroom/(\\d+)/progress-data\\.json", server.signedIn(routes::progressData));
        server.route("GET", "/oauth-api/classroom/(\\d+)/certificate\\.json", server.signedIn(routes::certificate));
        server.route("GET", "/oauth-api/classroom/(\\d+)/about\\.json", server.signedIn(routes::about));
        server.route("GET", "/oauth-api/classroom/(\\d+)/leaderboard\\.json", server.signedIn(routes::leaderboard));
        server.route("GET", "/oauth-api/user/(\\d+)/user-data\\.json", server.signedIn(routes::userData));
        server.route("POST", "/oauth-api/user-data\\.json", server.signedIn(routes::postUserData));
    }

    private StubLmsServer.Reply types(StubLmsServer.Call call) {
        return StubLmsServer.json(200, store.data("classroom_types"));
    }

    /** Makes the nid[i] fields the user's whole list of starred classrooms. */
    private StubLmsServer.Reply star(StubLmsServer.Call call) throws IOException {
        ArrayNode starred = StubLmsServer.MAPPER.createArrayNode();
        for (String nid : indexed(call.form(), "nid").values()) {
            if (!nid.isEmpty()) {
                starred.add(Integer.parseInt(nid));
            }
        }
        synchronized (store) {
            store.user(call.uid).set("starred", starred);
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.set("starred", starred);
        return StubLmsServer.json(200, body);
    }

    /** The next material of each asked classroom that has one. */
    private StubLmsServer.Reply upNext(StubLmsServer.Call call) throws IOException {
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        for (String nid : indexed(call.form(), "nids").values()) {
            JsonNode next = store.data("classroom_up_next").get(nid);
            if (next != null && member(Integer.parseInt(nid), call.uid) != null) {
                body.set(nid, next);
            }
        }
        return StubLmsServer.json(200, body);
    }

    /** The user's status in each classroom (0 not started, 1 completed, 2/3 in progress), or in nids[0] alone. */
    private StubLmsServer.Reply progress(StubLmsServer.Call call) throws IOException {
        String only = call.form().get("nids[0]");
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        for (ObjectNode classroom : store.classroomsOf(call.uid)) {
            String nid = classroom.get("nid").asText();
            if (only == null || only.equals(nid)) {
                body.putObject(nid).put("status", status(nid, call.uid));
            }
        }
        return StubLmsServer.json(200, body);
    }

    private StubLmsServer.Reply progressHeaders(StubLmsServer.Call call) {
        if (classroom(call) == null) {
            return notFound(call);
        }
        JsonNode headers = store.data("classroom_progress_headers").get(call.path.group(1));
        if (headers != null) {
            return StubLmsServer.json(200, headers);
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.putArray("sections");
        return StubLmsServer.json(200, body);
    }

    private StubLmsServer.Reply progressData(StubLmsServer.Call call) {
        if (classroom(call) == null) {
            return notFound(call);
        }
        String uid = call.query.getOrDefault("userId", String.valueOf(call.uid));
        JsonNode progress = store.data("classroom_progress_data").path(uid).get(call.path.group(1));
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        ArrayNode data = body.putArray("progress_data");
        if (progress != null) {
            data.addObject().set("progress", progress);
        }
        return StubLmsServer.json(200, body);
    }

    /** The certificate may be had once the user has completed the classroom. */
    private StubLmsServer.Reply certificate(StubLmsServer.Call call) {
        if (classroom(call) == null) {
            return notFound(call);
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("access", status(call.path.group(1), call.uid) == 1);
        return StubLmsServer.json(200, body);
    }

    private StubLmsServer.Reply about(StubLmsServer.Call call) {
        ObjectNode classroom = classroom(call);
        if (classroom == null) {
            return notFound(call);
        }
        JsonNode details = store.data("classroom_about").path(classroom.get("nid").asText());
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("group_nid", classroom.get("nid").asInt());
        body.put("group_enrol_status", 2);
        body.put("group_enrol_type", classroom.path("group_enrol_type").asInt());
        body.put("group_description", details.path("description").asText());
        body.put("group_created", details.path("created").asLong());
        body.put("group_enrol_start_date", 0);
        body.putArray("additional_data_fields");
        ArrayNode staff = body.putArray("group_staff");
        for (JsonNode member : classroom.get("members")) {
            if ("teacher".equals(member.get("role").asText())) {
                staff.add(person(member.get("uid").asInt()));
            }
        }
        return StubLmsServer.json(200, body);
    }

    /** The classroom's students by points, highest first. */
    private StubLmsServer.Reply leaderboard(StubLmsServer.Call call) {
        ObjectNode classroom = classroom(call);
        if (classroom == null) {
            return notFound(call);
        }
        JsonNode points = store.data("classroom_points").path(classroom.get("nid").asText());
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode member : classroom.get("members")) {
            if ("student".equals(member.get("role").asText())) {
                ObjectNode row = StubLmsServer.MAPPER.createObjectNode();
                row.set("user", person(member.get("uid").asInt()));
                row.put("user_points", points.path(member.get("uid").asText()).asInt());
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("user_points").asInt() - a.get("user_points").asInt());
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.putArray("leaderboard").addAll(rows);
        return StubLmsServer.json(200, body);
    }

    private StubLmsServer.Reply userData(StubLmsServer.Call call) {
        int uid = Integer.parseInt(call.path.group(1));
        if (uid != call.uid) {
            return StubLmsServer.apiError(403, 403, "Access denied.", "Only the user's own data can be read.");
        }
        synchronized (store) {
            JsonNode data = store.user(uid).get("user_data");
            return StubLmsServer.json(200, data != null ? data : StubLmsServer.MAPPER.createObjectNode());
        }
    }

    /** Stores value under key for the user: a form (value a JSON text or plain text) or a JSON body. */
    private StubLmsServer.Reply postUserData(StubLmsServer.Call call) throws IOException {
        String type = call.header("Content-Type");
        String key;
        JsonNode value;
        if (type != null && type.startsWith("application/json")) {
            JsonNode body = StubLmsServer.MAPPER.readTree(new String(call.body(), StandardCharsets.UTF_8));
            key = body.path("key").asText();
            value = body.path("value");
        } else {
            Map<String, String> form = call.form();
            key = form.getOrDefault("key", "");
            String text = form.getOrDefault("value", "");
            try {
                value = StubLmsServer.MAPPER.readTree(text);
            } catch (IOException e) {
                value = StubLmsServer.MAPPER.getNodeFactory().textNode(text);
            }
        }
        if (key.isEmpty()) {
            return StubLmsServer.apiError(400, 400, "No key given.", "The key field is required.");
        }
        synchronized (store) {
            ObjectNode user = store.user(call.uid);
            ObjectNode data = user.has("user_data") ? (ObjectNode) user.get("user_data") : user.putObject("user_data");
            data.set(key, value);
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("success", true);
        return StubLmsServer.json(200, body);
    }

    // ---- helpers

    /** The classroom of the path when the user, or a child of theirs, is in it. */
    private ObjectNode classroom(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        ObjectNode classroom = member(nid, call.uid);
        for (JsonNode child : store.user(call.uid).path("children")) {
            classroom = classroom != null ? classroom : member(nid, child.asInt());
        }
        return classroom;
    }

    private ObjectNode member(int nid, int uid) {
        for (ObjectNode classroom : store.classroomsOf(uid)) {
            if (classroom.get("nid").asInt() == nid) {
                return classroom;
            }
        }
        return null;
    }

    private int status(String nid, int uid) {
        return store.data("classroom_progress").path(String.valueOf(uid)).path(nid).asInt();
    }

    private static StubLmsServer.Reply notFound(StubLmsServer.Call call) {
        return StubLmsServer.apiError(404, 404, "The classroom does not exist.", "No classroom " + call.path.group(1));
    }

    /** {uid, real_name, user_profile_image{path}}. */
    private ObjectNode person(int uid) {
        ObjectNode user = store.user(uid);
        ObjectNode person = StubLmsServer.MAPPER.createObjectNode();
        person.put("uid", uid);
        person.put("real_name", user.get("real_name").asText());
        person.putObject("user_profile_image").put("path", user.get("picture").asText());
        return person;
    }

    /** The values of fields name[0], name[1], ... in index order. */
    private static Map<Integer, String> indexed(Map<String, String> fields, String name) {
        Map<Integer, String> values = new TreeMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String key = field.getKey();
            if (key.startsWith(name + "[") && key.endsWith("]")) {
                values.put(Integer.parseInt(key.substring(name.length() + 1, key.length() - 1)), field.getValue());
            }
        }
        return values;
    }
}
