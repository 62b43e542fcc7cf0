package pay.billing;

/**
 * Retries after a non-zero error, keeping pollCount and passing the raised retry count.
 */
public class PollRunnable implements Runnable {

    public final ShipmentCallbackImpl shipmentCallback;
    public final int count;

    public PollRunnable(ShipmentCallbackImpl shipmentCallback, int count) {
        this.shipmentCallback = shipmentCallback;
        this.count = count;
    }

    @Override
    public void run() {
        // 调用外部类方法
        shipmentCallback.billingManager.reportOrderToServer(
                shipmentCallback.context,
                shipmentCallback.order,
                shipmentCallback.pollCount,
                count
        );
    }
}
