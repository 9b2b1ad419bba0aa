package com.elvalix.core.auth.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.elvalix.core.network.AuthStringRequest;

import java.util.Map;

/**
 * A sign-in call to the OAuth endpoints, which AuthStringRequest sends to the API host. The site is
 * named in the X-Teamie-Site-Url header; the path and form fields come from the subclass.
 */
abstract class SignInRequest {

    /**
     * Token grants (code exchange, refresh).
     */
    static final String TOKEN_PATH = "/oauth/token";
    /**
     * Sign-in with the user's own credentials; AuthStringRequest posts no error event for it, the
     * sign-in screen shows the error itself.
     */
    static final String AUTHORIZE_PATH = "/oauth/authorize";

    final String siteUrl;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;

    /**
     * @param siteUrl       the site with its scheme, e.g. "https://school.example"
     * @param listener      receives the response body
     * @param errorListener receives failures
     */
    SignInRequest(String siteUrl, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.siteUrl = siteUrl;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * The form fields of this call, without the client id.
     */
    abstract Map<String, String> getParams();

    /**
     * The endpoint of this call.
     */
    String getPath() {
        return TOKEN_PATH;
    }

    /**
     * Creates the bare request; subclasses override it to add headers or read the response.
     */
    AuthStringRequest createRequest(String base, String path, Response.Listener<String> listener,
                                    Response.ErrorListener errorListener) {
        return new AuthStringRequest(Request.Method.POST, base, path, listener, errorListener);
    }

    /**
     * Builds the request, ready to be queued. No user token exists yet, so an empty bearer is sent.
     */
    public Request<String> buildLoginRequest() {
        AuthStringRequest request = createRequest(siteUrl, getPath(), listener, errorListener);
        Map<String, String> params = getParams();
        params.put("client_id", "android-app");
        request.setParams(params);
        request.setAccessToken("");
        request.setApiVersion("5.8");
        request.setSiteName(siteUrl);
        request.setPriority(Request.Priority.HIGH);
        return request;
    }
}
