/*
 * Shows a learner's dashboard: three donut charts for completed modules, to-dos and credits, a
 * count of available modules, an optional session-training card and up to three recent
 * announcements. onAttach caches the App singleton, a ServiceHelper and site-specific labels.
 * onCreateView binds every view and draws the first charts from values already stored in App.
 * onActivityCreated then fires the network requests and subscribes to ViewModel LiveData. Results
 * come back either through those observers or through the onEventMainThread handlers, which update
 * App, the labels and the charts. Card clicks open FragmentContainerActivity with a fragment key,
 * or post an EventBus click for announcement rows.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.SearchActivity;
import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity;
import com.elvalix.android.app.architecture.entity.NewsfeedEntity;
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel;
import com.elvalix.android.app.architecture.viewmodel.NewsFeedViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.NoMoreDataModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Acts as the single click listener for every dashboard card and announcement row, dispatching on
 * view id in onClick, and as the pull-to-refresh listener.
 */
public class LearnerDashboard extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = LearnerDashboard.class.getSimpleName();

    /**
     * Chart type keys passed to updateLearnerStatsGraph; they pick between the four-slice modules
     * layout and the two-slice done/remaining layout.
     */
    private static final String TYPE_MODULES = "modules";
    private static final String TYPE_CREDITS = "credits";
    private static final String TYPE_TODOS = "todos";

    //charts
    private PieChart chartModulesCount;
    private PieChart chartTodosCount;
    private PieChart chartCPDCount;

    //modules completed views
    private TextView tvModulesCompleted;
    private TextView tvModulesLabel;
    private TextView tvTotalModules;
    private CardView cvModulesCompleted;

    //todos completed views
    private TextView tvTodosCount;
    private TextView tvTotalTodos;
    private CardView cvTodos;

    //credits
    private TextView tvCPDCount;
    private TextView tvCPDLabel;
    private TextView tvTotalCPDPoints;
    private CardView cvCredits;

    private CardView cvAvailableModules;
    private TextView tvAvailableModules;
    private TextView tvAvailableModulesLabel;

    // Start - Session Training
    private CardView cvSessiontrainingCalendar;
    private TextView tvViewSessions;
    // End - Session Training

    //Announcement section
    private ProgressBar pb;
    private ImageView imgAuthorImage1,imgAuthorImage2,imgAuthorImage3;
    private TextView tvAuthorName1,tvTimestamp1,tvEmptyView,tvAuthorName2,tvAuthorName3,tvTimestamp2,tvTimestamp3;
    private HtmlTextView tvMessage1,tvMessage2,tvMessage3;
    private GridLayout glAnnouncements;
    private LinearLayout llAnnouncement1,llAnnouncement2,llAnnouncement3;
    private TextView btnViewAll;
    private View divider1,divider2;
    private Toolbar toolbar;

    /**
     * Duration of the X-axis animation run each time a chart receives new data.
     */
    private static final int CHART_ANIMATION_SPEED = 1500; //ms

    /**
     * Root of the inflated layout, kept so setUpColors can look up views that have no field of
     * their own.
     */
    private View view;
    private Activity activity;
    private ServiceHelper helper;

    /**
     * Site-specific word for classrooms, set in onAttach and inserted into the module card labels.
     */
    private String classrooms;

    /**
     * Site-specific word for credits, set in onAttach and inserted into the credits card label.
     */
    private String credits;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Groups from App; when non-empty, announcements are loaded for the first group only instead
     * of the general feed.
     */
    private Set<String> default_groups;
    private NewsFeedViewModel newsFeedViewModel;
    private App app;

    /**
     * Runs before onCreateView, so app, helper and the two label strings are ready when views are
     * bound. onCreateView dereferences app, so this order must hold.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();

        app = App.getInstance();
        PvtSiteInfo pvtSiteInfo = app.getPvtSiteInfo();
        helper = new ServiceHelper(activity);
        default_groups = app.getDefaultGroups();
        // Falls back to string resources only when there is no site info. If site info exists,
        // whatever the whitelist map returns for the key is used as is.
        classrooms = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Classrooms") : getString(R.string.nav_bar_item_classrooms);
        credits = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!credits") : getString(R.string.cpd);
    }

    /**
     * Applies theme colours to every bound view. It needs view and all view fields to be set, so
     * it is only useful after onCreateView. The isAdded guard skips it when the fragment is
     * detached and getActivity() could be null.
     */
    public void setUpColors() {
        if(isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), cvModulesCompleted, DarkModeEnum.SURFACE_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvModulesCompleted, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvTotalModules, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvModulesLabel, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) view.findViewById(R.id.imgModulesIndicator), DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), cvTodos, DarkModeEnum.SURFACE_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvTodosCount, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvTotalTodos, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.tvTodosLabel), DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.tvTodosLabel2), DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) view.findViewById(R.id.imgTodosIndicator), DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), cvCredits, DarkModeEnum.SURFACE_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvCPDCount, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvTotalCPDPoints, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvCPDLabel, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) view.findViewById(R.id.imgCPDIndicator), DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), cvAvailableModules, DarkModeEnum.SURFACE_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvAvailableModules, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvAvailableModulesLabel, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) view.findViewById(R.id.imgAvailableModulesIndicator), DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);

            DarkModeUtils.Companion.setUpColor(getActivity(), cvSessiontrainingCalendar, DarkModeEnum.SURFACE_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvViewSessions, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) view.findViewById(R.id.imgSessionTrainingIndicator), DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);

            // Each chart is invalidated, then its hole is made fully transparent in a posted
            // Runnable. The colour change therefore lands after the current layout pass, and the
            // card surface colour shows through the donut centre.
            chartModulesCount.invalidate();
            chartModulesCount.post(new Runnable() {
                @Override
                public void run() {
                    chartModulesCount.setHoleColor(Color.parseColor("#00000000"));
                }
            });
            chartTodosCount.invalidate();
            chartTodosCount.post(new Runnable() {
                @Override
                public void run() {
                    chartTodosCount.setHoleColor(Color.parseColor("#00000000"));
                }
            });
            chartCPDCount.invalidate();
            chartCPDCount.post(new Runnable() {
                @Override
                public void run() {
                    chartCPDCount.setHoleColor(Color.parseColor("#00000000"));
                }
            });

            DarkModeUtils.Companion.setUpColor(getActivity(), (CardView) view.findViewById(R.id.announcement_container),DarkModeEnum.SURFACE_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_announcement_title),DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.divider),DarkModeEnum.SURFACE_BORDER_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvEmptyView,DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvAuthorName1,DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvTimestamp1,DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvMessage1,DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), divider1,DarkModeEnum.SURFACE_BORDER_COLOR,1.0f);

            DarkModeUtils.Companion.setUpColor(getActivity(), tvAuthorName2,DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvTimestamp2,DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvMessage2,DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), divider2,DarkModeEnum.SURFACE_BORDER_COLOR,1.0f);

            DarkModeUtils.Companion.setUpColor(getActivity(), tvAuthorName3,DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvTimestamp3,DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvMessage3,DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.divider3),DarkModeEnum.SURFACE_BORDER_COLOR,1.0f);

            DarkModeUtils.Companion.setUpColor(getActivity(), (View) btnViewAll, DarkModeEnum.SURFACE_COLOR,1.0f);


            // Toolbar colours come from shared preferences, with a separate pair of keys for dark
            // mode. Both the background and text colour must be present, or the toolbar keeps its
            // layout colours. Each stored value must be a string Color.parseColor accepts,
            // otherwise it throws IllegalArgumentException.
            if (ViewUtils.isDarkModeEnable(getActivity())) {
                String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR_DARK", null);
                String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                if(navColor!=null && navTextColor!=null) {
                    toolbar.setBackgroundColor(Color.parseColor(navColor));
                    ((TextView) view.findViewById(R.id.screen_title)).setTextColor(Color.parseColor(navTextColor));
                    ((ImageView) view.findViewById(R.id.base_list_frag_icon)).setColorFilter(Color.parseColor(navTextColor));
                }
            } else {
                String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
                String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                if(navColor!=null && navTextColor!=null) {
                    toolbar.setBackgroundColor(Color.parseColor(navColor));
                    ((TextView) view.findViewById(R.id.screen_title)).setTextColor(Color.parseColor(navTextColor));
                    ((ImageView) view.findViewById(R.id.base_list_frag_icon)).setColorFilter(Color.parseColor(navTextColor));
                }
            }
        }
    }

    /**
     * Binds views, then fills every card from values cached in App so the screen shows something
     * before any network response arrives. The app field must already be set by onAttach.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout
                .learner_dashboard, container, false);

        chartModulesCount = view.findViewById(R.id.chartModules);
        chartTodosCount = view.findViewById(R.id.chartTodos);
        chartCPDCount = view.findViewById(R.id.chartCPDPoints);
        tvModulesCompleted = view.findViewById(R.id.tvModulesCount);
        tvTodosCount = view.findViewById(R.id.tvTodosCount);
        tvCPDCount = view.findViewById(R.id.tvCPDCount);

        tvAvailableModules = view.findViewById(R.id.tvAvailableModulesCount);

        tvModulesLabel = view.findViewById(R.id.tvModulesLabel);
        tvCPDLabel = view.findViewById(R.id.tvCPDLabel);
        tvAvailableModulesLabel = view.findViewById(R.id.tvAvailableModulesLabel);
        tvTotalModules = view.findViewById(R.id.tvTotalModulesCount);
        tvTotalTodos = view.findViewById(R.id.tvTotalTodosCount);
        tvTotalCPDPoints = view.findViewById(R.id.tvTotalCPDPoints);

        cvModulesCompleted = view.findViewById(R.id.cvModulesCompleted);
        cvTodos = view.findViewById(R.id.cvTodos);
        cvCredits = view.findViewById(R.id.cvCPDPoints);
        cvAvailableModules = view.findViewById(R.id.cvAvailableModules);

        // Session Training
        tvViewSessions = view.findViewById(R.id.tvSessionTraining);
        cvSessiontrainingCalendar = view.findViewById(R.id.cvSessionTrainingCalendar);
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        // The session card is shown only when site info exists, sessions are enabled for the site
        // and the user holds the "view sessions" permission. It is GONE in every other case.
        boolean canViewSessions = app.getSitePermission("view sessions", false);

        String sessionsLabel = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Sessions") : "Sessions Training";
        tvViewSessions.setText(getString(R.string.view_session_training_calendar, sessionsLabel));
        cvSessiontrainingCalendar.setVisibility(pvtSiteInfo != null && pvtSiteInfo.enable_session
                && canViewSessions ? View.VISIBLE : View.GONE);

        pb = view.findViewById(R.id.announcements_progress_bar);
        imgAuthorImage1 = view.findViewById(R.id.imgAuthorImage1);
        tvAuthorName1 = view.findViewById(R.id.tvAuthorName1);
        tvTimestamp1 = view.findViewById(R.id.tvTimestamp1);
        tvMessage1 = view.findViewById(R.id.tvMessage1);

        imgAuthorImage2 = view.findViewById(R.id.imgAuthorImage2);
        tvAuthorName2 = view.findViewById(R.id.tvAuthorName2);
        tvTimestamp2 = view.findViewById(R.id.tvTimestamp2);
        tvMessage2 = view.findViewById(R.id.tvMessage2);

        imgAuthorImage3 = view.findViewById(R.id.imgAuthorImage3);
        tvAuthorName3 = view.findViewById(R.id.tvAuthorName3);
        tvTimestamp3 = view.findViewById(R.id.tvTimestamp3);
        tvMessage3 = view.findViewById(R.id.tvMessage3);
        tvEmptyView = view.findViewById(R.id.tvEmptyView);
        glAnnouncements = view.findViewById(R.id.glAnnouncements);
        llAnnouncement1 = view.findViewById(R.id.llAnnouncement1);
        llAnnouncement2 = view.findViewById(R.id.llAnnouncement2);
        llAnnouncement3 = view.findViewById(R.id.llAnnouncement3);
        divider1 = view.findViewById(R.id.divider1);
        divider2 = view.findViewById(R.id.divider2);

        btnViewAll = view.findViewById(R.id.btnViewAll);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        toolbar = view.findViewById(R.id.fragment_toolbar);
        // The toolbar icon opens SearchActivity. setUpColors later tints this same icon with the
        // nav text colour.
        ImageView search_icon = view.findViewById(R.id.base_list_frag_icon);
        search_icon.setVisibility(View.VISIBLE);
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, SearchActivity.class));
            }
        });

        // The modules chart starts at all zeros, so updateLearnerStatsGraph draws a single full
        // grey placeholder slice until classroom progress arrives.
        updateLearnerStatsGraph(chartModulesCount, 0, 0, 0, 0, TYPE_MODULES);

        // Remaining credits equals total minus achieved. For example, a total of 20 and 12
        // achieved draws slices 12 and 8. Both App values must parse as floats, or Float.valueOf
        // throws NumberFormatException.
        float remainingCredits = Float.valueOf(app.getTotalCredits()) - Float.valueOf(app.getCreditsAchieved());

        updateLearnerStatsGraph(chartCPDCount, 0, 0,
                Float.valueOf(app.getCreditsAchieved()), remainingCredits, TYPE_CREDITS);

        // Completed and incomplete to-do counts are stored in App as strings and must parse as
        // integers here.
        updateLearnerStatsGraph(chartTodosCount, 0, 0,
                Integer.parseInt(app.getLearnerCompleteTodosCount()),
                Integer.parseInt(app.getLearnerIncompleteTodosCount()), TYPE_TODOS);


        tvCPDLabel.setText(getString(R.string.credits_label, credits));
        tvModulesLabel.setText(activity.getString(R.string.modules_completed, classrooms));
        tvAvailableModulesLabel.setText(activity.getString(R.string.available_modules, classrooms));
        tvCPDCount.setText(app.getCreditsAchieved());
        tvAvailableModules.setText(String.valueOf(app.getAvailableClassroomsCount()));
        tvTodosCount.setText(String.valueOf(app.getLearnerCompleteTodosCount()));
        tvTotalCPDPoints.setText(getString(R.string.total_credits, app.getTotalCredits()));
        tvTotalTodos.setText(activity.getResources().
                getString(R.string.out_of, Integer.parseInt(app.getTotalLearnerTodosCount())));
        // The module total shows "out of 0" until the classroom-progress observer computes the
        // real total.
        tvTotalModules.setText(activity.getResources().
                getString(R.string.out_of, 0));

        cvModulesCompleted.setOnClickListener(this);
        cvAvailableModules.setOnClickListener(this);
        cvSessiontrainingCalendar.setOnClickListener(this);
        cvTodos.setOnClickListener(this);
        // An achieved-credits value of exactly "-1" hides the whole credits card. Any other value
        // shows it.
        cvCredits.setVisibility(app.getCreditsAchieved().equals("-1") ? View.GONE : View.VISIBLE);
        cvCredits.setOnClickListener(this);

        llAnnouncement1.setOnClickListener(this);
        llAnnouncement2.setOnClickListener(this);
        llAnnouncement3.setOnClickListener(this);

        btnViewAll.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);

        // Colours are applied once the views exist, and again in onResume so a theme change made
        // while the screen was away is picked up.
        setUpColors();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.trackingScreenViews("/learner-dashboard/*", "Learner Dashboard");
        App.getInstance().faTrackScreens("Learner Dashboard", activity);
        setUpColors();
    }


    /**
     * Rebuilds a PieChart's data from counts. For TYPE_MODULES the four arguments become slices in
     * order: the fifth argument, then the second, third and fourth. They are coloured success,
     * yellow, red and divider grey. For credits and to-dos only the last two numbers are used, as
     * a done slice and a remaining slice. Any type other than the three constants leaves the slice
     * list empty.
     */
    public void updateLearnerStatsGraph(final PieChart graph, int incompleteClassrooms,
                                           int pendingClassrooms, float completedClassrooms,
                                           float totalClassrooms, String type) {

        List<PieEntry> statsList = new ArrayList<>();
        PieData classroomsData = new PieData();

        // Truncates slice values to integers. The labels are still not drawn because
        // setDrawValues(false) is set below.
        IValueFormatter formatter = new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return  String.valueOf((int)value);
            }
        };

        switch (type) {
            case TYPE_MODULES:
                statsList.add(new PieEntry(completedClassrooms, 0));
                statsList.add(new PieEntry(incompleteClassrooms, 1));
                statsList.add(new PieEntry(pendingClassrooms, 2));
                // When every count is zero the last slice becomes 1, so the donut draws as one
                // full grey ring instead of an empty chart. With counts 2, 1, 0 and 3, the slices
                // are exactly 2, 1, 0 and 3.
                statsList.add(new PieEntry((completedClassrooms + totalClassrooms + incompleteClassrooms +
                        pendingClassrooms) == 0 ? 1 : totalClassrooms, 3));
                break;

            case TYPE_CREDITS:
            case TYPE_TODOS:
                statsList.add(new PieEntry(completedClassrooms, 0));
                // For example, 3 completed and 2 incomplete to-dos give slices 3 and 2. When both
                // are 0 the remaining slice becomes 1, giving a full grey ring. A remaining value
                // is drawn as given, even if it is negative.
                statsList.add(new PieEntry((completedClassrooms + totalClassrooms) == 0 ? 1 : totalClassrooms, 1));
        }

        PieDataSet dataSet = new PieDataSet(statsList, "learner stats list");

        // The colour list must match the slice order built above. In the modules chart, the second
        // slice is yellow and the third red.
        if (type.equals(TYPE_MODULES)) {
            dataSet.setColors(
                    ViewUtils.getSuccessColor(activity), //Completed Classrooms
                    ContextCompat.getColor(activity, R.color.pie_chart_yellow), //In Review Classrooms
                    ContextCompat.getColor(activity, R.color.pie_chart_red), //Incomplete Classrooms
                    ContextCompat.getColor(activity, R.color.newsfeed_item_divider)
            );
        } else {
            dataSet.setColors(ViewUtils.getSuccessColor(activity),
                    ContextCompat.getColor(activity, R.color.newsfeed_item_divider)
            );
        }

        dataSet.setDrawValues(false);

        classroomsData.setDataSet(dataSet);
        classroomsData.setValueFormatter(formatter);

        graph.setData(classroomsData);
        graph.setDescription(null);
        // A hole radius of 84 percent turns the pie into a thin ring. The count text sits in
        // separate views over the centre.
        graph.setHoleRadius(84f);
        graph.animateX(CHART_ANIMATION_SPEED);
        graph.getLegend().setEnabled(false);
    }

    /**
     * The intent and payload map are built for every click. The map is only posted for
     * announcement rows, where "tid" is the announcement id stored as the row's tag.
     */
    @Override
    public void onClick(View view) {

        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        HashMap<String,Object> data = new HashMap<>();
        data.put("tid",view.getTag());
        data.put("openKeyboard",true);
        data.put("source","teamie");

        switch (view.getId()) {
            case R.id.cvModulesCompleted:
                PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                // Sites with programs enabled open the programs screen instead, ignoring the tag.
                if (pvtSiteInfo != null && pvtSiteInfo.programs) {
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_PROGRAMS);
                } else {
                    // The tag set by the classroom-progress observer becomes the start position of
                    // the progress screen: 0 when any module is in review, 1 when any is to-do,
                    // else 2. Before any data arrives there is no tag, so the position is 0.
                    int position = cvModulesCompleted.getTag() != null ? (int) cvModulesCompleted.getTag() : 0;
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CLASSROOM_PROGRESS);
                    intent.putExtra("position", position);
                }
                startActivity(intent);
                break;

            case R.id.cvSessionTrainingCalendar:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_SESSION_LISTING);
                startActivity(intent);
                break;

            case R.id.cvAvailableModules:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ENROL_GROUP_LIST);
                startActivity(intent);
                break;

            case R.id.cvTodos:
                // This card opens no intent. It clicks the hosting activity's to-do nav item, so
                // that activity's layout must contain nav_bar_item_todos, or findViewById returns
                // null.
                activity.findViewById(R.id.nav_bar_item_todos).performClick();
                break;

            case R.id.cvCPDPoints:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ETIQA_CREDITS_VIEW);
                startActivity(intent);
                break;

            case R.id.btnViewAll:
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ANNOUNCEMENTS);
                startActivity(intent);
                break;

            case R.id.llAnnouncement1:
            case R.id.llAnnouncement2:
            case R.id.llAnnouncement3:
                // All three announcement rows post the same click event. They differ only by the
                // id held in the row tag.
                EventBus.getDefault().post(new Contract.ClickEvent(Contract.Event.THOUGHT_CLICK,data));
                break;
        }
    }

    /**
     * Starts the four requests, then subscribes to the LiveData sources. getViewLifecycleOwner is
     * valid here because onCreateView has already returned a view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        helper.getClassroomProgress();
        helper.getEnrollStatus();
        helper.getTodosCount(app.getUid());
        // Requests the first announcements page (1, 5) for the default groups. The cmd 10 event
        // and error handlers below hide the progress bar when this answers.
        helper.getAnnouncements(1, 5, default_groups);
        setUpViewModel();
        loadAnnouncementFeeds();
    }

    /**
     * Observes stored classroom progress, tallies it by status and feeds the module card, its tag
     * and the chart.
     */
    private void setUpViewModel() {
        ClassroomViewModel viewModel = new ViewModelProvider(this).get(ClassroomViewModel.class);
        viewModel.getClassroomProgress().observe(getViewLifecycleOwner(), new Observer<List<ClassroomProgressEntity>>() {
            @Override
            public void onChanged(@Nullable List<ClassroomProgressEntity> classroomProgressEntities) {
                // The list is dereferenced without a null check. An empty list leaves the card at
                // its previous values.
                if(!classroomProgressEntities.isEmpty()) {
                    int incompletedModule = 0;
                    int completedModule = 0;
                    int inReviewModule = 0;
                    int todoModules = 0;


                    for(ClassroomProgressEntity classroomProgress : classroomProgressEntities) {
                        switch (classroomProgress.getStatus()) {
                            case 0: //Todo Module
                                todoModules += 1;
                                break;
                            case 1: //Completed Module
                                completedModule += 1;
                                break;
                            case 2: //InReview module
                                inReviewModule += 1;
                                break;
                            default: //Incomplete Module
                                incompletedModule += 1;
                                break;
                        }

                    }

                    // The total counts every status. For 2 completed, 1 in review, 3 to-do and 0
                    // of any other status it shows "out of 6" with 2 completed.
                    tvTotalModules.setText(activity.getResources().
                            getString(R.string.out_of, inReviewModule + incompletedModule + todoModules +
                                    completedModule));
                    tvModulesCompleted.setText(String.valueOf(completedModule));

                    if (inReviewModule > 0) {
                        cvModulesCompleted.setTag(0); //InReview
                    } else if (todoModules > 0){
                        cvModulesCompleted.setTag(1); //Todo
                    } else {
                        cvModulesCompleted.setTag(2); //Completed
                    }

                    // Argument order matters: in-review lands in the yellow slice, other statuses
                    // in the red slice, completed in the success slice and to-do in the grey
                    // slice.
                    updateLearnerStatsGraph(chartModulesCount,inReviewModule,incompletedModule,
                            completedModule,todoModules,TYPE_MODULES);
                }
            }
        });
    }

    /**
     * Re-requests stats and the profile, but not announcements. The spinner is cleared only when a
     * cmd 135 profile event or error arrives.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        helper.getClassroomProgress();
        helper.getEnrollStatus();
        helper.getTodosCount(app.getUid());
        helper.getProfileData();
    }

    /**
     * Chooses one announcement source. With no default groups it uses the general announcement
     * feed. Otherwise it uses the first group the set's iterator returns, whose id must be a
     * numeric string or Integer.parseInt throws. Both observers fill the same three slots the same
     * way.
     */
    private void loadAnnouncementFeeds() {

        newsFeedViewModel = new ViewModelProvider(this).get(NewsFeedViewModel.class);
        if(default_groups==null || default_groups.isEmpty()) {
            newsFeedViewModel.getAnnouncementFeeds().observe(getViewLifecycleOwner(), new Observer<List<NewsfeedEntity>>() {
                @Override
                public void onChanged(@Nullable List<NewsfeedEntity> response) {
                    // index counts the items seen. The first three fill rows 1 to 3 and any fourth
                    // or later item only reveals the "view all" button. So a list of 5 shows three
                    // rows plus the button.
                    int index = 0;
                    if (response != null && !response.isEmpty()) {
                        // The progress bar is hidden here only for a non-empty list. For an empty
                        // list, hiding it is left to the cmd 10 event handlers.
                        pb.setVisibility(View.GONE);
                        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
                        for (NewsfeedEntity item : response) {
                            String authorImageUrl = item.getUserPic();
                            String authorName = item.getRealName();
                            String message = item.getThought();
                            String id = item.getId();
                            long created = item.getCreated();
                            long modified = item.getUpdated();
                            // Attachment JSON is parsed per item. A parse failure yields null,
                            // which setAnnouncementData's attachment counter turns into a count of
                            // 0.
                            JsonNode attachment = parseJson(App.objectMapper,item.getAttachments());
                            switch (index) {
                                case 0:
                                    llAnnouncement1.setTag(id);
                                    // Dividers are shown only after rows 1 and 2, so the last row
                                    // never has a divider below it.
                                    divider1.setVisibility(View.VISIBLE);
                                    setAnnouncementData(densityDpi, tvAuthorName1, tvTimestamp1,
                                            tvMessage1, imgAuthorImage1, llAnnouncement1, authorImageUrl,
                                            authorName, message, created, modified,attachment);
                                    break;
                                case 1:
                                    llAnnouncement2.setTag(id);
                                    divider2.setVisibility(View.VISIBLE);
                                    setAnnouncementData(densityDpi, tvAuthorName2, tvTimestamp2,
                                            tvMessage2, imgAuthorImage2, llAnnouncement2, authorImageUrl,
                                            authorName, message, created, modified,attachment);
                                    break;
                                case 2:
                                    llAnnouncement3.setTag(id);
                                    setAnnouncementData(densityDpi, tvAuthorName3, tvTimestamp3,
                                            tvMessage3, imgAuthorImage3, llAnnouncement3, authorImageUrl,
                                            authorName, message, created, modified,attachment);
                                    break;
                                default:
                                    btnViewAll.setVisibility(View.VISIBLE);
                                    break;
                            }
                            ++index;
                        }
                    }
                    // With no items, the empty-state text replaces the announcement grid.
                    // Otherwise the grid is shown and the text is hidden.
                    tvEmptyView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                    glAnnouncements.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                }
            });
        } else if(default_groups.iterator().hasNext()) {
            String groupId = default_groups.iterator().next();
            if(groupId!=null) {
                newsFeedViewModel.getAnnouncementFeedsByClassroomId(Integer.parseInt(groupId)).observe(getViewLifecycleOwner(), new Observer<List<NewsfeedEntity>>() {
                    @Override
                    public void onChanged(@Nullable List<NewsfeedEntity> response) {
                        int index = 0;
                        if (response != null && !response.isEmpty()) {
                            pb.setVisibility(View.GONE);
                            int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
                            for (NewsfeedEntity item : response) {
                                String authorImageUrl = item.getUserPic();
                                String authorName = item.getRealName();
                                String message = item.getThought();
                                String id = item.getId();
                                long created = item.getCreated();
                                long modified = item.getUpdated();
                                JsonNode attachment = parseJson(App.objectMapper,item.getAttachments());
                                switch (index) {
                                    case 0:
                                        llAnnouncement1.setTag(id);
                                        divider1.setVisibility(View.VISIBLE);
                                        setAnnouncementData(densityDpi, tvAuthorName1, tvTimestamp1,
                                                tvMessage1, imgAuthorImage1, llAnnouncement1, authorImageUrl,
                                                authorName, message, created, modified,attachment);
                                        break;
                                    case 1:
                                        llAnnouncement2.setTag(id);
                                        divider2.setVisibility(View.VISIBLE);
                                        setAnnouncementData(densityDpi, tvAuthorName2, tvTimestamp2,
                                                tvMessage2, imgAuthorImage2, llAnnouncement2, authorImageUrl,
                                                authorName, message, created, modified,attachment);
                                        break;
                                    case 2:
                                        llAnnouncement3.setTag(id);
                                        setAnnouncementData(densityDpi, tvAuthorName3, tvTimestamp3,
                                                tvMessage3, imgAuthorImage3, llAnnouncement3, authorImageUrl,
                                                authorName, message, created, modified,attachment);
                                        break;
                                    default:
                                        btnViewAll.setVisibility(View.VISIBLE);
                                        break;
                                }
                                ++index;
                            }
                        }
                        tvEmptyView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                        glAnnouncements.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Fills one announcement row. It renders the message as HTML with inline images sized for the
     * screen density, loads the author picture with Glide and shows how long ago the post was
     * created or last changed.
     */
    private void setAnnouncementData(int densityDpi, TextView tvAuthorName, TextView tvTimestamp,
                                        HtmlTextView tvMessage, ImageView authorImage, LinearLayout rootView,
                                        String authorImageUrl, String authorName, String message,
                                        long created, long modified, JsonNode attachmentJson) {
        rootView.setVisibility(View.VISIBLE);
        authorImage.setVisibility(View.VISIBLE);
        tvAuthorName.setText(authorName);
        tvMessage.setHtml(message, new HtmlHttpImageGetter(tvMessage, densityDpi));
        // A message that renders to no text is replaced by an attachment summary with a paperclip
        // icon. One attachment reads "1 Attachment"; 3 or 0 read "3 Attachments" or "0
        // Attachments". The else branch clears the icon, because the same row views are reused
        // when the observer fires again.
        if (tvMessage.getText().length() == 0) {
            int totalAttachments = hasAttachments(attachmentJson);
            String noun = totalAttachments == 1 ? " Attachment" : " Attachments";
            tvMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_material_icons_grey_attach_tilted,
                    0, 0, 0);
            tvMessage.setHtml(totalAttachments + noun);
        } else {
            tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        Glide.with(activity)
                .load(Utils.getGlideUrl(authorImageUrl, activity))
                .into(authorImage);
        // An unedited post shows its creation time and an edited one its update time. If modified
        // is earlier than created, the timestamp text is left as it was.
        if (created == modified) {
            tvTimestamp.setText(TimeAgo.fromPhpTime(created));
        } else if (modified > created) {
            tvTimestamp.setText(TimeAgo.fromPhpTime(modified));
        }
    }

    /**
     * Replaces the available-modules and credits labels with new site terms. Both views must
     * already be bound.
     */
    public void updateClassroomProgressLabel(String classrooms, String credits) {
        tvAvailableModulesLabel.setText(activity.getString(R.string.available_modules, classrooms));
        tvCPDLabel.setText(getString(R.string.credits_label, credits));
    }

    /**
     * Handles successful ServiceHelper responses that arrive as EventBus events, switched by
     * command number. The onEventMainThread name makes EventBus deliver them on the UI thread, so
     * views can be touched directly.
     */
    public void onEventMainThread(Contract.EventResponse event) {
        switch (event.cmd) {
            case 66: // enrollment status
                try {
                    ObjectMapper mapper = App.objectMapper;
                    // The enrollment payload must contain numeric "open" and "pending" fields. The
                    // available count is their sum, for example 4 open plus 1 pending shows 5. It
                    // is also stored in App, so the next onCreateView starts with it.
                    JsonNode data = mapper.readTree(String.valueOf(event.data));
                    int openReply = data.get("open").asInt();
                    int pendingReply = data.get("pending").asInt();
                    int availableClassrooms = openReply + pendingReply;
                    app.setAvailableClassroomsCount(availableClassrooms);
                    tvAvailableModules.setText(String.valueOf(availableClassrooms));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            case 30: // todos count
                // The payload must be a map holding all three keys. Unboxing a missing key throws
                // NullPointerException.
                HashMap<String, Integer> todosCountMap =  (HashMap<String, Integer>) event.data;
                int todosTotal = todosCountMap.get("total");
                int todosComplete = todosCountMap.get("complete");
                int todosIncomplete = todosCountMap.get("incomplete");

                // Counts are written back to App as strings, the same form onCreateView parses on
                // the next creation.
                app.setLearnerCompleteTodosCount(String.valueOf(todosComplete));
                app.setLearnerIncompleteTodosCount(String.valueOf(todosIncomplete));
                app.setTotalLearnerTodosCount(String.valueOf(todosTotal));

                tvTodosCount.setText(String.valueOf(todosComplete));
                tvTotalTodos.setText(activity.getResources().getString(R.string.out_of, todosTotal));
                updateLearnerStatsGraph(chartTodosCount,0,0,
                        todosComplete,todosIncomplete, TYPE_TODOS);

                break;
            case 10: // announcements
                pb.setVisibility(View.GONE);
                break;
            case 135: // profile fetch
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 65: // credits
                tvCPDCount.setText(app.getCreditsAchieved());
                tvTotalCPDPoints.setText(getString(R.string.total_credits, app.getTotalCredits()));
                // Credits values are read from App rather than from event.data, so App must
                // already hold the new values when this event arrives.
                updateLearnerStatsGraph(chartCPDCount,0,0,
                        Float.valueOf(app.getCreditsAchieved()),
                        Float.valueOf(app.getTotalCredits()) - Float.valueOf(app.getCreditsAchieved()), TYPE_CREDITS);
                break;
        }
    }

    /**
     * Handles failed requests by command number: it stops the matching spinner and logs the
     * exception as non-fatal. On a profile failure it also resets the module total to "out of 0".
     */
    public void onEventMainThread(ErrorEventModel errorEventModel) {
        switch (errorEventModel.getCmd()) {
            case 10: // announcements
                pb.setVisibility(View.GONE);
                ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
                break;
            case 30: // todos count
                ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
                break;
            case 135: // profile fetch
                swipeRefreshLayout.setRefreshing(false);
                tvTotalModules.setText(activity.getResources().
                        getString(R.string.out_of, 0));
                ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
                break;
            case 66: // enrollment status
                ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
                break;
        }

        // Runs for every error, whatever its command, so the error message can trigger the app's
        // token-refresh handling.
        Utils.refreshTokenCallback(activity, errorEventModel.getMessage());
    }

    /**
     * An empty announcement page only stops the progress bar. The empty-state text is driven by
     * the LiveData observer, not by this event.
     */
    public void onEventMainThread(NoMoreDataModel noMoreDataModel) {
        switch (noMoreDataModel.getCmd()) {
            case 10: // announcements
                pb.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Counts the attachments of the first type present, checked in order: images, links, files,
     * homework (only when it is a JSON object), videos, audios, then poll (only when non-null and
     * not an array). For an object, size() counts its fields. Any exception, including a null
     * node, is logged and leaves the count at 0.
     */
    private int hasAttachments(JsonNode attachmentJson) {
        int count = 0;
        try {
            // only the first attachment type present is counted
            if (attachmentJson.has("images")) count = attachmentJson.get("images").size();
            else if (attachmentJson.has("links")) count = attachmentJson.get("links").size();
            else if (attachmentJson.has("files")) count = attachmentJson.get("files").size();
            else if (attachmentJson.has("homework") && attachmentJson.get("homework").isObject())
                count = attachmentJson.get("homework").size();
            else if (attachmentJson.has("videos")) count = attachmentJson.get("videos").size();
            else if (attachmentJson.has("audios")) count = attachmentJson.get("audios").size();
            else if (attachmentJson.has("poll") && !attachmentJson.get("poll").isNull() &&
                    !attachmentJson.get("poll").isArray()) count = attachmentJson.get("poll").size();
        } catch (Exception e) {
            Log.e(EtiqaDashboard.class.getSimpleName(),"Error in parsing the JSON data provided! " +
                    "Hiding the attachment container.");
            Utils.logException(this,e);
        }
        return count;
    }

    /**
     * Returns the parsed tree, or null after logging when the string cannot be parsed.
     */
    private JsonNode parseJson(ObjectMapper mapper,String json) {
        try {
            return mapper.readTree(json);
        }catch (Exception e) {
            Utils.logException(this,e);
        }
        return null;
    }
}
