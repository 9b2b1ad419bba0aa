/*
 * Removes the lesson page with the given id from both the lesson page table and the lesson reading
 * table on a background thread. It never reads the response JSON and posts no event.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeleteLessonPageModel extends BaseModel {

    public DeleteLessonPageModel(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    public void parse(final int id, JsonNode root) throws NoMoreDataException {
        // Both deletes run one after the other on the same worker. parse returns at once, so a
        // caller cannot tell from it when the rows are gone.
        ExecutorService executors = Executors.newSingleThreadExecutor();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonPageDao().deleteLessonPageById(id);
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonReadingDao().deleteLessonPageById(id);
            }
        });
        executors.shutdown();
    }
}
