/*
 * Shows a classroom's leaderboard as a pull-to-refresh list. onAttach reads the nid and title
 * arguments, starts a fetch through ServiceHelper and builds the adapter over the shared list
 * mLeaderBoardEntities. onCreateView wraps the base list view in a swipe-refresh layout and colors
 * the toolbar. onActivityCreated attaches the adapter and registers an observer on the view
 * model's data for this nid, which refills that list. The event handlers for command 47 stop the
 * spinner and appending. onCreateView must run before onActivityCreated, because the observer
 * needs leaderBoardViewModel.
 */
package com.elvalix.android.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.adapter.LeaderboardAdapter;
import com.elvalix.android.app.architecture.entity.LeaderBoardEntity;
import com.elvalix.android.app.architecture.viewmodel.LeaderBoardViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.NoMoreDataModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardFragment extends BaseListFragment {

    public static final String TAG = "LeaderboardFragment";

    private LeaderboardAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ServiceHelper helper;
    private String nid;
    private String classroomTitle;
    private View listFragmentView;
    private Activity activity;
    private LeaderBoardViewModel leaderBoardViewModel;

    /**
     * The adapter holds this same instance, so the observer changes it in place with clear and
     * addAll; assigning a new list here would leave the adapter showing stale rows.
     */
    private List<LeaderBoardEntity> mLeaderBoardEntities = new ArrayList<>();
    private ImageView backButton;
    private Toolbar toolbar;

    public LeaderboardFragment(){ }

    /**
     * Values go into the arguments bundle because onAttach reads them from there without a null
     * check, so the fragment must be created through this method.
     */
    public static LeaderboardFragment newInstance(String nid, String classroomTitle) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle bund = new Bundle();
        bund.putString("nid", nid);
        bund.putString("classroomTitle", classroomTitle);
        fragment.setArguments(bund);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        FragmentActivity fragmentActivity = getActivity();
        activity = fragmentActivity;
        helper = new ServiceHelper(fragmentActivity);
        nid = getArguments().getString("nid");
        classroomTitle = getArguments().getString("classroomTitle");

        // First fetch, started before any view exists; the refresh listener calls the same method
        // with true instead of false.
        helper.getLeaderboard(nid, false);

        adapter = new LeaderboardAdapter(activity, mLeaderBoardEntities);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keepAppending is inherited and starts false here; the event handlers below set it from
        // each response.
        keepAppending = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class builds the list layout; this method adjusts it and then wraps it rather
        // than returning it.
        listFragmentView = super.onCreateView(inflater, container, savedInstanceState);

        leaderBoardViewModel = new ViewModelProvider(this).get(LeaderBoardViewModel.class);

        listFragmentView.findViewById(R.id.base_list_frag_subtitle).setVisibility(View.VISIBLE);
        listFragmentView.findViewById(R.id.base_list_frag_title).setVisibility(View.GONE);
        listFragmentView.findViewById(R.id.base_list_frag_class_title).setVisibility(View.VISIBLE);

        ((TextView)listFragmentView.findViewById(R.id.base_list_frag_subtitle)).setText(getString(R.string.leaderboard));
        ((TextView)listFragmentView.findViewById(R.id.base_list_frag_class_title)).setText(classroomTitle);

        // This wrapper is what the method returns, so it becomes the fragment's root view and the
        // list sits inside it at full size.
        mSwipeRefreshLayout = new ListFragmentSwipeRefreshLayout(container.getContext());
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_2_1, R.color.color_scheme_2_2, R.color.color_scheme_2_3, R.color.color_scheme_2_4);

        mSwipeRefreshLayout.addView(listFragmentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The empty-state stub is cleared before the forced fetch, so it is not shown
                // while new data loads.
                clearEmptyViewStub();
                helper.getLeaderboard(nid, true);
            }
        });

        toolbar = listFragmentView.findViewById(R.id.base_list_frag_toolbar);
        backButton = listFragmentView.findViewById(R.id.base_list_frag_back);

        String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);

        // Both preferences must be present; if either is missing the layout's own colors stay.
        // Color.parseColor throws IllegalArgumentException if a stored string is not a valid
        // color.
        if(navColor != null && navTextColor != null){
            toolbar.setBackgroundColor(Color.parseColor(navColor));
            ((TextView)listFragmentView.findViewById(R.id.base_list_frag_subtitle)).setTextColor(Color.parseColor(navTextColor));
            ((TextView)listFragmentView.findViewById(R.id.base_list_frag_class_title)).setTextColor(Color.parseColor(navTextColor));
            backButton.setColorFilter(Color.parseColor(navTextColor));
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        return mSwipeRefreshLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((FragmentContainerActivity) activity).disableToolbar();
        setHasOptionsMenu(true);

        setListAdapter(adapter);

        // Called with false only here, so the view model observer is registered once per fragment
        // instance; onResume passes true.
        loadLeaderboard(null, false);

        getListView().setDividerHeight(0);
        // The fragment itself handles scroll events, through the base list class.
        getListView().setOnScrollListener(this);

        enableFooterView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on every resume, so the dark-mode colors it sets on the toolbar,
        // back button and titles replace the shared-preference colors applied there.
        setUpColor();

        loadLeaderboard(null, true);
        // Analytics
        Utils.trackingScreenViews("/more/*", "Leaderboard");
        App.getInstance().faTrackScreens("Leaderboard", activity);
    }

    @SuppressLint("RestrictedApi")
    public void setUpColor(){
        // Skips all coloring when the fragment is not attached, since getActivity() would then
        // return null.
        if(isAdded()){
        DarkModeUtils.Companion.setUpColor(getActivity(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(getActivity(), getListView(), DarkModeEnum.BACKGROUND_COLOR, 1.0F);
        // Rebinds the visible rows so they pick up the current color mode.
        adapter.notifyDataSetChanged();
        DarkModeUtils.Companion.setUpColor(getActivity(), toolbar, DarkModeEnum.NAV_BAR_BG, 1.0F);
        DarkModeUtils.Companion.setUpColor(getActivity(), backButton, DarkModeEnum.NAV_BAR_TEXT, 1.0F);
        DarkModeUtils.Companion.setUpColor(getActivity(), (TextView)listFragmentView.findViewById(R.id.base_list_frag_subtitle), DarkModeEnum.NAV_BAR_TEXT, 0.87F);
        DarkModeUtils.Companion.setUpColor(getActivity(), (TextView)listFragmentView.findViewById(R.id.base_list_frag_class_title), DarkModeEnum.NAV_BAR_TEXT, 1.0F);}
    }

    @Override
    public void onPause() {
        super.onPause();
        // The spinner state is reset when leaving the screen, so it does not stay spinning on
        // return.
        clearSwipeRefreshLayout(mSwipeRefreshLayout);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void setUpViewModel(){
        // The fragment is the lifecycle owner, so updates arrive only while it is started, and the
        // observer is removed when it is destroyed.
        leaderBoardViewModel.getLeaderboardsByNid(nid).observe(this, new Observer<List<LeaderBoardEntity>>() {
            @Override
            public void onChanged(List<LeaderBoardEntity> leaderBoardEntities) {
                // Each emission replaces the whole list; an empty emission leaves the list empty.
                mLeaderBoardEntities.clear();
                mLeaderBoardEntities.addAll(leaderBoardEntities);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * keepAppending is set from e.result for every command, before the command check below.
     */
    public void onEventMainThread(Contract.EventResponse e) {

        // retain the appending state
        keepAppending = e.result;

        // only react to the leaderboard command
        if (e.cmd == 47) {
            // nothing more to append, stop the refresh and appending
            if (e.result) {
                mSwipeRefreshLayout.setRefreshing(false);
                keepAppending = false;
                stopAppendingData();
            }

            // Runs for command 47 whether or not the result was true.
            clearEmptyViewStub();
        }
    }

    /**
     * Error path for command 47: stops the spinner and appending and logs the error; the token
     * refresh callback below runs for errors from any command.
     */
    public void onEventMainThread(ErrorEventModel e) {
      if (e.getCmd() == 47) {
        mSwipeRefreshLayout.setRefreshing(false);
        keepAppending = false;
        stopAppendingData();
        ViewUtils.nonfatalCrashLogs(e.getE());
      }
      Utils.refreshTokenCallback(getActivity(), e.getMessage());
    }

    /**
     * Same stop steps as the error path, without logging, for when no further data is available.
     */
    public void onEventMainThread(NoMoreDataModel e) {
        if (e.getCmd() == 47) {
          mSwipeRefreshLayout.setRefreshing(false);
          keepAppending = false;
          stopAppendingData();
        }
    }

    /**
     * Called with fromResume false once from onActivityCreated and with true on each resume; the
     * sort argument is passed as null in both calls.
     */
    private void loadLeaderboard(String sort, boolean fromResume) {
        Bundle b = new Bundle();

        b.putString("selection", null);
        b.putStringArray("selectionArgs", null);
        b.putString("selectionSort", null);

        // the observer is registered only once, not on every resume
        if (!fromResume) setUpViewModel();

        // Scrolls back to the top on every call, so each resume returns the list to the first
        // entry.
        getListView().smoothScrollToPosition(0);
    }
}
