/*
 * Parses the lessons array of a response into LessonsEntity rows and inserts them in one batch
 * through the lesson DAO, throwing NoMoreDataException when the array is empty or absent. parse
 * only iterates and stores; parseLessonNode is public and holds every per-field rule for a single
 * lesson object.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonsEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LessonsModel extends BaseModel {
    /**
     * Column name constants; parse itself does not read them.
     */
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_CAMPUS = "campus";
    public static final String COLUMN_SUBJECT = "subject";
    public static final String COLUMN_TAG = "tag";

    public LessonsModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int offset, JsonNode results) throws NoMoreDataException {
        JsonNode lessons = results.path("lessons");
        int count = lessons.size();
        List<LessonsEntity> lessonsEntities = new ArrayList<>();
        // path yields an empty iterator when lessons is absent, which leads to the exception
        // below.
        Iterator<JsonNode> iterator = results.path("lessons").elements();
        while (iterator.hasNext()) {
            lessonsEntities.add(parseLessonNode(iterator.next()));
        }
        if (lessonsEntities.isEmpty())
            throw new NoMoreDataException(NoMoreDataException.TAGS.LESSONS, App.getInstance().getString(R.string.no_more_data));
        else
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonDao()
                    .insertAllLessons(lessonsEntities);
    }

    public LessonsEntity parseLessonNode(JsonNode node) {
        LessonsEntity lessonsEntity = new LessonsEntity();
        lessonsEntity.setId(node.get("nid").asInt());
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder classNameBuilder = new StringBuilder();
        // Classroom ids and titles each get a trailing comma; classrooms 4 and 9 titled A and B
        // give nid "4,9," and name "A,B,". An empty classrooms array gives empty strings.
        for (final JsonNode classroom : node.get("classrooms")) {
            stringBuilder.append(classroom.get("nid").asText()).append(",");
            classNameBuilder.append(classroom.get("title").asText()).append(",");
        }
        lessonsEntity.setNid(stringBuilder.toString());
        lessonsEntity.setClassroomName(classNameBuilder.toString());
        lessonsEntity.setTitle(node.get("title").asText());
        lessonsEntity.setWebUrl(node.get("web_url").asText());
        //if cover image node is object
        if (node.has("cover_image") && node.get("cover_image").isObject()) {
            lessonsEntity.setCoverImage(node.get("cover_image").path("href").asText());
        }
        JsonNode authorNode = node.get("author");
        // author, user_profile_image, path and real_name must all exist, since get returns null
        // for an absent key.
        lessonsEntity.setAuthorProfilePic(authorNode.get("user_profile_image").get("path").asText());
        lessonsEntity.setAuthorName(authorNode.get("real_name").asText());
        lessonsEntity.setNumLessonPages(node.get("pages").asInt());
        try {
            // lesson_pages is stored as serialized JSON bytes; on failure the field is left unset
            // and parsing continues after a warning.
            lessonsEntity.setLessonPages(new ObjectMapper().writeValueAsBytes(node.get("lesson_pages")));
        } catch (JsonProcessingException e) {
            Log.w("LessonsModel", "Failed to parse lesson pages: " + e.getMessage());
        }
        lessonsEntity.setPublishStatus(node.get("status").asInt());
        //published date is only read when it is an object
        JsonNode publishedDate = node.get("published_date");
        // The on value is text parsed as a long and scaled by 1000, so "1600" becomes 1600000.
        if (publishedDate.isObject())
            lessonsEntity.setPublishDate(Long.parseLong(publishedDate.get("on").asText()) * 1000);
        // to_date only needs to be present, not an object; its on value is parsed and scaled the
        // same way.
        if (node.has("to_date"))
            lessonsEntity.setToDate(Long.parseLong(node.get("to_date").get("on").asText()) * 1000);
        try {
            // actions is stored as serialized JSON bytes; a failure only logs a warning and the
            // entity is still returned.
            lessonsEntity.setAction(new ObjectMapper().writeValueAsBytes(node.get("actions")));
        } catch (JsonProcessingException e) {
            Log.w("LessonsModel", "Failed to parse actions: " + e.getMessage());
        }
        return lessonsEntity;
    }
}
