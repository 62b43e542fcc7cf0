/*
 * Holds the process-wide session and identity values in one lazily created shared instance, each
 * reachable through its public field or its getter and setter. FacebookLoginBridge.logEvent reads
 * packageVersion, packageName, siteCode, gameCode and passport from it to tag analytics events.
 * SdkConfigReset empties passport and clears loggedIn on the same instance. The string fields stay
 * null, and packageVersion stays 0, until a setter or a direct field write assigns them.
 */
package app.config;

import android.content.Context;

public class SdkConfig {

    /**
     * Public and mutable, so code can also assign or replace the instance directly, bypassing
     * getInstance.
     */
    public static SdkConfig instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) instance = new SdkConfig();
            }
        }
        return instance;
    }

    /**
     * Identity values for the device and the user. Each getter returns exactly what was last
     * stored, with no fallback value.
     */
    public String deviceId;
    public String googleId;
    public String adjustId;
    public String ck;
    public String randomId;
    /**
     * Passport, ck and token describe the current login session. SdkConfigReset sets passport back
     * to an empty string, not to null.
     */
    public String passport;
    public String token;
    /**
     * These codes, and packageName and packageVersion below, are copied into every event that
     * FacebookLoginBridge.logEvent sends. An unset packageVersion is sent as the string "0".
     */
    public String serverCode;
    public String gameCode;
    public String siteCode;
    public String packageName;
    public int packageVersion;
    public boolean loggedIn;
    public boolean initialized;

    /**
     * Both flags start false: login waits for setInitialized(true), pay for setLoggedIn(true).
     */
    public SdkConfig() {
        this.initialized = false;
        this.loggedIn = false;
    }

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getGoogleId() { return googleId; }
    public void setGoogleId(String googleId) { this.googleId = googleId; }

    public String getAdjustId() { return adjustId; }
    public void setAdjustId(String adjustId) { this.adjustId = adjustId; }

    public String getRandomId() { return randomId; }
    public void setRandomId(String randomId) { this.randomId = randomId; }

    public boolean isInitialized() { return initialized; }
    public void setInitialized(boolean initialized) { this.initialized = initialized; }

    public String getPassport() { return passport; }
    public void setPassport(String passport) { this.passport = passport; }

    public String getCk() { return ck; }
    public void setCk(String ck) { this.ck = ck; }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    public boolean isLoggedIn() { return loggedIn; }
    public void setLoggedIn(boolean loggedIn) { this.loggedIn = loggedIn; }

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }

    public String getServerCode() { return serverCode; }
    public void setServerCode(String serverCode) { this.serverCode = serverCode; }

    public String getSiteCode() { return siteCode; }
    public void setSiteCode(String siteCode) { this.siteCode = siteCode; }

    public int getPackageVersion() { return packageVersion; }
    public void setPackageVersion(int packageVersion) { this.packageVersion = packageVersion; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setAdId(String adId) {}
    public void setDeviceModel(String deviceModel) {}
    public void setPlatformTag(String tag) {}
    public void setPromoCode(String code) {}
    public void setMarketChannel(String channel) {}
    public void setOsVersion(String osVersion) {}
    public void setUsername(String username) {}
    public void setReferrer(String ref) {}
    public void setSessionTimeout(long timeout) {}
    public void attachContext(Context ctx) {}
    public void setScreenHeight(int height) {}
    public void setConnectTimeout(int timeout) {}
    public void setAndroidId(String androidId) {}
    public void setLogLevel(int level) {}
    public void setScreenWidth(int width) {}
    public void setOpenFbButton(int openFbButton) {}
    public void setExcTime(long excTime) {}
    public void setProtoUrl(String protoUrl) {}
}
