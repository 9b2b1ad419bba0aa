/*
 * Shows one classroom as a header (name, images, member count or learner progress) over a
 * three-page pager of news feed, materials and more, with a progress bottom sheet, a completion
 * overlay and certificate download. onCreate loads the Classroom from the local database by id or
 * from a serialized extra, picks the starting tab, builds the views and observes the classroom
 * row. Service results reach onEventMainThread keyed by command number: 174 builds the section
 * adapter, 445 parses sections into mList, 446 merges statuses into counters and the chart, and
 * 437 settles certificate access. Response 446 relies on mList from 445 and on the adapter from
 * 174.
 */
package com.elvalix.android.app.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.PermissionHandler;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.CustomPagerAdapter;
import com.elvalix.android.app.adapter.SectionProgressAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.dao.ClassroomCompletionDao;
import com.elvalix.android.app.architecture.entity.ClassroomCompletionEntity;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity;
import com.elvalix.android.app.architecture.entity.ClassroomUpNextEntity;
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel;
import com.elvalix.android.app.enums.ClassroomProgressEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.fragments.MaterialsMoreFragment;
import com.elvalix.android.app.fragments.NewsFeedFragmentNew;
import com.elvalix.android.app.fragments.SectionListFragmentNew;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.models.ClassroomProgressStatus;
import com.elvalix.android.app.models.Mentions;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Presets;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.json.JSONException;
import org.json.JSONObject;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;

/**
 * The page listener switches the fab and the up-next bar per page. The file-stat listener passes
 * download progress on to the news feed fragment. The up-next listener lets the materials fragment
 * ask for its bottom margin to match the bar.
 */
public class ClassroomNewsFeedActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        BaseActivity.GetFileStatListener, SectionListFragmentNew.InitializeUpNextListener {
    //Global variables
    Toolbar toolbar;
    TextView toolbarTitle;
    /**
     * Created in onCreate on the application context and used for every network request here; the
     * results come back through onEventMainThread(EventResponse) rather than as return values.
     */
    ServiceHelper helper;
    /**
     * Duration in milliseconds passed to the pie chart's animateX in updateClassroomStatsGraph.
     */
    private static final int CHART_ANIMATION_SPEED = 1500;
    private static final String TAG = ClassroomNewsFeedActivity.class.getSimpleName();
    public static final String KEY_LESSON = "lesson";
    /**
     * Up-next type strings, matched ignoring case in updateClassroomUpNext. "assignment" is routed
     * as an online quiz, "assignment_clone" as an assignment and "discussion" as a graded post.
     */
    private static final String TYPE_QUIZ_ONLINE = "assignment";
    private static final String TYPE_ASSIGNMENT = "assignment_clone";
    private static final String TYPE_GRADED_POST = "discussion";
    private static final String TYPE_LESSON = "lesson";
    /**
     * Intent extra keys. A non-zero int under CLASSROOM_ID_KEY takes precedence and is looked up
     * in the database; otherwise the Classroom is read as a Serializable under CLASSROOM_KEY.
     */
    public static final String CLASSROOM_KEY = "classroom";
    public static final String CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY";
    private final int CLASSROOM_PROGRESS_LOADER_ID = 2;
    /**
     * Pager index to open: 0 news feed, 1 materials, 2 more. -1 means "resolve from the classroom
     * or site default", and initViews turns any unresolved -1 back into 0.
     */
    private int tab_position;
    /**
     * Its visibility is switched per page: shown only on the news feed tab when the user has the
     * "create thought" permission.
     */
    private FloatingActionsMenu fabMenu;
    public FloatingActionsMenu getFabMenu() {
        return fabMenu;
    }
    private ViewPager mPager;
    /**
     * Starts hidden in initViews. Back presses and taps on the dim overlay hide it again, and
     * tapping the progress pill opens it half expanded.
     */
    private BottomSheetBehavior progressBottomSheetBehaviour;
    private RecyclerView sectionProgressRecyclerList;
    /**
     * Permission name to boolean, parsed from the classroom's JSON permissions in initViews.
     * setUpClassroomViewModel, onPageSelected and the progress checks read it, so initViews must
     * run before them.
     */
    private HashMap<String, Boolean> permsMap;
    /**
     * Last certificate URL built from a tap. It is kept so that a grant for storage permission
     * request code 2 can resume the download with the same URL.
     */
    String downloadCertificateUrl = null;
    private FrameLayout overlay;
    /**
     * Passed as IMAGE_TYPE to the image viewer when the cover image is tapped.
     */
    public static final Integer TYPE_CLASSROOM = 1001;
    /**
     * Classroom id, copied from the classroom in onCreate before initViews so that the fragment
     * arguments and every request get the right id.
     */
    private int nid;
    /**
     * Looked up only when the completion animation is first shown, so it stays null until then;
     * onBackPressed checks for that before reading its visibility.
     */
    FrameLayout classroomCompletionView;
    TabLayout tabLayout;
    CustomPagerAdapter adapter;
    private TextView membersText;
    private FrameLayout classroomNewsFeedDpContainer;
    private TextView txtProgress, txtProgressItems;
    private LinearLayout learnerProgressContainer;
    private ImageView ivProgressIndicator, ivProgressCircle;
    private TextView txtClassroomProgress;
    private FrameLayout certificateContainer;
    private ImageView ivCertificate;
    private ClassroomViewModel mClassroomViewModel;
    private Classroom classroom;
    /**
     * Overall progress status id taken from the progress entity at response 174. It drives the
     * avatar ring at 446 and the completion check in setUpDataForClassroomCompletion.
     */
    private int classroomStatus =  0;
    private SectionProgressAdapter mSectionProgressAdapter;
    private TextView txtProgressStatus;
    /**
     * Becomes true only when response 437 grants access and the overall section status is
     * COMPLETED. Certificate taps download when it is true and show an explanatory tooltip when it
     * is false.
     */
    private boolean downloadCertificate;
    /**
     * Assigned only in initBottomSheetView, which runs for students with progress enabled.
     * updateClassroomStatsGraph depends on that having happened.
     */
    private PieChart progressChart;
    private TextView txtCompletionRule;
    private TextView txtCompletionRuleTitle;
    private TextView txtClassroomTitle;
    private View overlayBottomSheet;
    private DownloadManager downloadManager;
    /**
     * The runnable stops the confetti 5 seconds after the completion overlay appears. The handler
     * field is cleared once the runnable has run.
     */
    private Handler certificateAnimationHandler;
    private Runnable certificateAnimationRunnable;
    private KonfettiView mKonfettiView;
    private View viewClassroomUpNext;
    /**
     * One entry per section that has a "materials" array, each holding its materials. It is
     * rebuilt at response 445, mutated in place at 446 and shared by reference with
     * SectionProgressAdapter.
     */
    private List<ClassroomProgressStatus> mList = new ArrayList<>();
    /**
     * Request code checked in onActivityResult. An OK result with data refreshes the materials
     * list or opens the native assessment screen.
     */
    public static final int REQUEST_REFRESH_MATERIALS = 1002;
    private final int REQUEST_CODE_MATERIAL = 1001;

    /**
     * Action set on the browser intent when it is launched to fetch a completion certificate.
     */
    public static final String LAUNCH_INTENT_ACTION_FOR_CERTIFICATE = "LAUNCH_INTENT_ACTION_FOR_CERTIFICATE";
    public static final String CLASSROOM_COMPLETION_NOTIFICATION_ACTION = "CLASSROOM_COMPLETION_NOTIFICATION";
    /**
     * Non-null only while a certificate download started from this screen is pending. The download
     * receiver shows its snackbar only in that state and then clears the field, so the snackbar
     * appears once per launch.
     */
    private String certificateDownloadUrl = null;
    private final String DOWNLOAD_CERTIFICATE_ACTION_KEY = "DOWNLOAD_CERTIFICATE_ACTION_KEY";
    /**
     * Public static flag set to true in onCreate and back to false in onDestroy.
     */
    public static boolean isScreenLaunched;

    //URL: /{?}dash#/classroom/{nid}/sections/{bundle}/{eid}/landing

    //enum for classroom landing screens
    enum ClassroomLandingScreen {

        /**
         * These titles are the values a classroom default tab or site default view may hold.
         * setDefaultTabPosition compares them ignoring case and maps NEWSFEED to 0, MATERIALS to 1
         * and ABOUT to 2.
         */
        NEWSFEED("newsfeed"),
        MATERIALS("learningsequence"),
        ABOUT("about");

        private final String title;

        ClassroomLandingScreen(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Loads the classroom from the intent or the database, picks the default tab
     * and sets up the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_news_feed);

        // Stops the confetti gently unless the activity is already finishing, then clears the
        // handler reference. It is posted 5 seconds after showClassroomCompletionAnimation.
        certificateAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()){
                    mKonfettiView.stopGracefully();
                    certificateAnimationHandler = null;
                }
            }
        };
        isScreenLaunched = true;
        mKonfettiView = findViewById(R.id.konfettiView);

        helper = new ServiceHelper(getApplicationContext());
        Intent intent = getIntent();
        // 0 is the default and means no id was passed, so the serialized classroom extra is used
        // instead.
        int clsId = intent.getIntExtra(CLASSROOM_ID_KEY, 0);

        if (clsId != 0){
            // Runs a synchronous main-thread query. If no stored row exists for the id, the screen
            // closes at once instead of falling back to the extra.
            ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(this).classroomDao().getClassroomByIdMain(String.valueOf(clsId));
            if (classroomEntity != null){
                classroom = Utils.getClassroomFromClassroomEntity(classroomEntity);
            } else {
                finish();
                return;
            }
        }else classroom = (Classroom) getIntent().getSerializableExtra(CLASSROOM_KEY);
        // Either path can leave classroom null. Closing here lets all later setup, including
        // initViews, assume a classroom is present.
        if (classroom == null ){
            finish();
            return;
        }
        //classroom completion entity check
        ClassroomCompletionDao classroomCompletionDao = AppDataBase.Companion.getDatabaseInstance(this).classroomCompletionDao();
        // Ensures a completion row exists for this classroom, seeded with its "shown" flag set to
        // false. After the overlay is shown, setUpDataForClassroomCompletion rewrites the row with
        // true.
        ClassroomCompletionEntity classroomCompletionEntity = classroomCompletionDao.getClassroomCompletionMain(classroom.getId());
        if (classroomCompletionEntity == null){
            ClassroomCompletionEntity classroomCompletion = new ClassroomCompletionEntity(classroom.getId(), false);
            AppDataBase.Companion.getDatabaseInstance(this).classroomCompletionDao().insertClassroomCompletionDataMain(classroomCompletion);
        }

        // Resolves the default view. A classroom's own default tab is kept as it is. Otherwise the
        // site map from parseClassroomDefaultView, keyed by classroom type, supplies
        // classroomDefaultView; for example, a map holding 3 → "learningsequence" and a classroom
        // of type 3 would open on materials. Any exception is only printed and leaves the
        // classroom unchanged.
        try {
            String classroomDefaultView = classroom.getDefaultTab();

            if (classroomDefaultView != null && !classroomDefaultView.isEmpty()){
                if (classroomDefaultView != null && !classroomDefaultView.isEmpty()) {
                    classroom.setDefaultTab(classroomDefaultView);
                }else
                    classroom.setClassroomDefaultView("newsfeed");
            }else {
                HashMap<Integer, String> classroomDefaultViewMap = helper.parseClassroomDefaultView();

                // A non-empty map that lacks this classroom's type sets nothing. Tab resolution
                // below then finds neither value and keeps the news feed.
                if (classroomDefaultViewMap.size() > 0){
                    int classroomType = classroom.getType();
                    if (classroomDefaultViewMap.containsKey(classroomType)){
                      String classroomDefaultViewTitle =  classroomDefaultViewMap.get(classroomType);
                      classroom.setClassroomDefaultView(classroomDefaultViewTitle);
                    }
                } else {
                    if (classroomDefaultView != null && !classroomDefaultView.isEmpty()) {
                        classroom.setDefaultTab(classroomDefaultView);
                    }else
                        classroom.setClassroomDefaultView("newsfeed");

                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }

        // An explicit "tab_position" extra wins over every default. A missing int inside the extra
        // reads as -1 and is resolved like a default.
        if (getIntent().hasExtra("tab_position")) {
            tab_position = getIntent().getIntExtra("tab_position", -1);
        }
        if (classroom != null) {

            // A classroom default tab, or else the site default view, wins only when no explicit
            // tab_position was passed. Without the extra and without either, tab_position keeps
            // its field value 0 (news feed).
            if (((classroom.getDefaultTab() != null && !classroom.getDefaultTab().isEmpty()) || (classroom.getClassroomDefaultView() != null && !classroom.getClassroomDefaultView().isEmpty())) && !getIntent().hasExtra("tab_position")) {
                // Marks the position for resolution by setDefaultTabPosition.
                tab_position = -1;

            }

            // If no title matches, tab_position stays -1. initViews then finds no tab at -1 and
            // resets the position to 0.
            if(tab_position == -1)
                setDefaultTabPosition();

            // Must be set before initViews, which passes nid to the fragments and uses it in the
            // certificate URL.
            nid = classroom.getId();
            initViews();

            // The page-change listener is attached only after the initial tab is selected in
            // initViews, so onPageSelected does not run for the starting page. The fab is hidden
            // by hand for the materials tab here.
            if(tab_position == 1)
                fabMenu.setVisibility(View.GONE);

            // Parsed with the shared Utils helper rather than the local getPermissionsMap, and
            // used only for this visibility check.
            HashMap<String, Boolean> perms = Utils.getPermissionsMap(classroom.getPermissions());
            App app = App.getInstance();

            // Materials count as visible if the classroom grants "view lessons" or "view quizzes",
            // or if the site grants "view any classroom materials" (false when unset).
            boolean isAssessmentOrMaterialTabsVisible = (perms.containsKey("view lessons") && perms.get("view lessons")) || (perms.containsKey("view quizzes") && perms.get("view quizzes")) || app.getSitePermission("view any classroom materials", false);

            // The default asked for materials that this user may not see. The pager moves to the
            // more page and the about-message screen opens on top of it.
            if(tab_position == 1 && !isAssessmentOrMaterialTabsVisible){
                mPager.setCurrentItem(2);
                if (classroom != null){
                    Intent aboutClassroomMessageIntent = new Intent(this, AboutClassroomMessageActivity.class);
                    aboutClassroomMessageIntent.putExtra(AboutClassroomMessageActivity.Companion.getCLASSROOM_KEY(), classroom);
                    startActivity(aboutClassroomMessageIntent);
                }
            }

        }
        // Stays hidden until response 48 delivers the member count.
        membersText.setVisibility(View.INVISIBLE);
        // Needs nid and permsMap, both set by this point.
        setUpClassroomViewModel();

        // Only users who are not flagged as students get a member count. For students the header
        // space is used for learner progress.
        if (!(permsMap.containsKey("consider as student") && permsMap.get("consider as student") != null && permsMap.get("consider as student"))){
            helper.getClassroomMembersCount(nid);
        }
        // Asks for progress only when the classroom has progress enabled and the user is a
        // student; the reply is handled at response 174.
        callClassroomProgressApi();
    }

    /**
     * The classroom's default tab beats the site default view. ABOUT also opens the enrol screen
     * straight away with the classroom and source "classroom". A non-null but empty default tab
     * with no default view picks materials (1). Any other value leaves tab_position unchanged.
     */
    private void setDefaultTabPosition(){
        if (classroom != null && classroom.getDefaultTab() != null && !classroom.getDefaultTab().isEmpty()){
            if (classroom.getDefaultTab().equalsIgnoreCase(ClassroomLandingScreen.NEWSFEED.getTitle())){
                tab_position = 0;
            } else if (classroom.getDefaultTab().equalsIgnoreCase(ClassroomLandingScreen.MATERIALS.getTitle())){
                tab_position = 1;
            } else if (classroom.getDefaultTab().equalsIgnoreCase(ClassroomLandingScreen.ABOUT.getTitle())){
                tab_position = 2;
                Intent intent = new Intent(this, EnrolGroupActivity.class);
                intent.putExtra("classroom", classroom);
                intent.putExtra("source", "classroom");
                startActivity(intent);
            }
        } else if (classroom != null && classroom.getClassroomDefaultView() != null && !classroom.getClassroomDefaultView().isEmpty()){
            if (classroom.getClassroomDefaultView().equalsIgnoreCase(ClassroomLandingScreen.NEWSFEED.getTitle())){
                tab_position = 0;
            } else if (classroom.getClassroomDefaultView().equalsIgnoreCase(ClassroomLandingScreen.MATERIALS.getTitle())){
                tab_position = 1;
            } else if (classroom.getClassroomDefaultView().equalsIgnoreCase(ClassroomLandingScreen.ABOUT.getTitle())){
                tab_position = 2;
                Intent intent = new Intent(this, EnrolGroupActivity.class);
                intent.putExtra("classroom", classroom);
                intent.putExtra("source", "classroom");
                startActivity(intent);
            }
        } else if (classroom != null && classroom.getDefaultTab() != null && classroom.getDefaultTab().isEmpty()){
            tab_position = 1;
        }
    }

    /**
     * Collapses the learner progress row and its indicator. initViews calls this so that
     * non-students never see them.
     */
    private void hideLearnerProgress(){
        learnerProgressContainer.setVisibility(View.GONE);
        ivProgressIndicator.setVisibility(View.GONE);
    }

    /**
     * Shown when a certificate tap happens before download is allowed. The message takes the
     * site's renamed "!Classroom" term when one exists and the localized classroom string
     * otherwise, and the got-it button dismisses the tooltip.
     */
    private void downloadCertificateTooltip(){
        View viewTooltip = LayoutInflater.from(this).inflate(R.layout.offline_tool_tip_view_more, null);

        TextView tvToolTip = viewTooltip.findViewById(R.id.tvToolTip);
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        String engMessage = getString(R.string.classroom);
        String message = getString(R.string.certificate_msg, pvtSiteInfo != null && pvtSiteInfo.whitelistTerms != null && pvtSiteInfo.whitelistTerms.containsKey("!Classroom") ? pvtSiteInfo.whitelistTerms.get("!Classroom") : engMessage);
        tvToolTip.setText(message);
        TextView tvNext = viewTooltip.findViewById(R.id.tvNext);
        tvNext.setText(getString(R.string.got_it));

        DarkModeUtils.Companion.setUpColor(this, tvToolTip, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, tvNext, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);

        Tooltip tooltip = new Tooltip.Builder(this)
                .anchor(certificateContainer, 3)
                .content(viewTooltip)
                .animate(new TooltipAnimation(4, 400))
                .autoAdjust(true)
                .withPadding(Utils.convertDpToPx(this, 10))
                .withTip(new Tooltip.Tip(30, 30, ContextCompat.getColor(this, R.color.theme_color_accent)))
                .into((ViewGroup) findViewById(android.R.id.content))
                .show();

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss(true);
            }
        });
    }


    /**
     * Public accessor for the overlay frame found in initViews.
     */
    public FrameLayout getOverlay() {
        return overlay;
    }

    /**
     * Runs only from the classroom observer for students with progress enabled. Until then the
     * sheet's text views and progressChart stay null. Tapping the dim overlay hides the sheet.
     */
    private void initBottomSheetView(){
        overlayBottomSheet = findViewById(R.id.overlay_bottom_sheet);
        overlayBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        txtClassroomTitle = findViewById(R.id.txt_classroom_title);
        txtProgressStatus = findViewById(R.id.txt_progress_status);
        txtClassroomTitle.setText(classroom.getName());
        sectionProgressRecyclerList = findViewById(R.id.section_progress_list);
        sectionProgressRecyclerList.setLayoutManager(new LinearLayoutManager(this));
        txtProgress = findViewById(R.id.txt_progress);
        txtCompletionRuleTitle = findViewById(R.id.txt_completion_rule_title);
        txtCompletionRule = findViewById(R.id.txt_completion_rule);
        progressChart = findViewById(R.id.progress_chart);
    }

    /**
     * Finds the views, wires the header, certificate and cover actions, applies stored navigation
     * colors and builds the three pager fragments. The order of the fragments fixes the tab
     * indices that the rest of the class relies on.
     */
    private void initViews() {
        overlay = findViewById(R.id.overlay);

        fabMenu = findViewById(R.id.classroom_news_feed_frag_fab);
        certificateContainer = findViewById(R.id.certificate_container);
        certificateContainer.setVisibility(View.INVISIBLE);
        ivCertificate = findViewById(R.id.iv_certificate);

        // Both the container and its icon run the same logic. When download is allowed, the URL is
        // the site URL plus "/group/node/<nid>/results/user/<uid>/download"; for a site URL S, nid
        // 42 and uid 7 that gives "S/group/node/42/results/user/7/download". The URL is passed
        // through mergeUrlIfRequired and then gated on storage permission. Otherwise the tooltip
        // explains why the certificate is unavailable.
        certificateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadCertificate) {
                    String downloadCertificateUrlFormat = "/group/node/%s/results/user/%s/download";
                    String url = App.getInstance().getSiteUrl() + downloadCertificateUrlFormat;

                    downloadCertificateUrl = String.format(url, nid, App.getInstance().getUid());
                    downloadCertificateUrl = Utils.mergeUrlIfRequired(downloadCertificateUrl);
                    checkWriteStoragePermissionCertificateDownload(downloadCertificateUrl);
                }else{
                    downloadCertificateTooltip();
                }
            }
        });

        ivCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (downloadCertificate) {
                    String downloadCertificateUrlFormat = "/group/node/%s/results/user/%s/download";
                    String url = App.getInstance().getSiteUrl() + downloadCertificateUrlFormat;

                    downloadCertificateUrl = String.format(url, nid, App.getInstance().getUid());
                    downloadCertificateUrl = Utils.mergeUrlIfRequired(downloadCertificateUrl);
                    checkWriteStoragePermissionCertificateDownload(downloadCertificateUrl);
                }else{
                    downloadCertificateTooltip();
                }
            }
        });

        // The sheet starts hidden. The callback shows the dim overlay for every state except
        // HIDDEN.
        progressBottomSheetBehaviour = BottomSheetBehavior.from(findViewById(R.id.progress_bottom_sheet_container));
        progressBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Looked up here as well because initBottomSheetView may never run (for non-students),
        // while the callback still needs the overlay.
        overlayBottomSheet = findViewById(R.id.overlay_bottom_sheet);
        progressBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    overlayBottomSheet.setVisibility(View.GONE);
                } else {
                    overlayBottomSheet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        classroomNewsFeedDpContainer = findViewById(R.id.classroom_news_feed_dp_container);
        learnerProgressContainer = findViewById(R.id.learner_progress_container);
        txtClassroomProgress = findViewById(R.id.txt_classroom_progress);
        ivProgressCircle = findViewById(R.id.ivProgressCircle);
        // Hidden until response 446 shows it for classrooms with progress enabled.
        ivProgressCircle.setVisibility(View.GONE);

        txtProgressItems = findViewById(R.id.txt_progress_items);
        // The "items left" text acts as a shortcut to the materials tab.
        txtProgressItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPager.setCurrentItem(1);
            }
        });

        ivProgressIndicator = findViewById(R.id.iv_progress_indicator);
        learnerProgressContainer.setVisibility(View.GONE);

        toolbar = findViewById(R.id.classroom_news_feed_toolbar);
        toolbarTitle = findViewById(R.id.classroom_news_feed_title_1);
        tabLayout = findViewById(R.id.classroom_news_feed_tab_layout);
        viewClassroomUpNext = findViewById(R.id.classroom_up_next_layout);
        membersText = findViewById(R.id.classroom_news_feed_members);
        hideLearnerProgress();
        mPager = findViewById(R.id.classroom_news_feed_view_pager);

        // Stored navigation colors override the toolbar and tab colors only when both are present.
        // Color.parseColor throws IllegalArgumentException on a malformed value. setUpColorScheme
        // in onResume repaints these same views afterwards.
        String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        if(navColor != null && navTextColor != null){
            toolbar.setBackgroundColor(Color.parseColor(navColor));
            toolbarTitle.setTextColor(Color.parseColor(navTextColor));
            tabLayout.setBackgroundColor(Color.parseColor(navColor));
            tabLayout.setTabTextColors(ColorStateList.valueOf(Color.parseColor(navTextColor)));

            ImageView backButton = findViewById(R.id.classroom_news_feed_back);
            backButton.setColorFilter(Color.parseColor(navTextColor), PorterDuff.Mode.SRC_IN);

            ImageView searchButton = findViewById(R.id.classroom_news_feed_search);
            searchButton.setColorFilter(Color.parseColor(navTextColor));

        }

        findViewById(R.id.classroom_news_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassroomNewsFeedActivity.this.finish();
            }
        });
        toolbarTitle.setText(classroom.getName());
        ((TextView) findViewById(R.id.classroom_news_feed_title_2)).setText(classroom.getName());
        // The avatar loads through Glide with a placeholder drawable. The cover is center-cropped,
        // uses the classroom placeholder while loading, and on error picks a site-specific image
        // when the site URL contains a given substring.
        Glide.with(this).load(Utils.getGlideUrl(classroom.getImage(), this)).placeholder(R.drawable.teamie).into((ShapeableImageView) findViewById(R.id.classroom_news_feed_dp));
        RequestBuilder<Drawable> coverRequest = Glide.with(this).load(Utils.getGlideUrl(classroom.getCoverImage(), this)).centerCrop();
        coverRequest = coverRequest.placeholder(Utils.getClassroomPlaceholderImage());
        coverRequest = coverRequest.error(App.getInstance().getSiteUrl() != null && App.getInstance().getSiteUrl().contains("etiqa")  ? R.drawable.etiqa_academy_default_cover_image : Utils.getClassroomPlaceholderImage());
        coverRequest.into((ImageView) findViewById(R.id.classroom_news_feed_cover));
        // Opens the image viewer with a one-URL options map: the cover image at position 0, tagged
        // with TYPE_CLASSROOM.
        findViewById(R.id.classroom_news_feed_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                HashMap<String, Object> options = new HashMap<>();
                ArrayList<String> uris = new ArrayList<>();

                options.put("IMAGE_TYPE", ClassroomNewsFeedActivity.TYPE_CLASSROOM);
                uris.add(classroom.getCoverImage());
                options.put("urls", uris);
                options.put("position", 0);

                bundle.putSerializable("urls", options);

                Intent intent = new Intent(ClassroomNewsFeedActivity.this, ViewImagesActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // A null or malformed permissions string gives an empty map, never null, so later
        // containsKey checks are safe from a null map.
        permsMap = getPermissionsMap(classroom.getPermissions());

        // News feed, materials and more are added in that order and become pages 0, 1 and 2.
        // tab_position, onPageSelected and updateClassroomUpNext all depend on these indices.
        Fragment frag1 = new NewsFeedFragmentNew();
        Bundle args1 = new Bundle();

        args1.putSerializable(NewsFeedFragmentNew.Companion.getCLASSROOM_PERMISSION_TAG(), permsMap);
        args1.putInt(NewsFeedFragmentNew.Companion.getCLASSROOM_NID_KEY(), nid);
        frag1.setArguments(args1);

        Fragment frag2 = new SectionListFragmentNew();
        Bundle args2 = new Bundle();
        args2.putSerializable("PERMISSION_KEY", permsMap);
        args2.putSerializable("CLASSROOM_KEY", classroom);
        args2.putInt(CLASSROOM_ID_KEY, nid);
        frag2.setArguments(args2);

        Fragment frag3 = MaterialsMoreFragment.newInstance(classroom, permsMap);

        adapter = new CustomPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(frag1, getString(R.string.classroom_news_feed_tab_title));
        adapter.addFragment(frag2, getString(R.string.classroom_materials_tab_title));
        adapter.addFragment(frag3, getString(R.string.classroom_more_tab_title));
        mPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mPager);

        // Selecting the tab also moves the pager. An index of -1 or one past the last tab returns
        // null and is skipped.
        if(tabLayout.getTabAt(tab_position) != null)
            tabLayout.getTabAt(tab_position).select();

        // After the unresolved case has been skipped, later checks such as the materials fab rule
        // in onCreate see the news feed position.
        if(tab_position == -1)
            tab_position = 0;
        mPager.addOnPageChangeListener(this);
        // Keeps every page instantiated, so that color propagation and the margin updates can
        // reach each fragment through isAdded.
        mPager.setOffscreenPageLimit(adapter.getCount());

        View searchButton = findViewById(R.id.classroom_news_feed_search);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassroomNewsFeedActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Unregisters the file status listener and the download receiver
     */
    @Override
    protected void onPause() {
        // Unregisters the receiver registered in onResume. The two calls must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        super.onPause();
        setFileStatListener(helper, null);
        unregisterReceiver(mBroadcastReciever);
    }

    /**
     * Recolors the progress sheet for light or dark mode. It reaches the chart through
     * findViewById rather than progressChart because the field is null until initBottomSheetView
     * runs. The hole color comes from "SURFACE_COLOR_DARK" or "SURFACE_COLOR" and is applied again
     * on a delayed post 2 seconds later.
     */
    private void setUpBottomSheetColor(){
        View bottomSheetView = findViewById(R.id.progress_bottom_sheet_container);
        DarkModeUtils.Companion.setUpColor(this, bottomSheetView, DarkModeEnum.SURFACE_COLOR, 1);

        TextView txtTitle = bottomSheetView.findViewById(R.id.txt_classroom_title);
        DarkModeUtils.Companion.setUpColor(this, txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);

        TextView txtCompletionTitle = bottomSheetView.findViewById(R.id.txt_completion_rule_title);
        DarkModeUtils.Companion.setUpColor(this, txtCompletionTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);

        TextView txtCompletionRule = bottomSheetView.findViewById(R.id.txt_completion_rule);
        DarkModeUtils.Companion.setUpColor(this, txtCompletionRule, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);

        View viewStatusBackground = bottomSheetView.findViewById(R.id.progress_status_view);
        DarkModeUtils.Companion.setUpColor(this, viewStatusBackground, DarkModeEnum.SURFACE_BORDER_COLOR, 1);

        View sectionRecyclerView = bottomSheetView.findViewById(R.id.section_progress_list);
        DarkModeUtils.Companion.setUpColor(this, sectionRecyclerView, DarkModeEnum.SURFACE_COLOR, 1);

        if (ViewUtils.isDarkModeEnable(this)){
            String color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (color != null){
                ((PieChart)findViewById(R.id.progress_chart)).setHoleColor(Color.parseColor(color));
            }
        }else{
            String color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if (color != null){
                ((PieChart)findViewById(R.id.progress_chart)).setHoleColor(Color.parseColor(color));
            }
        }
        // The adapter exists only after response 174, so the first call from onResume can arrive
        // before it is created.
        if (mSectionProgressAdapter != null){
            mSectionProgressAdapter.notifyDataSetChanged();
        }
        ((PieChart)findViewById(R.id.progress_chart)).postInvalidate();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              if (ViewUtils.isDarkModeEnable(ClassroomNewsFeedActivity.this)){

                  String color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
                  if (color != null){
                      ((PieChart)findViewById(R.id.progress_chart)).setHoleColor(Color.parseColor(color));
                  }
              }else{
                  String color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
                  if (color != null){
                      ((PieChart)findViewById(R.id.progress_chart)).setHoleColor(Color.parseColor(color));
                  }
              }
            }
        }, 2000);
    }

    /**
     * Refreshes the colors and up-next data, registers the download receiver
     * and tracks the screen view
     */
    @Override
    protected void onResume() {
        // Recolors everything, refreshes up-next data for students, registers the download
        // receiver, hooks file progress and records the screen view.
        super.onResume();

        if (classroom != null) {
            setUpColorScheme();

            // Only the presence of the student key is checked here, whatever its value. The
            // refresh sends the ids of every stored classroom ordered by weight, and the refreshed
            // data is handled under response 505.
            if (permsMap != null && permsMap.containsKey("consider as student")){

                List<ClassroomEntity> classroomEntitiesList = AppDataBase.Companion.getDatabaseInstance(this).classroomDao().getClassroomsByWeightMainThread();
                if (classroomEntitiesList != null){
                    ArrayList<Integer> nids = new ArrayList<>();

                    for (ClassroomEntity entity : classroomEntitiesList){
                        nids.add(entity.getId());
                    }
                    if (!nids.isEmpty()){
                        helper.refreshClassroomUpNextClassroomNewsfeed(nids, false);
                    }
                }
            }
        }

        // Catches every completed download while the screen is in the foreground; the receiver
        // then narrows it down to a pending certificate.
        registerReceiver(mBroadcastReciever, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        setFileStatListener(helper, this);
        Utils.trackingScreenViews("/newsfeed","Classroom Newsfeed");

        Tracker tracker = App.getInstance().getMatomoTracker();
        if (tracker != null){

            if(classroom!=null){
                TrackHelper.track().screen("/classroom/*")
                        .variable(1,"info","^"+"group:"+classroom.getGroupId()+">" +"^")
                        .with(tracker);
            }
        }
    }


    /**
     * Called by the system when the device configuration changes while your
     * activity is running.
     * Here onConfigurationChanged(Configuration newConfig) is called whenever Night Mode
     * is dynamically changed and the activity is not destroyed
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recolors only once a classroom is loaded. If onCreate finished early, none of the views
        // used by setUpColorScheme were set.
        if (classroom != null)
            setUpColorScheme();

    }


    /**
     * Requests write-storage permission with request code 1 only when it is not already granted.
     * The answer is handled in case 1 of onRequestPermissionsResult.
     */
    public void checkWriteStoragePermission(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void checkWriteStoragePermissionCertificateDownload(String url){
        // Request code 2 ties any dialog result to case 2 below. The callback ignores its Integer
        // argument and starts the download.
        PermissionHandler.INSTANCE.checkForStoragePermission(this, 2, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                launchActivityForCertificateDownload(url);
                return null;
            }
        });
    }

    /**
     * Opens the certificate url in the browser screen so that it gets downloaded
     * @param certificateDownloadUrl
     */
    private void launchActivityForCertificateDownload(String certificateDownloadUrl){
        // Recording the URL first arms the download receiver, so the snackbar appears when this
        // download finishes.
        this.certificateDownloadUrl = certificateDownloadUrl;
        Intent intent = new Intent(this, BrowserFragmentActivity.class);
        intent.setAction(LAUNCH_INTENT_ACTION_FOR_CERTIFICATE);
        intent.putExtra("url", certificateDownloadUrl);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both codes show a toast when the system would show a rationale and a permission-denied
        // alert otherwise. Only code 2 acts on a grant, by running the certificate flow again with
        // the saved URL.
        switch (requestCode){
            case 1:{
                if(!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                    if(ActivityCompat.shouldShowRequestPermissionRationale(ClassroomNewsFeedActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        ViewUtils.showToast(Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_LONG), 1);
                    else
                        Utils.permissionDenied(this, getString(R.string.storage_permission_title), getString(R.string.storage_permission_alert));
                }
                break;
            }
            case 2:{
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(downloadCertificateUrl != null){
                        checkWriteStoragePermissionCertificateDownload(downloadCertificateUrl);
                    }
                } else {
                    if(ActivityCompat.shouldShowRequestPermissionRationale(ClassroomNewsFeedActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        ViewUtils.showToast(Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_LONG), 1);
                    else
                        Utils.permissionDenied(this, getString(R.string.storage_permission_title), getString(R.string.storage_permission_alert));
                }
                break;
            }
        }
    }

    /**
     * Each top-level JSON field becomes a boolean through Jackson's asBoolean. For example,
     * {"create thought": true, "consider as student": 1, "x": "no"} gives true, true and false. A
     * non-object yields no fields. A null or unparseable string is logged and gives an empty map.
     */
    private HashMap<String, Boolean> getPermissionsMap(String jsonString){
        HashMap<String, Boolean> perms = new HashMap<>();
        try {
            JsonNode jsonPerms = App.objectMapper.readTree(jsonString);
            Iterator<Map.Entry<String, JsonNode>> jsonPermsIterator = jsonPerms.fields();
            while(jsonPermsIterator.hasNext()){
                Map.Entry<String, JsonNode> jsonPerm = jsonPermsIterator.next();
                perms.put(jsonPerm.getKey(), jsonPerm.getValue().asBoolean());
            }
        } catch (Exception ex){
            Log.e(TAG, "Failed to parse classroom permissions: " + ex.getMessage());
        }

        return perms;
    }

    /**
     * BroadcastReceiver which shows a snackbar once the certificate download has finished
     */
    private BroadcastReceiver mBroadcastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(downloadManager == null)
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            if(downloadManager != null){
                Log.d("tag intent data", intent.getData() + "");
                long bId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(bId);
                Cursor c = downloadManager.query(query);
                // A download that no longer exists returns an empty cursor and is skipped. The
                // cursor is closed on both paths.
                if(c.moveToFirst()){
                    int colIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if(DownloadManager.STATUS_SUCCESSFUL == c.getInt(colIndex)){
                        String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if(ClassroomNewsFeedActivity.this.certificateDownloadUrl != null){
                            showDownloadCertificateSnackbar(uri);
                            certificateDownloadUrl = null;
                        }
                    }
                }
                c.close();
            }
        }
    };

    private void showDownloadCertificateSnackbar(String uri) {
        // Shown for 8000 milliseconds. Its VIEW action opens the downloaded file.
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Certificate Downloaded", 8000);
        snackbar.setAction("VIEW", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadedFile(uri);
            }
        }).show();
    }

    private void openDownloadedFile(String uri) {
        // Converts the download's local URI to a file and then to a content URI under the
        // package's ".provider" authority, so the viewer app is granted read access. fileMimeType
        // is inherited from BaseActivity.
        Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", FileUtils.getFile(this, Uri.parse(uri)));
        Log.d("tag uri", uri);

        Intent intent1=new Intent(Intent.ACTION_VIEW);
        intent1.putExtra(Intent.EXTRA_STREAM, photoURI);
        intent1.setType(fileMimeType);
        intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent1.setData(photoURI);
        startActivity(intent1);
    }

    /**
     * Handles the click events posted from the feed
     * @param event
     */
    public void onEventMainThread(Contract.ClickEvent event){
        switch (event.evt){
            case THOUGHT_CLICK:{
                Intent intent = new Intent(getApplicationContext(), ThoughtActivity.class);
                HashMap<String, Object> data = (HashMap<String, Object>) event.data;
                String tidString = (String) data.get("tid");
                int tid = tidString != null && !tidString.isEmpty() && !tidString.equals("null") ? Integer.parseInt(tidString) : 0;
                if(tid == 0){
                    ViewUtils.showToast(Toast.makeText(this, getResources().getString(R.string.post_failed), Toast.LENGTH_SHORT), 1);
                    return;
                }

                intent.putExtra("THOUGHT_ID_KEY", tid);
                intent.putExtra("openKeyboard", (Boolean) data.get("openKeyboard"));
                intent.putExtra("source", (String) data.get("source"));
                // Request code 1111 is used for both thought cases.
                startActivityForResult(intent, 1111);
                break;
            }
            case THOUGHT_COMMENT_REPLY_CLICK:{
                Intent intent = new Intent(getApplicationContext(), ThoughtActivity.class);
                HashMap<String, Object> data = (HashMap<String, Object>) event.data;
                String tidString = (String) data.get("tid");
                int tid = tidString != null && !tidString.isEmpty() && !tidString.equals("null") ? Integer.parseInt(tidString) : 0;
                if(tid == 0){
                    ViewUtils.showToast(Toast.makeText(this, getResources().getString(R.string.post_failed), Toast.LENGTH_SHORT), 1);
                    return;
                }

                intent.putExtra("THOUGHT_ID_KEY", tid);
                intent.putExtra("comment_id", (String) data.get("comment_id"));
                intent.putExtra("reply_id", (String) data.get("reply_id"));
                intent.putExtra("openKeyboard", (Boolean) data.get("openKeyboard"));
                intent.putExtra("source", (String) data.get("source"));
                startActivityForResult(intent, 1111);
                break;
            }

            case TEAMIE_LINK_CLICK:{
                Utils.sendToWebView(this, (String) event.data);
                break;
            }
            case SAML_LINK_CLICK:{
                Utils.sendToSamlWebView(this, (String) event.data);
                break;
            }
            case EXTERNAL_LINK_CLICK:{
                String url = (String) event.data;
                try {
                    // A null URL makes Uri.parse throw NullPointerException, and a URL no app can
                    // open throws ActivityNotFoundException. Both end in the invalid-link toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (NullPointerException | ActivityNotFoundException e){
                    ViewUtils.showToast(Toast.makeText(this, R.string.no_valid_link, Toast.LENGTH_SHORT), 1);
                }
                break;
            }
            case THOUGHT_IMAGE_CLICK:{
                HashMap<String, Object> options = (HashMap<String, Object>) event.data;
                Intent intent = new Intent(getApplicationContext(), ViewImagesActivity.class);
                intent.putExtra("urls", options);
                startActivity(intent);
                break;
            }
            case STORAGE_PERMISSION_CLICK:
                checkWriteStoragePermission();
                break;
            default:
                break;
        }
    }


    /**
     * Per-status material counts. They are reset at the start of response 446, incremented by
     * updateProgressCount, and read by the status label, the pie chart and the items-left text.
     */
    int notStartedCount = 0;
    int incompleteCount = 0;
    int inProgressCount = 0;
    int notSuccessfullyCompletedCount = 0;
    int completedLateCount = 0;
    int completedCount = 0;


    /**
     * Any status id that matches none of the five listed, including COMPLETED itself or an unknown
     * id, is counted as completed.
     */
    public void updateProgressCount(int statusId){

       if(statusId == ClassroomProgressEnum.NOT_STARTED.getId()){
            notStartedCount+=1;
        }else if(statusId == ClassroomProgressEnum.INCOMPLETE.getId()){
            incompleteCount+=1;
        }else if(statusId == ClassroomProgressEnum.IN_PROGRESS.getId()){
            inProgressCount+=1;
        }else if(statusId == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.getId()){
            notSuccessfullyCompletedCount+=1;
        }else if(statusId == ClassroomProgressEnum.COMPLETED_LATE.getId()){
            completedLateCount+=1;
        }else{
            completedCount +=1;
        }
    }

    private void showToolTipCompletionCertificate(){
        // The flag is cleared before the tooltip is built, so the tip appears only once for as
        // long as shared preferences are kept.
        App.getInstance().getSharedPrefs().edit().putBoolean("SHOW_COMPLETION_CERTIFICATE_KEY", false).apply();

        View viewTooltip = LayoutInflater.from(this).inflate(R.layout.offline_tool_tip_view_more, null);

        TextView tvToolTip = viewTooltip.findViewById(R.id.tvToolTip);
        tvToolTip.setText(getString(R.string.download_completion_certificate));
        TextView tvNext = viewTooltip.findViewById(R.id.tvNext);
        tvNext.setText(getString(R.string.got_it));

        DarkModeUtils.Companion.setUpColor(this, tvToolTip, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, tvNext, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);

        Tooltip tooltip = new Tooltip.Builder(this)
                .anchor(certificateContainer, 3)
                .content(viewTooltip)
                .animate(new TooltipAnimation(4, 400))
                .autoAdjust(true)
                .withPadding(Utils.convertDpToPx(this, 10))
                .withTip(new Tooltip.Tip(30, 30, ContextCompat.getColor(this, R.color.theme_color_accent)))
                .into((ViewGroup) findViewById(android.R.id.content))
                .show();

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss(true);
            }
        });
    }

   /**
    * Nests assessments under the lessons that list them and drops them from the top level. The
    * list is changed in place and returned. For example, [lesson 10 with qids 20 and 21, quiz 20,
    * quiz 30] becomes [lesson 10 linking quiz 20, quiz 30]; id 21 is absent and is skipped. Any
    * material whose id appears in a lesson's qids is removed, whatever its type.
    */
   private List<Mentions> reArrangeAssessment(List<Mentions> mentionList) {
       List<Integer> assessmentIds = new ArrayList<>();

       for (Mentions mentions : mentionList){

           if (mentions.getEntityType().equalsIgnoreCase("lesson")){

               if (mentions.getQids() != null && !mentions.getQids().isEmpty()){

                   assessmentIds.addAll(mentions.getQids());
               }
           }
       }

       for (Mentions mentions : mentionList){

           if (mentions.getEntityType().equalsIgnoreCase("lesson")){

               if (mentions.getQids() != null && !mentions.getQids().isEmpty()){
                   List<Mentions> list = new ArrayList<>();
                   for (Integer id : mentions.getQids()){

                       Mentions assessmentMention = getMentionById(mentionList, id);

                       if (assessmentMention != null){
                          list.add(assessmentMention);
                       }

                   }
                   mentions.setLinkedAssessments(list);
               }
           }
       }


       // Removal happens only after every lesson has its links, so that a lesson looking up an
       // assessment still finds it in the list.
       for (Integer id : assessmentIds){

          Mentions assessmentMention = getMentionById(mentionList, id);

          if (assessmentMention != null){

              mentionList.remove(assessmentMention);
          }

       }

       return mentionList;
    }

    /**
     * Linear search that returns the first material with this id, or null when there is none.
     */
    private Mentions getMentionById(List<Mentions> mentionList, int entityId){

        for (Mentions mentions : mentionList){
           if (mentions.getEntityId() == entityId){

               return mentions;
           }
        }

        return null;
    }

    /**
     * Handles the service responses for the member count, the classroom progress,
     * the up-next data and the certificate access
     * @param response
     */
    @Override
    public void onEventMainThread(Contract.EventResponse response){

        switch (response.cmd){
            case 48:{ // member count

                try {
                    JSONObject jsonObject = new JSONObject(response.data.toString());

                    int count = jsonObject.getInt("count");

                    // Fewer than 2 gives the singular label, so 0 shows as "0 Member" and 5 as "5
                    // Members".
                    membersText.setText(count < 2 ? count + " Member" : count + " Members");
                    membersText.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                break;
            }

            case 174:{
                // Observes the stored progress entity. The first non-null value builds the section
                // adapter that responses 446 and 437 depend on.
                setUpClassroomProgressViewModel();
                break;
            }

            case 505:{ // up-next data refreshed
                // Hidden first, then shown again only on the materials page for users who have the
                // student key.
                viewClassroomUpNext.setVisibility(View.GONE);
                int pos = mPager.getCurrentItem();
                if (permsMap != null && permsMap.containsKey("consider as student") && viewClassroomUpNext != null){
                    viewClassroomUpNext.setVisibility((pos == 1) ? View.VISIBLE : View.GONE);
                    if (pos == 1){
                        updateClassroomUpNext(viewClassroomUpNext);
                    }
                }
                break;
            }

            case 437:{ // certificate access
                // Defaults apply when no theme colors are stored. The icon is tinted and the
                // container turned into a circle whatever the response says.
                String hexColorPrimary = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", "#ff6cbd7d");
                String hexColorWhite = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR", "#ffffff");

                certificateContainer.setBackground(Utils.circleDrawable(this, Color.parseColor(hexColorPrimary)));
                ivCertificate.setColorFilter(Color.parseColor(hexColorWhite));

                JsonNode certificateResponse = (JsonNode) response.data;

                downloadCertificate = false;

                // The container, invisible since initViews, becomes visible only when the response
                // holds "access": true. A null response or a missing or false flag keeps it hidden
                // and blocks downloading.
                if (certificateResponse != null){
                    if (certificateResponse.has("access")){
                        boolean access =  certificateResponse.get("access").asBoolean();

                        if (access){
                            downloadCertificate = true;
                            certificateContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Access alone is not enough: the overall section status held by the adapter must
                // also be COMPLETED. This needs mSectionProgressAdapter from response 174.
                if(downloadCertificate)
                    downloadCertificate = mSectionProgressAdapter.getClassroomProgressStatus() == ClassroomProgressEnum.COMPLETED.getId();

                // A visible but locked certificate is dimmed to 70% opacity. An unlocked one is
                // shown at full opacity and gets the one-time completion tooltip.
                if(!downloadCertificate){
                    certificateContainer.setAlpha(0.7f);
                }else {
                    if (App.getInstance().getSharedPrefs().getBoolean("SHOW_COMPLETION_CERTIFICATE_KEY", true)){
                        showToolTipCompletionCertificate();
                    }

                    certificateContainer.setAlpha(1f);
                }

                setUpDataForClassroomCompletion();
                break;
            }

            case 445:{ // classroom sections and materials
              // mList is rebuilt from scratch. The adapter keeps the same list object, so it sees
              // the new content without being replaced.
              mList.clear();
                JsonNode node = (JsonNode) response.data;

                if (node.has("sections")){

                    Iterator<JsonNode> it = node.get("sections").iterator();
                    PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();

                    while (it.hasNext()){

                        JsonNode sectionObj = it.next();

                        ClassroomProgressStatus classroomProgressStatus = new ClassroomProgressStatus();

                        int sectionId = sectionObj.get("id").asInt();
                        classroomProgressStatus.setSectionId(sectionId);

                        String sectionTitle = sectionObj.get("title").asText();

                        // The "!Projects" placeholder title is replaced by the site's own term
                        // when site info exists.
                        if(pvtSiteInfo != null && sectionTitle.equalsIgnoreCase("!Projects")){
                            sectionTitle = pvtSiteInfo.whitelistTerms.get("!Projects");
                        }

                        classroomProgressStatus.setSectionName(sectionTitle);

                        // A section without a "materials" field is not added to mList at all, so
                        // it gets no progress row.
                        if (sectionObj.has("materials")){
                            JsonNode materialList = sectionObj.get("materials");

                            List<Mentions> mentionsList = new ArrayList<>();
                            Iterator<JsonNode> iterator = materialList.iterator();
                            while (iterator.hasNext()){
                                JsonNode materialObject = iterator.next();
                                Mentions mentions = new Mentions();

                                if (materialObject.has("id")){
                                    mentions.setEntityId(materialObject.get("id").asInt());
                                }


                                if (materialObject.has("title")){
                                    mentions.setLabel(materialObject.get("title").asText());

                                }

                                // Type falls back to bundle when "type" is missing; bundle is also
                                // stored separately as the context type.
                                if (materialObject.has("type")){
                                    mentions.setEntityType(materialObject.get("type").asText());
                                } else if (materialObject.has("bundle")) {
                                    mentions.setEntityType(materialObject.get("bundle").asText());
                                }


                                if (materialObject.has("bundle")){
                                    mentions.setContextType(materialObject.get("bundle").asText());
                                }


                                // Assessment ids linked to this material. reArrangeAssessment
                                // later uses them to nest those assessments under the lesson.
                                if (materialObject.has("qid")){

                                    List<Integer> assessmentIds = new ArrayList<>();
                                    Iterator<JsonNode> assessmentIterator = materialObject.get("qid").iterator();

                                    while (assessmentIterator.hasNext()){
                                        JsonNode assessment = assessmentIterator.next();
                                        assessmentIds.add(assessment.asInt());
                                    }

                                    mentions.setQids(assessmentIds);


                                }



                                if (materialObject.has("min_score")) {
                                    String minScore = materialObject.get("min_score").asText();

                                    // A JSON null reads as the text "null" through asText, so this
                                    // check leaves the score unset instead of storing that word.
                                    if (!minScore.equalsIgnoreCase("null")){

                                        mentions.setMinScore(materialObject.get("min_score").asText());
                                    }
                                }


                                if (materialObject.has("score")) {
                                    String score = materialObject.get("score").asText();

                                    if (!score.equalsIgnoreCase("null")){

                                        mentions.setScore(materialObject.get("score").asText());
                                    }
                                }

                                if (materialObject.has("cover_image")) {
                                    if (materialObject.get("cover_image").has("href")){

                                        mentions.setImage(materialObject.get("cover_image").get("href").asText());
                                    }
                                }


                                if (materialObject.has("weightage")) {
                                    mentions.setWeightage(materialObject.get("weightage").asText());

                                }

                                // asLong gives 0 for a JSON null or for text that is not a number.
                                if (materialObject.has("deadline")) {
                                    if (materialObject.get("deadline").asText() != null){
                                        mentions.setDeadline(materialObject.get("deadline").asLong());
                                    }
                                }


                                mentionsList.add(mentions);

                            }


                            classroomProgressStatus.setMaterialList(mentionsList);

                            mList.add(classroomProgressStatus);
                        }
                    }
                }

                // The progress request is sent after the sections are parsed, so that response 446
                // can match statuses against a filled mList.
                helper.getClassroomProgressData(String.valueOf(nid));
                break;
            }

            case 446:{ // classroom progress data

                // Counters restart for each progress response, so repeated responses do not add
                // up.
                notStartedCount = 0;
                incompleteCount = 0;
                inProgressCount = 0;
                notSuccessfullyCompletedCount = 0;
                completedLateCount = 0;
                completedCount = 0;

                JsonNode jsonNode = (JsonNode) response.data;

                if (jsonNode.has("progress_data")){

                    JsonNode obj = jsonNode.get("progress_data");

                    // An empty progress_data array leaves the labels, chart and certificate
                    // untouched.
                    if (!obj.iterator().hasNext()){

                        return;
                    }
                    // Only the first progress_data element's "progress" object is read.
                    obj = obj.get(0).get("progress");

                    if (obj.has("quizng")) {

                        JsonNode quizObj = obj.get("quizng");

                        // Keys are material ids as strings. Each entry is compared with every
                        // material in every section, and every match adds to a counter, so an id
                        // that appears in two sections is counted twice. Entries that match no
                        // material are ignored.
                        Iterator<Map.Entry<String, JsonNode>> it = quizObj.fields();

                        while (it.hasNext()) {

                            Map.Entry<String, JsonNode> entry = it.next();

                            for (ClassroomProgressStatus classroomProgressStatus : mList) {

                                for (Mentions mention : classroomProgressStatus.getMaterialList()) {

                                    if (String.valueOf(mention.getEntityId()).equalsIgnoreCase(entry.getKey())) {

                                        JsonNode jsonNode1 = entry.getValue();

                                        if (jsonNode1.has("score")) {
                                            mention.setScore(jsonNode1.get("score").asText());
                                        }

                                        if (jsonNode1.has("status")){

                                            updateProgressCount(jsonNode1.get("status").asInt());
                                            mention.setStatus(jsonNode1.get("status").asInt());

                                        }
                                    }
                                }

                            }
                        }

                    }

                    // Lesson entries carry only a status, with no score.
                    if (obj.has("lesson")) {

                        JsonNode lessonObj = obj.get("lesson");

                        Iterator<Map.Entry<String, JsonNode>> it = lessonObj.fields();

                        while (it.hasNext()) {

                            Map.Entry<String, JsonNode> entry = it.next();

                            for (ClassroomProgressStatus classroomProgressStatus : mList) {

                                for (Mentions mention : classroomProgressStatus.getMaterialList()) {

                                    if (String.valueOf(mention.getEntityId()).equalsIgnoreCase(entry.getKey())) {

                                        JsonNode jsonNode1 = entry.getValue();

                                        if (jsonNode1.has("status")){

                                            updateProgressCount(jsonNode1.get("status").asInt());
                                            mention.setStatus(jsonNode1.get("status").asInt());

                                        }
                                    }
                                }

                            }
                        }

                    }


                    // Done last, so that assessments nested under lessons already carry their
                    // merged status and score.
                    for (ClassroomProgressStatus classroomProgressStatus : mList) {

                        if (classroomProgressStatus.getMaterialList() != null) {

                            List<Mentions> arrangedMentionList = reArrangeAssessment(classroomProgressStatus.getMaterialList());

                            classroomProgressStatus.setMaterialList(arrangedMentionList);
                        }
                    }



                }


                // Each label is "<text> <count>", and the six are joined with " • " in the same
                // order as the pie slices.
                String notStartedLabel = getString(R.string.not_started_label) + " " + notStartedCount;
                String incompleteLabel = getString(R.string.label_incomplete) + " " +  incompleteCount;
                String inProgressLabel = getString(R.string.in_progress_label) + " " + inProgressCount;
                String notSuccessfullyCompletedLabel = getString(R.string.label_not_completed_successfully) + " " + notSuccessfullyCompletedCount;
                String completedLateLabel = getString(R.string.label_completed_late) + " " +  completedLateCount;
                String completedLabel = getString(R.string.completed_label) + " " + completedCount;


                txtProgressStatus.setTextColor(ContextCompat.getColor(this, R.color.silver));
                txtProgressStatus.setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD));

                SpannableString styledString = new SpannableString(notStartedLabel + " • " + incompleteLabel + " • " +  inProgressLabel + " • " +  notSuccessfullyCompletedLabel + " • " +  completedLateLabel + " • " +  completedLabel);

                int start = 0;
                int notStartedLabelEnd = (getString(R.string.not_started_label).length() + 1);

                int incompleteLabelStart = notStartedLabelEnd + String.valueOf(notStartedCount).length() + 3;
                int incompleteLabelEnd = (incompleteLabelStart + getString(R.string.label_incomplete).length()) + 1;

                int inProgressLabelStart = incompleteLabelEnd + String.valueOf(incompleteCount).length() + 3;
                int inProgressLabelEnd = inProgressLabelStart + getString(R.string.label_in_progress).length() + 1;

                int notCompletedSuccessLabelStart = inProgressLabelEnd + String.valueOf(inProgressCount).length() +  3;
                int notCompletedSuccessLabelEnd = notCompletedSuccessLabelStart + getString(R.string.label_not_completed_successfully).length() + 1;

                int completedLateLabelStart = notCompletedSuccessLabelEnd + String.valueOf(notSuccessfullyCompletedCount).length() +  3;
                int completedLateLabelEnd = completedLateLabelStart + getString(R.string.label_completed_late).length() + 1;

                int completedLabelStart = completedLateLabelEnd + String.valueOf(completedLateCount).length() +  3;
                int completedLabelEnd = completedLabelStart + getString(R.string.label_completed).length() + 2;

                styledString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif", Typeface.NORMAL)), start, notStartedLabelEnd, 0);
                // Color spans use the exact label lengths. For a label text of length L and a
                // count of 3, the first span covers 0 to L+2, and the next begins 3 characters
                // later, past " • ". The typeface spans cover each label's text plus one
                // character.
                styledString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pie_chart_grey)), 0, notStartedLabel.length(), 0);

                styledString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif", Typeface.NORMAL)), (notStartedLabel + " • ").length(), incompleteLabelEnd, 0);
                styledString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pie_chart_red)), (notStartedLabel + " • ").length(), (notStartedLabel + " • " + incompleteLabel).length(), 0);

                styledString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif", Typeface.NORMAL)), (notStartedLabel + " • " + incompleteLabel + " • ").length(), inProgressLabelEnd, 0);
                styledString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.label_yellow)), (notStartedLabel + " • " + incompleteLabel + " • ").length(), (notStartedLabel + " • " + incompleteLabel + " • " + inProgressLabel).length(), 0);

                styledString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif", Typeface.NORMAL)), (notStartedLabel + " • " + incompleteLabel + " • " + inProgressLabel + " • ").length(), notCompletedSuccessLabelEnd, 0);
                styledString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pie_chart_orange)), (notStartedLabel + " • " + incompleteLabel + " • " + inProgressLabel + " • ").length(),
                        (notStartedLabel + " • " + incompleteLabel + " • " + inProgressLabel + " • " +  notSuccessfullyCompletedLabel).length(), 0);

                styledString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif", Typeface.NORMAL)), (notStartedLabel + " • " + incompleteLabel + " • " + inProgressLabel + " • " +  notSuccessfullyCompletedLabel + " • ").length(), completedLateLabelEnd, 0);
                styledString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pie_chart_purple)), (notStartedLabel + " • " + incompleteLabel + " • " + inProgressLabel + " • " +  notSuccessfullyCompletedLabel + " • ").length(),
                        (notStartedLabel + " • " + incompleteLabel + " • " + inProgressLabel + " • " +  notSuccessfullyCompletedLabel + " • " + completedLateLabel).length(), 0);

                styledString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif", Typeface.NORMAL)), (notStartedLabel + " • " + incompleteLabel + " • " + inProgressLabel + " • " +  notSuccessfullyCompletedLabel + " • " + completedLateLabel + " • ").length(), completedLabelEnd, 0);
                styledString.setSpan(new ForegroundColorSpan(ViewUtils.getSuccessColor(this)), (notStartedLabel + " • " + incompleteLabel + " • " + inProgressLabel + " • " +  notSuccessfullyCompletedLabel + " • " + completedLateLabel + " • ").length(), styledString.length(), 0);

                txtProgressStatus.setText(styledString);

                // The adapter holds mList by reference, so refreshing it picks up the merged
                // statuses and the nesting.
                mSectionProgressAdapter.notifyDataSetChanged();

                updateClassroomStatsGraph();

                if (classroom != null){

                    if (classroom.getClassroomProgressEnabled() == 1){
                        txtProgressItems.setVisibility(View.VISIBLE);
                        txtProgressItems.setTextColor(ContextCompat.getColor(this, R.color.theme_color_accent));
                        // Counts only unfinished states (not started, in progress, not completed
                        // successfully, incomplete). For 2, 1, 0 and 3 it shows "6  items left",
                        // with two spaces.
                        txtProgressItems.setText((notStartedCount + inProgressCount + notSuccessfullyCompletedCount + incompleteCount) + "  " + getResources().getString(R.string.items_left));
                        ivProgressCircle.setVisibility(View.VISIBLE);
                    }
                }


                txtClassroomProgress.setVisibility(View.VISIBLE);
                ivProgressIndicator.setVisibility(View.VISIBLE);
                // Applies the ring for the status stored at response 174; response 174 had cleared
                // it temporarily.
                loadClassroomDpBackgroundContainer(classroomStatus);

                txtClassroomProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                    }
                });


                // Certificate access is asked for only when sections exist and the site enables
                // certificate download. Otherwise completion is handled right away with
                // downloadCertificate unchanged.
                if (!mList.isEmpty()){

                    PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                    if (pvtSiteInfo != null && pvtSiteInfo.downloadCertificate){
                        helper.getClassroomCompletionCertificateAccess(String.valueOf(nid));
                    }else{
                        setUpDataForClassroomCompletion();
                    }
                }else {

                    setUpDataForClassroomCompletion();
                }

                break;
            }


        }
    }

    /**
     * Called when a page is selected. Shows the fab on the news feed tab when the user
     * may create thoughts and the up-next bar on the materials tab
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        if(permsMap != null){
            // A "create thought" key mapped to false hides the fab, the same as a missing key.
            boolean canCreateThought = position == 0 && permsMap.containsKey("create thought") && permsMap.get("create thought");

            fabMenu.setVisibility(canCreateThought ? View.VISIBLE : View.GONE);
        }

        addMarginToRecyclerView(false);

        // Only the presence of the student key matters here. The bar is shown only on the
        // materials page.
        if (permsMap.containsKey("consider as student")){
            viewClassroomUpNext.setVisibility((position == 1 ) ? View.VISIBLE : View.GONE);
            if (position == 1){
                updateClassroomUpNext(viewClassroomUpNext);
            }

            if (viewClassroomUpNext.getVisibility() == View.VISIBLE){
                addMarginToRecyclerView(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Only SectionListFragmentNew pages that are already added receive the margin change; the
     * other pages are ignored.
     */
    private void addMarginToRecyclerView(Boolean addMargin) {

        if(adapter != null && adapter.getFragmentList() != null) {
            for (Fragment fragment : adapter.getFragmentList()) {
                if (fragment != null && fragment.isAdded()) {
                    if (fragment instanceof SectionListFragmentNew) {
                        ((SectionListFragmentNew) fragment).addRecyclerMargin(addMargin);
                    }
                }
            }
        }
    }

    /**
     * Works only on the materials page. It reads this classroom's up-next rows on the main thread
     * and binds them into the same views one after another, so the last row's name, icon and click
     * target win. A row with an empty name hides the bar and stops. Otherwise the bar is visible
     * exactly when at least one row exists.
     */
    public void updateClassroomUpNext(View view){
        if (mPager.getCurrentItem() != 0 && mPager.getCurrentItem() != 2){
            List<ClassroomUpNextEntity> classroomUpNextEntities = AppDataBase.Companion.getDatabaseInstance(ClassroomNewsFeedActivity.this).classroomUpNextDao().getClassroomUpNextByNid(nid);

            for (int i = 0; i < classroomUpNextEntities.size(); i++) {

                ClassroomUpNextEntity entity = classroomUpNextEntities.get(i);
                 TextView textView = view.findViewById(R.id.tvUpNextTitle);

                DarkModeUtils.Companion.setUpColor(this, textView, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);

                ImageView imageView = view.findViewById(R.id.imgUpNext);
                DarkModeUtils.Companion.setUpColor(this, imageView, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);

                if (entity.getName().isEmpty()){
                    view.setVisibility(View.GONE);
                    return;
                }

                textView.setText(entity.getName());
                String type = entity.getType();
                String discussionId = entity.getDiscussionId();

                // Icons: "lesson" gets the lesson icon, "assignment" the quiz icon and
                // "discussion" the graded-post icon; anything else, including "assignment_clone",
                // gets the assessment icon.
                if (type.equalsIgnoreCase("lesson")){
                    ViewUtils.setUpDrawablePrimaryTextColor(this, textView, R.drawable.ic_lesson, DrawablePositionEnum.DRAWABLE_LEFT);
                }else if (type.equalsIgnoreCase("assignment")){
                    ViewUtils.setUpDrawablePrimaryTextColor(this, textView, R.drawable.ic_quiz_white_24px, DrawablePositionEnum.DRAWABLE_LEFT);
                } else if (type.equalsIgnoreCase("discussion")){
                    ViewUtils.setUpDrawablePrimaryTextColor(this, textView, R.drawable.ic_graded_post, DrawablePositionEnum.DRAWABLE_LEFT);
                } else {
                    ViewUtils.setUpDrawablePrimaryTextColor(this, textView, R.drawable.ic_assessment_white_24px, DrawablePositionEnum.DRAWABLE_LEFT);
                }

                int eid = entity.getEntityId();

                // The listener goes on viewClassroomUpNext, which is the view every caller passes
                // in.
                viewClassroomUpNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String URL_LESSON = App.getInstance().getSiteUrl() + "/dash/#/classroom/" + nid + "/sections/lesson/" + eid;
                        String URL_QUIZ_ONLINE = App.getInstance().getSiteUrl() + "/dash/#/classroom/" + nid + "/sections/quiz/" + eid + "/landing";
                        String URL_PROJECT_OR_POST = App.getInstance().getSiteUrl() + "/dash/#/classroom/" + nid + "/sections/assignment/" + eid;


                        // For example, site S, nid 42 and eid 9 give
                        // "S/dash/#/classroom/42/sections/lesson/9" for a lesson,
                        // ".../sections/quiz/9/landing" for "assignment", and
                        // ".../sections/assignment/9" otherwise.
                        String url =
                                type.equalsIgnoreCase(TYPE_LESSON) ? URL_LESSON :
                                        (type.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) ? URL_QUIZ_ONLINE:URL_PROJECT_OR_POST;

                        // Lessons and assessments open natively with a page id of -1, carrying the
                        // classroom name, permissions and progression flags. A graded post opens
                        // the discussion page in the browser using the discussion id.
                        if (type.equalsIgnoreCase(TYPE_LESSON)){

                            Intent intent = new Intent(ClassroomNewsFeedActivity.this, UpNextMaterialsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("entityType", type);
                            bundle.putInt("entityId", eid);
                            bundle.putInt("nid", nid);
                            bundle.putInt("lessonPageId", -1);
                            bundle.putString("classroom_title", classroom.getName());
                            bundle.putSerializable("classroom_permissions", permsMap);
                            bundle.putInt("classroom_lesson_progression", classroom.getLessonProgressionEnabled());
                            bundle.putInt("classroom_learning_progression", classroom.getLearningProgressionEnabled());
                            intent.putExtra("entity_bundle", bundle);
                            startActivity(intent);

                        }else if (type.equalsIgnoreCase(TYPE_ASSIGNMENT) || type.equalsIgnoreCase(TYPE_QUIZ_ONLINE)){

                            Intent intent = new Intent(ClassroomNewsFeedActivity.this, UpNextMaterialsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("entityType", type);
                            bundle.putInt("entityId", eid);
                            bundle.putInt("nid", nid);
                            bundle.putInt("assignmentPageId", -1);
                            bundle.putString("classroom_title", classroom.getName());
                            bundle.putSerializable("classroom_permissions", permsMap);
                            bundle.putInt("classroom_lesson_progression", classroom.getLessonProgressionEnabled());
                            bundle.putInt("classroom_learning_progression", classroom.getLearningProgressionEnabled());
                            intent.putExtra("entity_bundle", bundle);
                            startActivity(intent);

                        } else if (type.equalsIgnoreCase(TYPE_GRADED_POST)){

                            String url_graded_post = "%s/dash/#/classroom/%s/discussion/%s";
                            String discussionUrl = String.format(url_graded_post, App.getInstance().getSiteUrl(), nid, discussionId);

                            Intent intent = new Intent(ClassroomNewsFeedActivity.this, BrowserFragmentActivity.class);
                            intent.putExtra("url", Utils.mergeUrlIfRequired(discussionUrl));
                            startActivity(intent);

                        } else {

                            // The last branch is reached only when the type is none of the earlier
                            // ones, so the project or post URL is split at "#" and merged with
                            // mergeUrlWithHashNoMinimalMode.
                            Intent intent = new Intent(ClassroomNewsFeedActivity.this, BrowserFragmentActivity.class);
                            intent.putExtra("url", type.equalsIgnoreCase(TYPE_QUIZ_ONLINE) ? Utils.mergeUrlWithHash(url.split("#")) : type.equalsIgnoreCase(TYPE_ASSIGNMENT) ? Utils.mergeUrlWithHash(url.split("#")) : Utils.mergeUrlWithHashNoMinimalMode(url.split("#")));
                            startActivity(intent);
                        }

                    }
                });
            }
            int isVisible = (classroomUpNextEntities.isEmpty()) ? View.GONE : View.VISIBLE;
            view.setVisibility(isVisible);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 10002 re-applies the section filter in the first added materials fragment,
        // whatever the result code was.
        if(requestCode == 10002){
            if(adapter != null){
                for (final Fragment fragment : adapter.getFragmentList()) {
                    if (fragment != null && fragment.isAdded()) {
                        if (fragment instanceof SectionListFragmentNew) {
                            ((SectionListFragmentNew) fragment).updateSectionsByFilter();
                            break;
                        }
                    }
                }
            }
        }

        if (requestCode == REQUEST_REFRESH_MATERIALS && resultCode == RESULT_OK && data != null) {


            if (adapter != null){

                loop:
                for (final Fragment fragment : adapter.getFragmentList()) {
                    if (fragment != null && fragment.isAdded()) {
                        if (fragment instanceof SectionListFragmentNew) {

                            // On a "success" extra, the list scrolls to KEY_POSITION (0 when
                            // absent) and the native assessment screen opens with the returned
                            // assessment and the reflection prompt flag. Otherwise the list is
                            // refreshed and scrolled to the same position.
                            if (data != null && data.hasExtra("success") && data.getBooleanExtra("success", false)){

                                Intent intent = new Intent(this, NativeAssessmentActivity.class);
                                intent.putExtra("MATERIAL_ASSESSMENT_KEY", data.getSerializableExtra("assessment"));
                                int position = 0;
                                if (data != null && data.hasExtra("KEY_POSITION")){
                                    position = data.getIntExtra("KEY_POSITION", 0);
                                }
                                ((SectionListFragmentNew) fragment).setScrollToMaterial(position);
                                intent.putExtra("VYAKTA_REFLECTION_PROMPT_KEY", true);
                                intent.putExtra("KEY_POSITION", position);
                                startActivity(intent);


                            } else {
                                ((SectionListFragmentNew) fragment).updateSectionsByFilter();

                                int position = 0;
                                if (data != null && data.hasExtra("KEY_POSITION")){
                                    position = data.getIntExtra("KEY_POSITION", 0);
                                }
                                ((SectionListFragmentNew) fragment).setScrollToMaterial(position);

                            }

                            // Stops after the first materials fragment, so exactly one screen is
                            // launched.
                            break loop;

                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the completion overlay or the progress sheet before leaving the screen
     */
    @Override
    public void onBackPressed() {
        if (classroomCompletionView != null && classroomCompletionView.getVisibility() == View.VISIBLE){
            classroomCompletionView.setVisibility(View.GONE);
        } else {
            if (progressBottomSheetBehaviour != null && progressBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_HIDDEN)
                progressBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
            else
                super.onBackPressed();
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * gets the file status when file download is in process
     * @param attachmentModel
     */
    @Override
    public void onGetFileStatListener(final AttachmentModel attachmentModel) {
        // The delayed run checks isFinishing again, because the activity may finish during the
        // 2-second wait. Progress goes to the first added news feed fragment only.
        if (!isFinishing()) {
            //Pass the progress to the news feed after a 2 second delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!isFinishing() && adapter != null && adapter.getFragmentList() != null){
                        for (Fragment fragment : adapter.getFragmentList()){

                            if (fragment instanceof NewsFeedFragmentNew && fragment.isAdded()){

                                ((NewsFeedFragmentNew) fragment).updateProgress(attachmentModel);

                                return;
                            }
                        }
                    }
                }
            }, 2000);


        }
    }

    /**
     * The observer removes itself at the first non-null classroom row, so the setup runs once. The
     * row's progress flag is copied onto the classroom. For students with progress enabled, it
     * builds the sheet, writes the completion rule and requests progress.
     */
    private void setUpClassroomViewModel(){
        mClassroomViewModel = new ViewModelProvider(this).get(ClassroomViewModel.class);
        LiveData<ClassroomEntity> classroomLiveData = mClassroomViewModel.getClassroomById(String.valueOf(nid));
        classroomLiveData.observe(this, new Observer<ClassroomEntity>() {
            @Override
            public void onChanged(ClassroomEntity classroomEntity) {

                if (classroomEntity != null){

                    classroomLiveData.removeObserver(this);

                    int isLearerToBeDisplayed = classroomEntity.getClassroomProgressEnabled();

                    if (classroom != null){
                        classroom.setClassroomProgressEnabled(isLearerToBeDisplayed);
                    }

                    if (isLearerToBeDisplayed == 1 && permsMap.containsKey("consider as student") && permsMap.get("consider as student") != null && permsMap.get("consider as student")){

                        String completionRules =classroomEntity.getCompletionRules();

                        initBottomSheetView();

                        // For example, rules "finish_all_materials,minimum_assessment_score" with
                        // minimum score 70 and default terms give "Complete all materials with a
                        // minimum score of 70% in each assessment". Rule
                        // "minimum_final_weighted_score" alone with 80 gives "Obtain a minimum
                        // score of 80% overall".
                        List<String> completionRulesList = Arrays.asList(completionRules.split(","));

                        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                        String materialsTerm = pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!materials") ? pvtSiteInfo.whitelistTerms.get("!materials") : "materials";
                        String scoreTerm = pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!score_singular") ? pvtSiteInfo.whitelistTerms.get("!score_singular") : "score";
                        String minimumScore = classroomEntity.getCompletionMinScore();
                        String completionText = completionRulesList.contains("finish_all_materials") ? "Complete all " + materialsTerm + " " : "Obtain a minimum " + scoreTerm + " of ";
                        String assessmentTerm = pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!assessment") ? pvtSiteInfo.whitelistTerms.get("!assessment") : "assessment";

                        if (completionRulesList.contains("minimum_assessment_score")){

                            completionText = completionRulesList.contains("finish_all_materials") ? completionText + "with a minimum " + (scoreTerm + " of ") : completionText;
                            completionText = completionText + (minimumScore + "% in each " + assessmentTerm);
                        } else if (completionRulesList.contains("minimum_final_weighted_score")) {
                            completionText = completionRulesList.contains("finish_all_materials") ? completionText + "with a minimum " + (scoreTerm + " of ") : completionText;
                            completionText = completionText + (minimumScore + "% overall");
                        }


                        txtCompletionRule.setVisibility(View.VISIBLE);
                        txtCompletionRuleTitle.setVisibility(View.VISIBLE);

                        txtCompletionRule.setText(completionText);

                        if (classroom != null){
                            helper.getClassroomProgress(String.valueOf(nid));
                        }
                    }
                }
            }

        });
    }
    /**
     * ViewModelProvider returns the same ClassroomViewModel instance for this activity. At the
     * first non-null entity, it builds the adapter over mList, requests the section headers,
     * styles the header for the status and stores classroomStatus.
     */
    private void setUpClassroomProgressViewModel(){

        LiveData<ClassroomProgressEntity> classroomProgressEntityLiveData = (new ViewModelProvider(this)).get(ClassroomViewModel.class).getClassroomProgressByNid(nid);
        classroomProgressEntityLiveData.observe(this, new Observer<ClassroomProgressEntity>() {
            @Override
            public void onChanged(ClassroomProgressEntity classroomProgressEntity) {
               if (classroomProgressEntity != null){

                   try {

                       int progressStatus = classroomProgressEntity.getStatus();

                       mSectionProgressAdapter = new SectionProgressAdapter(ClassroomNewsFeedActivity.this, mList, progressStatus);
                       sectionProgressRecyclerList.setAdapter(mSectionProgressAdapter);

                       helper.getClassroomProgressHeaders(String.valueOf(nid));
                       setUpClassroomProgressData(progressStatus);
                       classroomStatus = progressStatus;

                       // The pill, indicator and ring are cleared until response 446 shows them
                       // again with the stored status.
                       txtClassroomProgress.setVisibility(View.INVISIBLE);
                       ivProgressIndicator.setVisibility(View.INVISIBLE);
                       loadClassroomDpBackgroundContainer(ClassroomProgressEnum.NOT_STARTED.getId());
                       // Removal is the last step, so if anything above throws, the observer stays
                       // attached and retries on the next change.
                       classroomProgressEntityLiveData.removeObserver(this);

                   }
                   catch (Exception exception){
                       exception.printStackTrace();
                   }
               }
            }
        });
    }

    /**
     * On COMPLETED, the overlay is shown and the row rewritten with true, unless the row already
     * says true. Any other status deletes the row, so a later completion shows the overlay again.
     * In both cases every stored completion row is then posted with the user id.
     */
    private void setUpDataForClassroomCompletion(){
        ClassroomCompletionDao classroomCompletionDao = AppDataBase.Companion.getDatabaseInstance(this).classroomCompletionDao();
        ClassroomCompletionEntity classroomCompletionEntity = classroomCompletionDao.getClassroomCompletionMain(classroom.getId());
        //show the dialog when item is completed
        if(classroomStatus == ClassroomProgressEnum.COMPLETED.getId()) {
            if (classroomCompletionEntity == null || !classroomCompletionEntity.getShowClassroomCompletionValue()) {
                showClassroomCompletionAnimation();
                //add completion data
                ClassroomCompletionEntity classroomCompletion = new ClassroomCompletionEntity(classroom.getId(), true);
                AppDataBase.Companion.getDatabaseInstance(this).classroomCompletionDao().insertClassroomCompletionDataMain(classroomCompletion);
            }
        } else if (classroomCompletionEntity != null){

            classroomCompletionDao.deleteClassroomCompletion(classroomCompletionEntity);
        }
        List<ClassroomCompletionEntity> classroomCompletionEntityList = classroomCompletionDao.getClassroomsCompletion();
        int uid = App.getInstance().getUid();
        helper.postUpdateClassroomCompletion(classroomCompletionEntityList, uid);
    }

    /**
     * The term comes from the site's "!Classroom" whitelist entry and defaults to "Classroom".
     * Tapping the overlay or its close icon hides it, and the download button reuses the
     * certificate container's click logic.
     */
    private void showClassroomCompletionAnimation() {

        String term = "Classroom";
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms != null && pvtSiteInfo.whitelistTerms.containsKey("!Classroom")) {
            term = pvtSiteInfo.whitelistTerms.get("!Classroom");
        }
        classroomCompletionView = findViewById(R.id.classroom_completion_view);

        classroomCompletionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              view.setVisibility(View.GONE);
            }
        });
        TextView txtClassCompleteTitle = classroomCompletionView.findViewById(R.id.txt_class_completed_title);
        TextView txtClassCompletedDesc = classroomCompletionView.findViewById(R.id.txt_class_completed_desc);

        CardView completionCard = classroomCompletionView.findViewById(R.id.classroom_completion_card);

        Button btnDownloadCertificate = classroomCompletionView.findViewById(R.id.btn_download_certificate);
        btnDownloadCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certificateContainer.performClick();
            }
        });

        ImageView ivClose = classroomCompletionView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classroomCompletionView.setVisibility(View.GONE);
            }
        });


        //show the download button only when the certificate can be downloaded
        if (downloadCertificate) {
            btnDownloadCertificate.setVisibility(View.VISIBLE);
        } else {
            btnDownloadCertificate.setVisibility(View.INVISIBLE);

        }
        String completeTitle = "%s Completed";

        txtClassCompleteTitle.setText(String.format(completeTitle, term));
        String desc = String.format(getString(R.string.congratulations_you_have_successfully_completed_the_s_s), term, classroom.getName());

        SpannableString spannableString = new SpannableString(desc);

        // Bolds the final name-length characters, which assumes the formatted text ends with the
        // classroom name. For "Biology" that is the last 7 characters.
        spannableString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.BOLD)), spannableString.length() - classroom.getName().length(), spannableString.length(), 0);

        txtClassCompletedDesc.setText(spannableString);

        classroomCompletionView.setVisibility(View.VISIBLE);
        mKonfettiView.start(Presets.Companion.explode());

        DarkModeUtils.Companion.setUpColor(this, completionCard, DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, ivClose, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, (View) btnDownloadCertificate, DarkModeEnum.PRIMARY_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, txtClassCompleteTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, btnDownloadCertificate, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, txtClassCompletedDesc, DarkModeEnum.TITLE_TEXT_COLOR, 1);

        // Stopping the confetti is scheduled 5 seconds after it starts.
        certificateAnimationHandler = new Handler();
        certificateAnimationHandler.postDelayed(certificateAnimationRunnable, 5000);
    }

    /**
     * Styles the header pill, the sheet status and the avatar ring for the overall status: accent
     * for completed, yellow for in progress, orange for not completed successfully, and a plain
     * not-started label for anything else. The member count is hidden because progress takes its
     * place.
     */
    private void setUpClassroomProgressData(int classroomProgressStatus) {

        membersText.setVisibility(View.GONE);
        learnerProgressContainer.setVisibility(View.VISIBLE);
        ivProgressIndicator.setVisibility(View.VISIBLE);
        txtProgress.setVisibility(View.VISIBLE);


        if (classroomProgressStatus == ClassroomProgressEnum.COMPLETED.getId()) {

            txtProgress.setText(ClassroomProgressEnum.COMPLETED.getValue());
            txtProgress.setBackground(Utils.roundedRectangle360(this, ContextCompat.getColor(this, R.color.theme_color_accent)));
            txtProgress.setTextColor(ContextCompat.getColor(this, R.color.white));
            txtClassroomProgress.setTextColor(ContextCompat.getColor(this, R.color.white));
            txtClassroomProgress.setBackground(Utils.roundedRectangle360(this, ContextCompat.getColor(this, R.color.theme_color_accent)));
            txtClassroomProgress.setVisibility(View.VISIBLE);
            txtClassroomProgress.setTextColor(ContextCompat.getColor(this, R.color.white));
            ivProgressIndicator.setVisibility(View.VISIBLE);
            txtClassroomProgress.setText(ClassroomProgressEnum.COMPLETED.getValue());
            ivProgressIndicator.setImageResource(R.drawable.ic_done);

            classroomNewsFeedDpContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_circle_theme_accent));


        } else if (classroomProgressStatus == ClassroomProgressEnum.IN_PROGRESS.getId()) {

            txtProgress.setText(ClassroomProgressEnum.IN_PROGRESS.getValue());
            txtProgress.setBackground(Utils.roundedRectangle360(this, ContextCompat.getColor(this, R.color.pie_chart_yellow)));
            txtProgress.setTextColor(ContextCompat.getColor(this, R.color.black));
            txtClassroomProgress.setTextColor(ContextCompat.getColor(this, R.color.black));
            txtClassroomProgress.setBackground(Utils.roundedRectangle360(this, ContextCompat.getColor(this, R.color.pie_chart_yellow)));
            txtClassroomProgress.setVisibility(View.VISIBLE);
            txtClassroomProgress.setTextColor(ContextCompat.getColor(this, R.color.black));
            txtClassroomProgress.setText(ClassroomProgressEnum.IN_PROGRESS.getValue());
            ivProgressIndicator.setImageResource(R.drawable.ic_progress);
            ivProgressIndicator.setVisibility(View.VISIBLE);
            classroomNewsFeedDpContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_circle_drawable));

        } else if (classroomProgressStatus == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.getId()) {

            txtProgress.setTextColor(ContextCompat.getColor(this, R.color.white));
            txtProgress.setText(ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.getValue());
            txtProgress.setBackground(Utils.roundedRectangle360(this, ContextCompat.getColor(this, R.color.pie_chart_orange)));

            txtClassroomProgress.setTextColor(ContextCompat.getColor(this, R.color.white));
            txtClassroomProgress.setBackground(Utils.roundedRectangle360(this, ContextCompat.getColor(this, R.color.pie_chart_orange)));
            txtClassroomProgress.setVisibility(View.VISIBLE);
            ivProgressIndicator.setVisibility(View.VISIBLE);
            ivProgressIndicator.setImageResource(R.drawable.ic_alert_orange_bg);
            txtClassroomProgress.setText(ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.getValue());
            classroomNewsFeedDpContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_orange_drawable));

        } else {

            txtClassroomProgress.setVisibility(View.VISIBLE);
            txtClassroomProgress.setText(ClassroomProgressEnum.NOT_STARTED.getValue());
            txtProgress.setVisibility(View.VISIBLE);
            txtProgress.setBackground(null);
            txtClassroomProgress.setTextColor(ContextCompat.getColor(this, R.color.white));
            txtClassroomProgress.setBackground(null);
            learnerProgressContainer.setVisibility(View.VISIBLE);
            ivProgressIndicator.setVisibility(View.VISIBLE);
            classroomNewsFeedDpContainer.setBackground(null);
            membersText.setVisibility(View.GONE);

        }

    }

    /**
     * Only the three listed statuses get a ring; every other id removes the background.
     */
    private void loadClassroomDpBackgroundContainer(final int progressStatus) {

        if (progressStatus == ClassroomProgressEnum.COMPLETED.getId()) {
            classroomNewsFeedDpContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_circle_theme_accent));
        } else if (progressStatus == ClassroomProgressEnum.IN_PROGRESS.getId()) {
            classroomNewsFeedDpContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_circle_drawable));
        } else if (progressStatus == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.getId()) {
            classroomNewsFeedDpContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_orange_drawable));
        } else {
            classroomNewsFeedDpContainer.setBackground(null);
        }
    }

    /**
     * Six slices follow the counter order and the color order below. Zero counts give empty
     * slices. Values are not drawn, so the integer formatter does not show on screen. Needs
     * progressChart from initBottomSheetView.
     */
    public void updateClassroomStatsGraph() {
        List<PieEntry> lessons = new ArrayList<>();
        PieData pieData = new PieData();

        IValueFormatter customFormatter = new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }

        };
        lessons.add(new PieEntry(notStartedCount, 0));
        lessons.add(new PieEntry(incompleteCount, 1));
        lessons.add(new PieEntry(inProgressCount, 2));
        lessons.add(new PieEntry(notSuccessfullyCompletedCount, 3));
        lessons.add(new PieEntry(completedLateCount, 4));
        lessons.add(new PieEntry(completedCount, 5));
        PieDataSet pieDataSet = new PieDataSet(lessons, "lesson list");
        pieDataSet.setColors(ContextCompat.getColor(this, R.color.platinum),
                ContextCompat.getColor(this, R.color.pie_chart_red),
                ContextCompat.getColor(this, R.color.pie_chart_yellow),
                ContextCompat.getColor(this, R.color.pie_chart_orange),
                ContextCompat.getColor(this, R.color.pie_chart_purple),
                ViewUtils.getSuccessColor(this));
        pieDataSet.setDrawValues(false);

        pieData.setDataSet(pieDataSet);
        pieData.setValueFormatter(customFormatter);
        progressChart.setData(pieData);
        progressChart.setDescription(null);
        // Hole radius is a percentage of the chart radius, so 80 leaves a thin ring.
        progressChart.setHoleRadius(80f);

        progressChart.animateX(CHART_ANIMATION_SPEED);

        progressChart.getLegend().setEnabled(false);
    }

    /**
     * Repaints the sheet, status bar, toolbar, tabs and up-next bar for the current mode, and then
     * tells each added page to recolor itself.
     */
    private void setUpColorScheme() {

        setUpBottomSheetColor();

        Utils.setStatusBarColor(this);

        int pos = mPager.getCurrentItem();

        if (permsMap != null && permsMap.containsKey("consider as student") && viewClassroomUpNext != null){
            viewClassroomUpNext.setVisibility((pos == 1 ) ? View.VISIBLE : View.GONE);
            if (pos == 1){
                updateClassroomUpNext(viewClassroomUpNext);
            }
        }

        DarkModeUtils.Companion.setUpColor(this, (TextView) findViewById(R.id.tvUpNext), DarkModeEnum.PRIMARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, toolbarTitle, DarkModeEnum.NAV_BAR_TEXT, 1);
        DarkModeUtils.Companion.setUpColor(this, viewClassroomUpNext, DarkModeEnum.PRIMARY_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, tabLayout, DarkModeEnum.SURFACE_COLOR, 1);
        tabLayout.setSelectedTabIndicatorColor(ViewUtils.getPrimaryColor(this));
        DarkModeUtils.Companion.setUpColor(this, (ViewGroup) findViewById(android.R.id.content), DarkModeEnum.BACKGROUND_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, (ImageView) findViewById(R.id.classroom_news_feed_back), DarkModeEnum.NAV_BAR_TEXT, 1);
        DarkModeUtils.Companion.setUpColor(this, (ImageView) findViewById(R.id.classroom_news_feed_search), DarkModeEnum.NAV_BAR_TEXT, 1);

        if (ViewUtils.isDarkModeEnable(this)){

            String color = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
            if (color != null){
                // Unselected tab text uses the stored color with alpha 0x8A (about 54%). For
                // example, "#1A2B3C" becomes "#8A1A2B3C". This needs the stored value in "#RRGGBB"
                // form, because a longer value would not parse.
                tabLayout.setTabTextColors(Color.parseColor("#8A" + color.substring(1)), Color.parseColor(color));
            }
        }else{
            String color = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
            if (color != null){
                tabLayout.setTabTextColors(Color.parseColor("#8A" + color.substring(1)), Color.parseColor(color));
            }
        }

        //Propagate the changes in color to child fragments
        if(adapter != null && adapter.getFragmentList() != null) {
            for (Fragment fragment : adapter.getFragmentList()) {
                if (fragment.isAdded()) {
                    if (fragment instanceof NewsFeedFragmentNew) {
                        ((NewsFeedFragmentNew) fragment).setUpColor();
                    }else if (fragment instanceof SectionListFragmentNew){
                        ((SectionListFragmentNew) fragment).setUpColor();
                    }else if (fragment instanceof MaterialsMoreFragment){
                        ((MaterialsMoreFragment)fragment).setUpColor();
                    }
                }
            }
        }
    }

    /**
     * Called by the materials fragment so that its list margin matches the up-next bar's current
     * visibility.
     */
    @Override
    public void onInitializeUpNext() {
        if (viewClassroomUpNext.getVisibility() == View.VISIBLE){
            addMarginToRecyclerView(true);
        }
        else{
            addMarginToRecyclerView(false);
        }
    }

    /**
     * Requests progress only when the classroom has progress enabled (1) and the student
     * permission is present and true.
     */
    public void callClassroomProgressApi() {

        if(classroom != null && classroom.getClassroomProgressEnabled() == 1){
            if(permsMap != null){

                if (permsMap.containsKey("consider as student") && permsMap.get("consider as student") != null && permsMap.get("consider as student")){
                    helper.getClassroomProgress(String.valueOf(classroom.getId()));
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static flag set in onCreate.
        isScreenLaunched = false;
    }
}
