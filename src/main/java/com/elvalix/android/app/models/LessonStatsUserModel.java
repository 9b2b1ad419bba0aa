/*
 * Builds per-user progress rows for one lesson from three arrays, completed, in_progress and
 * not_started, and inserts them together through the lesson stats user DAO. Each row carries the
 * lesson id passed to parse, the classroom id given at construction, and a 1 in the flag for the
 * array it came from. Unlike the other parsers here, an empty result inserts nothing and throws
 * nothing.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonStatsUserEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.List;

public class LessonStatsUserModel extends BaseModel {
    private String classroom_id;
    /**
     * Loop counter for the completed array, reset to 0 at the start of every parse.
     */
    private int index;

    public LessonStatsUserModel(ContentResolver contentResolver, String classroom_id) {
        super(contentResolver);
        this.classroom_id = classroom_id;
    }

    @Override
    public void parse(int lessonId, JsonNode results) throws NoMoreDataException {
        // get returns null for an absent key, so all three arrays must be present, even if empty,
        // or size() throws NullPointerException; inside each element uid, real_name and
        // user_profile_image.path are required the same way.
        JsonNode completedNode = results.get("completed");
        JsonNode inProgressNode = results.get("in_progress");
        JsonNode notStartedNode = results.get("not_started");
        List<LessonStatsUserEntity> lessonStatsUserEntities = new ArrayList<>();
        this.index = 0;
        for (; index < completedNode.size(); ++index) {
            LessonStatsUserEntity lessonStatsUserEntity = new LessonStatsUserEntity();
            JsonNode node = completedNode.get(index);
            lessonStatsUserEntity.setId(node.get("uid").asInt());
            lessonStatsUserEntity.setLessonId(lessonId);
            lessonStatsUserEntity.setRealName(node.get("real_name").asText());
            lessonStatsUserEntity.setPath(node.get("user_profile_image").get("path").asText());
            // Only the flag for this array is set here; the other two are not touched.
            lessonStatsUserEntity.setCompleted(1);
            lessonStatsUserEntity.setClassId(classroom_id);
            lessonStatsUserEntities.add(lessonStatsUserEntity);
        }
        for (int i = 0; i < inProgressNode.size(); ++i) {
            JsonNode node = inProgressNode.get(i);
            LessonStatsUserEntity lessonStatsUserEntity = new LessonStatsUserEntity();
            lessonStatsUserEntity.setId(node.get("uid").asInt());
            lessonStatsUserEntity.setLessonId(lessonId);
            lessonStatsUserEntity.setRealName(node.get("real_name").asText());
            lessonStatsUserEntity.setPath(node.get("user_profile_image").get("path").asText());
            lessonStatsUserEntity.setInProgress(1);
            lessonStatsUserEntity.setClassId(classroom_id);
            lessonStatsUserEntities.add(lessonStatsUserEntity);
        }
        for (int i = 0; i < notStartedNode.size(); ++i) {
            JsonNode node = notStartedNode.get(i);
            LessonStatsUserEntity lessonStatsUserEntity = new LessonStatsUserEntity();
            lessonStatsUserEntity.setId(node.get("uid").asInt());
            lessonStatsUserEntity.setLessonId(lessonId);
            lessonStatsUserEntity.setRealName(node.get("real_name").asText());
            lessonStatsUserEntity.setPath(node.get("user_profile_image").get("path").asText());
            lessonStatsUserEntity.setNotStarted(1);
            lessonStatsUserEntity.setClassId(classroom_id);
            lessonStatsUserEntities.add(lessonStatsUserEntity);
        }
        if (!lessonStatsUserEntities.isEmpty())
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonStatsUserDao()
                    .insertLessonStatsUserEntities(lessonStatsUserEntities);
    }
}
