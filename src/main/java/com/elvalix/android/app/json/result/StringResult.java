/*
 * Types a String result whose code is supplied by the caller instead of being fixed.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.core.network.APIResult;

public class StringResult extends APIResult<String> {
	public StringResult(int apiCode) {
		super(apiCode);
	}
}
