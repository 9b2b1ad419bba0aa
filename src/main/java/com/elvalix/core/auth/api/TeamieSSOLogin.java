package com.elvalix.core.auth.api;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with an account already verified on the device by Google or Microsoft, identified by
 * its email address.
 */
public class TeamieSSOLogin extends SignInRequest {

    private final String email;

    /**
     * @param site          the site host, without scheme
     * @param email         the email (or user principal name) of the verified account
     * @param listener      receives the login response body
     * @param errorListener receives failures
     */
    public TeamieSSOLogin(String site, String email, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super("https://" + site, listener, errorListener);
        this.email = email;
    }

    @Override
    String getPath() {
        return AUTHORIZE_PATH;
    }

    @Override
    Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "teamie_sso");
        params.put("email", email);
        return params;
    }
}
