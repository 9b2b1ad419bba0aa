// Part of the stand-in for the school's LMS server (stubs/server): sections, materials, lessons, lesson pages and their stats.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The calls around a classroom's materials: its sections (seed "sections", each with the ids of its "materials"),
 * the materials of a section, a lesson with its pages, a lesson page (seed "lesson_pages"; reading one marks it read
 * in "lesson_page_reads" unless read=false is asked), and the classroom's lesson stats. Students see
 * published materials only.
 */
final class LessonRoutes {

    private final StubStore store;

    private LessonRoutes(StubLmsServer server) {
        this.store = server.store;
    }

    /**
     * Adds the routes of this part to the server.
     */
    static void register(StubLmsServer server) {
        LessonRoutes routes = new LessonRoutes(server);
        server.route("GET", "/oauth-api/classroom/(\\d+)/sections\\.json", server.signedIn(routes::sections));
        server.route("GET", "/oauth-api/section/(\\d+)/materials\\.json", server.signedIn(routes::materials));
        server.route("GET", "/oauth-api/lesson/(\\d+)\\.json", server.signedIn(routes::lesson));
        server.route("GET", "/oauth-api/lesson-page/(\\d+)\\.json", server.signedIn(routes::lessonPage));
        server.route("GET", "/oauth-api/classroom/(\\d+)/lesson-stats\\.json", server.signedIn(routes::lessonStats));
    }

    /**
     * The classroom's sections in order, each with the md5 of "lesson:ID" / "quizng:ID" of its materials and
     * assessments.
     */
    private StubLmsServer.Reply sections(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        ObjectNode classroom = member(nid, call.uid);
        if (classroom == null) {
            return notFound("classroom", nid);
        }
        ArrayNode body = StubLmsServer.MAPPER.createArrayNode();
        synchronized (store) {
            for (JsonNode section : store.data("sections")) {
                if (section.get("classroom").asInt() != nid) {
                    continue;
                }
                ObjectNode row = body.addObject();
                row.put("nid", section.get("nid").asInt());
                row.put("title", section.get("title").asText());
                row.put("description", section.get("description").asText());
                row.put("learning_progression", section.path("learning_progression").asBoolean());
                ArrayNode hashes = row.putArray("materials_hash");
                for (JsonNode material : visibleMaterials(section, classroom, call.uid)) {
                    hashes.add(md5((material.has("qid") ? "quizng:" + material.get("qid") : "lesson:" + material.get("nid"))));
                }
                for (JsonNode quiz : store.quizzesIn(section)) {
                    hashes.add(md5("quizng:" + quiz.get("qid")));
                }
            }
        }
        return StubLmsServer.json(200, body);
    }

    /** One page (1-based, items_per_page 0 or less for all) of the section's materials the user may see. */
    private StubLmsServer.Reply materials(StubLmsServer.Call call) {
        int sid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            JsonNode section = find(store.data("sections"), "nid", sid);
            ObjectNode classroom = section == null ? null : member(section.get("classroom").asInt(), call.uid);
            if (classroom == null) {
                return notFound("section", sid);
            }
            List<JsonNode> visible = visibleMaterials(section, classroom, call.uid);
            int size = Integer.parseInt(call.query.getOrDefault("items_per_page", "0"));
            int page = Math.max(1, Integer.parseInt(call.query.getOrDefault("page", "1")));
            int from = size <= 0 ? (page == 1 ? 0 : visible.size()) : Math.min(visible.size(), (page - 1) * size);
            int to = size <= 0 ? visible.size() : Math.min(visible.size(), from + size);
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            ArrayNode rows = body.putArray("materials");
            for (JsonNode material : visible.subList(from, to)) {
                rows.add(forUser(material, classroom, call.uid));
            }
            return StubLmsServer.json(200, body);
        }
    }

    /** A lesson with its pages and the user's read state of each. */
    private StubLmsServer.Reply lesson(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            JsonNode lesson = find(store.data("materials"), "nid", nid);
            JsonNode section = lesson == null ? null : sectionOf(nid);
            ObjectNode classroom = section == null ? null : member(section.get("classroom").asInt(), call.uid);
            if (classroom == null || !mayView(lesson, classroom, call.uid)) {
                return notFound("lesson", nid);
            }
            return StubLmsServer.json(200, forUser(lesson, classroom, call.uid));
        }
    }

    /**
     * A lesson page: {nid, title, body, gridster_options (as JSON text), actions, attachments, status}. Reading it
     * marks it read for the user, unless read=false is asked.
     */
    private StubLmsServer.Reply lessonPage(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            JsonNode page = find(store.data("lesson_pages"), "nid", nid);
            JsonNode lesson = page == null ? null : find(store.data("materials"), "nid", page.get("lesson").asInt());
            JsonNode section = lesson == null ? null : sectionOf(lesson.get("nid").asInt());
            ObjectNode classroom = section == null ? null : member(section.get("classroom").asInt(), call.uid);
            if (classroom == null || !mayView(lesson, classroom, call.uid)) {
                return notFound("lesson page", nid);
            }
            if (!"false".equals(call.query.get("read"))) {
                ObjectNode reads = (ObjectNode) store.data("lesson_page_reads");
                ArrayNode mine = reads.has(String.valueOf(call.uid))
                        ? (ArrayNode) reads.get(String.valueOf(call.uid)) : reads.putArray(String.valueOf(call.uid));
                if (!contains(mine, nid)) {
                    mine.add(nid);
                }
            }
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("nid", nid);
            body.put("title", page.get("title").asText());
            body.put("body", page.path("body").asText());
            body.put("status", page.path("status").asInt());
            body.put("gridster_options", page.get("gridster_options").toString());
            ArrayNode actions = body.putArray("actions");
            actions.addObject().put("name", "edit").put("access", isStaff(classroom, call.uid));
            body.set("attachments", page.get("attachments"));
            return StubLmsServer.json(200, body);
        }
    }

    /**
     * Per lesson of the classroom: how many students have read all, some or none of its pages, and how many pages
     * the user has read.
     */
    private StubLmsServer.Reply lessonStats(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        synchronized (store) {
            ObjectNode classroom = member(nid, call.uid);
            if (classroom == null) {
                return notFound("classroom", nid);
            }
            for (JsonNode section : store.data("sections")) {
                if (section.get("classroom").asInt() != nid) {
                    continue;
                }
                for (JsonNode material : visibleMaterials(section, classroom, call.uid)) {
                    if (material.has("qid")) {
                        continue;
                    }
                    int read = 0;
                    int inProgress = 0;
                    int notStarted = 0;
                    for (JsonNode member : classroom.get("members")) {
                        if (!"student".equals(member.get("role").asText())) {
                            continue;
                        }
                        int pages = pagesRead(material, member.get("uid").asInt());
                        if (pages == 0) {
                            notStarted++;
                        } else if (pages == material.get("pages").size()) {
                            read++;
                        } else {
                            inProgress++;
                        }
                    }
                    body.putObject(material.get("nid").asText())
                            .put("num_read", read)
                            .put("num_in_progress", inProgress)
                            .put("num_not_started", notStarted)
                            .put("current_user_read", pagesRead(material, call.uid));
                }
            }
        }
        return StubLmsServer.json(200, body);
    }

    // ---- helpers

    /**
     * The material as the user gets it: lessons with num_pages (a SCORM package counts as its one page, as its page
     * stats list it) and each page's is_read, edit access for staff.
     */
    private ObjectNode forUser(JsonNode material, ObjectNode classroom, int uid) {
        ObjectNode copy = material.deepCopy();
        boolean staff = isStaff(classroom, uid);
        copy.put("edit_access", staff);
        if (copy.has("pages")) {
            copy.put("num_pages", copy.path("scorm").asBoolean() ? 1 : copy.get("pages").size());
            for (JsonNode page : copy.get("pages")) {
                ((ObjectNode) page).put("is_read", read(uid, page.get("nid").asInt()));
            }
            copy.put("is_read", copy.get("pages").size() > 0 && pagesRead(material, uid) == copy.get("pages").size());
        }
        return copy;
    }

    /** The section's materials in order, unpublished ones only for staff. */
    private List<JsonNode> visibleMaterials(JsonNode section, ObjectNode classroom, int uid) {
        List<JsonNode> visible = new ArrayList<>();
        for (JsonNode id : section.get("materials")) {
            JsonNode material = find(store.data("materials"), "nid", id.asInt());
            if (material == null) {
                material = find(store.data("materials"), "qid", id.asInt());
            }
            if (material != null && mayView(material, classroom, uid)) {
                visible.add(material);
            }
        }
        return visible;
    }

    private boolean mayView(JsonNode material, ObjectNode classroom, int uid) {
        return material.path("status").asInt() == 1 || isStaff(classroom, uid);
    }

    private boolean isStaff(ObjectNode classroom, int uid) {
        return "teacher".equals(store.roleIn(classroom, uid));
    }

    private JsonNode sectionOf(int materialId) {
        for (JsonNode section : store.data("sections")) {
            if (contains(section.get("materials"), materialId)) {
                return section;
            }
        }
        return null;
    }

    private int pagesRead(JsonNode lesson, int uid) {
        int count = 0;
        for (JsonNode page : lesson.path("pages")) {
            if (read(uid, page.get("nid").asInt())) {
                count++;
            }
        }
        return count;
    }

    private boolean read(int uid, int page) {
        return contains(store.data("lesson_page_reads").path(String.valueOf(uid)), page);
    }

    private ObjectNode member(int nid, int uid) {
        for (ObjectNode classroom : store.classroomsOf(uid)) {
            if (classroom.get("nid").asInt() == nid) {
                return classroom;
            }
        }
        return null;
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

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubLmsServer.Reply notFound(String what, int id) {
        return StubLmsServer.apiError(404, 404, "The " + what + " does not exist.", "No " + what + " " + id);
    }
}
