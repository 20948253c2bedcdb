package com.zenritia.homecoffee.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置: one preferences file for the app's settings (saved device, language). init must run
 * before getInstance; each init call rebinds the helper to the given context.
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "home_coffee";
    private static SharedPreferencesHelper instance;
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPreferencesHelper(context);
    }

    public static SharedPreferencesHelper getInstance() {
        return instance;
    }

    /**
     * Stores a String, Integer, Long, Float or Boolean under key, typed by the value; written at
     * once (commit), since a language change kills the process right after saving.
     */
    public void saveData(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        editor.commit();
    }

    /**
     * Reads key as the type of defaultValue (String, Integer, Long, Float or Boolean), or returns
     * defaultValue when nothing is stored.
     */
    public Object getData(String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        return defaultValue;
    }
}
