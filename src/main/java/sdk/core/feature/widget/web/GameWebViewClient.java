/*
 * Keeps every link inside the WebView instead of handing it to a browser, and marks the activity
 * as on a video page when the URL contains "vedio".
 */
package sdk.core.feature.widget.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gamesdk.platform.web.activity.WebViewActivity;

public class GameWebViewClient extends WebViewClient {

    public final WebViewActivity activity;

    public GameWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 判断当前网页是否为视频页
        if (!TextUtils.isEmpty(url)) {
            // The flag is set again on each navigation, so leaving such a page clears it.
            WebViewActivity.setVideoPage(activity, url.contains("vedio"));
        }

        // 系统默认会通过浏览器打开网页，为了能够直接通过WebView显示网页，则必须覆盖WebViewClient对象
        view.loadUrl(url);
        // Returning true tells WebView the load was handled here.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        int progressPercentage = view.getProgress();
        // Only a full progress of 100 is logged as loaded.
        if (progressPercentage == 100) {
            // 网页加载完成
            Log.v("LGameSdk", "页面加载完成");
        }
    }

}
