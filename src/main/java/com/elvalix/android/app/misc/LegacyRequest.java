/*
 * Runs a Volley request whose result reaches listeners only through the default EventBus, never as
 * a returned value. parseNetworkResponse decodes the body as JSON, lets an optional BaseModel
 * parse it, and posts an EventResponse tagged with the command code and entity id. A
 * NoMoreDataException is posted as a NoMoreDataModel plus an unsuccessful EventResponse, yet
 * Volley still sees success. Other parse failures become a ParseError, which deliverError skips,
 * so that failure is posted once. The two parseVolleyError methods pull a message from an error
 * body and differ only in which api_error field they read.
 */
package com.elvalix.android.app.misc;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.models.BaseModel;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.NoMoreDataModel;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.TeamieRequest;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LegacyRequest extends TeamieRequest<Void> {
    private static final String BOM = "\u00ef\u00bb\u00bf";
    private static final String TAG = "LegacyRequest";
    /**
     * id goes out as the entity id or error id, and cmd tells subscribers which request answered.
     * A pageCount of 0 means no page count is attached.
     */
    int id;
    int cmd;
    BaseModel model;
    int pageCount = 0;

    public LegacyRequest(
        int method,
        int cmd,
        String siteUrl,
        String resource,
        int id,
        BaseModel model
    ) {
        // With a site URL S and resource "/users", the request goes to S + "/oauth-api/users".
        // Without a site URL, the resource is appended to a fixed base.
        super(method, siteUrl != null ? siteUrl + "/oauth-api" + resource : "https://api.app.example/app" + resource, null);
        this.id = id;
        this.cmd = cmd;
        this.model = model;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // The charset comes from the response headers and defaults to UTF-8 when none is
            // given.
            String resultString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
            // Strip a UTF-8 byte order mark, whether decoded or read as three single-byte characters
            if (resultString.startsWith(BOM))
                resultString = resultString.substring(3);
            else if (resultString.startsWith("\uFEFF"))
                resultString = resultString.substring(1);

            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode node = objectMapper.readTree(resultString);
            // The model parses before the event is posted, so subscribers see it already filled.
            // The NoMoreDataException catch below handles that exception from this block.
            if (model != null)
                model.parse(id, node);

            // The success flag is true, and the raw JSON tree travels as the event data.
            Contract.EventResponse event = new Contract.EventResponse(cmd, true, node);
            event.setEntityId(id);
            if (pageCount != 0)
                event.setPageCount(pageCount);
            // This post happens on the Volley worker thread that parses the response.
            EventBus.getDefault().post(event);

            // The Void result is null, and deliverResponse only logs it.
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (NoMoreDataException e) {
            // The NoMoreDataModel is posted first, then a failed EventResponse with null data.
            // Returning success keeps deliverError from running.
            EventBus.getDefault().post(new NoMoreDataModel(cmd, e));
            EventBus.getDefault().post(new Contract.EventResponse(cmd, false, null));
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

            String defaultErrorMessage = App.getInstance().getString(R.string.failedRequest);
            // A null or empty exception message falls back to the localized failedRequest text.
            String eventErrorMessage = TextUtils.isEmpty(e.getMessage()) ? defaultErrorMessage : e.getMessage();

            ErrorEventModel errorModel = new ErrorEventModel(cmd, eventErrorMessage, e);
            errorModel.setId(id);
            EventBus.getDefault().post(errorModel);
            // Wrapping the exception in ParseError lets deliverError recognise it and return
            // early.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Void value){
        Log.v("Volley", "Delivering result "+ getUrl());
    }

    @Override
    public void deliverError(VolleyError error){
        super.deliverError(error);
        Log.e("Volley", "Delivering error "+ getUrl());
        // A parse failure has already been posted from parseNetworkResponse
        if (error instanceof ParseError)
            return;
        String errorMessage;
        // Errors without a network response, or a null error, get the generic failedRequest
        // message.
        NetworkResponse response = error != null ? error.networkResponse : null;

        // For this command the server's own message is shown
        if (cmd == 107) {
            errorMessage = response != null ? parseVolleyErrorShowMsg(response) : App.getInstance().getString(R.string.failedRequest);
        } else {
            // The parsers can return null, in which case the ErrorEventModel carries a null
            // message.
            errorMessage = response != null ? parseVolleyError(response) : App.getInstance().getString(R.string.failedRequest);
        }

        ErrorEventModel model = new ErrorEventModel(cmd, errorMessage, error);
        // This error event carries the request id, as does the one posted from
        // parseNetworkResponse.
        model.setId(id);
        EventBus.getDefault().post(model);
    }

    public String parseVolleyErrorShowMsg(NetworkResponse networkResponse) {
        String errorMsg = null;
        try {
            // The body is always decoded as UTF-8, regardless of headers, unlike
            // parseNetworkResponse.
            String responseBody = new String(networkResponse.data, "utf-8");
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode node = objectMapper.readTree(responseBody);

            if (node == null) {
                return null;
            }
            // error_description wins, then api_error.dev_msg. Any other shape, or a parse
            // exception, returns null. For example, {"api_error":{"dev_msg":"Bad id"}} gives "Bad
            // id".
            if (node.has("error_description")) {
                errorMsg = node.get("error_description").asText();
            } else {
                if (node.has("api_error")) {
                    JsonNode apiErrorNode = node.get("api_error");
                    errorMsg = apiErrorNode.has("dev_msg") ? apiErrorNode.get("dev_msg").asText() : null;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return errorMsg;
    }

    public String parseVolleyError(NetworkResponse networkResponse) {
        String errorMsg = null;
        try {
            String responseBody = new String(networkResponse.data, "utf-8");
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode node = objectMapper.readTree(responseBody);

            if (node == null) {
                return null;
            }
            if (node.has("error_description")) {
                errorMsg = node.get("error_description").asText();
            } else {
                if (node.has("api_error")) {
                    JsonNode apiErrorNode = node.get("api_error");
                    // Same order as parseVolleyErrorShowMsg but reads api_error.code, so
                    // {"api_error":{"code":404}} gives "404".
                    errorMsg = apiErrorNode.has("code") ? apiErrorNode.get("code").asText() : null;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return errorMsg;
    }
}
