// Stand-in for ADAL (com.microsoft.aad.adal): Azure AD sign-in that never grants a token.
package com.microsoft.aad.adal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Signs in against an Azure AD authority. No directory is reachable here, so every request ends
 * in {@link AuthenticationCallback#onError(Exception)} with {@link ADALError#AUTH_FAILED_NO_TOKEN}.
 */
public class AuthenticationContext {

    private final String authority;

    /**
     * @param context           a context
     * @param authority         the authority URL
     * @param validateAuthority whether the authority is validated
     */
    public AuthenticationContext(Context context, String authority, boolean validateAuthority) {
        this.authority = authority;
    }

    /**
     * Asks for a token; the callback hears the failure on the main thread.
     *
     * @param activity    the activity that would show the sign-in page
     * @param resource    the resource the token is for
     * @param clientId    the app's client id
     * @param redirectUri the app's redirect URI
     * @param prompt      when to prompt
     * @param callback    receives the outcome
     */
    public void acquireToken(Activity activity, String resource, String clientId, String redirectUri,
                             PromptBehavior prompt, final AuthenticationCallback<AuthenticationResult> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(
                new AuthenticationException(ADALError.AUTH_FAILED_NO_TOKEN, "No token from " + authority)));
    }

    /**
     * Takes the result of the sign-in page; there is none here.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the result data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
