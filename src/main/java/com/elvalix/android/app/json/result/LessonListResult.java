/*
 * Types a result as an ArrayList of Lesson under code 7, which LockerLessonListResult also uses.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.Lesson;
import com.elvalix.core.network.APIResult;

import java.util.ArrayList;

public class LessonListResult extends APIResult<ArrayList<Lesson>> {
	public LessonListResult() {
		super(7);
	}
}
