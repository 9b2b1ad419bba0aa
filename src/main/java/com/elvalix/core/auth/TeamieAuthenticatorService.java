/*
 * A bound service that serves two kinds of clients from one process. A bind intent carrying the
 * KEY_TEAMIE_BINDER extra gets a local binder that exposes this service. Any other bind gets the
 * binder of a new TeamieAuthenticator built on this service's Volley queue. The queue is created
 * in onCreate and stopped in onDestroy, and addRequestToQueue adds to it with a 100-second timeout
 * and no retries.
 */
package com.elvalix.core.auth;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fasterxml.jackson.databind.ObjectMapper;

public class TeamieAuthenticatorService extends Service {
    public static String siteUrl;
    /**
     * Reassigned on every onCreate, so it is null until the service has first been created.
     */
    public static ObjectMapper objectMapper;
    public static final String KEY_TEAMIE_BINDER = "teamie_binder";

    private TeamieServiceBinder binder = new TeamieServiceBinder();
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        objectMapper = new ObjectMapper();
        requestQueue = Volley.newRequestQueue(this);
    }

    @Override
    public void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    public void addRequestToQueue(Request request) {
        // Overrides the request's own retry policy: a 100-second timeout, with zero retries.
        request.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (intent.hasExtra(KEY_TEAMIE_BINDER))
            return binder;
        else {
            // Each such bind builds a new authenticator, and all of them share this service's
            // request queue.
            return new TeamieAuthenticator(this, requestQueue).getIBinder();
        }
    }

    public class TeamieServiceBinder extends Binder {
        public TeamieAuthenticatorService getService() {
            return TeamieAuthenticatorService.this;
        }

    }

    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Counts as connected only when an active network exists and reports itself connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
