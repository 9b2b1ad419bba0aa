package com.elvalix.core.auth.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.elvalix.core.network.AuthStringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Completes a password sign-in that needs a one-time code, or asks for a new code. It continues
 * the session of the password step through its cookie.
 */
public class TwoFactorRequest extends SignInRequest {

    private final boolean resend;
    private final String uid;
    private final String cookie;
    private final String otp;

    /**
     * @param resend        true to ask for a new code, false to check otp
     * @param site          the site host, without scheme
     * @param uid           the user being signed in
     * @param cookie        the session cookie of the password step, e.g. "S=v; path=/; ..."
     * @param otp           the code entered, null when resending
     * @param listener      receives the response body
     * @param errorListener receives failures
     */
    public TwoFactorRequest(boolean resend, String site, String uid, String cookie, String otp,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super("https://" + site, listener, errorListener);
        this.resend = resend;
        this.uid = uid;
        this.cookie = cookie;
        this.otp = otp;
    }

    @Override
    String getPath() {
        return AUTHORIZE_PATH;
    }

    @Override
    Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "two_factor");
        params.put("uid", uid);
        if (resend) {
            params.put("resend", "1");
        } else {
            params.put("code", otp);
        }
        return params;
    }

    @Override
    AuthStringRequest createRequest(String base, String path, Response.Listener<String> listener,
                                    Response.ErrorListener errorListener) {
        return new AuthStringRequest(Request.Method.POST, base, path, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (cookie != null) {
                    // Only the name=value pair is sent; the attributes after it are not cookies.
                    int end = cookie.indexOf(';');
                    headers.put("Cookie", end >= 0 ? cookie.substring(0, end).trim() : cookie.trim());
                }
                return headers;
            }
        };
    }
}
