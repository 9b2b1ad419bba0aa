// Stand-in for the OneDrive picker SDK (com.microsoft.onedrivesdk.picker): no OneDrive is reachable, so picking is always cancelled.
package com.microsoft.onedrivesdk.picker;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

/**
 * The picker. With no OneDrive to reach, picking ends at once as cancelled.
 */
public class Picker implements IPicker {

    private static final int REQUEST_CODE = 0xd1c;

    private final String appId;

    private Picker(String appId) {
        this.appId = appId;
    }

    /**
     * @param appId the app's OneDrive id
     * @return a picker
     */
    public static IPicker createPicker(String appId) {
        return new Picker(appId);
    }

    @Override
    public void startPicking(Activity activity, LinkType linkType) {
        PendingIntent result = activity.createPendingResult(REQUEST_CODE, new Intent(),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        try {
            result.send(Activity.RESULT_CANCELED);
        } catch (PendingIntent.CanceledException e) {
            Log.w("OneDrivePicker", "picker result not delivered", e);
        }
    }

    @Override
    public IPickerResult getPickerResult(int requestCode, int resultCode, Intent data) {
        return null;
    }
}
