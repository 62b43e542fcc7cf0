/*
 * Handles the answer to one consume request. On success it marks the stored record consumed,
 * creating one if needed, and sends it for server verification if it is still unverified. On
 * failure it reports the code and retries within a 90 s window. It uses BillingManager's listener,
 * store helpers and orderTimestamps, and keeps the purchase and context given by consumePurchase.
 */
package pay.billing;

import app.order.GooglePayInfo;
import app.device.Logger;
import app.config.SdkConfig;
import game.sdk.platform.view.pay.PayCallbackProxy;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

public class ConsumeListener implements ConsumeResponseListener {

    public final BillingManager billingManager;
    public final Purchase purchase;
    public final Context context;

    public ConsumeListener(BillingManager billingManager, Purchase purchase, Context context) {
        this.billingManager = billingManager;
        this.purchase = purchase;
        this.context = context;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //消费成功
            Logger.logVerbose("AcmeKit", "[billing]consume  success ");
            //上报消耗完毕
            billingManager.reportStatus(913, purchase.getOriginalJson());
            GooglePayInfo storeInfo = billingManager.loadOrder(context, purchase.getAccountIdentifiers().getObfuscatedAccountId());
            if (storeInfo != null) {
                storeInfo.setGoogleOrderId(purchase.getOrderId());
                storeInfo.setPurchaseToken(purchase.getPurchaseToken());
                storeInfo.setOriginalJson(purchase.getOriginalJson());
                storeInfo.setSignature(purchase.getSignature());
                // consume is set before storeOrder, so a record that is already verified is
                // deleted by that call.
                storeInfo.setConsume("yes");

                Logger.logVerbose("AcmeKit", "Consume" + storeInfo.getConsume());
                billingManager.storeOrder(context, storeInfo);

                // If verify is still "no", reportPurchase runs with pollCount 29. Its callback
                // then sees consume "yes" and does not consume again.
                if (storeInfo.getVerify().equals("no")) {
                    billingManager.reportPurchase(context, storeInfo, 29, 0, purchase);
                }

                if (billingManager.callback != null) {
                    ((PayCallbackProxy) billingManager.callback).onConsumed(storeInfo);
                }
            } else {
                Logger.logVerbose("AcmeKit", "成功获取订单回传信息,但是没有订单,重新创建一张订单2");
                GooglePayInfo ggPayInfo = new GooglePayInfo();
                ggPayInfo.setGoogleOrderId(purchase.getOrderId());
                ggPayInfo.setPurchaseToken(purchase.getPurchaseToken());
                ggPayInfo.setOriginalJson(purchase.getOriginalJson());
                ggPayInfo.setSignature(purchase.getSignature());
                ggPayInfo.setOrderID(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                ggPayInfo.setServerCode(SdkConfig.getInstance().getServerCode());
                ggPayInfo.setPassport(SdkConfig.getInstance().getPassport());
                ggPayInfo.setSiteCode(SdkConfig.getInstance().getSiteCode());
                ggPayInfo.setGameCode(SdkConfig.getInstance().getGameCode());
                ggPayInfo.setPrice("0");
                ggPayInfo.setProductId("not");
                ggPayInfo.setRoleId("not");
                ggPayInfo.setVerify("no");
                // This new record is already marked consumed, so verifying it later leads
                // storeOrder to delete it.
                ggPayInfo.setConsume("yes");
                ggPayInfo.setReported("no");
                ggPayInfo.setLogTime(String.valueOf(System.currentTimeMillis()));
                billingManager.storeOrder(context, ggPayInfo);

                if (ggPayInfo.getVerify().equals("no")) {
                    billingManager.reportPurchase(context, ggPayInfo, 30, 0, purchase);
                }

                if (billingManager.callback != null) {
                    ((PayCallbackProxy) billingManager.callback).onConsumed(ggPayInfo);
                }
            }

            Logger.logVerbose("AcmeKit", "[billing]消费成功: ");
        } else if (result.getResponseCode() != BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            // ITEM_NOT_OWNED is excluded from retries: there is nothing to consume. Every other
            // failure reports 914 with the code and the purchase JSON.
            Logger.logVerbose("AcmeKit", "[billing]失败原因：" + result.getResponseCode());
            //上报消耗失败
            billingManager.reportStatus(914, result.getResponseCode() + "&" + purchase.getOriginalJson());

            //消耗重试时间限制
            if (billingManager.orderTimestamps.containsKey(purchase.getOrderId())) {
                // The window runs from the first consume attempt. For example, a failure 80 s
                // after it schedules a retry in 15 s, while a failure at 95 s stops retrying. A
                // missing timestamp means no retry.
                Long time = billingManager.orderTimestamps.get(purchase.getOrderId());
                if ((System.currentTimeMillis() - time) < 90000) {
                    Thread thread = new Thread(new ConsumeRetryRunnable(this));
                    thread.start();
                } else {
                    Logger.logVerbose("AcmeKit", "[billing]消耗失败，不再进行消耗了，消耗失败原因：" + result.getResponseCode());
                }
            }
        } else {
            //上报消耗失败原因
            billingManager.reportStatus(914, result.getResponseCode() + "&" + purchase.getOriginalJson());
            Logger.logVerbose("AcmeKit", "[billing]消耗失败8：" + result.getResponseCode());
        }
    }
}
