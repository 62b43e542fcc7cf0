/*
 * Base for Robolectric tests that drive MainActivity against a local PlatformServer. Before each
 * test a new server is started and handed to UrlConfig. After each test the server is stopped,
 * every static singleton the SDK keeps is cleared, and the exit trap and the billing pay switch
 * are reset, so no state leaks into the next test. A test calls startGame or loggedInGame, moves
 * the game along with callPage, await, idle and pass, and checks gameCallbacks, logs, logged and
 * toastText.
 */
package testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lorbevel.hwsdk.model.callback.InitCallBack;
import com.tf.lib.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.config.SdkConfig;
import app.config.SdkConfigReset;
import app.facebook.FacebookLoginBridge;
import pay.billing.BillingManager;
import platform.PlatformServer;
import sdk.bridge.GameSdk;
import sdk.bridge.game.account.AccountBinder;
import sdk.bridge.game.proxy.ActivityProxy;
import sdk.bridge.game.proxy.ChannelProxy;
import sdk.bridge.game.proxy.SdkFacade;
import sdk.bridge.game.service.pay.PayManager;
import sdk.bridge.tracking.SdkCore;
import sdk.storage.config.UrlConfig;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric from its manifest, with the platform server stand-in on loopback
 * and UrlConfig's sandbox pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected PlatformServer server;
    protected Application app;
    /** The callbacks that reached the game through MainActivity's InitCallBack. */
    protected final List<String> gameCallbacks = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new PlatformServer();
        server.start();
        // This runs in @Before, ahead of the test body, so UrlConfig is set up before any test
        // builds MainActivity; resetSdk clears UrlConfig.instance and sandbox, so each test redoes
        // it.
        server.useIn(UrlConfig.getInstance());
    }

    /**
     * Each cleared field is a static that outlives a test in the same JVM; left alone, the next
     * test's startGame could meet the previous test's SDK objects.
     */
    @After
    public void resetSdk() {
        server.stop();
        // Allowed because trapExit's manager overrides checkPermission to do nothing; when no
        // manager was set, this changes nothing.
        System.setSecurityManager(null);
        // Undoes a test's setUserPays(true), so purchase flows go back to ending unpaid.
        BillingClient.setUserPays(false);
        GameSdk.instance = null;
        SdkConfig.instance = null;
        SdkConfigReset.instance = null;
        UrlConfig.instance = null;
        UrlConfig.sandbox = false;
        PayManager.instance = null;
        BillingManager.instance = null;
        ChannelProxy.instance = null;
        ActivityProxy.instance = null;
        SdkFacade.instance = null;
        SdkCore.instance = null;
        AccountBinder.instance = null;
        FacebookLoginBridge.sharedInstance = null;
    }

    /** MainActivity created as Unity starts it, with init finished. */
    protected MainActivity startGame() {
        // setup() takes the activity through create, start and resume, so its startup code runs
        // here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Init finishes only once the server's replies arrive, so this polls instead of checking
        // once.
        await(() -> SdkConfig.getInstance().isInitialized());
        // Wrapped only after init, so callbacks delivered before this point are not in
        // gameCallbacks.
        watchGameCallbacks();
        return controller.get();
    }

    /** MainActivity logged in through the login page. */
    protected MainActivity loggedInGame() {
        MainActivity game = startGame();
        game.Login();
        // peek leaves the login page's intent queued for launchStarted to take.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        callPage(launchStarted(), "{\"type\":\"login\",\"result\":{\"toCacheInfo\":{\"t\":\"t1\",\"passport\":\"player1\",\"ck\":\"ck1\",\"username\":\"player1\"},"
                + "\"toGameInfo\":{\"sitecode\":\"LMMKDENANDROID\",\"passport\":\"10001\",\"t\":\"token1\",\"ck\":\"player1\"}}}");
        return game;
    }

    /**
     * Records a label, then forwards each call to the game's own callback unchanged; login failure
     * and cancel are forwarded but not recorded. Calling this twice wraps twice, so each recorded
     * event then appears twice.
     */
    protected void watchGameCallbacks() {
        InitCallBack game = GameSdk.getInstance().initCallback;
        GameSdk.getInstance().initCallback = new InitCallBack() {
            public void onInitSuccess() { gameCallbacks.add("initSuccess"); game.onInitSuccess(); }
            public void onInitFailed() { gameCallbacks.add("initFailed"); game.onInitFailed(); }
            public void onLoginSuccess(String a, String u, String t, String n) { gameCallbacks.add("login " + u); game.onLoginSuccess(a, u, t, n); }
            public void onLoginFailed(String msg) { game.onLoginFailed(msg); }
            public void onLoginCancel() { game.onLoginCancel(); }
            public void onPayCancel() { gameCallbacks.add("payCancel"); game.onPayCancel(); }
            public void onPaySuccess() { gameCallbacks.add("paySuccess"); game.onPaySuccess(); }
            public void onPayFailed() { gameCallbacks.add("payFailed"); game.onPayFailed(); }
            public void doExitGame() { gameCallbacks.add("exit"); game.doExitGame(); }
        };
    }

    /** Creates the activity of the next started intent, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launchStarted() {
        // Removes the intent from the queue; with none started, or an intent without a component,
        // this throws NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // Unchecked: if the started class is not the caller's T, the ClassCastException comes
            // at the caller's assignment.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The page in activity calls its android bridge's uniformInterface. */
    protected void callPage(Activity activity, String json) {
        try {
            Object bridge = bridge(activity);
            // Invoked by reflection on the test thread, not through the page's JavaScript; idle
            // then runs what the call posted to the main looper.
            bridge.getClass().getMethod("uniformInterface", String.class).invoke(bridge, json);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    protected Object bridge(Activity activity) {
        // getIdentifier gives 0 when no such id exists, and findViewById then gives null.
        WebView webView = activity.findViewById(app.getResources().getIdentifier("dsjwjkesw_wekwek_zlastl_wkvrxplsa", "id", app.getPackageName()));
        return ((ShadowWebView) shadowOf(webView)).getJavascriptInterface("android");
    }

    protected static void idle() {
        // Runs tasks already due without moving the fake clock; delayed tasks wait for pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with the server's replies arriving, until condition holds. */
    protected static void await(BooleanSupplier condition) {
        // Ten seconds of real time, since server replies come from other threads; a condition met
        // on the third check returns after about 40 ms of sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Lets delayed work on the main looper run, as that much time passes. */
    protected static void pass(long millis) {
        // Moves the fake clock by millis: pass(1000) runs a task posted with a 500 ms delay, not
        // one posted with 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static boolean logged(String tag, String part) {
        return logs(tag).stream().anyMatch(msg -> msg.contains(part));
    }

    protected static String toastText() {
        // With no toast shown, getLatestToast gives null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Turns System.exit into a SecurityException whose message is "exit <status>". */
    protected static void trapExit() {
        // Only checkExit throws: System.exit(3) raises SecurityException("exit 3") on the calling
        // thread, and the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }
}
