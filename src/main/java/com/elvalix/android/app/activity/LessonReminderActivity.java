/*
 * Shows which users have not started, are in progress with, or have completed one lesson, survey
 * or quiz, as pager tabs, and lets a user pick people from a tab to send a reminder to. The mode
 * depends on whether the LANDING_FROM_ASSESSMENT extra is present. In lesson mode, initViews
 * builds the tabs from the lesson's counters, and tab fragments report chosen users through
 * updateChosenUserStats into users_map. In assessment mode, the screen waits behind a progress
 * dialog for attempt data to arrive in onEventMainThread, then sorts users into three lists and
 * adds the tabs, and selections are toggled through onUpdateUserStat. setUpColor keeps the send
 * button's visibility and colour in step with the current tab, onClick hands the chosen users to
 * SendReminderActivity, and a successful result closes this screen.
 */
package com.elvalix.android.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.CustomPagerAdapter;
import com.elvalix.android.app.adapter.QuizStatsRVAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.fragments.LessonReminderTabFragment;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.json.model.User;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Serves as its own page-change listener (to recolour the button), click listener (for the send
 * button) and stat listener (receiving per-user toggles in onUpdateUserStat).
 */
public class LessonReminderActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, QuizStatsRVAdapter.UpdateUserStatListener {
    /**
     * The three status labels are the tab titles in lesson mode and the keys of users_map.
     * setUpColor and onClick look users_map up by the current tab's text, so these strings must
     * match the tab titles exactly.
     */
    public static final String COMPLETED = "Completed";
    public static final String IN_PROGRESS = "In Progress";
    public static final String NOT_STARTED = "Not Started";
    /**
     * Keys of the extras and bundle entries that onClick sends to SendReminderActivity.
     */
    public static final String KEY_USERS = "users";
    public static final String KEY_USERS_BUNDLE = "users_bundle";
    public static final String KEY_LESSON_TITLE = "lesson_title";
    public static final String KEY_STATS_TYPE = "lesson_stats_type";
    public static final String KEY_CLASSROOM_ID = "classroom_id";
    public static final String KEY_CLASSROOM_TITLE = "classroom_title";
    /**
     * Intent extra whose mere presence (a non-null value) switches the screen into assessment
     * mode. onClick also copies it into the users bundle.
     */
    public static final String LANDING_FROM_ASSESSMENT = "LANDING_FROM_ASSESSMENT";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Used only in lesson mode: one set of chosen users per status. It is created only when the
     * extra above is absent, so it stays null in assessment mode.
     */
    private HashMap<String, HashSet<User>> users_map;
    /**
     * Filled by onEventMainThread from the attempt response. Each list becomes the data of one
     * assessment tab.
     */
    private ArrayList<User> assessmentUserNotStarted = new ArrayList<>();
    private ArrayList<User> assessmentUserInProgress = new ArrayList<>();
    private ArrayList<User> assessmentUserCompleted = new ArrayList<>();
    /**
     * Per-tab selections in assessment mode, toggled by onUpdateUserStat. contains and remove
     * depend on how User defines equality.
     */
    private ArrayList<User> userNotStartedSelected = new ArrayList<>();
    private ArrayList<User> userInProgressSelected = new ArrayList<>();
    private ArrayList<User> userCompletedSelected = new ArrayList<>();
    Toolbar toolbar;
    CustomPagerAdapter adapter;
    private Material lesson;
    private LinearLayout llSendReminder;
    /**
     * Exists only in assessment mode, between the request in onCreate and the response in
     * onEventMainThread, which dismisses it and clears the field.
     */
    private ProgressDialog progressDialog;
    /**
     * Site terms, which may be null; initViews then falls back to fixed English terms.
     */
    private PvtSiteInfo info;
    private String landingFromAssessmentAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_reminder);

        // The mode must be read before initViews, because that method branches on it to choose the
        // title and whether to create tabs up front.
        landingFromAssessmentAction = getIntent().getStringExtra(LANDING_FROM_ASSESSMENT);
        // Both modes read the lesson's ids below, so the caller has to supply the "lesson" extra.
        lesson = getIntent().hasExtra("lesson") ? (Material) getIntent().getSerializableExtra("lesson") : null;

        initViews();

        if (landingFromAssessmentAction != null) {
            // Not cancelable, so the screen stays blocked until the attempt response arrives. That
            // response path is the only place that dismisses it.
            progressDialog = new ProgressDialog(this, R.style.ProgressDialogDialogStyle);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Surveys are requested with command 482 and other materials with 413.
            // onEventMainThread matches the same numbers to pick the parser for the response.
            if (lesson.getType() == SectionsModel.MATERIAL_TYPE_SURVEY) {
                new ServiceHelper(this).getSurveyAttempts(482, lesson.getMaterialId(), lesson.getClassroomId());
            } else
                new ServiceHelper(this).getAttempts(413, lesson.getMaterialId(), lesson.getClassroomId());
        } else {
            new ServiceHelper(this).getLessonsStatsUser(lesson.getMaterialId(), lesson.getClassroomId() + "", false);
            // Starts with an empty set for every status, so the first setUpColor or onClick lookup
            // by tab title finds a set instead of null.
            users_map = new HashMap<>();
            users_map.put(COMPLETED, new HashSet<>());
            users_map.put(IN_PROGRESS, new HashSet<>());
            users_map.put(NOT_STARTED, new HashSet<>());
        }
        // Runs after the tabs are set up so the current tab can be read. In assessment mode there
        // are no tabs yet, so only the base colours apply before the early return.
        setUpColor();

    }

    /**
     * Applies surface and background colours, then tab text colours from shared preferences. It
     * then shows or hides the send button for the current tab and colours it by whether that tab
     * has a selection, and finally recolours the attached tab fragments. It is called from
     * onCreate, on configuration change and on every page selection.
     */
    private void setUpColor() {
        Utils.setStatusBarColor(LessonReminderActivity.this);
        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, tabLayout, DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, (TextView) findViewById(R.id.tvToolbarTitle), DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, (ImageView) findViewById(R.id.lessonBack), DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, viewPager, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
        tabLayout.setSelectedTabIndicatorColor(ViewUtils.getPrimaryColor(this));
        if (ViewUtils.isDarkModeEnable(this)) {
            // The same preference value supplies both the unselected and the selected text colour.
            // Only its alpha is changed below.
            String start_color = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
            String end_color = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
            // Swaps the leading '#' for "#8A", so Color.parseColor reads the result as AARRGGBB
            // with alpha 0x8A (138 of 255). For example, "#336699" becomes "#8A336699", a dimmer
            // version of the selected colour. This assumes the stored value has the form #RRGGBB.
            start_color = start_color != null ? "#8A" + start_color.substring(1) : null;
            // When the preference is missing, the tabs keep their default text colours.
            if (start_color != null && end_color != null)
                tabLayout.setTabTextColors(Color.parseColor(start_color), Color.parseColor(end_color));
        } else {
            String start_color = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
            String end_color = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
            start_color = start_color != null ? "#8A" + start_color.substring(1) : null;
            if (start_color != null && end_color != null)
                tabLayout.setTabTextColors(Color.parseColor(start_color), Color.parseColor(end_color));
        }
        if (landingFromAssessmentAction != null) {
            // The tab is found by pager position. Before any tab exists, this returns early and
            // also skips the fragment recolouring at the end.
            TabLayout.Tab tabAt = tabLayout.getTabAt(viewPager.getCurrentItem());
            if (tabAt == null
                    || tabAt.getText() == null)
                return;
            String statType = String.valueOf(tabAt.getText());
            LinearLayout summaryActionCompletedContainer = llSendReminder;
            // Reminders are not offered on the Completed tab, so the button is hidden there and
            // shown on the other two.
            summaryActionCompletedContainer.setVisibility(statType.equalsIgnoreCase(COMPLETED) ? View.GONE : View.VISIBLE);

            if (statType.equalsIgnoreCase("Completed")) {

                // In assessment mode the button colour follows whether any users of the tab are
                // selected. Surface colour means there is nothing to send, and primary colour
                // means the button is active.
                if (userCompletedSelected.isEmpty()) {
                    DarkModeUtils.Companion.setUpColor(this, llSendReminder, DarkModeEnum.SURFACE_COLOR, 1.0f);
                    DarkModeUtils.Companion.setUpColor(this, (TextView) llSendReminder.findViewById(R.id.tvLabel), DarkModeEnum.SURFACE_COLOR, 1.0f);
                } else {
                    llSendReminder.setBackgroundColor(ViewUtils.getPrimaryColor(this));
                    DarkModeUtils.Companion.setUpColor(this, (TextView) llSendReminder.findViewById(R.id.tvLabel), DarkModeEnum.SURFACE_COLOR, 1.0f);
                }
            } else if (statType.equalsIgnoreCase("Not Started")) {
                // Same rule as above, but for the Not Started selection. Any other tab title falls
                // to the In Progress list below.
                if (userNotStartedSelected.isEmpty()) {
                    DarkModeUtils.Companion.setUpColor(this, llSendReminder, DarkModeEnum.SURFACE_COLOR, 1.0f);
                    DarkModeUtils.Companion.setUpColor(this, (TextView) llSendReminder.findViewById(R.id.tvLabel), DarkModeEnum.SURFACE_COLOR, 1.0f);
                } else {
                    llSendReminder.setBackgroundColor(ViewUtils.getPrimaryColor(this));
                    DarkModeUtils.Companion.setUpColor(this, (TextView) llSendReminder.findViewById(R.id.tvLabel), DarkModeEnum.SURFACE_COLOR, 1.0f);
                }
            } else {
                if (userInProgressSelected.isEmpty()) {
                    DarkModeUtils.Companion.setUpColor(this, llSendReminder, DarkModeEnum.SURFACE_COLOR, 1.0f);
                    DarkModeUtils.Companion.setUpColor(this, (TextView) llSendReminder.findViewById(R.id.tvLabel), DarkModeEnum.SURFACE_COLOR, 1.0f);
                } else {
                    DarkModeUtils.Companion.setUpColor(this, (TextView) llSendReminder.findViewById(R.id.tvLabel), DarkModeEnum.SURFACE_COLOR, 1.0f);
                    llSendReminder.setBackgroundColor(ViewUtils.getPrimaryColor(this));
                }
            }
        } else {
            TabLayout.Tab tabAt = tabLayout.getTabAt(viewPager.getCurrentItem());
            if (tabAt == null
                    || tabAt.getText() == null)
                return;
            String statType = String.valueOf(tabAt.getText());
            LinearLayout summaryActionCompletedContainer = llSendReminder;
            summaryActionCompletedContainer.setVisibility(statType.equalsIgnoreCase(COMPLETED) ? View.GONE : View.VISIBLE);
            // The lesson-mode selection lives in users_map under the tab title, which here is one
            // of the status constants. An empty set gives the inactive surface colour.
            if (users_map.get(statType).isEmpty()) {
                DarkModeUtils.Companion.setUpColor(this, llSendReminder, DarkModeEnum.SURFACE_COLOR, 1.0f);
                DarkModeUtils.Companion.setUpColor(this, (TextView) llSendReminder.findViewById(R.id.tvLabel), DarkModeEnum.SURFACE_COLOR, 1.0f);
            } else {
                llSendReminder.setBackgroundColor(ViewUtils.getPrimaryColor(this));
                DarkModeUtils.Companion.setUpColor(this, (TextView) llSendReminder.findViewById(R.id.tvLabel), DarkModeEnum.SURFACE_COLOR, 1.0f);
            }
        }
        // Only fragments currently added are recoloured, since detached ones have no views to
        // update. The pager is then refreshed.
        if (adapter != null && adapter.getFragmentList() != null) {
            for (Fragment fragment : adapter.getFragmentList()) {
                if (fragment.isAdded()) {
                    if (fragment instanceof LessonReminderTabFragment) {
                        ((LessonReminderTabFragment) fragment).setUpColor();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen view on every resume, not just on creation.
        Utils.trackingScreenViews("/lesson/*", "Lesson Reminder");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies every colour, because a configuration change can switch between the light and
        // dark palettes.
        super.onConfigurationChanged(newConfig);
        setUpColor();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbarLessonReminder);
        tabLayout = findViewById(R.id.tabLayoutLessonReminder);
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        llSendReminder = findViewById(R.id.llSendReminder);
        viewPager = findViewById(R.id.viewPagerLessonReminder);
        info = App.getInstance().getPvtSiteInfo();
        if (landingFromAssessmentAction != null) {
            // Terms come from the site's whitelist. The fixed defaults are used only when no site
            // info is loaded at all.
            String assignmentCloneTerm = info==null?"Assignment":info.whitelistTerms.get("!Assignment_clone");
            String assignmentTerm = info==null?"Online quiz":info.whitelistTerms.get("!Assignment");
            // Surveys use the survey term. Assignment-type materials use the "!Assignment_clone"
            // term, and every other assessment uses "!Assignment".
            if (lesson.getType() == SectionsModel.MATERIAL_TYPE_SURVEY) {
                tvToolbarTitle.setText(getString(R.string.lesson_statistics,Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.SURVEY)));
            } else
                tvToolbarTitle.setText(getString(R.string.lesson_statistics, lesson.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT ? assignmentCloneTerm : assignmentTerm));
        } else {
            tvToolbarTitle.setText(getString(R.string.lesson_statistics, info != null ? info.whitelistTerms.get("!Lesson") : "Lesson"));
        }
        findViewById(R.id.lessonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new CustomPagerAdapter(getSupportFragmentManager());
        // Only lesson mode creates tabs here, one for each status with a non-zero counter, in the
        // order Not Started, In Progress, Completed. For example, counts of 0, 3 and 5 give two
        // tabs, with In Progress at position 0. In assessment mode the adapter starts empty and
        // the tabs are added in onEventMainThread.
        if (landingFromAssessmentAction == null) {
            if (lesson.getStatNotStarted() != 0)
                adapter.addFragment(LessonReminderTabFragment.newInstance(NOT_STARTED, lesson.getMaterialId()+"", lesson.getClassroomId()+"", null), NOT_STARTED);
            if (lesson.getStatInProgress() != 0)
                adapter.addFragment(LessonReminderTabFragment.newInstance(IN_PROGRESS, lesson.getMaterialId()+"", lesson.getClassroomId()+"", null), IN_PROGRESS);
            if (lesson.getStatRead() != 0)
                adapter.addFragment(LessonReminderTabFragment.newInstance(COMPLETED, lesson.getMaterialId()+"", lesson.getClassroomId()+"", null), COMPLETED);
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Tab titles are taken from the adapter's page titles, which is the text that setUpColor
        // and onClick read back.
        tabLayout.setupWithViewPager(viewPager);
        llSendReminder.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page switch recolours and shows or hides the button for the newly selected tab's
        // selection.
        setUpColor();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Lesson-mode entry for a tab's selection. It replaces the stored set with the caller's set
     * itself, and recolours the button for In Progress and Not Started. Completed is only stored,
     * because the button is hidden on that tab. Any tag other than IN_PROGRESS or COMPLETED is
     * stored as NOT_STARTED.
     */
    public void updateChosenUserStats(HashSet<User> users, String tag) {
        switch (tag) {
            case IN_PROGRESS:
                if (users.isEmpty()) {
                    DarkModeUtils.Companion.setUpColor(this, llSendReminder, DarkModeEnum.SURFACE_COLOR, 1.0f);
                } else {
                    llSendReminder.setBackgroundColor(ViewUtils.getPrimaryColor(this));
                }
                users_map.put(IN_PROGRESS, users);
                break;
            case COMPLETED:
                users_map.put(COMPLETED, users);
                break;
            default:
                users_map.put(NOT_STARTED, users);
                if (users.isEmpty()) {
                    DarkModeUtils.Companion.setUpColor(this, llSendReminder, DarkModeEnum.SURFACE_COLOR, 1.0f);
                } else {
                    llSendReminder.setBackgroundColor(ViewUtils.getPrimaryColor(this));
                }
        }
    }

    /**
     * Returns the live map, not a copy. It is null in assessment mode.
     */
    public HashMap<String, HashSet<User>> getUsers() {
        return users_map;
    }

    @Override
    public void onClick(View view) {
        if (landingFromAssessmentAction != null) {
            // Assumes a tab exists at the current pager position, which holds once tabs have been
            // added.
            String tabTitle = tabLayout.getTabAt(viewPager.getCurrentItem()).getText().toString();
            if (tabTitle.equalsIgnoreCase("Completed")) {
                // An empty selection does nothing, which matches the surface-coloured,
                // inactive-looking button.
                if (userCompletedSelected.isEmpty()) return;
                Intent i = new Intent(LessonReminderActivity.this, SendReminderActivity.class);
                Bundle bundle = new Bundle();
                // The marker in the bundle tells SendReminderActivity that the users come from an
                // assessment tab.
                bundle.putString(LANDING_FROM_ASSESSMENT, LANDING_FROM_ASSESSMENT);
                bundle.putSerializable(KEY_USERS, userCompletedSelected);
                i.putExtra(KEY_USERS_BUNDLE, bundle);
                i.putExtra(KEY_LESSON_TITLE, lesson.getTitle());
                i.putExtra(KEY_STATS_TYPE, tabTitle);
                i.putExtra(KEY_CLASSROOM_ID, lesson.getClassroomId());
                i.putExtra(KEY_CLASSROOM_TITLE, lesson.getClassroomTitle());
                // Request code 1 is what onActivityResult checks before closing this screen.
                startActivityForResult(i, 1);
            } else if (tabTitle.equalsIgnoreCase("In Progress")) {
                if (userInProgressSelected.isEmpty()) return;

                Intent i = new Intent(LessonReminderActivity.this, SendReminderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(LANDING_FROM_ASSESSMENT, LANDING_FROM_ASSESSMENT);
                bundle.putSerializable(KEY_USERS, userInProgressSelected);
                i.putExtra(KEY_USERS_BUNDLE, bundle);
                i.putExtra(KEY_LESSON_TITLE, lesson.getTitle());
                i.putExtra(KEY_STATS_TYPE, tabTitle);
                i.putExtra(KEY_CLASSROOM_ID, lesson.getClassroomId());
                i.putExtra(KEY_CLASSROOM_TITLE, lesson.getClassroomTitle());
                startActivityForResult(i, 1);
            } else {
                if (userNotStartedSelected.isEmpty()) return;
                Intent i = new Intent(LessonReminderActivity.this, SendReminderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(LANDING_FROM_ASSESSMENT, LANDING_FROM_ASSESSMENT);
                bundle.putSerializable(KEY_USERS, userNotStartedSelected);
                i.putExtra(KEY_USERS_BUNDLE, bundle);
                i.putExtra(KEY_LESSON_TITLE, lesson.getTitle());
                i.putExtra(KEY_STATS_TYPE, tabTitle);
                i.putExtra(KEY_CLASSROOM_ID, lesson.getClassroomId());
                i.putExtra(KEY_CLASSROOM_TITLE, lesson.getClassroomTitle());
                startActivityForResult(i, 1);
            }
        } else {
            String tabTitle = tabLayout.getTabAt(viewPager.getCurrentItem()).getText().toString();
            // A tab with no chosen users does nothing. Otherwise the whole set for that status is
            // sent.
            if (users_map.get(tabTitle).size() == 0) return;
            Intent i = new Intent(LessonReminderActivity.this, SendReminderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_USERS, users_map.get(tabTitle));
            i.putExtra(KEY_USERS_BUNDLE, bundle);
            i.putExtra(KEY_LESSON_TITLE, lesson.getTitle());
            i.putExtra(KEY_STATS_TYPE, tabTitle);
            i.putExtra(KEY_CLASSROOM_ID, lesson.getClassroomId());
            i.putExtra(KEY_CLASSROOM_TITLE, lesson.getClassroomTitle());
            startActivityForResult(i, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful send from request 1 shows the toast and closes the screen. Cancelling
        // returns here with the selections kept.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Toast t = Toast.makeText(this, R.string.reminder_toast, Toast.LENGTH_SHORT);
                ViewUtils.showToast(t, 0);
                finish();
            }
        }
    }

    @Override
    public void onEventMainThread(Contract.EventResponse response) {
        switch (response.cmd) {
            case 482:
                // The response data is iterated as a JSON array of attempt entries. Entries
                // without a "user" object are skipped.
                for (JsonNode userJsonNode : (JsonNode) response.data) {
                    if (userJsonNode.has("user")) {
                        User user = new User();
                        user.id = userJsonNode.get("user").get("uid").asInt();

                        // path() yields a missing node instead of null, so a user without an image
                        // gets an empty URL rather than an exception. uid and real_name are read
                        // with get() and must be present.
                        user.profilePicUrl = userJsonNode.get("user").path("user_profile_image").path("path").asText();

                        user.realName = userJsonNode.get("user").get("real_name").asText();
                        // A non-zero srid means the user has a survey response. Status 1 marks it
                        // completed, any other status means in progress, and an absent or zero
                        // srid means not started.
                        if ((userJsonNode.has("srid") && userJsonNode.get("srid").asInt() != 0)) {
                            if ((userJsonNode.has("status") && userJsonNode.get("status").asInt() == 1)) {
                                assessmentUserCompleted.add(user);
                            } else {
                                assessmentUserInProgress.add(user);
                            }
                        } else {
                            assessmentUserNotStarted.add(user);
                        }

                    }
                }

                // Tabs follow the lesson's counters, not the list sizes. Not started equals total
                // minus responders and drafts. For example, 30 people with 20 responders and 4
                // drafts gives 6, so the tab is added; 20 plus 10 would give 0 and no tab.
                if (lesson.getTotalPeople() - (lesson.getSurveyResponders() + lesson.getSurveyDraftCount()) != 0) {
                    LessonReminderTabFragment fragment = LessonReminderTabFragment.newInstance(NOT_STARTED, lesson.getMaterialId()+"", lesson.getClassroomId()+"", "assessment_type_key");
                    fragment.setmListQuizUser(assessmentUserNotStarted);
                    adapter.addFragment(fragment, getString(R.string.label_not_started));
                }
                if (lesson.getSurveyDraftCount() != 0) {
                    LessonReminderTabFragment fragment = LessonReminderTabFragment.newInstance(IN_PROGRESS, lesson.getMaterialId()+"", lesson.getClassroomId()+"", "assessment_type_key");
                    fragment.setmListQuizUser(assessmentUserInProgress);

                    adapter.addFragment(fragment, getString(R.string.label_in_progress));
                }
                if (lesson.getSurveyResponders() != 0) {
                    LessonReminderTabFragment fragment = LessonReminderTabFragment.newInstance(COMPLETED, lesson.getMaterialId()+"", lesson.getClassroomId()+"", "assessment_type_key");
                    fragment.setmListQuizUser(assessmentUserCompleted);
                    adapter.addFragment(fragment, getString(R.string.label_completed));
                }
                // Lets the pager and the linked tab layout pick up the pages just added. The
                // dialog is then dismissed and the field cleared.
                adapter.notifyDataSetChanged();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                break;
            case 413:
                for (JsonNode userJsonNode : (JsonNode) response.data) {
                    // Entries without "answer_sets" are ignored entirely, so such users appear in
                    // no tab.
                    if (userJsonNode.has("user") && userJsonNode.has("answer_sets")) {
                        Iterator<JsonNode> answersSets = userJsonNode
                                .get("answer_sets")
                                .iterator();
                        boolean submitted = false;

                        // any submitted answer set counts as completed, otherwise the attempt is in progress
                        if (answersSets.hasNext()) {
                            while (answersSets.hasNext()) {
                                JsonNode answersSetNode
                                        = answersSets.next();
                                if (answersSetNode.has("is_submitted") && answersSetNode.get("is_submitted").asBoolean()) {
                                    submitted = true;
                                    // If building the user throws, for example because a field is
                                    // missing and get() returns null, the user is silently
                                    // dropped. Since submitted is already true at that point, the
                                    // user is not added to in progress either.
                                    try {
                                        User user = new User();
                                        user.id = userJsonNode.get("user").get("uid").asInt();

                                        user.profilePicUrl = userJsonNode.get("user").get("user_profile_image").get("path").asText();

                                        user.realName = userJsonNode.get("user").get("real_name").asText();
                                        assessmentUserCompleted.add(user);
                                        // Stops at the first submitted set, so a user with several
                                        // submitted sets is added only once.
                                        break;
                                    } catch (Exception ignore) {
                                    }
                                }
                            }
                            // Reached when no set was submitted, which places the user in the In
                            // Progress list.
                            if (!submitted) {
                                try {
                                    User user = new User();
                                    user.id = userJsonNode.get("user").get("uid").asInt();

                                    user.profilePicUrl = userJsonNode.get("user").get("user_profile_image").get("path").asText();

                                    user.realName = userJsonNode.get("user").get("real_name").asText();
                                    assessmentUserInProgress.add(user);
                                } catch (Exception ignore) {
                                }
                            }

                        } else {
                            try {
                                User user = new User();
                                user.id = userJsonNode.get("user").get("uid").asInt();

                                user.profilePicUrl = userJsonNode.get("user").get("user_profile_image").get("path").asText();

                                user.realName = userJsonNode.get("user").get("real_name").asText();
                                assessmentUserNotStarted.add(user);
                            } catch (Exception ignore) {
                            }

                        }
                    }
                }
                // The not-started count is total minus quiz takers and drafts. For example, 25
                // people with 18 takers and 2 drafts gives 5, so the tab is added. As with
                // surveys, the tab titles come from string resources.
                if (lesson.getTotalPeople() - (lesson.getQuizTakers() + lesson.getStatDraft()) != 0) {
                    LessonReminderTabFragment fragment = LessonReminderTabFragment.newInstance(NOT_STARTED, lesson.getMaterialId()+"", lesson.getClassroomId()+"", "assessment_type_key");
                    fragment.setmListQuizUser(assessmentUserNotStarted);
                    adapter.addFragment(fragment, getString(R.string.label_not_started));
                }
                if (lesson.getStatDraft() != 0) {
                    LessonReminderTabFragment fragment = LessonReminderTabFragment.newInstance(IN_PROGRESS, lesson.getMaterialId()+"", lesson.getClassroomId()+"", "assessment_type_key");
                    fragment.setmListQuizUser(assessmentUserInProgress);
                    adapter.addFragment(fragment, getString(R.string.label_in_progress));
                }
                if (lesson.getQuizTakers() != 0) {
                    LessonReminderTabFragment fragment = LessonReminderTabFragment.newInstance(COMPLETED, lesson.getMaterialId()+"", lesson.getClassroomId()+"", "assessment_type_key");
                    fragment.setmListQuizUser(assessmentUserCompleted);
                    adapter.addFragment(fragment, getString(R.string.label_completed));
                }
                adapter.notifyDataSetChanged();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
        }


    }

    /**
     * Assessment-mode toggle: adds the user when absent and removes them when present, so tapping
     * the same user twice leaves the list as it was. In Progress and the default (Not Started)
     * branch recolour the button from their list. Completed only toggles, because the button is
     * hidden on that tab.
     */
    @Override
    public void onUpdateUserStat(User user, String statsType) {
        switch (statsType) {
            case IN_PROGRESS:
                if (userInProgressSelected.contains(user)) {
                    userInProgressSelected.remove(user);
                } else userInProgressSelected.add(user);
                if (userInProgressSelected.isEmpty()) {
                    DarkModeUtils.Companion.setUpColor(this, llSendReminder, DarkModeEnum.SURFACE_COLOR, 1.0f);
                } else {
                    llSendReminder.setBackgroundColor(ViewUtils.getPrimaryColor(this));
                }
                break;
            case COMPLETED:
                if (userCompletedSelected.contains(user)) {
                    userCompletedSelected.remove(user);
                } else userCompletedSelected.add(user);
                break;
            default:
                if (userNotStartedSelected.contains(user)) {
                    userNotStartedSelected.remove(user);
                } else userNotStartedSelected.add(user);
                if (userNotStartedSelected.isEmpty()) {
                    DarkModeUtils.Companion.setUpColor(this, llSendReminder, DarkModeEnum.SURFACE_COLOR, 1.0f);
                } else {
                    llSendReminder.setBackgroundColor(ViewUtils.getPrimaryColor(this));
                }
        }
    }
}
