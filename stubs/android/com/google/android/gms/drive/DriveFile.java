// Stand-in for play-services-drive (com.google.android.gms.drive): no Drive is reachable; its tasks fail and nothing is granted.
package com.google.android.gms.drive;

/**
 * A file in Drive.
 */
public interface DriveFile extends DriveResource {
}
