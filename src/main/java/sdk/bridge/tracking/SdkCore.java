/*
 * Lazily created singleton that forwards to the attribution library: starting it with the
 * application, sending events with optional revenue, reading the install referrer and returning
 * the device id.
 */
package sdk.bridge.tracking;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import attribution.Attribution;
import referrer.InstallReferrer;
import sdk.bridge.common.listener.PayListener;

/**
 * The app's bridge to the attribution service: the six-letter event names are its event tokens.
 */
public class SdkCore {

    public static SdkCore instance = null;
    public static final byte[] lock = new byte[]{};

    public static SdkCore getInstance() {
        if (instance == null) {
            // The second check inside the lock stops a thread that waited on the lock from
            // building another instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    public void initApplication(Application application) {
        Attribution.start(application);
    }

    /**
     * The parameters go as callback parameters; a value other than 0 goes as revenue.
     */
    public void trackEvent(String token, double value, HashMap<String, String> params) {
        // A value of 0 is sent as null, meaning no revenue: 0.99 goes as 0.99 and 0 goes as none,
        // so a true zero amount cannot be sent as revenue.
        Attribution.trackEvent(token, params, value != 0 ? value : null);
    }

    /**
     * Reads the install referrer and hands its details, or its failure, to the listener.
     */
    public void readInstallReferrer(Context context, final PayListener listener) {
        InstallReferrer.read(context, new InstallReferrer.Listener() {
            @Override
            public void onReferrer(InstallReferrer.Details details) {
                // Each Details field is passed to the listener as its own argument, referrer
                // first.
                listener.onInstallReferrer(details.referrer, details.clickTime, details.installTime,
                        details.serverInstallTime, details.installVersion, details.instant);
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onInstallReferrerFailed(code, message);
            }
        });
    }

    /**
     * This device's id with the attribution service.
     */
    public String getAdjustAdId() {
        return Attribution.getDeviceId();
    }
}
