// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.regions;

/**
 * A region.
 */
public final class Region {

    private final Regions regions;

    private Region(Regions regions) {
        this.regions = regions;
    }

    /**
     * @param regions the region's constant
     * @return the region
     */
    public static Region getRegion(Regions regions) {
        return new Region(regions);
    }

    /**
     * @return the region's name
     */
    public String getName() {
        return regions.getName();
    }
}
