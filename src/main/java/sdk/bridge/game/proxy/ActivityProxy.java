/*
 * Routes Facebook-related work to FacebookLoginBridge's singleton: SDK setup, login, activity
 * results and event logging. The three logEvent variants all call one bridge method. They differ
 * only in whether a value and a Bundle are supplied, so a missing value becomes 0 and missing
 * extras become null.
 */
package sdk.bridge.game.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import sdk.bridge.common.listener.PayResponseListener;
import app.facebook.FacebookLoginBridge;

public class ActivityProxy {
    public static ActivityProxy instance = null;
    public static final byte[] lock = new byte[]{};

    /**
     * Checks once, locks, then checks again, so one instance is created even on concurrent first
     * use.
     */
    public static ActivityProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ActivityProxy();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        FacebookLoginBridge.getInstance().initSdk(context);
    }

    /**
     * Starts a login through FacebookLoginBridge with the given listener.
     */
    public void login(Context context, PayResponseListener listener) {
        FacebookLoginBridge.getInstance().login(context,listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the request code, result code and Intent through unchanged, so the bridge sees
        // exactly what the activity received.
        FacebookLoginBridge.getInstance().forwardActivityResult(requestCode,resultCode,data);
    }

    public void logEvent(Context context, String eventName) {
        // The event is logged with value 0 and no extras.
        FacebookLoginBridge.getInstance().logEvent(context,eventName,0,null);
    }

    public void logEventWithExtras(Context context, String eventName, Bundle extras) {
        // The value is fixed at 0, and only the extras come from the caller.
        FacebookLoginBridge.getInstance().logEvent(context,eventName,0,extras);
    }

    public void logEventWithValue(Context context, String eventName, double value, Bundle extras) {
        FacebookLoginBridge.getInstance().logEvent(context,eventName,value,extras);
    }
}
