package pay.billing;

/**
 * Sends again after a status-0 failure, passing the lowered poll count and keeping the retry count.
 */
public class DelayedRetryRunnable implements Runnable {

    public final PurchaseCallbackImpl purchaseCallback;
    public final int count;

    public DelayedRetryRunnable(PurchaseCallbackImpl purchaseCallback, int count) {
        this.purchaseCallback = purchaseCallback;
        this.count = count;
    }

    @Override
    public void run() {
        purchaseCallback.billingManager.reportPurchase(
                purchaseCallback.context,
                purchaseCallback.order,
                count,
                purchaseCallback.retryCount,
                purchaseCallback.purchase
        );
    }
}
