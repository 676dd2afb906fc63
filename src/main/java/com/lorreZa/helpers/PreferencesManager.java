/*
 * Lazily created singleton that reads and writes int and float values in a private
 * SharedPreferences file. The file is named after the package followed by "_settings".
 */
package com.lorreZa.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, kept in its SharedPreferences.
 */
public class PreferencesManager {
    private static PreferencesManager instance;
    private SharedPreferences preferences;

    public static PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        // This runs on every call, not just the first. The file name depends only on the package
        // name, so each context of this app opens the same file.
        instance.preferences = context.getSharedPreferences(context.getPackageName() + "_settings", Context.MODE_PRIVATE);
        return instance;
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        // apply writes to disk in the background, but the new value is visible to the getters at
        // once.
        preferences.edit().putInt(key, value).apply();
    }

    public void setFloatValue(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
