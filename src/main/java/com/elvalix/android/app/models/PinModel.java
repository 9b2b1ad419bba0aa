/*
 * Toggles a post's pinned flag and writes the new value to the local news-feed table off the
 * calling thread. The constructor captures the current flag and the post id as strings. parse
 * flips the flag, packs flag and id into a list, and starts an AsyncTask. That task updates the
 * row and then calls ServiceHelper.getThought for the same id.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.List;

public class PinModel extends BaseModel {

    private static final String TAG = "PinModel";
    String pinned;
    String tid;
    Context context;

    public PinModel(String pinned, String tid, ContentResolver contentResolver) {
        super(contentResolver);
        this.tid = tid;
        this.pinned = pinned;
        context = App.getInstance().getApplicationContext();
    }

    @Override
    public void parse(int id, JsonNode jsonNode) throws NoMoreDataException {
        // Only "0" counts as unpinned, and any other value becomes "0". The field is overwritten,
        // so a second parse call flips it back.
        if (pinned.equalsIgnoreCase("0")) {
            pinned = "1";
        } else {
            pinned = "0";
        }
        List<Integer> list = new ArrayList<>();
        list.add(Integer.parseInt(pinned));
        list.add(Integer.parseInt(tid));
        new UpdatePinnedPost().execute(list);

    }
    class UpdatePinnedPost extends AsyncTask<List<Integer>, Void, Void> {

        @Override
        protected Void doInBackground(List<Integer>... lists) {
            AppDataBase.Companion.getDatabaseInstance(context).newsFeedDao().updatePinPost(lists[0].get(0), lists[0].get(1));
            new ServiceHelper(App.getInstance().getApplicationContext()).getThought(tid, 0, false);
            return null;
        }
    }
}
