/*
 * Builds a login screen from a site's public JSON settings passed in the launching intent and runs
 * whichever sign-in flow the user picks: username and password, a Google account picked on the
 * device, AzureADLogin, or a browser or web-view flow that returns an authorization code. Every
 * login request goes through the queue of the TeamieAuthenticatorService that is bound in onStart,
 * and all of them report back to onResponse or onErrorResponse. A successful response either opens
 * two-factor verification or creates an AccountManager account holding the token and the raw
 * response. The site permissions are then fetched into that account, and end() finishes with a
 * result. The fields site, loginMethod, password, account, mgr and pd carry state between these
 * asynchronous steps, so their order matters: account and mgr must be set before end() runs.
 */
package com.elvalix.core.auth.screens;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.AccountPicker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.microsoft.aad.adal.ADALError;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationException;
import com.microsoft.aad.adal.AuthenticationResult;
import com.elvalix.core.BuildConfig;
import com.elvalix.core.R;
import com.elvalix.core.auth.TeamieAuthenticatorService;
import com.elvalix.core.auth.TeamieServiceConnection;
import com.elvalix.core.auth.api.AzureADLogin;
import com.elvalix.core.auth.api.ManualLogin;
import com.elvalix.core.auth.api.TeamieSSOLogin;
import com.elvalix.core.auth.api.TokenRequest;
import com.elvalix.core.misc.BaseActivity;
import com.elvalix.core.misc.Utils;
import com.elvalix.core.network.AuthStringRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Acts as its own listener for clicks, the password field's editor action, service binding, Volley
 * string responses and errors, and AzureADLogin callbacks, so every asynchronous result comes back
 * into this one instance.
 */
public class LoginActivity extends BaseActivity implements
        View.OnClickListener, TextView.OnEditorActionListener, TeamieServiceConnection.ConnectionListener,
        Response.Listener<String>, Response.ErrorListener, AuthenticationCallback<AuthenticationResult> {

    /**
     * Intent extra keys for the centre of the circular reveal. onCreate reads them only on a fresh
     * start and only when both keys are present.
     */
    public static final String EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X";
    public static final String EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y";
    private static final String TAG = "LoginActivity";
    /**
     * One button per login workflow type. setupScreenBasedOnSiteSettings shows or hides each one
     * depending on whether its type appears in the site's workflows list.
     */
    private Button btnManualLogin, btnCustomLogin, btnSamlLogin, btnOauthLogin;
    private TextView btnGoogleLogin, btnMicrosoftLogin;
    private LinearLayout llManualLogin;
    private TextView tvForgotPassword, tvRegister, tvSupport, tvHelp;
    private LinearLayout login_main;
    private FrameLayout siteLogoContainer;
    private String site, loginMethod, custom_url, saml_url, oauth_url, password, microsoft_client_id,
            microsoft_redirect_uri;

    /**
     * Request codes matched in onActivityResult. The web-view and Azure flows use the literal
     * codes 1001, 10001 and 10002 instead of fields.
     */
    private final int REQUEST_CODE_PICK_GOOGLE_ACCOUNT = 1;
    private final int REQUEST_TWO_FACTOR_AUTHENTICATION = 2;

    private EditText etUsername;
    private TextInputEditText etPassword;
    /**
     * Set either by createUserAccount or by a successful two-factor result. end() reads the stored
     * login_response through both of them, so both must be non-null before it runs.
     */
    private Account account;
    private AccountManager mgr;
    /**
     * A new dialog replaces this reference on every showLoading call and on every browser-intent
     * login. dismissProgressDialog only closes the one most recently assigned.
     */
    private ProgressDialog pd;
    /**
     * Null until onServiceConnected sets it. Every addRequestToQueue call in this class
     * dereferences it directly.
     */
    private TeamieAuthenticatorService service;
    private TextView tvSiteSlogan;
    private ImageView imgSiteLogo;
    private View rootLayout;
    private int revealX;
    private int revealY;
    /**
     * Created on the main thread, so the delayed runnable in initViews runs on the UI thread and
     * may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * publicSiteData is the parsed intent JSON. colorVar and darkColorVar are the light and dark
     * palettes. navColor is set by setUpTheme and later used for the root background and the
     * custom-tab toolbar colour.
     */
    private JsonNode publicSiteData, colorVar, darkColorVar, navColor;
    /**
     * Each flag is switched on when a matching workflow entry is read and is never switched off.
     * hideManualLoginFields uses them to restore exactly the buttons the site offers.
     */
    boolean manualLogin = false, googleLogin = false, microsoftLogin = false, customLogin = false,
            samlLogin = false, oauthLogin = false;
    /**
     * Both are kept as fields: onActivityResult forwards request code 1001 to adLoginObj, and
     * handleLoginResponse reads the cookies of the last manual request when two-factor
     * authentication is required.
     */
    private AzureADLogin adLoginObj;
    private ManualLogin manualLoginRequest;
    private Snackbar snackbar;
    /**
     * Registered in onResume and unregistered in onPause, so the no-internet snackbar reacts only
     * while the screen is in the foreground.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private TeamieServiceConnection connection = new TeamieServiceConnection(this);

    /**
     * Makes the window fullscreen, wires the network callback, optionally plays a circular reveal,
     * parses the site JSON from the "json_data" extra and then builds the views. Any parse
     * exception only logs and leaves publicSiteData null, and initViews handles that case.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The flag is set before setContentView so the first layout pass already happens without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_login);

        Intent intent = getIntent();
        rootLayout = findViewById(R.id.root_layout);
        login_main = findViewById(R.id.main);
        siteLogoContainer = findViewById(R.id.site_logo_container);
        // Connectivity changes drive the snackbar: losing the default network passes true, which
        // shows the persistent no-internet message, and a network becoming available passes false,
        // which dismisses it.
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                showNetworkErrorMessage(false);
            }

            @Override
            public void onLost(Network network) {
                showNetworkErrorMessage(true);
            }
        };




        //Animations on activity load
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                intent.hasExtra(EXTRA_CIRCULAR_REVEAL_X) && intent.hasExtra(EXTRA_CIRCULAR_REVEAL_Y)) {
            // The root stays invisible until its first layout; otherwise it would flash fully
            // drawn before the reveal starts. A recreated activity, or an intent missing either
            // coordinate, skips the animation and becomes visible at once.
            rootLayout.setVisibility(View.INVISIBLE);

            revealX = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0);
            revealY = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0);

            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                // The reveal radius depends on the root's width and height, which are still zero
                // before layout. Waiting for a global layout gives real sizes, and removing the
                // listener after the first call keeps the animation from replaying on later
                // layouts.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        revealActivity(revealX, revealY);
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }

        // The site host and the JSON string both come from the launching intent.
        // proceedToLoginThroughBrowserIntent only sends a request when site is non-null.
        site = getIntent().getStringExtra("site");
        String sitePublicData = getIntent().getStringExtra("json_data");


        try {

            ObjectMapper mapper = new ObjectMapper();
            publicSiteData = mapper.readTree(sitePublicData);

        } catch (Exception e) {
            Log.e(TAG, "Failed to parse public site information!");
        }

        initViews();
    }

    /**
     * With no parsed site data it shows a toast and calls finish. Even then the delayed runnable
     * below is still posted and shows the main layout 600 ms later.
     */
    private void initViews() {
        if (publicSiteData != null) {
            setupScreenBasedOnSiteSettings();
        } else {

            Toast.makeText(this, com.elvalix.core.R.string.failedRequest, Toast.LENGTH_LONG).show();
            finish();
        }



        // After 600 ms the main layout is shown and the root background takes the navigation-bar
        // colour chosen by setUpTheme, or white when no palette set it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                login_main.setVisibility(View.VISIBLE);



                String statusBarColor = "#ffffff";
                if(navColor!=null) {
                     statusBarColor = navColor.asText();
                }

                rootLayout.setBackgroundColor(Color.parseColor(statusBarColor));

            }
        }, 600);

    }

    /*
     * Apply circular reveal animation
     */
    protected void revealActivity(int x, int y) {
        // The radius is 1.1 times the larger root dimension. For example, a 1080 by 1920 root
        // gives 1920 × 1.1 = 2112 px, and the circle grows from 0 to that size around (x, y).
        // onCreate only calls this on Lollipop or later, because it checks the same API level
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float finalRadius = (float) (Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1);

            Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, x, y, 0, finalRadius);
            // A 400 ms accelerating animation, so the circle starts slowly and speeds up towards
            // the edges.
            circularReveal.setDuration(400);
            circularReveal.setInterpolator(new AccelerateInterpolator());

            // The view must be visible when the animator starts; otherwise the reveal would
            // animate a hidden view.
            rootLayout.setVisibility(View.VISIBLE);
            circularReveal.start();
        } else {
            finish();
        }
    }

    /*
     * Display snackbar type message for network error, No internet connection, unable to connect to site
     */
    private void showNetworkErrorMessage(Boolean isNetworkAvailable) {

        // True means the network was lost. A new snackbar is made, and the indefinite duration
        // overrides LENGTH_LONG so it stays until the callback later passes false. False only
        // dismisses the most recently shown snackbar, if there is one.
        if(isNetworkAvailable) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_internet_connection_label),
                    Snackbar.LENGTH_LONG);
            snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        } else {
            if(snackbar!=null) {
                snackbar.dismiss();
            }
        }
    }

    /**
     * Binds on every start and unbinds in onStop. BIND_AUTO_CREATE starts the authenticator
     * service if it is not running, and the service reaches this activity through
     * onServiceConnected.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = new Intent(this, TeamieAuthenticatorService.class);
        intent.putExtra(TeamieAuthenticatorService.KEY_TEAMIE_BINDER, true);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }


    /**
     * Runs each time the screen returns to the foreground, including after onNewIntent has
     * delivered a browser redirect. The method stops early when the activity is already finishing,
     * for example after initViews found no site data.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isFinishing()) {
            return;
        }

        // A dialog left over from an earlier flow is closed before anything else happens on
        // resume.
        if (pd != null && pd.isShowing()) pd.dismiss();
        Account[] accounts = AccountManager.get(this).getAccountsByType(BuildConfig.ACMGR_ACCOUNT_TYPE);
        Intent intent = getIntent();
        // If any account of the app's type already exists, the screen closes immediately. The
        // exception is an intent whose action equals SplashActivity.LOGIN_ACTIVITY_ACTION,
        // compared case-insensitively, which is treated as a request to add another login.
        if (accounts.length > 0 && (intent == null || intent.getAction() == null || !intent.getAction().equalsIgnoreCase(SplashActivity.LOGIN_ACTIVITY_ACTION))) {
            finish();//don't allow them to login if already logged in
            return;
        }

        Uri data = getIntent().getData();
        // An incoming deep link whose data contains the authorize path carries the authorization
        // code from the custom browser login, so the token exchange starts right away.
        if (data != null && data.toString().contains("elvalix.android://oauth2/authorize")) {
            proceedToLoginThroughBrowserIntent(data.toString());
        }

        registerNetworkCallback();

    }

    /**
     * Pulls the authorization code out of a redirect URL and exchanges it for a token through
     * TokenRequest. The response comes back through this activity's onResponse and
     * onErrorResponse, so it ends up in the same account-creation path as every other flow.
     * loginMethod "custom_login" is what gets stored in the account.
     */
    public void proceedToLoginThroughBrowserIntent(String url) {
        loginMethod = "custom_login";

        if (url != null && site != null) {
            String startOfCode = "code";

            // Skips the five characters of "code=" after the first "code" in the URL. For example,
            // "...authorize?code=abc123" yields "abc123". When the remainder contains "#", the
            // second substring also drops the URL's last character, so "...?code=abc123#" yields
            // "abc123".
            String code = url.substring(url.indexOf(startOfCode) + 5);
            if (code.contains("#")) {
                int lastIndex = url.length();
                code = url.substring(url.indexOf(startOfCode) + 5, lastIndex - 1);
            }

            pd = new ProgressDialog(LoginActivity.this);
            pd.setMessage(getResources().getString(com.elvalix.core.R.string.logging_in));
            pd.setCancelable(false);
            pd.setIndeterminate(true);

            if (!isFinishing())
                pd.show();

            // The request is queued through the service field, which is set only by
            // onServiceConnected.
            service.addRequestToQueue(new TokenRequest(code, site, this, this).buildLoginRequest());
        }
    }


    /**
     * Replacing the stored intent lets the following onResume see the new intent's data and
     * action, such as a browser redirect reaching an existing instance of this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (getIntent() != null)
            setIntent(intent);
    }

    /**
     * Pairs with bindService in onStart, so the binding lasts only while the activity is visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unbindService(connection);
    }

    @Override
    public void onServiceConnected(TeamieAuthenticatorService authService) {
        service = authService;
    }

    @Override
    public void onServiceDisconnected() {
        service = null;
    }

    ////LOGIN SCREEN FONT & COLOR CODE

    private void setupScreenBasedOnSiteSettings() {
        // Reads "slogan", "sitename", "logo", "workflows" and, optionally, "ui_scheme". Jackson's
        // get returns null for a missing key, so any of the required keys being absent throws when
        // the chained call is made on it.
        String slogan = publicSiteData.get("slogan").asText();
        publicSiteData.get("sitename").asText();
        String logo = publicSiteData.get("logo").asText();

        llManualLogin = findViewById(com.elvalix.core.R.id.llManualLogin);
        btnGoogleLogin = findViewById(R.id.btnGoogleLogin);
        btnMicrosoftLogin = findViewById(R.id.btnMicrosoftLogin);
        btnCustomLogin = findViewById(R.id.btnCustomLogin);
        btnSamlLogin = findViewById(R.id.btnSamlLogin);
        btnOauthLogin = findViewById(R.id.btnOauthLogin);
        btnManualLogin = findViewById(com.elvalix.core.R.id.btnManualLogin);
        imgSiteLogo = findViewById(R.id.imgSiteLogo);

        // The logo is loaded on a background task and set into the image view when it arrives.
        // setUpColor starts one more load of the same logo when a ui_scheme is present.
        new AsyncTaskLoadImage(imgSiteLogo).execute(logo);

        tvSiteSlogan = findViewById(R.id.tvSiteSlogan);
        tvSiteSlogan.setText(slogan);

        // The slogan row collapses when the slogan text is empty, so its space does not stay
        // blank.
        if (slogan == null || slogan.equals("")) tvSiteSlogan.setVisibility(View.GONE);
        else tvSiteSlogan.setVisibility(View.VISIBLE);

        tvRegister = findViewById(R.id.tvRegister);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        ImageView dot = findViewById(R.id.imgDot);
        LinearLayout llSupport = findViewById(R.id.llSupport);
        tvSupport = findViewById(R.id.tvSupport);
        tvHelp = findViewById(R.id.tvHelp);
        etUsername = findViewById(R.id.etUsername);
        TextInputLayout tlPassword = findViewById(R.id.tlPassword);
        etPassword = findViewById(R.id.etPassword);


        llSupport.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);


        // When ui_scheme is present it must contain a "variables" object. Either palette may be
        // missing, and setUpColor picks the dark one in dark mode only if it exists.
        if (publicSiteData.has("ui_scheme")) {
            if (publicSiteData.get("ui_scheme").get("variables").has("colors")) {
                colorVar = publicSiteData.get("ui_scheme").get("variables").get("colors");
            }

            if (publicSiteData.get("ui_scheme").get("variables").has("dark-colors")) {
                darkColorVar = publicSiteData.get("ui_scheme").get("variables").get("dark-colors");
            }

            setUpColor();
        }


        JsonNode workflow = publicSiteData.get("workflows");

        JsonNode login = workflow.get("login");

        // Counts every workflow entry, including unknown types and repeated types. So two "teamie"
        // entries give 2, which enables the dividers and keeps the auto-expand below from firing.
        int loginCount = 0;


        // Each element of workflows.login must have "type", "label" and "description". Most types
        // also need a "config" object.
        for (int i = 0; i < login.size(); i++) {

            JsonNode workflowLogin = login.get(i);

            String type = workflowLogin.get("type").asText();
            String label = workflowLogin.get("label").asText();
            String description = workflowLogin.get("description").asText();

            //show default text from the string.xml if the below testing failed for label or description for the button
            boolean labelIsNullOrEmpty = label == null || label.equals("null") || label.isEmpty();
            // Both label tests also treat the text "null" as empty, because asText on a JSON null
            // node returns that word. Those cases fall back to a string resource.
            boolean descriptionIsNullOrEmpty = description == null || description.equals("null") || description.isEmpty();


            // Each recognised type sets its flag, reads what its click handler needs from config,
            // and labels its button. For example, the types ["teamie", "google"] give manualLogin
            // and googleLogin true and loginCount 2.
            switch (type) {
                case "teamie":
                    manualLogin = true;


                    // Placeholders are optional and fall back to the literal hints. The "config"
                    // object itself must exist for a "teamie" entry.
                    JsonNode placeholders = workflowLogin.get("config").get("placeholders");

                    String usernamePlaceHolder = "Username or Email";
                    if (placeholders != null && placeholders.has("username")) {
                        usernamePlaceHolder = placeholders.get("username").asText();
                    }

                    etUsername.setHint(usernamePlaceHolder);

                    String passwordPlaceHolder = "Password";
                    if (placeholders != null && placeholders.has("password")) {
                        passwordPlaceHolder = placeholders.get("password").asText();
                    }

                    etPassword.setHint(passwordPlaceHolder);

                    btnManualLogin.setText(labelIsNullOrEmpty ? getString(R.string.login_manual) : label);
                    loginCount++;
                    break;

                case "google":
                    googleLogin = true;
                    btnGoogleLogin.setText(labelIsNullOrEmpty ? getString(R.string.login_using_google) : label);
                    loginCount++;
                    break;

                // The client id and the Android redirect URI are kept for the AzureADLogin
                // constructor in chooseMicrosoftAccount.
                case "0365":
                    microsoftLogin = true;
                    microsoft_client_id = workflowLogin.get("config").get("client_id").asText();
                    microsoft_redirect_uri = workflowLogin.get("config").get("redirect_uri").get("android").asText();
                    btnMicrosoftLogin.setText(labelIsNullOrEmpty ? getString(R.string.login_using_onedrive) : label);
                    loginCount++;
                    break;

                // custom_url, saml_url and oauth_url are read again by onClick, which only
                // proceeds when the matching field is non-null.
                case "custom":
                    customLogin = true;
                    custom_url = workflowLogin.get("config").get("url").asText();
                    btnCustomLogin.setText(labelIsNullOrEmpty ? getString(R.string.login_manual) : label);
                    loginCount++;
                    break;

                case "saml":
                    samlLogin = true;
                    saml_url = workflowLogin.get("config").get("url").asText();
                    btnSamlLogin.setText(labelIsNullOrEmpty ? getString(R.string.login_manual) : label);
                    loginCount++;
                    break;
                case "oauth":
                    oauthLogin = true;
                    oauth_url = workflowLogin.get("config").get("url").asText();
                    // The label wins. Without a label the description is used, and without either
                    // the manual-login string resource is used.
                    btnOauthLogin.setText(labelIsNullOrEmpty ? descriptionIsNullOrEmpty?getString(R.string.login_manual): description : label);
                    loginCount++;
                    break;
                // An unrecognised type is treated as the manual form, so an unknown workflow still
                // leaves a way to sign in.
                default:
                    manualLogin = true;
                    loginCount++;
                    break;
            }
        }

        // With two or more entries, only the first set flag in the order custom, saml, manual,
        // google, oauth gets its divider shown. For custom plus google, only divider1 appears. The
        // else branch runs only when none of those five flags is set, which leaves entries of type
        // "0365" only.
        if (loginCount >= 2) {

            if (customLogin) {
                findViewById(R.id.divider1).setVisibility(View.VISIBLE);
            } else if (samlLogin) {
                findViewById(R.id.divider2).setVisibility(View.VISIBLE);
            } else if (manualLogin) {
                findViewById(R.id.divider3).setVisibility(View.VISIBLE);
            } else if (googleLogin) {
                findViewById(R.id.divider4).setVisibility(View.VISIBLE);
            } else if (oauthLogin) {
                findViewById(R.id.divider5).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.divider1).setVisibility(View.GONE);
                findViewById(R.id.divider2).setVisibility(View.GONE);
                findViewById(R.id.divider3).setVisibility(View.GONE);
                findViewById(R.id.divider4).setVisibility(View.GONE);
                findViewById(R.id.divider5).setVisibility(View.GONE);
            }
        }


        if (manualLogin) {
            btnManualLogin = findViewById(R.id.btnManualLogin);
            btnManualLogin.setVisibility(View.VISIBLE);
            tvForgotPassword.setVisibility(View.VISIBLE);
            btnManualLogin.setOnClickListener(this);

            // When manual login is the only entry, the form opens by itself. performClick goes
            // through onClick, which returns early when offline, so without a connection the form
            // stays closed.
            if (loginCount == 1) {
                btnManualLogin.performClick();
            }

        } else {
            findViewById(R.id.btnManualLogin).setVisibility(View.GONE);
            tvForgotPassword.setVisibility(View.GONE);
        }

        if (googleLogin) {
            btnGoogleLogin.setVisibility(View.VISIBLE);
            btnGoogleLogin.setOnClickListener(this);
        } else {
            btnGoogleLogin.setVisibility(View.GONE);
        }

        if (microsoftLogin) {
            btnMicrosoftLogin.setVisibility(View.VISIBLE);
            btnMicrosoftLogin.setOnClickListener(this);
        } else {
            btnMicrosoftLogin.setVisibility(View.GONE);
        }

        if (customLogin) {
            btnCustomLogin.setVisibility(View.VISIBLE);
            btnCustomLogin.setOnClickListener(this);
        } else {
            btnCustomLogin.setVisibility(View.GONE);
        }

        if (samlLogin) {
            btnSamlLogin.setVisibility(View.VISIBLE);
            btnSamlLogin.setOnClickListener(this);
        } else {
            btnSamlLogin.setVisibility(View.GONE);
        }

        if (oauthLogin) {
            btnOauthLogin.setVisibility(View.VISIBLE);
            btnOauthLogin.setOnClickListener(this);
        } else {
            btnOauthLogin.setVisibility(View.GONE);
        }

        // The "register" and "reset_password" objects and their "enabled" keys are required; their
        // labels are optional and fall back to the literals.
        boolean registerEnabled = workflow.get("register").get("enabled").asBoolean();
        String registerLabel = workflow.get("register").has("label") ? workflow.get("register").get("label").asText() : "Register";

        boolean recoverEnabled = workflow.get("reset_password").get("enabled").asBoolean();
        String recoverLabel = workflow.get("reset_password").has("label") ? workflow.get("reset_password").get("label").asText() : "Forgot Password?";

        // The dot separates the register and forgot-password links. The reset_password block runs
        // second and overwrites the dot's visibility, so it ends up visible only when manual
        // login, register and reset are all enabled. For example, register on and reset off hides
        // the dot.
        if (registerEnabled) {
            tvRegister.setText(registerLabel);
            tvRegister.setVisibility(View.VISIBLE);
            dot.setVisibility(manualLogin ? View.VISIBLE : View.GONE);
            tvRegister.setOnClickListener(this);
        } else {
            tvRegister.setVisibility(View.GONE);
            dot.setVisibility(View.GONE);
        }

        if (recoverEnabled) {
            tvForgotPassword.setText(recoverLabel);
            tvForgotPassword.setVisibility(View.VISIBLE);
            dot.setVisibility((manualLogin && registerEnabled) ? View.VISIBLE : View.GONE);
            tvForgotPassword.setOnClickListener(this);


        } else {
            tvForgotPassword.setVisibility(View.GONE);
            dot.setVisibility(View.GONE);
        }
    }

    /**
     * True only when an active network exists and reports itself connected. No active network
     * gives false.
     */
    public boolean isInternetConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    ////CLICK FUNCTIONS
    @Override
    public void onClick(View v) {

        // Offline clicks on any view are dropped without a toast.
        if(!isInternetConnected()) return;

        int id = v.getId();
        if (id == com.elvalix.core.R.id.btnManualLogin) {
            loginManually();
        } else if (id == R.id.btnGoogleLogin) {
            chooseGoogleAccount();
        } else if (id == R.id.btnMicrosoftLogin) {
            chooseMicrosoftAccount();
        } else if (id == R.id.btnCustomLogin) {
            if (custom_url != null) {
                proceedToCustomLogin(custom_url);
            }
        } else if (id == R.id.btnSamlLogin) {
            if (saml_url != null) {
                proceedToSamlLogin(saml_url);
            }
        } else if (id == R.id.btnOauthLogin) {
            if (oauth_url != null) {
                // The OAuth button reuses the SAML web-view flow, so its result also arrives under
                // request code 10001.
                proceedToSamlLogin(oauth_url);
            }
        } else if (id == R.id.tvForgotPassword) {
            forgotPassword();
        } else if (id == R.id.tvRegister) {
            register();
        } else if (id == R.id.llSupport) {
            Utils.sendSupportEmail(this, site);
        } else if (id == R.id.imgCancel) {
            hideManualLoginFields(v);
        }

    }

    /**
     * Undoes the expansion done by loginManually with a 200 ms animated transition. It hides the
     * clicked cancel view and the manual fields, and restores each alternative button according to
     * its workflow flag.
     */
    private void hideManualLoginFields(View v) {
        final AutoTransition auto = new AutoTransition();
        auto.setDuration(200);

        ViewGroup root = findViewById(android.R.id.content);
        TransitionManager.beginDelayedTransition(root, auto);
        v.setVisibility(View.GONE);
        btnMicrosoftLogin.setVisibility(microsoftLogin ? View.VISIBLE : View.GONE);
        btnGoogleLogin.setVisibility(googleLogin ? View.VISIBLE : View.GONE);
        btnCustomLogin.setVisibility(customLogin ? View.VISIBLE : View.GONE);
        btnSamlLogin.setVisibility(samlLogin ? View.VISIBLE : View.GONE);
        btnOauthLogin.setVisibility(oauthLogin ? View.VISIBLE : View.GONE);
        llManualLogin.setVisibility(View.GONE);
    }

    /*
     * Forgot password function which opens the site's forgot password page in a custom tab or browser
     */
    private void forgotPassword() {
        // Opens the site's password page with display_mode=minimal. A custom tab pinned to the
        // Chrome package is used when Utils reports support, tinted with navColor or the theme
        // colour; otherwise a plain ACTION_VIEW with NO_HISTORY is used, so the page does not stay
        // in the back stack.
        String forgotPasswordURL = "https://" + site + "/user/password?display_mode=minimal";

        // open custom chrome tab
        if (Utils.isChromeCustomTabsSupported(this)) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            int color = navColor!=null ? Color.parseColor(navColor.asText()) : getResources().getColor(R.color.theme_primary);
            builder.setToolbarColor(color);
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(this, Uri.parse(forgotPasswordURL));

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(forgotPasswordURL));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }
    }

    /*
     * Function checks if system has browser and has capability to open browser to register
     */
    private void register() {
        // Builds the same kind of URL as forgotPassword but for the register page. Here the
        // fallback first checks that some app can handle ACTION_VIEW and shows a toast instead of
        // launching when none can.
        String registerURL = "https://" + site + "/user/register?display_mode=minimal";

        // open custom chrome tab
        if (Utils.isChromeCustomTabsSupported(this)) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            int color = navColor!=null ? Color.parseColor(navColor.asText()) : getResources().getColor(R.color.theme_primary);
            builder.setToolbarColor(color);
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(this, Uri.parse(registerURL));

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(registerURL));
            if (intent.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(this, com.elvalix.core.R.string.no_application_found_alert, Toast.LENGTH_SHORT).show();
                return;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }
    }

    //////LOGGED ON ACCOUNT PICK

    /*
     * Function shows google account list from which account needs to be selected for login
     */
    private void chooseGoogleAccount() {


        // Limits the picker to accounts of type "com.google". The chosen name comes back in
        // onActivityResult under REQUEST_CODE_PICK_GOOGLE_ACCOUNT and is sent as the SSO key.
        List<String> allowableAccountsTypes = new ArrayList<>();
        allowableAccountsTypes.add("com.google");

        Intent googlePicker = AccountPicker.newChooseAccountIntent(new AccountPicker.AccountChooserOptions.Builder()
                .setAllowableAccountsTypes(allowableAccountsTypes)
                .build());

        // Without an app that can show the picker, only a toast is shown.
        if (googlePicker.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, com.elvalix.core.R.string.no_application_found_alert, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(googlePicker, REQUEST_CODE_PICK_GOOGLE_ACCOUNT);
    }

    // AZURE ACCOUNT
    private void chooseMicrosoftAccount() {

        // Passes this activity as both context and callback, so the outcome arrives in onSuccess
        // or onError. Request code 1001 is forwarded to adLoginObj. A failure in start is only
        // logged, and the user sees nothing.
        adLoginObj = new AzureADLogin(this, this, microsoft_client_id, microsoft_redirect_uri);
        try {
            adLoginObj.start();
        } catch (Exception e) {
            Log.e(TAG, "Error in starting Azure AD login operation");
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    ////SET ACCOUNT

    /*
     * Handle results of google account select page, two factor authentication page and login through saml/custom login  page
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each sub-flow's result. Anything other than RESULT_OK is ignored, except code
        // 1001, which is always handed to adLoginObj when it exists.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_CODE_PICK_GOOGLE_ACCOUNT:
                if (resultCode == Activity.RESULT_OK) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    loginThroughGoogle(accountName);
                }
                break;
            case REQUEST_TWO_FACTOR_AUTHENTICATION:
                if (resultCode == Activity.RESULT_OK) {
                    // The two-factor screen returns only an account name. mgr is set here as well
                    // because end() reads the stored login_response through it.
                    mgr = AccountManager.get(this);
                    account = new Account(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME), BuildConfig.ACMGR_ACCOUNT_TYPE);
                    end();
                }
                break;
            case 1001://azure ad
                if (adLoginObj != null) {
                    adLoginObj.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 10001://saml
                if (resultCode == Activity.RESULT_OK) {
                    String url = data.getStringExtra("url");

                    // If the SAML page ended on a Google sign-in URL, the flow switches to the
                    // device's Google account picker instead of the OAuth step.
                    if (url != null && url.contains("https://accounts.google.com/signin/oauth")) {
                        chooseGoogleAccount();
                        return;
                    }

                    // Otherwise the web-view session continues to the site's authorize page, whose
                    // result comes back as code 10002 and carries the authorization code.
                    proceedToSamlOauth();
                }
                break;
            case 10002://saml oauth
                if (resultCode == Activity.RESULT_OK) {
                    String url = data.getStringExtra("url");
                    proceedToLoginThroughBrowserIntent(url);
                }
                break;
        }
    }

    /*
     * Handles go button  visibility and click action for manual login
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //login on completing password
        findViewById(R.id.btnManualLogin).performClick();
        // Returning true consumes the editor action, so the keyboard's default handling for it
        // does not run after the login attempt.
        return true;
    }

    /**
     * Works in two phases keyed on the fields' visibility. The first click expands the form and
     * hides every other option and divider. A later click, or the password field's editor action,
     * validates the input and sends the request.
     */
    private void loginManually() {
        //first time click, show fields & password editOptions
        if (llManualLogin.getVisibility() == View.GONE) {
            ((EditText) findViewById(R.id.etPassword)).setOnEditorActionListener(this);

            final AutoTransition auto = new AutoTransition();
            auto.setDuration(200);

            ViewGroup root = findViewById(android.R.id.content);
            TransitionManager.beginDelayedTransition(root, auto);
            llManualLogin.setVisibility(View.VISIBLE);

            CircleImageView imgCancel = findViewById(R.id.imgCancel);
            // The cancel icon is hidden but still wired to this listener, which routes imgCancel
            // clicks to hideManualLoginFields.
            imgCancel.setVisibility(View.GONE);
            imgCancel.setOnClickListener(this);


            btnGoogleLogin.setVisibility(View.GONE);
            btnMicrosoftLogin.setVisibility(View.GONE);
            btnCustomLogin.setVisibility(View.GONE);
            btnSamlLogin.setVisibility(View.GONE);
            btnOauthLogin.setVisibility(View.GONE);

            findViewById(R.id.divider2).setVisibility(View.GONE);
            findViewById(R.id.divider1).setVisibility(View.GONE);
            findViewById(R.id.divider3).setVisibility(View.GONE);
            findViewById(R.id.divider4).setVisibility(View.GONE);
            findViewById(R.id.divider5).setVisibility(View.GONE);

        }
        //go was already visible, if click again trigger login action
        else {
            // Setting "manual" here is what makes createUserAccount store the password with the
            // new account.
            loginMethod = "manual";

            EditText etUsername = findViewById(R.id.etUsername);
            EditText etPassword = findViewById(R.id.etPassword);
            boolean isValid = true;

            // Both fields are trimmed and checked before anything returns, so an empty username
            // and an empty password each show their own error at the same time.
            String username = etUsername.getText().toString().trim();
            if (username.length() == 0) {
                etUsername.setError(getString(R.string.login_activity_loginfail_text_missing));
                isValid = false;
            }

            // The trimmed password is kept in a field because the two-factor intent and
            // addAccountExplicitly both need it after the request completes.
            password = etPassword.getText().toString().trim();
            if (password.length() == 0) {
                etPassword.setError(getString(R.string.login_activity_loginfail_text_missing));
                isValid = false;
            }

            if (isValid) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
                showLoading();

                // Kept as a field so its cookies can be passed on if the response asks for
                // two-factor authentication.
                manualLoginRequest = new ManualLogin(site, username, password, this, this);
                service.addRequestToQueue(manualLoginRequest.buildLoginRequest());
            }
        }
    }


    //GOOGLE SIGN IN
    private void loginThroughGoogle(String email) {
        // The loginMethod value ends up in the account userdata. For Google the SSO key is the
        // picked account name.
        loginMethod = "google-teamie-sso";
        loginThroughSSO(email);
    }

    //MICROSOFT SIGN IN
    private void loginThroughMicrosoft(String email) {
        // For Azure the key is the displayable id from the authentication result.
        loginMethod = "microsoft-teamie-sso";
        loginThroughSSO(email);
    }


    /*
     * sign is through id or email address of user
     */
    private void loginThroughSSO(String key) {
        // Shows the blocking dialog first; the response or the error callback dismisses it later.
        showLoading();
        service.addRequestToQueue(new TeamieSSOLogin(site, key, this, this).buildLoginRequest());
    }


    //VOLLEY CALLBACK

    /*
     * Successful login response is passed on for parsing
     */
    @Override
    public void onResponse(String response) {
        // The manual, SSO and token-exchange requests all deliver their success bodies here.
        handleLoginResponse(response);
    }

    /*
     * Response is parsed and response with error message is shown in toast in case of error in volley call
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        // A response arriving after the activity started finishing is ignored. Otherwise the
        // dialog is closed and either the server's error text or a generic toast is shown.
        if (isFinishing()) {
            return;
        }

        dismissProgressDialog();

        if (error != null)
            displayErrorMessage(error.networkResponse);
        else
            Toast.makeText(this, com.elvalix.core.R.string.failedRequest, Toast.LENGTH_LONG).show();
    }

    /////LOGIN RESPONSE AFTER MANUAL LOGIN
    /*
     * Response is parsed; an error message in key "error_description" is retrieved and displayed in toast
     * In case of two factor authentication data present in "2fa"
     * Login details are parsed and account is created with details of success login in account manager
     */
    private void handleLoginResponse(String response) {

        // Sends the parsed body down one of three paths: an "error" key shows error_description or
        // a generic message; a "2fa" key opens TwoFactorAuthenticationActivity; anything else
        // creates the account. Both catch blocks give the same generic toast, whether parsing
        // failed or an expected node was missing.
        try {

            ObjectMapper mapper = new ObjectMapper();
            JsonNode tree = mapper.readTree(response);

            if (tree.has("error")) {
                String error;
                if (tree.has("error_description"))
                    error = tree.get("error_description").asText();
                else
                    error = getString(R.string.login_unknown_error);

                dismissProgressDialog();
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            } else {

                if (tree.has("2fa")) {
                    // The uid for two-factor verification is read from user.user.uid, while
                    // createUserAccount and end read user.uid; both paths must exist in their
                    // respective responses.
                    String uid = tree.get("user").get("user").get("uid").asText();
                    String titleFa = tree.get("2fa").get("title").asText();
                    String descFa = tree.get("2fa").get("description").asText();

                    Intent intent = new Intent(this, TwoFactorAuthenticationActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("site", site);
                    intent.putExtra("title", titleFa);
                    intent.putExtra("desc", descFa);
                    intent.putExtra("cookie", manualLoginRequest.getCookies());
                    intent.putExtra("password", password);
                    intent.putExtra("siteName", publicSiteData.get("sitename").asText());
                    // The light palette is forwarded as a JSON string so the verification screen
                    // can use the same colours.
                    if (publicSiteData.has("ui_scheme")) {
                        if (publicSiteData.get("ui_scheme").get("variables").has("colors")) {
                            intent.putExtra("custom_colors", publicSiteData.get("ui_scheme").get("variables").get("colors").toString());
                        }
                    }

                    // Its RESULT_OK comes back under REQUEST_TWO_FACTOR_AUTHENTICATION and leads
                    // straight to end().
                    startActivityForResult(intent, REQUEST_TWO_FACTOR_AUTHENTICATION);
                } else {
                    ////Setup Account
                    createUserAccount(response, tree);
                }
            }


        } catch (IOException e) {
            Log.e(TAG, "Failed to parse login response: " + e.getMessage());
            dismissProgressDialog();
            Toast.makeText(this, getString(R.string.login_unknown_error), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            dismissProgressDialog();
            Toast.makeText(this, getString(R.string.login_unknown_error), Toast.LENGTH_LONG).show();
        }
    }

    /*
      Creates account in account manager with name as (Teamie site name (site e-mail)) and  type as com.elvalix.user
      Also sets userdata as site url, site name, login method, login response  and authtoken
     */
    private void createUserAccount(String response, JsonNode tree) {

        // Names the account "sitename (mail)"; a sitename Academy and a mail value m give "Academy
        // (m)". The token is stored as the "full_access" auth token and the raw response under
        // login_response, and the permission fetch then finishes the flow.
        String name = publicSiteData.get("sitename").asText();
        String userMail = tree.get("user").get("user").get("mail").asText();
        int uid = tree.get("user").get("uid").asInt();
        mgr = AccountManager.get(this);
        Account[] accounts = mgr.getAccountsByType(BuildConfig.ACMGR_ACCOUNT_TYPE);

        // The loop removes the first existing account whose stored login_response has the same
        // user.uid, so signing in again replaces that account instead of adding a second one. An
        // IOException while reading one stored response skips that account.
        for (Account acc : accounts) {
            String login_response = mgr.getUserData(acc, "login_response");
            ObjectMapper mapper = new ObjectMapper();
            JsonNode storedResponse = null;
            try {
                storedResponse = mapper.readTree(login_response);
                if (storedResponse != null) {
                    int accUid = storedResponse.get("user").get("uid").asInt();
                    if (accUid == uid) {
                        // removeAccountExplicitly is only available from API 22. Older devices use
                        // removeAccount with no callback.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            mgr.removeAccountExplicitly(acc);
                        } else {
                            mgr.removeAccount(acc, null, null);
                        }
                        break;
                    }
                }
            } catch (IOException e) {
            }

        }
        account = new Account(name + " (" + userMail + ")", BuildConfig.ACMGR_ACCOUNT_TYPE);
        Bundle userdata = new Bundle();
        userdata.putString("site_url", "https://" + site);
        userdata.putString("site_name", name);
        userdata.putString("login_method", loginMethod);
        userdata.putString("login_response", response);


        // Only the manual flow stores a password; every SSO and browser flow passes null.
        String password = loginMethod.equals("manual") ? this.password : null;

        mgr.addAccountExplicitly(account, password, userdata);

        String token = tree.get("access_token").asText();
        mgr.setAuthToken(account, "full_access", token);

        // The expiry is stored as text exactly as the server sent it, under
        // ACMGR_NEW_TOKEN_EXPIRY.
        if (tree.has("expires_in")) {
            mgr.setUserData(account, "ACMGR_NEW_TOKEN_EXPIRY", tree.get("expires_in").asText());
        }

        getUserSitePermissions(token);
    }


    /*
         * Handles Volley network response gained during unsuccessful login. This is a helper method for retrieving data from a failed network response
         *Response is parsed and response with error message in key "error_description" is retrieved and displayed in toast in case of non two factor error
     */
    private void displayErrorMessage(NetworkResponse resp) {

        // Decodes the error body using the charset named in the response headers, falling back to
        // UTF-8, and reads error_description. Any exception, including a null response, falls back
        // to the generic message. The toast appears only while account is still null.
        String errormsg;
        try {
            String jsonString = new String(resp.data,
                    HttpHeaderParser.parseCharset(resp.headers, "UTF-8"));
            ObjectMapper mapper = new ObjectMapper();
            JsonNode tree = mapper.readTree(jsonString);
            errormsg = tree.get("error_description").asText();
        } catch (Exception e) {
            errormsg = getString(R.string.login_unknown_error);
        }

        if (account == null) {
            Toast.makeText(this, errormsg, Toast.LENGTH_LONG).show();
        }
    }



    ////GET USER PERMISSIONS
    /*
    PErmission is pulled and stored in account data
     */
    private void getUserSitePermissions(String token) {

        // A GET for the permissions JSON at the site root, authorised with the new token. Success
        // and failure both call end(), so a failed permission fetch never blocks the login itself.
        AuthStringRequest asr = new AuthStringRequest(Request.Method.GET, "https://" + site, "/user-site-permissions.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JsonNode tree = TeamieAuthenticatorService.objectMapper.readTree(response);
                    // Each permission present is stored as the text form of asInt. A JSON true
                    // becomes "1" and false "0". "have children" is stored as parent_user and
                    // "read privatemsg" as read_messages; every other key keeps its permission
                    // name.
                    if (tree.get("permissions").has("have children")) {
                        int parent = tree.get("permissions").path("have children").asInt();
                        mgr.setUserData(account, "parent_user", String.valueOf(parent));
                    }

                    if (tree.get("permissions").has("read privatemsg")) {
                        int privateMsg = tree.get("permissions").path("read privatemsg").asInt();
                        mgr.setUserData(account, "read_messages", String.valueOf(privateMsg));
                    }

                    if (tree.get("permissions").has("consider as student")) {
                        int student = tree.get("permissions").path("consider as student").asInt();
                        mgr.setUserData(account, "consider as student", String.valueOf(student));
                    }

                    if (tree.get("permissions").has("consider as staff")) {
                        int staff = tree.get("permissions").path("consider as staff").asInt();
                        mgr.setUserData(account, "consider as staff", String.valueOf(staff));
                    }

                    if (tree.get("permissions").has("administer users")) {
                        int adminUsers = tree.get("permissions").path("administer users").asInt();
                        mgr.setUserData(account, "administer users", String.valueOf(adminUsers));
                    }

                    if (tree.get("permissions").has("create thought")) {
                        int createThought = tree.get("permissions").path("create thought").asInt();
                        mgr.setUserData(account, "create thought", String.valueOf(createThought));
                    }

                    if (tree.get("permissions").has("create homework thought")) {
                        int createHomeworkThought = tree.get("permissions").path("create homework thought").asInt();
                        mgr.setUserData(account, "create homework thought", String.valueOf(createHomeworkThought));
                    }

                    //chatbot permissions
                    if (tree.get("permissions").has("view my subordinates")) {
                        int viewSubordinate = tree.get("permissions").path("view my subordinates").asInt();
                        mgr.setUserData(account, "view my subordinates", String.valueOf(viewSubordinate));
                    }

                    if (tree.get("permissions").has("view all enrol groups")) {
                        int viewEnrolGroups = tree.get("permissions").path("view all enrol groups").asInt();
                        mgr.setUserData(account, "view all enrol groups", String.valueOf(viewEnrolGroups));
                    }

                    if (tree.get("permissions").has("view sessions")) {
                        int viewSessions = tree.get("permissions").path("view sessions").asInt();
                        mgr.setUserData(account, "view sessions", String.valueOf(viewSessions));
                    }

                    if (tree.get("permissions").has("earn badge")) {
                        int earnBadge = tree.get("permissions").path("earn badge").asInt();
                        mgr.setUserData(account, "earn badge", String.valueOf(earnBadge));
                    }

                    if (tree.get("permissions").has("view public stories")) {
                        int viewStories = tree.get("permissions").path("view public stories").asInt();
                        mgr.setUserData(account, "view public stories", String.valueOf(viewStories));
                    }

                    if (tree.get("permissions").has("view feeds")) {
                        int viewFeeds = tree.get("permissions").path("view feeds").asInt();
                        mgr.setUserData(account, "view feeds", String.valueOf(viewFeeds));
                    }

                    if (tree.get("permissions").has("set own notification preferences")) {
                        int setPrefs = tree.get("permissions").path("set own notification preferences").asInt();
                        mgr.setUserData(account, "set own notification preferences", String.valueOf(setPrefs));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                end();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                end();
            }
        });
        // Sets the token, API version "5.8" and high queue priority on the request before queuing
        // it, so it is not scheduled behind other requests.
        asr.setAccessToken(token);
        asr.setApiVersion("5.8");
        asr.setPriority(Request.Priority.HIGH);
        service.addRequestToQueue(asr);

    }

    private void updateNotificationAppWidget() {
        // Sends a broadcast with action NOTIFICATION_APP_START_API_CALL whose MIME type is the
        // current time in milliseconds.
        Intent intent = new Intent();
        intent.setAction("NOTIFICATION_APP_START_API_CALL");
        intent.setType(String.valueOf(System.currentTimeMillis()));
        sendBroadcast(intent);
    }

    /**
     * Completes a successful login. If the screen was opened with LOGIN_ACTIVITY_ACTION, the
     * result carries "userId" read from the stored response's user.uid; otherwise it carries a
     * plain RESULT_OK. If reading the stored response fails, no result is set, so the caller gets
     * the Activity default RESULT_CANCELED.
     */
    private void end() {

        if (isFinishing()) {
            return;
        }

        dismissProgressDialog();

        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase(SplashActivity.LOGIN_ACTIVITY_ACTION)) {
            String loginResponse = mgr.getUserData(account, "login_response");
            ObjectMapper mapper = new ObjectMapper();
            try {
                JsonNode tree = mapper.readTree(loginResponse);
                if (tree != null) {
                    int uid = tree.get("user").get("uid").asInt();
                    Intent data = new Intent();
                    data.putExtra("userId", uid);
                    setResult(RESULT_OK, data);
                }
            } catch (IOException e) {
            }

        } else {
            setResult(RESULT_OK);
        }
        finish();

    }


    /////SHOW LOADING
    private void showLoading() {
        // A fresh indeterminate, non-cancelable dialog each time, so the user cannot dismiss it
        // while a request is running. It is not shown when the activity is already finishing.
        pd = new ProgressDialog(LoginActivity.this);
        pd.setMessage(getResources().getString(com.elvalix.core.R.string.logging_in));
        pd.setCancelable(false);
        pd.setIndeterminate(true);

        if (!isFinishing())
            pd.show();
    }

    //AZURE SIGN IN CALLBACKS
    @Override
    public void onSuccess(AuthenticationResult authenticationResult) {
        // Continues only with a non-null result that has a non-empty access token and Succeeded
        // status. The displayable id then becomes the SSO key, and the shared sign-in flag on
        // AzureADLogin is cleared.
        if (authenticationResult != null
                && !TextUtils.isEmpty(authenticationResult.getAccessToken())
                && authenticationResult.getStatus() == AuthenticationResult.AuthenticationStatus.Succeeded) {
            Log.d(TAG, "Successfully authenticated");
            loginThroughMicrosoft(authenticationResult.getUserInfo().getDisplayableId());
            AzureADLogin.sIntSignInInvoked.set(false);

        } else {
            Log.e(TAG, "Authentication Result is invalid");
        }
    }

    @Override
    public void onError(Exception exc) {
        // The error codes only change what gets logged; no message reaches the user. The shared
        // sign-in flag is cleared for every error.
        Log.e(TAG, "Authentication failed: " + exc.toString());

        if (exc instanceof AuthenticationException) {
            ADALError err = ((AuthenticationException) exc).getCode();
            if (err == ADALError.AUTH_FAILED_CANCELLED) {
                Log.e(TAG, "The user cancelled the authorization request");
            } else if (err == ADALError.AUTH_FAILED_NO_TOKEN) {
                // nothing to report
            } else if (err == ADALError.NO_NETWORK_CONNECTION_POWER_OPTIMIZATION) {
                Log.e(TAG, "Device is in doze mode or the app is in standby mode");
            }
        }
        AzureADLogin.sIntSignInInvoked.set(false);
    }

    /////SAML AND CUSTOM LOGIN
    /*
     * Removes all cookies and opens saml webview to do saml login
     */
    private void proceedToSamlLogin(String url) {
        // Clearing all web-view cookies first means the SAML page starts without an earlier
        // session. The removal is asynchronous and passes no callback.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);

        Intent intent = new Intent(this, SamlWebView.class);
        intent.putExtra("url", url + "");
        // The web view's result returns under 10001 and either switches to Google or continues to
        // the authorize page.
        startActivityForResult(intent, 10001);
    }

    /*
     * Opens browser to do custom login
     */
    private void proceedToCustomLogin(String url) {
        // Appends the site parameter with "&" when the URL already has a query and with "?"
        // otherwise. For example, "/login?x=1" becomes "/login?x=1&site=..." and "/login" becomes
        // "/login?site=...".
        if (url.contains("?")) {
            url += "&site=";
        } else {
            url += "?site=";
        }

        // The host comes from TeamieAuthenticatorService.siteUrl, not from the site field. The
        // code response type and the app-scheme redirect are what send the browser back to
        // onResume with an authorize URL.
        url += TeamieAuthenticatorService.siteUrl + "&client_id=android-app&display_mode=minimal&response_type=code&redirect_uri=elvalix.android://";


        if (Utils.isChromeCustomTabsSupported(this)) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            int color = navColor!=null ? Color.parseColor(navColor.asText()) : getResources().getColor(R.color.theme_primary);
            builder.setToolbarColor(color);
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(this, Uri.parse(url));
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }
    }


    /*
     * use the same SamlWebview if no of arguments same i.e 1
     */
    private void proceedToSamlOauth() {
        // Opens the authorize endpoint on TeamieAuthenticatorService.siteUrl inside the same web
        // view the SAML step used, so that step's session is available. The URL it returns,
        // containing the code, arrives under 10002.
        String url = "https://" + TeamieAuthenticatorService.siteUrl + "/oauth2/authorize?" +
                "client_id=android-app&display_mode=minimal&response_type=code&redirect_uri=elvalix.android://";
        Intent intent = new Intent(this, SamlWebView.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, 10002);
    }

    /**
     * Fetches the logo with Glide on the background thread, blocking on submit().get(), then hands
     * the bitmap to Glide again on the main thread. As an inner class it checks the outer
     * activity's isFinishing before setting the image.
     */
    private class AsyncTaskLoadImage extends AsyncTask<String, String, Bitmap> {
        private static final String TAG = "AsyncTaskLoadImage";
        private ImageView imageView;

        private AsyncTaskLoadImage(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            Bitmap bitmap = null;
            try {

                if (imageView != null && imageView.getContext() != null) {
                    Context context = imageView.getContext();
                    // The image view's context is cast to Activity so the load can be skipped when
                    // the screen is already closing.
                    if (context == null || ((Activity) context).isFinishing()) {
                        return null;
                    }
                    bitmap = Glide.with(imageView.getContext()).asBitmap().load(args[0]).submit().get();
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every caught exception leaves bitmap null, and onPostExecute then leaves the image
            // view unchanged.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            if (!isFinishing()) {
                try {
                    if(imageView!=null && bitmap!=null) {
                        Glide.with(imageView.getContext()).load(bitmap).into(imageView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void dismissProgressDialog() {
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps a dialog window from outliving the activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterNetworkCallback();
    }

    /**
     * Only API 24 and later register the default-network callback; older devices get no snackbar
     * updates. Registration reports the current default network through onAvailable, which hides a
     * leftover snackbar. Exceptions are swallowed.
     */
    private void registerNetworkCallback() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Exceptions are swallowed, including one from unregistering a callback that was never
     * registered.
     */
    private void unRegisterNetworkCallback() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.unregisterNetworkCallback(mNetworkCallback);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-runs setUpColor so a switch between light and dark mode picks the matching palette
        // again and reloads the logo.
        super.onConfigurationChanged(newConfig);
        setUpColor();
    }

    private void setUpColor() {

        // The dark palette is used only when dark mode is on and the site supplied one; otherwise
        // the light palette is used. When neither palette exists, no colours change.
        if(publicSiteData!=null) {
            String logo = publicSiteData.get("logo").asText();
            new AsyncTaskLoadImage(imgSiteLogo).execute(logo);
        }

        if(Utils.isDarkModeEnable(this)) {
            if(darkColorVar!=null) {
                setUpTheme(darkColorVar);
                return;
            }
        }

        if (colorVar != null) {
            setUpTheme(colorVar);
        }
    }

    private void setUpTheme(JsonNode colorVar) {
        // Expects navigation-bar-bg-color, navigation-bar-text-color, primary-color, logo-bg-color
        // and primary-text-color in the palette. navColor is assigned first so the delayed root
        // background and the custom-tab toolbar use this palette.
        JsonNode navBarBgColor = colorVar.get("navigation-bar-bg-color");
        navColor = navBarBgColor;
        JsonNode navBarTextColor = colorVar.get("navigation-bar-text-color");
        JsonNode primaryColor = colorVar.get("primary-color");
        JsonNode logoBgColor = colorVar.get("logo-bg-color");
        JsonNode primaryTextColor = colorVar.get("primary-text-color");
        boolean useGradient = colorVar.has("background-gradient-colors");

        if(rootLayout.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) rootLayout.getBackground();

            // Colours are set second-then-first from background-gradient-colors. Without a
            // gradient, both stops take the navigation-bar colour, which gives a solid fill.
            if(useGradient) {
                JsonNode firstGradientColor = colorVar.get("background-gradient-colors").get(0);
                JsonNode secondGradientColor = colorVar.get("background-gradient-colors").get(1);
                gradientDrawable.setColors(new int[]{Color.parseColor(secondGradientColor.asText()),
                Color.parseColor(firstGradientColor.asText())});
            } else {
                gradientDrawable.setColors(new int[]{Color.parseColor(navBarBgColor.asText()), Color.parseColor(navBarBgColor.asText())});
            }
            // login_main receives the same GradientDrawable instance that the root uses, so both
            // views draw that one gradient.
            login_main.setBackground(gradientDrawable);
        } else {
            login_main.setBackgroundColor(Color.parseColor(navBarBgColor.asText()));
        }

        tvSiteSlogan.setTextColor(Color.parseColor(navBarTextColor.asText()));

        // Only buttons whose backgrounds are GradientDrawable shapes get the primary fill; other
        // backgrounds keep their own colour, while the text colour is applied to every button.
        if (btnManualLogin.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) btnManualLogin.getBackground()).setColor(Color.parseColor(primaryColor.asText()));
        }

        if (btnCustomLogin.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) btnCustomLogin.getBackground()).setColor(Color.parseColor(primaryColor.asText()));
        }

        if (btnSamlLogin.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) btnSamlLogin.getBackground()).setColor(Color.parseColor(primaryColor.asText()));
        }

        if (btnOauthLogin.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) btnOauthLogin.getBackground()).setColor(Color.parseColor(primaryColor.asText()));
        }

        btnManualLogin.setTextColor(Color.parseColor(primaryTextColor.asText()));

        btnCustomLogin.setTextColor(Color.parseColor(primaryTextColor.asText()));

        btnSamlLogin.setTextColor(Color.parseColor(primaryTextColor.asText()));

        btnOauthLogin.setTextColor(Color.parseColor(primaryTextColor.asText()));

        tvRegister.setTextColor(Color.parseColor(navBarTextColor.asText()));
        tvForgotPassword.setTextColor(Color.parseColor(navBarTextColor.asText()));

        tvSupport.setTextColor(Color.parseColor(navBarTextColor.asText()));

        tvHelp.setTextColor(Color.parseColor(navBarTextColor.asText()));

        etPassword.setTextColor(Color.parseColor(navBarTextColor.asText()));


        etUsername.setTextColor(Color.parseColor(navBarTextColor.asText()));

        // The logo background is cleared first, so "transparent" leaves the container with no
        // background at all.
        siteLogoContainer.setBackground(null);

        if(!logoBgColor.asText().equals("transparent")) {
            Drawable background = ContextCompat.getDrawable(this, R.drawable.site_logo_bg);
            if(background!=null) {
                // mutate gives this view its own drawable state, so the tint does not change other
                // users of the site_logo_bg resource.
                Drawable originalDrawable = DrawableCompat.wrap(background).mutate();
                DrawableCompat.setTint(originalDrawable, Color.parseColor(logoBgColor.asText()));
                siteLogoContainer.setBackground(originalDrawable);
            }
        }

        // Tints the underline of both input fields with the navigation-bar text colour, matching
        // their text colour set above.
        ColorStateList colorStateList = Utils.getColorStateList(navBarTextColor.asText());
        etUsername.setBackgroundTintList(colorStateList);
        etPassword.setBackgroundTintList(colorStateList);
    }

}
