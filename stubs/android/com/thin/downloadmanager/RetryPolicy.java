// Stand-in for thin-downloadmanager (com.thin.downloadmanager): downloads a URL to a file on worker threads and reports progress and status.
package com.thin.downloadmanager;

/**
 * How long a download attempt may stall and how often it is retried.
 */
public interface RetryPolicy {

    /**
     * @return the connect and read timeout of the next attempt, in milliseconds
     */
    int getCurrentTimeout();

    /**
     * Counts a failed attempt.
     *
     * @return whether another attempt may be made
     */
    boolean retry();
}
