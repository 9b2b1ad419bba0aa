package com.elvalix.core.auth.api;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.elvalix.core.network.AuthStringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with a username and password. The session cookie the server sets is kept, since a
 * two-factor check continues that session.
 */
public class ManualLogin extends SignInRequest {

    private final String username;
    private final String password;
    private volatile String cookies;

    /**
     * @param site          the site host, without scheme
     * @param username      user name or email
     * @param password      password
     * @param listener      receives the login response body
     * @param errorListener receives failures
     */
    public ManualLogin(String site, String username, String password, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super("https://" + site, listener, errorListener);
        this.username = username;
        this.password = password;
    }

    @Override
    String getPath() {
        return AUTHORIZE_PATH;
    }

    @Override
    Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    @Override
    AuthStringRequest createRequest(String base, String path, Response.Listener<String> listener,
                                    Response.ErrorListener errorListener) {
        return new AuthStringRequest(Request.Method.POST, base, path, listener, errorListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                cookies = readSessionCookie(response);
                return super.parseNetworkResponse(response);
            }
        };
    }

    /**
     * Returns the session cookie set by the login response, as sent in its Set-Cookie header, or
     * null when none was set.
     */
    public String getCookies() {
        return cookies;
    }

    private static String readSessionCookie(NetworkResponse response) {
        if (response.allHeaders != null) {
            for (Header header : response.allHeaders) {
                if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }
}
