/*
 * Types a UserAttempt result under the fixed code 462 given to APIResult.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.UserAttempt;
import com.elvalix.core.network.APIResult;

public class UserAttemptResult extends APIResult<UserAttempt> {
	public UserAttemptResult() {
		super(462);
	}
}
