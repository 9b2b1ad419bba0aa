package com.elvalix.android.app.services;
import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.fragments.FilterNewsFeedBottomSheetDialog;
import com.elvalix.android.app.misc.LegacyRequest;
import com.elvalix.android.app.models.ClassroomModel;
import com.elvalix.android.app.models.CommentsModel;
import com.elvalix.android.app.models.DraftModel;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.FileStatModel;
import com.elvalix.android.app.models.GetDraftModel;
import com.elvalix.android.app.models.GetLockerModel;
import com.elvalix.android.app.models.GetScheduleModel;
import com.elvalix.android.app.models.GetThoughtModel;
import com.elvalix.android.app.models.GoogleDriveModel;
import com.elvalix.android.app.models.NewsfeedModel;
import com.elvalix.android.app.models.RepliesModel;
import com.elvalix.android.app.models.ScheduleModel;
import com.elvalix.android.app.models.User;
import com.elvalix.core.network.AuthStringRequest;

import de.greenrobot.event.EventBus;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class ServiceHelper implements Contract {

    private Context appContext;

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
                        User user = App.getInstance().getUser_2();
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

}
