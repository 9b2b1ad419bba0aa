/*
 * Serializable page entry with an id, read flag, integer status and title.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;

public class LockerLessonPage implements Serializable {
	private static final long serialVersionUID = 1L;
	public int lessonpageId;
	public boolean hasRead;

	public int status;
	public String title;
}
