package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the lesson statistics of a classroom, an object keyed by lesson id, into a map from each
 * lesson id to the number of its pages the current user has read. A missing count reads as 0.
 */
public class LessonStatsParser extends APIParser<HashMap<Integer, Integer>> {
	@Override
	public HashMap<Integer, Integer> parseResponse(JsonNode root) throws NoMoreDataException {
		HashMap<Integer, Integer> stats = new HashMap<>();
		Iterator<Map.Entry<String, JsonNode>> fields = root.fields();
		while (fields.hasNext()) {
			Map.Entry<String, JsonNode> entry = fields.next();
			stats.put(Integer.parseInt(entry.getKey()), entry.getValue().path("current_user_read").asInt());
		}
		return stats;
	}
}
