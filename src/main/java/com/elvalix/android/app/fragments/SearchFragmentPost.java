/*
 * Runs a paged post search and shows the results in an endlessly scrolling list. searchNewText
 * stores the query and user id, marks that page 0 is awaited, requests it and resets both the list
 * and the scroll paging. When the user scrolls near the end, the scroll listener requests further
 * pages using the same stored query and user id. Replies arrive on the EventBus as command 130
 * with a JSON string. The handler discards later pages while the new query's first page is still
 * pending, takes the result count from page 0, and turns each "thought" hit into a SearchItem
 * through setSearchItemParameters, which resolves classroom names and formats the timestamp.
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

public class SearchFragmentPost extends Fragment {
    private static final String TAG = SearchFragmentPost.class.getSimpleName();
    private List<SearchItem> searchItemList;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ProgressBar pageProgressBar;
    private SearchRVAdapter adapter;
    private TextView helpText;
    private String searchingText = "";
    /**
     * Set by searchNewText and cleared only when a response whose start index is 0 arrives. While
     * it is set, the handler drops every page that starts later.
     */
    private boolean awaitingFirstPage;
    /**
     * Stored so that every later page request uses the same user filter as the first page.
     */
    private Integer userId;
    private TextView resultNumberText;
    private View v;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SearchFragmentAll.OnTabContentScrolledListener scrolledListener;
    private Activity activity;
    /**
     * Maps classroom id to Classroom. It is loaded once per view creation and is used only to turn
     * shared classroom ids into names.
     */
    private HashMap<Integer, Classroom> classroomHashMap;
    private ServiceHelper serviceHelper;

    public SearchFragmentPost() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is attempted both here and in onStart. If the fragment is already
        // registered, the EventBus throws, and that exception is caught and logged. onStop
        // unregisters the fragment and the next onStart registers it again.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e(BaseActivity.class.getSimpleName(), e.getMessage());
        }
    }

    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), v, DarkModeEnum.BACKGROUND_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), helpText, DarkModeEnum.BACKGROUND_TEXT_COLOR, (float) 0.54);
            DarkModeUtils.Companion.setUpColor(getActivity(), resultNumberText, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_search_tab_post, container, false);
        activity = getActivity();
        searchItemList = new ArrayList<>();
        // The application context is kept so that requests do not hold on to the activity.
        serviceHelper = new ServiceHelper(activity.getApplicationContext());
        classroomHashMap = ViewUtils.getClassroomMap(activity);

        try {
            scrolledListener = (SearchFragmentAll.OnTabContentScrolledListener) activity;
        } catch (ClassCastException e) {
            Log.e(TAG,
                    "Activity should implement " + SearchFragmentAll.OnTabContentScrolledListener.class.getSimpleName());
        }

        helpText = v.findViewById(R.id.search_fragment_post_help_text);
        resultNumberText = v.findViewById(R.id.search_fragment_post_result);
        progressBar = v.findViewById(R.id.search_fragment_post_progress_bar);
        pageProgressBar = v.findViewById(R.id.search_fragment_post_page_progress_bar);

        // RecyclerView
        recyclerView = v.findViewById(R.id.search_fragment_post_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // endless scroll
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Later pages reuse the stored searchingText and userId, so they always continue
                // the most recent searchNewText query.
                serviceHelper.searchPost(searchingText, page, userId);
                pageProgressBar.setVisibility(View.VISIBLE);
                helpText.setVisibility(View.GONE);
            }
        };

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchRVAdapter(getActivity(), searchItemList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrolledListener != null) {
                    scrolledListener.onContentScrolled();
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/search/*", "Search Post");
        App.getInstance().faTrackScreens("Search Post", activity);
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

    public void searchNewText(final String newText, final Integer user_id) {
        searchingText = newText;
        userId = user_id;
        // The flag is raised before the request is sent, so any page of the previous query that
        // arrives afterwards is dropped by the handler.
        awaitingFirstPage = true;
        serviceHelper.searchPost(newText, 0, user_id);
        // Resetting the scroll listener restarts its page counting for the new query, so paging
        // starts again after page 0.
        scrollListener.resetState();
        searchItemList.clear();
        adapter.notifyDataSetChanged();
        helpText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        pageProgressBar.setVisibility(View.GONE);
        // The count is blanked until the new page 0 arrives and supplies the total.
        resultNumberText.setText(null);
    }

    public void onEventMainThread(Contract.EventResponse response) {
        if (response.cmd == 130) {
            try {
                // The payload is expected to be a raw JSON string. A parse failure lands in the
                // IOException branch below.
                JsonNode jsonNode = App.objectMapper.readTree((String) response.data);
                Iterator<JsonNode> elements = jsonNode.path("hits").path("hit").elements();
                int startIndex = jsonNode.path("hits").path("start").asInt();
                // Later pages that arrive before the new query's first page belong to the previous query.
                if (awaitingFirstPage && startIndex > 0) return;

                // Only page 0 carries the count shown to the user. If "hits" is missing, path()
                // yields 0 for start and found, so the response is treated as an empty first page.
                if (startIndex == 0) {
                    awaitingFirstPage = false;
                    int totalFound = jsonNode.path("hits").path("found").asInt();
                    String text;
                    // For example, found 5 uses the plural string, while found 1 and found 0 both
                    // use the singular one.
                    if (totalFound > 1) {
                        text = String.format(getString(R.string.example_search_posts_result), totalFound);
                    } else {
                        text = String.format(getString(R.string.example_search_post_result), totalFound);
                    }
                    resultNumberText.setText(text);
                }

                while (elements.hasNext()) {
                    JsonNode itemNode = elements.next();
                    JsonNode fields = itemNode.path("fields");
                    JsonNode highlights = itemNode.path("highlights");
                    // Only hits whose entity_type is "thought" become rows. Other hits still count
                    // toward found, so the list can be shorter than the number shown.
                    if (fields.path("entity_type").asText().equals("thought")) {
                        // Any non-zero thought_is_announcement value marks the item as an
                        // announcement.
                        SearchItem searchItem = new SearchItem().setId(fields.path("entity_id").asInt()).setPostType(fields.path("thought_type").asText()).setIsAnnouncement(fields.path("thought_is_announcement").asInt() != 0);
                        setSearchItemParameters(fields, highlights, searchItem, 0);
                        searchItemList.add(searchItem);
                    }
                }
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                pageProgressBar.setVisibility(View.GONE);
                // The help text appears, and the count is hidden, only when no rows have been
                // collected across all pages loaded so far.
                if (searchItemList.isEmpty()) {
                    helpText.setVisibility(View.VISIBLE);
                    resultNumberText.setVisibility(View.GONE);
                } else {
                    helpText.setVisibility(View.GONE);
                    resultNumberText.setVisibility(View.VISIBLE);
                }
            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                ViewUtils.showToast(Toast.makeText(activity, R.string.error_searching, Toast.LENGTH_SHORT), 1);
                progressBar.setVisibility(View.GONE);
                pageProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(ErrorEventModel errorEvent) {
        // Spinners are stopped only for errors from the post search command.
        if (errorEvent.getCmd() == 130) {
            helpText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            pageProgressBar.setVisibility(View.GONE);
            ViewUtils.nonfatalCrashLogs(errorEvent.getE());
        }
        // This runs for every error event, whatever its command.
        Utils.refreshTokenCallback(getActivity(), errorEvent.getMessage());
    }

    /**
     * The type argument selects which fields fill the item. Here it is always called with 0.
     */
    private void setSearchItemParameters(JsonNode fieldsNode, JsonNode highlightsNode, SearchItem searchItem, int type) {
        searchItem.setItemType(type);
        // The first image attachment is used, trimmed, or null when there is none. Types 1 and 3
        // overwrite it below.
        searchItem.setContentImage(fieldsNode.path("entity_image_attachments").elements().hasNext() ? fieldsNode.path("entity_image_attachments").elements().next().asText().trim() : null);
        searchItem.setUserId(fieldsNode.path("entity_author").asInt());
        try {
            final String ENDPOINT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
            SimpleDateFormat dateFormat = new SimpleDateFormat(ENDPOINT_DATE_FORMAT, Locale.US);
            // Timestamps are read as UTC. DateFormat.format then renders them in the device's time
            // zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            Calendar cthen = Calendar.getInstance();
            Calendar cnow = Calendar.getInstance();
            Date datethen = dateFormat.parse(fieldsNode.path("entity_updated_dt").asText());
            long millisecondthen = datethen.getTime();
            cthen.setTimeInMillis(millisecondthen);

            cnow.setTimeInMillis(System.currentTimeMillis());
            String time;

            // The year check uses device-local calendars. A post updated this year shows as "Mar
            // 05, 02:30 PM", and an older one adds its year, as in "Mar 05, 2019 02:30 PM".
            if (cthen.get(Calendar.YEAR) == cnow.get(Calendar.YEAR)) {
                time = DateFormat.format("MMM dd, hh:mm a", new Date(millisecondthen)).toString();
            } else {
                time = DateFormat.format("MMM dd, yyyy hh:mm a", new Date(millisecondthen)).toString();
            }
            searchItem.setTimeStamp(time);
        } catch (ParseException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        Iterator<JsonNode> classroomsSharedIterator = fieldsNode.path("entity_classrooms_shared").elements();
        StringBuilder classroomNames = new StringBuilder();
        List<Integer> classroomShared = new ArrayList<>();
        while (classroomsSharedIterator.hasNext()) {
            // Every id is added to classroomShared, but only ids found in classroomHashMap
            // contribute a name. For example, ids 3, 7 and 9, with only 3 and 9 known, give the
            // names of 3 and 9 joined by ", ".
            int classroomId = Integer.parseInt(classroomsSharedIterator.next().asText());
            if (classroomHashMap.containsKey(classroomId)) {
                if (classroomNames.length() > 0) {
                    classroomNames.append(", ");
                }
                classroomNames.append(classroomHashMap.get(classroomId).getName());
            }
            classroomShared.add(classroomId);
        }
        searchItem.setClassroomShared(classroomShared);
        // If no shared classroom is known locally, the classroom name is left unset rather than
        // set to an empty string.
        if (classroomNames.length() > 0) {
            searchItem.setClassroomName(classroomNames.toString());
        }
        //Highlights
        String description = highlightsNode.path("entity_description").asText();
        // override parameters by item type
        switch (type) {
            // Types 0 and 2 only take the highlighted description.
            case 0:
                searchItem.setDescription(description);
                break;
            // Type 1 adds the title and clears the image to an empty string.
            case 1:
                searchItem.setLessonTitle(fieldsNode.path("entity_title").asText());
                searchItem.setDescription(description);
                searchItem.setContentImage("");
                break;
            case 2:
                searchItem.setDescription(description);
                break;
            // Type 3 puts the highlight into the lesson page description instead of the
            // description, and uses the parent title as the lesson title.
            case 3:
                searchItem.setLessonTitle(fieldsNode.path("entity_parent_title").asText());
                searchItem.setLessonPageTitle(fieldsNode.path("entity_title").asText());
                searchItem.setLessonPageDescription(description);
                searchItem.setContentImage("");
                break;
        }
    }
}
