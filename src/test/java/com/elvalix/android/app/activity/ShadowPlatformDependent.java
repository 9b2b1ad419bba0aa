package com.elvalix.android.app.activity;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 reads the platform's API level through the system class loader, where the host's android.os.Build cannot
 * initialise outside Robolectric's sandbox; on a device that read gives the device's API level. Used with
 * {@code @Config(shadows = ShadowPlatformDependent.class, instrumentedPackages = "rx.internal.util.PlatformDependent")}
 * by tests whose screens use RxJava schedulers.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    /** The API level of the platform the app runs on. */
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
