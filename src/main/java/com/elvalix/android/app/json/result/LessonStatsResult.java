/*
 * Types a result mapping Integer keys to Integer values under the fixed code 31.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.core.network.APIResult;

import java.util.HashMap;

public class LessonStatsResult extends APIResult<HashMap<Integer, Integer>> {
	public LessonStatsResult() {
		super(31);
	}
}
