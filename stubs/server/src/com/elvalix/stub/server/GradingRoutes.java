// Part of the stand-in for the school's LMS server (stubs/server): the teacher's side of assessments (offline records,
// grading, publishing, comments on attempts and records, submitting for a learner, settings) and the gradebook.
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * The grading and gradebook calls of {@link StubLmsServer}, on the seed's "assessments" (see {@link AssessmentRoutes})
 * and "sections". Grading, publishing, records and settings are for the classroom's teachers; comments may be written
 * by anyone who may see the attempt or record, and a learner's gradebook shows only published scores.
 */
final class GradingRoutes {

    private final StubStore store;
    private final AssessmentRoutes assessments;

    private GradingRoutes(StubLmsServer server) {
        this.store = server.store;
        this.assessments = new AssessmentRoutes(server);
    }

    /**
     * Adds the grading and gradebook calls to the server.
     */
    static void register(StubLmsServer server) {
        GradingRoutes routes = new GradingRoutes(server);
        String api = "/oauth-api";
        server.route("GET", api + "/quiz/(\\d+)/offline-records\\.json", server.signedIn(routes::offlineRecords));
        server.route("POST", api + "/quiz/(\\d+)/grade\\.json", server.signedIn(routes::grade));
        server.route("POST", api + "/answer-set/(\\d+)/grade-scheme\\.json", server.signedIn(routes::gradeAttempt));
        server.route("POST", api + "/offline-record/(\\d+)/grade-scheme\\.json", server.signedIn(routes::gradeRecord));
        server.route("POST", api + "/answer-set/(\\d+)/score-publish\\.json", server.signedIn(routes::publishAttemptScore));
        server.route("POST", api + "/offline-record/(\\d+)/score-publish\\.json", server.signedIn(routes::publishRecordScore));
        server.route("POST", api + "/answer/(\\d+)/comments-publish\\.json", server.signedIn(routes::publishAnswerComments));
        server.route("POST", api + "/offline-record/(\\d+)/comment-publish\\.json",
                server.signedIn(routes::publishRecordComments));
        server.route("POST", api + "/answer/(\\d+)/comment\\.json", server.signedIn(routes::commentOnAnswer));
        server.route("POST", api + "/answer-set/(\\d+)/comment\\.json", server.signedIn(routes::commentOnAttempt));
        server.route("POST", api + "/offline-record/(\\d+)/comment\\.json", server.signedIn(routes::commentOnRecord));
        server.route("DELETE", api + "/answer-comment/(\\d+)\\.json", server.signedIn(routes::deleteComment));
        server.route("POST", api + "/offline-record/(\\d+)/delete-comment\\.json", server.signedIn(routes::deleteComment));
        server.route("DELETE", api + "/answer-set/(\\d+)\\.json", server.signedIn(routes::removeAttempt));
        server.route("GET", api + "/classroom/(\\d+)/user_scores\\.json", server.signedIn(routes::userScores));
        server.route("GET", api + "/classroom/(\\d+)/completion\\.json", server.signedIn(routes::completion));
        server.route("PUT", api + "/(?:assignment|project)/(\\d+)\\.json", server.signedIn(routes::updateDetails));
        server.route("POST", api + "/quiz/(\\d+)/proxy_submission\\.json", server.signedIn(routes::proxySubmission));
    }

    // ---- offline records

    /** The class's records of an offline test, one a learner, for the classroom's teachers. */
    private StubLmsServer.Reply offlineRecords(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode quiz = teachersQuiz(Integer.parseInt(call.path.group(1)), call.uid);
            if (quiz == null) {
                return notFound("The assessment does not exist.");
            }
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            ArrayNode scores = body.putArray("scores");
            for (JsonNode member : store.classroom(quiz.get("nid").asInt()).get("members")) {
                if (!"student".equals(member.get("role").asText())) {
                    continue;
                }
                int uid = member.get("uid").asInt();
                ObjectNode record = assessments.record(quiz.get("qid").asInt(), uid);
                if (record == null) {
                    record = ((ArrayNode) assessments.data().get("offline_records")).addObject();
                    record.put("record_id", assessments.nextId());
                    record.put("qid", quiz.get("qid").asInt());
                    record.put("uid", uid);
                    record.putArray("evidences");
                }
                ObjectNode row = assessments.recordJson(record, true);
                ObjectNode user = assessments.person(uid);
                user.put("status", 1);
                row.set("user", user);
                scores.add(row);
            }
            return StubLmsServer.json(200, body);
        }
    }

    // ---- grading

    /**
     * A score for an attempt (aid or asid) or an offline record (record_nid) of the learner uid: the score given, or
     * the sum of the rubric's points (criteria{cid: points}); at most the quiz's maximum score.
     */
    private StubLmsServer.Reply grade(StubLmsServer.Call call) throws IOException {
        JsonNode request = StubLmsServer.MAPPER.readTree(new String(call.body(), StandardCharsets.UTF_8));
        synchronized (store) {
            ObjectNode quiz = teachersQuiz(Integer.parseInt(call.path.group(1)), call.uid);
            if (quiz == null) {
                return notFound("The assessment does not exist.");
            }
            ObjectNode graded = request.has("record_nid")
                    ? assessments.record(quiz.get("qid").asInt(), request.path("uid").asInt())
                    : attemptOf(quiz, request);
            if (graded == null) {
                return notFound("The attempt does not exist.");
            }
            String score = request.path("score").asText("");
            ArrayNode points = StubLmsServer.MAPPER.createArrayNode();
            double total = 0;
            Iterator<Map.Entry<String, JsonNode>> criteria = request.path("criteria").fields();
            while (criteria.hasNext()) {
                Map.Entry<String, JsonNode> criterion = criteria.next();
                points.addObject().put("cid", criterion.getKey()).put("points", criterion.getValue().asDouble());
                total += criterion.getValue().asDouble();
            }
            if (!points.isEmpty() && score.isEmpty()) {
                score = number(total);
            }
            if (!score.matches("\\d+(\\.\\d+)?")) {
                return StubLmsServer.apiError(400, 400, "Please enter a score.", "No valid score given.");
            }
            if (Double.parseDouble(score) > quiz.path("max_score").asDouble()) {
                return StubLmsServer.apiError(400, 400, "The score cannot be more than the maximum score.",
                        "Score above max_score.");
            }
            graded.put("score", Double.parseDouble(score));
            if (!points.isEmpty()) {
                graded.set("criteria_points", points);
            }
            graded.put("is_graded", true);
            return StubLmsServer.json(200, gradeJson(graded));
        }
    }

    /** A grade of the quiz's grade scheme (value) for an attempt. */
    private StubLmsServer.Reply gradeAttempt(StubLmsServer.Call call) throws IOException {
        JsonNode request = StubLmsServer.MAPPER.readTree(new String(call.body(), StandardCharsets.UTF_8));
        synchronized (store) {
            ObjectNode set = assessments.answerSet(Integer.parseInt(call.path.group(1)));
            ObjectNode quiz = set == null ? null : teachersQuiz(set.get("qid").asInt(), call.uid);
            if (quiz == null) {
                return notFound("The attempt does not exist.");
            }
            return putGrade(quiz, set, request.path("value").asText(""));
        }
    }

    /** A grade of the quiz's grade scheme (value) for an offline record. */
    private StubLmsServer.Reply gradeRecord(StubLmsServer.Call call) throws IOException {
        JsonNode request = StubLmsServer.MAPPER.readTree(new String(call.body(), StandardCharsets.UTF_8));
        synchronized (store) {
            ObjectNode record = recordById(Integer.parseInt(call.path.group(1)));
            ObjectNode quiz = record == null ? null : teachersQuiz(record.get("qid").asInt(), call.uid);
            if (quiz == null) {
                return notFound("The record does not exist.");
            }
            return putGrade(quiz, record, request.path("value").asText(""));
        }
    }

    private StubLmsServer.Reply putGrade(ObjectNode quiz, ObjectNode graded, String value) {
        for (JsonNode scheme : assessments.data().get("grade_schemes")) {
            if (scheme.get("nid").asInt() != quiz.path("grade_scheme").asInt()) {
                continue;
            }
            for (JsonNode grade : scheme.get("grades")) {
                if (grade.get("grade").asText().equals(value)) {
                    graded.put("grade", value);
                    graded.put("is_graded", true);
                    return StubLmsServer.json(200, gradeJson(graded));
                }
            }
        }
        return StubLmsServer.apiError(400, 400, "Please choose a grade of the grade scheme.", "Unknown grade " + value);
    }

    // ---- publishing

    /** Publishes (action 1) or withdraws (action 0) the score of an attempt. */
    private StubLmsServer.Reply publishAttemptScore(StubLmsServer.Call call) throws IOException {
        String action = call.form().getOrDefault("action", "");
        synchronized (store) {
            ObjectNode set = assessments.answerSet(Integer.parseInt(call.path.group(1)));
            if (set == null || teachersQuiz(set.get("qid").asInt(), call.uid) == null) {
                return notFound("The attempt does not exist.");
            }
            return publishScore(set, action);
        }
    }

    /** Publishes (action 1) or withdraws (action 0) the score of an offline record. */
    private StubLmsServer.Reply publishRecordScore(StubLmsServer.Call call) throws IOException {
        String action = call.form().getOrDefault("action", "");
        synchronized (store) {
            ObjectNode record = recordById(Integer.parseInt(call.path.group(1)));
            if (record == null || teachersQuiz(record.get("qid").asInt(), call.uid) == null) {
                return notFound("The record does not exist.");
            }
            return publishScore(record, action);
        }
    }

    private static StubLmsServer.Reply publishScore(ObjectNode graded, String action) {
        if (!action.equals("1") && !action.equals("0")) {
            return StubLmsServer.apiError(400, 400, "Unknown action.", "action must be 1 or 0.");
        }
        if (action.equals("1") && !graded.has("score") && !graded.has("grade")) {
            return StubLmsServer.apiError(400, 400, "Please grade this submission before publishing.", "Not graded.");
        }
        graded.put("score_published", action.equals("1"));
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        body.put("success", true);
        body.put("is_published", graded.get("score_published").asBoolean());
        return StubLmsServer.json(200, body);
    }

    /** Publishes or withdraws (action publish / unpublish) the comments on an answer for its learner. */
    private StubLmsServer.Reply publishAnswerComments(StubLmsServer.Call call) throws IOException {
        String action = call.form().getOrDefault("action", "");
        int aid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            ObjectNode set = setOfAnswer(aid);
            if (set == null || teachersQuiz(set.get("qid").asInt(), call.uid) == null) {
                return notFound("The answer does not exist.");
            }
            if (!action.equals("publish") && !action.equals("unpublish")) {
                return StubLmsServer.apiError(400, 400, "Unknown action.", "action must be publish or unpublish.");
            }
            boolean publish = action.equals("publish");
            for (JsonNode comment : assessments.data().get("comments")) {
                if (comment.path("aid").asInt() == aid || comment.path("asid").asInt() == set.get("asid").asInt()) {
                    ((ObjectNode) comment).put("published", publish);
                }
            }
            set.put("feedback_published", publish);
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("success", true);
            body.put("feedback_published", publish);
            return StubLmsServer.json(200, body);
        }
    }

    /** Publishes or withdraws (JSON action true / false) the comments on an offline record for its learner. */
    private StubLmsServer.Reply publishRecordComments(StubLmsServer.Call call) throws IOException {
        JsonNode action = StubLmsServer.MAPPER.readTree(new String(call.body(), StandardCharsets.UTF_8)).path("action");
        synchronized (store) {
            ObjectNode record = recordById(Integer.parseInt(call.path.group(1)));
            if (record == null || teachersQuiz(record.get("qid").asInt(), call.uid) == null) {
                return notFound("The record does not exist.");
            }
            if (!action.isBoolean()) {
                return StubLmsServer.apiError(400, 400, "Unknown action.", "action must be true or false.");
            }
            for (JsonNode comment : assessments.data().get("comments")) {
                if (comment.path("record_id").asInt() == record.get("record_id").asInt()) {
                    ((ObjectNode) comment).put("published", action.asBoolean());
                }
            }
            record.put("feedback_published", action.asBoolean());
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("success", true);
            body.put("feedback_published", action.asBoolean());
            return StubLmsServer.json(200, body);
        }
    }

    // ---- comments

    private StubLmsServer.Reply commentOnAnswer(StubLmsServer.Call call) throws IOException {
        int aid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            ObjectNode set = setOfAnswer(aid);
            if (set == null || !maySee(set, call.uid)) {
                return notFound("The answer does not exist.");
            }
            return addComment(call, set, "aid", aid, "attachments");
        }
    }

    private StubLmsServer.Reply commentOnAttempt(StubLmsServer.Call call) throws IOException {
        synchronized (store) {
            ObjectNode set = assessments.answerSet(Integer.parseInt(call.path.group(1)));
            if (set == null || !maySee(set, call.uid)) {
                return notFound("The attempt does not exist.");
            }
            return addComment(call, set, "asid", set.get("asid").asInt(), "attachments");
        }
    }

    private StubLmsServer.Reply commentOnRecord(StubLmsServer.Call call) throws IOException {
        synchronized (store) {
            ObjectNode record = recordById(Integer.parseInt(call.path.group(1)));
            if (record == null || !maySee(record, call.uid)) {
                return notFound("The record does not exist.");
            }
            return addComment(call, record, "record_id", record.get("record_id").asInt(), "audios");
        }
    }

    /** Stores a comment (form fields body and the files field) on the attempt, answer or record. */
    private StubLmsServer.Reply addComment(StubLmsServer.Call call, ObjectNode on, String field, int id,
                                           String filesField) throws IOException {
        Map<String, String> form = call.form();
        String body = form.getOrDefault("body", "");
        String files = form.getOrDefault(filesField, "");
        ArrayNode attached = StubLmsServer.MAPPER.createArrayNode();
        if (!files.isEmpty()) {
            JsonNode groups = StubLmsServer.MAPPER.readTree(files);
            for (JsonNode group : groups.isArray() ? groups : StubLmsServer.MAPPER.createArrayNode().add(groups)) {
                for (JsonNode item : group.path("data")) {
                    attached.add(assessments.fileFromUpload(item));
                }
            }
        }
        if (body.replaceAll("<[^>]*>", "").trim().isEmpty() && attached.isEmpty()) {
            return StubLmsServer.apiError(400, 400, "Please write a comment.", "Empty comment.");
        }
        ObjectNode comment = ((ArrayNode) assessments.data().get("comments")).addObject();
        comment.put("cid", assessments.nextId());
        comment.put(field, id);
        if (on.has("asid")) {
            comment.put("asid", on.get("asid").asInt());
        }
        comment.put("uid", call.uid);
        comment.put("created", System.currentTimeMillis() / 1000L);
        comment.put("body", body);
        comment.put("published", !assessments.isTeacher(assessments.quiz(on.get("qid").asInt()), call.uid)
                || on.path("feedback_published").asBoolean());
        if (!attached.isEmpty()) {
            comment.putObject("attachments").putObject(comment.get("cid").asText()).set("files", attached);
        }
        ObjectNode reply = comment.deepCopy();
        reply.set("user", assessments.person(call.uid));
        return StubLmsServer.json(200, reply);
    }

    // ---- submitting for a learner

    /**
     * A submitted attempt made by the teacher for the learner uid, with the uploaded files (form field file:
     * {type, data[{name, upload_size, url, filemime}]}), while the learner has attempts left.
     */
    private StubLmsServer.Reply proxySubmission(StubLmsServer.Call call) throws IOException {
        Map<String, String> form = call.form();
        String file = form.getOrDefault("file", "");
        JsonNode group = file.isEmpty() ? StubLmsServer.MAPPER.createObjectNode() : StubLmsServer.MAPPER.readTree(file);
        synchronized (store) {
            ObjectNode quiz = teachersQuiz(Integer.parseInt(call.path.group(1)), call.uid);
            int uid = Integer.parseInt(form.getOrDefault("uid", "0"));
            ObjectNode classroom = quiz == null ? null : store.classroom(quiz.get("nid").asInt());
            if (quiz == null || !"student".equals(store.roleIn(classroom, uid))) {
                return notFound("The assessment does not exist.");
            }
            int submitted = 0;
            for (JsonNode set : assessments.data().get("answer_sets")) {
                if (set.get("qid").asInt() == quiz.get("qid").asInt() && set.get("uid").asInt() == uid
                        && set.path("is_submitted").asBoolean()) {
                    submitted++;
                }
            }
            int max = quiz.path("max_attempts").asInt(1);
            if (max != -1 && submitted >= max) {
                return StubLmsServer.apiError(403, 403, "This learner has no attempts left.", "max_attempts reached.");
            }
            ArrayNode files = StubLmsServer.MAPPER.createArrayNode();
            for (JsonNode item : group.path("data")) {
                files.add(assessments.fileFromUpload(item));
            }
            if (files.isEmpty()) {
                return StubLmsServer.apiError(400, 400, "Please choose a file to submit.", "No files given.");
            }
            long now = System.currentTimeMillis() / 1000L;
            ObjectNode set = ((ArrayNode) assessments.data().get("answer_sets")).addObject();
            set.put("asid", assessments.nextId());
            set.put("qid", quiz.get("qid").asInt());
            set.put("uid", uid);
            set.put("is_submitted", true);
            set.put("created", now);
            set.put("updated", now);
            ObjectNode answer = set.putArray("answers").addObject();
            answer.put("aid", assessments.nextId());
            answer.put("qnid", quiz.path("question").path("qnid").asInt());
            answer.put("textarea", "");
            answer.set("files", files);
            set.put("is_graded", false);
            set.put("score_published", false);
            set.put("feedback_published", false);
            ObjectNode teacher = assessments.person(call.uid);
            set.putObject("proxy_user").put("uid", teacher.get("uid").asText())
                    .put("real_name", teacher.get("real_name").asText());
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("asid", set.get("asid").asInt());
            body.put("success", true);
            return StubLmsServer.json(200, body);
        }
    }

    // ---- settings

    /**
     * Saves an assessment's settings and instructions (title, description, status, max_score, available_from,
     * deadline as epoch seconds); a save made on details older than the last change (updated_on) is a conflict.
     */
    private StubLmsServer.Reply updateDetails(StubLmsServer.Call call) throws IOException {
        JsonNode request = StubLmsServer.MAPPER.readTree(new String(call.body(), StandardCharsets.UTF_8));
        synchronized (store) {
            ObjectNode quiz = teachersQuiz(Integer.parseInt(call.path.group(1)), call.uid);
            if (quiz == null) {
                return notFound("The assessment does not exist.");
            }
            long updatedOn = request.path("updated_on").asLong();
            if (updatedOn > 0 && updatedOn < quiz.path("changed").asLong()) {
                return StubLmsServer.apiError(409, 409, "This assessment was changed by someone else. Please refresh.",
                        "updated_on is older than the last change.");
            }
            if (request.has("title") && request.get("title").asText().trim().isEmpty()) {
                return StubLmsServer.apiError(400, 400, "Please enter a title.", "Empty title.");
            }
            long from = request.path("available_from").asLong(quiz.path("published").asLong());
            long till = request.path("deadline").asLong(quiz.path("deadline").asLong());
            if (from > 0 && till > 0 && till < from) {
                return StubLmsServer.apiError(400, 400, "The due date must be after the start date.", "deadline < from.");
            }
            if (request.has("title")) {
                quiz.put("title", request.get("title").asText().trim());
            }
            if (request.has("description")) {
                quiz.put("description", request.get("description").asText());
            }
            if (request.has("status")) {
                quiz.put("status", request.get("status").asBoolean() ? 1 : 0);
            }
            if (request.path("max_score").asText("").matches("-?\\d+")) {
                quiz.put("max_score", request.get("max_score").asInt());
            }
            quiz.put("published", from);
            quiz.put("deadline", till);
            quiz.put("changed", System.currentTimeMillis() / 1000L);
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("qid", quiz.get("qid").asInt());
            body.put("title", quiz.get("title").asText());
            body.put("changed", quiz.get("changed").asLong());
            return StubLmsServer.json(200, body);
        }
    }

    /** Deletes a comment on an attempt, answer or record: its writer's own, or any for the classroom's teachers. */
    private StubLmsServer.Reply deleteComment(StubLmsServer.Call call) {
        int cid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            ArrayNode comments = (ArrayNode) assessments.data().get("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonNode comment = comments.get(i);
                if (comment.get("cid").asInt() != cid) {
                    continue;
                }
                ObjectNode work = comment.has("record_id") ? recordById(comment.get("record_id").asInt())
                        : assessments.answerSet(comment.path("asid").asInt());
                if (comment.get("uid").asInt() != call.uid
                        && (work == null || teachersQuiz(work.get("qid").asInt(), call.uid) == null)) {
                    return StubLmsServer.apiError(403, 403, "You may not delete this comment.", "Not the writer.");
                }
                comments.remove(i);
                ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
                body.put("success", true);
                return StubLmsServer.json(200, body);
            }
            return notFound("The comment does not exist.");
        }
    }

    /** Removes an attempt of a learner, with its comments, for the classroom's teachers. */
    private StubLmsServer.Reply removeAttempt(StubLmsServer.Call call) {
        int asid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            ObjectNode set = assessments.answerSet(asid);
            if (set == null || teachersQuiz(set.get("qid").asInt(), call.uid) == null) {
                return notFound("The attempt does not exist.");
            }
            for (String list : new String[]{"answer_sets", "comments"}) {
                ArrayNode items = (ArrayNode) assessments.data().get(list);
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).path("asid").asInt() == asid) {
                        items.remove(i);
                    }
                }
            }
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("success", true);
            return StubLmsServer.json(200, body);
        }
    }

    // ---- gradebook

    /** The classroom's completion rules and minimum score. */
    private StubLmsServer.Reply completion(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode classroom = store.classroom(Integer.parseInt(call.path.group(1)));
            if (classroom == null || store.roleIn(classroom, call.uid) == null) {
                return notFound("The classroom does not exist.");
            }
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.set("rules", classroom.path("completion").path("rules").deepCopy());
            body.put("min_score", classroom.path("completion").path("min_score").asInt());
            return StubLmsServer.json(200, body);
        }
    }

    /**
     * A learner's gradebook of a classroom: its sections, grade schemes and assessments, and per assessment the
     * learner's score and grade (published ones only, unless a teacher asks) with the comments' count and latest.
     */
    private StubLmsServer.Reply userScores(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        int uid = Integer.parseInt(call.query.getOrDefault("uid", String.valueOf(call.uid)));
        synchronized (store) {
            ObjectNode classroom = store.classroom(nid);
            String role = classroom == null ? null : store.roleIn(classroom, call.uid);
            boolean parent = false;
            for (JsonNode child : store.user(call.uid).path("children")) {
                parent |= child.asInt() == uid && classroom != null && store.roleIn(classroom, uid) != null;
            }
            if (role == null && parent) {
                role = "parent";
            }
            if (role == null || uid != call.uid && !role.equals("teacher") && !parent) {
                return notFound("The gradebook does not exist.");
            }
            boolean teacher = role.equals("teacher");
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            ArrayNode sections = body.putArray("sections");
            for (JsonNode section : store.data("sections")) {
                if (section.get("classroom").asInt() == nid) {
                    sections.addObject().put("nid", section.get("nid").asInt()).put("title", section.get("title").asText())
                            .put("description", section.path("description").asText());
                }
            }
            ArrayNode schemes = body.putArray("grading_schemes");
            for (JsonNode scheme : assessments.data().get("grade_schemes")) {
                ArrayNode grades = schemes.addObject().put("nid", scheme.get("nid").asInt())
                        .put("title", scheme.get("title").asText()).putArray("grades");
                for (JsonNode grade : scheme.get("grades")) {
                    grades.add(grade.get("grade").asText());
                }
            }
            body.putArray("grading_components");
            ArrayNode quizzes = body.putArray("quizzes");
            ObjectNode scores = body.putObject("scores");
            for (JsonNode quiz : assessments.data().get("quizzes")) {
                if (quiz.get("nid").asInt() != nid) {
                    continue;
                }
                int qid = quiz.get("qid").asInt();
                ObjectNode item = quizzes.addObject();
                item.put("qid", qid);
                item.put("title", quiz.get("title").asText());
                item.put("type", quiz.get("type").asText());
                item.put("section_nid", quiz.path("section").asInt());
                item.put("max_score", quiz.path("max_score").asText());
                item.put("weightage", quiz.path("weightage").asInt());
                item.put("grade_scheme_nid", quiz.path("grade_scheme").asText("null"));
                item.put("rubric_nid", quiz.path("rubric").asText("null"));
                item.put("view_draft_submissions", false);
                ObjectNode score = scores.putObject(String.valueOf(qid));
                score.put("shared", true);
                ObjectNode graded = gradedWork(quiz, uid);
                if (graded == null) {
                    continue;
                }
                boolean published = graded.path("score_published").asBoolean();
                score.put("is_published", published);
                if (graded.has("asid")) {
                    score.put("asid", graded.get("asid").asText());
                    score.put("aid", graded.path("answers").path(0).path("aid").asText());
                } else {
                    score.put("record_id", graded.get("record_id").asText());
                }
                score.put("submission_time", graded.path("updated").asLong(graded.path("created").asLong()));
                if (published || teacher) {
                    if (graded.has("score")) {
                        score.put("score", number(graded.get("score").asDouble()));
                    }
                    if (graded.has("grade")) {
                        score.put("grade", graded.get("grade").asText());
                    }
                }
                putComments(score, graded, teacher);
            }
            return StubLmsServer.json(200, body);
        }
    }

    /** The comments' count and the latest one, as the learner (or a teacher) may see them. */
    private void putComments(ObjectNode score, ObjectNode graded, boolean teacher) {
        String field = graded.has("asid") ? "asid" : "record_id";
        int count = 0;
        JsonNode latest = null;
        for (JsonNode comment : assessments.data().get("comments")) {
            if (comment.path(field).asInt() == graded.get(field).asInt()
                    && (teacher || comment.path("published").asBoolean())) {
                count++;
                latest = comment;
            }
        }
        ObjectNode comments = score.putObject("comments");
        comments.put("count", count);
        if (latest != null) {
            ObjectNode person = assessments.person(latest.get("uid").asInt());
            comments.putObject("latest").put("cid", latest.get("cid").asText())
                    .put("created", latest.path("created").asLong()).put("message", latest.path("body").asText())
                    .putObject("user").put("name", person.get("real_name").asText())
                    .set("user_profile_image", person.get("user_profile_image"));
        }
    }

    // ---- helpers (hold the store's lock)

    /** The quiz, if the user teaches its classroom. */
    private ObjectNode teachersQuiz(int qid, int uid) {
        ObjectNode quiz = assessments.quiz(qid);
        return quiz != null && assessments.isTeacher(quiz, uid) ? quiz : null;
    }

    /** The attempt of the quiz a grade is for: by asid, else by its answer's aid; null when neither names one. */
    private ObjectNode attemptOf(ObjectNode quiz, JsonNode request) {
        ObjectNode set = request.has("asid") ? assessments.answerSet(request.get("asid").asInt())
                : setOfAnswer(request.path("aid").asInt());
        return set != null && set.get("qid").asInt() == quiz.get("qid").asInt() ? set : null;
    }

    /** The learner's latest submitted attempt of the quiz, else their offline record of it; null when none. */
    private ObjectNode gradedWork(JsonNode quiz, int uid) {
        ObjectNode found = assessments.record(quiz.get("qid").asInt(), uid);
        for (JsonNode set : assessments.data().get("answer_sets")) {
            if (set.get("qid").asInt() == quiz.get("qid").asInt() && set.get("uid").asInt() == uid
                    && set.path("is_submitted").asBoolean()) {
                found = (ObjectNode) set;
            }
        }
        return found;
    }

    private ObjectNode setOfAnswer(int aid) {
        for (JsonNode set : assessments.data().get("answer_sets")) {
            for (JsonNode answer : set.path("answers")) {
                if (answer.path("aid").asInt() == aid) {
                    return (ObjectNode) set;
                }
            }
        }
        return null;
    }

    private ObjectNode recordById(int recordId) {
        for (JsonNode record : assessments.data().get("offline_records")) {
            if (record.get("record_id").asInt() == recordId) {
                return (ObjectNode) record;
            }
        }
        return null;
    }

    /** The learner whose work it is, or a teacher of its classroom. */
    private boolean maySee(ObjectNode work, int uid) {
        return work.get("uid").asInt() == uid || assessments.isTeacher(assessments.quiz(work.get("qid").asInt()), uid);
    }

    private static ObjectNode gradeJson(ObjectNode graded) {
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        if (graded.has("asid")) {
            body.put("asid", graded.get("asid").asText());
        } else {
            body.put("record_id", graded.get("record_id").asText());
        }
        body.put("score", graded.has("score") ? number(graded.get("score").asDouble()) : "-1");
        body.put("grade", graded.path("grade").asText(""));
        return body;
    }

    /** 8.0 as "8", 7.5 as "7.5". */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static StubLmsServer.Reply notFound(String message) {
        return StubLmsServer.apiError(404, 404, message, message);
    }
}
