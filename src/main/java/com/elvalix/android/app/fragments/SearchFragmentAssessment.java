/*
 * Runs the assessment search tab, which lists assignments, projects, offline tasks, discussions
 * and assignment clones found by a text query. searchNewText stores the query and user id and asks
 * ServiceHelper for page 0. The endless scroll listener asks for later pages with the same pair.
 * Responses come back as EventBus events with command 133 on the main thread. Hits whose
 * entity_type is "quizng" are mapped by quiz_type to item types 4 to 9 and appended to the
 * adapter's list. The host activity is told of scroll-state changes through
 * SearchFragmentAll.OnTabContentScrolledListener when it implements that interface. The fragment
 * also recolors its text views for dark mode on resume.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.EndlessRecyclerViewScrollListener;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.BaseActivity;
import com.elvalix.android.app.adapter.SearchRVAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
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

public class SearchFragmentAssessment extends Fragment {
    private static final String TAG = SearchFragmentAssessment.class.getSimpleName();
    private SearchRVAdapter adapter;
    private List<SearchItem> searchItemList;
    private HashMap<Integer, Classroom> classroomHashMap;
    private RecyclerView recyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;
    private ServiceHelper serviceHelper;
    private ProgressBar progressBar;
    private TextView helpText, resultNumberText;
    private ProgressBar pageProgressBar;
    private String searchingText = "";
    /**
     * Set by searchNewText and cleared by the first page (start 0), so stray later pages of an
     * older query are ignored.
     */
    private boolean awaitingFirstPage;
    /**
     * Null when the activity does not implement the interface; scroll notifications are then
     * skipped.
     */
    private SearchFragmentAll.OnTabContentScrolledListener scrolledListener;
    /**
     * Kept so that later pages are requested for the same user as page 0.
     */
    private Integer userId;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e(BaseActivity.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_tab_assessment, container, false);
        activity = getActivity();
        searchItemList = new ArrayList<>();
        serviceHelper = new ServiceHelper(activity.getApplicationContext());
        classroomHashMap = ViewUtils.getClassroomMap(activity);
        try {
            // A failed cast only logs; the fragment works without scroll callbacks.
            scrolledListener = (SearchFragmentAll.OnTabContentScrolledListener) activity;
        } catch (ClassCastException e) {
            Log.e(TAG, "Activity should implement " +
                    SearchFragmentAll.OnTabContentScrolledListener.class.getSimpleName());
        }


        helpText = view.findViewById(R.id.search_fragment_assessment_help_text);
        resultNumberText = view.findViewById(R.id.search_fragment_assessment_result);
        progressBar = view.findViewById(R.id.search_fragment_assessment_progress_bar);
        pageProgressBar = view.findViewById(R.id.search_fragment_assessment_page_progress_bar);
        recyclerView = view.findViewById(R.id.search_fragment_assessment_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Uses the stored text and userId, so each page belongs to the query from the last
                // searchNewText.
                serviceHelper.searchAssessments(searchingText, page, userId);
                pageProgressBar.setVisibility(View.VISIBLE);
                helpText.setVisibility(View.GONE);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchRVAdapter(getActivity(), searchItemList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // Added next to the paging listener. It reports every scroll-state change, both start and
        // stop, to the activity.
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
        Utils.trackingScreenViews("/search/*", "Search Assessment");
        App.getInstance().faTrackScreens("Search Assessment", activity);
    }

    /**
     * Does nothing unless the fragment is attached. The adapter is rebound so its rows also pick
     * up the current colors.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), helpText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), resultNumberText, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0F);
            if (adapter != null) adapter.notifyDataSetChanged();
        }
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
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(BaseActivity.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * userId is passed through unchanged to the service, for this page and for every later page.
     */
    public void searchNewText(String text, Integer userId) {
        searchingText = text;
        this.userId = userId;
        awaitingFirstPage = true;
        serviceHelper.searchAssessments(text, 0, userId);
        scrollListener.resetState();
        searchItemList.clear();
        adapter.notifyDataSetChanged();
        helpText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        pageProgressBar.setVisibility(View.GONE);
        resultNumberText.setText(null);
    }

    public void onEventMainThread(Contract.EventResponse event) {
        // 133: assessment search response
        if (event.cmd == 133) {
            try {
                JsonNode rootNode = App.objectMapper.readTree((String) event.data);
                Iterator<JsonNode> iterator = rootNode.path("hits").path("hit").elements();
                // Later pages that arrive before the new query's first page belong to the previous query.
                if (awaitingFirstPage && rootNode.path("hits").path("start").asInt() > 0) return;
                if (rootNode.path("hits").path("start").asInt() == 0) {
                    awaitingFirstPage = false;
                    int result = rootNode.path("hits").path("found").asInt();
                    // The singular string is used for any total of 1 or less, including 0. For
                    // example, found 1 is singular and found 3 is plural.
                    String resultString = result > 1 ? String.format(getString(R.string.example_search_results_result), result) : String.format(getString(R.string.example_search_result_result), result);
                    resultNumberText.setText(resultString);
                }
                while (iterator.hasNext()) {
                    JsonNode node = iterator.next();
                    JsonNode fields = node.path("fields");
                    JsonNode highLights = node.path("highlights");
                    String entityType = fields.path("entity_type").asText();
                    // Hits of any other entity_type are skipped without producing a row.
                    if (entityType.equals("quizng")) {
                        SearchItem searchItem = new SearchItem().setId(fields.path("entity_id").asInt());
                        String quiz_type = node.path("fields").path("quiz_type").asText();
                        // item types: 4 assignment, 5 offline, 6 assignment clone, 7 project, 9 discussion
                        int type = -1;
                        // An unknown or missing quiz_type leaves type at -1. No case below
                        // matches, so the row keeps only its id.
                        switch (quiz_type) {
                            case "assignment":
                                type = 4;
                                break;
                            case "project":
                                type = 7;
                                break;
                            case "offline":
                                type = 5;
                                break;
                            case "discussion":
                                type = 9;
                                break;
                            case "assignment_clone":
                                type = 6;
                        }
                        switch (type) {
                            case 4:
                                setSearchItemParameters(fields, highLights, searchItem, 4);
                                break;
                            case 7:
                                setSearchItemParameters(fields, highLights, searchItem, 7);
                                break;
                            case 5:
                                setSearchItemParameters(fields, highLights, searchItem, 5);
                                break;
                            case 9:
                                setSearchItemParameters(fields, highLights, searchItem, 9);
                                break;
                            case 6:
                                setSearchItemParameters(fields, highLights, searchItem, 6);
                                break;
                        }
                        // Added for every "quizng" hit, whether or not its fields were filled in.
                        searchItemList.add(searchItem);
                    }
                }
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                pageProgressBar.setVisibility(View.GONE);
                // Checked against the whole accumulated list, so an empty later page keeps the
                // existing results shown.
                if (searchItemList.isEmpty()) {
                    helpText.setVisibility(View.VISIBLE);
                    resultNumberText.setVisibility(View.GONE);
                } else {
                    helpText.setVisibility(View.GONE);
                    resultNumberText.setVisibility(View.VISIBLE);
                }

            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                ViewUtils.showToast(Toast.makeText(activity, R.string.error_searching,
                        Toast.LENGTH_LONG), 1);
                progressBar.setVisibility(View.GONE);
                pageProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only assessment-search failures (133) clear the spinners. The token callback below runs for
     * every error event.
     */
    public void onEventMainThread(ErrorEventModel eventErrorModel) {
        if (eventErrorModel.getCmd() == 133) {
            helpText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            pageProgressBar.setVisibility(View.GONE);
            ViewUtils.nonfatalCrashLogs(eventErrorModel.getE());
        }
        Utils.refreshTokenCallback(getActivity(), eventErrorModel.getMessage());

    }

    /**
     * Unlike the combined tab, this version sets no content image and does not replace highlight
     * markers in the description.
     */
    private void setSearchItemParameters(JsonNode fields, JsonNode highLights, SearchItem searchItem, int type) {
        searchItem.setItemType(type);
        searchItem.setUserId(fields.path("entity_author").asInt());
        try {
            // Dates are read as UTC with a literal trailing Z. Both fields must parse; if either
            // fails, the whole timestamp block is skipped.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Calendar calendar = Calendar.getInstance();
            Calendar currentDate = Calendar.getInstance();
            long dueDate = simpleDateFormat.parse(fields.path("quiz_to_dt").asText()).getTime();
            long availableDate = simpleDateFormat.parse(fields.path("quiz_published_dt").asText()).getTime();
            // Epoch values of 0 or less count as no date. For example, due 0 with available 5000
            // shows the available date.
            if (dueDate > 0 || availableDate > 0) {
                String prefix;
                // The later of the two dates is shown. For example, due 9000 and available 5000
                // gives "Due" with 9000, while due 1000 and available 5000 gives "Available" with
                // 5000.
                if (dueDate >= availableDate) {
                    prefix = getString(R.string.due);
                } else {
                    prefix = getString(R.string.available);
                    dueDate = availableDate;
                }
                calendar.setTimeInMillis(dueDate);
                currentDate.setTimeInMillis(System.currentTimeMillis());
                String dateTimeFormat = (calendar.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) ?
                        "MMM dd, hh:mm a" : "MMM dd, yyyy hh:mm a";
                // The label, date and a trailing middle-dot separator are joined into one string,
                // so the adapter can place further text after it.
                searchItem.setTimeStamp(prefix + ": " + DateFormat.format(dateTimeFormat, new Date(dueDate)) + "  \u00B7 ");
            }
        } catch (ParseException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        Iterator<JsonNode> classroomNodes = fields.path("entity_classrooms_shared").elements();
        StringBuilder builder = new StringBuilder();
        // Collects every shared classroom id, including ids missing from the map; the names string
        // above only covers known ones.
        List<Integer> classroomTid = new ArrayList<>();
        while (classroomNodes.hasNext()) {
            int tid = Integer.parseInt(classroomNodes.next().asText());
            if (classroomHashMap.containsKey(tid)) {
                if (builder.length() > 0) builder.append(", ");
                builder.append(classroomHashMap.get(tid).getName());
            }
            classroomTid.add(tid);
        }
        searchItem.setClassroomShared(classroomTid);
        // The map is set only when the array has at least one element. If none of the entries
        // split cleanly, an empty map is still stored.
        if (fields.has("quiz_discussion_tids")) {
            Iterator<JsonNode> discussionTids = fields.get("quiz_discussion_tids").iterator();
            if (discussionTids.hasNext()) {
                HashMap<String, String> tidMap = new HashMap<>();
                while (discussionTids.hasNext()) {
                    String dTid = discussionTids.next().asText();
                    String[] dTidCombo = dTid.split(":");
                    // Only entries with exactly one colon are kept. For example, "15:88" maps "15"
                    // to "88", while "15" or "1:2:3" are dropped.
                    if (dTidCombo.length == 2)
                        tidMap.put(dTidCombo[0], dTidCombo[1]);
                }
                searchItem.setDiscussionTidMap(tidMap);
            }
        }
        if (builder.length() > 0)
            searchItem.setClassroomName(builder.toString());
        // The description is taken raw from the highlights, with no tag substitution.
        String quotedParagraph = highLights.path("entity_description").asText();
        searchItem.setDescription(quotedParagraph);
        switch (type) {
            case 4:
            case 5:
                // The title comes from the highlights rather than from the fields. Assignments and
                // offline tasks also carry a question count, which is 0 when it is missing.
                searchItem.setQuizTitle(highLights.path("entity_title").asText());
                searchItem.setQuizQuestions(fields.path("quiz_num_questions").asInt());
                break;
            case 6:
            case 7:
            case 9:
                // Clones, projects and discussions use the assignment title slot and get no
                // question count.
                searchItem.setAssignmentTitle(highLights.path("entity_title").asText());
        }
    }
}
