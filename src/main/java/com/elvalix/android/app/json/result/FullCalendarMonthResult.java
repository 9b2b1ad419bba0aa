/*
 * Binds a FullCalendar result to the fixed code 96 passed to the APIResult constructor.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.FullCalendar;
import com.elvalix.core.network.APIResult;

public class FullCalendarMonthResult extends APIResult<FullCalendar> {
	public FullCalendarMonthResult() {
		super(96);
	}
}
