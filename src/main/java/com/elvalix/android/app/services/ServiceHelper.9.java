package com.elvalix.android.app.services;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.activity.AssignmentSubmissionActivity;
import com.elvalix.android.app.architecture.entity.ClassroomCompletionEntity;
import com.elvalix.android.app.json.model.AssignmentAttachmentModel;
import com.elvalix.android.app.json.model.PostAttachmentJSON;
import com.elvalix.android.app.misc.LegacyRequest;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.MessageItem;
import com.elvalix.android.app.models.MessageThreadItem;
import com.elvalix.android.app.models.PostReplyModel;
import com.elvalix.android.app.models.ToggleActionModel;
import com.elvalix.core.network.AuthStringRequest;
import com.elvalix.core.network.AuthStringRequestWithBody;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and queues authenticated Volley requests against the site URL. Results reach either the
 * listeners passed in by the caller or EventBus subscribers, keyed by numeric request ids.
 */
public class ServiceHelper implements Contract {

    private static final String TAG = "SERVICE_HELPER";
    /**
     * Gathers the saved and new attachments into typed groups, then posts the answer text, timing,
     * rubric and attachments as a JSON body. The outcome goes to the given listeners.
     */
    public void submitAssignment(
            final AssignmentSubmissionActivity.SubmissionData submissionData,
            final HashMap<String, String> OneDriveData,
            Response.Listener<String> response, Response.ErrorListener error
    ) {
        String qid = submissionData.qid;

        Map<String, String> proctoring_data = new HashMap<>();
        proctoring_data.put("qnid", submissionData.qnid);

        PostAttachmentJSON aiattach = new PostAttachmentJSON();
        aiattach.type = "image";
        aiattach.data = new ArrayList<>();

        PostAttachmentJSON avattach = new PostAttachmentJSON();
        avattach.type = "video";
        avattach.data = new ArrayList<>();

        PostAttachmentJSON aoattach = new PostAttachmentJSON();
        aoattach.type = "audio";
        aoattach.data = new ArrayList<>();

        PostAttachmentJSON afattach = new PostAttachmentJSON();
        afattach.type = "file";
        afattach.data = new ArrayList<>();

        PostAttachmentJSON onedrive = new PostAttachmentJSON();
        onedrive.type = "onedrivepicker";
        onedrive.data = new ArrayList<>();

        PostAttachmentJSON gpicker = new PostAttachmentJSON();
        gpicker.type = "gpicker";
        gpicker.data = new ArrayList<>();

        Contract.Attachment enumRt;

        // Key 1 of each attachment map holds the type, either as a string or as a
        // Contract.Attachment. Types with no case here, such as LINK, are left out of the
        // submission. If key 1 is absent, the cast yields null and the switch throws
        // NullPointerException.
        for (HashMap<Integer, Object> rt : submissionData.oldAttachments) {
            if (rt.get(1) instanceof String)
                enumRt = Attachment.getEnumByString((String) rt.get(1));
            else
                enumRt = (Contract.Attachment) rt.get(1);
            switch (enumRt) {
                case IMAGE:
                    aiattach.data.add(encodeAssignmentPreloadedAttachment(rt));
                    break;

                case VIDEO:
                    avattach.data.add(encodeAssignmentPreloadedAttachment(rt));
                    break;

                case AUDIO:
                    aoattach.data.add(encodeAssignmentPreloadedAttachment(rt));
                    break;

                case FILE:
                    afattach.data.add(encodeAssignmentPreloadedAttachment(rt));
                    break;
                case ONEDRIVE:
                    onedrive.data.add(encodeOneDriveFileAttachment(rt));
                    break;
                case GDRIVE:
                    gpicker.data.add(encodeGDriveFileAttachment(rt));
                    break;
            }
        }

        // New files are encoded with the OneDrive data, while the saved ones above are not. Within
        // each group, saved entries come before new ones.
        for (HashMap<Integer, Object> rt : submissionData.attachments) {
            if (rt.get(1) instanceof String)
                enumRt = Attachment.getEnumByString((String) rt.get(1));
            else
                enumRt = (Contract.Attachment) rt.get(1);
            switch (enumRt) {
                case IMAGE:
                    aiattach.data.add(encodeAssignmentAttachment(rt, OneDriveData));
                    break;
                case VIDEO:
                    avattach.data.add(encodeAssignmentAttachment(rt,OneDriveData));
                    break;
                case AUDIO:
                    aoattach.data.add(encodeAssignmentAttachment(rt, OneDriveData));
                    break;
                case FILE:
                    afattach.data.add(encodeAssignmentAttachment(rt, OneDriveData));
                    break;
                case ONEDRIVE:
                    onedrive.data.add(encodeOneDriveFileAttachment(rt));
                    break;
                case GDRIVE:
                    gpicker.data.add(encodeGDriveFileAttachment(rt));
                    break;
            }
        }

        // Google entries that are already encoded go after the picker entries, pre-copied before
        // copied, so gpicker keeps the order saved, new, pre-copied, copied.
        if (submissionData.googlePreCopiedEncodedAttachments.size()>0) {
            gpicker.data.addAll(submissionData.googlePreCopiedEncodedAttachments);
        }

        if(submissionData.googleCopiedEncodedAttachments.size()>0) {
            gpicker.data.addAll(submissionData.googleCopiedEncodedAttachments);
        }

        // Image, video, audio and file groups are sent only when they have entries. The OneDrive
        // and Google picker groups below are always sent, even when their data list is empty.
        ArrayList<PostAttachmentJSON> attachments = new ArrayList<>();
        if (!aiattach.data.isEmpty())
            attachments.add(aiattach);

        if (!avattach.data.isEmpty())
            attachments.add(avattach);

        if (!aoattach.data.isEmpty())
            attachments.add(aoattach);

        if (!afattach.data.isEmpty())
            attachments.add(afattach);

        attachments.add(onedrive);
        attachments.add(gpicker);

        AssignmentAttachmentModel assignmentattach = new AssignmentAttachmentModel();
        assignmentattach.file = attachments;
        assignmentattach.textarea = new HashMap<>();
        assignmentattach.textarea.put("value",submissionData.answer_text);

        String body = null;
        JSONObject jsonbody = new JSONObject();
        try {
            if (submissionData.qnid != null && !submissionData.qnid.isEmpty()) {
                // A qnid that is not a number throws NumberFormatException, which the
                // JSONException catch below does not handle, so the exception leaves this method
                // before any request is queued. A null or empty qnid just leaves the key out.
                jsonbody.put("qnid", Integer.parseInt(submissionData.qnid));
            }
            jsonbody.put("start_time", submissionData.start_time);
            jsonbody.put("end_time", submissionData.end_time);
            jsonbody.put("commit", 1);
            // The model is turned into JSON with Gson and parsed back, so "answer" nests as a JSON
            // object rather than as an escaped string.
            jsonbody.put("answer",new JSONObject(new Gson().toJson(assignmentattach)));

            // Assignment rubrics attachment
            if (submissionData.rubricJson == null) {
                // JSONObject.NULL keeps the "rubric" key in the body with a JSON null. Putting a
                // Java null instead would remove the key from the object.
                jsonbody.put("rubric", JSONObject.NULL);
            } else {
                // rubricJson must hold a JSON object. An array or malformed text throws
                // JSONException.
                jsonbody.put("rubric", new JSONObject(submissionData.rubricJson));
            }

            body = jsonbody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // qid and token go into the path and query as given, without URL encoding.
        AuthStringRequestWithBody myReq = new AuthStringRequestWithBody(Request.Method.POST,
                App.getInstance().getSiteUrl(), String.format("/quiz/%s/submit_answer.json", qid) + "?token=" + submissionData.token,
                response,
                error);
        myReq.setBody(body);     //method to set the body
        addAuthenticatedRequestToQueue(myReq);
    }
    /**
     * Reports the result only through EventBus, never through a callback.
     */
    public void finishAssignment(int qid, String token){
        AuthStringRequest myReq = new AuthStringRequest(
                Request.Method.POST, App.getInstance().getSiteUrl(),
                String.format("/quiz/%d/finish.json", qid) + "?token=" + token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new EventResponse(148,true,response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connectivity failures get their own id, 170, so subscribers can tell
                        // them apart from other errors. Those other errors share id 148 with the
                        // success event.
                        if ((error instanceof NetworkError)) {
                            EventBus.getDefault().post(new ErrorEventModel((170),parseVolleyError(error),error));
                        } else {
                            EventBus.getDefault().post(new ErrorEventModel((148),parseVolleyError(error),error));
                        }
                    }
                });
        addAuthenticatedRequestToQueue(myReq);
    }

    /**
     * Stores the ids of collapsed programs as user data under the key "programs_collapsed".
     * Success and failure are only logged.
     */
    public void postProgramsCollapsed(ArrayList<Integer> collapsedPrograms, String uid){
        Map<String, String> params = new HashMap<>();
        params.put("key", "programs_collapsed");
        params.put("uid", uid);
        // The list is built by hand. [3, 7, 12] gives "[3, 7, 12]", [5] gives "[5]", and an empty
        // list gives "[]". The whole list is sent as one form value string.
        String paramText = "[";
        boolean inserted = false;
        for (Integer programId : collapsedPrograms){
            paramText = collapsedPrograms.size() > 1 && inserted ?
                    paramText + ", " + programId :
                    paramText +  programId;
            inserted = true;
        }
        paramText +="]";
        params.put("value", paramText);

        AuthStringRequest request = new AuthStringRequest(
                Request.Method.POST, App.getInstance().getSiteUrl(),
                "/user-data.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Successfully posted collapsed programs");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Failed to post collapsed program");
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * Sends one JSON body holding each classroom id together with its completion display value.
     */
    public void postUpdateClassroomCompletion(final List<ClassroomCompletionEntity> classroomCompletionEntityList, int uid) {
        // The body has the form {"key": ..., "uid": ..., "value": [{"id": ..., "value": ...}]}. If
        // building it throws, the stack trace is printed and the partly built object is still
        // sent.
        JSONObject jsonparam = new JSONObject();
        try {
            jsonparam.put("key", "android_classroom_completion");
            jsonparam.put("uid", uid);
            JSONArray jsonArray = new JSONArray();
            for (ClassroomCompletionEntity classroomCompletionEntity : classroomCompletionEntityList) {
                JSONObject jObject = new JSONObject();
                jObject.put("id", classroomCompletionEntity.getClassroomId());
                jObject.put("value", classroomCompletionEntity.getShowClassroomCompletionValue());
                jsonArray.put(jObject);
            }
            jsonparam.put("value", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AuthStringRequestWithBody myReq = new AuthStringRequestWithBody(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/user-data.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        myReq.setBody(jsonparam.toString());     //method to set the body
        addAuthenticatedRequestToQueue(myReq);
    }

    /**
     * Stores a true value for the given key in the user's data.
     */
    public void updateUserData(String user_id, String key) {
        HashMap<String, String> params = new HashMap<>();

        params.put("key", key);
        params.put("uid", user_id);
        // The value is always the string "true", so this call can set a flag but never clear one.
        params.put("value", String.valueOf(true));
        AuthStringRequest request = new AuthStringRequest(
                Request.Method.POST, App.getInstance().getSiteUrl(),
                "/user-data.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * Asks the server to sync a score for the given quiz and reports the result on EventBus.
     */
    public void syncTurnitinAssignmentScore(int qid){
        HashMap<String, String> params = new HashMap<>();
        params.put("qid", String.valueOf(qid));
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(),
                "/quiz/sync_turnitin_score.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success and failure both use id 150. Subscribers tell them apart by
                        // event type, EventResponse or ErrorEventModel.
                        EventBus.getDefault().post(new EventResponse(150,true,response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new ErrorEventModel((150),parseVolleyError(error),error));
                    }
                }
        );
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * Replaces a comment's text and its whole attachment list. The list is rebuilt from the saved
     * attachments that were kept plus the new ones, and sent with PUT.
     */
    public void postEditComment(
            final String tid,
            String cid,
            String message,
            int appendAttachments,
            Boolean isAnonymous,
            final ArrayList<HashMap<Integer, Object>> attachments,
            final HashMap<String, String> OneDriveData,
            ArrayList<HashMap<Integer, Object>> oldAttachments,
            Response.Listener<String> response,
            Response.ErrorListener error
    ) {
        Map<String, String> params = new HashMap<>();
        params.put("tid", cid);
        params.put("message", message);

        // isAnonymous is unboxed, so null throws NullPointerException. False leaves the flag out
        // instead of sending "false".
        if (isAnonymous) {
            params.put("is_anonymous", Boolean.toString(isAnonymous));
        }

        // The seven groups, link included, are filled here from both lists and sent only when
        // non-empty.
        PostAttachmentJSON aiattach = new PostAttachmentJSON();
        aiattach.type = "image";
        aiattach.data = new ArrayList<>();

        PostAttachmentJSON avattach = new PostAttachmentJSON();
        avattach.type = "video";
        avattach.data = new ArrayList<>();

        PostAttachmentJSON aoattach = new PostAttachmentJSON();
        aoattach.type = "audio";
        aoattach.data = new ArrayList<>();

        PostAttachmentJSON afattach = new PostAttachmentJSON();
        afattach.type = "file";
        afattach.data = new ArrayList<>();

        PostAttachmentJSON onedrive = new PostAttachmentJSON();
        onedrive.type = "onedrivepicker";
        onedrive.data = new ArrayList<>();

        PostAttachmentJSON gpicker = new PostAttachmentJSON();
        gpicker.type = "gpicker";
        gpicker.data = new ArrayList<>();

        PostAttachmentJSON awattach = new PostAttachmentJSON();
        awattach.type = "link";
        awattach.data = new ArrayList<>();

        Attachment enumRt;

        for (HashMap<Integer, Object> rt: oldAttachments){
            if(rt.get(1) instanceof String)
                enumRt = Attachment.getEnumByString((String) rt.get(1));
            else
                enumRt = (Attachment) rt.get(1);

            switch (enumRt){
                case IMAGE:
                    aiattach.data.add(encodeFilePreloadedAttachment(rt));
                    break;
                case VIDEO:
                    avattach.data.add(encodeFilePreloadedAttachment(rt));
                    break;
                case AUDIO:
                    aoattach.data.add(encodeFilePreloadedAttachment(rt));
                    break;
                case FILE:
                    afattach.data.add(encodeFilePreloadedAttachment(rt));
                    break;
                case ONEDRIVE:
                    onedrive.data.add(encodeOneDriveFileAttachment(rt));
                    break;
                case GDRIVE:
                    gpicker.data.add(encodeGDriveFileAttachment(rt));
                    break;
                case LINK:
                    awattach.data.add(encodeLinkAttachment(rt));
                    break;
            }
        }

        for (HashMap<Integer, Object> rt : attachments){
            if(rt.get(1) instanceof String)
                enumRt = Attachment.getEnumByString((String) rt.get(1));
            else
                enumRt = (Attachment) rt.get(1);
            switch (enumRt){
                case IMAGE:
                    aiattach.data.add(encodeFileAttachment(rt, OneDriveData));
                    break;
                case VIDEO:
                    avattach.data.add(encodeFileAttachment(rt, OneDriveData));
                    break;
                case AUDIO:
                    aoattach.data.add(encodeFileAttachment(rt, OneDriveData));
                    break;
                case FILE:
                    afattach.data.add(encodeFileAttachment(rt, OneDriveData));
                    break;
                case ONEDRIVE:
                    onedrive.data.add(encodeOneDriveFileAttachment(rt));
                    break;
                case GDRIVE:
                    gpicker.data.add(encodeGDriveFileAttachment(rt));
                    break;
                case LINK:
                    awattach.data.add(encodeLinkAttachment(rt));
                    break;
            }
        }

        // Only non-empty groups are sent, in a fixed order: image, video, audio, file, link,
        // OneDrive, Google picker.
        ArrayList<PostAttachmentJSON> attachlist = new ArrayList<>();
        if (!aiattach.data.isEmpty())
            attachlist.add(aiattach);

        if (!avattach.data.isEmpty())
            attachlist.add(avattach);

        if (!aoattach.data.isEmpty())
            attachlist.add(aoattach);

        if (!afattach.data.isEmpty())
            attachlist.add(afattach);

        if (!awattach.data.isEmpty())
            attachlist.add(awattach);

        if (!onedrive.data.isEmpty())
            attachlist.add(onedrive);

        if (!gpicker.data.isEmpty())
            attachlist.add(gpicker);

        try {
            // All attachments travel as one JSON string inside a single form parameter. If Jackson
            // fails, only the error is logged, and the request still goes out without an
            // "attachments" key.
            params.put("attachments", App.objectMapper.writeValueAsString(attachlist));
        } catch (JsonProcessingException jpe) {
            Log.e(TAG, "Failed to encode attachments to JSON");
        }

        AuthStringRequest myReq = new AuthStringRequest(
                Request.Method.PUT, App.getInstance().getSiteUrl(),
                String.format("/thought-comment/%s.json", tid),
                response,
                error
        );
        myReq.setParams(params);
        addAuthenticatedRequestToQueue(myReq);
    }

    /**
     * Same attachment handling as postEditComment. Here rid is sent as "cid", and the cid argument
     * picks the URL.
     */
    public void postEditReply(
            final String cid,
            String rid,
            String tid,
            String message,
            int appendAttachments,
            Boolean isAnonymous,
            final ArrayList<HashMap<Integer, Object>> attachments,
            final HashMap<String, String> OneDriveData,
            ArrayList<HashMap<Integer, Object>> oldAttachments,
            Response.Listener<String> response,
            Response.ErrorListener error
    ) {
        Map<String, String> params = new HashMap<>();

        params.put("tid", tid);
        params.put("cid",rid);
        params.put("message", message);

        // Same rule as in postEditComment: null throws on unboxing, and false omits
        // "is_anonymous".
        if(isAnonymous) {
            params.put("is_anonymous", Boolean.toString(isAnonymous));
        }

        PostAttachmentJSON aiattach = new PostAttachmentJSON();
        aiattach.type = "image";
        aiattach.data = new ArrayList<>();

        PostAttachmentJSON avattach = new PostAttachmentJSON();
        avattach.type = "video";
        avattach.data = new ArrayList<>();

        PostAttachmentJSON aoattach = new PostAttachmentJSON();
        aoattach.type = "audio";
        aoattach.data = new ArrayList<>();

        PostAttachmentJSON afattach = new PostAttachmentJSON();
        afattach.type = "file";
        afattach.data = new ArrayList<>();

        PostAttachmentJSON onedrive = new PostAttachmentJSON();
        onedrive.type = "onedrivepicker";
        onedrive.data = new ArrayList<>();

        PostAttachmentJSON gpicker = new PostAttachmentJSON();
        gpicker.type = "gpicker";
        gpicker.data = new ArrayList<>();

        PostAttachmentJSON awattach = new PostAttachmentJSON();
        awattach.type = "link";
        awattach.data = new ArrayList<>();

        Contract.Attachment enumRt;

        for (HashMap<Integer, Object> rt: oldAttachments){
            if(rt.get(1) instanceof String)
                enumRt = Attachment.getEnumByString((String) rt.get(1));
            else
                enumRt = (Contract.Attachment) rt.get(1);

            switch (enumRt){
                case IMAGE:
                    aiattach.data.add(encodeFilePreloadedAttachment(rt));
                    break;
                case VIDEO:
                    avattach.data.add(encodeFilePreloadedAttachment(rt));
                    break;
                case AUDIO:
                    aoattach.data.add(encodeFilePreloadedAttachment(rt));
                    break;
                case FILE:
                    afattach.data.add(encodeFilePreloadedAttachment(rt));
                    break;
                case ONEDRIVE:
                    onedrive.data.add(encodeOneDriveFileAttachment(rt));
                    break;
                case GDRIVE:
                    gpicker.data.add(encodeGDriveFileAttachment(rt));
                    break;
                case LINK:
                    awattach.data.add(encodeLinkAttachment(rt));
                    break;
            }
        }

        // New attachments are encoded with the OneDrive data. Within each group they follow the
        // saved ones.
        for (HashMap<Integer, Object> rt : attachments){
            if(rt.get(1) instanceof String)
                enumRt = Attachment.getEnumByString((String) rt.get(1));
            else
                enumRt = (Contract.Attachment) rt.get(1);
            switch (enumRt){
                case IMAGE:
                    aiattach.data.add(encodeFileAttachment(rt, OneDriveData));
                    break;
                case VIDEO:
                    avattach.data.add(encodeFileAttachment(rt, OneDriveData));
                    break;
                case AUDIO:
                    aoattach.data.add(encodeFileAttachment(rt, OneDriveData));
                    break;
                case FILE:
                    afattach.data.add(encodeFileAttachment(rt, OneDriveData));
                    break;
                case ONEDRIVE:
                    onedrive.data.add(encodeOneDriveFileAttachment(rt));
                    break;
                case GDRIVE:
                    gpicker.data.add(encodeGDriveFileAttachment(rt));
                    break;
                case LINK:
                    awattach.data.add(encodeLinkAttachment(rt));
                    break;
            }
        }

        ArrayList<PostAttachmentJSON> attachlist = new ArrayList<>();
        if (!aiattach.data.isEmpty())
            attachlist.add(aiattach);

        if (!avattach.data.isEmpty())
            attachlist.add(avattach);

        if (!aoattach.data.isEmpty())
            attachlist.add(aoattach);

        if (!afattach.data.isEmpty())
            attachlist.add(afattach);

        if (!awattach.data.isEmpty())
            attachlist.add(awattach);

        if (!onedrive.data.isEmpty())
            attachlist.add(onedrive);

        if (!gpicker.data.isEmpty())
            attachlist.add(gpicker);

        try {
            params.put("attachments", App.objectMapper.writeValueAsString(attachlist));
        } catch (JsonProcessingException jpe) {
            Log.e(TAG, "Failed to encode attachments to JSON");
        }

        AuthStringRequest myReq = new AuthStringRequest(
                Request.Method.PUT, App.getInstance().getSiteUrl(),
                String.format("/thought-comment/%s.json", cid),
                response,
                error
        );
        myReq.setParams(params);
        addAuthenticatedRequestToQueue(myReq);
    }


    /**
     * Posts a reply through LegacyRequest with request id 124. The result is handled by
     * PostReplyModel, not by a caller listener.
     */
    public void postReply(final String cid, String tid, String message) {
        Map<String, String> params = new HashMap<>();

        params.put("tid", cid);
        params.put("cid",tid);
        params.put("message", message);

        // tid must be numeric, because Integer.parseInt throws NumberFormatException before
        // anything is queued. An empty or null tid throws the same way.
        LegacyRequest myReq = new LegacyRequest(
                Request.Method.POST, 124, App.getInstance().getSiteUrl(),
                "/thought-comment/reply.json", Integer.parseInt(tid),
                new PostReplyModel(getContentResolver())
        );
        myReq.setParams(params);
        // Add this request to the volley queue
        addAuthenticatedRequestToQueue(myReq);
    }

    /**
     * The index only advances for non-null messages, so the keys stay contiguous from
     * thread_ids[0]. Indexes follow the set's iteration order. An empty set sends no thread_ids at
     * all.
     */
    public void postDeleteMessages(Set<MessageItem> selectedMessages) {
        Map<String, String> params = new HashMap<>();

        int i = 0;
        for (MessageItem selectedMessage : selectedMessages) {
            if (selectedMessage != null) {
                params.put("thread_ids[" + i +"]", selectedMessage.getThreadId());
                i++;
            }
        }

        // Request id 137 identifies this call to whoever handles LegacyRequest results. No model
        // is passed, so the result is not written back through one.
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 137, App.getInstance().getSiteUrl(),
                "/thread/delete.json", 0, null);
        request.setParams(params);
        // Add this request to the volley queue
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * There is no null check here, so a null element throws NullPointerException.
     */
    public void postDeleteMessagesThread(Set<MessageThreadItem> selectedMessages) {
        Map<String, String> params = new HashMap<>();

        int i = 0;
        for (MessageThreadItem selectedMessage : selectedMessages) {
            params.put("mids[" + i +"]", selectedMessage.getMid());
            i++;
        }

        // Request id 138 keeps this apart from thread deletion, which uses 137.
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 138, App.getInstance().getSiteUrl(),
                "/thread/delete-messages.json", 0, null);
        request.setParams(params);

        // Add this request to the volley queue
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleLikeThought(String tid, String entityType, int isLiked) {
        // The request ids 102 and 110 keep thought likes apart from question likes. Both post to
        // the same endpoint.
        toggleLikePost(tid, entityType, 102, isLiked);
    }

    public void toggleLikeQuestion(String tid, String entityType, int isLiked) {
        toggleLikePost(tid, entityType, 110, isLiked);
    }

    /**
     * Both like methods funnel here, and only requestId differs between them.
     */
    private void toggleLikePost(String tid, String entityType, int requestId, int likeState) {
        Map<String, String> params = new HashMap<>();

        params.put("tid", tid);
        // The like state is sent under the key "entityId".
        params.put("entityId", String.valueOf(likeState));

        // tid is parsed as an int, so a non-numeric id throws NumberFormatException before the
        // request is queued.
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST,
                requestId,
                App.getInstance().getSiteUrl(),
                "/thought/like.json",
                Integer.parseInt(tid),
                new ToggleActionModel(getContentResolver(), tid, "thought", likeState)
        );

        request.setParams(params);

        // Add this request to the volley queue
        addAuthenticatedRequestToQueue(request);
    }

}
