package com.elvalix.android.app.json.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Profile implements Serializable {
	private static final long serialVersionUID = 1L;
	public int uid;
	public String email_address;
	public String first_name;
	public String last_name;
	public String realname;

	public String username;

	public String cover_image;

	public String user_image;
	public String profile_language;

	public int teamie_points;
	public int portfolio_count;
	/**
	 * A stored count, kept apart from the size of active_classrooms_list.
	 */
	public int active_classrooms;
	public boolean allowPasswordChange;
	public boolean learningSummaryAccess;
	public boolean badgeAccess;
	public boolean hasClassrooms;
	public boolean tCapitaSimsReportAccess;

	/** contains classroom id as key and teamie points in that classroom **/
	public HashMap<Integer, Integer> classroom_teamie_points;
	public HashMap<String, String> additional_data_fields;
	/** time when there was last user activity like like file comment etc **/
	public long last_accessed;
	/**
	 * The lists and maps stay null until set, so check before iterating.
	 */
	public ArrayList<String> roles;
	public ArrayList<Classroom> active_classrooms_list;
	public ArrayList<Classroom> archive_classrooms_list;

	/**
	 * Each stats key maps to a list of strings.
	 */
	public HashMap<String, ArrayList<String>> user_stats;
	
	/** user id token to be used in place of password for ssp mode - cross sites */
	public String masqueradeToken;
}
