/*
 * Keeps one default SharedPreferences in a static field. init must run before any other method,
 * which would otherwise dereference null.
 */
package net.eldazo.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences存储工具，使用前须init
 */
public class PreferenceUtil {

    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public static void commitString(String key, String value) {
        // commit writes synchronously before returning, unlike apply.
        mPreferences.edit().putString(key, value).commit();
    }

    public static void removeKey(String key) {
        mPreferences.edit().remove(key).commit();
    }

    /**
     * Clears every key in the default preferences, not only those written through this class.
     */
    public static void removeAll() {
        mPreferences.edit().clear().commit();
    }
}
