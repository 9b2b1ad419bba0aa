package com.elvalix.core.auth.api;

import android.app.Activity;
import android.content.Intent;

import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.PromptBehavior;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Signs the user in to Microsoft (Azure AD) with the site's client id; the result goes to the
 * callback, whose user info then names the account for the site sign-in.
 */
public class AzureADLogin {

    /**
     * True while a Microsoft sign-in is running; the callback clears it when the sign-in ends.
     */
    public static final AtomicBoolean sIntSignInInvoked = new AtomicBoolean(false);

    private static final String AUTHORITY = "https://login.microsoftonline.com/common";
    private static final String RESOURCE = "https://graph.microsoft.com";

    private final Activity activity;
    private final AuthenticationCallback<AuthenticationResult> callback;
    private final String clientId;
    private final String redirectUri;
    private AuthenticationContext authContext;

    /**
     * @param activity    the screen that receives the sign-in result in onActivityResult
     * @param callback    receives the result or the error
     * @param clientId    the site's Azure AD application id
     * @param redirectUri the redirect URI registered for that application
     */
    public AzureADLogin(Activity activity, AuthenticationCallback<AuthenticationResult> callback,
                        String clientId, String redirectUri) {
        this.activity = activity;
        this.callback = callback;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }

    /**
     * Starts the sign-in unless one is already running.
     */
    public void start() {
        if (!sIntSignInInvoked.compareAndSet(false, true)) {
            return;
        }
        try {
            authContext = new AuthenticationContext(activity, AUTHORITY, true);
            authContext.acquireToken(activity, RESOURCE, clientId, redirectUri, PromptBehavior.Auto, callback);
        } catch (RuntimeException e) {
            sIntSignInInvoked.set(false);
            throw e;
        }
    }

    /**
     * Passes the result of the sign-in screen on to the authentication context.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (authContext != null) {
            authContext.onActivityResult(requestCode, resultCode, data);
        }
    }
}
