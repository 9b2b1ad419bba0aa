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
import com.android.volley.toolbox.StringRequest;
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
        // This plain StringRequest is not a TeamieRequest, so it gets no token from
        // addAuthenticatedRequestToQueue. The token is carried in the query string instead.
        String uri = path + query + isRefresh + "&access_token=" + App.getInstance().getToken();

        StringRequest getRequest = new StringRequest(Request.Method.GET, uri, null,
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

        this.addRequestToQueue(getRequest);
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
                        frag = "registered=true&start_date=" + ((long) (System.currentTimeMillis() / 1000L));
                    } else if (filterList.get(j).getType().equalsIgnoreCase(MetaFieldModel.Companion.getFILTER_META_CITY())) {
                        frag = "field_etiqa_city[" + cityNo + "]=" + filterList.get(j).getId();
                        filterCity = cityNo + 1;
                    } else if (filterList.get(j).getType().equalsIgnoreCase(MetaFieldModel.Companion.getFILTER_META_LEARNING_TYPE())) {
                        frag = "field_etiqa_nature_type" + "[" + natureNo + "]=" + filterList.get(j).getId();
                        filterNature = natureNo + 1;
                    } else {
                        frag = "registered=true&start_date=" + ((long) (System.currentTimeMillis() / 1000L));
                    }
                } else if (filterList.get(j).getType() == null) {
                    frag = frag + "&registered=true&start_date=" + ((long) (System.currentTimeMillis() / 1000L));
                } else if (filterList.get(j).getType().equalsIgnoreCase(MetaFieldModel.Companion.getFILTER_META_CITY())) {
                    frag = frag + "&field_etiqa_city[" + cityNo + "]=" + filterList.get(j).getId();
                    filterCity = cityNo + 1;
                } else if (filterList.get(j).getType().equalsIgnoreCase(MetaFieldModel.Companion.getFILTER_META_LEARNING_TYPE())) {
                    frag = frag + "&field_etiqa_nature_type" + "[" + natureNo + "]=" + filterList.get(j).getId();
                    filterNature = natureNo + 1;
                } else {
                    frag = frag + "&registered=true&start_date=" + ((long) (System.currentTimeMillis() / 1000L));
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

}
