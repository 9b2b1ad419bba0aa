/*
 * Reads a user's pending and current group enrolments from a response and saves them as
 * UserEnrollmentsEntity rows tagged with the uid from the constructor. Both arrays are mapped
 * field by field in the same way, pending first, into one list that a single insert stores; if
 * neither array has items, NoMoreDataException with the classrooms tag is thrown instead.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.UserEnrollmentsEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.List;

public class UserEnrollmentsModel extends BaseModel {
    private int uid;

    public UserEnrollmentsModel(int uid, ContentResolver contentResolver) {
        super(contentResolver);
        this.uid = uid;
    }

    @Override
    public void parse(int id, JsonNode jsonNode) throws NoMoreDataException {
        // path gives a missing node rather than null when a key is absent, and its size is 0, so
        // an absent array simply skips its loop.
        JsonNode pending = jsonNode.path("pending_enrolments");
        JsonNode enrolled = jsonNode.path("enrolled");
        List<UserEnrollmentsEntity> list = new ArrayList<>();
        for (int i = 0; i < pending.size(); i++) {
            JsonNode item = pending.get(i);
            UserEnrollmentsEntity enrollmentsEntity = new UserEnrollmentsEntity();
            // The row id is the group nid, so a group listed in both arrays yields two entities
            // with the same id.
            enrollmentsEntity.setId(item.get("group_nid").asInt());
            enrollmentsEntity.setUserId(uid);
            enrollmentsEntity.setGroupNid(item.get("group_nid").asInt());
            // Each of these keys must exist: get returns null for a missing one and the following
            // as-call throws NullPointerException, aborting the whole parse before the insert.
            enrollmentsEntity.setGroupEnrolType(item.get("group_enrol_type").asInt());
            enrollmentsEntity.setGroupEnrolStatus(item.get("group_enrol_status").asInt());
            enrollmentsEntity.setGroupTitle(item.get("group_title").asText());
            enrollmentsEntity.setGroupEnrolDate(item.get("group_enrol_date").asLong());
            // If group_icon is absent, path yields a missing node whose get("href") is null, so
            // this line throws too.
            enrollmentsEntity.setGroupIcon(item.path("group_icon").get("href").asText());
            list.add(enrollmentsEntity);
        }

        // Same mapping as above for enrolled groups, appended after the pending ones.
        for (int i = 0; i < enrolled.size(); i++) {
            JsonNode item = enrolled.get(i);
            UserEnrollmentsEntity enrollmentsEntity = new UserEnrollmentsEntity();
            enrollmentsEntity.setId(item.get("group_nid").asInt());
            enrollmentsEntity.setUserId(uid);
            enrollmentsEntity.setGroupNid(item.get("group_nid").asInt());
            enrollmentsEntity.setGroupEnrolType(item.get("group_enrol_type").asInt());
            enrollmentsEntity.setGroupEnrolStatus(item.get("group_enrol_status").asInt());
            enrollmentsEntity.setGroupTitle(item.get("group_title").asText());
            enrollmentsEntity.setGroupEnrolDate(item.get("group_enrol_date").asLong());
            enrollmentsEntity.setGroupIcon(item.path("group_icon").get("href").asText());
            list.add(enrollmentsEntity);
        }

        if (list.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.CLASSROOMS, App.getInstance().getString(R.string.no_more_data));
        } else {
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).userEnrollmentDao().insertUserEnrollments(list);
        }
    }
}
