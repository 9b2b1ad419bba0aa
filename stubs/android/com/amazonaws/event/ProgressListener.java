// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.event;

/**
 * Hears the progress of a transfer.
 */
public interface ProgressListener {

    /**
     * @param progressEvent the event
     */
    void progressChanged(ProgressEvent progressEvent);
}
