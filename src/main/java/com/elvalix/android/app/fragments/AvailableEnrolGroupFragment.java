/*
 * Shows the enrol groups a user can join. The groups are kept in a local database and filled page
 * by page from the server. ServiceHelper requests pages of ten, and replies arrive through the
 * onEventMainThread handlers, which either toggle paging or record an enrol result in the
 * database. A ViewModel observer copies the stored rows with status "1" into mList and redraws the
 * adapter. Scrolling near the end requests another page only while keepAppending is true; each
 * request clears that flag until a true reply for command 67, or clearing the search text, sets it
 * again. Typing in the SearchView filters the database instead of the server and stops paging,
 * while pull-to-refresh and filterApplied restart from page 1.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.SearchActivity;
import com.elvalix.android.app.adapter.EnrolGroupAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.EnrolGroupListEntity;
import com.elvalix.android.app.architecture.viewmodel.EnrolGroupListViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.NoMoreDataModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the SearchView's query listener and the swipe layout's refresh listener, and is
 * registered as the list's scroll listener in onActivityCreated.
 */
public class AvailableEnrolGroupFragment extends BaseListFragment implements SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = AvailableEnrolGroupFragment.class.getSimpleName();
    private Activity activity;
    /**
     * Type filter sent with each list request; null until filterApplied sets it and again after
     * the clear button is pressed.
     */
    private String enrolType;
    private String enrolStatus;

    private SearchView searchView;
    private EnrolGroupListViewModel enrolGroupListViewModel;

    /**
     * Holds the adapter's dialog after a search, so the command 68 handler can choose between
     * collapsing the search field and dismissing the adapter's dialog.
     */
    private ProgressDialog progressDialog;
    EnrolGroupAdapter adapter;
    FragmentManager fm;

    ServiceHelper helper;

    private ImageView searchIcon;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PvtSiteInfo info;
    private LinearLayout headerSection;
    private Toolbar toolbar;

    /**
     * Fetches ahead: a new page is requested once the last visible position is within 3 of the
     * total item count.
     */
    private int visibleThreshold = 3;
    /**
     * 1-based page index, reset to 1 by refresh and filter changes and advanced only in onScroll.
     */
    private int currentPage = 1;
    private final int mItemsPerPage = 10;
    /**
     * Filter type last applied through filterApplied, or 0 when none; read by
     * getAppliedFilterType.
     */
    private int appliedFilterType;
    /**
     * Rows handed to the adapter; the observer, the search paths and onQueryTextChange clear and
     * refill it in place rather than reassigning it.
     */
    private List<EnrolGroupListEntity> mList = new ArrayList<>();

    /**
     * Use this factory: onAttach reads the status from these arguments without a null check, so a
     * fragment created without arguments fails on attach.
     */
    public static AvailableEnrolGroupFragment newInstance(String type){
        AvailableEnrolGroupFragment fragment = new AvailableEnrolGroupFragment();
        Bundle args = new Bundle();
        args.putString("user_enrol_status",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fm = getFragmentManager();
        enrolStatus = getArguments().getString("user_enrol_status");
        // Site info may be null; onCreateView and noInternetConnectionFound fall back to default
        // terms in that case.
        info = App.getInstance().getPvtSiteInfo();
    }

    /**
     * Re-applies theme colours. Only the search-field part is wrapped in try: a colour string from
     * preferences that Color.parseColor rejects throws, the exception is printed, and the
     * remaining search widgets keep their old tint.
     */
    public void setUpColorScheme(){
        // Skipped when the fragment is not added, since getActivity can then be null.
        if(isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), getListView(), DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), toolbar, DarkModeEnum.NAV_BAR_BG, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), searchIcon, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), searchView, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            try {
                final TextView SearchText = searchView.findViewById(R.id.search_src_text);
                DarkModeUtils.Companion.setUpColor(getActivity(), SearchText, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
                final EditText searchEditText = searchView.findViewById(R.id.search_src_text);
                DarkModeUtils.Companion.setUpColorHint(getActivity(), searchEditText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
                SearchText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                SearchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                // Dark mode reads the _DARK preference keys, otherwise the plain keys; a missing
                // key leaves that widget's tint unchanged.
                if(ViewUtils.isDarkModeEnable(getActivity())){
                    final String BackView = App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR_DARK", null);
                    final String iconLoginText = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR_DARK", null);
                    if(BackView != null){
                        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(BackView));
                        ((EditText) searchView.findViewById(R.id.search_src_text)).setBackgroundTintList(colorStateList);
                    }
                    final ImageView imageView2 = searchView.findViewById(R.id.search_close_btn);
                    if(iconLoginText != null){
                        imageView2.setColorFilter(Color.parseColor(iconLoginText), PorterDuff.Mode.SRC_ATOP);
                    }
                    final ImageView searchBtn = searchView.findViewById(R.id.search_button);
                    if(iconLoginText != null){
                        searchBtn.setColorFilter(Color.parseColor(iconLoginText), PorterDuff.Mode.SRC_ATOP);
                    }
                }else {
                    final String BackView = App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR", null);
                    final String iconLoginText = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR", null);
                    if(BackView != null){
                        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(BackView));
                        ((EditText) searchView.findViewById(R.id.search_src_text)).setBackgroundTintList(colorStateList);
                    }

                    final ImageView imageView2 = searchView.findViewById(R.id.search_close_btn);
                    if(iconLoginText != null){
                        imageView2.setColorFilter(Color.parseColor(iconLoginText), PorterDuff.Mode.SRC_ATOP);
                    }

                    final ImageView searchBtn = searchView.findViewById(R.id.search_button);
                    if(iconLoginText != null){
                        searchBtn.setColorFilter(Color.parseColor(iconLoginText), PorterDuff.Mode.SRC_ATOP);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Scoped to this fragment rather than its activity.
        enrolGroupListViewModel = new ViewModelProvider(this).get(EnrolGroupListViewModel.class);
        activity = getActivity();
        // The base list view is wrapped in a swipe layout and the wrapper is returned, so the
        // event handlers and the observer can stop its spinner.
        mSwipeRefreshLayout = new ListFragmentSwipeRefreshLayout(container.getContext());
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_2_1, R.color.color_scheme_2_2, R.color.color_scheme_2_3, R.color.color_scheme_2_4);
        mSwipeRefreshLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        view.findViewById(R.id.base_list_frag_title).setVisibility(View.VISIBLE);
        view.findViewById(R.id.base_list_frag_subtitle).setVisibility(View.GONE);
        view.findViewById(R.id.base_list_frag_class_title).setVisibility(View.GONE);
        toolbar = view.findViewById(R.id.base_list_frag_toolbar);
        toolbar.setVisibility(View.GONE);
        searchIcon = view.findViewById(R.id.base_list_frag_icon);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SearchActivity.class));
            }
        });

        searchView = view.findViewById(R.id.search);
        try {
            final TextView SearchText = searchView.findViewById(R.id.search_src_text);
            SearchText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            SearchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setVisibility(View.VISIBLE);
        // Set before the listener is attached, so clearing the text here does not trigger
        // onQueryTextChange's database reload.
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(this);
        searchView.clearFocus();
        // Shows the search field expanded instead of as an icon.
        searchView.onActionViewExpanded();
        // Uses the site's whitelisted term when site info exists, else the literal "Classrooms";
        // for example, with null info the hint is built from "Classrooms".
        String modules = info != null? info.whitelistTerms.get("!Classrooms") : "Classrooms";
        searchView.setQueryHint(getString(R.string.search_available_modules,modules));
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });
        searchView.setBackgroundColor(getResources().getColor(R.color.screen_background));

        // Holder for the filter header; added to the list in onActivityCreated and filled by
        // filterApplied.
        headerSection = new LinearLayout(getActivity());
        headerSection.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerSection.removeAllViews();
        noInternetConnectionFound(view);
        return mSwipeRefreshLayout;
    }

    private void noInternetConnectionFound(View view){
        // The offline panel is considered only with no connection and the site permission false;
        // even then, a site with offline lessons disabled keeps it hidden.
        if(!App.getInstance().isInternetConnected() && !App.getInstance().getSitePermission("have children",false)){
            if(info != null &&  !info.enable_offline_lessons){
                view.findViewById(R.id.offlineView).setVisibility(View.GONE);
                return;
            }
            view.findViewById(R.id.offlineView).setVisibility(View.VISIBLE);
            view.findViewById(R.id.base_list_frag_fab).setVisibility(View.GONE);
            // Swallows clicks so they don't reach the list behind the offline view
            view.findViewById(R.id.offlineView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Falls back to "lessons" when site info is missing.
            String lessons = info != null? info.whitelistTerms.get("!lessons") : "lessons";

            ((TextView)view.findViewById(R.id.btnOffline)).setText(getActivity().getString(R.string.go_to_offline_lessons,lessons));
            view.findViewById(R.id.btnOffline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the container activity on its offline lessons screen.
                    Intent offlineScreen = new Intent(activity, FragmentContainerActivity.class);
                    offlineScreen.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS);
                    startActivity(offlineScreen);
                }
            });
        }else{
            view.findViewById(R.id.offlineView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the fragment instance, and with it currentPage, the filters and mList, across
        // configuration changes.
        setRetainInstance(true);
        // Paging stays off until the reply to this first request turns it on, so early scroll
        // events cannot fetch page 2 before page 1 arrives.
        keepAppending = false;
        helper = new ServiceHelper(getActivity(), TAG);
        // Requests page 1 with the status from the arguments; enrolType is still null unless
        // filterApplied set it on a retained instance.
        helper.getEnrolGroupsList(currentPage, mItemsPerPage, enrolStatus, enrolType, false);
        // The header is added before the adapter is set, as ListView required on older platform
        // versions.
        getListView().addHeaderView(headerSection);
        adapter = new EnrolGroupAdapter(activity, mList);
        setListAdapter(adapter);
        // Needs the view lifecycle owner, so it runs here after the view exists.
        setUpViewModel();

        setHasOptionsMenu(true);
        ListView listView = getListView();
        String colorCode = App.getInstance().getSharedPrefs().getString("BODY_COLOR",null);
        // A BODY_COLOR preference overrides the default background and must be a string
        // Color.parseColor accepts.
        listView.setBackgroundColor(colorCode == null? activity.getResources().getColor(R.color.screen_background) : Color.parseColor(colorCode));
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        // Routes scroll events to onScroll for paging.
        listView.setOnScrollListener(this);
        enableFooterView();
    }

    @Override
    public void onPause() {
        super.onPause();
        clearSwipeRefreshLayout(mSwipeRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colours are re-applied on every resume, not only when the view is created.
        setUpColorScheme();
        Utils.trackingScreenViews("/classroom-list/*","Available Enrol Groups");
        App.getInstance().faTrackScreens("Available Enrol Groups",activity);
    }

    private void setUpViewModel(){
        // Observes rows stored with status "1" regardless of the enrolStatus filter. Each database
        // change replaces the displayed list, including the results of a text search that is shown
        // at the time.
        enrolGroupListViewModel.getEnrolGroupListByStatus("1").observe(getViewLifecycleOwner(), new Observer<List<EnrolGroupListEntity>>() {
            @Override
            public void onChanged(List<EnrolGroupListEntity> enrolGroupListEntities) {
                mSwipeRefreshLayout.setRefreshing(false);
                // An empty result leaves any empty view in place.
                if (!enrolGroupListEntities.isEmpty()) {
                    clearEmptyViewStub();
                }
                mList.clear();
                mList.addAll(enrolGroupListEntities);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // For example, with 13 items counted (the header included) and a threshold of 3, the
            // next page is requested once the last visible position reaches 10.
            if (keepAppending && getListView() != null && (getListView().getLastVisiblePosition() >= (totalItemCount - visibleThreshold))) {
                currentPage++;
                enableFooterView();
                // Cleared before the request so scroll events during the call do not request the
                // same page again.
                keepAppending = false;
                helper.getEnrolGroupsList(currentPage,mItemsPerPage,enrolStatus,enrolType,false);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * Command 67 turns paging back on only when its result is true. Command 68 carries a Bundle
     * with nid and group_enrol_status and records that status locally.
     */
    public void onEventMainThread(Contract.EventResponse event) {
        switch (event.cmd) {
            case 67:
                boolean hasInitialized = event.result;
                if (hasInitialized) {
                    keepAppending = true;
                }
                break;
            case 68:

                // If the search field is expanded and a search stored a dialog, that dialog is
                // dismissed and the field collapsed; otherwise the adapter's current dialog is
                // dismissed if present.
                if(!searchView.isIconified() && progressDialog != null){
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    searchView.setIconified(true);
                }else{
                    ProgressDialog progressDialog = adapter.getProgressDialogContext();
                    if(progressDialog!= null) {
                        progressDialog.dismiss();
                    }
                }
                Bundle data = (Bundle)event.data;
                activity.getContentResolver();
                // The row is looked up by the group's nid carried in the event data.
                EnrolGroupListEntity enrolGroupListEntity = AppDataBase.Companion.getDatabaseInstance(activity).enrolGroupListDao().getContentByGroupNid(data.getInt("nid"));
                // Stores the returned status on the matching row, clears its request-sent flag,
                // then writes the row back.
                enrolGroupListEntity.setGroupEnrolStatus(data.getInt("group_enrol_status"));
                enrolGroupListEntity.setEnrolRequestSent(0);
                AppDataBase.Companion.getDatabaseInstance(activity).enrolGroupListDao().updateEnrolGroup(enrolGroupListEntity);

                // Status 2 shows the enrolled message; any other value shows the request-sent
                // message.
                ViewUtils.showToast(Toast.makeText(activity, data.getInt("group_enrol_status") == 2 ? R.string.you_are_enrolled_successfully : R.string.enrol_request_sent_successfully, Toast.LENGTH_LONG), 0);
                break;
        }
    }

    /**
     * Failures stop the refresh spinner and log a non-fatal report; command 67 also stops paging,
     * and command 68 also closes the adapter's dialog.
     */
    public void onEventMainThread(ErrorEventModel errorEvent) {
        switch (errorEvent.getCmd()) {
            case 67:
                stopAppendingData();
                mSwipeRefreshLayout.setRefreshing(false);
                ViewUtils.nonfatalCrashLogs(errorEvent.getE());
                break;
            case 68:
                ProgressDialog enrolDialog = adapter.getProgressDialogContext();
                if (enrolDialog != null && enrolDialog.isShowing()) {
                    enrolDialog.dismiss();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                ViewUtils.nonfatalCrashLogs(errorEvent.getE());
                break;
        }
        // Runs for every error, including commands not handled in the switch.
        Utils.refreshTokenCallback(getActivity(),errorEvent.getMessage());
    }

    //This no more data model ensures request was successful but no content is present to fetch
    public void onEventMainThread(NoMoreDataModel noMoreDataModel) {
        // Only command 67 is acted on: paging stops so no further pages are requested, and the
        // spinner stops.
        switch (noMoreDataModel.getCmd()) {
            case 67:
                stopAppendingData();
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        loadClassrooms(Contract.Event.TEXT_SEARCH,query);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        getListView().smoothScrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke queries the database. Clearing the text reloads the full local list,
        // resumes paging, re-attaches the adapter and removes the empty view.
        if (newText.isEmpty()) {
            mList.clear();
            mList.addAll(AppDataBase.Companion.getDatabaseInstance(activity).enrolGroupListDao().getContentByStatusMain("1"));
            adapter.notifyDataSetChanged();
            keepAppending = true;
            setListAdapter(adapter);
            clearEmptyViewStub();
        } else {
            loadClassrooms(Contract.Event.TEXT_SEARCH, newText);
        }
        return true;
    }

    /**
     * Null event or query returns without change. TEXT_SEARCH wraps the query in % wildcards and
     * filters with the current enrolStatus; for example, "math" becomes "%math%". Any other event
     * loads all rows with status "1".
     */
    private void loadClassrooms(Contract.Event event,String query){
        if (event == null || query == null)
            return;
        List<EnrolGroupListEntity> groupEnrolListEntityList;
        if(event == Contract.Event.TEXT_SEARCH){
            groupEnrolListEntityList = AppDataBase.Companion.getDatabaseInstance(activity).enrolGroupListDao().getEnrolGroupList("%" + query + "%", enrolStatus);
        }
        else{
            groupEnrolListEntityList = AppDataBase.Companion.getDatabaseInstance(activity).enrolGroupListDao().getContentByStatusMain("1");
        }

        clearEmptyViewStub();
        // Remembered in the field so the command 68 handler can find the dialog a search left.
        progressDialog = adapter.getProgressDialogContext();
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Paging is turned off so scrolling the filtered result does not append server pages.
        stopAppendingData();
        mList.clear();
        mList.addAll(groupEnrolListEntityList);
        adapter.notifyDataSetChanged();
        setAdapterDataEmptyView();
    }

    @Override
    public void onRefresh() {
        keepAppending = false;
        currentPage = 1;
        clearEmptyViewStub();
        helper.getEnrolGroupsList(currentPage,mItemsPerPage,enrolStatus,enrolType,true);
    }

    /**
     * Stores both filters as strings (status 1 becomes "1") and reloads from page 1. The int
     * parameter enrolStatus hides the field, hence the this prefixes.
     */
    public void filterApplied(int type,int enrolStatus){
        this.enrolStatus = String.valueOf(enrolStatus);
        this.enrolType = String.valueOf(type);
        keepAppending = false;
        currentPage = 1;
        clearEmptyViewStub();
        helper.getEnrolGroupsList(currentPage,mItemsPerPage,this.enrolStatus,this.enrolType,true);
        // Removing old views first keeps a single filter header when filters are applied
        // repeatedly.
        headerSection.removeAllViews();
        View header = LayoutInflater.from(activity).inflate(R.layout.enrol_filters_header_view,null);
        TextView tvFilters = header.findViewById(R.id.tvFilterApplied);
        TextView clearFilters = header.findViewById(R.id.tvClearFilters);
        clearFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerSection.removeAllViews();
                keepAppending = false;
                currentPage = 1;
                // After clearing, getAppliedFilterType reports 0.
                appliedFilterType = 0;
                enrolType = null;
                // The request below names AvailableEnrolGroupFragment.this.enrolStatus because the
                // plain name would mean filterApplied's int parameter.
                clearEmptyViewStub();
                // The type is dropped for this and later requests; the status filter is kept.
                helper.getEnrolGroupsList(currentPage,mItemsPerPage,AvailableEnrolGroupFragment.this.enrolStatus,null,true);
            }
        });
        // Type 2 labels the header "No Approval Required"; every other type, such as 1, shows
        // "Approval Required".
        tvFilters.setText(type == 2 ? "No Approval Required" : "Approval Required");
        appliedFilterType = type;
        headerSection.addView(header);
    }

    /**
     * Returns 0 when no filter has been applied or after the clear button.
     */
    public int getAppliedFilterType(){
        return appliedFilterType;
    }
}
