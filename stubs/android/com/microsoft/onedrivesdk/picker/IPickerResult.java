// Stand-in for the OneDrive picker SDK (com.microsoft.onedrivesdk.picker): no OneDrive is reachable, so picking is always cancelled.
package com.microsoft.onedrivesdk.picker;

import android.net.Uri;

/**
 * A picked file.
 */
public interface IPickerResult {

    /**
     * @return the file name
     */
    String getName();

    /**
     * @return the file size in bytes
     */
    long getSize();

    /**
     * @return the link of the requested type
     */
    Uri getLink();
}
