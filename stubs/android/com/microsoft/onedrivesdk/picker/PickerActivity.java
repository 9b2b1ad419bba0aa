// Stand-in for the OneDrive picker SDK's picking screen: no OneDrive is reachable, so it closes at once as cancelled.
package com.microsoft.onedrivesdk.picker;

import android.app.Activity;
import android.os.Bundle;

/**
 * The picking screen that {@link Picker} starts for a result. With no OneDrive to reach, it closes at once, cancelled.
 */
public class PickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
