/*
 * Types a single Lesson result under code 28, shared with LockerLessonResult.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.Lesson;
import com.elvalix.core.network.APIResult;

public class LessonResult extends APIResult<Lesson> {
	public LessonResult() {
		super(28);
	}
}
