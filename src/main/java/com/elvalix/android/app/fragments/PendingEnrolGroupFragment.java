/*
 * Shows a searchable, pull-to-refresh list of enrol groups, fed from the local database and paged
 * in from the server. Pages are requested through ServiceHelper, and the results come back as
 * onEventMainThread events keyed by cmd: a successful cmd 74 re-arms keepAppending, which onScroll
 * checks before asking for the next page. Rows reach the screen through the view model's LiveData
 * for status "3", while search, refresh and filters load rows straight from the database DAOs. The
 * adapter holds the same enrolGroupListEntities instance, so every path clears and refills that
 * list in place and then calls notifyDataSetChanged. onCreateView must run before
 * onActivityCreated, because it creates headerSection and the swipe layout that the later steps
 * use.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import androidx.annotation.Nullable;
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

public class PendingEnrolGroupFragment extends BaseListFragment implements SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "PendingEnrolGroupFragment";
    /**
     * Wraps the base list view and is what onCreateView returns, so the list sits inside the
     * pull-to-refresh gesture.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar toolbar;
    private SearchView searchView;
    private PvtSiteInfo info;
    ServiceHelper helper;
    FragmentManager fm;
    /**
     * Rows from the end of the list at which onScroll asks for the next page.
     */
    private int visibleThreshold = 3;
    /**
     * Page requested most recently; it starts at 1 and is reset to 1 by refresh, filter and
     * clear-filter.
     */
    private int currentPage = 1;
    private final int mItemsPerPage = 10;
    private ProgressDialog progressDialog;
    /**
     * Comes from the fragment arguments, then is overwritten by filterApplied; it is sent with
     * every page request and used in text search.
     */
    private String enrolStatus;
    /**
     * Stays null until a filter is applied, so unfiltered requests carry a null type.
     */
    private String enrolType;
    private Activity activity;
    private EnrolGroupListViewModel enrolGroupListViewModel;
    EnrolGroupAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only mutated in place and never reassigned.
     */
    private List<EnrolGroupListEntity> enrolGroupListEntities = new ArrayList<>();

    /**
     * Stores the status under "user_enrol_status", the key onAttach reads back.
     */
    public static PendingEnrolGroupFragment newInstance(String enrolStatus) {

        PendingEnrolGroupFragment pendingEnrolGroupFragment = new PendingEnrolGroupFragment();
        Bundle args = new Bundle();
        args.putString("user_enrol_status", enrolStatus);
        pendingEnrolGroupFragment.setArguments(args);
        return pendingEnrolGroupFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fm = getFragmentManager();
        // getArguments() is dereferenced directly, so the fragment has to be built with
        // newInstance or this throws.
        enrolStatus = getArguments().getString("user_enrol_status");
        // Can be null; the hint and offline-button text then use fixed default terms.
        info = App.getInstance().getPvtSiteInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        enrolGroupListViewModel = new ViewModelProvider(this).get(EnrolGroupListViewModel.class);

        // Uses container's context, so the fragment has to be inflated into a parent view group.
        mSwipeRefreshLayout = new ListFragmentSwipeRefreshLayout(container.getContext());
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_2_1, R.color.color_scheme_2_2, R.color.color_scheme_2_3, R.color.color_scheme_2_4);
        mSwipeRefreshLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        View toolbar_title = view.findViewById(R.id.base_list_frag_title);
        toolbar_title.setVisibility(View.VISIBLE);
        View toolbar_subtitle = view.findViewById(R.id.base_list_frag_subtitle);
        toolbar_subtitle.setVisibility(View.GONE);
        View filter_title = view.findViewById(R.id.base_list_frag_class_title);
        filter_title.setVisibility(View.GONE);
        toolbar = view.findViewById(R.id.base_list_frag_toolbar);
        toolbar.setVisibility(View.GONE);
        ImageView search = view.findViewById(R.id.base_list_frag_icon);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SearchActivity.class);
                activity.startActivity(intent);
            }
        });
        searchView = view.findViewById(R.id.search);
        try {
            TextView searchTextView = searchView.findViewById(R.id.search_src_text);
            searchTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } catch (Exception e) {
            ViewUtils.nonfatalCrashLogs(e);
            e.printStackTrace();
        }
        searchView.setVisibility(View.VISIBLE);
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(this);
        searchView.clearFocus();
        // Keeps the search field expanded instead of collapsed to an icon, while clearFocus above
        // stops the keyboard from opening at once.
        searchView.onActionViewExpanded();
        String classTerm;

        // Site-configured wording for the classroom term, looked up under "!Classrooms", with a
        // fixed fallback when no site info is loaded.
        classTerm = (info != null) ? info.whitelistTerms.get("!Classrooms") : "Classrooms";
        searchView.setQueryHint(getString(R.string.search_pending_modules, classTerm));
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });
        searchView.setBackgroundColor(getResources().getColor(R.color.screen_background));
        // Created here but attached as a list header only in onActivityCreated; filterApplied
        // later fills it with the filter chip.
        headerSection = new LinearLayout(getActivity());
        headerSection.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerSection.removeAllViews();
        noInternetConnectionFound(view);
        return mSwipeRefreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colors are reapplied on every resume so a theme change made elsewhere shows when
        // returning.
        setUpColorScheme();
        Utils.trackingScreenViews("/classroom/*", "Pending Enrol Group");
        App.getInstance().faTrackScreens("Pending Enrol Group", activity);
    }


    /**
     * When the device is connected, or the site permission "have children" is set, the offline
     * panel stays hidden. Otherwise it shows only when site info is missing or enables offline
     * lessons. In that case it hides the FAB and offers a button that opens the offline lessons
     * screen.
     */
    private void noInternetConnectionFound(View view) {
        if (App.getInstance().isInternetConnected() || App.getInstance().getSitePermission("have children", false)) {
            view.findViewById(R.id.offlineView).setVisibility(View.GONE);

        } else if (info == null || info.enable_offline_lessons) {
            view.findViewById(R.id.offlineView).setVisibility(View.VISIBLE);
            view.findViewById(R.id.base_list_frag_fab).setVisibility(View.GONE);
            // Consumes clicks so they don't reach the list below the offline view
            view.findViewById(R.id.offlineView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            String lessonTerm = (info != null) ? info.whitelistTerms.get("!lessons") : "lessons";
            TextView tvBtnOff = view.findViewById(R.id.btnOffline);
            tvBtnOff.setText(getActivity().getString(R.string.go_to_offline_lessons, lessonTerm));
            view.findViewById(R.id.btnOffline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, FragmentContainerActivity.class);
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS);
                    startActivity(intent);
                }
            });
        } else {
            view.findViewById(R.id.offlineView).setVisibility(View.GONE);
        }
    }

    /**
     * Skipped when the fragment is detached, since getActivity() would be null. Lookups and
     * Color.parseColor run inside the try, so a missing search text view or a malformed stored
     * color is logged as non-fatal instead of crashing. The final notifyDataSetChanged redraws
     * rows in the new colors and needs the adapter created in onActivityCreated, which runs before
     * onResume.
     */
    public void setUpColorScheme() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), getListView(), DarkModeEnum.BACKGROUND_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), toolbar, DarkModeEnum.SURFACE_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), searchView, DarkModeEnum.BACKGROUND_COLOR, 1);
            try {
                TextView searchText = searchView.findViewById(R.id.search_src_text);
                DarkModeUtils.Companion.setUpColor(getActivity(), searchText, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1);
                DarkModeUtils.Companion.setUpColorHint(getActivity(), ((EditText) searchView.findViewById(R.id.search_src_text)), DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
                searchText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

                searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                // The border tint comes from a separate stored color for dark and light mode; if
                // the stored value is null, the current tint is left unchanged.
                if (ViewUtils.isDarkModeEnable(getActivity())) {
                    String border = App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR_DARK", null);
                    if (border != null) {
                        ColorStateList color = ColorStateList.valueOf(Color.parseColor(border));
                        ((EditText) searchView.findViewById(R.id.search_src_text)).setBackgroundTintList(color);
                    }

                } else {
                    String border = App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR", null);
                    if (border != null) {
                        ColorStateList color = ColorStateList.valueOf(Color.parseColor(border));
                        ((EditText) searchView.findViewById(R.id.search_src_text)).setBackgroundTintList(color);
                    }
                }

            } catch (Exception e) {
                ViewUtils.nonfatalCrashLogs(e);
                e.printStackTrace();
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        // Paging stays off until the first page result arrives as a successful cmd 74 event.
        keepAppending = false;
        helper = new ServiceHelper(getActivity(), TAG);
        helper.getEnrolGroupsList(currentPage, mItemsPerPage, enrolStatus, enrolType, false);
        // Added before setListAdapter below, because ListView on older platform versions accepts
        // header views only before an adapter is set.
        getListView().addHeaderView(headerSection);

        // Passes the shared list instance so that later in-place changes show after
        // notifyDataSetChanged.
        adapter = new EnrolGroupAdapter(activity, enrolGroupListEntities);
        setListAdapter(adapter);
        setUpViewModel();
        setHasOptionsMenu(true);

        ListView listView = getListView();
        String nodeColor = App.getInstance().getSharedPrefs().getString("BODY_COLOR", null);
        // BODY_COLOR from shared preferences overrides the default screen background when it is
        // present.
        listView.setBackgroundColor(nodeColor == null ? activity.getResources().getColor(R.color.screen_background) : Color.parseColor(nodeColor));
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        // Routes scroll callbacks to onScroll below, which drives paging.
        listView.setOnScrollListener(this);
        enableFooterView();
    }

    @Override
    public void onPause() {
        super.onPause();
        clearSwipeRefreshLayout(mSwipeRefreshLayout);
    }

    /**
     * This observes rows with status "3" for as long as the fragment's view lives. Each emission
     * ends the refresh spinner and replaces the shown rows.
     */
    private void setUpViewModel() {
        enrolGroupListViewModel.getEnrolGroupListByStatus("3").observe(getViewLifecycleOwner(), new Observer<List<EnrolGroupListEntity>>() {
            @Override
            public void onChanged(List<EnrolGroupListEntity> enrolGroupListEntities) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (!enrolGroupListEntities.isEmpty())
                    clearEmptyViewStub();
                // Cleared and refilled rather than reassigned, because the adapter keeps a
                // reference to this exact list.
                PendingEnrolGroupFragment.this.enrolGroupListEntities.clear();
                if (enrolGroupListEntities != null && (!enrolGroupListEntities.isEmpty())) {
                    PendingEnrolGroupFragment.this.enrolGroupListEntities.addAll(enrolGroupListEntities);
                }
                PendingEnrolGroupFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            if (keepAppending) {
                if (getListView() != null) {
                    // Load the next page when nearing the end of the list
                    if ((getListView().getLastVisiblePosition() >= totalItemCount - visibleThreshold)) {
                        currentPage = currentPage + 1;
                        enableFooterView();
                        // Cleared before the request so later scroll callbacks don't fire
                        // duplicate requests; only a successful cmd 74 event turns paging back on.
                        keepAppending = false;
                        helper.getEnrolGroupsList(currentPage, mItemsPerPage, enrolStatus, enrolType, false);
                    }
                }
            }
        } catch (IllegalStateException exception) {
            ViewUtils.nonfatalCrashLogs(exception);
            Log.e(TAG, Log.getStackTraceString(exception));
        }
    }

    /**
     * A cmd 74 result only resumes paging; the rows themselves arrive through the LiveData
     * observer. A cmd 68 result closes the open progress dialog, writes the returned status into
     * the group enrollment row for the bundle's "nid" and shows a toast.
     */
    public void onEventMainThread(Contract.EventResponse event) {

        switch (event.cmd) {
            case 74:
                if (event.result) {
                    keepAppending = true;
                }
                break;
            case 68:
                if (!searchView.isIconified() && progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } else {
                    // This local variable shadows the field and holds the dialog the adapter
                    // opened for the enrol action.
                    ProgressDialog progressDialog = adapter.getProgressDialogContext();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                Bundle bundle = (Bundle) event.data;
                activity.getContentResolver();
                AppDataBase.Companion.getDatabaseInstance(activity)
                        .groupEnrollmentDao()
                        .updateGroupEnroll(bundle.getInt("group_enrol_status"), 0, bundle.getInt("nid"));
                // Example: a "group_enrol_status" of 2 shows the enrolled-successfully message,
                // and any other value shows the request-sent message.
                Toast toast = Toast.makeText(activity, bundle.getInt("group_enrol_status") == 2 ? R.string.you_are_enrolled_successfully : R.string.enrol_request_sent_successfully, Toast.LENGTH_LONG);
                ViewUtils.showToast(toast, 0);
                break;
        }
    }

    /**
     * Errors for cmd 74 stop paging, errors for cmd 68 close the enrol dialog, and both end the
     * spinner. The token callback runs for every error, whatever its cmd.
     */
    public void onEventMainThread(ErrorEventModel event) {
        if (event.getCmd() == 74) {
            stopAppendingData();
            mSwipeRefreshLayout.setRefreshing(false);
            ViewUtils.nonfatalCrashLogs(event.getE());
        } else if (event.getCmd() == 68) {
            ProgressDialog enrolDialog = adapter.getProgressDialogContext();
            if (enrolDialog != null && enrolDialog.isShowing()) {
                enrolDialog.dismiss();
            }
            mSwipeRefreshLayout.setRefreshing(false);
            ViewUtils.nonfatalCrashLogs(event.getE());

        }

        Utils.refreshTokenCallback(getActivity(), event.getMessage());
    }

    /**
     * Only cmd 74 is handled; the server has no further pages, so paging and the spinner stop, and
     * other cmds are ignored.
     */
    public void onEventMainThread(NoMoreDataModel event) {
        if (event.getCmd() == 74) {
            stopAppendingData();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        Contract.Event event = Contract.Event.TEXT_SEARCH;
        loadClassrooms(event, query);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        getListView().smoothScrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query reloads every row with status "3", resumes paging and resets the adapter
        // and the empty view.
        if (newText.isEmpty()) {
            enrolGroupListEntities.clear();
            enrolGroupListEntities.addAll(AppDataBase.Companion.getDatabaseInstance(activity).enrolGroupListDao().getContentByStatusMain("3"));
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
     * A null event or query loads every status "3" row. TEXT_SEARCH wraps the query in SQL LIKE
     * wildcards, so "bio" becomes "%bio%", matched together with the current enrolStatus. Any
     * other event also loads all status "3" rows. Each branch then turns paging off, since local
     * results are not paged, closes the adapter's progress dialog if it is showing, and sets the
     * empty view.
     */
    private void loadClassrooms(Contract.Event event, String query) {
        if (event == null || query == null) {
            List<EnrolGroupListEntity> enrolGroupListEntities = AppDataBase.Companion.getDatabaseInstance(activity)
                    .enrolGroupListDao()
                    .getContentByStatusMain("3");

            clearEmptyViewStub();
            this.enrolGroupListEntities.clear();
            if (enrolGroupListEntities != null && (!enrolGroupListEntities.isEmpty())) {
                this.enrolGroupListEntities.addAll(enrolGroupListEntities);
            }
            adapter.notifyDataSetChanged();
            progressDialog = adapter.getProgressDialogContext();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            stopAppendingData();
            setAdapterDataEmptyView();
        } else {
            List<EnrolGroupListEntity> enrolGroupListEntities;
            if (event == Contract.Event.TEXT_SEARCH) {
                enrolGroupListEntities = AppDataBase.Companion.getDatabaseInstance(activity)
                        .enrolGroupListDao()
                        .getEnrolGroupList("%" + query + "%", enrolStatus);
            } else {
                enrolGroupListEntities = AppDataBase.Companion.getDatabaseInstance(activity)
                        .enrolGroupListDao()
                        .getContentByStatusMain("3");
            }

            clearEmptyViewStub();
            this.enrolGroupListEntities.clear();
            if (enrolGroupListEntities != null && (!enrolGroupListEntities.isEmpty())) {
                this.enrolGroupListEntities.addAll(enrolGroupListEntities);
            }
            adapter.notifyDataSetChanged();
            progressDialog = adapter.getProgressDialogContext();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            stopAppendingData();
            setAdapterDataEmptyView();
        }
    }

    @Override
    public void onRefresh() {
        keepAppending = false;
        currentPage = 1;
        clearEmptyViewStub();
        helper.getEnrolGroupsList(currentPage, mItemsPerPage, enrolStatus, enrolType, true);
    }

    /**
     * Holds the last filterType passed to filterApplied, or 0 after the filter is cleared; read
     * through getAppliedFilterType.
     */
    private int appliedFilterType;
    private boolean filter_applied;
    private LinearLayout headerSection;

    /**
     * Both values are stored as strings for the request; for example, filterType 2 and status 1
     * give enrolType "2" and enrolStatus "1". It reloads page 1 and replaces any existing header
     * chip with one for the new filter.
     */
    public void filterApplied(int filterType, int status) {
        this.enrolStatus = String.valueOf(status);
        this.enrolType = String.valueOf(filterType);
        filter_applied = true;
        keepAppending = false;
        currentPage = 1;
        clearEmptyViewStub();
        helper.getEnrolGroupsList(currentPage, mItemsPerPage, enrolStatus, enrolType, true);
        headerSection.removeAllViews();
        View headerView = LayoutInflater.from(activity).inflate(R.layout.enrol_filters_header_view, null);
        TextView tvFilterApplied = headerView.findViewById(R.id.tvFilterApplied);
        TextView tvClearFilters = headerView.findViewById(R.id.tvClearFilters);

        tvClearFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing drops only the type; enrolStatus keeps the value the filter set, and
                // page 1 is fetched again without a type.
                headerSection.removeAllViews();
                filter_applied = false;
                keepAppending = false;
                currentPage = 1;
                appliedFilterType = 0;
                enrolType = null;
                clearEmptyViewStub();
                helper.getEnrolGroupsList(currentPage, mItemsPerPage, enrolStatus, null, true);

            }
        });
        // Only filterType 2 is labelled "No Approval Required"; every other value is labelled
        // "Approval Required".
        String tagName = (filterType == 2) ? "No Approval Required" : "Approval Required";
        tvFilterApplied.setText(tagName);
        this.appliedFilterType = filterType;
        headerSection.addView(headerView);
    }

    public int getAppliedFilterType() {
        return this.appliedFilterType;
    }
}
