/*
 * Serializable record naming a lesson and its page ids; equality and hashing use lesson_id only.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LessonDownload implements Serializable {
	private static final long serialVersionUID = 1L;
	public String lesson_title;
	public int lesson_id;
	public ArrayList<Integer> lesson_pages_id;

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof LessonDownload)
				&& ((LessonDownload) obj).lesson_id == this.lesson_id;
	}

	@Override
	public int hashCode() {
		// For lesson_id 2 this gives 41 * 43 = 1763; equal ids always hash alike.
		return 41 * (41 + lesson_id);
	}
}
