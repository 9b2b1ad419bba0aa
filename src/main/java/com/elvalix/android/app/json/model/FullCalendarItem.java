/*
 * Serializable record for one calendar entry: timing fields, classroom and group references, to-do
 * state, and an attendance model that can be read either directly or through its accessor pair.
 */
package com.elvalix.android.app.json.model;

import com.elvalix.android.app.models.AttendanceModel;

import java.io.Serializable;

public class FullCalendarItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public long from;
	public long to;
	public String type;
	public String url;
	public long allDay_start;
	public long allDay_end;
	public boolean is_personal_calendar;
	public String calendar_classroom_title;
	public String calendar_color;
	public String split;

	public String postId;
	public boolean todo_done;
	public boolean can_mark_as_done;
	/**
	 * Starts at -1 rather than 0, so an item whose metric was never assigned can be told apart
	 * from one explicitly set to zero.
	 */
	public int metric = -1;
	public String description;

	public int cid;
	public int ciid;

	public int group_gid;
	public int group_nid;

	public int entity_id;
	public int quantity;

	public String group_title;

	public String bundle_type;

	public int event_view_type;

	public AttendanceModel attendanceModel;

	public AttendanceModel getAttendanceModel() {
		return attendanceModel;
	}

	public void setAttendanceModel(AttendanceModel attendanceModel) {
		this.attendanceModel = attendanceModel;
	}
}
