// Stand-in for thin-downloadmanager (com.thin.downloadmanager): downloads a URL to a file on worker threads and reports progress and status.
package com.thin.downloadmanager;

/**
 * Hears a download's progress and end; called on the main thread.
 */
public interface DownloadStatusListenerV1 {

    /**
     * @param downloadRequest the finished download
     */
    void onDownloadComplete(DownloadRequest downloadRequest);

    /**
     * @param downloadRequest the failed download
     * @param errorCode       the HTTP status, or 0 when the connection or file failed
     * @param errorMessage    what went wrong
     */
    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    /**
     * @param downloadRequest the download
     * @param totalBytes      the size, or -1 when unknown
     * @param downloadedBytes the bytes so far
     * @param progress        percent done, or 0 when the size is unknown
     */
    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
