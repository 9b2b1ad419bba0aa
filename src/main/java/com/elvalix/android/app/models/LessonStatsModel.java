/*
 * Turns an object keyed by lesson id into per-lesson read counts for one class and writes them to
 * the lesson stats DAO on a background thread, so parse returns before the insert finishes. An
 * empty object throws nothing and still submits an insert.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonStatsEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LessonStatsModel extends BaseModel {
    private int classId;
    private List<LessonStatsEntity> valuesList = new ArrayList<>();

    public LessonStatsModel(int classId, ContentResolver contentResolver) {
        super(contentResolver);
        this.classId = classId;
    }

    @Override
    public void parse(int offset, JsonNode results) throws NoMoreDataException {
        Iterator<Map.Entry<String, JsonNode>> fieldsIterator = results.fields();
        while (fieldsIterator.hasNext()) {
            Map.Entry<String, JsonNode> entry = fieldsIterator.next();
            JsonNode jsonNode = entry.getValue();
            LessonStatsEntity lessonStatsItemEntity = new LessonStatsEntity();
            // Each key must be a decimal integer; a key such as "12" becomes id 12, and a
            // non-numeric key throws NumberFormatException.
            lessonStatsItemEntity.setId(Integer.parseInt(entry.getKey()));
            lessonStatsItemEntity.setClassId(classId);
            // path makes a missing count read as 0.
            lessonStatsItemEntity.setRead(jsonNode.path("num_read").asInt());
            lessonStatsItemEntity.setInProgress(jsonNode.path("num_in_progress").asInt());
            lessonStatsItemEntity.setNotStarted(jsonNode.path("num_not_started").asInt());
            lessonStatsItemEntity.setCurrentRead(jsonNode.path("current_user_read").asInt());
            valuesList.add(lessonStatsItemEntity);
        }
        // The task gets its own copy, so later changes to valuesList do not reach the pending
        // insert.
        final List<LessonStatsEntity> insertList = new ArrayList<>(valuesList);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonStatsDao()
                        .insertLessonStats(insertList);
            }
        });
        // shutdown lets the queued insert run to completion but does not wait for it.
        executor.shutdown();
    }
}
