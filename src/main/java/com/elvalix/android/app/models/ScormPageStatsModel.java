/*
 * Stores per-page read statistics for a SCORM lesson. The given node is itself the array of pages,
 * and each page's title and its read, in-progress and not-started counts go into a
 * ScormLessonPageStatsEntity ordered by position. The stored page stats are deleted before the new
 * batch is inserted, and both steps run on the calling thread.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ScormLessonPageStatsEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for parsing the page statistics of a SCORM lesson.
 */

public class ScormPageStatsModel extends BaseModel {
    public ScormPageStatsModel(ContentResolver mContentResolver) {
        super(mContentResolver);
    }

    @Override
    public void parse(final int contentId, JsonNode jsonNode) throws NoMoreDataException {


        // size is 0 for an empty array or a non-container node, which leads to the empty case
        // below.
        int mJsonNodeSize = jsonNode.size();

        final List<ScormLessonPageStatsEntity> scormLessonPageStatsEntities = new ArrayList<>();

        for (int i = 0; i < mJsonNodeSize; i++) {
            JsonNode mPagesJsonNode = jsonNode.get(i);
            ContentValues mContentValues = new ContentValues();

            // title and the three counts must be present, because get returns null for an absent
            // key.
            String title = mPagesJsonNode.get("title").asText();
            int num_read = mPagesJsonNode.get("num_read").asInt();
            int num_in_progress = mPagesJsonNode.get("num_in_progress").asInt();
            int num_not_started = mPagesJsonNode.get("num_not_started").asInt();

            ScormLessonPageStatsEntity mScormLessonPageStatsEntity = new ScormLessonPageStatsEntity();
            mScormLessonPageStatsEntity.setTitle(title);
            mScormLessonPageStatsEntity.setLessonId(contentId);
            mScormLessonPageStatsEntity.setNumRead(num_read);
            mScormLessonPageStatsEntity.setNumInProgress(num_in_progress);
            mScormLessonPageStatsEntity.setNumNotStarted(num_not_started);
            // The position in the response array becomes the display order.
            mScormLessonPageStatsEntity.setOrderBy(i);

            scormLessonPageStatsEntities.add(mScormLessonPageStatsEntity);

        }
        // This call takes no lesson id, so it does not narrow the delete to contentId; it runs
        // even when the list is empty and the exception follows.
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).scormLessonPageStatsDao().deleteAllContent();
        if (scormLessonPageStatsEntities.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.CLASSROOMS, App.getInstance().getString(R.string.no_more_data));
        }else{
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).scormLessonPageStatsDao().insertScormLessonPageStats(scormLessonPageStatsEntities);
        }
    }
}
