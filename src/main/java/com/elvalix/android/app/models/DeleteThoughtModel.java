/*
 * When message equals "success" ignoring case, deletes through commentDao the comments whose
 * thought id equals the given id, on a background thread. Any other or missing message throws
 * NoMoreDataException.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeleteThoughtModel extends BaseModel {

    public DeleteThoughtModel(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    public void parse(final int id, JsonNode root) throws NoMoreDataException {
        if(root.path("message").asText().equalsIgnoreCase("success")) {
            // No event is posted; the caller learns only that parse did not throw, not when the
            // delete has finished.
            ExecutorService executors = Executors.newSingleThreadExecutor();
            executors.execute(new Runnable() {
                @Override
                public void run() {
                    AppDataBase.Companion.getDatabaseInstance(App.getInstance()).commentDao().deleteCommentByTid(id);
                }
            });
            executors.shutdown();
        }else {
            throw new NoMoreDataException();
        }
    }
}
