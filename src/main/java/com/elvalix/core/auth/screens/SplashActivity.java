package com.elvalix.core.auth.screens;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.core.BuildConfig;
import com.elvalix.core.R;
import com.elvalix.core.auth.TeamieAuthenticatorService;
import com.elvalix.core.auth.TeamieServiceConnection;
import com.elvalix.core.misc.BaseActivity;
import com.elvalix.core.network.AuthStringRequest;

import java.util.Locale;

/**
 * First step of signing in: asks for the school's site, fetches the site's public data and opens
 * LoginActivity with extras "site" (the host) and "json_data" (that data). LoginActivity's result
 * is returned as this screen's result. Started with action LOGIN_ACTIVITY_ACTION (adding or
 * re-entering an account) it passes that action on; given extra "site" it skips the question.
 */
public class SplashActivity extends BaseActivity implements TeamieServiceConnection.ConnectionListener,
        View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Action of the add-account and re-login launches, passed on to LoginActivity.
     */
    public static final String LOGIN_ACTIVITY_ACTION = "LOGIN_ACTIVITY_ACTION";

    private static final String TAG = "SplashActivity";
    private static final String PREF_WELCOME_SITE_URL = "TAG_WELCOME_SITE_URL";
    private static final int REQUEST_LOGIN = 1;

    private EditText etSite;
    private Button btnNext;
    private ProgressBar progressBar;
    private TeamieAuthenticatorService service;
    private final TeamieServiceConnection connection = new TeamieServiceConnection(this);
    /**
     * Site given by the caller, looked up without asking; null when the user must enter one.
     */
    private String presetSite;
    private boolean lookupStarted = false;
    /**
     * True while a site lookup is on its way, so a second tap starts no second one.
     */
    private boolean requestPending = false;
    /**
     * Site entered before the authenticator service was bound.
     */
    private String waitingSite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        etSite = findViewById(R.id.etSite);
        btnNext = findViewById(R.id.btnNext);
        progressBar = findViewById(R.id.progressBar);

        etSite.setHint(R.string.site_url_hint);
        btnNext.setOnClickListener(this);
        etSite.setOnEditorActionListener(this);

        presetSite = getIntent().getStringExtra("site");
        if (TextUtils.isEmpty(presetSite) && !TextUtils.isEmpty(BuildConfig.SITENAME)) {
            presetSite = BuildConfig.SITENAME;
        }

        if (TextUtils.isEmpty(presetSite)) {
            etSite.setText(PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_WELCOME_SITE_URL, ""));
            showLoading(false);
        } else {
            etSite.setText(presetSite);
            showLoading(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, TeamieAuthenticatorService.class);
        intent.putExtra(TeamieAuthenticatorService.KEY_TEAMIE_BINDER, true);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(connection);
        service = null;
    }

    @Override
    public void onServiceConnected(TeamieAuthenticatorService authService) {
        service = authService;
        if (!TextUtils.isEmpty(presetSite) && !lookupStarted) {
            lookUpSite(presetSite);
        } else if (waitingSite != null) {
            String site = waitingSite;
            waitingSite = null;
            lookUpSite(site);
        }
    }

    @Override
    public void onServiceDisconnected() {
        service = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            lookUpSite(etSite.getText().toString());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware enter key reports both its press and its release; only the press counts.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            lookUpSite(etSite.getText().toString());
        }
        return true;
    }

    /**
     * Reduces what was typed to the site host (with port, if any): "https://School.example/" gives
     * "school.example".
     */
    private static String toHost(String input) {
        String site = input.trim().toLowerCase(Locale.ENGLISH);
        if (site.startsWith("https://")) {
            site = site.substring("https://".length());
        } else if (site.startsWith("http://")) {
            site = site.substring("http://".length());
        }
        int slash = site.indexOf('/');
        if (slash >= 0) {
            site = site.substring(0, slash);
        }
        return site;
    }

    /**
     * Fetches the public data of the site; on success LoginActivity is opened.
     */
    private void lookUpSite(String input) {
        if (requestPending) {
            return;
        }
        final String site = toHost(input);
        if (site.isEmpty()) {
            etSite.setError(getString(R.string.login_activity_loginfail_text_missing));
            return;
        }
        if (service == null) {
            // Looked up as soon as the service is bound.
            waitingSite = site;
            return;
        }
        if (!service.isInternetConnected()) {
            Toast.makeText(this, R.string.no_internet_connection_label, Toast.LENGTH_LONG).show();
            lookupFailed();
            return;
        }

        lookupStarted = true;
        requestPending = true;
        showLoading(true);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSite.getWindowToken(), 0);

        AuthStringRequest request = new AuthStringRequest(Request.Method.GET, "https://" + site, "/site.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestPending = false;
                        onSiteData(site, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestPending = false;
                        Log.e(TAG, "Site lookup failed for " + site);
                        if (!isFinishing()) {
                            Toast.makeText(SplashActivity.this, R.string.failedRequest, Toast.LENGTH_LONG).show();
                            lookupFailed();
                        }
                    }
                });
        // No user is signed in yet, so no token is sent.
        request.setAccessToken("");
        request.setApiVersion("5.8");
        request.setPriority(Request.Priority.HIGH);
        service.addRequestToQueue(request);
    }

    /**
     * Checks that the site data carries the login workflows LoginActivity needs, then opens it.
     */
    private void onSiteData(String site, String response) {
        if (isFinishing()) {
            return;
        }
        try {
            JsonNode siteData = new ObjectMapper().readTree(response);
            if (siteData == null || !siteData.has("workflows") || !siteData.get("workflows").has("login")) {
                throw new IllegalArgumentException("No login workflows in site data");
            }
        } catch (Exception e) {
            Log.e(TAG, "Invalid public site data: " + e.getMessage());
            Toast.makeText(this, R.string.failedRequest, Toast.LENGTH_LONG).show();
            lookupFailed();
            return;
        }

        TeamieAuthenticatorService.siteUrl = site;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_WELCOME_SITE_URL, site).apply();

        Intent intent = new Intent(this, LoginActivity.class);
        if (LOGIN_ACTIVITY_ACTION.equalsIgnoreCase(getIntent().getAction())) {
            intent.setAction(LOGIN_ACTIVITY_ACTION);
        }
        intent.putExtra("site", site);
        intent.putExtra("json_data", response);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * A preset site that cannot be used ends this screen; otherwise the user may enter another.
     */
    private void lookupFailed() {
        if (!TextUtils.isEmpty(presetSite)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            showLoading(false);
        }
    }

    private void showLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnNext.setEnabled(!loading);
        etSite.setEnabled(!loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                lookupFailed();
            }
        }
    }
}
