// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.auth;

/**
 * Supplies the credentials a client signs with.
 */
public interface AWSCredentialsProvider {

    /**
     * Renews the credentials.
     */
    void refresh();
}
