/*
 * Keeps the given activity and overrides no WebChromeClient method, so every callback keeps its
 * default behaviour.
 */
package sdk.core.platform.ui.web;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * The chrome client of the SDK's web pages, bound to the activity that shows them.
 */
public class SdkWebChromeClient extends WebChromeClient {

    public final Activity activity;

    public SdkWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
