package com.elvalix.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Stores whole objects in a preferences file as JSON. Changes are written by commit.
 */
public class ComplexPreferences {

    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private ComplexPreferences(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
        editor = preferences.edit();
    }

    /**
     * Opens the preferences file of the given name.
     *
     * @param context a context
     * @param name    the file name
     * @param mode    the file mode, e.g. Context.MODE_PRIVATE
     */
    public static ComplexPreferences getComplexPreferences(Context context, String name, int mode) {
        return new ComplexPreferences(context, name, mode);
    }

    /**
     * Puts the object, as JSON, under the key.
     *
     * @throws IllegalArgumentException when the key is empty or the object is null
     */
    public void putObject(String key, Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("key is empty or null");
        }
        editor.putString(key, GSON.toJson(object));
    }

    /**
     * Writes the pending changes.
     */
    public void commit() {
        editor.commit();
    }

    /**
     * Removes every stored object once committed.
     */
    public void clearObject() {
        editor.clear();
    }

    /**
     * Reads the object stored under the key.
     *
     * @return the object, or null when none is stored or it cannot be read as the given class
     */
    public <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
