/*
 * Runs the search screen: a query box above a tabbed pager of six result fragments, and a
 * scrolling panel of recent searches and popular hashtags shown while the box is focused and
 * empty. onCreate sets up state, builds the views, then asks ServiceHelper for both lists. The
 * replies arrive later through the two onEventMainThread overloads, which pick the list by command
 * number (52, 53, 209) and fill the lists, spinners and help texts. A query typed with the search
 * key, picked from the autocomplete, or tapped in either list goes through startSearchToFragments,
 * which hides the panel and keyboard and sends the query to each attached fragment. Dark-mode
 * colors are reapplied on every resume and configuration change.
 */
package com.elvalix.android.app.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.CustomPagerAdapter;
import com.elvalix.android.app.adapter.PopularHashtagListAdapter;
import com.elvalix.android.app.adapter.RecentSearchListAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DarkModeTabSelected;
import com.elvalix.android.app.fragments.SearchFragmentAll;
import com.elvalix.android.app.fragments.SearchFragmentAssessment;
import com.elvalix.android.app.fragments.SearchFragmentClassroom;
import com.elvalix.android.app.fragments.SearchFragmentComment;
import com.elvalix.android.app.fragments.SearchFragmentLesson;
import com.elvalix.android.app.fragments.SearchFragmentPeople;
import com.elvalix.android.app.fragments.SearchFragmentPost;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the click listener for the back and clear-history views, and as the content-scrolled
 * callback, which only hides the soft keyboard.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchFragmentAll.OnTabContentScrolledListener {
    private static final String TAG = "SearchActivity";
    /**
     * Sent as the requested count for recent searches, but the reply handler keeps at most 6
     * distinct strings of whatever comes back.
     */
    public static final int RECENT_SEARCH_LIST_SIZE = 50;
    /**
     * Sent as the requested count for popular hashtags; the reply handler adds every returned
     * element without a cap of its own.
     */
    private static final int POPULAR_HASHTAGS__LIST_SIZE = 6;

    /**
     * Each fragment is kept in a field as well as in the pager so startSearchToFragments can reach
     * it directly.
     */
    private SearchFragmentClassroom fragmentClassroom;
    private SearchFragmentPost fragmentPost;
    private SearchFragmentLesson fragmentLesson;
    private SearchFragmentComment fragmentComment;
    private SearchFragmentPeople fragmentPeople;
    private SearchFragmentAssessment fragmentAssessment;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AutoCompleteTextView searchEditText;
    private ImageView backButton;
    private InputMethodManager imm;
    private CustomPagerAdapter pagerAdapter;
    /**
     * Created once in init and handed to the adapters; later code clears and refills these same
     * objects and then calls notifyDataSetChanged, never reassigning them.
     */
    private List<String> recentSearchList;
    private List<String> popularTagsList;
    private ProgressBar recentSearchProgressBar;
    private ProgressBar popularTagProgressBar;
    private TextView recentSearchesHelpText;
    private TextView popularTagHelpText;
    private ScrollView recentAndPopularListLayout;
    private ServiceHelper serviceHelper;
    private TextView clearSearches;
    private RecyclerView recentSearchListRV;
    private RecyclerView popularTagListRV;
    private RecentSearchListAdapter recentSearchAdapter;
    private PopularHashtagListAdapter popularTagAdapter;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before initViews: the adapters are built with the two lists, and the
        // listeners use imm and serviceHelper.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
        initViews();
        serviceHelper.getRecentSearches(RECENT_SEARCH_LIST_SIZE);
        serviceHelper.getPopularHastags(POPULAR_HASHTAGS__LIST_SIZE);
    }

    /**
     * Reapplies theme colors to the status bar, to each attached fragment and to this screen's
     * views. Fragments not yet added are skipped because their views may not exist. The adapters
     * are notified at the end so visible rows are rebound with the current colors.
     */
    private void setUpColor() {
        Utils.setStatusBarColor(this);
        if (pagerAdapter != null && pagerAdapter.getFragmentList() != null) {
            for (Fragment fragment : pagerAdapter.getFragmentList()) {
                if (fragment.isAdded()) {
                    if (fragment instanceof SearchFragmentClassroom) {
                        ((SearchFragmentClassroom) fragment).setUpColor();
                    } else if (fragment instanceof SearchFragmentPost) {
                        ((SearchFragmentPost) fragment).setUpColor();
                    } else if (fragment instanceof SearchFragmentLesson) {
                        ((SearchFragmentLesson) fragment).setUpColor();
                    } else if (fragment instanceof SearchFragmentComment) {
                        ((SearchFragmentComment) fragment).setUpColor();
                    } else if (fragment instanceof SearchFragmentPeople) {
                        ((SearchFragmentPeople) fragment).setUpColor();
                    } else if (fragment instanceof SearchFragmentAssessment) {
                        ((SearchFragmentAssessment) fragment).setUpColor();
                    }
                }
            }
        }
        // Section headers use 0.54f as the last argument, the other views 1.0f.
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.root), DarkModeEnum.BACKGROUND_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this, (TextView) findViewById(R.id.search_screen_recent_searches), DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(this, (TextView) findViewById(R.id.search_screen_clear_history), DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(this, (TextView) findViewById(R.id.search_screen_popular_searches), DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(this, popularTagHelpText, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this, recentSearchesHelpText, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.SURFACE_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this, tabLayout, DarkModeEnum.SURFACE_COLOR,1.0f);
        tabLayout.setTabTextColors(ViewUtils.tabColors(this, DarkModeTabSelected.TAB_UNSELECTED), ViewUtils.tabColors(this,DarkModeTabSelected.TAB_SELECTED));
        DarkModeUtils.Companion.setUpColor(this, backButton, DarkModeEnum.NAV_BAR_TEXT,1.0f);
        DarkModeUtils.Companion.setUpColor(this, searchEditText, DarkModeEnum.NAV_BAR_TEXT,1.0f);
        DarkModeUtils.Companion.setUpColor(this, recentSearchListRV, DarkModeEnum.BACKGROUND_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this, popularTagListRV, DarkModeEnum.BACKGROUND_COLOR,1.0f);

        DarkModeUtils.Companion.setUpColor(this,searchEditText, DarkModeEnum.NAV_BAR_TEXT, 1.0f);

        DarkModeUtils.Companion.setUpColorHint(this, searchEditText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);

        // The underline tint comes from the primary color, not from a DarkModeEnum entry like the
        // other views.
        searchEditText.setBackgroundTintList(ColorStateList.valueOf(ViewUtils.getPrimaryColor(this)));

        DarkModeUtils.Companion.setUpColor(this, viewPager, DarkModeEnum.BACKGROUND_COLOR,1.0f);

        if (recentSearchAdapter != null) {
            recentSearchAdapter.notifyDataSetChanged();
        }

        if (popularTagAdapter != null) {
            popularTagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColor();
    }


    @Override
    protected void onResume() {
        // Colors are reapplied on every resume so a theme change made while this screen was in the
        // background shows up when it returns.
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/search/*", "Search");
    }

    private void init() {
        recentSearchList = new ArrayList<>();
        popularTagsList = new ArrayList<>();
        serviceHelper = new ServiceHelper(getApplicationContext());
        // Used by several listeners to close the soft keyboard.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        toolbar = findViewById(R.id.search_screen_toolbar);
        recentAndPopularListLayout = findViewById(R.id.search_screen_recent_and_popular_list_layout);
        backButton = findViewById(R.id.search_screen_back);
        viewPager = findViewById(R.id.search_screen_view_pager);
        tabLayout = findViewById(R.id.search_screen_tab_layout);
        searchEditText = findViewById(R.id.search_screen_auto_complete_text);
        recentSearchProgressBar = findViewById(R.id.search_screen_recent_search_progress_bar);
        popularTagProgressBar = findViewById(R.id.search_screen_popular_tag_progress_bar);
        clearSearches = findViewById(R.id.search_screen_clear_history);
        recentSearchesHelpText = findViewById(R.id.search_screen_recent_search_help_text);
        popularTagHelpText = findViewById(R.id.search_screen_popular_tag_help_text);
        recentSearchListRV = findViewById(R.id.search_screen_recent_search_list);
        popularTagListRV = findViewById(R.id.search_screen_popular_tag_list);
        // A tapped recent search fills the box and runs the search. setText also fires the
        // TextWatcher, which does nothing for non-empty text.
        recentSearchAdapter = new RecentSearchListAdapter(this, recentSearchList, new RecentSearchListAdapter.RecentSearchListAdapterOnClick() {
            @Override
            public void onClickListener(String text) {
                searchEditText.setText(text);
                startSearchToFragments(text);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        });
        // A tapped hashtag, with its leading '#', is searched, and the pager jumps to page 0,
        // which is Posts, the first fragment added below.
        popularTagAdapter = new PopularHashtagListAdapter(this, popularTagsList, new PopularHashtagListAdapter.PopularHashtagListAdapterOnClick() {
            @Override
            public void onClickListener(String text) {
                searchEditText.setText(text);
                startSearchToFragments(text);
                viewPager.setCurrentItem(0, true);
            }
        });

        // Any scroll-state change in either list closes the keyboard, the same as the
        // content-scrolled callback.
        recentSearchListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onContentScrolled();
            }
        });

        popularTagListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onContentScrolled();
            }
        });

        // Reads the box after the widget has put the chosen suggestion into it; unlike the
        // search-key path this text is not trimmed.
        searchEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startSearchToFragments(searchEditText.getText().toString());
            }
        });


        recentSearchListRV.setLayoutManager(new LinearLayoutManager(this));
        popularTagListRV.setLayoutManager(new LinearLayoutManager(this));
        recentSearchListRV.setAdapter(recentSearchAdapter);
        popularTagListRV.setAdapter(popularTagAdapter);


        // Default classroom tab title: all classroom type names, sorted by key and joined with " & "
        HashMap<Integer, String> classroomTypeMap = new ServiceHelper(App.getInstance()).parseClassroomTypeInfo();
        // TreeMap orders entries by integer key so the title is stable; for example {2:"B", 1:"A"}
        // gives "A & B". An empty map gives an empty title.
        Map<Integer, String> sortedClassroomTypeMap = new TreeMap<Integer, String>(classroomTypeMap);
        StringBuilder classroomTabTitle = new StringBuilder();
        for (Iterator<Integer> it = sortedClassroomTypeMap.keySet().iterator(); it.hasNext(); ) {
            Integer s = it.next();
            classroomTabTitle.append(sortedClassroomTypeMap.get(s));
            // The separator is added only between entries, never after the last one.
            if (it.hasNext()){
                classroomTabTitle.append(" & ");
            }
        }



        fragmentClassroom = new SearchFragmentClassroom();
        fragmentPost = new SearchFragmentPost();
        fragmentLesson = new SearchFragmentLesson();
        fragmentComment = new SearchFragmentComment();
        fragmentPeople = new SearchFragmentPeople();
        fragmentAssessment = new SearchFragmentAssessment();


        fragmentClassroom.setRetainInstance(true);
        fragmentPost.setRetainInstance(true);
        fragmentLesson.setRetainInstance(true);
        fragmentComment.setRetainInstance(true);
        fragmentPeople.setRetainInstance(true);
        fragmentAssessment.setRetainInstance(true);

        // The order of addFragment calls sets the tab order: Posts, Lessons, Assessments,
        // Comments, classroom, People.
        pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(fragmentPost, getString(R.string.search_tab_posts_title));
        // When site info exists, the Lessons, Assessments and classroom titles come from its
        // whitelistTerms by fixed keys, and the computed classroom title is not used.
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        if (pvtSiteInfo == null) {
            pagerAdapter.addFragment(fragmentLesson, getString(R.string.search_tab_lessons_title));
        }else {
            pagerAdapter.addFragment(fragmentLesson, pvtSiteInfo.whitelistTerms.get("!Lessons"));
        }
        if (pvtSiteInfo == null) {
            pagerAdapter.addFragment(fragmentAssessment, getString(R.string.assessments));
        }else {
            pagerAdapter.addFragment(fragmentAssessment, pvtSiteInfo.whitelistTerms.get("!Assessments"));
        }

        pagerAdapter.addFragment(fragmentComment, getString(R.string.search_tab_comments_title));
        if (pvtSiteInfo == null) {
            pagerAdapter.addFragment(fragmentClassroom, classroomTabTitle.toString());
        }else {
            pagerAdapter.addFragment(fragmentClassroom, pvtSiteInfo.whitelistTerms.get("!Groups"));
        }

        pagerAdapter.addFragment(fragmentPeople, getString(R.string.search_tab_people_title));
        // Setting the offscreen limit to the page count keeps every page's fragment created, so
        // startSearchToFragments, which skips fragments that are not added, can reach all six.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Focus is requested before the focus listener below is attached, so this call does not
        // run it; the first fetch of both lists comes from onCreate.
        searchEditText.requestFocus();
        backButton.setOnClickListener(this);
        clearSearches.setOnClickListener(this);


        // While the panel is visible the listener returns at once, so losing focus never hides it;
        // startSearchToFragments hides it instead. With the panel hidden, gaining focus on an
        // empty box opens the panel, resets both lists to a loading state and fetches them again.
        // In every other case the tabs are shown.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (recentAndPopularListLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (hasFocus && searchEditText.getText().length() == 0) {
                    recentAndPopularListLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    clearSearches.setVisibility(View.GONE);
                    // Lists are emptied before the fetch so old entries don't stay on screen while
                    // the spinners run.
                    recentSearchList.clear();
                    recentSearchAdapter.notifyDataSetChanged();
                    recentSearchesHelpText.setVisibility(View.GONE);
                    recentSearchProgressBar.setVisibility(View.VISIBLE);
                    popularTagsList.clear();
                    popularTagAdapter.notifyDataSetChanged();
                    popularTagHelpText.setVisibility(View.GONE);
                    popularTagProgressBar.setVisibility(View.VISIBLE);
                    serviceHelper.getRecentSearches(RECENT_SEARCH_LIST_SIZE);
                    serviceHelper.getPopularHastags(POPULAR_HASHTAGS__LIST_SIZE);
                } else {
                    recentAndPopularListLayout.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing and requesting focus again runs the focus listener with hasFocus true
                // and empty text. For example, deleting the last character of a query brings the
                // panel back with a new fetch.
                if (s.length() == 0) {
                    searchEditText.clearFocus();
                    searchEditText.requestFocus();
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. It returns true even for blank input, so the
                // action is consumed and a blank query starts nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed, so "  math " is searched as "math".
                    String newText = searchEditText.getText().toString().trim();
                    if (newText.length() > 0) {
                        startSearchToFragments(newText);
                        searchEditText.clearFocus();
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The panel and keyboard are hidden before the null check, so even a null query closes the
     * panel. Each fragment gets the query only if it is added. The classroom fragment uses
     * startNewSearch; the others get searchNewText with null as the second argument.
     */
    private void startSearchToFragments(String query) {
        // clearFocus alone would not hide the panel, because the focus listener returns early
        // while the panel is visible; the next two lines do that.
        searchEditText.clearFocus();
        tabLayout.setVisibility(View.VISIBLE);
        recentAndPopularListLayout.setVisibility(View.GONE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        if (query == null) return;
        if (fragmentClassroom != null && fragmentClassroom.isAdded())
            fragmentClassroom.startNewSearch(query);
        if (fragmentPost != null && fragmentPost.isAdded())
            fragmentPost.searchNewText(query, null);
        if (fragmentLesson != null && fragmentLesson.isAdded())
            fragmentLesson.searchNewText(query, null);
        if (fragmentComment != null && fragmentComment.isAdded())
            fragmentComment.searchNewText(query, null);
        if (fragmentPeople != null && fragmentPeople.isAdded())
            fragmentPeople.searchNewText(query, null);
        if (fragmentAssessment != null && fragmentAssessment.isAdded())
            fragmentAssessment.searchNewText(query, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_screen_back:
                finish();
                break;
            // The list is emptied and a spinner shown at once, before the server replies. The
            // success reply (209) only shows a toast.
            case R.id.search_screen_clear_history:
                recentSearchList.clear();
                recentSearchAdapter.notifyDataSetChanged();
                recentSearchesHelpText.setVisibility(View.GONE);
                recentSearchProgressBar.setVisibility(View.VISIBLE);
                serviceHelper.clearRecentSearches();
        }
    }

    @Override
    public void onContentScrolled() {
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Success replies are chosen by command number; for 52 and 53 the data is read as a JSON
     * string.
     */
    @Override
    public void onEventMainThread(Contract.EventResponse eventResponse) {
        switch (eventResponse.cmd) {
            // recent searches
            case 52:
                // Keeps the first 6 distinct search_string values in reply order. Skipped
                // duplicates don't count toward the 6; for example a, b, a, c gives [a, b, c].
                recentSearchList.clear();
                try {
                    // If parsing fails, the list stays empty and the no-results text below is
                    // shown.
                    Iterator<JsonNode> iterator = App.objectMapper.readTree((String) eventResponse.data).elements();
                    while(iterator.hasNext()){
                        if(recentSearchList.size() < 6){
                            JsonNode element = iterator.next();
                            String searchString = element.path("search_string").asText();
                            if(!recentSearchList.contains(searchString)){
                                recentSearchList.add(searchString);
                            }
                        }else{
                            break;
                        }

                    }
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                    ViewUtils.nonfatalCrashLogs(e);
                } catch (IOException e) {
                    ViewUtils.nonfatalCrashLogs(e);
                    e.printStackTrace();
                }
                recentSearchAdapter.notifyDataSetChanged();
                recentSearchProgressBar.setVisibility(View.GONE);
                // An empty result shows the no-results text and hides the clear-history link,
                // since there is nothing to clear.
                if(recentSearchList.size() <= 0){
                    recentSearchesHelpText.setText(R.string.no_results_found);
                    recentSearchesHelpText.setVisibility(View.VISIBLE);
                    clearSearches.setVisibility(View.GONE);
                }else{
                    clearSearches.setVisibility(View.VISIBLE);
                }
                break;
            // clear recent searches
            case 209:
                ViewUtils.showToast(Toast.makeText(this, R.string.success_clear_recent_searches, Toast.LENGTH_SHORT), Toast.LENGTH_SHORT);
                break;
            // popular hashtags
            case 53:
                // Each term gets a '#' prefix, so the tap handler searches and shows it as a
                // hashtag.
                popularTagsList.clear();
                try {
                    Iterator<JsonNode> iterator = App.objectMapper.readTree((String) eventResponse.data).elements();
                    while(iterator.hasNext()){
                        JsonNode element = iterator.next();
                        popularTagsList.add("#" + element.path("term").asText());
                    }
                } catch (JsonProcessingException e) {
                    ViewUtils.nonfatalCrashLogs(e);
                    e.printStackTrace();
                } catch (IOException e) {
                    ViewUtils.nonfatalCrashLogs(e);
                    e.printStackTrace();
                }
                popularTagAdapter.notifyDataSetChanged();
                popularTagProgressBar.setVisibility(View.GONE);
                
                // No else branch: a non-empty result leaves the help text as it was, which the
                // focus listener hid before fetching.
                if(popularTagsList.size() <= 0){
                    popularTagHelpText.setText(R.string.no_results_found);
                    popularTagHelpText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Failed requests end the matching spinner and show an error text instead of an empty list,
     * then log the exception.
     */
    public void onEventMainThread(ErrorEventModel errorEventModel) {
        switch (errorEventModel.getCmd()) {
            // recent searches
            case 52:
                recentSearchList.clear();
                recentSearchAdapter.notifyDataSetChanged();
                recentSearchesHelpText.setVisibility(View.VISIBLE);
                recentSearchesHelpText.setText(R.string.error_recent_searches);
                recentSearchProgressBar.setVisibility(View.GONE);
                clearSearches.setVisibility(View.GONE);
                ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
                break;
            // clear recent searches
            case 209:
                ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
                break;
            // popular hashtags
            case 53:
                popularTagsList.clear();
                popularTagAdapter.notifyDataSetChanged();
                popularTagHelpText.setVisibility(View.VISIBLE);
                popularTagHelpText.setText(R.string.error_popular_hashtags);
                popularTagProgressBar.setVisibility(View.GONE);
                ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
                break;
        }
        // Runs for every error event, whatever its command, including commands none of the cases
        // above match.
        Utils.refreshTokenCallback(this, errorEventModel.getMessage());
    }
  

}
