/*
 * A lazily created singleton that sends billing calls to BillingManager's singleton. initBilling
 * hands over the listener that later billing outcomes are given to. pay forwards the caller's
 * parameter map as is. Note that openPayCenter starts a purchase query rather than showing a
 * screen.
 */
package sdk.bridge.game.proxy;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import pay.billing.BillingManager;
import sdk.bridge.common.listener.PayEventListener;
import app.order.GooglePayInfo;

public class ChannelProxy {
    public static ChannelProxy instance = null;
    public static final byte[] lock = new byte[]{};

    public static ChannelProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ChannelProxy();
                }
            }
        }
        return instance;
    }

    public void initBilling(Context context, PayEventListener payEventListener) {
        BillingManager.getInstance().init(context, payEventListener);
    }

    public void pay(Activity activity, HashMap<String, String> params){
        BillingManager.getInstance().startPay(activity, params);
    }

    public void openPayCenter(Activity activity){
        // Despite the method name, this schedules a purchase query for the activity and opens no
        // UI.
        BillingManager.getInstance().scheduleQueryPurchases(activity);
    }

    public void queryOrder(Activity activity){
        // Asks BillingManager to look up pending orders for the activity.
        BillingManager.getInstance().queryPendingOrders(activity);
    }

    public void finishPurchase(Context context, GooglePayInfo googlePayInfo) {
        BillingManager.getInstance().finishPurchase(context,googlePayInfo);
    }
}
