package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeMap;

/**
 * Stand-in for the Facebook SDK's app events: each event is logged under the tag "Facebook" with
 * its value and parameters.
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    /**
     * The context is ignored and events only reach Logcat, unlike the Facebook SDK, whose logger
     * sends them to its servers.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("Facebook", "event " + eventName + " " + describe(parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i("Facebook", "event " + eventName + " value " + valueToSum + " " + describe(parameters));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.i("Facebook", "purchase " + amount + " " + currency.getCurrencyCode() + " " + describe(parameters));
    }

    private static String describe(Bundle parameters) {
        TreeMap<String, Object> map = new TreeMap<>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                map.put(key, parameters.get(key));
            }
        }
        return map.toString();
    }
}
