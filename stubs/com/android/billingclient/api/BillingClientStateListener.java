package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing: connection events.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
