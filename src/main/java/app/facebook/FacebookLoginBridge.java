/*
 * Wraps the Facebook SDK for login and app-event logging behind one lazily created shared
 * instance. initSdk or login creates the CallbackManager, and the host Activity must pass its
 * onActivityResult calls to forwardActivityResult so that this manager can deliver the login
 * result. login reports the outcome to a LoginListener: a Bundle holding the access token on
 * success, or a numeric code and a message on failure. logEvent adds the SdkConfig identity values
 * to every event before it is logged.
 */
package app.facebook;

import app.config.SdkConfig;
import sdk.bridge.common.listener.PayResponseListener;
import app.device.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talmelia.gvertwq.hioewiow.reiooigh.LoginListener;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Locale;

public class FacebookLoginBridge {

    public static FacebookLoginBridge sharedInstance;
    public CallbackManager callbackManager;
    public AppEventsLogger appEventsLogger;

    public static FacebookLoginBridge getInstance() {
        if (FacebookLoginBridge.sharedInstance == null) {
            synchronized (FacebookLoginBridge.class) {
                if (FacebookLoginBridge.sharedInstance == null) {
                    FacebookLoginBridge.sharedInstance = new FacebookLoginBridge();
                }
            }
        }
        return FacebookLoginBridge.sharedInstance;
    }

    /**
     * Creates the CallbackManager only once, so results forwarded later still reach the callbacks
     * registered on it.
     */
    public void initSdk(Context ctx) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        FacebookSdk.sdkInitialize(ctx);
    }

    /**
     * ctx must be an Activity, because it is cast for the login dialog. listener must also be a
     * LoginListener, because the callbacks cast it to one.
     */
    public void login(Context ctx, PayResponseListener listener) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // The callback is registered on the shared LoginManager on every call, and always on the
        // same CallbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // Only the raw token string goes to the listener, under the "token" key.
                // Permissions and the user ID are not passed on.
                String token = accessToken.getToken();
                Bundle b = new Bundle();
                b.putString("token", token);
                ((LoginListener)listener).onLoginSuccess(b);
                Logger.logVerbose("DemoSDK", "facebook login success");
            }

            @Override
            public void onCancel() {
                ((LoginListener)listener).onLoginFailed(20002, "cancel");
            }

            @Override
            public void onError(FacebookException e) {
                // Cancel reports code 20002. Error reports code 20003, with the exception text as
                // the message.
                Logger.logVerbose("DemoSDK", "facebook login faild e = " + e.toString());
                ((LoginListener)listener).onLoginFailed(20003, e.toString());
            }
        });
        // A cached token that is still valid is logged out first, so that logInWithReadPermissions
        // starts a new login rather than resuming the old session.
        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
        } else {
            LoginManager.getInstance().logOut();
        }
        // Only the public_profile read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions((Activity) ctx, Arrays.asList("public_profile"));
    }

    /**
     * Does nothing before initSdk or login has created the manager, so any result that arrives
     * earlier is dropped.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates the AppEventsLogger lazily on the first call and reuses it afterwards.
     */
    public void logEvent(Context ctx, String eventName, double valueToSum, Bundle parameters) {
        try {
            if (appEventsLogger == null) {
                appEventsLogger = AppEventsLogger.newLogger(ctx);
            }
            // Both branches write the same five keys. A caller's Bundle is therefore changed in
            // place, and any of its values under those keys are overwritten.
            if (parameters == null) {
                parameters = new Bundle();
                parameters.putString("packageVersion", String.valueOf( SdkConfig.getInstance().getPackageVersion()));
                parameters.putString("packageName",  SdkConfig.getInstance().getPackageName());
                parameters.putString("siteCode",  SdkConfig.getInstance().getSiteCode());
                parameters.putString("getGameCode",  SdkConfig.getInstance().getGameCode());
                parameters.putString("passport",  SdkConfig.getInstance().getPassport());
            }else{
                parameters.putString("packageVersion", String.valueOf( SdkConfig.getInstance().getPackageVersion()));
                parameters.putString("packageName",  SdkConfig.getInstance().getPackageName());
                parameters.putString("siteCode",  SdkConfig.getInstance().getSiteCode());
                parameters.putString("getGameCode",  SdkConfig.getInstance().getGameCode());
                parameters.putString("passport",  SdkConfig.getInstance().getPassport());
            }

            // The event name chooses the call. "logPurchase" is logged as a purchase of valueToSum
            // in US dollars. Any other name with a nonzero value is logged with that value, and a
            // value of 0 drops the value entirely. For example, ("level_up", 0, null) logs only
            // the name and the five added keys. Any exception, including one from a null
            // eventName, is caught, and that event is not logged.
            if (eventName.equals("logPurchase")) {
                appEventsLogger.logPurchase(BigDecimal.valueOf(valueToSum), Currency.getInstance(Locale.US), parameters);
            } else if (valueToSum != 0) {
                appEventsLogger.logEvent(eventName, valueToSum, parameters);
            } else {
                appEventsLogger.logEvent(eventName, parameters);
            }
        } catch (Exception e) {}
    }
}
