/*
 * Shows a login web page in a full-screen WebView and turns the page's JavaScript messages into
 * native SDK actions. parseExtras reads the page URL from the launch extras. initView then picks a
 * cache mode from a stored timestamp, configures the WebView through setupWebSettings and loads
 * that URL. The page calls the JsBridge object exposed as "android"; a "login" message stores
 * credentials in SdkConfig and hands its game info to onLoginResult, which sets loginDone and
 * finishes. onDestroy reads loginDone, so closing without it reports a cancelled login to the
 * game's init callback.
 */
package com.talmelia.gvertwq.hioewiow.reiooigh;

import sdk.storage.CacheTimeStore;
import app.device.Logger;
import app.device.ToastUtil;
import sdk.bridge.GameSdk;
import app.config.SdkConfig;
import sdk.bridge.game.proxy.ActivityLauncher;
import sdk.bridge.game.proxy.ActivityProxy;
import sdk.bridge.game.proxy.SdkFacade;
import app.ui.base.BaseFullscreenActivity;
import sdk.core.platform.ui.web.SdkWebChromeClient;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the web login page and bridges its JavaScript calls.
 */
public class WebLoginActivity extends BaseFullscreenActivity {

    /**
     * Set in initView and nulled in onDestroy after it is destroyed.
     */
    private WebView webView;

    /**
     * Stays null if the launch extras have no "url" key. It is also the reference URL passed to
     * loadOwnSiteOnly on every navigation.
     */
    private String pageUrl;

    /**
     * initView replaces this before setupWebSettings applies it, so the initializer only holds
     * until then.
     */
    private int cacheMode = WebSettings.LOAD_NO_CACHE;

    /**
     * Set only by onLoginResult; onDestroy uses it to tell a completed login from a cancelled one.
     */
    private boolean loginDone;

    @Override
    public void parseExtras(Bundle parseBundle) {
        setTranslucentStatusBar(false);
        // The containsKey guard leaves pageUrl as it is, rather than overwriting it, when no url
        // extra is given.
        if (parseBundle.containsKey("url")) {
            pageUrl = parseBundle.getString("url");
        }
    }

    @Override
    public int getLayoutId() {
        // The layout comes from ActivityLauncher, so it must contain the WebView id that initView
        // looks up.
        return ActivityLauncher.getInstance().getLoginLayoutId(this);
    }

    @Override
    public void initView(View rootView) {
        // The WebView is found by resource name at runtime, so the layout must define this id.
        webView = findViewById(findResourceId("id", "dsjwjkesw_wekwek_zlastl_wkvrxplsa"));
        long currentTimeMillis = System.currentTimeMillis();
        // Time of the last uncached load, stored under the key "LoginActivity".
        long savedTime = CacheTimeStore.getCacheTime(this, "LoginActivity");
        // The window is 1000*60*30 = 1,800,000 ms. For example, if the saved time is 10,000,000
        // and now is 11,000,000, the sum 11,800,000 is larger, so the cache is used.
        if (savedTime + 1000 * 60 * 30 > currentTimeMillis) {    //半小时内，直接取缓存
            Logger.logVerbose("LGameSdk", "LoginActivity页面使用缓存");
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        } else {   //半小时外，取新数据
            Logger.logVerbose("LGameSdk", "LoginActivity页面不使用缓存");
            cacheMode = WebSettings.LOAD_NO_CACHE;
            // Only an uncached load refreshes the timestamp, so the half-hour window runs from the
            // last fresh fetch, not from the last visit.
            CacheTimeStore.saveCacheTime(this, "LoginActivity", currentTimeMillis);
        }

        // Must come after the branch above, because setupWebSettings reads cacheMode.
        setupWebSettings();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes to loadOwnSiteOnly with the original page URL. Returning
                // true stops the WebView from loading the URL itself.
                loadOwnSiteOnly(view, pageUrl, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload delegates to the string one, so both paths share the
                // same handling.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The log line is written only when the reported progress is 100.
                if (view.getProgress() == 100) {
                    Log.v("LGameSdk", "页面加载完成");
                }
            }
        });
        webView.loadUrl(pageUrl);
    }

    private void setupWebSettings() {
        // Zero is a fully transparent colour, so the activity background shows behind the page.
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(cacheMode);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new SdkWebChromeClient(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages loaded over HTTPS may not load HTTP sub-resources; this setting exists only
            // from Lollipop on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);

        webSettings.setCacheMode(cacheMode);

        // Exposes JsBridge to page scripts as window.android. Its annotated methods are called on
        // a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    @Override
    public void initData(Context context) {

    }

    @Override
    public void bindEvents() {

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before destroy, and the field is nulled so
            // the instance is not reused.
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        // 未登录就关闭页面，告诉游戏登录已取消
        if (!loginDone && isFinishing() && GameSdk.getInstance().getInitCallBack() != null) {
            // isFinishing rules out destruction that is not a real close, so the cancel callback
            // fires only when the activity ends without a login.
            GameSdk.getInstance().getInitCallBack().onLoginCancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    void handleBack() {
        // Back moves through the page history first. With no loaded URL or no history, it falls
        // through to the activity's default handling.
        if (webView.getUrl() != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to GameSdk whatever its request code, before the default handling.
        GameSdk.getInstance().handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onLoginResult(JSONObject result) {
        // Set before finish so that the resulting onDestroy does not report a cancellation.
        loginDone = true;
        if (GameSdk.getInstance().getInitCallBack() != null) {
            // 游戏SDK绑定账号的逻辑
            String siteCode = result.optString("sitecode");
            String passport = result.optString("passport");

            String token = result.optString("t");
            String ck = result.optString("ck");
            // The four values are reported with the fixed code "26" before the game callback
            // receives the same values. Missing keys become empty strings through optString.
            GameSdk.getInstance().reportLoginInfo("26", siteCode, passport, token, ck);
            GameSdk.getInstance().getInitCallBack().onLoginSuccess(siteCode, passport, token, ck);
        }
        // The logged-in flag is set even when no init callback exists.
        SdkConfig.getInstance().setLoggedIn(true);
        finish();
        Log.e("sssss", "时间2：" + System.currentTimeMillis());
    }

    /**
     * uniformInterface takes a JSON string whose "type" field selects the action; close and toast
     * are separate entry points.
     */
    public class JsBridge {

        @JavascriptInterface
        public void uniformInterface(String str) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // optString gives an empty string for a missing type, so such a message matches no
                // branch and is ignored.
                final String type = jsonObject.optString("type");
                if (type.equals("fbLogin")) {
                    // The token goes back to the page by calling its createIsFirstScreen_fbLogin
                    // function. runOnUiThread keeps that loadUrl call on the UI thread.
                    ActivityProxy.getInstance().login(WebLoginActivity.this, new LoginListener() {
                        @Override
                        public void onLoginSuccess(Bundle paramBundle) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:createIsFirstScreen_fbLogin('" + paramBundle.getString("token") + "')");
                                }
                            });
                        }

                        @Override
                        public void onLoginFailed(int errorCode, String errorMsg) {
                            // A failure only shows a toast with the code and message; the page is
                            // not told.
                            ToastUtil.showToast(WebLoginActivity.this, "code:" + errorCode + ",msg" + errorMsg);
                        }
                    });
                }
                if (type.equals("login")) {
                    Log.e("sssss", type);
                    Log.e("sssss", "时间1：" + System.currentTimeMillis());
                    // Credentials come from result.toCacheInfo and are kept in SdkConfig, while
                    // result.toGameInfo is what onLoginResult passes to the game.
                    JSONObject result = jsonObject.optJSONObject("result");
                    JSONObject toGameInfo = result.optJSONObject("toGameInfo");
                    String token = result.optJSONObject("toCacheInfo").optString("t");
                    result.optJSONObject("toCacheInfo").optString("sitecode");
                    String passport = result.optJSONObject("toCacheInfo").optString("passport");
                    String ck = result.optJSONObject("toCacheInfo").optString("ck");
                    String username = result.optJSONObject("toCacheInfo").optString("username");
                    SdkConfig.getInstance().setUsername(username);
                    SdkConfig.getInstance().setPassport(passport);
                    SdkConfig.getInstance().setCk(ck);
                    SdkConfig.getInstance().setToken(token);
                    onLoginResult(toGameInfo);
                }
                if (type.equals("registerEvent")) {
                    // Registration is logged twice, once through ActivityProxy with a Bundle and
                    // once through SdkFacade with a map. Both carry the current server code and
                    // the passport from the message.
                    Bundle params = new Bundle();
                    params.putString("serverCode", SdkConfig.getInstance().getServerCode());
                    params.putString("passport_register", jsonObject.optString("passport"));
                    ActivityProxy.getInstance().logEventWithExtras(GameSdk.getInstance().context, "fb_mobile_complete_registration", params);
                    HashMap<String, String> values = new HashMap<String, String>();
                    values.put("roleId", "");
                    values.put("serverCode", SdkConfig.getInstance().getServerCode());
                    values.put("passport_register", jsonObject.optString("passport"));
                    SdkFacade.getInstance().trackEvent(WebLoginActivity.this, "ysb6p3", 0.00, values);
                }
                if (type.equals("incident")) {
                    String event = jsonObject.optString("event");
                    String roleId = jsonObject.optString("roleId");
                    String roleLevel = jsonObject.optString("roleLevel");
                    String passport = jsonObject.optString("passport");
                    String serverCode = jsonObject.optString("serverCode");
                    HashMap<String, String> values = new HashMap<String, String>();
                    // Empty fields are left out of the map instead of being sent as empty values.
                    // For example, a message with only roleId and passport gives a two-entry map.
                    if (!TextUtils.isEmpty(roleLevel)) {
                        values.put("roleLevel", roleLevel);
                    }
                    if (!TextUtils.isEmpty(roleId)) {
                        values.put("roleId", roleId);
                    }
                    if (!TextUtils.isEmpty(passport)) {
                        values.put("passport", passport);
                    }
                    if (!TextUtils.isEmpty(serverCode)) {
                        values.put("serverCode", serverCode);
                    }
                    Logger.logVerbose("LGameSdk", "有event值的上报：" + values.toString());
                    // The event name is passed as given, even when it is empty.
                    SdkFacade.getInstance().trackEvent(WebLoginActivity.this, event, 0.00, values);
                }

            } catch (JSONException e) {
                // Malformed JSON is only printed; the page gets no reply.
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void close() {
            Log.e("sssss", "调用close");
            // Finishing here without a login lets onDestroy report a cancel.
            finish();
        }

        @JavascriptInterface
        public void toast(String str) {
            // Shows the text supplied by the page as a native toast.
            ToastUtil.showToast(WebLoginActivity.this, str);
        }
    }
}
