// Stand-in for thin-downloadmanager (com.thin.downloadmanager): downloads a URL to a file on worker threads and reports progress and status.
package com.thin.downloadmanager;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One download: where from, where to, its headers, priority, retry policy and listener.
 */
public class DownloadRequest implements Comparable<DownloadRequest> {

    /**
     * Which queued downloads start first.
     */
    public enum Priority {
        /** After the others. */
        LOW,
        /** The default. */
        NORMAL,
        /** Before the others. */
        HIGH
    }

    private final Uri uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private DownloadStatusListenerV1 statusListener;
    private int downloadId;
    private volatile boolean cancelled;

    /**
     * @param uri the http or https URL to download
     */
    public DownloadRequest(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        this.uri = uri;
    }

    /**
     * @param retryPolicy the retry policy
     * @return this request
     */
    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /**
     * @param destinationUri the file to write (a file URI or a path)
     * @return this request
     */
    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    /**
     * @param priority the priority
     * @return this request
     */
    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * @param statusListener hears progress and the end
     * @return this request
     */
    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    /**
     * @param key   header name
     * @param value header value
     * @return this request
     */
    public DownloadRequest addCustomHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Stops the download; the listener is not called again.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * @return the id given by the manager
     */
    public int getDownloadId() {
        return downloadId;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * @return the URL
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * @return the destination
     */
    public Uri getDestinationURI() {
        return destinationUri;
    }

    Map<String, String> getCustomHeaders() {
        return headers;
    }

    RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return statusListener;
    }

    boolean isCancelled() {
        return cancelled;
    }

    @Override
    public int compareTo(DownloadRequest other) {
        return other.priority.ordinal() != priority.ordinal()
                ? other.priority.ordinal() - priority.ordinal()
                : downloadId - other.downloadId;
    }
}
