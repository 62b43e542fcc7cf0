package com.facebook;

/**
 * Stand-in for the Facebook SDK: the token of the signed-in user, if any.
 */
public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final long expiresAt;

    /**
     * Holds only a token and an expiry, where the Facebook SDK's constructor also takes app id,
     * user id and permissions.
     */
    public AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
