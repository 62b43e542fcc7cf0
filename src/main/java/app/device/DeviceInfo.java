/*
 * Static helpers that read device and app facts through Android and Google Play services, and
 * build a per-install device id. getDeviceId combines getGoogleId, getAdjustAdId and getRandomId.
 * Each of those caches its value under its own key in the "PreferencesLGamePlatform" preferences
 * file, so later calls reuse the stored value instead of querying again. The save methods write
 * those keys synchronously with commit. serializeMap and parseMap turn a string map into sorted
 * "key:value,key:value" text and back.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.util.ParamUtils;
import sdk.bridge.game.proxy.SdkFacade;

public class DeviceInfo {

    public static WindowManager getWindowManager(Context context) {

        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Delegates to getAdId, so nothing is cached and each call queries Play services again.
     */
    public static String getAdvertisingId(Context context) {
        return getAdId(context);
    }

    public static String getAndroidId(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            String androidId = Settings.Secure.getString(applicationContext.getContentResolver(), "android_id");
            // A value containing sixteen zeros in a row is rejected and falls through to the empty
            // string; any exception while reading also ends in "".
            if (!androidId.contains("0000000000000000")) {
                return androidId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels, taken from the display metrics of the context's resources.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * Blocking call into Play services. Any of the three caught exceptions leaves the result as
     * the empty string, and nothing here stores the value.
     */
    public static String getAdId(Context mContext){
        AdvertisingIdClient.Info adInfo = null;
        String adId = "";
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            adId = adInfo.getId();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        return adId;
    }

    /**
     * gameCode must not be null. Once "adId" is stored, every later call returns it unchanged,
     * whatever gameCode is passed.
     */
    public static String getDeviceId(Context mContext, String gameCode) {
        SharedPreferences preferences = mContext.getSharedPreferences("PreferencesLGamePlatform",
                Context.MODE_PRIVATE);
        // The key "adId" holds the composed device id, not the raw advertising id; a stored
        // non-empty value is returned as is.
        String deviceId = preferences.getString("adId", null);
        if (!TextUtils.isEmpty(deviceId)) {
            Logger.logVerbose("LGameSdk", "已有设备id:" + deviceId);

        } else {
            Logger.logVerbose("LGameSdk", "没有设备id，生成设备id");
            String googleId = getGoogleId(mContext);
            String adjustId = getAdjustAdId(mContext);
            // Called before the check below, so a random value is generated and stored on the
            // first call even when the Google id turns out to be usable.
            String randomId = getRandomId(mContext);
            // Example: gameCode "ABC", Google id "g1" and adjust id "" give "abc_g1_".
            deviceId = toLowerCase(gameCode) + "_" + googleId + "_" + adjustId;
            Logger.logVerbose("LGameSdk", "生成的设备id：" + deviceId);
            // An empty Google id, or one containing either zero run, counts as unusable; the
            // adjust id is not checked at all.
            if (!TextUtils.isEmpty(googleId) && !googleId.contains("00000000") && !googleId.contains("0000-00")) {
                Logger.logVerbose("LGameSdk", "成功使用设备id");
                saveDeviceId(mContext, deviceId);
                return deviceId;
            }
            // Google id missing or zeroed: build the id from the stored random value instead
            String randomDeviceId = toLowerCase(gameCode) + "_" + randomId + "_" + randomId;
            // Example: gameCode "ABC" and random id "xy123" give "abc_xy123_xy123".
            Logger.logVerbose("LGameSdk", "上一步生成的设备id不能用，新的设备id：" + randomDeviceId);
            saveDeviceId(mContext, randomDeviceId);
            return randomDeviceId;
        }
        return deviceId;
    }

    public static String getGoogleId(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("PreferencesLGamePlatform",
                Context.MODE_PRIVATE);
        String googleId = preferences.getString("googleId", null);
        // A stored "null" is the marker saveGoogleId writes for an empty id, so a failed lookup is
        // remembered and not retried; callers then get "".
        if (!TextUtils.isEmpty(googleId)) {
            Logger.logVerbose("LGameSdk", "已有谷歌id:" + googleId);
            if (googleId.equals("null")) {
                googleId = "";
                Logger.logVerbose("LGameSdk", "谷歌id存的是null，返回：" + googleId);
            }
        } else {
            Logger.logVerbose("LGameSdk", "没有谷歌id，生成谷歌id");
            // Only a call that finds the key absent or empty reaches Play services, and the result
            // is saved even when it is empty.
            googleId = getAdId(mContext);
            Logger.logVerbose("LGameSdk", "生成后的谷歌id：" + googleId);
            saveGoogleId(mContext, googleId);
        }

        return googleId;
    }

    /**
     * Uses the same caching and "null" marker as getGoogleId. The value comes from
     * SdkFacade's getAdjustAdId.
     */
    public static String getAdjustAdId(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("PreferencesLGamePlatform",
                Context.MODE_PRIVATE);
        String adjustAdId = preferences.getString("adjustAdId", null);
        if (!TextUtils.isEmpty(adjustAdId)) {
            Logger.logVerbose("LGameSdk", "已有adjustId:" + adjustAdId);
            if (adjustAdId.equals("null")) {
                adjustAdId = "";
                Logger.logVerbose("LGameSdk", "adjustId存的是null，返回：" + adjustAdId);
            }
        } else {
            Logger.logVerbose("LGameSdk", "没有adjustId，生成adjustId");
            adjustAdId = SdkFacade.getInstance().getAdjustAdId(mContext);
            Logger.logVerbose("LGameSdk", "生成后的adjustId：" + adjustAdId);
            saveAdjustAdId(mContext, adjustAdId);
        }
        return adjustAdId;
    }

    public static String getRandomId(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("PreferencesLGamePlatform",
                Context.MODE_PRIVATE);
        String randomId = preferences.getString("suiji", null);
        if (!TextUtils.isEmpty(randomId)) {
            Logger.logVerbose("LGameSdk", "已有随机数:" + randomId);
        } else {
            Logger.logVerbose("LGameSdk", "没有随机数，生成随机数");
            // Two characters from ParamUtils.randomString followed by the current time in
            // milliseconds; generated once, then reused from the "suiji" key.
            randomId = ParamUtils.randomString(2) + System.currentTimeMillis();
            Logger.logVerbose("LGameSdk", "生成后的随机数：" + randomId);
            saveRandomId(mContext, randomId);
        }

        return randomId;
    }


    public static void saveDeviceId(Context mContext, String deviceId) {

        SharedPreferences preferences = mContext.getSharedPreferences("PreferencesLGamePlatform",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("adId", deviceId);
        // commit writes synchronously, and its boolean result is ignored here.
        editor.commit();
    }

    public static void saveGoogleId(Context mContext, String googleId) {

        SharedPreferences preferences = mContext.getSharedPreferences("PreferencesLGamePlatform",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Empty or null ids are stored as the literal "null", so the getters can tell "looked up
        // and empty" apart from "never looked up".
        if (TextUtils.isEmpty(googleId)) {
            editor.putString("googleId", "null");
        } else {
            editor.putString("googleId", googleId);
        }

        editor.commit();
    }

    public static void saveAdjustAdId(Context mContext, String adjustId) {

        SharedPreferences preferences = mContext.getSharedPreferences("PreferencesLGamePlatform",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (TextUtils.isEmpty(adjustId)) {
            editor.putString("adjustAdId", "null");
        } else {
            editor.putString("adjustAdId", adjustId);
        }

        editor.commit();
    }

    public static void saveRandomId(Context mContext, String randomId) {

        SharedPreferences preferences = mContext.getSharedPreferences("PreferencesLGamePlatform",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("suiji", randomId);

        editor.commit();
    }

    public static String toLowerCase(String key) {
        // Uses the default locale's lowercasing.
        return key.toLowerCase();
    }

    public static String serializeMap(HashMap<String, String> hashMap) {
        // Keys are sorted so the same map always yields the same text, whatever the HashMap
        // iteration order.
        Set<String> set = hashMap.keySet();
        String[] array = set.toArray(new String[set.size()]);
        Arrays.sort(array);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            sb.append(":");
            // String.valueOf turns a null value into "null"; values are trimmed but keys are not.
            sb.append(String.valueOf(hashMap.get(array[i])).trim());
            // Example: {"b":" 2", "a":"1"} becomes "a:1,b:2".
            if (i != array.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static Map<String, String> parseMap(String str) {
        // Not a full inverse of serializeMap: keys or values containing "," or ":" are cut at
        // those characters.
        String[] split = str.split(",");
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < split.length; i++) {
            // Only the first two pieces are kept. "b:" splits to just ["b"] because split drops
            // trailing empty strings, which gives the value "". An empty input string yields one
            // entry that maps "" to "".
            String[] s = split[i].split(":");
            if (s.length > 1)
                map.put(s[0], s[1]);
            else if (s.length == 1)
                map.put(s[0], "");

        }
        return map;
    }
}
