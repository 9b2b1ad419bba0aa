/*
 * Lists enrolment requests from a user's subordinates, grouped by user or by classroom according
 * to the "position" argument, with pull-to-refresh and page-by-page loading. onActivityCreated
 * asks ServiceHelper for page 1 and observes the SubordinateViewModel LiveData for the chosen
 * mode, and each emission replaces the adapter's list. Event-bus callbacks for commands 69 and 71
 * turn the keepAppending flag back on after a successful page, or stop paging on an error or when
 * no more data is reported. onScroll requests the next page when the list nears its end. The
 * spinner switches mode by replacing this fragment with a new instance for the other grouping.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.elvalix.android.app.adapter.SubordinateEnrollmentsAdapter;
import com.elvalix.android.app.architecture.entity.SubordinateGroupEnrollmentsEntity;
import com.elvalix.android.app.architecture.entity.SubordinateUserEnrollmentsEntity;
import com.elvalix.android.app.architecture.viewmodel.SubordinateViewModel;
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

public class EnrolmentRequestFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener {

    /**
     * Created in onActivityCreated, so setUpColor checks it for null when it runs before that.
     */
    SubordinateEnrollmentsAdapter adapter;
    /**
     * Every request asks for 10 items. Combined with visibleThreshold, this decides when onScroll
     * asks for more.
     */
    private final int mItemsPerPage = 10;
    private int visibleThreshold = 3;
    /**
     * A 1-based page number. onScroll increments it before each further request, and onRefresh
     * resets it to 1.
     */
    private int currentPage = 1;
    /**
     * The list handed to the adapter. Observers clear and refill it in place, so the adapter keeps
     * the same reference.
     */
    private List<Object> mList = new ArrayList<>();
    FragmentManager fm;
    private static final String TAG = "EnrolmentRequestFragment";
    ServiceHelper helper;
    private Activity activity;
    private SubordinateViewModel subordinateUserViewModel,subordinateGroupViewModel;
    /**
     * "Users", in any case, selects user enrolments. Any other value selects classroom enrolments.
     */
    private String position;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout llViewBy;
    private String[] view_by;
    private Spinner spinner;
    private String current_position;
    /**
     * Stays 0 until the first spinner callback, which is the one for the initial selection. That
     * callback only records current_position.
     */
    private int flagCount;
    private PvtSiteInfo info;
    private String classrooms;
    private static final int USERS_LOADER = 0;
    private static final int CLASSROOMS_LOADER = 1;

    public static EnrolmentRequestFragment newInstance(String name) {

        EnrolmentRequestFragment enrolment_fragment = new EnrolmentRequestFragment();
        Bundle args = new Bundle();
        args.putString("position", name);
        enrolment_fragment.setArguments(args);
        return enrolment_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (Activity) context;
        fm = getFragmentManager();
        info = App.getInstance().getPvtSiteInfo();
        // Read here, before onCreateView and onActivityCreated, because both of them branch on it.
        position = getArguments().getString("position");
    }

    public void setUpColor() {

        if (isAdded()) {

            DarkModeUtils.Companion.setUpColor(getActivity(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1F);
            DarkModeUtils.Companion.setUpColor(getActivity(), llViewBy, DarkModeEnum.BACKGROUND_COLOR, 1F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) llViewBy.findViewById(R.id.txt_view_by), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1F);
            // The selected spinner view may not exist yet. Any failure here is printed so the
            // remaining colours are still applied.
            try {
                DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) spinner.getSelectedView(), DarkModeEnum.TITLE_TEXT_COLOR, 1F);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The spinner's background is tinted with the title colour saved for the active theme.
            // When none is saved, the background is left unchanged.
            if (ViewUtils.isDarkModeEnable(getActivity())) {

                String colorHex = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                if (colorHex != null) {
                    spinner.getBackground().setColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.SRC_ATOP);
                }

            } else {

                String colorHex = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                if (colorHex != null) {
                    spinner.getBackground().setColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.SRC_ATOP);
                }

            }

            // Redraws existing rows after a colour change. The adapter is null until
            // onActivityCreated has run.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base list view is wrapped in a swipe-refresh layout, and this method returns the
        // wrapper, so pull-to-refresh covers the whole list.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mSwipeRefreshLayout = new ListFragmentSwipeRefreshLayout(container.getContext());
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_2_1,
                R.color.color_scheme_2_2, R.color.color_scheme_2_3, R.color.color_scheme_2_4);
        mSwipeRefreshLayout.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // From the base header only the title and the search icon are kept visible. The subtitle,
        // class title and toolbar are hidden, and the title is set on the host activity's toolbar
        // instead.
        View baseListFragTitle = v.findViewById(R.id.base_list_frag_title);
        baseListFragTitle.setVisibility(View.VISIBLE);
        View baseListFragSubtitle = v.findViewById(R.id.base_list_frag_subtitle);
        baseListFragSubtitle.setVisibility(View.GONE);
        View baseListFragClassTitle = v.findViewById(R.id.base_list_frag_class_title);
        baseListFragClassTitle.setVisibility(View.GONE);
        Toolbar toolbar = v.findViewById(R.id.base_list_frag_toolbar);
        toolbar.setVisibility(View.GONE);

        ((FragmentContainerActivity) activity).setToolbarTitle(getString(R.string.enrolment_requests_title), null, null);

        ImageView searchIcon = v.findViewById(R.id.base_list_frag_icon);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SearchActivity.class));
            }
        });

        llViewBy = v.findViewById(R.id.llViewBy);
        llViewBy.setVisibility(View.VISIBLE);
        spinner = v.findViewById(R.id.viewBySpinner);
        spinner.setOnItemSelectedListener(this);

        // Falls back to "Classrooms" only when site info is missing; otherwise the whitelist term
        // is used.
        String classrooms = "Classrooms";
        if (info != null) {
            classrooms = info.whitelistTerms.get("!Classrooms");
        }

        this.classrooms = classrooms;

        // The current mode goes first so the spinner's initial selection, index 0, matches the
        // list being loaded. For "Users" the entries are "Users" and then the classroom term.
        if ((position.equalsIgnoreCase("Users"))) {
            view_by = new String[]{"Users", classrooms};
        } else {
            view_by = new String[]{classrooms, "Users"};
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, view_by);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        try {
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) spinner.getSelectedView(), DarkModeEnum.TITLE_TEXT_COLOR, 1F);
        } catch (Exception e) {
            e.printStackTrace();
        }

        noInternetConnectionFound(v);

        return mSwipeRefreshLayout;
    }

    /**
     * The offline panel can appear only when there is no connection and the "have children"
     * permission is false. It stays hidden if site info says offline lessons are disabled. If site
     * info is missing or offline lessons are enabled, the panel and its button to the offline
     * lessons screen are shown, and the floating button is hidden.
     */
    private void noInternetConnectionFound(View v) {
        if (!App.getInstance().isInternetConnected() && !App.getInstance().getSitePermission("have children", false)) {
            if (info != null && !info.enable_offline_lessons) {
                v.findViewById(R.id.offlineView).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.offlineView).setVisibility(View.VISIBLE);
                v.findViewById(R.id.base_list_frag_fab).setVisibility(View.GONE);
                // An empty listener makes the panel clickable, so taps on it are consumed and do
                // not reach the views behind it.
                v.findViewById(R.id.offlineView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                String lessonTerm = "lessons";
                if (info != null) {
                    lessonTerm = info.whitelistTerms.get("!lessons");
                }
                TextView goOffline = v.findViewById(R.id.btnOffline);
                goOffline.setText(getActivity().getString(R.string.go_to_offline_lessons, lessonTerm));
                v.findViewById(R.id.btnOffline).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(activity, FragmentContainerActivity.class);
                        i.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS);
                        startActivity(i);
                    }
                });
            }
        } else {
            v.findViewById(R.id.offlineView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Retaining the instance keeps fields such as currentPage and mList across configuration
        // changes.
        setRetainInstance(true);
        // Appending stays off until the first page's success event arrives, so onScroll cannot
        // request page 2 early.
        keepAppending = false;
        helper = new ServiceHelper(getActivity(), TAG);
        if(position.equalsIgnoreCase("Users")){
            // The call's result is not used here. The list is filled when the view model's
            // LiveData emits.
            helper.getSubordinateUserEnrollments(mItemsPerPage, currentPage, false);
        }
        else {
            helper.getSubordinateGroupEnrollments(mItemsPerPage, currentPage, false);
        }
        adapter = new SubordinateEnrollmentsAdapter(activity, mList,position);
        this.setListAdapter(adapter);

        // Only the view model matching the mode is created and observed, so a single LiveData
        // feeds the list.
        if(position.equalsIgnoreCase("Users")) {
            setUpSubordinateUserEnrollmentViewModel();
        }
        else{
            setUpSubordinateGroupEnrollmentViewModel();
        }

        this.setHasOptionsMenu(true);

        ListView listView = getListView();

        // Uses the body colour saved in shared preferences when there is one, otherwise the app's
        // screen background colour.
        String colorHex = App.getInstance().getSharedPrefs().getString("BODY_COLOR", null);

        if (colorHex == null) {
            listView.setBackgroundColor(activity.getResources().getColor(R.color.screen_background));
        } else {
            listView.setBackgroundColor(Color.parseColor(colorHex));
        }

        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        // This fragment is its own scroll listener, and onScroll drives paging.
        listView.setOnScrollListener(this);

        // Turned on here for the first page, and again in onScroll for each further page request.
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

        setUpColor();
        Utils.trackingScreenViews("/classroom-list", "Enrolment Request");
        App.getInstance().faTrackScreens("Enrolment Request",activity);

    }

    private void setUpSubordinateUserEnrollmentViewModel() {
        if (subordinateUserViewModel == null) {
            subordinateUserViewModel = new ViewModelProvider(this).get(SubordinateViewModel.class);
        }

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed.
        subordinateUserViewModel.getSubordinateUserEnrollment().observe(getViewLifecycleOwner(), new Observer<List<SubordinateUserEnrollmentsEntity>>() {
            @Override
            public void onChanged(List<SubordinateUserEnrollmentsEntity> lastTodoEntities) {
                // Each emission replaces the whole list instead of appending to it, and it also
                // ends any pull-to-refresh in progress.
                mSwipeRefreshLayout.setRefreshing(false);
                mList.clear();
                mList.addAll(lastTodoEntities);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setUpSubordinateGroupEnrollmentViewModel() {
        if (subordinateGroupViewModel == null) {
            subordinateGroupViewModel = new ViewModelProvider(this).get(SubordinateViewModel.class);
        }

        subordinateGroupViewModel.getSubordinateGroupEnrollment().observe(getViewLifecycleOwner(), new Observer<List<SubordinateGroupEnrollmentsEntity>>() {
            @Override
            public void onChanged(List<SubordinateGroupEnrollmentsEntity> lastTodoEntities) {
                mSwipeRefreshLayout.setRefreshing(false);
                mList.clear();
                mList.addAll(lastTodoEntities);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            if (keepAppending) {
                // With 13 rows and a threshold of 3, a last visible position of 10 or more
                // triggers the next page. keepAppending is cleared first so that later scroll
                // events do not send the same request again.
                if (getListView() != null && (getListView().getLastVisiblePosition() >= totalItemCount - visibleThreshold)) {
                    currentPage += 1;
                    enableFooterView();
                    keepAppending = false;
                    if (position.equalsIgnoreCase("Users")){
                        helper.getSubordinateUserEnrollments(mItemsPerPage, currentPage, false);
                    } else {
                        helper.getSubordinateGroupEnrollments(mItemsPerPage, currentPage, false);
                    }
                }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the list lookup is logged, and that scroll event is
            // ignored.
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Contract.EventResponse event) {

        // A successful response to command 69 or 71 turns appending back on, which lets onScroll
        // ask for the next page.
        switch (event.cmd) {
            case 69:
                if (event.result) {
                    keepAppending = true;
                }
                break;
            case 71:
                if (event.result) {
                    keepAppending = true;
                }
                break;
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final ErrorEventModel errorEventModel) {

        // A failure on either command stops paging and ends the refresh indicator. Every error,
        // whatever its command, is then passed with its message to refreshTokenCallback.
        switch (errorEventModel.getCmd()) {
            case 69:
            case 71:
                stopAppendingData();
                mSwipeRefreshLayout.setRefreshing(false);
                ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
                break;
        }

        Utils.refreshTokenCallback(getActivity(), errorEventModel.getMessage());

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final NoMoreDataModel noMoreDataModel) {

        // Paging stays off after this until a later success event sets keepAppending again, for
        // example after onRefresh.
        switch (noMoreDataModel.getCmd()) {
            case 69:
            case 71:
                stopAppendingData();
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 with the third argument true. Appending stays off until that
        // request's success event arrives.
        keepAppending = false;
        currentPage = 1;
        clearEmptyViewStub();
        if (position.equalsIgnoreCase("Users")) {
            helper.getSubordinateUserEnrollments(mItemsPerPage, currentPage, true);
        }
        else {
            helper.getSubordinateGroupEnrollments(mItemsPerPage, currentPage, true);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Recolours the text the spinner now shows, because the item views come from the platform
        // spinner layouts with their default colours.
        View selectedView = parent.getChildAt(0);
        if (selectedView != null) {

            if (selectedView instanceof TextView) {

                DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) selectedView, DarkModeEnum.TITLE_TEXT_COLOR, 1F);
            }
        }

        // The parameter position hides the field of the same name. Here it is the spinner index,
        // and s is the mode name.
        String s = parent.getItemAtPosition(position).toString();

        // The first call comes from the spinner settling on its initial item, so it only records
        // that item.
        if (flagCount == 0) {
            flagCount+=1;
            current_position = s;
            return;
        }

        // Picking the other entry swaps in a new instance for that mode, whose spinner then lists
        // that mode first. Picking the current entry does nothing.
        if (!s.equalsIgnoreCase(current_position) && flagCount != 0) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container_frame_layout, newInstance(s))
                    .commit();
        }

    }
}
