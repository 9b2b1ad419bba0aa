package com.elvalix.core.misc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvalix.core.BuildConfig;
import com.elvalix.core.R;

import java.util.List;

/**
 * Helpers shared by the sign-in screens of the core library.
 */
public class Utils {

    private static final String SERVICE_ACTION = "android.support.customtabs.action.CustomTabsService";
    private static final String CHROME_PACKAGE = "com.android.chrome";

    /**
     * Thrown when a value required by the sign-in configuration is missing or malformed.
     */
    public static final class InvalidConfigurationException extends Exception {
        InvalidConfigurationException(String reason) {
            super(reason);
        }
    }

    /**
     * Returns a colour state list of the single colour given as text, e.g. "#1a73e8".
     */
    public static ColorStateList getColorStateList(String color) {
        return ColorStateList.valueOf(Color.parseColor(color));
    }

    /**
     * Opens an email app addressed to support, with the site and device details filled in.
     *
     * @param context the calling screen
     * @param site    the site host the user is signing in to
     */
    public static void sendSupportEmail(Context context, String site) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + context.getString(R.string.teamie_support_email)));
        intent.putExtra(
                Intent.EXTRA_TEXT,
                String.format(
                        context.getString(R.string.app_and_device_details),
                        "https://" + site,
                        Build.VERSION.SDK_INT,
                        BuildConfig.APP_NAME,
                        Build.MODEL));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email_via)));
    }

    /**
     * Checks whether a browser offering custom tabs (Chrome) is installed.
     */
    public static boolean isChromeCustomTabsSupported(Context context) {
        Intent serviceIntent = new Intent(SERVICE_ACTION);
        serviceIntent.setPackage(CHROME_PACKAGE);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        return resolveInfos != null && !resolveInfos.isEmpty();
    }

    /**
     * Checks whether the device shows the night theme.
     */
    public static boolean isDarkModeEnable(Context context) {
        if (context == null) {
            return false;
        }
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Returns the value, or throws when it is missing.
     *
     * @param propName name of the value, used in the error message
     * @param value    the value to check
     */
    @NonNull
    public static String getRequiredConfigString(String propName, @Nullable String value)
            throws InvalidConfigurationException {
        if (value == null || TextUtils.isEmpty(value.trim())) {
            throw new InvalidConfigurationException(propName + " is required but not specified");
        }
        return value.trim();
    }

    /**
     * Returns the value as a URI, or throws when it is missing or not a hierarchical URI with a
     * scheme.
     */
    @NonNull
    public static Uri getRequiredConfigUri(String propName, @Nullable String value)
            throws InvalidConfigurationException {
        String uriStr = getRequiredConfigString(propName, value);
        Uri uri;
        try {
            uri = Uri.parse(uriStr);
        } catch (Throwable ex) {
            throw new InvalidConfigurationException(propName + " could not be parsed");
        }
        if (!uri.isHierarchical() || !uri.isAbsolute()) {
            throw new InvalidConfigurationException(propName + " must be hierarchical and absolute");
        }
        if (!TextUtils.isEmpty(uri.getEncodedUserInfo())) {
            throw new InvalidConfigurationException(propName + " must not have user info");
        }
        if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
            throw new InvalidConfigurationException(propName + " must not have query parameters");
        }
        if (!TextUtils.isEmpty(uri.getEncodedFragment())) {
            throw new InvalidConfigurationException(propName + " must not have a fragment");
        }
        return uri;
    }

    /**
     * Returns the value as an http or https URI, or throws when it is not one.
     */
    @NonNull
    public static Uri getRequiredConfigWebUri(String propName, @Nullable String value)
            throws InvalidConfigurationException {
        Uri uri = getRequiredConfigUri(propName, value);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || !("http".equals(scheme) || "https".equals(scheme))) {
            throw new InvalidConfigurationException(propName + " must have an http or https scheme");
        }
        return uri;
    }

    /**
     * Checks whether an activity of this app handles the redirect URI.
     */
    public static boolean isRedirectUriRegistered(Context context, Uri redirectUri) {
        Intent redirectIntent = new Intent();
        redirectIntent.setPackage(context.getPackageName());
        redirectIntent.setAction(Intent.ACTION_VIEW);
        redirectIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        redirectIntent.setData(redirectUri);
        return !context.getPackageManager().queryIntentActivities(redirectIntent, 0).isEmpty();
    }
}
