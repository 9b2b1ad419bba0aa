package com.elvalix.android.app.services;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.activity.CreateNewPostActivity;
import com.elvalix.android.app.json.model.PollAttachmentJSON;
import com.elvalix.android.app.json.model.PostAttachmentJSON;
import com.elvalix.android.app.models.GoogleDriveModel;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.core.network.AuthStringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds form parameters for posts, comments and replies, and queues them as authenticated POST
 * requests. Every value is a string, and attachments travel as one JSON array string.
 */
public class ServiceHelper implements Contract {
    private static final String TAG;
    /**
     * Reshares the post
     *
     * @param postData Post data to be shares
     * @param listener Response listener to be invoked on successful reshare
     * @param errorListener Error listener to be invoked on any error occured
     */
    public void resharePost(CreateNewPostActivity.NewPostData postData,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {

        Map<String, String> params = new HashMap<String, String>();

        int i = 0;
        // Classrooms are numbered nids[0], nids[1], and so on, in the chosen order. An empty
        // selection sends no nids.
        for (com.elvalix.android.app.json.model.Classroom classroom : postData.getChosenClassrooms()) {
            params.put("nids[" + i + "]", String.valueOf(classroom.nid));
            i++;
        }

        // The post option must not be null. Both "Schedule" and "Save as Draft", in any letter
        // case, mark the post as a draft. A scheduled post also gets a publish_time below.
        if (postData.getPostOption().equalsIgnoreCase("Schedule")
                || postData.getPostOption().equalsIgnoreCase("Save as Draft")) {
            params.put("draft", "1");
        }

        // Locale.ENGLISH keeps lower-casing independent of the device locale. For example,
        // HOMEWORK always becomes "homework".
        params.put("type", postData.getPostType().toString().toLowerCase(Locale.ENGLISH));
        params.put("message", postData.getPostText());

        if (postData.isAnonymous())
            params.put("is_anonymous", "true");

        if (postData.isAnnouncement()) {
            // The index restarts at 0 so the send methods are numbered from 0. Notification gets
            // index 0 when email is off and 1 when it is on. With neither chosen, only
            // is_announcement is sent.
            i = 0;
            params.put("is_announcement", "true");

            if (postData.getAnnouncementEmail())
                params.put("announcement_send_methods[" + (i++) + "]", "mail");

            if (postData.getAnnouncementNotification())
                params.put("announcement_send_methods[" + (i++) + "]", "notification");
        }

        if (postData.isCommentsRestricted()) {
            params.put("is_comments_restricted", "true");

            if (postData.getLockComments())
                params.put("comments_restricted_method", "1");

            if (postData.getHideComments())
                params.put("comments_restricted_method", "2");
        }

        if (postData.getPostType() == PostType.HOMEWORK) {
            long time;
            long due_date = postData.getHomework_dueDate();

            // Changing seconds  to miliseconds
            if (due_date < 10000000000l) {
                due_date *= 1000;
            }

            // Flag all-day homework; the deadline is built the same way either way
            if (postData.isAllDay()) {
                params.put("is_all_day", "true");

                // Set the time to SET_DAY + SET_TIME
                Calendar date = Calendar.getInstance();
                // The calendar day comes from the due date, and hour and minute come from the due
                // time, both in the device's default time zone. Seconds and milliseconds are kept
                // from the due date. For example, a due date at 00:00 and a due time at 17:30 give
                // a deadline of 17:30 on that day.
                date.setTimeInMillis(due_date);
                Calendar CurrentTime = Calendar.getInstance();
                CurrentTime.setTimeInMillis(postData.getHomework_dueTime());
                date.set(Calendar.HOUR_OF_DAY, CurrentTime.get(Calendar.HOUR_OF_DAY));
                date.set(Calendar.MINUTE, CurrentTime.get(Calendar.MINUTE));
                time = date.getTimeInMillis();
            } else {
                // Set the time to SET_DAY + SET_TIME
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(due_date);
                Calendar CurrentTime = Calendar.getInstance();
                CurrentTime.setTimeInMillis(postData.getHomework_dueTime());
                date.set(Calendar.HOUR_OF_DAY, CurrentTime.get(Calendar.HOUR_OF_DAY));
                date.set(Calendar.MINUTE, CurrentTime.get(Calendar.MINUTE));
                time = date.getTimeInMillis();
            }


            // Converts milliseconds to whole seconds, dropping the fraction. For example,
            // 1700000000999 is sent as "1700000000".
            params.put("deadline", String.valueOf((long) (time / 1000.00)));

        }
        if (postData.getPostOption().equalsIgnoreCase("Schedule")) {

            // Only the schedule date is normalised from seconds. The schedule time is read as
            // milliseconds as given.
            long due_date = postData.getSchedule_dueDate();

            // Changing seconds  to miliseconds
            if (due_date < 10000000000l) {
                due_date *= 1000;
            }
            // Set the time to SET_DAY + SET_TIME
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(due_date);
            Calendar CurrentTime = Calendar.getInstance();
            CurrentTime.setTimeInMillis(postData.getSchedule_dueTime());
            date.set(Calendar.HOUR_OF_DAY, CurrentTime.get(Calendar.HOUR_OF_DAY));
            date.set(Calendar.MINUTE, CurrentTime.get(Calendar.MINUTE));


            // Uses the same day-plus-time merge as the homework deadline, and is likewise sent in
            // whole seconds.
            params.put("publish_time", String.valueOf((long) (date.getTimeInMillis() / 1000.00)));
        }

        // Attached images
        PostAttachmentJSON imageAttachments = new PostAttachmentJSON();
        imageAttachments.type = "image";
        imageAttachments.data = new ArrayList<>();

        // Attached videos
        PostAttachmentJSON videoAttachments = new PostAttachmentJSON();
        videoAttachments.type = "video";
        videoAttachments.data = new ArrayList<>();

        // Attached audio files
        PostAttachmentJSON audioAttachments = new PostAttachmentJSON();
        audioAttachments.type = "audio";
        audioAttachments.data = new ArrayList<>();

        // Attached links
        PostAttachmentJSON linkAttachments = new PostAttachmentJSON();
        linkAttachments.type = "link";
        linkAttachments.data = new ArrayList<>();

        // Attached files
        PostAttachmentJSON fileAttachments = new PostAttachmentJSON();
        fileAttachments.type = "file";
        fileAttachments.data = new ArrayList<>();

        // Attached OneDrive files
        PostAttachmentJSON oneDriveFileAttachments = new PostAttachmentJSON();
        oneDriveFileAttachments.type = "onedrivepicker";
        oneDriveFileAttachments.data = new ArrayList<>();

        PostAttachmentJSON gDriveFileAttachments = new PostAttachmentJSON();
        gDriveFileAttachments.type = "gpicker";
        gDriveFileAttachments.data = new ArrayList<>();

        // Attached poll
        PollAttachmentJSON pollAttachments = new PollAttachmentJSON();
        pollAttachments.type = "poll";
        pollAttachments.data = new HashMap<>();

        // Add poll attachment if available
        if(postData.getPoll_options()!=null && !postData.getPoll_options().isEmpty()){
            pollAttachments.data = encodePollAttachment(
                    postData.getPoll_options(),postData.isPollMultiplechoice());
        }

        // Old attachments first, encoded by name and fid
        for (HashMap<Integer, Object> attachment : postData.getOldAttachments()) {
            // Key 1 holds the type either as its string form or as an Attachment. If it resolves
            // to null, the switch below throws NullPointerException.
            Attachment type = attachment.get(1) instanceof String ? Attachment.getEnumByString((String) attachment
                    .get(1)) : (Attachment) attachment.get(1);

            // Check type of attachment
            switch (type) {
                case IMAGE:
                    imageAttachments.data.add(encodeFilePreloadedAttachment(attachment));
                    break;

                case VIDEO:
                    videoAttachments.data.add(encodeFilePreloadedAttachment(attachment));
                    break;

                case AUDIO:
                    audioAttachments.data.add(encodeFilePreloadedAttachment(attachment));
                    break;

                case FILE:
                    fileAttachments.data.add(encodeFilePreloadedAttachment(attachment));
                    break;
                case ONEDRIVE:
                    oneDriveFileAttachments.data.add(encodeFilePreloadedAttachment(attachment));
                    break;
                case GDRIVE:
                    gDriveFileAttachments.data.add(encodeFilePreloadedAttachment(attachment));
                    break;

                case LINK:
                    linkAttachments.data.add(encodeLinkAttachment(attachment));
                    break;

                default:
                    break;
            }
        }

        // Attachments
        for (HashMap<Integer, Object> attachment : postData.getAttachments()) {
            Attachment type = attachment.get(1) instanceof String ? Attachment.getEnumByString((String) attachment
                    .get(1)) : (Attachment) attachment.get(1);

            // Check type of attachment
            switch (type) {
                case IMAGE:
                    // New local files are sent by their uploaded S3 key, so every path must
                    // already have an entry in the S3 file paths.
                    imageAttachments.data.add(encodeFileAttachment(attachment, postData.getS3Filepaths()));
                    break;

                case VIDEO:
                    videoAttachments.data.add(encodeFileAttachment(attachment, postData.getS3Filepaths()));
                    break;

                case AUDIO:
                    audioAttachments.data.add(encodeFileAttachment(attachment, postData.getS3Filepaths()));
                    break;

                case FILE:
                    fileAttachments.data.add(encodeFileAttachment(attachment, postData.getS3Filepaths()));
                    break;
                case ONEDRIVE:
                    // OneDrive and Drive items are not uploaded, so they skip the S3 lookup.
                    oneDriveFileAttachments.data.add(encodeOneDriveFileAttachment(attachment));
                    break;
                case GDRIVE:
                    gDriveFileAttachments.data.add(encodeGDriveFileAttachment(attachment));
                    break;

                case LINK:
                    linkAttachments.data.add(encodeLinkAttachment(attachment));
                    break;

                default:
                    break;
            }
        }

        // Add attachments to collection
        ArrayList<Object> attachments = new ArrayList<>();

        if (!imageAttachments.data.isEmpty())
            attachments.add(imageAttachments);

        if (!videoAttachments.data.isEmpty())
            attachments.add(videoAttachments);

        if (!audioAttachments.data.isEmpty())
            attachments.add(audioAttachments);

        if (!linkAttachments.data.isEmpty())
            attachments.add(linkAttachments);

        if (!oneDriveFileAttachments.data.isEmpty())
            attachments.add(oneDriveFileAttachments);

        if (!gDriveFileAttachments.data.isEmpty())
            attachments.add(gDriveFileAttachments);

        if (!fileAttachments.data.isEmpty())
            attachments.add(fileAttachments);

        // The poll map stays empty unless options were given, so a post without options carries no
        // poll group.
        if (!pollAttachments.data.isEmpty())
            attachments.add(pollAttachments);


        try {
            // If serialisation fails, the "attachments" field is left out and the post is still
            // sent.
            params.put("attachments", App.objectMapper.writeValueAsString(attachments));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Failed to encode attachments to JSON");
        }
        try {
            // This logs every parameter, including the message text. A failure here is only
            // printed and does not stop the request.
            Log.d("tag post", App.objectMapper.writeValueAsString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/thought.json", listener, errorListener);

        request.setParams(params);

        addAuthenticatedRequestToQueue(request);
    }

    /**
     * Sends the item's stored link (key 2) under "url" and its display name (key 6) under "name".
     */
    private HashMap<String, Object> encodeOneDriveFileAttachment(HashMap<Integer, Object> attachment) {
        HashMap<String, Object> fileAttachment = new HashMap<>();
        String path = (String) attachment.get(2);
        String fileName = (String) attachment.get(6);
        fileAttachment.put("name", fileName);
        fileAttachment.put("url", path);
        return fileAttachment;
    }

    /**
     * Key 7 holds the Drive metadata as a JSON string. If parsing fails, the exception is printed
     * and an empty map is returned. serviceId and gdrive_access_setting are always the fixed
     * values shown.
     */
    private HashMap<String, Object> encodeGDriveFileAttachment(HashMap<Integer, Object> attachment){
        HashMap<String, Object> fileAttachment = new HashMap<>();
        try {
            // Drive meta info is stored as JSON
            String json = (String) attachment.get(7);
            GoogleDriveModel model = App.objectMapper.readValue(json, GoogleDriveModel.class);
            fileAttachment.put("name", model.getName());
            fileAttachment.put("url", model.getUrl());
            fileAttachment.put("embedUrl", model.getEmbedUrl());
            fileAttachment.put("mimeType", model.getMimeType());
            fileAttachment.put("lastEditedUtc", model.getLastEditedUtc());
            fileAttachment.put("id", model.getId());
            fileAttachment.put("serviceId", "doc");
            fileAttachment.put("parentId", model.getParentId());
            fileAttachment.put("gdrive_access_setting", "user_view_access");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileAttachment;
    }

    /**
     * Encodes a copied Google Drive attachment.
     *
     * @param jsonNode node describing the copied file
     * @return encoded data
     */
    public HashMap<String, Object> encodeGDriveCopyAttachment(JsonNode jsonNode) {
        HashMap<String, Object> fileAttachment = new HashMap<>();
        HashMap<String, Object> originalInfoMap = new HashMap<>();
        // JsonNode.path never returns null, so the chains below cannot throw NullPointerException.
        // A missing or non-numeric fid or original_fid makes Integer.parseInt throw
        // NumberFormatException out of this method.
        originalInfoMap.put("fid", Integer.parseInt(jsonNode.path("gpicker_meta_info").path("teamie_copy_file").path("original_fid").asText()));
        originalInfoMap.put("id", jsonNode.path("gpicker_meta_info").path("teamie_copy_file").path("original_google_id").asText());

        fileAttachment.put("absoluteUrl", jsonNode.path("href").asText());
        fileAttachment.put("document_type", jsonNode.path("document_type").asText());
        fileAttachment.put("error", null);
        fileAttachment.put("fid", Integer.parseInt(jsonNode.path("fid").asText()));
        fileAttachment.put("file", null);
        fileAttachment.put("icon_url", jsonNode.path("icon").asText());
        fileAttachment.put("id", jsonNode.path("gpicker_meta_info").path("id").asText());
        fileAttachment.put("isCopying", false);
        fileAttachment.put("isFullScreen", false);
        fileAttachment.put("isGoogleCopy", true);
        fileAttachment.put("mime", jsonNode.path("filemime").asText());
        fileAttachment.put("name", jsonNode.path("title").asText());
        fileAttachment.put("original", originalInfoMap);
        fileAttachment.put("preview", jsonNode.path("preview").asText());
        // The preview URL gets the query suffix appended as is, so "preview" must not already
        // carry a query string.
        fileAttachment.put("previewUrl", jsonNode.path("preview").asText() + "?links=none&preview_source=submission");
        // The copy is reported as finished: progress 100, not copying, and marked as a Google
        // copy.
        fileAttachment.put("progress", 100);
        fileAttachment.put("type", "gpicker");

        return fileAttachment;
    }


    /**
     * Returns an empty map when s3Filepaths is null; the callers still add that map to its group.
     * Key 2 is the local path, used both to read name and size from disk and to look up the S3
     * key. File.length() gives 0 for a missing file.
     */
    private HashMap<String, Object> encodeFileAttachment(HashMap<Integer, Object> attachment, HashMap<String, String> s3Filepaths) {
        HashMap<String, Object> fileAttachment = new HashMap<>();

        if (s3Filepaths == null){
            return fileAttachment;
        }

        // Retrieve properties
        String path = (String) attachment.get(2);

        File f = new File(path);

        // Add to attachment
        fileAttachment.put("name", f.getName());
        fileAttachment.put("file_size", f.length());

        fileAttachment.put("url", "s3://" + s3Filepaths.get(path));

        // Detect mime type
        fileAttachment.put("filemime", Utils.getMimeType(f));

        return fileAttachment;
    }

    /**
     * Expects key 8 as an Integer, unlike the preloaded encoder, which expects a String. A
     * mismatch throws ClassCastException. Key 3, when present, must be a String.
     */
    private HashMap<String, Object> encodeFileInstructionAttachment(HashMap<Integer, Object> attachment) {

        HashMap<String, Object> fileAttachment = new HashMap<>();

        // Retrieve properties
        Integer fID = (Integer) attachment.get(8);

        String filename = (String) attachment.get(6);

        // Add to attachment
        fileAttachment.put("name", filename);
        fileAttachment.put("fid", fID);

        if (attachment.containsKey(3))
            fileAttachment.put("file_size", (String) attachment.get(3));

        return fileAttachment;
    }

    private HashMap<String, Object> encodeCommentAttachment(HashMap<Integer, Object> attachment, HashMap<String, String> s3Filepaths) {

        HashMap<String, Object> fileAttachment = new HashMap<>();

        if (s3Filepaths == null){
            return fileAttachment;
        }

        // Retrieve properties
        String path = (String) attachment.get(2);

        File file = new File(path);

        // The name, size and mime type come from the stored map, not from the file on disk.
        fileAttachment.put("name", (String) attachment.get(6));

        fileAttachment.put("upload_size", String.valueOf(attachment.get(3)));

        fileAttachment.put("url", "s3://" + s3Filepaths.get(path));

        // Stored mime type
        fileAttachment.put("filemime", (String) attachment.get(15));

        return fileAttachment;
    }

    private HashMap<String, Object> encodeAssignmentAttachment(HashMap<Integer, Object> attachment, HashMap<String, String> s3Filepaths) {

        HashMap<String, Object> fileAttachment = new HashMap<>();

        if (s3Filepaths == null){
            return fileAttachment;
        }

        // Retrieve properties
        String path = (String) attachment.get(2);

        File file = new File(path);

        fileAttachment.put("name", file.getName());

        fileAttachment.put("url", "s3://" + s3Filepaths.get(path));

        // Detect mime type
        fileAttachment.put("filemime", Utils.getMimeType(file));

        return fileAttachment;
    }


    /**
     * The S3 key is passed in directly rather than looked up, and a null key gives an empty map.
     */
    private HashMap<String, Object> encodeAlreadyUploadedFileAttachment(HashMap<Integer, Object> attachment, String path) {
        HashMap<String, Object> fileAttachment = new HashMap<>();

        if(path == null)
            return fileAttachment;

        File f = new File((String) attachment.get(2));

        // Add to attachment
        fileAttachment.put("name", f.getName());
        fileAttachment.put("file_size", f.length());

        fileAttachment.put("url", "s3://" + path);

        // Detect mime type
        fileAttachment.put("filemime", Utils.getMimeType(f));

        return fileAttachment;
    }

    /**
     * Used for attachments already on the server. No file is read; name (key 6) and fid (key 8, a
     * String) are sent as stored.
     */
    private HashMap<String, Object> encodeFilePreloadedAttachment(HashMap<Integer, Object> attachment) {

        HashMap<String, Object> fileAttachment = new HashMap<>();

        // Retrieve properties
        String filename = (String) attachment.get(6);
        String fID = (String) attachment.get(8);

        // Add to attachment
        fileAttachment.put("name", filename);
        fileAttachment.put("fid", fID);

        return fileAttachment;
    }

    /**
     * Key 2 must be a non-null path, since the mime type is detected from it even though the file
     * itself is not uploaded.
     */
    private HashMap<String, Object> encodeAssignmentPreloadedAttachment(HashMap<Integer, Object> attachment) {

        HashMap<String, Object> fileAttachment = new HashMap<>();

        // Retrieve properties
        String filename = (String) attachment.get(6);
        String fID = (String) attachment.get(8);
        String path = (String) attachment.get(2);

        File file = new File(path);

        // Add to attachment
        fileAttachment.put("name", filename);
        fileAttachment.put("fid", fID);

        // Detect mime type
        fileAttachment.put("filemime", Utils.getMimeType(file));

        return fileAttachment;
    }

    // encode poll attachment
    private HashMap<String, Object> encodePollAttachment(ArrayList<String> pollOptionValues , boolean multiChoice){
        // The flag is sent as 1 or 0, not as a boolean. The options are passed in their given
        // order.
        HashMap<String, Object> pollAttachment = new HashMap<>();
        pollAttachment.put("multiple", multiChoice ? 1 : 0);
        pollAttachment.put("options", pollOptionValues);
        return pollAttachment;
    }

    /**
     * Key 4 is sent as is; a null URL is serialised as null.
     */
    private HashMap<String, Object> encodeLinkAttachment(HashMap<Integer, Object> attachment) {
        HashMap<String, Object> fileAttachment = new HashMap<>();

        // Retrieve properties
        Object url = attachment.get(4);

        // Add to attachment
        fileAttachment.put("url", url);

        return fileAttachment;
    }

    /**
     * anonymous must not be null, because it is unboxed. is_anonymous is sent only when it is
     * true. Comments carry no poll and no preloaded attachments.
     */
    public void postComment(String threadID, String message, int position, Boolean anonymous,
                            ArrayList<HashMap<Integer, Object>> commentAttachmentArrayList,
                            HashMap<String, String> S3Filepaths,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener){

        Map<String, String> params = new HashMap<String, String>();

        params.put("tid", threadID);
        params.put("message", message);

        if (anonymous) {
            params.put("is_anonymous", Boolean.toString(anonymous));
        }

        // Attached images
        PostAttachmentJSON imageAttachments = new PostAttachmentJSON();
        imageAttachments.type = "image";
        imageAttachments.data = new ArrayList<>();

        // Attached videos
        PostAttachmentJSON videoAttachments = new PostAttachmentJSON();
        videoAttachments.type = "video";
        videoAttachments.data = new ArrayList<>();

        // Attached audio files
        PostAttachmentJSON audioAttachments = new PostAttachmentJSON();
        audioAttachments.type = "audio";
        audioAttachments.data = new ArrayList<>();

        // Attached files
        PostAttachmentJSON fileAttachments = new PostAttachmentJSON();
        fileAttachments.type = "file";
        fileAttachments.data = new ArrayList<>();

        // Attached OneDrive files
        PostAttachmentJSON oneDriveFileAttachments = new PostAttachmentJSON();
        oneDriveFileAttachments.type = "onedrivepicker";
        oneDriveFileAttachments.data = new ArrayList<>();

        PostAttachmentJSON gDriveFileAttachments = new PostAttachmentJSON();
        gDriveFileAttachments.type = "gpicker";
        gDriveFileAttachments.data = new ArrayList<>();

        // Attached links
        PostAttachmentJSON linkAttachments = new PostAttachmentJSON();
        linkAttachments.type = "link";
        linkAttachments.data = new ArrayList<>();

        for (HashMap<Integer, Object> attachment : commentAttachmentArrayList) {


            Attachment type = attachment.get(1) instanceof String
                    ? Attachment.getEnumByString((String) attachment.get(1)) :
                    (Attachment) attachment.get(1);

            switch (type) {
                case IMAGE:
                    imageAttachments.data.add(encodeFileAttachment(attachment, S3Filepaths));
                    break;

                case VIDEO:
                    videoAttachments.data.add(encodeFileAttachment(attachment, S3Filepaths));
                    break;

                case AUDIO:
                    audioAttachments.data.add(encodeFileAttachment(attachment, S3Filepaths));
                    break;

                case FILE:
                    fileAttachments.data.add(encodeFileAttachment(attachment, S3Filepaths));
                    break;
                case ONEDRIVE:
                    oneDriveFileAttachments.data.add(encodeOneDriveFileAttachment(attachment));
                    break;
                case GDRIVE:
                    gDriveFileAttachments.data.add(encodeGDriveFileAttachment(attachment));
                    break;

                case LINK:
                    linkAttachments.data.add(encodeLinkAttachment(attachment));
                    break;

                default:
                    break;
            }
        }

        // Add attachments to collection
        ArrayList<Object> attachmentJSONs = new ArrayList<>();

        if (!imageAttachments.data.isEmpty())
            attachmentJSONs.add(imageAttachments);

        if (!videoAttachments.data.isEmpty())
            attachmentJSONs.add(videoAttachments);

        if (!audioAttachments.data.isEmpty())
            attachmentJSONs.add(audioAttachments);

        if (!fileAttachments.data.isEmpty())
            attachmentJSONs.add(fileAttachments);

        if (!linkAttachments.data.isEmpty())
            attachmentJSONs.add(linkAttachments);

        if (!oneDriveFileAttachments.data.isEmpty())
            attachmentJSONs.add(oneDriveFileAttachments);

        if (!gDriveFileAttachments.data.isEmpty())
            attachmentJSONs.add(gDriveFileAttachments);

        try {
            params.put("attachments", App.objectMapper.writeValueAsString(attachmentJSONs));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Failed to encode attachments to JSON");
        }

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST, App.getInstance().getSiteUrl(), "/thought-comment.json", listener, errorListener);

        request.setParams(params);

        addAuthenticatedRequestToQueue(request);

    }

    /**
     * Same encoding as postComment, plus "cid" naming the parent comment. It goes to the reply
     * endpoint instead.
     */
    public void postReply(String threadID, String parentCommentId, String message, int position, Boolean anonymous,
                            ArrayList<HashMap<Integer, Object>> commentAttachmentArrayList,
                            HashMap<String, String> S3Filepaths,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener){

        Map<String, String> params = new HashMap<String, String>();

        params.put("tid", threadID);
        params.put("cid", parentCommentId);
        params.put("message", message);

        if (anonymous) {
            params.put("is_anonymous", Boolean.toString(anonymous));
        }

        // Attached images
        PostAttachmentJSON imageAttachments = new PostAttachmentJSON();
        imageAttachments.type = "image";
        imageAttachments.data = new ArrayList<>();

        // Attached videos
        PostAttachmentJSON videoAttachments = new PostAttachmentJSON();
        videoAttachments.type = "video";
        videoAttachments.data = new ArrayList<>();

        // Attached audio files
        PostAttachmentJSON audioAttachments = new PostAttachmentJSON();
        audioAttachments.type = "audio";
        audioAttachments.data = new ArrayList<>();

        // Attached files
        PostAttachmentJSON fileAttachments = new PostAttachmentJSON();
        fileAttachments.type = "file";
        fileAttachments.data = new ArrayList<>();

        // Attached OneDrive files
        PostAttachmentJSON oneDriveFileAttachments = new PostAttachmentJSON();
        oneDriveFileAttachments.type = "onedrivepicker";
        oneDriveFileAttachments.data = new ArrayList<>();

        PostAttachmentJSON gDriveFileAttachments = new PostAttachmentJSON();
        gDriveFileAttachments.type = "gpicker";
        gDriveFileAttachments.data = new ArrayList<>();

        // Attached links
        PostAttachmentJSON linkAttachments = new PostAttachmentJSON();
        linkAttachments.type = "link";
        linkAttachments.data = new ArrayList<>();

        for (HashMap<Integer, Object> attachment : commentAttachmentArrayList) {


            Attachment type = attachment.get(1) instanceof String
                    ? Attachment.getEnumByString((String) attachment.get(1)) :
                    (Attachment) attachment.get(1);

            switch (type) {
                case IMAGE:
                    imageAttachments.data.add(encodeFileAttachment(attachment, S3Filepaths));
                    break;

                case VIDEO:
                    videoAttachments.data.add(encodeFileAttachment(attachment, S3Filepaths));
                    break;

                case AUDIO:
                    audioAttachments.data.add(encodeFileAttachment(attachment, S3Filepaths));
                    break;

                case FILE:
                    fileAttachments.data.add(encodeFileAttachment(attachment, S3Filepaths));
                    break;
                case ONEDRIVE:
                    oneDriveFileAttachments.data.add(encodeOneDriveFileAttachment(attachment));
                    break;
                case GDRIVE:
                    gDriveFileAttachments.data.add(encodeGDriveFileAttachment(attachment));
                    break;

                case LINK:
                    linkAttachments.data.add(encodeLinkAttachment(attachment));
                    break;

                default:
                    break;
            }
        }

        // Add attachments to collection
        ArrayList<Object> attachmentJSONs = new ArrayList<>();

        if (!imageAttachments.data.isEmpty())
            attachmentJSONs.add(imageAttachments);

        if (!videoAttachments.data.isEmpty())
            attachmentJSONs.add(videoAttachments);

        if (!audioAttachments.data.isEmpty())
            attachmentJSONs.add(audioAttachments);

        if (!fileAttachments.data.isEmpty())
            attachmentJSONs.add(fileAttachments);

        if (!linkAttachments.data.isEmpty())
            attachmentJSONs.add(linkAttachments);

        if (!oneDriveFileAttachments.data.isEmpty())
            attachmentJSONs.add(oneDriveFileAttachments);

        if (!gDriveFileAttachments.data.isEmpty())
            attachmentJSONs.add(gDriveFileAttachments);

        try {
            params.put("attachments", App.objectMapper.writeValueAsString(attachmentJSONs));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Failed to encode attachments to JSON");
        }

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST, App.getInstance().getSiteUrl(), "/thought-comment/reply.json", listener, errorListener);

        request.setParams(params);

        addAuthenticatedRequestToQueue(request);

    }
}
