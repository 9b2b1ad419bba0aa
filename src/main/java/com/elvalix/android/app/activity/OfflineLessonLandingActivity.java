/*
 * Shows the landing screen for a lesson that can be read offline, taking the lesson from the
 * intent's "lesson" extra. initViews fills a header with either an editor's view (read counts, pie
 * chart, availability dates) or a learner's progress view, then builds a pager of tabs: pages,
 * discussions (only when online) and details. setUpColor reapplies theme colours on each resume
 * and configuration change and forwards them to the tab fragments, while setUpTabColor dims every
 * tab title except the one for the current page. onClick handles re-syncing the offline copy,
 * opening the reminder screen and opening the reading screen, and onEventMainThread routes link,
 * post and image click events to other screens. initViews must run first, because the other
 * methods read the fields it assigns.
 */
package com.elvalix.android.app.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.CustomPagerAdapter;
import com.elvalix.android.app.fragments.NewsFeedFragmentNew;
import com.elvalix.android.app.fragments.OfflineLessonDetailsTabFragment;
import com.elvalix.android.app.fragments.OfflineLessonPagesTabFragment;
import com.elvalix.android.app.json.model.LessonDownload;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.OfflineLessonService;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;
import com.elvalix.android.app.worker.OfflineLessonWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;

import static com.elvalix.android.app.enums.DarkModeEnum.BACKGROUND_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.NAV_BAR_TEXT;
import static com.elvalix.android.app.enums.DarkModeEnum.PRIMARY_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.PRIMARY_TEXT_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.SUCCESS_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.SURFACE_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.TITLE_TEXT_COLOR;
import static com.elvalix.android.app.enums.DarkModeTabSelected.TAB_SELECTED;
import static com.elvalix.android.app.enums.DarkModeTabSelected.TAB_UNSELECTED;
import static com.elvalix.android.app.utils.DarkModeUtils.Companion;

/**
 * Holds the lesson, the views and the pager that initViews sets up. The tab title fields are
 * filled later, by addCustomTab.
 */
public class OfflineLessonLandingActivity extends BaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener,
        NewsFeedFragmentNew.DiscussionCountListener {
    /**
     * Read from the intent in onCreate. initViews calls methods on it without a null check, so
     * callers must pass a "lesson" extra.
     */
    private Material lesson;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    /**
     * Custom tab title views, assigned only in addCustomTab. They stay null until then, so
     * onDiscussionCount and setUpTabColor depend on that method having run.
     */
    TextView txtDiscussionCount, txtDiscussion, txtlessonPage, txtdetails;

    private ViewPager viewPager;
    private CustomPagerAdapter adapter;

    /**
     * Starts as the stored offline status for this lesson. A value of 5 hides the offline icon and
     * shows the sync controls when online. onClick sets it to 3 or 2 just before the posted save
     * tasks read it.
     */
    private int offline_status;
    /**
     * Duration in milliseconds passed to the pie chart's animateX.
     */
    private static final int CHART_ANIMATION_SPEED = 1500;
    private TextView tvReadButton, toolbarTitle, tvSyncButton;
    /**
     * Site settings whose whitelistTerms map supplies the site's own word for "lesson". Each
     * lookup falls back to a literal word when this is null.
     */
    private PvtSiteInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_landing);
        info = App.getInstance().getPvtSiteInfo();
        lesson = getIntent().hasExtra("lesson") ?
                (Material) getIntent().getSerializableExtra("lesson") : null;
        initViews();
    }

    /**
     * Asks ServiceHelper for quiz statistics for the lesson's classroom, passing the classroom id
     * as a string. No result is read back here.
     */
    private void loadQuizStats() {
        ServiceHelper serviceHelper = new ServiceHelper(this);
        serviceHelper.getQuizStats(false,String.valueOf(lesson.getClassroomId()));
    }

    /**
     * Reapplies theme colours to the toolbar, tabs, pager, buttons, header cards and chart. It is
     * called from onResume and onConfigurationChanged, so a theme switch takes effect without
     * rebuilding the screen.
     */
    private void setUpColor() {
        Utils.setStatusBarColor(this);
        tabLayout.setTabTextColors(ViewUtils.tabColors(this, TAB_UNSELECTED),
                ViewUtils.tabColors(this, TAB_SELECTED));
        Companion.setUpColor(this, toolbar, SURFACE_COLOR, 1f);
        Companion.setUpColor(this, toolbarTitle, NAV_BAR_TEXT, 1f);
        Companion.setUpColor(this, (ImageView) findViewById(R.id.lessonBack), NAV_BAR_TEXT, 1f);
        Companion.setUpColor(this, tabLayout, SURFACE_COLOR, 1f);
        Companion.setUpColor(this, viewPager, BACKGROUND_COLOR, 1f);
        Companion.setUpColor(this, tvReadButton, PRIMARY_TEXT_COLOR, 1f);
        // The cast selects the (Context, View) overload, so the read button gets a second colour
        // call beside the TextView one above.
        Companion.setUpColor(this, (View) tvReadButton, PRIMARY_COLOR, 1f);
        Companion.setUpColor(this, tvSyncButton, TITLE_TEXT_COLOR, 1f);
        Companion.setUpColor(this, (TextView) findViewById(R.id.tvSendReminderButton), SURFACE_COLOR, 1f);
        Companion.setUpColor(this, (View) findViewById(R.id.cardViewContainer), BACKGROUND_COLOR, 1f);
        Companion.setUpColor(this, (CardView) findViewById(R.id.cvLessonStats), SURFACE_COLOR, 1f);
        // The chart's hole colour comes from a shared-preference colour string, using the dark key
        // when dark mode is on. If the preference is missing, the hole keeps its current colour. A
        // stored value must be a string Color.parseColor accepts, or that call throws.
        if (ViewUtils.isDarkModeEnable(this)) {
            String darkmodeTextColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (darkmodeTextColor != null) {
                PieChart chartStats = findViewById(R.id.chartLessonStats);
                chartStats.setHoleColor(Color.parseColor(darkmodeTextColor));
            }
        } else {
            String textColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if (textColor != null) {
                PieChart chartStats = findViewById(R.id.chartLessonStats);
                chartStats.setHoleColor(Color.parseColor(textColor));
            }
        }
        // Forwards the colour refresh to each tab fragment that is currently added, skipping any
        // the pager has not attached. Other fragment types are left alone.
        if (adapter != null && adapter.getFragmentList() != null) {
            for (Fragment fragment : adapter.getFragmentList()) {
                if (fragment.isAdded()) {
                    if (fragment instanceof OfflineLessonPagesTabFragment) {
                        OfflineLessonPagesTabFragment pagesTabFragment =
                                (OfflineLessonPagesTabFragment) fragment;
                        pagesTabFragment.setUpColor();
                    } else if (fragment instanceof NewsFeedFragmentNew) {
                        NewsFeedFragmentNew feedFragmentNew =
                                (NewsFeedFragmentNew) fragment;
                        feedFragmentNew.setUpColor();
                    }else if (fragment instanceof OfflineLessonDetailsTabFragment) {
                        OfflineLessonDetailsTabFragment detailsTabFragment =
                                (OfflineLessonDetailsTabFragment) fragment;
                        detailsTabFragment.setUpColor();
                    }
                }
            }
        }
    }

    /**
     * Builds the whole screen once, from onCreate. It inflates the header, fills it for either an
     * editor or a learner, builds the tab fragments and adapter, then wires the tabs and click
     * listeners.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbarLesson);
        tabLayout = findViewById(R.id.tabLayoutLesson);
        setSupportActionBar(toolbar);
        // The header layout is swapped into the stub and inflated first. Header views can only be
        // found by findViewById once they are in the view hierarchy.
        ViewStub stub = findViewById(R.id.layout_stub);
        stub.setLayoutResource(R.layout.lesson_landing_header);
        stub.inflate();
        TextView tvTitle = findViewById(R.id.tvLessonTitle);
        TextView tvCategory = findViewById(R.id.tvLessonPages);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvReadButton = findViewById(R.id.tvReadButton);
        TextView tvDraft = findViewById(R.id.tvLessonDraft);
        TextView tvStartedCount = findViewById(R.id.tvStartedCount);
        Companion.setUpColor(this,tvStartedCount, SUCCESS_COLOR, 1f);

        TextView tvNotStarted = findViewById(R.id.tvNotStartedCount);
        TextView tvInProgress = findViewById(R.id.tvInProgressCount);
        TextView tvToDate = findViewById(R.id.tvToDate);
        TextView tvFromDate = findViewById(R.id.tvFromDate);
        LinearLayout llReadLesson = findViewById(R.id.llReadLesson);
        LinearLayout llLessonAvailability = findViewById(R.id.llLessonAvailability);
        PieChart lessonStatsChart = findViewById(R.id.chartLessonStats);
        CardView lessonStatsCardView = findViewById(R.id.cvLessonStats);
        TextView tvSendReminderButton = findViewById(R.id.tvSendReminderButton);
        CustomProgressBar navigationSeekbar = findViewById(R.id.lessonProgressBar);
        ImageView offline_image_icon = findViewById(R.id.classroom_material_lesson_offline);
        TextView lesson_progression_offline_alert = findViewById(R.id.lesson_progression_offline_alert);
        TextView lesson_stats_offline_alert = findViewById(R.id.lesson_stats_offline_alert);
        TextView lesson_sync_offline_alert = findViewById(R.id.lesson_sync_offline_alert);
        tvSyncButton = findViewById(R.id.tvSyncButton);
        viewPager = findViewById(R.id.viewPagerLesson);

        // Status 5 hides the offline icon, greys the read button and shows the sync button, but
        // only while online.
        offline_status = Utils.getLessonOfflineStatus(this, lesson.getMaterialId());
        offline_image_icon.setVisibility(offline_status == 5 ? View.GONE : View.VISIBLE);
        // The sync alert shows only when online, and then when either the status is 5 or the
        // caller passed show_sync_alert = true. Offline, it is always hidden.
        lesson_sync_offline_alert.setVisibility(offline_status == 5 &&
                App.getInstance().isInternetConnected() ? View.VISIBLE :
                (getIntent().getBooleanExtra("show_sync_alert", false)
                        && App.getInstance().isInternetConnected() ? View.VISIBLE : View.GONE));
        tvReadButton.setBackgroundColor(offline_status == 5 ?
                getResources().getColor(R.color.page_item_bg) : getResources().getColor(R.color.theme_color_accent));
        tvReadButton.setTextColor(offline_status == 5 ?
                getResources().getColor(R.color.material_bold_text) : getResources().getColor(R.color.white));
        tvSyncButton.setVisibility(offline_status == 5 &&
                App.getInstance().isInternetConnected() ? View.VISIBLE : View.GONE);
        lesson_sync_offline_alert.setText(getResources().getString(R.string.sync_message,
                info != null?
                        info.whitelistTerms.get("!lesson")
                        : "lesson"));
        // The draft label is hidden only when the lesson status is 1.
        tvDraft.setVisibility(lesson.getStatus() == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.lessonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText(info != null? info.whitelistTerms.get("!Lesson") : "Lesson");
        tvTitle.setText(lesson.getTitle());
        Glide.with(this)
                .load(Utils.getGlideUrl(lesson.getCoverImage(), this))
                .centerCrop()
                .error(R.drawable.default_lesson_cover)
                .into((ImageView) findViewById(R.id.imgLessonCoverImage));
        // With edit access the header shows class-wide counts, the chart and the date range, and
        // hides the learner's progress bar and read row. Without it, the else branch shows the
        // learner's own progress.
        if (lesson.getHasEditAccess()) {
            String fromTimeInMilli = Utils.getTimeInText(this, lesson.getFromTimeMilli(), lesson.getHasEditAccess(), false);
            String toTimeInMilli = Utils.getTimeInText(this, lesson.getToTimeMilli(), lesson.getHasEditAccess(), false);
            String startedCount = getResources().getString(R.string.started, lesson.getStatRead());
            String inProgressCount = getResources().getString(R.string.in_progress, lesson.getStatInProgress());
            String notStartedCount = getResources().getString(R.string.not_started, lesson.getStatNotStarted());
            String availableToDateStr = getResources().getString(R.string.lesson_header_to_date, toTimeInMilli);
            String availableFromDateStr = getResources().getString(R.string.lesson_header_from_date, fromTimeInMilli);
            Spannable wordToSpanStarted = new SpannableString(startedCount);
            Spannable wordToSpanInProgress = new SpannableString(inProgressCount);
            Spannable wordToSpanNotStarted = new SpannableString(notStartedCount);
            Spannable wordToSpanFromDate = new SpannableString(availableFromDateStr);
            Spannable wordToSpanToDate = new SpannableString(availableToDateStr);
            // Bolds only the leading digits, assuming each string resource begins with the number.
            // For example, getStatRead() = 12 gives ("" + 12).length() = 2, so characters 0 to 2
            // are bold.
            wordToSpanStarted.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + lesson.getStatRead()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordToSpanInProgress.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + lesson.getStatInProgress()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordToSpanNotStarted.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + lesson.getStatNotStarted()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Enlarges a fixed 9 characters of the "from" date text and 7 of the "to" date text by
            // 1.4×. Each formatted string must be at least that long, or setSpan throws.
            wordToSpanFromDate.setSpan(new RelativeSizeSpan((float) 1.4), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordToSpanToDate.setSpan(new RelativeSizeSpan((float) 1.4), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvStartedCount.setText(wordToSpanStarted);
            tvInProgress.setText(wordToSpanInProgress);
            tvNotStarted.setText(wordToSpanNotStarted);
            updateLessonStatsGraph(lessonStatsChart, lesson);
            tvToDate.setText(wordToSpanToDate);
            tvFromDate.setText(wordToSpanFromDate);
            llLessonAvailability.setVisibility(View.VISIBLE);
            // The stats card is shown only for lessons with status 1. Below, it is also made
            // clickable only when online.
            lessonStatsCardView.setVisibility(lesson.getStatus() == 1 ? View.VISIBLE : View.GONE);
            tvSendReminderButton.setVisibility(View.GONE);
            navigationSeekbar.setVisibility(View.GONE);
            llReadLesson.setVisibility(View.GONE);
            // Editors see the total page count. The plural string is used only when the count is
            // above 1, so 0 and 1 both take the singular string.
            tvCategory.setText(lesson.getPagesCount() > 1
                    ? String.format(getString(R.string.example_lesson_pages),
                    lesson.getPagesCount())
                    : String.format(getString(R.string.example_lesson_page),
                    lesson.getPagesCount()));
        } else {
            llLessonAvailability.setVisibility(View.GONE);
            lessonStatsCardView.setVisibility(View.GONE);
            navigationSeekbar.setVisibility(View.VISIBLE);
            // Mutating the thumb drawable before setting its alpha to 0 hides the thumb on this
            // bar without changing drawable state shared with other views. The bar then only
            // displays progress.
            navigationSeekbar.getThumb().mutate().setAlpha(0);
            navigationSeekbar.initData(lesson.getStudentProgressItemList());
            navigationSeekbar.invalidate();
            // If the site permission "have children" holds, the total page count is shown.
            // Otherwise the learner sees read and total counts, e.g. 3 read of 10 gives
            // lesson_pages_learner formatted with 3 and 10, and a single page uses the singular
            // learner string.
            tvCategory.setText(App.getInstance().getSitePermission("have children", false)
                    ? lesson.getPagesCount() > 1
                    ? String.format(getString(R.string.example_lesson_pages),
                    lesson.getPagesCount())
                    : String.format(getString(R.string.example_lesson_page),
                    lesson.getPagesCount())
                    : lesson.getPagesCount() > 1
                    ? String.format(getString(R.string.lesson_pages_learner),
                    lesson.getStatCurrentRead(), lesson.getPagesCount())
                    : String.format(getString(R.string.lesson_page_learner), lesson.getStatCurrentRead(),
                    lesson.getPagesCount()));
            // Hides the read row when there are no pages or every page is read. For example, 10
            // read of 10 hides it, while 4 of 10 shows it.
            llReadLesson.setVisibility(lesson.getPagesCount() == 0 ||
                    lesson.getStatCurrentRead() == lesson.getPagesCount() ? View.GONE : View.VISIBLE);
            // "Continue" appears once at least one page has been read.
            tvReadButton.setText(lesson.getStatCurrentRead() > 0 ?
                    getResources().getString(R.string.continue_reading) :
                    getResources().getString(R.string.start_reading));
        }
        OfflineLessonPagesTabFragment lessonPagesTabFragment =
                OfflineLessonPagesTabFragment
                        .newInstance(lesson);
        NewsFeedFragmentNew newsFeedFragmentNew = new NewsFeedFragmentNew();
        Bundle bundle = new Bundle();
        // The discussion feed is scoped to this lesson by its material id, the "lesson" entity
        // type and its classroom id. The title is passed as the text to share.
        bundle.putInt(NewsFeedFragmentNew.Companion.getENTITY_ID_KEY(), lesson.getMaterialId());
        bundle.putString(NewsFeedFragmentNew.Companion.getENTITY_TYPE_KEY(),
                "lesson");
        bundle.putString(NewsFeedFragmentNew.Companion.getKEY_SHARED_TEXT(), lesson.getTitle());
        bundle.putInt(NewsFeedFragmentNew.Companion.getCLASSROOM_NID_KEY(),
                lesson.getClassroomId());
        newsFeedFragmentNew.setArguments(bundle);
        OfflineLessonDetailsTabFragment lessonDetailsTabFragment =
                OfflineLessonDetailsTabFragment
                        .newInstance(lesson);
        // Fragments are added in a fixed order: pages, discussions only when online, then details.
        // The pager therefore has 3 tabs online and 2 offline, which addCustomTab and
        // setUpTabColor depend on.
        adapter = new CustomPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(lessonPagesTabFragment, getString(R.string.lesson_pages_tab_title));
        // Connectivity is checked once here. The tab set and the offline alerts do not update if
        // the connection changes while the screen is open.
        if (App.getInstance().isInternetConnected()) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            adapter.addFragment(newsFeedFragmentNew,
                    String.format(getString(R.string.discussions)));
            tvSendReminderButton.setVisibility(View.VISIBLE);
            lessonStatsCardView.setOnClickListener(this);
            lesson_stats_offline_alert.setVisibility(View.GONE);
            lesson_progression_offline_alert.setVisibility(View.GONE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tvSendReminderButton.setVisibility(View.GONE);
            lessonStatsCardView.setOnClickListener(null);
            lesson_stats_offline_alert.setVisibility(View.VISIBLE);
            // Offline, the progress alert is hidden for editors and for learners who have read
            // every page.
            lesson_progression_offline_alert.setVisibility(lesson.getHasEditAccess() ||
                    lesson.getStatCurrentRead() == lesson.getPagesCount() ? View.GONE :
                    View.VISIBLE);
            lesson_progression_offline_alert.setText(getResources()
                    .getString(R.string.last_updated_lesson_progression_message,
                    info != null?
                            info.whitelistTerms.get("!Lesson")
                            : "Lesson"));
        }
        adapter.addFragment(lessonDetailsTabFragment,
                getString(R.string.lesson_details_tab_title));
        // setupWithViewPager creates one tab per adapter page, so it must run before addCustomTab,
        // which attaches custom views to those tabs by index.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        addCustomTab();
        tvReadButton.setOnClickListener(this);
        tvSyncButton.setOnClickListener(this);
    }

    /**
     * Feeds the three class counts into the chart as slices in a fixed order: read, in progress,
     * not started. The PieEntry second argument attaches 0, 1 and 2 as each entry's data object.
     */
    public void updateLessonStatsGraph(PieChart chart, Material lesson) {
        List<PieEntry> pieEntries = new ArrayList<>();
        PieData chartData = new PieData();
        IValueFormatter valueFormatter = new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                // Truncates a slice value to a whole number, e.g. 4.0 becomes "4" and 4.9 becomes
                // "4".
                return String.valueOf((int) value);
            }
        };
        pieEntries.add(new PieEntry(lesson.getStatRead(), 0));
        pieEntries.add(new PieEntry(lesson.getStatInProgress(), 1));
        pieEntries.add(new PieEntry(lesson.getStatNotStarted(), 2));
        PieDataSet dataSet = ViewUtils.getPieDataSet(
                this, pieEntries, "lesson list");
        // Slice values are not drawn on the chart, so the counts appear only in the text views
        // beside it.
        dataSet.setDrawValues(false);
        chartData.setDataSet(dataSet);
        chartData.setValueFormatter(valueFormatter);
        chart.setData(chartData);
        chart.setDescription(null);
        // The hole radius is given as a percentage of the chart radius, which leaves a ring
        // showing the counts.
        chart.setHoleRadius(68f);
        chart.animateX(CHART_ANIMATION_SPEED);
        chart.getLegend().setEnabled(false);
    }

    /**
     * Colours are reapplied on every resume, which picks up any theme change made on another
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/lesson/*", "Offline Lesson Landing");
        //Track group and lesson impression
        int groupId = lesson.getGroupId();
        // A group id of 0 is treated as "no group", and no group impression is sent.
        if (groupId != 0) {
            trackTimeSpent(groupId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColor();
    }

    public void trackTimeSpent(int groupNid) {
        Tracker tracker = App.getInstance().getMatomoTracker();
        if (tracker != null) {
            String savedUserInfo = "^group:" + groupNid + ">lesson:" + lesson.getMaterialId()
                    + ">^";
            TrackHelper.track().screen("/lesson/*")
                    .variable(1, "info", savedUserInfo)
                    .with(tracker);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Re-syncs the offline copy. It hides the sync controls, reads the ids of pages still
            // to upload, deletes the local lesson data, then starts or queues a fresh download and
            // closes the screen.
            case R.id.tvSyncButton:
                v.setVisibility(View.GONE);
                findViewById(R.id.lesson_sync_offline_alert).setVisibility(View.GONE);
                int lesson_id = lesson.getMaterialId();
                int classroom_id = lesson.getClassroomId();
                String lesson_title = lesson.getTitle();
                // Page ids are read before the two delete calls below, because the deletes would
                // remove the local data they come from.
                ArrayList<Integer> lesson_pages = Utils.getLessonPagesToBeSyncedFromOffline(this,
                        lesson_id);
                Utils.deleteLessonDownloadedAttachments(this, lesson_id);
                Utils.deleteOfflineLesson(this, classroom_id);
                // These save tasks are posted to the main thread rather than run inline. They run
                // after this click handler returns, and they read offline_status at that point, so
                // it must be assigned before they are posted.
                Runnable lessonPagesAsyncTask = new Runnable() {
                    @Override
                    public void run() {
                        Utils.saveOfflineLessonPagesData(OfflineLessonLandingActivity.this,
                                lesson_id, classroom_id);
                    }
                };
                Runnable lessonAsyncTask = new Runnable() {
                    @Override
                    public void run() {
                        Utils.saveOfflineLessonData(OfflineLessonLandingActivity.this, lesson_id,
                                classroom_id, lesson.getClassroomTitle(), offline_status);
                    }
                };
                // When the download service is not already running in the foreground, it is
                // started with the lesson id, title and page ids, and the status becomes 3.
                // Otherwise the lesson joins the worker's download queue, the status becomes 2,
                // and a snackbar reports the queueing.
                if (!Utils.isServiceRunningInForeground(this, OfflineLessonService.class)) {
                    Intent offline_service = new Intent(this, OfflineLessonService.class);
                    offline_service.setAction("com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground");
                    offline_service.putExtra(OfflineLessonService.LESSON_ID_KEY, lesson_id);
                    offline_service.putExtra(OfflineLessonService.LESSON_TITLE_KEY, lesson_title);
                    try {
                        // The page id list is sent as a JSON string. If serialization fails, the
                        // trace is printed and the service still starts without that extra.
                        offline_service.putExtra(OfflineLessonService.LESSON_PAGE_IDS_KEY,
                                App.objectMapper.writeValueAsString(lesson_pages));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startService(offline_service);
                    offline_status = 3;
                    new Handler(Looper.getMainLooper()).post(lessonAsyncTask);
                    new Handler(Looper.getMainLooper()).post(lessonPagesAsyncTask);
                } else {
                    LessonDownload lessonDownload = new LessonDownload();
                    lessonDownload.lesson_id = lesson_id;
                    lessonDownload.lesson_title = lesson_title;
                    lessonDownload.lesson_pages_id = lesson_pages;
                    OfflineLessonWorker.Companion.getLessonDownloadQueue().add(lessonDownload);
                    offline_status = 2;
                    new Handler(Looper.getMainLooper()).post(lessonAsyncTask);
                    new Handler(Looper.getMainLooper()).post(lessonPagesAsyncTask);
                    Snackbar.make(findViewById(android.R.id.content),
                            getResources().getString(R.string.added_to_queue, info != null?
                                    info.whitelistTerms.get("!lesson")
                                    : "lesson"),
                            Snackbar.LENGTH_LONG).show();
                }
                // Both sync paths close this screen after posting the save tasks.
                finish();
                break;
            case R.id.cvLessonStats:
                // Stops when there are no learners at all, or when nobody is still in progress or
                // not started. For example, read 5, in progress 0 and not started 0 gives 0 + 0 =
                // 0, so the reminder screen does not open.
                if ((lesson.getStatRead() + lesson.getStatInProgress() + lesson.getStatNotStarted()) == 0 ||
                        (lesson.getStatNotStarted() + lesson.getStatInProgress()) == 0)
                    return;
                Intent intent = new Intent(this, LessonReminderActivity.class);
                intent.putExtra("lesson", lesson);
                startActivity(intent);
                break;
            case R.id.tvReadButton:
                // Opens the reader at the learner's current read page. Request code 1 brings the
                // result back through onActivityResult.
                Intent lesson_details = new Intent(this, OfflineLessonReadingActivityNew.class);
                lesson_details.putExtra(OfflineLessonReadingActivityNew.Companion.getMATERIAL_KEY(), lesson);
                lesson_details.putExtra(OfflineLessonReadingActivityNew.Companion.getCURRENT_PAGE_KEY(),
                        lesson.getStatCurrentRead());
                startActivityForResult(lesson_details, 1);
                break;
            default:
                break;
        }
    }


    /**
     * Routes click events by type: web links to a SAML or in-app web view, external links to the
     * system, posts and replies to the post screen, images to the image viewer, and storage
     * requests to the permission check.
     */
    public void onEventMainThread(Contract.ClickEvent clickEvent) {
        Intent intent;
        switch (clickEvent.evt) {
            case SAML_LINK_CLICK:
                Utils.sendToSamlWebView(this, (String) clickEvent.data);
                break;
            case TEAMIE_LINK_CLICK:
                Utils.sendToWebView(this, (String) clickEvent.data);
                break;
            case EXTERNAL_LINK_CLICK:
                String url = (String) clickEvent.data;
                try {
                    // A null url makes Uri.parse throw NullPointerException, which is caught to
                    // show the "no valid link" toast.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (NullPointerException exception) {
                    ViewUtils.showToast(Toast.makeText(this, R.string.no_valid_link, Toast.LENGTH_SHORT), 1);
                }
                break;
            case THOUGHT_CLICK:
                intent = new Intent(getApplicationContext(), ThoughtActivity.class);
                HashMap<String, Object> map = (HashMap<String, Object>) clickEvent.data;
                String id = (String) map.get("tid");
                int thoughtId = 0;
                // The post id arrives as a string. Null, empty and the literal "null" all leave it
                // at 0, which shows a failure toast and opens nothing. For example, "15" opens
                // post 15.
                if (id != null && !id.isEmpty() && !id.equals("null"))
                    thoughtId = Integer.parseInt(id);

                if (thoughtId == 0) {
                    ViewUtils.showToast(Toast.makeText(this, getResources().
                            getString(R.string.post_failed), Toast.LENGTH_SHORT), 1);
                    return;
                }
                intent.putExtra("THOUGHT_ID_KEY", thoughtId);
                intent.putExtra("openKeyboard", (Boolean) map.get("openKeyboard"));
                intent.putExtra("source", (String) map.get("source"));
                startActivity(intent);
                break;
            case THOUGHT_COMMENT_REPLY_CLICK:
                intent = new Intent(getApplicationContext(), ThoughtActivity.class);
                HashMap<String, Object> mapReply = (HashMap<String, Object>) clickEvent.data;
                String thoughtIdString = (String) mapReply.get("tid");
                int thoughtIdInt = 0;
                // Same id rule as for a post click. A reply also carries comment and reply ids to
                // the post screen.
                if (thoughtIdString != null && !thoughtIdString.isEmpty() && !thoughtIdString.equals("null"))
                    thoughtIdInt = Integer.parseInt(thoughtIdString);

                if (thoughtIdInt == 0) {
                    ViewUtils.showToast(Toast.makeText(this, getResources().getString(R.string.post_failed), Toast.LENGTH_SHORT), 1);
                    return;
                }
                intent.putExtra("THOUGHT_ID_KEY", thoughtIdInt);
                intent.putExtra("comment_id", (String) mapReply.get("comment_id"));
                intent.putExtra("reply_id", (String) mapReply.get("reply_id"));
                intent.putExtra("openKeyboard", (Boolean) mapReply.get("openKeyboard"));
                intent.putExtra("source", (String) mapReply.get("source"));
                startActivity(intent);
                break;
            case THOUGHT_IMAGE_CLICK:
                HashMap<String, Object> imageMap = (HashMap<String, Object>) clickEvent.data;
                intent = new Intent(getApplicationContext(), ViewImagesActivity.class);
                // The whole event map is passed to the image viewer as the "urls" extra.
                intent.putExtra("urls", imageMap);
                startActivity(intent);
                break;
            case STORAGE_PERMISSION_CLICK:
                checkWriteStoragePermission();
                break;
        }
    }

    /**
     * Asks for write-storage access only when it is not already granted. The answer returns to
     * onRequestPermissionsResult with request code 1.
     */
    public void checkWriteStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant needs no action. After a denial, a toast is shown if the system would still show a
        // rationale. Otherwise, as after a "don't ask again" denial, Utils.permissionDenied shows
        // its alert instead.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ViewUtils.showToast(Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_LONG), 1);
            } else {
                Utils.permissionDenied(this, getString(R.string.storage_permission_title), getString(R.string.storage_permission_alert));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Recolours the tab titles so that the newly selected page's title is emphasised.
     */
    @Override
    public void onPageSelected(int position) {
        setUpTabColor();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Any returning activity resets the pager to the first tab. It then forwards the result to the
     * fragment tagged "android:switcher:<pager id>:0", if one is found.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewPager.setCurrentItem(0);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" +
                R.id.viewPagerLesson + ":" + viewPager.getCurrentItem());
        if (viewPager.getCurrentItem() == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDiscussionCount(int newCount) {
        if (newCount > 0) {
            txtDiscussionCount.setVisibility(View.VISIBLE);
            txtDiscussionCount.setText(String.valueOf(newCount));
        } else {
            txtDiscussionCount.setVisibility(View.GONE);
        }
        setUpTabColor();
    }
    /**
     * Gives each tab a custom title view, all inflated from one layout. With 3 tabs the views go
     * pages, discussions, details. With 2 the details view goes at index 1. The discussion views
     * are still created then, so setUpTabColor can colour them without a null check.
     */
    private void addCustomTab() {
        View classTab = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null);
        txtlessonPage = classTab.findViewById(R.id.txt_title);

        View notificationTab = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null);
        txtDiscussion = notificationTab.findViewById(R.id.txt_title);
        txtDiscussionCount = notificationTab.findViewById(R.id.txt_notification_count);

        View calendarTab = LayoutInflater.from(this).inflate(R.layout.calendar_custom_tab_view, null);
        txtdetails = calendarTab.findViewById(R.id.txt_title);

        txtlessonPage.setText(getString(R.string.pages));
        txtDiscussion.setText(getString(R.string.discussions));
        txtdetails.setText(getString(R.string.details));

        tabLayout.getTabAt(0).setCustomView(classTab);

        if (tabLayout.getTabCount() == 3) {
            tabLayout.getTabAt(1).setCustomView(notificationTab);
            tabLayout.getTabAt(2).setCustomView(calendarTab);
        } else {
            tabLayout.getTabAt(1).setCustomView(calendarTab);
        }
    }


    /**
     * Maps the pager position to a logical tab. With only 2 tabs, position 1 is details, so it is
     * mapped to case 2. For example, offline on the second tab, details gets full opacity and
     * pages gets 0.54.
     */
    private void setUpTabColor() {

        switch (tabLayout.getTabCount() == 2 && viewPager.getCurrentItem() == 1 ? 2 : viewPager.getCurrentItem()) {
            case 0:

                Companion.setUpColor(this, txtlessonPage, TITLE_TEXT_COLOR, 1f);
                Companion.setUpColor(this, txtDiscussion, TITLE_TEXT_COLOR, 0.54f);
                Companion.setUpColor(this, txtdetails, TITLE_TEXT_COLOR, 0.54f);
                Companion.setUpColor(this, txtDiscussionCount, SURFACE_COLOR, 1f);
                // The badge background uses the secondary text colour here and on details, but the
                // title text colour on the discussions tab. Each uses its dark variant when dark
                // mode is on. A missing preference leaves the current background.
                if (ViewUtils.isDarkModeEnable(this)) {
                    String darkmodeTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                    if (darkmodeTextColor != null)
                        txtDiscussionCount.setBackground(Utils.getCircleDrawable(this, Color.parseColor(darkmodeTextColor)));
                } else {
                    String textColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                    if (textColor != null)
                        txtDiscussionCount.setBackground(Utils.getCircleDrawable(this, Color.parseColor(textColor)));
                }

                break;
            case 1:

                Companion.setUpColor(this, txtlessonPage, TITLE_TEXT_COLOR, 0.54f);
                Companion.setUpColor(this, txtDiscussion, TITLE_TEXT_COLOR, 1f);
                Companion.setUpColor(this, txtdetails, TITLE_TEXT_COLOR, 0.54f);
                Companion.setUpColor(this, txtDiscussionCount, SURFACE_COLOR, 1f);
                if (ViewUtils.isDarkModeEnable(this)) {
                    String darkmodeTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                    if (darkmodeTextColor != null)
                        txtDiscussionCount.setBackground(Utils.getCircleDrawable(this, Color.parseColor(darkmodeTextColor)));
                } else {
                    String textColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                    if (textColor != null)
                        txtDiscussionCount.setBackground(Utils.getCircleDrawable(this, Color.parseColor(textColor)));
                }

                break;
            case 2:

                Companion.setUpColor(this, txtlessonPage, TITLE_TEXT_COLOR, 0.54f);
                Companion.setUpColor(this, txtDiscussion, TITLE_TEXT_COLOR, 0.54f);
                Companion.setUpColor(this, txtdetails, TITLE_TEXT_COLOR, 1f);
                Companion.setUpColor(this, txtDiscussionCount, SURFACE_COLOR, 1f);
                if (ViewUtils.isDarkModeEnable(this)) {
                    String darkmodeTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                    if (darkmodeTextColor != null)
                        txtDiscussionCount.setBackground(Utils.getCircleDrawable(this, Color.parseColor(darkmodeTextColor)));
                } else {
                    String textColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                    if (textColor != null)
                        txtDiscussionCount.setBackground(Utils.getCircleDrawable(this, Color.parseColor(textColor)));
                }
                break;
        }
    }
}
