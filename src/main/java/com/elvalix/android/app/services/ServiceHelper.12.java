package com.elvalix.android.app.services;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.CreateNewPostActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity;
import com.elvalix.android.app.json.model.PostAttachmentJSON;
import com.elvalix.android.app.misc.LegacyRequest;
import com.elvalix.android.app.models.DeleteCommentModel;
import com.elvalix.android.app.models.DeleteLessonModel;
import com.elvalix.android.app.models.DeleteLessonPageModel;
import com.elvalix.android.app.models.DeleteReplyModel;
import com.elvalix.android.app.models.DeleteSectionModel;
import com.elvalix.android.app.models.DeleteThoughtModel;
import com.elvalix.android.app.models.InstructionModel;
import com.elvalix.android.app.models.PostScheduleModel;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.core.network.AuthStringRequest;
import com.elvalix.core.network.AuthStringRequestWithBody;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

// Builds and queues network requests for posts, attachments, profiles, deletions,
// push tokens, grading and proxy submissions.
public class ServiceHelper implements Contract {

    private final static String TAG = ServiceHelper.class.getSimpleName();
    private Context appContext;

    // Attachment map keys: 1 type, 2 path/url, 3 size, 4 link href, 6 resource name,
    // 7 drive file entity, 12 preview image, 13 preview text, 14 preview title.
    private ArrayList<HashMap<Integer, Object>> getAttachmentsForPostData(List<InstructionModel> attachments) {

        ArrayList<HashMap<Integer, Object>> newAttachmentList = new ArrayList<HashMap<Integer, Object>>();

        for (InstructionModel model: attachments) {
            HashMap<Integer, Object> attachmentData = new HashMap<>();

            // Material attachments never enter the list, and uploaded files already marked as
            // uploaded are skipped further down.
            if (model.getFileMime().equalsIgnoreCase("material")) {
                continue;
            } else if (model.getFileMime().equalsIgnoreCase("onedrive")) {
                attachmentData.put(2, model.getOneDriveModel().getLink());
                attachmentData.put(6, model.getOneDriveModel().getmName());
                attachmentData.put(3, model.getOneDriveModel().getmSize());
                attachmentData.put(1, Contract.Attachment.ONEDRIVE);
            } else if (model.getFileMime().equalsIgnoreCase("gdrive")) {
               // If serialising the drive entity fails, key 7 is missing but the entry is still
               // added with type GDRIVE.
               try {
                   attachmentData.put(7,
                           App.objectMapper.writeValueAsString(model.getGoogleDriveModel()));
               } catch (Exception e) {
                      e.printStackTrace();
               }

                attachmentData.put(1, Contract.Attachment.GDRIVE);

            } else if (model.getFileMime().equalsIgnoreCase("link")) {
                attachmentData.put(4, model.getPreviewLinkModel().getHref());
                attachmentData.put(1, Contract.Attachment.LINK);

                // optional link preview details
                if (model.getPreviewLinkModel() != null) {
                    if (model.getPreviewLinkModel().getTitle() != null) {
                        attachmentData.put(14, model.getPreviewLinkModel().getTitle());
                    }
                    if (model.getPreviewLinkModel().getThumbnail() != null) {
                        attachmentData.put(12, model.getPreviewLinkModel().getThumbnail());
                    }
                    if (model.getPreviewLinkModel().getDescription() != null) {
                        attachmentData.put(13, model.getPreviewLinkModel().getDescription());
                    }
                }
            } else {

                if (model.getAlreadyUploaded() != null && model.getAlreadyUploaded())
                    continue;

                File file = new File(model.getHref());
                attachmentData.put(2, model.getHref());
                // File.length() returns 0 for a path that does not exist, so a missing file gets
                // the size text for zero bytes.
                attachmentData.put(3, FileUtils.getReadableFileSize((int) file.length()));
                String extension = FileUtils.getExtension(model.getHref());
                // Without an extension the type stored under key 1 is null.
                Contract.Attachment attachmentCategory = null;
                if (!TextUtils.isEmpty(extension)) {
                    attachmentCategory = Utils.getAttachmentCategory(extension);
                }

                attachmentData.put(1, attachmentCategory);
            }
            newAttachmentList.add(attachmentData);
        }

        return newAttachmentList;
    }

    /**
     * Sends a scheduled post as a published, non-draft update of the existing thought via PUT.
     */
    public void postSchedule(ScheduledPostEntity postData) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("nid", String.valueOf(postData.getNid()));
        params.put("type", postData.getType().toString().toLowerCase(Locale.ENGLISH));
        params.put("message", postData.getPostText());
        params.put("draft", "0");
        // Flags equal to 1 add a "true" parameter; otherwise the key is left out rather than sent
        // as false.
        if (postData.getIsAnonymous() == 1) {
            params.put("is_anonymous", "true");
        }
        if (postData.getIsAnnouncement() == 1) {
            params.put("is_announcement", "true");
            // The index grows only when mail is added, so notification is sent as [0] without mail
            // and as [1] with it.
            int index = 0;
            if (postData.getAnnouncementMail() == 1) {
                params.put("announcement_send_methods[" + (index++) + "]", "mail");
            }
            if (postData.getAnnounementNotification() == 1) {
                params.put("announcement_send_methods[" + index + "]", "notification");
            }
        }

        if (postData.getIsCommentRestricted() == 1) {
            params.put("is_comments_restricted", "true");

            // Only methods 1 and 2 are sent; any other value leaves comments_restricted_method out
            // while is_comments_restricted is still true.
            if (postData.getCommentRestrictedMethod() == 1) {
                params.put("comments_restricted_method", "1");
            }
            if (postData.getCommentRestrictedMethod() == 2) {
                params.put("comments_restricted_method", "2");
            }
        }

        // Only homework posts get a deadline; other types send no deadline or all-day flag.
        if (postData.getType().equalsIgnoreCase("homework")) {
            // A deadline under 10,000,000,000 is taken as seconds, e.g. 1,700,000,000 becomes
            // 1,700,000,000,000 ms, while a stored millisecond value is already above the limit
            // and stays as it is.
            long deadline = postData.getDeadline();
            // values below this are in seconds, convert them to milliseconds
            if(deadline < 10000000000L) {
                deadline = deadline * 1000;
            }

            // Both branches build the same deadline and differ only in whether is_all_day is sent.
            if (postData.getIsAllDay() == 1) {
                params.put("is_all_day", "true");
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis(deadline);
                Calendar resultCal = Calendar.getInstance();
                // The date comes from the adjusted deadline, but hour and minute are copied from
                // the value of getDeadline() read as milliseconds; seconds and milliseconds stay
                // those of the adjusted deadline.
                resultCal.setTimeInMillis(postData.getDeadline());

                currentCalendar.set(Calendar.HOUR_OF_DAY,
                        resultCal.get(Calendar.HOUR_OF_DAY));
                currentCalendar.set(Calendar.MINUTE,
                        resultCal.get(Calendar.MINUTE));

                // The server takes whole seconds; the division truncates, so 1,700,000,000,999 ms
                // is sent as 1,700,000,000.
                long dead = (long) (currentCalendar.getTimeInMillis()/1000.0d);
                params.put("deadline", String.valueOf(dead));
            } else {
                Calendar resultCal = Calendar.getInstance();
                resultCal.setTimeInMillis(deadline);

                Calendar secondResultCal = Calendar.getInstance();
                secondResultCal.setTimeInMillis(postData.getDeadline());
                resultCal.set(Calendar.HOUR_OF_DAY,
                        secondResultCal.get(Calendar.HOUR_OF_DAY));
                resultCal.set(Calendar.MINUTE,
                        secondResultCal.get(Calendar.MINUTE));
                long dead = (long) (resultCal.getTimeInMillis()/1000.0d);
                params.put("deadline", String.valueOf(dead));
            }
        }

        // Attachments are sent as the string stored on the entity, not rebuilt from attachment
        // models.
        params.put("attachments", postData.getAttachment());

        String thoughtPostUrl = String.format("/thought/%s.json", postData.getId());

        // The response is handled by PostScheduleModel under request code 127, with the post id
        // passed along.
        LegacyRequest req = new LegacyRequest(Request.Method.PUT, 127,
                App.getInstance().getSiteUrl(), thoughtPostUrl, postData.getId(), new PostScheduleModel(getContentResolver()));
        req.setParams(params);
        addAuthenticatedRequestToQueue(req);
    }

    /**
     * Request to set the profile image url of the current user.
     * @param imageUrl Url of the uploaded image
     * @param listener Called with the response
     * @param errorListener Called when the request fails
     */
    public void uploadProfileImage(final String imageUrl, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {

        Map<String, String> params = new HashMap<>();
        params.put("account[image][url]", imageUrl);

        // profile update
        String profileUpdateUrl = String.format("/profile/%s.json", App.getInstance().getUid());
        AuthStringRequest req = new AuthStringRequest(Request.Method.PUT, App.getInstance().getSiteUrl(),
                profileUpdateUrl, listener, errorListener);
        req.setParams(params);
        addAuthenticatedRequestToQueue(req);
    }

    /**
     * Method to change the cover image url.
     * @param imageUrl Url of the cover image to be uploaded
     */
    public void uploadCoverImage(final String imageUrl, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account[field_cover_image][url]", imageUrl);

        // profile update
        String profileUpdateUrl = String.format("/profile/%s.json", App.getInstance().getUid());
        AuthStringRequest req = new AuthStringRequest(Request.Method.PUT, App.getInstance().getSiteUrl(),
                profileUpdateUrl, listener, errorListener);
        req.setParams(params);
            addAuthenticatedRequestToQueue(req);
    }

    public void deleteEventCalendar(int eventId) {
        LegacyRequest req = new LegacyRequest(Request.Method.DELETE, 210,
                App.getInstance().getSiteUrl(), "/calendarx_item/" + eventId + ".json", eventId, null);
        addAuthenticatedRequestToQueue(req);
    }

    public void deleteThought(String thoughtId) {
        // Integer.parseInt throws NumberFormatException on a non-numeric id before any request is
        // queued.
        LegacyRequest req = new LegacyRequest(Request.Method.DELETE, 201,
                App.getInstance().getSiteUrl(), "/thought/" + thoughtId + ".json", Integer.parseInt(thoughtId), new DeleteThoughtModel(getContentResolver()));
        addAuthenticatedRequestToQueue(req);
    }

    public void deleteComment(String commentId, int position) {
        // The local comment and its replies are removed before the request is queued, so they
        // disappear even if the server delete then fails.
        AppDataBase.Companion.getDatabaseInstance(appContext).commentDao()
                .deleteCommentById(Integer.parseInt(commentId));
        AppDataBase.Companion.getDatabaseInstance(appContext).replyDao()
                .deleteReplyByCid(Integer.parseInt(commentId));

        LegacyRequest req = new LegacyRequest(Request.Method.DELETE, 202,
                App.getInstance().getSiteUrl(), "/thought-comment/" + commentId + ".json", Integer.parseInt(commentId), new DeleteCommentModel(getContentResolver()));
        addAuthenticatedRequestToQueue(req);
    }

    public void deleteCommentReply(String commentId, int replyId) {
        LegacyRequest req = new LegacyRequest(Request.Method.DELETE, 203,
                App.getInstance().getSiteUrl(), "/thought-comment/" + commentId + ".json", replyId, new DeleteReplyModel(getContentResolver()));
        addAuthenticatedRequestToQueue(req);

        // The local delete runs right after queuing and does not wait for the server's reply.
        AppDataBase.Companion.getDatabaseInstance(appContext).replyDao()
                .deleteReplyById(Integer.parseInt(commentId));
    }

    public void deleteLessonPage(String pageId) {
        String path = String.format("/lesson-page/%s.json", pageId);
        LegacyRequest req = new LegacyRequest(Request.Method.DELETE, 204,
                App.getInstance().getSiteUrl(), path, Integer.parseInt(pageId), new DeleteLessonPageModel(getContentResolver()));
        addAuthenticatedRequestToQueue(req);
    }

    public void deleteLesson(String lessonId) {
        String path = String.format("/lesson/%s.json", lessonId);
        LegacyRequest req = new LegacyRequest(Request.Method.DELETE, 205,
                App.getInstance().getSiteUrl(), path, Integer.parseInt(lessonId), new DeleteLessonModel(getContentResolver()));
        addAuthenticatedRequestToQueue(req);
    }

    public void deleteSection(String sectionId) {
        String path = String.format("/section/%s.json", sectionId);
        LegacyRequest req = new LegacyRequest(Request.Method.DELETE, 208,
                App.getInstance().getSiteUrl(), path, Integer.parseInt(sectionId), new DeleteSectionModel(sectionId, getContentResolver()));
        addAuthenticatedRequestToQueue(req);
    }

    public void deleteDraftPost(String postId) {
        // No response model is given, so nothing local is updated when this delete returns.
        LegacyRequest req = new LegacyRequest(Request.Method.DELETE, 206,
                App.getInstance().getSiteUrl(), "/thought/" + postId + ".json", Integer.parseInt(postId), null);
        addAuthenticatedRequestToQueue(req);
    }

    public void deleteSchedulePost(String postId) {
        // Same endpoint as deleteDraftPost, with request code 207 so the two results can be told
        // apart.
        LegacyRequest req = new LegacyRequest(Request.Method.DELETE, 207,
                App.getInstance().getSiteUrl(), "/thought/" + postId + ".json", Integer.parseInt(postId), null);
        addAuthenticatedRequestToQueue(req);
    }

    /**
     * Unregisters a push notification token from the server.
     * @param regId Registration token of the device
     */
    public void unregisterPushNotificationTokenToServer(final String regId, String reason) {
        // The reason argument is not used; unlike the other overload, this one does not set a site
        // name.
        Log.i(TAG, "unregistering device (regId = " + regId + ")");
        String endpoint = "/push_notifications/" + regId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);

        // The temporary site URL and access token are used here, with the token set on the request
        // itself, so it goes through addRequestToQueue.
        AuthStringRequest req = new AuthStringRequest(Request.Method.DELETE, App.getInstance().tempSiteUrl, endpoint,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                    //Ignore the response
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "FCM failed to unregister");
                    }
                }
        );
        req.setParams(params);
        req.setAccessToken(App.getInstance().tempAccessToken);
        // This endpoint is called with API version 5.8, whatever the other requests use.
        req.setApiVersion("5.8");
        addRequestToQueue(req);
    }

    /**
     * Unregisters a push notification token from the server.
     * @param regId Registration token of the device
     */
    public void unregisterPushNotificationTokenToServer(final String regId) {
        Log.i(TAG, "unregistering device (regId = " + regId + ")");
        String endpoint = "/push_notifications/" + regId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);

        AuthStringRequest req = new AuthStringRequest(Request.Method.DELETE, App.getInstance().tempSiteUrl, endpoint,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        //Ignore the response
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "FCM failed to unregister");
                    }
                }
        );
        req.setParams(params);
        req.setAccessToken(App.getInstance().tempAccessToken);
        req.setApiVersion("5.8");
        // Only this overload sets the site name, to the temporary site URL.
        req.setSiteName(App.getInstance().tempSiteUrl);
        addRequestToQueue(req);
    }

    public void deleteAttemptComment(String commentId) {

        String path = String.format("/answer-comment/%s.json", commentId);
        AuthStringRequest req = new AuthStringRequest(Request.Method.DELETE,
                App.getInstance().getSiteUrl(), path, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d(TAG, "Comment deleted successfully!");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "Failed to delete comment");
            }
        });
        addAuthenticatedRequestToQueue(req);
    }

    public void deleteRecordComment(String commentId) {
        String path = String.format("/offline-record/%s/delete-comment.json", commentId);
        AuthStringRequest req = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), path, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Success is reported as event 213; failures post no event.
                EventResponse response = new EventResponse(213, true, null);
                EventBus.getDefault().post(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        addAuthenticatedRequestToQueue(req);
    }


    /**
     * An empty setting gives an empty map. Each element needs "id" and "label.plural": a missing
     * id maps to 0 and a missing label to "", and a repeated id keeps the last label.
     */
    public HashMap<Integer, String> parseClassroomTypeInfo() {
        String classroomTypeInfo = App.getInstance().getClassroomTypeInfo();
        HashMap<Integer, String> classroomTypeHashMap = new HashMap<>();
        if (classroomTypeInfo.isEmpty())
            return classroomTypeHashMap;

        try {
            JsonNode classroomTypeJson = App.objectMapper.readTree(classroomTypeInfo);
            // The setting is read as a JSON array, one object per classroom type.
            for (int i = 0; i < classroomTypeJson.size(); i++) {
                JsonNode obj = classroomTypeJson.get(i);

                classroomTypeHashMap.put(obj.path("id").asInt(),
                        obj.path("label").path("plural").asText());
            }
        } catch (IOException ie) {
            Log.e(TAG, "Failed to parse classroom type information!");
        }
        return classroomTypeHashMap;
    }

    /**
     * Reads the same setting as parseClassroomTypeInfo, but maps each id to its "default_view".
     */
    public HashMap<Integer, String> parseClassroomDefaultView() {
        String classroomTypeInfo = App.getInstance().getClassroomTypeInfo();
        HashMap<Integer, String> defaultViewHashMap = new HashMap<>();
        if (classroomTypeInfo.isEmpty())
            return defaultViewHashMap;

        try {
            JsonNode defaultViewJson = App.objectMapper.readTree(classroomTypeInfo);
            for (int i = 0; i < defaultViewJson.size(); i++) {
                JsonNode obj = defaultViewJson.get(i);

                defaultViewHashMap.put(obj.path("id").asInt(),
                        obj.path("default_view").asText());
            }
        } catch (IOException ie) {
            Log.e(TAG, "Failed to parse classroom type information!");
        }
        return defaultViewHashMap;
    }

    /**
     * Returns null when the text cannot be parsed, so callers must check for it.
     */
    public JsonNode parseJson(ObjectMapper objectMapper, String jsonString) {
        try {
            JsonNode rootNode = objectMapper.readTree(jsonString);
            return rootNode;
        } catch (IOException e) {
            Utils.logException(this, e);

            return null;
        }
    }

    /**
     * No network response, as on a timeout or without a connection, gives the generic failure
     * text. A body that cannot be parsed, or that has neither known key, gives null.
     */
    public String parseVolleyError(VolleyError error) {
        String errorMessage = null;
        try {
            NetworkResponse networkResponse = (error != null) ? error.networkResponse : null;
            if (networkResponse == null) {
                return App.getInstance().getString(R.string.failedRequest);
            }
            String responseBody = new String(networkResponse.data, "utf-8");
            JsonNode errorJson = new ObjectMapper().readTree(responseBody);
            if (errorJson == null) {
                return null;
            }
            // error_description wins over api_error when both are present.
            if (errorJson.has("error_description")) {
                errorMessage = errorJson.get("error_description").asText();
            } else if (errorJson.has("api_error")) {
                // This returns the error code, while parseChangePwdError returns
                // api_error.user_msg instead.
                errorMessage = errorJson.get("api_error").get("code").asText();
            }
            return errorMessage;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
    }

    public String parseChangePwdError(VolleyError error) {
        String errorMessage = null;
        try {
            NetworkResponse networkResponse = (error != null) ? error.networkResponse : null;
            if (networkResponse == null) {
                return App.getInstance().getString(R.string.failedRequest);
            }
            String responseBody = new String(networkResponse.data, "utf-8");
            JsonNode errorJson = new ObjectMapper().readTree(responseBody);
            if (errorJson == null) {
                return null;
            }
            if (errorJson.has("error_description")) {
                errorMessage = errorJson.get("error_description").asText();
            } else if (errorJson.has("api_error")) {
                errorMessage = errorJson.get("api_error").get("user_msg").asText();
            }
            return errorMessage;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
    }

    /**
     * The response body is posted as an event under the caller's eventId; failures post nothing.
     */
    public void getUserSitePermissions(String siteName, int eventId) {
        AuthStringRequest req = new AuthStringRequest(Request.Method.GET, siteName,
                "/user-site-permissions.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                EventResponse response = new EventResponse(eventId, true, s);
                EventBus.getDefault().post(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        addAuthenticatedRequestToQueue(req);
    }

    /**
     * Empty values are dropped, and so are values that are not strings, because Bundle.getString
     * returns null for them. Parameter order follows the bundle's key set.
     */
    private static String buildUriQueryString(String firstArg, Bundle parameters) {

        Uri.Builder builder = Uri.parse(firstArg).buildUpon();

        Set<String> keys = parameters.keySet();

        for (String key : keys) {

            String string = parameters.getString(key);

            if (!TextUtils.isEmpty(string)) {

                builder.appendQueryParameter(key, string);
            }
        }

        return builder.build().toString();
    }

    /**
     * Success posts event 166 with the response body; errors are ignored.
     */
    public void postGradeAttempt(String uid, String answerSetId, String value) {

        JSONObject params = new JSONObject();
        final AuthStringRequestWithBody stringRequest = new AuthStringRequestWithBody(Request.Method.POST, App.getInstance().getSiteUrl(),
                String.format("/answer-set/%s/grade-scheme.json", answerSetId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        EventResponse eventResponse = new EventResponse(166, true, response);
                        EventBus.getDefault().post(eventResponse);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // If building the JSON fails, the request is still queued, without a body.
        try {
            params.put("value", value);
            params.put("uid", uid);
            // asid repeats the answer set id already in the path, and is left out when it is null.
            if (answerSetId != null)
                params.put("asid", answerSetId);
            stringRequest.setBody(params.toString());
        } catch (Exception doe) {
            doe.printStackTrace();
        }
        addAuthenticatedRequestToQueue(stringRequest);
    }

    /**
     * Success posts event 166, the same code as postGradeAttempt, so listeners cannot tell the two
     * apart by code.
     */
    public void postGradeOfflineRecord(String uid, String recordId, String qid, String grade, String score) {

        JSONObject params = new JSONObject();
        final AuthStringRequestWithBody stringRequest = new AuthStringRequestWithBody(Request.Method.POST, App.getInstance().getSiteUrl(),
                String.format("/offline-record/%s/grade-scheme.json", recordId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        EventResponse eventResponse = new EventResponse(166, true, response);
                        EventBus.getDefault().post(eventResponse);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        try {
            // The grade is sent under both "value" and "grade". JSONObject.put with null removes
            // the key, so a null grade sends neither.
            params.put("value", grade);
            params.put("uid", uid);
            if (qid != null)
                params.put("qid", qid);
            if (score != null)
                params.put("score", score);
            if (grade != null)
                params.put("grade", grade);
            stringRequest.setBody(params.toString());
        } catch (Exception doe) {
            doe.printStackTrace();
        }
        addAuthenticatedRequestToQueue(stringRequest);
    }

    /**
     * At most one attachment group is sent: the first non-empty one in the order image, video,
     * audio, file. With no image, video, audio or file attachments, get(0) throws
     * IndexOutOfBoundsException, and only JsonProcessingException is caught.
     */
    public void submitProxyAssignment(final CreateNewPostActivity.NewPostData newPost, Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {

        Map<String, String> formParams = new HashMap<>();

        List<PostAttachmentJSON> attachmentData = new ArrayList<>();
        PostAttachmentJSON imageAttachment = new PostAttachmentJSON();
        imageAttachment.type = "image";
        imageAttachment.data = new ArrayList<>();

        PostAttachmentJSON mediaAttachment = new PostAttachmentJSON();
        mediaAttachment.type = "video";
        mediaAttachment.data = new ArrayList<>();

        PostAttachmentJSON audioAttachment = new PostAttachmentJSON();
        audioAttachment.type = "audio";
        audioAttachment.data = new ArrayList<>();

        PostAttachmentJSON fileAttachment = new PostAttachmentJSON();
        fileAttachment.type = "file";
        fileAttachment.data = new ArrayList<>();
        // key 1 holds the attachment type, key 11 the handle of an already uploaded file
        for (HashMap<Integer, Object> attachment: newPost.getAttachments()) {

            // Key 1 may hold either the enum or its string name, so both forms are accepted.
            Contract.Attachment type = (attachment.get(1) instanceof String)?
                    Contract.Attachment.getEnumByString((String) attachment.get(1)):
                    (Contract.Attachment) attachment.get(1);

            // A missing or null handle under key 11 means the file is described from the S3 file
            // paths; otherwise the existing handle is reused.
            if (!attachment.containsKey(11) || attachment.get(11) == null) {

                // Types other than these four, such as links, are left out; a null type makes the
                // switch throw NullPointerException.
                switch (type) {
                    case IMAGE:
                        imageAttachment.data.add(encodeFileAttachment(attachment, newPost.getS3Filepaths()));
                        break;
                    case VIDEO:
                        mediaAttachment.data.add(encodeFileAttachment(attachment, newPost.getS3Filepaths()));
                        break;
                    case AUDIO:
                        audioAttachment.data.add(encodeFileAttachment(attachment, newPost.getS3Filepaths()));
                        break;
                    case FILE:
                        fileAttachment.data.add(encodeFileAttachment(attachment, newPost.getS3Filepaths()));
                        break;
                }
            } else {
                switch (type) {
                    case IMAGE:
                        imageAttachment.data.add(encodeAlreadyUploadedFileAttachment(attachment,
                                (String) attachment.get(11)));
                        break;
                    case VIDEO:
                        mediaAttachment.data.add(encodeAlreadyUploadedFileAttachment(attachment,
                                (String) attachment.get(11)));
                        break;
                    case AUDIO:
                        audioAttachment.data.add(encodeAlreadyUploadedFileAttachment(attachment,
                                (String) attachment.get(11)));
                        break;
                    case FILE:
                        fileAttachment.data.add(encodeAlreadyUploadedFileAttachment(attachment,
                                (String) attachment.get(11)));
                        break;
                }
            }
        }

        if (!imageAttachment.data.isEmpty())
            attachmentData.add(imageAttachment);
        if (!mediaAttachment.data.isEmpty())
            attachmentData.add(mediaAttachment);
        if (!audioAttachment.data.isEmpty())
            attachmentData.add(audioAttachment);
        if (!fileAttachment.data.isEmpty())
            attachmentData.add(fileAttachment);
        try {
            formParams.put("file", App.objectMapper
                    .writeValueAsString(attachmentData.get(0)));
            // uid is in the same try as the file JSON, so if encoding fails the request goes out
            // with neither parameter.
            formParams.put("uid", String.valueOf(newPost.getStudentUid()));
        } catch (JsonProcessingException jpe) {
            Log.e(TAG, "Failed to encode attachments to JSON");
        }

        AuthStringRequest req = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), String.format("/quiz/%s/proxy_submission.json",
                newPost.getEntityId()), listener, errorListener);
        req.setParams(formParams);
        addAuthenticatedRequestToQueue(req);
    }
}
