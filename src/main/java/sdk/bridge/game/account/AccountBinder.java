/*
 * Asks the login endpoint for a session id. It reads the passport, site code, token, ck, game code
 * and package name from SdkConfig, and the language from LySdkApplication. These go into a query
 * string posted to UrlConfig's userLoginUrl. The sessionID field of the JSON reply, or a failure,
 * goes back through one ResultCallback.
 */
package sdk.bridge.game.account;

import sdk.bridge.game.service.callback.ResultCallback;
import app.config.SdkConfig;
import app.device.Logger;
import sdk.core.common.net.callback.HttpCallback;
import sdk.storage.config.UrlConfig;
import sdk.net.HttpHelper;
import app.util.ParamUtils;

import com.lorbevel.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBinder {
    public static AccountBinder instance = null;

    /**
     * Creates the shared instance on first use, using a check, a lock on the class, then a second
     * check, so racing callers get one object.
     */
    public static AccountBinder getInstance() {
        if (instance == null) {
            synchronized (AccountBinder.class) {
                if (instance == null) {
                    instance = new AccountBinder();
                }
            }
        }
        return instance;
    }

    public void bindAccount(final ResultCallback callback) {
        try {
            // The map is raw, so its values are whatever SdkConfig returns. ParamUtils turns it
            // into the query string.
            Map params = new HashMap<>();
            params.put("passport", SdkConfig.getInstance().getPassport());
            params.put("sitecode", SdkConfig.getInstance().getSiteCode());
            params.put("t", SdkConfig.getInstance().getToken());
            params.put("ck", SdkConfig.getInstance().getCk());
            params.put("language", LySdkApplication.language);
            params.put("os", "android");
            params.put("gameCode", SdkConfig.getInstance().getGameCode());
            params.put("packageName", SdkConfig.getInstance().getPackageName());
            Logger.logVerbose("BridgeKit", "FbBind;+" + params.toString());
            // All parameters travel in the URL, the body is an empty string, and 1000 is passed as
            // the third argument to HttpHelper.postRequest.
            HttpHelper.postRequest(UrlConfig.getInstance().userLoginUrl + ParamUtils.buildQueryString(params), "", 1000, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // getString throws if the reply has no sessionID. That case, like
                        // malformed JSON, reaches the caller as onFailed with code 0.
                        String sessionID = object.getString("sessionID");
                        callback.onSuccess(sessionID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailed(0, e.getMessage());
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    // HTTP failures pass their own code and message straight through.
                    callback.onFailed(code, msg);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or sending the request is reported with code 0,
            // so the callback still hears once.
            callback.onFailed(0, e.getMessage());
        }
    }
}
