/*
 * Turns a JSON array of comments into comment objects and writes them to the local database on a
 * background thread. An empty array signals the end of paging by throwing NoMoreDataException, and
 * then nothing is written.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommentsModel extends BaseModel {

    public CommentsModel(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    public void parse(final int key, JsonNode root) throws NoMoreDataException {
        // The list is raw because it holds whatever GetThoughtModel.parseCommentContent returns,
        // and it is handed as-is to insertComments.
        final ArrayList vals = new ArrayList<>();

        // Iterating an array JsonNode visits its elements, and iterating a scalar node visits
        // none, which leads to the exception below.
        for (JsonNode node : root) {
            vals.add(GetThoughtModel.parseCommentContent(key, node));
        }

        if (vals.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.COMMENTS, App.getInstance().getString(R.string.no_more_data));
        }
        // Each call makes its own single-thread executor; the shutdown right after lets the queued
        // insert run to the end, but parse has already returned by then.
        ExecutorService executors = Executors.newSingleThreadExecutor();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).commentDao().insertComments(vals);
            }
        });
        executors.shutdown();
    }
}
