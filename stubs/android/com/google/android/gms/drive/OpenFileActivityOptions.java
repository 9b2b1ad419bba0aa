// Stand-in for play-services-drive (com.google.android.gms.drive): no Drive is reachable; its tasks fail and nothing is granted.
package com.google.android.gms.drive;

/**
 * Options of Drive's file picker.
 */
public class OpenFileActivityOptions {

    /** Result extra holding the picked file's {@link DriveId}. */
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    private final String activityTitle;
    private final DriveId activityStartFolder;

    private OpenFileActivityOptions(String activityTitle, DriveId activityStartFolder) {
        this.activityTitle = activityTitle;
        this.activityStartFolder = activityStartFolder;
    }

    /**
     * Builds picker options.
     */
    public static class Builder {

        private String activityTitle;
        private DriveId activityStartFolder;

        /**
         * @param title the picker's title
         * @return this builder
         */
        public Builder setActivityTitle(String title) {
            this.activityTitle = title;
            return this;
        }

        /**
         * @param folder the folder the picker opens in
         * @return this builder
         */
        public Builder setActivityStartFolder(DriveId folder) {
            this.activityStartFolder = folder;
            return this;
        }

        /**
         * @return the options
         */
        public OpenFileActivityOptions build() {
            return new OpenFileActivityOptions(activityTitle, activityStartFolder);
        }
    }
}
