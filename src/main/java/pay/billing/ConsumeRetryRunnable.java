/*
 * Runs on its own thread: it sleeps 15 s, then asks BillingManager to consume the same purchase
 * again. An interrupt during the sleep cancels the retry.
 */
package pay.billing;

public class ConsumeRetryRunnable implements Runnable {

    public final ConsumeListener consumeListener;

    public ConsumeRetryRunnable(ConsumeListener consumeListener) {
        this.consumeListener = consumeListener;
    }

    @Override
    public void run() {
        try {
            // 使当前线程暂停15秒（15000毫秒）
            Thread.sleep(15000);
            consumeListener.billingManager.consumePurchase(consumeListener.context, consumeListener.purchase);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
