/*
 * Runs an OAuth authorization-code login in a browser custom tab through AppAuth, then passes the
 * browser's result to AzureB2CTokenActivity and returns that activity's user email to the caller.
 * onCreate shows a progress dialog and validates the endpoints, client id and scope taken from
 * intent extras. On success, a single-thread executor runs initializeAppAuth, which resets the
 * authorization service and auth state and builds a service configuration from the two endpoint
 * URIs. It then hops to the UI thread to build the request. Browser-intent preparation and the
 * launch both run on the executor, ordered by a one-shot latch. onActivityResult tells the browser
 * step and the token step apart by request code.
 */
package com.elvalix.core.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.elvalix.core.R;
import com.elvalix.core.misc.AuthStateManager;
import com.elvalix.core.misc.Utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.browser.AnyBrowserMatcher;
import net.openid.appauth.browser.BrowserMatcher;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

public final class AzureB2CLoginActivity extends AppCompatActivity {
    private static final String TAG = "AzureB2CLoginActivity";

    /**
     * Request code for the browser authorization step. Its results are forwarded to the token
     * activity.
     */
    private static final int RC_AUTH = 100;
    /**
     * Request code for AzureB2CTokenActivity. A RESULT_OK with this code ends the login.
     */
    private static final int AUTH_TOKEN = 101;
    private String client_id;
    private String scope;
    private Uri authEndpointUri;
    private Uri tokenEndpointUri;
    private Uri redirectUri;
    private AuthorizationService mAuthService;
    private AuthStateManager mAuthStateManager;
    private ProgressDialog progressDialog;
    private BrowserMatcher mBrowserMatcher;

    private ExecutorService mExecutor;
    /**
     * Released once the warm-up task has stored the custom tab intent. doAuth waits on it before
     * launching.
     */
    private CountDownLatch mAuthIntentLatch;
    /**
     * These references are written on one thread and read on another, the executor thread and the
     * UI thread.
     */
    private final AtomicReference<String> mClientId = new AtomicReference<>();
    private final AtomicReference<AuthorizationRequest> mAuthRequest = new AtomicReference<>();
    private final AtomicReference<CustomTabsIntent> mAuthIntent = new AtomicReference<>();

    public AzureB2CLoginActivity() {
        // The initial latch is replaced in warmUpBrowser for each request.
        mAuthIntentLatch = new CountDownLatch(1);
        mBrowserMatcher = AnyBrowserMatcher.INSTANCE;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog replaces its content with the progress layout on a transparent background. It
        // reads the progressDialog field, which is already assigned when show() below triggers
        // this onCreate.
        progressDialog = new ProgressDialog(this) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.progress);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
            }
        };
        // The user cannot dismiss the dialog. It is closed in onResume, on a configuration error,
        // on any activity result and in onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // onStop shuts this executor down and onStart creates a new one if needed.
        mExecutor = Executors.newSingleThreadExecutor();
        mAuthStateManager = AuthStateManager.getInstance(this);

        validateConfigs();
    }

    /**
     * Validating configurations and initializing the AppAuth
     */
    public void validateConfigs() {
        boolean hasError = false;
        try {
            // Each value must come from the launching intent. The first missing or invalid one
            // throws InvalidConfigurationException, leaving the later fields unset and marking the
            // error below.
            client_id = Utils.getRequiredConfigString(
                    "client_id",
                    getIntent().getStringExtra("client_id"));
            scope = Utils.getRequiredConfigString(
                    "scope",
                    getIntent().getStringExtra("scope"));
            authEndpointUri = Utils.getRequiredConfigWebUri(
                    "authorization_uri",
                    getIntent().getStringExtra("authorization_uri"));
            tokenEndpointUri = Utils.getRequiredConfigWebUri(
                    "token_endpoint_uri",
                    getIntent().getStringExtra("token_endpoint_uri"));
            // The redirect URI is a fixed value, not an intent extra. It must match an intent
            // filter in the app for the browser to return here.
            redirectUri = Utils.getRequiredConfigUri(
                    "redirect_uri",
                    "com.example.classhub-android://oauth/redirect");
        } catch (Utils.InvalidConfigurationException e) {
            e.printStackTrace();
            hasError = true;
            Log.d(TAG, e.getMessage() != null ? e.getMessage() : getString(R.string.config_error));
        }

        // The browser can only hand its result back if some activity in this app handles the
        // redirect URI, so an unhandled URI counts as a configuration error.
        if (!Utils.isRedirectUriRegistered(this, redirectUri)) {
            Log.d(TAG, "redirect_uri is not handled by any activity in this app! "
                    + "Ensure that the appAuthRedirectScheme in your build.gradle file "
                    + "is correctly configured, or that an appropriate intent filter "
                    + "exists in your app manifest.");
            hasError = true;
        }

        // On any error the dialog is dismissed, a toast is shown and the activity finishes without
        // setting a result, unless it is already finishing.
        if (hasError) {
            if (isFinishing()) {
                return;
            }

            dismissProgressDialog();

            Toast.makeText(this, getString(R.string.config_error), Toast.LENGTH_LONG).show();
            finish();
        } else {
            Log.d(TAG, "Initializing");
            // AppAuth setup runs on the executor, off the main thread.
            mExecutor.submit(this::initializeAppAuth);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calling submit or execute on a shut-down executor throws RejectedExecutionException, so
        // a restart after onStop needs a fresh executor.
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }

        dismissProgressDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // shutdownNow interrupts queued or running warm-up and doAuth tasks. A doAuth blocked on
        // the latch receives InterruptedException.
        mExecutor.shutdownNow();
    }

    private void initializeAppAuth() {
        Log.i(TAG, "Initializing AppAuth");
        // The service, pending request, browser intent and stored auth state are all reset before
        // the configuration check below.
        recreateAuthorizationService();

        if (mAuthStateManager.getCurrent().getAuthorizationServiceConfiguration() != null) {
            Log.i(TAG, "auth config already established");
            initializeClient();
            return;
        }
        // if we are not using discovery, build the authorization service configuration directly
        // from the static configuration values.

        Log.i(TAG, "Creating auth config from res/raw/auth_config.json");

        // The configuration comes from the two validated endpoints. The third argument, the
        // registration endpoint, is null. It is stored in a new AuthState so that
        // createAuthRequest can read it.
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                authEndpointUri,
                tokenEndpointUri,
                null);
        mAuthStateManager.replace(new AuthState(config));
        initializeClient();
    }

    /**
     * Disposes any existing authorization service, creates a new one and resets the
     * pending request, browser intent and auth state.
     */
    private void recreateAuthorizationService() {
        if (mAuthService != null) {
            Log.i(TAG, "Discarding existing AuthService instance");
            // The old service's resources are released before it is replaced.
            mAuthService.dispose();
        }
        mAuthService = createAuthorizationService();
        mAuthRequest.set(null);
        mAuthIntent.set(null);
        mAuthStateManager.replace(new AuthState());
    }

    /**
     * Creates an authorization service that accepts any browser and uses the default
     * connection builder.
     */
    private AuthorizationService createAuthorizationService() {
        Log.i(TAG, "Creating authorization service");
        AppAuthConfiguration.Builder builder = new AppAuthConfiguration.Builder()
                .setBrowserMatcher((mBrowserMatcher));

        builder.setConnectionBuilder(DefaultConnectionBuilder.INSTANCE);
        return new AuthorizationService(this, builder.build());
    }

    private void initializeClient() {
        // Without a client id, no request is built and the flow goes no further.
        if (this.client_id != null) {
            Log.i(TAG, "Using static client ID: " + this.client_id);
            // use a statically configured client ID
            mClientId.set(client_id);
            // Request creation and startAuth run on the main thread, so the flow leaves the
            // executor here.
            runOnUiThread(this::initializeAuthRequest);
            return;
        }
    }

    private void initializeAuthRequest() {
        // The request must exist before warm-up reads its URI. doAuth then waits for warm-up
        // through the latch.
        createAuthRequest();
        warmUpBrowser();
        startAuth();
    }

    private void createAuthRequest() {
        Log.i(TAG, "Creating auth request");
        AuthorizationRequest.Builder authRequestBuilder = new AuthorizationRequest.Builder(
                mAuthStateManager.getCurrent().getAuthorizationServiceConfiguration(),
                mClientId.get(),
                ResponseTypeValues.CODE,
                redirectUri).setScope(this.scope
        );

        // Stored for both the warm-up task and doAuth, which read it on the executor thread.
        mAuthRequest.set(authRequestBuilder.build());
    }

    private void warmUpBrowser() {
        // A new latch for each request makes doAuth wait for this request's intent, not for an
        // earlier one that was already counted down.
        mAuthIntentLatch = new CountDownLatch(1);
        mExecutor.execute(() -> {
            Log.i(TAG, "Warming up browser instance for auth request");
            CustomTabsIntent.Builder intentBuilder =
                    mAuthService.createCustomTabsIntentBuilder(mAuthRequest.get().toUri());
            // The custom tab toolbar takes the theme's primary color.
            intentBuilder.setToolbarColor(getColorCompat(R.color.theme_primary));
            mAuthIntent.set(intentBuilder.build());
            mAuthIntentLatch.countDown();
        });
    }

    @MainThread
    void startAuth() {
        Log.d("AzureADB@C", "Making authorization request");
        // On the single-thread executor, doAuth queues behind the warm-up task submitted just
        // before it.
        mExecutor.submit(this::doAuth);
    }

    @WorkerThread
    private void doAuth() {
        try {
            // Blocks until warm-up has stored the custom tab intent.
            mAuthIntentLatch.await();
        } catch (InterruptedException ex) {
            Log.w(TAG, "Interrupted while waiting for auth intent");
        }

        Intent intent = mAuthService.getAuthorizationRequestIntent(
                mAuthRequest.get(),
                mAuthIntent.get());
        // The browser outcome returns to onActivityResult with RC_AUTH.
        startActivityForResult(intent, RC_AUTH);
    }

    @Override
    protected void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after the activity started finishing are ignored.
        if (isFinishing()) {
            return;
        }

        dismissProgressDialog();

        // A cancel from either step finishes without setResult, so the caller receives
        // RESULT_CANCELED.
        if (resultCode == RESULT_CANCELED) {
            Log.d(TAG, "Authorization cancelled");
            finish();
        } else if (resultCode == RESULT_OK && requestCode == AUTH_TOKEN) {
            // The email stays null when the token activity did not return one, and null is then
            // passed back to the caller.
            String userEmail = null;

            if (data.hasExtra("user_email")) {
                userEmail = data.getStringExtra("user_email");
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("user_email", userEmail);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            // Any other outcome is forwarded here with all its extras. For example, RC_AUTH with
            // RESULT_OK, or AUTH_TOKEN with a code other than OK or cancelled, both start the
            // token activity with AUTH_TOKEN.
            Intent tokenIntent = new Intent(this, AzureB2CTokenActivity.class);
            tokenIntent.putExtras(data.getExtras());
            startActivityForResult(tokenIntent, AUTH_TOKEN);
        }
    }

    @ColorInt
    private int getColorCompat(@ColorRes int color) {
        // Context.getColor(int) exists only from API 23. Older devices use the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(color);
        } else {
            //noinspection deprecation
            return getResources().getColor(color);
        }
    }

    private void dismissProgressDialog() {
        // The guard lets every caller dismiss without first checking whether the dialog is still
        // shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();

        // The service's resources are released when the activity is destroyed.
        if (mAuthService != null) {
            mAuthService.dispose();
        }
    }
}
