/*
 * Carries one record, its Play purchase and both counters from reportPurchase to the server's
 * answer. Any retry is scheduled on the main looper through RetryRunnable or DelayedRetryRunnable,
 * which call reportPurchase again with the same record.
 */
package pay.billing;

import com.game.sdk.storage.callback.ResultCallback;
import app.order.GooglePayInfo;
import app.device.Logger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

/**
 * Handles the server answer for reportPurchase. The purchase is consumed only after the server
 * accepts it or returns a non-zero error. Status 0 is retried every 10 s while pollCount is above
 * 0, so pollCount 30 gives 30 more tries; after that nothing is consumed.
 */
public class PurchaseCallbackImpl extends ResultCallback {

    public final BillingManager billingManager;
    public final GooglePayInfo order;
    public final Context context;
    public final int pollCount;
    public final Purchase purchase;
    public final int retryCount;

    public PurchaseCallbackImpl(BillingManager billingManager, GooglePayInfo order, Context context, int pollCount, Purchase purchase, int retryCount) {
        this.billingManager = billingManager;
        this.order = order;
        this.context = context;
        this.pollCount = pollCount;
        this.purchase = purchase;
        this.retryCount = retryCount;
    }

    @Override
    public void onSuccess(String message) {
        // verify is saved first. If consume is already "yes", storeOrder deletes the record and no
        // consume starts.
        order.setVerify("yes");
        billingManager.storeOrder(context, order);
        if (order.getConsume().equals("no")) {
            Logger.logVerbose("AcmeKit", "消耗TT;+" + pollCount);
            billingManager.consumePurchase(context, purchase);
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        if (errCode != 0) {
            Logger.logVerbose("AcmeKit", "回传后台失败code：" + errCode + ",msg:" + errMsg);
            // With retryCount 0, the value reportPurchase starts with, a non-zero error skips the
            // retry and consumes right away. A non-zero count would resend after 1 s with the
            // count raised.
            if (retryCount != 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(this, retryCount + 1), 1000);
            } else {
                if (this.order.getConsume().equals("no")) {
                    Logger.logVerbose("AcmeKit", "消耗TT;+" + pollCount);
                    billingManager.consumePurchase(context, purchase);
                }
            }
        } else {
            // With pollCount 0 the chain stops silently and leaves verify "no", so
            // repairPendingOrders can replay the record.
            if (pollCount != 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRetryRunnable(this, pollCount - 1),  10000);
            }
        }
    }
}
