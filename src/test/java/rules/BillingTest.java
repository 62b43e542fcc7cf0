/*
 * Exercises BillingManager's order store and its purchase, recovery and consume paths against a
 * local platform server. Orders are GooglePayInfo records kept under their order id. Tests store
 * them with order(), drive the manager, then read them back with loadOrder to see which flags
 * changed or whether the record is gone. listen() installs a PayCallbackProxy that turns each
 * callback into a string in events, so callback-driven outcomes are checked by membership or
 * count. Retry rules are checked through the log lines the callback classes write after the test
 * clock is moved on with pass.
 */
package rules;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.SdkConfig;
import app.order.GooglePayInfo;
import game.sdk.platform.view.pay.PayCallbackProxy;
import pay.billing.BillingManager;
import pay.billing.ConsumeListener;
import pay.billing.PurchaseCallbackImpl;
import pay.billing.ShipmentCallbackImpl;
import platform.PlatformServer;
import sdk.storage.config.UrlConfig;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Order records, purchase outcomes, recovery and the retry rules of BillingManager.
 */
public class BillingTest extends AppTest {

    /**
     * The shared instance from getInstance(), so orders stored through it are the ones later calls
     * and the callback classes built with it see.
     */
    private final BillingManager billing = BillingManager.getInstance();
    /**
     * Filled by the proxy from listen() in callback order; report codes go in as their decimal
     * text, so event 948 is stored as "948".
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Builds a complete order record. originalJson carries the Google order id, and logTime is
     * now, which keeps the record inside repair's age limit unless a test moves it back.
     */
    private GooglePayInfo order(String orderId, String googleOrderId, String verify, String consume) {
        GooglePayInfo info = new GooglePayInfo();
        info.setOrderID(orderId);
        info.setGoogleOrderId(googleOrderId);
        info.setOriginalJson("{\"orderId\":\"" + googleOrderId + "\"}");
        info.setSignature("sig");
        info.setSiteCode("SITE");
        info.setProductId("gem_60");
        info.setPrice("0.99");
        info.setReported("yes");
        info.setVerify(verify);
        info.setConsume(consume);
        info.setLogTime(String.valueOf(System.currentTimeMillis()));
        return info;
    }

    /**
     * Must run before any flow whose callbacks are checked, because init is where the proxy is
     * installed.
     */
    private void listen() {
        billing.init(app, new PayCallbackProxy() {
            public void onPurchased() { events.add("purchased"); }
            public void onPayError(Bundle bundle) { events.add("error"); }
            public void onCancelled() { events.add("cancelled"); }
            public void onReport(int event, String info) { events.add(String.valueOf(event)); }
            public void onConsumed(GooglePayInfo info) { events.add("consumed " + info.getOrderID()); }
        });
    }

    /**
     * The map startPay reads; cpOrderID becomes the id the new record is stored under, as the
     * later load of "c1" shows.
     */
    private HashMap<String, String> product(String orderId) {
        HashMap<String, String> info = new HashMap<>();
        info.put("cpOrderID", orderId);
        info.put("productId", "gem_60");
        info.put("price", "0.99");
        info.put("roleid", "r1");
        return info;
    }

    @Test
    public void storedOrdersKeepSiteCodeAndProductIdApartAndGoOnceVerifiedAndConsumed() {
        billing.storeOrder(app, order("o1", "GPA.1", "no", "no"));
        GooglePayInfo loaded = billing.loadOrder(app, "o1");
        assertEquals("SITE", loaded.getSiteCode());
        assertEquals("gem_60", loaded.getProductId());
        assertEquals("GPA.1", loaded.getGoogleOrderId());
        // An id never stored loads as null, not as an empty record.
        assertNull(billing.loadOrder(app, "o2"));
        loaded.setVerify("yes");
        billing.storeOrder(app, loaded);
        assertEquals("yes", billing.loadOrder(app, "o1").getVerify());
        loaded.setConsume("yes");
        // Storing with consume "yes" removes the record instead of updating it, so the next load
        // is null.
        billing.storeOrder(app, loaded);
        assertNull(billing.loadOrder(app, "o1"));
    }

    @Test
    public void repairDropsOrdersOlderThanThreeDaysAndResendsUnverifiedOnes() {
        GooglePayInfo old = order("old", "GPA.1", "no", "no");
        // Three days is 259200000 ms; one more second puts this order just past the limit, so
        // repair deletes it.
        old.setLogTime(String.valueOf(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000 - 1000));
        billing.storeOrder(app, old);
        billing.storeOrder(app, order("unverified", "GPA.2", "no", "no"));
        // An empty Google order id marks an order never paid. Repair keeps it but does not send
        // it, so the single feedback request counted below belongs to "unverified".
        billing.storeOrder(app, order("unpaid", "", "no", "no"));
        billing.repairPendingOrders(app);
        assertNull(billing.loadOrder(app, "old"));
        // Moves the clock on so that a resend repair does not make at once still gets to run
        // before the wait.
        pass(5000);
        await(() -> "yes".equals(billing.loadOrder(app, "unverified").getVerify()));
        assertEquals(1, server.requests.stream().filter(r -> r.contains("googlePayFeedBack")).count());
        assertEquals("no", billing.loadOrder(app, "unpaid").getVerify());
    }

    @Test
    public void purchaseWithoutAStoredOrderGetsANewRecordAndCancelReachesTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.getInstance().setServerCode("lmmkdens1");
        listen();
        // Without setUserPays the flow ends as a cancel, yet the record for c1 has already been
        // stored.
        billing.startPay(activity, product("c1"));
        assertTrue(events.contains("cancelled"));
        assertEquals("c1", billing.loadOrder(app, "c1").getOrderID());

        BillingClient.setUserPays(true);
        // No record exists for c2, so one is created here. It gets price "0" and product id "not"
        // rather than the product's values, and it takes the server code set above.
        billing.queryProductDetails(activity, "c2", "gem_60");
        GooglePayInfo created = billing.loadOrder(app, "c2");
        assertEquals("0", created.getPrice());
        assertEquals("not", created.getProductId());
        assertEquals("lmmkdens1", created.getServerCode());
        assertTrue(events.contains("purchased"));
        // Consuming happens after the purchase callback and off the calling thread, so the test
        // waits for it.
        await(() -> events.contains("consumed c2"));
    }

    @Test
    public void anAlreadyOwnedProductIsResentFromTheOwnedPurchases() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listen();
        BillingClient.setUserPays(true);
        // With the server down the verification post is attempted and fails, so c1 stays owned and
        // unconsumed.
        server.stop();
        billing.startPay(activity, product("c1"));
        await(() -> logged("HttpRequest", "sendPost"));
        assertEquals("no", billing.loadOrder(app, "c1").getConsume());

        server = new PlatformServer();
        server.start();
        server.useIn(UrlConfig.getInstance());
        // Buying again while c1's purchase is still owned reports event 948 and resends that owned
        // purchase. Once the new server verifies it, c1 is consumed and its record removed.
        billing.startPay(activity, product("c2"));
        assertTrue(events.contains("948"));
        await(() -> billing.loadOrder(app, "c1") == null);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("googlePayFeedBack")));
    }

    @Test
    public void purchaseFeedbackRetriesLaterOnNetworkErrorsAndConsumesOnServerErrors() {
        // The fourth argument is the retry count. A network failure (code 0) retries with it one
        // lower, logged as tt=4 once the clock has moved ten seconds.
        GooglePayInfo info = order("o1", "GPA.1", "yes", "no");
        new PurchaseCallbackImpl(billing, info, app, 5, null, 0).onFailure(0, "down");
        pass(10000);
        assertTrue(logged("AcmeKit", "o1,tt=4"));
        // With a count of 0 a network failure stops, so no tt=-1 line is ever written.
        new PurchaseCallbackImpl(billing, info, app, 0, null, 0).onFailure(0, "down");
        // A server error with last argument 1 retries with the count unchanged (tt=3) and does not
        // start consuming.
        new PurchaseCallbackImpl(billing, info, app, 3, null, 1).onFailure(500, "bad");
        pass(1000);
        assertTrue(logged("AcmeKit", "o1,tt=3"));
        assertFalse(logged("AcmeKit", "o1,tt=-1"));
        assertFalse(logged("AcmeKit", "进入消耗"));
        // With last argument 0 the same server error goes straight to the consume step, which is
        // logged at once without moving the clock.
        new PurchaseCallbackImpl(billing, info, app, 3, null, 0).onFailure(500, "bad");
        assertTrue(logged("AcmeKit", "进入消耗"));
    }

    @Test
    public void walletFeedbackRetriesTwiceOnServerErrorsAndPollsOnNetworkErrors() {
        GooglePayInfo info = order("o1", "GPA.1", "yes", "no");
        // A network failure polls again with the last argument one lower, so 5 is logged as 4.
        new ShipmentCallbackImpl(billing, info, app, 0, 5).onFailure(0, "down");
        pass(10000);
        assertTrue(logged("AcmeKit", "o1,小钱包tt=4"));
        // The fourth argument counts server-error attempts. Attempt 1 retries and logs tt=7, while
        // attempt 2 gives up, so tt=8 never appears.
        new ShipmentCallbackImpl(billing, info, app, 1, 7).onFailure(500, "bad");
        new ShipmentCallbackImpl(billing, info, app, 2, 8).onFailure(500, "bad");
        pass(1000);
        assertTrue(logged("AcmeKit", "o1,小钱包tt=7"));
        assertFalse(logged("AcmeKit", "o1,小钱包tt=8"));
    }

    @Test
    public void consumeFailuresRetryOnlyWithinNinetySecondsOfTheFirstAttempt() throws Exception {
        listen();
        Purchase purchase = purchaseFor("c9");
        // orderTimestamps holds the first consume attempt per Google order id. Setting it 91000 ms
        // back puts this purchase one second past the 90-second window, so the ERROR response
        // gives up instead of retrying.
        billing.orderTimestamps.put(purchase.getOrderId(), System.currentTimeMillis() - 91000);
        new ConsumeListener(billing, purchase, app).onConsumeResponse(new BillingResult(BillingClient.BillingResponseCode.ERROR), "t");
        assertTrue(logged("AcmeKit", "不再进行消耗了"));
        // ITEM_NOT_OWNED also ends in event 914, so the two failing responses make two 914 events.
        new ConsumeListener(billing, purchase, app).onConsumeResponse(new BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED), "t");
        assertEquals(2, events.stream().filter("914"::equals).count());
    }

    /** A real purchase from the billing stand-in, made through a paid flow. */
    private Purchase purchaseFor(String orderId) {
        List<Purchase> bought = new ArrayList<>();
        BillingClient.setUserPays(true);
        BillingClient client = BillingClient.newBuilder(app).setListener((result, purchases) -> bought.addAll(purchases)).build();
        QueryProductDetailsParams.Product gem = QueryProductDetailsParams.Product.newBuilder().setProductId("gem").setProductType("inapp").build();
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(List.of(gem)).build(),
                (result, details) -> client.launchBillingFlow(null, BillingFlowParams.newBuilder().setObfuscatedAccountId(orderId)
                        .setProductDetailsParamsList(List.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0)).build()))
                        .build()));
        // Read straight after queryProductDetailsAsync returns, so this depends on the details
        // callback and the purchase listener both having run by then.
        return bought.get(0);
    }
}
