/*
 * Handles the server's answer for reportOrderToServer. Success only saves verify "yes". Failures
 * resend the same record on the main looper through RetryPollRunnable or PollRunnable; nothing
 * here consumes.
 */
package pay.billing;

import com.game.sdk.storage.callback.ResultCallback;
import app.order.GooglePayInfo;
import app.device.Logger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ShipmentCallbackImpl extends ResultCallback {

    public final BillingManager billingManager;
    public final GooglePayInfo order;
    public final Context context;
    public final int retryCount;
    public final int pollCount;

    public ShipmentCallbackImpl(BillingManager billingManager, GooglePayInfo order, Context context,
                                int retryCount, int pollCount) {
        super();
        this.billingManager = billingManager;
        this.order = order;
        this.context = context;
        this.retryCount = retryCount;
        this.pollCount = pollCount;
    }

    @Override
    public void onSuccess(String message) {
        order.setVerify("yes");
        billingManager.storeOrder(context, order);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        if (errCode == 0) {
            // Status 0 polls every 10 s. The pollCount of 30 from finishPurchase allows 30 more
            // tries.
            if (pollCount != 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new RetryPollRunnable(this, pollCount - 1), 10000);
            }
        } else {
            Logger.logVerbose("AcmeKit", "回传后台失败code：" + errCode + ",msg:" + errMsg);
            // Starting from retryCount 0, non-zero errors resend after 1 s with 1 and then 2. At 2
            // it stops, which gives two retries.
            if (retryCount != 2) {
                new Handler(Looper.getMainLooper()).postDelayed(new PollRunnable(this, retryCount + 1), 1000);
            }
        }
    }
}
