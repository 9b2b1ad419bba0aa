/*
 * Removes one section from the local database once a response arrives, then posts EventResponse
 * 211 with true. The section id comes from the constructor as a string, and the int id and the
 * JSON given to parse are not read.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeleteSectionModel extends BaseModel {

    /**
     * Set once in the constructor and read later by the background task.
     */
    private String sectionId;

    public DeleteSectionModel(String sectionId, ContentResolver resolver) {
        super(resolver);
        this.sectionId = sectionId;
    }

    @Override
    public void parse(int id, JsonNode root) throws NoMoreDataException {
        // The delete runs before the post on one worker thread, so subscribers see 211 only after
        // the row is removed; parse returns before both.
        ExecutorService executors = Executors.newSingleThreadExecutor();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).sectionsDao().deleteSectionById(sectionId);
                Contract.EventResponse response = new Contract.EventResponse(211, true, null);
                EventBus.getDefault().post(response);
            }
        });
        executors.shutdown();
    }
}
