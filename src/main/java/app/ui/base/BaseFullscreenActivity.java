/*
 * An abstract Activity base that gives subclasses a fullscreen window with no title, optionally
 * translucent. onCreate sets up the window, then calls the subclass hooks in a fixed order:
 * parseExtras, getLayoutId, initView, bindEvents, initData. It also hides the soft keyboard when a
 * tap lands outside the focused text field. loadOwnSiteOnly keeps links to other hosts out of a
 * WebView.
 */
package app.ui.base;

import com.talmelia.xeqyr.ResourceHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

public abstract class BaseFullscreenActivity extends Activity {

    public boolean translucentStatusBar = true;
    public View rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hardware acceleration, no title bar and fullscreen flags
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        // That is why all window setup happens at the top of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e("弹出来", "onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Lay out content behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only API 19 and later use this flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // From API 28, content may extend into the display cutout along the short edges, so a
        // notch does not leave a black band.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // FLAG_FULLSCREEN is set a second time here. setFlags with the same mask leaves the flag
        // on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Extras are parsed before inflation. This lets getLayoutId, or a call to
        // setTranslucentStatusBar made in parseExtras, depend on them.
        parseExtras(getIntent().getExtras());

        LayoutInflater inflater = LayoutInflater.from(BaseFullscreenActivity.this);
        rootView = inflater.inflate(getLayoutId(), null);

        // translucentStatusBar is read only here, so setTranslucentStatusBar has no effect once
        // onCreate has passed this point.
        if (translucentStatusBar) {
            applyTranslucentWindow();
        }
        // rootView is inflated with no parent, so its root layout params are not applied until
        // setContentView attaches it.
        setContentView(rootView);

        // Subclasses can rely on this order: views are found before listeners are bound, and data
        // loads last, with the Activity as its Context.
        initView(rootView);
        bindEvents();
        initData(this);
    }

    public abstract int getLayoutId();
    public abstract void parseExtras(Bundle bundle);
    public abstract void initView(View rootView);
    public abstract void bindEvents();
    public abstract void initData(Context ctx);

    /**
     * Makes both the status bar and the navigation bar translucent, on API 19 and later only.
     */
    public final void applyTranslucentWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Looks up a resource ID by type and name at run time through ResourceHelper, instead of
     * through a compile-time R constant.
     */
    public int findResourceId(String type, String name) {
        return ResourceHelper.getResIdFromFileName(this, type, name);
    }

    /**
     * Loads url in webView when it is on pageUrl's host; a page of any other site goes to the
     * system instead, so that it never gets the JavaScript bridge of webView.
     */
    public final void loadOwnSiteOnly(WebView webView, String pageUrl, String url) {
        // Hosts must match exactly, so a subdomain does not count as the page's own host. Two URLs
        // that both lack a host compare as equal and load in webView.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            webView.loadUrl(url);
        } else {
            // With no app able to handle the URL, the exception is printed and the link does
            // nothing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setTranslucentStatusBar(boolean value) {
        this.translucentStatusBar = value;
    }

    @Override
    public void finish() {
        super.finish();
    }

    // Hides the soft keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so each tap is tested once rather than on every move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns false for a null view or a view that is not an EditText, so only a focused text
     * field triggers the hide.
     */
    public final boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] loc = { 0, 0 };
            v.getLocationInWindow(loc);
            int x = loc[0];
            int y = loc[1];
            int bottom = y + v.getHeight();
            int right = x + v.getWidth();
            // Screen coordinates of the touch are compared with the view's window location, and
            // the bounds are strict. For a field at (100, 200) sized 300 by 50, a touch at (100,
            // 220) lies on its left edge and counts as outside.
            return !(event.getRawX() > x && event.getRawX() < right
                    && event.getRawY() > y && event.getRawY() < bottom);
        }
        return false;
    }

    /**
     * A null token, meaning the view is not attached to a window, skips the call.
     */
    public final void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
