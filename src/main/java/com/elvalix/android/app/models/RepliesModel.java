/*
 * Iterates the response's elements, turns each into a ReplyEntity for the parent id passed to
 * parse, and stores them with one batch insert. An empty response throws NoMoreDataException
 * tagged COMMENTS and writes nothing.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ReplyEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RepliesModel extends BaseModel {

    /**
     * Static single-thread worker shared by all instances. Batches are inserted one at a time, in
     * the order parse queued them, after parse has already returned.
     */
    private static final ExecutorService INSERT_EXECUTOR = Executors.newSingleThreadExecutor();

    public RepliesModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int id, JsonNode json) throws NoMoreDataException {
        final ArrayList<ReplyEntity> replies = new ArrayList<ReplyEntity>();
        for (JsonNode reply : json) {
            replies.add(GetThoughtModel.parseReplyContent(id, reply));
        }

        if (replies.isEmpty())
            throw new NoMoreDataException(NoMoreDataException.TAGS.COMMENTS,
                    App.getInstance().getString(R.string.no_more_data));
        INSERT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).replyDao().insertReplies(replies);
            }
        });
    }
}
