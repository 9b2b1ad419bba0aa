package com.elvalix.android.app.services;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.gson.Gson;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.json.parser.PvtSiteInfoParser;
import com.elvalix.android.app.json.parser.UserBadgeListParser;
import com.elvalix.android.app.json.result.PvtSiteInfoResult;
import com.elvalix.android.app.json.result.UserBadgeResult;
import com.elvalix.android.app.misc.LegacyRequest;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.MaterialDBModel;
import com.elvalix.android.app.models.SessionModels.MetaFieldModel;
import com.elvalix.android.app.models.SessionModels.SessionFilterModel;
import com.elvalix.android.app.models.User;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.worker.CookieWorkerUtils;
import com.elvalix.core.network.APIRequest;
import com.elvalix.core.network.AuthStringRequest;
import com.elvalix.core.network.TeamieRequest;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import android.Manifest;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.fragments.FilterNewsFeedBottomSheetDialog;
import com.elvalix.android.app.models.ClassroomModel;
import com.elvalix.android.app.models.CommentsModel;
import com.elvalix.android.app.models.DraftModel;
import com.elvalix.android.app.models.FileStatModel;
import com.elvalix.android.app.models.GetDraftModel;
import com.elvalix.android.app.models.GetLockerModel;
import com.elvalix.android.app.models.GetScheduleModel;
import com.elvalix.android.app.models.GetThoughtModel;
import com.elvalix.android.app.models.GoogleDriveModel;
import com.elvalix.android.app.models.NewsfeedModel;
import com.elvalix.android.app.models.RepliesModel;
import com.elvalix.android.app.models.ScheduleModel;
import java.net.URLEncoder;
import java.util.Set;
import java.util.concurrent.Executors;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.fragments.BulletinBottomSheetFragment;
import com.elvalix.android.app.json.parser.LessonParser;
import com.elvalix.android.app.json.parser.LessonStatsParser;
import com.elvalix.android.app.json.result.LessonStatsResult;
import com.elvalix.android.app.models.LessonPageModel;
import com.elvalix.android.app.models.LessonReadingModel;
import com.elvalix.android.app.models.LockerAssessmentsModel;
import com.elvalix.android.app.models.LockerPostModel;
import com.elvalix.android.app.models.QuizStatsModel;
import com.elvalix.core.network.AuthStringRequestWithBody;
import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import org.json.JSONObject;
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
import com.elvalix.android.app.models.LeaderboardModel;
import com.elvalix.android.app.models.LessonStatsModel;
import com.elvalix.android.app.models.LessonStatsUserModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.models.SurveyStatsModel;
import com.elvalix.android.app.pojo.Classroom;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elvalix.android.app.models.EnrolGroupListModel;
import com.elvalix.android.app.models.GroupEnrollmentsModel;
import com.elvalix.android.app.models.ScormDetailedViewModel;
import com.elvalix.android.app.models.ScormPageStatsModel;
import com.elvalix.android.app.models.SubordinateGroupEnrollmentsModel;
import com.elvalix.android.app.models.SubordinateUserEnrollmentsModel;
import com.elvalix.android.app.models.UserEnrollmentsModel;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.android.app.json.model.PostAttachmentJSON;
import com.elvalix.android.app.models.ClassroomUpNextModel;
import com.elvalix.android.app.pojo.Material;
import org.json.JSONArray;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.elvalix.android.app.activity.CreateNewPostActivity;
import com.elvalix.android.app.json.model.PollAttachmentJSON;
import com.elvalix.android.app.models.AttendanceRequestModel;
import com.elvalix.android.app.models.AttendanceUserModel;
import java.io.File;
import org.json.JSONException;
import com.android.volley.NetworkError;
import com.elvalix.android.app.activity.AssignmentSubmissionActivity;
import com.elvalix.android.app.architecture.entity.ClassroomCompletionEntity;
import com.elvalix.android.app.json.model.AssignmentAttachmentModel;
import com.elvalix.android.app.models.MessageItem;
import com.elvalix.android.app.models.MessageThreadItem;
import com.elvalix.android.app.models.PostReplyModel;
import com.elvalix.android.app.models.ToggleActionModel;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.models.PinModel;
import com.elvalix.android.app.models.ToggleLessonPagePublishStatusModel;
import com.elvalix.android.app.models.TogglePublishStatusModel;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;
import android.widget.Toast;
import com.elvalix.android.app.architecture.entity.DraftPostEntity;
import com.elvalix.android.app.models.ClassroomProgressModel;
import com.elvalix.android.app.models.PostDraftModel;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.core.network.model.ErrorResponseModel;
import android.text.TextUtils;
import com.android.volley.NetworkResponse;
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity;
import com.elvalix.android.app.models.DeleteCommentModel;
import com.elvalix.android.app.models.DeleteLessonModel;
import com.elvalix.android.app.models.DeleteLessonPageModel;
import com.elvalix.android.app.models.DeleteReplyModel;
import com.elvalix.android.app.models.DeleteSectionModel;
import com.elvalix.android.app.models.DeleteThoughtModel;
import com.elvalix.android.app.models.InstructionModel;
import com.elvalix.android.app.models.PostScheduleModel;

/**
 * Builds API requests and queues them under one shared tag, so all of this helper's requests can
 * be cancelled together.
 */
public class ServiceHelper implements Contract {
    public static boolean isReplyPosted = false;
    public static boolean isCommentPosted = false;
    private static final String TAG = "ServiceHelper";
    private Context appContext;
    private String requestTag;

    public ServiceHelper(Context context) {
        this(context, null);
    }

    /**
     * @param tag     The request tag by which they are queued
     */
    public ServiceHelper(Context context, String tag) {
        appContext = context;
        this.requestTag = tag;
    }

    /**
     * Cancels all the network requests that are being processed
     */
    public void cancelRequests() {
        Log.v("Volley", "Cancelling request ");
        // Only requests queued under this helper's tag are cancelled.
        App.getInstance().cancelRequests(requestTag);
    }

    /**
     * Add a Volley TeamieRequest object to the queue
     *
     * @param req The APIRequest object
     */
    public void addAuthenticatedRequestToQueue(TeamieRequest req) {
        // Every authenticated request gets the current token, API version, user id and site before
        // it is queued. Values are read at call time, so a later login change does not affect
        // requests already queued.
        req.setAccessToken(App.getInstance().getToken());
        req.setApiVersion("5.8");
        // The uid is concatenated with "" to turn the number into a String.
        req.setUserId(App.getInstance().getUid() + "");
        req.setSiteName(App.getInstance().getSiteUrl());
        addRequestToQueue(req);
    }

    /**
     * Use this method when working with requests that don't need authentication
     */
    public void addRequestToQueue(Request req) {
        // All requests go to the app-wide queue under this helper's tag. With the one-argument
        // constructor the tag is null.
        App.getInstance().addRequestToQueue(req, requestTag);
    }

    /**
     * Get the ContentResolver object of the app.
     */
    public ContentResolver getContentResolver() {
        return appContext.getContentResolver();
    }

    public void refreshScormRequest(String classroomId, String scormId, String entityType) {
        String path = String.format("/scorm/%s/detailed_view.json", scormId);
        String query = "?classroom_id=" + classroomId + "&entity_type=" + entityType;
        String isRefresh = "&refresh=1";
        String uri = path + query + isRefresh;

        AuthStringRequest getRequest = new AuthStringRequest(Request.Method.GET, App.getInstance().getSiteUrl(), uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "SCORM refresh data request executed successfully!");
                        // Success and failure both use code 406, so subscribers can pair the
                        // result with this request.
                        EventBus.getDefault().post(new EventResponse(406, true, response));
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "SCORM refresh data request failed to be executed!");
                EventBus.getDefault().post(new ErrorEventModel(406, parseVolleyError(error), error));
            }
        });

        this.addAuthenticatedRequestToQueue(getRequest);
    }

    /**
     * Parameters are appended in a fixed order: start_date, page, end_date, title, filters, then
     * items_per_page. start_date is in Unix seconds, the same unit the registered filter uses.
     * Null dates and a null or empty searchText are left out.
     */
    public void getSessions(int requestCode, Long startDate, Long end_date, int paging, List<SessionFilterModel> filterList, String searchText) {
        LegacyRequest apiRequest;
        String frag = "";
        if (startDate != null) {
            frag = "start_date=" + startDate;
        }

        // The page parameter is always added, so from here on frag is never empty and later
        // parameters are joined with '&'.
        if (frag.isEmpty()) {
            frag = "page=" + paging;
        } else {
            frag += "&page=" + paging;
        }

        if (end_date != null) {
            if (frag.isEmpty()) {
                frag = "end_date=" + end_date;
            } else {
                frag += "&end_date=" + end_date;
            }
        }

        if (null != searchText && !searchText.isEmpty()) {
            searchText = Uri.encode(searchText);
            if (frag.isEmpty()) {
                frag = "title=" + searchText;
            } else {
                frag += "&title=" + searchText;
            }
        }

        if (filterList != null) {
            int cityNo = 0;
            int natureNo = 0;
            // City and nature-type filters keep separate zero-based indexes. For example, the list
            // [city A, nature X, city B] yields
            // field_etiqa_city[0]=A&field_etiqa_nature_type[0]=X&field_etiqa_city[1]=B.
            for (int j = 0; j < filterList.size(); j++) {
                // Keep input unchanged
                int filterCity = cityNo;
                int filterNature = natureNo;

                if (frag.isEmpty()) {
                    // A filter with a null or unrecognised type adds registered=true plus
                    // start_date set to the current time in Unix seconds. It is appended again for
                    // every such filter.
                    if (filterList.get(j).getType() == null) {
                        frag = "registered=true&start_date=" + (System.currentTimeMillis() / 1000L);
                    } else if (filterList.get(j).getType().equalsIgnoreCase(MetaFieldModel.Companion.getFILTER_META_CITY())) {
                        frag = "field_etiqa_city[" + cityNo + "]=" + filterList.get(j).getId();
                        filterCity = cityNo + 1;
                    } else if (filterList.get(j).getType().equalsIgnoreCase(MetaFieldModel.Companion.getFILTER_META_LEARNING_TYPE())) {
                        frag = "field_etiqa_nature_type" + "[" + natureNo + "]=" + filterList.get(j).getId();
                        filterNature = natureNo + 1;
                    } else {
                        frag = "registered=true&start_date=" + (System.currentTimeMillis() / 1000L);
                    }
                } else if (filterList.get(j).getType() == null) {
                    frag = frag + "&registered=true&start_date=" + (System.currentTimeMillis() / 1000L);
                } else if (filterList.get(j).getType().equalsIgnoreCase(MetaFieldModel.Companion.getFILTER_META_CITY())) {
                    frag = frag + "&field_etiqa_city[" + cityNo + "]=" + filterList.get(j).getId();
                    filterCity = cityNo + 1;
                } else if (filterList.get(j).getType().equalsIgnoreCase(MetaFieldModel.Companion.getFILTER_META_LEARNING_TYPE())) {
                    frag = frag + "&field_etiqa_nature_type" + "[" + natureNo + "]=" + filterList.get(j).getId();
                    filterNature = natureNo + 1;
                } else {
                    frag = frag + "&registered=true&start_date=" + (System.currentTimeMillis() / 1000L);
                }
                cityNo = filterCity;
                natureNo = filterNature;
            }
        }
        String urlParam;

        // A non-empty filter list pages 20 items at a time. Otherwise items_per_page is 0.
        if (filterList != null && !filterList.isEmpty()) {
            if (frag.isEmpty()) {
                frag = "items_per_page=20";
                urlParam = frag;
            } else {
                urlParam = frag + "&items_per_page=20";
            }
        } else if (frag.isEmpty()) {
            frag = "items_per_page=0";
            urlParam = frag;
        } else {
            urlParam = frag + "&items_per_page=0";
        }
        apiRequest = new LegacyRequest(Request.Method.GET, requestCode,
                App.getInstance().getSiteUrl(),
                "/session.json?" + urlParam, 0, null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getClassroomTeam(String class_id) {
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, 415,
                App.getInstance().getSiteUrl(),
                String.format("/classroom/%s/team.json", class_id), 0, null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getSessionsById(String sessionId) {
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, 435,
                App.getInstance().getSiteUrl(),
                String.format("/session/%s.json", sessionId), 0, null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    /**
     * @param limit    number of records to be fetched (0 for no limit)
     */
    public void getGradebookSummary(int class_id, String uid, int limit) {
        String query = String.format("/classroom/%s/gradebook_summary.json?uid=%s", class_id, uid);
        // A limit of 0 omits the limit parameter, and the server then returns all records.
        if (limit != 0) {
            query = String.format("/classroom/%s/gradebook_summary.json?uid=%s&limit=%s", class_id, uid, limit);
        }
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, 475,
                App.getInstance().getSiteUrl(), query, class_id, null);

        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getMasteryScales() {
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, 476,
                App.getInstance().getSiteUrl(), "/mastery_scales.json", 0, null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getAttemptsByAsid(int reqCode, String asid) {
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, reqCode,
                App.getInstance().getSiteUrl(),
                String.format("/answer-set/%s.json", asid), 0, null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getReviewAnswerSet(int rid, String quiz_id) {
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, rid,
                App.getInstance().getSiteUrl(),
                String.format("/quiz/%s/review_answer_sets.json", quiz_id), 0, null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getReviewAnswerSets(int rid, int quiz_id) {
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, rid,
                App.getInstance().getSiteUrl(),
                String.format("/quiz/%s/review_answer_sets.json", quiz_id), 0, null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getUserScores(String class_id, String theme_id) {
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, 477,
                App.getInstance().getSiteUrl(),
                String.format("/classroom/%s/user_scores.json?uid=%s", class_id, theme_id), 0, null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void masquerade() {
        LegacyRequest legacyRequest = new LegacyRequest(Request.Method.GET, 468,
                App.getInstance().getSiteUrl(),
                "/masquerade.json", 0, null);
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    public void getMaterialsBySectionId(int sid, int nid, int number, int limit) {
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, 440,
                App.getInstance().getSiteUrl(),
                String.format("/section/%s/materials.json?items_per_page=%s&nid=%s&page=%s", sid, limit, nid, number), sid,
                new MaterialDBModel(sid, nid, number, getContentResolver()));
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getMaterialsBySectionId(int req_code, int sid, int nid, int cid, int limit) {
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, req_code,
                App.getInstance().getSiteUrl(),
                String.format("/section/%s/materials.json?items_per_page=%s&nid=%s&page=%s", sid, limit, nid, cid), sid,
                new MaterialDBModel(sid, nid, cid, getContentResolver()));
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void registerSession(String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.POST, 143,
                App.getInstance().getSiteUrl(),
                "/session/register.json", 0, null);
        // The session id is sent as a POST form parameter, not in the path.
        apiRequest.setParams(params);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getCdnPingInfoJobService() {
        AuthStringRequest mAuthRequest = new AuthStringRequest(Request.Method.GET,
                App.getInstance().getSiteUrl(),
                "/cdn-ping.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            List<String> rawCookies = new ArrayList<>();

                            // The response must be a JSON array. Any other shape throws on the
                            // cast and is caught, so no cookies are saved. Elements lacking
                            // cookie_name or cookie_value are skipped.
                            ArrayNode arrayNode = (ArrayNode) App.objectMapper.readTree(response);
                            for (JsonNode element : arrayNode) {
                                if (element.has("cookie_name") && element.has("cookie_value")) {
                                    // Each cookie is built as "name=value; ", followed by optional
                                    // "domain=...; " and "path=...; " parts in that order.
                                    String cookie = element.get("cookie_name").asText() + "=" + element.get("cookie_value").asText() + "; ";
                                    if (element.has("domain")) {
                                        cookie += "domain=" +
                                                element.get("domain").asText() + "; ";
                                    }
                                    if (element.has("path")) {
                                        cookie += "path=" +
                                                element.get("path").asText() + "; ";
                                    }
                                    rawCookies.add(cookie);
                                }
                            }

                            // The cookies are saved as a JSON array of strings, which replaces
                            // nothing if the parse above failed. This variant does not start the
                            // CDN worker.
                            String jsonCookies = new Gson().toJson(rawCookies);
                            App.getInstance().saveCookies(jsonCookies);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors are ignored, so a failed ping leaves any previously saved cookies in
                    // place.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        addAuthenticatedRequestToQueue(mAuthRequest);
    }

    public void getCdnPingInfo() {
        AuthStringRequest mAuthRequest = new AuthStringRequest(Request.Method.GET,
                App.getInstance().getSiteUrl(),
                "/cdn-ping.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            List<String> rawCookies = new ArrayList<>();

                            ArrayNode arrayNode = (ArrayNode) App.objectMapper.readTree(response);
                            for (JsonNode element : arrayNode) {
                                if (element.has("cookie_name") && element.has("cookie_value")) {
                                    String cookie = element.get("cookie_name").asText() + "=" + element.get("cookie_value").asText() + "; ";
                                    if (element.has("domain")) {
                                        cookie += "domain=" +
                                                element.get("domain").asText() + "; ";
                                    }
                                    if (element.has("path")) {
                                        cookie += "path=" +
                                                element.get("path").asText() + "; ";
                                    }
                                    rawCookies.add(cookie);
                                }
                            }

                            String jsonCookies = new Gson().toJson(rawCookies);
                            App.getInstance().saveCookies(jsonCookies);

                            // Unlike getCdnPingInfoJobService, this variant starts the CDN worker
                            // once the cookies are saved. A parse failure skips both steps.
                            CookieWorkerUtils.startCdnWorker(appContext);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        addAuthenticatedRequestToQueue(mAuthRequest);
    }

    public void getPrivateSiteInfo() {
        // Unlike the other paths, this one already starts with the site URL and the /oauth-api
        // prefix.
        String path = String.format("%s/oauth-api/site.json", App.getInstance().getSiteUrl());
        PvtSiteInfoParser parser = new PvtSiteInfoParser();
        PvtSiteInfoResult result = new PvtSiteInfoResult();
        APIRequest siteInfoRequest = new APIRequest<>(Request.Method.GET,
                App.getInstance().getSiteUrl(),
                path,
                parser, result);
        // HIGH priority lets this request be taken from the Volley queue ahead of normal-priority
        // ones.
        siteInfoRequest.setPriority(Request.Priority.HIGH);
        addAuthenticatedRequestToQueue(siteInfoRequest);
    }

    public void getUserBadges(int uid, String lang) {
        // Locale.US keeps %d as ASCII digits whatever the device locale is.
        String path = String.format(Locale.US, "/user/%d/badges.json", uid);
        APIRequest request = new APIRequest<>(Request.Method.GET,
                App.getInstance().getSiteUrl(),
                path,
                new UserBadgeListParser(), new UserBadgeResult(lang));
        addAuthenticatedRequestToQueue(request);
    }

    public void getStudentCalendar(int reqCode, String mode, String category, int limit, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putString("category", category);
        bundle.putString("items_per_page", String.valueOf(20));
        // The limit argument is sent as the page number. Page size is fixed at 20.
        bundle.putString("page", String.valueOf(limit));
        if (null != uid) {
            bundle.putString("uid", uid);
        }
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, reqCode,
                App.getInstance().getSiteUrl(),
                buildUriQueryString("/events.json", bundle), limit, null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getStudentCalendarChildren(int reqCode, String mode, String category, int limit, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putString("category", category);
        bundle.putString("items_per_page", String.valueOf(20));
        bundle.putString("page", String.valueOf(limit));
        if (null != uid) {
            bundle.putString("uid", uid);
        }
        // uid must be a non-null numeric string, because it is parsed as the request's int
        // argument. A null uid throws NumberFormatException here, even though the bundle skips it.
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, reqCode,
                App.getInstance().getSiteUrl(),
                buildUriQueryString("/events.json", bundle), Integer.parseInt(uid), null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    public void getUpcomingCalendarWorker(String mode, String category, int limit, String uid, Response.Listener listener, Response.ErrorListener errorListener) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putString("category", category);
        bundle.putString("items_per_page", String.valueOf(20));
        bundle.putString("page", String.valueOf(limit));
        if (null != uid) {
            bundle.putString("uid", uid);
        }
        AuthStringRequest apiRequest = new AuthStringRequest(Request.Method.GET,
                App.getInstance().getSiteUrl(),
                buildUriQueryString("/events.json", bundle), listener, errorListener);

        addAuthenticatedRequestToQueue(apiRequest);
    }

    /**
     * Without a uid no request is queued, so parseInt below only ever sees a non-null value.
     */
    public void getStudentCalendar(int reqCode, String mode, String category, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putString("category", category);
        bundle.putString("items_per_page", String.valueOf(20));
        if (null != uid) {
            bundle.putString("uid", uid);
        } else {
            return;
        }
        LegacyRequest apiRequest = new LegacyRequest(Request.Method.GET, reqCode,
                App.getInstance().getSiteUrl(),
                buildUriQueryString("/events.json", bundle), Integer.parseInt(uid), null);
        addAuthenticatedRequestToQueue(apiRequest);
    }

    /**
     * Events without a ciid are skipped. An exception from one event is logged and the loop
     * continues with the next.
     */
    private void setUpCalendarData(Iterator<JsonNode> events, User user, int calendarId) {
        while (events.hasNext()) {
            JsonNode event = events.next();
            try {
                if (event.has("ciid")) {
                    updateEvent(event, user, calendarId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateEvent(JsonNode event, User user, int calendarId) {
        int id;
        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();
        if (event.has("title")) {
            String title = event.get("title").asText();
            if (event.has("entity") && event.get("entity").has("bundle") && event.get("entity").get("bundle").asText().equalsIgnoreCase("lesson")) {
                // Lesson titles get the "to" label when dates.split is "end" and the "from" label
                // in every other case, including a missing split.
                if (event.has("dates") && event.get("dates").has("split") && event.get("dates").get("split").asText().equalsIgnoreCase("end")) {
                    title = appContext.getString(R.string.label_to) + title;
                } else {
                    title = appContext.getString(R.string.label_from) + title;
                }
            }
            values.put(CalendarContract.Events.TITLE, title);
        }
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, "1");
        values.put(CalendarContract.Events.GUESTS_CAN_SEE_GUESTS, "1");
        values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_TENTATIVE);
        values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, appContext.getPackageName());
        if (event.has("dates")) {
            if (event.get("dates").has("from")) {
                // The API gives times in Unix seconds and CalendarContract wants milliseconds. For
                // example, 1700000000 becomes 1700000000000.
                values.put(CalendarContract.Events.DTSTART, event.get("dates").get("from").asLong() * 1000);
            }
            if (event.get("dates").has("to")) {
                values.put(CalendarContract.Events.DTEND, event.get("dates").get("to").asLong() * 1000);
            }
        }
        if (event.has("entity") && event.get("entity").has("bundle") && event.get("entity").get("bundle").asText().equalsIgnoreCase("offline")) {
            values.put(CalendarContract.Events.ALL_DAY, 1);
            if (event.get("dates").has("all_day")) {
                if (event.get("dates").has("all_day") && event.get("dates").get("all_day").has("start")) {
                    String date = event.get("dates").get("all_day").get("start").asText();
                    // The date must be three '-'-separated numeric parts in year-month-day order.
                    // Any other shape leaves the start as set from "from", if present. A
                    // non-numeric part throws NumberFormatException.
                    String[] arrayString = date.split("-");
                    if (arrayString.length == 3) {
                        String mYear = arrayString[0],
                                mMonth = arrayString[1],
                                mDay = arrayString[2];

                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(mDay));
                        c.set(Calendar.MONTH, Integer.parseInt(mMonth) - 1);
                        c.set(Calendar.YEAR, Integer.parseInt(mYear));
                        // Offline all-day events start at 06:00 local time on the given date. The
                        // minute and second fields keep the values from Calendar.getInstance().
                        c.set(Calendar.HOUR_OF_DAY, 6);
                        values.put(CalendarContract.Events.DTSTART, c.getTimeInMillis());
                    }
                }
                if (event.get("dates").has("all_day") && event.get("dates").get("all_day").has("end")) {
                    String endDate = event.get("dates").get("all_day").get("end").asText();
                    String[] endArrayString = endDate.split("-");
                    if (endArrayString.length == 3) {
                        String mYear = endArrayString[0],
                                mMonth = endArrayString[1],
                                mDay = endArrayString[2];

                        final Calendar c1 = Calendar.getInstance();
                        c1.set(Calendar.DAY_OF_MONTH, Integer.parseInt(mDay));
                        c1.set(Calendar.MONTH, Integer.parseInt(mMonth) - 1);
                        c1.set(Calendar.YEAR, Integer.parseInt(mYear));

                        final int MONTH = c1.getActualMaximum(Calendar.DAY_OF_MONTH);

                        // The event ends on the day after its last day; on a month's last day that is the 1st of the next month
                        if ((Integer.parseInt(mDay)) + 1 > MONTH) {
                            // On a month's last day the date wraps to 1 and MONTH is set to the
                            // 1-based month number, which as a 0-based value is the next month.
                            // For example "2024-01-31" becomes February 1. For "2023-12-31", MONTH
                            // becomes 12, which the lenient Calendar rolls into January of the
                            // next year.
                            c1.set(Calendar.DATE, 1);
                            c1.set(Calendar.MONTH, (Integer.parseInt(mMonth)));
                        } else {
                            c1.set(Calendar.DATE, (Integer.parseInt(mDay) + 1));
                        }
                        values.put(CalendarContract.Events.DTEND, c1.getTimeInMillis());
                    }
                }
            }
        }
        if (event.has("description")) {
            String description = "";
            if (event.has("calendar") && event.get("calendar").has("type") && event.get("calendar").get("type").asText().equalsIgnoreCase("group")) {
                PvtSiteInfo siteInfo = App.getInstance().getPvtSiteInfo();
                String label_classroom = appContext.getString(R.string.label_classroom);

                // A site-specific term for "!Classroom" replaces the default label when the site
                // info has one.
                if (siteInfo != null && siteInfo.whitelistTerms.containsKey("!Classroom")) {
                    label_classroom = siteInfo.whitelistTerms.get("!Classroom");
                }
                if (event.has("group") && event.get("group").has("title")) {
                    description = label_classroom + ":" + event.get("group").get("title").asText();
                }
            } else {
                // Non-group events take their label from calendar.title, so the event is expected
                // to carry a calendar object with a title.
                description = appContext.getString(R.string.calendar) + ":" + event.get("calendar").get("title").asText();
            }
            if (event.get("description").has("html") && !event.get("description").get("html").asText().isEmpty()) {
                description = description + "<br>" + event.get("description").get("html").asText();
            }
            if (event.has("url")) {
                String bundleable = "";
                // Known bundle names are replaced by the site's term for the matching material
                // type: assignment maps to ONLINE_QUIZ and assignment_clone to ASSIGNMENT. Other
                // bundle names are shown as they are.
                if (event.has("entity") && event.get("entity").has("bundle")) {
                    bundleable = event.get("entity").get("bundle").asText();
                    if (bundleable != null) {
                        if (bundleable.equalsIgnoreCase("offline")) {
                            bundleable = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.OFFLINE);
                        } else if (bundleable.equalsIgnoreCase("assignment")) {
                            bundleable = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ONLINE_QUIZ);
                        } else if (bundleable.equalsIgnoreCase("assignment_clone")) {
                            bundleable = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSIGNMENT);
                        }else if (bundleable.equalsIgnoreCase("lesson")) {
                            bundleable = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSON);
                        }
                    }
                }
                String click = appContext.getString(R.string.click_here_label) + bundleable + " ";
                description = description + "<br>" + click + "<br>" + event.get("url").asText();
            }
            values.put(CalendarContract.Events.DESCRIPTION, description);
        }
        // Event times are stored against the device's current default time zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, appContext.getPackageName());
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        String url_response = String.valueOf(uri);
        String[] event_url = url_response.split("/");
        // The new event's id is the last path segment of the returned Uri. If the insert returns
        // null, the string is "null", parseInt throws NumberFormatException, and no reminder is
        // added.
        id = Integer.parseInt(event_url[event_url.length - 1]);
        // A reminder is added only for events whose start, converted from seconds to milliseconds,
        // is still in the future. Past events are inserted without one.
        if (event.has("dates") && event.get("dates").has("from") && Long.valueOf(event.get("dates").get("from").asLong() * 1000) > System.currentTimeMillis()) {
            ContentResolver reminder_cr = getContentResolver();
            ContentValues reminder_values = new ContentValues();
            reminder_values.put(CalendarContract.Reminders.EVENT_ID, id);
            reminder_values.put(CalendarContract.Reminders.MINUTES, App.getInstance().getCalendarReminderTime());
            reminder_values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            reminder_cr.insert(CalendarContract.Reminders.CONTENT_URI, reminder_values);
        }
    }


    public void getFileTranscodingStatus(int entity_id){
        // Params are set to null explicitly, so this GET carries only the id in its path.
        LegacyRequest legacyRequest = new LegacyRequest(Request.Method.GET,412,App.getInstance().getSiteUrl(),String.format("/file/%s.json",entity_id),0,new FileStatModel(getContentResolver()));
        legacyRequest.setParams(null);
        addAuthenticatedRequestToQueue(legacyRequest);
    }


    public void getCalenderEvents(final boolean calendarSync){
        // Nothing is deleted or requested unless both calendar permissions are granted. Without
        // them the call returns silently.
        if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(appContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // deleteLocalEvents runs while the URI is built, so the app's local calendars are
            // removed before the request is queued. A failed or unparsable response leaves the
            // device with no app calendar until a later call succeeds.
            String uri = "/events.json?mode=daterange&daterange=" + deleteLocalEvents();
            addAuthenticatedRequestToQueue(new AuthStringRequest(Request.Method.GET,
                    App.getInstance().getSiteUrl(), uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        User user = App.getInstance().getLoggedInUser();
                        Log.d("tag calendar service", "calendar data");
                        JsonNode jsonNode = App.objectMapper.readTree(response);
                        ContentValues values = new ContentValues();
                        String username = null;
                        // With no user or no mail, the calendar is created under an empty account
                        // name.
                        if (user != null && user.getUsermail() != null) {
                            username = user.getUsermail();
                        } else {
                            username = "";
                        }
                        values.put(CalendarContract.Calendars.ACCOUNT_NAME, username);
                        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, appContext.getPackageName());
                        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                                appContext.getString(R.string.label_teamie_calendar));
                        values.put(CalendarContract.Calendars.CALENDAR_COLOR, "232323");
                        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_EDITOR);
                        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, username);
                        values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "METHOD_ALERT, METHOD_EMAIL, METHOD_ALARM");
                        values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "TYPE_OPTIONAL, TYPE_REQUIRED, TYPE_RESOURCE");
                        // Calendars can only be created as a sync adapter. This needs
                        // CALLER_IS_SYNCADAPTER together with the same account name and type that
                        // are stored in the values.
                        Uri eventUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, username)
                                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, appContext.getPackageName()).build();
                        // insert returns the URI of the new calendar row. Its id is the last path
                        // segment once the query string is dropped, so
                        // ".../calendars/7?caller_is_syncadapter=true" gives 7. If insert returns
                        // null, the string becomes "null" and parseInt throws. The catch below
                        // swallows that, so no sync time is stored and no event is posted.
                        String calendarUri = String.valueOf(getContentResolver().insert(eventUri, values));
                        String calendarUriArray[] = String.valueOf(calendarUri.split("\\?")[0]).split("/");
                        int calendarId = Integer.parseInt(calendarUriArray[calendarUriArray.length - 1]);
                        // A response without "events" still creates an empty calendar, records the
                        // sync time and posts the success event.
                        if (jsonNode.has("events")) {
                            JsonNode objectNode = jsonNode.path("events");
                            Iterator<JsonNode> iterator = objectNode.elements();
                            setUpCalendarData(iterator, user, calendarId);
                        }
                        // The sync time is recorded only after the calendar was inserted and the
                        // events were handed to setUpCalendarData.
                        App.getInstance().setCalendarSyncTime(System.currentTimeMillis());
                        EventResponse eventResponse;
                        eventResponse = new EventResponse(503, true, response);
                        EventBus.getDefault().post(eventResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Network errors post nothing either, so callers cannot tell a failure from a
                // missing reply.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // errors are ignored
                }
            }));
        }
    }

    /**
     * Removes every calendar whose ACCOUNT_TYPE is this package name, then returns the date range
     * for the events query. The range runs from today minus 2 days to today plus 28 days (minus 2,
     * then plus 30), written as from + "--" + to.
     */
    private String deleteLocalEvents() {
        String packagename[] = new String[]{appContext.getPackageName()};
        getContentResolver().delete(CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars.ACCOUNT_TYPE + " = ?", packagename);
        Calendar currenttime = Calendar.getInstance();
        currenttime.add(Calendar.DATE, -2);
        // Calendar.MONTH is zero based, hence the +1. Month and day are zero padded to two digits
        // and the year is not. For example, month index 2 with day 5 gives "-03-05". The nested
        // ternaries cover the four padded and unpadded combinations.
        String fromdate = currenttime.get(Calendar.MONTH) + 1 < 10 ? currenttime.get(Calendar.DATE) < 10 ? currenttime.get(Calendar.YEAR) + "-0" + (currenttime.get(Calendar.MONTH) + 1) + "-0" + (currenttime.get(Calendar.DATE)) : currenttime.get(Calendar.YEAR) + "-0" + (currenttime.get(Calendar.MONTH) + 1) + "-" + currenttime.get(Calendar.DATE) : currenttime.get(Calendar.DATE) < 10 ? currenttime.get(Calendar.YEAR) + "-" + (currenttime.get(Calendar.MONTH) + 1) + "-0" + currenttime.get(Calendar.DATE) : currenttime.get(Calendar.YEAR) + "-" + (currenttime.get(Calendar.MONTH) + 1) + "-" + currenttime.get(Calendar.DATE);
        currenttime.add(Calendar.DATE, 30);
        String todate = currenttime.get(Calendar.MONTH) + 1 < 10 ? currenttime.get(Calendar.DATE) < 10 ? currenttime.get(Calendar.YEAR) + "-0" + (currenttime.get(Calendar.MONTH) + 1) + "-0" + (currenttime.get(Calendar.DATE)) : currenttime.get(Calendar.YEAR) + "-0" + (currenttime.get(Calendar.MONTH) + 1) + "-" + currenttime.get(Calendar.DATE) : currenttime.get(Calendar.DATE) < 10 ? currenttime.get(Calendar.YEAR) + "-" + (currenttime.get(Calendar.MONTH) + 1) + "-0" + currenttime.get(Calendar.DATE) : currenttime.get(Calendar.YEAR) + "-" + (currenttime.get(Calendar.MONTH) + 1) + "-" + currenttime.get(Calendar.DATE);
        return fromdate + "--" + todate;
    }

    public void getCalendarEvent(String event_id){
        String uri = String.format("/calendarx_item/%s.json",event_id);
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,81,App.getInstance().getSiteUrl(),uri,0,null));
    }

    public void getEventType(){
        String uri = "/calendar/type/list.json";
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,457,App.getInstance().getSiteUrl(),uri,0,null));
    }

    /**
     * A gid or entityId of 0 is omitted. The first parameter gets "?" and the rest get "&". The
     * entity type and the 1000-item page are always added. For example, gid 0 and entityId 5 gives
     * "/attendance.json?entity_id=5&entity_type=calendarx_item&items_per_page=1000".
     */
    public void getAttendanceDetails(int gid,int entityId){
        String query = "";
        if(gid!=0){
            query+="?gid="+gid;
        }
        if(entityId!=0){
            if(query.isEmpty()){
                query+="?";
            }else{
                query+="&";
            }
            query+="entity_id="+entityId;
        }
        if(query.isEmpty()){
            query+="?";
        }else{
            query+="&";
        }
        query+="entity_type=calendarx_item&items_per_page=1000";
        String uri = "/attendance.json"+query;
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,456,App.getInstance().getSiteUrl(),uri,0,null));
    }

    public void getAbsenceRecordDetails(int aid,int classroomNid){
        String uri = String.format("/absence/%s.json?classroom_nid=%s",aid,classroomNid);
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,459,App.getInstance().getSiteUrl(),uri,0,null));
    }

    /**
     * A classroomNid or uid of 0, and a status of null or 0, leave that filter out. page and
     * items_per_page are always sent. For example, all filters empty with page 1 and 20 items
     * gives "/absence.json?page=1&items_per_page=20".
     */
    public void getAbsenceRecords(int classroomNid,int uid,Integer status,int page,int itemsPerPage){
        String uri = "";

        if(classroomNid != 0){
            uri+="?classroom_nid="+classroomNid;
        }

        if(uid != 0){
            if(uri.isEmpty()){
                uri+="?";
            }else{
                uri+="&";
            }
            uri+="uid="+uid;
        }

        if(status!=null && status != 0){
            if(uri.isEmpty()){
                uri+="?";
            }else{
                uri+="&";
            }
            uri+="status="+status;
        }

        if(uri.isEmpty()){
            uri+="?";
        }else{
            uri+="&";
        }
        uri += "page="+page;

        // The page parameter has already been appended, so this branch always adds "&".
        if(uri.isEmpty()){
            uri+="?";
        }else{
            uri+="&";
        }
        uri+="items_per_page="+itemsPerPage;
        uri="/absence.json"+uri;
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,458,App.getInstance().getSiteUrl(),uri,0,null));
    }

    /**
     * A nonzero classroomNid switches to that classroom's feed. A page or itemsPerPage of -1
     * leaves that parameter out.
     */
    public void getNewsfeedPageFilter(int page,int itemsPerPage,int sortComments,String htag,String type,int classroomNid,int contextId,String contextType,String classroomPage,boolean showChildGroups,FilterNewsFeedBottomSheetDialog.ShowPostToParent filterShowPostToParent){
        Map<String,String> queryMap = new HashMap<>();
        String uri = "/thought.json";
        if(classroomNid !=0){
            uri = String.format("/classroom/%s/thoughts.json",classroomNid);
        }

        if(page!=-1){
            queryMap.put("page",String.valueOf(page));
        }

        if(itemsPerPage!=-1){
            queryMap.put("items_per_page",String.valueOf(itemsPerPage));
        }

        queryMap.put("num_comments", "2");

        queryMap.put("show_participation_status", "1");
        queryMap.put("load_comment_replies","0");

        // sort order of the comments
        queryMap.put("sort_comments",String.valueOf(sortComments));

        queryMap.put("classroom_page", classroomPage);
        queryMap.put("load_comments","1");

        // child_groups is sent only when showChildGroups is set: 2 for ALL and 1 for
        // CHILDREN_GROUP. Any other filter value sends no child_groups.
        if (showChildGroups) {
            if (filterShowPostToParent == FilterNewsFeedBottomSheetDialog.ShowPostToParent.ALL) {
                queryMap.put("child_groups", "2");
            } else if (filterShowPostToParent == FilterNewsFeedBottomSheetDialog.ShowPostToParent.CHILDREN_GROUP) {
                queryMap.put("child_groups", "1");
            }
        }

        if(contextType!=null){
            // A context type of "lesson" in any letter case is sent as "node". Other types pass
            // through unchanged.
            queryMap.put("context[type]",contextType.equalsIgnoreCase("lesson")?"node":contextType);
        }

        if(contextId!=0){
            queryMap.put("context[id]",String.valueOf(contextId));
        }

        if(htag!=null){
            // Only a single hashtag and a single type are supported, always at index 0.
            queryMap.put("hashtags[0]",htag);
        }

        if(type!=null){
            queryMap.put("types[0]",type);
        }

        LegacyRequest legacyRequest = new LegacyRequest(Request.Method.GET,10,App.getInstance().getSiteUrl(),uri,contextId,new NewsfeedModel(getContentResolver()));
        legacyRequest.setParams(queryMap);
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    /**
     * Announcements share request code 10 and the NewsfeedModel with the news feed, and differ
     * only by the announcement flag and the nid filter.
     */
    public void getAnnouncements(int page, int itemsPerPage, Set<String> nidSet) {
        Map<String, String> map = new HashMap<>();
        if (page != -1) {
            map.put("page", String.valueOf(page));
        }

        if (itemsPerPage != -1) {
            map.put("items_per_page", String.valueOf(itemsPerPage));
        }

        map.put("sort_comment", "1");
        map.put("announcement", "true");
        int index = 0;
        // The nids are numbered from 0 in the set's iteration order. A null or empty set sends no
        // nids filter.
        if (nidSet != null && nidSet.size() != 0) {
            for (String nid : nidSet) {
                map.put("nids[" + index + "]", nid);
                index++;
            }
        }
        LegacyRequest legacyRequest = new LegacyRequest(Request.Method.GET,
                10, App.getInstance().getSiteUrl(),
                "/thought.json", 0, new NewsfeedModel(getContentResolver()));
        legacyRequest.setParams(map);
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    public void getDraftPosts(int page, int itemsPerPage) {
        Map<String, String> map = new HashMap<>();
        if (page != -1) {
            map.put("page", String.valueOf(page));
        }

        if (itemsPerPage != -1) {
            map.put("items_per_page", String.valueOf(itemsPerPage));
        }
        map.put("filter", "draft");
        // Drafts and scheduled posts are both read from the current user's locker. Only the filter
        // value, the request code (36 or 37) and the model differ.
        String uri = String.format("/locker/%s/thought.json", App.getInstance().getUid());
        LegacyRequest legacyRequest = new LegacyRequest(Request.Method.GET,36, App.getInstance().getSiteUrl(),uri, 0, new DraftModel(getContentResolver()));
        legacyRequest.setParams(map);
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    public void getScheduledPosts(int page, int itemsPerPage) {
        Map<String, String> map = new HashMap<>();
        if (page != -1) {
            map.put("page", String.valueOf(page));
        }

        if (itemsPerPage != -1) {
            map.put("items_per_page", String.valueOf(itemsPerPage));
        }
        map.put("filter", "scheduled");
        String uri = String.format("/locker/%s/thought.json", App.getInstance().getUid());
        LegacyRequest legacyRequest = new LegacyRequest(Request.Method.GET,37, App.getInstance().getSiteUrl(),uri, 0,new ScheduleModel(getContentResolver()));
        legacyRequest.setParams(map);
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    /**
     * post_id must be numeric. parseInt throws before anything is queued.
     */
    public void getComments(String post_id,boolean clearStored){
        ContentResolver contentResolver = getContentResolver();
        // Stored comments for this thought are deleted on the calling thread before the fetch.
        // They are gone even if the request then fails.
        if(clearStored){
            AppDataBase.Companion.getDatabaseInstance(appContext).commentDao().deleteCommentByTid(Integer.parseInt(post_id));
        }
        String uri = "/thought/"+post_id+"/comments.json";
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,2,App.getInstance().getSiteUrl(),uri,Integer.parseInt(post_id),new CommentsModel(contentResolver)));
    }

    /**
     * The raw response is posted under the caller's reqCode. A failure posts an ErrorEventModel
     * under the same code, so one subscriber can match both outcomes.
     */
    public void getComment(String post_id,int reqCode){
        String uri = String.format("/thought-comment/%s.json",post_id);
        addAuthenticatedRequestToQueue(new AuthStringRequest(Request.Method.GET, App.getInstance().getSiteUrl(), uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventResponse eventResponse = new EventResponse(reqCode, true, response);
                EventBus.getDefault().post(eventResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = parseVolleyError(error);
                ErrorEventModel eventResponse = new ErrorEventModel(reqCode, message, error);
                EventBus.getDefault().post(eventResponse);
            }
        }));
    }

    public void getNotificationPreference(String uid){
        String uri = String.format("/user/%s/notifications-preferences.json",uid);
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,410,App.getInstance().getSiteUrl(),uri,0,null));
    }

    public void getReplies(String comment_id){
        // Only the first 20 replies are requested. No page is sent.
        String uri = "/thought-comment/"+comment_id+"/replies.json?items_per_page=20";
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,25,App.getInstance().getSiteUrl(),uri,Integer.parseInt(comment_id),new RepliesModel(getContentResolver())));
    }

    public void getGAppsConfigSettings(){
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,424,App.getInstance().getSiteUrl(),"/gapps-config-settings.json",0,null));
    }

    public void getGAppsTokenPicker(){
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,425,App.getInstance().getSiteUrl(),"/gapps-token/gpicker.json",0,null));
    }

    public void getGAppsDriveShare(GoogleDriveModel googleDriveModel){
        try {
            // The Drive file object is sent as URL-encoded JSON in a single query parameter. If
            // serialization or encoding fails, only a stack trace is printed and nothing is
            // queued.
            addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,426,App.getInstance().getSiteUrl(),"/gdrive-doc-share-data.json"+"?google_file_object="+ URLEncoder.encode(App.objectMapper.writeValueAsString(googleDriveModel),"UTF-8"),0,null));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getOneDriveConfig(){
        LegacyRequest legacyRequest = new LegacyRequest(Request.Method.GET,427, App.getInstance().getSiteUrl(),"/onedrive_conf.json",0, null);
        legacyRequest.setParams(null);
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    /**
     * getThought, getLockerThought, getDraftThought and getScheduledThought all fetch the same
     * path under code 23. Only the model that receives the response differs.
     */
    public void getThought(String thought_id,int position,boolean isExpanded){
        // A null id returns without a request. A non-numeric id makes parseInt throw.
        if(thought_id==null){
            return;
        }
        ContentResolver contentResolver = getContentResolver();
        String uri = "/thought/"+thought_id+".json";
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,23,App.getInstance().getSiteUrl(),uri,Integer.parseInt(thought_id),new GetThoughtModel(contentResolver,thought_id,position)));
    }

    public void getLockerThought(String thought_id,int position,boolean isExpanded){
        if(thought_id==null){
            return;
        }
        ContentResolver contentResolver = getContentResolver();
        String uri = "/thought/"+thought_id+".json";
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,23,App.getInstance().getSiteUrl(),uri,Integer.parseInt(thought_id),new GetLockerModel(contentResolver)));
    }

    public void getDraftThought(String thought_id,int position,boolean isExpanded){
        if(thought_id==null){
            return;
        }
        ContentResolver contentResolver = getContentResolver();
        String uri = "/thought/"+thought_id+".json";
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,23,App.getInstance().getSiteUrl(),uri,Integer.parseInt(thought_id),new GetDraftModel(contentResolver)));
    }

    public void getScheduledThought(String thought_id,int position,boolean isExpanded){
        if(thought_id==null){
            return;
        }
        ContentResolver contentResolver = getContentResolver();
        String uri = "/thought/"+thought_id+".json";
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,23,App.getInstance().getSiteUrl(),uri,Integer.parseInt(thought_id),new GetScheduleModel(contentResolver)));
    }

    public void getMessages(int page,int items_per_page,boolean isNextPage){
        String uri = "/thread.json?page="+page+"&items_per_page="+items_per_page;
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,3,App.getInstance().getSiteUrl(),uri,page,null));
    }

    public void getMessagesUnreadCount(int page,int items_per_page,boolean isNextPage){
        String uri = "/messages.json?page="+page+"&items_per_page="+items_per_page;
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,404,App.getInstance().getSiteUrl(),uri,0,null));
    }

    /**
     * Code 99 limits results with parent_messaging=1 and status=1, while 438 sends the plain
     * autocomplete. The reqCode is passed through so each caller's handler receives its own
     * results.
     */
    public void getMessagesAutocomplete(int reqCode, String query){
        String uri = null;
        switch (reqCode){
            case 99:
                uri = String.format("/people/%s/autocomplete.json?parent_messaging=1&status=1",query);
                break;
            case 438:
                uri = String.format("/people/%s/autocomplete.json",query);
                break;
                default:
        }
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,reqCode,App.getInstance().getSiteUrl(),uri,0,null));
    }

    /**
     * Shares code 99 with getMessagesAutocomplete, so the same handler receives both kinds of
     * parent messaging results.
     */
    public void getParentMessagingAutocomplete(String query, String classroomId) {
        String uri = String.format("/people/%s/autocomplete.json?classroom_id=%s&parent_messaging=1&status=1", query, classroomId);
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, 99, App.getInstance().getSiteUrl(), uri, 0,null));
    }

    public void getMessageThreadPage(String tid,int page){
        String uri = "/thread/"+tid+"/messages.json?page="+page+"&items_per_page=20";
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,21,App.getInstance().getSiteUrl(),uri,0,null));
    }

    public void getMessageThreadDetails(String tid){
        String uri = "/thread/"+tid+".json";
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,100,App.getInstance().getSiteUrl(),uri,0,null));
    }

    public void getClassroomsWithPermissions(){
        String uri = "/classroom.json?actions=1&show_permissions=true";
        LegacyRequest legacyRequest = new LegacyRequest(Request.Method.GET,27,App.getInstance().getSiteUrl(),uri,0,new ClassroomModel(getContentResolver(),0));
        // High priority lets Volley dispatch this request ahead of queued requests of normal
        // priority.
        legacyRequest.setPriority(Request.Priority.HIGH);
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    public void getActions(){
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,473,App.getInstance().getSiteUrl(),"/actions.json",0,null));
    }

    public void getClassroomCompletion(String nid){
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,479,App.getInstance().getSiteUrl(),String.format("/classroom/%s/completion.json",nid),0,null));
    }

    public void getAttendanceAutoComplete(String name,int nid,int limit){
        // The "+" in "have+attendance" stands for a space in the query string.
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,460,App.getInstance().getSiteUrl(),String.format("/people/%s/autocomplete.json?classroom_id=%s&limit=%s&permission=have+attendance",name,nid,limit),0,null));
    }

    public void getClassroomsByNid(int nid){
        String uri = String.format("/classroom/%s.json",nid);
        // The classroom id is handed to the model here, while the full list passes 0.
        LegacyRequest legacyRequest = new LegacyRequest(Request.Method.GET,451,App.getInstance().getSiteUrl(),uri,0,new ClassroomModel(getContentResolver(),nid));
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    /**
     * Posts the raw response or an ErrorEventModel under code 29.
     */
    public void getClassroomTypes() {
        final HashMap<String, String> params = new HashMap<>();
        AuthStringRequest stringRequest = new AuthStringRequest(Request.Method.GET,
                App.getInstance().getSiteUrl(), "/classroom_type.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventResponse eventResponse = new EventResponse(29, true, response);
                EventBus.getDefault().post(eventResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = parseVolleyError(error);
                ErrorEventModel eventResponse = new ErrorEventModel(29, message, error);
                EventBus.getDefault().post(eventResponse);
            }
        });
        stringRequest.setParams(params);
        addAuthenticatedRequestToQueue(stringRequest);

    }

    /**
     * Same request as getClassroomTypes, but the caller's listeners receive the result instead of
     * the EventBus.
     */
    public void getClassroomTypesWorker(Response.Listener<String> listener, Response.ErrorListener errorListener) {
            final HashMap<String, String> params = new HashMap<>();
            AuthStringRequest stringRequest = new AuthStringRequest(Request.Method.GET,
                    App.getInstance().getSiteUrl(), "/classroom_type.json", listener, errorListener);
            stringRequest.setParams(params);
            addAuthenticatedRequestToQueue(stringRequest);

    }

    /**
     * For codes 17 and 87 to 90 the stored classrooms are deleted on a separate thread. The
     * request is queued straight after, without waiting for the deletion. Every other code only
     * refetches.
     */
    public void refreshClassrooms(int reqCode){
        switch (reqCode) {
            case 17:
            case 87:
            case 88:
            case 89:
            case 90:
                // drop the stored classrooms before they are fetched again
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        AppDataBase.Companion.getDatabaseInstance(appContext).classroomDao().deleteClassrooms();
                    }
                });
                default:
        }
        String uri = "/classroom.json"+"?actions=1&show_permissions=true";
        LegacyRequest legacyRequest = new LegacyRequest(Request.Method.GET,reqCode,App.getInstance().getSiteUrl(),uri,0,new ClassroomModel(getContentResolver(),0));
        addAuthenticatedRequestToQueue(legacyRequest);
    }

    public void getChildInfo(String uid){
        // uid must be numeric, because it is parsed to an int before the request is queued.
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,431,App.getInstance().getSiteUrl(),String.format("/profile/%s.json",uid),Integer.parseInt(uid),null));
    }

    public void getBulletinPage(int page, ArrayList<BulletinBottomSheetFragment.BulletinEnum> categoryList) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("items_per_page", "20");
        // Only the first page carries reset=1. Later pages omit it, so the server can tell a fresh
        // load from paging.
        if (page == 1) {
            params.put("reset", "1");
        }
        // The category index is the position in categoryList, not a running count. A null entry
        // therefore leaves a gap. For example, [NEWSFEED, null, LESSON] sends category[0]=newsfeed
        // and category[2]=lesson, with no category[1].
        int i = 0;
        while (i < categoryList.size()) {
            BulletinBottomSheetFragment.BulletinEnum category = categoryList.get(i);
            if (Objects.nonNull(category)) {
                switch (category) {
                    case NEWSFEED:
                        params.put("category[" + i + "]", "newsfeed");
                        break;
                    case LESSON:
                        params.put("category[" + i + "]", "lesson");
                        break;
                    case ASSESSMENT:
                        params.put("category[" + i + "]", "assessment");
                        break;
                    case STORIES:
                        params.put("category[" + i + "]", "story");
                        break;
                    case CALENDAR:
                        params.put("category[" + i + "]", "calendar");
                        break;
                    case OTHERS:
                        params.put("category[" + i + "]", "other");
                        break;
                }
            }
            i++;
        }
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 13, App.getInstance().getSiteUrl(), "/bulletin-board.json", 0, null);
        request.setPageCount(page);
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void markAllAsRead() {
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.POST, 474, App.getInstance().getSiteUrl(), "/bulletin-board/read-all.json", 0, null));
    }

    public void postLessonPageLTI(LessonPageModel lessonPageModel, Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lti_app", lessonPageModel.getLtiType());
        params.put("entity_type", "node");
        params.put("entity_id", lessonPageModel.getLessonPageId());
        params.put("classroom_nid", lessonPageModel.getClassroomId());
        params.put("url", lessonPageModel.getLtiUrl());
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST, App.getInstance().getSiteUrl(), "/lti/launch-params.json", listener, errorListener);
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void publishAttemptScore(String asid, String userId, String shouldPublish) {
        Map<String, String> params = new HashMap<>();
        LegacyRequest request = new LegacyRequest(Request.Method.POST, 167, App.getInstance().getSiteUrl(), String.format("/answer-set/%s/score-publish.json", asid), 0, null);
        params.put("action", shouldPublish);
        params.put("uid", userId);
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void postConsiderForGrading(String nid, String asid, String uid) {
        Map<String, String> params = new HashMap<>();
        LegacyRequest request = new LegacyRequest(Request.Method.POST, 168, App.getInstance().getSiteUrl(), String.format("/quiz/%s/submission_update.json", nid), 0, null);
        params.put("asid", asid);
        params.put("uid", uid);
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void publishOfflineScore(String orid, String userId, String shouldPublish) {
        Map<String, String> params = new HashMap<>();
        LegacyRequest request = new LegacyRequest(Request.Method.POST, 167, App.getInstance().getSiteUrl(), String.format("/offline-record/%s/score-publish.json", orid), 0, null);
        params.put("action", shouldPublish);
        params.put("uid", userId);
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * cmd is echoed back as the EventResponse code, so the caller chooses how the success event is
     * tagged. Only success is posted; the error listener posts nothing.
     */
    public void saveScoreGradePeerReview(final int cmd, final String asid, final int classroomNid, String score,
                                         String grade, HashMap<String, String> criteria) {
        JSONObject params = new JSONObject();
        AuthStringRequestWithBody request = new AuthStringRequestWithBody(
                Request.Method.POST,
                App.getInstance().getSiteUrl(),
                String.format("/answer-set/%s/peer_review_grade.json", asid),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventResponse eventResponse = new EventResponse(cmd, true, response);
                        EventBus.getDefault().post(eventResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // If building the JSON fails, the outer catch skips setBody. The request is still queued,
        // but without this body.
        try {
            params.put("asid", asid);
            if (score != null) {
                params.put("score", score);
            }
            if (grade != null) {
                params.put("grade", grade);
            }
            // classroomNid is put as an int, so it goes out as a JSON number while the other
            // fields are strings.
            params.put("classroom_nid", classroomNid);
            if (criteria != null) {
                // This inner try means a failure while copying criteria drops only the criteria
                // object. The rest of the body is still set and sent.
                try {
                    // An empty criteria map sends no "criteria" key at all, rather than an empty
                    // object.
                    if (!criteria.isEmpty()) {
                        JSONObject jsonObject = new JSONObject();
                        for (HashMap.Entry<String, String> entry : criteria.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        params.put("criteria", jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            request.setBody(params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * tid is an int formatted with %s into the path. Success is posted with the fixed code 166,
     * the same code saveScoreGradeRecord uses, so subscribers cannot tell the two apart.
     */
    public void saveScoreGradeAttempt(
            final int tid,
            final String recordNid,
            String asid,
            String classroomNid,
            String uid,
            String score,
            HashMap<String, String> criteria,
            final HashMap<String, String> shadowScoreGroup) {
        JSONObject params = new JSONObject();
        AuthStringRequestWithBody request = new AuthStringRequestWithBody(
                Request.Method.POST,
                App.getInstance().getSiteUrl(),
                String.format("/quiz/%s/grade.json", tid),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventResponse eventResponse = new EventResponse(166, true, response);
                        EventBus.getDefault().post(eventResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        try {
            params.put("aid", recordNid);
            params.put("classroom_nid", classroomNid);
            params.put("uid", uid);
            // With org.json, putting a null value removes the key. A null score therefore leaves
            // "score" out of the body instead of sending null.
            params.put("score", score);
            if (asid != null) {
                params.put("asid", asid);
            }
            try {
                if (criteria != null) {
                    if (!criteria.isEmpty()) {
                        JSONObject jsonObject = new JSONObject();
                        for (HashMap.Entry<String, String> entry : criteria.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        params.put("criteria", jsonObject);
                    }
                }

                // Shadow score groups go under the key "sbgr_tid" and are skipped when empty.
                // Because they share a try with criteria, a failure in either loses both.
                if (shadowScoreGroup != null) {
                    if (!shadowScoreGroup.isEmpty()) {
                        JSONObject jsonObject = new JSONObject();
                        for (HashMap.Entry<String, String> entry : shadowScoreGroup.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        params.put("sbgr_tid", jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.setBody(params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * This posts to the same grade endpoint as saveScoreGradeAttempt but sends "record_nid"
     * instead of "aid". It reports success with the same code 166.
     */
    public void saveScoreGradeRecord(final String tid, String recordNid, String classNid, String userId,
                                     String score, HashMap<String, String> criteria,
                                     HashMap<String, String> shadowScoreGroup) {
        JSONObject params = new JSONObject();
        AuthStringRequestWithBody request = new AuthStringRequestWithBody(
                Request.Method.POST,
                App.getInstance().getSiteUrl(),
                String.format("/quiz/%s/grade.json", tid),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventResponse eventResponse = new EventResponse(166, true, response);
                        EventBus.getDefault().post(eventResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        try {
            params.put("record_nid", recordNid);
            params.put("classroom_nid", classNid);
            params.put("uid", userId);
            params.put("score", score);
            // Unlike the other grade methods, a non-null but empty criteria map here still sends
            // "criteria" as an empty object {}.
            if (criteria != null) {
                JSONObject jsonObject = new JSONObject();
                for (HashMap.Entry<String, String> entry : criteria.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                params.put("criteria", jsonObject);
            }
            if (shadowScoreGroup != null) {
                if (!shadowScoreGroup.isEmpty()) {
                    JSONObject jsonObject = new JSONObject();
                    for (HashMap.Entry<String, String> entry : shadowScoreGroup.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    params.put("sbgr_tid", jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setBody sits outside the try, so a body is always set. If an exception interrupts
        // building the JSON, that body holds only the fields added before it.
        request.setBody(params.toString());
        addAuthenticatedRequestToQueue(request);
    }

    public void markNotificationRead(String nid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reset", "false");
        params.put("msgid", nid);
        // Both listeners are null, so the outcome of marking the message read is never reported.
        AuthStringRequest request = new AuthStringRequest(
                Request.Method.POST,
                App.getInstance().getSiteUrl(),
                "/bulletin-board/read.json",
                null,
                null
        );
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void getLessonsStats(String classId){
        String path = String.format("/classroom/%s/lesson-stats.json", classId);
        APIRequest request = new APIRequest<>(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                path,
                new LessonStatsParser(),
                new LessonStatsResult()
        );
        addAuthenticatedRequestToQueue(request);

    }

    public void getLessonPage(int nid, int lid) {
        ContentResolver resolver = getContentResolver();
        // The cached copy of this page is deleted synchronously before the fetch is queued. Until
        // the response is stored, readers see no page rather than the old one.
        AppDataBase.Companion.getDatabaseInstance(this.appContext)
                .lessonReadingDao()
                .deleteLessonPageById(nid);
        // The lesson id travels in the query parameter named nid. For example, nid 12 and lid 5
        // give "/lesson-page/12.json?nid=5".
        String path = String.format("/lesson-page/%s.json?nid=%s", nid, lid);
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,
                18,
                App.getInstance().getSiteUrl(),
                path,
                nid,
                new LessonReadingModel(resolver)
        ));
    }

    /**
     * read=false fetches the page without marking it read, so downloading for offline use does not
     * change read status.
     */
    public void getLessonPageForDownload(int nid, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("read", "false");
        String path = String.format("/lesson-page/%s.json", nid);
        AuthStringRequest request = new AuthStringRequest(Request.Method.GET, App.getInstance().getSiteUrl(), path, listener, errorListener);
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * This hits the same endpoint with read=true only to mark the page read. The response body is
     * discarded and both outcomes are just logged.
     */
    public void lessonPageReadStatusSync(int nid) {
        Map<String, String> params = new HashMap<>();
        params.put("read", "true");
        String path = String.format("/lesson-page/%s.json", nid);
        AuthStringRequest request = new AuthStringRequest(Request.Method.GET, App.getInstance().getSiteUrl(), path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Lesson page read status synced successfully!");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Failed to sync lesson page read status!");
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void getClassroomNewsfeed(String nid, int page, boolean isRefresh) {
        // The page number is appended last, so this prefix must end with "page=".
        String newsfeedPathNoPage = "/newsfeed.json?sort_comment=1&nid=" + nid + "&page=";
        addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET,
                9,
                App.getInstance().getSiteUrl(),
                newsfeedPathNoPage + page,
                0,
                new NewsfeedModel(getContentResolver())));
        // The refresh event is posted right after queuing, before any response arrives.
        // Subscribers must not expect fresh data at that moment.
        if (isRefresh) {
            EventBus.getDefault().post(Event.REFRESH_CLASSROOM_NEWSFEED);
        }
    }

    public void filterByMaterial(int entityId, int page, String materialId, String entityType) {
        Map<String, String> params = new HashMap<>();
        // A page of -1 means "no page parameter", which leaves paging to the server's default.
        if (page != -1) {
            params.put("page", String.valueOf(page));
        }
        params.put("context[entity_type]", entityType);
        params.put("context[entity_type]", entityType);
        params.put("context[entity_id]", String.valueOf(entityId));
        params.put("sort_comment", "1");
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 56, App.getInstance().getSiteUrl(), "/newsfeed.json", entityId, new NewsfeedModel(getContentResolver()));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void getUserPermission() {
        AuthStringRequest request = new AuthStringRequest(Request.Method.GET, App.getInstance().getSiteUrl(), "/user-menu.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new EventResponse(33, true, response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Success and failure share code 33. Subscribers separate them by event type:
                // EventResponse or ErrorEventModel.
                EventBus.getDefault().post(new ErrorEventModel(33, parseVolleyError(error), error));
            }
        });
        request.setParams(null);
        addAuthenticatedRequestToQueue(request);
    }

    public void getClassTags(String classroomId){
        addAuthenticatedRequestToQueue( new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                String.format("/classroom/%s/tags.json", classroomId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // If parsing throws IOException, only a stack trace is printed and no
                            // event with code 39 is posted. Only network errors reach subscribers
                            // as ErrorEventModel.
                            ArrayNode node = (ArrayNode) new ObjectMapper().readTree(response);
                            EventResponse eventResponse = new EventResponse(39, true, node);
                            EventBus.getDefault().post(eventResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new ErrorEventModel(39, parseVolleyError(error), error));
                    }
                }
        ) );
    }

    public void getSeenByUser(String activityId){
        addAuthenticatedRequestToQueue(new AuthStringRequest(
                Request.Method.GET,
                App.getInstance().getSiteUrl(),
                String.format("/entity/%s/flagged-users.json?flag=seen&entity_type=thought", activityId), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    ArrayNode node = (ArrayNode) new ObjectMapper().readTree(response);
                    EventResponse eventResponse = new EventResponse(38, true, node);
                    EventBus.getDefault().post(eventResponse);
                } catch (IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    // A parse failure is reported with the same code 38 as a network error, with a
                    // localized message and no VolleyError attached.
                    EventBus.getDefault().post(new ErrorEventModel(38, appContext.getString(R.string.seen_by_users_list_parsing_error), null));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is not forwarded here. Only the parsed message reaches
                // subscribers.
                EventBus.getDefault().post(new ErrorEventModel(38, parseVolleyError(error), null));
            }
        }));
    }

    public void getClassroomGid(String nid, boolean updateCount) {
        HashMap<String, String> params = new HashMap<>();
        // update_count=1 is sent only when asked; otherwise the params map stays empty.
        if (updateCount) {
            params.put("update_count", "1");
        }
        String path = String.format("/classroom/%s.json", nid);
        AuthStringRequest request = new AuthStringRequest(Request.Method.GET, App.getInstance().getSiteUrl(), path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // path() never returns null. A missing "gid" yields 0, so subscribers receive
                    // 0 rather than an error.
                    int gid = App.objectMapper.readTree(response).path("gid").asInt();
                    EventBus.getDefault().post(new EventResponse(40, true, gid));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(40, parseVolleyError(error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void getLockerAssessment(boolean limit, int page) {
        String filter = "";
        // Users with "administer users" or "consider as staff" ask for filter=by; everyone else
        // gets filter=all. The second argument, false, is the fallback when the permission is
        // unknown.
        if (App.getInstance().getSitePermission("administer users", false) || App.getInstance().getSitePermission("consider as staff", false)) {
            filter = "by";
        } else {
            filter = "all";
        }
        // The uid appears both in the path and in the query. For example, uid 7 on page 2 as a
        // non-staff user gives "/locker/7/quiz.json?filter=all&uid=7&page=2".
        String path = String.format("/locker/%s/quiz.json", String.valueOf(App.getInstance().getUid()));
        addAuthenticatedRequestToQueue(
                new LegacyRequest(Request.Method.GET,
                        41,
                        App.getInstance().getSiteUrl(),
                        path + "?filter=" + filter + "&uid=" + String.valueOf(App.getInstance().getUid()) + "&page=" + page,
                        0,
                        new LockerAssessmentsModel(getContentResolver())));
    }

    /**
     * Either argument set to -1 omits that parameter, leaving it to the server default.
     */
    public void getLockerPosts(int page, int perPage) {
        Map<String, String> params = new HashMap<>();
        if (page != -1) {
            params.put("page", String.valueOf(page));
        }
        if (perPage != -1) {
            params.put("items_per_page", String.valueOf(perPage));
        }
        String path = String.format("/locker/%s/thought.json", App.getInstance().getUid());
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 42, App.getInstance().getSiteUrl(), path, 0, new LockerPostModel(getContentResolver()));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void getProfileData() {
        String url = String.format("/profile/%s.json", String.valueOf(App.getInstance().getUid()));
        addAuthenticatedRequestToQueue( new AuthStringRequest( Request.Method.GET, App.getInstance().getSiteUrl(), url,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    App instance = App.getInstance();
                    JsonNode jsonNode = App.objectMapper.readTree(response);
                    // "teamie" is the home view used when the profile gives none, and it is also
                    // what is posted if the parser yields no node.
                    String homeViewType = "teamie";
                    if( jsonNode ==  null ){
                        EventBus.getDefault().post(new EventResponse( 65, true, homeViewType ));
                        return;
                    }
                    if (jsonNode != null && jsonNode.has("user")) {
                        // A user object without "language" sets the profile language to "en".
                        instance.setProfileLanguage((jsonNode.get("user").has("language") ? jsonNode.get("user").get("language").asText() : "en"));
                    }
                    if (jsonNode.has("zoom")) {
                        instance.setZoomUserId(jsonNode.get("zoom").get("zoom_user_id").asText());
                    }
                    if (jsonNode.has("home-view"))  {
                        homeViewType = jsonNode.get("home-view").get("type").asText();
                    }

                    instance.setClassroomCount(jsonNode.path("other-info").path("classrooms").size());
                    instance.setHomeViewType(homeViewType);
                    // Absent credits are stored as achieved "-1" and total "0", so callers can
                    // tell "no credits data" from a real zero achieved.
                    instance.setCreditsAchieved(jsonNode.has("credits") ? jsonNode.get("credits").get("achieved").asText() : "-1");
                    instance.setTotalCredits(jsonNode.has("credits") ? jsonNode.get("credits").get("total").asText() : "0");

                    if (jsonNode.has("home-view") && jsonNode.get("home-view").has("default-groups")) {
                        JsonNode nodes = jsonNode.get("home-view").get("default-groups");

                        HashSet<String> defaultGroups = new HashSet<>();
                        for (int i = 0; i < nodes.size(); i++) {
                            defaultGroups.add(nodes.get(i).asText());
                        }
                        instance.setDefaultGroups(defaultGroups);
                    } else {
                        instance.setDefaultGroups(new HashSet<String>());
                    }

                    EventBus.getDefault().post(new EventResponse( 65, true, homeViewType ));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
          },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(65, parseVolleyError(error), error));
            }
          }
        ));
    }

    public void getLessonById(int lessonId){
        String url = String.format("/lesson/%s.json", lessonId);
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 452, App.getInstance().getSiteUrl(), url, 0, new LessonParser(lessonId, getContentResolver()));
        request.setParams(null);
        addAuthenticatedRequestToQueue(request);
    }

    public void getQuizStats(boolean isAssessmntForMobStats, String classroomId){
        ContentResolver resolver = getContentResolver();
        // When the flag is set, all locally stored quiz stats are cleared before the fetch, not
        // just this classroom's.
        if (isAssessmntForMobStats) {
            AppDataBase.Companion
                    .getDatabaseInstance(App.getInstance())
                    .quizStatsDao()
                    .deleteAllQuizStats();
        }
        String url = String.format("/classroom/%s/quiz-stats.json", classroomId);
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 50, App.getInstance().getSiteUrl(), url, 0, new QuizStatsModel(resolver));
        request.setParams(null);
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * This uses the same URL as getQuizStats, but its response is tagged 453 instead of 50, so a
     * different handler can consume it.
     */
    public void getQuizStatsNativeAssessment(boolean isAssessmntForMobStats, String classroomId){
        ContentResolver resolver = getContentResolver();
        if (isAssessmntForMobStats) {
            AppDataBase.Companion
                    .getDatabaseInstance(this.appContext)
                    .quizStatsDao()
                    .deleteAllQuizStats();
        }
        String url = String.format("/classroom/%s/quiz-stats.json", classroomId);
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 453, App.getInstance().getSiteUrl(), url, 0, new QuizStatsModel(resolver));
        request.setParams(null);
        addAuthenticatedRequestToQueue(request);
    }

    public void getTeams(int classroomId) {
        String url = String.format("/classroom/%s/team.json", classroomId);
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 415, App.getInstance().getSiteUrl(), url, 0, null);
        request.setParams(null);
        addAuthenticatedRequestToQueue(request);
    }

    public void getGradingComponentId(int nid) {
        String url = String.format("/grading_component.json?nid=%s", nid);
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 418, App.getInstance().getSiteUrl(), url, 0, null);
        request.setParams(null);
        addAuthenticatedRequestToQueue(request);

    }

    public void getRubric(int gcTid) {
        String url = String.format("/rubric/%s.json", gcTid);
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 417, App.getInstance().getSiteUrl(), url, 0, null);
        request.setParams(null);
        addAuthenticatedRequestToQueue(request);
    }

    /**
     * The caller's requestCode and position are passed through unchanged to LegacyRequest. The
     * response can then be matched to the list row that asked for it.
     */
    public void getCalendarQuizStats(int requestCode, String nid, String classroomId, int position) {
        String url = String.format("/quiz/%s/quiz-stats.json", nid) + "?classroom_id=" + classroomId;
        LegacyRequest request = new LegacyRequest(Request.Method.GET, requestCode, App.getInstance().getSiteUrl(), url, position, null);
        request.setParams(null);
        addAuthenticatedRequestToQueue(request);
    }

	public void getContext(String query, int limit, ArrayList<Classroom> limitClassrooms) {
		query = Uri.encode(query);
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
		query = Uri.encode(query);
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
				App.getInstance().getSiteUrl(), String.format(Locale.US, "/section/%d/survey-stats.json?nid=%d",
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
		surveyRequest.setBody(jsonObject.toString());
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
		String url = String.format(Locale.US, "/classroom/%d/lesson-stats.json", classroomId);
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
				App.getInstance().getSiteUrl(), String.format(Locale.US,
				"/classroom/%d/sections.json?load=0", classroomId), classroomId,
				new SectionsModel(classroomId, klass, getContentResolver())));
	}

	public void getSectionsRefresh(int classroomId, String klass) {
		// Same URL and model as getSections. Only the request code differs (475 instead of 49), so
		// subscribers can tell a refresh from the first load.
		addAuthenticatedRequestToQueue(new LegacyRequest(Request.Method.GET, 475,
				App.getInstance().getSiteUrl(), String.format(Locale.US,
				"/classroom/%d/sections.json?load=0", classroomId), classroomId,
				new SectionsModel(classroomId, klass, getContentResolver())));
	}

	public void getRecentSearches(final int size) {
		HashMap<String, String> params = new HashMap<>();
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				String.format(Locale.US,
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
	 * itemsPerPage is formatted with %d in Locale.US, so it is sent in ASCII digits whatever the device locale is.
	 */
	public void getPopularHastags(final int itemsPerPage) {
		HashMap<String, String> params = new HashMap<>();
		AuthStringRequest request = new AuthStringRequest(
				Request.Method.GET,
				App.getInstance().getSiteUrl(),
				String.format(Locale.US, "/thought_tags.json?items_per_page=%d", itemsPerPage),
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
				App.getInstance().getSiteUrl(), String.format(Locale.US,
				"/lesson/%d/stats.json", lesson_id), lesson_id,
				new LessonStatsUserModel(getContentResolver(), nid));
		request.setParams(params);
		addAuthenticatedRequestToQueue(request);
	}

	/**
	 * Always loads the signed-in user, using the uid held by App.
	 */
	public void getUserProfile() {
		String url = String.format(Locale.US, "/profile/%d.json",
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
		String url = String.format(Locale.US, "/profile/%d.json", id);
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
				String.format(Locale.US, "/entity/%d/flagged-users.json?entity_type=thought&flag=done", targetItemId),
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
				String.format(Locale.US, "/entity/%d/flagged-users.json?entity_type=thought&flag=like", targetItemId),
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
				String.format(Locale.US, "/member.json?items_per_page=0&nid=%d&og_permission=consider+as+student", classroomId),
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



    /**
     * This is the only call here that is queued without authentication. It goes to a fixed host
     * rather than the site URL, and on failure it posts a null message.
     */
    public void getLatestAppVersion(){
        JsonObjectRequest versionRequest = new JsonObjectRequest(
                Request.Method.GET,
                System.getProperty("elvalix.utils.host", "https://utils.vendor.example") + "/api/app_version?application=android-client",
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
        String enrolUrl = String.format(Locale.US, enrol ? "/classroom/%d/enrol-me.json": "/classroom/%d/unroll-me.json", nid);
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
        url = Uri.encode(url);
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
        String url = String.format(Locale.US, "/classroom/%d/about.json", id);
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
        String url = String.format(Locale.US, "/user/%d/user-data.json", App.getInstance().getUid());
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
			if (material.getType() != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT && material.getFromTimeMilli() != 0)
				jsonObject.put("available_from", String.valueOf(material.getFromTimeMilli() / 1000));
			if (material.getToTimeMilli() != 0)
				jsonObject.put("deadline", String.valueOf(material.getToTimeMilli() / 1000));
			// This is sent as a boolean that is true only when status is 1.
			jsonObject.put("status", material.getStatus() == 1);
			if (material.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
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

			if (material.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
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
		AuthStringRequestWithBody request = new AuthStringRequestWithBody(Request.Method.PUT, App.getInstance().getSiteUrl(), String.format(material.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT ? "/project/%s.json" : "/assignment/%s.json", material.getMaterialId()), listener, errorListener);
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
                String.format(Locale.US, "/quiz/%d/finish.json", qid) + "?token=" + token,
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
            HashMap<Integer, Object> firstAttachment = attachments.get(0);
            // key 1 holds the attachment type
            if (firstAttachment.containsKey(1)) {
                Contract.Attachment attachment;
                // A String value is resolved through getEnumByString. Any other non-null type must
                // already be a Contract.Attachment, or the cast throws ClassCastException.
                if (firstAttachment.get(1) instanceof String)
                    attachment = Contract.Attachment.getEnumByString((String) firstAttachment.get(1));
                else
                    attachment = (Contract.Attachment) firstAttachment.get(1);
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
            HashMap<Integer, Object> firstAttachment = attachments.get(0);
            if (firstAttachment.containsKey(1)) {
                Contract.Attachment attachment;
                if (firstAttachment.get(1) instanceof String)
                    attachment = Contract.Attachment.getEnumByString((String) firstAttachment.get(1));
                else
                    attachment = (Contract.Attachment) firstAttachment.get(1);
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
            HashMap<Integer, Object> firstAttachment = attachments.get(0);
            if (firstAttachment.containsKey(1)) {
                Contract.Attachment attachment;
                if (firstAttachment.get(1) instanceof String)
                    attachment = Contract.Attachment.getEnumByString((String) firstAttachment.get(1));
                else
                    attachment = (Contract.Attachment) firstAttachment.get(1);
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
            HashMap<Integer, Object> firstAttachment = attachments.get(0);
            if (firstAttachment.containsKey(1)) {
                Contract.Attachment attachment;
                if (firstAttachment.get(1) instanceof String)
                    attachment = Contract.Attachment.getEnumByString((String) firstAttachment.get(1));
                else
                    attachment = (Contract.Attachment) firstAttachment.get(1);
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

    public void searchLesson(String query, int pageNumber, Integer authorUid) {
        HashMap<String, String> params = new HashMap<>();

        // A null query omits both query keys, and the search runs with only the type, offset and
        // optional author. The same text is sent under two names.
        if (query != null) {
            params.put("query", query);
            params.put("search_string", query);
        }

        // The result offset is pageNumber times 10, so page 0 starts at 0 and page 3 at 30.
        params.put("start", String.valueOf(pageNumber * 10));
        params.put("entity_type", "lesson");

        if (authorUid != null){
            params.put("entity_author", authorUid + "");
        }

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/t-search.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Each search type posts its own code, lesson 131, comment 132 and
                        // assessment 133. This lets one subscriber tell the results apart.
                        EventBus.getDefault().post(new EventResponse(
                                131, true, response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(131,
                        parseVolleyError(error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void searchComment(String query, int pageNumber, Integer authorUid) {
        HashMap<String, String> params = new HashMap<>();

        if (query != null) {
            params.put("query", query);
            params.put("search_string", query);
        }

        params.put("start", String.valueOf(pageNumber * 10));
        params.put("entity_type", "thought_comment");

        if (authorUid != null){
            params.put("entity_author", authorUid + "");
        }

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/t-search.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new EventResponse(
                                132, true, response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(132,
                        parseVolleyError(error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void searchAssessments(String query, int pageNumber, Integer authorUid) {
        HashMap<String, String> params = new HashMap<>();

        if (query != null) {
            params.put("query", query);
            params.put("search_string", query);
        }

        params.put("start", String.valueOf(pageNumber * 10));
        params.put("entity_type", "quizng");

        if (authorUid != null){
            params.put("entity_author", authorUid + "");
        }

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/t-search.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new EventResponse(133, true, response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(133,
                        parseVolleyError(error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void sendLessonReminder(String subject, String message, int nid, ArrayList<Integer> uids) {

        HashMap<String, String> params = new HashMap<>();
        params.put("subject", subject);
        params.put("message", message);
        params.put("nid", nid + "");

        // Uids are sent as uids[0], uids[1] and so on, in list order. An empty list sends none,
        // and a null list throws before any request is made.
        for (int i = 0; i < uids.size(); i++) {
            params.put("uids[" + i + "]", uids.get(i) + "");
        }

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/notify.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The toast is shown before code 134 is posted, on every successful
                        // response.
                        Toast.makeText(appContext, appContext.getString(R.string.label_sent_reminder), Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new EventResponse(
                                134, true, response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(134,
                        parseVolleyError(error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void markPostAsDone(int tid, boolean markingDone) {
        HashMap<String, String> params = new HashMap<>();
        // The request carries only tid. markingDone only chooses which message is shown.
        params.put("tid", tid + "");

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST, App.getInstance().getSiteUrl(),
                "/thought/done.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast toast = Toast.makeText(appContext,
                        markingDone ? appContext.getString(R.string.marked_as_done)
                                : appContext.getString(R.string.marked_as_undone),
                        Toast.LENGTH_SHORT);
                ViewUtils.showToast(toast, Toast.LENGTH_SHORT);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(appContext, "Marking as done failed", Toast.LENGTH_SHORT);
                ViewUtils.showToast(toast, Toast.LENGTH_LONG);
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void togglePostVisibleToParent(final int tid, boolean action) {
        JSONObject body = new JSONObject();
        try {
            body.put("action", action);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AuthStringRequestWithBody request = new AuthStringRequestWithBody(Request.Method.POST,
                App.getInstance().getSiteUrl(),
                String.format("/thought/%s/visible_to_parents.json", tid),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // Volley delivers responses on the main thread. The database update is
                        // therefore moved to a worker thread.
                        Executors.newSingleThreadExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JsonNode mainNode = App.objectMapper.readTree(response);
                                    // If the response has no "status" field, nothing is stored and
                                    // no event is posted. The same is true when parsing fails.
                                    if (mainNode.has("status")) {

                                        boolean showToParents = mainNode.get("status").asBoolean();
                                        AppDataBase.Companion.getDatabaseInstance(appContext).newsFeedDao()
                                                .updateShowPostToParent((showToParents) ? 1:0, tid);
                                        EventResponse eventResponse = new EventResponse(601, true, null);
                                        EventBus.getDefault().post(eventResponse);
                                    }
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure here posts an ErrorResponseModel, not the ErrorEventModel used
                // elsewhere. Subscribers for code 601 must listen for that type.
                ErrorResponseModel responseModel = new ErrorResponseModel(601,
                        "", error);

                EventBus.getDefault().post(responseModel);

            }
        });
        request.setBody(body.toString());
        addAuthenticatedRequestToQueue(request);
    }

    public void markPostAsDoneCalendar(int tid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tid", tid + "");

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/thought/done.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success posts code 171 with no data. A failure posts nothing, so no
                        // subscriber is told.
                        EventResponse eventResponse = new EventResponse(171, true, null);
                        EventBus.getDefault().post(eventResponse);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    /*
     * Fetches new access token from server using the existing refresh token
     * */
    public void getNewAccessToken() {
        final Map<String, String> params = new HashMap<>();
        // Standard OAuth 2 refresh grant using the stored refresh token.
        params.put("client_id", "android-app");
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", App.getInstance().getRefreshToken());

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/oauth/token",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JsonNode obj = App.objectMapper.readTree(response);
                            if (obj != null) {
                                App app = App.getInstance();
                                // A missing access_token or refresh_token field is stored as an
                                // empty string.
                                String accessToken = obj.has("access_token")? obj.get("access_token").asText(): "";
                                app.setNewAccessToken(accessToken);
                                String refreshToken = obj.has("refresh_token")? obj.get("refresh_token").asText(): "";
                                app.setNewRefreshToken(refreshToken);

                                AccountManager accountManager = AccountManager.get(appContext);
                                Account[] accounts = accountManager.getAccountsByType("com.elvalix.user");

                                // The default 0 applies when no account is selected. In that case
                                // no stored account matches, and only the in-memory tokens are
                                // updated.
                                int selectedUid = app.getSharedPrefsPreserveAddAccount()
                                        .getInt("SELECTED_ACCOUNT_USER_ID_KEY", 0);
                                for (Account account : accounts) {
                                    String loginResponse = accountManager.getUserData(account, "login_response");

                                    try {
                                        JsonNode loginResponseNode = new ObjectMapper().readTree(loginResponse);
                                        if (loginResponseNode.has("user")) {
                                            int uid = loginResponseNode.get("user").get("uid").asInt();
                                            if (uid == selectedUid) {
                                                // Only the first account whose uid matches the
                                                // selected one is updated. The token response
                                                // replaces that account's stored login_response.
                                                accountManager.setUserData(account, "ACMGR_NEW_TOKEN_EXPIRY", "0");
                                                accountManager.setUserData(account, "login_response", response);
                                                break;
                                            }
                                        }
                                    } catch (IOException ioException) {
                                        // Do Nothing
                                    }
                                }

                                // The expiry and expired flag are reset before code 419 is posted,
                                // so subscribers see the cleared state.
                                app.setNewTokenExpiry(0L);

                                app.setIsTokenExpired(false);

                                Log.d(TAG, "Fetched new access token successfully!");

                                EventBus.getDefault().post(new EventResponse(419, true, response));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Failed to fetch new access token");

                AccountManager accountManager = AccountManager.get(appContext);
                Account[] accounts = accountManager.getAccountsByType("com.elvalix.user");

                App app = App.getInstance();
                int selectedUid = app.getSharedPrefsPreserveAddAccount()
                        .getInt("SELECTED_ACCOUNT_USER_ID_KEY", 0);
                for (Account account : accounts) {
                    String loginResponse = accountManager.getUserData(account, "login_response");

                    try {
                        JsonNode loginResponseNode = new ObjectMapper().readTree(loginResponse);
                        if (loginResponseNode.has("user")) {
                            int uid = loginResponseNode.get("user").get("uid").asInt();
                            if (uid == selectedUid) {
                                // The failing account is marked with expiry "0" before the switch
                                // loop below, so that loop skips it. Reversing the order could
                                // pick the same account whose refresh just failed.
                                accountManager.setUserData(account, "ACMGR_NEW_TOKEN_EXPIRY", "0");
                                break;
                            }
                        }
                    } catch (IOException ioException) {
                        // Do Nothing
                    }
                }

                // Switch to the first other account whose token has not expired
                int currentUid = 0;
                for (Account account : accounts) {
                    String loginResponse = accountManager.getUserData(account, "login_response");
                    String newTokenExpiry = accountManager.getUserData(account, "ACMGR_NEW_TOKEN_EXPIRY");

                    if (newTokenExpiry == null || newTokenExpiry.equalsIgnoreCase("0")) {
                        continue;
                    }

                    try {
                        JsonNode loginResponseNode = new ObjectMapper().readTree(loginResponse);
                        if (loginResponseNode.has("user")) {
                            int uid = loginResponseNode.get("user").get("uid").asInt();
                            currentUid = uid;
                            break;
                        }
                    } catch (IOException ioException) {
                        // Do Nothing
                    }
                }

                // This stores currentUid even when it is 0, so no account stays selected until one
                // is chosen again.
                app.getSharedPrefsPreserveAddAccount().edit()
                        .putInt("SELECTED_ACCOUNT_USER_ID_KEY", currentUid).apply();

                app.setNewTokenExpiry(0L);

                app.setIsTokenExpired(false);

                // A uid of 0 also means no usable account was found. In that case every account of
                // this type is removed and the user is logged out fully.
                if (currentUid == 0) {
                    for (Account account : accounts) {
                        // removeAccountExplicitly exists from API 22. Older devices use
                        // removeAccount with no callback or handler.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            accountManager.removeAccountExplicitly(account);
                        } else {
                            accountManager.removeAccount(account, null, null);
                        }
                    }

                    Utils.logout(appContext);
                } else {
                    Utils.logoutRefreshTokenExpired(appContext);
                }
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    /*
     * Fetch classroom progress for currently logged in user through models
     * */
    public void getClassroomProgress() {
        // Without nids this asks for progress of all classrooms under code 135. The overload
        // taking a nid uses code 174.
        LegacyRequest request = new LegacyRequest(Request.Method.POST, 135,
                App.getInstance().getSiteUrl(), "/classroom/progress.json", 0,
                new ClassroomProgressModel(getContentResolver()));
        addAuthenticatedRequestToQueue(request);
    }

    /*
     * Fetch progress headers for a classroom
     * */
    public void getClassroomProgressHeaders(final String classroomId) {
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 445,
                App.getInstance().getSiteUrl(), String.format("/classroom/%s/progress-headers.json", classroomId),
                0, null);
        addAuthenticatedRequestToQueue(request);
    }

    /*
     * Fetch progress data for a classroom
     * */
    public void getClassroomProgressData(final String classroomId) {
        LegacyRequest request = new LegacyRequest(Request.Method.GET, 446,
                App.getInstance().getSiteUrl(), String.format("/classroom/%s/progress-data.json", classroomId),
                0, null);
        addAuthenticatedRequestToQueue(request);
    }

    public void getClassroomProgressDataByUserId(final String classroomId, String userId){
        // This reuses code 446 from getClassroomProgressData, so the two responses cannot be told
        // apart by code.
        String url =  String.format("/classroom/%s/progress-data.json?userId=" + userId, classroomId);

        LegacyRequest request = new LegacyRequest(Request.Method.GET, 446,
                App.getInstance().getSiteUrl(), url, 0, null);
        addAuthenticatedRequestToQueue(request);
    }

    /*
     * Fetch classroom completion certificate access
     * */
    public void getClassroomCompletionCertificateAccess(final String classroomId) {
        LegacyRequest request = new LegacyRequest(Request.Method.GET,
                437,
                App.getInstance().getSiteUrl(), String.format("/classroom/%s/certificate.json",
                classroomId), 0, null);
        addAuthenticatedRequestToQueue(request);
    }

    /*
    Get thought participation details
    * */
    public void getThoughtParticipation(int tid) {
        LegacyRequest request = new LegacyRequest(Request.Method.GET,
                439,
                App.getInstance().getSiteUrl(), String.format("/thought/%s/participation.json",
                tid), 0, null);
        addAuthenticatedRequestToQueue(request);
    }

    /*
     * Fetch classroom progress for currently logged in user through models
     * */
    public void getClassroomProgress(final String nid) {
        Map<String, String> params = new HashMap<>();
        // Asks for a single classroom as nids[0].
        params.put("nids[0]", nid);
        LegacyRequest request = new LegacyRequest(Request.Method.POST, 174,
                App.getInstance().getSiteUrl(), "/classroom/progress.json", 0,
                new ClassroomProgressModel(getContentResolver()));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    /*
    * Process enrollments for subordinate
    * */
    public void processEnrollments(final String nid, final String process_type,
                                   final String uid, final String view_by) {

        Map<String, String> params = new HashMap<>();
        params.put("nid", nid);
        params.put("process_type", process_type);
        params.put("uid", uid);
        params.put("view_by", view_by);

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/subordinate/process-enrollments.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Bundle bundle = new Bundle();
                        // nid and uid must be numeric strings. Otherwise parseInt throws inside
                        // the success listener, after the server has already processed the
                        // enrollment.
                        bundle.putInt("nid", Integer.parseInt(nid));
                        bundle.putInt("uid", Integer.parseInt(uid));
                        bundle.putString("process_type", process_type);
                        bundle.putString("view_by", view_by);

                        EventBus.getDefault().post(new EventResponse(
                                136, true, bundle));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ErrorEventModel(136,
                        parseVolleyError(error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void changePassword(int uid, String currentPassword,
                               String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("current_password", currentPassword);
        params.put("new_password", newPassword);

        String path = String.format("/user/%s/change-password.json", uid);
        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new EventResponse(140, true, response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Change-password failures go through parseChangePwdError, not parseVolleyError.
                EventBus.getDefault().post(new ErrorEventModel(
                        140, parseChangePwdError(error), error));
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void registerPushNotificationTokenToServer(final String regId) {
        Log.i(TAG, "registering device");

        HashMap<String, String> params = new HashMap<>();
        params.put("token", regId);
        params.put("type", "android");

        AuthStringRequest request = new AuthStringRequest(Request.Method.POST,
                App.getInstance().getSiteUrl(), "/push_notifications",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // log response
                        Log.d(TAG, "FCM successfully registered");

                        // The flag is set only on success. A failure leaves it as it was.
                        App.getInstance().setFCMRegistered(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "FCM failed to register");
            }
        });
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void postDraft(final DraftPostEntity postEntity) {
        final ArrayList<Integer> uids = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("nid", String.valueOf(postEntity.getNid()));
        // Locale.ENGLISH keeps the lowercasing independent of the device locale, so "I" does not
        // become a dotless i.
        params.put("type", postEntity.getType().toString().toLowerCase(Locale.ENGLISH));
        params.put("message", postEntity.getPostText());
        // "0" sends the post as published rather than as a draft.
        params.put("draft", "0");

        if(postEntity.getIsAnonymous() == 1) {
            params.put("is_anonymous", "true");
        }

        if(postEntity.getIsAnnouncement() == 1) {
            params.put("is_announcement", "true");
            // methodIndex keeps the array indices contiguous. With notification alone it is sent
            // as announcement_send_methods[0].
            int methodIndex = 0;
            if (postEntity.getAnnouncementMail() == 1) {
                params.put("announcement_send_methods[" + methodIndex + "]", "mail");
                methodIndex++;
            }
            if (postEntity.getAnnouncementNotification() == 1) {
                params.put("announcement_send_methods[" + methodIndex + "]", "notification");
            }
        }

        // Only restriction methods 1 and 2 are sent. Any other value sends is_comments_restricted
        // with no method.
        if (postEntity.getIsCommentRestricted() == 1) {
            params.put("is_comments_restricted", "true");
            if (postEntity.getCommentRestrictedMethod() == 1) {
                params.put("comments_restricted_method", 1 + "");
            }
            if (postEntity.getCommentRestrictedMethod() == 2) {
                params.put("comments_restricted_method", 2 + "");
            }
        }

        // The type is compared ignoring case, matching the lowercase value sent above.
        if (postEntity.getType().equalsIgnoreCase("homework")) {
            // Deadlines below this value are in seconds
            long deadline = postEntity.getDeadline();
            // Values below 10,000,000,000 are taken as seconds and scaled to milliseconds, so
            // 1,700,000,000 becomes 1,700,000,000,000. Larger values are already milliseconds and
            // pass through unchanged.
            if (deadline < 10000000000L) deadline = deadline * 1000;

            if (postEntity.getAllDay() == 1) {
                params.put("is_all_day", "true");
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(deadline);
                Calendar calendar = Calendar.getInstance();
                // The hour and minute are read from the deadline after the seconds-to-milliseconds
                // scaling above. Both branches compute the deadline the same way; an all-day post
                // differs only by the is_all_day flag.
                calendar.setTimeInMillis(deadline);

                cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                cal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));

                deadline = cal.getTimeInMillis();
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(deadline);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(deadline);

                cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                cal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));

                deadline = cal.getTimeInMillis();
            }
            // The server receives whole seconds. Dividing by 1000.0 and casting drops the
            // fraction, so 1,700,000,000,999 ms is sent as 1,700,000,000.
            deadline = (long) (deadline / 1000.0);
            params.put("deadline", String.valueOf(deadline));
        }

        if(postEntity.getAttachment() != null) {
            params.put("attachments", postEntity.getAttachment());
        }

        // The entity id is used both in the path and as the request's id argument.
        String path = String.format("/thought/%s.json", postEntity.getId());
        LegacyRequest request = new LegacyRequest(
                Request.Method.PUT, 126, App.getInstance().getSiteUrl(),
                path,postEntity.getId(), new PostDraftModel(getContentResolver()));
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);
    }

    public void editEvent(String eid, HashMap<String, String> params){
        String url = String.format("/calendarx_item/%s.json", eid);
        // The caller's map is sent as the whole body, and the result is reported under code 504.
        LegacyRequest request = new LegacyRequest(Request.Method.PUT, 504, App.getInstance().getSiteUrl(), url, 0, null);
        request.setParams(params);
        addAuthenticatedRequestToQueue(request);

    }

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
                // Hour and minute are copied from the adjusted deadline too, so the date, time,
                // seconds and milliseconds all stay those of the adjusted deadline.
                resultCal.setTimeInMillis(deadline);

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
                secondResultCal.setTimeInMillis(deadline);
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
            return objectMapper.readTree(jsonString);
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
