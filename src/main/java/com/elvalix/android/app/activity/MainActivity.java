/*
 * Runs the app's home screen: a pager of role-specific pages driven by a hand-built bottom nav
 * bar, plus handlers that turn click events, intents and server responses into navigation, dialogs
 * and stored settings. onCreate loads the stored children, init reads role permissions and starts
 * background requests, and initViewsSetListeners either asks a dual-role user to pick a mode or
 * goes straight to inflateLandingPage, which fills ViewPagerAdapter and the nav bar together. Nav
 * bar items and adapter pages stay in step only through the fixed page orders in
 * inflateLandingPage and the index arithmetic in onClick, so a change to one needs the same change
 * to the other. Server responses arrive by command number in onEventMainThread(EventResponse),
 * which can rebuild the whole layout, refresh pages, store permissions and start update, shortcut
 * and cloud storage flows. Logout clears the local database, and in one branch cookies and
 * shortcuts, before opening the site's logout page.
 */
package com.elvalix.android.app.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenchtose.tooltip.Tooltip;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.common.reflect.TypeToken;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel;
import com.elvalix.android.app.enums.AudioTranscodingEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.fragments.BulletinBoardNewFragment;
import com.elvalix.android.app.fragments.CalendarTODOFragment;
import com.elvalix.android.app.fragments.ChildrenFragment;
import com.elvalix.android.app.fragments.ClassroomAndGroupsListsFragment;
import com.elvalix.android.app.fragments.ClassroomProgressListFragment;
import com.elvalix.android.app.fragments.DashWebViewFragment;
import com.elvalix.android.app.fragments.EtiqaDashboard;
import com.elvalix.android.app.fragments.FullCalendarFragment;
import com.elvalix.android.app.fragments.LearnerDashboard;
import com.elvalix.android.app.fragments.ManageFragment;
import com.elvalix.android.app.fragments.MessageNewFragment;
import com.elvalix.android.app.fragments.MoreFragment;
import com.elvalix.android.app.fragments.NewsFeedFragmentNew;
import com.elvalix.android.app.fragments.ParentCalendarFragment;
import com.elvalix.android.app.fragments.ProgramsFragment;
import com.elvalix.android.app.fragments.TeacherCalendarFragment;
import com.elvalix.android.app.fragments.VyaktaLearnerDashboard;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.models.CalendarItem;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.GlideApp;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomViewPager;
import com.elvalix.android.app.widgets.CalendarWidget;
import com.elvalix.android.app.worker.CookieWorkerUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Home activity. It is its own click listener for both the nav bar items and the share option
 * buttons, receives file progress through GetFileStatListener, shows the logout dialog for
 * MoreFragment, and rebuilds app shortcuts when ChildrenFragment reports them.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BaseActivity.GetFileStatListener, MoreFragment.LogoutListener, ChildrenFragment.ChildrenUpdateListener
{

    /**
     * Intent actions put on app shortcut intents. selectAppShortcutsTab compares the launch action
     * against them, ignoring case, to choose the first tab; setUpClassroomShortcuts uses the two
     * classroom keys, the parent one for parent accounts.
     */
    public static final String CLASSROOM_ACTION_KEY = "CLASSROOM_ACTION_KEY";
    public static final String NEW_MESSAGE_ACTION_KEY = "NEW_MESSAGE_ACTION_KEY";
    public static final String NEW_EVENT_ACTION_KEY = "NEW_EVENT_ACTION_KEY";
    public static final String NEW_THOUGHT_ACTION_KEY = "NEW_THOUGHT_ACTION_KEY";
    public static final String CLASSROOM_PARENT_ACTION_KEY = "CLASSROOM_PARENT_ACTION_KEY";

    /**
     * Permission request codes. checkWriteStoragePermission asks with the first one, and
     * onRequestPermissionsResult reacts only to that code.
     */
    public static final int PERMISSIONS_REQUEST_WRITE_STORAGE = 0x01;
    public static final int PERMISSIONS_REQUEST_WRITE_STORAGE_CERTIFICATE_DOWNLOAD = 0x02;
    public static final int PERMISSIONS_REQUEST_CAMERA_AND_WRITE_STORAGE = 0x03;

    /**
     * Log tag shared by this class's Log calls.
     */
    private static final String TAG = "MainActivity";
    private App app;

    /**
     * Issues the server requests started here; it is also handed to setFileStatListener in
     * onResume and onPause and to the classroom shortcut helper.
     */
    private ServiceHelper helper;
    /**
     * Site info read once in init; nav labels and page choices use it, while several handlers read
     * app.getPvtSiteInfo() again instead.
     */
    private PvtSiteInfo info;
    /**
     * Container of the nav bar items that addNavBarMenuItem creates; onClick and
     * disableNavBarMenuStates walk its children by id.
     */
    private LinearLayout navBarLinearLayout;

    /**
     * Null until inflateLandingPage first runs, which for a dual-role user with no stored mode
     * waits for the dialog answer, so every later user of it checks for null first.
     */
    private ViewPagerAdapter adapter;
    private CustomViewPager viewPager;

    /**
     * pd is the full-screen loading view for a share request; share_dialog is the share options
     * dialog, built at most once because getClassroomsForPostShare only builds it while this field
     * is null.
     */
    private ProgressDialog pd, share_dialog;
    /**
     * Reference to this activity, used where inner classes need a Context or an Activity.
     */
    private Activity activity;
    /**
     * Coach mark pointing at the More item after the mode dialog; onClick hides it when More is
     * tapped, and onConfigurationChanged rebuilds it.
     */
    private ShowcaseView showcaseView;

    /**
     * Home type from the launch intent; it selects the first two student pages and the icons and
     * indices of the news feed tab.
     */
    private String home_view_type;
    /**
     * Share option buttons inside share_dialog, assigned when that dialog is created; their clicks
     * reach onClick.
     */
    private FloatingActionButton fab_thought, fab_question, fab_homework;
    /**
     * Payload of the latest share or discussion event, passed unchanged to PostShareActivity by
     * the three share buttons.
     */
    private HashMap<String, Object> shareData;
    /**
     * Set by the version response handler and read again when the cancel prompt retries the update
     * check.
     */
    private int latestVersion, versionStalenessDays;
    /**
     * Preference keys for the skipped version, one set by the store prompt and one by the in-app
     * update cancel prompt; both prompts check them.
     */
    private static final String PREF_SKIPPED_VERSION_NAME = "PREF_SKIPPED_VERSION_NAME";
    private static final String PREF_SKIPPED_IN_APP_UPDATE_VERSION_NAME =
            "PREF_SKIPPED_IN_APP_UPDATE_VERSION_NAME";
    /**
     * Request code for immediate update flows; onActivityResult uses it to react to a cancelled or
     * failed update.
     */
    public static final int REQUEST_CODE_IMMEDIATE_UPDATE = 17362;


    /**
     * Role flags filled from site permissions in init. More than one can be true;
     * inflateLandingPage tests admin, teacher, student and parent in that order and takes the
     * first match.
     */
    boolean isParent;
    boolean isStudent;
    boolean isTeacher;
    boolean isAdmin;

    /**
     * Children decoded from the KEY_CHILDREN preference; onClick's index arithmetic and the parent
     * page list both depend on whether it is empty.
     */
    private List<UserModel> mChildList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The stored children are decoded before anything else because onClick reads mChildList,
        // and init has to run before initViewsSetListeners, which reads app, info and the role
        // flags that init sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A missing preference gives the empty default, which leaves the empty list from the field
        // initializer in place.
        String children_list_data = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_CHILDREN","");
        if (!children_list_data.isEmpty()){
            // The anonymous TypeToken subclass keeps the generic type so Gson builds a List of
            // UserModel rather than a raw list of maps.
            final TypeToken<List<UserModel>> token = new TypeToken<List<UserModel>>() {};
            mChildList = new Gson().fromJson(children_list_data, token.getType());
        }
        init();
        initViewsSetListeners();
        registerFCMPushNotification();
        updatePersistedData();
    }

    @Override
    protected void onPause()
    {
        // File stat callbacks are detached while the activity is in the background; onResume
        // attaches them again.
        super.onPause();
        setFileStatListener(helper,null);
        // Cancels the pending error runnable inherited from BaseActivity and drops the handler so
        // it cannot fire on a paused screen.
        if (this.errorHandler != null && this.errorRunnable != null) {
            this.errorHandler.removeCallbacks(this.errorRunnable);
            this.errorHandler = null;
        }

    }

    /**
     * Jumps the pager to the first MoreFragment page found by type. It does nothing before the
     * pages exist and leaves the nav bar highlight as it was.
     */
    public void openMoreTab() {
        if (adapter != null && adapter.getMFragmentList() != null) {
            for (int i = 0; i < adapter.getMFragmentList().size(); i++) {
                if (adapter.getMFragmentList().get(i) instanceof MoreFragment) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }


    private void init()
    {
        // Reads the current user and site settings and starts the background requests whose
        // responses the event handlers below process.
        app = App.getInstance();

        int selected_account_user_id = app.getCurrentUserUid();
         // The current user's uid is stored under SELECTED_ACCOUNT_USER_ID_KEY in the prefs kept
         // for adding accounts, so that store knows which account is active.
         app.getSharedPrefsPreserveAddAccount().edit().putInt("SELECTED_ACCOUNT_USER_ID_KEY",
                selected_account_user_id).apply();
        activity = MainActivity.this;
        helper = new ServiceHelper(this);
        info = app.getPvtSiteInfo();
        helper.getActions();

        // The OneDrive settings are requested only when the site enables them; case 461 requests
        // them again later.
        if (app.getPvtSiteInfo() != null && app.getPvtSiteInfo().onedrive_config_settings) {
            helper.getOneDriveConfig();
        }

        helper.getLatestAppVersion();
        callGDriveApi();

        // Each flag defaults to false when the permission is missing from the stored site
        // permissions.
        isParent = app.getSitePermission("have children", false);
        isStudent = app.getSitePermission("consider as student", false);
        isTeacher = app.getSitePermission("consider as staff", false);

        isAdmin = app.getSitePermission("administer users", false) ;

    }

    private void initViewsSetListeners()
    {



        // Finds the nav bar and pager, picks the home type and either builds the pages at once or
        // waits for the mode dialog; an event from the launch intent is handled at the end.
        navBarLinearLayout = findViewById(R.id.nav_bar_linear_layout);

        viewPager = findViewById(R.id.main_fragment_container);

        viewPager.setPagingEnabled(false);

        // Without a home_type extra a default home type is used, which matches none of the
        // dashboard types tested in inflateLandingPage.
        home_view_type = getIntent().hasExtra("home_type")? getIntent().getStringExtra("home_type"):"teamie";

        // Only users with both roles who have never stored a choice see the dialog; once
        // admin_mode exists, true or false, later launches build the pages directly.
        if (app.hasAdminAndTeacherRole() && !app.getSharedPrefs().contains("admin_mode")) {
            String teacherLabel = getString(R.string.teacher_label);
            String label;

            // The neutral button names the staff role by the site term "!Staff_singular" when the
            // site provides one, otherwise by the app's teacher label.
            if (app == null || app.getPvtSiteInfo() == null || app.getPvtSiteInfo().whitelistTerms == null)
                label = teacherLabel;
            else if (app.getPvtSiteInfo().whitelistTerms.containsKey("!Staff_singular"))
                label = app.getPvtSiteInfo().whitelistTerms.get("!Staff_singular");
            else
                label = teacherLabel;

            // The dialog is not cancelable, so only its two buttons close it and the pages are
            // always built before it goes away. FROM_HTML_MODE_LEGACY is used on Android N and
            // later, where the one-argument fromHtml is deprecated.
            new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogStyle)
                    .setTitle(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            Html.fromHtml(getResources().getString(R.string.multi_user_dialog_title), Html.FROM_HTML_MODE_LEGACY) :
                            Html.fromHtml(getResources().getString(R.string.multi_user_dialog_title)))
                    .setMessage(R.string.multi_user_dialog_message)
                    .setPositiveButton(R.string.multi_user_use_as_admin, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The stored choice makes isAdminModeEnabled true, so
                            // inflateLandingPage builds the admin layout.
                            app.getSharedPrefs().edit().putBoolean("admin_mode", true).apply();
                            inflateLandingPage();
                        }
                    })
                    .setNeutralButton(getString(R.string.multi_user_use_as_role, label),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Storing false makes the next check build the non-admin pages
                                    // for this user.
                                    app.getSharedPrefs().edit().putBoolean("admin_mode", false).apply();
                                    inflateLandingPage();
                                }
                            })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The button handler has already built the nav bar when the dialog is
                            // dismissed. Both layouts reachable from here add four items before
                            // More, so the fifth child is More; the id check confirms this before
                            // the showcase targets it.
                            View navMoreBarItem = navBarLinearLayout.getChildAt(4);
                            if (navMoreBarItem.getId() == R.id.nav_bar_item_more) {
                                // A hidden button replaces the showcase's end button, so the coach
                                // mark has no visible button and closes on a touch outside.
                                Button showcaseButton = new Button(activity);
                                showcaseButton.setVisibility(View.GONE);
                                // The title names the other mode: Teacher when admin mode is on,
                                // Admin otherwise, since More is where the user switches.
                                showcaseView = new ShowcaseView.Builder(activity, true)
                                        .setTarget(new ViewTarget(navMoreBarItem))
                                        .setContentTitle(getString(R.string.admin_mode_help_popup_description,
                                                app.isAdminModeEnabled() ? "Teacher" : "Admin"))
                                        .setContentText(getString(R.string.admin_mode_help_popup_confirmation))
                                        .withHoloShowcase()
                                        .setStyle(R.style.CustomShowcaseTheme)
                                        .hideOnTouchOutside()
                                        .replaceEndButton(showcaseButton)
                                        .build();
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            inflateLandingPage();
        }


        // The event is handled after the build step, but when the mode dialog is still open no
        // pages exist yet, which is why handlers such as BULLETIN_CLICK check for a missing tab.
        if (getIntent().hasExtra("event")) {
            Contract.ClickEvent ce = (Contract.ClickEvent) getIntent().getSerializableExtra("event");
            onEventMainThread(ce);
        }


    }

    /**
     * Fills the adapter and the nav bar in one pass. Each branch adds pages in a fixed order that
     * onClick's index arithmetic relies on, with More always last and its nav item added at the
     * end. It then wires the page listener, shows the language coach mark and applies any intent
     * action, all of which need the pages and nav items to exist.
     */
    private void inflateLandingPage()
    {

        // A rebuild starts from an empty adapter, under new item ids. Callers clear the nav bar
        // themselves.
        if (adapter != null)
        {
            adapter.mBuildCount++;
            adapter.mFragmentList.clear();
            adapter.mFragmentTitleList.clear();
            // A ViewPager whose adapter changes its count without notifyDataSetChanged throws when
            // it next lays out, so the pager is told about the empty list before new pages are
            // added.
            adapter.notifyDataSetChanged();
        }

        if (adapter == null)
            adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The admin layout is chosen by the stored mode for dual-role users and by the administer
        // users permission for everyone else. For example, a pure admin without admin_mode stored
        // still gets the admin pages because isAdmin is true.
        if (app.hasAdminAndTeacherRole() ? app.isAdminModeEnabled() : isAdmin)
        {
            // Admin page order is dashboard 0, people 1, classrooms 2, manage 3, More 4; onClick
            // sends the people, classroom and manage items to 1, 2 and 3.
            adapter.addFragment(DashWebViewFragment.newInstance(Utils.mergeSessionUrl(app.getSiteUrl() + "/dash/#/admin-dashboard?display=minimal"), DashWebViewFragment.DASH_FRAG_TITLE_DASHBOARD), DashWebViewFragment.TAG);

            adapter.addFragment(DashWebViewFragment.newInstance(Utils.mergeSessionUrl(app.getSiteUrl() + "/admin/people?display_mode=minimal&clear_messages=true"), DashWebViewFragment.DASH_FRAG_TITLE_PEOPLE), DashWebViewFragment.TAG + "3");
            adapter.addFragment(new ClassroomAndGroupsListsFragment(), ClassroomAndGroupsListsFragment.Companion.getTAG());
            adapter.addFragment(new ManageFragment(), ManageFragment.TAG);
            adapter.addFragment(new MoreFragment(), MoreFragment.TAG);

            // The numbers are addNavBarMenuItem codes, not page positions; onClick turns the
            // resulting item ids into positions.
            addNavBarMenuItem(4); // dashboard
            addNavBarMenuItem(3); // people
            addNavBarMenuItem(1); // classrooms
            addNavBarMenuItem(6); // manage
        }
        else if (isTeacher) {
            // Teacher page order is news feed 0, classrooms or programs 1, calendar 2, bulletin 3,
            // More 4; the notification item opens the bulletin page at 3.
            adapter.addFragment(new NewsFeedFragmentNew(), NewsFeedFragmentNew.Companion.getTAG());
            // Programs takes the classroom slot when the site has programs, so the classroom nav
            // item still maps to position 1.
            if (info !=null && info.programs) {
                adapter.addFragment(new ProgramsFragment(), ProgramsFragment.TAG);
            } else {
                adapter.addFragment(new ClassroomAndGroupsListsFragment(), ClassroomAndGroupsListsFragment.Companion.getTAG());
            }
            adapter.addFragment(new TeacherCalendarFragment(), TeacherCalendarFragment.TAG);
            adapter.addFragment(new BulletinBoardNewFragment(), BulletinBoardNewFragment.Companion.getTAG());
            adapter.addFragment(new MoreFragment(), MoreFragment.TAG);

            addNavBarMenuItem(0); // news feed
            addNavBarMenuItem(1); // classrooms
            addNavBarMenuItem(5); // todos
            addNavBarMenuItem(7); // notifications
        }

        else if (isStudent) {
            // The first student page depends on the home type: "enterprise", "etiqa" and "vyakta"
            // each have their own dashboard, and any other value gets the news feed.
            adapter.addFragment(home_view_type.equals("enterprise") ? new LearnerDashboard() : home_view_type.equals("etiqa") ? new EtiqaDashboard() : home_view_type.equals("vyakta") ? new VyaktaLearnerDashboard(): new NewsFeedFragmentNew() ,home_view_type.equals("enterprise") ? LearnerDashboard.TAG :  home_view_type.equals("etiqa") ? EtiqaDashboard.TAG:NewsFeedFragmentNew.Companion.getTAG());

            // The second page is programs or the progress list for "enterprise" with known site
            // info, the news feed for "vyakta", and the classroom list otherwise, including
            // "enterprise" when site info is null.
            if (home_view_type.equals("enterprise") && info!=null && info.programs) {
                adapter.addFragment(new ProgramsFragment(), ProgramsFragment.TAG);
            } else if (home_view_type.equals("enterprise") && info!=null && !info.programs) {
                adapter.addFragment(ClassroomProgressListFragment.newInstance(0), ClassroomProgressListFragment.TAG);
            } else if(home_view_type.equals("vyakta")) {
                adapter.addFragment(new NewsFeedFragmentNew(), NewsFeedFragmentNew.Companion.getTAG());
            } else {
                adapter.addFragment(new ClassroomAndGroupsListsFragment(), ClassroomAndGroupsListsFragment.Companion.getTAG());
            }
            adapter.addFragment(new CalendarTODOFragment(), CalendarTODOFragment.TAG);
            adapter.addFragment(new BulletinBoardNewFragment(), BulletinBoardNewFragment.Companion.getTAG());
            adapter.addFragment(new MoreFragment(), MoreFragment.TAG);


            // dashboard for dashboard home types, otherwise news feed
            addNavBarMenuItem(home_view_type.equals("etiqa") || home_view_type.equals("enterprise")||home_view_type.equals("vyakta") ? 4 : 0);
            // news feed for vyakta, otherwise classrooms
            addNavBarMenuItem(home_view_type.equals("vyakta") ? 0 : 1 );
            addNavBarMenuItem(5); // todos
            addNavBarMenuItem(7); // notifications
        }
        else if (isParent) {
            // Parent page order is Children, Messages if permitted, News feed if there are
            // classrooms or children, Bulletin, More; onClick derives every parent index from
            // these two conditions.
            adapter.addFragment(new ChildrenFragment(), ChildrenFragment.Companion.getTAG());
            // The messages permission is read at build time; onClick reads it again when tapped.
            boolean hasMsg = app.getSitePermission("read privatemsg", false);
            if (hasMsg)
                adapter.addFragment(new MessageNewFragment(), MessageNewFragment.TAG);
            Log.d("tag", String.valueOf(app.getClassroomCount()));

            // The field loaded in onCreate is read again from the same preference, so that a
            // rebuild counts children stored since then. The onClick arithmetic uses the field,
            // so it reflects the same stored value as these pages.
            String children_list_data = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_CHILDREN","");

            // Starting from a new empty list makes an emptied preference clear children kept from
            // an earlier read.
            mChildList = new ArrayList<>();

            if (!children_list_data.isEmpty()){
                final TypeToken<List<UserModel>> token = new TypeToken<List<UserModel>>() {};
                mChildList = new Gson().fromJson(children_list_data, token.getType());
            }

            // The same condition guards the news feed nav item below, so page and item appear
            // together.
            if ( app.getClassroomCount() > 0  ||  !mChildList.isEmpty() )
                adapter.addFragment(new NewsFeedFragmentNew(), NewsFeedFragmentNew.Companion.getTAG());
            adapter.addFragment(new BulletinBoardNewFragment(), BulletinBoardNewFragment.Companion.getTAG());
            adapter.addFragment(new MoreFragment(), MoreFragment.TAG);



            addNavBarMenuItem(2); // children
            if (hasMsg)
                addNavBarMenuItem(9); // messages
            if ( app.getClassroomCount() > 0  ||  !mChildList.isEmpty() )
                addNavBarMenuItem(0); // news feed
            addNavBarMenuItem(7); // notifications
        }
        else {
            // Default layout for users with no matching role: news feed, classrooms, the user's
            // own full calendar, bulletin, More.
            adapter.addFragment(new NewsFeedFragmentNew(), NewsFeedFragmentNew.Companion.getTAG());
            adapter.addFragment(new ClassroomAndGroupsListsFragment(), ClassroomAndGroupsListsFragment.Companion.getTAG());
            adapter.addFragment(FullCalendarFragment.newInstance(app.getUid(), null), FullCalendarFragment.TAG);
            adapter.addFragment(new BulletinBoardNewFragment(), BulletinBoardNewFragment.Companion.getTAG());
            adapter.addFragment(new MoreFragment(), MoreFragment.TAG);

            addNavBarMenuItem(0); // news feed
            addNavBarMenuItem(1); // classrooms
            addNavBarMenuItem(5); // todos
            addNavBarMenuItem(7); // notifications
        }

        // The adapter is set again after a rebuild so the pager asks it for the new pages.
        viewPager.setAdapter(adapter);

        // Keeping as many offscreen pages as there are pages keeps every page attached, so the
        // isAdded checks in setUpColor, the response handlers and the file progress callback find
        // pages that are not on screen.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        viewPager.addOnPageChangeListener(new 	ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting More refreshes its data and may show the add-account tooltip; the
                // isAdded check skips pages whose fragment is not attached yet.
                if (adapter != null && adapter.mFragmentList != null && adapter.mFragmentList.get(position) instanceof MoreFragment && adapter.mFragmentList.get(position).isAdded()) {
                    MoreFragment moreFragment = (MoreFragment) adapter.mFragmentList.get(position);
                    moreFragment.initiateApiCall();
                    moreFragment.loadAddAccountTooltip();
                }
                else if(adapter != null && adapter.mFragmentList != null && adapter.mFragmentList.get(position) instanceof CalendarTODOFragment && adapter.mFragmentList.get(position).isAdded())
                    ((CalendarTODOFragment) adapter.mFragmentList.get(position)).showCalendarSubcription();
                else if(adapter != null && adapter.mFragmentList != null && adapter.mFragmentList.get(position) instanceof TeacherCalendarFragment && adapter.mFragmentList.get(position).isAdded())
                    ((TeacherCalendarFragment) adapter.mFragmentList.get(position)).showCalendarSubcription();
                else if(adapter != null && adapter.mFragmentList != null && adapter.mFragmentList.get(position) instanceof ParentCalendarFragment && adapter.mFragmentList.get(position).isAdded())
                    ((ParentCalendarFragment) adapter.mFragmentList.get(position)).showCalendarSubcription();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // More is always the last item, matching More as the last page in every branch.
        addNavBarMenuItem(8); // more


        // The coach mark is anchored to the More item, so it has to come after that item is added.
        showChangeLanguageCoachMarks();

        setUpIntent();

        // Shortcut actions are applied last, when the pages and nav items they select exist.
        selectAppShortcutsTab();
    }

    /**
     * Starts on the tab named by a shortcut's intent action, but only when the built layout has a
     * page of the matching type. The index found is not used; the nav item click decides the page
     * through onClick's own arithmetic.
     */
    private void selectAppShortcutsTab()
    {
        if (getIntent() != null) {
            String intentAction = getIntent().getAction();
            if (intentAction != null) {
                if (intentAction.equalsIgnoreCase(NEW_EVENT_ACTION_KEY)) {
                    for (int index = 0; index < adapter.mFragmentList.size(); index++) {
                        Fragment fragment = adapter.mFragmentList.get(index);
                        if (fragment instanceof CalendarTODOFragment || fragment instanceof TeacherCalendarFragment) {
                            View view = navBarLinearLayout.findViewById(R.id.nav_bar_item_todos);
                            selectBottomTab(view);
                            break;
                        }
                    }
                } else if (intentAction.equalsIgnoreCase(NEW_MESSAGE_ACTION_KEY)) {
                    for (int index = 0; index < adapter.mFragmentList.size(); index++) {
                        Fragment fragment = adapter.mFragmentList.get(index);
                        // Only the parent layout can hold a MessageNewFragment.
                        if (fragment instanceof MessageNewFragment) {
                            View view = navBarLinearLayout.findViewById(R.id.nav_bar_item_messages);
                            selectBottomTab(view);
                            break;
                        }
                    }
                } else if (intentAction.equalsIgnoreCase(NEW_THOUGHT_ACTION_KEY)) {
                    for (int index = 0; index < adapter.mFragmentList.size(); index++) {
                        Fragment fragment = adapter.mFragmentList.get(index);
                        if (fragment instanceof NewsFeedFragmentNew) {
                            View view = navBarLinearLayout.findViewById(R.id.nav_bar_item_news_feed);
                            selectBottomTab(view);
                            break;
                        }
                    }
                } else if (intentAction.equalsIgnoreCase(CLASSROOM_ACTION_KEY)) {
                    for (int index = 0; index < adapter.mFragmentList.size(); index++) {
                        Fragment fragment = adapter.mFragmentList.get(index);
                        // Any of the three classroom-slot page types counts, so programs and
                        // progress lists also open from classroom shortcuts.
                        if (fragment instanceof ClassroomAndGroupsListsFragment || fragment instanceof ClassroomProgressListFragment
                                || fragment instanceof ProgramsFragment) {
                            View view = navBarLinearLayout.findViewById(R.id.nav_bar_item_classroom);
                            selectBottomTab(view);
                            break;
                        }
                    }
                } else if (intentAction.equalsIgnoreCase(CLASSROOM_PARENT_ACTION_KEY)) {
                    for (int index = 0; index < adapter.mFragmentList.size(); index++) {
                        Fragment fragment = adapter.mFragmentList.get(index);
                        // Parent classroom shortcuts land on the More tab, whose index onClick
                        // works out from the parent pages.
                        if (fragment instanceof MoreFragment) {
                            View view = navBarLinearLayout.findViewById(R.id.nav_bar_item_more);
                            selectBottomTab(view);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Goes through onClick so the highlight and the page change together, exactly as for a tap.
     */
    private void selectBottomTab(View view) {
        onClick(view);
    }

    private void addNavBarMenuItem(int menu_item_id)
    {
        TextView navBarMenuItem = new TextView(this);
        navBarMenuItem.setMaxLines( 1);
        navBarMenuItem.setEllipsize(TextUtils.TruncateAt.END);
        navBarMenuItem.setAllCaps(true);
        // Zero width with weight 1 makes all items share the bar width equally whatever their
        // label length.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        navBarMenuItem.setLayoutParams(layoutParams);
        navBarMenuItem.setGravity(Gravity.CENTER_HORIZONTAL);
        navBarMenuItem.setTextColor(ActivityCompat.getColor(app, R.color.nav_bar_text_grey));
        navBarMenuItem.setTextSize(getResources().getInteger(R.integer.nav_bar_text_size));
        // Every item routes taps to onClick, which switches on the id set below.
        navBarMenuItem.setOnClickListener(this);

        switch (menu_item_id)
        {
            case 1: // classrooms
                navBarMenuItem.setId(R.id.nav_bar_item_classroom);
                // The label is the site's "!Classrooms" term when site info exists, otherwise the
                // app string.
                navBarMenuItem.setText((
                        info != null ?
                                info.whitelistTerms.get("!Classrooms")
                                :
                                getString(R.string.nav_bar_item_classrooms)));
                // The icon sits above the label as the top compound drawable; onClick and
                // disableNavBarMenuStates swap it between the white and grey versions.
                navBarMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_classroom_grey_24px, 0, 0);
                break;

            case 5: // todos
                navBarMenuItem.setId(R.id.nav_bar_item_todos);
                navBarMenuItem.setText(getString(R.string.nav_bar_item_todos));
                navBarMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_calendar_grey, 0, 0);
                break;

            case 2: // children
                // Children is the first parent page, so the item starts highlighted.
                navBarMenuItem.setTextColor(ActivityCompat.getColor(app, R.color.white));
                navBarMenuItem.setId(R.id.nav_bar_item_children);
                navBarMenuItem.setText(getString(R.string.nav_bar_item_children));
                navBarMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_children_white_24px, 0, 0);
                break;

            case 9: // messages
                navBarMenuItem.setId(R.id.nav_bar_item_messages);
                navBarMenuItem.setText(getString(R.string.nav_bar_item_messages));
                navBarMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_message_grey_24px, 0, 0);
                break;

            case 8: // more
                navBarMenuItem.setId(R.id.nav_bar_item_more);
                navBarMenuItem.setText(getString(R.string.nav_bar_item_more));
                navBarMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_more_grey_24px, 0, 0);
                break;

            case 0: // news feed
                navBarMenuItem.setId(R.id.nav_bar_item_news_feed);
                navBarMenuItem.setText(getString(R.string.nav_bar_item_newsfeed));
                // The news feed icon starts grey where news feed is not the first page, for
                // parents and the "vyakta" student home, and white where it is page 0.
                navBarMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, (isParent || (isStudent && home_view_type.equals("vyakta"))) ?R.drawable.ic_nav_bar_news_feed_grey_24px: R.drawable.ic_nav_bar_newsfeed_white_24px, 0, 0);
                break;

            case 7: // notifications
                navBarMenuItem.setId(R.id.nav_bar_item_notification);
                // The label comes from the site's "!simple_message" term when site info exists.
                navBarMenuItem.setText((info != null ? info.whitelistTerms.get("!simple_message") :getString(R.string.nav_bar_item_notification)));
                navBarMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_notifications_grey_24px, 0, 0);
                break;

            case 3: // people
                navBarMenuItem.setId(R.id.nav_bar_item_people);
                navBarMenuItem.setText(getString(R.string.nav_bar_item_people));
                navBarMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_people_grey_24px, 0, 0);
                break;

            case 4: // dashboard
                navBarMenuItem.setId(R.id.nav_bar_item_dashboard);
                navBarMenuItem.setText(getString(R.string.nav_bar_item_dashboard));
                // Dashboard is page 0 wherever it appears, so the item starts highlighted.
                navBarMenuItem.setTextColor(ActivityCompat.getColor(app, R.color.white));
                navBarMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_dashboard_white_24px, 0, 0);
                break;

            case 6: // manage
                navBarMenuItem.setId(R.id.nav_bar_item_manage);
                navBarMenuItem.setText(getString(R.string.nav_bar_item_manage));
                navBarMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_manage_grey_24px, 0, 0);
                break;
        }

        // Items are added left to right in call order, which is the order onDismiss and
        // onConfigurationChanged rely on when they take the fifth child as More.
        navBarLinearLayout.addView(navBarMenuItem);
    }

    /**
     * Greys every item, then highlights the tapped one and moves the pager to its page for the
     * current layout; the share option buttons are handled here too.
     */
    @Override
    public void onClick(View v)
    {
        disableNavBarMenuStates();

        // Read at tap time, while the pages were built with the value at build time.
        boolean hasMsg = app.getSitePermission("read privatemsg", false);
        // inflateLandingPage builds the parent pages only for a parent with no admin, teacher or
        // student role. Every other layout has the five pages, whatever the children permission.
        boolean hasParentPages = isParent && !isAdmin && !isTeacher && !isStudent;

        switch (v.getId())
        {
            case R.id.nav_bar_item_children:

                // The tapped view carries this id, and View.findViewById checks the view itself
                // first, so this returns the tapped item.
                TextView textViewBadgeNotificationSelected = v.findViewById(R.id.nav_bar_item_children);
                textViewBadgeNotificationSelected.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewBadgeNotificationSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_children_white_24px, 0, 0);
                replaceFragmentIfRequired(0);

                break;

            case R.id.nav_bar_item_classroom:

                TextView textViewBadgeNotificationSelecte = v.findViewById(R.id.nav_bar_item_classroom);
                textViewBadgeNotificationSelecte.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewBadgeNotificationSelecte.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_classroom_white_24px, 0, 0);
                // The admin layout puts dashboard and people first, so classrooms is at 2 there
                // and at 1 everywhere else.
                boolean isAdminModeEnabledClassroom = app.hasAdminAndTeacherRole() ? app.isAdminModeEnabled() : isAdmin;
                replaceFragmentIfRequired(isAdminModeEnabledClassroom ? 2 : 1);

                break;

            case R.id.nav_bar_item_messages:

                TextView textViewBadgeNotificationMessageSelected = v.findViewById(R.id.nav_bar_item_messages);
                textViewBadgeNotificationMessageSelected.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewBadgeNotificationMessageSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_message_white_24px, 0, 0);
                // Messages only exists in the parent layout, directly after Children.
                replaceFragmentIfRequired(1);

                break;

            case R.id.nav_bar_item_more:

                TextView textViewBadgeMoreSelected = v.findViewById(R.id.nav_bar_item_more);
                textViewBadgeMoreSelected.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewBadgeMoreSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_more_white_24px, 0, 0);
                // The More page index depends on which parent pages exist, and More is always
                // last. Parent with messages and classrooms or children: Children, Messages, News
                // feed, Bulletin, More, so 4. Parent without messages: Children, News feed,
                // Bulletin, More, so 3. Parent with messages but no classrooms or children:
                // Children, Messages, Bulletin, More, so 3. Parent with neither: Children,
                // Bulletin, More, so 2. Every non-parent layout has five pages, so 4. The inner
                // test groups as ((count == 0 && no children) || !hasMsg) && hasParentPages.
                replaceFragmentIfRequired(app.getClassroomCount() != 0 || !mChildList.isEmpty() || hasMsg || !hasParentPages
                        ? ((app.getClassroomCount() == 0 && mChildList.isEmpty() || !hasMsg) && hasParentPages ? 3 : 4)
                        : 2);
                // Tapping More also closes the mode coach mark that points at it.
                if(showcaseView != null && showcaseView.isShowing())
                    showcaseView.hide();
                break;

            case R.id.nav_bar_item_news_feed:

                TextView textViewNavBarNewsFeedSelected = v.findViewById(R.id.nav_bar_item_news_feed);
                textViewNavBarNewsFeedSelected.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewNavBarNewsFeedSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_newsfeed_white_24px, 0, 0);
                // Parent with messages: Children, Messages, News feed, so 2; parent without: 1.
                // The "vyakta" student home has news feed second, so 1. Every other layout has
                // news feed first.
                replaceFragmentIfRequired(hasParentPages ? (hasMsg ? 2 : 1) : (isStudent && home_view_type.equals("vyakta") ? 1 : 0));
                break;

            case R.id.nav_bar_item_notification:

                TextView textViewNavBarNotifyniSelected = v.findViewById(R.id.nav_bar_item_notification);
                textViewNavBarNotifyniSelected.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewNavBarNotifyniSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_notifications_white_24px, 0, 0);
                // The result is the bulletin position. Parent with messages and classrooms or
                // children: Children, Messages, News feed, Bulletin, so 3. Parent missing one of
                // these: 2. Parent with neither: Children, Bulletin, so 1. Every non-parent layout
                // has bulletin at 3.
                replaceFragmentIfRequired(app.getClassroomCount() != 0 || !mChildList.isEmpty() || hasMsg || !hasParentPages
                        ? ((app.getClassroomCount() == 0 && mChildList.isEmpty() || !hasMsg) && hasParentPages ? 2 : 3)
                        : 1);
                break;

            case R.id.nav_bar_item_people:

                TextView textViewBadgePeopleSelected = v.findViewById(R.id.nav_bar_item_people);
                textViewBadgePeopleSelected.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewBadgePeopleSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_people_white_24px, 0, 0);
                // People only exists in the admin layout, as its second page.
                replaceFragmentIfRequired(1);
                break;

            case R.id.nav_bar_item_dashboard:

                TextView textViewBadgePrgramsSelected = v.findViewById(R.id.nav_bar_item_dashboard);
                textViewBadgePrgramsSelected.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewBadgePrgramsSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_dashboard_white_24px, 0, 0);
                // Dashboard is page 0 in the admin layout and in the dashboard student homes.
                replaceFragmentIfRequired(0);
                break;

            case R.id.nav_bar_item_manage:

                TextView textViewBadgeCalendarSelected = v.findViewById(R.id.nav_bar_item_manage);
                textViewBadgeCalendarSelected.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewBadgeCalendarSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_manage_white_24px, 0, 0);
                // Manage only exists in the admin layout, as its fourth page.
                replaceFragmentIfRequired(3);
                break;

            case R.id.nav_bar_item_todos:

                TextView textViewNavBarProgramsSelected = v.findViewById(R.id.nav_bar_item_todos);
                textViewNavBarProgramsSelected.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewNavBarProgramsSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_calendar_white, 0, 0);
                replaceFragmentIfRequired(2);
                updateAppWidget();
                break;

            // These buttons only exist inside share_dialog, so it is set when they are tapped;
            // each starts the post screen with the chosen type and the stored share payload.
            case R.id.fab_thought:
                share_dialog.dismiss();
                Intent sharedThought = new Intent(this, PostShareActivity.class);
                sharedThought.putExtra("postType",getString(R.string.chosen_thought));
                sharedThought.putExtra("post_share_click",true);
                sharedThought.putExtra("postData",shareData);
                startActivity(sharedThought);
                break;

            case R.id.fab_question:
                share_dialog.dismiss();
                Intent sharedQuestion = new Intent(this, PostShareActivity.class);
                sharedQuestion.putExtra("postType",getString(R.string.chosen_question));
                sharedQuestion.putExtra("post_share_click",true);
                sharedQuestion.putExtra("postData",shareData);
                startActivity(sharedQuestion);
                break;

            case R.id.fab_homework:
                share_dialog.dismiss();
                Intent sharedHomework = new Intent(this, PostShareActivity.class);
                sharedHomework.putExtra("postType",getString(R.string.chosen_homework));
                sharedHomework.putExtra("post_share_click",true);
                sharedHomework.putExtra("postData",shareData);
                startActivity(sharedHomework);
                break;
        }
    }

    /**
     * Greys the text of every item and swaps each known item to its grey icon; an id without a
     * case keeps its icon.
     */
    private void disableNavBarMenuStates()
    {
        int itemCount = navBarLinearLayout.getChildCount();

        for (int index = 0; index < itemCount; index++)
        {
            View navBarMenuItem = navBarLinearLayout.getChildAt(index);
            // The children are TextViews carrying these ids, so each lookup returns the child
            // itself.
            TextView textView = navBarMenuItem.findViewById(navBarMenuItem.getId());
            textView.setTextColor(ActivityCompat.getColor(app, R.color.nav_bar_text_grey));

            switch (navBarMenuItem.getId())
            {
                case R.id.nav_bar_item_classroom:
                    TextView textViewNavBarClassroomSelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                    textViewNavBarClassroomSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_classroom_grey_24px, 0, 0);
                    break;

                case R.id.nav_bar_item_children:
                    TextView textViewNavBarChildrenSelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                    textViewNavBarChildrenSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_children_grey_24px, 0, 0);
                    break;

                case R.id.nav_bar_item_manage:
                    TextView textViewNavBarCalendarSelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                    textViewNavBarCalendarSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_manage_grey_24px, 0, 0);
                    break;

                case R.id.nav_bar_item_messages:
                    TextView textViewNavBarMessageSelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                    textViewNavBarMessageSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_message_grey_24px, 0, 0);
                    break;

                case R.id.nav_bar_item_more:
                    TextView textViewNavBarMoreSelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                    textViewNavBarMoreSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_more_grey_24px, 0, 0);
                    break;

                case R.id.nav_bar_item_news_feed:
                    TextView textViewNavBarNewsFeedSelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                    textViewNavBarNewsFeedSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_news_feed_grey_24px, 0, 0);
                    break;

                case R.id.nav_bar_item_notification:
                    TextView textViewNavBarNotifySelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                    textViewNavBarNotifySelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_notifications_grey_24px, 0, 0);
                    break;

                case R.id.nav_bar_item_people:
                    TextView textViewNavBarPeopleSelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                    textViewNavBarPeopleSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_people_grey_24px, 0, 0);
                    break;

                case R.id.nav_bar_item_dashboard:
                    TextView textViewNavBarProgramsSelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                    textViewNavBarProgramsSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nav_bar_dashboard_grey_24px, 0, 0);
                    break;

                case R.id.nav_bar_item_todos:
                    TextView textViewNavBarTodosSelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                    textViewNavBarTodosSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_calendar_grey, 0, 0);
                    break;
            }
        }
    }
    
    private void selectTodoNavBarStates(){
        disableNavBarMenuStates();
        int itemCount = navBarLinearLayout.getChildCount();

        for (int index = 0; index < itemCount; index++)
        {
            View navBarMenuItem = navBarLinearLayout.getChildAt(index);
            if (navBarMenuItem.getId() == R.id.nav_bar_item_todos) {
                TextView textViewNavBarTodosSelected = navBarMenuItem.findViewById(navBarMenuItem.getId());
                textViewNavBarTodosSelected.setTextColor(ActivityCompat.getColor(app, R.color.white));
                textViewNavBarTodosSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_calendar_white, 0, 0);
                
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From any page other than the first, Back returns to page 0 instead of leaving. Either
        // way all items are greyed, so no item stays highlighted.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(0);
        }
        disableNavBarMenuStates();
    }

    /**
     * The page always changes; without a connection a Snackbar only warns, since the pages are
     * already built and kept.
     */
    private void replaceFragmentIfRequired(int position)
    {
        boolean isNetworkConnected = app.isInternetConnected();

        if (!isNetworkConnected)
            Snackbar.make(findViewById(android.R.id.content), R.string.no_internet_connection, Snackbar.LENGTH_SHORT).show();

        viewPager.setCurrentItem(position);

    }

    /**
     * Dispatches a click event to the screen it names. The type of ce.data depends on the event: a
     * String, a map of values or a Bundle, as each case casts it.
     */
    public void onEventMainThread(Contract.ClickEvent ce)
    {
        String url;
        PvtSiteInfo siteInfos = app.getPvtSiteInfo();

        switch (ce.evt)
        {

            case CLASSROOM_COMPLETION_LANDING_CLICK: {
                String classroomId = ce.data.toString();
                // The classroom is read from the local database on the calling thread; an unknown
                // id opens nothing.
                ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(this).classroomDao().getClassroomByIdMain(classroomId);
                if (classroomEntity != null) {
                    Intent lessonsIntent = new Intent(this, ClassroomNewsFeedActivity.class);
                    lessonsIntent.putExtra("classroom", Utils.getClassroomFromClassroomEntity(classroomEntity));
                    startActivity(lessonsIntent);
                }
                break;
            }

            case THOUGHT_CLICK:

                Intent viewThoughtIntent;
                viewThoughtIntent = new Intent(getApplicationContext(), ThoughtActivity.class);
                HashMap<String, Object> map_data = (HashMap<String, Object>) ce.data;
                String tid = (String) map_data.get("tid");

                // "42" gives 42; null, an empty string and the text "null" give 0, which shows the
                // failure toast and opens nothing.
                int thoughtId = tid!=null && !tid.isEmpty() && !tid.equals("null") ? Integer.parseInt(tid): 0;
                if (thoughtId == 0) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.post_failed),Toast.LENGTH_SHORT);
                    ViewUtils.showToast(toast, 1);
                    break;
                }

                viewThoughtIntent.putExtra("THOUGHT_ID_KEY", thoughtId);
                viewThoughtIntent.putExtra("openKeyboard", (Boolean) map_data.get("openKeyboard"));
                viewThoughtIntent.putExtra("source", (String) map_data.get("source"));
                startActivity(viewThoughtIntent);
                break;

            case THOUGHT_COMMENT_REPLY_CLICK:

                viewThoughtIntent = new Intent(getApplicationContext(), ThoughtActivity.class);
                HashMap<String, Object> map_reply_data = (HashMap<String, Object>) ce.data;
                String thoughtIdString = (String) map_reply_data.get("tid");

                // Same id check as a thought click, with the comment and reply ids passed on so
                // the screen can open at the reply.
                thoughtId = thoughtIdString!=null && !thoughtIdString.isEmpty() && !thoughtIdString.equals("null") ? Integer.parseInt(thoughtIdString): 0;
                if (thoughtId == 0) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.post_failed),Toast.LENGTH_SHORT);
                    ViewUtils.showToast(toast, 1);
                    break;
                }

                viewThoughtIntent.putExtra("THOUGHT_ID_KEY", thoughtId);
                viewThoughtIntent.putExtra("comment_id", (String) map_reply_data.get("comment_id"));
                viewThoughtIntent.putExtra("reply_id", (String) map_reply_data.get("reply_id"));
                viewThoughtIntent.putExtra("openKeyboard", (Boolean) map_reply_data.get("openKeyboard"));
                viewThoughtIntent.putExtra("source", (String) map_reply_data.get("source"));
                startActivity(viewThoughtIntent);
                break;

            case THOUGHT_IMAGE_CLICK:

                // The map of image URLs is passed to the image viewer as it is.
                HashMap<String, String> imageUrls = (HashMap<String, String>) ce.data;
                Intent iViewImages = new Intent(getApplicationContext(), ViewImagesActivity.class);
                iViewImages.putExtra("urls", imageUrls);
                startActivity(iViewImages);
                break;

            case THOUGHT_LINK_FILE_CLICK:

                // open the url in the in-app browser
                url = (String) ce.data;

                Intent iOpenLocker = new Intent(getApplicationContext(), BrowserFragmentActivity.class);
                iOpenLocker.putExtra("url", url);
                startActivity(iOpenLocker);

                break;

            case TEAMIE_LINK_CLICK:
            case TEAMIE_URL_CLICK:

                // launch the webview class to open the url
                url = (String) ce.data;

                // A null URL is ignored.
                if (url != null)
                    Utils.sendToWebView(this, url);

                break;

            case SAML_LINK_CLICK:

                url = (String) ce.data;
                Utils.sendToSamlWebView(this, url);

                break;

            case EXTERNAL_LINK_CLICK:

                url = (String) ce.data;

                // Uri.parse throws NullPointerException for a null url, and startActivity throws
                // ActivityNotFoundException for a link no installed app can open. Both are logged
                // and shown as an invalid link.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (NullPointerException | ActivityNotFoundException exception) {
                    Log.e(TAG, Log.getStackTraceString(exception));
                    ViewUtils.nonfatalCrashLogs(exception);

                    Toast toast = Toast.makeText(this, R.string.no_valid_link, Toast.LENGTH_SHORT);
                    ViewUtils.showToast(toast, 1);
                }

                break;

            case LESSON_CLICK:

                HashMap<String, Object> map = (HashMap<String, Object>) ce.data;
                String lessonNid = (String) map.get("nid");
                String lessonId = (String) map.get("lesson_id");

                // Both ids must parse to non-zero; for example nid "10" with lesson_id "null"
                // shows the failure toast with the site's "!lesson" term.
                int lessonNidInt = lessonNid != null && !lessonNid.isEmpty() && !lessonNid.equals("null") ? Integer.parseInt(lessonNid) : 0;
                int lessonIdInt = lessonId != null && !lessonId.isEmpty() && !lessonId.equals("null") ? Integer.parseInt(lessonId) : 0;
                if (lessonNidInt == 0 || lessonIdInt == 0) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.notification_failed, (siteInfos != null ? siteInfos.whitelistTerms.get("!lesson") : "lesson")), Toast.LENGTH_SHORT);
                    ViewUtils.showToast(toast, 1);
                    break;
                }

                Intent intent = new Intent(getApplicationContext(), UpNextMaterialsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("entityType", "lesson");
                bundle.putInt("entityId", lessonIdInt);
                bundle.putInt("nid", lessonNidInt);
                // lessonPageId -1 and the two progression values, looked up by the lesson nid, are
                // handed to the materials screen in its entity bundle.
                bundle.putInt("lessonPageId", -1);
                bundle.putInt("classroom_lesson_progression", AutoProgressionUtils.getClassroomLessonProgression(this, lessonNidInt));
                bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(this, lessonNidInt));
                intent.putExtra("entity_bundle", bundle);
                startActivity(intent);
                break;

            case CREATE_POST_SHARE_CLICK:

                // A full-screen, non-cancelable loading view. It is closed when the classrooms
                // response requested below arrives, when that request fails, or in onDestroy.
                pd = new ProgressDialog(this) {
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        setContentView(R.layout.loading);
                        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    }
                };
                // The dialog is not cancelable, so the user waits for the classroom data before
                // the share options appear.
                pd.setCancelable(false);
                pd.show();
                // The payload is kept for the options dialog and the post screen the share buttons
                // open.
                shareData = (HashMap<String, Object>) ce.data;
                helper.getClassroomsWithPermissions();

                break;

            case CREATE_DISCUSSION_CLICK:
                // Unlike a post share, no classroom data is requested first; the options are built
                // from what is already stored.
                shareData = (HashMap<String, Object>) ce.data;
                getClassroomsForPostShare();
                break;

            case BULLETIN_CLICK:
                // Reuses the notification tab's click path, so its page index logic applies. The
                // admin layout, and a home still waiting for the mode choice, have no such tab.
                View notificationTab = findViewById(R.id.nav_bar_item_notification);
                if (notificationTab != null)
                    notificationTab.performClick();
                break;

            case EVENT_CLICK:
                Intent eventIntent = new Intent(MainActivity.this, EventCalendarActivity.class);
                // Only a String payload opens the event; any other payload is ignored.
                if (ce.data instanceof String) {
                    eventIntent.putExtra("EVENT_KEY", (String) ce.data);
                    startActivity(eventIntent);
                }
                break;

            case MESSAGE_CLICK:
                Intent messageIntent = new Intent(getApplicationContext(), FragmentContainerActivity.class);
                messageIntent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_MESSAGES);
                startActivity(messageIntent);
                break;

            case USER_RECORD:
                url = (String) ce.data;
                Intent ViewRecordIntent = new Intent(getApplicationContext(), BrowserFragmentActivity.class);
                // The record URL is merged when required and marked as loaded from a native
                // screen.
                ViewRecordIntent.putExtra("url",  Utils.mergeUrlIfRequired(url));
                ViewRecordIntent.setAction("URL_LOADING_FROM_NATIVE_SCREEN");
                startActivity(ViewRecordIntent);
                break;

            case APP_LINK_CLICK:

                url = (String) ce.data;
                Intent AppLayerClickIntent = new Intent(getApplicationContext(), AppLinksResolverActivity.class);
                AppLayerClickIntent.putExtra("url", url);
                startActivity(AppLayerClickIntent);
                break;

            case STORAGE_PERMISSION_CLICK:
                checkWriteStoragePermission();
                break;

            case BADGE_NOTIFICATION_CLICK:
                Intent badgesIntent = new Intent(getApplicationContext(), FragmentContainerActivity.class);
                badgesIntent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_BADGES);
                badgesIntent.putExtra("badges_bundle", (Bundle) ce.data);
                startActivity(badgesIntent);
                break;

            case SESSION_CLICK:

                String sessionId = (String) ce.data;

                // A null id or the text "null" shows the failure toast; an empty string is passed
                // on.
                if (sessionId == null || sessionId.equals("null")) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.notification_failed, "session"), Toast.LENGTH_SHORT);
                    ViewUtils.showToast(toast, 1);
                    break;
                }

                Intent classroomAppLayerSessionIntent = new Intent(getApplicationContext(), SessionRegistrationActivity.class);
                classroomAppLayerSessionIntent.putExtra(SessionRegistrationActivity.Companion.getSESSION_ID_KEY(), sessionId);
                startActivity(classroomAppLayerSessionIntent);
                break;
        }
    }

    /**
     * Asks for storage write access only when it is not granted yet; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void checkWriteStoragePermission()
    {
        int permissionCheck;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case PERMISSIONS_REQUEST_WRITE_STORAGE:
            {
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    // When the system still allows a rationale, a short toast is enough; otherwise
                    // the request would not be shown again, so Utils.permissionDenied shows a
                    // dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        Toast toastPermissionDenied = Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_LONG);
                        ViewUtils.showToast(toastPermissionDenied, 1);
                    }
                    else
                    {
                        Utils.permissionDenied(this, getString(R.string.storage_permission_title), getString(R.string.storage_permission_alert));
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only failed or cancelled immediate updates are handled: RESULT_CANCELED gets the cancel
        // title and a failed update the failure title, while other result codes are ignored.
        if (requestCode == REQUEST_CODE_IMMEDIATE_UPDATE && resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                showAppUpdateCancelPrompt(getResources().getString(R.string.app_update_cancel_dialog_title));
            } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                showAppUpdateCancelPrompt(getResources().getString(R.string.app_update_failed_dialog_title));
            }
        }
    }

    private void registerFCMPushNotification()
    {
        // The token is requested only while the app records no registration; the result arrives
        // asynchronously.
        if (!app.getFCMRegistered())
        {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // A failed token request is only logged; nothing is stored or sent.
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "getInstanceId failed", task.getException());
                                return;
                            }

                            String token = task.getResult();

                            // The token is stored in the app before it is sent to the server.
                            app.setFcmRegistrationId(token);
                            helper.registerPushNotificationTokenToServer(token);
                        }
                    });
        }
    }

    private void updatePersistedData()
    {
        // The 33 passed here is the number onEventMainThread(EventResponse) handles by parsing
        // post permissions.
        helper.getUserSitePermissions(app.getSiteUrl(), 33);
        // The classroom request doubles as the trigger for share options, the More page menu and
        // non-parent shortcuts in the command 27 handler.
        helper.getClassroomsWithPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Colours are applied on every resume so a dark mode change made elsewhere shows when the
        // user returns.
        setUpColor();

        // File progress callbacks are attached while visible; onPause detaches them.
        setFileStatListener(helper,this);

        // Logout case
        if (getIntent() != null && "exit".equalsIgnoreCase(getIntent().getStringExtra("exit"))) {
            // A logout intent goes through onBackPressed: on the first page this leaves the
            // activity, on any other page it only returns to the first page.
            onBackPressed();
        }

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // An immediate update started earlier and left unfinished is resumed on every resume,
            // with the same request code as new update flows.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, REQUEST_CODE_IMMEDIATE_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

        showNetworkErrorMessage(false, this);

    }

    /**
     * Sets the status and nav bar colours for the current mode, then asks each attached page of a
     * known type to recolour itself. A new page type has to be added to this chain to be
     * recoloured.
     */
    private void setUpColor() {

        Utils.setStatusBarColor(this);

        if(ViewUtils.isDarkModeEnable(this)){
            DarkModeUtils.Companion.setUpColor(this, navBarLinearLayout,DarkModeEnum.NAV_BAR_BG, 1);
        }else{
            navBarLinearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.nav_bar_bg));
        }

        if (adapter != null && adapter.getMFragmentList() != null) {
            for (Fragment fragment : adapter.getMFragmentList()) {
                if (fragment.isAdded()) {
                    if (fragment instanceof NewsFeedFragmentNew)
                        ((NewsFeedFragmentNew)fragment).setUpColor();
                    else if (fragment instanceof ClassroomAndGroupsListsFragment)
                        ((ClassroomAndGroupsListsFragment)fragment).setUpColor();
                    else if (fragment instanceof CalendarTODOFragment)
                        ((CalendarTODOFragment)fragment).setUpColor();
                    else if (fragment instanceof TeacherCalendarFragment)
                        ((TeacherCalendarFragment)fragment).setUpColor();
                    else if (fragment instanceof ParentCalendarFragment)
                        ((ParentCalendarFragment)fragment).setUpColor();
                    else if (fragment instanceof BulletinBoardNewFragment)
                        ((BulletinBoardNewFragment)fragment).setUpColor();
                    else if (fragment instanceof MoreFragment)
                        ((MoreFragment)fragment).setUpColor();
                    else if (fragment instanceof ChildrenFragment)
                        ((ChildrenFragment)fragment).setUpColor();
                    else if (fragment instanceof ManageFragment)
                        ((ManageFragment)fragment).setUpColor();
                    else if (fragment instanceof MessageNewFragment)
                        ((MessageNewFragment)fragment).setUpColor();
                    else if (fragment instanceof ClassroomProgressListFragment)
                        ((ClassroomProgressListFragment)fragment).setUpColor();
                    else if (fragment instanceof EtiqaDashboard)
                        ((EtiqaDashboard) fragment).setUpColor();
                    else if (fragment instanceof LearnerDashboard)
                        ((LearnerDashboard) fragment).setUpColors();
                    else if (fragment instanceof ProgramsFragment)
                        ((ProgramsFragment) fragment).setUpColors();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent comes before the event is handled because getClassroomsForPostShare and
        // setUpIntent read getIntent() and must see the new intent.
        setIntent(intent);
        Log.d(TAG, intent.toString());
        if (intent.hasExtra("event")) {
            Contract.ClickEvent event = (Contract.ClickEvent) intent.getSerializableExtra("event");
            onEventMainThread(event);
        }

        // Logout case
        if (intent != null && intent.hasExtra("exit")) {
            setIntent(intent);
        }

        // Widget and header actions are applied to the pages that already exist; shortcut actions
        // are not, because those shortcuts start a new task and so a new activity.
        setUpIntent();
    }

    /**
     * Handles actions from the calendar widget. Actions are matched with contains, so any action
     * string including the key counts. When no pages exist yet the page searches find nothing and
     * only the highlight and item handling run.
     */
    private void setUpIntent(){
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null && intent.getAction().contains("LIST_ITEM_CLICK_ACTION")) {
            // For parents the widget is told to hide its children list after any of these clicks.
            updateHideChildrenAppWidget(MainActivity.this, isParent);
            int calendar_entity_id = intent.getIntExtra("EXTRA_ITEM", 0);
            // A missing EXTRA_ITEM gives 0, which opens nothing; the item is then read from the
            // local database on the calling thread.
            if (calendar_entity_id != 0) {
                CalendarItem calendarItem = AppDataBase.Companion.getDatabaseInstance(this).calendarEntityDao().getCalendarEntityById(calendar_entity_id);
                if (calendarItem != null) {
                    if (isParent) {
                        String childUid = intent.getStringExtra("CHILD_UID_KEY");
                        Intent calendarIntent = new Intent(MainActivity.this, FragmentContainerActivity.class);
                        calendarIntent.putExtra("uid", childUid);
                        calendarIntent.putExtra("EXTRA_ITEM", calendar_entity_id);
                        calendarIntent.setAction("LIST_ITEM_CLICK_ACTION");
                        calendarIntent.putExtra("CHILD_UID_KEY", childUid);
                        calendarIntent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_TODO);
                        startActivity(calendarIntent);
                    } else {
                        Utils.setUpIntentCalendarItem((isStudent ? UserType.STUDENT.getId() : UserType.TEACHER.getId()), this, calendarItem);
                        if (calendarItem.getType().equalsIgnoreCase("default")) {
                            if (adapter != null && adapter.mFragmentList != null) {
                                for (int index = 0; index < adapter.mFragmentList.size(); index++) {
                                    Fragment fragment = adapter.mFragmentList.get(index);
                                    if (fragment instanceof TeacherCalendarFragment || fragment instanceof CalendarTODOFragment) {
                                        viewPager.setCurrentItem(index);
                                        break;
                                    }
                                }
                            }
                            selectTodoNavBarStates();
                        }
                    }
                }
            }
        } else if (intent != null && intent.getAction() != null && intent.getAction().contains("ICON_ADD_EVENT_ACTION")) {
            if (adapter != null && adapter.mFragmentList != null) {
                for (int index = 0; index < adapter.mFragmentList.size(); index++) {
                    Fragment fragment = adapter.mFragmentList.get(index);
                    // The add-event icon only leads to a teacher calendar page; other layouts stay
                    // where they are.
                    if (fragment instanceof TeacherCalendarFragment) {
                        viewPager.setCurrentItem(index);
                        selectTodoNavBarStates();
                        break;
                    }
                }
            }
        } else if (intent != null && intent.getAction() != null && intent.getAction().contains("HEADER_EVENT_CLICK")) {
            updateHideChildrenAppWidget(MainActivity.this, isParent);
            if (adapter != null && adapter.mFragmentList != null) {
                for (int index = 0; index < adapter.mFragmentList.size(); index++) {
                    Fragment fragment = adapter.mFragmentList.get(index);
                    if (fragment instanceof TeacherCalendarFragment) {
                        viewPager.setCurrentItem(index);
                        selectTodoNavBarStates();
                        break;
                    }else if (fragment instanceof CalendarTODOFragment) {
                        viewPager.setCurrentItem(index);
                        selectTodoNavBarStates();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the classroom label from the site's "!Classroom" term plus "(s)", for example
     * "Course" becomes "Course(s)", and pushes it to the nav item and, for students on the first
     * page, to the dashboard's progress label.
     */
    public void updateClassroomLabel() {
        PvtSiteInfo infos = app.getPvtSiteInfo();
        String classroomText;
        if (infos != null) {
            classroomText = infos.whitelistTerms.get("!Classroom") + "(s)";
        } else {
            classroomText = getString(R.string.etiqa_classrooms);
        }

        TextView navClassroomText = findViewById(R.id.nav_bar_item_classroom);
        if (navClassroomText != null) {
            navClassroomText.setText(classroomText);
        }
        if (isStudent && viewPager.getCurrentItem() == 0) {
            // FragmentPagerAdapter stores its fragments under "android:switcher:<pager id>:<item
            // id>"; using getItemId keeps the build count in the tag, so the current build's
            // fragment is found.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_fragment_container + ":" + adapter.getItemId(viewPager.getCurrentItem()));
            // The cast follows the home type, since those types put that dashboard at page 0; any
            // other home type is left alone.
            if (home_view_type.equals("etiqa")) {
                EtiqaDashboard etiqaDashboard = (EtiqaDashboard) fragment;
                if (etiqaDashboard != null)
                    etiqaDashboard.updateClassroomProgressLabel(classroomText, "CPD Hour(s)");
            } else if (home_view_type.equals("enterprise")) {
                LearnerDashboard learnerDashboard = (LearnerDashboard) fragment;
                if (learnerDashboard != null)
                    learnerDashboard.updateClassroomProgressLabel(classroomText, infos != null ? infos.whitelistTerms.get("!credits") : getString(R.string.cpd));
            }
        }
    }

    private void callGDriveApi() {
        // Google Apps settings and the picker token are requested only when the site enables them;
        // case 428 repeats this.
        if (app.getPvtSiteInfo() != null && app.getPvtSiteInfo().gapps_config_settings) {
            helper.getGAppsConfigSettings();
            helper.getGAppsTokenPicker();
        }
    }

    /**
     * Handles server responses by command number; each case casts response.data to the type that
     * command returns. Numbers without a case are ignored.
     */
    @Override
    public void onEventMainThread(Contract.EventResponse response)
    {
        switch (response.cmd)
        {
            case 33:
                
                // Only the post permissions inside the response are stored here.
                getUserPostPermission(response.data.toString());
                
                break;

            case 27: {
                // The loading view closes whether or not a share was waiting;
                // getClassroomsForPostShare then shows options only if the current intent carries
                // a share event.
                if (pd != null)
                    pd.dismiss();
                getClassroomsForPostShare();
                // While the mode dialog is still open no pages are built yet, so there is no More
                // page to update.
                if (adapter != null) {
                    int fragmentCount = adapter.mFragmentList.size();
                    // FragmentPagerAdapter tags its fragments "android:switcher:<pagerId>:<itemId>".
                    // More is always added last, so the last position finds it once it has been
                    // attached.
                    Fragment lastFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_fragment_container + ":" + adapter.getItemId(fragmentCount - 1));
                    if (lastFragment instanceof MoreFragment)
                        ((MoreFragment) lastFragment).updateMenuOptionsVisibility();
                }
                // For parents, setUpAppShortcut is reached only through onChildUpdate in this
                // class.
                if (!isParent)
                    setUpAppShortcut(new ArrayList<>());
                break;
            }

            case 61:


                String packageName = getPackageName();
                String response_data = null;
                // The payload may arrive as a JSONObject or as a String; both are turned into text
                // for Jackson.
                if(response.data instanceof JSONObject) {
                    response_data = ((JSONObject) response.data).toString();
                } else {
                    response_data = (String) response.data;
                }

                try {
                    JsonNode jsonNode = App.objectMapper.readTree(response_data);
                    PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
                    int version = pInfo.versionCode;
                    // A missing "android" key makes get return null, and the exception that
                    // follows is caught below, so no update check runs.
                    latestVersion = jsonNode.get("android").asInt();
                    // Defaults apply when keys are missing: 14 staleness days and an immediate
                    // update type.
                    versionStalenessDays = jsonNode.has("version_staleness_days")?jsonNode.get("version_staleness_days").asInt():14;
                    int type = AppUpdateType.IMMEDIATE;
                    if (jsonNode.has("type"))
                        type = jsonNode.get("type").asInt();
                    // Only a newer server version starts a check; for example installed 120
                    // against 125 does, 125 against 125 does not.
                    if (version < latestVersion)
                        checkForAppUpdate(latestVersion, type, versionStalenessDays, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 124:
                String message = getResources().getString(R.string.reply_post_success);
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                break;

            case 412: {
                // The first attached news feed page redraws its list so transcoding state shown in
                // it is current.
                for (Fragment fragment : adapter.getMFragmentList()) {
                    if (fragment.isAdded() && fragment instanceof NewsFeedFragmentNew) {
                        ((NewsFeedFragmentNew) fragment).getNewsFeedAdapter().notifyDataSetChanged();
                        break;
                    }
                }

                AudioTranscodingStatusEntity transcodingStatus = AppDataBase.Companion.getDatabaseInstance(this).audioTranscodingDao().getAudioTranscodingById(String.valueOf(response.getEntityId()));
                if (transcodingStatus != null) {
                    int transcodingCompleted = transcodingStatus.getTranscodingCompleted();
                    // An empty or missing progress gives 0.0 and a missing status gives the queued
                    // id; both values are only logged.
                    Double progress = transcodingStatus.getFileTranscodingStatustypeProgress() != null && !transcodingStatus.getFileTranscodingStatustypeProgress().isEmpty()
                            ? Double.valueOf(Double.parseDouble(transcodingStatus.getFileTranscodingStatustypeProgress()))
                            : Double.valueOf(0.0);
                    int statusType = transcodingStatus.getFileTranscodingStatusType() != null
                            ? Integer.parseInt(transcodingStatus.getFileTranscodingStatusType())
                            : AudioTranscodingEnum.INQUEUE.getId();
                    Log.d("Main Activity onEvent", transcodingStatus.getId() + "  " + statusType + "    " + progress + "  " + transcodingCompleted);
                    // keep polling until transcoding is done
                    if (transcodingStatus.getTranscodingCompleted() != 1) {
                        initiateApiCall(Integer.parseInt(transcodingStatus.getId()));
                    }
                }
                break;
            }

            case 427: {
                JsonNode jsonObject = (JsonNode) response.data;

                // Each OneDrive field is stored only when the response contains it; the stored
                // values stay otherwise.
                if (jsonObject.has("client_id")) {
                    String clientId = jsonObject.get("client_id").asText();
                    app.updateOneDriveClientId(clientId);
                }

                if (jsonObject.has("is_enable")) {
                    app.updateOneDriveEnabled(jsonObject.get("is_enable").asBoolean());
                }

                break;
            }

            case 461:
                // Requests the OneDrive config again.
                helper.getOneDriveConfig();
                break;

            case 428:
                // Requests the Google Apps settings and token again, under the same site flag.
                callGDriveApi();
                break;

            case 473:

                JsonNode jsonNode = (JsonNode) response.data;

                // The create permissions are written to shared prefs, where the share dialog and
                // shortcut code read them.
                if (jsonNode.has("create thought")) {
                    app.getSharedPrefs().edit().putBoolean("create thought", jsonNode.get("create thought").asBoolean()).commit();
                }

                if (jsonNode.has("create question")) {
                    app.getSharedPrefs().edit().putBoolean("create question", jsonNode.get("create question").asBoolean()).commit();
                }

                if (jsonNode.has("create homework")) {
                    app.getSharedPrefs().edit().putBoolean("create homework", jsonNode.get("create homework").asBoolean()).commit();
                }

                if (jsonNode.has("view my stories")) {
                    app.getSharedPrefs().edit().putBoolean("view my stories", jsonNode.get("view my stories").asBoolean()).commit();
                }

                // Presence alone counts: a response with only "create lesson": false still stores
                // view locker as true.
                if (jsonNode.has("create lesson") || jsonNode.has("create assignment") || jsonNode.has("create assignment_clone") || jsonNode.has("create offline") || jsonNode.has("create thought") || jsonNode.has("create question") || jsonNode.has("create homework")) {
                    app.saveSitePermission("view locker", true);
                }

                // Attached news feed and More pages update their menus from the new permissions.
                if (adapter != null) {
                    for (Fragment fragment : adapter.getMFragmentList()) {
                        if (fragment instanceof NewsFeedFragmentNew && fragment.isAdded()) {
                            ((NewsFeedFragmentNew) fragment).setUpFabMenu();
                        }
                        if (fragment instanceof MoreFragment && fragment.isAdded()) {
                            ((MoreFragment) fragment).updateMenuOptionsVisibility();
                        }
                    }
                }

                break;

            case 425:
                JsonNode jsonObj = (JsonNode) response.data;

                // A missing, empty or literal "null" token disables the picker and clears the
                // stored token.
                if (jsonObj.has("token") && jsonObj.get("token") != null && !jsonObj.get("token").asText().isEmpty() && !jsonObj.get("token").asText().equalsIgnoreCase("null")) {
                    app.updateGAppsTokenPicker(true);
                    app.updateGAppsToken(jsonObj.get("token").asText());
                } else {
                    app.updateGAppsTokenPicker(false);
                    app.updateGAppsToken(null);
                }

                break;

            case 424: {
                JsonNode jsonObjectTask = (JsonNode) response.data;
                // Only a value of 1 enables picker attachments; a missing object or key disables
                // them.
                if(jsonObjectTask.has("gpicker_configurations") && jsonObjectTask.get("gpicker_configurations").has("allow_gpicker_attach")) {
                    app.updateGAppsConfigSettings(jsonObjectTask.get("gpicker_configurations").get("allow_gpicker_attach").asInt() == 1 ? true : false);
                } else {
                    app.updateGAppsConfigSettings(false);
                }
                break;
            }

            // Rebuilds every page and nav item for the current permissions. The position is saved
            // first and set again after the build; ViewPager limits it to the new page count, so a
            // shorter layout ends on its last page. No item is highlighted afterwards.
            case 419:
                int currentFragmentPosition = viewPager.getCurrentItem();
                adapter.mFragmentList.clear();
                adapter.mFragmentTitleList.clear();
                adapter.notifyDataSetChanged();
                navBarLinearLayout.removeAllViews();
                inflateLandingPage();
                disableNavBarMenuStates();
                viewPager.setCurrentItem(currentFragmentPosition);
                int user_id = app.getCurrentUserUid();

                AccountManager am = AccountManager.get(this);
                // Looks through the app's stored accounts for the one whose saved login response
                // has the current user's uid.
                Account[] accounts = am.getAccountsByType("com.elvalix.user");
                if (accounts != null && accounts.length > 0) {
                    Account account_found = null;
                    String data = "";
                    for (Account account: accounts) {
                        String account_key = "login_response";
                        data = am.getUserData(account, account_key);

                        ObjectMapper mapper = new ObjectMapper();

                        JsonNode root = null;
                        try {
                            // An account whose login data does not parse is skipped.
                            root = mapper.readTree(data);
                        } catch (IOException e) {
                            continue;
                        }

                        if (root != null && root.get("user").get("uid").asInt() == user_id) {
                            account_found = account;
                            break;
                        }

                    }

                    if (account_found != null) {
                        try {
                            // The token expiry stored for the matching account is cleared.
                            am.setUserData(account_found, "ACMGR_NEW_TOKEN_EXPIRY", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts an immediate update only when Play reports an update available, staleness is known
     * and at least the server's threshold, the type is allowed and this version was not skipped in
     * the cancel prompt; in every other case the store prompt is shown. The type only gates the
     * flow, which is always started as immediate.
     */
    private void checkForAppUpdate(int latestVersion, int type, int versionStalenessDays, String packageName) {
        int dismissVersionName = app.getSharedPrefs()
                .getInt(PREF_SKIPPED_IN_APP_UPDATE_VERSION_NAME, -1);
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // For example a threshold of 14 days with 10 reported gives the store prompt instead
            // of the flow.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.clientVersionStalenessDays() != null
                    && appUpdateInfo.clientVersionStalenessDays() >= versionStalenessDays
                    && appUpdateInfo.isUpdateTypeAllowed(type) && dismissVersionName != latestVersion) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, REQUEST_CODE_IMMEDIATE_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                showAppUpdatePrompt(latestVersion, packageName);
            }
        });
    }


    private void showAppUpdatePrompt(int latestVersion, final String appPackageName)
    {
        final SharedPreferences preferences = app.getSharedPrefs();
        // A version skipped through either prompt is never offered again.
        int dismissVersionName = preferences.getInt(PREF_SKIPPED_VERSION_NAME, -1);
        int dismissVersionNameInAppUpdate = preferences.getInt(PREF_SKIPPED_IN_APP_UPDATE_VERSION_NAME, -1);
        if (dismissVersionName == latestVersion || latestVersion == dismissVersionNameInAppUpdate)
            return;

        final int versionName = latestVersion;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).
                setTitle(R.string.app_update_dialog_title)
                .setMessage(getString(R.string.app_update_dialog_message, getString(R.string.app_name)))
                .setPositiveButton(R.string.app_update_dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the app's store page through a market URI; if no app can
                            // handle it an error toast is shown.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                            ViewUtils.nonfatalCrashLogs(e);
                            Toast.makeText(activity, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(R.string.app_update_dialog_negative_button, null)
                .setNeutralButton(R.string.app_update_dialog_neutral_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the neutral button records the version as skipped; the negative
                        // button just closes.
                        preferences.edit().putInt(PREF_SKIPPED_VERSION_NAME, versionName).apply();
                    }
                });

        // The Play callback can arrive after the activity starts finishing, when the dialog is not
        // shown.
        if (!isFinishing())
        {
            builder.show();
        }
    }

    /**
     * Shown after an immediate update is cancelled or fails; its options retry the check, close,
     * or skip this version.
     */
    private void showAppUpdateCancelPrompt(String title) {
        final SharedPreferences preferences = app.getSharedPrefs();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).
                setTitle(title)
                .setMessage(getString(R.string.app_update_dialog_message, getString(R.string.app_name)))
                .setPositiveButton(R.string.app_update_cancel_dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retries with the version and staleness stored by the version response,
                        // through the same checks as the first attempt.
                        checkForAppUpdate(latestVersion, AppUpdateType.IMMEDIATE, versionStalenessDays, getPackageName());
                    }
                }).setNegativeButton(R.string.app_update_dialog_negative_button, null)
                .setNeutralButton(R.string.app_update_dialog_neutral_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Skipping here stops both the update flow and the store prompt for this
                        // version.
                        preferences.edit().putInt(PREF_SKIPPED_IN_APP_UPDATE_VERSION_NAME, latestVersion).apply();
                    }
                });

        builder.show();
    }

    public void onEventMainThread(ErrorEventModel errorEventModel)
    {
        // A failed classroom request also closes the share loading dialog and shows the share
        // options from what is stored. Shortcuts are still set up, so non-parents always get the
        // thought and message entries.
        if (errorEventModel.getCmd() == 27) {
            if (pd != null)
                pd.dismiss();
            getClassroomsForPostShare();
            if (!isParent)
                setUpAppShortcut(new ArrayList<>());
        }

        // Every failure, not only command 27, is passed to the token refresh callback and logged
        // as a non-fatal crash.
        Utils.refreshTokenCallback(this, errorEventModel.getMessage());
        ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
    }

    @Override
    public void onChildUpdate(ArrayList<ShortcutInfo> shortcutList) {
        // A null list is ignored; any other list becomes the start of the shortcut list.
        if (shortcutList != null) {
            setUpAppShortcut(shortcutList);
        }
    }

    /**
     * Builds the dynamic app shortcuts from the given list, the thought and message entries, an
     * event entry and classroom entries, once the classroom data is available. The list passed in
     * is added to and comes first.
     */
    private void setUpAppShortcut(ArrayList<ShortcutInfo> shortcutList) {
        ClassroomViewModel classroomViewModel = new ViewModelProvider(this).get(ClassroomViewModel.class);
        LiveData<List<ClassroomEntity>> classroomEntitiesData = classroomViewModel.getAllClassrooms();
        classroomEntitiesData.observe(this, new Observer<List<ClassroomEntity>>() {
            @Override
            public void onChanged(List<ClassroomEntity> classroomEntities) {
                // The work runs on a new background thread because the classroom shortcuts block
                // on image loads and database reads.
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isFinishing())
                                return;

                            // Dynamic shortcuts need Android N MR1 or later; older devices get
                            // none.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                                return;
                            }

                            SharedPreferences sharedPreferences = app.getSharedPrefs();
                            // The thought shortcut follows the "create thought" flag stored by the
                            // permissions response.
                            boolean hasThoughtPermission = sharedPreferences.getBoolean("create thought", false);

                            if (hasThoughtPermission) {
                                List<ShortcutInfo> postShortcutList = Utils.addThoughtAppShortcut(MainActivity.this, app);
                                shortcutList.addAll(postShortcutList);
                            }
                            
                            shortcutList.addAll(Utils.addMessageComposeShortcut(MainActivity.this, app, isParent));

                            // The first classroom whose permissions contain "add calendarx item"
                            // decides: true adds the event shortcut, false adds none, and the scan
                            // stops either way.
                            if (classroomEntities != null && !classroomEntities.isEmpty()) {
                                for (ClassroomEntity classroomEntity : classroomEntities) {
                                    if (classroomEntity != null && classroomEntity.getClassroomPermission() != null) {
                                        HashMap<String, Boolean> sitePreference = Utils.getPermissionsMap(classroomEntity.getClassroomPermission());
                                        if (sitePreference.containsKey("add calendarx item")){
                                            Boolean addEvent = sitePreference.get("add calendarx item");
                                            if (addEvent != null && addEvent) {
                                                List<ShortcutInfo> eventShortcuts = Utils.addNewEventAppShortcut(MainActivity.this);
                                                shortcutList.addAll(eventShortcuts);
                                            }
                                            break;
                                        }

                                    }
                                }

                                List<ShortcutInfo> classroomShortcuts = addStarredClassrooms(MainActivity.this);
                                shortcutList.addAll(classroomShortcuts);
                            }

                            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

                            // At most four app shortcuts, fewer if the system allows less
                            int maxNumberOfShortcuts = Math.min(shortcutManager.getMaxShortcutCountPerActivity(), 4);

                            // Only the first entries in list order are kept; for example thought,
                            // message, event and two classrooms give five, and the second
                            // classroom is dropped.
                            if (shortcutList.size() > maxNumberOfShortcuts) {
                                List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
                                for (int index = 0; index < maxNumberOfShortcuts; index++)
                                    shortcutInfoList.add(shortcutList.get(index));
                                shortcutManager.setDynamicShortcuts(shortcutInfoList);
                            } else {
                                shortcutManager.setDynamicShortcuts(shortcutList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The observer stays registered only until a non-empty classroom list arrives, so
                // later changes to the classrooms do not rebuild shortcuts.
                if (classroomEntities != null && !classroomEntities.isEmpty()) {
                    classroomEntitiesData.removeObserver(this);
                }
            }
        });
    }
    
    private List<ShortcutInfo> addStarredClassrooms(Context context)
    {
        // Delegates to setUpClassroomShortcuts.
        return setUpClassroomShortcuts(context);
    }

    /**
     * Builds one shortcut per classroom, starred classrooms first and then those from
     * Utils.addClassroomsToAppShortcuts. Each shortcut opens a back stack that ends on the
     * classroom screen.
     */
    private List<ShortcutInfo> setUpClassroomShortcuts(Context context) {
        List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                List<ClassroomEntity> classroomEntities = new ArrayList<>();
                List<ClassroomEntity> starredClassrooms = AppDataBase.Companion.getDatabaseInstance(context).classroomDao().getStarredClassroomsMain();
                if (starredClassrooms != null && !starredClassrooms.isEmpty())
                    classroomEntities.addAll(starredClassrooms);

                List<ClassroomEntity> classrooms = Utils.addClassroomsToAppShortcuts(context, helper, app);
                classroomEntities.addAll(classrooms);

                for (int index = 0; index < classroomEntities.size(); index++) {
                    ClassroomEntity classroomEntity = classroomEntities.get(index);
                    // The main intent clears the existing task and starts a new one, so a shortcut
                    // always launches a fresh home screen under the classroom.
                    Intent intent = new Intent(context, MainActivity.class);
                    if (isParent)
                        intent.setAction(CLASSROOM_PARENT_ACTION_KEY);
                    else
                        intent.setAction(CLASSROOM_ACTION_KEY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Parents get an extra classes page between home and the classroom, so Back
                    // from the classroom returns there.
                    Intent parentIntent = new Intent(context, FragmentContainerActivity.class);
                    parentIntent.setAction(CLASSROOM_PARENT_ACTION_KEY);
                    parentIntent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_CLASSES);

                    Intent classroomIntent = new Intent(context, ClassroomNewsFeedActivity.class);
                    classroomIntent.putExtra("CLASSROOM_ID_KEY", classroomEntity.getId());
                    // Tab position -1 is passed to the classroom screen as is.
                    classroomIntent.putExtra("tab_position", -1);
                    if (isParent)
                        classroomIntent.setAction(CLASSROOM_PARENT_ACTION_KEY);
                    else
                        classroomIntent.setAction(CLASSROOM_ACTION_KEY);

                    // The stack is home, then the classes page for parents, then the classroom, in
                    // that order.
                    final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                    taskStackBuilder.addParentStack(MainActivity.class);
                    taskStackBuilder.addNextIntent(intent);
                    if (isParent)
                        taskStackBuilder.addNextIntent(parentIntent);
                    taskStackBuilder.addNextIntent(classroomIntent);

                    // submit().get() blocks until the image loads, which Glide does not allow on
                    // the main thread; a failed load uses the default cover, circle-cropped like
                    // the rest.
                    Bitmap icon = GlideApp.with(context).asBitmap().load(classroomEntity.getClassroomImage()).error(R.drawable.default_classroom_newsfeed_cover).circleCrop().submit().get();

                    String appName = classroomEntity.getClassroomName();
                    // A classroom without a name gets no shortcut, though its index still counts
                    // toward the rank.
                    if (appName == null || appName.isEmpty())
                        continue;

                    // The shortcut id comes from the classroom id, and the rank starts at the
                    // classroom shortcut type's id plus the list position.
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context.getApplicationContext(), "classroomId" + classroomEntity.getId())
                            .setShortLabel(appName)
                            .setLongLabel(appName)
                            .setRank(Contract.AppShortcutType.CLASSROOMS.getId() + index)
                            .setIcon(Icon.createWithBitmap(icon))
                            .setIntents(taskStackBuilder.getIntents())
                            .build();

                    shortcutInfoList.add(shortcutInfo);
                }
            }
        }
        catch (Exception e) {
            // An exception stops the loop, and the shortcuts built so far are still returned.
            e.printStackTrace();
        }

        return shortcutInfoList;
    }

    /**
     * Shows the share options dialog when the current intent, not the event just handled, carries
     * a post share or discussion event. Once share_dialog exists, later calls show nothing new.
     */
    private void getClassroomsForPostShare() {
            if (getIntent().hasExtra("event")) {
                final Contract.ClickEvent ce = (Contract.ClickEvent) getIntent().getSerializableExtra("event");
                if (ce.evt == Contract.Event.CREATE_POST_SHARE_CLICK || ce.evt == Contract.Event.CREATE_DISCUSSION_CLICK) {
                    if (share_dialog == null) {
                        shareData = (HashMap<String, Object>) ce.data;
                        share_dialog = new ProgressDialog(this) {
                            @Override
                            protected void onCreate(Bundle savedInstanceState) {
                                // The dialog replaces the progress layout with the share options
                                // and fills the screen.
                                super.onCreate(savedInstanceState);
                                setContentView(R.layout.post_share_options_dialog);
                                share_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                
                                PvtSiteInfo infos = app.getPvtSiteInfo();

                                fab_thought = findViewById(R.id.fab_thought);
                                fab_question = findViewById(R.id.fab_question);
                                fab_homework = findViewById(R.id.fab_homework);

                                TextView tv1 = findViewById(R.id.fab_thought_title);
                                TextView tv2 = findViewById(R.id.fab_question_title);
                                TextView tv3 = findViewById(R.id.fab_homework_title);
                                // All three options start hidden and are shown only when a
                                // permission below allows them.
                                fab_homework.setVisibility(View.GONE);
                                tv3.setVisibility(View.GONE);

                                fab_question.setVisibility(View.GONE);
                                tv2.setVisibility(View.GONE);

                                fab_thought.setVisibility(View.GONE);
                                tv1.setVisibility(View.GONE);
                                // With a classroom id the options follow that classroom's stored
                                // actions; without one they follow the site-wide flags.
                                if (shareData != null && shareData.containsKey("classroom_id")){
                                    ClassroomEntity classroomEntity = AppDataBase.Companion.getDatabaseInstance(MainActivity.this).classroomDao().getClassroomByIdMainThread((String) shareData.get("classroom_id"));
                                    if (classroomEntity != null) {
                                        String actionsData = classroomEntity.getActions();
                                        if (actionsData != null) {
                                            try {
                                                JsonNode jsonNode = App.objectMapper.readTree(actionsData);
                                                // A null tree returns before labels and click
                                                // listeners are set, leaving every option hidden; a
                                                // parse failure is swallowed with the same visible
                                                // result.
                                                if (jsonNode == null)
                                                    return;

                                                if (jsonNode.has("share homework")
                                                        && jsonNode.get("share homework") != null
                                                        && jsonNode.get("share homework").asBoolean()) {
                                                    fab_homework.setVisibility(View.VISIBLE);
                                                    tv3.setVisibility(View.VISIBLE);
                                                }

                                                if (jsonNode.has("share question")
                                                        && jsonNode.get("share question") != null
                                                        && jsonNode.get("share question").asBoolean()) {
                                                    fab_question.setVisibility(View.VISIBLE);
                                                    tv2.setVisibility(View.VISIBLE);
                                                }

                                                if (jsonNode.has("share thought")
                                                        && jsonNode.get("share thought") != null
                                                        && jsonNode.get("share thought").asBoolean()) {
                                                    fab_thought.setVisibility(View.VISIBLE);
                                                    tv1.setVisibility(View.VISIBLE);
                                                }
                                            } catch (Exception e) {}
                                        }
                                    }
                                } else {
                                    // These flags are the ones stored by the permissions response.
                                    if (app.getSharedPrefs().getBoolean("create thought", false)) {
                                        fab_thought.setVisibility(View.VISIBLE);
                                        tv1.setVisibility(View.VISIBLE);
                                    }

                                    if (app.getSharedPrefs().getBoolean("create question", false)) {
                                        fab_question.setVisibility(View.VISIBLE);
                                        tv2.setVisibility(View.VISIBLE);
                                    }

                                    if (app.getSharedPrefs().getBoolean("create homework", false)) {
                                        fab_homework.setVisibility(View.VISIBLE);
                                        tv3.setVisibility(View.VISIBLE);
                                    }
                                }
                                
                                // Labels use the site's terms for thought, question and homework
                                // when site info exists.
                                tv1.setText(String.format(getString(R.string.fab_option_post_thought), infos != null ? infos.whitelistTerms.get("!Thought") : "Thought"));
                                tv2.setText(String.format(getString(R.string.fab_option_ask_question), infos != null ? infos.whitelistTerms.get("!Question") : "Question"));
                                tv3.setText(String.format(getString(R.string.fab_option_post_homework), infos != null ? infos.whitelistTerms.get("!Homework") : "Homework"));
                                // The homework row is shown by the site permission, separately
                                // from the button visibility set above.
                                if (app.getSitePermission("create homework", false)) {
                                    findViewById(R.id.rlHomework).setVisibility(View.VISIBLE);
                                    
                                } 

                                // Taps go to MainActivity.onClick, which dismisses this dialog and
                                // opens the post screen.
                                fab_thought.setOnClickListener(MainActivity.this);
                                fab_question.setOnClickListener(MainActivity.this);
                                fab_homework.setOnClickListener(MainActivity.this);
                            }

                            @Override
                            public void onBackPressed() {
                                super.onBackPressed();
                                // A Dialog has no finish method, so this finishes MainActivity:
                                // Back on the share options closes the home screen too.
                                finish();
                            }
                        };
                        // Being cancelable lets a tap outside close the options without finishing
                        // the activity.
                        share_dialog.setCancelable(true);
                        share_dialog.show();
                    }
                }
            }
    }

    private void getUserPostPermission(String response) {

        try {
            // Only the two group and homework post permissions are copied when present; others are
            // ignored, and a parse failure is logged.
            JsonNode rootNode = App.objectMapper.readTree(response);
            if (rootNode.has("permissions")) {
                JsonNode permissions = rootNode.get("permissions");

                if (permissions.has("allow multiple group post"))
                    app.saveSitePermission("allow multiple group post", permissions.get("allow multiple group post").asBoolean());

                if (permissions.has("create homework thought"))
                    app.saveSitePermission("create homework thought", permissions.get("create homework thought").asBoolean());

            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to parse user post permission information!");
            ViewUtils.nonfatalCrashLogs(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        // This runs only for configuration changes the activity handles itself according to its
        // manifest, so colours are reapplied here for such changes.
        super.onConfigurationChanged(conf);

        setUpColor();
        // The showcase is rebuilt at the More item's new position, using the same fifth-child
        // check as after the mode dialog.
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE || conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (showcaseView != null && showcaseView.isShowing()) {
                showcaseView.hide();
                View navMoreBarItem = navBarLinearLayout.getChildAt(4);
                if (navMoreBarItem.getId() == R.id.nav_bar_item_more) {
                    Button showcaseButton = new Button(activity);
                    showcaseButton.setVisibility(View.GONE);
                    showcaseView = new ShowcaseView.Builder(activity, true)
                            .setTarget(new ViewTarget(navMoreBarItem))
                            .setContentTitle(getString(R.string.admin_mode_help_popup_description, app.isAdminModeEnabled() ? "Teacher" : "Admin"))
                            .setContentText(getString(R.string.admin_mode_help_popup_confirmation))
                            .withHoloShowcase()
                            .setStyle(R.style.CustomShowcaseTheme)
                            .hideOnTouchOutside()
                            .replaceEndButton(showcaseButton)
                            .build();
                }
            }
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cancels any pending error runnable, as onPause does.
        if (errorHandler != null && errorRunnable != null) {
            errorHandler.removeCallbacks(errorRunnable);
            errorHandler = null;
        }

        // this is to close the progress dialog
        if (pd != null)
            pd.dismiss();

        // CDN cookie work is cancelled when the activity is destroyed.
        CookieWorkerUtils.cancelCdnWork(getApplicationContext());
    }

    @Override
    public void onGetFileStatListener(final AttachmentModel attachmentModel) {
        // Nothing is scheduled once the activity is finishing.
        if (isFinishing())
            return;

        Handler handler = new Handler();
        // After two seconds the progress goes to the first attached news feed page; finishing or a
        // missing adapter is checked again because either can change during the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || adapter == null || adapter.getMFragmentList() == null)
                    return;

                for (Fragment fragment : adapter.getMFragmentList()) {
                    if (fragment instanceof NewsFeedFragmentNew && fragment.isAdded()) {
                        ((NewsFeedFragmentNew) fragment).updateProgress(attachmentModel);
                        return;
                    }
                }
            }
        }, 2*1000);

    }

    @Override
    public void onShowLogoutListener() {
        // Asked for by MoreFragment; logoutUser shows the confirmation dialog.
        logoutUser();
    }

    /**
     * Confirms logout with a message built from site settings, then clears local data and opens
     * the site's logout page in a Custom Tab or a plain view intent.
     */
    private void logoutUser() {
        String message;
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        if(pvtSiteInfo != null && pvtSiteInfo.enable_offline_lessons)
            message = getString(R.string.logging_out_alert);
        else
            message = getString(R.string.empty_msg);
        // With offline lessons on and a calendar subscription the message becomes the offline
        // alert, ". ", then the sync message; with only the subscription it is the sync message
        // alone.
        if (App.getInstance().getCalendarSubscription() != null && App.getInstance().getCalendarSubscription().equalsIgnoreCase(getString(R.string.label_true))) {
            if (!message.isEmpty())
                message += ". ";
            message += getString(R.string.teamie_calendar_sync_logout_msg);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setTitle(getString(R.string.more_screen_logout_confirmation_dialog_message))
                .setMessage(message)
                .setPositiveButton(getString(R.string.more_menu_item_logout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In the Custom Tab branch all cookies and then session cookies are
                        // removed before the shortcuts and local data are cleared.
                        if (Utils.isChromeCustomTabsSupported(activity)) {
                            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                                @Override
                                public void onReceiveValue(Boolean success) {
                                    CookieManager.getInstance().removeSessionCookies(new ValueCallback<Boolean>() {
                                        @Override
                                        public void onReceiveValue(Boolean success) {
                                            // Shortcuts are removed only on Android N MR1 or later
                                            // and only while the activity is not finishing.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                                if (!isFinishing()) {
                                                    ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                                                    shortcutManager.removeAllDynamicShortcuts();
                                                }
                                            }

                                            // Clearing every Room table is not allowed on the main
                                            // thread, so it and the logout launch run on a new
                                            // background thread.
                                            Executors.newSingleThreadExecutor().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppDataBase.Companion.getDatabaseInstance(MainActivity.this).clearAllTables();
                                                    App.getInstance().calendarSubscribed(getString(R.string.label_false));
                                                    String url = app.getSiteUrl() + "/api/log_out.json?redirect_uri=elvalix.android://api/log_out.json";
                                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                                    builder.setToolbarColor(getResources().getColor(R.color.theme_primary));
                                                    builder.setShowTitle(true);
                                                    CustomTabsIntent customTabsIntent = builder.build();
                                                    // The tab is pinned to one browser package and
                                                    // opened with CLEAR_TOP.
                                                    customTabsIntent.intent.setPackage("com.android.chrome");
                                                    customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    customTabsIntent.launchUrl(activity, Uri.parse(url));
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        } else {
                            // Without Custom Tab support, cookies and shortcuts are left as they
                            // are; the logout page opens in a view intent that is kept out of
                            // history.
                            Executors.newSingleThreadExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    AppDataBase.Companion.getDatabaseInstance(MainActivity.this).clearAllTables();
                                    App.getInstance().calendarSubscribed(getString(R.string.label_false));
                                    String url = app.getSiteUrl() + "/api/log_out.json?redirect_uri=elvalix.android://api/log_out.json";
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(getString(R.string.text_cancel), null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog creates its buttons when shown, so they are coloured after show.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(this));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(this));
    }

    /**
     * Shows a one-time coach mark at the More item when the device language is offered by the site
     * and differs from the profile language.
     */
    private void showChangeLanguageCoachMarks() {
        HashMap<String, HashMap<String, String> > languages;
        PvtSiteInfo pvtSiteInfo  = App.getInstance().getPvtSiteInfo();

        if (pvtSiteInfo != null) {
            languages = pvtSiteInfo.available_languages;
        }
        else {
            // Without site info the map is empty, so the language is never found and nothing is
            // shown.
            languages = new HashMap<>();
        }

        if (languages == null) {
            return;
        }

        String existingLanguage = App.getInstance().getProfileLanguage();
        String systemLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();

        // The device reports Chinese as "zh", which is matched against the site's "zh-hans" key.
        if (systemLanguage.equals("zh")) {
            systemLanguage = "zh-hans";
        }

        boolean systemLanguageFound = languages.containsKey(systemLanguage) ? true : false;
        boolean hasSystemLanguageChanged = !existingLanguage.equals(systemLanguage) ? true : false;
        boolean isCoachMarksSeen = App.getInstance().getSharedPrefs().getBoolean("change_language_coachmarks_seen", false);

        // For example a device in "fr", a profile in "en" and a site offering "fr" show the coach
        // mark, unless it was already seen.
        if (!(systemLanguageFound && hasSystemLanguageChanged)  || isCoachMarksSeen) {
            return;
        }

        String msg = getResources().getString(R.string.change_language_coachmarks);
        View view = this.getLayoutInflater()
                .inflate(R.layout.offline_tool_tip_view_more, null);
        TextView textView = view.findViewById(R.id.tvToolTip);
        textView.setText(msg);
        TextView tvNext = view.findViewById(R.id.tvNext);
        tvNext.setText(getResources().getString(R.string.got_it));
        DarkModeUtils.Companion.setUpColor(this, textView, DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(this, tvNext, DarkModeEnum.SURFACE_COLOR, 1);

        // The tooltip is attached to the content view and anchored to the More item, which must
        // already exist; its listener records that the coach mark was seen.
        Tooltip tooltip =
                new Tooltip.Builder(this)
                        .anchor(findViewById(R.id.nav_bar_item_more), 1)
                        .withTip(new Tooltip.Tip(40, 30, activity.getResources().getColor(R.color.theme_color_accent)))
                        .content(view)
                        .withListener(() -> {
                            SharedPreferences.Editor editor = App.getInstance().getSharedPrefs().edit();
                            editor.putBoolean("change_language_coachmarks_seen", true);
                            editor.apply();
                        })
                        .into(((ViewGroup) this.findViewById(android.R.id.content)))
                        .show();

        // "Got it" dismisses the tooltip.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss();
            }
        });
    }

    /**
     * Sends an update broadcast to every placed calendar widget, carrying their ids; with none
     * placed nothing is sent.
     */
    private void updateAppWidget() {
        Intent intentUpdate = new Intent(this, CalendarWidget.class);
        intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intentUpdate.setType(String.valueOf(System.currentTimeMillis()));
        int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, CalendarWidget.class));
        if (ids != null && ids.length > 0) {
            intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(intentUpdate);
        }
    }

    /**
     * For parents only, tells every placed calendar widget to hide its children list; nothing is
     * sent for other users or when no widget is placed.
     */
    public static void updateHideChildrenAppWidget(Context appContext, boolean isParent) {
        if (isParent) {
            Intent intent = new Intent(appContext, CalendarWidget.class);
            intent.setAction("HIDE_CHILDREN_LIST_ON_CLICK_KEY");
            intent.setType(String.valueOf(System.currentTimeMillis()));
            int[] ids = AppWidgetManager.getInstance(appContext).getAppWidgetIds(new ComponentName(appContext, CalendarWidget.class));
            if (ids != null && ids.length > 0) {
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                appContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Serves the page fragments that inflateLandingPage adds; pages are kept in a list, so order
     * of adding is page order.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Fragments and their titles are kept as parallel lists, added and cleared together.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        /**
         * Counts the rebuilds. It is part of each page's item id, so a rebuilt page gets a
         * fragment tag of its own and the fragment that held its position before is not reused.
         */
        private int mBuildCount;

        public ViewPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        /**
         * Puts the build count in the high 32 bits and the position in the low ones; for example
         * the second build's page at position 3 has id 4294967299, different from the first
         * build's 3.
         */
        @Override
        public long getItemId(int position)
        {
            return ((long) mBuildCount << 32) + position;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment is stored under the position's
         * tag, so after a rebuild the new list's instance is used.
         */
        @Override
        public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            // Zero while no pages are built, as after a clear.
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        public void addFragment(int index, Fragment fragment, String title)
        {
            mFragmentList.add(index, fragment);
            mFragmentTitleList.add(index, title);
        }

        public List<Fragment> getMFragmentList() {
            return mFragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The titles are the tag strings passed to addFragment.
            return mFragmentTitleList.get(position);
        }
    }
}
