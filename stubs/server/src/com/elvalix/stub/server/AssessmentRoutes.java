// Part of the stand-in for the school's LMS server (stubs/server): assessments (assignments, projects, online quizzes,
// offline tests, surveys), attempts, peer reviews, offline records, rubrics and grade schemes, on the seed's "assessments".
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The assessment calls of {@link StubLmsServer}, on the seed's "assessments": "quizzes" (qid, nid, type, title,
 * question, max_score, max_attempts, rubric, grade_scheme, peer_review), "answer_sets" (asid, qid, uid, token,
 * is_submitted, answers[{aid, textarea, files[M]}], score, grade, criteria_points, is_graded, score_published,
 * feedback_published), "comments" (cid, asid, aid or record_id, uid, body, published), "peer_reviews" (pra_id, qid,
 * asid, reviewer, review_status, score, grade, criteria_points), "offline_records" (record_id, qid, uid, evidences[M],
 * score, grade, score_published, feedback_published), "rubrics", "grade_schemes", "surveys" and "survey_responses"
 * (srid, survey_id, uid, responses, status 0 draft / 1 submitted). A classroom's teachers see every learner's work, a
 * learner only their own (and the attempts they are asked to review). Shared with the teacher's side: {@link #quiz},
 * {@link #answerSet}, {@link #answerSetJson}, {@link #record}, {@link #recordJson}, {@link #person},
 * {@link #isTeacher}, {@link #nextId}, {@link #fileFromUpload}.
 */
final class AssessmentRoutes {

    private static final long DAY = 86_400L;

    private final StubStore store;
    private final String base;

    AssessmentRoutes(StubLmsServer server) {
        this.store = server.store;
        this.base = server.getBaseUrl();
    }

    /**
     * Turns the seed's *_days fields into epoch seconds and adds the assessment calls to the server.
     */
    static void register(StubLmsServer server) {
        AssessmentRoutes routes = new AssessmentRoutes(server);
        routes.resolveDays(routes.data());
        String api = "/oauth-api";
        server.route("GET", api + "/(?:assignment|project)/(\\d+)\\.json", server.signedIn(routes::details));
        server.route("GET", api + "/section/(\\d+)/materials\\.json", server.signedIn(routes::sectionMaterials));
        server.route("GET", api + "/classroom/(\\d+)/quiz-stats\\.json", server.signedIn(routes::quizStats));
        server.route("GET", api + "/quiz/(\\d+)/submissions\\.json", server.signedIn(routes::submissions));
        server.route("POST", api + "/quiz/(\\d+)/take\\.json", server.signedIn(routes::take));
        server.route("POST", api + "/quiz/(\\d+)/submit_answer\\.json", server.signedIn(routes::submitAnswer));
        server.route("POST", api + "/quiz/(\\d+)/finish\\.json", server.signedIn(routes::finish));
        server.route("GET", api + "/answer-set/(\\d+)\\.json", server.signedIn(routes::answerSetCall));
        server.route("GET", api + "/answer-set/(\\d+)/comments\\.json", server.signedIn(routes::answerSetComments));
        server.route("GET", api + "/answer/(\\d+)/comments\\.json", server.signedIn(routes::answerComments));
        server.route("GET", api + "/rubric/(\\d+)\\.json", server.signedIn(routes::rubric));
        server.route("GET", api + "/grade_scheme/(\\d+)\\.json", server.signedIn(routes::gradeScheme));
        server.route("GET", api + "/quiz/(\\d+)/review_answer_sets\\.json", server.signedIn(routes::reviewAnswerSets));
        server.route("POST", api + "/answer-set/(\\d+)/peer_review_grade\\.json", server.signedIn(routes::peerReviewGrade));
        server.route("GET", api + "/offline-record/(\\d+)\\.json", server.signedIn(routes::offlineRecord));
        server.route("GET", api + "/offline-record/(\\d+)/comments\\.json", server.signedIn(routes::recordComments));
        server.route("POST", api + "/offline-record/(\\d+)/evidence\\.json", server.signedIn(routes::uploadEvidence));
        server.route("POST", api + "/offline-record/(\\d+)/remove-evidence\\.json", server.signedIn(routes::removeEvidence));
        server.route("GET", api + "/survey/(\\d+)\\.json", server.signedIn(routes::survey));
        server.route("GET", api + "/section/(\\d+)/survey-stats\\.json", server.signedIn(routes::surveyStats));
        server.route("POST", api + "/survey/(\\d+)/take\\.json", server.signedIn(routes::takeSurvey));
        server.route("GET", api + "/survey_responses/(\\d+)\\.json", server.signedIn(routes::surveyResponse));
        server.route("POST", api + "/survey/(\\d+)/responses\\.json", server.signedIn(routes::postSurveyResponse));
        server.route("GET", api + "/survey/(\\d+)/responses\\.json", server.signedIn(routes::surveyResponses));
    }

    // ---- quizzes

    /** Assignment / project / quiz / offline test details: quiz_details, question_details, submission_status. */
    private StubLmsServer.Reply details(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode quiz = quiz(Integer.parseInt(call.path.group(1)));
            if (quiz == null || role(quiz, call.uid) == null) {
                return notFound("The assessment does not exist.");
            }
            boolean teacher = isTeacher(quiz, call.uid);
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            ObjectNode details = body.putObject("quiz_details");
            details.put("qid", quiz.get("qid").asInt());
            details.put("title", quiz.get("title").asText());
            details.put("description", quiz.path("description").asText());
            details.put("changed", quiz.path("changed").asLong(quiz.path("published").asLong()));
            details.put("status", quiz.path("status").asInt(1));
            details.putObject("published").put("on", quiz.path("published").asLong());
            details.putObject("deadline").put("till", quiz.path("deadline").asLong());
            putDataAndClassroom(details, quiz).put("allow_submissions_after_score_publish", false);
            details.put("assessment_type", quiz.path("type").asText());
            details.put("visibility", "classroom");
            details.putArray("teams");
            putRubricAndScheme(details, quiz);
            if (quiz.has("peer_review")) {
                details.putObject("peer_review_status").put("review_access", reviewAccess(quiz, call.uid));
            }
            if (teacher) {
                int yetToGrade = 0;
                for (JsonNode set : answerSets(quiz.get("qid").asInt(), 0)) {
                    yetToGrade += set.path("is_submitted").asBoolean() && !set.path("is_graded").asBoolean() ? 1 : 0;
                }
                details.putObject("submission").put("yet_to_grade", yetToGrade)
                        .put("view_attempts_url", pageUrl(quiz) + "/attempts");
            }
            ObjectNode record = record(quiz.get("qid").asInt(), call.uid);
            if (record != null) {
                details.put("record_id", record.get("record_id").asInt());
            }
            ObjectNode question = quiz.has("question") ? quiz.get("question").deepCopy()
                    : StubLmsServer.MAPPER.createObjectNode();
            question.put("qnid", question.path("qnid").asInt());
            question.put("text", question.path("text").asText(""));
            if (!question.has("attachments")) {
                question.putArray("attachments");
            }
            body.set("question_details", question);
            if (!teacher) {
                ObjectNode status = body.putObject("submission_status");
                List<ObjectNode> mine = answerSets(quiz.get("qid").asInt(), call.uid);
                status.put("num_attempts", submittedCount(mine));
                ObjectNode graded = latestPublished(mine);
                if (graded != null) {
                    status.put("sid", graded.get("asid").asText());
                    status.putObject("score").put("numerator", graded.path("score").asDouble());
                }
            }
            return StubLmsServer.json(200, body);
        }
    }

    /**
     * The assessments and surveys of a section as its materials list reads them (MAT), one page (items_per_page 0 or
     * less for all); null for a section with none, so that the call goes on to the route of the section's other
     * materials.
     */
    private StubLmsServer.Reply sectionMaterials(StubLmsServer.Call call) {
        int section = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            ArrayNode materials = StubLmsServer.MAPPER.createArrayNode();
            for (JsonNode item : data().get("quizzes")) {
                ObjectNode quiz = (ObjectNode) item;
                if (quiz.path("section").asInt() != section || role(quiz, call.uid) == null) {
                    continue;
                }
                boolean teacher = isTeacher(quiz, call.uid);
                ObjectNode material = materials.addObject();
                material.put("qid", quiz.get("qid").asInt());
                material.put("type", quiz.get("type").asText());
                material.put("bundle", quiz.get("type").asText());
                material.put("title", quiz.get("title").asText());
                material.put("description", quiz.path("description").asText());
                material.put("web_url", pageUrl(quiz));
                material.put("edit_access", teacher);
                material.put("status", quiz.path("status").asInt(1));
                material.putObject("published").put("on", quiz.path("published").asLong());
                material.putObject("deadline").put("till", quiz.path("deadline").asLong());
                material.set("author", person(quiz.path("author").asInt(11)));
                putDataAndClassroom(material, quiz).put("num_questions", quiz.path("questions").size());
                material.put("assessment_type", quiz.get("type").asText());
                putRubricAndScheme(material, quiz);
                if (quiz.has("peer_review")) {
                    JsonNode review = quiz.get("peer_review");
                    material.putObject("peer_review").put("enabled", review.path("enabled").asBoolean())
                            .put("from", review.path("from").asLong()).put("to", review.path("to").asLong())
                            .put("anonymous_review", review.path("anonymous_review").asBoolean());
                    material.putObject("peer_review_status").put("review_access", reviewAccess(quiz, call.uid));
                }
                ObjectNode record = record(quiz.get("qid").asInt(), call.uid);
                if (record != null) {
                    material.put("record_id", record.get("record_id").asText());
                }
                if (!teacher) {
                    List<ObjectNode> mine = answerSets(quiz.get("qid").asInt(), call.uid);
                    ObjectNode status = material.putObject("submission_status");
                    status.put("num_attempts", submittedCount(mine));
                    ObjectNode graded = latestPublished(mine);
                    if (graded != null) {
                        status.putObject("score").put("numerator", graded.path("score").asDouble())
                                .put("sid", graded.get("asid").asText()).put("grade", graded.path("grade").asText());
                    } else {
                        status.putNull("score");
                    }
                }
            }
            for (JsonNode item : data().get("surveys")) {
                ObjectNode survey = (ObjectNode) item;
                if (survey.path("section").asInt() != section || role(survey, call.uid) == null) {
                    continue;
                }
                ObjectNode material = surveyStat(survey, call.uid);
                material.put("id", survey.get("id").asInt());
                material.put("type", "survey");
                material.put("bundle", "survey");
                material.put("title", survey.get("title").asText());
                material.put("description", survey.path("description").asText());
                material.put("published", survey.path("published").asLong());
                material.put("deadline", survey.path("deadline").asLong());
                int count = 0;
                for (JsonNode page : survey.get("pages")) {
                    count += page.path("questions").size();
                }
                material.put("question_count", count);
                material.set("author", person(survey.path("author").asInt(11)));
                material.putArray("actions").addObject().put("name", "edit").put("access", isTeacher(survey, call.uid));
                materials.add(material);
            }
            if (materials.isEmpty()) {
                return null;
            }
            int perPage = Integer.parseInt(call.query.getOrDefault("items_per_page", "20"));
            perPage = perPage <= 0 ? materials.size() : perPage;
            int page = Math.max(1, Integer.parseInt(call.query.getOrDefault("page", "1")));
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            ArrayNode list = body.putArray("materials");
            for (int i = (page - 1) * perPage; i < Math.min(materials.size(), page * perPage); i++) {
                list.add(materials.get(i));
            }
            return StubLmsServer.json(200, body);
        }
    }

    /** Per quiz of the classroom: the teacher's submission counts, or the learner's own status. */
    private StubLmsServer.Reply quizStats(StubLmsServer.Call call) {
        int nid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            ObjectNode classroom = store.classroom(nid);
            if (classroom == null || store.roleIn(classroom, call.uid) == null) {
                return notFound("The classroom does not exist.");
            }
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            for (JsonNode item : data().get("quizzes")) {
                ObjectNode quiz = (ObjectNode) item;
                if (quiz.get("nid").asInt() != nid) {
                    continue;
                }
                int qid = quiz.get("qid").asInt();
                ObjectNode entry = body.putObject(String.valueOf(qid));
                if (isTeacher(quiz, call.uid)) {
                    int takers = 0;
                    int graded = 0;
                    int yetToGrade = 0;
                    int drafts = 0;
                    List<Integer> seen = new ArrayList<>();
                    for (ObjectNode set : answerSets(qid, 0)) {
                        if (set.path("is_submitted").asBoolean()) {
                            if (!seen.contains(set.get("uid").asInt())) {
                                seen.add(set.get("uid").asInt());
                                takers++;
                            }
                            graded += set.path("is_graded").asBoolean() ? 1 : 0;
                            yetToGrade += set.path("is_graded").asBoolean() ? 0 : 1;
                        } else {
                            drafts++;
                        }
                    }
                    entry.putObject("submission").put("total_people", students(quiz).size())
                            .put("quiz_takers", takers).put("yet_to_grade", yetToGrade).put("graded", graded)
                            .put("draft", drafts).put("take_quiz_url", pageUrl(quiz) + "/take")
                            .put("view_attempts_url", pageUrl(quiz) + "/attempts").put("current_user_read", 0);
                } else {
                    List<ObjectNode> mine = answerSets(qid, call.uid);
                    boolean draft = false;
                    for (ObjectNode set : mine) {
                        draft |= !set.path("is_submitted").asBoolean();
                    }
                    ObjectNode status = entry.putObject("submission_status");
                    status.put("take_access", canTake(quiz, call.uid) == null);
                    status.putObject("draft").put("is_draft", draft);
                    status.put("take_quiz_url", pageUrl(quiz) + "/take");
                    status.put("view_attempts_url", pageUrl(quiz) + "/attempts");
                    status.put("num_attempts", submittedCount(mine));
                    status.put("current_user_read", submittedCount(mine) > 0 ? 1 : 0);
                }
            }
            return StubLmsServer.json(200, body);
        }
    }

    /** The attempts of a quiz, one row a learner: a teacher's whole class, a learner's own row. */
    private StubLmsServer.Reply submissions(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode quiz = quiz(Integer.parseInt(call.path.group(1)));
            if (quiz == null || role(quiz, call.uid) == null) {
                return notFound("The assessment does not exist.");
            }
            boolean teacher = isTeacher(quiz, call.uid);
            List<Integer> uids = new ArrayList<>();
            if (teacher) {
                uids.addAll(students(quiz));
                for (ObjectNode set : answerSets(quiz.get("qid").asInt(), 0)) {
                    if (!uids.contains(set.get("uid").asInt())) {
                        uids.add(set.get("uid").asInt());
                    }
                }
            } else {
                uids.add(call.uid);
            }
            ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
            for (int uid : uids) {
                ObjectNode row = list.addObject();
                ObjectNode user = person(uid);
                user.put("is_blocked", false);
                row.set("user", user);
                ArrayNode sets = row.putArray("answer_sets");
                ObjectNode preferred = null;
                boolean published = false;
                boolean feedback = false;
                for (ObjectNode set : answerSets(quiz.get("qid").asInt(), uid)) {
                    if (!set.path("is_submitted").asBoolean()) {
                        continue;
                    }
                    sets.add(answerSetJson(set, teacher).set("answers", sets.arrayNode().addAll(set.path("answers").findValues("aid"))));
                    preferred = set;
                    published |= set.path("score_published").asBoolean();
                    feedback |= set.path("feedback_published").asBoolean();
                }
                row.put("preferred_asid", preferred != null ? preferred.get("asid").asText() : "null");
                row.put("feedback_published", feedback);
                row.put("is_published", published);
                row.put("max_score", quiz.path("max_score").asInt());
                if (preferred != null && preferred.has("score") && (teacher || published)) {
                    row.put("weighted_score", quiz.path("weightage").asDouble());
                }
            }
            return StubLmsServer.json(200, list);
        }
    }

    /** Opens an attempt: a draft answer set with a token, unless the learner may not take the quiz. */
    private StubLmsServer.Reply take(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode quiz = quiz(Integer.parseInt(call.path.group(1)));
            if (quiz == null || role(quiz, call.uid) == null) {
                return notFound("The assessment does not exist.");
            }
            String refusal = canTake(quiz, call.uid);
            if (refusal != null) {
                return StubLmsServer.apiError(403, 403, refusal, refusal);
            }
            ObjectNode draft = null;
            for (ObjectNode set : answerSets(quiz.get("qid").asInt(), call.uid)) {
                if (!set.path("is_submitted").asBoolean()) {
                    draft = set;
                }
            }
            if (draft == null) {
                draft = ((ArrayNode) data().get("answer_sets")).addObject();
                draft.put("asid", nextId());
                draft.put("qid", quiz.get("qid").asInt());
                draft.put("uid", call.uid);
                draft.put("is_submitted", false);
                draft.put("created", now());
                draft.putArray("answers");
            }
            draft.put("token", UUID.randomUUID().toString());
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("token", draft.get("token").asText());
            body.put("asid", draft.get("asid").asInt());
            return StubLmsServer.json(200, body);
        }
    }

    /** Stores the answer of the attempt named by the token: the text and the uploaded files. */
    private StubLmsServer.Reply submitAnswer(StubLmsServer.Call call) throws IOException {
        JsonNode request = StubLmsServer.MAPPER.readTree(new String(call.body(), StandardCharsets.UTF_8));
        synchronized (store) {
            ObjectNode set = draftOf(call);
            if (set == null) {
                return StubLmsServer.apiError(400, 400, "This attempt has ended. Please start again.",
                        "No open attempt with this token.");
            }
            JsonNode answer = request.path("answer");
            String text = answer.path("textarea").path("value").asText("");
            ArrayNode files = StubLmsServer.MAPPER.createArrayNode();
            for (JsonNode group : answer.path("file")) {
                for (JsonNode item : group.path("data")) {
                    files.add(fileFromUpload(item));
                }
            }
            if (text.replaceAll("<[^>]*>", "").trim().isEmpty() && files.isEmpty()) {
                return StubLmsServer.apiError(400, 400, "Please give an answer before submitting.", "Empty answer.");
            }
            ArrayNode answers = set.putArray("answers");
            ObjectNode entry = answers.addObject();
            entry.put("aid", nextId());
            entry.put("qnid", request.path("qnid").asInt(quiz(set.get("qid").asInt()).path("question").path("qnid").asInt()));
            entry.put("textarea", text);
            entry.set("files", files);
            if (request.has("start_time") && request.has("end_time")) {
                set.put("time_taken", Math.max(0, request.get("end_time").asLong() - request.get("start_time").asLong()));
            }
            set.put("committed", request.path("commit").asInt() == 1);
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("asid", set.get("asid").asInt());
            body.put("success", true);
            return StubLmsServer.json(200, body);
        }
    }

    /** Ends the attempt named by the token: its answer is submitted for grading. */
    private StubLmsServer.Reply finish(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode set = draftOf(call);
            if (set == null) {
                return StubLmsServer.apiError(400, 400, "This attempt has ended. Please start again.",
                        "No open attempt with this token.");
            }
            if (set.path("answers").isEmpty()) {
                return StubLmsServer.apiError(400, 400, "Please give an answer before submitting.", "No answer stored.");
            }
            ObjectNode quiz = quiz(set.get("qid").asInt());
            set.put("is_submitted", true);
            set.put("updated", now());
            set.put("is_delayed", quiz.path("deadline").asLong() > 0 && now() > quiz.get("deadline").asLong()
                    ? now() - quiz.get("deadline").asLong() : 0);
            set.put("is_graded", false);
            set.remove("token");
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("asid", set.get("asid").asInt());
            body.put("is_submitted", true);
            return StubLmsServer.json(200, body);
        }
    }

    /** One attempt: its answers and, when the learner may see them, its scores. */
    private StubLmsServer.Reply answerSetCall(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode set = answerSet(Integer.parseInt(call.path.group(1)));
            if (set == null || !maySee(set, call.uid)) {
                return notFound("The attempt does not exist.");
            }
            return StubLmsServer.json(200, answerSetJson(set, isTeacher(quiz(set.get("qid").asInt()), call.uid)));
        }
    }

    private StubLmsServer.Reply answerSetComments(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode set = answerSet(Integer.parseInt(call.path.group(1)));
            if (set == null || !maySee(set, call.uid)) {
                return notFound("The attempt does not exist.");
            }
            return StubLmsServer.json(200, comments("asid", set.get("asid").asInt(), isTeacher(quiz(set.get("qid").asInt()), call.uid)));
        }
    }

    private StubLmsServer.Reply answerComments(StubLmsServer.Call call) {
        int aid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            for (JsonNode item : data().get("answer_sets")) {
                for (JsonNode answer : item.path("answers")) {
                    if (answer.path("aid").asInt() == aid && maySee((ObjectNode) item, call.uid)) {
                        return StubLmsServer.json(200, comments("aid", aid, isTeacher(quiz(item.get("qid").asInt()), call.uid)));
                    }
                }
            }
            return notFound("The answer does not exist.");
        }
    }

    private StubLmsServer.Reply rubric(StubLmsServer.Call call) {
        return byId("rubrics", "nid", Integer.parseInt(call.path.group(1)), "The rubric does not exist.");
    }

    private StubLmsServer.Reply gradeScheme(StubLmsServer.Call call) {
        return byId("grade_schemes", "nid", Integer.parseInt(call.path.group(1)), "The grade scheme does not exist.");
    }

    // ---- peer review

    /** The classmates' attempts the user is asked to review, with the review given so far. */
    private StubLmsServer.Reply reviewAnswerSets(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode quiz = quiz(Integer.parseInt(call.path.group(1)));
            if (quiz == null || role(quiz, call.uid) == null) {
                return notFound("The assessment does not exist.");
            }
            ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
            for (JsonNode review : data().get("peer_reviews")) {
                if (review.get("qid").asInt() != quiz.get("qid").asInt() || review.get("reviewer").asInt() != call.uid) {
                    continue;
                }
                ObjectNode set = answerSet(review.get("asid").asInt());
                ObjectNode item = list.addObject();
                item.set("user", quiz.path("peer_review").path("anonymous_review").asBoolean()
                        ? StubLmsServer.MAPPER.createObjectNode() : person(set.get("uid").asInt()));
                item.put("asid", set.get("asid").asText());
                item.put("pra_id", review.get("pra_id").asText());
                item.put("review_status", review.path("review_status").asInt());
                ObjectNode scores = item.putObject("peer_review_scores");
                scores.put("score", review.has("score") ? review.get("score").asText() : "-1");
                scores.put("grade", review.path("grade").asText(""));
                scores.set("criteria_points", textPoints(review.path("criteria_points")));
                JsonNode answer = set.path("answers").path(0);
                item.putObject("answer_element").putObject("textarea").put("given_answer", answer.path("textarea").asText());
                item.set("answers", answerSetJson(set, false).get("answers"));
            }
            return StubLmsServer.json(200, list);
        }
    }

    /** The reviewer's score, grade and rubric points for a classmate's attempt. */
    private StubLmsServer.Reply peerReviewGrade(StubLmsServer.Call call) throws IOException {
        JsonNode request = StubLmsServer.MAPPER.readTree(new String(call.body(), StandardCharsets.UTF_8));
        int asid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            for (JsonNode item : data().get("peer_reviews")) {
                ObjectNode review = (ObjectNode) item;
                if (review.get("asid").asInt() != asid || review.get("reviewer").asInt() != call.uid) {
                    continue;
                }
                ObjectNode quiz = quiz(review.get("qid").asInt());
                String score = request.path("score").asText("");
                if (!request.path("criteria").isObject() && !score.matches("\\d+(\\.\\d+)?")) {
                    return StubLmsServer.apiError(400, 400, "Please enter a score.", "No score given.");
                }
                if (!score.isEmpty() && Double.parseDouble(score) > quiz.path("max_score").asDouble()) {
                    return StubLmsServer.apiError(400, 400, "The score cannot be more than the maximum score.",
                            "Score above max_score.");
                }
                double total = 0;
                ArrayNode points = review.putArray("criteria_points");
                Iterator<Map.Entry<String, JsonNode>> criteria = request.path("criteria").fields();
                while (criteria.hasNext()) {
                    Map.Entry<String, JsonNode> criterion = criteria.next();
                    points.addObject().put("cid", criterion.getKey()).put("points", criterion.getValue().asText());
                    total += criterion.getValue().asDouble();
                }
                review.put("score", score.isEmpty() ? String.valueOf(total) : score);
                review.put("grade", request.path("grade").asText(""));
                review.put("review_status", 1);
                ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
                body.put("success", true);
                body.put("pra_id", review.get("pra_id").asInt());
                return StubLmsServer.json(200, body);
            }
            return StubLmsServer.apiError(403, 403, "You are not asked to review this attempt.", "No peer review.");
        }
    }

    // ---- offline tests

    private StubLmsServer.Reply offlineRecord(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode record = recordById(Integer.parseInt(call.path.group(1)));
            if (record == null || !maySeeRecord(record, call.uid)) {
                return notFound("The record does not exist.");
            }
            return StubLmsServer.json(200, recordJson(record, isTeacher(quiz(record.get("qid").asInt()), call.uid)));
        }
    }

    private StubLmsServer.Reply recordComments(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode record = recordById(Integer.parseInt(call.path.group(1)));
            if (record == null || !maySeeRecord(record, call.uid)) {
                return notFound("The record does not exist.");
            }
            return StubLmsServer.json(200, comments("record_id", record.get("record_id").asInt(),
                    isTeacher(quiz(record.get("qid").asInt()), call.uid)));
        }
    }

    /** Adds the uploaded files (form field files: [{type, data[{name, upload_size, url, filemime}]}]) as evidence. */
    private StubLmsServer.Reply uploadEvidence(StubLmsServer.Call call) throws IOException {
        String files = call.form().getOrDefault("files", "");
        JsonNode groups = files.isEmpty() ? StubLmsServer.MAPPER.createArrayNode() : StubLmsServer.MAPPER.readTree(files);
        synchronized (store) {
            ObjectNode record = recordById(Integer.parseInt(call.path.group(1)));
            if (record == null || !maySeeRecord(record, call.uid)) {
                return notFound("The record does not exist.");
            }
            ArrayNode evidences = (ArrayNode) record.get("evidences");
            int added = 0;
            for (JsonNode group : groups.isArray() ? groups : StubLmsServer.MAPPER.createArrayNode().add(groups)) {
                for (JsonNode item : group.path("data")) {
                    evidences.add(fileFromUpload(item));
                    added++;
                }
            }
            if (added == 0) {
                return StubLmsServer.apiError(400, 400, "Please choose a file to upload.", "No files given.");
            }
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.set("evidences", evidences.deepCopy());
            body.put("total_evidence_count", evidences.size());
            return StubLmsServer.json(200, body);
        }
    }

    private StubLmsServer.Reply removeEvidence(StubLmsServer.Call call) throws IOException {
        String fid = call.form().getOrDefault("files[0]", "");
        synchronized (store) {
            ObjectNode record = recordById(Integer.parseInt(call.path.group(1)));
            if (record == null || !maySeeRecord(record, call.uid)) {
                return notFound("The record does not exist.");
            }
            ArrayNode evidences = (ArrayNode) record.get("evidences");
            for (int i = 0; i < evidences.size(); i++) {
                if (evidences.get(i).path("fid").asText().equals(fid)) {
                    evidences.remove(i);
                    ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
                    body.put("total_evidence_count", evidences.size());
                    return StubLmsServer.json(200, body);
                }
            }
            return notFound("The file does not exist.");
        }
    }

    // ---- surveys

    /** A survey with its pages of questions and the user's own status (or, for its teachers, the class's). */
    private StubLmsServer.Reply survey(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode survey = surveyById(Integer.parseInt(call.path.group(1)));
            if (survey == null || role(survey, call.uid) == null) {
                return notFound("The survey does not exist.");
            }
            ObjectNode body = surveyStat(survey, call.uid);
            body.put("title", survey.get("title").asText());
            body.put("description", survey.path("description").asText());
            body.put("entity_type", "survey");
            body.put("published", survey.path("published").asLong());
            body.put("deadline", survey.path("deadline").asLong());
            int count = 0;
            for (JsonNode page : survey.get("pages")) {
                count += page.path("questions").size();
            }
            body.put("question_count", count);
            boolean teacher = isTeacher(survey, call.uid);
            ArrayNode actions = body.putArray("actions");
            actions.addObject().put("name", "edit").put("access", teacher);
            actions.addObject().put("name", "take").put("access", !teacher && surveyOpen(survey));
            body.set("pages", survey.get("pages").deepCopy());
            return StubLmsServer.json(200, body);
        }
    }

    /** Per survey of the section: the user's status, or the class's for its teachers. */
    private StubLmsServer.Reply surveyStats(StubLmsServer.Call call) {
        int section = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            for (JsonNode item : data().get("surveys")) {
                ObjectNode survey = (ObjectNode) item;
                if (survey.path("section").asInt() == section && role(survey, call.uid) != null) {
                    body.set(survey.get("id").asText(), surveyStat(survey, call.uid));
                }
            }
            return StubLmsServer.json(200, body);
        }
    }

    /** Starts (or goes on with) the user's response: {srid, responses}. */
    private StubLmsServer.Reply takeSurvey(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode survey = surveyById(Integer.parseInt(call.path.group(1)));
            if (survey == null || role(survey, call.uid) == null) {
                return notFound("The survey does not exist.");
            }
            ObjectNode response = surveyResponse(survey.get("id").asInt(), call.uid);
            if (response != null && response.path("status").asInt() == 1) {
                return StubLmsServer.apiError(403, 403, "You have already responded to this survey.", "Submitted.");
            }
            if (!surveyOpen(survey)) {
                return StubLmsServer.apiError(403, 403, "This survey is closed.", "Outside the survey's dates.");
            }
            if (response == null) {
                response = newSurveyResponse(survey.get("id").asInt(), call.uid);
            }
            return StubLmsServer.json(200, surveyResponseJson(response));
        }
    }

    private StubLmsServer.Reply surveyResponse(StubLmsServer.Call call) {
        int srid = Integer.parseInt(call.path.group(1));
        synchronized (store) {
            for (JsonNode item : data().get("survey_responses")) {
                if (item.get("srid").asInt() == srid && (item.get("uid").asInt() == call.uid
                        || isTeacher(surveyById(item.get("survey_id").asInt()), call.uid))) {
                    return StubLmsServer.json(200, surveyResponseJson((ObjectNode) item));
                }
            }
            return notFound("The response does not exist.");
        }
    }

    /** Saves the user's answers ({responses, is_submit}); a submitted response needs every required answer. */
    private StubLmsServer.Reply postSurveyResponse(StubLmsServer.Call call) throws IOException {
        JsonNode request = StubLmsServer.MAPPER.readTree(new String(call.body(), StandardCharsets.UTF_8));
        synchronized (store) {
            ObjectNode survey = surveyById(Integer.parseInt(call.path.group(1)));
            if (survey == null || role(survey, call.uid) == null) {
                return notFound("The survey does not exist.");
            }
            ObjectNode response = surveyResponse(survey.get("id").asInt(), call.uid);
            if (response != null && response.path("status").asInt() == 1) {
                return StubLmsServer.apiError(403, 403, "You have already responded to this survey.", "Submitted.");
            }
            if (!surveyOpen(survey)) {
                return StubLmsServer.apiError(403, 403, "This survey is closed.", "Outside the survey's dates.");
            }
            JsonNode answers = request.path("responses");
            boolean submit = request.path("is_submit").asBoolean();
            if (submit) {
                for (JsonNode page : survey.get("pages")) {
                    for (JsonNode question : page.path("questions")) {
                        JsonNode answer = answers.path(question.get("question_id").asText());
                        if (question.path("required").asBoolean() && (answer.isMissingNode() || answer.isNull()
                                || answer.asText().isEmpty() && answer.isValueNode() || answer.isContainerNode() && answer.isEmpty())) {
                            return StubLmsServer.apiError(400, 400, "Please answer every required question.",
                                    "Missing answer to " + question.get("question_id").asText());
                        }
                    }
                }
            }
            if (response == null) {
                response = newSurveyResponse(survey.get("id").asInt(), call.uid);
            }
            response.set("responses", answers.isObject() ? answers.deepCopy() : StubLmsServer.MAPPER.createObjectNode());
            response.put("status", submit ? 1 : 0);
            response.put("updated", now());
            ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
            body.put("srid", response.get("srid").asInt());
            body.put("status", response.get("status").asInt());
            return StubLmsServer.json(200, body);
        }
    }

    /** The class's responses to a survey, for its teachers; filters[active]=1 leaves out drafts. */
    private StubLmsServer.Reply surveyResponses(StubLmsServer.Call call) {
        synchronized (store) {
            ObjectNode survey = surveyById(Integer.parseInt(call.path.group(1)));
            if (survey == null || !isTeacher(survey, call.uid)) {
                return notFound("The survey does not exist.");
            }
            boolean active = "1".equals(call.query.get("filters[active]"));
            ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
            for (JsonNode item : data().get("survey_responses")) {
                if (item.get("survey_id").asInt() == survey.get("id").asInt()
                        && (!active || item.path("status").asInt() == 1)) {
                    list.addObject().<ObjectNode>set("user", person(item.get("uid").asInt()))
                            .put("srid", item.get("srid").asInt()).put("status", item.path("status").asInt());
                }
            }
            return StubLmsServer.json(200, list);
        }
    }

    // ---- shared with the teacher's side (hold the store's lock)

    /** The seed's "assessments", live. */
    ObjectNode data() {
        return (ObjectNode) store.data("assessments");
    }

    /** A new id for anything stored under "assessments". */
    int nextId() {
        int id = data().get("next_id").asInt();
        data().put("next_id", id + 1);
        return id;
    }

    ObjectNode quiz(int qid) {
        for (JsonNode quiz : data().get("quizzes")) {
            if (quiz.get("qid").asInt() == qid) {
                return (ObjectNode) quiz;
            }
        }
        return null;
    }

    ObjectNode answerSet(int asid) {
        for (JsonNode set : data().get("answer_sets")) {
            if (set.get("asid").asInt() == asid) {
                return (ObjectNode) set;
            }
        }
        return null;
    }

    /** The user's offline record of the quiz, or null. */
    ObjectNode record(int qid, int uid) {
        for (JsonNode record : data().get("offline_records")) {
            if (record.get("qid").asInt() == qid && record.get("uid").asInt() == uid) {
                return (ObjectNode) record;
            }
        }
        return null;
    }

    /** The quiz as a post that mentions it shows it to the user: {context_type, entity{…, submission_status}}. */
    ObjectNode context(ObjectNode quiz, int uid) {
        ObjectNode context = StubLmsServer.MAPPER.createObjectNode().put("context_type", quiz.get("type").asText());
        ObjectNode entity = context.putObject("entity");
        entity.put("qid", quiz.get("qid").asInt()).put("title", quiz.get("title").asText())
                .put("description", quiz.path("description").asText()).put("web_url", pageUrl(quiz))
                .put("edit_access", isTeacher(quiz, uid));
        entity.putArray("classrooms").addObject().put("nid", quiz.get("nid").asInt())
                .put("name", store.classroom(quiz.get("nid").asInt()).get("name").asText());
        entity.putObject("submission_status").put("take_access", canTake(quiz, uid) == null)
                .put("num_attempts", submittedCount(answerSets(quiz.get("qid").asInt(), uid)))
                .put("take_quiz_url", pageUrl(quiz)).put("view_attempts_url", pageUrl(quiz));
        return context;
    }

    /** True when the user teaches the classroom of this quiz or survey. */
    boolean isTeacher(JsonNode assessment, int uid) {
        return "teacher".equals(role(assessment, uid));
    }

    /** {uid, name, real_name, first_name, last_name, user_profile_image{path}}. */
    ObjectNode person(int uid) {
        ObjectNode user = store.user(uid);
        ObjectNode person = StubLmsServer.MAPPER.createObjectNode();
        person.put("uid", String.valueOf(uid));
        person.put("name", user.get("name").asText());
        person.put("real_name", user.get("real_name").asText());
        person.put("first_name", user.get("first_name").asText());
        person.put("last_name", user.get("last_name").asText());
        person.putObject("user_profile_image").put("path", user.get("picture").asText());
        return person;
    }

    /**
     * An attempt as the app reads it (AS): answers with answer_element{textarea, file}, and scores (the score, grade
     * and rubric points) for teachers, or for the learner once published; peer reviews given on it.
     */
    ObjectNode answerSetJson(ObjectNode set, boolean teacher) {
        ObjectNode json = StubLmsServer.MAPPER.createObjectNode();
        json.put("asid", set.get("asid").asText());
        json.put("is_submitted", set.path("is_submitted").asBoolean());
        json.put("created", set.path("created").asText());
        json.put("updated", set.path("updated").asText(set.path("created").asText()));
        json.put("time_taken", set.path("time_taken").asText("0"));
        json.put("is_graded", set.path("is_graded").asBoolean());
        json.put("is_delayed", set.path("is_delayed").asLong());
        json.put("feedback_published", set.path("feedback_published").asBoolean());
        json.put("is_published", set.path("score_published").asBoolean());
        ArrayNode answers = json.putArray("answers");
        for (JsonNode answer : set.path("answers")) {
            ObjectNode item = answers.addObject();
            item.put("aid", answer.get("aid").asText());
            ObjectNode element = item.putObject("answer_element");
            element.putObject("textarea").put("given_answer", answer.path("textarea").asText());
            element.putObject("file").set("given_answer", answer.has("files")
                    ? answer.get("files").deepCopy() : StubLmsServer.MAPPER.createArrayNode());
        }
        ArrayNode scores = json.putArray("scores");
        if (set.has("score") && (teacher || set.path("score_published").asBoolean())) {
            ObjectNode score = scores.addObject();
            score.put("score", set.get("score").asText());
            score.put("grade", set.path("grade").asText(""));
            score.set("criteria_points", textPoints(set.path("criteria_points")));
        }
        int comments = 0;
        for (JsonNode comment : data().get("comments")) {
            if (comment.path("asid").asInt() == set.get("asid").asInt()
                    && (teacher || comment.path("published").asBoolean())) {
                comments++;
            }
        }
        json.put("num_comments", comments);
        ArrayNode reviews = json.putArray("peer_review");
        for (JsonNode review : data().get("peer_reviews")) {
            if (review.get("asid").asInt() == set.get("asid").asInt() && review.path("review_status").asInt() == 1) {
                ObjectNode item = reviews.addObject();
                item.put("pra_id", review.get("pra_id").asText());
                item.set("reviewed_by", person(review.get("reviewer").asInt()));
                item.put("score", review.path("score").asText());
                item.put("grade", review.path("grade").asText());
                item.set("criteria_points", textPoints(review.path("criteria_points")));
            }
        }
        return json;
    }

    /** An offline record as the app reads it; score and grade for teachers, or for the learner once published. */
    ObjectNode recordJson(ObjectNode record, boolean teacher) {
        ObjectNode json = StubLmsServer.MAPPER.createObjectNode();
        boolean published = record.path("score_published").asBoolean();
        json.put("record_id", record.get("record_id").asText());
        json.put("rid", record.get("record_id").asText());
        json.put("sid", record.path("sid").asText(record.get("record_id").asText()));
        json.put("feedback_published", record.path("feedback_published").asBoolean());
        json.put("score_published", published);
        if (teacher || published) {
            json.put("score", record.path("score").asText(""));
            json.put("grade", record.path("grade").asText(""));
            json.set("rubric_score", textPoints(record.path("criteria_points")));
        }
        int comments = 0;
        for (JsonNode comment : data().get("comments")) {
            if (comment.path("record_id").asInt() == record.get("record_id").asInt()
                    && (teacher || comment.path("published").asBoolean())) {
                comments++;
            }
        }
        json.put("total_comments", comments);
        json.put("total_evidence_count", record.path("evidences").size());
        json.set("evidences", record.path("evidences").deepCopy());
        return json;
    }

    /**
     * A stored file (M) for an uploaded item {name, url "s3://key", filemime[, upload_size]} or an already stored
     * one {name, fid, filemime}.
     */
    ObjectNode fileFromUpload(JsonNode item) {
        ObjectNode file = StubLmsServer.MAPPER.createObjectNode();
        String url = item.path("url").asText("");
        String bucket = store.site().path("private").path("amazon_s3").path("bucket_name").asText();
        String href = url.startsWith("s3://") ? base + "/s3/" + bucket + "/" + url.substring("s3://".length()) : url;
        String mime = item.path("filemime").asText("application/octet-stream");
        file.put("fid", item.has("fid") ? item.get("fid").asInt() : nextId());
        file.put("title", item.path("name").asText());
        file.put("href", href);
        file.put("download", href);
        file.put("preview", href);
        file.put("filemime", mime);
        file.put("filesize", item.path("upload_size").asText(item.path("file_size").asText("0")));
        file.put("document_type", mime.startsWith("image") ? "image" : mime.startsWith("video") ? "video"
                : mime.startsWith("audio") ? "audio" : "document");
        file.put("embeddable", false);
        return file;
    }

    // ---- helpers (hold the store's lock)

    /** Rubric points [{cid, points}] with both as text, as the app reads them. */
    static ArrayNode textPoints(JsonNode points) {
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        for (JsonNode point : points) {
            list.addObject().put("cid", point.path("cid").asText()).put("points", point.path("points").asText());
        }
        return list;
    }

    /** The user's role ("teacher", "student") in the classroom of the quiz or survey, or null. */
    private String role(JsonNode assessment, int uid) {
        ObjectNode classroom = store.classroom(assessment.get("nid").asInt());
        return classroom == null ? null : store.roleIn(classroom, uid);
    }

    private List<Integer> students(JsonNode assessment) {
        List<Integer> uids = new ArrayList<>();
        for (JsonNode member : store.classroom(assessment.get("nid").asInt()).get("members")) {
            if ("student".equals(member.get("role").asText())) {
                uids.add(member.get("uid").asInt());
            }
        }
        return uids;
    }

    /** The quiz's answer sets in order, of one user (or all, uid 0). */
    private List<ObjectNode> answerSets(int qid, int uid) {
        List<ObjectNode> sets = new ArrayList<>();
        for (JsonNode set : data().get("answer_sets")) {
            if (set.get("qid").asInt() == qid && (uid == 0 || set.get("uid").asInt() == uid)) {
                sets.add((ObjectNode) set);
            }
        }
        return sets;
    }

    private static int submittedCount(List<ObjectNode> sets) {
        int count = 0;
        for (ObjectNode set : sets) {
            count += set.path("is_submitted").asBoolean() ? 1 : 0;
        }
        return count;
    }

    private static ObjectNode latestPublished(List<ObjectNode> sets) {
        ObjectNode found = null;
        for (ObjectNode set : sets) {
            if (set.path("score_published").asBoolean() && set.has("score")) {
                found = set;
            }
        }
        return found;
    }

    /** Why the learner may not take the quiz now, or null when they may. */
    private String canTake(ObjectNode quiz, int uid) {
        if (!"student".equals(role(quiz, uid))) {
            return "Only learners of this classroom can take it.";
        }
        long now = now();
        if (quiz.path("published").asLong() > now) {
            return "This assessment is not open yet.";
        }
        if (quiz.path("deadline").asLong() > 0 && now > quiz.get("deadline").asLong()) {
            return "The deadline of this assessment has passed.";
        }
        int max = quiz.path("max_attempts").asInt(1);
        if (max > 0 && submittedCount(answerSets(quiz.get("qid").asInt(), uid)) >= max) {
            return "You have used all your attempts.";
        }
        return null;
    }

    private boolean reviewAccess(ObjectNode quiz, int uid) {
        JsonNode review = quiz.path("peer_review");
        long now = now();
        if (!review.path("enabled").asBoolean() || now < review.path("from").asLong() || now > review.path("to").asLong()) {
            return false;
        }
        for (JsonNode item : data().get("peer_reviews")) {
            if (item.get("qid").asInt() == quiz.get("qid").asInt() && item.get("reviewer").asInt() == uid) {
                return true;
            }
        }
        return false;
    }

    /** The open attempt of the quiz named by the call's token, for the calling user. */
    private ObjectNode draftOf(StubLmsServer.Call call) {
        String token = call.query.getOrDefault("token", "");
        for (ObjectNode set : answerSets(Integer.parseInt(call.path.group(1)), call.uid)) {
            if (!token.isEmpty() && token.equals(set.path("token").asText()) && !set.path("is_submitted").asBoolean()) {
                return set;
            }
        }
        return null;
    }

    /** The learner's own attempt, any attempt for the classroom's teachers, or one the user is asked to review. */
    private boolean maySee(ObjectNode set, int uid) {
        if (set.get("uid").asInt() == uid || isTeacher(quiz(set.get("qid").asInt()), uid)) {
            return true;
        }
        for (JsonNode review : data().get("peer_reviews")) {
            if (review.get("asid").asInt() == set.get("asid").asInt() && review.get("reviewer").asInt() == uid) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode recordById(int recordId) {
        for (JsonNode record : data().get("offline_records")) {
            if (record.get("record_id").asInt() == recordId) {
                return (ObjectNode) record;
            }
        }
        return null;
    }

    private boolean maySeeRecord(ObjectNode record, int uid) {
        return record.get("uid").asInt() == uid || isTeacher(quiz(record.get("qid").asInt()), uid);
    }

    /** The comments whose field (asid, aid, record_id) is the id; learners see the published ones. */
    private ArrayNode comments(String field, int id, boolean teacher) {
        ArrayNode list = StubLmsServer.MAPPER.createArrayNode();
        for (JsonNode comment : data().get("comments")) {
            if (comment.path(field).asInt() != id || !teacher && !comment.path("published").asBoolean()) {
                continue;
            }
            ObjectNode item = list.addObject();
            item.put("cid", comment.get("cid").asText());
            for (String key : new String[]{"aid", "asid", "record_id"}) {
                if (comment.has(key)) {
                    item.put(key, comment.get(key).asText());
                }
            }
            item.put("body", comment.path("body").asText());
            item.put("message", comment.path("body").asText());
            item.put("created", comment.path("created").asText());
            item.put("is_published", comment.path("published").asBoolean());
            item.set("user", person(comment.get("uid").asInt()));
            item.set("attachments", comment.has("attachments")
                    ? comment.get("attachments").deepCopy() : StubLmsServer.MAPPER.createObjectNode());
        }
        return list;
    }

    private StubLmsServer.Reply byId(String list, String key, int id, String missing) {
        synchronized (store) {
            for (JsonNode item : data().get(list)) {
                if (item.get(key).asInt() == id) {
                    return StubLmsServer.json(200, item);
                }
            }
            return notFound(missing);
        }
    }

    /**
     * The quiz's data (max score, attempts, weightage, no late-submission window) and its classroom (nid, name, image)
     * as its details and its materials row send them; returns the data.
     */
    private ObjectNode putDataAndClassroom(ObjectNode details, ObjectNode quiz) {
        ObjectNode classroom = store.classroom(quiz.get("nid").asInt());
        details.putArray("classrooms").addObject().put("nid", quiz.get("nid").asInt())
                .put("name", classroom.get("name").asText())
                .putObject("image").put("href", classroom.path("image").path("href").asText());
        ObjectNode data = details.putObject("data");
        data.put("max_score", quiz.path("max_score").asInt());
        data.put("max_attempts", quiz.path("max_attempts").asInt(1));
        data.put("weightage", quiz.path("weightage").asInt());
        data.putObject("late_submission").put("time_allowed", 0).put("metric", 0);
        return data;
    }

    private void putRubricAndScheme(ObjectNode details, ObjectNode quiz) {
        if (quiz.has("rubric")) {
            for (JsonNode rubric : data().get("rubrics")) {
                if (rubric.get("nid").asInt() == quiz.get("rubric").asInt()) {
                    details.putObject("rubric").put("id", rubric.get("nid").asInt()).put("title", rubric.get("title").asText());
                }
            }
        }
        if (quiz.has("grade_scheme")) {
            for (JsonNode scheme : data().get("grade_schemes")) {
                if (scheme.get("nid").asInt() == quiz.get("grade_scheme").asInt()) {
                    details.putObject("grade_scheme").put("nid", scheme.get("nid").asInt())
                            .put("title", scheme.get("title").asText());
                }
            }
        }
    }

    private ObjectNode surveyById(int id) {
        for (JsonNode survey : data().get("surveys")) {
            if (survey.get("id").asInt() == id) {
                return (ObjectNode) survey;
            }
        }
        return null;
    }

    private ObjectNode surveyResponse(int surveyId, int uid) {
        for (JsonNode response : data().get("survey_responses")) {
            if (response.get("survey_id").asInt() == surveyId && response.get("uid").asInt() == uid) {
                return (ObjectNode) response;
            }
        }
        return null;
    }

    private ObjectNode newSurveyResponse(int surveyId, int uid) {
        ObjectNode response = ((ArrayNode) data().get("survey_responses")).addObject();
        response.put("srid", nextId());
        response.put("survey_id", surveyId);
        response.put("uid", uid);
        response.put("status", 0);
        response.putObject("responses");
        return response;
    }

    private static ObjectNode surveyResponseJson(ObjectNode response) {
        ObjectNode json = StubLmsServer.MAPPER.createObjectNode();
        json.put("srid", response.get("srid").asInt());
        json.put("status", response.path("status").asInt());
        json.set("responses", response.get("responses").deepCopy());
        return json;
    }

    private boolean surveyOpen(ObjectNode survey) {
        long now = now();
        return survey.path("published").asLong() <= now
                && (survey.path("deadline").asLong() == 0 || now <= survey.get("deadline").asLong());
    }

    /** {user_stat{is_draft, take_access, is_responded, srid}}, or {group_stat{…}} for the survey's teachers. */
    private ObjectNode surveyStat(ObjectNode survey, int uid) {
        ObjectNode body = StubLmsServer.MAPPER.createObjectNode();
        int id = survey.get("id").asInt();
        if (isTeacher(survey, uid)) {
            int responders = 0;
            int drafts = 0;
            for (JsonNode response : data().get("survey_responses")) {
                if (response.get("survey_id").asInt() == id) {
                    responders += response.path("status").asInt() == 1 ? 1 : 0;
                    drafts += response.path("status").asInt() == 1 ? 0 : 1;
                }
            }
            body.put("has_responses", responders > 0);
            body.putObject("group_stat").put("draft", drafts).put("total_people", students(survey).size())
                    .put("responders", responders).put("has_responses", responders > 0).put("responses_access", 1);
        } else {
            ObjectNode response = surveyResponse(id, uid);
            boolean responded = response != null && response.path("status").asInt() == 1;
            body.put("has_responses", responded);
            body.putObject("user_stat").put("is_draft", response != null && !responded)
                    .put("take_access", !responded && surveyOpen(survey)).put("is_responded", responded)
                    .put("srid", response != null ? response.get("srid").asInt() : 0);
        }
        return body;
    }

    String pageUrl(JsonNode quiz) {
        String kind = quiz.get("type").asText().equals("offline") ? "offline-test"
                : quiz.get("type").asText().equals("assignment") ? "quiz" : "assignment";
        return base + "/dash/#/classroom/" + quiz.get("nid").asInt() + "/sections/" + kind + "/" + quiz.get("qid").asInt();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Replaces every "x_days" field (days from now) by "x" in epoch seconds, all through the tree. */
    private void resolveDays(JsonNode node) {
        if (node.isObject()) {
            ObjectNode object = (ObjectNode) node;
            List<String> names = new ArrayList<>();
            object.fieldNames().forEachRemaining(names::add);
            for (String name : names) {
                if (name.endsWith("_days") && object.get(name).isNumber()) {
                    object.put(name.substring(0, name.length() - "_days".length()),
                            now() + Math.round(object.get(name).asDouble() * DAY));
                    object.remove(name);
                } else {
                    resolveDays(object.get(name));
                }
            }
        } else if (node.isArray()) {
            for (JsonNode item : node) {
                resolveDays(item);
            }
        }
    }

    private static StubLmsServer.Reply notFound(String message) {
        return StubLmsServer.apiError(404, 404, message, message);
    }
}
