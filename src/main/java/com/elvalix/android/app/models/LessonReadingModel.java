/*
 * Stores one lesson reading object from the response as a LessonReadingEntity, throwing
 * NoMoreDataException when no node is given.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonReadingEntity;
import com.elvalix.core.misc.NoMoreDataException;

public class LessonReadingModel extends BaseModel {

    public LessonReadingModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int offset, JsonNode node) throws NoMoreDataException {
        if (node == null) throw new NoMoreDataException(NoMoreDataException.TAGS.LESSON_READING, App.getInstance().getString(R.string.no_more_data));
        LessonReadingEntity lessonReadingEntity = new LessonReadingEntity();
        // get returns null for an absent key, so nid, title, body, gridster_options, actions,
        // attachments and status must all be present or a NullPointerException follows.
        lessonReadingEntity.setId(node.get("nid").asInt());
        lessonReadingEntity.setTitle(node.get("title").asText());
        lessonReadingEntity.setContent(node.get("body").asText());
        lessonReadingEntity.setColumnGridsterOption(node.get("gridster_options").asText());
        // actions and attachments keep their raw JSON text through toString, while the other
        // fields are converted to plain values.
        lessonReadingEntity.setActions(node.get("actions").toString());
        lessonReadingEntity.setAttachment(node.get("attachments").toString());
        lessonReadingEntity.setStatus(node.get("status").asInt());
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonReadingDao().insertLessonReadingEntity(lessonReadingEntity);
    }
}
