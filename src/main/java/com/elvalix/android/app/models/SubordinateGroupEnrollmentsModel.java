/*
 * Converts a manager's subordinates list into group enrollment rows. Each element's group object
 * supplies a nid, a title, an icon link and an enrolment type for one
 * SubordinateGroupEnrollmentsEntity. The batch is handed to a one-off background executor, and
 * parse returns before it is written. An empty list throws NoMoreDataException and writes nothing,
 * and no stored rows are deleted first.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.SubordinateGroupEnrollmentsEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class is responsible for parsing the Manager Role specific information.
 */
public class SubordinateGroupEnrollmentsModel extends BaseModel {
    public SubordinateGroupEnrollmentsModel(ContentResolver mContentResolver) {
        super(mContentResolver);
    }

    @Override
    public void parse(final int uid, JsonNode jsonNode) throws NoMoreDataException {
        // path keeps a missing subordinates key from throwing: the missing node has size 0 and
        // leads to the exception below.
        JsonNode jsonNodeToIterate = jsonNode.path("subordinates");
        final List<SubordinateGroupEnrollmentsEntity> subordinateGroupEnrollmentsEntities = new ArrayList<>();

        for (int i = 0; i < jsonNodeToIterate.size(); i++) {
            SubordinateGroupEnrollmentsEntity mSubordinateGroupEnrollmentsEntity
                    = new SubordinateGroupEnrollmentsEntity();

            JsonNode subordinateNode = jsonNodeToIterate.get(i);

            // group_nid, group_icon.href and group_title must be present, because get returns null
            // for an absent key; group_enrol_type is read through path and becomes 0 when absent.
            int group_nid = subordinateNode.path("group").get("group_nid").asInt();
            String group_icon_path = subordinateNode.path("group").
                    path("group_icon").get("href").asText();
            int group_enrol_type = subordinateNode.path("group").path("group_enrol_type").asInt();

            // The same nid fills both id and nid, so two subordinates in one group give entities
            // with equal ids.
            mSubordinateGroupEnrollmentsEntity.setId(group_nid);
            mSubordinateGroupEnrollmentsEntity.setNid(group_nid);
            mSubordinateGroupEnrollmentsEntity.setTitle(
                    String.valueOf(subordinateNode.path("group").get("group_title").asText()));
            mSubordinateGroupEnrollmentsEntity.setGroupIcon(group_icon_path);
            mSubordinateGroupEnrollmentsEntity.setGroupEnrolType(group_enrol_type);

            subordinateGroupEnrollmentsEntities.add(mSubordinateGroupEnrollmentsEntity);

        }
        if (subordinateGroupEnrollmentsEntities.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.CLASSROOMS,
                    App.getInstance().getString(R.string.no_more_data));
        }
        // The list is not touched after this point, so the background task is its only user.
        ExecutorService insertExecutor = Executors.newSingleThreadExecutor();
        insertExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).subordinateGroupEnrollmentsDao().insertSubordinateGroupEnrollments(subordinateGroupEnrollmentsEntities);
            }
        });
        insertExecutor.shutdown();

    }

}
