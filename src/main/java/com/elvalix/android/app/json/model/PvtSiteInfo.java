/*
 * Serializable bag of site-wide settings: feature switches, storage bucket details and directory
 * mappings, language and whitelist maps, badge info, and attendance configuration. It has no
 * behavior, and all its fields are public.
 */
package com.elvalix.android.app.json.model;

import com.elvalix.android.app.models.AttendanceSiteModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PvtSiteInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean enable_badges;
	public boolean onedrive_config_settings;
	/**
	 * Kept as text rather than a number, so any numeric use needs parsing first.
	 */
	public String cdnPingInterval;

	/**
	 * These explicit nulls match the default, so readers must handle a missing bucket name,
	 * mapping or list.
	 */
	public String s3BucketName = null;
	public String s3BucketAcceleration = null;
	public HashMap<String, String> s3DirMappings = null;

	public boolean gapps_config_settings;

	public boolean enable_offline_lessons;
	public boolean enable_session;
	public boolean programs;
	public boolean downloadCertificate;
	public boolean classroomCompletion;
	public boolean view_digital_resources;
	public boolean view_meetings;
	public boolean bbb;
	public boolean enableContentSecurity;
	public boolean isSurveyEnabled;
	
	public String identityPoolId;
	public boolean calendarx_google_conference_event_default;
	public HashMap<String, String> whitelistTerms = null;
	public HashMap<String, HashMap<String, String>> available_languages = null;
	public SiteBadgesInfo siteBadgesInfo;
	public String siteId = null;
	public boolean showGradebookHeatMaps;
	public String vyakta_reflection_prompt_msg;
	public String session_agent_declaration = null;
	
	public List<String> attendanceEnabledType = null;
	public HashMap<Integer, AttendanceSiteModel> attendanceStatus = null;
	public List<AttendanceSiteModel> attendanceSiteModels = null;
	/**
	 * Both thresholds are plain ints, so absent values read as 0 rather than null.
	 */
	public int attendanceFutureThreshold ;

	public int attendancePastThreshold ;
	public boolean attendanceDuration;
	public boolean isSbgrEnabled;
	public boolean isParentSettingsEnabled;
	public boolean isQuizFinalScore;
	public boolean isAbsenceRecordEnabled;
}
