// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.services.s3.model;

/**
 * Headers stored with an object.
 */
public class ObjectMetadata {

    private String contentDisposition;
    private long contentLength = -1;

    /**
     * @return the Content-Disposition header, or null
     */
    public String getContentDisposition() {
        return contentDisposition;
    }

    /**
     * @param contentDisposition the Content-Disposition header
     */
    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    /**
     * @return the length in bytes, or -1 when unknown
     */
    public long getContentLength() {
        return contentLength;
    }

    /**
     * @param contentLength the length in bytes
     */
    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
