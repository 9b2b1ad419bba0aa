/*
 * Reads an object whose keys are classroom ids and whose values carry a "status". It builds one
 * ClassroomProgressEntity per key and inserts them all in one DAO call. It then posts event code
 * 174 with no payload. Nothing is deleted first, so rows for classrooms missing from the response
 * stay in the table.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassroomProgressModel extends BaseModel {

    public ClassroomProgressModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int source, JsonNode json) throws NoMoreDataException {
        // Each key must be an integer string. "123" becomes id 123, while a key like "abc" makes
        // parseInt throw NumberFormatException before anything is stored.
        Iterator<Map.Entry<String, JsonNode>> nodeIterator = json.fields();
        List<ClassroomProgressEntity> progressArray = new ArrayList<>();
        List<ClassroomProgressEntity> progressEntityList = new ArrayList<>();
        while (nodeIterator.hasNext()) {
            Map.Entry<String, JsonNode> nodeEntry = nodeIterator.next();
            JsonNode progressNode = nodeEntry.getValue();

            String classroomId = nodeEntry.getKey();
            int progress = progressNode.get("status").asInt();
            ClassroomProgressEntity progressEntity = new ClassroomProgressEntity();
            progressEntity.setId(Integer.parseInt(classroomId));
            progressEntity.setStatus(progress);
            progressArray.add(progressEntity);
            progressEntityList.add(progressEntity);
        }
        // An empty object throws here, so no insert happens and no event is posted.
        if (progressEntityList.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.CLASSROOMS, App.getInstance().getString(R.string.no_more_data));
        }
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).classroomProgressDao().insertClassroomProgress(progressEntityList);
        Contract.EventResponse response = new Contract.EventResponse(174, true, null);
        EventBus.getDefault().post(response);
    }
}
