// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.services.s3;

import com.amazonaws.services.s3.model.PutObjectRequest;

/**
 * An S3 client.
 */
public interface AmazonS3 {

    /**
     * Uploads an object, blocking until done; progress, completion and failure go to the request's
     * progress listener.
     *
     * @param request the upload
     */
    void putObject(PutObjectRequest request);

    /**
     * @param options the client's options
     */
    void setS3ClientOptions(S3ClientOptions options);
}
