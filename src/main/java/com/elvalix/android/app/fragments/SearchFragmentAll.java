/*
 * Runs the combined search tab, which lists thoughts, lessons, thought comments and lesson pages.
 * searchNewText stores the query, asks ServiceHelper for page 0 and clears the list. The endless
 * scroll listener asks for later pages with the same stored text. Each response arrives as an
 * EventBus event with command 129 on the main thread. Its JSON hits become SearchItem rows that
 * are appended to the list the adapter shows. searchNewText must only be called after
 * onCreateView, because it uses the helper, listener and views created there.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.pojo.SearchItem;
import com.elvalix.android.app.services.ServiceHelper;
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

public class SearchFragmentAll extends Fragment {
    private static final String TAG = SearchFragmentAll.class.getSimpleName();
    private SearchRVAdapter adapter;
    private List<SearchItem> searchItemList;
    /**
     * Snapshot of known classrooms keyed by id, loaded once in onCreateView; classroom names for
     * each hit are looked up here.
     */
    private HashMap<Integer, Classroom> classroomHashMap;
    private RecyclerView recyclerView;
    private EndlessRecyclerViewScrollListener scrollListener;
    private ServiceHelper serviceHelper;
    private ProgressBar progressBar;
    private TextView helpText, resultNumberText;
    private ProgressBar pageProgressBar;
    /**
     * Query reused by onLoadMore for later pages; stays empty until searchNewText runs.
     */
    private String searchingText = "";
    /**
     * True from searchNewText until a response with start 0 arrives; while it is set, pages with
     * start > 0 are dropped.
     */
    private boolean awaitingFirstPage;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Registration is also attempted in onStart; the catch logs any exception EventBus
            // throws, such as one for a subscriber that is already registered, so the lifecycle
            // callback does not fail.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e(BaseActivity.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_tab_all, container, false);
        activity = getActivity();
        searchItemList = new ArrayList<>();
        serviceHelper = new ServiceHelper(activity.getApplicationContext());
        // Read once here, so classrooms added later are shown only after the view is recreated.
        classroomHashMap = ViewUtils.getClassroomMap(activity);

        helpText = view.findViewById(R.id.search_fragment_all_help_text);
        resultNumberText = view.findViewById(R.id.search_fragment_all_result);
        progressBar = view.findViewById(R.id.search_fragment_all_progress_bar);
        pageProgressBar = view.findViewById(R.id.search_fragment_all_page_progress_bar);
        recyclerView = view.findViewById(R.id.search_fragment_all_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Later pages pass null where the first page passed the tab count from the
                // activity; only page 0 carries it.
                serviceHelper.searchAll(searchingText, page, null);
                pageProgressBar.setVisibility(View.VISIBLE);
                helpText.setVisibility(View.GONE);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchRVAdapter(getActivity(), searchItemList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        Utils.trackingScreenViews("Search All", "Search All");
        App.getInstance().faTrackScreens("Search All", activity);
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
            // Unregistering in onStop means responses that arrive while the fragment is stopped
            // are not delivered to it.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(BaseActivity.class.getSimpleName(), e.getMessage());
        }
    }

    public void searchNewText(String text, Integer tabCountFromSearchActivity) {
        searchingText = text;
        awaitingFirstPage = true;
        // The request goes out before the list is cleared. The clear still comes first on screen
        // because the response is handled by a later main-thread event.
        serviceHelper.searchAll(text, 0, tabCountFromSearchActivity);
        scrollListener.resetState();
        searchItemList.clear();
        adapter.notifyDataSetChanged();
        helpText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        pageProgressBar.setVisibility(View.GONE);
        resultNumberText.setText(null);

    }

    public void onEventMainThread(Contract.EventResponse event) {
        // 129: search-all response
        if (event.cmd == 129) {
            try {
                JsonNode rootNode = App.objectMapper.readTree((String) event.data);
                Iterator<JsonNode> iterator = rootNode.path("hits").path("hit").elements();
                // Later pages that arrive before the new query's first page belong to the previous query.
                if (awaitingFirstPage && rootNode.path("hits").path("start").asInt() > 0) return;
                // Only the first page (start 0) carries the total to show. For example, found 37
                // is formatted into the result string, and later pages leave the text unchanged.
                if (rootNode.path("hits").path("start").asInt() == 0) {
                    awaitingFirstPage = false;
                    int result = rootNode.path("hits").path("found").asInt();
                    String resultString = String.format(getString(R.string.example_search_all_result), result);
                    resultNumberText.setText(resultString);
                }
                // item types: 0 thought, 1 lesson, 2 thought comment, 3 lesson page
                while (iterator.hasNext()) {
                    JsonNode node = iterator.next();
                    JsonNode fields = node.path("fields");
                    JsonNode highlights = node.path("highlights");
                    SearchItem searchItem;
                    String entityType = fields.path("entity_type").asText();
                    if (entityType.equals("thought")) {
                        searchItem = new SearchItem().setId(fields.path("entity_id").asInt());
                        setSearchItemParameters(fields, highlights, searchItem, 0);
                        searchItemList.add(searchItem);
                    } else if (entityType.equals("thought_comment")) {
                        // Comment hits are identified by their comment id instead of entity_id.
                        searchItem = new SearchItem().setId(fields.path("thought_comment_tid").asInt());
                        setSearchItemParameters(fields, highlights, searchItem, 2);
                        searchItemList.add(searchItem);
                    } else if (entityType.equals("lesson")) {
                        searchItem = new SearchItem().setId(fields.path("entity_id").asInt());
                        setSearchItemParameters(fields, highlights, searchItem, 1);
                        searchItemList.add(searchItem);
                    } else if (entityType.equals("lesson_page")) {
                        // Lesson-page hits use the parent lesson's id, so the row points at the
                        // lesson that contains the page.
                        searchItem = new SearchItem().setId(fields.path("entity_parent_id").asInt());
                        setSearchItemParameters(fields, highlights, searchItem, 3);
                        searchItemList.add(searchItem);
                    }
                }
                // The whole list is rebound on every page, because new items are appended to the
                // same list the adapter holds.
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                pageProgressBar.setVisibility(View.GONE);
                // Tested on the accumulated list, not on this page. A later page with no hits
                // therefore keeps the results visible.
                if (searchItemList.isEmpty()) {
                    helpText.setVisibility(View.VISIBLE);
                    resultNumberText.setVisibility(View.GONE);
                } else {
                    helpText.setVisibility(View.GONE);
                    resultNumberText.setVisibility(View.VISIBLE);
                }

            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                ViewUtils.showToast(Toast.makeText(activity, R.string.error_searching, Toast.LENGTH_LONG), 1);
                progressBar.setVisibility(View.GONE);
                pageProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Error events are delivered for every command. The spinners are cleared only for search-all
     * failures (129).
     */
    public void onEventMainThread(ErrorEventModel eventErrorModel) {
        if (eventErrorModel.getCmd() == 129) {
            helpText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            pageProgressBar.setVisibility(View.GONE);
            ViewUtils.nonfatalCrashLogs(eventErrorModel.getE());
        }
        // Runs for every error event, whatever its command.
        Utils.refreshTokenCallback(getActivity(), eventErrorModel.getMessage());
    }

    /**
     * Fills the fields shared by all four item types, then the type-specific ones. type is 0 to 3,
     * as chosen by the caller.
     */
    private void setSearchItemParameters(JsonNode fields, JsonNode highLights, SearchItem searchItem, int type) {
        searchItem.setItemType(type);
        JsonNode entityImageNode = fields.path("entity_image_attachments");
        // Takes the first attachment, trimmed, or null when the array is empty or missing. Types 1
        // and 3 later overwrite this with an empty string.
        searchItem.setContentImage(entityImageNode.elements().hasNext() ? entityImageNode.elements()
                .next().asText().trim() : null);
        searchItem.setUserId(fields.path("entity_author").asInt());
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.getDefault());
            Calendar pd = Calendar.getInstance();
            Calendar cd = Calendar.getInstance();
            // The timestamp has no zone suffix and is read in the device's default zone. A missing
            // field gives an empty string, so parse throws ParseException and the timestamp is
            // left unset.
            long tLong = simpleDateFormat.parse(fields.path("entity_updated_dt").asText()).getTime();
            pd.setTimeInMillis(tLong);
            cd.setTimeInMillis(System.currentTimeMillis());
            // The year is dropped when it matches the current year. For example, a date in this
            // year is shown as "MMM dd, hh:mm a", while one from an earlier year also shows yyyy.
            String tFormat = (pd.get(Calendar.YEAR) == cd.get(Calendar.YEAR)) ? "MMM dd, hh:mm a" : "MMM dd, yyyy hh:mm a";
            searchItem.setTimeStamp(android.text.format.DateFormat.format(tFormat, new Date(tLong)).toString());
        } catch (ParseException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        Iterator<JsonNode> classroomNodes = fields.path("entity_classrooms_shared").elements();
        StringBuilder builder = new StringBuilder();
        while (classroomNodes.hasNext()) {
            // Ids that are not in the map are skipped. For example, ["12","40"] with only 12 known
            // gives just that classroom's name.
            int tid = Integer.parseInt(classroomNodes.next().asText());
            if (classroomHashMap.containsKey(tid)) {
                if (builder.length() > 0) builder.append(", ");
                builder.append(classroomHashMap.get(tid).getName());
            }
        }
        if (builder.length() > 0)
            searchItem.setClassroomName(builder.toString());
        // The highlight markers around matched words are swapped for opening and closing font
        // tags, so the adapter can style the matches.
        String quotedParagraph = highLights.path("entity_description").asText()
                .replace("*~*", "<font color='#4a90e2' face='sans-serif-medium'>")
                .replace("*%*", "</font>");
        switch (type) {
            case 0:
            case 2:
                searchItem.setDescription(quotedParagraph);
                break;
            case 1:
                searchItem.setLessonTitle(fields.path("entity_title").asText());
                searchItem.setDescription(quotedParagraph);
                // Lessons and lesson pages show no content image, whatever attachment was read
                // above.
                searchItem.setContentImage("");
                break;
            case 3:
                searchItem.setLessonTitle(fields.path("entity_parent_title").asText());
                searchItem.setLessonPageTitle(fields.path("entity_title").asText());
                searchItem.setLessonPageDescription(quotedParagraph);
                searchItem.setContentImage("");
        }
    }

    /**
     * Implemented by the host activity to hear about scrolling in a tab. SearchFragmentAssessment
     * casts its activity to this type.
     */
    public interface OnTabContentScrolledListener {
        void onContentScrolled();
    }
}
