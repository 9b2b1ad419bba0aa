// Part of the stand-in for the school's LMS server (stubs/server): enrolment groups, subordinates' enrolment requests, training sessions, file transcoding status and the site's Google and OneDrive settings.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The calls of the enterprise screens and of the app's background work:
 * <ul>
 * <li>enrolment groups: the classrooms whose group_enrol_type is 2 (anyone may join) or 3 (a manager approves),
 * taught by their "staff", with the user's status in each (1 open, 2 enrolled = a member, 3 requested = an entry
 * in seed "enrol_requests");</li>
 * <li>subordinates (seed "subordinates", manager uid to subordinate uids): their enrolments by user and by group,
 * and the manager's approval or rejection of a request;</li>
 * <li>training sessions (seed "sessions"; hours_from_now and length_hours become start_date and end_date in this
 * month when the server starts, registration closing a day later, or an hour ago for a "closed" one; "registered"
 * holds the uids registered; one marked "without_status" is listed with no session_status);</li>
 * <li>files (seed "transcoding": fid to {transcoding, playable}), and the Google (seed "integrations.gapps") and
 * OneDrive ("integrations.onedrive") settings.</li>
 * </ul>
 */
final class EnrolRoutes {

    private static final int OPEN = 1;
    private static final int ENROLLED = 2;
    private static final int REQUESTED = 3;

    private final StubStore store;

    private EnrolRoutes(StubLmsServer server) {
        this.store = server.store;
        long now = System.currentTimeMillis() / 1000;
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        long thisHour = hour.getTimeInMillis() / 1000;
        Calendar lastDay = (Calendar) hour.clone();
        lastDay.set(Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastDay.set(Calendar.HOUR_OF_DAY, 0);
        Calendar firstDay = (Calendar) lastDay.clone();
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        firstDay.set(Calendar.HOUR_OF_DAY, 10);
        for (JsonNode session : store.data("sessions")) {
            // Kept within this month's calendar, whose last day the app asks for from its midnight.
            long start = thisHour + session.path("hours_from_now").asLong() * 3600;
            if (start >= lastDay.getTimeInMillis() / 1000) {
                start = firstDay.getTimeInMillis() / 1000;
            }
            ((ObjectNode) session).put("start_date", start);
            ((ObjectNode) session).put("end_date", start + session.path("length_hours").asLong() * 3600);
            ((ObjectNode) session).put("reg_closing_date", session.has("closed") ? now - 3600 : now + 86400);
        }
    }

    /**
     * Adds the routes of this part to the server.
     */
    static void register(StubLmsServer server) {
        EnrolRoutes routes = new EnrolRoutes(server);
        String api = "/oauth-api";
        server.route("GET", api + "/enrol-group-list\\.json", server.signedIn(routes::groups));
        server.route("GET", api + "/classroom/(\\d+)/(enrol-me|unroll-me)\\.json", server.signedIn(routes::enrol));
        server.route("GET", api + "/user/(\\d+)/subordinate-enrollments/(users|groups)\\.json",
                server.signedIn(routes::subordinates));
        server.route("GET", api + "/user/(\\d+)/enrollments\\.json", server.signedIn(routes::userEnrollments));
        server.route("GET", api + "/classroom/(\\d+)/enrollments\\.json", server.signedIn(routes::groupEnrollments));
        server.route("POST", api + "/subordinate/process-enrollments\\.json", server.signedIn(routes::process));
        server.route("GET", api + "/session\\.json", server.signedIn(routes::sessions));
        server.route("GET", api + "/session/(\\d+)\\.json", server.signedIn(routes::session));
        server.route("POST", api + "/session/register\\.json", server.signedIn(routes::registerSession));
        server.route("GET", api + "/file/(\\d+)\\.json", server.signedIn(routes::file));
        server.route("GET", api + "/gapps-config-settings\\.json", server.signedIn(routes::gAppsConfig));
        server.route("GET", api + "/gapps-token/gpicker\\.json", server.signedIn(routes::gAppsToken));
        server.route("GET", api + "/onedrive_conf\\.json", server.signedIn(routes::oneDriveConfig));
    }

    // ---- enrolment groups

    /** The enrolment groups of the types asked for (default 2 and 3) in which the user has the status asked for. */
    private StubLmsServer.Reply groups(StubLmsServer.Call call) {
        List<String> types = new ArrayList<>();
        for (int i = 0; call.query.containsKey("fields_data[field_group_enrol_type][" + i + "]"); i++) {
            types.add(call.query.get("fields_data[field_group_enrol_type][" + i + "]"));
        }
        if (types.isEmpty()) {
            types.add("2");
            types.add("3");
        }
        String status = call.query.getOrDefault("user_enrol_status[0]", String.valueOf(OPEN));
        List<ObjectNode> found = new ArrayList<>();
        synchronized (store) {
            for (ObjectNode group : enrolGroups()) {
                if (types.contains(group.get("group_enrol_type").asText())
                        && String.valueOf(status(group, call.uid)).equals(status)) {
                    found.add(groupEntry(group, call.uid));
                }
            }
        }
        return StubLmsServer.json(200, page(found, call.query));
    }

    /** Enrols the user (type 2), records a request for approval (type 3), or takes the user out of the group. */
    private StubLmsServer.Reply enrol(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        boolean enrol = call.path.group(2).equals("enrol-me");
        int status;
        synchronized (store) {
            ObjectNode group = store.classroom(nid);
            if (group == null || group.path("group_enrol_type").asInt() < 2) {
                return StubLmsServer.apiError(404, 404, "This group is not open for enrolment.",
                        "No enrol group " + nid);
            }
            status = status(group, call.uid);
            if (enrol && status == OPEN) {
                if (group.get("group_enrol_type").asInt() == 2) {
                    addMember(group, call.uid);
                } else {
                    ObjectNode request = ((ArrayNode) store.data("enrol_requests")).addObject();
                    request.put("nid", nid).put("uid", call.uid).put("created", System.currentTimeMillis() / 1000);
                }
            } else if (!enrol) {
                removeRequest(nid, call.uid);
                Iterator<JsonNode> members = group.withArray("members").elements();
                while (members.hasNext()) {
                    if (members.next().get("uid").asInt() == call.uid) {
                        members.remove();
                    }
                }
            }
            status = status(group, call.uid);
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("group_enrol_status", status);
        return StubLmsServer.json(200, body);
    }

    // ---- subordinates' enrolments

    /** The manager's subordinates, or the groups in which they are enrolled or have asked to be. */
    private StubLmsServer.Reply subordinates(StubLmsServer.Call call) {
        if (Integer.parseInt(call.path.group(1)) != call.uid) {
            return StubLmsServer.apiError(403, 403, "You cannot see another user's subordinates.",
                    "uid " + call.path.group(1));
        }
        List<ObjectNode> found = new ArrayList<>();
        synchronized (store) {
            List<Integer> subordinates = subordinatesOf(call.uid);
            if (call.path.group(2).equals("users")) {
                for (int uid : subordinates) {
                    ObjectNode entry = StubLmsServer.MAPPER.createObjectNode();
                    entry.set("user", person(uid));
                    found.add(entry);
                }
            } else {
                for (ObjectNode group : enrolGroups()) {
                    boolean concerned = false;
                    for (int uid : subordinates) {
                        concerned |= status(group, uid) != OPEN;
                    }
                    if (concerned) {
                        ObjectNode entry = StubLmsServer.MAPPER.createObjectNode();
                        ObjectNode data = entry.putObject("group");
                        data.put("group_nid", group.get("nid").asInt());
                        data.put("group_title", group.get("name").asText());
                        data.put("group_enrol_type", group.get("group_enrol_type").asInt());
                        data.putObject("group_icon").put("href", group.path("image").path("href").asText());
                        found.add(entry);
                    }
                }
            }
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.set("subordinates", page(found, call.query));
        return StubLmsServer.json(200, body);
    }

    /** A user's requested and enrolled groups; the user's own, or a subordinate's for the manager. */
    private StubLmsServer.Reply userEnrollments(StubLmsServer.Call call) {
        int uid = Integer.parseInt(call.path.group(1));
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        synchronized (store) {
            if (uid != call.uid && !subordinatesOf(call.uid).contains(uid)) {
                return StubLmsServer.apiError(403, 403, "This user does not report to you.", "uid " + uid);
            }
            ArrayNode pending = body.putArray("pending_enrolments");
            ArrayNode enrolled = body.putArray("enrolled");
            for (ObjectNode group : enrolGroups()) {
                int status = status(group, uid);
                if (status == OPEN) {
                    continue;
                }
                ObjectNode entry = (status == REQUESTED ? pending : enrolled).addObject();
                entry.put("group_nid", group.get("nid").asInt());
                entry.put("group_enrol_type", group.get("group_enrol_type").asInt());
                entry.put("group_enrol_status", status);
                entry.put("group_title", group.get("name").asText());
                entry.put("group_enrol_date", enrolDate(group, uid));
                entry.putObject("group_icon").put("href", group.path("image").path("href").asText());
            }
        }
        return StubLmsServer.json(200, body);
    }

    /** The manager's subordinates who asked to join the group or are enrolled in it. */
    private StubLmsServer.Reply groupEnrollments(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        synchronized (store) {
            ObjectNode group = store.classroom(nid);
            if (group == null) {
                return StubLmsServer.apiError(404, 404, "The group does not exist.", "No group " + nid);
            }
            ArrayNode pending = body.putArray("pending_enrolments");
            ArrayNode enrolled = body.putArray("enrolled");
            for (int uid : subordinatesOf(call.uid)) {
                int status = status(group, uid);
                if (status != OPEN) {
                    ObjectNode user = person(uid);
                    user.put("user_enrol_date", enrolDate(group, uid));
                    (status == REQUESTED ? pending : enrolled).addObject().set("user", user);
                }
            }
        }
        return StubLmsServer.json(200, body);
    }

    /** Approves (the subordinate joins the group) or rejects a subordinate's request. */
    private StubLmsServer.Reply process(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        int nid;
        int uid;
        try {
            nid = Integer.parseInt(form.getOrDefault("nid", ""));
            uid = Integer.parseInt(form.getOrDefault("uid", ""));
        } catch (NumberFormatException e) {
            return StubLmsServer.apiError(400, 400, "The request is incomplete.", "nid and uid are required");
        }
        String type = form.getOrDefault("process_type", "");
        synchronized (store) {
            if (!subordinatesOf(call.uid).contains(uid)) {
                return StubLmsServer.apiError(403, 403, "This user does not report to you.", "uid " + uid);
            }
            ObjectNode group = store.classroom(nid);
            if (group == null || !removeRequest(nid, uid)) {
                return StubLmsServer.apiError(404, 404, "There is no such enrolment request.", nid + "/" + uid);
            }
            if (type.equals("approve")) {
                addMember(group, uid);
            }
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("success", true);
        return StubLmsServer.json(200, body);
    }

    // ---- training sessions

    /** The sessions between start_date and end_date, with the title, registered and city or type filters. */
    private StubLmsServer.Reply sessions(StubLmsServer.Call call) {
        long from = Long.parseLong(call.query.getOrDefault("start_date", "0"));
        long to = Long.parseLong(call.query.getOrDefault("end_date", String.valueOf(Long.MAX_VALUE)));
        String title = call.query.getOrDefault("title", "").toLowerCase();
        boolean registered = "true".equals(call.query.get("registered"));
        List<ObjectNode> found = new ArrayList<>();
        synchronized (store) {
            for (JsonNode session : store.data("sessions")) {
                long start = session.get("start_date").asLong();
                if (start < from || start > to || !session.get("title").asText().toLowerCase().contains(title)
                        || registered && !isRegistered(session, call.uid)
                        || !matches(session, call.query, "field_etiqa_city")
                        || !matches(session, call.query, "field_etiqa_nature_type")) {
                    continue;
                }
                found.add(sessionEntry(session, call.uid));
            }
        }
        return StubLmsServer.json(200, page(found, call.query));
    }

    private StubLmsServer.Reply session(StubLmsServer.Call call) {
        synchronized (store) {
            JsonNode session = findSession(call.path.group(1));
            if (session == null) {
                return StubLmsServer.apiError(404, 404, "The session does not exist.",
                        "No session " + call.path.group(1));
            }
            return StubLmsServer.json(200, sessionEntry(session, call.uid));
        }
    }

    /** Registers the user for a session whose registration is open and not full. */
    private StubLmsServer.Reply registerSession(StubLmsServer.Call call) throws IOException {
        synchronized (store) {
            JsonNode session = findSession(call.form().getOrDefault("session_id", ""));
            if (session == null) {
                return StubLmsServer.apiError(404, 404, "The session does not exist.", "session_id");
            }
            String status = sessionStatus(session, call.uid);
            if (!status.equals("registration_open")) {
                return StubLmsServer.apiError(400, 400, "Registration for this session is not open.", status);
            }
            ((ObjectNode) session).withArray("registered").add(call.uid);
        }
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("success", true);
        return StubLmsServer.json(200, body);
    }

    // ---- files and integrations

    /** A file's transcoding state and playable copies; a file with no transcoding entry is an old, ready one. */
    private StubLmsServer.Reply file(StubLmsServer.Call call) {
        int fid = Integer.parseInt(call.path.group(1));
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("fid", fid);
        synchronized (store) {
            JsonNode file = store.data("transcoding").get(String.valueOf(fid));
            if (file != null) {
                body.setAll(((ObjectNode) file).deepCopy());
            }
        }
        return StubLmsServer.json(200, body);
    }

    private StubLmsServer.Reply gAppsConfig(StubLmsServer.Call call) {
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.set("gpicker_configurations", store.data("integrations").path("gapps").path("gpicker_configurations"));
        return StubLmsServer.json(200, body);
    }

    /** The user's Google Drive token for the picker, "null" when the user has linked no Google account. */
    private StubLmsServer.Reply gAppsToken(StubLmsServer.Call call) {
        JsonNode token = store.data("integrations").path("gapps").path("tokens").get(String.valueOf(call.uid));
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("token", token == null ? "null" : token.asText());
        return StubLmsServer.json(200, body);
    }

    private StubLmsServer.Reply oneDriveConfig(StubLmsServer.Call call) {
        return StubLmsServer.json(200, store.data("integrations").path("onedrive"));
    }

    // ---- helpers

    private List<ObjectNode> enrolGroups() {
        List<ObjectNode> groups = new ArrayList<>();
        for (JsonNode classroom : store.data("classrooms")) {
            if (classroom.path("group_enrol_type").asInt() >= 2) {
                groups.add((ObjectNode) classroom);
            }
        }
        return groups;
    }

    private int status(JsonNode group, int uid) {
        if (store.roleIn(group, uid) != null) {
            return ENROLLED;
        }
        return request(group.get("nid").asInt(), uid) != null ? REQUESTED : OPEN;
    }

    private JsonNode request(int nid, int uid) {
        for (JsonNode request : store.data("enrol_requests")) {
            if (request.get("nid").asInt() == nid && request.get("uid").asInt() == uid) {
                return request;
            }
        }
        return null;
    }

    private boolean removeRequest(int nid, int uid) {
        Iterator<JsonNode> requests = store.data("enrol_requests").elements();
        while (requests.hasNext()) {
            JsonNode request = requests.next();
            if (request.get("nid").asInt() == nid && request.get("uid").asInt() == uid) {
                requests.remove();
                return true;
            }
        }
        return false;
    }

    private void addMember(ObjectNode group, int uid) {
        group.withArray("members").addObject().put("uid", uid).put("role", "student")
                .put("enrolled", System.currentTimeMillis() / 1000);
    }

    private long enrolDate(JsonNode group, int uid) {
        JsonNode request = request(group.get("nid").asInt(), uid);
        if (request != null) {
            return request.get("created").asLong();
        }
        for (JsonNode member : group.get("members")) {
            if (member.get("uid").asInt() == uid) {
                return member.path("enrolled").asLong();
            }
        }
        return 0;
    }

    private List<Integer> subordinatesOf(int uid) {
        List<Integer> uids = new ArrayList<>();
        for (JsonNode subordinate : store.data("subordinates").path(String.valueOf(uid))) {
            uids.add(subordinate.asInt());
        }
        return uids;
    }

    private ObjectNode groupEntry(ObjectNode group, int uid) {
        ObjectNode entry = StubLmsServer.MAPPER.createObjectNode();
        entry.put("group_nid", group.get("nid").asInt());
        entry.put("group_enrol_type", group.get("group_enrol_type").asInt());
        entry.put("group_credit", group.path("group_credit").asText("0"));
        entry.put("group_title", group.get("name").asText());
        entry.put("group_description", store.data("classroom_about").path(group.get("nid").asText())
                .path("description").asText());
        entry.putObject("group_icon").put("href", group.path("image").path("href").asText());
        ArrayNode members = entry.putArray("members");
        for (JsonNode teacher : group.path("staff")) {
            members.addObject().set("user", person(teacher.asInt()));
        }
        entry.put("group_enrol_status", status(group, uid));
        entry.putArray("additional_data_fields");
        entry.put("group_created",
                store.data("classroom_about").path(group.get("nid").asText()).path("created").asLong());
        return entry;
    }

    private JsonNode findSession(String nid) {
        for (JsonNode session : store.data("sessions")) {
            if (session.get("nid").asText().equals(nid)) {
                return session;
            }
        }
        return null;
    }

    private boolean isRegistered(JsonNode session, int uid) {
        for (JsonNode registered : session.path("registered")) {
            if (registered.asInt() == uid) {
                return true;
            }
        }
        return false;
    }

    private String sessionStatus(JsonNode session, int uid) {
        if (isRegistered(session, uid)) {
            return "registered";
        }
        boolean full = session.path("registered").size() >= session.path("max_attendees").asInt(Integer.MAX_VALUE);
        if (full || session.get("reg_closing_date").asLong() < System.currentTimeMillis() / 1000) {
            return "registration_closed";
        }
        return "registration_open";
    }

    /** True when the query names no value of the field, or names the session's. */
    private static boolean matches(JsonNode session, Map<String, String> query, String field) {
        boolean any = false;
        for (int i = 0; query.containsKey(field + "[" + i + "]"); i++) {
            any = true;
            if (query.get(field + "[" + i + "]").equals(session.path("filters").path(field).asText())) {
                return true;
            }
        }
        return !any;
    }

    private ObjectNode sessionEntry(JsonNode session, int uid) {
        ObjectNode entry = StubLmsServer.MAPPER.createObjectNode();
        entry.put("type", "session");
        for (String field : new String[]{"nid", "title", "description", "session_type", "session_type_tid",
                "start_date", "end_date", "reg_closing_date", "max_attendees", "venue"}) {
            entry.set(field, session.get(field));
        }
        ObjectNode group = store.classroom(session.get("classroom").asInt());
        entry.putObject("classroom").put("nid", group.get("nid").asInt()).put("group_title", group.get("name").asText())
                .put("group_credit", group.path("group_credit").asText("0"));
        ArrayNode trainers = entry.putArray("conducted_by");
        for (JsonNode trainer : session.path("conducted_by")) {
            trainers.add(person(trainer.asInt()));
        }
        entry.put("registered_attendees", session.path("registered").size());
        String status = sessionStatus(session, uid);
        if (!session.path("without_status").asBoolean()) {
            entry.putObject("session_status").put("name", status)
                    .put("title", store.data("session_status_titles").path(status).asText());
        }
        entry.put("attendance_status", "");
        entry.putArray("materials");
        entry.putArray("teams");
        entry.set("custom_fields", session.path("custom_fields").deepCopy());
        return entry;
    }

    private ObjectNode person(int uid) {
        ObjectNode user = store.user(uid);
        ObjectNode person = StubLmsServer.MAPPER.createObjectNode();
        person.put("uid", uid);
        person.put("real_name", user.get("real_name").asText());
        person.putObject("user_profile_image").put("path", user.get("picture").asText());
        return person;
    }

    /** One page (page from 1) of items_per_page items; 0 or no items_per_page gives all. */
    private static ArrayNode page(List<ObjectNode> items, Map<String, String> query) {
        int perPage = Integer.parseInt(query.getOrDefault("items_per_page", "0"));
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        int from = perPage == 0 ? 0 : (page - 1) * perPage;
        int to = perPage == 0 ? items.size() : Math.min(items.size(), from + perPage);
        for (int i = from; i < to; i++) {
            list.add(items.get(i));
        }
        return list;
    }
}
