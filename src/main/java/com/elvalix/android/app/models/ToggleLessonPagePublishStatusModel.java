/*
 * Applies a publish toggle for a lesson page: it flips the page's stored status on the calling
 * thread, then on a background thread sets the lesson reading status from the server message and
 * posts an EventResponse.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonPageEntity;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ToggleLessonPagePublishStatusModel extends BaseModel {

    /**
     * Page id from the constructor, used only for the page lookup and flip; the reading update
     * uses the id passed to parse.
     */
    int mId;

    /**
     * Static, so every instance shares one worker thread and their reading updates run one at a
     * time in submission order.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public ToggleLessonPagePublishStatusModel(ContentResolver contentResolver, int id) {
        super(contentResolver);
        mId = id;
    }

    @Override
    public void parse(final int id, JsonNode jsonNode) {
        final String msg = jsonNode.path("message").asText();

        LessonPageEntity lessonPageEntity = AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonPageDao().getLessonPageById(mId);
        if(lessonPageEntity != null){
            // Any status other than 1, including 0, becomes 1, and only 1 becomes 0; nothing is
            // changed when no page matches mId.
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonPageDao().updateLessonPublishStatus((lessonPageEntity.getLessonPageStatus() == 1) ? 0 : 1, mId);
        }

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing message reads as an empty string, which lacks the phrase, so the
                // status becomes 1.
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonReadingDao().updateLessonReadingStatus(!msg.toLowerCase().contains("unpublished successfully") ? 1 : 0,id);
                Contract.EventResponse response = new Contract.EventResponse(154, true, null);
                EventBus.getDefault().post(response);
            }
        });
    }
}
