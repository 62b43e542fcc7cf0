/*
 * Persists one boolean flag under the AdjustAttribution key in the PreferencesLGamePlatform shared
 * preferences. A null context reads as false and makes a write do nothing.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AdjustAttributionStore {

    public static boolean getAdjustAttribution(Context ctx) {
        return ctx != null && ctx.getSharedPreferences("PreferencesLGamePlatform", 0).getBoolean("AdjustAttribution", false);
    }

    public static void setAdjustAttribution(Context ctx, boolean value) {
        if (ctx != null) {
            SharedPreferences.Editor e = ctx.getSharedPreferences("PreferencesLGamePlatform", 0).edit();
            e.putBoolean("AdjustAttribution", value);
            // commit writes synchronously, so a read that follows sees the new value.
            e.commit();
        }
    }
}
