// Stand-in for the OneDrive picker SDK (com.microsoft.onedrivesdk.picker): no OneDrive is reachable, so picking is always cancelled.
package com.microsoft.onedrivesdk.picker;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks a file from OneDrive.
 */
public interface IPicker {

    /**
     * Starts picking; the outcome comes back to the activity's onActivityResult.
     *
     * @param activity the activity
     * @param linkType the kind of link wanted
     */
    void startPicking(Activity activity, LinkType linkType);

    /**
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the result data
     * @return the picked file, or null when nothing was picked
     */
    IPickerResult getPickerResult(int requestCode, int resultCode, Intent data);
}
