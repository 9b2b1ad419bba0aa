/*
 * Maps a theme name to an AppCompat night mode for the whole process. "light" forces day mode and
 * "dark" forces night mode. "default", or any other name, follows the system on Android Q and
 * later, or the battery saver setting on older versions.
 */
package com.elvalix.android.app.utils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.BuildCompat;

public class ThemeHelper {
    public static final String LIGHT_MODE = "light";
    public static final String DARK_MODE = "dark";
    public static final String DEFAULT_MODE = "default";

    public static void applyTheme(String themeName) {
        // Switching on a String throws NullPointerException for a null themeName, so callers must
        // pass a non-null name.
        switch (themeName) {
            case LIGHT_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case DARK_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case DEFAULT_MODE:
            default:
                // Default theme based on Android version
                if (BuildCompat.isAtLeastQ()) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                }
                break;
        }
    }
}
