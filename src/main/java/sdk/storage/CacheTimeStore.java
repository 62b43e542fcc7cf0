/*
 * Stores and reads long timestamps by key in one fixed preference file through PreferenceStore,
 * logging each value.
 */
package sdk.storage;

import app.device.Logger;
import app.device.PreferenceStore;

import android.content.Context;

/**
 * 保存缓存时间
 *
 */
public class CacheTimeStore extends PreferenceStore {
    static final String TAG = "LGameSdk";

    public static void saveCacheTime(Context context, String key, long time) {
        Logger.logVerbose(TAG, "存储缓存时间" + key + ",== " + time);
        PreferenceStore.putLong("PreferencesLGamePlatform",
                context, key, time);
    }

    public static long getCacheTime(Context context, String key) {
        // A key that was never saved reads as 0L.
        long time = PreferenceStore.getLong("PreferencesLGamePlatform",
                context, key, 0L);
        Logger.logVerbose(TAG, "得到缓存时间" + key + ",== " + time);
        return time;
    }

}
