/*
 * A lazily created singleton that passes application setup, event tracking, install referrer reads
 * and the ad id request to SdkCore's singleton. Some methods take a Context that SdkCore does not
 * get. For example, trackEvent forwards only the name, value and parameters.
 */
package sdk.bridge.game.proxy;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import sdk.bridge.common.listener.PayListener;
import sdk.bridge.tracking.SdkCore;

public class SdkFacade {

    public static SdkFacade instance = null;
    public static final byte[] lock = new byte[]{};

    /**
     * Checks once, locks, then checks again, so only one SdkFacade is ever built.
     */
    public static SdkFacade getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SdkFacade();
                }
            }
        }
        return instance;
    }

    public void initApplication(Application application) {
        SdkCore.getInstance().initApplication(application);
    }

    public void trackEvent(Context context, String eventName, double value, HashMap<String, String> parameters) {
        // context is dropped; SdkCore receives the event name, the numeric value and the parameter
        // map.
        SdkCore.getInstance().trackEvent(eventName,value, parameters);
    }

    public void readInstallReferrer(Context context, PayListener listener) {
        SdkCore.getInstance().readInstallReferrer(context,listener);
    }

    /**
     * context is not used; the id comes from SdkCore.
     */
    public String getAdjustAdId(Context context) {
        return SdkCore.getInstance().getAdjustAdId();
    }
}
