/*
 * Hosts a full-screen WebView page whose URL and pay payload arrive in the launch extras, and
 * turns the page's JavaScript messages or a returning VIEW link into a pay outcome. The page talks
 * back through a bridge object registered under the name "android". Its messages can set
 * payResult, start a native pay order, open an external link, or send tracking events. Every exit
 * goes through the overridden finish(), which reads payResult once and fires the matching callback
 * on the SDK's init callback. For that reason payResult must be set before finish() is called.
 * Cache use is limited by a timestamp kept in CacheTimeStore under the key "WebActivity".
 */
package com.talmelia.gvertwq.hioewiow.reiooigh;

import sdk.bridge.GameSdk;
import app.config.SdkConfig;
import sdk.bridge.game.proxy.ActivityLauncher;
import sdk.bridge.game.proxy.ActivityProxy;
import sdk.bridge.game.proxy.SdkFacade;
import app.ui.base.BaseFullscreenActivity;
import sdk.core.platform.ui.web.SdkWebChromeClient;
import app.device.Logger;
import app.device.ToastUtil;
import sdk.storage.CacheTimeStore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个通用的WebActivity
 *
 */

public class PrhjwkiMireio extends BaseFullscreenActivity {
    public WebView webView;
    public ImageView closeButton;

    public String url;
    /**
     * Starts at 3, so leaving the page without any result reports a cancel. The pay branches set
     * it to -1 before finishing, which makes finish() fire no callback at all.
     */
    public int payResult = 3; //支付结果，1：成功，2：失败，3：取消
    public String payJson;
    /**
     * initView overwrites this every time, before configureWebSettings copies it into the WebView
     * settings.
     */
    public int cacheMode = WebSettings.LOAD_NO_CACHE;

    @Override
    public void parseExtras(Bundle bundle) {
        setTranslucentStatusBar(false);
        // Missing keys leave url and payJson null; initView passes url to loadUrl without checking
        // it.
        if(bundle!=null){
            if(bundle.containsKey("url")){
                url = bundle.getString("url");
            }
            if(bundle.containsKey("payJson")){
                payJson = bundle.getString("payJson");
            }
        }
    }

    @Override
    public void initData(Context context) {

    }

    @Override
    public int getLayoutId() {
        // Both ids looked up by name in initView must exist in the layout returned here.
        return ActivityLauncher.getInstance().getGmWebLayoutId(this);
    }

    @Override
    public void bindEvents() {
        // Closing goes through the overridden finish(), so with payResult still at 3 it reports a
        // cancel.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView(View view) {
        webView = findViewById(findResourceId("id","dsjwjkesw_wekwek_zlastl_wkvrxplsa"));
        closeButton = findViewById(findResourceId("id","dsjwjkesw_wekwek_hglgeg_yrujjdfxu"));

        //只缓存半小时
        long time = System.currentTimeMillis(); //当前时间
        long saveTime = CacheTimeStore.getCacheTime(this, "WebActivity"); //保存的时间

        // The window is 30 * 60 * 1000 = 1,800,000 ms. Saved at T and reopened at T+10 min, the
        // page uses the cache. At T+31 min it loads without cache and stores the new time. Cached
        // loads never write the time, so the window counts from the last uncached load.
        if(saveTime + 30 * 60 * 1000 > time) {
            Logger.logVerbose("LGameSdk","WebActivity" + "页面使用缓存");
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        }else{
            Logger.logVerbose("LGameSdk","WebActivity" + "页面不使用缓存");
            cacheMode = WebSettings.LOAD_NO_CACHE;
            //保存当前时间
            CacheTimeStore.saveCacheTime(this, "WebActivity",time);
        }

        // Must run after cacheMode is chosen above, because configureWebSettings reads it.
        configureWebSettings();

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { //处理各种跳转
                // Every navigation is handed to loadOwnSiteOnly with the starting url and the
                // target. Returning true stops the WebView from loading the target by itself.
                loadOwnSiteOnly(view, PrhjwkiMireio.this.url, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload only forwards the URL string, so both overloads
                // follow one rule.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }


            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                int progress = view.getProgress();

                if (progress == 100){
                    Log.v("LGameSdk","页面加载完成");
                }

            }
        });
        // The client is installed before this load, so redirects from the first page also pass
        // through shouldOverrideUrlLoading.
        webView.loadUrl(url);
    }

    /**
     * 配置WebView，同时有各种AccessSetting的配置，有需求就自行添加
     */
    public final void configureWebSettings() {
        webView.setBackgroundColor(0); //0xffffffff表示不透明，0x00000000表示透明
        WebSettings webSettings = webView.getSettings();
        //缓存模式
        webSettings.setCacheMode(cacheMode);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new SdkWebChromeClient(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTP resources inside an HTTPS page are blocked. Older versions skip
            // this call because the method does not exist there.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        //使用domStorage
        webSettings.setDomStorageEnabled(true);

        //不保存密码
        webSettings.setSavePassword(false);
        //不保存各种form数据
        webSettings.setSaveFormData(false);
        //自适应屏幕分辨率
        webSettings.setUseWideViewPort(true);
        //缩小至适合屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);
        //页面文字缩放比例固定为100%
        webSettings.setTextZoom(100);


        //网络缓存配置

        webSettings.setCacheMode(cacheMode);


        //向JS暴露名为android的接口
        webView.addJavascriptInterface(new JsBridge(), "android");

    }

    /**
     * JS回调对象
     *
     */
    public class JsBridge {

        /**
         * 统一的JS调用接口
         * @param jsonString 转成的json数据应该是长这样
         *                   type:pay,isGooglePay:true;
         *                   type:pay,isGooglePay:false,dsfzfInfo:{url:"www.baidu.com",isBrowser:true};
         *                   type:callback,state:success/failed/cancel;
         *                   type:registerEvent,passport:passport
         *                   type:incident,event:事件类型,roleId:角色id(选填),roleLevel:角色等级(选填),passport:通行证(选填),serverCode:服务器(选填)
         */
        @JavascriptInterface
        public void uniformInterface(String jsonString){
            Log.v("LGameSdk",jsonString);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // optString gives "" for a missing type, so such a message matches no branch and
                // does nothing. Each type is tested in its own if block.
                String type = jsonObject.optString("type");

                if(type.equals("pay")){
                    //判断是否使用google支付，不是的话打开网页
                    boolean isGooglePay = jsonObject.optBoolean("isGooglePay");
                    if(isGooglePay){
                        Log.v("LGameSdk","进行谷歌支付");
                        // The order is built from the payJson passed in the launch extras, not
                        // from anything in the page message. Setting -1 means finish() fires no
                        // pay callback from this page.
                        GameSdk.getInstance().requestPayOrder(payJson);
                        payResult = -1;
                        finish();
                    }else{
                        Log.v("LGameSdk","进行跳转网页");
                        //先判断是否由默认浏览器打开
                        String targetUrl = jsonObject.optJSONObject("dsfzfInfo").optString("url");
                        boolean isBrowser = jsonObject
                                    .optJSONObject("dsfzfInfo").optBoolean("isBrowser");
                        Log.v("LGameSdk","跳转的url：" + targetUrl);
                        // When isBrowser is false, the link is sent to an external ACTION_VIEW
                        // intent and the page closes with no callback. When it is true, the link
                        // loads inside this WebView. If no app can handle the intent, the
                        // exception is caught below before payResult or finish are reached, so the
                        // page stays open.
                        if(!isBrowser){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(targetUrl));
                            startActivity(intent);
                            payResult = -1;
                            finish();
                        }else{
                            // JavascriptInterface methods run on a WebView background thread, and
                            // the WebView may only be touched on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(targetUrl);
                                }
                            });
                        }
                    }

                }

                //处理支付成功、失败、取消回调
                if(type.equals("callback")){
                    String state = jsonObject.optString("state");
                    // Any other state, including an empty one, leaves the page open and unchanged.
                    if(state.equals("success")){
                        payResult = 1;
                        finish();
                    }
                    if (state.equals("failed")){
                        payResult = 2;
                        finish();
                    }
                    if(state.equals("cancel")){
                        payResult = 3;
                        finish();
                    }
                }

                //注册上报
                if (type.equals("registerEvent")){
                    Bundle bundle = new Bundle();
                    // The registration is sent twice. First through ActivityProxy as a Bundle
                    // under the event name below, then through SdkFacade as a map. Both carry the
                    // server code from SdkConfig and the passport from the page.
                    bundle.putString("serverCode",SdkConfig.getInstance().getServerCode());
                    bundle.putString("passport_register",jsonObject.optString("passport"));
                    ActivityProxy.getInstance().logEventWithExtras(GameSdk.getInstance().context,
                            "fb_mobile_complete_registration",bundle);

                    HashMap<String, String> param = new HashMap<>();

                    // roleId is always sent as an empty string for this event.
                    param.put("roleId", "");
                    param.put("serverCode", SdkConfig.getInstance().getServerCode());
                    param.put("passport_register", jsonObject.optString("passport"));

                    //上报
                    SdkFacade.getInstance().trackEvent(PrhjwkiMireio.this, "ysb6p3",
                            0.0, param);
                }

                //事件上报
                if (type.equals("incident")){
                    String event = jsonObject.optString("event");
                    String roleId = jsonObject.optString("roleId");
                    String roleLevel = jsonObject.optString("roleLevel");
                    String passport = jsonObject.optString("passport");
                    String serverCode = jsonObject.optString("serverCode");

                    HashMap<String, String> param = new HashMap<>();
                    // Only non-empty fields go into the map, so an absent field is left out rather
                    // than sent empty. The event name itself is not checked and is passed through
                    // even when empty.
                    if (!TextUtils.isEmpty(roleLevel)) {
                        param.put("roleLevel", roleLevel);
                    }
                    if (!TextUtils.isEmpty(roleId)) {
                        param.put("roleId", roleId);
                    }
                    if (!TextUtils.isEmpty(passport)){
                        param.put("passport",passport);
                    }

                    if (!TextUtils.isEmpty(serverCode)){
                        param.put("serverCode",serverCode);
                    }

                    Logger.logVerbose("LGameSdk","有event值的上报：" + param.toString());

                    SdkFacade.getInstance().trackEvent(PrhjwkiMireio.this,event, 0.0, param);
                }

            } catch (JSONException | ActivityNotFoundException e) {
                // A malformed JSON string, or a link that no app can open, ends here with only a
                // stack trace. Nothing is reported back to the page.
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void close() {
            Log.e("LGameSdk", "调用close");
            // Uses whatever payResult holds at that moment; if the page never sent a callback
            // message, this reports a cancel.
            finish();
        }

        @JavascriptInterface
        public void toast(String message) {
            ToastUtil.showToast(PrhjwkiMireio.this,message);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before destroy(), as WebView requires. The
            // field is then cleared.
            ViewParent parent = webView.getParent();
            if (parent != null){
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }
    public void goBackOrFinish() {
        // With no loaded URL or no page history, back leaves through super.onBackPressed, which
        // ends in finish() and reports by payResult. Otherwise back steps through the page
        // history.
        if(webView.getUrl() != null){
            if (!webView.canGoBack()) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        }else {
            super.onBackPressed();// 退出
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to GameSdk first, then to the default handling.
		GameSdk.getInstance().handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();

        Logger.logVerbose("LGameSdk","onCreate" + action);
        // When the activity is opened by a VIEW link, the callback query parameter decides the
        // result. Example: "...?callback=failed" sets 2 and finishes with onPayFailed. A missing
        // or unknown value leaves the activity to run normally.
        if(Intent.ACTION_VIEW.equals(action)) {
            // 从跳转链接的callback参数取支付结果
            Uri uri = intent.getData();
            if (uri != null) {
                String callback = uri.getQueryParameter("callback");

                Logger.logVerbose("LGameSdk","callback" + callback);

                // Comparing from the literal means a missing parameter (null) simply matches
                // nothing.
                if("success".equals(callback)){
               		payResult = 1;
                    finish();
                }
                if("failed".equals(callback)){
               		payResult = 2;
                    finish();
                }
                if("cancel".equals(callback)){
               		payResult = 3;
                    finish();
                }

            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();

        Logger.logVerbose("LGameSdk","onNewIntent" + action);
        // Same handling as in onCreate, for a link delivered to an instance that is already
        // running. The two blocks must be kept in step.
        if(Intent.ACTION_VIEW.equals(action)) {
            // 从跳转链接的callback参数取支付结果
            Uri uri = intent.getData();
            if (uri != null) {
                String callback = uri.getQueryParameter("callback");

                Logger.logVerbose("LGameSdk","callback" + callback);

                if("success".equals(callback)){
               		payResult = 1;
                    finish();
                }
                if("failed".equals(callback)){
               		payResult = 2;
                    finish();
                }
                if("cancel".equals(callback)){
               		payResult = 3;
                    finish();
                }

            }
        }
    }

    @Override
    public void finish() {
        // Only 1, 2 and 3 fire a callback. Any other value, such as the -1 set before handing
        // payment off, finishes silently.
        if(payResult == 1){
            Logger.logVerbose("LGameSdk","支付成功回调");
            GameSdk.getInstance().getInitCallBack().onPaySuccess();
        }

        if(payResult == 2){
            Logger.logVerbose("LGameSdk","支付失败回调");
            GameSdk.getInstance().getInitCallBack().onPayFailed();
        }

        if(payResult == 3){
            Logger.logVerbose("LGameSdk","支付取消回调");
            GameSdk.getInstance().getInitCallBack().onPayCancel();
        }

        super.finish();
    }
}
