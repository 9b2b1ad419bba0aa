// Stand-in for Lingver (com.yariksoffice.lingver): applies the chosen locale and keeps it in preferences.
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app's language: the chosen locale is stored and applied to the app's resources.
 */
public class Lingver {

    private static final String PREFS = "lingver_locale";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    private static Lingver instance;

    private final SharedPreferences prefs;

    private Lingver(Application application) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Sets up the instance and applies the stored locale, or the given default language when none
     * was chosen yet.
     *
     * @param application     the application
     * @param defaultLanguage language used until one is chosen
     * @return the instance
     */
    public static synchronized Lingver init(Application application, String defaultLanguage) {
        if (instance == null) {
            instance = new Lingver(application);
        }
        Locale locale = instance.getLocale();
        if (!instance.prefs.contains(KEY_LANGUAGE)) {
            locale = new Locale(defaultLanguage);
        }
        apply(application, locale);
        return instance;
    }

    /**
     * @return the instance made by {@link #init(Application, String)}
     */
    public static Lingver getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Lingver is not initialized");
        }
        return instance;
    }

    /**
     * Stores the locale and applies it to the context's and the application's resources.
     *
     * @param context  a context
     * @param language language code
     * @param country  country code
     */
    public void setLocale(Context context, String language, String country) {
        Locale locale = new Locale(language, country);
        prefs.edit().putString(KEY_LANGUAGE, language).putString(KEY_COUNTRY, country).apply();
        apply(context, locale);
        if (context.getApplicationContext() != context) {
            apply(context.getApplicationContext(), locale);
        }
    }

    /**
     * @return the stored locale, or the default one
     */
    public Locale getLocale() {
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return Locale.getDefault();
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""));
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
