/*
 * One method per pay step: purchase done, error with details in a Bundle, cancel, a numbered
 * report, and a consumed order.
 */
package game.sdk.platform.view.pay;

import android.os.Bundle;

import app.order.GooglePayInfo;
import sdk.bridge.common.listener.PayEventListener;

/**
 * The pay events BillingManager and ConsumeListener send; PayManager.initSdk creates the one in use.
 */
public interface PayCallbackProxy extends PayEventListener {
    void onPurchased();

    void onPayError(Bundle bundle);

    void onCancelled();

    void onReport(int event, String info);

    void onConsumed(GooglePayInfo googlePayInfo);
}
