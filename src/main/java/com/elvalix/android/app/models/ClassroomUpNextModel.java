/*
 * Reads an object whose keys are classroom nids and builds one up-next entity per key. It then
 * replaces the up-next table on a single background thread and posts event codes 55 and 505 from
 * that thread. parse returns before the insert finishes, so callers learn that it is done through
 * the events and not through the return.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomUpNextEntity;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClassroomUpNextModel extends BaseModel {

    public ClassroomUpNextModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int source, JsonNode json) throws NoMoreDataException {
        Iterator<Map.Entry<String, JsonNode>> iterator = json.fields();
        // The table is cleared on the calling thread before parsing. So an empty response, which
        // throws below, still leaves the table empty.
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).classroomUpNextDao().deleteAllContent();
        List<ClassroomUpNextEntity> upNextArrayList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonNode> nodeEntry = iterator.next();
            JsonNode value = nodeEntry.getValue();
            ClassroomUpNextEntity upNext = new ClassroomUpNextEntity();
            // The key must be an integer string, or parseInt throws NumberFormatException. For
            // missing keys in the value, asInt() gives 0 and asText() gives an empty string.
            upNext.setNid(Integer.parseInt(nodeEntry.getKey()));
            upNext.setType(value.path("type").asText());
            upNext.setEntityId(value.path("entity_id").asInt());
            upNext.setName(value.path("name").asText());
            upNext.setCurrent(value.path("current").asText());
            upNext.setDiscussionId(value.path("discussion_tid").asText());
            // "stats" and both of its counts are optional. The page fields stay unset when they
            // are absent.
            if (value.has("stats")) {
                JsonNode statNode = value.path("stats");
                if (statNode.has("num_pages_read")) {
                    upNext.setPagesRead(statNode.path("num_pages_read").asText());
                }
                if (statNode.has("num_pages")) {
                    upNext.setPages(statNode.path("num_pages").asText());
                }
            }
            upNextArrayList.add(upNext);
        }
        // Throws before the executor is created, so no background write and no event happen for an
        // empty object.
        if (upNextArrayList.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.CLASSROOMS, App.getInstance().getString(R.string.no_more_data));
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Inside the task the table is cleared again and then filled. Both steps run on
                // the worker thread, in that order.
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).classroomUpNextDao().deleteAllContent();
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).classroomUpNextDao().insertClassroomUpNextData(upNextArrayList);

                Contract.EventResponse response = new Contract.EventResponse(55, true, null);
                EventBus.getDefault().post(response);

                Contract.EventResponse classroomImportResponse = new Contract.EventResponse(505, true, null);
                EventBus.getDefault().post(classroomImportResponse);
            }
        });
        // shutdown() lets the task already submitted finish and accepts no new ones. The thread
        // then ends once the task is done.
        executor.shutdown();
    }
}
