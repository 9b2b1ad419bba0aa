package com.elvalix.android.app.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.DraftPostEntity;
import com.elvalix.android.app.misc.LegacyRequest;
import com.elvalix.android.app.models.ClassroomProgressModel;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.PostDraftModel;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.core.network.AuthStringRequest;
import com.elvalix.core.network.AuthStringRequestWithBody;
import com.elvalix.core.network.model.ErrorResponseModel;

import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import org.json.JSONObject;

/**
 * Builds authenticated Volley requests and reports results over EventBus with numeric codes. A
 * success usually posts EventResponse and a failure ErrorEventModel with the same code, so
 * subscribers match on that code.
 */
public class ServiceHelper implements Contract {
    private final static String TAG = ServiceHelper.class.getSimpleName();
    /**
     * Used by the listeners for toasts, database and AccountManager access. It must be set before
     * any of those responses arrive.
     */
    private Context appContext;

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
                        if (Build.VERSION.SDK_INT >= 22) {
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
                // The hour and minute are read from the stored deadline as given, without the
                // seconds-to-milliseconds scaling above. Both branches compute the deadline the
                // same way; an all-day post differs only by the is_all_day flag.
                calendar.setTimeInMillis(postEntity.getDeadline());

                cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                cal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));

                deadline = cal.getTimeInMillis();
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(deadline);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(postEntity.getDeadline());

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

}
