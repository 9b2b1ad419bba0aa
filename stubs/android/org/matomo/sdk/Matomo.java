// Stand-in for the Matomo Android SDK (org.matomo.sdk): keeps the tracker API the app calls; sends nothing.
package org.matomo.sdk;

import android.content.Context;

/**
 * Entry point of the tracking SDK; one per process.
 */
public class Matomo {

    private static Matomo instance;

    private final Context context;

    private Matomo(Context context) {
        this.context = context;
    }

    /**
     * Returns the process-wide instance.
     *
     * @param context any context; its application context is kept
     * @return the instance
     */
    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return the application context
     */
    public Context getContext() {
        return context;
    }
}
