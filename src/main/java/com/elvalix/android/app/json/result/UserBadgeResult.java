/*
 * Types a UserBadge list result whose code depends on from: exactly newsfeed gives 403, and any
 * other value or null gives 401.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.UserBadge;
import com.elvalix.core.network.APIResult;

import java.util.ArrayList;

public class UserBadgeResult extends APIResult<ArrayList<UserBadge>> {
	public UserBadgeResult(String from) {
		super(from != null && from.equals("newsfeed") ? 403 : 401);
	}
}
