/*
 * Serializable program grouping classrooms from the pojo package, identified for equality and
 * hashing by program_nid.
 */
package com.elvalix.android.app.json.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Program implements Serializable {
	public boolean isFiltered;
	public String program_title;
	public int program_nid;
	public ArrayList<com.elvalix.android.app.pojo.Classroom> classroomArrayList;

	@Override
	public int hashCode() {
		// Uses the id itself, so programs with equal program_nid values always share a hash as
		// equals requires.
		return program_nid;
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof Program)
				&& ((Program) obj).program_nid == this.program_nid;
	}
}
