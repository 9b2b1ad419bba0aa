/*
 * Deletes the local draft row whose id is passed to parse, and runs the delete on the calling
 * thread. Only a null response is rejected, with NoMoreDataException. Any non-null node, even an
 * empty one, triggers the delete.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.core.misc.NoMoreDataException;

public class PostDraftModel extends BaseModel {

    public PostDraftModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int id, JsonNode jsonNode) throws NoMoreDataException {
        if (jsonNode == null)
            throw new NoMoreDataException();
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).draftScheduledLockerDao().deleteDraftPost(id);
    }
}
