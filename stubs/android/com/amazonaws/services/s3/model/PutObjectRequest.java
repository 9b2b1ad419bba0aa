// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.services.s3.model;

import com.amazonaws.event.ProgressListener;

import java.io.InputStream;

/**
 * An upload of one object: bucket, key, content, metadata, access rule and progress listener.
 */
public class PutObjectRequest {

    private final String bucketName;
    private final String key;
    private final InputStream inputStream;
    private final ObjectMetadata metadata;
    private CannedAccessControlList cannedAcl;
    private ProgressListener generalProgressListener;

    /**
     * @param bucketName  the bucket
     * @param key         the object key
     * @param inputStream the content
     * @param metadata    the object's headers
     */
    public PutObjectRequest(String bucketName, String key, InputStream inputStream, ObjectMetadata metadata) {
        this.bucketName = bucketName;
        this.key = key;
        this.inputStream = inputStream;
        this.metadata = metadata != null ? metadata : new ObjectMetadata();
    }

    /**
     * @param cannedAcl the access rule
     * @return this request
     */
    public PutObjectRequest withCannedAcl(CannedAccessControlList cannedAcl) {
        this.cannedAcl = cannedAcl;
        return this;
    }

    /**
     * @return the progress listener, or null
     */
    public ProgressListener getGeneralProgressListener() {
        return generalProgressListener;
    }

    /**
     * @param generalProgressListener hears the upload's progress
     */
    public void setGeneralProgressListener(ProgressListener generalProgressListener) {
        this.generalProgressListener = generalProgressListener;
    }

    /**
     * @return the bucket
     */
    public String getBucketName() {
        return bucketName;
    }

    /**
     * @return the object key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the content
     */
    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * @return the object's headers
     */
    public ObjectMetadata getMetadata() {
        return metadata;
    }

    /**
     * @return the access rule, or null
     */
    public CannedAccessControlList getCannedAcl() {
        return cannedAcl;
    }
}
