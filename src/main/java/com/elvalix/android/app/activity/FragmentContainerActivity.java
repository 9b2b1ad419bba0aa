/*
 * Shows one screen at a time in a single frame layout. The screen is picked in onCreate from the
 * integer passed under KEY_FRAGMENT, and a leaderboard or lesson list can later replace it when
 * feed click events arrive. The hosted fragment is kept in frag, which toolbar recoloring, back
 * handling, file-stat updates, audio recorder callbacks and server response events all check by
 * type before passing work to it. Server responses arrive through the onEventMainThread overloads,
 * which parse JSON into models, dismiss the shared progress dialog and hand results to the rubric
 * or attempt-comment screen. onResume registers this activity as the file-stat listener and
 * onPause clears it, so attachment updates reach it only while it is in the foreground.
 */
package com.elvalix.android.app.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity;
import com.elvalix.android.app.enums.AudioTranscodingEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.AttemptCommentsFragment;
import com.elvalix.android.app.fragments.BadgesFragment;
import com.elvalix.android.app.fragments.BulletinBoardNewFragment;
import com.elvalix.android.app.fragments.CalendarTODOFragment;
import com.elvalix.android.app.fragments.ChangeLanguageFragment;
import com.elvalix.android.app.fragments.ChangePasswordFragment;
import com.elvalix.android.app.fragments.ClassroomAndGroupsListsFragment;
import com.elvalix.android.app.fragments.ClassroomProgressListFragment;
import com.elvalix.android.app.fragments.DashWebViewFragment;
import com.elvalix.android.app.fragments.EnrolGroupListFragment;
import com.elvalix.android.app.fragments.EnrolmentRequestFragment;
import com.elvalix.android.app.fragments.FullCalendarFragment;
import com.elvalix.android.app.fragments.LTIWebviewFragment;
import com.elvalix.android.app.fragments.LeaderboardFragment;
import com.elvalix.android.app.fragments.LessonListFragment;
import com.elvalix.android.app.fragments.MessageNewFragment;
import com.elvalix.android.app.fragments.MoreAboutUserFragment;
import com.elvalix.android.app.fragments.NewsFeedFragmentNew;
import com.elvalix.android.app.fragments.OfflineLessonListFragment;
import com.elvalix.android.app.fragments.OtherUserProfileFragment;
import com.elvalix.android.app.fragments.ParentCalendarFragment;
import com.elvalix.android.app.fragments.PostAudioRecorderFragment;
import com.elvalix.android.app.fragments.ProgramsFragment;
import com.elvalix.android.app.fragments.RubricContainerFragment;
import com.elvalix.android.app.fragments.SelectCalendarFragment;
import com.elvalix.android.app.fragments.SessionListFragment;
import com.elvalix.android.app.fragments.TeacherCalendarFragment;
import com.elvalix.android.app.fragments.VyaktaReminderFragment;
import com.elvalix.android.app.json.model.Comment;
import com.elvalix.android.app.json.model.Profile;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.models.CalendarItem;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.MasteryScaleModel;
import com.elvalix.android.app.models.RubricModel;
import com.elvalix.android.app.models.SelectCalendarModel;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Takes the file-stat callback from BaseActivity and three callbacks from the audio recorder
 * fragment. The add and close recorder callbacks are forwarded only when the hosted fragment is an
 * AttemptCommentsFragment. The recording-stopped callback shows an alert from this activity
 * itself.
 */
public class FragmentContainerActivity extends BaseActivity implements BaseActivity.GetFileStatListener, PostAudioRecorderFragment.AddRecordedAudioListener, PostAudioRecorderFragment.CloseAudioRecorderListener, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    /**
     * Passed as the only argument to EnrolmentRequestFragment.newInstance in the
     * FRAG_ENROLMENT_REQUESTS case.
     */
    public static final String USERS = "Users";
    /**
     * Intent extra holding the page address for the web view cases. FRAG_MATERIAL appends
     * "?display=minimal" to it before merging the session, while the gradebook, members, stories,
     * dashboard, meetings, SCORM progress and teams cases pass it on unchanged.
     */
    public static final String KEY_URL = "url";
    /**
     * Request code sent by checkWriteStoragePermission and matched in onRequestPermissionsResult,
     * so both places must use this same value.
     */
    public static final int PERMISSIONS_REQUEST_WRITE_STORAGE = 123;
    /**
     * Hosted fragment, first set by the switch in onCreate. Fragments swapped in by the
     * leaderboard or lesson-list click handlers are stored here only when setUpColorScheme next
     * re-reads the container, on resume or on a configuration change.
     */
    private Fragment frag;
    /**
     * Toolbar and its title, subtitle, class-title and back views, looked up in onCreate and
     * colored both from saved nav colors and by DarkModeUtils.
     */
    private Toolbar toolbar;
    private TextView toolbarTitle, toolbarSubTitle, toolbarClassTitle;
    private ImageView backButton;

    /**
     * Runs from onResume and onConfigurationChanged, so a dark-mode switch repaints the toolbar
     * and the hosted fragment. It colors the activity's own toolbar views first, then asks the
     * fragment in the container to recolor itself. ChangeLanguageFragment, SelectCalendarFragment
     * and LTIWebviewFragment have no branch below and get no recolor call.
     */
    private void setUpColorScheme() {
        // Set up colors
        Utils.setStatusBarColor(this);
        // Each toolbar view gets its nav-bar role from DarkModeEnum at full opacity (1f): the
        // background role for the toolbar, the text role for the three titles and the back icon.
        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.NAV_BAR_BG, 1f);
        DarkModeUtils.Companion.setUpColor(this, toolbarTitle, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, toolbarSubTitle, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, toolbarClassTitle, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, backButton, DarkModeEnum.NAV_BAR_TEXT, 1f);
        // Reads the fragment from the manager instead of trusting the field, so a fragment placed
        // by a click event or restored by the system is the one recolored.
        this.frag = getSupportFragmentManager().findFragmentById(R.id.fragment_container_frame_layout);
        // The container is empty for FRAG_NOTICE, FRAG_REPORTS, FRAG_LOCKER or an unknown code, so
        // findFragmentById returns null and nothing is called. The isAdded check also skips a
        // fragment not attached to this activity.
        if (this.frag != null && this.frag.isAdded()) {
            // The recolor method is named setUpColor, setUpColorScheme or setUpColors depending on
            // the fragment, so each branch casts and calls its own.
            if (this.frag instanceof NewsFeedFragmentNew) {
                ((NewsFeedFragmentNew) this.frag).setUpColor();
            } else if (this.frag instanceof CalendarTODOFragment) {
                ((CalendarTODOFragment) this.frag).setUpColor();
            } else if (this.frag instanceof ParentCalendarFragment) {
                ((ParentCalendarFragment) this.frag).setUpColor();
            } else if (this.frag instanceof TeacherCalendarFragment) {
                ((TeacherCalendarFragment) this.frag).setUpColor();
            } else if (this.frag instanceof ClassroomAndGroupsListsFragment) {
                ((ClassroomAndGroupsListsFragment) this.frag).setUpColor();
            } else if (this.frag instanceof MessageNewFragment) {
                ((MessageNewFragment) this.frag).setUpColor();
            } else if (this.frag instanceof BadgesFragment) {
                ((BadgesFragment) this.frag).setUpColorScheme();
            } else if (this.frag instanceof OfflineLessonListFragment) {
                ((OfflineLessonListFragment) this.frag).setUpColor();
            } else if (this.frag instanceof BulletinBoardNewFragment) {
                ((BulletinBoardNewFragment) this.frag).setUpColor();
            } else if (this.frag instanceof MoreAboutUserFragment) {
                ((MoreAboutUserFragment) this.frag).setUpColorScheme();
            } else if (this.frag instanceof DashWebViewFragment) {
                ((DashWebViewFragment) this.frag).setUpColor();
            } else if (this.frag instanceof ClassroomProgressListFragment) {
                ((ClassroomProgressListFragment) this.frag).setUpColor();
            } else if (this.frag instanceof EnrolGroupListFragment) {
                ((EnrolGroupListFragment) this.frag).setUpColor();
            } else if (this.frag instanceof EnrolmentRequestFragment) {
                ((EnrolmentRequestFragment) this.frag).setUpColor();
            } else if (this.frag instanceof ChangePasswordFragment) {
                ((ChangePasswordFragment) this.frag).setUpColorScheme();
            } else if (this.frag instanceof SessionListFragment) {
                ((SessionListFragment) this.frag).setUpColor();
            } else if (this.frag instanceof LeaderboardFragment) {
                ((LeaderboardFragment) this.frag).setUpColor();
            } else if (this.frag instanceof LessonListFragment) {
                ((LessonListFragment) this.frag).setUpColor();
            } else if (this.frag instanceof FullCalendarFragment) {
                ((FullCalendarFragment) this.frag).setUpColor();
            } else if (this.frag instanceof RubricContainerFragment) {
                ((RubricContainerFragment) this.frag).setUpColor();
            } else if (this.frag instanceof AttemptCommentsFragment) {
                ((AttemptCommentsFragment) this.frag).setUpColor();
            } else if (this.frag instanceof ProgramsFragment) {
                ((ProgramsFragment) this.frag).setUpColors();
            } else if (this.frag instanceof OtherUserProfileFragment) {
                ((OtherUserProfileFragment) this.frag).setUpColor();
            } else if (this.frag instanceof VyaktaReminderFragment) {
                ((VyaktaReminderFragment) this.frag).setUpColors();
            }
        }
    }

    /**
     * Intent extra read once in onCreate. When it is missing the switch sees -1, no case matches,
     * frag stays null and the container stays empty.
     */
    public static final String KEY_FRAGMENT = "key_fragment";

    /**
     * Every code from 0 to 41 has a case in onCreate's switch. FRAG_NOTICE and FRAG_REPORTS only
     * break, and FRAG_LOCKER starts LockerActivity instead of placing a fragment.
     */
    public static final int FRAG_NEWS_FEED = 0;     // main news feed
    /**
     * Which calendar this shows is decided in onCreate from the "consider as student" and "have
     * children" site permissions.
     */
    public static final int FRAG_TODO = 1;          // main to-do list for student or calendar for parent and teacher
    public static final int FRAG_LOCKER = 2;        // locker
    public static final int FRAG_CLASSES = 3;       // list of classes
    public static final int FRAG_CALENDAR = 4;      // separate calendar fragment
    public static final int FRAG_MESSAGES = 5;      // messages fragment
    public static final int FRAG_NOTICE = 6;
    public static final int FRAG_OFFLINE_LESSONS = 7;// Offline lessons
    public static final int FRAG_NOTIFICATIONS = 8;

    public static final int FRAG_REPORTS = 9;
    public static final int FRAG_HELP_CENTER = 10;       // help center
    public static final int FRAG_USER_PROFILE = 11;       // user profile in dashboard wrapped in a fragment
    public static final int FRAG_MATERIAL = 12;// Material Content
    public static final int FRAG_BADGES = 13;
    public static final int FRAG_GRADEBOOK = 14;
    public static final int FRAG_MEMBERS = 15;
    public static final int FRAG_STORIES = 16;
    public static final int FRAG_DASHBOARD = 17;
    public static final int FRAG_ASSIGNMENT = 18;
    public static final int FRAG_OFFLINE_QUIZ = 19;
    public static final int FRAG_ONLINE_QUIZ_STUDENT = 20;
    public static final int FRAG_MEETINGS = 21;
    public static final int FRAG_SCORM_VIEW_PROGRESS = 22;
    public static final int FRAG_TEAMS = 23;
    public static final int FRAG_AVAILABLE_CLS = 24;
    public static final int FRAG_CLASSROOM_PROGRESS = 25;

    /**
     * Builds the same user-profile path and title as FRAG_USER_PROFILE.
     */
    public static final int FRAG_ETIQA_CREDITS_VIEW = 26;
    public static final int FRAG_ANNOUNCEMENTS = 27;

    public static final int FRAG_ENROL_GROUP_LIST = 28;
    public static final int FRAG_ENROLMENT_REQUESTS = 29;
    public static final int FRAG_MORE_ABOUT = 30;
    public static final int FRAG_CHANGE_PASSWORD = 31;
    public static final int FRAG_SESSION_LISTING = 32;
    public static final int FRAG_CHANGE_LANGUAGE = 33;
    public static final int FRAG_RUBRIC_CONTAINER = 34;
    public static final int FRAG_PROGRAMS = 35;
    /**
     * Unlike FRAG_RUBRIC_CONTAINER, this also passes isUserAttempt, the self-graded criteria map
     * and the selected criteria from the intent.
     */
    public static final int FRAG_LEARNER_ATTEMPT_RUBRIC_CONTAINER = 36;
    public static final int FRAG_LEARNER_ATTEMPT_COMMENT_CONTAINER = 37;
    /**
     * The calendar picker returns its results through setResult when back is pressed, so callers
     * receive "calendars" and "updatedCalendars" in their activity result.
     */
    public static final int FRAG_ADD_EVENT_CALENDARS = 38;
    public static final int FRAG_OTHER_USER_PROFILE = 39;
    public static final int FRAG_VYAKTA_DAILY_REMINDER = 40;
    public static final int FRAG_LTI_WEBVIEW = 41;


    /**
     * One shared dialog reference. Each showProgressDialog call overwrites it, so
     * dismissProgressDialog can only close the most recently shown one.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate. It fetches classrooms for FRAG_CLASSES and is handed to
     * setFileStatListener on resume and pause.
     */
    private ServiceHelper helper;
    /**
     * Refilled from each mastery-scale response. On a mastery-scale error the current contents are
     * still passed to the rubric screen, which means an empty list if no response has arrived yet.
     */
    private List<MasteryScaleModel> masteryScaleModels = new ArrayList<>();

    /**
     * The order matters. Views must be found before the saved colors are applied, and any "event"
     * extra is dispatched before the switch, so a fragment chosen by the switch replaces whatever
     * the event placed in the container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        toolbar = findViewById(R.id.fragment_toolbar);
        helper = new ServiceHelper(this);
        toolbarTitle = findViewById(R.id.base_list_frag_title);
        toolbarSubTitle = findViewById(R.id.base_list_frag_subtitle);
        toolbarClassTitle = findViewById(R.id.base_list_frag_class_title);
        backButton = findViewById(R.id.base_list_frag_back);
        // Both saved colors must be present before any of them is applied. They are parsed with
        // Color.parseColor, which accepts forms such as "#RRGGBB".
        String color = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        String color_text = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        if (color != null && color_text != null) {
            toolbar.setBackgroundColor(Color.parseColor(color));
            toolbarTitle.setTextColor(Color.parseColor(color_text));
            toolbarSubTitle.setTextColor(Color.parseColor(color_text));
            toolbarClassTitle.setTextColor(Color.parseColor(color_text));
            // Utils.isColorDark decides whether the saved background counts as dark, and that
            // picks between the two toolbar themes.
            boolean isBgDark = Utils.isColorDark(Color.parseColor(color));
            toolbar.getContext().setTheme(isBgDark ? R.style.Toolbar : R.style.Theme_AppCompat_Light_DarkActionBar);
            backButton.setColorFilter(Color.parseColor(color_text));
        }

        // If the intent carries no KEY_FRAGMENT, frag stays null and a leaderboard or lesson list
        // committed by this event stays on screen. With a valid code, the commit at the end of
        // onCreate replaces it. Thought or link events start another activity on top instead.
        if (getIntent().hasExtra("event")) {
            onEventMainThread((Contract.ClickEvent) getIntent().getSerializableExtra("event"));
        }

        // -1 is the default when KEY_FRAGMENT is missing and matches no case.
        switch (getIntent().getIntExtra(KEY_FRAGMENT, -1)) {
            case FRAG_NEWS_FEED: // news feed
                frag = new NewsFeedFragmentNew();
                toolbar.setVisibility(View.GONE);
                // The announcement toggle is true only when the intent has a "source" extra,
                // whatever its value.
                App.getInstance().setShpAnnouncementToggle(getIntent().hasExtra("source"));
                break;
            case FRAG_TODO: // calendar
                // Student wins over parent. A user with both permissions gets
                // CalendarTODOFragment, a user with only "have children" gets
                // ParentCalendarFragment, and a user with neither gets TeacherCalendarFragment.
                boolean considerAsStudent = App.getInstance().getSitePermission("consider as student", false);
                boolean haveChildren = App.getInstance().getSitePermission("have children", false);
                if (considerAsStudent) {
                    frag = new CalendarTODOFragment();
                } else if (haveChildren) {  // show parent calendar
                    // When a child's uid is supplied, it is passed to the parent calendar as its
                    // "uid" argument. Otherwise the fragment starts with no arguments.
                    String uid = getIntent().getStringExtra("uid");
                    if (uid != null) {
                        frag = new ParentCalendarFragment();
                        if (uid != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", uid);
                            frag.setArguments(bundle);
                        }
                    } else {
                        frag = new ParentCalendarFragment();
                    }
                    // Tells MainActivity to update its home-screen widget with the have-children
                    // flag, which is always true on this path.
                    MainActivity.updateHideChildrenAppWidget(this, haveChildren);

                    // Handles a tap on a widget list item. The action must match
                    // case-insensitively, and the popup needs a non-zero "EXTRA_ITEM" id and a
                    // "CHILD_UID_KEY" value.
                    if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("LIST_ITEM_CLICK_ACTION")) {
                        String childId = getIntent().getStringExtra("CHILD_UID_KEY");
                        int entityId = getIntent().getIntExtra("EXTRA_ITEM", 0);
                        if (entityId != 0 && childId != null) {
                            // Loads the calendar item from the local database and the child from
                            // the stored children list. The popup is shown only when both lookups
                            // succeed.
                            CalendarItem calendarEntityById = AppDataBase.Companion.getDatabaseInstance(this).calendarEntityDao().getCalendarEntityById(entityId);
                            UserModel userModel = getChildUserIdReturn(childId);
                            if (calendarEntityById != null && userModel != null) {
                                Utils.showParentPopup(this, calendarEntityById, userModel);
                            }
                        }
                    }
                } else {
                    frag = new TeacherCalendarFragment();
                }
                break;
            case FragmentContainerActivity.FRAG_NOTICE:
                break;
            case FragmentContainerActivity.FRAG_LOCKER:
                // Only starts LockerActivity. frag stays null, so nothing is committed and this
                // container stays empty underneath.
                Intent lockerIntent = new Intent(this, LockerActivity.class);
                startActivity(lockerIntent);
                break;
            case FragmentContainerActivity.FRAG_CLASSES:
                // Starts the classroom fetch through the helper before creating the list fragment.
                helper.getClassroomsWithPermissions();
                frag = new ClassroomAndGroupsListsFragment();
                break;
            case FragmentContainerActivity.FRAG_CALENDAR:
                // Defaults to the current user's id when no int "uid" extra is present. The
                // children list is cast from the "parentChildrenList" extra and is null if it is
                // absent.
                frag = FullCalendarFragment.newInstance(getIntent().getIntExtra("uid", App.getInstance().getUid()), (List<UserModel>) getIntent().getSerializableExtra("parentChildrenList"));
                break;
            case FragmentContainerActivity.FRAG_MESSAGES:
                frag = new MessageNewFragment();
                break;
            case FragmentContainerActivity.FRAG_OFFLINE_LESSONS:
                frag = new OfflineLessonListFragment();
                break;
            case FragmentContainerActivity.FRAG_NOTIFICATIONS:
                toolbar.setVisibility(View.GONE);
                frag = new BulletinBoardNewFragment();
                break;
            case FragmentContainerActivity.FRAG_REPORTS:
                break;
            case FragmentContainerActivity.FRAG_HELP_CENTER:
                // The help center opens at a fixed address with the help-center title constant.
                frag = DashWebViewFragment.newInstance("https://help.example/hc/en-us/categories/115000018461", DashWebViewFragment.DASH_FRAG_TITLE_HELP_CENTER);
                break;
            case FRAG_USER_PROFILE:
                // Uses the "uid" string extra if present, otherwise the current user's id as a
                // string. For example, uid 42 gives "/#/user/42/profile?", which
                // prepareMergeSessionUrl then turns into the page to load.
                String userId = getIntent().hasExtra("uid") ? getIntent().getStringExtra("uid") : String.valueOf(App.getInstance().getUid());
                String userProfileUrl = String.format("/#/user/%s/profile?", userId);
                frag = DashWebViewFragment.newInstance(Utils.prepareMergeSessionUrl(userProfileUrl), DashWebViewFragment.DASH_FRAG_TITLE_USER_PROFILE);
                break;
            case FRAG_MATERIAL: // Courses
                // This case expects KEY_URL to be present. After appending "?display=minimal" it
                // calls mergeSessionUrl, whereas the path-based cases call prepareMergeSessionUrl.
                String url = getIntent().getStringExtra(KEY_URL).concat("?display=minimal");
                frag = DashWebViewFragment.newInstance(Utils.mergeSessionUrl(url), DashWebViewFragment.DASH_FRAG_TITLE_MATERIAL);
                break;
            case FRAG_BADGES:
                // Reads the badge list and the user id from the "badges_bundle" extra under
                // "badges" and "uid".
                Bundle bundle = getIntent().getBundleExtra("badges_bundle");
                int uid = bundle.getInt("uid");
                ArrayList badgeList = (ArrayList) bundle.getSerializable("badges");
                frag = BadgesFragment.newInstance(badgeList, uid);
                break;
            case FRAG_GRADEBOOK:
                // The address from KEY_URL goes to the web view as given, with no session-merge
                // call. The members, stories, dashboard, meetings, SCORM and teams cases work the
                // same way.
                frag = DashWebViewFragment.newInstance(getIntent().getStringExtra(KEY_URL), DashWebViewFragment.DASH_FRAG_TITLE_GRADEBOOK);
                break;
            case FRAG_MEMBERS:
                frag = DashWebViewFragment.newInstance(getIntent().getStringExtra(KEY_URL), DashWebViewFragment.DASH_FRAG_TITLE_MEMBERS);
                break;
            case FRAG_STORIES:
                frag = DashWebViewFragment.newInstance(getIntent().getStringExtra(KEY_URL), DashWebViewFragment.DASH_FRAG_TITLE_STORIES);
                break;
            case FRAG_DASHBOARD:
                frag = DashWebViewFragment.newInstance(getIntent().getStringExtra(KEY_URL), DashWebViewFragment.DASH_FRAG_TITLE_CLASSROOM_DASHBOARD);
                break;
            case FRAG_ASSIGNMENT:
                // Both ids default to -1 when missing. For example, classId 12 and id 34 give
                // "/#/classroom/12/sections/assignment/34?". Locale.US keeps the digits ASCII
                // whatever the device locale.
                int classroomId = getIntent().getIntExtra("classId", -1);
                int assignmentId = getIntent().getIntExtra("id", -1);
                String assignmentUrl = String.format(Locale.US, "/#/classroom/%d/sections/assignment/%d?", classroomId, assignmentId);
                frag = DashWebViewFragment.newInstance(Utils.prepareMergeSessionUrl(assignmentUrl), DashWebViewFragment.DASH_FRAG_TITLE_ASSESSMENT);
                // Assessment screens hide the toolbar; the web content fills the screen.
                toolbar.setVisibility(View.GONE);
                break;
            case FRAG_OFFLINE_QUIZ:
                int classId = getIntent().getIntExtra("classId", -1);
                int quizId = getIntent().getIntExtra("id", -1);
                // Same id extras as the assignment case, but built into the offline-test path.
                String quizUrl = String.format(Locale.US, "/#/classroom/%d/sections/offline-test/%d?", classId, quizId);
                frag = DashWebViewFragment.newInstance(Utils.prepareMergeSessionUrl(quizUrl), DashWebViewFragment.DASH_FRAG_TITLE_ASSESSMENT);
                toolbar.setVisibility(View.GONE);
                break;
            case FRAG_ONLINE_QUIZ_STUDENT:
                // Reuses classId, quizId and quizUrl declared in the FRAG_OFFLINE_QUIZ case. The
                // switch body is one scope, so declaring them again here would not compile.
                classId = getIntent().getIntExtra("classId", -1);
                quizId = getIntent().getIntExtra("id", -1);
                // The online quiz opens on its landing page for the given classroom and quiz ids.
                quizUrl = String.format(Locale.US, "#/classroom/%d/sections/quiz/%d/landing?", classId, quizId);
                frag = DashWebViewFragment.newInstance(Utils.prepareMergeSessionUrl(quizUrl), DashWebViewFragment.DASH_FRAG_TITLE_ASSESSMENT);
                toolbar.setVisibility(View.GONE);
                break;
            case FRAG_MEETINGS:
                frag = DashWebViewFragment.newInstance(getIntent().getStringExtra(KEY_URL), DashWebViewFragment.DASH_FRAG_TITLE_MEETINGS);
                break;
            case FRAG_SCORM_VIEW_PROGRESS:
                frag = DashWebViewFragment.newInstance(getIntent().getStringExtra(KEY_URL), DashWebViewFragment.DASH_FRAG_TITLE_SCORM_VIEW_PROGRESS);
                break;
            case FRAG_TEAMS:
                frag = DashWebViewFragment.newInstance(getIntent().getStringExtra(KEY_URL), DashWebViewFragment.DASH_FRAG_TITLE_TEAMS);
                break;
            case FRAG_AVAILABLE_CLS:
                // The catalogue path needs no extras; it is always session-merged from a fixed
                // path.
                String availableCls = Utils.prepareMergeSessionUrl("/#/catalogue?");
                frag = DashWebViewFragment.newInstance(availableCls, DashWebViewFragment.DASH_FRAG_TITLE_AVAILABLE_CLASSROOM);
                break;
            case FRAG_CLASSROOM_PROGRESS:
                // The list position defaults to 0 when the "position" extra is absent.
                frag = ClassroomProgressListFragment.newInstance(getIntent().hasExtra("position") ? getIntent().getIntExtra("position", 0) : 0);
                break;

            case FRAG_ETIQA_CREDITS_VIEW:
                String userId1 = getIntent().hasExtra("uid") ? getIntent().getStringExtra("uid") : String.valueOf(App.getInstance().getUid());
                String userProfileUrl1 = String.format("/#/user/%s/profile?", userId1);
                frag = DashWebViewFragment.newInstance(Utils.prepareMergeSessionUrl(userProfileUrl1), DashWebViewFragment.DASH_FRAG_TITLE_USER_PROFILE);
                break;
            case FRAG_ANNOUNCEMENTS:
                frag = new NewsFeedFragmentNew();
                Bundle bundle1 = new Bundle();
                // The FETCH_ANNOUNCEMENTS constant is stored as both key and value, so the same
                // news feed fragment is told to load announcements.
                bundle1.putString(NewsFeedFragmentNew.Companion.getFETCH_ANNOUNCEMENTS(), NewsFeedFragmentNew.Companion.getFETCH_ANNOUNCEMENTS());
                frag.setArguments(bundle1);
                break;
            case FRAG_ENROL_GROUP_LIST:
                frag = EnrolGroupListFragment.newInstance(0);
                break;
            case FRAG_ENROLMENT_REQUESTS:
                frag = EnrolmentRequestFragment.newInstance(USERS);
                break;
            case FRAG_MORE_ABOUT:
                // The profile is taken from the "profile" serializable extra and cast to Profile.
                frag = MoreAboutUserFragment.newInstance((Profile) getIntent().getSerializableExtra("profile"));
                break;
            case FRAG_CHANGE_PASSWORD:
                frag = new ChangePasswordFragment();
                break;
            case FRAG_SESSION_LISTING:
                frag = new SessionListFragment();
                break;
            case FRAG_CHANGE_LANGUAGE:
                frag = new ChangeLanguageFragment();
                break;
            case FRAG_RUBRIC_CONTAINER:
                // The peer-review criteria list stays null unless the "PEER_REVIEW_KEY" extra is
                // present.
                ArrayList selectedRubricCriteria = null;
                if (getIntent().hasExtra("PEER_REVIEW_KEY")) {
                    selectedRubricCriteria = (ArrayList) getIntent().getSerializableExtra("PEER_REVIEW_KEY");
                }
                // Passes false for the attempt flag and null for the self-graded map and selected
                // criteria, the same argument positions the learner-attempt case fills from
                // extras.
                frag = RubricContainerFragment.newInstance((Material) getIntent().getSerializableExtra("material"),
                        (RubricModel) getIntent().getSerializableExtra("rubricModel"),
                        (HashMap) getIntent().getSerializableExtra("criteriaMap"),
                        getIntent().getStringExtra("aid"),
                        getIntent().getStringExtra("asid"),
                        getIntent().getStringExtra("RECORD_ID_KEY"),
                        false,
                        null, null, getIntent().getStringExtra("userId"),
                        getIntent().getStringExtra("score"),
                        selectedRubricCriteria, getIntent().getBooleanExtra(RubricContainerFragment.SHOW_RUBRIC_FOR_PEER_REVIEW, false),
                        getIntent().getStringExtra(RubricContainerFragment.SHOW_RUBRIC_PEER_REVIEW_USER_NAME));
                break;
            case FRAG_PROGRAMS:
                frag = new ProgramsFragment();
                break;
            case FRAG_LEARNER_ATTEMPT_RUBRIC_CONTAINER:
                ArrayList selectedRubricCriteria1 = null;
                if (getIntent().hasExtra("PEER_REVIEW_KEY")) {
                    selectedRubricCriteria1 = (ArrayList) getIntent().getSerializableExtra("PEER_REVIEW_KEY");
                }
                frag = RubricContainerFragment.newInstance((Material) getIntent().getSerializableExtra("material"),
                        (RubricModel) getIntent().getSerializableExtra("rubricModel"),
                        (HashMap) getIntent().getSerializableExtra("criteriaMap"),
                        getIntent().getStringExtra("aid"),
                        getIntent().getStringExtra("asid"),
                        getIntent().getStringExtra("RECORD_ID_KEY"),
                        getIntent().getBooleanExtra("isUserAttempt", false),
                        (HashMap) getIntent().getSerializableExtra("selfGradedCriteriaMap"),
                        (ArrayList) getIntent().getSerializableExtra("selectedRubricCriteria"),
                        getIntent().getStringExtra("userId"),
                        getIntent().getStringExtra("score"), selectedRubricCriteria1, getIntent().getBooleanExtra(RubricContainerFragment.SHOW_RUBRIC_FOR_PEER_REVIEW, false), getIntent().getStringExtra(RubricContainerFragment.SHOW_RUBRIC_PEER_REVIEW_USER_NAME));
                break;
            case FRAG_LEARNER_ATTEMPT_COMMENT_CONTAINER:
                // Starts as an empty map. It is replaced only when "PRA_ID_KEY" holds a HashMap,
                // so any other value type leaves it empty.
                HashMap<String, String> praIdMap = new HashMap<>();
                if (getIntent().hasExtra("PRA_ID_KEY")) {
                    Serializable map = getIntent().getSerializableExtra("PRA_ID_KEY");
                    if (map instanceof HashMap) {
                        praIdMap = (HashMap<String, String>) getIntent().getSerializableExtra("PRA_ID_KEY");
                    }
                }
                // The classroom id defaults to 0 and the feedback-published flag to false when
                // those extras are missing.
                frag = AttemptCommentsFragment.newInstance((ArrayList<Comment>) getIntent().getSerializableExtra("comments"), getIntent().getStringExtra("aid"), getIntent().getStringExtra("RECORD_ID_KEY"), getIntent().getStringExtra("RUBRIC_KEY"), getIntent().getIntExtra("CLASSROOM_ID_KEY", 0), getIntent().getBooleanExtra("FEEDBACK_PUBLISHED_KEY", false), getIntent().getStringExtra("MATERIAL_KEY"), praIdMap, getIntent().getStringExtra("PEER_REVIEW_ASID_KEY"));
                break;
            case FRAG_ADD_EVENT_CALENDARS:
                // The meetings flag is read as an int, defaulting to 0.
                frag = SelectCalendarFragment.newInstance((ArrayList<SelectCalendarModel>) getIntent().getSerializableExtra("calendars"), getIntent().getIntExtra("isMeetingsEnabled", 0));
                break;
            case FRAG_OTHER_USER_PROFILE:
                Bundle fragArguments = new Bundle();
                // Copies the user id from the intent into the fragment arguments under the same
                // key, defaulting to 0.
                fragArguments.putInt(OtherUserProfileFragment.Companion.getUSER_ID_KEY(), getIntent().getIntExtra(OtherUserProfileFragment.Companion.getUSER_ID_KEY(), 0));
                frag = new OtherUserProfileFragment();
                frag.setArguments(fragArguments);
                break;
            case FRAG_VYAKTA_DAILY_REMINDER:
                frag = new VyaktaReminderFragment();
                break;
            case FRAG_LTI_WEBVIEW:
                frag = new LTIWebviewFragment();
                Bundle fragment_args = new Bundle();
                // Passes the lesson page through as a Serializable. It is null if the extra is
                // absent.
                fragment_args.putSerializable("LESSON_PAGE_KEY", getIntent().getSerializableExtra("LESSON_PAGE_KEY"));
                frag.setArguments(fragment_args);
                break;
        }
        // frag is null for FRAG_NOTICE, FRAG_REPORTS, FRAG_LOCKER and unknown codes, so no
        // transaction is made.
        if (frag != null) {
            // Uses replace so that anything already in the container, such as a fragment placed by
            // the event extra, is removed. Nothing is added to the back stack, so the default back
            // action leaves the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_frame_layout, frag).commit();
        }
    }

    public static final String LESSON_PAGE_MODEL = "LESSON_PAGE_MODEL";

    /**
     * Makes the toolbar visible again even if onCreate hid it. Each null argument hides its line;
     * for example, ("Quiz", null, "Math") shows the title and class name but not the subtitle. The
     * back icon goes through onBackPressed, so fragment-specific back handling applies to it too.
     */
    public void setToolbarTitle(String title, String subTitle, String className) {
        toolbar.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(title != null ? View.VISIBLE : View.GONE);
        toolbarTitle.setText(title);
        toolbarSubTitle.setVisibility(subTitle != null ? View.VISIBLE : View.GONE);
        toolbarSubTitle.setText(subTitle);
        toolbarClassTitle.setVisibility(className == null ? View.GONE : View.VISIBLE);
        toolbarClassTitle.setText(className);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Can be called before onCreate has found the toolbar; it then does nothing.
     */
    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * The first five fragment types handle back themselves and super is not called, so whether the
     * activity closes is up to them. The calendar picker returns its lists and finishes.
     * Everything else uses the default behavior.
     */
    @Override
    public void onBackPressed() {
        if (frag instanceof MessageNewFragment) {
            ((MessageNewFragment) frag).onBackPress();
        } else if (frag instanceof SessionListFragment) {
            ((SessionListFragment) frag).onBackPress();
        } else if (frag instanceof DashWebViewFragment) {
            ((DashWebViewFragment) frag).onBackPress();
        } else if (frag instanceof RubricContainerFragment) {
            ((RubricContainerFragment) frag).onBackPress();
        } else if (frag instanceof AttemptCommentsFragment) {
            ((AttemptCommentsFragment) frag).onBackPress();
        } else if (frag instanceof SelectCalendarFragment) {
            // Sends both the selected calendars and the edited calendars back to the caller with
            // RESULT_OK before finishing.
            ArrayList<SelectCalendarModel> itemList = ((SelectCalendarFragment) frag).getSelectedCalendars();
            ArrayList<SelectCalendarModel> updatedCalendars = ((SelectCalendarFragment) frag).getUpdatedCalendars();
            Intent data = new Intent();
            data.putExtra("calendars", itemList);
            data.putExtra("updatedCalendars", updatedCalendars);
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the toolbar directly; unlike hideToolbar it expects onCreate to have set it.
     */
    public void disableToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    // Handles the clicks raised from feeds

    public void onEventMainThread(Contract.ClickEvent event) {
        // The type of event.data depends on the event: a map for thought, lesson, image,
        // leaderboard and lesson-list clicks, and a plain string for the three link clicks.
        switch (event.evt) {
            case THOUGHT_CLICK: {
                Intent thoughtById = new Intent(getApplicationContext(), ThoughtActivity.class);
                HashMap<String, Object> data = (HashMap<String, Object>) event.data;
                // The "tid" string is parsed only when it is not null, not empty and not the
                // literal "null". For example, "57" opens thought 57. An absent tid, or the text
                // "null", leaves 0, which shows the post_failed toast and returns without starting
                // anything.
                String thoughtIdStr = (String) data.get("tid");
                int thoughtId = 0;
                if (thoughtIdStr != null && !thoughtIdStr.isEmpty() && !thoughtIdStr.equals("null")) {
                    thoughtId = Integer.parseInt((String) data.get("tid"));
                }
                if (thoughtId == 0) {
                    ViewUtils.showToast(Toast.makeText(this, this.getResources().getString(R.string.post_failed), Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
                    return;
                }
                thoughtById.putExtra("THOUGHT_ID_KEY", thoughtId);
                // openKeyboard and source are copied as-is from the event map, and either may be
                // null.
                thoughtById.putExtra("openKeyboard", (Boolean) data.get("openKeyboard"));
                thoughtById.putExtra("source", (String) data.get("source"));
                startActivity(thoughtById);
                break;
            }

            case THOUGHT_COMMENT_REPLY_CLICK: {
                Intent thoughtById = new Intent(getApplicationContext(), ThoughtActivity.class);
                HashMap<String, Object> data = (HashMap<String, Object>) event.data;
                // Parses the thread id the same way as THOUGHT_CLICK, then also passes comment_id
                // and reply_id so ThoughtActivity can open at that comment or reply.
                String thoughtIdStr = (String) data.get("tid");
                int thoughtId = 0;
                if (thoughtIdStr != null && !thoughtIdStr.isEmpty() && !thoughtIdStr.equals("null")) {
                    thoughtId = Integer.parseInt((String) data.get("tid"));
                }
                if (thoughtId == 0) {
                    ViewUtils.showToast(Toast.makeText(this, this.getResources().getString(R.string.post_failed), Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
                    return;
                }
                thoughtById.putExtra("THOUGHT_ID_KEY", thoughtId);
                thoughtById.putExtra("comment_id", (String) data.get("comment_id"));
                thoughtById.putExtra("reply_id", (String) data.get("reply_id"));
                thoughtById.putExtra("openKeyboard", (Boolean) data.get("openKeyboard"));
                thoughtById.putExtra("source", (String) data.get("source"));
                startActivity(thoughtById);
                break;
            }

            case TEAMIE_LINK_CLICK: {
                // The link string is handed to Utils for the in-app web view. The SAML case below
                // uses a separate helper for SAML links.
                String link = (String) event.data;
                Utils.sendToWebView(this, link);
                break;
            }

            case SAML_LINK_CLICK: {
                String link = (String) event.data;
                Utils.sendToSamlWebView(this, link);
                break;
            }

            case EXTERNAL_LINK_CLICK: {
                String link = (String) event.data;
                try {
                    // A null link makes Uri.parse throw NullPointerException, and a link no
                    // installed app can open throws ActivityNotFoundException. Both are caught and
                    // show the no_valid_link toast.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(myIntent);
                } catch (NullPointerException | ActivityNotFoundException nPEx) {
                    ViewUtils.showToast(Toast.makeText(this, R.string.no_valid_link, Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
                }
                break;
            }
            case LESSON_CLICK: {
                HashMap<String, Object> data = (HashMap<String, Object>) event.data;
                // Both ids must parse to non-zero values. For example, nid "10" with lesson_id
                // "null" gives lessonId 0, and the failure toast is shown instead of opening the
                // lesson.
                String nidStr = (String) data.get("nid");
                String lessonIdStr = (String) data.get("lesson_id");
                int nid = 0;
                nid = (nidStr != null && !nidStr.isEmpty() && !nidStr.equals("null")) ? Integer.parseInt(nidStr) : 0;
                int lessonId = 0;
                lessonId = (lessonIdStr != null && !lessonIdStr.isEmpty() && !lessonIdStr.equals("null")) ? Integer.parseInt(lessonIdStr) : 0;
                if (nid != 0 && lessonId != 0) {
                    Intent i = new Intent(getApplicationContext(), UpNextMaterialsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("entityType", "lesson");
                    bundle.putInt("entityId", lessonId);
                    bundle.putInt("nid", nid);
                    // lessonPageId -1 together with entityType "lesson" tells the up-next screen
                    // that a whole lesson was chosen rather than a page, and the two progression
                    // settings are looked up by nid.
                    bundle.putInt("lessonPageId", -1);
                    bundle.putInt("classroom_lesson_progression", AutoProgressionUtils.getClassroomLessonProgression(this, nid));
                    bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(this, nid));
                    i.putExtra("entity_bundle", bundle);
                    startActivity(i);
                } else {
                    PvtSiteInfo siteInfo = App.getInstance().getPvtSiteInfo();
                    // The toast uses the site's own word for "!lesson" from the private site info
                    // when it is loaded, and the plain word "lesson" otherwise.
                    ViewUtils.showToast(Toast.makeText(this, this.getResources().getString(R.string.notification_failed, siteInfo != null ? siteInfo.whitelistTerms.get("!lesson") : "lesson"), Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
                }
                break;
            }
            // Both image click types send the same string map to ViewImagesActivity under "urls".
            case IMAGE_CLICK:
            case THOUGHT_IMAGE_CLICK: {
                HashMap<String, String> data = (HashMap<String, String>) event.data;
                Intent viewImages = new Intent(getApplicationContext(), ViewImagesActivity.class);
                viewImages.putExtra("urls", data);
                startActivity(viewImages);
                break;
            }

            case LEADERBOARD_CLICK:
                // Replaces the current screen with the leaderboard without a back stack entry and
                // without updating frag.
                HashMap<String, String> leaderboardData = (HashMap<String, String>) event.data;
                LeaderboardFragment leaderboardFragment = LeaderboardFragment.newInstance(leaderboardData.get("nid"), leaderboardData.get("title"));
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_frame_layout, leaderboardFragment).commit();
                break;

            case LESSON_LIST_CLICK:
                HashMap<String, Object> lessonListData = (HashMap<String, Object>) event.data;
                // Every value except the permissions map is cast to String, including the two
                // progression values.
                LessonListFragment lessonListFragment = LessonListFragment.newInstance((String) lessonListData.get("nid"),
                        (String) lessonListData.get("title"), (String) lessonListData.get("gid"),
                        (String) lessonListData.get("classroom_lesson_progression"),
                        (String) lessonListData.get("classroom_learning_progression"),
                        (HashMap<String, Boolean>) lessonListData.get("permissions"));
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_frame_layout, lessonListFragment, null).commit();
                break;

            case STORAGE_PERMISSION_CLICK:
                // Asks for storage permission only if it is not already granted; the result comes
                // back to onRequestPermissionsResult.
                checkWriteStoragePermission();
                break;
            case MESSAGE_CLICK:
                // Opens a fresh instance of this activity showing the messages screen, on top of
                // the current one.
                Intent toActivity = new Intent(getApplicationContext(), FragmentContainerActivity.class);
                toActivity.putExtra(KEY_FRAGMENT, FRAG_MESSAGES);
                startActivity(toActivity);
                break;


        }
    }

    /**
     * Clears the file-stat listener while paused, so attachment-stat responses stop being
     * forwarded through getFileStatListener.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setFileStatListener(helper, null);
    }

    /**
     * Recolors first, then registers this activity so attachment updates reach the hosted fragment
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUpColorScheme();
        setFileStatListener(helper, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColorScheme();
    }

    /**
     * No request is made when permission is already granted, so the result callback runs only
     * after an actual request.
     */
    public void checkWriteStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, which happens when the request is interrupted, counts as
        // denied. When shouldShowRequestPermissionRationale is false, for example after the user
        // chose not to be asked again, a dialog from Utils is shown instead of a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_STORAGE: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ViewUtils.showToast(Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_LONG), Toast.LENGTH_LONG);
                    } else {
                        Utils.permissionDenied(this, getString(R.string.storage_permission_title), getString(R.string.storage_permission_alert));
                    }
                }
            }
        }
    }

    /**
     * Waits 2500 ms before forwarding. isFinishing is checked both before posting and inside the
     * delayed task, because the activity may start finishing during the wait. The model may be
     * null and is passed on unchanged.
     */
    @Override
    public void onGetFileStatListener(@Nullable final AttachmentModel attachmentModel) {
        if (!isFinishing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Only a news feed or attempt-comments fragment that is still attached
                        // gets the update. Other hosted fragments ignore it.
                        if (frag != null && frag instanceof NewsFeedFragmentNew && frag.isAdded()) {
                            ((NewsFeedFragmentNew) frag).updateProgress(attachmentModel);
                        }
                        if (frag != null && frag instanceof AttemptCommentsFragment && frag.isAdded()) {
                            ((AttemptCommentsFragment) frag).updateProgress(attachmentModel);
                        }
                    }
                }
            }, 2500);
        }
    }

    @Override
    public void onAudioRecorded(Uri uri) {
        // A recorded clip's Uri is forwarded only to the attempt-comments screen. For any other
        // fragment it is dropped.
        if (frag instanceof AttemptCommentsFragment) {
            ((AttemptCommentsFragment) frag).onAudioRecord(uri);
        }
    }

    @Override
    public void closeAudioRecorder() {
        if (frag instanceof AttemptCommentsFragment) {
            ((AttemptCommentsFragment) frag).closeAudioRecord();
        }
    }

    /**
     * Non-cancelable dialog with the posting_comment_msg text. The overload below takes a custom
     * message; both replace the stored dialog reference.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.posting_comment_msg));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Safe to call when no dialog was ever shown or it is already closed.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onEventMainThread(Contract.EventResponse event) {
        // Commands 166 and 173 both make a hosted rubric container reload its rubric through
        // onRubricUpdated.
        if (event.cmd == 166 || event.cmd == 173) {
            if (frag != null && frag instanceof RubricContainerFragment) {
                ((RubricContainerFragment) frag).onRubricUpdated();
            }
        } else if (event.cmd == 476) { // mastery scales
            dismissProgressDialog();
            // Clears the list before iterating over the response array, so repeated responses do
            // not pile up. Each of the six fields is optional; a missing one leaves the model's
            // default.
            Iterator<JsonNode> iterator = ((JsonNode) event.data).iterator();
            masteryScaleModels.clear();
            while (iterator.hasNext()) {
                JsonNode masteryScaleNode = iterator.next();
                MasteryScaleModel model = new MasteryScaleModel();
                if (masteryScaleNode.has("tid")) {
                    model.setTid(masteryScaleNode.get("tid").asInt());
                }
                if (masteryScaleNode.has("name")) {
                    model.setName(masteryScaleNode.get("name").asText());
                }
                if (masteryScaleNode.has("description")) {
                    model.setDescription(masteryScaleNode.get("description").asText());
                }
                if (masteryScaleNode.has("weight")) {
                    model.setWeight(masteryScaleNode.get("weight").asText());
                }
                if (masteryScaleNode.has("scale_description")) {
                    model.setScaleDescription(masteryScaleNode.get("scale_description").asText());
                }
                if (masteryScaleNode.has("color_code")) {
                    model.setColorCode(masteryScaleNode.get("color_code").asText());
                }
                masteryScaleModels.add(model);
            }
            // The rubric screen receives the parsed list only if it is attached. The progress
            // dialog was already dismissed above in either case.
            if (frag != null && frag instanceof RubricContainerFragment && frag.isAdded()) {
                ((RubricContainerFragment) frag).setMasteryScales(masteryScaleModels);
            }
        } else if (event.cmd == 488) { // attachment stats
            // First tells the registered listener about the file id. Because onPause clears the
            // listener, this forwarding happens only while the activity is resumed.
            if (getFileStatListener() != null) {
                AttachmentModel attachmentModel = new AttachmentModel();
                attachmentModel.setFid(event.getEntityId());
                getFileStatListener().onGetFileStatListener(attachmentModel);
            }

            // Looks up the stored transcoding record by the event's entity id as a string. Nothing
            // more happens when there is no record.
            AudioTranscodingStatusEntity audioTranscodingEntity = AppDataBase.Companion.getDatabaseInstance(this).audioTranscodingDao()
                    .getAudioTranscodingById(String.valueOf(event.getEntityId()));
            if (audioTranscodingEntity != null) {
                int status = audioTranscodingEntity.getTranscodingCompleted();
                int fid = Integer.parseInt(audioTranscodingEntity.getId());
                Double progress = 0.0;
                if (audioTranscodingEntity.getFileTranscodingStatustypeProgress() != null && !audioTranscodingEntity.getFileTranscodingStatustypeProgress().isEmpty()) {
                    progress = Double.parseDouble(audioTranscodingEntity.getFileTranscodingStatustypeProgress());
                }
                // The status type defaults to in-queue when it was never stored. A failed type
                // returns immediately. Any other type with a completion flag other than 1 leads to
                // initiateApiCall with the file id; for example, flag 0 with a null type gives
                // in-queue and the call is made.
                int fileTranscodingStatusType = AudioTranscodingEnum.INQUEUE.getId();
                if (audioTranscodingEntity.getFileTranscodingStatusType() != null) {
                    fileTranscodingStatusType = Integer.parseInt(audioTranscodingEntity.getFileTranscodingStatusType());
                }
                if (fileTranscodingStatusType == AudioTranscodingEnum.FAILED.getId())
                    return;
                if (status != 1)
                    initiateApiCall(fid);
            }
        } else if (event.cmd == 153) {
            // Commands 153 and 163 both trigger the same comment refresh on an attempt-comments
            // screen.
            if (frag instanceof AttemptCommentsFragment) {
                ((AttemptCommentsFragment) frag).refreshComments();
            }
        } else if (event.cmd == 163) {
            if (frag instanceof AttemptCommentsFragment) {
                ((AttemptCommentsFragment) frag).refreshComments();
            }
        } else if (event.cmd == 464) { // attempt comments
            // Each comment node is mapped to a Comment with Jackson. Its "attachments" object is
            // then split by key, compared case-insensitively, into JSON strings for audios,
            // videos, images and files. Empty groups are skipped: {"audios":{...},"files":{}} sets
            // only the audios. A node that fails to map is logged and skipped without losing the
            // others.
            JsonNode commentsNode = (JsonNode) event.data;
            ArrayList<Comment> arrayList = new ArrayList<>();
            for (JsonNode node : commentsNode) {
                try {
                    Comment comment = App.objectMapper.treeToValue(node, Comment.class);
                    JsonNode attachmentsNode = node.get("attachments");
                    Map<String, JsonNode> attachmentsNodeMap = attachmentsNode != null && attachmentsNode.isObject() ? App.objectMapper.convertValue(attachmentsNode, new TypeReference<Map<String, JsonNode>>() {
                    }) : new HashMap<String, JsonNode>();
                    for (Map.Entry<String, JsonNode> entry : attachmentsNodeMap.entrySet()) {
                        JsonNode attachmentsMap = entry.getValue();
                        if (entry.getKey().equalsIgnoreCase("audios") && attachmentsMap.size() > 0) {
                            comment.setAudios(App.objectMapper.writeValueAsString(attachmentsMap));
                        } else if (entry.getKey().equalsIgnoreCase("videos") && attachmentsMap.size() > 0) {
                            comment.setVideos(App.objectMapper.writeValueAsString(attachmentsMap));
                        } else if (entry.getKey().equalsIgnoreCase("images") && attachmentsMap.size() > 0) {
                            comment.setImages(App.objectMapper.writeValueAsString(attachmentsMap));
                        }
                        // A separate if rather than else-if, but a key can match only one of the
                        // four names, so the result is the same.
                        if (entry.getKey().equalsIgnoreCase("files") && attachmentsMap.size() > 0) {
                            comment.setFiles(App.objectMapper.writeValueAsString(attachmentsMap));
                        }
                    }
                    arrayList.add(comment);
                } catch (Exception e) {
                    Log.d("tag attempt error", e.getLocalizedMessage());
                }
            }
            // The parsed comments and the dialog dismissal both depend on the attempt-comments
            // screen being hosted; the isAdded check used for evidence comments is not made here.
            if (frag instanceof AttemptCommentsFragment) {
                ((AttemptCommentsFragment) frag).setData(arrayList);
                dismissProgressDialog();
            }
        } else if (event.cmd == 478) { // evidence comments
            // Evidence comments are built node by node by Utils, and a node that throws is logged
            // and left out.
            JsonNode commentsNode = (JsonNode) event.data;
            ArrayList<Comment> arrayList = new ArrayList<>();
            for (JsonNode node : commentsNode) {
                try {
                    arrayList.add(Utils.getCommentObjectFromJsonNode(node));
                } catch (Exception e) {
                    Log.d("tag evidence error", e.getLocalizedMessage());
                }
            }
            if (frag instanceof AttemptCommentsFragment && frag.isAdded()) {
                ((AttemptCommentsFragment) frag).setData(arrayList);
                dismissProgressDialog();
            }
        } else if (event.cmd == 213) {
            // The deletion toast always shows. The dialog is dismissed only when an attached
            // attempt-comments screen is hosted.
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.comment_deleted_msg), Toast.LENGTH_LONG), Toast.LENGTH_SHORT);
            if (frag instanceof AttemptCommentsFragment && frag.isAdded()) {
                dismissProgressDialog();
            }
        } else if (event.cmd == 417) { // rubric of the attempt
            // The dialog is dismissed before the fragment check. If mapping to RubricModel fails,
            // the stack trace is printed and the fragment gets no model.
            dismissProgressDialog();
            if (frag instanceof AttemptCommentsFragment && frag.isAdded()) {
                JsonNode response = (JsonNode) event.data;
                try {
                    RubricModel model = App.objectMapper.treeToValue(response, RubricModel.class);
                    ((AttemptCommentsFragment) frag).setRubricModel(model);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * The progress dialog is dismissed for every error command. A mastery-scale error still gives
     * the rubric screen the current list, and a rubric error (417) hands the comments screen null
     * so it receives a result either way.
     */
    public void onEventMainThread(ErrorEventModel errorEventModel) {
        if (errorEventModel.getCmd() == 476) {
            if (frag != null && frag instanceof RubricContainerFragment && frag.isAdded()) {
                ((RubricContainerFragment) frag).setMasteryScales(masteryScaleModels);
            }
        }
        dismissProgressDialog();
        if (errorEventModel.getCmd() == 417) {
            if (frag instanceof AttemptCommentsFragment && frag.isAdded()) {
                ((AttemptCommentsFragment) frag).setRubricModel(null);
            }
        }
    }

    /**
     * Shows the inactive-recorder alert with the app's name filled into the message. This does not
     * depend on which fragment is hosted.
     */
    @Override
    public void onAudioRecordingStopped() {
        PostAudioRecorderFragment.Companion.showAlertDialog(this, null, getString(R.string.audio_recorder_inactive_message, getString(R.string.app_name)));
    }

    /**
     * Reads the children JSON saved under "KEY_CHILDREN" in the default preferences and returns
     * the first child whose uid matches ignoring case. An empty stored string, or no match,
     * returns null.
     */
    private UserModel getChildUserIdReturn(String uid) {
        String children = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_CHILDREN", "");
        if (!children.isEmpty()) {
            // The anonymous TypeToken subclass keeps the List<UserModel> generic type, and Gson
            // uses that Type to build a list of UserModel objects rather than untyped maps.
            TypeToken<List<UserModel>> accountType = new TypeToken<List<UserModel>>() {
            };
            List<UserModel> accountList = new Gson().fromJson(children, accountType.getType());

            for (UserModel model : accountList) {
                if (model.getUid().equalsIgnoreCase(uid)) {
                    return model;
                }
            }
        }
        return null;
    }
}
