/*
 * Handles the order-creation response for one PayFlow. It reads the order's itemCode and OrderId
 * and pays either through PayManager (mode 0) or by launching MainTwoActivity in the target
 * package with the order as extras (mode 1). If that launch throws, it builds a dialog whose
 * buttons open the pay flow's url or retry through RetryListener.
 */
package sdk.bridge;

import app.config.SdkConfig;
import sdk.bridge.game.service.pay.PayManager;
import app.ui.popup.PopUpAlertDialog;
import sdk.core.common.net.callback.HttpCallback;
import com.talmelia.xeqyr.ResourceHelper;
import app.device.ToastUtil;

import android.content.Intent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCallback extends HttpCallback {
    public final PayFlow payFlow;

    public OrderCallback(PayFlow payFlow) {
        this.payFlow = payFlow;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // Both keys are required: if either is missing, getString throws and the user sees a
            // toast, with no payment.
            String itemCode = object.getString("itemCode");
            String cpOrderID = object.getString("OrderId");
            HashMap<String, String> map = new HashMap<>();
            // The same map goes to PayManager in mode 0 and to RetryListener in mode 1. price and
            // roleid come from the PayFlow, and server code and passport from SdkConfig at
            // response time.
            map.put("cpOrderID", cpOrderID);
            map.put("productId", itemCode);
            map.put("price", payFlow.price);
            map.put("roleid", payFlow.roleId);
            map.put("serverCode", SdkConfig.getInstance().getServerCode());
            map.put("passport", SdkConfig.getInstance().getPassport());
            if (payFlow.payMode == 0) {
                PayManager.getInstance().pay(payFlow.gameSdk.activity, map);
            } else {
                try {
                    // The class name is the target package plus ".MainTwoActivity". For example,
                    // package "com.example.pay" gives "com.example.pay.MainTwoActivity".
                    Intent intent = payFlow.gameSdk.buildComponentIntent(payFlow.targetPackage, payFlow.targetPackage + ".MainTwoActivity");
                    intent.putExtra("cpOrderID", cpOrderID);
                    intent.putExtra("productId", itemCode);
                    intent.putExtra("packageName", SdkConfig.getInstance().getPackageName());
                    intent.putExtra("serverCode", SdkConfig.getInstance().getServerCode());
                    intent.putExtra("passport", SdkConfig.getInstance().getPassport());
                    intent.putExtra("siteCode", SdkConfig.getInstance().getSiteCode());
                    intent.putExtra("gameCode", SdkConfig.getInstance().getGameCode());
                    intent.putExtra("price", payFlow.price);
                    intent.putExtra("roleId", payFlow.roleId);
                    payFlow.gameSdk.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    PopUpAlertDialog.Builder builder = new PopUpAlertDialog.Builder(payFlow.gameSdk.context);
                    builder.setTitle(payFlow.title, 18);
                    builder.setMessage(null, 0);
                    builder.setPositiveButton(payFlow.gameSdk.context.getResources().getString(ResourceHelper.getResIdFromFileName(payFlow.gameSdk.context,
                            "string", "dsjwjkesw_wekwek_myrsoh_hrnrmogwx")), new OpenUrlListener(this));
                    builder.setNegativeButton(payFlow.gameSdk.context.getResources().getString(ResourceHelper.getResIdFromFileName(payFlow.gameSdk.context,
                            "string", "dsjwjkesw_wekwek_zubmgi_dgveeckcj")), new RetryListener(this, map));
                    builder.create();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(payFlow.gameSdk.context, e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // Request failures only show a toast with the code and message; the game is not told.
        ToastUtil.showToast(payFlow.gameSdk.context, "code:" + code + ",msg:" + message);
    }
}
