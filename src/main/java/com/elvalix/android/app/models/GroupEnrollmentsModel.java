/*
 * Turns a group's enrollment response into GroupEnrollmentsEntity rows and stores them through the
 * group enrollment DAO from AppDataBase. parse reads the pending_enrolments and enrolled arrays,
 * builds one entity per element tagged with the nid given at construction, and inserts the
 * combined list in one call; if both arrays yield nothing it throws NoMoreDataException instead.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.GroupEnrollmentsEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.List;

public class GroupEnrollmentsModel extends BaseModel {
    /**
     * Group id copied onto every entity as its group nid; the offset argument plays no part in
     * parse.
     */
    private int nid;

    public GroupEnrollmentsModel(int nid, ContentResolver contentResolver) {
        super(contentResolver);
        this.nid = nid;
    }

    @Override
    public void parse(int offset, JsonNode results) throws NoMoreDataException {
        // path yields a missing node for an absent key, whose size is 0, so an absent array just
        // adds no rows; inside each element get returns null for an absent key, so user.uid,
        // real_name, user_enrol_date and user_profile_image.path must be present or a
        // NullPointerException follows.
        JsonNode pendingnode = results.path("pending_enrolments");
        JsonNode enrolledNode = results.path("enrolled");
        GroupEnrollmentsEntity enrollmentsEntity;
        List<GroupEnrollmentsEntity> enrollmentsEntities = new ArrayList<>();
        for (int i = 0; i < pendingnode.size(); ++i) {
            enrollmentsEntity = new GroupEnrollmentsEntity();
            JsonNode node = pendingnode.get(i);
            // id and userUid both take the user's uid.
            enrollmentsEntity.setId(node.path("user").get("uid").asInt());
            enrollmentsEntity.setGroupNid(nid);
            enrollmentsEntity.setUserUid(node.path("user").get("uid").asInt());
            enrollmentsEntity.setUserRealName(node.path("user").get("real_name").asText());
            enrollmentsEntity.setUserEnrolDate(node.path("user").get("user_enrol_date").asLong());
            enrollmentsEntity.setUserImage(node.path("user").path("user_profile_image").get("path").asText());
            // Pending entries get status 3, while enrolled entries below get 2; both kinds go into
            // the same list.
            enrollmentsEntity.setGroupEnrolStatus(3);
            enrollmentsEntities.add(enrollmentsEntity);
        }

        for (int i = 0; i < enrolledNode.size(); ++i) {
            JsonNode node = enrolledNode.get(i);
            enrollmentsEntity = new GroupEnrollmentsEntity();
            enrollmentsEntity.setId(node.path("user").get("uid").asInt());
            enrollmentsEntity.setGroupNid(nid);
            enrollmentsEntity.setUserUid(node.path("user").get("uid").asInt());
            enrollmentsEntity.setUserRealName(node.path("user").get("real_name").asText());
            enrollmentsEntity.setUserEnrolDate(node.path("user").get("user_enrol_date").asLong());
            enrollmentsEntity.setUserImage(node.path("user").path("user_profile_image").get("path").asText());
            enrollmentsEntity.setGroupEnrolStatus(2);
            enrollmentsEntities.add(enrollmentsEntity);
        }

        // Thrown with the CLASSROOMS tag only when both arrays are empty, e.g. 0 pending and 0
        // enrolled; one entry in either array is enough to reach the insert.
        if (enrollmentsEntities.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.CLASSROOMS, App.getInstance().getString(R.string.no_more_data));
        } else {
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).groupEnrollmentDao().insertGroupEnrollmentEntities(enrollmentsEntities);
        }
    }
}
