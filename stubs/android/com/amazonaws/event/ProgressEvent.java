// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.event;

/**
 * Progress of a transfer: a code (0 bytes moved, 2 started, 4 completed, 8 failed, 16 cancelled)
 * and the bytes moved since the last event.
 */
public class ProgressEvent {

    /** The transfer has started. */
    public static final int STARTED_EVENT_CODE = 2;
    /** The transfer has completed. */
    public static final int COMPLETED_EVENT_CODE = 4;
    /** The transfer has failed. */
    public static final int FAILED_EVENT_CODE = 8;
    /** The transfer was cancelled. */
    public static final int CANCELED_EVENT_CODE = 16;

    private final int eventCode;
    private final long bytesTransferred;

    /**
     * @param eventCode        the code
     * @param bytesTransferred bytes moved since the last event
     */
    public ProgressEvent(int eventCode, long bytesTransferred) {
        this.eventCode = eventCode;
        this.bytesTransferred = bytesTransferred;
    }

    /**
     * @return the code
     */
    public int getEventCode() {
        return eventCode;
    }

    /**
     * @return bytes moved since the last event
     */
    public long getBytesTransferred() {
        return bytesTransferred;
    }
}
