/*
 * Thin static wrappers that send messages to android.util.Log at verbose and error levels.
 */
package app.device;

import android.util.Log;

public class Logger {


    public static void logVerbose(String tag, String message) {

        Log.v(tag, message);
    }

    public static void logError(String tag, String message) {

        Log.e(tag, message);
    }
}
