package com.elvalix.android.app.services;
import android.content.Context;
import android.os.Bundle;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.misc.LegacyRequest;
import com.elvalix.android.app.models.EnrolGroupListModel;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.GroupEnrollmentsModel;
import com.elvalix.android.app.models.ScormDetailedViewModel;
import com.elvalix.android.app.models.ScormPageStatsModel;
import com.elvalix.android.app.models.SubordinateGroupEnrollmentsModel;
import com.elvalix.android.app.models.SubordinateUserEnrollmentsModel;
import com.elvalix.android.app.models.UserEnrollmentsModel;
import com.elvalix.core.network.AuthStringRequest;
import com.elvalix.core.network.AuthStringRequestWithBody;

import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

/**
 * Issues the app's API requests. Where a request has its own listeners, success posts an
 * EventResponse and failure posts an ErrorEventModel under the same numeric event id, so
 * subscribers filter by that id. Other requests hand an event id to LegacyRequest.
 */
public class ServiceHelper implements Contract{


    private Context appContext;



    /**
     * This is the only call here that is queued without authentication. It goes to a fixed host
     * rather than the site URL, and on failure it posts a null message.
     */
    public void getLatestAppVersion(){
        JsonObjectRequest versionRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://utils.vendor.example/api/app_version?application=android-client",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        EventBus.getDefault().post(new EventResponse(61, true, response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new ErrorEventModel(61, null, error));
                    }
                }
        );
        addRequestToQueue(versionRequest);
    }

    /**
     * The argument order here is identifier then scormID, while getScormPageStats and
     * getScormLessonUrl take scormId first. scormID must be a decimal integer string, because it
     * is also parsed with Integer.parseInt.
     */
    public void getScormDetailedView(String identifier, String scormID, String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("entity_type", entityType);
        params.put("classroom_id", identifier);
        // Always sends refresh=1 with the detailed view request.
        params.put("refresh", "1");
        LegacyRequest legacyRequest = new LegacyRequest(
                Request.Method.GET,
                62,
                App.getInstance().getSiteUrl(),
                String.format("/scorm/%s/detailed_view.json", scormID),
                Integer.parseInt(scormID),
                new ScormDetailedViewModel(getContentResolver())
        );
        legacyRequest.setParams(params);
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    /**
     * scormId must parse as an int, otherwise Integer.parseInt throws NumberFormatException before
     * anything is queued.
     */
    public void getScormPageStats(String scormId, String identifier, String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("entity_type", entityType);
        params.put("classroom_id", identifier);
        LegacyRequest legacyRequest = new LegacyRequest(
                Request.Method.GET,
                63,
                App.getInstance().getSiteUrl(),
                String.format("/scorm/%s/page_stats.json", scormId),
                Integer.parseInt(scormId),
                new ScormPageStatsModel(getContentResolver())
        );
        legacyRequest.setParams(params);
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    /**
     * The lesson URL response body is posted unparsed under event 64.
     */
    public void getScormLessonUrl(String scormId, String identifier, String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("entity_type", entityType);
        params.put("classroom_id", identifier);
        AuthStringRequest versionRequest = new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                String.format("/scorm/%s/scorm_url.json", scormId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new EventResponse(64, true, response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new ErrorEventModel(64, parseVolleyError(error), error));
                    }
                }
        );
        versionRequest.setParams(params);
        addAuthenticatedRequestToQueue(versionRequest);
    }

    public void getTodosCount(int userID){
        HashMap<String, String> params = new HashMap<>();
        params.put("mode", "category");
        params.put("category", "upcoming");
        // Asks for zero items per page, because only the count fields of the response are read.
        params.put("items_per_page", "0");
        AuthStringRequest todoCountRequest = new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                "/events.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JsonNode node = App.objectMapper.readTree(response);
                            int completed = 0;
                            if(node != null && node.has("completed_todo_count"))
                                completed = node.get("completed_todo_count").asInt();
                            int incomplete = 0;
                            if(node != null && node.has("todo_count"))
                                incomplete = node.get("todo_count").asInt();
                            int total = completed + incomplete;
                            HashMap<String, Integer> todos = new HashMap<>();
                            todos.put("total", total);
                            todos.put("incomplete", incomplete);
                            todos.put("complete", completed);
                            // The uid is echoed from the argument and is not sent with the
                            // request, so subscribers can tell which user these counts were asked
                            // for.
                            todos.put("uid", userID);
                            EventBus.getDefault().post(new EventResponse(30, true, todos));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new ErrorEventModel(30, parseVolleyError(error), error));
                    }
                }
        );
        todoCountRequest.setParams(params);
        addAuthenticatedRequestToQueue(todoCountRequest);
    }

    public void getEnrollStatus() {
        AuthStringRequest enrollStatusRequest = new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                "/enrol-group-stats.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new EventResponse(66, true, response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new ErrorEventModel(66, parseVolleyError(error), error));
                    }
                }
        );
        addAuthenticatedRequestToQueue(enrollStatusRequest);
    }

    public void getEnrolGroupsList(int page, int itemsPerPage, String status, String enrolType, boolean canceled) {
        // When canceled, local rows for this status are removed before the fetch, so the list is
        // rebuilt from the pages that follow.
        if(canceled)
            AppDataBase.Companion.getDatabaseInstance(appContext).enrolGroupListDao().deleteContentByStatus(status);

        HashMap<String, String> params = new HashMap<>();
        // With no enrolType given, the filter asks for both types 2 and 3 as indexed array
        // entries. Otherwise only the given type is sent, at index 0.
        if(enrolType != null) {
            params.put("fields_data[field_group_enrol_type][0]", enrolType);
        } else {
            params.put("fields_data[field_group_enrol_type][0]", "2");
            params.put("fields_data[field_group_enrol_type][1]", "3");
        }
        params.put("user_enrol_status[0]", status);
        params.put("items_per_page", String.valueOf(itemsPerPage));
        params.put("page", String.valueOf(page));
        LegacyRequest currentCTAListRequest = new LegacyRequest(
                Request.Method.GET,
                status.equals("1") ? 67 : 74,
                App.getInstance().getSiteUrl(),
                "/enrol-group-list.json",
                0,
                new EnrolGroupListModel(getContentResolver())
        );
        currentCTAListRequest.setParams(params);
        addAuthenticatedRequestToQueue(currentCTAListRequest);
    }

    public void sendEnrolRequest(final int nid, final boolean enrol) {
        // Enrolling and unenrolling differ only in the path, and both use GET. For example, nid 42
        // with enrol false requests /classroom/42/unroll-me.json.
        String enrolUrl = String.format(enrol ? "/classroom/%d/enrol-me.json": "/classroom/%d/unroll-me.json", nid);
        AuthStringRequest enrolRequest = new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                enrolUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JsonNode node = App.objectMapper.readTree(response);
                            Bundle bundle = new Bundle();
                            // The response is expected to carry group_enrol_status. The nid and
                            // enrol flag are echoed back so subscribers can match the result to
                            // the classroom and the action.
                            bundle.putInt("group_enrol_status", node.get("group_enrol_status").asInt());
                            bundle.putInt("nid", nid);
                            bundle.putBoolean("enrol", enrol);
                            EventBus.getDefault().post(new EventResponse(68, true, bundle));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new ErrorEventModel(68, parseVolleyError(error), error));
                    }
                }
        );
        addAuthenticatedRequestToQueue(enrolRequest);
    }

    public void getSubordinateUserEnrollments(int itemsPerPage, int page, boolean deleteFirst) {
        getContentResolver();
        // With deleteFirst, every stored subordinate user enrollment is removed before this page
        // is fetched, which suits a reload from the first page.
        if(deleteFirst)
            AppDataBase.Companion.getDatabaseInstance(appContext).subordinateUserEnrollmentDao().deleteAllContent();
        String URL = String.format("/user/%s/subordinate-enrollments/users.json", App.getInstance().getUid());
        HashMap<String, String> params = new HashMap<>();
        params.put("items_per_page", String.valueOf(itemsPerPage));
        params.put("page", String.valueOf(page));
        LegacyRequest userCourseListRequest = new LegacyRequest(
                Request.Method.GET,
                69,
                App.getInstance().getSiteUrl(),
                URL,
                0,
                new SubordinateUserEnrollmentsModel(getContentResolver())
        );
        userCourseListRequest.setParams(params);
        addAuthenticatedRequestToQueue(userCourseListRequest);
    }

    public void getSubordinateGroupEnrollments(int itemsPerPage, int page, boolean deleteFirst) {
        // With deleteFirst, every stored subordinate group enrollment is removed before this page
        // is fetched.
        if(deleteFirst)
            AppDataBase.Companion.getDatabaseInstance(appContext).subordinateGroupEnrollmentsDao().deleteAllContent();
        String URL = String.format("/user/%s/subordinate-enrollments/groups.json", App.getInstance().getUid());
        HashMap<String, String> params = new HashMap<>();
        params.put("items_per_page", String.valueOf(itemsPerPage));
        params.put("page", String.valueOf(page));
        LegacyRequest groupCourseListRequest = new LegacyRequest(
                Request.Method.GET,
                71,
                App.getInstance().getSiteUrl(),
                URL,
                0,
                new SubordinateGroupEnrollmentsModel(getContentResolver())
        );
        groupCourseListRequest.setParams(params);
        addAuthenticatedRequestToQueue(groupCourseListRequest);
    }


        /**
         * Stored rows are keyed to the userID given here, which may differ from the signed-in
         * user.
         */
        public void getUserEnrollments(int userID) {
        String URL = String.format("/user/%s/enrollments.json", userID);
        HashMap<String, String> params = new HashMap<>();
        LegacyRequest updateSubordinateUserCourseListRequest = new LegacyRequest(
                Request.Method.GET,
                70,
                App.getInstance().getSiteUrl(),
                URL,
                0,
                new UserEnrollmentsModel(userID, getContentResolver())
        );
        updateSubordinateUserCourseListRequest.setParams(params);
        addAuthenticatedRequestToQueue(updateSubordinateUserCourseListRequest);
    }

    public void getGradeScheme(int id) {
        String URL = String.format("/grade_scheme/%s.json", id);
        HashMap<String, String> params = new HashMap<>();
        LegacyRequest gradeScheme = new LegacyRequest(
                Request.Method.GET,
                490,
                App.getInstance().getSiteUrl(),
                URL,
                0,
                null
        );
        gradeScheme.setParams(params);
        addAuthenticatedRequestToQueue(gradeScheme);
    }

    public void removeEvidence(String id, String fid) {
        //id为offline id
        String URL = String.format("/offline-record/%s/remove-evidence.json", id);
        HashMap<String, String> params = new HashMap<>();
        LegacyRequest remove = new LegacyRequest(
                Request.Method.POST,
                492,
                App.getInstance().getSiteUrl(),
                URL,
                0,
                null
        );
        // The evidence file id is sent as the first element of a files array.
        params.put("files[0]", fid);
        remove.setParams(params);
        addAuthenticatedRequestToQueue(remove);
    }

    public void removeAttempt(String id) {
        // A null id queues nothing. Any other id must parse as an int for the DELETE request to be
        // built.
        if (id == null) return;

        //id为answer id
        String URL = String.format("/answer-set/%s.json", id);
        LegacyRequest remove = new LegacyRequest(
                Request.Method.DELETE,
                493,
                App.getInstance().getSiteUrl(),
                URL,
                Integer.parseInt(id),
                null
        );
        addAuthenticatedRequestToQueue(remove);
    }

    /**
     * The classroom identifier is passed both in the path and to the model that stores the result.
     */
    public void getGroupEnrollments(int identifier) {
        String URL = String.format("/classroom/%s/enrollments.json", identifier);
        HashMap<String, String> params = new HashMap<>();
        LegacyRequest groupEnrollmentsRequest = new LegacyRequest(
                Request.Method.GET,
                72,
                App.getInstance().getSiteUrl(),
                URL,
                0,
                new GroupEnrollmentsModel(identifier, getContentResolver())
        );
        groupEnrollmentsRequest.setParams(params);
        addAuthenticatedRequestToQueue(groupEnrollmentsRequest);
    }


    public void getPreviewLink(String url) {
        LegacyRequest currentCTAListRequest = new LegacyRequest(
                Request.Method.GET,
                422,
                App.getInstance().getSiteUrl(),
                String.format("/link.json?url=%s", url),
                0,
                null
        );
        addAuthenticatedRequestToQueue(currentCTAListRequest);
    }

    public void getMetaFields(){
        AuthStringRequest metaFieldsRequest = new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                "/meta-fields.json?resource_type=session&attached_type=filter_field",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new EventResponse(73, true, response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new ErrorEventModel(73, parseVolleyError(error), error));
                    }
                }
        );
        addAuthenticatedRequestToQueue(metaFieldsRequest);
    }

    public void getAboutClassroom(int id) {
        String url = String.format(Locale.getDefault(), "/classroom/%d/about.json", id);
        AuthStringRequest aboutRequest = new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new EventResponse(75, true, response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new ErrorEventModel(75, parseVolleyError(error), error));
                    }
                }
        );
        addAuthenticatedRequestToQueue(aboutRequest);
    }

    public void getLockerPermission() {
        AuthStringRequest permissionRequest = new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
        "/actions.json",
        new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new EventResponse(97, true, response));
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(97, parseVolleyError(error), error));
            }
        }
        );
        addAuthenticatedRequestToQueue(permissionRequest);
    };

    public void getAdditionalLinks() {
        AuthStringRequest additionalLinksRequest = new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                "/menu/menu-custom-links.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new EventResponse(98, true, response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new ErrorEventModel(98, parseVolleyError(error), error));
                    }
                }
        );
        addAuthenticatedRequestToQueue(additionalLinksRequest);
    };

    public void getUserData() {
        String url = String.format("/user/%d/user-data.json", App.getInstance().getUid());
        AuthStringRequest userDataRequest = new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //处理programs_collapsed
                        ArrayList<Integer> collapsedList = new ArrayList<Integer>();
                        JsonNode root = parseJson(App.objectMapper, response);
                        if (root.has("programs_collapsed")) {
                            JsonNode ids = root.get("programs_collapsed");
                            for (int i = 0; i < ids.size(); i++) {
                                collapsedList.add(ids.get(i).asInt());
                            }
                        }
                        // One request feeds two event ids. 455 gets the collapsed program ids,
                        // which is an empty list when programs_collapsed is absent, and 489 gets
                        // the raw body. Both are posted, in that order.
                        EventBus.getDefault().post(new EventResponse(455, true, collapsedList));
                        EventBus.getDefault().post(new EventResponse(489, true, response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure is posted under both ids so that subscribers of either event
                        // are told the request failed.
                        EventBus.getDefault().post(new ErrorEventModel(455, parseVolleyError(error), error));
                        EventBus.getDefault().post(new ErrorEventModel(489, parseVolleyError(error), error));
                    }
                }
        );
        addAuthenticatedRequestToQueue(userDataRequest);
    };

    /**
     * Results go straight to the caller's listeners, and nothing is posted on the EventBus.
     */
    public void googleMakeACopy(String aid, String fid, Response.Listener<String> mListener, Response.ErrorListener mErrorListener) {
        String url = String.format("/gdrive-quiz-answer-copy-file.json?asid=%s&fid=%s", aid, fid);
        AuthStringRequest makeACopyRequest = new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                url,
                mListener,
                mErrorListener
        );
        addAuthenticatedRequestToQueue(makeACopyRequest);
    }

    /**
     * 提交self-grade
     */
    public void postSelfGrade(JSONObject item, String answerSetId) {
        String URL_POST = String.format("/answer-set/%s/self-grade.json", answerSetId);
        AuthStringRequestWithBody postRequest = new AuthStringRequestWithBody(
                Request.Method.POST, App.getInstance().getSiteUrl(), URL_POST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new EventResponse(164, true, response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This handler reports error.getMessage() rather than parseVolleyError,
                        // and it attaches the HTTP status code only when a network response
                        // exists. A null error posts nothing.
                        if (error != null) {
                            ErrorEventModel errorEventModel = new ErrorEventModel(164, error.getMessage(), error);
                            if (null != error && null != error.networkResponse) {
                                errorEventModel.setStatusCode(error.networkResponse.statusCode);
                            }
                            EventBus.getDefault().post(errorEventModel);
                        }
                    }
                }
        );
        // The JSON object is sent as the raw request body, not as form params.
        postRequest.setBody(item.toString());
        addAuthenticatedRequestToQueue(postRequest);
    }

    public void postNotificationPreference(String module, String key, String value) {
        String url = String.format("/user/%s/notifications-preferences-update.json", module);
        Map<String, String> params = new HashMap<String, String>();
        // Exactly one preference, key and value, is updated per call. module fills the user
        // segment of the path.
        params.put(key, value);
        LegacyRequest request = new LegacyRequest(
                Request.Method.POST,
                139,
                App.getInstance().getSiteUrl(),
                url,
                0,
                null
               );
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }
}
