// Stand-in for play-services-drive (com.google.android.gms.drive): no Drive is reachable; its tasks fail and nothing is granted.
package com.google.android.gms.drive;

import java.util.Date;

/**
 * The metadata of a file in Drive.
 */
public abstract class Metadata {

    /**
     * @return the file's id
     */
    public abstract DriveId getDriveId();

    /**
     * @return the embeddable link
     */
    public abstract String getEmbedLink();

    /**
     * @return when the file was last changed
     */
    public abstract Date getModifiedDate();

    /**
     * @return the MIME type
     */
    public abstract String getMimeType();

    /**
     * @return the size in bytes
     */
    public abstract long getFileSize();

    /**
     * @return the link that opens the file in a browser
     */
    public abstract String getAlternateLink();

    /**
     * @return the file's title
     */
    public abstract String getTitle();

    /**
     * @return whether the file is shared
     */
    public abstract boolean isShared();
}
