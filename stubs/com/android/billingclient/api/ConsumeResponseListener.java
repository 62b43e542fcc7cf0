package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing: the result of a consume.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
