package attribution;

import android.app.Application;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the attribution service's SDK (an ad service that can't be had here): it keeps a
 * device id from start on and logs each tracked event under the tag "Attribution".
 */
public final class Attribution {

    private static String deviceId;

    private Attribution() {
    }

    public static synchronized void start(Application application) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        Log.i("Attribution", "start " + application.getPackageName() + " device " + deviceId);
    }

    /**
     * revenue is null for an event without one.
     */
    public static void trackEvent(String token, Map<String, String> callbackParameters, Double revenue) {
        Log.i("Attribution", "event " + token + " " + callbackParameters + (revenue == null ? "" : " revenue " + revenue));
    }

    /**
     * Null until start.
     */
    public static synchronized String getDeviceId() {
        return deviceId;
    }
}
