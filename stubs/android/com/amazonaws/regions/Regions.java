// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.regions;

/**
 * The regions the app names.
 */
public enum Regions {
    /** Asia Pacific (Singapore). */
    AP_SOUTHEAST_1("ap-southeast-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    /**
     * @return the region's name
     */
    public String getName() {
        return name;
    }
}
