/*
 * Turns a server response holding a "quizzes" collection into LockerAssessmentEntity rows and
 * stores them in one batch through the draft-scheduled locker DAO. parse walks each quiz and
 * copies its plain fields. It then derives display strings for duration, attempts and late
 * submission from the nested "data" object. Fields guarded by has() keep the entity's own defaults
 * when absent, while path() reads fall back to 0 or empty text. An empty collection, including a
 * missing "quizzes" key, raises NoMoreDataException and nothing is written.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LockerAssessmentEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockerAssessmentsModel extends BaseModel {
    public LockerAssessmentsModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int from, JsonNode node) throws NoMoreDataException {
        List<LockerAssessmentEntity> assessmentEntities = new ArrayList<>();
        JsonNode nodeData = node.path("quizzes");
        Iterator<JsonNode> nodes = nodeData.elements();
        while (nodes.hasNext()) {
            LockerAssessmentEntity entity = new LockerAssessmentEntity();
            JsonNode quizData = nodes.next();

            // Both the row id and qid come from "qid", so the two always hold the same value.
            entity.setId(quizData.path("qid").asInt());

            entity.setQid(quizData.path("qid").asInt());
            entity.setTitle(quizData.path("title").asText());
            entity.setType(quizData.path("type").asText());
            entity.setWebUrl(quizData.path("web_url").asText());
            JsonNode classrooms = quizData.path("classrooms");
            // A missing "classrooms" key reads as a node of size 0, so the count becomes 0 and the
            // name step below is skipped.
            entity.setClassrooms(classrooms.size());
            if(classrooms.has(0)){
                entity.setClassroomName(classrooms.get(0).path("name").asText());
            }
            // The nid is taken from the first classroom only, the same entry the name above comes
            // from.
            if (quizData.has("classrooms")) {
                if (quizData.get("classrooms").iterator().hasNext()) {
                    entity.setNid(quizData.get("classrooms").iterator().next().get("nid").asInt());
                }
            }
            if (quizData.has("status"))
                entity.setStatus(quizData.path("status").asInt());

            // A missing deadline or "till" reads as 0 here; the same value is set again as the
            // to-time further down.
            entity.setDeadlineTill(quizData.path("deadline").path("till").asLong());

            entity.setDeadlineTimeZone(quizData.path("deadline").path("timezone").asText());

            // These two values are provisional. When "data" exists, both are written again below;
            // without it, they stay 0 and empty text.
            entity.setNumQuestions(quizData.path("data").path("num_questions").asInt());
            entity.setMaxAttempts(quizData.path("data").path("max_attempts").asText());


            if (quizData.has("data")) {
                JsonNode quizDataNode = quizData.path("data");
                entity.setNumQuestions(quizDataNode.has("num_questions") ? quizDataNode.get("num_questions").asInt() : 0);

                boolean timed = quizDataNode.has("timed") && quizDataNode.get("timed").asBoolean();

                int duration = quizDataNode.has("duration") ? quizDataNode.get("duration").asInt() : 0;

                // Metric 3 ("Not Set") is used whenever the quiz is not timed or has no metric, so
                // an untimed quiz never shows a duration even if one is stored.
                int durationMetric = quizDataNode.has("duration_metric") && timed ? quizDataNode.get("duration_metric").asInt() : 3;

                boolean isScorm = quizData.has("scorm") && quizData.get("scorm").asBoolean();

                // Duration is treated as minutes: metric 0 with 45 gives "45m", metric 1 with 120
                // gives 120/60 = "2h", and metric 2 with 2880 gives 2880/24/60 = "2d". Integer
                // division truncates, so 90 under metric 1 shows "1h". A duration of 0 shows "-",
                // and a metric outside 0 to 3 leaves the duration unset.
                switch (durationMetric) {
                    case 0: {
                        entity.setDuration(duration == 0 ? "-" : duration + "m");
                        break;
                    }
                    case 1: {
                        int dur = duration / 60;
                        entity.setDuration(duration == 0 ? "-" : dur + "h");
                        break;
                    }
                    case 2: {
                        int dur = duration / 24 / 60;
                        entity.setDuration(duration == 0 ? "-" : dur + "d");
                        break;
                    }
                    case 3: {
                        entity.setDuration("Not Set");
                        break;
                    }
                    default: {

                    }
                }

                // SCORM quizzes that carry the publish flag get a fixed attempt value: a false
                // flag gives "1" and a true flag gives "-1". All other quizzes use the raw
                // max_attempts text.
                if (isScorm && quizDataNode.has("allow_submissions_after_score_publish")) {
                    entity.setMaxAttempts(!quizDataNode.get("allow_submissions_after_score_publish").asBoolean() ? "1" : "-1");
                } else {
                    entity.setMaxAttempts(quizDataNode.path("max_attempts").asText());
                }
            }

            // The from-time is set only when published.on exists; otherwise the entity keeps its
            // default.
            if (quizData.has("published")) {
                JsonNode nodePub = quizData.get("published");
                if (nodePub.has("on")) {
                    entity.setFromTimeInMillis(nodePub.get("on").asLong());
                }
            }


            if (quizData.has("deadline")) {
                JsonNode nodeDeadline = quizData.get("deadline");
                if (nodeDeadline.has("till")) {
                    entity.setToTimeInMillis(nodeDeadline.get("till").asLong());
                }
            }

            if (quizData.path("data").has("late_submission")) {
                // Examples: metric 0 with 30 gives the label " +30m" and stores 1800; metric 1
                // with 120 gives " +2h" and stores 7200. A value of 0 gives an empty label. Any
                // other metric sets neither field.
                long timeAllowed = quizData.path("data").path("late_submission").path("time_allowed").asLong();
                int metric = quizData.path("data").path("late_submission").path("metric").asInt();

                switch (metric) {
                    case 0: {
                        entity.setLateSubmission(timeAllowed == 0 ? "" : " +" + timeAllowed + "m");
                        entity.setLateSubmissionInMillis(timeAllowed * 60);
                        break;
                    }
                    case 1: {
                        entity.setLateSubmission(timeAllowed == 0 ? "" : " +" + timeAllowed / 60 + "h");
                        entity.setLateSubmissionInMillis(timeAllowed * 60);
                        break;
                    }
                    case 2: {
                        entity.setLateSubmission(timeAllowed == 0 ? "" : " +" + timeAllowed / 24 / 60 + "d");
                        entity.setLateSubmissionInMillis(timeAllowed * 60);
                        break;
                    }
                }
            }

            // Each optional field below is copied only when its key exists, so absent keys leave
            // the entity's defaults in place.
            if (quizData.has("edit_access"))
                entity.setEditAccess(quizData.get("edit_access").asBoolean());

            if (quizData.path("data").has("weightage"))
                entity.setWeightage(quizData.path("data").path("weightage").asInt());

            if (quizData.has("created"))
                entity.setCreated(quizData.path("created").asLong());

            if (quizData.has("changed"))
                entity.setUpdated(quizData.path("changed").asLong());

            if (quizData.path("data").has("max_score"))
                entity.setMaxScores(quizData.path("data").path("max_score").asText());

            // Both counts are read only when a submission object exists; a missing inner key still
            // reads as 0.
            if (quizData.has("submission")) {
                entity.setTotalPeople(quizData.path("submission").path("total_people").asInt());
                entity.setQuizTakers(quizData.path("submission").path("quiz_takers").asInt());
            }

            assessmentEntities.add(entity);
        }

        // All parsed rows go to the DAO in one call. An empty list instead throws
        // NoMoreDataException, tagged QUIZZES and carrying the no-more-data message.
        if (assessmentEntities.size() > 0)
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).draftScheduledLockerDao().insertLockerAssessment(assessmentEntities);
        else
            throw new NoMoreDataException(NoMoreDataException.TAGS.QUIZZES , App.getInstance().getString(R.string.no_more_data));
    }
}
