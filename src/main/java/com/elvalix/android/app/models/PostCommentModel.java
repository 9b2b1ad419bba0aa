/*
 * Turns a comment response into a CommentEntity via GetThoughtModel.parseCommentContent and queues
 * its insert into the local comment table.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.CommentEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PostCommentModel extends BaseModel {

    /**
     * Static, so every instance shares one worker thread. Inserts from all instances run one at a
     * time, in the order parse queued them.
     */
    private static final ExecutorService INSERT_EXECUTOR = Executors.newSingleThreadExecutor();

    public PostCommentModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int id, JsonNode jsonNode) throws NoMoreDataException {
        CommentEntity comment = GetThoughtModel.parseCommentContent(id, jsonNode);
        // The insert runs on a shared background thread, so parse returns before the comment is
        // stored.
        INSERT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).commentDao().insertComment(comment);
            }
        });
    }
}
