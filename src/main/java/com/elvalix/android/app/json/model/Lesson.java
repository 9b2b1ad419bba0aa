/*
 * Serializable lesson record tying together its pages, actions, author, classrooms and a Type
 * marking it as a plain lesson or SCORM content.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Lesson implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int gid;
	public long toTimestamp;
	public String title;
	public String coverImageUrl;
	public String webUrl;
	public boolean publishStatus;
	public HashMap<String, String[]> additionalInfo;
	public ArrayList<LessonPage> lessonPages;
	public ArrayList<Action> actions;
	public User author;
	public int numPageRead;
	/**
	 * Editing stays off unless something sets this to true.
	 */
	public boolean canEdit = false;
	public ArrayList<Classroom> classrooms;
	public long publishedTimestamp;
	/**
	 * Has no default, so it stays null until assigned and readers must allow for that.
	 */
	public Type type;
	public boolean is_gridster = false;

	public static enum Type {
		LESSON, SCORM
	};
}
