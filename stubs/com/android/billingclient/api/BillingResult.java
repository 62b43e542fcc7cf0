/*
 * Carries no debug message, unlike Play's BillingResult.
 */
package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing: the response code of a call.
 */
public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
