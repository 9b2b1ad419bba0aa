package com.elvalix.android.app.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.json.result.PvtSiteInfoResult;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.core.BuildConfig;
import com.elvalix.core.auth.AuthenticatorActivity;
import com.elvalix.core.network.APIResult;
import com.elvalix.core.network.model.ErrorResponseModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * Launcher. Signs in through the account manager when no account exists, restores the session of
 * the selected account, loads the site info, profile, classrooms and user data, then opens
 * onboarding or the home screen.
 */
public class StartActivity extends AppCompatActivity {

    private static final String TAG = StartActivity.class.getSimpleName();

    /**
     * Request code of the login workflow started when no account exists.
     */
    private static final int LOGIN_REQUEST_CODE = 10;

    private static final String EXPIRED_TOKEN_MESSAGE = "The access token provided has expired.";

    /**
     * Account user data keys written at login, mapped to the site permission keys read by the app.
     */
    private static final String[][] PERMISSION_KEYS = {
            {"parent_user", "have children"},
            {"read_messages", "read privatemsg"},
            {"consider as student", "consider as student"},
            {"consider as staff", "consider as staff"},
            {"administer users", "administer users"},
            {"create thought", "create thought"},
            {"create homework thought", "create homework thought"},
            {"view my subordinates", "view my subordinates"},
            {"view all enrol groups", "view all enrol groups"},
            {"view sessions", "view sessions"},
            {"earn badge", "earn badge"},
            {"view public stories", "view public stories"},
            {"view feeds", "view feeds"},
            {"set own notification preferences", "set own notification preferences"}
    };

    private App app;
    private AccountManager accountManager;
    private ServiceHelper helper;
    private String homeViewType = "teamie";
    private boolean routed = false;
    private boolean refreshingToken = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        app = App.getInstance();
        accountManager = AccountManager.get(this);
        helper = new ServiceHelper(this);
        Uri data = getIntent().getData();
        if (data != null && "/log_out.json".equals(data.getPath())) {
            // The site's logout page returns here once its session has ended.
            Utils.logout(this);
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        checkAccount();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Starts the login workflow when no account of the app's type exists, otherwise restores the
     * selected account's session.
     */
    private void checkAccount() {
        Account[] accounts = accountManager.getAccountsByType(BuildConfig.ACMGR_ACCOUNT_TYPE);
        if (accounts.length == 0) {
            startLoginWorkflow();
            return;
        }
        Account account = selectAccount(accounts);
        if (!restoreSession(account)) {
            // An account without a usable login response cannot be signed in with.
            accountManager.removeAccountExplicitly(account);
            startLoginWorkflow();
            return;
        }
        // Expiry "0" marks an account whose token has to be renewed before use.
        if ("0".equals(accountManager.getUserData(account, "ACMGR_NEW_TOKEN_EXPIRY"))) {
            refreshToken();
        } else {
            helper.getPrivateSiteInfo();
        }
    }

    /**
     * Asks for a new access token; the site info is loaded once code 419 reports it. A failed
     * refresh signs the account out and restarts this screen.
     */
    private void refreshToken() {
        if (refreshingToken) {
            return;
        }
        refreshingToken = true;
        app.setIsTokenExpired(true);
        helper.getNewAccessToken();
    }

    /**
     * Asks the account manager for the authenticator's login intent and starts it for a result.
     * Without an authenticator intent the login screen of the core module is started directly.
     */
    private void startLoginWorkflow() {
        try {
            accountManager.addAccount(BuildConfig.ACMGR_ACCOUNT_TYPE, "full_access", null, null, null,
                    new AccountManagerCallback<Bundle>() {
                        @Override
                        public void run(AccountManagerFuture<Bundle> future) {
                            Intent loginIntent = null;
                            try {
                                Bundle result = future.getResult();
                                loginIntent = result.getParcelable(AccountManager.KEY_INTENT);
                            } catch (Exception e) {
                                Log.e(TAG, Log.getStackTraceString(e));
                            }
                            launchLogin(loginIntent);
                        }
                    }, null);
        } catch (RuntimeException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            launchLogin(null);
        }
    }

    private void launchLogin(Intent loginIntent) {
        if (isFinishing()) {
            return;
        }
        if (loginIntent == null || loginIntent.getComponent() == null) {
            loginIntent = new Intent(this, AuthenticatorActivity.class);
        }
        startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE) {
            // The authenticator screen reports no result code of its own, so the accounts tell
            // whether the login finished.
            if (accountManager.getAccountsByType(BuildConfig.ACMGR_ACCOUNT_TYPE).length > 0) {
                checkAccount();
            } else {
                finish();
            }
        }
    }

    /**
     * Picks the account whose uid is the selected one, or the first account when none matches,
     * and stores its uid as the selected one.
     */
    private Account selectAccount(Account[] accounts) {
        SharedPreferences preserve = app.getSharedPrefsPreserveAddAccount();
        int selectedUid = preserve.getInt("SELECTED_ACCOUNT_USER_ID_KEY", 0);
        Account selected = accounts[0];
        for (Account account : accounts) {
            if (getAccountUid(account) == selectedUid) {
                selected = account;
                break;
            }
        }
        preserve.edit().putInt("SELECTED_ACCOUNT_USER_ID_KEY", getAccountUid(selected)).apply();
        return selected;
    }

    private int getAccountUid(Account account) {
        try {
            JsonNode root = new ObjectMapper().readTree(accountManager.getUserData(account, "login_response"));
            if (root != null && root.has("user")) {
                return root.get("user").get("uid").asInt();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "Failed to parse login response");
        }
        return 0;
    }

    /**
     * Saves the account's login response as the current user and copies its permission flags into
     * the site permissions.
     *
     * @return false when the account holds no login response
     */
    private boolean restoreSession(Account account) {
        String loginResponse = accountManager.getUserData(account, "login_response");
        if (loginResponse == null) {
            return false;
        }
        try {
            app.saveUser(loginResponse, accountManager.getUserData(account, "site_url"),
                    accountManager.getUserData(account, "site_name"));
        } catch (RuntimeException e) {
            Log.e(TAG, "Unusable login response");
            return false;
        }
        if (app.getToken().isEmpty()) {
            return false;
        }

        for (String[] keys : PERMISSION_KEYS) {
            app.saveSitePermission(keys[1], "1".equals(accountManager.getUserData(account, keys[0])));
        }
        boolean isOtherRole = !app.getSitePermission("have children", false)
                && !app.getSitePermission("consider as student", false)
                && !app.getSitePermission("consider as staff", false)
                && !app.getSitePermission("administer users", false);
        app.saveSitePermission("is other role", isOtherRole);
        return true;
    }

    /**
     * Site info: persisted for the whole app, then the CDN cookies and the profile are loaded.
     */
    public void onEventMainThread(PvtSiteInfoResult result) {
        if (refreshingToken) {
            // Loaded again once the new token is in.
            return;
        }
        if (result.resultCode == APIResult.Result.OK && result.data != null) {
            app.persistPvtSiteInfo(result.data, getApplicationContext());
            if (app.isContentSecurityEnabled()) {
                helper.getCdnPingInfo();
            }
        }
        helper.getProfileData();
    }

    public void onEventMainThread(Contract.EventResponse response) {
        switch (response.cmd) {
            case 419:
                // New access token fetched: carry on with the site info.
                refreshingToken = false;
                helper.getPrivateSiteInfo();
                break;
            case 65:
                if (response.data instanceof String) {
                    homeViewType = (String) response.data;
                }
                helper.getClassroomsWithPermissions();
                break;
            case 27:
                helper.getUserData();
                break;
            case 489:
                route(response.data instanceof String ? (String) response.data : null);
                break;
        }
    }

    /**
     * A server error body; an expired access token is renewed.
     */
    public void onEventMainThread(ErrorResponseModel model) {
        if (model == null || model.getMessage() == null) {
            return;
        }
        try {
            JsonNode json = App.objectMapper.readTree(model.getMessage());
            if (json != null && EXPIRED_TOKEN_MESSAGE.equalsIgnoreCase(json.path("error_description").asText())) {
                refreshToken();
            }
        } catch (IOException e) {
            Log.e(TAG, "Unreadable error response");
        }
    }

    public void onEventMainThread(ErrorEventModel event) {
        if (refreshingToken) {
            return;
        }
        switch (event.getCmd()) {
            case 65:
            case 27:
                helper.getUserData();
                break;
            case 489:
                route(null);
                break;
        }
    }

    /**
     * Opens the onboarding slides for a user who has not seen them, otherwise the home screen.
     *
     * @param userData raw user data JSON, or null when it could not be loaded
     */
    private void route(String userData) {
        if (routed) {
            return;
        }
        routed = true;
        boolean slidesSeen = true;
        boolean surveySlidesSeen = true;
        if (userData != null) {
            try {
                JsonNode root = App.objectMapper.readTree(userData);
                slidesSeen = root != null && root.path("android_slides_new_user").asBoolean(false);
                surveySlidesSeen = root != null && root.path("android_slides_survey").asBoolean(false);
            } catch (IOException e) {
                Log.e(TAG, "Failed to parse user data");
            }
        }
        // The what's-new slides introduce surveys to students and staff who saw the first-run
        // slides before their site enabled surveys; they are marked seen as they open.
        PvtSiteInfo info = app.getPvtSiteInfo();
        boolean surveySlidesDue = !surveySlidesSeen && info != null && info.isSurveyEnabled
                && (app.getSitePermission("consider as student", false)
                || app.getSitePermission("consider as staff", false));

        Intent intent;
        if (!slidesSeen && !hasForwardedData()) {
            intent = new Intent(this, OnboardingActivity.class);
            intent.putExtra(OnboardingActivity.TYPE_KEY, homeViewType);
        } else if (surveySlidesDue && !hasForwardedData()) {
            helper.updateUserData(String.valueOf(app.getUid()), "android_slides_survey");
            intent = new Intent(this, FeatureOnBoardingActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("home_type", homeViewType);
            forwardData(intent);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Finished, this screen no longer answers the events of the screens after it.
        EventBus.getDefault().unregister(this);
        startActivity(intent);
        finish();
    }

    private boolean hasForwardedData() {
        Intent intent = getIntent();
        return intent.hasExtra("event") || Intent.ACTION_SEND.equals(intent.getAction())
                || Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction());
    }

    /**
     * Passes a push or app link click event on to the home screen, and turns shared content into
     * a share click event.
     */
    private void forwardData(Intent target) {
        Intent intent = getIntent();
        if (intent.hasExtra("event")) {
            target.putExtra("event", intent.getSerializableExtra("event"));
            return;
        }
        HashMap<String, Object> postData = new HashMap<>();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            postData.put("multipleAttachments", false);
            if (stream != null) {
                postData.put("isText", false);
                postData.put("stringUri", stream.toString());
            } else {
                postData.put("isText", true);
                postData.put("sharedText", intent.getStringExtra(Intent.EXTRA_TEXT));
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            ArrayList<String> stringUris = new ArrayList<>();
            if (streams != null) {
                for (Uri uri : streams) {
                    stringUris.add(uri.toString());
                }
            }
            postData.put("multipleAttachments", true);
            postData.put("stringUris", stringUris);
        } else {
            return;
        }
        target.putExtra("event", new Contract.ClickEvent(Contract.Event.CREATE_POST_SHARE_CLICK, postData));
    }
}
