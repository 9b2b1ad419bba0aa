package com.elvalix.android.app.services;
import android.util.Log;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.activity.CreateNewPostActivity;
import com.elvalix.android.app.json.model.PollAttachmentJSON;
import com.elvalix.android.app.json.model.PostAttachmentJSON;
import com.elvalix.android.app.models.AttendanceRequestModel;
import com.elvalix.android.app.models.AttendanceUserModel;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.core.network.AuthStringRequest;
import com.elvalix.core.network.AuthStringRequestWithBody;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request bodies for absences, attendance, calendar items and posts, and queues them with
 * authentication. Results come back through the given listeners or as EventBus events.
 */
public class ServiceHelper implements Contract {
	private static final String TAG;

	/**
	 * Sends an absence report as a JSON body to /absence.json. The outcome is posted on the
	 * EventBus under code 152.
	 */
	public void reportAbsence(CreateNewPostActivity.NewPostData data,
							  Response.Listener<String> onSuccess,
							  Response.ErrorListener onError) {

		JSONObject json = new JSONObject();
		String body = null;
		try {
			json.put("student_uid", data.getStudentUid());
			json.put("ciid", data.getCiid());
			json.put("description", data.getPostText());

			JSONArray arrAttachments = new JSONArray();
			{
				HashMap<String, String> s3Filepaths = new HashMap<>();
				s3Filepaths.putAll(data.getS3Filepaths());
				for(HashMap<Integer, Object> absencefile : data.getAttachments()) {
					// Key 2 of each attachment holds its local path. That path must already have
					// an entry in the S3 path map, since the uri is built from that entry.
					String filePath = (String) absencefile.get(2);
					File file = new File(filePath);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("title", file.getName());
					jsonObject.put("file_size", file.length());
					String uri = String.format("s3://%s", s3Filepaths.get(filePath));
					jsonObject.put("uri", uri);
					jsonObject.put("filemime", Utils.getMimeType(file));
					arrAttachments.put(jsonObject);

				}
			}
			try {
				json.put("attachments", arrAttachments);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			body = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AuthStringRequestWithBody request = new AuthStringRequestWithBody(Request.Method.POST,
				App.getInstance().getSiteUrl(), "/absence.json", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Success and error events share code 152 so subscribers can match them to this
				// call. The success event carries the raw response.
				EventResponse event = new EventResponse(152, true, response);
				EventBus.getDefault().post(event);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorEventModel eventModel = new ErrorEventModel(152, null, null);
				EventBus.getDefault().post(eventModel);
			}
		});

		request.setBody(body);
		addAuthenticatedRequestToQueue(request);

    }

    /**
     * Posts attendance for one calendarx_item as a JSON body. The outcome is posted under code
     * 151.
     */
    public void markAttendance(int gid, int entity_id, List<AttendanceUserModel> attendanceList) {

		JSONObject json = new JSONObject();
		try {
			json.put("entity_id", entity_id);
			json.put("entity_type", "calendarx_item");
			json.put("gid", gid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONArray arrAttendance = new JSONArray();
		for (AttendanceUserModel attendanceUserModel : attendanceList) {
			AttendanceRequestModel requestModel = new AttendanceRequestModel();
			requestModel.setDuration(attendanceUserModel.getDuration());
			requestModel.setStatus(attendanceUserModel.getStatus());
			// Each attendance entry needs a user, since its id is read here.
			requestModel.setUid(attendanceUserModel.getUser().getId());
			try {
				// The model goes through Gson and back into a JSONObject; Gson leaves out null
				// fields by default. An entry that fails to convert is dropped, and the rest are
				// still sent.
				arrAttendance.put(new JSONObject(new Gson().toJson(requestModel)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		try {
			json.put("attendance", arrAttendance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String attendanceString = json.toString();

		AuthStringRequestWithBody request = new AuthStringRequestWithBody(Request.Method.POST,
				App.getInstance().getSiteUrl(), "/attendance.json", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Code 151 ties both events to this call; the success event carries no response
				// body.
				EventResponse event = new EventResponse(151, true, null);
				EventBus.getDefault().post(event);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorEventModel eventModel = new ErrorEventModel(151, null, null);
				EventBus.getDefault().post(eventModel);
			}
		});

		request.setBody(attendanceString);
		addAuthenticatedRequestToQueue(request);
	}


	/**
	 * Creates a calendar item from form parameters. The outcome is posted under code 155.
	 */
	public void postAddCalendarEvent(String title, String description, ArrayList<String> classroomIds,
									 String from, String to, boolean zoom,
							  boolean isGoogleConference, boolean isBbb) {

		Map<String, String> map = new HashMap<>();
		map.put("title", title);
		map.put("description", description);
		map.put("from", from);
		map.put("to", to);
		int index = 0;
		for (String classroomId : classroomIds) {
			// Classroom ids go out as indexed form keys cids[0], cids[1] and so on, in list order.
			map.put("cids[" + index + "]", classroomId);
            ++index;
		}
		// Each conference flag is sent only when on; an absent key stands for off.
		if (zoom) {
			map.put("enable_zoom","1");
		}
		if (isGoogleConference) {
			map.put("enable_google_conference","1");
		}
		if (isBbb) {
			map.put("enable_bbb","1");
		}
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.POST, App.getInstance().getSiteUrl(), "/calendarx_item.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventResponse event = new EventResponse(155, true, response);
						EventBus.getDefault().post(event);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Unlike the other error events here, this one carries the parsed message and the
				// raw VolleyError.
				EventBus.getDefault().post(new ErrorEventModel(155,
						parseVolleyError(error), error));
			}
		}
		);
		request.setParams(map);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Creates a post from form parameters; the nested attachment data travels as a JSON string in
	 * the attachments field.
	 */
	public void createPost(CreateNewPostActivity.NewPostData newPostData,
						   Response.Listener<String> listener,
						   Response.ErrorListener errorListener) {

		Map<String, String> map = new HashMap<>();

		int index = 0;
		for (com.elvalix.android.app.json.model.Classroom classroom : newPostData.getChosenClassrooms()) {
			map.put("nids[" + index + "]", String.valueOf(classroom.nid));
			++index;
		}
		// The option text is matched case-insensitively and must not be null. A scheduled post is
		// sent as a draft and also gets publish_time below.
		if (newPostData.getPostOption().equalsIgnoreCase("Schedule")||newPostData.getPostOption().equalsIgnoreCase("Save as Draft")) {
			map.put("draft","1");
		}

		map.put("type", newPostData.getPostType().toString().toLowerCase(Locale.ENGLISH));
		map.put("message", newPostData.getPostText());

		if (newPostData.isAnonymous()) {
			map.put("is_anonymous", "true");
		}

		if (newPostData.isAnnouncement()) {
			map.put("is_announcement", "true");
			// Send-method indexes are packed: with email off, notification goes in slot 0.
			index = 0;
			if (newPostData.getAnnouncementEmail()) {
				map.put("announcement_send_methods[" + index + "]", "mail");
                ++index;
			}
			if (newPostData.getAnnouncementNotification()) {
				map.put("announcement_send_methods[" + index + "]",
						"notification");
                ++index;
			}
		}

		if (newPostData.isCommentsRestricted()) {
			map.put("is_comments_restricted", "true");
			if (newPostData.getLockComments()) {
				map.put("comments_restricted_method", "1");
			}
			// If both lock and hide are set, hide wins, because its put overwrites the value 1.
			if (newPostData.getHideComments()) {
				map.put("comments_restricted_method", "2");
			}
		}

		if (newPostData.getPostType() == Contract.PostType.HOMEWORK) {
			// Both branches build the deadline the same way; the all-day case only adds
			// is_all_day.
			if (newPostData.isAllDay()) {
				map.put("is_all_day", "true");
				long time;

				time = newPostData.getHomework_dueDate();

                // Unlike editPost, the due date is not checked for seconds here, so it must
                // already be in milliseconds.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time);

				Calendar calendarTemp = Calendar.getInstance();
                calendarTemp.setTimeInMillis(newPostData.getHomework_dueTime());
				// Only hour and minute come from the due time; second and millisecond stay those
				// of the due date value, and both are read in the device's default time zone.
				c.set(Calendar.HOUR_OF_DAY, calendarTemp.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.MINUTE, calendarTemp.get(Calendar.MINUTE));
				time = c.getTimeInMillis();
				// The deadline is sent in whole seconds: 1700000123456 ms becomes 1700000123. The
				// double round trip is exact for such values, which stay far below 2^53.
				map.put("deadline", String.valueOf((long) ((double) (time)/1000)));
			} else {
				long time;

				time = newPostData.getHomework_dueDate();

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time);

                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTimeInMillis(newPostData.getHomework_dueTime());
				c.set(Calendar.HOUR_OF_DAY, tempCalendar.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.MINUTE, tempCalendar.get(Calendar.MINUTE));
				time = c.getTimeInMillis();
				map.put("deadline", String.valueOf((long) ((double) (time)/1000)));
			}
		}

		if (newPostData.getShowPostToParent()!=null) {
			map.put("visible_to_parents",newPostData.getShowPostToParent().toString());
		}


		if (newPostData.getPostOption().equalsIgnoreCase("Schedule")) {
			long time;

			time = newPostData.getSchedule_dueDate();

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);

            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(newPostData.getSchedule_dueTime());
			c.set(Calendar.HOUR_OF_DAY, tempCalendar.get(Calendar.HOUR_OF_DAY));
			c.set(Calendar.MINUTE, tempCalendar.get(Calendar.MINUTE));
			time = c.getTimeInMillis();
			map.put("publish_time", String.valueOf((long) ((double) (time)/1000)));
		}

		/*JSONARRAY ATTACHMENTS*/
		{
			PostAttachmentJSON imageJson = new PostAttachmentJSON();
			imageJson.type = "image";
			imageJson.data = new ArrayList<>();
			PostAttachmentJSON videoJson = new PostAttachmentJSON();
			videoJson.type = "video";
			videoJson.data = new ArrayList<>();
			PostAttachmentJSON audioJson = new PostAttachmentJSON();
			audioJson.type = "audio";
			audioJson.data = new ArrayList<>();
			PostAttachmentJSON linkJson = new PostAttachmentJSON();
			linkJson.type = "link";
			linkJson.data = new ArrayList<>();
			PostAttachmentJSON fileJson = new PostAttachmentJSON();
			fileJson.type = "file";
			fileJson.data = new ArrayList<>();
			PostAttachmentJSON oneDriveJson = new PostAttachmentJSON();
			oneDriveJson.type = "onedrivepicker";
			oneDriveJson.data = new ArrayList<>();

			PostAttachmentJSON gDriveJson = new PostAttachmentJSON();
			gDriveJson.type = "gpicker";
			gDriveJson.data = new ArrayList<>();

			PollAttachmentJSON pollJson = new PollAttachmentJSON();
			pollJson.type = "poll";
			pollJson.data = new HashMap<>();
			// The poll group stays empty, and so is left out, unless there is at least one option.
			if (newPostData.getPoll_options()!=null && !newPostData.getPoll_options().isEmpty()) {
				pollJson.data = encodePollAttachment(newPostData.getPoll_options(),
						newPostData.isPollMultiplechoice());
			}

			for (HashMap<Integer, Object> attachment : newPostData.getAttachments()) {
				Attachment fileAttachment;
				// Key 1 holds the attachment kind either as its enum or as a string name. A null
				// kind makes the switch throw NullPointerException, and a kind with no case here
				// is left out.
				if (attachment.get(1) instanceof String) {
					fileAttachment = Attachment.getEnumByString((String) attachment.get(1));
				} else {
					fileAttachment = (Attachment) attachment.get(1);
				}

				// key 11 holds the url of a file that is already uploaded
				if (attachment.containsKey(11) && attachment.get(11)!=null) {
					// The onedrivepicker, gpicker and link kinds are encoded the same way whether
					// or not key 11 is set.
					switch (fileAttachment) {
						case IMAGE:
							imageJson.data.add(encodeAlreadyUploadedFileAttachment(attachment,
									(String) attachment.get(11)));
							break;
						case VIDEO:
							videoJson.data.add(encodeAlreadyUploadedFileAttachment(attachment,
									(String) attachment.get(11)));
							break;
						case AUDIO:
							audioJson.data.add(encodeAlreadyUploadedFileAttachment(attachment,
									(String) attachment.get(11)));
							break;
						case FILE:
							fileJson.data.add(encodeAlreadyUploadedFileAttachment(attachment,
									(String) attachment.get(11)));
							break;
						case ONEDRIVE:
							oneDriveJson.data.add(encodeOneDriveFileAttachment(attachment));
							break;
						case GDRIVE:
							gDriveJson.data.add(encodeGDriveFileAttachment(attachment));
							break;
						case LINK:
							linkJson.data.add(encodeLinkAttachment(attachment));
							break;
					}
				} else {
					switch (fileAttachment) {
						case IMAGE:
							imageJson.data.add(encodeFileAttachment(attachment, newPostData.getS3Filepaths()));
							break;
						case VIDEO:
							videoJson.data.add(encodeFileAttachment(attachment, newPostData.getS3Filepaths()));
							break;
						case AUDIO:
							audioJson.data.add(encodeFileAttachment(attachment, newPostData.getS3Filepaths()));
							break;
						case FILE:
							fileJson.data.add(encodeFileAttachment(attachment, newPostData.getS3Filepaths()));
							break;
						case ONEDRIVE:
							oneDriveJson.data.add(encodeOneDriveFileAttachment(attachment));
							break;
						case GDRIVE:
							gDriveJson.data.add(encodeGDriveFileAttachment(attachment));
							break;
						case LINK:
							linkJson.data.add(encodeLinkAttachment(attachment));
							break;
					}
				}
			}

			// Groups go out in the order image, video, audio, link, onedrivepicker, gpicker, file,
			// poll. Empty groups are left out, so the list never holds a group with empty data.
			ArrayList<Object> attachmentArrayList = new ArrayList<>();
			if (!imageJson.data.isEmpty())
				attachmentArrayList.add(imageJson);
			if (!videoJson.data.isEmpty())
				attachmentArrayList.add(videoJson);
			if (!audioJson.data.isEmpty())
				attachmentArrayList.add(audioJson);
			if (!linkJson.data.isEmpty())
				attachmentArrayList.add(linkJson);
			if (!oneDriveJson.data.isEmpty())
				attachmentArrayList.add(oneDriveJson);
			if (!gDriveJson.data.isEmpty())
				attachmentArrayList.add(gDriveJson);
			if (!fileJson.data.isEmpty())
				attachmentArrayList.add(fileJson);
			if (!pollJson.data.isEmpty())
				attachmentArrayList.add(pollJson);

			// A null list sends no shared_teams or shared_users keys.
			if (newPostData.getSharedTeams()!=null) {
				int rindex = 0;
				for (String string : newPostData.getSharedTeams()) {
					map.put("shared_teams[" + rindex + "]", string);
					++rindex;
				}
			}
			if (newPostData.getSharedLearners()!=null) {
				int rindex = 0;
				for (String string : newPostData.getSharedLearners()) {
					map.put("shared_users[" + rindex + "]", string);
					++rindex;
				}
			}

			try {
				// If encoding fails, the attachments field is omitted and the post is still sent.
				map.put("attachments", App.objectMapper.writeValueAsString(attachmentArrayList));
			} catch (JsonProcessingException e) {
				Log.e(TAG, "Failed to encode attachments to JSON");
			}
		}

		/*ATTACHMENT END*/


		AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
				App.getInstance().getSiteUrl(),
				"/thought.json", listener, errorListener);
		request.setParams(map);

		addAuthenticatedRequestToQueue(request);
    }

    /**
     * Updates post tid with the same fields as createPost, except that only a single nid is sent.
     */
    public void editPost(CreateNewPostActivity.NewPostData newPostData,
						   Response.Listener<String> listener,
						   Response.ErrorListener errorListener) {

		Map<String, String> map = new HashMap<>();

		// only the first chosen classroom is sent
		for (com.elvalix.android.app.json.model.Classroom classroom : newPostData.getChosenClassrooms()) {
			// The key is the singular nid, not the indexed nids of createPost.
			map.put("nid", String.valueOf(classroom.nid));
			break;
		}
		if (newPostData.getPostOption().equalsIgnoreCase("Schedule")||newPostData.getPostOption().equalsIgnoreCase("Save as Draft")) {
			map.put("draft","1");
		}

		map.put("type", newPostData.getPostType().toString().toLowerCase(Locale.ENGLISH));
		map.put("message", newPostData.getPostText());

		if (newPostData.isAnonymous()) {
			map.put("is_anonymous", "true");
		}

		if (newPostData.isAnnouncement()) {
			map.put("is_announcement", "true");
			int index = 0;
			if (newPostData.getAnnouncementEmail()) {
				map.put("announcement_send_methods[" + index + "]", "mail");
				++index;
			}
			if (newPostData.getAnnouncementNotification()) {
				map.put("announcement_send_methods[" + index + "]", "notification");
				++index;
			}
		}

		if (newPostData.isCommentsRestricted()) {
			map.put("is_comments_restricted", "true");
			if (newPostData.getLockComments()) {
				map.put("comments_restricted_method", "1");
			}
			if (newPostData.getHideComments()) {
				map.put("comments_restricted_method", "2");
			}
		}

		if (newPostData.getPostType() == Contract.PostType.HOMEWORK) {
			if (newPostData.isAllDay()) {
				map.put("is_all_day", "true");
				long time;

				// Due dates below 10,000,000,000 are treated as seconds and scaled to
				// milliseconds; for example 1700000000 becomes 1700000000000. A seconds value
				// reaches this bound only after the year 2286, and a millisecond value below it
				// falls in the first 116 days of 1970.
				time = newPostData.getHomework_dueDate();
				// values this small are in seconds, not milliseconds
				if (time < 10000000000L) {
					time *= 1000L;
				}

                Calendar c = Calendar.getInstance();
				c.setTimeInMillis(time);

                Calendar calendarTemp = Calendar.getInstance();
				calendarTemp.setTimeInMillis(newPostData.getHomework_dueTime());
				c.set(Calendar.HOUR_OF_DAY, calendarTemp.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.MINUTE, calendarTemp.get(Calendar.MINUTE));
				time = c.getTimeInMillis();
				map.put("deadline", String.valueOf((long) ((double) (time)/1000)));
			} else {
				long time;

				time = newPostData.getHomework_dueDate();
				if (time < 10000000000L) {
					time *= 1000L;
				}

                Calendar c = Calendar.getInstance();
				c.setTimeInMillis(time);

                Calendar tempCalendar = Calendar.getInstance();
				tempCalendar.setTimeInMillis(newPostData.getHomework_dueTime());
				c.set(Calendar.HOUR_OF_DAY, tempCalendar.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.MINUTE, tempCalendar.get(Calendar.MINUTE));
				time = c.getTimeInMillis();
				map.put("deadline", String.valueOf((long) ((double) (time)/1000)));
			}
		}

		if (newPostData.getPostOption().equalsIgnoreCase("Schedule")) {
			long time;

			time = newPostData.getSchedule_dueDate();
			if (time < 10000000000L) {
				time *= 1000L;
			}

            Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);

            Calendar tempCalendar = Calendar.getInstance();
			tempCalendar.setTimeInMillis(newPostData.getSchedule_dueTime());
			c.set(Calendar.HOUR_OF_DAY, tempCalendar.get(Calendar.HOUR_OF_DAY));
			c.set(Calendar.MINUTE, tempCalendar.get(Calendar.MINUTE));
			time = c.getTimeInMillis();
			map.put("publish_time", String.valueOf((long) ((double) (time)/1000)));
		}

		/*JSONARRAY ATTACHMENTS*/
		{
			PostAttachmentJSON imageJson = new PostAttachmentJSON();
			imageJson.type = "image";
			imageJson.data = new ArrayList<>();
			PostAttachmentJSON videoJson = new PostAttachmentJSON();
			videoJson.type = "video";
			videoJson.data = new ArrayList<>();
			PostAttachmentJSON audioJson = new PostAttachmentJSON();
			audioJson.type = "audio";
			audioJson.data = new ArrayList<>();
			PostAttachmentJSON linkJson = new PostAttachmentJSON();
			linkJson.type = "link";
			linkJson.data = new ArrayList<>();
			PostAttachmentJSON fileJson = new PostAttachmentJSON();
			fileJson.type = "file";
			fileJson.data = new ArrayList<>();
			PostAttachmentJSON oneDriveJson = new PostAttachmentJSON();
			oneDriveJson.type = "onedrivepicker";
			oneDriveJson.data = new ArrayList<>();

			PostAttachmentJSON gDriveJson = new PostAttachmentJSON();
			gDriveJson.type = "gpicker";
			gDriveJson.data = new ArrayList<>();

			PollAttachmentJSON pollJson = new PollAttachmentJSON();
			pollJson.type = "poll";
			pollJson.data = new HashMap<>();
			if (newPostData.getPoll_options()!=null && !newPostData.getPoll_options().isEmpty()) {
				pollJson.data = encodePollAttachment(newPostData.getPoll_options(),
						newPostData.isPollMultiplechoice());
			}

			// Existing attachments are added first, so within each group they come before new
			// ones. Every kind but link uses the preloaded encoder.
			for (HashMap<Integer, Object> attachment : newPostData.getOldAttachments()) {
				Attachment fileAttachment;
				if (attachment.get(1) instanceof String) {
					fileAttachment = Attachment.getEnumByString((String) attachment.get(1));
				} else {
					fileAttachment = (Attachment) attachment.get(1);
				}

				switch (fileAttachment) {
					case IMAGE:
						imageJson.data.add(encodeFilePreloadedAttachment(attachment));
						break;
					case VIDEO:
						videoJson.data.add(encodeFilePreloadedAttachment(attachment));
						break;
					case AUDIO:
						audioJson.data.add(encodeFilePreloadedAttachment(attachment));
						break;
					case FILE:
						fileJson.data.add(encodeFilePreloadedAttachment(attachment));
						break;
					case ONEDRIVE:
						oneDriveJson.data.add(encodeFilePreloadedAttachment(attachment));
						break;
					case GDRIVE:
						gDriveJson.data.add(encodeFilePreloadedAttachment(attachment));
						break;
					case LINK:
						linkJson.data.add(encodeLinkAttachment(attachment));
						break;
				}
			}

			// New attachments here are always encoded from the S3 path map; there is no key 11
			// branch as in createPost.
			for (HashMap<Integer, Object> attachment : newPostData.getAttachments()) {
				Attachment fileAttachment;
				if (attachment.get(1) instanceof String) {
					fileAttachment = Attachment.getEnumByString((String) attachment.get(1));
				} else {
					fileAttachment = (Attachment) attachment.get(1);
				}

				switch (fileAttachment) {
					case IMAGE:
						imageJson.data.add(encodeFileAttachment(attachment,
								newPostData.getS3Filepaths()));
						break;
					case VIDEO:
						videoJson.data.add(encodeFileAttachment(attachment,
								newPostData.getS3Filepaths()));
						break;
					case AUDIO:
						audioJson.data.add(encodeFileAttachment(attachment,
								newPostData.getS3Filepaths()));
						break;
					case FILE:
						fileJson.data.add(encodeFileAttachment(attachment,
								newPostData.getS3Filepaths()));
						break;
					case ONEDRIVE:
						oneDriveJson.data.add(encodeOneDriveFileAttachment(attachment));
						break;
					case GDRIVE:
						gDriveJson.data.add(encodeGDriveFileAttachment(attachment));
						break;
					case LINK:
						linkJson.data.add(encodeLinkAttachment(attachment));
						break;
				}
			}

			ArrayList<Object> attachmentArrayList = new ArrayList<>();
			if (!imageJson.data.isEmpty())
				attachmentArrayList.add(imageJson);
			if (!videoJson.data.isEmpty())
				attachmentArrayList.add(videoJson);
			if (!audioJson.data.isEmpty())
				attachmentArrayList.add(audioJson);
			if (!linkJson.data.isEmpty())
				attachmentArrayList.add(linkJson);
			if (!oneDriveJson.data.isEmpty())
				attachmentArrayList.add(oneDriveJson);
			if (!gDriveJson.data.isEmpty())
				attachmentArrayList.add(gDriveJson);
			if (!fileJson.data.isEmpty())
				attachmentArrayList.add(fileJson);
			if (!pollJson.data.isEmpty())
				attachmentArrayList.add(pollJson);

			try {
				map.put("attachments", App.objectMapper.writeValueAsString(attachmentArrayList));
			} catch (JsonProcessingException e) {
				Log.e(TAG, "Failed to encode attachments to JSON");
			}
		}

		/*ATTACHMENT END*/

		if (newPostData.getSharedTeams()!=null) {
			int rindex = 0;
			for (String string : newPostData.getSharedTeams()) {
				map.put("shared_teams[" + rindex + "]", string);
				++rindex;
			}
		}
		if (newPostData.getSharedLearners()!=null) {
			int rindex = 0;
			for (String string : newPostData.getSharedLearners()) {
				map.put("shared_users[" + rindex + "]", string);
				++rindex;
			}
		}

		try {
			// Logs the whole parameter map, post text included, at debug level.
			Log.d("tag post", App.objectMapper.writeValueAsString(map));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Editing is a PUT to the post's own path; for example, tid 42 gives /thought/42.json.
		AuthStringRequest request = new AuthStringRequest(Request.Method.PUT, App.getInstance().getSiteUrl(),
				String.format("/thought/%s.json", Long.valueOf(newPostData.getTid())),
				listener, errorListener);

		request.setParams(map);
		addAuthenticatedRequestToQueue(request);
    }

}
