package com.android.billingclient.api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing: a completed purchase, its data as JSON and a signature over it.
 */
public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private static final AtomicInteger ORDER_NUMBER = new AtomicInteger();

    final String productType;
    private final String orderId;
    private final String productId;
    private final String purchaseToken;
    private final String accountId;
    private final String originalJson;
    private final String signature;

    private Purchase(String productType, String orderId, String productId, String purchaseToken, String accountId,
                     String originalJson, String signature) {
        this.productType = productType;
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.accountId = accountId;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    static Purchase create(String packageName, ProductDetails details, String accountId) {
        String orderId = "GPA.0000-" + ORDER_NUMBER.incrementAndGet();
        String token = UUID.randomUUID().toString();
        try {
            String json = new JSONObject()
                    .put("orderId", orderId)
                    .put("packageName", packageName)
                    .put("productId", details.getProductId())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("obfuscatedAccountId", accountId)
                    .toString();
            // The signature is a Base64 SHA-256 digest of the JSON, not Play's RSA signature, so a
            // check against the app's Play public key fails.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return new Purchase(details.getProductType(), orderId, details.getProductId(), token, accountId, json,
                    Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPurchaseState() {
        // Always PURCHASED; Play can also report PENDING.
        return PurchaseState.PURCHASED;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(productId);
        return skus;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(accountId);
    }

    public static final class AccountIdentifiers {
        private final String obfuscatedAccountId;

        AccountIdentifiers(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }
    }
}
