/*
 * Keeps pending orders in shared preferences as one JSON object string. Its keys are game order
 * IDs, and each value is that order's JSON serialized again as a string. Every update or removal
 * re-reads and re-parses the whole stored string, then writes the complete object back under the
 * same key.
 */
package app.order;

import app.device.Logger;
import app.device.PreferenceStore;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoStore extends PreferenceStore {

    public static void saveOrderInfo(Context context, String data) {
        Logger.logVerbose("DemoKit", "存储订单信息 == " + data);
        PreferenceStore.putString("PreferencesLGamePlatform", context, "order_info_key", data);
    }

    public static String getOrderInfo(Context context) {
        return PreferenceStore.getString("PreferencesLGamePlatform", context, "order_info_key", "");
    }

    // Stores the order JSON under its "orderID", replacing any earlier entry
    public static void putOrderEntry(Context context, JSONObject data) {
        Logger.logVerbose("DemoKit", "[billing] setOrderInfo1 == " + getOrderInfo(context));
        try {
            JSONObject payData;
            // The stored string is read from preferences again on each call, up to three times in
            // this method alone.
            if (TextUtils.isEmpty(getOrderInfo(context))) {
                payData = new JSONObject();
            } else {
                payData = new JSONObject(getOrderInfo(context));
            }
            // isNull is true both for an absent key and a JSON null. Both branches end in the same
            // put, which overwrites anyway. With {"orderID":"A1"} the result is
            // {"A1":"{\"orderID\":\"A1\"}"}. A missing orderID gives the key "".
            if (payData.isNull(data.optString("orderID"))) {
                payData.put(data.optString("orderID"), data.toString());
            } else {
                payData.remove(data.optString("orderID"));
                payData.put(data.optString("orderID"), data.toString());
            }
            saveOrderInfo(context, payData.toString());
            Logger.logVerbose("DemoKit", "[billing] setOrderInfo2 == " + getOrderInfo(context));
        } catch (JSONException e) {
            // A stored string that is not valid JSON surfaces as an unchecked exception to the
            // caller.
            throw new RuntimeException(e);
        }
    }

    public static void removeOrderInfo(Context context, String orderId) {
        Logger.logVerbose("DemoKit", "[billing] 删除订单信息前 == " + getOrderInfo(context));
        if (TextUtils.isEmpty(getOrderInfo(context))) {
            return;
        }
        try {
            JSONObject payData = new JSONObject(getOrderInfo(context));
            // Removing an ID that is absent changes nothing, but the object is still written back.
            payData.remove(orderId);
            saveOrderInfo(context, payData.toString());
            Logger.logVerbose("DemoKit", "[billing] 删除订单信息后 == " + getOrderInfo(context));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
