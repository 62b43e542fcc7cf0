package pay.billing;

/**
 * Retries after a status-0 failure, passing the lowered poll count and keeping retryCount.
 */
public class RetryPollRunnable implements Runnable {

    public final ShipmentCallbackImpl shipmentCallback;
    public final int count;

    public RetryPollRunnable(ShipmentCallbackImpl shipmentCallback, int count) {
        this.shipmentCallback = shipmentCallback;
        this.count = count;
    }

    @Override
    public void run() {
        shipmentCallback.billingManager.reportOrderToServer(
                shipmentCallback.context,
                shipmentCallback.order,
                count,
                shipmentCallback.retryCount
        );
    }
}
