package pay.billing;

/**
 * Sends the same record again after a non-zero error, keeping the poll count and passing the
 * raised retry count.
 */
public class RetryRunnable implements Runnable {

    public final PurchaseCallbackImpl purchaseCallback;
    public final int count;

    public RetryRunnable(PurchaseCallbackImpl purchaseCallback, int count) {
        this.purchaseCallback = purchaseCallback;
        this.count = count;
    }

    @Override
    public void run() {
        purchaseCallback.billingManager.reportPurchase(
                purchaseCallback.context,
                purchaseCallback.order,
                purchaseCallback.pollCount,
                count,
                purchaseCallback.purchase
        );
    }
}
