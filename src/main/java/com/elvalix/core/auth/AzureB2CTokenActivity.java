/*
 * Runs the final step of an OAuth sign-in: it reads the authorization redirect result from its
 * launching intent, records it in the shared AuthStateManager, and exchanges the code for tokens
 * through AppAuth's AuthorizationService. On success it hands the decoded access token back to its
 * caller as RESULT_OK under "user_email"; on failure it clears the stored state and opens
 * LoginActivity. A progress dialog is shown from onCreate until one of these two exits dismisses
 * it. Because state lives in the AuthStateManager singleton, onStart skips the exchange entirely
 * when the stored state is already authorized.
 */
package com.elvalix.core.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elvalix.core.R;
import com.elvalix.core.auth.screens.LoginActivity;
import com.elvalix.core.misc.AuthStateManager;
import com.elvalix.core.misc.JWTUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

public class AzureB2CTokenActivity extends AppCompatActivity {
    private static final String TAG = AzureB2CTokenActivity.class.getSimpleName();
    /**
     * Created in onCreate and released in onDestroy, so token requests may only be made between
     * those two callbacks.
     */
    private AuthorizationService mAuthService;
    private AuthStateManager mStateManager;
    /**
     * Recreated in onStart if an earlier onDestroy shut it down.
     */
    private ExecutorService mExecutor;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous subclass swaps the dialog content for R.layout.progress and clears the
        // window background. Referencing the outer field inside works because the dialog's
        // onCreate only runs at show(), after the assignment.
        progressDialog = new ProgressDialog(this) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.progress);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        };
        // With cancelling off, only dismissProgressDialog can close the dialog, which happens in
        // displayAuthorized, signOut or onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        mStateManager = AuthStateManager.getInstance(this);
        mExecutor = Executors.newSingleThreadExecutor();

        AppAuthConfiguration appAuthConfig = new AppAuthConfiguration.Builder()
                .setConnectionBuilder(DefaultConnectionBuilder.INSTANCE)
                .build();

        mAuthService = new AuthorizationService(
                this,
                appAuthConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        // Returning to an already authorized state goes straight to the result, without reading
        // the intent or making another token request.
        if (mStateManager.getCurrent().isAuthorized()) {
            displayAuthorized();
            return;
        }
        // Either value may be null; when both are null the intent carried no redirect result and
        // the flow falls through to signOut.
        AuthorizationResponse response = AuthorizationResponse.fromIntent(getIntent());
        AuthorizationException error = AuthorizationException.fromIntent(getIntent());
        if (response != null || error != null) {
            mStateManager.updateAfterAuthorization(response, error);
        }

        // A code with no error starts the exchange; an error, or a response without a code, ends
        // in signOut.
        if (response != null && response.authorizationCode != null) {
            mStateManager.updateAfterAuthorization(response, error);
            exchangeAuthorizationCode(response);
        } else if (error != null) {
            Log.d(TAG, "Authorization flow failed: " + error.getMessage());
            Toast.makeText(this, getString(R.string.config_error), Toast.LENGTH_LONG).show();
            signOut();
        } else {
            Log.d(TAG, "No authorization state retained - reauthorization required");
            Toast.makeText(this, getString(R.string.config_error), Toast.LENGTH_LONG).show();
            signOut();
        }
    }

    /**
     * The isFinishing guard makes repeat calls do nothing once finish() or signOut has already
     * run. An access token is required; the ID token is only logged as present or absent.
     */
    private void displayAuthorized() {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        AuthState authState = mStateManager.getCurrent();
        String idToken = authState.getIdToken();
        Log.d("Id token", idToken == null?"No ID token returned":"ID token returned");
        if(authState.getAccessToken() == null){
            Log.d("Id token", "No Access token returned");
            Toast.makeText(this, getString(R.string.config_error), Toast.LENGTH_LONG).show();
            signOut();
        } else {
            Log.d("Access token", "Access token returned");
            try {
                // JWTUtils.decoded turns the access token into the string returned under
                // "user_email"; if it throws, the user is signed out instead.
                String parsedBase64 = JWTUtils.decoded(authState.getAccessToken());
                Log.d("Email", parsedBase64);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("user_email", parsedBase64);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Access token", "Cannot decode the JWT token");
                signOut();
            }
        }
    }

    /**
     * Builds a refresh request from the current state, and the result goes through
     * handleAccessTokenResponse.
     */
    private void refreshAccessToken() {
        performTokenRequest(
                mStateManager.getCurrent().createTokenRefreshRequest(),
                this::handleAccessTokenResponse);
    }

    private void exchangeAuthorizationCode(AuthorizationResponse authorizationResponse) {
        Log.d(TAG, "Exchanging authorization code");
        performTokenRequest(
                authorizationResponse.createTokenExchangeRequest(),
                this::handleCodeExchangeResponse);
    }

    /**
     * Both the code exchange and the refresh pass through here with the client authentication of
     * the current state. If that method is unsupported, the request is never sent and the callback
     * is not invoked.
     */
    private void performTokenRequest(
            TokenRequest request,
            AuthorizationService.TokenResponseCallback callback) {
        ClientAuthentication clientAuthentication;
        try {
            clientAuthentication = mStateManager.getCurrent().getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            Log.d(TAG, "Token request cannot be made, client authentication for the token "
                    + "endpoint could not be constructed (%s)", ex);
            Log.d(TAG, "Client authentication method is unsupported");
            return;
        }

        mAuthService.performTokenRequest(request,
                clientAuthentication,
                callback);
    }

    /**
     * Stores the outcome and then calls displayAuthorized, which signs out if no access token
     * resulted.
     */
    private void handleAccessTokenResponse(
            @Nullable TokenResponse tokenResponse,
            @Nullable AuthorizationException authException) {
        mStateManager.updateAfterTokenResponse(tokenResponse, authException);
        runOnUiThread(this::displayAuthorized);
    }

    private void handleCodeExchangeResponse(
            @Nullable TokenResponse tokenResponse,
            @Nullable AuthorizationException authException) {

        mStateManager.updateAfterTokenResponse(tokenResponse, authException);
        // Success is judged by the stored state after the update, not by whether tokenResponse is
        // null. On failure the message gets the exception's error code appended when one exists.
        if (!mStateManager.getCurrent().isAuthorized()) {
            final String message = "Authorization Code exchange failed"
                    + (authException != null ? authException.error : "");

            Log.d(TAG, message);
            Toast.makeText(this, getString(R.string.config_error), Toast.LENGTH_LONG).show();
            runOnUiThread(this::signOut);
        } else {
            runOnUiThread(this::displayAuthorized);
        }
    }

    /**
     * Replacing the stored state with an empty AuthState makes the next onStart go through the
     * full flow instead of the authorized shortcut. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * LoginActivity and clears the activities above it.
     */
    private void signOut() {
        if(isFinishing())
            return;
        dismissProgressDialog();
        AuthState clearedState =
                    new AuthState();

        mStateManager.replace(clearedState);
        Intent mainIntent = new Intent(AzureB2CTokenActivity.this, LoginActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    private void dismissProgressDialog(){
        if(progressDialog!=null&&progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Dismissing the dialog here keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        mAuthService.dispose();
        mExecutor.shutdownNow();
    }
}
