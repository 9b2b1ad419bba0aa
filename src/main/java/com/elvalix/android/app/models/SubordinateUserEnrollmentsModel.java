/*
 * Converts a manager's subordinates list into user enrollment rows that hold each subordinate's
 * uid, real name and profile image path. Unlike the group enrollments model, the insert runs on
 * the calling thread, so the rows are stored once parse returns. Nothing is deleted beforehand.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.SubordinateUserEnrollmentsEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for parsing the Manager Role specific information.
 */

public class SubordinateUserEnrollmentsModel extends BaseModel {
    public SubordinateUserEnrollmentsModel(ContentResolver mContentResolver) {
        super(mContentResolver);
    }

    @Override
    public void parse(final int uid, JsonNode jsonNode) throws NoMoreDataException {

        // A missing subordinates key gives a node of size 0, so the loop is skipped and the
        // exception below is thrown.
        JsonNode jsonNodeToIterate = jsonNode.path("subordinates");
        List<SubordinateUserEnrollmentsEntity> subordinateUserEnrollmentsEntities = new ArrayList<>();

        for (int i = 0; i < jsonNodeToIterate.size(); i++) {
            SubordinateUserEnrollmentsEntity mSubordinateUserEnrollmentsEntity
                    = new SubordinateUserEnrollmentsEntity();

            JsonNode subordinateNode = jsonNodeToIterate.get(i);

            // uid, real_name and user_profile_image.path must each be present, because get returns
            // null for an absent key and the next call would then throw.
            int subordinateUid = subordinateNode.path("user").get("uid").asInt();
            String real_name = subordinateNode.path("user").get("real_name").asText();
            String user_profile_image_path = subordinateNode.path("user").
                    path("user_profile_image").get("path").asText();


            mSubordinateUserEnrollmentsEntity.setUid(subordinateUid);
            mSubordinateUserEnrollmentsEntity.setRealName(real_name);
            mSubordinateUserEnrollmentsEntity.setUserImage(user_profile_image_path);

            subordinateUserEnrollmentsEntities.add(mSubordinateUserEnrollmentsEntity);
        }
        // The exception comes before any write, so stored rows stay as they were.
        if (subordinateUserEnrollmentsEntities.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.CLASSROOMS,
                    App.getInstance().getString(R.string.no_more_data));
        }
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).subordinateUserEnrollmentDao().insertSubordinateUserEnrollments(subordinateUserEnrollmentsEntities);

    }
}
