/*
 * Serializable calendar result holding a list of items alongside to-do and total counts.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FullCalendar implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<FullCalendarItem> fullCalendarItemList;
	public int todo_count;
	public int total_count;
}
