package com.elvalix.android.app.services;
import android.content.Context;
import android.util.Log;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.json.parser.FullCalendarListParser;
import com.elvalix.android.app.json.parser.LockerLessonListParser;
import com.elvalix.android.app.json.parser.MetaFieldsParser;
import com.elvalix.android.app.json.parser.ProfileParser;
import com.elvalix.android.app.json.parser.UserAttemptParser;
import com.elvalix.android.app.json.result.FullCalendarMonthResult;
import com.elvalix.android.app.json.result.LockerLessonListResult;
import com.elvalix.android.app.json.result.MetaFieldsResult;
import com.elvalix.android.app.json.result.ProfileResult;
import com.elvalix.android.app.json.result.UserAttemptResult;
import com.elvalix.android.app.misc.LegacyRequest;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.LeaderboardModel;
import com.elvalix.android.app.models.LessonStatsModel;
import com.elvalix.android.app.models.LessonStatsUserModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.models.SurveyStatsModel;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.core.network.APIRequest;
import com.elvalix.core.network.AuthStringRequest;
import com.elvalix.core.network.AuthStringRequestWithBody;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

/**
 * Every method here only builds one authenticated request and queues it, returning at once.
 * Results arrive later, either through the model or parser handed to the request or as EventBus
 * events tagged with an integer request code. Subscribers tell calls apart only by that code, so
 * codes shared by several methods (48, 53, 59, 464) cannot show which call produced an event.
 */
@SuppressWarnings("unchecked")
public class ServiceHelper implements Contract {

	private static final String TAG;
	private Context appContext;

	public void getContext(String query, int limit, ArrayList<Classroom> limitClassrooms) {
		StringBuilder contextQuery = new StringBuilder();
		if (limitClassrooms != null) {
			for (int i = 0; i < limitClassrooms.size(); ++i) {
				contextQuery.append("classroom_ids[" + i + "]=" +
						limitClassrooms.get(i).getId() + "&");
			}
		}
		// Each classroom entry already ends in "&", so "query=" can follow directly. For ids 5 and
		// 9, query "abc" and limit 10 this gives
		// "/contexts.json?classroom_ids[0]=5&classroom_ids[1]=9&query=abc&limit=10". A null or
		// empty list gives "/contexts.json?query=abc&limit=10".
		String url = contextQuery.toString().isEmpty() ?
				"/contexts.json?query=" + query + "&limit=" + limit :
				"/contexts.json?" + contextQuery.toString() + "query=" + query + "&limit=" + limit;
		// The request code is fixed at 423 whatever the caller wants, and the same holds for
		// getContextByMaterialId.
		LegacyRequest request = new LegacyRequest(Request.Method.GET, 423,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	public void getContextByMaterialId (String query, int limit, int classroom_id, int material_id) {
		StringBuilder contextQuery = new StringBuilder();
		contextQuery.append("classroom_ids[0]=" + classroom_id + "&");
		// The builder always holds one classroom entry here, so the second form is always taken.
		// For classroom 7, query "x" and limit 5 this gives
		// "/contexts.json?classroom_ids[0]=7&query=x&limit=5".
		String url = contextQuery.toString().isEmpty() ?
				"/contexts.json?query=" + query + "&limit=" + limit :
				"/contexts.json?" + contextQuery.toString() + "query=" + query + "&limit=" + limit;
		LegacyRequest request = new LegacyRequest(Request.Method.GET, 423,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	public void getChildren(int requestCode) {
		String url = "/children.json";
		LegacyRequest request = new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	public void getUserDocumentList(int uid) {
		String url = String.format("/get_user_document_list.json?uid=%s", uid);
		LegacyRequest request = new LegacyRequest(Request.Method.GET, 467,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	public void getAssignmentDetails(int requestCode, int assignment_id, int nid) {
		String url = String.format("/assignment/%s.json?nid=%s&op=view", assignment_id, nid);
		LegacyRequest request = new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	public void getProjectDetails(int requestCode, int project_id, int nid) {
		String url = String.format("/project/%s.json?nid=%s&op=view", project_id, nid);
		LegacyRequest request = new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	public void getSurveyDetails(int requestCode, int survey_id, int nid) {
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), String.format("/survey/%s.json?nid=%s",
				survey_id, nid), 0, null));
	}

	/**
	 * Results go into SurveyStatsModel, with code requestCode.
	 */
	public void getSurveyStats(int requestCode, int sid, int nid) {
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), String.format("/section/%d/survey-stats.json?nid=%d",
				sid, nid), 0, new SurveyStatsModel(getContentResolver())));
	}

	public void getSurveyResponse(int requestCode, int response_id) {
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), String.format("/survey_responses/%s.json",
				response_id), 0, null));
	}

	/**
	 * POST with no parameters or body. The path alone names the survey.
	 */
	public void takeSurvey(int requestCode, int survey_id) {
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.POST, requestCode,
				App.getInstance().getSiteUrl(), String.format("/survey/%s/take.json",
				survey_id), 0, null));
	}

	public void postSurveySubmit(int nid, int survey_id, JSONObject responses, final boolean is_submit) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("responses", responses);
			jsonObject.put("is_submit", is_submit);
		} catch (Exception e) {
			// A failed put is only logged; the body below is still sent with whatever keys were
			// added.
			e.printStackTrace();
		}
		AuthStringRequestWithBody surveyRequest = new AuthStringRequestWithBody(
				Request.Method.POST,
				App.getInstance().getSiteUrl(),
				String.format("/survey/%s/responses.json", survey_id),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// is_submit is final so this listener can capture it, and it travels in
						// the event so the subscriber can tell a submitted response from a saved
						// one. Success and failure both use code 162.
						EventResponse eventResponse = new EventResponse(162, is_submit, null);
						EventBus.getDefault().post(eventResponse);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ErrorEventModel errorEventModel = new ErrorEventModel(162,
								volleyError.getMessage(), volleyError);
						EventBus.getDefault().post(errorEventModel);
					}
				});
		surveyRequest.setBody(jsonObject.toString());
		addAuthenticatedRequestToQueue(surveyRequest);
	}

	public void getOfflineRecords(int requestCode, String record_id) {
		String url = String.format("/offline-record/%s.json", record_id);
		LegacyRequest request = new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}


	public void getOfflineRecordsComments(int requestCode, String record_id) {
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,
				requestCode, App.getInstance().getSiteUrl(),
				String.format("/offline-record/%s/comments.json", record_id),
				0, null));
	}

	/**
	 * The code is fixed at 421, and sessionStr is sent unchanged as "sid".
	 */
	public void getRubricInfo(String assignment_id, String sessionStr) {
		String url = String.format("/rubric/%s/offline.json?sid=%s", assignment_id, sessionStr);
		LegacyRequest request = new LegacyRequest(Request.Method.GET, 421,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	public void getAttempts(int requestCode, int quiz_id, int nid) {
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), String.format("/quiz/%s/submissions.json?nid=%s",
				quiz_id, nid), 0, null));
	}

	public void getOfflineRecordsTeacher(int requestCode, int quiz_id, int nid) {
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), String.format("/quiz/%s/offline-records.json?nid=%s",
				quiz_id, nid), 0, null));
	}

	public void getSurveyAttempts(int requestCode, int survey_id, int nid) {
		// The "[ ]" in filters[active] are sent as written, not percent-encoded.
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), String.format("/survey/%s/responses.json?nid=%s&filters[active]=1",
				survey_id, nid), 0, null));
	}

	/**
	 * Same URL as getUserAttempts. Here the result goes through UserAttemptParser into a
	 * UserAttemptResult rather than a request-code event.
	 */
	public void getUserAttempt(String answerSetId) {
		String url = String.format("/answer-set/%s.json", answerSetId);
		addAuthenticatedRequestToQueue(new APIRequest<>(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				url,
				new UserAttemptParser(),
				new UserAttemptResult()
		));
	}

	/**
	 * Same URL as getUserAttempt, but delivered as a legacy request with code 476.
	 */
	public void getUserAttempts(String answerSetId) {
		String url = String.format("/answer-set/%s.json", answerSetId);
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, 476,
				App.getInstance().getSiteUrl(), url, 0, null));
	}

	public void getAttemptComments(String answer_id) {
		String url = String.format("/answer/%s/comments.json", answer_id);
		LegacyRequest request = new LegacyRequest(Request.Method.GET, 464,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Same code 464 as getAttemptComments, but for an answer set rather than a single answer.
	 */
	public void getAnswerSetComments(String answer_id) {
		String url = String.format("/answer-set/%s/comments.json", answer_id);
		LegacyRequest request = new LegacyRequest(Request.Method.GET, 464,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Same URL as getAnswerSetComments, but with code 502 so its result is handled separately.
	 */
	public void getAttemptAsidComments(String answer_id) {
		String url = String.format("/answer-set/%s/comments.json", answer_id);
		LegacyRequest request = new LegacyRequest(Request.Method.GET, 502,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Sent as a POST with "action" as the only form parameter.
	 */
	public void publishAttemptComment(String answer_id, String action) {
		Map<String, String> params = new HashMap<>();
		String url = String.format("/answer/%s/comments-publish.json", answer_id);
		LegacyRequest request = new LegacyRequest(Request.Method.POST, 494,
				App.getInstance().getSiteUrl(), url, 0, null);
		params.put("action", action);
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	public void publishRecordComment(String comment_id, boolean action) {
		HashMap<String, String> params = new HashMap<>();
		String url = String.format("/offline-record/%s/comment-publish.json", comment_id);
		JSONObject jsonObject = new JSONObject();
		AuthStringRequestWithBody surveyRequest = new AuthStringRequestWithBody(
				Request.Method.POST,
				App.getInstance().getSiteUrl(),
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Unlike the survey submit, this success event carries the raw response
						// body.
						EventResponse eventResponse = new EventResponse(498, true, response);
						EventBus.getDefault().post(eventResponse);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (volleyError != null) {
							ErrorEventModel eventModel = new ErrorEventModel(
									498, volleyError.getMessage(), volleyError);
							// Volley leaves networkResponse null when no HTTP response came back,
							// for example on a timeout or no connection. The status code is set
							// only when there is one, and the event is still posted either way.
							if (volleyError != null && volleyError.networkResponse != null) {
								eventModel.setStatusCode(volleyError.networkResponse.statusCode);
							}
							EventBus.getDefault().post(eventModel);
						}
					}
				});
		try {
			jsonObject.put("action", action);
		} catch (Exception e) {
			e.printStackTrace();
		}
		surveyRequest.setParams(params);
		addAuthenticatedRequestToQueue(surveyRequest);
	}

	public void getCalendars(int requestCode, String uid) {
		String url = String.format("/calendar.json?uid=%s", uid);
		LegacyRequest request = new LegacyRequest(Request.Method.GET, requestCode,
				App.getInstance().getSiteUrl(), url, 0, null);
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	public void getLessonStats(int classroomId) {
		// Fetches lesson stats
		String url = String.format(Locale.getDefault(), "/classroom/%d/lesson-stats.json", classroomId);
		LegacyRequest request = new LegacyRequest(Request.Method.GET, 51,
				App.getInstance().getSiteUrl(), url, 0, new LessonStatsModel(classroomId, getContentResolver()));
		request.setParams(null);
		addAuthenticatedRequestToQueue(request);
	}

	public void getLockerLessonsPage(int page, int uid) {
		Map<String, String> params = new HashMap<>();
		// -1 means "no page". The page parameter is then left out entirely, and only filter and
		// uid are sent.
		if (page != -1)
			params.put("page", String.valueOf(page));
		// Users without admin or staff permission see all lessons, the others only their own
		params.put("filter", (!App.getInstance().getSitePermission("administer users", false) &&
				!App.getInstance().getSitePermission("consider as staff", false)) ? "all" : "by");
		params.put("uid", String.valueOf(uid));
		// uid appears both in the path and as the "uid" parameter.
		String url = String.format("/locker/%s/lesson.json", uid);
		APIRequest request = new APIRequest<>(Request.Method.GET, App.getInstance().getSiteUrl(),
				url,
				new LockerLessonListParser(),
				new LockerLessonListResult());
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	public void getFullCalendarList(String daterange, int uid) {
		Map<String, String> params = new HashMap<>();
		params.put("mode", "daterange");
		params.put("daterange", daterange);
		params.put("uid", String.valueOf(uid));
		APIRequest request = new APIRequest<>(Request.Method.GET, App.getInstance().getSiteUrl(),
				"/events.json",
				new FullCalendarListParser(),
				new FullCalendarMonthResult());
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	public void getLeaderboard(String classroomId, boolean isSpecial) {
		// When isSpecial is set, the local leaderboard rows are cleared before the fetch, so the
		// new result does not mix with old rows.
		if (isSpecial) {
			AppDataBase.Companion.getDatabaseInstance(appContext).leaderBoardDao().deleteAllContent();
		}
		String url = String.format("/classroom/%s/leaderboard.json", classroomId);
		Map<String, String> params = new HashMap<>();
		params.put("items_per_page", "0");
		// Integer.parseInt throws NumberFormatException for a non-numeric classroomId. That
		// happens after the clear above, so the rows can be gone while nothing is queued.
		LegacyRequest request = new LegacyRequest(Request.Method.GET, 47,
				App.getInstance().getSiteUrl(), url, Integer.parseInt(classroomId),
				new LeaderboardModel(getContentResolver()));
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Shares code 48 with getClassroomMembers. A subscriber cannot tell a count response from a
	 * member list by code alone.
	 */
	public void getClassroomMembersCount(final int classroomId) {
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				"/member.json?items_per_page=-1&nid=" + classroomId,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventBus.getDefault().post(new EventResponse(48, true, response));
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error text comes from parseVolleyError, whereas the survey submit
						// uses volleyError.getMessage().
						EventBus.getDefault().post(new ErrorEventModel(48, parseVolleyError(error), error));
					}
				});
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * The "+" in og_permission is the form-encoded space inside the query string.
	 */
	public void getClassroomMembers(final int classroomId) {
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				String.format("/member.json?items_per_page=0&nid=%s&og_permission=be+a+team+member",
						String.valueOf(classroomId)),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventBus.getDefault().post(new EventResponse(48, true, response));
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						EventBus.getDefault().post(new ErrorEventModel(48, parseVolleyError(error), error));
					}
				});
		addAuthenticatedRequestToQueue(request);
	}

	public void getSections(int classroomId, String klass) {
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, 49,
				App.getInstance().getSiteUrl(), String.format(Locale.getDefault(),
				"/classroom/%d/sections.json?load=0", classroomId), classroomId,
				new SectionsModel(classroomId, klass, getContentResolver())));
	}

	public void getSectionsRefresh(int classroomId, String klass) {
		// Same URL and model as getSections. Only the request code differs (475 instead of 49), so
		// subscribers can tell a refresh from the first load.
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, 475,
				App.getInstance().getSiteUrl(), String.format(Locale.getDefault(),
				"/classroom/%d/sections.json?load=0", classroomId), classroomId,
				new SectionsModel(classroomId, klass, getContentResolver())));
	}

	public void getRecentSearches(final int size) {
		HashMap<String, String> params = new HashMap<>();
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				String.format(Locale.getDefault(),
						"/t-search-history.json?size=%d", size),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventBus.getDefault().post(new EventResponse(52, true, response));
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						EventBus.getDefault().post(new ErrorEventModel(52, parseVolleyError(error), error));
					}
				});
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * itemsPerPage is formatted with %d, so the device locale applies as noted in getLessonStats.
	 */
	public void getPopularHastags(final int itemsPerPage) {
		HashMap<String, String> params = new HashMap<>();
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				String.format(Locale.getDefault(), "/thought_tags.json?items_per_page=%d", itemsPerPage),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventBus.getDefault().post(new EventResponse(53, true, response));
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						EventBus.getDefault().post(new ErrorEventModel(53, parseVolleyError(error), error));
					}
				});
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Same path as getPopularHastags but without items_per_page, and the same event code 53.
	 */
	public void getPopularHastagsFilter() {
		HashMap<String, String> params = new HashMap<>();
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				"/thought_tags.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventBus.getDefault().post(new EventResponse(53, true, response));
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						EventBus.getDefault().post(new ErrorEventModel(53, parseVolleyError(error), error));
					}
				});
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	public void getLessonsStatsUser(int lesson_id, String nid, boolean isSpecial) {
		// When isSpecial is set, the local per-user lesson stats are cleared before the fetch. The
		// clear runs on the calling thread.
		if (isSpecial) {
			AppDataBase.Companion.getDatabaseInstance(appContext).lessonStatsUserDao().deleteAllContent();
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("nid", nid);
		// lesson_id goes both into the path and in the fifth argument. nid goes as a request
		// parameter and into the model.
		LegacyRequest request = new LegacyRequest(Request.Method.GET, 57,
				App.getInstance().getSiteUrl(), String.format(Locale.getDefault(),
				"/lesson/%d/stats.json", lesson_id), lesson_id,
				new LessonStatsUserModel(getContentResolver(), nid));
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Always loads the signed-in user, using the uid held by App.
	 */
	public void getUserProfile() {
		String url = String.format(Locale.getDefault(), "/profile/%d.json",
				App.getInstance().getUid());
		addAuthenticatedRequestToQueue(new APIRequest<>(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				url,
				new ProfileParser(),
				new ProfileResult()
		));
	}

	// This is used when viewing profile of non-current user
	public void getUserProfileById(int id) {
		String url = String.format(Locale.getDefault(), "/profile/%d.json", id);
		addAuthenticatedRequestToQueue(new APIRequest<>(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				url,
				new ProfileParser(),
				new ProfileResult()
		));
	}

	public void getCurrentUserDetails() {
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				"/me.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The event is posted before the log line, so subscribers run first when
						// EventBus delivers on the posting thread.
						EventBus.getDefault().post(new EventResponse(58, true, response));
						Log.d(TAG, "Fetched current user data successfully!");
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						EventBus.getDefault().post(new ErrorEventModel(58, parseVolleyError(error), error));
						Log.d(TAG, "Failed to fetch current user data");
					}
				});
		request.setParams(new HashMap<String, String>());
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * The request asks for metadata fields of type data_field attached to users.
	 */
	public void getAdditionalUserMetaFields() {
		HashMap<String, String> params = new HashMap<>();
		params.put("resource_type", "user");
		params.put("attached_type", "data_field");
		APIRequest request = new APIRequest<>(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				"/meta-fields.json",
				new MetaFieldsParser(),
				new MetaFieldsResult());
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	public void getThoughtFlaggedUsers(int targetItemId) {
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				String.format(Locale.getDefault(), "/entity/%d/flagged-users.json?entity_type=thought&flag=done", targetItemId),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventBus.getDefault().post(new EventResponse(59, true, response));
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						EventBus.getDefault().post(new ErrorEventModel(59,
								ServiceHelper.this.parseVolleyError(error), error));
					}
				});
		request.setParams(new HashMap<String, String>());
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Same endpoint as getThoughtFlaggedUsers with flag=like instead of flag=done. Both post code
	 * 59.
	 */
	public void getThoughtLikeFlaggedUsers(int targetItemId) {
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				String.format(Locale.getDefault(), "/entity/%d/flagged-users.json?entity_type=thought&flag=like", targetItemId),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventBus.getDefault().post(new EventResponse(59, true, response));
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						EventBus.getDefault().post(new ErrorEventModel(59,
								ServiceHelper.this.parseVolleyError(error), error));
					}
				});
		request.setParams(new HashMap<String, String>());
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Uses its own code 60, separate from the member lists that use 48.
	 */
	public void getClassroomStudents(int classroomId) {
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				String.format(Locale.getDefault(), "/member.json?items_per_page=0&nid=%d&og_permission=consider+as+student", classroomId),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventBus.getDefault().post(new EventResponse(60, true, response));
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						EventBus.getDefault().post(new ErrorEventModel(60, parseVolleyError(error), error));
					}
				});
		request.setParams(new HashMap<String, String>());
		addAuthenticatedRequestToQueue(request);
	}
}
