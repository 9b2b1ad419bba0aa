package com.elvalix.android.app.services;
import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.fragments.BulletinBottomSheetFragment;
import com.elvalix.android.app.json.parser.LessonParser;
import com.elvalix.android.app.json.parser.LessonStatsParser;
import com.elvalix.android.app.json.result.LessonStatsResult;
import com.elvalix.android.app.misc.LegacyRequest;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.LessonPageModel;
import com.elvalix.android.app.models.LessonReadingModel;
import com.elvalix.android.app.models.LockerAssessmentsModel;
import com.elvalix.android.app.models.LockerPostModel;
import com.elvalix.android.app.models.NewsfeedModel;
import com.elvalix.android.app.models.QuizStatsModel;
import com.elvalix.core.network.APIRequest;
import com.elvalix.core.network.AuthStringRequest;
import com.elvalix.core.network.AuthStringRequestWithBody;

import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import org.json.JSONObject;

/**
 * Each method builds one request against the site URL and hands it to
 * addAuthenticatedRequestToQueue. Results come back in one of three ways: through listeners the
 * caller passes in, through EventBus posts tagged with an integer code, or through the model
 * object given to LegacyRequest. Subscribers tell responses apart only by that code.
 */
public class ServiceHelper implements Contract {
    private static final String TAG = ServiceHelper.class.getSimpleName();
    private Context appContext;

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
        APIRequest<LessonStatsResult> request = new APIRequest<>(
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

                    instance.setClassroomCount(jsonNode.path("other-info").get("classrooms").size());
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
}
