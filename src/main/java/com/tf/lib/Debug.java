/*
 * Writes debug-level messages to the Android log under the fixed tag "unity", with an optional
 * String.format step.
 */
package com.tf.lib;

import android.util.Log;

/**
 * Debug for android
 *
 */
public class Debug {
    private static final String TAG = "unity";
    public static void log(String str) {
        Log.d(TAG, str);
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
