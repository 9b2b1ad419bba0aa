/*
 * Copies one badge level node's title, bid, created, target, awarded and description into a
 * UserBadgeLevel. Every field must be present, since get returns null for a missing key.
 * UserBadgeListParser calls this once for each level of a badge.
 */
package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.json.model.UserBadgeLevel;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

public class UserBadgeLevelParser extends APIParser<UserBadgeLevel> {
	@Override
	public UserBadgeLevel parseResponse(JsonNode root) throws NoMoreDataException {
		UserBadgeLevel level = new UserBadgeLevel();
		level.title = root.get("title").asText();
		level.bid = root.get("bid").asInt();
        level.created = root.get("created").asLong();
        level.target = root.get("target").asInt();
        level.awarded = root.get("awarded").asBoolean();
        level.description = root.get("description").asText();

		return level;
	}
}
