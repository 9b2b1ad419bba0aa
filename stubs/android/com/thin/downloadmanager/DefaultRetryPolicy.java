// Stand-in for thin-downloadmanager (com.thin.downloadmanager): downloads a URL to a file on worker threads and reports progress and status.
package com.thin.downloadmanager;

/**
 * A 5 second timeout, one retry, and the timeout doubled for the retry.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private static final int TIMEOUT_MS = 5000;
    private static final int MAX_RETRIES = 1;
    private static final float BACKOFF = 1f;

    private int timeout = TIMEOUT_MS;
    private int retries;

    @Override
    public int getCurrentTimeout() {
        return timeout;
    }

    @Override
    public boolean retry() {
        if (retries >= MAX_RETRIES) {
            return false;
        }
        retries++;
        timeout += (int) (timeout * BACKOFF);
        return true;
    }
}
