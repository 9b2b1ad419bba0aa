// Part of the stand-in for the school's LMS server (stubs/server): a parent's view of a child's documents and gradebook summary.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls of a parent's child screens: the child's report documents (seed "user_documents", by uid) and the
 * gradebook summary of a classroom, from the published scores of the child's graded work in the seed's
 * "assessments". A user sees their own, a parent their children's, and a teacher those of the classroom.
 */
final class ParentRoutes {

    private final StubStore store;

    private ParentRoutes(StubLmsServer server) {
        this.store = server.store;
    }

    /**
     * Adds the routes of this part to the server.
     */
    static void register(StubLmsServer server) {
        ParentRoutes routes = new ParentRoutes(server);
        server.route("GET", "/oauth-api/get_user_document_list\\.json", server.signedIn(routes::documents));
        server.route("GET", "/oauth-api/classroom/(\\d+)/gradebook_summary\\.json",
                server.signedIn(routes::gradebookSummary));
    }

    /** The user's documents: [{name, durl}]. */
    private StubLmsServer.Reply documents(StubLmsServer.Call call) {
        int uid = Integer.parseInt(call.query.getOrDefault("uid", "0"));
        if (!isSelfOrParent(call.uid, uid)) {
            return StubLmsServer.apiError(403, 403, "Access denied.", "Not your or your child's documents");
        }
        JsonNode documents = store.data("user_documents").path(String.valueOf(uid));
        return StubLmsServer.json(200, documents.isArray() ? documents : StubLmsServer.MAPPER.createArrayNode());
    }

    /**
     * {type: "gradebook", scores: [{tid, score, max_score, progress_percentage}] or false}: the learner's published
     * scores in the classroom, latest first, at most limit of them when a limit above 0 is given.
     */
    private StubLmsServer.Reply gradebookSummary(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        int uid = Integer.parseInt(call.query.getOrDefault("uid", String.valueOf(call.uid)));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "0"));
        synchronized (store) {
            ObjectNode classroom = store.classroom(nid);
            if (classroom == null || !"student".equals(store.roleIn(classroom, uid))
                    || !isSelfOrParent(call.uid, uid) && !"teacher".equals(store.roleIn(classroom, call.uid))) {
                return StubLmsServer.apiError(404, 404, "The gradebook does not exist.", "classroom " + nid);
            }
            JsonNode assessments = store.data("assessments");
            List<JsonNode> graded = new ArrayList<>();
            for (String kind : new String[]{"answer_sets", "offline_records"}) {
                for (JsonNode work : assessments == null ? StubLmsServer.MAPPER.createArrayNode() : assessments.path(kind)) {
                    JsonNode quiz = quiz(assessments, work.path("qid").asInt());
                    if (work.path("uid").asInt() == uid && work.path("score_published").asBoolean()
                            && work.has("score") && quiz != null && quiz.path("nid").asInt() == nid) {
                        graded.add(work);
                    }
                }
            }
            graded.sort((a, b) -> Long.compare(b.path("created_days").asLong(), a.path("created_days").asLong()));
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("type", "gradebook");
            if (graded.isEmpty()) {
                body.put("scores", false);
                return StubLmsServer.json(200, body);
            }
            ArrayNode scores = body.putArray("scores");
            for (JsonNode work : graded.subList(0, limit > 0 ? Math.min(limit, graded.size()) : graded.size())) {
                JsonNode max = quiz(assessments, work.get("qid").asInt()).path("max_score");
                ObjectNode entry = scores.addObject().put("tid", work.get("qid").asInt());
                entry.set("score", work.get("score"));
                entry.set("max_score", max);
                entry.put("progress_percentage", max.asDouble() > 0
                        ? Math.round(work.get("score").asDouble() * 100 / max.asDouble()) : 0);
            }
            return StubLmsServer.json(200, body);
        }
    }

    private static JsonNode quiz(JsonNode assessments, int qid) {
        for (JsonNode quiz : assessments.path("quizzes")) {
            if (quiz.path("qid").asInt() == qid) {
                return quiz;
            }
        }
        return null;
    }

    /** Whether the user is the other user, or one of the other user's parents. */
    private boolean isSelfOrParent(int uid, int other) {
        if (uid == other) {
            return true;
        }
        for (JsonNode child : store.user(uid).path("children")) {
            if (child.asInt() == other) {
                return true;
            }
        }
        return false;
    }
}
