/*
 * Volley request that returns the raw response body as a string, with a leading byte order mark
 * removed, to plain Volley listeners. Its URL builder sends OAuth authorize and token paths to a
 * QA or production API host chosen from the base URL. Other paths go under the base URL's
 * /oauth-api prefix.
 */
package com.elvalix.core.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elvalix.core.network.APIResult.Result;

public class AuthStringRequest extends TeamieRequest<String> {


    Response.Listener<String> listener;
    Response.ErrorListener errorListener;
    Result resultCode;

    public AuthStringRequest(
            int method, String base, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener){
        super(method, buildUrl(base, url), null);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    private static String buildUrl(final String baseUrl, final String url){
        String fullUrl = null;

        // OAuth authorize/token calls go to the QA or production API host depending on the base url
        if (baseUrl != null && (url.contains("/oauth/authorize") || url.contains("/oauth/token"))) {
            if(baseUrl.contains("stagingapp") || baseUrl.contains("portal-qa.example"))
                fullUrl = "https://api-qa.portal.example/app" + url;
            else
                fullUrl = System.getProperty("elvalix.api.host", "https://api.portal.example") + "/app" + url;
        }
        else
            fullUrl = (baseUrl != null ? (baseUrl + "/oauth-api" + url) : "https://api.portal.example/app" + url);

        return fullUrl;
    }

    private static final String BOM = "\u00EF\u00BB\u00BF";

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // No fallback charset is passed, so Volley's own default applies when the Content-Type
            // header names none.
            String resp = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Set before the BOM is stripped; only a decoding failure reaches OTHER_ERROR below.
            this.resultCode = Result.OK;

            // Remove the BOM if the server sends one
            if (resp.startsWith(BOM)) {
                resp = resp.substring(BOM.length());
            } else if (resp.startsWith("\uFEFF")) {
                resp = resp.substring(1);
            }
            return Response.success(
                    resp,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            resultCode = Result.OTHER_ERROR;
            Log.e("AuthStringRequest", Log.getStackTraceString(e));
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        Log.v("Volley", "Delivering result");
        if(listener != null)
            listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        Log.e("Volley", "Delivering error");
        // For URLs containing /oauth/authorize, the inherited handler that posts the error body on
        // the EventBus is skipped. The error listener below still runs in every case.
        if(getUrl() != null && !getUrl().contains("/oauth/authorize"))
            super.deliverError(error);

        if(errorListener != null)
            errorListener.onErrorResponse(error);

    }

}
