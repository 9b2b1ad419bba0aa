// Part of the stand-in for the school's LMS server (stubs/server): the calendar, to-do, attendance and absence calls.
package com.elvalix.stub.server;

import static com.elvalix.stub.server.StubLmsServer.MAPPER;
import static com.elvalix.stub.server.StubLmsServer.apiError;
import static com.elvalix.stub.server.StubLmsServer.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The calendar calls of the stub server: events by category or date range, to-dos marked done, calendar items added,
 * edited and deleted, attendance taken and absences reported. They work on {@link StubStore#calendar()}; event times
 * are Unix seconds in dates{from, to}.
 */
final class CalendarRoutes {

    private static final long DAY = 24 * 3600;
    /** Events starting within this many seconds from now are "upcoming", later ones "later". */
    private static final long UPCOMING = 7 * DAY;

    private final StubLmsServer server;
    private final StubStore store;

    private CalendarRoutes(StubLmsServer server) {
        this.server = server;
        this.store = server.store;
    }

    /**
     * Adds the calendar routes to the server and turns the seed's relative event times into dates.
     */
    static void register(StubLmsServer server) {
        CalendarRoutes routes = new CalendarRoutes(server);
        routes.seedDates();
        server.route("GET", "/oauth-api/events\\.json", server.signedIn(routes::events));
        server.route("POST", "/oauth-api/thought/done\\.json", server.signedIn(routes::markDone));
        server.route("GET", "/oauth-api/calendar\\.json", server.signedIn(routes::calendars));
        server.route("GET", "/oauth-api/calendar/type/list\\.json", server.signedIn(routes::eventTypes));
        server.route("POST", "/oauth-api/calendarx_item\\.json", server.signedIn(routes::addEvent));
        server.route("GET", "/oauth-api/calendarx_item/(\\d+)\\.json", server.signedIn(routes::getEvent));
        server.route("PUT", "/oauth-api/calendarx_item/(\\d+)\\.json", server.signedIn(routes::editEvent));
        server.route("DELETE", "/oauth-api/calendarx_item/(\\d+)\\.json", server.signedIn(routes::deleteEvent));
        server.route("GET", "/oauth-api/attendance\\.json", server.signedIn(routes::attendance));
        server.route("POST", "/oauth-api/attendance\\.json", server.signedIn(routes::markAttendance));
        server.route("GET", "/oauth-api/absence\\.json", server.signedIn(routes::absences));
        server.route("POST", "/oauth-api/absence\\.json", server.signedIn(routes::reportAbsence));
        server.route("GET", "/oauth-api/absence/(\\d+)\\.json", server.signedIn(routes::absence));
    }

    private void seedDates() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        long midnight = today.getTimeInMillis() / 1000;
        synchronized (store) {
            for (JsonNode node : store.calendar().get("events")) {
                ObjectNode event = (ObjectNode) node;
                if (!event.has("dates")) {
                    long from = midnight + event.path("day").asLong() * DAY + event.path("hour").asLong() * 3600;
                    event.putObject("dates").put("from", from)
                            .put("to", from + event.path("length_hours").asLong() * 3600);
                }
            }
        }
    }

    // ---- events

    /** Events of the user (or of the uid asked for) by category, or by a date range "YYYY-MM-DD--YYYY-MM-DD". */
    private StubLmsServer.Reply events(StubLmsServer.Call call) {
        int viewer = call.query.containsKey("uid") ? Integer.parseInt(call.query.get("uid")) : call.uid;
        long now = System.currentTimeMillis() / 1000;
        long[] range = null;
        if ("daterange".equals(call.query.get("mode"))) {
            range = dateRange(call.query.getOrDefault("daterange", ""));
            if (range == null) {
                return apiError(400, 400, "Invalid date range.", "daterange must be YYYY-MM-DD--YYYY-MM-DD");
            }
        }
        String category = call.query.getOrDefault("category", "upcoming");
        int perPage = Integer.parseInt(call.query.getOrDefault("items_per_page", "0"));
        int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
        ObjectNode body = MAPPER.createObjectNode();
        ArrayNode list = MAPPER.createArrayNode();
        int todos = 0;
        int completed = 0;
        synchronized (store) {
            List<ObjectNode> visible = visibleEvents(viewer);
            visible.sort(Comparator.comparingLong(event -> event.get("dates").get("from").asLong()));
            for (ObjectNode event : visible) {
                long from = event.get("dates").get("from").asLong();
                long to = event.get("dates").get("to").asLong();
                boolean wanted;
                if (range != null) {
                    wanted = from <= range[1] && to >= range[0];
                } else if ("later".equals(category)) {
                    wanted = from >= now + UPCOMING;
                } else if ("past".equals(category)) {
                    wanted = to < now;
                } else {
                    wanted = to >= now && from < now + UPCOMING;
                }
                if (wanted) {
                    ObjectNode item = calendarItem(event, viewer);
                    list.add(item);
                    if (event.path("todo").asBoolean()) {
                        boolean done = item.get("todo").get("done").asBoolean();
                        todos += done ? 0 : 1;
                        completed += done ? 1 : 0;
                    }
                }
            }
        }
        body.put("count", list.size());
        body.put("todo_count", todos);
        body.put("completed_todo_count", completed);
        ArrayNode events = body.putArray("events");
        int start = perPage > 0 ? (Math.max(page, 1) - 1) * perPage : 0;
        for (int i = start; i < list.size() && (perPage <= 0 || i < start + perPage); i++) {
            events.add(list.get(i));
        }
        return json(200, body);
    }

    /** Turns the to-do of the thought tid done for the user, or back to not done. */
    private StubLmsServer.Reply markDone(StubLmsServer.Call call) throws IOException {
        String tid = call.form().getOrDefault("tid", "");
        ObjectNode body = MAPPER.createObjectNode();
        synchronized (store) {
            for (ObjectNode event : visibleEvents(call.uid)) {
                if (event.path("todo").asBoolean() && event.path("entity").path("id").asText().equals(tid)) {
                    ArrayNode doneBy = (ArrayNode) event.get("done_by");
                    boolean done = isDone(event, call.uid);
                    if (done) {
                        for (int i = doneBy.size() - 1; i >= 0; i--) {
                            if (doneBy.get(i).asInt() == call.uid) {
                                doneBy.remove(i);
                            }
                        }
                    } else {
                        doneBy.add(call.uid);
                    }
                    body.put("done", !done);
                    return json(200, body);
                }
            }
        }
        return apiError(404, 404, "The to-do does not exist.", "No to-do for thought " + tid);
    }

    /** The calendars the user may add events to: the own one and those of classrooms with "add calendarx item". */
    private StubLmsServer.Reply calendars(StubLmsServer.Call call) {
        int uid = Integer.parseInt(call.query.getOrDefault("uid", String.valueOf(call.uid)));
        ArrayNode list = MAPPER.createArrayNode();
        synchronized (store) {
            for (JsonNode calendar : store.calendar().get("calendars")) {
                if (mayAddTo(calendar, uid)) {
                    ObjectNode entry = MAPPER.createObjectNode();
                    entry.put("cid", calendar.get("cid").asText());
                    entry.put("name", calendar.get("name").asText());
                    entry.put("type", calendar.get("type").asText());
                    if (calendar.has("field_group")) {
                        entry.set("field_group", calendar.get("field_group").deepCopy());
                    }
                    list.add(entry);
                }
            }
        }
        return json(200, list);
    }

    private StubLmsServer.Reply eventTypes(StubLmsServer.Call call) {
        return json(200, store.calendar().get("event_types"));
    }

    /** Adds one event to each calendar cids[i]; from and to in seconds. */
    private StubLmsServer.Reply addEvent(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        String title = form.getOrDefault("title", "").trim();
        if (title.isEmpty() || !form.containsKey("from") || !form.containsKey("to")) {
            return apiError(400, 400, "Title, start and end are required.", "Missing title, from or to");
        }
        long from = Long.parseLong(form.get("from"));
        long to = Long.parseLong(form.get("to"));
        if (from > to) {
            return apiError(400, 400, "The event ends before it starts.", "from > to");
        }
        ArrayNode created = MAPPER.createArrayNode();
        synchronized (store) {
            List<JsonNode> targets = new ArrayList<>();
            for (int i = 0; form.containsKey("cids[" + i + "]"); i++) {
                JsonNode calendar = calendar(form.get("cids[" + i + "]"));
                if (calendar == null || !mayAddTo(calendar, call.uid)) {
                    return apiError(403, 403, "You cannot add events to this calendar.",
                            "No add access to calendar " + form.get("cids[" + i + "]"));
                }
                targets.add(calendar);
            }
            if (targets.isEmpty()) {
                return apiError(400, 400, "Choose a calendar.", "No cids given");
            }
            for (JsonNode calendar : targets) {
                ObjectNode event = ((ArrayNode) store.calendar().get("events")).addObject();
                event.put("ciid", nextId());
                event.put("type", "default");
                event.put("title", title);
                event.put("cid", calendar.get("cid").asText());
                event.put("uid", call.uid);
                event.put("description", form.getOrDefault("description", ""));
                event.putObject("dates").put("from", from).put("to", to);
                for (String meeting : new String[]{"zoom", "google_conference", "bbb"}) {
                    if ("1".equals(form.get("enable_" + meeting))) {
                        event.putObject(meeting).put("join_url",
                                server.getBaseUrl() + "/meeting/" + meeting + "/" + event.get("ciid").asInt());
                    }
                }
                created.add(event.get("ciid").asInt());
            }
        }
        ObjectNode body = MAPPER.createObjectNode();
        body.set("ciid", created);
        return json(200, body);
    }

    private StubLmsServer.Reply getEvent(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode event = visibleEvent(call);
            return event == null ? noEvent(call) : json(200, eventItem(event, call.uid));
        }
    }

    /** Changes title, description, from and to (seconds) and the calendar cids[0] of an event. */
    private StubLmsServer.Reply editEvent(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        synchronized (store) {
            ObjectNode event = visibleEvent(call);
            if (event == null) {
                return noEvent(call);
            }
            if (!mayEdit(event, call.uid)) {
                return apiError(403, 403, "You cannot edit this event.", "No edit access");
            }
            if (form.containsKey("title")) {
                if (form.get("title").trim().isEmpty()) {
                    return apiError(400, 400, "The title cannot be empty.", "Empty title");
                }
                event.put("title", form.get("title"));
            }
            if (form.containsKey("description")) {
                event.put("description", form.get("description"));
            }
            ObjectNode dates = (ObjectNode) event.get("dates");
            long from = form.containsKey("from") ? Long.parseLong(form.get("from")) : dates.get("from").asLong();
            long to = form.containsKey("to") ? Long.parseLong(form.get("to")) : dates.get("to").asLong();
            if (from > to) {
                return apiError(400, 400, "The event ends before it starts.", "from > to");
            }
            dates.put("from", from).put("to", to);
            JsonNode calendar = form.containsKey("cids[0]") ? calendar(form.get("cids[0]")) : null;
            if (calendar != null && mayAddTo(calendar, call.uid)) {
                event.put("cid", calendar.get("cid").asText());
            }
            ArrayNode body = MAPPER.createArrayNode();
            body.add(eventItem(event, call.uid));
            return json(200, body);
        }
    }

    private StubLmsServer.Reply deleteEvent(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode event = visibleEvent(call);
            if (event == null) {
                return noEvent(call);
            }
            if (!mayEdit(event, call.uid)) {
                return apiError(403, 403, "You cannot delete this event.", "No delete access");
            }
            Iterator<JsonNode> events = store.calendar().get("events").elements();
            while (events.hasNext()) {
                if (events.next() == event) {
                    events.remove();
                }
            }
        }
        ObjectNode body = MAPPER.createObjectNode();
        body.put("success", true);
        return json(200, body);
    }

    // ---- attendance and absence

    /** The attendance of an event's classroom members who have attendance (its students). */
    private StubLmsServer.Reply attendance(StubLmsServer.Call call) {
        int ciid = Integer.parseInt(call.query.getOrDefault("entity_id", "0"));
        synchronized (store) {
            ObjectNode event = event(ciid);
            ObjectNode classroom = event == null ? null : classroomOf(event);
            if (classroom == null || !event.path("attendance_enabled").asBoolean()
                    || store.roleIn(classroom, call.uid) == null) {
                return apiError(404, 404, "This event has no attendance.", "No attendance for " + ciid);
            }
            ObjectNode body = MAPPER.createObjectNode();
            body.put("in_threshold", inThreshold(event));
            ArrayNode list = body.putArray("attendance");
            for (int uid : students(classroom)) {
                JsonNode mark = event.path("attendance").path(String.valueOf(uid));
                ObjectNode row = list.addObject();
                row.put("status", mark.path("status").asInt(0));
                row.put("duration", mark.path("duration").asInt(0));
                Integer absence = absenceOf(ciid, uid);
                if (absence != null) {
                    row.put("absence_record_nid", absence.intValue());
                }
                row.set("user", userRef(uid));
            }
            ObjectNode entity = body.putObject("entity");
            entity.put("title", event.get("title").asText());
            entity.set("dates", event.get("dates").deepCopy());
            entity.putObject("attendance").put("is_marked", event.path("attendance").size() > 0);
            return json(200, body);
        }
    }

    /** Stores {entity_id, gid, attendance[{uid, status, duration}]} for a teacher of the event's classroom. */
    private StubLmsServer.Reply markAttendance(StubLmsServer.Call call) throws IOException {
        JsonNode request = MAPPER.readTree(call.body());
        synchronized (store) {
            ObjectNode event = event(request.path("entity_id").asInt());
            ObjectNode classroom = event == null ? null : classroomOf(event);
            if (classroom == null || !event.path("attendance_enabled").asBoolean()) {
                return apiError(404, 404, "This event has no attendance.", "No attendance event");
            }
            if (!"teacher".equals(store.roleIn(classroom, call.uid)) || !inThreshold(event)) {
                return apiError(403, 403, "You cannot take attendance for this event.", "No take access");
            }
            ObjectNode marks = (ObjectNode) event.get("attendance");
            long now = System.currentTimeMillis() / 1000;
            for (JsonNode row : request.path("attendance")) {
                int uid = row.path("uid").asInt();
                if (students(classroom).contains(uid)) {
                    marks.putObject(String.valueOf(uid)).put("status", row.path("status").asInt())
                            .put("duration", row.path("duration").asInt()).put("updated", now);
                }
            }
        }
        ObjectNode body = MAPPER.createObjectNode();
        body.put("success", true);
        return json(200, body);
    }

    /** Stores an absence report {student_uid, ciid, description, attachments} by the student's parent or the student. */
    private StubLmsServer.Reply reportAbsence(StubLmsServer.Call call) throws IOException {
        JsonNode request = MAPPER.readTree(call.body());
        int student = request.path("student_uid").asInt();
        int ciid = request.path("ciid").asInt();
        synchronized (store) {
            ObjectNode event = event(ciid);
            ObjectNode classroom = event == null ? null : classroomOf(event);
            if (classroom == null || !students(classroom).contains(student)) {
                return apiError(404, 404, "The event does not exist.", "No event " + ciid + " of student " + student);
            }
            if (student != call.uid && !isParentOf(call.uid, student)) {
                return apiError(403, 403, "You cannot report this absence.", "Not the student or a parent");
            }
            ObjectNode record = ((ArrayNode) store.calendar().get("absences")).addObject();
            record.put("absence_record_nid", nextId());
            record.put("ciid", ciid);
            record.put("student_uid", student);
            record.put("uid", call.uid);
            record.put("description", request.path("description").asText(""));
            record.set("attachments", request.path("attachments").isArray()
                    ? request.get("attachments").deepCopy() : MAPPER.createArrayNode());
            record.put("updated", System.currentTimeMillis() / 1000);
            ObjectNode body = MAPPER.createObjectNode();
            body.put("absence_record_nid", record.get("absence_record_nid").asInt());
            return json(200, body);
        }
    }

    /** Absence records the user may see (teacher of the classroom, parent, the student), newest first, by page. */
    private StubLmsServer.Reply absences(StubLmsServer.Call call) {
        int classroomNid = Integer.parseInt(call.query.getOrDefault("classroom_nid", "0"));
        int uid = Integer.parseInt(call.query.getOrDefault("uid", "0"));
        int status = Integer.parseInt(call.query.getOrDefault("status", "0"));
        int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(call.query.getOrDefault("items_per_page", "0"));
        ArrayNode all = MAPPER.createArrayNode();
        synchronized (store) {
            JsonNode records = store.calendar().get("absences");
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonNode record = records.get(i);
                ObjectNode event = event(record.get("ciid").asInt());
                ObjectNode classroom = event == null ? null : classroomOf(event);
                int student = record.get("student_uid").asInt();
                if (classroom == null || !maySeeAbsence(call.uid, classroom, student)
                        || classroomNid != 0 && classroom.get("nid").asInt() != classroomNid
                        || uid != 0 && student != uid
                        || status != 0 && statusOf(event, student) != status) {
                    continue;
                }
                all.add(absenceRow(record, event, classroom));
            }
        }
        ArrayNode list = MAPPER.createArrayNode();
        int start = perPage > 0 ? (Math.max(page, 1) - 1) * perPage : 0;
        for (int i = start; i < all.size() && (perPage <= 0 || i < start + perPage); i++) {
            list.add(all.get(i));
        }
        return json(200, list);
    }

    private StubLmsServer.Reply absence(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            for (JsonNode record : store.calendar().get("absences")) {
                if (record.get("absence_record_nid").asInt() != nid) {
                    continue;
                }
                ObjectNode event = event(record.get("ciid").asInt());
                ObjectNode classroom = event == null ? null : classroomOf(event);
                if (classroom == null || !maySeeAbsence(call.uid, classroom, record.get("student_uid").asInt())) {
                    break;
                }
                ObjectNode body = absenceRow(record, event, classroom);
                body.put("description", record.get("description").asText());
                ArrayNode attachments = body.putArray("attachments");
                for (JsonNode file : record.get("attachments")) {
                    ObjectNode entry = attachments.addObject();
                    String href = server.getBaseUrl() + "/s3/" + file.path("uri").asText().replace("s3://", "");
                    entry.put("fid", nid);
                    entry.put("title", file.path("title").asText());
                    entry.put("href", href).put("preview", href).put("download", href);
                    entry.put("filemime", file.path("filemime").asText());
                }
                return json(200, body);
            }
        }
        return apiError(404, 404, "The absence report does not exist.", "No absence record " + nid);
    }

    // ---- shapes

    /** An event as the lists show it (CI). */
    private ObjectNode calendarItem(ObjectNode event, int viewer) {
        JsonNode calendar = calendar(event.get("cid").asText());
        ObjectNode item = MAPPER.createObjectNode();
        int ciid = event.get("ciid").asInt();
        item.put("ciid", ciid);
        item.put("type", event.get("type").asText());
        item.put("title", event.get("title").asText());
        item.put("uid", event.get("uid").asInt());
        item.put("url", server.getBaseUrl() + "/calendarx-event/" + ciid);
        if (event.path("todo").asBoolean()) {
            item.putObject("todo").put("done", isDone(event, viewer));
        } else {
            item.putNull("todo");
        }
        item.set("dates", event.get("dates").deepCopy());
        item.putObject("description").put("html", event.get("description").asText());
        ObjectNode classroom = classroomOf(event);
        if (classroom != null) {
            item.putObject("group").put("nid", classroom.get("nid").asInt())
                    .put("title", classroom.get("name").asText()).put("gid", classroom.get("gid").asInt());
        }
        item.putObject("calendar").put("title", calendar.get("name").asText())
                .put("color", calendar.get("color").asText()).put("cid", calendar.get("cid").asInt())
                .put("type", calendar.get("type").asText());
        if (event.has("entity")) {
            item.set("entity", event.get("entity").deepCopy());
        }
        if (event.path("attendance_enabled").asBoolean()) {
            item.set("attendance", attendanceOf(event, classroom, viewer));
        }
        return item;
    }

    /** An event as its own screen shows it: times in milliseconds (from, to) and seconds (from_date, to_date). */
    private ObjectNode eventItem(ObjectNode event, int viewer) {
        JsonNode calendar = calendar(event.get("cid").asText());
        ObjectNode classroom = classroomOf(event);
        ObjectNode item = MAPPER.createObjectNode();
        item.put("ciid", event.get("ciid").asInt());
        item.put("type", event.get("type").asText());
        item.put("title", event.get("title").asText());
        item.put("description", event.get("description").asText());
        item.put("uid", event.get("uid").asInt());
        item.put("cid", calendar.get("cid").asInt());
        item.put("name", calendar.get("name").asText());
        if (classroom != null) {
            item.put("gid", classroom.get("gid").asInt());
            item.put("nid", classroom.get("nid").asInt());
            item.put("classroom_name", classroom.get("name").asText());
            item.put("classroom_image", classroom.path("image").path("href").asText());
        }
        long from = event.get("dates").get("from").asLong();
        long to = event.get("dates").get("to").asLong();
        item.put("from", from * 1000).put("to", to * 1000).put("from_date", from).put("to_date", to);
        if (event.path("attendance_enabled").asBoolean()) {
            item.set("attendance", attendanceOf(event, classroom, viewer));
        }
        boolean edit = mayEdit(event, viewer);
        ObjectNode actions = item.putObject("actions");
        actions.putObject("edit").put("access", edit);
        actions.putObject("delete").put("access", edit);
        for (String meeting : new String[]{"zoom", "google_conference", "bbb"}) {
            if (event.has(meeting)) {
                item.set(meeting, event.get(meeting).deepCopy());
            }
        }
        return item;
    }

    private ObjectNode attendanceOf(ObjectNode event, ObjectNode classroom, int viewer) {
        ObjectNode attendance = MAPPER.createObjectNode();
        boolean teacher = classroom != null && "teacher".equals(store.roleIn(classroom, viewer));
        JsonNode mark = event.path("attendance").path(String.valueOf(viewer));
        attendance.put("enabled", true);
        ObjectNode value = attendance.putObject("value");
        value.put("duration", mark.path("duration").asInt(0));
        value.put("marked", !mark.isMissingNode());
        value.put("status", mark.path("status").asInt(0));
        value.put("updated", mark.path("updated").asLong(0));
        Integer absence = absenceOf(event.get("ciid").asInt(), viewer);
        value.put("absence_record_nid", absence == null ? 0 : absence);
        attendance.put("view_access", true);
        attendance.put("take_access", teacher);
        attendance.put("in_threshold", inThreshold(event));
        attendance.put("is_marked", event.path("attendance").size() > 0);
        return attendance;
    }

    private ObjectNode absenceRow(JsonNode record, ObjectNode event, ObjectNode classroom) {
        int student = record.get("student_uid").asInt();
        ObjectNode row = MAPPER.createObjectNode();
        row.put("absence_record_nid", record.get("absence_record_nid").asInt());
        row.put("updated", record.get("updated").asLong());
        ObjectNode about = row.putObject("event");
        about.put("title", event.get("title").asText());
        about.putObject("group").put("nid", classroom.get("nid").asInt()).put("title", classroom.get("name").asText());
        about.set("dates", event.get("dates").deepCopy());
        row.putObject("attendance").put("status", statusOf(event, student));
        row.set("student", userRef(student));
        return row;
    }

    /** {uid, real_name, name, user_profile_image{path}}. */
    private ObjectNode userRef(int uid) {
        ObjectNode user = store.user(uid);
        ObjectNode ref = MAPPER.createObjectNode();
        ref.put("uid", uid);
        ref.put("real_name", user.get("real_name").asText());
        ref.put("name", user.get("name").asText());
        ref.putObject("user_profile_image").put("path", user.get("picture").asText());
        return ref;
    }

    // ---- rules

    private List<ObjectNode> visibleEvents(int uid) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode node : store.calendar().get("events")) {
            JsonNode calendar = calendar(node.get("cid").asText());
            ObjectNode classroom = classroomOf(node);
            if (calendar != null && (classroom != null ? store.roleIn(classroom, uid) != null
                    : calendar.path("uid").asInt() == uid)) {
                list.add((ObjectNode) node);
            }
        }
        return list;
    }

    private ObjectNode visibleEvent(StubLmsServer.Call call) {
        int ciid = Integer.parseInt(call.path.group(1));
        for (ObjectNode event : visibleEvents(call.uid)) {
            if (event.get("ciid").asInt() == ciid) {
                return event;
            }
        }
        for (JsonNode child : store.user(call.uid).path("children")) {
            for (ObjectNode event : visibleEvents(child.asInt())) {
                if (event.get("ciid").asInt() == ciid) {
                    return event;
                }
            }
        }
        return null;
    }

    private static StubLmsServer.Reply noEvent(StubLmsServer.Call call) {
        return apiError(404, 404, "The event does not exist.", "No calendar item " + call.path.group(1));
    }

    private boolean mayAddTo(JsonNode calendar, int uid) {
        if (calendar.has("uid")) {
            return calendar.get("uid").asInt() == uid;
        }
        ObjectNode classroom = classroom(calendar.path("nid").asInt());
        String role = classroom == null ? null : store.roleIn(classroom, uid);
        return role != null && store.role(role).path("classroom").path("permissions").path("add calendarx item")
                .asBoolean();
    }

    private boolean mayEdit(ObjectNode event, int uid) {
        return event.get("uid").asInt() == uid || mayAddTo(calendar(event.get("cid").asText()), uid)
                && classroomOf(event) != null;
    }

    private boolean maySeeAbsence(int uid, ObjectNode classroom, int student) {
        return uid == student || isParentOf(uid, student) || "teacher".equals(store.roleIn(classroom, uid));
    }

    private boolean isParentOf(int uid, int child) {
        for (JsonNode node : store.user(uid).path("children")) {
            if (node.asInt() == child) {
                return true;
            }
        }
        return false;
    }

    /** Done by the user on the event, or, for the to-do of a post the server holds, on that post. */
    private boolean isDone(JsonNode event, int uid) {
        for (JsonNode node : event.path("done_by")) {
            if (node.asInt() == uid) {
                return true;
            }
        }
        for (JsonNode thought : store.data("thoughts")) {
            if (thought.get("tid").asInt() == event.path("entity").path("id").asInt()) {
                for (JsonNode node : thought.path("done")) {
                    if (node.asInt() == uid) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Attendance can be taken from the site's past threshold (days) before the start until its future threshold after now. */
    private boolean inThreshold(JsonNode event) {
        JsonNode thresholds = store.site().get("private").path("attendance").path("thresholds");
        long now = System.currentTimeMillis() / 1000;
        long from = event.get("dates").get("from").asLong();
        return from <= now + thresholds.path("future").asLong() * DAY && from >= now - thresholds.path("past").asLong() * DAY;
    }

    private int statusOf(JsonNode event, int student) {
        return event.path("attendance").path(String.valueOf(student)).path("status").asInt(0);
    }

    private Integer absenceOf(int ciid, int student) {
        Integer found = null;
        for (JsonNode record : store.calendar().get("absences")) {
            if (record.get("ciid").asInt() == ciid && record.get("student_uid").asInt() == student) {
                found = record.get("absence_record_nid").asInt();
            }
        }
        return found;
    }

    private List<Integer> students(JsonNode classroom) {
        List<Integer> list = new ArrayList<>();
        for (JsonNode member : classroom.get("members")) {
            if (member.get("role").asText().equals("student")) {
                list.add(member.get("uid").asInt());
            }
        }
        return list;
    }

    private JsonNode calendar(String cid) {
        for (JsonNode calendar : store.calendar().get("calendars")) {
            if (calendar.get("cid").asText().equals(cid)) {
                return calendar;
            }
        }
        return null;
    }

    private ObjectNode event(int ciid) {
        for (JsonNode event : store.calendar().get("events")) {
            if (event.get("ciid").asInt() == ciid) {
                return (ObjectNode) event;
            }
        }
        return null;
    }

    private ObjectNode classroomOf(JsonNode event) {
        JsonNode calendar = calendar(event.get("cid").asText());
        return calendar == null || !calendar.has("nid") ? null : classroom(calendar.get("nid").asInt());
    }

    private ObjectNode classroom(int nid) {
        return store.classroom(nid);
    }

    private int nextId() {
        int id = store.calendar().get("next_id").asInt();
        store.calendar().put("next_id", id + 1);
        return id;
    }

    /** "YYYY-MM-DD--YYYY-MM-DD" as [first second, last second] in the server's time zone, or null. */
    private static long[] dateRange(String text) {
        String[] parts = text.split("--");
        if (parts.length != 2) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return new long[]{format.parse(parts[0]).getTime() / 1000, format.parse(parts[1]).getTime() / 1000 + DAY - 1};
        } catch (ParseException e) {
            return null;
        }
    }
}
