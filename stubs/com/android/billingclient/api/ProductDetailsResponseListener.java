package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing: the answer to a product query.
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
