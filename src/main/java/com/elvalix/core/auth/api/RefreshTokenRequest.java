package com.elvalix.core.auth.api;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets a new access token for an account from its refresh token.
 */
public class RefreshTokenRequest extends SignInRequest {

    private final String refreshToken;

    /**
     * @param refreshToken  the account's refresh token
     * @param siteUrl       the account's site, with scheme
     * @param listener      receives the token response body
     * @param errorListener receives failures
     */
    public RefreshTokenRequest(String refreshToken, String siteUrl, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(siteUrl, listener, errorListener);
        this.refreshToken = refreshToken;
    }

    @Override
    Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        return params;
    }
}
