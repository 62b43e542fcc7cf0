/*
 * Drives the app through the entry points a player, the game or the system uses: Unity's
 * MainActivity methods, web page messages, broadcasts, deep links, activity results and the back
 * key. Each test then checks what came out: Unity messages and Attribution and Facebook events
 * read from tagged log lines, requests seen by the server, stored orders, started intents and the
 * callbacks recorded in gameCallbacks. The fixtures and helpers, such as app, server, startGame,
 * loggedInGame, launchStarted, callPage and await, come from AppTest.
 */
package jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.billingclient.api.BillingClient;
import com.facebook.login.LoginManager;
import com.gamesdk.platform.web.activity.WebViewActivity;
import com.lorbevel.hwsdk.LySdkApplication;
import com.lorbevel.hwsdk.PayResultReceiver;
import com.talmelia.gvertwq.hioewiow.reiooigh.LoginListener;
import com.talmelia.gvertwq.hioewiow.reiooigh.PrhjwkiMireio;
import com.talmelia.gvertwq.hioewiow.reiooigh.WebLoginActivity;
import com.tf.lib.Debug;
import com.tf.lib.MainActivity;
import com.tf.lib.MainApplication;
import com.tf.lib.PropertiesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.config.SdkConfig;
import app.facebook.FacebookLoginBridge;
import app.order.OrderInfoStore;
import pay.billing.BillingManager;
import sdk.bridge.GameSdk;
import sdk.bridge.game.proxy.ActivityProxy;
import sdk.storage.config.UrlConfig;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job, each started the way its user starts it.
 */
public class JobsTest extends AppTest {

    /**
     * Order JSON for Pay; its internalId gem_60 reappears as itemCode, productId and orderNo.
     */
    private static final String PAY = "{\"companyOrderNo\":\"c1\",\"internalId\":\"gem_60\",\"orderMoney\":\"0.99\",\"productName\":\"60 gems\","
            + "\"gamersRoleId\":\"r1\",\"gamersRole\":\"Hero\",\"gameServerId\":\"s1\",\"gameServerName\":\"S1\",\"extra\":\"x\"}";
    /**
     * Role JSON for SubmitInfo; the expected server code lmmkdens1 is the lowercased game code
     * LMMKDEN followed by gameServerId s1.
     */
    private static final String ROLE = "{\"type\":2,\"gameServerId\":\"s1\",\"gameServerName\":\"S1\",\"gamersGrade\":\"5\",\"gamersRoleId\":\"r1\",\"gamersRole\":\"Hero\"}";

    @Test
    public void appStartChoosesLanguageBuildsUrlsAndSetsUpServices() {
        assertTrue(app instanceof MainApplication);
        assertEquals("English", LySdkApplication.language);
        // The /rlwuzg/ path is the one the first server request starts with in the next test.
        assertEquals("https://api.game-sdk.example/rlwuzg/", UrlConfig.getInstance().sdkUrlProd);
        assertTrue(logged("Attribution", "start com.tf.lib"));
        assertTrue(logged("Facebook", "sdkInitialize"));
        assertNotNull(FacebookLoginBridge.getInstance().callbackManager);
        assertTrue(BillingManager.getInstance().billingClient.isReady());
    }

    @Test
    public void sdkInitFetchesSwitchConfigAndServesAnEarlyLogin() {
        // Only create runs before Login, so login is asked for while the SDK is still starting;
        // the test checks that the switch config was fetched and the SDK initialized by the time
        // the login page starts.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.get().Login();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(server.requests.get(0).startsWith("/rlwuzg/switchSDK/index_all?gameCode=LMMKDEN"));
        assertTrue(SdkConfig.getInstance().isInitialized());
        assertEquals(WebLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginSendsTheUserToUnityAndReportsIt() {
        MainActivity game = startGame();
        game.Login();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The first login page is closed with the back key and destroyed, after which a second
        // Login opens a page whose url carries isSwitch=no.
        ActivityController<WebLoginActivity> closed = Robolectric.buildActivity(WebLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        game.Login();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).peekNextStartedActivity().getStringExtra("url").contains("isSwitch=no"));
        WebLoginActivity page = launchStarted();
        WebView webView = page.findViewById(app.getResources().getIdentifier("dsjwjkesw_wekwek_zlastl_wkvrxplsa", "id", "com.tf.lib"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // A link to another host is not loaded in the page but handed on as a VIEW intent.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/");
        assertEquals("https://elsewhere.example/", shadowOf(app).getNextStartedActivity().getDataString());
        callPage(page, "{\"type\":\"login\",\"result\":{\"toCacheInfo\":{\"t\":\"t1\",\"passport\":\"player1\",\"ck\":\"ck1\"},"
                + "\"toGameInfo\":{\"sitecode\":\"LMMKDENANDROID\",\"passport\":\"10001\",\"t\":\"token1\",\"ck\":\"player1\"}}}");
        // userNo and token come from toGameInfo's passport and t, 10001 and token1, and reach
        // Unity as msgId 30001.
        assertEquals("SDKProxy OnSDKMessage {\"msgId\":30001,\"userNo\":\"10001\",\"token\":\"token1\",\"loginName\":\"player1\","
                + "\"channel\":\"HaoFan_EN\",\"platform\":\"Android\"}", logs("Unity").get(0));
        assertTrue(logged("Attribution", "event a1qc5z"));
        assertTrue(page.isFinishing());
        // The login token must not appear in any line under the sssss tag.
        assertFalse(logs("sssss").stream().anyMatch(m -> m.contains("token1")));
        assertTrue(app.getSharedPreferences("PreferencesLGamePlatform", 0).getString("adId", "").startsWith("lmmkden_"));
    }

    @Test
    public void facebookLoginHandsTheTokenToThePageOrShowsTheFailure() {
        startGame().Login();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        WebLoginActivity page = launchStarted();
        // fbLogin starts an activity for a result; RESULT_OK with an access token makes the page
        // load a javascript: URL passing the token.
        callPage(page, "{\"type\":\"fbLogin\"}");
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token"));
        WebView webView = page.findViewById(app.getResources().getIdentifier("dsjwjkesw_wekwek_zlastl_wkvrxplsa", "id", "com.tf.lib"));
        assertEquals("javascript:createIsFirstScreen_fbLogin('fb-token')", shadowOf(webView).getLastLoadedUrl());

        callPage(page, "{\"type\":\"fbLogin\"}");
        // A cancel shows code 20002 and an OK result without a token shows 20003, code and message
        // run together as in code:20002,msgcancel; both results answer the same request intent.
        shadowOf(page).receiveResult(login, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("code:20002,msgcancel", toastText());
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(toastText().startsWith("code:20003,msg"));
    }

    @Test
    public void pagesReportEventsShowToastsAndClose() throws Exception {
        MainActivity game = loggedInGame();
        game.Pay(PAY);
        // The pay page and the login page are checked in turn, so both bridges must handle the
        // same messages.
        List<Activity> pages = new ArrayList<>();
        pages.add(launchStarted());
        game.Login();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        pages.add(launchStarted());
        for (Activity page : pages) {
            // Clearing the log for each page means its assertions see only that page's events.
            ShadowLog.clear();
            callPage(page, "{\"type\":\"registerEvent\",\"passport\":\"p9\"}");
            callPage(page, "{\"type\":\"incident\",\"event\":\"abc123\",\"roleId\":\"r9\",\"roleLevel\":\"\"}");
            assertTrue(logged("Facebook", "event fb_mobile_complete_registration"));
            assertTrue(logged("Facebook", "passport_register=p9"));
            assertTrue(logged("Attribution", "event ysb6p3"));
            // The empty roleLevel is left out, so the event carries roleId alone.
            assertTrue(logs("Attribution").contains("event abc123 {roleId=r9}"));
            Object bridge = bridge(page);
            bridge.getClass().getMethod("toast", String.class).invoke(bridge, "hello");
            idle();
            assertEquals("hello", toastText());
            bridge.getClass().getMethod("close").invoke(bridge);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void switchAccountAndLogoutTellUnityAndOpenTheLoginPageOnlyOnceLoggedIn() {
        MainActivity game = startGame();
        game.SwitchAccount();
        // Before any login, SwitchAccount still tells Unity msgId 30002 but starts nothing and
        // logs the refusal.
        assertTrue(logs("Unity").contains("SDKProxy OnSDKMessage {\"msgId\":30002}"));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(logged("LGameSdk", "不允许切换账号"));

        loggedInGame();
        // After login, Logout sends msgId 30003 and opens the login page with isSwitch=yes; game
        // is still the instance from startGame.
        game.Logout();
        assertTrue(logs("Unity").contains("SDKProxy OnSDKMessage {\"msgId\":30003}"));
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").contains("isSwitch=yes"));
    }

    @Test
    public void userCenterOpensTheLoginPageToBind() {
        startGame().UserCenter();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebLoginActivity.class.getName(), page.getComponent().getClassName());
        // UserCenter needs no login; it opens the login page with isBind=y.
        assertTrue(page.getStringExtra("url").contains("isBind=y"));
    }

    @Test
    public void roleLoginSetsTheServerCodeStartsBillingAndChecksPendingOrders() {
        MainActivity game = loggedInGame();
        game.SubmitInfo(ROLE);
        // vanehf carries the server code, passport, role id, an empty price and roleLevel taken
        // from gamersGrade 5.
        assertTrue(logs("Attribution").contains("event vanehf {serverCode=lmmkdens1, passport=player1, roleId=r1, price=, roleLevel=5}"));
        assertTrue(logged("Facebook", "event StartTrial"));
        assertEquals("lmmkdens1", SdkConfig.getInstance().getServerCode());
        assertNotNull(BillingManager.getInstance().callback);
        // After 3000 ms the check for orders waiting to be reported is logged under AcmeKit.
        pass(3000);
        assertTrue(logged("AcmeKit", "获取待回传信息"));
    }

    @Test
    public void payRunsFromThePayPageThroughTheServerToPlayWhichAnswersUnpaid() {
        MainActivity game = loggedInGame();
        game.SubmitInfo(ROLE);
        game.Pay(PAY);
        Intent intent = shadowOf(app).peekNextStartedActivity();
        // Both the page url and its payJson extra carry the item code gem_60.
        assertTrue(intent.getStringExtra("url").contains("itemCode=gem_60"));
        assertTrue(intent.getStringExtra("payJson").contains("itemCode:gem_60"));
        PrhjwkiMireio page = launchStarted();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // Links under the server's base URL load inside the page, while other hosts go out as VIEW
        // intents.
        client.shouldOverrideUrlLoading(page.webView, server.baseUrl() + "next");
        assertEquals(server.baseUrl() + "next", shadowOf(page.webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(page.webView, "https://elsewhere.example/");
        assertEquals("https://elsewhere.example/", shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true);
        callPage(page, "{\"type\":\"pay\",\"isGooglePay\":false,\"dsfzfInfo\":{\"url\":\"nowallet://pay\",\"isBrowser\":false}}");
        shadowOf(app).checkActivities(false);
        assertFalse(page.isFinishing());
        // A Google Play payment closes the page, creates the order on the server and stores it;
        // with Play answering unpaid, the game gets payCancel.
        callPage(page, "{\"type\":\"pay\",\"isGooglePay\":true}");
        assertTrue(page.isFinishing());
        await(() -> gameCallbacks.contains("payCancel"));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("initPayToGameGooglePay")));
        // The stored order holds productId inside an escaped JSON string, hence the backslashes in
        // the match.
        assertTrue(OrderInfoStore.getOrderInfo(app).contains("\"productId\\\":\\\"gem_60\\\""));
    }

    @Test
    public void aPaidPurchaseIsStoredReportedOnceVerifiedAndConsumed() {
        // setUserPays(true) makes the Play purchase come back paid instead of unpaid as in the
        // previous test.
        BillingClient.setUserPays(true);
        MainActivity game = loggedInGame();
        game.SubmitInfo(ROLE);
        game.Pay(PAY);
        callPage(launchStarted(), "{\"type\":\"pay\",\"isGooglePay\":true}");
        await(() -> gameCallbacks.contains("paySuccess") && logged("AcmeKit", "[billing]消费成功"));
        // laypt7 must be sent exactly once per purchase, and the store ends as {} once the
        // purchase is consumed.
        assertEquals(1, logs("Attribution").stream().filter(m -> m.startsWith("event laypt7")).count());
        assertTrue(logged("Attribution", "orderNo=gem_60"));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("googlePayFeedBack")));
        assertEquals("{}", OrderInfoStore.getOrderInfo(app));
    }

    @Test
    public void walletBroadcastReachesTheGameAndStoresAndReportsTheOrder() {
        startGame();
        // The action is the app's package and state picks the outcome: 0 pays, storing order LP5
        // and sending feedback to the server, 1 fails and 2 cancels.
        app.sendBroadcast(new Intent("com.tf.lib").putExtra("cpOrderId", "LP5").putExtra("OriginalJson", "{}")
                .putExtra("Signature", "sig").putExtra("price", "1.99").putExtra("productId", "gem_200").putExtra("state", 0));
        await(() -> server.requests.stream().anyMatch(r -> r.contains("googlePayFeedBack")));
        assertEquals("paySuccess", gameCallbacks.get(0));
        assertTrue(OrderInfoStore.getOrderInfo(app).contains("LP5"));
        app.sendBroadcast(new Intent("com.tf.lib").putExtra("state", 1));
        app.sendBroadcast(new Intent("com.tf.lib").putExtra("state", 2));
        idle();
        assertTrue(gameCallbacks.contains("payFailed"));
        assertTrue(gameCallbacks.contains("payCancel"));
    }

    @Test
    public void payResultLinksReachThePayCallback() {
        // Each link's callback value maps to a pay callback: failed to payFailed, success to
        // paySuccess, cancel to payCancel.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> SdkConfig.getInstance().isInitialized());
        watchGameCallbacks();
        first.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("lmmkden://main?callback=failed")));
        first.pause().stop().destroy();
        // The success link arrives at create of a new MainActivity rather than through newIntent,
        // and the cancel link reaches the pay page instead.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lmmkden://main?callback=success"))).create();
        watchGameCallbacks();
        ActivityController<PrhjwkiMireio> page = Robolectric.buildActivity(PrhjwkiMireio.class).setup();
        page.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("lmmkden://pay?callback=cancel")));
        // Removes one initSuccess entry so that only the three pay results, in link order, remain.
        gameCallbacks.remove("initSuccess");
        assertEquals(List.of("payFailed", "paySuccess", "payCancel"), gameCallbacks);
    }

    @Test
    public void customerServiceOpensTheWebPageWithItsQuery() {
        startGame().Customer("{\"gameServerId\":\"s1\",\"gamersRoleId\":\"r1\"}");
        String url = shadowOf(app).peekNextStartedActivity().getStringExtra("url");
        assertTrue(url.startsWith(server.baseUrl() + "cusYyppa/index.html#?"));
        // The server code lmmkdens1 is in the url although this test submitted no role.
        assertTrue(url.contains("roleid=r1") && url.contains("serverCode=lmmkdens1"));
        WebViewActivity page = launchStarted();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, server.baseUrl() + "vedio/1");
        assertTrue(page.videoPage);
    }

    @Test
    public void communityOpensTheGroupPage() {
        startGame().Community();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The community url ends in a bare ?, with no query added.
        assertEquals(server.baseUrl() + "gc_file/groupPage/index.html?", intent.getStringExtra("url"));
    }

    @Test
    public void backKeyShowsTheExitDialogWhoseExitResetsTheSessionAndExits() {
        MainActivity game = loggedInGame();
        // The back key opens the exit dialog without finishing the game.
        game.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(game.isFinishing());
        // After trapExit the exit is expected as a SecurityException whose message carries the
        // status, so the test outlives it.
        trapExit();
        try {
            dialog.findViewById(app.getResources().getIdentifier("dsjwjkesw_wekwek_rcfwfz_vscruvtet", "id", "com.tf.lib")).performClick();
            throw new AssertionError("the game did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }
        // Checked after the exit call, so passport and login state are reset before the app exits.
        assertEquals("", SdkConfig.getInstance().getPassport());
        assertFalse(SdkConfig.getInstance().isLoggedIn());
    }

    @Test
    public void requestPermissionAsksTheSystemAndTheResultReachesTheSdk() {
        MainActivity game = startGame();
        game.RequestPermission("android.permission.CAMERA");
        assertEquals("android.permission.CAMERA", shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode,
                new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(logged("LGameSdk", "进入onRequestPermissionsResult"));
    }

    @Test
    public void lifecycleSetsUpBillingQueriesLaterUnregistersAndForwardsResults() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup alone sets the billing callback, and 15000 ms later a billing query is logged.
        assertNotNull(BillingManager.getInstance().callback);
        pass(15000);
        assertTrue(logged("AcmeKit", "[billing]尝试查询订单"));
        List<String> failures = new ArrayList<>();
        ActivityProxy.getInstance().login(controller.get(), new LoginListener() {
            public void onLoginSuccess(android.os.Bundle bundle) { }
            public void onLoginFailed(int code, String msg) { failures.add(code + " " + msg); }
        });
        Intent login = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // A cancelled login reaches the listener as code 20002 with message cancel.
        shadowOf(controller.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("20002 cancel"), failures);
        controller.pause().stop().destroy();
        // Destroying MainActivity unregisters its PayResultReceiver, and a new MainActivity
        // registers one again.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver instanceof PayResultReceiver));
        ActivityController<MainActivity> recreated = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof PayResultReceiver));
        recreated.pause().stop().destroy();
    }

    @Test
    public void helpersLogAndReadTheBundledProperties() {
        Debug.log("a line");
        Debug.log("%s=%d", "n", 5);
        // Debug.log writes under lowercase unity, apart from Unity, and formats its arguments:
        // "%s=%d" with n and 5 gives n=5.
        assertEquals(List.of("a line", "n=5"), logs("unity"));
        // The bundled gameCode is LMMKDEN, the same code the switch config request sends.
        assertEquals("LMMKDEN", PropertiesUtils.getProperties().getProperty("gameCode"));
    }

}
