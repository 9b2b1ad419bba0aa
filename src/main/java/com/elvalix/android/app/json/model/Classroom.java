/*
 * Serializable classroom record whose identity, for equality and hashing, rests on nid alone.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;
import java.util.HashMap;

public class Classroom implements Serializable { // pojo for a classroom

	private static final long serialVersionUID = 1L;
	public int nid;
	public String title;
	public int type;
	public String image;
	public String actions;
	public int teamie_points;
	public int status;
	public HashMap<String, Boolean> permissions;

	@Override
	public boolean equals(Object obj) {
		// Two classrooms with the same nid are equal even when their titles or permissions differ.
		return (obj instanceof Classroom) && ((Classroom) obj).nid == this.nid;
	}

	@Override
	public int hashCode() {
		return 41 * (41 + nid);
	}
}
