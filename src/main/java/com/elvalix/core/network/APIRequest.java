/*
 * Volley request that decodes the response body, strips a leading byte order mark, parses it as
 * JSON and hands the tree to an APIParser. parseNetworkResponse records a resultCode.
 * deliverResponse or deliverError later copies that code into the shared APIResult, along with the
 * data or the error. The APIResult is then posted on the default EventBus instead of going to a
 * listener.
 */
package com.elvalix.core.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIResult.Result;

import de.greenrobot.event.EventBus;

public class APIRequest<T> extends TeamieRequest<T> {

    APIParser<T> parser;
    Result resultCode;
    APIResult<T> result;

    public APIRequest(
            int method,
            final String baseUrl,
            String url,
            final APIParser<T> parser,
            final APIResult<T> result) {
        super(
                method,
                (url.contains("/oauth-api/site.json") ?
                        url :
                        (baseUrl != null ? (baseUrl + "/oauth-api" + url) : "https://api.portal.example/app" + url)),
                null);
        this.parser = parser;
        this.result = result;
    }

    /**
     * The UTF-8 byte order mark as it reads when its three bytes are decoded one character each.
     */
    private static final String BOM = "\u00EF\u00BB\u00BF";

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String resp = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));

            // Remove the BOM if the server sends one
            if (resp.startsWith(BOM)) {
                resp = resp.substring(BOM.length());
            } else if (resp.startsWith("\uFEFF")) {
                resp = resp.substring(1);
            }

            ObjectMapper mapper = new ObjectMapper();
            JsonNode rootNode = mapper.readTree(resp);

            T resultObject = parser.parseResponse(rootNode);
            // Set only after the parser returns without throwing.
            this.resultCode = Result.OK;

            return Response.success(
                    resultObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (NoMoreDataException e) {
            // Delivered as a success with null data, so deliverResponse reports TEAMIE_ERROR.
            resultCode = Result.TEAMIE_ERROR;
            return Response.success(
                    null,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            resultCode = Result.OTHER_ERROR;
            Log.e("APIRequest", Log.getStackTraceString(e));
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        Log.v("Volley", "Delivering result");
        result.resultCode = this.resultCode;
        if (resultCode == Result.OK) {
            result.data = response;
        } else if (resultCode == Result.TEAMIE_ERROR) {
            result.error = new NoMoreDataException();
        }
        postToEventBus();
    }

    @Override
    public void deliverError(VolleyError error) {
        Log.e("LegacyRequest", "Delivering error");

        // Posts any error body as an ErrorResponseModel on the EventBus before the APIResult is
        // posted.
        super.deliverError(error);

        // resultCode is still null when the failure came before parsing, such as a network error.
        result.resultCode = resultCode != null ? resultCode : Result.OTHER_ERROR;
        result.error = error;
        postToEventBus();
    }

    private void postToEventBus() {
        EventBus.getDefault().post(result);
    }
}
