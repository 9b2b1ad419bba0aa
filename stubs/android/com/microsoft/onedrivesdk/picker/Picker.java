// Stand-in for the OneDrive picker SDK (com.microsoft.onedrivesdk.picker): no OneDrive is reachable, so picking is always cancelled.
package com.microsoft.onedrivesdk.picker;

import android.app.Activity;
import android.content.Intent;

/**
 * The picker. With no OneDrive to reach, its picking screen ({@link PickerActivity}) closes at once as cancelled.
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
        activity.startActivityForResult(new Intent(activity, PickerActivity.class), REQUEST_CODE);
    }

    @Override
    public IPickerResult getPickerResult(int requestCode, int resultCode, Intent data) {
        return null;
    }
}
