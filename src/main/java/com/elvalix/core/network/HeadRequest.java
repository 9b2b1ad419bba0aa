/*
 * Volley HEAD request that returns the response header map to its listener. It extends
 * TeamieApiRequest directly, so none of TeamieRequest's auth or client headers are added. Only
 * headers given through setHeaders are sent.
 */
package com.elvalix.core.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Collections;
import java.util.Map;

public class HeadRequest extends TeamieApiRequest<Map<String, String>> {

    Response.Listener<Map<String, String>> listener;
    Map<String, String> headers;

    public HeadRequest(String url, Response.Listener<Map<String, String>> listener,
                       Response.ErrorListener errorListener) {
        super(Method.HEAD, url, errorListener);
        this.listener = listener;
        Log.v("Volley", "Making HEAD request");
    }

    @Override
    protected Response<Map<String, String>> parseNetworkResponse(NetworkResponse response) {
        // A HEAD response carries no body, so the header map itself is the result.
        return Response.success(
                response.headers,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley gets an empty map rather than null when no headers were set.
        if (headers == null)
            return Collections.emptyMap();
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    protected void deliverResponse(Map<String, String> response) {
        if(listener != null)
            listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        Log.e("Volley", "Delivering error");
        Response.ErrorListener errorListener = getErrorListener();
        if (errorListener != null)
            errorListener.onErrorResponse(error);
    }

}
