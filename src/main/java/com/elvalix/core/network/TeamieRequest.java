/*
 * Abstract base for the app's authenticated requests: it builds the common headers, carries a
 * priority and holds request parameters. For GET requests, setParams rewrites the URL with an
 * encoded query string. It keeps the URL without parameters, so later calls rebuild from it
 * instead of appending again. For other methods, the parameters reach Volley through getParams.
 * The token and API version setters must be called before sending, because getHeaders throws
 * without them.
 */
package com.elvalix.core.network;

import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class TeamieRequest<T> extends TeamieApiRequest<T> {

    Map<String, String> params;
    //Additional Request Headers
    String accessToken = null;
    String apiVersion = null;
    String userId = null;
    String siteName = null;

    Priority priority = Priority.NORMAL;

    /**
     * The URL with the GET params added; null until setParams builds it.
     */
    private String url = null;

    /**
     * The URL the GET params were last added to; null unless setParams built the URL.
     */
    private String baseUrl = null;

    public TeamieRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        Log.v("Volley", "Making request");
    }

    private String buildUrlForGetRequest(String url) {
        if (params == null || params.size() == 0) {
            return url;
        }

        StringBuilder newUrl = new StringBuilder(url);
        Iterator<Map.Entry<String,String>> it = params.entrySet().iterator();

        newUrl.append("?");
        while (it.hasNext()) {
            Map.Entry<String,String> pair = it.next();
            newUrl.append(Uri.encode(pair.getKey())).append("=").append(Uri.encode(pair.getValue()));
            
            if(it.hasNext()) {
                newUrl.append("&");
            }
        }

        return newUrl.toString();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
        // build the url for GET requests
        if(this.getMethod() == Method.GET) {
            final String base = baseUrl != null ? baseUrl : getUrl();
            setUrl(buildUrlForGetRequest(base));
            baseUrl = base;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Builds a new map on each call. A missing API version or access token throws a
        // RuntimeException when Volley asks for headers.
        final HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("X-Teamie-Client", "android");

        if (apiVersion != null) {
            headers.put("X-Teamie-Api-Version", apiVersion);
        } else {
            throw new RuntimeException("X-Teamie-Api-Version not specified for request!");
        }

        if (accessToken != null) {
            headers.put("Authorization", "Bearer " + accessToken);
        } else {
            throw new RuntimeException("Access token not specified for request!");
        }

        if (siteName != null) {
            headers.put("X-Teamie-Site-Url", siteName);
        }

        if (userId != null) {
            headers.put("X-Teamie-Uid", userId);
        }

        headers.put("X-Teamie-App-Version", "Teamie/9.0.3");

        headers.put("X-Teamie-Proxy-No-Redirect", String.valueOf(1));

        return headers;
    }

    @Override
    protected Map<String,String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    /**
     * Replaces the URL this request is sent to.
     */
    public void setUrl(String url) {
        this.url = url;
        // Clearing baseUrl makes the next GET setParams build its query on this new URL.
        this.baseUrl = null;
    }

    @Override
    public String getUrl() {
        // Falls back to the constructor's URL until setUrl or setParams replaces it.
        return url != null ? url : super.getUrl();
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    public void setApiVersion(String version) {
        this.apiVersion = version;
    }

    public void setSiteName(String site) {
        this.siteName = site;
    }

    public void setUserId(String uid) {
        this.userId = uid;
    }

}
