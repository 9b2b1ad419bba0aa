package com.elvalix.android.app.services;
import android.util.Log;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.json.model.PostAttachmentJSON;
import com.elvalix.android.app.misc.LegacyRequest;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.PinModel;
import com.elvalix.android.app.models.ToggleActionModel;
import com.elvalix.android.app.models.ToggleLessonPagePublishStatusModel;
import com.elvalix.android.app.models.TogglePublishStatusModel;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.core.network.AuthStringRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds and queues authenticated API requests. Results are posted on the default EventBus under
 * numeric codes or handed to caller-supplied listeners.
 */
public class ServiceHelper implements Contract {

    private static final String TAG;

    public void togglePublishStatus(String lessonId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("lesson_id", lessonId);
        // lessonId must be numeric, or Integer.parseInt throws NumberFormatException before
        // anything is queued. The map is named headers but is sent as request params.
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 122, App.getInstance().getSiteUrl(),
                "/lesson/toggle_status.json", Integer.parseInt(lessonId), new TogglePublishStatusModel(getContentResolver(),
                Integer.parseInt(lessonId)));
        request.setParams(headers);
        addAuthenticatedRequestToQueue(request);
    }

    public void togglePublishStatusLessonPage(String lessonId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("lesson_id", lessonId);
        // Unlike togglePublishStatus, the request id is 0 and the lesson page model handles the
        // result. The endpoint is the same.
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 154, App.getInstance().getSiteUrl(),
                "/lesson/toggle_status.json", 0, new ToggleLessonPagePublishStatusModel(getContentResolver(),
                Integer.parseInt(lessonId)));
        request.setParams(headers);
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleVoteUpDown(int cid, int id, String type, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(cid));
        // The vote direction is sent as "action". id goes to both the request id and the model,
        // while cid only goes into the params.
        params.put("action", value);
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 114, App.getInstance().getSiteUrl(),
                "/thought-comment/vote.json", id, new ToggleActionModel(getContentResolver(),
                String.valueOf(id), type, 0));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleLikeComment(int cid, int id, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(cid));
        // The request id here is cid, but toggleLikeReply uses id with the same endpoint.
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 117, App.getInstance().getSiteUrl(),
                "/thought-comment/like.json", cid, new ToggleActionModel(getContentResolver(),
                String.valueOf(id), type, 0));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleLikeReply(int cid, int id, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(cid));
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 120, App.getInstance().getSiteUrl(),
                "/thought-comment/like.json", id, new ToggleActionModel(getContentResolver(),
                String.valueOf(id), type, 0));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleMarkRightComment(int cid, int id, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(cid));
        // As with toggleLikeComment, the request id is cid and the model is keyed by id.
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 115, App.getInstance().getSiteUrl(),
                "/thought-comment/mark-right.json", cid, new ToggleActionModel(getContentResolver(),
                String.valueOf(id), type, 0));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * Here the argument order is (id, cid). The cid field and the model both use cid, and the
     * request id is the first argument.
     */
    public void toggleMarkRightReply(int id, int cid, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(cid));
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 121, App.getInstance().getSiteUrl(),
                "/thought-comment/mark-right.json", id, new ToggleActionModel(getContentResolver(),
                String.valueOf(cid), type, 0));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleFollowPost(String tid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tid", String.valueOf(tid));
        // tid must be numeric, because it is parsed to int for the request id while the model
        // keeps it as a string.
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 111, App.getInstance().getSiteUrl(),
                "/thought/follow.json", Integer.parseInt(tid), new ToggleActionModel(getContentResolver(),
                tid, "thought", 0));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleReportPost(String tid, String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tid", String.valueOf(tid));
        // Only tid is sent. The action argument is not added to the params.
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 112, App.getInstance().getSiteUrl(),
                "/thought/report.json", Integer.parseInt(tid), new ToggleActionModel(getContentResolver(),
                tid, "thought", 0));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleReportComment(int cid, int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(cid));
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 118, App.getInstance().getSiteUrl(),
                "/thought-comment/report.json", id, new ToggleActionModel(getContentResolver(),
                String.valueOf(id), "comment", 0));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleReportReply(int cid, int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(cid));
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 119, App.getInstance().getSiteUrl(),
                "/thought-comment/report.json", cid, new ToggleActionModel(getContentResolver(),
                String.valueOf(cid), "reply", 0));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleLockComments(String tid, String value) {
        // tid must be numeric. The params can be attached after construction because they are only
        // set before queueing.
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 123, App.getInstance().getSiteUrl(),
                "/thought/lock_comments.json", Integer.parseInt(tid), new ToggleActionModel(getContentResolver(),
                tid, "thought", 0));
        HashMap<String, String> params = new HashMap<>();
        params.put("tid", tid);
        params.put("comments_restricted_method", value);
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void submitPoll(final String tid, HashSet<Integer> choices) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tid", tid);
        StringBuilder builder = new StringBuilder();
        // Joins the choices with commas and no trailing comma, so {2, 5} becomes "2,5" and an
        // empty set becomes "". HashSet iteration order is unspecified, so the order of ids is not
        // fixed.
        for (Iterator<Integer> it = choices.iterator(); it.hasNext();) {
            Integer i = it.next();
            builder.append(i);
            if (it.hasNext()) {
                builder.append(",");
            }
        }
        params.put("choices", builder.toString());
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/thought/poll.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // repeat the thought request, to update ui data
                ServiceHelper.this.getThought(tid, 0, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(104, parseVolleyError
                        (error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void submitPollLocker(final String tid, HashSet<Integer> choices) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tid", tid);
        StringBuilder builder = new StringBuilder();
        // Same comma joining as submitPoll. On success this refreshes through getLockerThought
        // instead of getThought.
        for (Iterator<Integer> it = choices.iterator(); it.hasNext();) {
            Integer i = it.next();
            builder.append(i);
            if (it.hasNext()) {
                builder.append(",");
            }
        }
        params.put("choices", builder.toString());
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/thought/poll.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // repeat the thought request, to update ui data
                ServiceHelper.this.getLockerThought(tid, 0, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(104, parseVolleyError
                        (error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    // Assignment APIs
    public void takeAssignment(int quizId) {
        HashMap<String, String> params = new HashMap<>();
        // The paging and preview fields are always sent as "0".
        params.put("page", "0");
        params.put("items_per_page", "0");
        params.put("preview", "0");
        // %s formats the int as plain decimal, so quizId 42 gives "/quiz/42/take.json".
        String url = String.format("/quiz/%s/take.json", quizId);
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response string is posted unparsed with code 146. Errors use the same
                // code, so subscribers tell them apart by event type.
                EventBus.getDefault().post(new EventResponse(146, true,
                        response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(146,
                        parseVolleyError(error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * The url is a path joined to the site URL. The caller's listeners handle both outcomes, and
     * no event is posted from here.
     */
    public void fetchAttemptsFutureRequest(String url, Response.Listener<String> listener,
                                           Response.ErrorListener errorListener) {
        AuthStringRequest request = new AuthStringRequest(Request.Method.GET,
                App.getInstance().getSiteUrl(), url,listener, errorListener);
        addAuthenticatedRequestToQueue(request);
    }

    // Conversation API
    public void postMessageReply(String threadId, String body, ArrayList<HashMap<Integer, Object>> attachments,
                                 HashMap<String, String> items) {
        Map<String, String> params = new HashMap<>();
        params.put("body", body);
        if (attachments != null && !attachments.isEmpty()) {
            // key 2 holds the local file path of the attachment
            String path = (String) attachments.get(0).get(2);
            // Only the first attachment is used. Its name and size are read from the local file at
            // send time, so the file must still exist.
            File file = new File(path);
            params.put("attachment[name]", file.getName());
            params.put("attachment[file_size]", String.valueOf(file.length()));
            String url = items.get(path);
            params.put("attachment[url]", "s3://" + url);
            params.put("attachment[filemime]", FileUtils.getMimeType(file));
        }
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 106, App.getInstance().getSiteUrl(),
                "/thread/" + threadId + "/message.json", 0, null);
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void postMessage(List<String> participants, String subject, String body, ArrayList<HashMap<Integer,
            Object>> attachments, HashMap<String, String> items) {
        Map<String, String> params = new HashMap<>();
        // Participants are numbered from zero in list order, so ["a", "b"] becomes
        // participants[0]=a and participants[1]=b.
        for (int i = 0; i < participants.size(); i++) {
            params.put("participants[" + Integer.toString(i) + "]", participants.get(i));
        }
        params.put("subject", subject);
        params.put("body", body);
        if (attachments != null && !attachments.isEmpty()) {
            // Same single-attachment handling as postMessageReply, except the MIME type comes from
            // Utils.getMimeType.
            String path = (String) attachments.get(0).get(2);
            File file = new File(path);
            params.put("attachment[name]", file.getName());
            params.put("attachment[file_size]", String.valueOf(file.length()));
            String url = items.get(path);
            params.put("attachment[url]", "s3://" + url);
            params.put("attachment[filemime]", Utils.getMimeType(file));
        }
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 107, App.getInstance().getSiteUrl(),
                "/thread.json", 0, null);
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    // Assignment APIs
    public void postAttemptComment(String aid, String body, ArrayList<HashMap<Integer, Object>> attachments,
                                   HashMap<String, String> items, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {
        PostAttachmentJSON model = new PostAttachmentJSON();

        if (attachments != null && !attachments.isEmpty()) {
            HashMap<Integer, Object> temp = attachments.get(0);
            // key 1 holds the attachment type
            if (temp.containsKey(1)) {
                Contract.Attachment attachment;
                // A String value is resolved through getEnumByString. Any other non-null type must
                // already be a Contract.Attachment, or the cast throws ClassCastException.
                if (temp.get(1) instanceof String)
                    attachment = Contract.Attachment.getEnumByString((String) temp.get(1));
                else
                    attachment = (Contract.Attachment) temp.get(1);
                if (attachment == Contract.Attachment.IMAGE) {
                    model.type = "image";
                } else if (attachment == Contract.Attachment.AUDIO) {
                    model.type = "audio";
                } else if (attachment == Contract.Attachment.VIDEO) {
                    model.type = "video";
                } else {
                    model.type = "file";
                }
            }
        }

        model.data = new ArrayList<>();
        if (attachments != null && !attachments.isEmpty())
            model.data.add(encodeCommentAttachment(attachments.get(0), items));
        HashMap<String, String> params = new HashMap<>();
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(),
                String.format("/answer/%s/comment.json", aid), listener, errorListener);
        // If encoding fails, the attachments field is dropped and only the body, if any, is sent.
        // The caller's listeners get no separate error for this.
        if (!model.data.isEmpty()) {
            try {
                params.put("attachments", App.objectMapper.writeValueAsString(model));
            } catch (JsonProcessingException e) {
                Log.e(TAG, "Failed to encode attachments to JSON");
            }
        }
        // A null body leaves the field out entirely, so a comment may carry only attachments, or
        // no fields at all.
        if (body != null) {
            params.put("body", body);
        }

        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    // Assignment APIs
    public void postAnswerSetComment(String asid, String body, ArrayList<HashMap<Integer, Object>> attachments,
                                     HashMap<String, String> items, Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        PostAttachmentJSON model = new PostAttachmentJSON();

        if (attachments != null && !attachments.isEmpty()) {
            HashMap<Integer, Object> temp = attachments.get(0);
            if (temp.containsKey(1)) {
                Contract.Attachment attachment;
                if (temp.get(1) instanceof String)
                    attachment = Contract.Attachment.getEnumByString((String) temp.get(1));
                else
                    attachment = (Contract.Attachment) temp.get(1);
                if (attachment == Contract.Attachment.IMAGE) {
                    model.type = "image";
                } else if (attachment == Contract.Attachment.AUDIO) {
                    model.type = "audio";
                } else if (attachment == Contract.Attachment.VIDEO) {
                    model.type = "video";
                } else {
                    model.type = "file";
                }
            }
        }

        model.data = new ArrayList<>();
        if (attachments != null && !attachments.isEmpty())
            model.data.add(encodeCommentAttachment(attachments.get(0), items));
        HashMap<String, String> params = new HashMap<>();
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(),
                String.format("/answer-set/%s/comment.json", asid), listener, errorListener);
        if (!model.data.isEmpty()) {
            try {
                params.put("attachments", App.objectMapper.writeValueAsString(model));
            } catch (JsonProcessingException e) {
                Log.e(TAG, "Failed to encode attachments to JSON");
            }
        }
        if (body != null) {
            params.put("body", body);
        }

        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void postOfflineRecordComment(String oid, String body, ArrayList<HashMap<Integer, Object>> attachments,
                                         HashMap<String, String> items, Response.Listener<String> listener,
                                         Response.ErrorListener errorListener) {
        PostAttachmentJSON model = new PostAttachmentJSON();

        if (attachments != null && !attachments.isEmpty()) {
            HashMap<Integer, Object> temp = attachments.get(0);
            if (temp.containsKey(1)) {
                Contract.Attachment attachment;
                if (temp.get(1) instanceof String)
                    attachment = Contract.Attachment.getEnumByString((String) temp.get(1));
                else
                    attachment = (Contract.Attachment) temp.get(1);
                if (attachment == Contract.Attachment.IMAGE) {
                    model.type = "image";
                } else if (attachment == Contract.Attachment.AUDIO) {
                    model.type = "audio";
                } else if (attachment == Contract.Attachment.VIDEO) {
                    model.type = "video";
                } else {
                    model.type = "file";
                }
            }
        }

        model.data = new ArrayList<>();
        if (attachments != null && !attachments.isEmpty())
            model.data.add(encodeCommentAttachment(attachments.get(0), items));
        HashMap<String, String> params = new HashMap<>();
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(),
                String.format("/offline-record/%s/comment.json", oid), listener, errorListener);
        if (!model.data.isEmpty()) {
            try {
                // This endpoint takes the same encoded model under the key "audios", not
                // "attachments".
                params.put("audios", App.objectMapper.writeValueAsString(model));
            } catch (JsonProcessingException e) {
                Log.e(TAG, "Failed to encode attachments to JSON");
            }
        }
        if (body != null) {
            params.put("body", body);
        }

        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void uploadEvidence(String oid, ArrayList<HashMap<Integer, Object>> attachments,
                               HashMap<String, String> items, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        PostAttachmentJSON model = new PostAttachmentJSON();

        if (attachments != null && !attachments.isEmpty()) {
            HashMap<Integer, Object> temp = attachments.get(0);
            if (temp.containsKey(1)) {
                Contract.Attachment attachment;
                if (temp.get(1) instanceof String)
                    attachment = Contract.Attachment.getEnumByString((String) temp.get(1));
                else
                    attachment = (Contract.Attachment) temp.get(1);
                if (attachment == Contract.Attachment.IMAGE) {
                    model.type = "image";
                } else if (attachment == Contract.Attachment.AUDIO) {
                    model.type = "audio";
                } else if (attachment == Contract.Attachment.VIDEO) {
                    model.type = "video";
                } else {
                    model.type = "file";
                }
            }
        }

        model.data = new ArrayList<>();
        if (attachments != null && !attachments.isEmpty())
            model.data.add(encodeCommentAttachment(attachments.get(0), items));
        HashMap<String, String> params = new HashMap<>();
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(),
                String.format("/offline-record/%s/evidence.json", oid), listener, errorListener);
        if (!model.data.isEmpty()) {
            try {
                // The model is wrapped in a one-element list, so "files" is a JSON array holding a
                // single object. No body field is sent here.
                List<PostAttachmentJSON> files = new ArrayList<>();
                files.add(model);
                params.put("files", App.objectMapper.writeValueAsString(files));
            } catch (JsonProcessingException e) {
                Log.e(TAG, "Failed to encode attachments to JSON");
            }
        }
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void toggleStar(ArrayList<Integer> changes) {
        HashMap<String, String> params = new HashMap<>();
        int i = 0;
        // Ids are numbered from zero in list order, so [7, 9] becomes nid[0]=7 and nid[1]=9.
        // Duplicates are sent as separate entries.
        for (int uid: changes) {
            params.put("nid[" + i + "]", String.valueOf(uid));
            i++;
        }
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(),
                "/classroom/star.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new EventResponse(128,
                        true, response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(128,
                        parseVolleyError(error), error));
            }
        });
        // With an empty list no nid[i] entries were added, so a single empty nid[0] is sent and
        // the request still carries a nid field.
        if (params.size() == 0) {
            params.put("nid[0]", "");
        }
        request.setParams(params);

        addAuthenticatedRequestToQueue(request);
    }

    public void togglePinPost(String tid, int pin) {
        // pin is sent as its decimal string, for example 1 gives "1", and PinModel receives the
        // same string. The request id is 0.
        Map<String, String> headers = new HashMap<>();
        headers.put("tid", tid);
        headers.put("is_pinned", String.valueOf(pin));
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST, 125, App.getInstance().getSiteUrl(),
                "/thought/pin.json", 0, new PinModel(String.valueOf(pin),
                tid, getContentResolver()));
        request.setParams(headers);
        addAuthenticatedRequestToQueue(request);
    }


    public void clearRecentSearches() {
        HashMap<String, String> params = new HashMap<>();
        // No parameters are sent; the endpoint path alone selects the action.
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(),
                "/t-search-history/clear", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The history is reloaded with a limit of 50 before the event is posted, so
                // listeners receive the clear result before the reload completes.
                getRecentSearches(50);
                EventBus.getDefault().post(new EventResponse(209,
                        true, response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // reload the recent searches even when clearing failed
                getRecentSearches(50);
                EventBus.getDefault().post(new ErrorEventModel(209,
                        parseVolleyError(error), error));
            }
        });
        request.setParams(params);

        addAuthenticatedRequestToQueue(request);
    }

    public void searchAll(String query, int page, Integer authorId) {
        HashMap<String, String> params = new HashMap<>();
        // The query is sent under both "query" and "search_string". A null query omits both and
        // searches with only the offset and author filter.
        if (query != null) {
            params.put("query", query);
            params.put("search_string", query);
        }
        // The offset counts results, not pages, at 10 per page: page 0 gives start 0 and page 3
        // gives start 30.
        params.put("start", String.valueOf(page * 10));
        // A null authorId omits the author filter.
        if (authorId != null)
            params.put("entity_author", authorId + "");
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(),
                "/t-search.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new EventResponse(129, true, response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(129,
                        parseVolleyError(error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void searchPost(String query, int page, Integer authorId) {
        HashMap<String, String> params = new HashMap<>();
        if (query != null) {
            params.put("query", query);
            params.put("search_string", query);
        }
        params.put("start", String.valueOf(page * 10));
        // Same as searchAll, but limited to thoughts, and results are posted with event code 130
        // instead of 129.
        params.put("entity_type", "thought");
        if (authorId != null)
            params.put("entity_author", authorId + "");
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(),
                "/t-search.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new EventResponse(130, true, response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(130,
                        parseVolleyError(error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

}
