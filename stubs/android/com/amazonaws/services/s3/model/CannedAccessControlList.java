// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.services.s3.model;

/**
 * Predefined access rules of an object.
 */
public enum CannedAccessControlList {
    /** The bucket owner may read the object. */
    BucketOwnerRead("bucket-owner-read");

    private final String headerValue;

    CannedAccessControlList(String headerValue) {
        this.headerValue = headerValue;
    }

    @Override
    public String toString() {
        return headerValue;
    }
}
