/*
 * Converts a JSON array of enrolment groups into EnrolGroupListEntity rows and inserts them in one
 * batch on the calling thread. An empty array throws NoMoreDataException tagged CLASSROOMS
 * instead, and nothing is written.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.EnrolGroupListEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.List;

public class EnrolGroupListModel extends BaseModel {

    public EnrolGroupListModel(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    public void parse(int key, JsonNode root) throws NoMoreDataException {
        List<EnrolGroupListEntity> enrolGroupListEntityList = new ArrayList<>();
        // Walks the array by position, so entities keep the server's order.
        for (int i = 0; i < root.size(); i++) {
            JsonNode item = root.get(i);
            EnrolGroupListEntity enrolGroupListEntity = new EnrolGroupListEntity();
            // group_nid fills both the id and groupNid, so two items with the same group_nid
            // produce two entities with the same id.
            enrolGroupListEntity.setId(item.get("group_nid").asInt());
            enrolGroupListEntity.setGroupEnrolType(item.get("group_enrol_type").asInt());
            enrolGroupListEntity.setGroupNid(item.get("group_nid").asInt());
            // group_credit is the only optional key and defaults to "0". Every other key is read
            // with get(), which returns null when the key is absent, so the following call throws
            // NullPointerException.
            enrolGroupListEntity.setGroupCredit(item.has("group_credit") ? item.get("group_credit").asText() : "0");
            enrolGroupListEntity.setGroupTitle(item.get("group_title").asText());
            enrolGroupListEntity.setGroupDesc(item.get("group_description").asText());
            // group_icon may be missing, since path() gives an empty node, but href is then read
            // with get(), so an icon href is still required.
            enrolGroupListEntity.setGroupHref(item.path("group_icon").get("href").asText());
            // members and additional_data_fields are stored as raw JSON text for later parsing.
            enrolGroupListEntity.setMembers(item.get("members").toString());
            enrolGroupListEntity.setGroupEnrolStatus(item.get("group_enrol_status").asInt()); //Group Enrol Status set
            enrolGroupListEntity.setAdditionalDataFields(item.get("additional_data_fields").toString());
            enrolGroupListEntity.setStartDate(item.get("group_created").asInt());
            enrolGroupListEntityList.add(enrolGroupListEntity);
        }

        if (enrolGroupListEntityList.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.CLASSROOMS, App.getInstance().getString(R.string.no_more_data));
        } else {
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).enrolGroupListDao().insertEnrolGroupLists(enrolGroupListEntityList);
        }
    }
}
