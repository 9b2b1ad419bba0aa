/*
 * Implements the Android account authenticator for this app's accounts. addAccount only returns an
 * intent for AuthenticatorActivity. getAuthToken does a blocking refresh: it queues a
 * RefreshTokenRequest on the shared Volley queue, waits up to 100 seconds for the body, parses it
 * with Jackson, and writes the raw response, the access token and the expiry back into the
 * account. Failures are reported through the AccountManager response. The remaining operations
 * throw UnsupportedOperationException.
 */
package com.elvalix.core.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.core.BuildConfig;
import com.elvalix.core.auth.api.RefreshTokenRequest;

import java.util.concurrent.TimeUnit;

/**
 * Authenticator for "com.elvalix.user" accounts. The refresh token and site URL live in the
 * account's user data.
 */
public class TeamieAuthenticator extends AbstractAccountAuthenticator {

    private Context context;
    /**
     * Supplied by TeamieAuthenticatorService, so refresh requests share the service's queue.
     */
    private RequestQueue requestQueue;

    public TeamieAuthenticator(Context context, RequestQueue requestQueue) {
        super(context);
        this.context = context;
        this.requestQueue = requestQueue;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        return prepareAuthIntent(accountType, authTokenType, response);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        // The stored token type is always "full_access", whatever authTokenType was asked for.
        AccountManager accountManager = AccountManager.get(context);
        String refreshToken = accountManager.getUserData(account, "refresh_token");
        String siteUrl = accountManager.getUserData(account, "site_url");
        // The same future is both success and error listener, so get() either returns the body or
        // throws with the Volley error.
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(refreshToken, siteUrl, requestFuture, requestFuture);
        requestQueue.add(refreshTokenRequest.buildLoginRequest());
        try {
            // 100 * 1000 ms is a 100-second limit; get() blocks the calling thread until then.
            String loginResponse = requestFuture.get(100 * 1000, TimeUnit.MILLISECONDS);
            // Removes this three-character prefix when present, so the text given to readTree
            // starts at the JSON itself.
            if(loginResponse.startsWith("\u00ef\u00bb\u00bf")){
                loginResponse = loginResponse.substring(3);
            }
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode tokenResponse = objectMapper.readTree(loginResponse);
            // If "access_token" is missing, get returns null and the call throws, which lands in
            // the catch below.
            String accessToken = tokenResponse.get("access_token").asText();
            accountManager.setUserData(account, "login_response", loginResponse);
            accountManager.setAuthToken(account, "full_access", accessToken);
            // expires_in is stored as the text received, without converting it to an absolute
            // time.
            if(tokenResponse.has("expires_in")){
                accountManager.setUserData(account, "ACMGR_NEW_TOKEN_EXPIRY", tokenResponse.get("expires_in").asText());
            }

            Bundle bundle = new Bundle();
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            bundle.putString(AccountManager.KEY_AUTHTOKEN, accessToken);
            return bundle;
        } catch (Exception e) {
            Log.e("TeamieAuthenticator", Log.getStackTraceString(e));
            response.onError(AccountManager.ERROR_CODE_NETWORK_ERROR, "Token refresh failed: " + e);
        }
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException("This method is not implemented!");
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException("This method is not implemented!");
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException("This method is not implemented!");
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        throw new UnsupportedOperationException("This method is not implemented!");
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    private Bundle prepareAuthIntent(String accountType, String authTokenType, AccountAuthenticatorResponse response) {
        // A mismatched type is only logged, and the intent is built anyway.
        if (!accountType.equals(BuildConfig.ACMGR_ACCOUNT_TYPE)) {
            Log.e("TeamieAuthenticator","Unrecognized account type! Supported account type: com.elvalix.user");
        }
        Intent i = new Intent(context, AuthenticatorActivity.class);
        // Passing the response lets AuthenticatorActivity deliver its result to the AccountManager
        // caller.
        i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, i);
        return bundle;
    }
}
