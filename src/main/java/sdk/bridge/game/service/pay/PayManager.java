/*
 * The game-facing payment entry point, built on ChannelProxy. initSdk registers a PayCallbackProxy
 * that reports purchased, error and cancelled outcomes as onPaySuccess, onPayFailed and
 * onPayCancel on GameSdk's init callback. pay records the order's parameter map under its
 * cpOrderID, then starts the purchase with that same map. openPayCenter and finishPurchase forward
 * straight to ChannelProxy.
 */
package sdk.bridge.game.service.pay;

import sdk.bridge.game.proxy.ChannelProxy;
import game.sdk.platform.view.pay.PayCallbackProxy;
import app.order.GooglePayInfo;
import sdk.bridge.GameSdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PayManager {
    public static byte[] lock = new byte[]{};
    public static PayManager instance = null;
    /**
     * Maps cpOrderID to the order's parameters. A repeated id replaces the earlier entry, and a
     * map without cpOrderID is stored under a null key.
     */
    public Map<String,HashMap<String, String>> orders = new HashMap<>();

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void initSdk(Context context) {
        ChannelProxy.getInstance().initBilling(context, new PayCallbackProxy() {

            public void onPurchased() {
                // The init callback is looked up each time an outcome arrives, not captured once
                // at registration.
                GameSdk.getInstance().getInitCallBack().onPaySuccess();
            }

            public void onPayError(Bundle bundle) {
                // The error Bundle is dropped; the game learns only that the payment failed.
                GameSdk.getInstance().getInitCallBack().onPayFailed();
            }

            public void onCancelled() {
                GameSdk.getInstance().getInitCallBack().onPayCancel();
            }

            // Report events and consumption are received but trigger nothing here.
            public void onReport(int event, String info) {

            }

            public void onConsumed(GooglePayInfo googlePayInfo) {
            }
        });
    }

    public void pay(Activity activity, HashMap map) {
        // Keep the order parameters keyed by the game's order id
        ((Map) orders).put(map.get("cpOrderID"), map);
        // The same map object that was stored in orders is the one handed to billing.
        ChannelProxy.getInstance().pay(activity,map);
    }

    public void openPayCenter(Activity activity) {
        ChannelProxy.getInstance().openPayCenter(activity);
    }

    /**
     * Completes the given purchase through ChannelProxy.finishPurchase.
     */
    public void finishPurchase(Context context ,GooglePayInfo googlePayInfo) {
        ChannelProxy.getInstance().finishPurchase(context, googlePayInfo);
    }
}
