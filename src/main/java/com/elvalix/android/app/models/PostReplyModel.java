/*
 * Reads the "replies" array from a response and stores each reply in the local reply table. Each
 * reply is parsed through GetThoughtModel.parseReplyContent with the parent id passed to parse.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ReplyEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PostReplyModel extends BaseModel {

    public PostReplyModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int id, JsonNode json) throws NoMoreDataException {
        if (json.has("replies")) {
            JsonNode replies = json.get("replies");
            // An empty array, or a response with no "replies" key, returns without writing
            // anything and without throwing.
            if (replies.size() == 0) return;
            for (JsonNode reply : replies) {
                final ReplyEntity replyEntity = GetThoughtModel.parseReplyContent(id, reply);
                // Each reply gets its own single-thread executor, which is shut down right after
                // its task is queued. Shutdown still lets that task run, but separate executors
                // give no ordering between replies.
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).replyDao().insertReply(replyEntity);
                    }
                });
                executor.shutdown();
            }
        }

    }
}
