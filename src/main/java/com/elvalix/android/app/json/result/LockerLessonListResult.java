/*
 * Types a list of LockerLesson results under code 7, the same code LessonListResult passes.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.LockerLesson;
import com.elvalix.core.network.APIResult;

import java.util.ArrayList;

public class LockerLessonListResult extends APIResult<ArrayList<LockerLesson>> {
	public LockerLessonListResult() {
		super(7);
	}
}
