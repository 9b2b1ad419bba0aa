package com.elvalix.android.app.services;
import android.content.Context;
import android.util.Log;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.json.model.PostAttachmentJSON;
import com.elvalix.android.app.misc.LegacyRequest;
import com.elvalix.android.app.models.ClassroomUpNextModel;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.core.network.AuthStringRequest;
import com.elvalix.core.network.AuthStringRequestWithBody;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class builds request bodies for authenticated calls to the site URL. Results are reported
 * through the EventBus, tagged with a command code.
 */
public class ServiceHelper implements Contract {
	private Context appContext;
	private static final String TAG;


	/**
	 * This sends a PUT with the assignment or project body built from the material and its
	 * attachments. The outcome is posted on the EventBus as an EventResponse or an ErrorEventModel
	 * tagged with cmd, so subscribers match on that code.
	 */
	public void updateAssignmentDetails(final int cmd, Material material, ArrayList<HashMap<Integer, Object>> instructionAttachments,
										ArrayList<HashMap<Integer, Object>> answerAttachments, HashMap<String, String> fileStatuses) {

		JSONObject jsonObject = new JSONObject();

		// Any exception while building the body is only printed. The request is still sent with
		// whatever keys were set before the failure.
		try {
			jsonObject.put("description", NewLessonLandingActivity.removeEmptySpaceFromEnd(material.getDescription()));
			// Type 6 never sends available_from. Times are milliseconds turned into whole seconds
			// and sent as strings, so 90500 becomes "90". A value of 0 means unset, and the key is
			// then omitted.
			if (material.getType() != 6 && material.getFromTimeMilli() != 0)
				jsonObject.put("available_from", String.valueOf(material.getFromTimeMilli() / 1000));
			if (material.getToTimeMilli() != 0)
				jsonObject.put("deadline", String.valueOf(material.getToTimeMilli() / 1000));
			// This is sent as a boolean that is true only when status is 1.
			jsonObject.put("status", material.getStatus() == 1);
			if (material.getType() == 1) {
				jsonObject.put("scorm", material.getIsScorm());
			}
			jsonObject.put("assessment_type", material.getAssessmentType());
			jsonObject.put("qnid", material.getQnid());
			jsonObject.put("title", material.getTitle());
			jsonObject.put("nid", material.getClassroomId());
			// A max score of "-1" leaves max_score out of the body.
			if(!material.getMaxScore().equalsIgnoreCase("-1")){
				jsonObject.put("max_score", material.getMaxScore());
			}

			// The rubric is JSON text, and the literal text "null" counts as no rubric. Only its
			// id is sent, as an int.
			if (material.getRubric() != null && !material.getRubric().equalsIgnoreCase("null")) {
				JsonNode jsonNode = App.objectMapper.readTree(material.getRubric());
				if (jsonNode.has("id")) {
					int rubricId = jsonNode.get("id").asInt();
					jsonObject.put("rubric", rubricId);
				}
			}

			// Teams is JSON array text. Each element is read with asInt, so a non-numeric element
			// is sent as 0. shared_teams is only added when at least one element exists.
			if (material.getTeams() != null && !material.getTeams().isEmpty()) {
				Iterator<JsonNode> iterator = App.objectMapper.readTree(material.getTeams()).iterator();
				JSONArray jsonArray = new JSONArray();
				while (iterator.hasNext()) {
					jsonArray.put(iterator.next().asInt());
				}
				if (jsonArray.length() > 0) {
					jsonObject.put("shared_teams", jsonArray);
				}
			}

			// shared_users is left out when the list is empty.
			if (material.getSharedLearnerList() != null) {
				JSONArray jsonArray = new JSONArray();
				for (Integer userId : material.getSharedLearnerList()) {
					jsonArray.put(userId.intValue());
				}
				if (jsonArray.length() > 0) {
					jsonObject.put("shared_users", jsonArray);
				}
			}

			JSONObject jsonObjectTS = new JSONObject();
			jsonObjectTS.put("enabled", material.isEnableTextSubmission());
			jsonObjectTS.put("limit", material.getTextLimit());
			jsonObjectTS.put("limit_type", material.getLimitType());
			jsonObject.put("text_submission", jsonObjectTS);

			JSONObject jsonObjectFS = new JSONObject();
			jsonObjectFS.put("enabled", material.isEnableFile());
			jsonObjectFS.put("disable_gpicker", material.isDisablePicker());
			jsonObjectFS.put("disable_onedrivepicker", material.isDisableOnedrivepicker());
			jsonObjectFS.put("enable_student_turnitin", material.isEnableStudentTurnitin());
			jsonObjectFS.put("enable_student_turnitin_report", material.isEnableStudentTurnitinReport());
			jsonObjectFS.put("enable_turnitin", material.isEnableTurnitin());
			jsonObjectFS.put("lock_google_doc", material.isLockGoogleDoc());
			jsonObjectFS.put("disable_onedrivepicker", material.isDisableOnedrivepicker());
			jsonObjectFS.put("lock_onedrive_doc", material.isLockOnedriveDoc());
			jsonObject.put("file_submission", jsonObjectFS);

			// "classrooms" is always sent, even as an empty array. A parse error in the shared
			// assessment text is swallowed, leaving the array empty or partly filled. Only
			// elements carrying a nid contribute.
			JSONArray assessmentArray = new JSONArray();
			if (material.getSharedClassroomAssessment() != null) {
				if (!material.getSharedClassroomAssessment().isEmpty()) {
					try {
						Iterator<JsonNode> iterator = App.objectMapper.readTree(material.getSharedClassroomAssessment()).iterator();
						while (iterator.hasNext()) {
							JsonNode jsonNode = iterator.next();
							if (jsonNode.has("nid")) {
								assessmentArray.put(jsonNode.get("nid"));
							}
						}
					} catch (Exception e) {

					}
				}
			}
			jsonObject.put("classrooms", assessmentArray);


			jsonObject.put("updated_on", String.valueOf(material.getUpdatedTimeMilli() / 1000));

			if (material.getType() == 6) {
				jsonObject.put("classroom_nid", material.getClassroomId());
			}

			// There is one bucket per attachment type, and instruction and answer attachments of
			// the same type share a bucket. A bucket that stays empty is never sent.
			PostAttachmentJSON fileImage = new PostAttachmentJSON();
			fileImage.type = "image";
			fileImage.data = new ArrayList<>();
			PostAttachmentJSON fileVideo = new PostAttachmentJSON();
			fileVideo.type = "video";
			fileVideo.data = new ArrayList<>();
			PostAttachmentJSON fileAudio = new PostAttachmentJSON();
			fileAudio.type = "audio";
			fileAudio.data = new ArrayList<>();
			PostAttachmentJSON fileFile = new PostAttachmentJSON();
			fileFile.type = "file";
			fileFile.data = new ArrayList<>();
			PostAttachmentJSON fileOnedrive = new PostAttachmentJSON();
			fileOnedrive.type = "onedrivepicker";
			fileOnedrive.data = new ArrayList<>();
			PostAttachmentJSON fileGdrive = new PostAttachmentJSON();
			fileGdrive.type = "gpicker";
			fileGdrive.data = new ArrayList<>();
			PostAttachmentJSON linkAtt = new PostAttachmentJSON();
			linkAtt.type = "link";
			linkAtt.data = new ArrayList<>();

			if (instructionAttachments != null && !instructionAttachments.isEmpty()) {
				for (HashMap<Integer, Object> instructionAttachment : instructionAttachments) {

					// Key 1 must hold an Attachment value here. Only IMAGE, VIDEO, AUDIO and FILE
					// are collected, and any other type is dropped.
					Attachment attachment = (Attachment) instructionAttachment.get(1);
					switch (attachment) {
						case IMAGE:
							fileImage.data.add(encodeFileInstructionAttachment(instructionAttachment));
							break;
						case VIDEO:
							fileVideo.data.add(encodeFileInstructionAttachment(instructionAttachment));
							break;
						case AUDIO:
							fileAudio.data.add(encodeFileInstructionAttachment(instructionAttachment));
							break;
						case FILE:
							fileFile.data.add(encodeFileInstructionAttachment(instructionAttachment));
							break;
					}

				}
			}

			if (answerAttachments != null && !answerAttachments.isEmpty()) {
				for (HashMap<Integer, Object> answerAttachment : answerAttachments) {

					// Key 1 of an answer attachment may hold the Attachment itself or its string
					// form, so both are accepted.
					Attachment attachment = answerAttachment.get(1) instanceof String ? Attachment.getEnumByString((String) answerAttachment.get(1)) : (Attachment) answerAttachment.get(1);
					switch (attachment) {
						case IMAGE:
							fileImage.data.add(encodeFileAttachment(answerAttachment, fileStatuses));
							break;
						case VIDEO:
							fileVideo.data.add(encodeFileAttachment(answerAttachment, fileStatuses));
							break;
						case AUDIO:
							fileAudio.data.add(encodeFileAttachment(answerAttachment, fileStatuses));
							break;
						case FILE:
							fileFile.data.add(encodeFileAttachment(answerAttachment, fileStatuses));
							break;
						case ONEDRIVE:
							fileOnedrive.data.add(encodeOneDriveFileAttachment(answerAttachment));
							break;
						case GDRIVE:
							fileGdrive.data.add(encodeGDriveFileAttachment(answerAttachment));
							break;
						case LINK:
							linkAtt.data.add(encodeLinkAttachment(answerAttachment));
							break;
					}

				}
			}

			ArrayList<PostAttachmentJSON> fileArr = new ArrayList<>();
			if (!fileImage.data.isEmpty()) {
				fileArr.add(fileImage);
			}
			if (!fileVideo.data.isEmpty()) {
				fileArr.add(fileVideo);
			}
			if (!fileAudio.data.isEmpty()) {
				fileArr.add(fileAudio);
			}
			if (!fileFile.data.isEmpty()) {
				fileArr.add(fileFile);
			}
			if (!linkAtt.data.isEmpty()) {
				fileArr.add(linkAtt);
			}
			if (!fileOnedrive.data.isEmpty()) {
				fileArr.add(fileOnedrive);
			}
			if (!fileGdrive.data.isEmpty()) {
				fileArr.add(fileGdrive);
			}
			// Only the image, video, audio and file buckets are written to "files", in that order.
			try {
				JSONArray fullArray = new JSONArray();
				JSONObject imgObj;
				if (!fileImage.data.isEmpty()) {
					imgObj = new JSONObject();
					imgObj.put("type", fileImage.type);
					JSONArray imgDataArr = new JSONArray();
					for (HashMap<String, Object> answerAttachment : fileImage.data) {
						JSONObject dataObj = new JSONObject();
						dataObj.put("filemime", answerAttachment.get("filemime"));
						dataObj.put("name", answerAttachment.get("name"));
						// Each entry's file_size goes out as upload_size. An entry with a fid
						// sends the fid and no url; otherwise it sends its url.
						if (answerAttachment.containsKey("file_size")) {
							dataObj.put("upload_size", answerAttachment.get("file_size"));
						}

						if (answerAttachment.containsKey("fid")) {
							dataObj.put("fid", answerAttachment.get("fid"));
						} else {
							dataObj.put("url", answerAttachment.get("url"));
						}
						imgDataArr.put(dataObj);
					}
					imgObj.put("data", imgDataArr);
					fullArray.put(imgObj);
				}

				if (!fileVideo.data.isEmpty()) {
					imgObj = new JSONObject();
					imgObj.put("type", fileVideo.type);
					JSONArray imgDataArr = new JSONArray();
					for (HashMap<String, Object> answerAttachment : fileVideo.data) {
						JSONObject dataObj = new JSONObject();
						dataObj.put("filemime", answerAttachment.get("filemime"));
						dataObj.put("name", answerAttachment.get("name"));
						if (answerAttachment.containsKey("file_size")) {
							dataObj.put("upload_size", answerAttachment.get("file_size"));
						}
						if (answerAttachment.containsKey("fid")) {
							dataObj.put("fid", answerAttachment.get("fid"));
						} else {
							dataObj.put("url", answerAttachment.get("url"));
						}
						imgDataArr.put(dataObj);
					}
					imgObj.put("data", imgDataArr);
					fullArray.put(imgObj);
				}

				if (!fileAudio.data.isEmpty()) {
					imgObj = new JSONObject();
					imgObj.put("type", fileAudio.type);
					JSONArray imgDataArr = new JSONArray();
					for (HashMap<String, Object> answerAttachment : fileAudio.data) {
						JSONObject dataObj = new JSONObject();
						dataObj.put("filemime", answerAttachment.get("filemime"));
						dataObj.put("name", answerAttachment.get("name"));
						if (answerAttachment.containsKey("file_size")) {
							dataObj.put("upload_size", answerAttachment.get("file_size"));
						}
						if (answerAttachment.containsKey("fid")) {
							dataObj.put("fid", answerAttachment.get("fid"));
						} else {
							dataObj.put("url", answerAttachment.get("url"));
						}
						imgDataArr.put(dataObj);
					}
					imgObj.put("data", imgDataArr);
					fullArray.put(imgObj);
				}

				if (!fileFile.data.isEmpty()) {
					imgObj = new JSONObject();
					imgObj.put("type", fileFile.type);
					JSONArray imgDataArr = new JSONArray();
					for (HashMap<String, Object> answerAttachment : fileFile.data) {
						JSONObject dataObj = new JSONObject();
						dataObj.put("filemime", answerAttachment.get("filemime"));
						dataObj.put("name", answerAttachment.get("name"));
						if (answerAttachment.containsKey("file_size")) {
							dataObj.put("upload_size", answerAttachment.get("file_size"));
						}
						if (answerAttachment.containsKey("fid")) {
							dataObj.put("fid", answerAttachment.get("fid"));
						} else {
							dataObj.put("url", answerAttachment.get("url"));
						}
						imgDataArr.put(dataObj);
					}
					imgObj.put("data", imgDataArr);
					fullArray.put(imgObj);
				}

				// When every bucket is empty, "files" is left out. An encoding error is logged and
				// also leaves "files" out, but the rest of the body is still sent.
				if (fullArray.length() != 0)
					jsonObject.put("files", fullArray);
			} catch (Exception e) {
				Log.e(TAG, "Failed to encode attachments to JSON");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				EventResponse eventResponse = new EventResponse(cmd, true, response);
				EventBus.getDefault().post(eventResponse);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The status code is only attached when the error carries a network response.
				if (error != null) {
					ErrorEventModel errorModel = new ErrorEventModel(cmd, error.getMessage(), error);
					if (error != null && error.networkResponse != null) {
						errorModel.setStatusCode(error.networkResponse.statusCode);
					}
					EventBus.getDefault().post(errorModel);
				}
			}
		};

		// Type 6 is updated at /project/{id}.json and every other type at /assignment/{id}.json.
		AuthStringRequestWithBody request = new AuthStringRequestWithBody(Request.Method.PUT, App.getInstance().getSiteUrl(), String.format(material.getType() == 6 ? "/project/%s.json" : "/assignment/%s.json", material.getMaterialId()), listener, errorListener);
		request.setBody(jsonObject.toString());
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * This sends a PUT to /offline/{id}.json. Results are posted under code 159, which subscribers
	 * match on.
	 */
	public void updateOfflineTestDetails(Material material) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray assessmentArray = new JSONArray();
			if (material.getSharedClassroomAssessment() != null) {
				if (!material.getSharedClassroomAssessment().isEmpty()) {
					try {
						Iterator<JsonNode> iterator = App.objectMapper.readTree(material.getSharedClassroomAssessment()).iterator();
						while (iterator.hasNext()) {
							JsonNode jsonNode = iterator.next();
							if (jsonNode.has("nid")) {
								assessmentArray.put(jsonNode.get("nid"));
							}
						}
					} catch (Exception e) {

					}
				}
			}
			jsonObject.put("classrooms", assessmentArray);
			// The max score is sent under "score" here, with no check for "-1".
			jsonObject.put("score", material.getMaxScore());
			jsonObject.put("description", NewLessonLandingActivity.removeEmptySpaceFromEnd(material.getDescription()));

			// This endpoint takes from_date and to_date instead of available_from and deadline,
			// using the same seconds conversion.
			if (material.getFromTimeMilli() != 0)
				jsonObject.put("from_date", String.valueOf(material.getFromTimeMilli() / 1000));
			if (material.getToTimeMilli() != 0)
				jsonObject.put("to_date", String.valueOf(material.getToTimeMilli() / 1000));
			jsonObject.put("title", material.getTitle());
			jsonObject.put("updated_on", String.valueOf(material.getUpdatedTimeMilli() / 1000));

			if (material.getTeams() != null && !material.getTeams().isEmpty()) {
				Iterator<JsonNode> iterator = App.objectMapper.readTree(material.getTeams()).iterator();
				JSONArray jsonArray = new JSONArray();
				while (iterator.hasNext()) {
					jsonArray.put(iterator.next().asInt());
				}
				if (jsonArray.length() > 0) {
					jsonObject.put("shared_teams", jsonArray);
				}
			}

			if (material.getSharedLearnerList() != null) {
				JSONArray jsonArray = new JSONArray();
				for (Integer userId : material.getSharedLearnerList()) {
					jsonArray.put(userId.intValue());
				}
				if (jsonArray.length() > 0) {
					jsonObject.put("shared_users", jsonArray);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				EventResponse eventResponse = new EventResponse(159, true, response);
				EventBus.getDefault().post(eventResponse);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					ErrorEventModel errorModel = new ErrorEventModel(159, error.getMessage(), error);
					if (error != null && error.networkResponse != null) {
						errorModel.setStatusCode(error.networkResponse.statusCode);
					}
					EventBus.getDefault().post(errorModel);
				}
			}
		};

		AuthStringRequestWithBody request = new AuthStringRequestWithBody(Request.Method.PUT, App.getInstance().getSiteUrl(), String.format("/offline/%s.json", material.getMaterialId()), listener, errorListener);
		request.setBody(jsonObject.toString());
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * This sends a PUT to /lesson/{id}.json. Results are posted under code 156.
	 */
	public void updateLessonDetails(Material material) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("description", NewLessonLandingActivity.removeEmptySpaceFromEnd(material.getDescription()));
			// Summary and assessment text are trimmed the same way as the description before
			// sending.
			jsonObject.put("unit_summary", NewLessonLandingActivity.removeEmptySpaceFromEnd(material.getLessonSummary()));
			jsonObject.put("lesson_assessment", NewLessonLandingActivity.removeEmptySpaceFromEnd(material.getLessonAssessments()));
			if (material.getFromTimeMilli() != 0)
				jsonObject.put("from_date", String.valueOf(material.getFromTimeMilli() / 1000));
			if (material.getToTimeMilli() != 0)
				jsonObject.put("to_date", String.valueOf(material.getToTimeMilli() / 1000));
			jsonObject.put("title", material.getTitle());
			jsonObject.put("updated_on", String.valueOf(material.getUpdatedTimeMilli() / 1000));

			if (material.getTeams() != null && !material.getTeams().isEmpty()) {
				Iterator<JsonNode> iterator = App.objectMapper.readTree(material.getTeams()).iterator();
				JSONArray jsonArray = new JSONArray();
				while (iterator.hasNext()) {
					jsonArray.put(iterator.next().asInt());
				}
				if (jsonArray.length() > 0) {
					jsonObject.put("shared_teams", jsonArray);
				}
			}

			if (material.getSharedLearnerList() != null) {
				JSONArray jsonArray = new JSONArray();
				for (Integer userId : material.getSharedLearnerList()) {
					jsonArray.put(userId.intValue());
				}
				if (jsonArray.length() > 0) {
					jsonObject.put("shared_users", jsonArray);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				EventResponse eventResponse = new EventResponse(156, true, response);
				EventBus.getDefault().post(eventResponse);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					ErrorEventModel errorModel = new ErrorEventModel(156, error.getMessage(), error);
					if (error != null && error.networkResponse != null) {
						errorModel.setStatusCode(error.networkResponse.statusCode);
					}
					EventBus.getDefault().post(errorModel);
				}
			}
		};

		AuthStringRequestWithBody request = new AuthStringRequestWithBody(Request.Method.PUT, App.getInstance().getSiteUrl(), String.format("/lesson/%s.json", material.getMaterialId()), listener, errorListener);
		request.setBody(jsonObject.toString());
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * This posts uid and language as form parameters under code 145. No response model is
	 * attached.
	 */
	public void postChangeLanguage(String uid, String language) {
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("language", language);

		LegacyRequest request = new LegacyRequest(
				Request.Method.POST,
				145,
				App.getInstance().getSiteUrl(),
				"/set-language.json",
				0,
				null);
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}


	public void getCognitoToken(final Response.Listener<String> listener) {
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.POST,
				App.getInstance().getSiteUrl(),
				"/cognito/token.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The listener gets "COGNITO_CALL" after the values are stored and "" when
						// the body can't be parsed. No error listener is given, so a failed
						// request never reaches the listener.
						try {
							JsonNode json = App.objectMapper.readTree(response);
							if (json.has("IdentityId")) {
								App.getInstance().setCognitoIdentityId(json.get("IdentityId").asText());
							}

							if (json.has("Token")) {
								App.getInstance().setCognitoToken(json.get("Token").asText());
							}

							if (json.has("TokenExpiry")) {
								App.getInstance().setCognitoTokenExpiry(json.get("TokenExpiry").asInt());
							}
							Calendar calendar = Calendar.getInstance();
							calendar.add(Calendar.MINUTE, -2);
							// The stored instant is now plus TokenExpiry seconds, less two
							// minutes. With an expiry of 3600 it lands 58 minutes ahead. If the
							// response has no TokenExpiry, the expiry stored by an earlier call is
							// used.
							calendar.add(Calendar.SECOND, App.getInstance().getCognitoTokenExpiry());
							App.getInstance().setCognitoTokenSavedTime(calendar.getTimeInMillis());
							if (listener != null) {
								listener.onResponse("COGNITO_CALL");
							}
						} catch (Exception e){
							if (listener != null) {
								listener.onResponse("");
							}
						}
					}
				},
				null);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Unlike getCognitoToken, this hands the raw response and errors to the caller and stores
	 * nothing.
	 */
	public void getCognitoTokenWorker(final Response.Listener<String> listener, Response.ErrorListener errorListener) {
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.POST,
				App.getInstance().getSiteUrl(),
				"/cognito/token.json",
				listener,
				errorListener);
		addAuthenticatedRequestToQueue(request);
	}


	/**
	 * This posts the classroom ids and fills the up-next cache through ClassroomUpNextModel under
	 * code 55.
	 */
	public void refreshClassroomUpNext(List<Integer> nids, boolean isRefresh) {
		Map<String, String> params = new HashMap<>();
		if (nids.isEmpty()) {
			return;
		}
		int index = 0;
		// The ids are sent as indexed form fields in list order, so [12, 40] becomes nids[0]=12
		// and nids[1]=40.
		for (int i : nids) {
			params.put("nids[" + index + "]", String.valueOf(i));
			index++;
		}
		// The cache is cleared before the request is queued, so it stays empty if the request then
		// fails. An empty nids list returns earlier and leaves the cache untouched.
		if (isRefresh) {
			AppDataBase.Companion.getDatabaseInstance(appContext).classroomUpNextDao().deleteAllContent();
		}

		LegacyRequest request = new LegacyRequest(
				Request.Method.POST,
				55,
				App.getInstance().getSiteUrl(),
				"/classroom/next.json",
				0,
				new ClassroomUpNextModel(getContentResolver()));
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * This is the same request as refreshClassroomUpNext, but posted under code 505 so a different
	 * subscriber can tell the results apart.
	 */
	public void refreshClassroomUpNextClassroomNewsfeed(List<Integer> nids, boolean isRefresh) {
		Map<String, String> params = new HashMap<>();
		if (nids.isEmpty()) {
			return;
		}
		int index = 0;
		for (int i : nids) {
			params.put("nids[" + index + "]", String.valueOf(i));
			index++;
		}
		if (isRefresh) {
			AppDataBase.Companion.getDatabaseInstance(appContext).classroomUpNextDao().deleteAllContent();
		}

		LegacyRequest request = new LegacyRequest(
				Request.Method.POST,
				505,
				App.getInstance().getSiteUrl(),
				"/classroom/next.json",
				0,
				new ClassroomUpNextModel(getContentResolver()));

		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * This fetches the members of classroom nid who hold the attendance permission, with
	 * items_per_page=0 in the query. Results and errors are posted under code 48, and errors carry
	 * parseVolleyError's message.
	 */
	public void getAbsenceReportMembers(final int nid) {

		String resourceUrl;

		resourceUrl = "/member.json?items_per_page=0&nid=" + nid;
		// The "+" is the form-encoded space in the permission name.
		resourceUrl += "&og_permission=have+attendance";

		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				resourceUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventResponse eventResponse = new EventResponse(48, true, response);
						EventBus.getDefault().post(eventResponse);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						EventBus.getDefault().post(new ErrorEventModel(48, parseVolleyError(e), e));
					}
				});

		addAuthenticatedRequestToQueue(request);
	}
}
