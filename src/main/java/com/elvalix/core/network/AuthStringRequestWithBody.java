/*
 * Volley request that sends an optional string body as JSON and returns the response text, minus
 * any leading byte order mark, to plain listeners. Unlike AuthStringRequest, it builds every URL
 * the same way: it prefixes /oauth-api to a non-null base or uses the fixed app host.
 */
package com.elvalix.core.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elvalix.core.network.APIResult.Result;

public class AuthStringRequestWithBody extends TeamieRequest<String> {

    Response.Listener<String> listener;
    Response.ErrorListener errorListener;
    Result resultCode;
    String body = null;

    public AuthStringRequestWithBody(
            int method, String base, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener){
        super(method, base != null ? (base + "/oauth-api" + url) : "https://api.portal.example/app" + url, null);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    private static final String BOM = "\u00EF\u00BB\u00BF";

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // UTF-8 is assumed when the response headers name no charset.
            String resp = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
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
            Log.e("StringRequestPostBody", Log.getStackTraceString(e));
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody (){
        // String.getBytes() encodes with the platform default charset; with no body set, null is
        // returned and no body is sent.
        return body != null ? body.getBytes() : null;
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
        if(errorListener != null)
            errorListener.onErrorResponse(error);

    }

    /**
     * Must be called before Volley reads getBody while sending, or the request goes out without a
     * body.
     */
    public void setBody(String body) {
        this.body = body;
    }

}
