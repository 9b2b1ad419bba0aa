// Stand-in for play-services-drive (com.google.android.gms.drive): no Drive is reachable; its tasks fail and nothing is granted.
package com.google.android.gms.drive;

/**
 * A file or folder in Drive.
 */
public interface DriveResource {

    /**
     * @return its id
     */
    DriveId getDriveId();
}
