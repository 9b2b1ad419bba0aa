/*
 * Parses an object that maps quiz ids to quiz data into QuizStatsEntity rows, then inserts them in
 * one batch on the calling thread. Each entry has one of two shapes. A "submission" block carries
 * counts of people, takers, graded, ungraded and in-progress attempts. A "submission_status" block
 * carries access, draft state and attempt count. If no rows were built, parse throws
 * NoMoreDataException tagged QUIZZES.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.QuizStatsEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuizStatsModel extends BaseModel implements Contract {
    public QuizStatsModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int id, JsonNode json) throws NoMoreDataException {
        // Walks the object's fields in the order Jackson holds them. Each key must be a decimal
        // quiz id, because it goes through Integer.parseInt.
        Iterator<Map.Entry<String, JsonNode>> quizData = json.fields();
        List<QuizStatsEntity> quizStatsEntities = new ArrayList<>();
        while (quizData.hasNext()) {
            Map.Entry<String, JsonNode> quizDatum = quizData.next();
            JsonNode data = quizDatum.getValue();
            if (data.has("submission")) {
                JsonNode submission = data.path("submission");
                int quizId = Integer.parseInt(quizDatum.getKey());
                // get returns null for a missing key, so these five counts must all be present.
                // The URLs and current_user_read below are optional.
                int totalPeople = submission.get("total_people").asInt();
                int quizTaker = submission.get("quiz_takers").asInt();
                int yetToGrade = submission.get("yet_to_grade").asInt();
                int graded = submission.get("graded").asInt();
                int draft = submission.get("draft").asInt();
                // A missing URL key leaves the field null rather than setting an empty string.
                String takeQuizUrl = null, viewAttemptUrl = null;
                if (submission.has("take_quiz_url")) {
                    takeQuizUrl = submission.get("take_quiz_url").asText();
                }
                if (submission.has("view_attempts_url")) {
                    viewAttemptUrl = submission.get("view_attempts_url").asText();
                }
                QuizStatsEntity quizStatsEntity = new QuizStatsEntity();
                quizStatsEntity.setId(quizId);
                quizStatsEntity.setTotalPeople(totalPeople);
                quizStatsEntity.setQuizTaker(quizTaker);
                quizStatsEntity.setYetToGrade(yetToGrade);
                quizStatsEntity.setGraded(graded);
                quizStatsEntity.setInProgress(draft);
                quizStatsEntity.setTakeQuizUrl(takeQuizUrl);
                quizStatsEntity.setViewAttemptUrl(viewAttemptUrl);
                // path returns a missing node whose asInt is 0, so an absent current_user_read
                // stores 0.
                quizStatsEntity.setCurrentRead(submission.path("current_user_read").asInt());
                quizStatsEntities.add(quizStatsEntity);
            } else if (data.has("submission_status")) {
                JsonNode submissionStatus = data.path("submission_status");
                int quizId = Integer.parseInt(quizDatum.getKey());
                // Booleans are stored as 1 or 0. take_access and draft.is_draft are required,
                // since get on a missing key gives null.
                int takeAccess = submissionStatus.get("take_access").asBoolean() ? 1 : 0;
                int draft = submissionStatus.get("draft").get("is_draft").asBoolean() ? 1 : 0;
                QuizStatsEntity quizStatsEntity = new QuizStatsEntity();
                quizStatsEntity.setTakeAccess(takeAccess);
                quizStatsEntity.setDraft(draft);
                String takeQuizUrl = null, viewAttemptUrl = null;
                if (submissionStatus.has("take_quiz_url")) {
                    takeQuizUrl = submissionStatus.get("take_quiz_url").asText();
                }
                if (submissionStatus.has("view_attempts_url")) {
                    viewAttemptUrl = submissionStatus.get("view_attempts_url").asText();
                }
                quizStatsEntity.setId(quizId);
                // num_attempts is stored twice: as text, and as a flag that is 1 once the count
                // reaches 1. For example, "3" gives attempts "3" and hasAttempted 1, while a
                // missing key gives "" and 0.
                quizStatsEntity.setAttempts(submissionStatus.path("num_attempts").asText());
                quizStatsEntity.setHasAttempted(submissionStatus.path("num_attempts").asInt() >= 1 ? 1 : 0);
                quizStatsEntity.setTakeQuizUrl(takeQuizUrl);
                quizStatsEntity.setViewAttemptUrl(viewAttemptUrl);
                quizStatsEntity.setCurrentRead(submissionStatus.path("current_user_read").asInt());
                quizStatsEntities.add(quizStatsEntity);
            } else {
                // This is a break, not a continue. Every entry after the first one that has
                // neither block is skipped, even if it has one of them.
                break;
            }
        }
        // Rows built before the break are still inserted. Only a scan that built nothing throws.
        if (quizStatsEntities.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.QUIZZES, App.getInstance().getString(R.string.no_more_data));
        }
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).quizStatsDao().insertAllQuizStats(quizStatsEntities);
    }
}
