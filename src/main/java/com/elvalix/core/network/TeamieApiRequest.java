/*
 * Base Volley request whose parse and delivery steps do nothing, leaving them to subclasses. Its
 * error handling posts any error response body on the default EventBus as an ErrorResponseModel.
 */
package com.elvalix.core.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvalix.core.network.model.ErrorResponseModel;

import de.greenrobot.event.EventBus;

public class TeamieApiRequest<T> extends Request<T> {

    public TeamieApiRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    @Override
    protected void deliverResponse(T response) {
        // No Op
    }

    @Override
    public void deliverError(VolleyError error) {

        try {
            // Errors without a network response or body, such as timeouts, post nothing.
            if(error == null || error.networkResponse ==null ||error.networkResponse.data==null)
                return;
            // Decoded with the platform default charset, whatever the response headers say.
            String json = new String(error.networkResponse.data);
            ErrorResponseModel model = new ErrorResponseModel(0,json,error);
            EventBus.getDefault().post(model);

        } catch (Exception ex){

        }

    }
}
