package pay.billing;

import com.game.sdk.storage.callback.ResultCallback;
import sdk.storage.config.UrlConfig;
import sdk.net.HttpHelper;
import app.order.GooglePayInfo;
import app.order.OrderInfoStore;
import app.util.ParamUtils;
import sdk.bridge.common.listener.PayEventListener;
import app.device.Logger;
import com.talmelia.xeqyr.ResourceHelper;
import app.device.ToastUtil;
import app.config.SdkConfig;
import sdk.bridge.game.proxy.ActivityProxy;
import sdk.bridge.game.proxy.SdkFacade;
import game.sdk.platform.view.pay.PayCallbackProxy;
import com.lorbevel.hwsdk.LySdkApplication;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {
    /**
     * Built once by initBillingClient and reused after that. queryProductDetails,
     * launchPurchaseFlow and queryPurchases use it without a null check, and their catch blocks
     * absorb the failure.
     */
    public BillingClient billingClient;
    /**
     * Set by init. Every notification is cast to PayCallbackProxy, so the listener given to init
     * has to be one for any event to arrive.
     */
    public PayEventListener callback;

    //消耗重试时间限制
    public Map<String, Long> orderTimestamps = new HashMap<>();

    public static BillingManager instance;

    // 公有的静态方法，用于获取唯一实例
    public static BillingManager getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the client once, with a purchases listener, and starts its connection. Later calls
     * reuse the existing client, so the listener keeps the context from the first call. Any
     * exception is swallowed, which can leave billingClient null.
     */
    public final void initBillingClient(Context context) {
        try {
            // The billing library calls this after a purchase flow ends. Each PURCHASED purchase
            // is matched to its stored record, updated, saved and reported; any other result only
            // maps to a status code.
            PurchasesUpdatedListener listener = (billingResult, purchases) -> {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    //支付成功
                    if (purchases != null && purchases.size() > 0) {
                        for (Purchase purchase : purchases) {
                            // Only PURCHASED purchases are handled here, so pending purchases are
                            // skipped at this point.
                            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                reportStatus(946, "");
                                GooglePayInfo storeInfo = loadOrder(context, purchase.getAccountIdentifiers().getObfuscatedAccountId());
                                if (storeInfo != null) {
                                    Logger.logVerbose("AcmeKit", "成功获取订单回传信息,进行修改订单");
                                    storeInfo.setGoogleOrderId(purchase.getOrderId());
                                    storeInfo.setPurchaseToken(purchase.getPurchaseToken());
                                    storeInfo.setOriginalJson(purchase.getOriginalJson());
                                    storeInfo.setSignature(purchase.getSignature());
                                    // verify and consume are reset to "no" so that the server call
                                    // in reportPurchase goes out and its callback consumes this
                                    // purchase. reported keeps its stored value, so analytics
                                    // already sent are not sent again.
                                    storeInfo.setVerify("no");
                                    storeInfo.setConsume("no");
                                    // Saved before reporting so that the Google fields survive if
                                    // the server never answers; repairPendingOrders only replays
                                    // records with a non-empty googleOrderId. reportPurchase then
                                    // starts with pollCount 32, which allows 32 status-0 retries
                                    // 10 s apart.
                                    storeOrder(context, storeInfo);
                                    //上报购买
                                    reportPurchase(context, storeInfo, 32, 0, purchase);
                                } else {
                                    // When no record exists under that ID, a new one is built from
                                    // the purchase and SdkConfig. Its price is "0", which
                                    // reportPurchase turns into an analytics value of 0.0, and
                                    // product and role are set to "not".
                                    Logger.logVerbose("AcmeKit", "成功获取订单回传信息,但是没有订单,重新创建一张订单");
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
                                    ggPayInfo.setConsume("no");
                                    ggPayInfo.setReported("no");
                                    // logTime starts the three-day expiry that repairPendingOrders
                                    // checks. reportPurchase is then called with pollCount 30.
                                    ggPayInfo.setLogTime(String.valueOf(System.currentTimeMillis()));
                                    storeOrder(context, ggPayInfo);
                                    //上报购买
                                    reportPurchase(context, ggPayInfo, 30, 0, purchase);
                                }

                                // onPurchased fires once for each purchased item, before the
                                // server has verified it and before it is consumed.
                                if (callback != null) {
                                    ((PayCallbackProxy) callback).onPurchased();
                                }
                            }
                        }
                    } else {
                        //支付成功无回调
                        reportStatus(947, "");
                    }

                } else {
                    // A non-OK result only reports a status code. USER_CANCELED is the only case
                    // that also notifies the listener, and ITEM_ALREADY_OWNED the only one that
                    // starts more work. Codes not listed report nothing.
                    switch (responseCode) {
                        case BillingClient.BillingResponseCode.USER_CANCELED:
                            //用户取消购买
                            reportStatus(952, "");
                            if (callback != null) {
                                ((PayCallbackProxy) callback).onCancelled();
                            }
                            break;
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                            reportStatus(954, "");
                            break;
                        case BillingClient.BillingResponseCode.ERROR:
                            reportStatus(957, "");

                            break;
                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                            //开发者错误
                            reportStatus(956, "");
                            break;
                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                            //商品已拥有，查询未消耗的订单
                            reportStatus(948, "");
                            // An item that is owned but not consumed cannot be bought again, so
                            // the owned purchases are queried and pushed through report, verify
                            // and consume.
                            queryPurchases(context);
                            break;
                        case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                            reportStatus(958, "");
                            break;
                        case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                            //商品未提供
                            reportStatus(955, "");
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                            //google服务未联通
                            reportStatus(951, "");
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                            //支付请求超时
                            reportStatus(950, "");
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                            //google服务不可用
                            reportStatus(953, "");
                            break;
                    }
                }
            };
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build();
            }

            // Connects on every call, even when already connected. The result is only logged, so
            // callers that need a ready client check isReady, as startPay does.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Logger.logVerbose("AcmeKit", "[billing] init Connection OK");

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Logger.logVerbose("AcmeKit", "[billing] init Disconnected");
                }

            });
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the listener for all later events and connects the client. A second init keeps the
     * existing client and its original purchases listener.
     */
    public void init(Context context, PayEventListener listener) {

        callback = listener;
        initBillingClient(context);

    }

    /**
     * Consumes a PURCHASED purchase asynchronously. ConsumeListener handles the answer and, on a
     * retryable failure, comes back here 15 s later with the same purchase.
     */
    public void consumePurchase(Context context, Purchase purchase) {
        try {
            Logger.logVerbose("AcmeKit", "进入消耗");
            //消耗重试记录开始时间
            if (!orderTimestamps.containsKey(purchase.getOrderId())) {
                orderTimestamps.put(purchase.getOrderId(), System.currentTimeMillis());
            }

            // Purchases in any other state, or a missing client, are skipped without any status
            // event.
            if (billingClient != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Logger.logVerbose("AcmeKit", "[billing]消耗商品：商品id：" + purchase.getSkus() + "商品OrderId：" + purchase.getOrderId() + "token:" + purchase.getPurchaseToken());
                //消耗
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                // The listener keeps this purchase and context so it can update the stored record
                // and retry with the same purchase.
                ConsumeListener listener = new ConsumeListener(this, purchase, context);

                reportStatus(949, purchase.getOriginalJson());
                Logger.logVerbose("AcmeKit", "[billing]进行消耗：");
                billingClient.consumeAsync(consumeParams, listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts a purchase. It saves a record for the game's order, then queries the product and
     * launches the flow once the client is connected. Any exception is swallowed, so the caller
     * gets no error.
     */
    public void startPay(Activity activity, HashMap<String, String> productInfo) {
        try {
            Logger.logVerbose("ssss", "调用了1");
            if (billingClient == null) {
                Logger.logVerbose("AcmeKit", "[billing] billingClient == null");
                initBillingClient(activity);
            }
            // productInfo keys are read with this exact case. A missing key puts null into the
            // JSONObject, which drops the field, and loadOrder later reads it back as "". For
            // example, a missing price makes Double.valueOf("") fail in reportPurchase, so
            // analytics are skipped and reported stays "no".
            String cpOrderId = productInfo.get("cpOrderID");
            String productId = productInfo.get("productId");
            String price = productInfo.get("price");
            String roleId = productInfo.get("roleid");
            Logger.logVerbose("ssss", "调用了2");
            try {
                //创建订单
                JSONObject storeInfo = new JSONObject();
                // The fields match storeOrder, so loadOrder and repairPendingOrders read this
                // record the same way. The Google fields stay empty until the purchase returns,
                // and until then repairPendingOrders does not replay the record.
                storeInfo.put("orderID", cpOrderId);
                storeInfo.put("serverCode", SdkConfig.getInstance().getServerCode());
                storeInfo.put("passport", SdkConfig.getInstance().getPassport());
                storeInfo.put("googleOrderId", "");
                storeInfo.put("purchaseToken", "");
                storeInfo.put("originalJson", "");
                storeInfo.put("signature", "");
                storeInfo.put("siteCode", SdkConfig.getInstance().getSiteCode());
                storeInfo.put("gameCode", SdkConfig.getInstance().getGameCode());
                // The key is spelled logTiem everywhere it is written and read. Renaming it in one
                // place would make the expiry parse in repairPendingOrders fail, so the record
                // would never expire.
                storeInfo.put("logTiem", String.valueOf(System.currentTimeMillis()));
                // consume, reported and verify start at "no". storeOrder removes the record only
                // once verify and consume are both "yes".
                storeInfo.put("consume", "no");
                storeInfo.put("reported", "no");
                storeInfo.put("verify", "no");
                storeInfo.put("price", price);
                storeInfo.put("productId", productId);
                storeInfo.put("roleId", roleId);

                // Saved before launching so the purchase result can find it. If a JSONException
                // skips this step, the purchase still goes ahead, and the listener builds a new
                // record with price "0".
                OrderInfoStore.putOrderEntry(activity, storeInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (billingClient != null) {
                Logger.logVerbose("ssss", "调用了3");
                // If the client is not ready, it connects first and queries only on OK. A failed
                // or dropped connection ends the attempt without any status event or listener
                // call.
                if (billingClient.isReady()) {
                    queryProductDetails(activity, cpOrderId, productId);
                } else {
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                queryProductDetails(activity, cpOrderId, productId);
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {

                        }
                    });
                }
            } else {
                Logger.logVerbose("ssss", "调用了4");
            }
        } catch (Exception e) {
        }
    }

    //查询产品
    public void queryProductDetails(Activity activity, String cpOrderId, String productId) {
        // Asks for one INAPP product by ID and launches the flow for the matching result,
        // reporting 942 before the request and 943 or 944 after it.
        try {
            Logger.logVerbose("ssss", "进来了");
            reportStatus(942, "");
            List<QueryProductDetailsParams.Product> productLists = new ArrayList<>();
            productLists.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productLists).build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    // An OK answer with an empty list reports 943 and launches nothing. Only a
                    // non-OK answer or a null list takes the error path.
                    if (productDetailsList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Logger.logVerbose("ssss", "进来了943");
                        Logger.logVerbose("ssss", productDetailsList.size() + "");
                        reportStatus(943, "");
                        for (ProductDetails productDetail : productDetailsList) {
                            // A flow starts only for a result whose product ID equals the
                            // requested one.
                            if (productId.equals(productDetail.getProductId())) {
                                Logger.logVerbose("ssss", "发起支付");
                                launchPurchaseFlow(activity, cpOrderId, productDetail);
                            }
                        }
                    } else {
                        Logger.logVerbose("ssss", "进来了944");
                        reportStatus(944, "");
                        if (callback != null) {
                            // onPayError gets an empty Bundle, so the listener learns that the
                            // request failed but not why.
                            Bundle bundle = new Bundle();
                            ((PayCallbackProxy) callback).onPayError(bundle);
                        }
                        // The toast text comes from a string resource looked up by name at run
                        // time.
                        ToastUtil.showToast(activity, activity.getResources().getString(ResourceHelper.getResIdFromFileName(activity, "string", "dsjwjkesw_wekwek_zghnkq_fnhlqvtkx")));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    //发起支付
    public void launchPurchaseFlow(Activity activity, String cpOrderId, ProductDetails productDetail) {
        try {
            reportStatus(945, "");

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            // queryProductDetails asks only for INAPP products, so products from it take the else
            // branch. The SUBS branch uses the first offer token.
            if (BillingClient.ProductType.SUBS.equals(productDetail.getProductType()) && productDetail.getSubscriptionOfferDetails() != null) {
                String offerToken = productDetail.getSubscriptionOfferDetails().get(0).getOfferToken();
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail).setOfferToken(offerToken).build());
            } else {
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail).build());
            }

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setObfuscatedAccountId(cpOrderId).build();
            // The outcome arrives in the purchases listener built in initBillingClient, not here.
            billingClient.launchBillingFlow(activity, billingFlowParams);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the owned INAPP purchases and sends each one through the same record update and
     * reportPurchase path as the purchases listener, so that its server callback can consume them.
     */
    public void queryPurchases(Context context) {
        try {
            PurchasesResponseListener listener = new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        Logger.logVerbose("AcmeKit", "[billing]" + list.toString());

                        for (Purchase purchase : list) {
                            // Unlike the purchases listener, this loop does not filter by purchase
                            // state. consumePurchase later skips any purchase that is not
                            // PURCHASED.
                            if (purchase != null) {
                                Logger.logVerbose("AcmeKit", "[billing]调用消耗1");
                                GooglePayInfo storeInfo = loadOrder(context, purchase.getAccountIdentifiers().getObfuscatedAccountId());
                                if (storeInfo != null) {
                                    // consume keeps its stored value here, unlike in the purchases
                                    // listener. If it is already "yes", PurchaseCallbackImpl does
                                    // not consume again.
                                    storeInfo.setGoogleOrderId(purchase.getOrderId());
                                    storeInfo.setPurchaseToken(purchase.getPurchaseToken());
                                    storeInfo.setOriginalJson(purchase.getOriginalJson());
                                    storeInfo.setSignature(purchase.getSignature());
                                    storeInfo.setVerify("no");
                                    // reportPurchase then starts with pollCount 31.
                                    storeOrder(context, storeInfo);
                                    //上报购买
                                    reportPurchase(context, storeInfo, 31, 0, purchase);
                                } else {
                                    // Builds the same new record as the purchases listener, with
                                    // price "0" and product and role "not", then reports with
                                    // pollCount 30.
                                    Logger.logVerbose("AcmeKit", "成功获取订单回传信息,但是没有订单,重新创建一张订单3");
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
                                    ggPayInfo.setConsume("no");
                                    ggPayInfo.setReported("no");
                                    ggPayInfo.setLogTime(String.valueOf(System.currentTimeMillis()));
                                    storeOrder(context, ggPayInfo);
                                    //上报购买
                                    reportPurchase(context, ggPayInfo, 30, 0, purchase);
                                }
                            }
                        }
                    }
                }
            };
            // A null client throws into the catch. A non-OK answer or null list makes the listener
            // do nothing, so the query ends silently either way.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), listener);
        } catch (Exception e) {
        }
    }

    /**
     * Waits 15 s on the main looper before querying. No handle is kept, so the wait cannot be
     * cancelled.
     */
    public void scheduleQueryPurchases(Activity activity) {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logVerbose("AcmeKit", "[billing]尝试查询订单");
                    queryPurchases(activity);
                }
            }, 15000);
        } catch (Exception e) {
        }
    }

    //回传订单
    public void queryPendingOrders(Activity activity) {
        try {
            repairPendingOrders(activity);
        } catch (Exception e) {
        }
    }

    /**
     * Reads every stored record, deletes those older than three days, and 5 s later walks the
     * unverified records that have a Google order ID through reportOrdersInRange. Errors are
     * rethrown as RuntimeException rather than swallowed.
     */
    public void repairPendingOrders(Context context) {
        try {
            String orders = OrderInfoStore.getOrderInfo(context);
            Logger.logVerbose("AcmeKit", "获取待回传信息 == " + orders);
            Logger.logVerbose("AcmeKit", "获取待回传信息长度 == " + orders.length());
            final List<GooglePayInfo> pendingOrders = new ArrayList<>();
            List<GooglePayInfo> deleteOrders = new ArrayList<>();
            int length = 0;
            // An empty store gives no work, and the delayed task then only logs.
            if (!TextUtils.isEmpty(orders)) {
                JSONObject storeInfo = new JSONObject(orders);
                Iterator keys = storeInfo.keys();
                while (keys.hasNext()) {
                    // 获取下一个键
                    String key = (String) keys.next();
                    // Each value is itself a JSON string for one record. optString turns missing
                    // fields into empty strings.
                    JSONObject googlePayJson = new JSONObject(storeInfo.optString(key));
                    Logger.logVerbose("AcmeKit", "[billing] GGrepairOrder : " + key + ", GoogleOrder :" + googlePayJson.optString("googleOrderId"));
                    GooglePayInfo googlePayInfo = new GooglePayInfo();
                    googlePayInfo.setGoogleOrderId(googlePayJson.optString("googleOrderId"));
                    googlePayInfo.setPurchaseToken(googlePayJson.optString("purchaseToken"));
                    googlePayInfo.setOriginalJson(googlePayJson.optString("originalJson"));
                    googlePayInfo.setSignature(googlePayJson.optString("signature"));
                    googlePayInfo.setOrderID(googlePayJson.optString("orderID"));
                    googlePayInfo.setServerCode(googlePayJson.optString("serverCode"));
                    googlePayInfo.setPassport(googlePayJson.optString("passport"));
                    googlePayInfo.setSiteCode(googlePayJson.optString("siteCode"));
                    googlePayInfo.setGameCode(googlePayJson.optString("gameCode"));
                    googlePayInfo.setConsume(googlePayJson.optString("consume"));
                    googlePayInfo.setLogTime(googlePayJson.optString("logTiem"));
                    googlePayInfo.setReported(googlePayJson.optString("reported"));
                    googlePayInfo.setVerify(googlePayJson.optString("verify"));
                    googlePayInfo.setPrice(googlePayJson.optString("price"));
                    googlePayInfo.setProductId(googlePayJson.optString("productId"));
                    googlePayInfo.setRoleId(googlePayJson.optString("roleId"));

                    try {
                        // Three days is 1000*60*60*24*3 = 259,200,000 ms, which fits in an int. A
                        // record logged at t expires once the current time passes t + 259,200,000.
                        // An empty or non-numeric logTiem throws here, and the catch leaves that
                        // record neither deleted nor pending.
                        long storeTime = Long.parseLong(googlePayInfo.getLogTime()) + (1000 * 60 * 60 * 24 * 3);
                        if (storeTime < System.currentTimeMillis()) {
                            deleteOrders.add(googlePayInfo);
                        } else {
                            Logger.logVerbose("AcmeKit", "[billing] TTT : " + key + ", GoogleOrder :" + googlePayInfo.getGoogleOrderId());
                            // A record whose purchase never returned keeps an empty Google order
                            // ID and is only kept until it expires. A verified record needs no
                            // replay.
                            if (!TextUtils.isEmpty(googlePayInfo.getGoogleOrderId()) && googlePayInfo.getVerify().equals("no")) {
                                Logger.logVerbose("AcmeKit", "待请求的谷歌订单:" + googlePayInfo.getGoogleOrderId());
                                pendingOrders.add(googlePayInfo);
                            }
                        }
                    } catch (Exception e) {
                    }

                    length = length + 1;
                }

            }
            Logger.logVerbose("AcmeKit", "准备执行删除,删除订单长度:" + deleteOrders.size());
            Logger.logVerbose("AcmeKit", "准备执行请求,请求订单长度:" + pendingOrders.size());
            Logger.logVerbose("AcmeKit", "总订单长度:" + length);
            for (int i = 0; i < deleteOrders.size(); i++) {
                // Records are deleted by orderID, the same key that loadOrder looks up.
                OrderInfoStore.removeOrderInfo(context, deleteOrders.get(i).getOrderID());
            }
            // The list is final so the delayed Runnable can read it. The walk starts at index 0
            // and runs to the list size.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingOrders.size() > 0) {
                        reportOrdersInRange(context, pendingOrders, 0, pendingOrders.size());
                    } else {
                        Logger.logVerbose("AcmeKit", "没有单子需要查看");
                    }
                }
            }, 5000);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //循环请求
    public final void reportOrdersInRange(Context context, List<GooglePayInfo> pendingOrders, int index, int length) {
        // Walks pendingOrders one record at a time. Each step sends analytics if they are not yet
        // sent, then posts the purchase to the server. The next index starts only from that
        // request's callback, so requests never overlap. A failure moves on to the next record;
        // there is no retry and no consumption here.
        try {
            Logger.logVerbose("AcmeKit", "循环请求查单方法index:" + index + ",upper:" + length);
            // The chain ends when index reaches length, the list size captured when the walk
            // began.
            if (index >= length) {
                return;
            }
            //如果没有上报过
            try {
                // Mirrors the analytics part of reportPurchase. reported is saved as "yes" before
                // the server step, so a later pass does not send analytics twice.
                if (pendingOrders.get(index).getReported().equals("no")) {
                    try {
                        // A price of "" throws here, which skips analytics and leaves reported
                        // "no".
                        Double financeValue = Double.valueOf(pendingOrders.get(index).getPrice());
                        Bundle payParams = new Bundle();
                        payParams.putString("orderId", pendingOrders.get(index).getOrderID());
                        payParams.putString("productId", pendingOrders.get(index).getProductId());
                        payParams.putString("roleid", pendingOrders.get(index).getRoleId());
                        payParams.putString("serverCode", pendingOrders.get(index).getServerCode());
                        payParams.putString("payPassport", pendingOrders.get(index).getPassport());

                        HashMap<String, String> headerMap = new HashMap();
                        headerMap.put("orderId", pendingOrders.get(index).getOrderID());
                        headerMap.put("orderNo", pendingOrders.get(index).getProductId());
                        headerMap.put("roleid", pendingOrders.get(index).getRoleId());
                        headerMap.put("serverCode", pendingOrders.get(index).getServerCode());
                        headerMap.put("payPassport", pendingOrders.get(index).getPassport());
                        SdkFacade.getInstance().trackEvent(context, "laypt7", financeValue, headerMap);

                        ActivityProxy.getInstance().logEventWithValue(context, "logPurchase", financeValue, payParams);

                        Logger.logVerbose("AcmeKit", "[billing] message:" + payParams.toString() + ",purchaseAmount:" + financeValue);
                        pendingOrders.get(index).setReported("yes");
                        storeOrder(context, pendingOrders.get(index));
                        Logger.logVerbose("AcmeKit", "执行上报FB和adjust完毕");
                    } catch (Exception e) {
                        try {
                            Logger.logVerbose("AcmeKit", "执行上报FB和adjust异常");
                        } catch (Exception f) {
                            f.getMessage();
                            return;
                        }
                    }
                }
                try {
                    // If verify is not "no", no request goes out and no callback advances the
                    // index, so the walk ends at this record.
                    if (pendingOrders.get(index).getVerify().equals("no")) {
                        Map param = new HashMap<String, String>();
                        param.put("purchaseData", pendingOrders.get(index).getOriginalJson());
                        param.put("dataSignature", pendingOrders.get(index).getSignature());
                        param.put("passport", pendingOrders.get(index).getPassport());
                        param.put("siteCode", pendingOrders.get(index).getSiteCode());
                        param.put("gameCode", pendingOrders.get(index).getGameCode());
                        param.put("serverCode", pendingOrders.get(index).getServerCode());
                        param.put("language", LySdkApplication.language);
                        param.put("os", "android");
                        Logger.logVerbose("AcmeKit", "informShipments;+" + param.toString());
                        HttpHelper.postRequest(UrlConfig.getInstance().payFeedbackUrl + ParamUtils.buildQueryString(param), "", 1, new ResultCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // Saving verify "yes" deletes the record only if consume is
                                // already "yes". Otherwise the record stays, and nothing here
                                // consumes it.
                                pendingOrders.get(index).setVerify("yes");
                                storeOrder(context, pendingOrders.get(index));
                                reportOrdersInRange(context, pendingOrders, index + 1, length);
                            }

                            @Override
                            public void onFailure(int status, String errMsg) {
                                // Status 0 is not logged, but it still advances to the next
                                // record.
                                if (status != 0) {
                                    Logger.logVerbose("AcmeKit", "回传后台失败code：" + status + ",msg:" + errMsg);
                                }
                                reportOrdersInRange(context, pendingOrders, index + 1, length);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Writes every field under the same keys that loadOrder and repairPendingOrders read, and
     * hands the object to OrderInfoStore. Each flag change in this file is followed by a call here
     * to persist it.
     */
    public final void storeOrder(Context context, GooglePayInfo storeInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderID", storeInfo.getOrderID());
            jsonObject.put("serverCode", storeInfo.getServerCode());
            jsonObject.put("passport", storeInfo.getPassport());
            jsonObject.put("googleOrderId", storeInfo.getGoogleOrderId());
            jsonObject.put("purchaseToken", storeInfo.getPurchaseToken());
            jsonObject.put("originalJson", storeInfo.getOriginalJson());
            jsonObject.put("signature", storeInfo.getSignature());
            jsonObject.put("siteCode", storeInfo.getSiteCode());
            jsonObject.put("gameCode", storeInfo.getGameCode());
            jsonObject.put("logTiem", storeInfo.getLogTime());
            jsonObject.put("consume", storeInfo.getConsume());
            jsonObject.put("reported", storeInfo.getReported());
            jsonObject.put("verify", storeInfo.getVerify());
            jsonObject.put("price", storeInfo.getPrice());
            jsonObject.put("productId", storeInfo.getProductId());
            jsonObject.put("roleId", storeInfo.getRoleId());
            OrderInfoStore.putOrderEntry(context, jsonObject);
            // Write, then remove: a record with verify and consume both "yes" is deleted right
            // after it is saved, so finished purchases leave the store.
            if (storeInfo.getVerify().equals("yes") && storeInfo.getConsume().equals("yes")) {
                OrderInfoStore.removeOrderInfo(context, storeInfo.getOrderID());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the record stored under orderId as a new GooglePayInfo, or null when the key is
     * absent or JSON null. A store that cannot be parsed throws RuntimeException to the caller.
     */
    public final GooglePayInfo loadOrder(Context context, String orderId) {

        try {
            JSONObject storeInfo;
            // The store is read twice: once to test for emptiness and once to parse it.
            if (TextUtils.isEmpty(OrderInfoStore.getOrderInfo(context))) {
                storeInfo = new JSONObject();
            } else {
                storeInfo = new JSONObject(OrderInfoStore.getOrderInfo(context));
            }
            GooglePayInfo storeData = null;
            if (!storeInfo.isNull(orderId)) {
                storeData = new GooglePayInfo();
                JSONObject googlePayJson = new JSONObject(storeInfo.optString(orderId));
                storeData.setOrderID(googlePayJson.optString("orderID"));
                storeData.setServerCode(googlePayJson.optString("serverCode"));
                storeData.setPassport(googlePayJson.optString("passport"));
                storeData.setGoogleOrderId(googlePayJson.optString("googleOrderId"));
                storeData.setPurchaseToken(googlePayJson.optString("purchaseToken"));
                storeData.setOriginalJson(googlePayJson.optString("originalJson"));
                storeData.setSignature(googlePayJson.optString("signature"));
                storeData.setSiteCode(googlePayJson.optString("siteCode"));
                storeData.setGameCode(googlePayJson.optString("gameCode"));
                storeData.setLogTime(googlePayJson.optString("logTiem"));
                storeData.setConsume(googlePayJson.optString("consume"));
                storeData.setReported(googlePayJson.optString("reported"));
                storeData.setVerify(googlePayJson.optString("verify"));
                storeData.setPrice(googlePayJson.optString("price"));
                storeData.setProductId(googlePayJson.optString("productId"));
                storeData.setRoleId(googlePayJson.optString("roleId"));
            }
            return storeData;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Forwards a status code and optional detail to the listener. With no listener, the code is
     * only logged.
     */
    public final void reportStatus(int event, String errorInfo) {
        try {
            Logger.logVerbose("AcmeKit", "上报" + event);
            if (callback != null) {
                ((PayCallbackProxy) callback).onReport(event, errorInfo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Persists the record and notifies the listener, then reports through reportOrderToServer with
     * pollCount 30 and retryCount 0. That path verifies with the server but never consumes.
     */
    public void finishPurchase(Context context, GooglePayInfo payInfo) {
        try {
            storeOrder(context, payInfo);
            //上报消耗完札
            reportStatus(913, payInfo.getOriginalJson());
            if (callback != null) {
                ((PayCallbackProxy) callback).onPurchased();
            }
            //回传订单
            reportOrderToServer(context, payInfo, 30, 0);
        } catch (Exception e) {
        }
    }

    /**
     * pollCount is how many more tries, 10 s apart, are allowed when the server answers with
     * status 0; retryCount is the retry counter for non-zero errors (see PurchaseCallbackImpl).
     * Analytics go out at most once per record. The server call goes out while verify is "no", and its callback
     * consumes the purchase.
     */
    public void reportPurchase(Context context, GooglePayInfo payInfo, int pollCount, int retryCount, Purchase purchase) {
        Logger.logVerbose("AcmeKit", payInfo.getOrderID() + ",tt=" + pollCount);
        try {
            // Analytics and the server call sit in separate try blocks, so a price that makes
            // analytics fail does not stop verification.
            if (payInfo.getReported().equals("no")) {
                Double financeValue = Double.valueOf(payInfo.getPrice());
                Bundle payParams = new Bundle();
                payParams.putString("orderId", payInfo.getOrderID());
                payParams.putString("productId", payInfo.getProductId());
                payParams.putString("roleid", payInfo.getRoleId());
                payParams.putString("serverCode", payInfo.getServerCode());
                payParams.putString("payPassport", payInfo.getPassport());

                HashMap<String, String> headerMap = new HashMap();
                headerMap.put("orderId", payInfo.getOrderID());
                headerMap.put("orderNo", payInfo.getProductId());
                headerMap.put("roleid", payInfo.getRoleId());
                headerMap.put("serverCode", payInfo.getServerCode());
                headerMap.put("payPassport", payInfo.getPassport());
                SdkFacade.getInstance().trackEvent(context, "laypt7", financeValue, headerMap);

                ActivityProxy.getInstance().logEventWithValue(context, "logPurchase", financeValue, payParams);

                Logger.logVerbose("AcmeKit", "[billing] message:" + payParams.toString() + ",purchaseAmount:" + financeValue);
                payInfo.setReported("yes");
                // reported is persisted before the server call. Retries from PurchaseCallbackImpl
                // pass this same object back in, so they skip analytics.
                storeOrder(context, payInfo);
                Logger.logVerbose("AcmeKit", "执行上报FB和adjust完毕");
            }
        } catch (Exception e) {
            Logger.logVerbose("AcmeKit", "执行上报FB和adjust异常");
        }
        try {
            if (payInfo.getVerify().equals("no")) {
                Logger.logVerbose("AcmeKit", "执行通知服务器方法");
                Map param = new HashMap<String, String>();
                param.put("purchaseData", payInfo.getOriginalJson());
                param.put("dataSignature", payInfo.getSignature());
                param.put("passport", payInfo.getPassport());
                param.put("siteCode", payInfo.getSiteCode());
                param.put("gameCode", payInfo.getGameCode());
                param.put("serverCode", payInfo.getServerCode());
                param.put("language", LySdkApplication.language);
                param.put("os", "android");
                Logger.logVerbose("AcmeKit", "informShipments;+" + param.toString());
                // The query string carries the purchase JSON and signature, and the body is empty.
                // The callback keeps this payInfo and purchase so it can consume or resend the
                // same record.
                HttpHelper.postRequest(UrlConfig.getInstance().payFeedbackUrl + ParamUtils.buildQueryString(param), "", 1, new PurchaseCallbackImpl(this, payInfo, context, pollCount, purchase, retryCount));
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Same steps as reportPurchase, but it never consumes and its callback only sets verify.
     * pollCount and retryCount go on to ShipmentCallbackImpl.
     */
    public void reportOrderToServer(Context context, GooglePayInfo payInfo, int pollCount, int retryCount) {
        Logger.logVerbose("AcmeKit", payInfo.getOrderID() + ",小钱包tt=" + pollCount);
        try {
            // The analytics value comes from the stored price. A fallback record with price "0"
            // reports 0.0, and an empty price skips analytics.
            if (payInfo.getReported().equals("no")) {
                Double financeValue = Double.valueOf(payInfo.getPrice());
                Bundle payParams = new Bundle();
                payParams.putString("orderId", payInfo.getOrderID());
                payParams.putString("productId", payInfo.getProductId());
                payParams.putString("roleid", payInfo.getRoleId());
                payParams.putString("serverCode", payInfo.getServerCode());
                payParams.putString("payPassport", payInfo.getPassport());

                HashMap<String, String> headerMap = new HashMap();
                headerMap.put("orderId", payInfo.getOrderID());
                headerMap.put("orderNo", payInfo.getProductId());
                headerMap.put("roleid", payInfo.getRoleId());
                headerMap.put("serverCode", payInfo.getServerCode());
                headerMap.put("payPassport", payInfo.getPassport());
                SdkFacade.getInstance().trackEvent(context, "laypt7", financeValue, headerMap);

                ActivityProxy.getInstance().logEventWithValue(context, "logPurchase", financeValue, payParams);

                Logger.logVerbose("AcmeKit", "[billing] message:" + payParams.toString() + ",purchaseAmount:" + financeValue);
                payInfo.setReported("yes");
                storeOrder(context, payInfo);
                Logger.logVerbose("AcmeKit", "执行上报FB和adjust完毕");
            }
        } catch (Exception e) {
            Logger.logVerbose("AcmeKit", "执行上报FB和adjust异常");
        }

        try {
            if (payInfo.getVerify().equals("no")) {
                Map param = new HashMap<String, String>();
                param.put("purchaseData", payInfo.getOriginalJson());
                param.put("dataSignature", payInfo.getSignature());
                param.put("passport", payInfo.getPassport());
                param.put("siteCode", payInfo.getSiteCode());
                param.put("gameCode", payInfo.getGameCode());
                param.put("serverCode", payInfo.getServerCode());
                param.put("language", LySdkApplication.language);
                param.put("os", "android");
                Logger.logVerbose("AcmeKit", "informShipments;+" + param.toString());
                // ShipmentCallbackImpl takes retryCount before pollCount, the reverse order of
                // this method's parameters.
                HttpHelper.postRequest(UrlConfig.getInstance().payFeedbackUrl + ParamUtils.buildQueryString(param), "", 1, new ShipmentCallbackImpl(this, payInfo, context, retryCount, pollCount));
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }
}
