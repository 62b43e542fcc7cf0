/*
 * Receives a broadcast carrying a purchase result, copies its extras into a GooglePayInfo with
 * defaults for missing fields, and reports the outcome through the callback that GameSdk holds.
 * The integer state extra decides the path: 0 means success, 1 failure and 2 cancel. Only a
 * success is handed to PayManager.finishPurchase, and that happens whether or not a callback has
 * been registered.
 */
package com.lorbevel.hwsdk;

import app.order.GooglePayInfo;
import app.device.Logger;
import sdk.bridge.GameSdk;
import app.config.SdkConfig;
import sdk.bridge.game.service.pay.PayManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PayResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("LGameSdk", "收到广播了");
        Log.v("nn", "BroadOrderAReceiver接收到广播");
        // These five extras have no fallback, and getStringExtra returns null for any that are
        // missing.
        String googleOrderId = intent.getStringExtra("orderID");
        String originalJson = intent.getStringExtra("OriginalJson");
        String purchaseToken = intent.getStringExtra("PurchaseToken");
        String signature = intent.getStringExtra("Signature");
        String cpOrderId = intent.getStringExtra("cpOrderId");

        // A missing state counts as 0, so a broadcast without it is treated as a success.
        int state = 0;
        if (intent.hasExtra("state")) {
            state = intent.getIntExtra("state", 0);
        }
            GooglePayInfo googlePayInfo = new GooglePayInfo();
            googlePayInfo.setGoogleOrderId(googleOrderId);
            googlePayInfo.setOriginalJson(originalJson);
            googlePayInfo.setPurchaseToken(purchaseToken);
            googlePayInfo.setSignature(signature);
            googlePayInfo.setOrderID(cpOrderId);

            // Optional extras get defaults when absent: price becomes "0", product and role ids
            // become empty, and verify, reported and consume become "no".
            if (intent.hasExtra("price")) {
                String price = intent.getStringExtra("price");
                googlePayInfo.setPrice(price);
            } else {
                googlePayInfo.setPrice("0");
            }

            if (intent.hasExtra("productId")) {
                String productId = intent.getStringExtra("productId");
                googlePayInfo.setProductId(productId);
            } else {
                googlePayInfo.setProductId("");
            }

            if (intent.hasExtra("roleId")) {
                String roleId = intent.getStringExtra("roleId");
                googlePayInfo.setRoleId(roleId);
            } else {
                googlePayInfo.setRoleId("");
            }

            if (intent.hasExtra("verify")) {
                String verify = intent.getStringExtra("verify");
                googlePayInfo.setVerify(verify);
            } else {
                googlePayInfo.setVerify("no");
            }

            if (intent.hasExtra("reported")) {
                String reported = intent.getStringExtra("reported");
                googlePayInfo.setReported(reported);
            } else {
                googlePayInfo.setReported("no");
            }
            if (intent.hasExtra("consume")) {
                String consume = intent.getStringExtra("consume");
                googlePayInfo.setConsume(consume);
            } else {
                googlePayInfo.setConsume("no");
            }

            // The log time is the moment of receipt in epoch milliseconds, not a value taken from
            // the broadcast.
            googlePayInfo.setLogTime(String.valueOf(System.currentTimeMillis()));

            // The server, passport, site and game code fall back to the values SdkConfig currently
            // holds when the broadcast omits them.
            if (intent.hasExtra("serverCode")) {
                String serverCode = intent.getStringExtra("serverCode");
                googlePayInfo.setServerCode(serverCode);
            } else {
                googlePayInfo.setServerCode(SdkConfig.getInstance().getServerCode());
            }

            if (intent.hasExtra("passport")) {
                String passport = intent.getStringExtra("passport");
                googlePayInfo.setPassport(passport);
            } else {
                googlePayInfo.setPassport(SdkConfig.getInstance().getPassport());
            }

            if (intent.hasExtra("siteCode")) {
                String siteCode = intent.getStringExtra("siteCode");
                googlePayInfo.setSiteCode(siteCode);
            } else {
                googlePayInfo.setSiteCode(SdkConfig.getInstance().getSiteCode());
            }

            if (intent.hasExtra("gameCode")) {
                String gameCode = intent.getStringExtra("gameCode");
                googlePayInfo.setGameCode(gameCode);
            } else {
                googlePayInfo.setGameCode(SdkConfig.getInstance().getGameCode());
            }

            Log.v("LGameSdk", GameSdk.getInstance().context.getPackageName());

            Log.v("LGameSdk", googlePayInfo.toString());
        // No callback fires while GameSdk has no InitCallBack, and a state other than 0, 1 or 2
        // fires none at all.
        if (GameSdk.getInstance().getInitCallBack() != null) {
            if (state == 0) {
                Logger.logVerbose("LGameSdk", "小钱包上报成功");
                GameSdk.getInstance().getInitCallBack().onPaySuccess();
            }
            if (state == 1) {
                Logger.logVerbose("LGameSdk", "小钱包上报失败");
                GameSdk.getInstance().getInitCallBack().onPayFailed();
            }
            if (state == 2) {
                Logger.logVerbose("LGameSdk", "小钱包上报取消");
                GameSdk.getInstance().getInitCallBack().onPayCancel();
            }
        }
        // Runs outside the callback check and passes GameSdk's stored context rather than the
        // receiver's, so a successful purchase is finished even when no callback is registered.
        if (state == 0) {
            PayManager.getInstance().finishPurchase(GameSdk.getInstance().context, googlePayInfo);
        }
    }
}
