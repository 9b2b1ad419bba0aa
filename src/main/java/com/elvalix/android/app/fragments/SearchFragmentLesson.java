/*
 * Shows lesson search results in a paged list. A new query from searchNewText requests page 0
 * through ServiceHelper and clears the list, and the EndlessRecyclerViewScrollListener requests
 * further pages while scrolling. Replies arrive as EventBus events tagged 131. Each reply is
 * parsed as JSON, its lesson and lesson_page hits become rows through setSearchItemParameters, and
 * the first page also fills a count header worded with the site's whitelisted terms.
 * awaitingFirstPage links the request and response sides so that stale later pages of a previous
 * query are ignored. onCreateView must run before searchNewText, since it builds every object that
 * method touches.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.EndlessRecyclerViewScrollListener;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.BaseActivity;
import com.elvalix.android.app.adapter.SearchRVAdapter;
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.pojo.SearchItem;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SearchFragmentLesson extends Fragment {

    private static final String TAG = SearchFragmentLesson.class.getSimpleName();

    private SearchRVAdapter adapter;

    private Activity activity;

    private TextView helpText;

    private TextView resultNumberText;

    private ProgressBar progressBar;

    private ProgressBar pageProgressBar;

    private RecyclerView recyclerView;

    private EndlessRecyclerViewScrollListener scrollListener;

    private ServiceHelper serviceHelper;

    /**
     * Backing list for the adapter; rows are appended per reply and cleared per new query, each
     * time followed by notifyDataSetChanged.
     */
    private List<SearchItem> searchItemList;

    /**
     * Query repeated by onLoadMore for every later page; it stays empty until the first
     * searchNewText.
     */
    private String searchingText = "";
    /**
     * Set by searchNewText and cleared by the first reply whose hits.start is 0; while it is set,
     * replies with a later start are dropped.
     */
    private boolean awaitingFirstPage;

    /**
     * Classroom lookup by id, loaded in onCreateView and used only to turn shared classroom ids
     * into names.
     */
    private HashMap<Integer, Classroom> classroomHashMap;

    /**
     * Null when the host activity lacks the interface; scroll notifications are then skipped.
     */
    private SearchFragmentAll.OnTabContentScrolledListener scrolledListener;
    /**
     * User filter included in every lesson request; it is null until searchNewText sets it.
     */
    private Integer userId;
    private ClassroomViewModel mClassroomViewModel;

    @Override
    public void onAttach(Context context) {
        // Subscribes to the bus on attach. onStart subscribes again, and an exception from that
        // repeat registration is caught and logged only.
        super.onAttach(context);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e(BaseActivity.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_tab_lesson, container, false);
        mClassroomViewModel = new ViewModelProvider(this).get(ClassroomViewModel.class);
        activity = getActivity();
        searchItemList = new ArrayList<>();
        serviceHelper = new ServiceHelper(activity.getApplicationContext());
        classroomHashMap = ViewUtils.getClassroomMap(activity);

        try {
            // If the activity does not implement the interface, this only logs and
            // scrolledListener stays null.
            scrolledListener = (SearchFragmentAll.OnTabContentScrolledListener) activity;
        } catch (ClassCastException e) {
            Log.e(TAG,"Activity should implement "+SearchFragmentAll.OnTabContentScrolledListener.class.getSimpleName());
        }

        helpText = view.findViewById(R.id.search_fragment_lesson_help_text);
        resultNumberText = view.findViewById(R.id.search_fragment_lesson_result);
        progressBar = view.findViewById(R.id.search_fragment_lesson_progress_bar);
        pageProgressBar = view.findViewById(R.id.search_fragment_lesson_page_progress_bar);
        recyclerView = view.findViewById(R.id.search_fragment_lesson_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // Retain an instance so that you can call `resetState()` for fresh searches
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            // Asks for the page the scroll listener computes, using the current query and userId.
            // The reply is appended by onEventMainThread, and the header is untouched when its
            // hits.start is nonzero.
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                serviceHelper.searchLesson(searchingText, page, userId);
                pageProgressBar.setVisibility(View.VISIBLE);
                helpText.setVisibility(View.GONE);
            }
        };

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchRVAdapter(getActivity(), searchItemList);
        recyclerView.setAdapter(adapter);

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
        // Separate from paging, every scroll state change is forwarded to the host activity.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrolledListener != null)
                    scrolledListener.onContentScrolled();

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();

        Utils.trackingScreenViews("/search/*","Search Lesson");
        App.getInstance().faTrackScreens("Search Lesson",activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e(BaseActivity.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void onStop() {
        // After unregistering, replies sent while the fragment is stopped are not delivered;
        // onStart subscribes again.
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(BaseActivity.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * Begins a new query. The page-0 request is sent, then paging state is reset and the list
     * emptied, so no rows from the previous query remain. serviceHelper, scrollListener, adapter
     * and the views come from onCreateView, so it must have run first.
     */
    public void searchNewText(String text,Integer userId) {
        this.searchingText = text;
        this.userId = userId;
        awaitingFirstPage = true;
        serviceHelper.searchLesson(searchingText, 0, this.userId);
        scrollListener.resetState();
        searchItemList.clear();
        adapter.notifyDataSetChanged();
        helpText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        pageProgressBar.setVisibility(View.GONE);
        resultNumberText.setText(null);
    }

    /**
     * Handles only replies tagged 131. Absent fields read as 0 via path().asInt(), so a reply
     * without hits.start counts as a first page.
     */
    public void onEventMainThread(Contract.EventResponse event) {
        if (event.cmd == 131) {
            try {
                JsonNode mainNode = App.objectMapper.readTree((String) event.data);
                Iterator<JsonNode> resultsIterator = mainNode.path("hits").path("hit").elements();

                // Later pages that arrive before the new query's first page belong to the previous query.
                if (awaitingFirstPage && mainNode.path("hits").path("start").asInt() > 0) return;
                if(mainNode.path("hits").path("start").asInt() == 0){
                    awaitingFirstPage = false;
                    // The count header is built only from the first page.
                    PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();

                    // Without site info the English defaults are used. With site info, the words
                    // come from its whitelistTerms map under the "!Lessons" and "!Lesson" keys.
                    String lessonsTerm = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Lessons") : "Lessons";
                    String lessonTerm = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Lesson") : "Lesson";

                    int numberOfResults = mainNode.path("hits").path("found").asInt();
                    // A found value of 1 or less uses the singular term, so found 0 and found 1
                    // both say "Lesson" with the defaults, while found 3 formats 3 with "Lessons".
                    String resultText = String.format(getString(R.string.example_search_lesson_result),numberOfResults, numberOfResults <= 1 ? lessonTerm : lessonsTerm);

                    resultNumberText.setText(resultText);
                }

                while (resultsIterator.hasNext()) {
                    JsonNode jsonNode = resultsIterator.next();

                    JsonNode fieldsNode = jsonNode.path("fields");
                    JsonNode highlightsNode = jsonNode.path("highlights");

                    String entityType = fieldsNode.path("entity_type").asText();

                    // A lesson hit becomes a type-1 row keyed by its own entity_id. A lesson_page
                    // hit becomes a type-3 row keyed by entity_parent_id, the id of the lesson
                    // that contains it. Any other entity_type is skipped.
                    if(entityType.equals("lesson")){
                        SearchItem searchItem = new SearchItem()
                                .setId(fieldsNode.path("entity_id").asInt());
                        setSearchItemParameters(fieldsNode, highlightsNode, searchItem, 1);
                        searchItemList.add(searchItem);
                    }else if(entityType.equals("lesson_page")){
                        SearchItem searchItem = new SearchItem()
                                .setId(fieldsNode.path("entity_parent_id").asInt());
                        setSearchItemParameters(fieldsNode, highlightsNode, searchItem, 3);
                        searchItemList.add(searchItem);
                    }

                }

                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                pageProgressBar.setVisibility(View.GONE);
                // The empty state depends on the whole accumulated list, not only on this page.
                if(searchItemList.isEmpty()){
                    helpText.setVisibility(View.VISIBLE);
                    resultNumberText.setVisibility(View.GONE);
                }
                else {
                    helpText.setVisibility(View.GONE);
                    resultNumberText.setVisibility(View.VISIBLE);
                }

            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                ViewUtils.showToast(Toast.makeText(activity, R.string.error_searching, Toast.LENGTH_LONG), Toast.LENGTH_LONG);
                progressBar.setVisibility(View.GONE);
                pageProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public void setUpColor(){
        // Runs only while the fragment is added, because getActivity is needed for the colours.
        // The adapter refresh rebinds rows after the colour change.
        if(isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), helpText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), resultNumberText, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(ErrorEventModel event){
        // The loading views are hidden only for request 131. refreshTokenCallback runs for every
        // error event delivered here, whatever its cmd.
        if(event.getCmd() == 131){
            helpText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            pageProgressBar.setVisibility(View.GONE);
            ViewUtils.nonfatalCrashLogs(event.getE());
        }
        Utils.refreshTokenCallback(getActivity(),event.getMessage());
    }

    /**
     * Sets the fields shared by all result kinds, then the type-specific ones. Type 1 takes its
     * title from entity_title, and type 3 takes it from entity_parent_title with entity_title as
     * the page title. Both clear the content image to an empty string, and types 0 and 2 set only
     * the description.
     */
    private void setSearchItemParameters(JsonNode fieldsNode, JsonNode highlightsNode, SearchItem item, int type) {
        item.setItemType(type);

        // The first image attachment, trimmed, becomes the content image; with none it stays null
        // until a type-1 or type-3 row overwrites it.
        String contentImage = fieldsNode.path("entity_image_attachments").elements().hasNext() ? fieldsNode.path("entity_image_attachments").elements().next().asText().trim() : null;
        item.setContentImage(contentImage);

        item.setUserId(fieldsNode.path("entity_author").asInt());

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            Calendar credit_time = Calendar.getInstance();
            Calendar today_time = Calendar.getInstance();

            // The lesson's published time is used, not its update time. A missing value reads as
            // an empty string, fails to parse, and leaves the timestamp unset.
            long creditTime = formatter.parse(fieldsNode.path("lesson_published_dt").asText()).getTime();

            credit_time.setTimeInMillis(creditTime);
            today_time.setTimeInMillis(System.currentTimeMillis());
            // The year check uses the device's default time zone: same-year times omit the year,
            // and other years include it.
            String timeStamp = DateFormat.format(credit_time.get(Calendar.YEAR) == today_time.get(Calendar.YEAR) ? "MMM dd, hh:mm a" : "MMM dd, yyyy hh:mm a", new Date(creditTime)).toString();
            item.setTimeStamp(timeStamp);

        } catch (ParseException e1) {
            Log.e(TAG, Log.getStackTraceString(e1));
        }

        Iterator<JsonNode> classrooms = fieldsNode.path("entity_classrooms_shared").elements();
        StringBuilder classroomNameBuilder = new StringBuilder();
        List<Integer> classroomIds = new ArrayList<>();
        // Every id is recorded, but only ids present in classroomHashMap contribute a name, joined
        // with ", ". For example, ids 4 and 9 with only 4 known give ids [4, 9] and a name string
        // holding only the name of 4.
        while (classrooms.hasNext()) {
            // Integer.parseInt requires each entry's text to be a decimal integer.
            Integer classId = Integer.parseInt(classrooms.next().asText());
            if (classroomHashMap.containsKey(classId)) {
                if (classroomNameBuilder.length() > 0) {
                    classroomNameBuilder.append(", ");
                }
                classroomNameBuilder.append(classroomHashMap.get(classId).getName());
            }
            classroomIds.add(classId);
        }
        item.setClassroomShared(classroomIds);
        // If no shared classroom is known, the name is left unset instead of being set to an empty
        // string.
        if (classroomNameBuilder.length() > 0) {
            item.setClassroomName(classroomNameBuilder.toString());
        }

        // Text comes from the search highlights; for lesson pages it becomes the page description
        // rather than the row description.
        String description = highlightsNode.path("entity_description").asText();
        switch (type) {
            case 0:
                item.setDescription(description);
                break;
            case 1:
                item.setLessonTitle(fieldsNode.path("entity_title").asText());
                item.setDescription(description);
                item.setContentImage("");
                break;
            case 2:
                item.setDescription(description);
                break;
            case 3:
                item.setLessonTitle(fieldsNode.path("entity_parent_title").asText());
                item.setLessonPageTitle(fieldsNode.path("entity_title").asText());
                item.setLessonPageDescription(description);
                item.setContentImage("");
                break;
        }
    }
}
