/*
 * Reads and writes single values in a named private preferences file, opening it by name on every
 * call, so callers must pass the same name to read back what they wrote.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to a named preferences file in private mode; each write is committed at once.
 */
public class PreferenceStore {

    public static void putString(String prefsName, Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit saves synchronously before returning, so a later getString sees the value; its
        // success flag is dropped.
        editor.commit();
    }

    public static String getString(String prefsName, Context context, String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putLong(String prefsName, Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String prefsName, Context context, String key, long defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }
}
