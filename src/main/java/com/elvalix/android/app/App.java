/*
 * Android Application subclass that starts the app's shared services and holds the signed-in
 * session and per-user settings. onCreate registers a lifecycle listener and publishes the
 * instance through static handles. It then records the installed version code and creates the
 * analytics, font and Volley request-queue objects that later calls rely on. Most other methods
 * are thin accessors over several private SharedPreferences files. The default file holds tokens,
 * user details and settings; the logout methods wipe it and the three-argument saveUser refills
 * it, while the preserve, add-account and permanent files outlive a logout. Site details come from
 * a separately persisted PvtSiteInfo object, which also drives the Matomo tracker, content
 * security and the CDN ping interval.
 */
package com.elvalix.android.app;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvalix.core.BuildConfig;
import com.elvalix.android.app.fragments.AddAccountBottomSheetFragment;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.json.model.SiteBadgesInfo;
import com.elvalix.android.app.models.EventModel;
import com.elvalix.android.app.models.User;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.widgets.CalendarWidget;
import com.elvalix.android.app.worker.CalendarWorkerUtils;
import com.yariksoffice.lingver.Lingver;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.CustomDimension;
import org.matomo.sdk.extra.TrackHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Works as a process-wide store that callers reach through getInstance(). Nearly all getters go to
 * SharedPreferences on each call instead of keeping copies, so a value written with apply() can be
 * read at once in the same process, even before it is flushed to disk. The FCM and network flags
 * and the two analytics trackers are the cached exceptions.
 */
public class App extends Application implements Contract {
    private static final String NETWORK_STATUS = "network_status";
    /**
     * Set in onCreate; until then getInstance() returns null and the static ContentResolver()
     * helper throws a NullPointerException.
     */
    private static App singleton;
    public static final String TAG = App.class.getSimpleName();
    /**
     * Process-wide count held only in memory; onCreate sets it to 0, so it does not survive a
     * process restart.
     */
    private static int bulletinNotifications;
    public static final String SHP_DEFAULT_GROUPS = "default_groups";
    public static final String SHP_ADMIN_MODE = "admin_mode";
    public static final String SHP_VYAKTA_LEARNER_REMINDER = "vyakta_learner_reminder";
    public static final String SHP_VYAKTA_LEARNER_REMINDER_TIME = "vyakta_learner_reminder_time";
    public static final String SHP_GAPPS_CONFIG_SETTINGS = "SHP_GAPPS_CONFIG_SETTINGS";
    public static final String SHP_ONE_DRIVE_ENABLED = "SHP_ONE_DRIVE_ENABLED";
    public static final String SHP_ONE_DRIVE_PICKER = "SHP_ONE_DRIVE_PICKER";
    public static final String SHP_SWIPE_MARK_AS_READ = "SHP_SWIPE_MARK_AS_READ";
    public static final String SHP_DARK_THEME = "SHP_DARK_THEME";

    // Global request queue for Volley
    private RequestQueue queue;

    /**
     * Created on first use by getTracker() from the global_tracker XML config and reused
     * afterwards.
     */
    private Tracker gaTracker;
    /**
     * Built lazily by getMatomoTracker(); it stays null while no PvtSiteInfo is stored, so later
     * calls retry the build.
     */
    private org.matomo.sdk.Tracker mMatomoTracker;

    private Typeface font;

    public static final String SHP_GAPPS_TOKEN_PICKER = "SHP_GAPPS_TOKEN_PICKER";

    public static final String SHP_CALENDARS = "add_calendar_events";
    public static final String SHP_MEET_CALENDARS = "google_meet_calendar_events";
    public static final String SHP_ZOOM_CALENDARS = "zoom_calendar_events";
    /**
     * In-memory copy of the FCM flag; getFCMRegistered() rereads preferences only while this is
     * false.
     */
    boolean gcmRegistered = false;
    /**
     * In-memory copy of the network flag, refreshed from preferences by getNetworkIndicator() only
     * while false.
     */
    boolean networkIndicator;
    public static final String SHP_AVAILABLE_CLASSROOMS_COUNT = "available_classrooms";
    private final String SHP_GDRIVE_TOKEN = "SHP_GDRIVE_TOKEN";
    /**
     * The three-argument saveUser sets this to 1 when any role is student or teacher (case
     * ignored) and to 0 otherwise. It is not persisted, so it reads 0 after a restart until
     * saveUser runs again.
     */
    private int hasStudentOrTeacherRole;
    private final String SHP_COGNITO_IDENTITY_ID = "cognito_identity_id";
    private final String SHP_COGNITO_TOKEN = "cognito_token";
    private final String SHP_COGNITO_TOKEN_EXPIRY = "cognito_token_expiry";
    private final String SHP_COGNITO_TOKEN_SAVED_TIME = "cognito_token_saved_time";
    private final String SHP_CDN_SAVED_TIME = "SHP_CDN_SAVED_TIME";
    private final String SHP_ACCESS_TOKEN="access_token";
    private final String SHP_REFRESH_TOKEN="refresh_token";
    private final String SHP_IS_TOKEN_EXPIRED="token_expired";
    public final String SHP_TOKEN_EXPIRY="token_expiry";
    private final String SHP_USER_ID="uid";
    private final String SHP_USERNAME ="username";
    private final String SHP_REALNAME="realname";
    private final String SHP_USERMAIL="usermail";
    private final String SHP_USER_PIC_URL="user_pic_url";
    private final String SHP_SCHOOL="school";
    private final String SHP_APP_VERSION="app_version";
    private final String SHP_SITE="site";
    private final String SHP_SITE_NAME="site_name";
    public final String SHP_COACHMARKS="post_share_coachmarks_seen";
    public final String SHP_OFFLINE_COACHMARKS="offline_lesson_coachmarks_seen";
    public final String SHP_OFFLINE_LESSON_AVAILABLE="offline_lesson_available_coachmarks_seen";
    public final String SHP_OFFLINE_LESSON_DETAIL_TAB_COACHMARKS="offline_lesson_detail_tab_coachmarks_seen";
    public final String SHP_SYNC_OFFLINE_LESSON_COACHMARKS="sync_offline_lesson_coachmarks_seen";
    public final String SHP_ENROL_COACHMARKS="enrol_coachmarks_seen";
    private final String SHP_USER_ROLE="user_role";
    private final String SHP_COOKIE_STORE="SHP_COOKIE_STORE";
    public final String SHP_CALENDAR_SUBSCRIPTION="SHP_CALENDAR_SUBSCRIPTION";
    public final String SHP_CALENDAR_SYNC_TIME="SHP_CALENDAR_SYNC_TIME";
    public final String SHP_CALENDAR_REMINDER_TIME="SHP_CALENDAR_REMINDER_TIME";
    /**
     * Default minutes for calendar reminders, used by getCalendarReminderTime() and as the reset
     * value when the calendar subscription is turned off. This class does not assign it, so it
     * holds Java's default of 0 until other code sets it.
     */
    public static int CALENDAR_DEFAULT_REMINDER_TIME;
    public final String SHP_CHANGE_LANGUAGE_COACHMARKS = "change_language_coachmarks_seen";
    public final String SHP_USER_ATTEMPT_COACHMARKS="user_assignment_attempt_coachmarks_seen";
    public final String OAUTH_ACCOUNT_TYPE = "com.elvalix.android.app.teamie";
    public final String OAUTH_RESPONSE = "oauth_response";
    private final String FILE_PVT_SITE_INFO = "pvtSiteInfo.ser";
    /**
     * Main preferences file behind getSharedPrefs(). Both logout methods clear it, and the
     * three-argument saveUser clears it before writing a new session.
     */
    private final String SHP_FILE_DEFAULT = "com.elvalix.android";
    /**
     * No method in this class clears this file or the add-account file below. logout reads the
     * selected account's uid from the add-account file.
     */
    private final String SHP_FILE_DEFAULT_PRESERVE = "com.elvalix.android.column";
    private final String SHP_FILE_DEFAULT_PRESERVE_ADD_ACCOUNT = "com.elvalix.android.SHP_FILE_DEFAULT_PRESERVE_ADD_ACCOUNT";

    /**
     * Holds the last recorded app version code; no method here clears it, so it survives logout.
     */
    private final String SHP_FILE_PERMANENT = "com.elvalix.android.permanent";
    /**
     * Separate file of boolean site permissions keyed by permission name; both logout methods
     * clear it with a synchronous commit.
     */
    public static final String SHP_FILE_SITE_PERMISSIONS = "sitePermissions";

    public static final String SHP_PROFILE_LANGUAGE = "profile_language";

    public static final String LANGUAGE_ENGLISH = "en";

    public static final String SHP_HOME_VIEW_TYPE = "home_view_type";
    public static final String SHP_ZOOM_USER_ID = "zoom_user_id";

    public static final String SHP_CLS_COUNT = "classrooms_count";

    public static final String SHP_CREDITS_ACHIEVED = "credits_achieved";

    public static final String SHP_TOTAL_CREDIT = "total_credit";

    public static final String SHP_ANNOUNCEMENT_TOGGLE = "announcement_toggle";

    public static final String SHP_LEARNER_INCOMPLETE_TODOS_COUNT = "incomplete_todos_count";

    public static final String SHP_LEARNER_COMPLETE_TODOS_COUNT = "complete_todos_count";

    public static final String SHP_TOTAL_LEARNER_TODOS_COUNT = "total_todos_count";

    public static final String FCM_REGISTERED_PREFS = "fcm_status";

    public static final String FCM_REGISTRATION_ID = "regId";

    //Mandatory firebase crashlytics

    private FirebaseCrashlytics crashlytics;


    // Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Returns the instance stored by onCreate, or null before onCreate has run.
     */
    public static App getInstance() {
        return singleton;
    }

    /**
     * The running application, for callers that read it as a field; the same as getInstance().
     */
    public static App instance;

    /**
     * Both logout methods copy the access token and site URL here before wiping the main
     * preferences, so code running after a logout can still read the old values. Nothing in this
     * class resets them to null.
     */
    public String tempAccessToken = null;
    public String tempSiteUrl = null;

    // object Mapper
    public static ObjectMapper objectMapper;

    /**
     * onCreate creates the objects that later calls dereference. The Firebase objects are used by
     * the three-argument saveUser and faTrackScreens, and the Volley queue by addRequestToQueue
     * and both cancel methods. Those calls therefore depend on onCreate having finished.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Registered on the application, so the listener receives callbacks for every Activity in
        // this process.
        registerActivityLifecycleCallbacks(new LifecycleListener());

        singleton = this;
        instance = this;

        //INITIALIZE OBJECT MAPPER
        objectMapper = new ObjectMapper();

        checkAppVersion();

        // Resetting bulletin count on app start
        bulletinNotifications = 0;

        // Enabling firebase analytics and crashlytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Kept in fields because the three-argument saveUser sets the site name and user id as
        // Crashlytics custom keys and Analytics user properties.
        crashlytics = FirebaseCrashlytics.getInstance();

        // Starts Lingver with the device's current language as its default locale.
        Lingver.init(this, Locale.getDefault().getLanguage());

        // Loading fonts that will be used to draw the icons.
        // Used font awesome here
        font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome.ttf");
        /* Calligraphy */
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/opensans/regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Creating Volley request queue object on app start
        this.queue = Volley.newRequestQueue(this);
    }

    /**
     * MultiDex.install runs here, before onCreate, so the startup code can load classes from
     * secondary dex files.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    // Check if version changed after upgrade
    private void checkAppVersion() {
        // The stored version defaults to -1, so a first install counts as an upgrade. Example:
        // stored 38 and installed 40 call onAppUpgrade(38, 40); equal codes, or an installed code
        // below the stored one, change nothing. If the package lookup fails, the error is logged
        // and reported as a non-fatal, and no upgrade step runs.
        try {
            int newVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            int oldVersion = getPermanentSharedPrefs().getInt(SHP_APP_VERSION, -1);

            if (newVersion > oldVersion) {
                onAppUpgrade(oldVersion, newVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to get current version code:");
            ViewUtils.nonfatalCrashLogs(e);
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Get Google Analytics site specific tracker.
     *
     * @return google analytics tracker
     */
    public synchronized Tracker getTracker() {
        // Synchronized, so concurrent first calls build a single tracker; the same instance is
        // returned afterwards.
        if (gaTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            gaTracker = analytics.newTracker(R.xml.global_tracker);
        }

        return gaTracker;
    }


    /**
     * Get Site specific matomo tracker.
     *
     * @return matomo tracker
     */
    public synchronized org.matomo.sdk.Tracker getMatomoTracker() {
        // Returns the cached tracker if one exists; otherwise it needs a stored PvtSiteInfo. Its
        // siteId is parsed as the Matomo site id: "12" gives 12, while null or a non-numeric value
        // such as "abc" falls back to 0, and the parse error is reported as a non-fatal. Without
        // site info it logs and returns null, leaving the field null so a later call tries again.
        if (mMatomoTracker != null) {
            return mMatomoTracker;
        }

        if (getPvtSiteInfo() != null) {
            String siteId = getPvtSiteInfo().siteId;
            int siteIdInt = 0;
            if (siteId != null) {
                try {
                    siteIdInt = Integer.parseInt(siteId);
                } catch (NumberFormatException e) {
                    ViewUtils.nonfatalCrashLogs(e);
                }
            }
            // getLoggedInUser() defaults the uid to 0, so with no stored user the tracker's user
            // id becomes "0".
            int uid = getLoggedInUser().getUid();
            Matomo matomo = Matomo.getInstance(getApplicationContext());
            mMatomoTracker = TrackerBuilder.createDefault("https://analytics.learnhub.example/matomo.php", siteIdInt).build(matomo);

            mMatomoTracker.setUserId(String.valueOf(uid));
            // Custom dimensions 1 to 3 on the default TrackMe attach the Android API level, a
            // fixed app version label and the device model to hits built from it.
            CustomDimension.setDimension(mMatomoTracker.getDefaultTrackMe(), 1, "API Level : " + Build.VERSION.SDK_INT);
            CustomDimension.setDimension(mMatomoTracker.getDefaultTrackMe(), 2, "App Version : 9.0.4");
            CustomDimension.setDimension(mMatomoTracker.getDefaultTrackMe(), 3, "Model Version : " + Build.MODEL);
        } else {
            mMatomoTracker = null;
            Log.v(TAG, "Error in getting private site info");
        }
        return mMatomoTracker;
    }

    /**
     * The GApps, OneDrive, swipe and theme values below live in the main preferences file, so both
     * logout methods reset them. Defaults when a key is absent differ: getGAppsConfigSettings
     * gives true, the OneDrive flag and the token picker false, the string values null and the
     * swipe value -1.
     */
    public void updateGAppsConfigSettings(boolean isEnable) {
        SharedPreferences prefs = getSharedPrefs();
        prefs.edit().putBoolean(SHP_GAPPS_CONFIG_SETTINGS, isEnable).apply();
    }

    public void updateGAppsToken(String gAppsToken) {
        SharedPreferences prefs = getSharedPrefs();
        prefs.edit().putString(SHP_GDRIVE_TOKEN, gAppsToken).apply();
    }

    public String getGAppsToken() {
        SharedPreferences prefs = getSharedPrefs();
        return prefs.getString(SHP_GDRIVE_TOKEN, null);
    }

    public void updateOneDriveEnabled(boolean isEnable) {
        SharedPreferences prefs = getSharedPrefs();
        prefs.edit().putBoolean(SHP_ONE_DRIVE_ENABLED, isEnable).apply();
    }

    public void updateOneDriveClientId(String clientId) {
        SharedPreferences prefs = getSharedPrefs();
        prefs.edit().putString(SHP_ONE_DRIVE_PICKER, clientId).apply();
    }

    public void updateBulletinSwipe(int value) {
        SharedPreferences prefs = getSharedPrefs();
        prefs.edit().putInt(SHP_SWIPE_MARK_AS_READ, value).apply();
    }

    public int getBulletinSwipe() {
        SharedPreferences prefs = getSharedPrefs();
        return prefs.getInt(SHP_SWIPE_MARK_AS_READ, -1);
    }

    public void setDarkThemeValue(String value) {
        SharedPreferences prefs = getSharedPrefs();
        prefs.edit().putString(SHP_DARK_THEME, value).apply();
    }

    public String getDarkThemeValue() {
        SharedPreferences prefs = getSharedPrefs();
        return prefs.getString(SHP_DARK_THEME, null);
    }

    public boolean getOneDriveEnabled() {
        SharedPreferences prefs = getSharedPrefs();
        return prefs.getBoolean(SHP_ONE_DRIVE_ENABLED, false);
    }

    public String getOneDriveClientId() {
        SharedPreferences prefs = getSharedPrefs();
        return prefs.getString(SHP_ONE_DRIVE_PICKER, null);
    }

    public boolean getGAppsConfigSettings() {
        SharedPreferences prefs = getSharedPrefs();
        return prefs.getBoolean(SHP_GAPPS_CONFIG_SETTINGS, true);
    }

    public void updateGAppsTokenPicker(boolean isEnable) {
        SharedPreferences prefs = getSharedPrefs();
        prefs.edit().putBoolean(SHP_GAPPS_TOKEN_PICKER, isEnable).apply();
    }

    public boolean getGAppsTokenPicker() {
        SharedPreferences prefs = getSharedPrefs();
        return prefs.getBoolean(SHP_GAPPS_TOKEN_PICKER, false);
    }

    /**
     * Adds the specified request to the global queue without a tag.
     *
     * @param req global request
     */
    public void addRequestToQueue(Request req) {
        // Delegates with a null tag, so the request is added untagged and can be cancelled through
        // cancelAllRequests() but not through cancelRequests(tag).
        addRequestToQueue(req, null);
    }

    /**
     * Adds the specified request to the global queue, tagging it if a tag is given.
     *
     * @param req global request
     * @param tag specific tag for request
     */
    public void addRequestToQueue(Request req, String tag) {
        // set the tag only if one is given
        if (tag != null) {
            // Volley matches this tag in cancelRequests with ==, so pass the same String object
            // there to cancel the request.
            req.setTag(tag);
        }
        // 90 seconds timeout
        req.setRetryPolicy(new DefaultRetryPolicy(90000, 0, 1));
        // The policy set above replaces any the caller set. DefaultRetryPolicy(90000, 0, 1) gives
        // one attempt with a 90 000 ms timeout, no retries and a backoff multiplier of 1. Volley
        // then runs the request on its own threads and delivers the response on the main thread.
        queue.add(req);
    }

    public void cancelRequests(String tag) {
        queue.cancelAll(tag);
    }

    public void cancelAllRequests() {
        Log.v(TAG, "Canceling all requests");
        // A filter that accepts every request cancels tagged and untagged requests alike;
        // cancelled requests get no response callback.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Stored in the separate site-permissions file, so these flags sit apart from the main file
     * but are still cleared by both logout methods.
     */
    public void saveSitePermission(String key, boolean value) {
        SharedPreferences prefs = getSharedPrefs(SHP_FILE_SITE_PERMISSIONS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getSitePermission(String key, boolean defValue) {
        SharedPreferences prefs = getSharedPrefs(SHP_FILE_SITE_PERMISSIONS);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE to CalendarWidget so placed widgets redraw for the new
     * login state; nothing is sent when no widget instance exists.
     */
    private void updateAppWidget() {
        // Updating responsive widget on logout the user
        Intent intent = new Intent(this, CalendarWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // A type built from the current time makes each update Intent differ from earlier ones
        // under Intent.filterEquals.
        intent.setType(String.valueOf(System.currentTimeMillis()));

        // gets the ids of installed widgets
        int[] ids = AppWidgetManager.getInstance(this)
                .getAppWidgetIds(new ComponentName(this, CalendarWidget.class));
        // if valid id list is returned then broadcast intent with widget ids
        if (ids != null && ids.length > 0) {
            // The widget's update handler receives the ids of every placed CalendarWidget through
            // EXTRA_APPWIDGET_IDS.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(intent);
        }
    }

    /**
     * Delete preference and other values on refresh token expiry
     */
    public void logoutRefreshTokenExpired() {
        // Requests are cancelled first so no response from the old session is delivered after the
        // preferences are cleared. Unlike logout(), this keeps the device account in
        // AccountManager. It removes the local session data, downloaded lesson files, site
        // permissions and stored site info.
        cancelAllRequests();

        // Captured before the clear below, which would otherwise reset the token to "" and the
        // site URL to null.
        tempAccessToken = getToken();
        tempSiteUrl = getSiteUrl();

        // apply() clears the in-memory map at once, so isLoggedIn() returns false from here on
        // while the disk write finishes in the background.
        getSharedPrefs().edit().clear().apply();

        // Delete lesson downloaded files if refresh token is expired
        Utils.deleteLessonDownloadedAttachments(getApplicationContext());

        // commit() writes the cleared permission file synchronously before the method continues.
        getSharedPrefs(SHP_FILE_SITE_PERMISSIONS).edit().clear()
                .commit(); // To make we save logged out state.

        // The PvtSiteInfo and badge stores sit in their own ComplexPreferences files, outside the
        // main file, so they need their own clears.
        clearPvtSiteInfo(getApplicationContext());

        clearSiteBadgesInfo(getApplicationContext());

        updateAppWidget();
    }

    /***
     * Delete preference and other values on logout of application
     */
    public void logout() {
        // Performs the same cleanup as logoutRefreshTokenExpired. It also removes one account of
        // this app's type from AccountManager, then refreshes the widget.
        cancelAllRequests();

        // get uid from shared prefs preserve add account
        SharedPreferences prefsPreserveAddAccount = getSharedPrefsPreserveAddAccount();
        // Read from the add-account file, which the clear below leaves alone; 0 when no account
        // was selected.
        int uid = prefsPreserveAddAccount.getInt(AddAccountBottomSheetFragment.SELECTED_ACCOUNT_USER_ID_KEY, 0);

        tempAccessToken = getToken();
        tempSiteUrl = getSiteUrl();

        getSharedPrefs().edit().clear().apply();

        // Delete lesson downloaded files on logout
        Utils.deleteLessonDownloadedAttachments(getApplicationContext());

        getSharedPrefs(SHP_FILE_SITE_PERMISSIONS).edit().clear()
                .commit(); // To make we save logged out state.

        clearPvtSiteInfo(getApplicationContext());

        clearSiteBadgesInfo(getApplicationContext());

        // remove logged in account from account manager
        AccountManager mAccountManager = AccountManager.get(this);
        Account[] mAccount = mAccountManager.getAccountsByType(BuildConfig.ACMGR_ACCOUNT_TYPE);
        Account logAccount = null;
        // Each account's stored login_response JSON is parsed and its user.uid compared with the
        // selected uid; accounts whose data fails to parse are skipped. Example: accounts A (uid
        // 5) and B (uid 9) with selected uid 9 remove B.
        for (Account account : mAccount) {
            String oAuthResponse = mAccountManager.getUserData(account, "login_response");
            JsonNode response;
            try {
                response = new ObjectMapper().readTree(oAuthResponse);
            } catch (IOException e) {
                continue;
            }

            if (response != null) {
                JsonNode userJson = response.get("user");
                int account_uid = userJson.get("uid").asInt();
                if (account_uid == uid) {
                    logAccount = account;
                    break;
                }
            }
        }

        // With no uid match, for example a selected uid of 0, the first account returned is
        // removed instead; with no accounts, nothing is removed.
        if (logAccount == null && mAccount.length > 0) {
            logAccount = mAccount[0];
        }

        if (mAccount.length > 0 && logAccount != null) {
            // removeAccount with a null callback and handler runs asynchronously, and its result
            // is not checked.
            mAccountManager.removeAccount(logAccount, null, null);
        }

        updateAppWidget();
    }

    /**
     * Returns -1 when no uid is stored, while getLoggedInUser defaults the uid to 0.
     */
    public int getUid() {
        return getSharedPrefs().getInt(SHP_USER_ID, -1);
    }

    /**
     * Builds a fresh User from the main preferences on each call. Absent fields come back as 0 for
     * the uid and "" for the strings and the access token, so after logout this returns an empty
     * user rather than null.
     */
    public User getLoggedInUser() {
        User user = new User();
        SharedPreferences settings = getSharedPrefs();
        user.setUid(settings.getInt(SHP_USER_ID, 0));
        user.setRealname(settings.getString(SHP_REALNAME,""));
        user.setUsermail(settings.getString(SHP_USERMAIL,""));
        user.setUserpic(settings.getString(SHP_USER_PIC_URL,""));
        user.setSchool(settings.getString(SHP_SCHOOL,""));
        user.setUsername(settings.getString(SHP_USERNAME,""));
        user.setAccessToken(getToken());
        return user;
    }

    /**
     * Updates the profile fields from JSON with a top-level user node, without clearing other keys
     * or touching tokens. Only IOException from parsing is caught. A missing field throws
     * NullPointerException and a non-numeric uid throws NumberFormatException; both reach the
     * caller and nothing is applied.
     */
    public void saveUser(String userJson) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode root = mapper.readTree(userJson);
            JsonNode data = root.get("user");

            SharedPreferences.Editor ed = getSharedPrefs().edit();
            // The uid is read as text and parsed, so both "42" and 42 in the JSON give 42.
            ed.putInt(SHP_USER_ID, Integer.parseInt(data.get("uid").asText()));
            ed.putString(SHP_USERNAME, data.get("name").asText());
            ed.putString(SHP_REALNAME, data.get("real_name").asText());
            ed.putString(SHP_USERMAIL, data.get("mail").asText());
            ed.putString(SHP_USER_PIC_URL, data.get("user_profile_image").get("path").asText());
            ed.apply();
            // Posted after apply(), so subscribers that read the preferences see the new values.
            EventBus.getDefault().post(new EventModel(304, null));
        } catch (IOException ex) {
            Log.e(TAG, "Failed to parse user data");
            ViewUtils.nonfatalCrashLogs(ex);
        }
    }

    /**
     * Saves the user identifiers like id, realname, access token etc sent during login.
     *
     * @param userjson user data from authentication
     * @param site     site chosen during login
     */
    public void saveUser(String userjson, String site, String siteName) {
        // Saving site name as custom key for firebase crashlytics
        crashlytics.setCustomKey("siteName", site);
        // These keys are set before the JSON is parsed, so they are recorded even when parsing
        // fails and the method returns early.
        mFirebaseAnalytics.setUserProperty("siteName", site);

        ObjectMapper mapper = new ObjectMapper();
        JsonNode root;
        try {
            // On a parse failure the method returns before touching preferences, leaving the
            // previous session intact.
            root = mapper.readTree(userjson);
        } catch (IOException ex) {
            Log.e(TAG, "Failed to parse user data");
            ViewUtils.nonfatalCrashLogs(ex);
            return;
        }

        // The editor is cleared and committed first, wiping the whole main file synchronously. The
        // puts that follow go into the same editor, and the apply() at the end writes them
        // together.
        SharedPreferences.Editor ed = getSharedPrefs().edit();

        // clear any older values stored in the shared prefs
        ed.clear().commit();

        // store access token
        ed.putString(SHP_ACCESS_TOKEN, root.get("access_token").asText());
        // store refresh token
        ed.putString(SHP_REFRESH_TOKEN, root.get("refresh_token").asText());

        // calculate token expiry and store in prefs
        long expiry = root.get("expires_in").asLong();
        Calendar cal = Calendar.getInstance();
        // Stored as an absolute timestamp: the current epoch milliseconds plus expires_in, scaled
        // from seconds to milliseconds. For example, expires_in 3600 gives now + 3600000.
        expiry = cal.getTimeInMillis() + expiry * 1000L;
        ed.putLong(SHP_TOKEN_EXPIRY, expiry);

        // The login JSON nests user details: uid and name come from user, while real name, mail
        // and picture path come one level deeper, from user.user. A missing node or a non-numeric
        // uid throws out of this method before the final apply(). Tokens and user fields from this
        // call are then not saved, although the main file has already been cleared.
        JsonNode data = root.get("user");

        // storing user details in shared prefs
        String userId=data.get("uid").asText();
        ed.putInt(SHP_USER_ID, Integer.parseInt(userId));

        // Saving uid for firebase crashlytics
        crashlytics.setCustomKey("user_id", userId);
        mFirebaseAnalytics.setUserProperty("user_id", userId);

        ed.putString(SHP_USERNAME, data.get("name").asText());
        ed.putString(SHP_REALNAME, data.get("user").get("real_name").asText());
        ed.putString(SHP_USERMAIL, data.get("user").get("mail").asText());
        ed.putString(SHP_USER_PIC_URL, data.get("user").get("user_profile_image").get("path").asText());
        // Site URL and name go through separate editors applied straight away; because the clear
        // was already committed, the final apply() does not remove them.
        getSharedPrefs().edit().putString(SHP_SITE, site).apply();
        getSharedPrefs().edit().putString(SHP_SITE_NAME, siteName).apply();

        // Set host name and site name on google analytics
        getTracker().setHostname(site);
        // Sets the site as the GA hostname and sends it as custom dimension 1 in an app-view hit.
        getTracker().send(new HitBuilders.AppViewBuilder()
                .setCustomDimension(1, site).build());

        // user role parsing
        Set<String> userRoles = new HashSet<>();
        // path() returns a missing node rather than null. With no user_roles the size is 0, the
        // loop does nothing and the role set is stored empty; the null check below always passes.
        JsonNode roles = root.path("user_roles");
        int rolelength = roles.size();
        hasStudentOrTeacherRole = 0;
        if (roles != null) {
            for (int i = 0; i < rolelength; i++) {
                // toString() of a text node includes the JSON quotes, which are stripped here, so
                // "student" becomes student. The GA hit below sends roles.get(i).toString()
                // unstripped, quotes included.
                String role = roles.get(i).toString().replace("\"", "");
                userRoles.add(role);
                if (role.equalsIgnoreCase("student") || role.equalsIgnoreCase("teacher")) {
                    hasStudentOrTeacherRole = 1;

                    // Set user role on google analytics
                    getTracker().send(new HitBuilders.AppViewBuilder()
                            .setCustomDimension(2, roles.get(i).toString()).build());
                }
            }

            // When no role matched, dimension 2 is sent once as "other"; otherwise one hit per
            // matching role has already been sent.
            if (hasStudentOrTeacherRole == 0) {
                // Set user role on google analytics
                getTracker().send(new HitBuilders.AppViewBuilder()
                        .setCustomDimension(2, "other").build());
            }

            // The role set and all fields queued on ed are written here; this apply() is what
            // persists the tokens, expiry and uid.
            ed.putStringSet(SHP_USER_ROLE, userRoles);
            ed.apply();
        }
    }

    /**
     * "" means no session, and isLoggedIn() tests this string's length.
     */
    public String getToken() {
        return getSharedPrefs().getString(SHP_ACCESS_TOKEN, "");
    }
    public void setCognitoTokenExpiry(int time) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putInt(SHP_COGNITO_TOKEN_EXPIRY, time).apply();
    }
    public int getCognitoTokenExpiry() {
        // Returns 3600 when no expiry has been stored; otherwise the value passed to
        // setCognitoTokenExpiry.
        return getSharedPrefs().getInt(SHP_COGNITO_TOKEN_EXPIRY, 3600);
    }
    public long getCognitoTokenSavedTime() {
        return getSharedPrefs().getLong(SHP_COGNITO_TOKEN_SAVED_TIME, 0);
    }
    public void setCognitoTokenSavedTime(long time) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putLong(SHP_COGNITO_TOKEN_SAVED_TIME, time).apply();
    }
    public void setCDNTokenSavedTime(long time) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        // commit() writes synchronously and blocks the calling thread, unlike the apply() used by
        // the neighbouring setters.
        editor.putLong(SHP_CDN_SAVED_TIME, time).commit();
    }
    public long getCDNTokenSavedTime() {
        return getSharedPrefs().getLong(SHP_CDN_SAVED_TIME, 0);
    }
    public String getCognitoToken() {
        return getSharedPrefs().getString(SHP_COGNITO_TOKEN, "");
    }
    public void setCognitoToken(String token) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_COGNITO_TOKEN, token).apply();
    }
    public String getCognitoIdentityId() {
        return getSharedPrefs().getString(SHP_COGNITO_IDENTITY_ID, "");
    }
    public void setCognitoIdentityId(String token) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_COGNITO_IDENTITY_ID, token).apply();
    }
    public boolean getIsTokenExpired() {
        return getSharedPrefs().getBoolean(SHP_IS_TOKEN_EXPIRED, false);
    }

    public String getRefreshToken() {
        return getSharedPrefs().getString(SHP_REFRESH_TOKEN, "");
    }

    public String getUsermail() {
        return getSharedPrefs().getString(SHP_USERMAIL,"");
    }

    public String getUserPicUrl() {
        return getSharedPrefs().getString(SHP_USER_PIC_URL, null);
    }

    public String getSiteUrl() {
        return getSharedPrefs().getString(SHP_SITE, null);
    }

    public String getSiteName() {
        return getSharedPrefs().getString(SHP_SITE_NAME, "");
    }

    /**
     * Returns -1 when no expiry is stored; otherwise the epoch milliseconds computed in saveUser
     * or passed to setNewTokenExpiry.
     */
    public long getTokenExpiry() {
        return getSharedPrefs().getLong(SHP_TOKEN_EXPIRY, -1);
    }

    /**
     * Returns false when no PvtSiteInfo is stored.
     */
    public boolean isContentSecurityEnabled() {
        PvtSiteInfo info = getPvtSiteInfo();
        return info != null && info.enableContentSecurity;
    }

    /**
     * Returns the site's interval string unchanged, or "0" when no site info is stored or its
     * interval is null.
     */
    public String getCdnPingInterval() {
        PvtSiteInfo currentSiteInfo = getPvtSiteInfo();
        String cdnPingInterval = currentSiteInfo != null && currentSiteInfo.cdnPingInterval != null ?
                currentSiteInfo.cdnPingInterval : null;
        return cdnPingInterval != null ? cdnPingInterval : "0";
    }

    /**
     * Static shortcut to the application's ContentResolver through the singleton; usable only
     * after onCreate.
     */
    public static ContentResolver ContentResolver() {
        return singleton.getContentResolver();
    }

    /**
     * Persists the object of class PvtSiteInfo
     *
     * @param pvtSiteInfo constructed object to be saved
     */
    public void persistPvtSiteInfo(PvtSiteInfo pvtSiteInfo, Context appContext) {
        // Stored as one object under key object_value in the object_prefs store. getPvtSiteInfo
        // and clearPvtSiteInfo use the same file and key, so a rename must be made in all three.
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(appContext, "object_prefs", MODE_PRIVATE);
        complexPreferences.putObject("object_value", pvtSiteInfo);
        complexPreferences.commit();
    }

    /**
     * Retrieves the persisted PvtSiteInfo object
     *
     * @return persisted Pvt Site Info
     */
    public PvtSiteInfo getPvtSiteInfo() {
        // Goes to the object_prefs store on each call. getMatomoTracker, isContentSecurityEnabled,
        // getCdnPingInterval and getSiteBadgesInfo all read through here.
        Context context = getApplicationContext();
        return ComplexPreferences.getComplexPreferences(context, "object_prefs",
                MODE_PRIVATE).getObject("object_value", PvtSiteInfo.class);
    }

    /**
     * Badge info is taken from the stored PvtSiteInfo, not from the object_badges_prefs store that
     * clearSiteBadgesInfo clears; null when no site info is stored.
     */
    public SiteBadgesInfo getSiteBadgesInfo() {
        PvtSiteInfo pvtSiteInfo = getPvtSiteInfo();
        if (pvtSiteInfo != null) {
            return pvtSiteInfo.siteBadgesInfo;
        }
        return null;
    }

    public void clearPvtSiteInfo(Context context) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(context, "object_prefs",
                        MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }

    public void clearSiteBadgesInfo(Context context) {
        ComplexPreferences complexPreferences =
                ComplexPreferences.getComplexPreferences(context, "object_badges_prefs", MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }

    /**
     * The literal key unread_messages is shared with getUnreadMessages(), so both must change
     * together.
     */
    public void setUnreadMessages(int count) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putInt("unread_messages", count);
        editor.apply();
    }

    /**
     * Replaces only the access token; the refresh token and the expiry are written separately, by
     * setNewRefreshToken and setNewTokenExpiry.
     */
    public void setNewAccessToken(String accessToken) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_ACCESS_TOKEN, accessToken);
        editor.apply();
    }

    /**
     * Saves the cookies received from the login api.
     *
     * @param cookies cookies received from login api
     */
    public void saveCookies(String cookies) {
        // Stored as given; getCookies() parses it with Gson as a JSON array of strings.
        getSharedPrefs().edit().putString(SHP_COOKIE_STORE, cookies).apply();
    }

    /**
     * The value is stored first, then compared case-insensitively with the label_false and
     * label_true string resources. False deletes this app's device calendars and stops the
     * calendar worker, then resets the sync time to 0 and the reminder to
     * CALENDAR_DEFAULT_REMINDER_TIME. True starts the worker, and any other value is only stored.
     */
    public void calendarSubscribed(String val) {
        getSharedPrefs().edit().putString(SHP_CALENDAR_SUBSCRIPTION, val).apply();
        if (val.equalsIgnoreCase(getString(R.string.label_false))) {
            deleteLocalEvents();

            //stop calendar worker
            CalendarWorkerUtils.stopCalendarWork(App.getInstance());

            setCalendarSyncTime(0L);
            setCalendarReminderTime(CALENDAR_DEFAULT_REMINDER_TIME);
        }else if(val.equalsIgnoreCase(getString(R.string.label_true))){
            CalendarWorkerUtils.startCalendarWorker(App.getInstance());
        }
    }
    private void deleteLocalEvents() {

        // Skips the delete unless both WRITE_CALENDAR and READ_CALENDAR are granted.
        if ((ActivityCompat.checkSelfPermission(App.getInstance(),
                Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(App.getInstance(),
                Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED)) {
            return;
        } else {
            // Deletes every Calendars row whose ACCOUNT_TYPE equals this app's package name; rows
            // of other accounts are untouched.
            String selection = CalendarContract.Calendars.ACCOUNT_TYPE + " = ?";
            String[] selectionArgs = new String[]{getPackageName()};
            getContentResolver().delete(CalendarContract.Calendars.CONTENT_URI, selection, selectionArgs);
        }
    }
    public String getCalendarSubscription() {
        return getSharedPrefs().getString(SHP_CALENDAR_SUBSCRIPTION, null);
    }

    public void setCalendarSyncTime(Long timeMillis) {
        getSharedPrefs().edit().putLong(SHP_CALENDAR_SYNC_TIME, timeMillis).apply();
    }

    /**
     * Returns 0 when no sync has been recorded, and again after the subscription is turned off.
     */
    public Long getCalendarSyncTime() {
        return getSharedPrefs().getLong(SHP_CALENDAR_SYNC_TIME, 0);
    }

    public void setCalendarReminderTime(int reminderMinutes) {
        getSharedPrefs().edit().putInt(SHP_CALENDAR_REMINDER_TIME, reminderMinutes).apply();
    }

    public int getCalendarReminderTime() {
        return getSharedPrefs().getInt(SHP_CALENDAR_REMINDER_TIME, CALENDAR_DEFAULT_REMINDER_TIME);
    }

    public ArrayList<String> getCookies() {
        // getting json string
        String cookies = getSharedPrefs().getString(SHP_COOKIE_STORE, "");

        // saving composite type for the saved string
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        // With nothing stored the string is "", for which Gson returns null, so callers get null
        // rather than an empty list.
        Gson gson = new Gson();

        // restores the json again
        return gson.fromJson(cookies, type);
    }

    public void setUserProfilePic(String url) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_USER_PIC_URL, url);
        editor.apply();
    }

    public void setNewRefreshToken(String refreshToken) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_REFRESH_TOKEN, refreshToken);
        editor.apply();
    }

    public void setNewTokenExpiry(long tokenExpiry) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putLong(SHP_TOKEN_EXPIRY, tokenExpiry);
        editor.apply();
    }

    // home view type
    public void setHomeViewType(String homeViewType) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_HOME_VIEW_TYPE, homeViewType);
        editor.apply();
    }

    public String getHomeViewType() {
        return getSharedPrefs().getString(SHP_HOME_VIEW_TYPE, null);
    }

    public void setProfileLanguage(String language) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_PROFILE_LANGUAGE, language);
        editor.apply();
    }

    public String getProfileLanguage() {
        return getSharedPrefs().getString(SHP_PROFILE_LANGUAGE, LANGUAGE_ENGLISH);
    }

    public void setZoomUserId(String zoomUserId) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_ZOOM_USER_ID, zoomUserId);
        editor.apply();
    }

    public String getZoomUserId() {
        return getSharedPrefs().getString(SHP_ZOOM_USER_ID, null);
    }

    public void setClassroomCount(int clsCount) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putInt(SHP_CLS_COUNT, clsCount);
        editor.apply();
    }

    public int getClassroomCount() {
        return getSharedPrefs().getInt(SHP_CLS_COUNT, 0);
    }

    public void setCreditsAchieved(String creditsAchieved) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_CREDITS_ACHIEVED, creditsAchieved);
        editor.apply();
    }

    public String getCreditsAchieved() {
        return getSharedPrefs().getString(SHP_CREDITS_ACHIEVED, "0");
    }

    public void setTotalCredits(String totalCredits) {

        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_TOTAL_CREDIT, totalCredits);
        editor.apply();
    }

    /**
     * Reads the total as a String, converting a value stored as an int.
     */
    public String getTotalCredits() {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        if (getSharedPrefs().contains(SHP_TOTAL_CREDIT)) {
            try {
                // This read only probes the stored type; its result is discarded and the value is
                // read again at the end.
                getSharedPrefs().getString(SHP_TOTAL_CREDIT, "0");
            } catch (Exception e) {
                // older versions stored the value as an int; migrate it to a string
                if (e instanceof ClassCastException) {
                    // Example: a stored int 12 is removed and rewritten as the string "12", so
                    // later reads take the normal path. apply() updates the in-memory value at
                    // once, so the final read returns "12".
                    int total_credit = getSharedPrefs().getInt(SHP_TOTAL_CREDIT, 0);
                    editor.remove(SHP_TOTAL_CREDIT).apply();
                    editor.putString(SHP_TOTAL_CREDIT, "" + total_credit);
                    editor.apply();
                }
            }
        }
        return getSharedPrefs().getString(SHP_TOTAL_CREDIT, "0");
    }

    public void setDefaultGroups(HashSet<String> selectedOptions) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putStringSet(SHP_DEFAULT_GROUPS, selectedOptions);
        editor.apply();
    }

    /**
     * Like the other set getters here, returns null when nothing is stored. SharedPreferences does
     * not allow the returned set to be modified, so copy it before changing it.
     */
    public Set<String> getDefaultGroups() {
        return getSharedPrefs().getStringSet(SHP_DEFAULT_GROUPS, null);
    }

    public void setAddCalendars(HashSet<String> selectedOptions) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putStringSet(SHP_CALENDARS, selectedOptions);
        editor.apply();
    }

    public Set<String> getAddCalendars() {
        return getSharedPrefs().getStringSet(SHP_CALENDARS, null);
    }

    public void setGoogleMeetCalendars(HashSet<String> selectedOptions) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putStringSet(SHP_MEET_CALENDARS, selectedOptions);
        editor.apply();
    }

    public Set<String> getGoogleMeetCalendars() {
        return getSharedPrefs().getStringSet(SHP_MEET_CALENDARS, null);
    }

    public void setZoomCalendars(HashSet<String> selectedOptions) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putStringSet(SHP_ZOOM_CALENDARS, selectedOptions);
        editor.apply();
    }

    public Set<String> getZoomCalendars() {
        return getSharedPrefs().getStringSet(SHP_ZOOM_CALENDARS, null);
    }

    public void setIsTokenExpired(boolean value) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putBoolean(SHP_IS_TOKEN_EXPIRED, value);
        editor.apply();
    }

    /**
     * Gets number of unread private messages
     *
     * @return number of unread messages
     */
    public int getUnreadMessages() {
        return getSharedPrefs().getInt("unread_messages", 0);
    }

    /**
     * sets number of bulletin unread messages
     *
     * @param messageCount number of bulletin unread messages
     */
    public void setBulletinUnread(int messageCount) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putInt("bulletin_unread", messageCount);
        editor.apply();
    }

    /**
     * get number of bulletin unread messages
     *
     * @return number of bulletin unread messages
     */
    public int getBulletinUnread() {
        return getSharedPrefs().getInt("bulletin_unread", 0);
    }

    public void setClassroomTypeInfo(String typeInfoJson) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString("classroomTypeInfo", typeInfoJson);
        editor.apply();
    }

    /**
     * Same key as setClassroomTypeInfo, but written with commit(), which blocks until the value is
     * on disk.
     */
    public void setClassroomTypeInfoCommit(String typeInfoJson) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString("classroomTypeInfo", typeInfoJson);
        editor.commit();
    }

    public String getClassroomTypeInfo() {
        return getSharedPrefs().getString("classroomTypeInfo", "");
    }

    /**
     * No setter in this class writes classroomDefaultView, so this returns "" unless other code
     * stores it.
     */
    public String getClassroomDefaultView() {
        return getSharedPrefs().getString("classroomDefaultView", "");
    }

    // set available classrooms
    public void setAvailableClassroomsCount(int count) {

        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putInt(SHP_AVAILABLE_CLASSROOMS_COUNT, count);
        editor.apply();
    }

    //get available classrooms
    public int getAvailableClassroomsCount() {
        return getSharedPrefs().getInt(SHP_AVAILABLE_CLASSROOMS_COUNT, 0);
    }

    public void setLearnerIncompleteTodosCount(String todoCount) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_LEARNER_INCOMPLETE_TODOS_COUNT, todoCount);
        editor.apply();
    }

    public String getLearnerIncompleteTodosCount() {
        return getSharedPrefs().getString(SHP_LEARNER_INCOMPLETE_TODOS_COUNT, "0");
    }

    public void setLearnerCompleteTodosCount(String todoCount) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_LEARNER_COMPLETE_TODOS_COUNT, todoCount);
        editor.apply();
    }

    public String getLearnerCompleteTodosCount() {
        return getSharedPrefs().getString(SHP_LEARNER_COMPLETE_TODOS_COUNT, "0");
    }

    public void setTotalLearnerTodosCount(String totalTodoCount) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(SHP_TOTAL_LEARNER_TODOS_COUNT, totalTodoCount);
        editor.apply();
    }

    public String getTotalLearnerTodosCount() {
        return getSharedPrefs().getString(SHP_TOTAL_LEARNER_TODOS_COUNT, "0");
    }

    /**
     * SharedPreferences to store app related info
     *
     * @return generalPrefs object
     */
    public SharedPreferences getSharedPrefs() {
        // The main per-session file; see SHP_FILE_DEFAULT for which methods clear it.
        return getSharedPrefs(SHP_FILE_DEFAULT);
    }

    public SharedPreferences getSharedPrefsPreserve() {
        return getSharedPrefs(SHP_FILE_DEFAULT_PRESERVE);
    }

    public SharedPreferences getSharedPrefsPreserveAddAccount() {
        return getSharedPrefs(SHP_FILE_DEFAULT_PRESERVE_ADD_ACCOUNT);
    }


    public SharedPreferences getPermanentSharedPrefs() {
        return getSharedPrefs(SHP_FILE_PERMANENT);
    }

    /**
     * Every file is opened with MODE_PRIVATE. The framework caches each file's SharedPreferences
     * object, so repeated calls do not reload it.
     */
    public SharedPreferences getSharedPrefs(String file) {
        return getSharedPreferences(file, MODE_PRIVATE);
    }

    /**
     * Sets the bulletin notification count. This is reset at <code>onCreate</code> lifecycle.
     */
    public static void setBulletinNotifications(int i) {
        // Static and held in memory only; it is not written to preferences.
        bulletinNotifications = i;
    }

    /**
     * Gets the bulletin notification count
     *
     * @return number of bulletin notifications
     */
    public static int getBulletinNotifications() {
        return bulletinNotifications;
    }

    /**
     * Saves whether the device is registered for FCM.
     *
     * @param gcmRegistered is device registered for FCM ?
     */
    public void setFCMRegistered(boolean gcmRegistered) {
        SharedPreferences prefs = getSharedPrefs();
        prefs.edit().putBoolean(FCM_REGISTERED_PREFS, gcmRegistered).apply();

        // Updates the cache too, so passing false makes the next getFCMRegistered() reread
        // preferences.
        this.gcmRegistered = gcmRegistered;
    }

    /**
     * Returns the text of the string resource named name + "_" + type (a screen's own wording),
     * or of the one named name when the screen has none; null when neither exists.
     */
    public String getLocalizedString(String name, String type) {
        // Example: name "title" with type "teacher" looks up R.string.title_teacher first, then
        // R.string.title; getIdentifier returns 0 for a missing name.
        int id = getResources().getIdentifier(name + "_" + type, "string", getPackageName());
        if (id == 0) {
            id = getResources().getIdentifier(name, "string", getPackageName());
        }
        return id != 0 ? getString(id) : null;
    }

    public String getWelcomeSiteUrl() {
        // Read from PreferenceManager's default preferences file, which neither logout method
        // clears.
        return PreferenceManager.getDefaultSharedPreferences(this).getString("TAG_WELCOME_SITE_URL", "");
    }

    /**
     * Get the FCM registration status.
     *
     * @return status of registration with gcm.
     */
    public boolean getFCMRegistered() {
        // Once the cache is true it is returned without touching preferences; while it is false,
        // each call rereads the stored flag.
        if (!gcmRegistered) {
            gcmRegistered = getSharedPrefs().getBoolean(FCM_REGISTERED_PREFS, false);
        }
        return gcmRegistered;
    }

    public void setFcmRegistrationId(String gcmRegId) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(FCM_REGISTRATION_ID, gcmRegId);
        editor.apply();
    }

    public String getFcmRegistrationId() {
        return getSharedPrefs().getString(FCM_REGISTRATION_ID, "");
    }

    public void setNetworkIndicator(boolean hasNetwork) {
        SharedPreferences prefs = getSharedPrefs();
        prefs.edit().putBoolean(NETWORK_STATUS, hasNetwork).apply();

        // Mirrors the flag in memory; getNetworkIndicator() rereads preferences only while this is
        // false.
        networkIndicator = hasNetwork;
    }

    /**
     * Tracks the given screen with firebase analytics.
     */
    public void faTrackScreens(String label, Activity mActivity) {
        // A null Activity is ignored and no screen is recorded.
        if (mActivity != null)
            mFirebaseAnalytics.setCurrentScreen(mActivity, label, null);
    }
    /**
     * Get the connectivity status.
     *
     * @return status of network
     */
    public boolean getNetworkIndicator() {
        if (!networkIndicator) {
            networkIndicator = getSharedPrefs().getBoolean(NETWORK_STATUS, false);
        }
        return networkIndicator;
    }

    /**
     * Checks if user is logged in and returns.
     *
     * @return value indicating if user is logged in
     */
    public Boolean isLoggedIn() {
        // True exactly when a non-empty access token is stored. The clears in both logout methods
        // and in saveUser make it false until a new token is written.
        return getToken().length() > 0;
    }

    /**
     * Returns the uid of the current user.
     *
     * @return current user uid, or -1 if none is stored
     */
    public int getCurrentUserUid() {
        // Same value as getUid(), read by opening the main file directly.
        return this.getSharedPreferences(SHP_FILE_DEFAULT,
                MODE_PRIVATE).getInt(SHP_USER_ID, -1);
    }

    /**
     * Checks is device is connected to internet.
     *
     * @return value indicating if connected
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when no network is active, which yields false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Flag in the main file, so a logout clears it back to false.
     */
    public boolean isDBLocked() {
        return getSharedPrefs().getBoolean("lock_db", false);
    }

    public void setDBLock(boolean lock) {
        Log.d(TAG, "DB lock set to:" + lock);
        getSharedPrefs().edit().putBoolean("lock_db", lock).apply();
    }

    /**
     * Updating different shared prefs on app upgrade
     *
     * @param oldVersion old version code
     * @param newVersion new version code
     */
    private void onAppUpgrade(int oldVersion, int newVersion) {
        // oldVersion is not used. For installed version codes of 39 and above, the current code is
        // stored in the permanent file. Below 39 nothing is stored, so checkAppVersion calls this
        // on every start. Example: installed 40 stores 40, and on the next start 40 > 40 is false,
        // so nothing runs.
        if (newVersion >= 39) {
            SharedPreferences.Editor editor = getPermanentSharedPrefs().edit();
            int versionCode = -1;
            try {
                // The version code is looked up again rather than taken from newVersion. If the
                // lookup fails, -1 is stored, and the next start treats the app as upgraded again.
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Error in retrieving version code of application");
                Log.e(TAG, Log.getStackTraceString(e));
            }
            editor.putInt(SHP_APP_VERSION, versionCode);
            Log.v(TAG, "App version: " + versionCode + " stored in permanent shared prefs");
            editor.apply();
        }
    }

    public boolean isAdminModeEnabled() {
        return getSharedPrefs().getBoolean(SHP_ADMIN_MODE, false);
    }

    public boolean isVyaktaLearnerDailyReminderSet() {
        return getSharedPrefs().getBoolean(SHP_VYAKTA_LEARNER_REMINDER, false);
    }
    /**
     * True only when both the administer users and consider as staff permissions are stored as
     * true in the site-permissions file; missing keys count as false.
     */
    public boolean hasAdminAndTeacherRole(){
        return getSitePermission("administer users",false)
                && getSitePermission("consider as staff",false);
    }

    public boolean isAnnouncementToggleOn() {
        return getSharedPrefs().getBoolean(SHP_ANNOUNCEMENT_TOGGLE, false);
    }

    public void setShpAnnouncementToggle(boolean value) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putBoolean(SHP_ANNOUNCEMENT_TOGGLE, value);
        editor.apply();
    }

    public void setVyaktaDailyReminderTime(long time) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putLong(SHP_VYAKTA_LEARNER_REMINDER_TIME, time);
        editor.apply();
    }

    /**
     * Returns 0 when no reminder time has been stored.
     */
    public long getVyaktaLearnerDailyReminderTime() {
        return getSharedPrefs().getLong(SHP_VYAKTA_LEARNER_REMINDER_TIME, 0);
    }
}
