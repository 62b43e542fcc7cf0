/*
 * Holds one purchase's details while AccountBinder works and then sends the order-creation
 * request. runPayFlow fills these fields from reportPayChange's server answer. When AccountBinder
 * calls onSuccess with a session value, that value, the purchase fields and the SdkConfig identity
 * are posted to the init-pay endpoint, and OrderCallback handles the reply.
 */
package sdk.bridge;

import app.config.SdkConfig;
import sdk.bridge.game.service.callback.ResultCallback;
import sdk.storage.config.UrlConfig;
import sdk.net.HttpHelper;
import app.util.ParamUtils;
import app.device.DeviceInfo;
import app.device.Logger;
import app.device.ToastUtil;

import com.lorbevel.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

public class PayFlow extends ResultCallback {
    public final GameSdk gameSdk;
    public final String itemCode;
    public final String price;
    public final String currency;
    public final String roleId;
    public final String tokenParams;
    public final String targetPackage;
    /**
     * 0 means paying through PayManager and 1 means launching the target package; OrderCallback
     * reads it.
     */
    public final int payMode;
    /**
     * This is the server's dialog text, used as the title of the fallback dialog in OrderCallback.
     */
    public final String title;
    public final String url;
    /**
     * This comes from bmap.status (0 on the default route). When it equals 1, RetryListener's
     * button only dismisses the dialog.
     */
    public final int retryFlag;

    public PayFlow(GameSdk gameSdk, String itemCode, String price, String currency, String targetPackage, String roleId, String tokenParams, int payMode, String title, String url, int retryFlag) {
        this.gameSdk = gameSdk;
        this.itemCode = itemCode;
        this.price = price;
        this.currency = currency;
        this.roleId = roleId;
        this.tokenParams = tokenParams;
        this.targetPackage = targetPackage;
        this.payMode = payMode;
        this.title = title;
        this.url = url;
        this.retryFlag = retryFlag;
    }

    @Override
    public void onSuccess(String data) {
        try {
            Map<String, Object> payload = new HashMap<>();
            // The value AccountBinder passes to onSuccess is sent as the session id.
            payload.put("SessionID_LP", data);
            payload.put("passport", SdkConfig.getInstance().getPassport());
            payload.put("itemCode", itemCode);
            payload.put("money", price);
            payload.put("currency", currency);
            payload.put("siteCode", SdkConfig.getInstance().getSiteCode());
            payload.put("gameCode", SdkConfig.getInstance().getGameCode());
            payload.put("serverCode", SdkConfig.getInstance().getServerCode());
            payload.put("packageName", SdkConfig.getInstance().getPackageName());
            // packageName is always this app, while packageNameA is the route's target, which is
            // also this app on the default route.
            payload.put("packageNameA", targetPackage);
            payload.put("payTag", "payGpointAndLpoint");
            payload.put("payGameLpoint", 0);
            payload.put("roleid", roleId);
            payload.put("language", LySdkApplication.language);
            payload.put("os", "android");
            payload.put("tokenParams", tokenParams);
            payload.put("DeviceID", DeviceInfo.getDeviceId(gameSdk.context, SdkConfig.getInstance().getGameCode()));
            // The session id stays out of the log
            Map<String, Object> logged = new HashMap<>(payload);
            logged.remove("SessionID_LP");
            Logger.logVerbose("LGameSdk", "goToPay;+" + logged.toString());
            String productUrl = UrlConfig.getInstance().initPayUrl + ParamUtils.buildQueryString(payload);
            // The whole payload goes in the query string and the body is empty. The same PayFlow
            // is handed to OrderCallback, which reads its price, roleId, payMode, targetPackage,
            // title, url and retryFlag.
            HttpHelper.postRequest(productUrl, "", 9, new OrderCallback(this));
        } catch (Exception e) {
            String message = e.getMessage();
            ToastUtil.showToast(gameSdk.context, message);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // If AccountBinder reports a failure, the user sees a toast and no order request is sent.
        ToastUtil.showToast(gameSdk.context, "code:" + code + ",msg:" + message);
    }
}
