/*
 * Shows a one-time-password screen for a login that needs a second step, sends either the typed
 * code or a resend request through a bound authenticator service, and on success creates an
 * AccountManager account, stores its access token and site permissions, and returns the account
 * name to the caller. Intent extras supply the session cookie, site, user id, password, optional
 * title and message, and an optional JSON color theme that restyles the views. The service field
 * is filled by the connection callbacks after onStart binds it, and the progress dialog made by
 * showLoading is what every response path later dismisses. A 15-second countdown keeps the resend
 * link hidden, and a reply carrying a "tfa" object replaces the cookie and restarts the countdown.
 */
package com.elvalix.core.auth.screens;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.core.BuildConfig;
import com.elvalix.core.R;
import com.elvalix.core.auth.TeamieAuthenticatorService;
import com.elvalix.core.auth.TeamieServiceConnection;
import com.elvalix.core.auth.api.TwoFactorRequest;
import com.elvalix.core.misc.BaseActivity;
import com.elvalix.core.misc.Utils;
import com.elvalix.core.network.AuthStringRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is the Volley listener for both verify and resend requests, so onResponse cannot
 * tell which one replied; handleLoginResponse branches on the JSON body instead.
 */
public class TwoFactorAuthenticationActivity extends BaseActivity
        implements Response.Listener<String>,
        Response.ErrorListener,
        View.OnClickListener,
        View.OnFocusChangeListener,
        TextView.OnEditorActionListener,
        TeamieServiceConnection.ConnectionListener {

    private static final String TAG = "TwoFactorAuthentication";
    /**
     * Raw theme JSON from the intent; if parsing throws, colors stays null and no custom styling
     * is applied.
     */
    private String str_custom_colors;
    /**
     * cookie starts as the intent value and is overwritten when a "tfa" reply arrives, so later
     * resend or verify requests send the newer session; password is only handed to
     * addAccountExplicitly.
     */
    private String uid, cookie, site, title, message, siteName, password;
    private TextView tvVerifyAccount, tvOTPMessage;
    private EditText etOTP;
    private String otp;
    /**
     * Null until onServiceConnected runs; resendOtp, verifyOtp and getUserSitePermissions call it
     * without a null check.
     */
    private TeamieAuthenticatorService service;
    /**
     * Built at field initialisation with this activity as its listener, and reused for the
     * bindService/unbindService pair in onStart and onStop.
     */
    private TeamieServiceConnection connection = new TeamieServiceConnection(this);
    private AccountManager mgr;
    /**
     * Set in createUserAccount and read by the permission callback and by end(), so those must run
     * after it.
     */
    private Account account;
    private CountDownTimer timer;
    /**
     * Replaced on every showLoading call; response handlers dismiss whichever dialog was made
     * last.
     */
    private ProgressDialog pd;
    private JsonNode colors;
    private TwoFactorRequest resendRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_fa_layout);

        uid = getIntent().getStringExtra("uid");
        str_custom_colors = getIntent().getStringExtra("custom_colors");
        cookie = getIntent().getStringExtra("cookie");
        site = getIntent().getStringExtra("site");
        password = getIntent().getStringExtra("password");
        siteName = getIntent().getStringExtra("siteName");
        title = getIntent().getStringExtra("title");
        message = getIntent().getStringExtra("desc");



        //init views
        ConstraintLayout main = findViewById(R.id.main);
        tvVerifyAccount = findViewById(R.id.tvVerifyAccount);
        tvVerifyAccount.setText(title == null? getResources().getString(R.string.verify_account) : title);
        tvOTPMessage = findViewById(R.id.tvOTPMessage);
        tvOTPMessage.setText(message == null? getResources().getString(R.string.otp_msg) : message);
        etOTP = findViewById(R.id.etOTP);
        TextView tvPasswordLabel = findViewById(R.id.tvPwdLabel);
        TextView tvSupport = findViewById(R.id.tvSupport);
        TextView tvHelp = findViewById(R.id.tvHelp);
        TextView tvResendOtpLink = findViewById(R.id.tvResendOtpLink);
        // The resend link stays hidden until the countdown's onFinish, or a direct onFinish call
        // from an error path, reveals it.
        tvResendOtpLink.setVisibility(View.GONE);
        Button btnSubmitOtp = findViewById(R.id.btnSubmitOtp);

        btnSubmitOtp.setOnClickListener(this);

        LinearLayout llSupport = findViewById(R.id.llSupport);
        llSupport.setOnClickListener(this);

        // Counts down 15000 ms, ticking about every 1000 ms.
        timer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are formatted as the seconds field of a Date, e.g.
                // 9500 ms gives "09"; this works because the count never reaches 60 seconds.
                tvPasswordLabel.setText("Seconds remaining: " + new SimpleDateFormat("ss").format(new Date(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                // Besides firing at the end of the countdown, onFinish is called directly from
                // error handling to show the resend option at once.
                tvPasswordLabel.setText(getString(R.string.didn_t_get_the_password));
                tvResendOtpLink.setVisibility(View.VISIBLE);
            }
        }.start();

        //parse colors
        try {
            ObjectMapper mapper = new ObjectMapper();
            colors = mapper.readTree(str_custom_colors);
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse public site information!");
        }

        // All four keys are read without null checks, so a theme must hold each of them with a
        // value Color.parseColor accepts, such as "#RRGGBB".
        if (colors != null) {
            JsonNode navigationBarBgColor = colors.get("navigation-bar-bg-color");
            JsonNode navigationBarTextColor = colors.get("navigation-bar-text-color");
            JsonNode primaryColor = colors.get("primary-color");
            JsonNode primaryTextColor = colors.get("primary-text-color");

            //set colors
            main.setBackgroundColor(Color.parseColor(navigationBarBgColor.asText()));

            tvVerifyAccount.setTextColor(Color.parseColor(navigationBarTextColor.asText()));
            tvOTPMessage.setTextColor(Color.parseColor(navigationBarTextColor.asText()));
            tvSupport.setTextColor(Color.parseColor(navigationBarTextColor.asText()));
            tvHelp.setTextColor(Color.parseColor(navigationBarTextColor.asText()));
            tvPasswordLabel.setTextColor(Color.parseColor(navigationBarTextColor.asText()));
            etOTP.setTextColor(Color.parseColor(navigationBarTextColor.asText()));
            tvResendOtpLink.setTextColor(Color.parseColor(navigationBarTextColor.asText()));

            ColorStateList navigationBarTextColorStateList = Utils.getColorStateList(navigationBarTextColor.asText());

            btnSubmitOtp.setTextColor(Color.parseColor(primaryTextColor.asText()));
            // The cast relies on the layout giving the submit button a GradientDrawable
            // background; setColor recolours that shape in place.
            GradientDrawable drawable = (GradientDrawable) btnSubmitOtp.getBackground();
            drawable.setColor(Color.parseColor(primaryColor.asText()));

            etOTP.setBackgroundTintList(navigationBarTextColorStateList);
        }


        etOTP.setOnEditorActionListener(this);
        etOTP.setOnFocusChangeListener(this);
        tvResendOtpLink.setOnClickListener(this);
        btnSubmitOtp.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The binder flag extra goes to the service, and TeamieServiceConnection reports the
        // result through onServiceConnected below.
        Intent intent = new Intent(this, TeamieAuthenticatorService.class);
        intent.putExtra(TeamieAuthenticatorService.KEY_TEAMIE_BINDER, true);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the bind in onStart, so every start is matched by one unbind.
        this.unbindService(connection);
    }

    @Override
    public void onServiceConnected(TeamieAuthenticatorService service) {
        this.service = service;
    }

    @Override
    public void onServiceDisconnected() {
        this.service = null;
    }

    @Override
    public void onResponse(String responseString) {
        handleLoginResponse(responseString);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This listener serves only the TwoFactorRequest calls, each of which follows a
        // showLoading call, so pd is set here.
        pd.dismiss();
        if (error != null) {
            // networkResponse is null when no HTTP reply arrived, e.g. a timeout;
            // displayErrorMessage then falls into its catch and shows the invalid-OTP text.
            displayErrorMessage(error.networkResponse);
        } else {
            Toast.makeText(this, R.string.failedRequest, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus change, gained or lost, makes the submit button visible.
        Button btnSubmitOtp = findViewById(R.id.btnSubmitOtp);
        btnSubmitOtp.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action, including an Enter key event, is turned into a submit click and
        // consumed by returning true.
        Button btnSubmitOtp = findViewById(R.id.btnSubmitOtp);
        btnSubmitOtp.performClick();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmitOtp) {
            // Cancelling stops the countdown while the code is checked; error paths later call
            // onFinish to show the resend link.
            timer.cancel();
            verifyOtp();
        } else if (v.getId() == R.id.tvResendOtpLink) {
            resendOtp();
        } else if (v.getId() == R.id.llSupport){
            Utils.sendSupportEmail(this, site);
        }
    }

    private void resendOtp() {
        showLoading(true);
        // The true flag marks a resend and no code is sent; the current cookie identifies the
        // pending session, and the request is kept in a field.
        resendRequest = new TwoFactorRequest(true ,site, uid, cookie, null, this, this);
        service.addRequestToQueue(resendRequest.buildLoginRequest());
    }

    private void verifyOtp() {
        // The code is trimmed, so input of only spaces counts as empty, is flagged on the field
        // and no request is sent; the countdown cancelled in onClick stays stopped.
        otp = etOTP.getText().toString().trim();

        boolean isValid = true;
        if (otp.length() == 0) {
            etOTP.setError(getString(R.string.login_activity_loginfail_text_missing));
            isValid = false;
        }

        if (isValid) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etOTP.getWindowToken(), 0);

            // The dialog is created before queueing so that pd exists when a response handler
            // dismisses it.
            showLoading(false);

            service.addRequestToQueue(new TwoFactorRequest(false, site, uid, cookie, otp, this, this).buildLoginRequest());
        }
    }

    private void displayErrorMessage(NetworkResponse networkResponse) {
        String message;
        try {
            // The body is decoded with the charset from the response headers, then read for
            // "error_description"; any failure, including a null response, non-JSON body or
            // missing key, ends in the invalid-OTP fallback.
            String responseBody = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            ObjectMapper mapper = new ObjectMapper();
            JsonNode tree = mapper.readTree(responseBody);
            message = tree.get("error_description").asText();
        } catch (Exception ex) {
            message = getString(R.string.invalid_otp);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        timer.onFinish();
    }

    private void handleLoginResponse(String responseString) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode tree = mapper.readTree(responseString);

            // Three outcomes: an "error" key shows its description, a "tfa" object starts a fresh
            // code cycle, and anything else is taken as a successful login.
            if (tree.has("error")) {
                String error;

                if(tree.has("error_description")) {
                    error = tree.get("error_description").asText();
                } else {
                    error = getString(R.string.login_unknown_error);
                }
                // isFinishing guards against dismissing the dialog of an activity that is already
                // closing.
                if (!this.isFinishing()) {
                    pd.dismiss();
                }
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                timer.onFinish();
            } else if (tree.has("tfa")) {
                findViewById(R.id.tvResendOtpLink).setVisibility(View.GONE);
                // The new cookie joins the session name and value with the site as domain, e.g.
                // name "S", value "v", site "example.org" gives "S=v; path=/; domain=example.org;
                // secure; HttpOnly".
                cookie = tree.get("tfa").get("session_name").asText() + "=" + tree.get("tfa").get("session_value").asText() +
                        "; path=/; domain=" + site + "; secure; HttpOnly";
                // Restarting the countdown, with the link hidden again above, makes the user wait
                // another 15 seconds before resending.
                timer.start();
                if (!this.isFinishing()) {
                    pd.dismiss();
                }
            } else {
                createUserAccount(responseString, tree);
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to parse 2fa response: " + e.getMessage());
            if (!this.isFinishing()) {
                pd.dismiss();
            }
            Toast.makeText(this, getString(R.string.invalid_otp), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            if (!this.isFinishing()) {
                pd.dismiss();
            }
            Toast.makeText(this, getString(R.string.invalid_otp), Toast.LENGTH_LONG).show();
        }
    }

    private void createUserAccount(String responseString, JsonNode tree) {
        String userMail = tree.get("user").get("user").get("mail").asText();

        account = new Account(siteName + " (" + userMail + ")", BuildConfig.ACMGR_ACCOUNT_TYPE);

        Bundle userData = new Bundle();
        userData.putString("site_url", "https://" + site);
        userData.putString("login_method", "2fa");
        // The full login reply is kept in the account's user data alongside the site URL and login
        // method.
        userData.putString("login_response", responseString);

        mgr = AccountManager.get(this);
        mgr.addAccountExplicitly(account, password, userData);

        String access_token = tree.get("access_token").asText();
        // The token is stored under the "full_access" auth token type for later lookups.
        mgr.setAuthToken(account, "full_access", access_token);

        //get the user's permissions on the site
        getUserSitePermissions(access_token);
    }

    private void getUserSitePermissions(String access_token) {
        // Fetches /user-site-permissions.json from the site using the new access token; both
        // listeners end in end(), so the activity finishes whether or not permissions are saved.
        AuthStringRequest request = new AuthStringRequest(Request.Method.GET, "https://" + site, "/user-site-permissions.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonNode rootObject;
                try {
                    rootObject = TeamieAuthenticatorService.objectMapper.readTree(response);

                    // Each permission found is stored as the string of its integer value; absent
                    // keys leave no entry, "have children" is stored as "parent_user" and "read
                    // privatemsg" as "read_messages", the rest under their own names. A missing
                    // "permissions" object throws here and is caught below.
                    if (rootObject.get("permissions").has("have children")) {
                        int parentPermissions = rootObject.get("permissions").path("have children").asInt();
                        mgr.setUserData(account, "parent_user", String.valueOf(parentPermissions));
                    }

                    if (rootObject.get("permissions").has("read privatemsg")) {
                        int readMsgs = rootObject.get("permissions").path("read privatemsg").asInt();
                        mgr.setUserData(account, "read_messages", String.valueOf(readMsgs));
                    }

                    if(rootObject.get("permissions").has("consider as student")) {
                        int isStudent = rootObject.get("permissions").path("consider as student").asInt();
                        mgr.setUserData(account, "consider as student", String.valueOf(isStudent));
                    }

                    if(rootObject.get("permissions").has("consider as staff")) {
                        int isStaff = rootObject.get("permissions").path("consider as staff").asInt();
                        mgr.setUserData(account, "consider as staff", String.valueOf(isStaff));
                    }

                    if(rootObject.get("permissions").has("administer users")) {
                        int isAdmin = rootObject.get("permissions").path("administer users").asInt();
                        mgr.setUserData(account, "administer users", String.valueOf(isAdmin));
                    }

                    if(rootObject.get("permissions").has("create thought")) {
                        int createThoughtPermission = rootObject.get("permissions").path("create thought").asInt();
                        mgr.setUserData(account, "create thought", String.valueOf(createThoughtPermission));
                    }

                    if(rootObject.get("permissions").has("create homework thought")) {
                        int createHomeworkThought = rootObject.get("permissions").path("create homework thought").asInt();
                        mgr.setUserData(account, "create homework thought", String.valueOf(createHomeworkThought));
                    }

                    if(rootObject.get("permissions").has("view my subordinates")) {
                        int viewMySubordinates = rootObject.get("permissions").path("view my subordinates").asInt();
                        mgr.setUserData(account, "view my subordinates", String.valueOf(viewMySubordinates));
                    }

                    if(rootObject.get("permissions").has("view all enrol groups")) {
                        int viewAllEnrolGroups = rootObject.get("permissions").path("view all enrol groups").asInt();
                        mgr.setUserData(account, "view all enrol groups", String.valueOf(viewAllEnrolGroups));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a successful parse and a caught exception.
                end();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                end();
            }
        });

        request.setAccessToken(access_token);
        // The request carries API version "5.8" and high priority, and goes through the same
        // service queue as the OTP requests.
        request.setApiVersion("5.8");
        request.setPriority(Request.Priority.HIGH);
        service.addRequestToQueue(request);
    }

    private void end() {
        if (!this.isFinishing()) {
            pd.dismiss();
        }
        // Returns the created account's name to the caller; account must already be set by
        // createUserAccount.
        setResult(RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
        finish();
    }

    /**
     * The flag picks the "sending" message for a resend and the "logging in" message for
     * verification; the dialog cannot be cancelled and is shown only while the activity is not
     * finishing.
     */
    private void showLoading(boolean resend) {// Set up progress before call
        pd = new ProgressDialog(this);
        pd.setMessage(resend ? getResources().getString(R.string.sending_in) : getResources().getString(R.string.logging_in));
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        if (!this.isFinishing()) {
            pd.show();
        }
    }
}
