/*
 * Holds the SDK's endpoint URLs in one lazily created shared instance. initUrls fills the
 * production and test base URLs, which are identical here, then calls setSandbox(false).
 * setSandbox picks the production or test bases through the get…Url methods and builds the
 * endpoint fields by appending fixed paths. The sandbox flag is static, so switching it affects
 * every reader, but the endpoint fields change only when setSandbox runs again.
 */
package sdk.storage.config;

/**
 * URL配置中心类
 */
public class UrlConfig {

    public static UrlConfig instance;

    public String sdkUrlProd = "";
    public String sdkUrlTest = "";
    public String accountUrlProd = "";
    public String accountUrlTest = "";
    public String serviceUrlProd = "";
    public String serviceUrlTest = "";
    public String gcUrlProd = "";
    public String gcUrlTest = "";
    public String payPageUrl = "";
    public String payPageUrlTest = "";
    public String loginPageUrl = "";
    public String loginPageUrlTest = "";
    public String customerUrl = "";
    public String customerUrlTest = "";
    public String groupPageUrl = "";
    public String groupPageUrlTest = "";

    /**
     * These are derived fields: they stay empty until setSandbox runs, and they are not updated if
     * the base fields change afterwards.
     */
    public String switchSdkUrl = "";
    public String googlePlayChangeUrl = "";
    public String userLoginUrl = "";
    public String productIdUrl = "";
    public String initPayUrl = "";
    public String payFeedbackUrl = "";
    public String currentPayUrl = "";
    public String currentCustomerUrl = "";
    public String currentGroupUrl = "";

    public static boolean sandbox = false;

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static UrlConfig getInstance() {
        if (instance == null) {
            synchronized (UrlConfig.class) {
                if (instance == null) {
                    instance = new UrlConfig();
                }
            }
        }

        return instance;
    }


    public void initUrls() {
        sdkUrlProd = "https://api.game-sdk.example/rlwuzg/";
        sdkUrlTest = "https://api.game-sdk.example/rlwuzg/";
        accountUrlProd = "https://api.game-sdk.example/qutjzo/";
        accountUrlTest = "https://api.game-sdk.example/qutjzo/";
        serviceUrlProd = "https://api.game-sdk.example/jwipsb/";
        serviceUrlTest = "https://api.game-sdk.example/jwipsb/";
        gcUrlProd = "https://api.game-sdk.example/mifkup/";
        gcUrlTest = "https://api.game-sdk.example/mifkup/";
        loginPageUrl = "https://web.game-sdk.example/gc_file/andWebYyLogin/index.html?";
        loginPageUrlTest = "https://web.game-sdk.example/gc_file/andWebYyLogin/index.html?";
        payPageUrl = "https://web.game-sdk.example/gc_file/payForDeepYyAnd/index.html?";
        payPageUrlTest = "https://web.game-sdk.example/gc_file/payForDeepYyAnd/index.html?";
        customerUrl = "https://web.game-sdk.example/cusYyppa/index.html#?";
        customerUrlTest = "https://web.game-sdk.example/cusYyppa/index.html#?";
        groupPageUrl = "https://web.game-sdk.example/gc_file/groupPage/index.html?";
        groupPageUrlTest = "https://web.game-sdk.example/gc_file/groupPage/index.html?";
        // Must run after the base fields are set; if setSandbox were called before initUrls, it
        // would build endpoints from empty bases, so switchSdkUrl would be just
        // "switchSDK/index_all?".
        setSandbox(false);
    }

    public String getSdkUrl() {
        // Each getter reads the static sandbox flag at call time rather than a stored choice.
        return sandbox ? sdkUrlTest : sdkUrlProd;
    }

    public String getAccountUrl() {
        return sandbox ? accountUrlTest : accountUrlProd;
    }

    public String getServiceUrl() {
        return sandbox ? serviceUrlTest : serviceUrlProd;
    }

    public String getGcUrl() {
        return sandbox ? gcUrlTest : gcUrlProd;
    }

    public String getPayPageUrl() {
        return sandbox ? payPageUrlTest : payPageUrl;
    }

    public String getLoginPageUrl() {
        return sandbox ? loginPageUrlTest : loginPageUrl;
    }

    public String getCustomerUrl() {
        return sandbox ? customerUrlTest : customerUrl;
    }

    public String getGroupPageUrl() {
        return sandbox ? groupPageUrlTest : groupPageUrl;
    }

    public void setSandbox(boolean isSandbox) {
        sandbox = isSandbox;

        // Base URLs end in '/', so the paths are appended without one, giving for example the sdk
        // base followed by switchSDK/index_all?; the trailing '?' leaves the query string to the
        // caller.
        switchSdkUrl = getSdkUrl() + "switchSDK/index_all?";
        googlePlayChangeUrl = getSdkUrl() + "gpcc/v2/googleplay_change?";

        userLoginUrl = getAccountUrl() + "login/userPassportLogin?";

        productIdUrl = getGcUrl() + "iapGc/v2/getProductID?";
        initPayUrl = getGcUrl() + "iapGc/v2/initPayToGameGooglePay?";
        payFeedbackUrl = getGcUrl() + "iapGc/v2/googlePayFeedBack?";

        // Page URLs get no path, only a copy of the base chosen for the current mode.
        currentPayUrl = getPayPageUrl();
        currentCustomerUrl = getCustomerUrl();
        currentGroupUrl = getGroupPageUrl();
    }

}
