package app.config;

import android.content.Context;

/**
 * Process-wide holder of app, account and package settings. FacebookLoginBridge reads it to tag
 * every logged event.
 */
public class SdkConfig {

    public static SdkConfig instance;

    /**
     * Lazy singleton; the inner null check keeps racing callers from constructing two instances.
     * The fields are public, so writes can bypass the setters.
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
     * String fields stay null until set. logEvent copies them into the event bundle unchanged.
     */
    public String appId;
    public String appKey;
    public String channelId;
    public String serverUrl;
    public String locale;
    public String passport;
    public String accountName;
    public String deviceId;
    public String gameCode;
    public String siteCode;
    public String packageName;
    /**
     * Stays 0 until set; logEvent sends it as its decimal string, for example "0".
     */
    public int packageVersion;
    public boolean trackingEnabled;
    public boolean debugMode;

    /**
     * Both flags start false, so tracking stays off until setTrackingEnabled(true) is called.
     */
    public SdkConfig() {
        this.debugMode = false;
        this.trackingEnabled = false;
    }

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }

    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }

    public String getLocale() { return locale; }
    public void setLocale(String locale) { this.locale = locale; }

    public boolean isDebugMode() { return debugMode; }
    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }

    public String getPassport() { return passport; }
    public void setPassport(String passport) { this.passport = passport; }

    public String getServerUrl() { return serverUrl; }
    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }

    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }

    public boolean isTrackingEnabled() { return trackingEnabled; }
    public void setTrackingEnabled(boolean trackingEnabled) { this.trackingEnabled = trackingEnabled; }

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getSiteCode() { return siteCode; }
    public void setSiteCode(String siteCode) { this.siteCode = siteCode; }

    public int getPackageVersion() { return packageVersion; }
    public void setPackageVersion(int packageVersion) { this.packageVersion = packageVersion; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setCountryCode(String countryCode) {}
    public void setEnvironment(String env) {}
    public void setPlatformTag(String tag) {}
    public void setPromoCode(String code) {}
    public void setMarketChannel(String channel) {}
    public void setBundleSuffix(String suffix) {}
    public void setLastLoginToken(String token) {}
    public void setReferrer(String ref) {}
    public void setSessionTimeout(long timeout) {}
    public void attachContext(Context ctx) {}
    public void setRetryCount(int count) {}
    public void setConnectTimeout(int timeout) {}
    public void setProxyHost(String host) {}
    public void setLogLevel(int level) {}
    public void setScreenOrientation(int orientation) {}
    public void setOpenFbButton(int openFbButton) {}
    public void setExcTime(long excTime) {}
    public void setProtoUrl(String protoUrl) {}
}
