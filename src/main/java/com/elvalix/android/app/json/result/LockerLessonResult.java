/*
 * Types a single LockerLesson result under code 28, as LessonResult does.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.LockerLesson;
import com.elvalix.core.network.APIResult;

public class LockerLessonResult extends APIResult<LockerLesson> {
	public LockerLessonResult() {
		super(28);
	}
}
