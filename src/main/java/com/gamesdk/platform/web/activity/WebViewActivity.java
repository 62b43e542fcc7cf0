/*
 * Full-screen page that loads the url extra into a WebView with JavaScript and DOM storage on,
 * closes from its button, and steps back through page history before leaving. initView loads
 * whatever url holds, so parseExtras must have set it before then. A page link can switch on
 * videoPage through the static setter, which reaches the activity from outside.
 */
package com.gamesdk.platform.web.activity;

import app.ui.base.BaseFullscreenActivity;
import sdk.bridge.game.proxy.ActivityLauncher;
import sdk.core.feature.widget.web.GameWebViewClient;
import sdk.core.platform.ui.web.SdkWebChromeClient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Shows the customer service and community pages: the url extra in a WebView, with a close button.
 */
public class WebViewActivity extends BaseFullscreenActivity {
    public WebView webView;
    public ImageView closeButton;
    public String url;
    public boolean videoPage;

    /**
     * JobsTest shows a vedio/ link on the server turning this on through the page's web client.
     */
    public static void setVideoPage(WebViewActivity activity, boolean videoPage) {
        activity.videoPage = videoPage;
    }

    @Override
    public void parseExtras(Bundle bundle) {
        setTranslucentStatusBar(false);
        // Without a url extra the field keeps its current value, null on a fresh activity.
        if (bundle != null && bundle.containsKey("url")) {
            url = bundle.getString("url");
        }
    }

    @Override
    public int getLayoutId() {
        return ActivityLauncher.getInstance().getGmWebLayoutId(this);
    }

    @Override
    public void initView(View rootView) {
        webView = findViewById(findResourceId("id", "dsjwjkesw_wekwek_zlastl_wkvrxplsa"));
        closeButton = findViewById(findResourceId("id", "dsjwjkesw_wekwek_hglgeg_yrujjdfxu"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new GameWebViewClient(this));
        webView.setWebChromeClient(new SdkWebChromeClient(this));
        webView.loadUrl(url);
    }

    @Override
    public void bindEvents() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData(Context context) {

    }

    @Override
    public void onBackPressed() {
        // Goes back only when the page has history; otherwise the base class's back handling runs.
        if (webView.getUrl() != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
