/*
 * Builds a Profile from one profile response by reading four sibling parts of the root: "user",
 * "user-stats", "other-info" and the optional root-level "teamie-points". The per-classroom points
 * map is filled before the classroom loop, because that loop looks up each classroom's nid in it.
 * Optional keys fall back to fixed defaults (0, -1, "en", false) or leave the Profile's own value.
 * "user", "user-stats", "other-info", the user's "additional_data_fields" and the classrooms array
 * are read without presence checks, so the response must carry them.
 */
package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.json.model.Classroom;
import com.elvalix.android.app.json.model.Profile;
import com.elvalix.core.network.APIParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProfileParser extends APIParser<Profile>
{
    /**
     * Hands the request type to the APIParser constructor; the no-argument form below relies on
     * the base class's no-argument constructor instead.
     */
    public ProfileParser(int requestType)
    {
        super(requestType);
    }

    public ProfileParser()
    {
    }

    @Override
    public Profile parseResponse(JsonNode rootNode)
    {
        Profile profile = new Profile();

        JsonNode userNode = rootNode.get("user");
        JsonNode userStatsNode = rootNode.get("user-stats");
        JsonNode additionalDataNode = userNode.get("additional_data_fields");
        JsonNode class_nodes = rootNode.get("other-info");
        // Null here marks that the root has no points block, so the map built below stays empty
        // and every classroom gets 0 points.
        JsonNode classroom_teamie_points = null;
        if (rootNode.has("teamie-points")) {
            classroom_teamie_points = rootNode.get("teamie-points");
        }

        profile.uid = userNode.get("uid").asInt();
        profile.realname = userNode.get("real_name").asText();
        profile.user_image = userNode.get("user_profile_image").get("path").asText();
        profile.first_name = userNode.get("first_name").asText();
        profile.last_name = userNode.get("last_name").asText();
        profile.email_address = userNode.get("mail").asText();
        profile.username = userNode.get("name").asText();

        // Absent points default to 0, while an absent portfolio count becomes -1, so a missing
        // count can be told apart from zero portfolios.
        profile.teamie_points = userNode.has("teamie-points") ? userNode.get("teamie-points").asInt() : 0;
        profile.portfolio_count = userNode.has("portfolio_count") ? userNode.get("portfolio_count").asInt() : -1;
        // path() returns a missing node rather than null, so a cover image without "href" gives an
        // empty string instead of throwing.
        profile.cover_image = userNode.get("cover_image").path("href").asText();
        profile.last_accessed = userNode.get("last_accessed").asLong();

        profile.classroom_teamie_points = new HashMap<>();
        if (classroom_teamie_points != null) {
            Iterator<Map.Entry<String, JsonNode>> entities = classroom_teamie_points.fields();
            while (entities.hasNext()) {
                Map.Entry<String, JsonNode> entry = entities.next();
                // Object field names are classroom ids held as text and are parsed to int; for
                // example {"42": 15} maps 42 to 15. A non-numeric key throws NumberFormatException
                // and aborts the whole parse.
                profile.classroom_teamie_points.put(Integer.parseInt(entry.getKey()), entry.getValue().asInt());
            }
        }

        // The roles list is always non-null and stays empty when "roles" is absent; each array
        // element is kept as its text form.
        profile.roles = new ArrayList<>();
        if (userNode.has("roles")) {
            JsonNode roles = userNode.get("roles");
            ArrayList<String> roleList = new ArrayList<>();
            for(JsonNode role:roles) {
                roleList.add(role.asText());
            }
            profile.roles.addAll(roleList);
        }

        // Only the stat groups present in the response get an entry, each under its fixed name,
        // with that group's "statistics" array stored as strings.
        profile.user_stats = new HashMap<>();
        if (userStatsNode.has("whiteboard")) {
            JsonNode statisticsNode = userStatsNode.get("whiteboard").get("statistics");
            ArrayList<String> stats = new ArrayList<>();
            for (JsonNode node : statisticsNode) {
                stats.add(node.asText());
            }
            profile.user_stats.put("whiteboard", stats);
        }
        if (userStatsNode.has("lessons")) {
            JsonNode statisticsNode = userStatsNode.get("lessons").get("statistics");
            ArrayList<String> stats = new ArrayList<>();
            for (JsonNode node : statisticsNode) {
                stats.add(node.asText());
            }
            profile.user_stats.put("lessons", stats);
        }
        if (userStatsNode.has("quizzes")) {
            JsonNode quizzesNode = userStatsNode.get("quizzes");
            String title = quizzesNode.get("title").asText();
            JsonNode statisticsNode = quizzesNode.get("statistics");
            ArrayList<String> stats = new ArrayList<>();
            for (JsonNode node : statisticsNode) {
                stats.add(node.asText());
            }
            profile.user_stats.put("quizzes", stats);
        }

        // Active Classrooms:Archived Classrooms
        JsonNode classroomNodes = class_nodes.get("classrooms");
        profile.active_classrooms_list = new ArrayList<>();
        profile.archive_classrooms_list = new ArrayList<>();
        // -1 means the response listed no classrooms at all; as soon as any exist the count
        // restarts at 0 and counts only status 1. For example, statuses 1, 0, 1 give
        // active_classrooms 2, two active entries and one archived entry.
        profile.active_classrooms = -1;
        if (classroomNodes.size() != 0) {
            profile.active_classrooms = 0;
            profile.hasClassrooms = true;
            for (JsonNode classroomNode : classroomNodes) {
                Classroom classroom = new Classroom();
                classroom.title = classroomNode.get("title").asText();
                classroom.status = classroomNode.get("status").asInt();
                classroom.image = classroomNode.get("image").asText();
                classroom.nid = classroomNode.get("nid").asInt();
                // A classroom missing from the points map gets 0 rather than null.
                classroom.teamie_points = profile.classroom_teamie_points.containsKey(classroom.nid) ? profile.classroom_teamie_points.get(classroom.nid) : 0;
                if (classroom.status == 1) {
                    profile.active_classrooms_list.add(classroom);
                    profile.active_classrooms++;
                } else {
                    profile.archive_classrooms_list.add(classroom);
                }
            }
        }

        // When the array is empty, additional_data_fields is not assigned, so it keeps whatever
        // value Profile starts with.
        if (additionalDataNode.size() != 0) {
            profile.additional_data_fields = new HashMap<>();
            for (JsonNode additionalDataField : additionalDataNode) {
                String key = additionalDataField.get("field_name").asText();
                // toString() keeps the JSON form, so a text value abc is stored with its quotes as
                // "abc", while numbers and objects are stored as their JSON text.
                String val = additionalDataField.get("field_value").toString();
                profile.additional_data_fields.put(key, val);
            }
        }

        // False unless the key is present and reads as true.
        profile.allowPasswordChange = rootNode.has("allow_password_change") && rootNode.get("allow_password_change").asBoolean();

        profile.profile_language = userNode.has("language") ? userNode.get("language").asText() : "en";


        // These access flags are only assigned when their keys are present; otherwise the
        // Profile's defaults stand.
        if (rootNode.has("badges_access")) {
            profile.badgeAccess = rootNode.get("badges_access").asBoolean();
        }
        if (rootNode.has("learning_summary_access")) {
            profile.learningSummaryAccess = rootNode.get("learning_summary_access").asBoolean();
        }
        if (rootNode.has("t_capita_sims_report_access")) {
            profile.tCapitaSimsReportAccess = rootNode.get("t_capita_sims_report_access").asBoolean();
        }

        // The token is set only when the "masquerade" object exists and contains "token".
        if(rootNode.has("masquerade")){
            if(rootNode.get("masquerade").has("token")){
                profile.masqueradeToken = rootNode.get("masquerade").get("token").asText();
            }
        }



        return profile;
    }

}
