/*
 * Turns the top-level JSON container of badge entries into a SiteBadgesInfo that maps each badge
 * type to its SiteBadge. For each entry it copies four text fields, then walks the levels object
 * two layers deep and stores the android xhdpi image path under each inner key. Badges are keyed
 * by type, so a later entry with the same type replaces an earlier one.
 */
package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.json.model.SiteBadge;
import com.elvalix.android.app.json.model.SiteBadgesInfo;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SiteBadgesParser extends APIParser<SiteBadgesInfo> {
    @Override
    public SiteBadgesInfo parseResponse(JsonNode jRoot) throws NoMoreDataException {
        HashMap<String, SiteBadge> siteBadgeHashMap = new HashMap<>();
        Iterator<JsonNode> jIterator = jRoot.elements();
        while (jIterator.hasNext()) {
            JsonNode jSiteBadge = jIterator.next();
            SiteBadge siteBadge = new SiteBadge();
            // Jackson's get returns null for an absent key, so each of these four fields must
            // exist or asText throws a NullPointerException.
            siteBadge.type = jSiteBadge.get("type").asText();
            siteBadge.name = jSiteBadge.get("name").asText();
            siteBadge.title = jSiteBadge.get("title").asText();
            siteBadge.description = jSiteBadge.get("description").asText();
            siteBadge.siteBadgeLevel = new HashMap<>();
            Iterator<Map.Entry<String, JsonNode>> levels = jSiteBadge.get("levels").fields();
            while (levels.hasNext()) {
                // The outer level keys are dropped and only the inner keys reach the map, so if
                // groups a and b both contain key 1, the value read last replaces the first.
                Iterator<Map.Entry<String, JsonNode>> level = levels.next().getValue().fields();
                while (level.hasNext()) {
                    Map.Entry<String, JsonNode> next = level.next();
                    // path gives a missing node rather than null when android is absent, but get
                    // on that node returns null, so xhdpi is still required.
                    String path = next.getValue().path("android").get("xhdpi").asText();
                    siteBadge.siteBadgeLevel.put(next.getKey(), path);
                }
            }
            siteBadgeHashMap.put(siteBadge.type, siteBadge);
        }
        SiteBadgesInfo siteBadgesResult = new SiteBadgesInfo();
        siteBadgesResult.siteBadges = siteBadgeHashMap;
        return siteBadgesResult;
    }
}
