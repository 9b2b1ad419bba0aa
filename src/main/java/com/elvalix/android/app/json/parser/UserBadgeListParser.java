/*
 * Builds a UserBadge list from a JSON array, skipping entries without type. Each badge's levels
 * are parsed with UserBadgeLevelParser to find the bid of its current level.
 */
package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.json.model.UserBadge;
import com.elvalix.android.app.json.model.UserBadgeLevel;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

import java.util.ArrayList;

public class UserBadgeListParser extends APIParser<ArrayList<UserBadge>> {
	@Override
	public ArrayList<UserBadge> parseResponse(JsonNode root) throws NoMoreDataException {
		ArrayList<UserBadge> userBadges = new ArrayList<>();

		for (JsonNode node : root) {
			UserBadge badge = new UserBadge();
			if (!node.has("type")) {
				//we're only interested in badges that have type value set
				continue;
			}
			badge.type = node.get("type").asText();
			badge.title = node.get("title").asText();
            badge.description = node.get("description").asText();
			badge.current_level = node.get("current_level").asText();
			// A JSON null current_level reads as the text "null" and is stored as disabled.
			badge.current_level = badge.current_level.equals("null") ? "disabled" : badge.current_level;
			badge.count = node.get("count").asInt();

			badge.levels = new ArrayList<>(); //levels are added below

			JsonNode levelNodes = node.get("levels");

			// levels must be present; an empty array keeps the empty list.
			if (levelNodes.size() > 0) {
				UserBadgeLevelParser levelParser = new UserBadgeLevelParser();
				for (JsonNode nodeLevel : levelNodes) {
					UserBadgeLevel level = levelParser.parseResponse(nodeLevel);
					// Compares the lowercased level title with current_level, e.g. title Gold
					// matches gold. If several match, the last bid wins; if none match,
					// current_level_bid stays unset.
					if (level.title.toLowerCase().equals(badge.current_level)) {
						badge.current_level_bid = level.bid;
					}
					badge.levels.add(level);
				}
			} else {
				badge.levels = new ArrayList<>();
			}

			userBadges.add(badge);
		}
		return userBadges;
	}
}
