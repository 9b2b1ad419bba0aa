package com.elvalix.core.auth.api;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Exchanges the authorization code of a browser or web view sign-in for tokens.
 */
public class TokenRequest extends SignInRequest {

    private final String code;

    /**
     * @param code          the code from the elvalix.android:// redirect
     * @param site          the site host, without scheme
     * @param listener      receives the login response body
     * @param errorListener receives failures
     */
    public TokenRequest(String code, String site, Response.Listener<String> listener,
                        Response.ErrorListener errorListener) {
        super("https://" + site, listener, errorListener);
        this.code = code;
    }

    @Override
    Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        params.put("redirect_uri", "elvalix.android://");
        return params;
    }
}
