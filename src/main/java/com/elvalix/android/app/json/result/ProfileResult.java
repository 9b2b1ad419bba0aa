/*
 * Types a Profile result under the fixed code 405 given to APIResult.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.Profile;
import com.elvalix.core.network.APIResult;

public class ProfileResult extends APIResult<Profile> {
	public ProfileResult() {
		super(405);
	}
}
