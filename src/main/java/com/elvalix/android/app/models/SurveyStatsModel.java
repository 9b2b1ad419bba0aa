/*
 * Turns a survey stats response into SurveyStatsEntity rows: each top-level field name is parsed
 * as the survey id, and its value is read as either a user_stat block (draft, take access,
 * responded, srid) or a group_stat block (people, responders, responses, access, draft). All rows
 * go to the database DAO in one insertSurveyStats call, and the two EventResponse events are
 * posted on the default EventBus only after that call returns. An input that yields no rows ends
 * in NoMoreDataException instead.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.SurveyStatsEntity;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SurveyStatsModel extends BaseModel {

    public SurveyStatsModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Each top-level field of the response is one survey, keyed by its id. Entries built under
     * user_stat or group_stat are collected, stored in one batch, and followed by two events.
     */
    @Override
    public void parse(int id, JsonNode jsonNode) throws NoMoreDataException {

        JsonNode child;
        JsonNode node;
        List<SurveyStatsEntity> list = new ArrayList<>();
        Iterator<Map.Entry<String, JsonNode>> it = jsonNode.fields();

        // Fields are visited in JSON order; a survey whose value has both blocks is read only as
        // user_stat, and one with neither is skipped without a row.
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> surveyEntry = it.next();
            child = surveyEntry.getValue();

            if (child.has("user_stat")) {

                SurveyStatsEntity item;
                item = new SurveyStatsEntity();

                node = child.get("user_stat");

                // A non-numeric key makes Integer.parseInt throw NumberFormatException, which ends
                // parsing before anything is stored.
                item.setId(Integer.parseInt(surveyEntry.getKey()));

                // Each stat is copied only when its key is present, so missing keys leave the
                // entity's own defaults in place.
                if(node.has("is_draft")){
                    item.setSurveyDraftStatus(node.get("is_draft").asBoolean());
                }

                if(node.has("take_access")){
                    item.setSurveyTakeAccess(node.get("take_access").asBoolean());
                }

                if(node.has("is_responded")){
                    item.setResponded(node.get("is_responded").asBoolean());
                }

                if(node.has("srid")){
                    item.setSrid(node.get("srid").asInt());
                }

                list.add(item);
            } else if(child.has("group_stat")){
                node = child.path("group_stat");
                if(node == null) continue;

                SurveyStatsEntity item;
                item = new SurveyStatsEntity();

                item.setId(Integer.parseInt(surveyEntry.getKey()));
                if(node.has("total_people")){
                    item.setSurveyTotalPeople(node.get("total_people").asInt());
                }
                if(node.has("responders")){
                    item.setSurveyResponders(node.get("responders").asInt());
                }
                if(node.has("has_responses")){
                    // The boolean is stored as an int, true as 1 and false as 0.
                    item.setSurveyHasResponses((node.get("has_responses").asBoolean() ? 1 : 0));
                }
                if(node.has("responses_access")){
                    item.setSurveyResponseAccess(node.get("responses_access").asInt());
                }
                if(node.has("draft")){
                    item.setSurveyDraft(node.get("draft").asInt());
                }

                list.add(item);
            }
        }

        // Example: {"7":{"foo":1}} produces no row and throws here, while
        // {"7":{"user_stat":{"srid":3}}} stores one row with id 7 and srid 3.
        if(list.isEmpty()){
            throw new NoMoreDataException(NoMoreDataException.TAGS.SURVEY, App.getInstance().getString(R.string.no_more_data));
        } else {
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).surveyStatsDao().insertSurveyStats(list);
            Contract.EventResponse response = new Contract.EventResponse(478, true, null);
            EventBus.getDefault().post(response);
            Contract.EventResponse response1 = new Contract.EventResponse(485, true, null);
            EventBus.getDefault().post(response1);
        }
    }
}
