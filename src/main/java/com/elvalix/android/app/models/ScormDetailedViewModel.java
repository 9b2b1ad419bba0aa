/*
 * Turns a lesson's scorm_detailed_view array into ScormDetailedLessonPagesEntity rows and replaces
 * the lesson's stored rows with them. For each page, parse reads the first progress record and
 * copies its fields, the page title and the array index onto an entity. It then clears the
 * lesson's rows on the calling thread and queues the batch insert on a background executor. If no
 * page has a progress record, it throws NoMoreDataException after the clear.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ScormDetailedLessonPagesEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class is responsible for parsing the JSON into respective Data Model classes.
 */

public class ScormDetailedViewModel extends BaseModel {
    public ScormDetailedViewModel(ContentResolver mContentResolver) {
        super(mContentResolver);
    }

    @Override
    public void parse(final int contentId, JsonNode jsonNode) throws NoMoreDataException {
        // path, unlike get, returns a missing node rather than null when the key is absent; that
        // node has size 0, so such a response reaches the empty case below.
        JsonNode mJsonNode = jsonNode.path("scorm_detailed_view");
        int mSize = mJsonNode.size();

        final List<ScormDetailedLessonPagesEntity> scormDetailedLessonPagesEntities = new ArrayList<>();

        for (int i = 0; i < mSize; i++) {
            // get(0) returns null for an empty progress array, so that page is skipped; records
            // after the first are ignored.
            JsonNode mJsonNodeProgress = mJsonNode.get(i).get("progress").get(0);
            if (mJsonNodeProgress != null) {


                ScormDetailedLessonPagesEntity mScormDetailedLessonPagesEntity = new ScormDetailedLessonPagesEntity();


                // Each of these keys must exist, since get returns null for an absent key and the
                // following call would then throw.
                int uid = mJsonNodeProgress.get("uid").asInt();
                int attempts = mJsonNodeProgress.get("attempts").asInt();
                int score = mJsonNodeProgress.get("score").asInt();
                String sco_complete = mJsonNodeProgress.get("sco_complete").asText();
                String sco_success = mJsonNodeProgress.get("sco_success").asText();
                int time_spent = mJsonNodeProgress.get("time_spent").asInt();
                String status = mJsonNodeProgress.get("status").asText();
                int first_completed = mJsonNodeProgress.get("first_completed").asInt();
                int first_accessed = mJsonNodeProgress.get("first_accessed").asInt();

                mScormDetailedLessonPagesEntity.setTitle(mJsonNode.get(i).get("title").asText());
                mScormDetailedLessonPagesEntity.setUid(uid);
                mScormDetailedLessonPagesEntity.setLessonId(contentId);

                mScormDetailedLessonPagesEntity.setAttempts(attempts);

                mScormDetailedLessonPagesEntity.setScore(score);
                mScormDetailedLessonPagesEntity.setScoComplete(sco_complete);
                mScormDetailedLessonPagesEntity.setScoSuccess(sco_success);
                mScormDetailedLessonPagesEntity.setTimeSpent(time_spent);
                mScormDetailedLessonPagesEntity.setStatus(status);
                // The index also counts skipped pages: if page 1 of pages 0 to 2 has no progress,
                // the stored orders are 0 and 2.
                mScormDetailedLessonPagesEntity.setOrderBy(i);
                mScormDetailedLessonPagesEntity.setFirstCompleted(first_completed);
                mScormDetailedLessonPagesEntity.setFirstAccessed(first_accessed);

                scormDetailedLessonPagesEntities.add(mScormDetailedLessonPagesEntity);

            }
        }
        // This runs before the empty check, so an empty response still clears this lesson's
        // earlier rows.
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).scormDetailedLessonPagesDao().deleteAllContentByLessonId(contentId);
        if (scormDetailedLessonPagesEntities.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.CLASSROOMS, App.getInstance().getString(R.string.no_more_data));
        } else {
            // parse returns without waiting for the insert, so a read made straight after may miss
            // the rows; shutdown lets the queued task finish.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    AppDataBase.Companion.getDatabaseInstance(App.getInstance()).scormDetailedLessonPagesDao().insertScormDetailedLessonPages(scormDetailedLessonPagesEntities);
                }
            });
            executor.shutdown();
        }
    }


}
