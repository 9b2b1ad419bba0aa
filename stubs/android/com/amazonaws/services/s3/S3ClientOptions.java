// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.services.s3;

/**
 * Options of an S3 client.
 */
public final class S3ClientOptions {

    private final boolean accelerateModeEnabled;

    private S3ClientOptions(boolean accelerateModeEnabled) {
        this.accelerateModeEnabled = accelerateModeEnabled;
    }

    /**
     * @return a builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * @return whether transfer acceleration is on
     */
    public boolean isAccelerateModeEnabled() {
        return accelerateModeEnabled;
    }

    /**
     * Builds options.
     */
    public static final class Builder {

        private boolean accelerateModeEnabled;

        private Builder() {
        }

        /**
         * @param enabled whether transfer acceleration is on
         * @return this builder
         */
        public Builder setAccelerateModeEnabled(boolean enabled) {
            this.accelerateModeEnabled = enabled;
            return this;
        }

        /**
         * @return the options
         */
        public S3ClientOptions build() {
            return new S3ClientOptions(accelerateModeEnabled);
        }
    }
}
