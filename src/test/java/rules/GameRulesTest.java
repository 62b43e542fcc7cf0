/*
 * Drives MainActivity's game-facing calls and GameSdk against the local platform server, then
 * checks the visible effects: attribution events in the log, activities started on the
 * application, toasts, dialogs and the pay page's callbacks to the game. Several tests set server
 * fields such as notice, noticeGoTo or otherPayPackage before the activity is built, since init
 * runs as the activity is set up. Results are read through Robolectric shadows:
 * peekNextStartedActivity for a launch, getLatestDialog for a dialog, and log lines per tag.
 */
package rules;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.talmelia.gvertwq.hioewiow.reiooigh.PrhjwkiMireio;
import com.tf.lib.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.SdkConfig;
import sdk.bridge.GameSdk;
import sdk.storage.config.UrlConfig;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules MainActivity and GameSdk apply to Unity's calls, the init answer and the pay page.
 */
public class GameRulesTest extends AppTest {

    /**
     * The JSON tail shared by the calls below. It lacks the opening brace, so each test puts "{"
     * in front, with or without a type field.
     */
    private static final String ROLE = "\"gameServerId\":\"s1\",\"gameServerName\":\"S1\",\"gamersGrade\":\"5\",\"gamersRoleId\":\"r1\",\"gamersRole\":\"Hero\"}";

    /**
     * Takes the Attribution log lines starting with "event" and keeps each one's second word, the
     * event token, in log order.
     */
    private static List<String> events() {
        return logs("Attribution").stream().filter(m -> m.startsWith("event")).map(m -> m.split(" ")[1]).toList();
    }

    @Test
    public void submitInfoMapsTypeToIsRegAndReportsTypeOneTwice() {
        MainActivity game = startGame();
        // Each row is a type followed by the tokens it must report, in order. Type 1 reports two
        // events, the second the same as type 2's, and type 9 reports the same token as type 3.
        String[][] cases = {{"1", "yo26c3", "vanehf"}, {"2", "vanehf"}, {"3", "r1wb7j"}, {"4", "rename"}, {"5", "mcjlh3"}, {"9", "r1wb7j"}};
        for (String[] c : cases) {
            // Clearing the log lets each case see only its own events.
            ShadowLog.clear();
            game.SubmitInfo("{\"type\":" + c[0] + "," + ROLE);
            assertEquals(List.of(c).subList(1, c.length), events());
        }
        ShadowLog.clear();
        // Without a type, nothing is reported.
        game.SubmitInfo("{" + ROLE);
        assertEquals(List.of(), events());
    }

    @Test
    public void payAndCustomerWithAMissingKeyStartNothing() {
        MainActivity game = loggedInGame();
        // Pay lacks most keys and Customer lacks all but gameServerId, so neither starts an
        // activity.
        game.Pay("{\"companyOrderNo\":\"c1\"}");
        game.Customer("{\"gameServerId\":\"s1\"}");
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aFailedInitIsRetriedByTheNextLogin() {
        // Nothing listens on port 1 of the loopback, so the sandbox init request fails and the
        // failure is logged.
        UrlConfig.getInstance().sdkUrlTest = "http://127.0.0.1:1/";
        UrlConfig.getInstance().setSandbox(true);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> logged("LGameSdk", "初始化失败"));
        server.useIn(UrlConfig.getInstance());
        // Login after a failed init runs init again against the working server, then goes on to
        // start an activity.
        game.Login();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(SdkConfig.getInstance().isInitialized());
    }

    @Test
    public void reportRoleRenamesEventTokensAndPrefixesTheServerCodeOnce() {
        startGame();
        // Known event names are renamed to tokens, and an unknown one such as level_9 is reported
        // as given. passport is null because no one has logged in.
        String[][] cases = {{"ip_firstpay", "wua63y"}, {"join_group", "jl3knc"}, {"level_9", "level_9"}};
        for (String[] c : cases) {
            ShadowLog.clear();
            HashMap<String, String> role = new HashMap<>();
            role.put("isReg", "4");
            role.put("event", c[0]);
            role.put("serverCode", "lmmkden7");
            GameSdk.getInstance().reportRole(role);
            assertEquals("event " + c[1] + " {serverCode=lmmkden7, passport=null}", logs("Attribution").get(0));
        }
        // A bare "7" gets the lmmkden prefix, while the already prefixed lmmkden7 above was
        // reported unchanged, so the prefix is never doubled.
        HashMap<String, String> role = new HashMap<>();
        role.put("isReg", "3");
        role.put("serverCode", "7");
        GameSdk.getInstance().reportRole(role);
        assertEquals("lmmkden7", SdkConfig.getInstance().getServerCode());
    }

    @Test
    public void payBeforeLoginOnlyToasts() {
        startGame().Pay("{\"companyOrderNo\":\"c1\",\"internalId\":\"i\",\"orderMoney\":6,\"productName\":\"p\",\"gamersRoleId\":\"r\","
                + "\"gamersRole\":\"h\",\"gameServerId\":\"s\",\"gameServerName\":\"S\",\"extra\":\"x\"}");
        // Runs the main looper so the posted toast exists before it is read.
        idle();
        assertEquals("Please log in before paying", toastText());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void noticeThatSendsPlayersAwayOpensItsUrlOrQuits() {
        server.notice = true;
        server.noticeGoTo = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        // The init answer carries a notice, shown as a dialog, and init stays unfinished while the
        // dialog is up.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(SdkConfig.getInstance().isInitialized());
        // Details opens the notice URL as the data of the started intent.
        button(dialog, "Details").performClick();
        assertEquals(server.noticeUrl, shadowOf(app).getNextStartedActivity().getDataString());
        // After trapExit, quitting surfaces as a SecurityException whose message is checked. If
        // the click returns normally, the test fails.
        trapExit();
        try {
            button(dialog, "OK").performClick();
            throw new AssertionError("the game did not quit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }
    }

    @Test
    public void noticeThatLetsPlayersGoOnFinishesInitWhenDismissed() {
        server.notice = true;
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Login during the notice starts nothing. Only after the dialog is dismissed does init
        // finish and the activity start.
        game.Login();
        assertNull(shadowOf(app).peekNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog, "OK").performClick();
        assertFalse(dialog.isShowing());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(SdkConfig.getInstance().isInitialized());
    }

    @Test
    public void payPageOpensOtherPaymentsInTheBrowserOrInThePageAndReportsItsCallback() {
        startGame();
        PrhjwkiMireio page = Robolectric.buildActivity(PrhjwkiMireio.class, new Intent().putExtra("url", "http://127.0.0.1:1/pay")).setup().get();
        // With isBrowser true, the URL loads in the page's own WebView and the page stays open.
        callPage(page, "{\"type\":\"pay\",\"isGooglePay\":false,\"dsfzfInfo\":{\"url\":\"http://127.0.0.1:1/in-page\",\"isBrowser\":true}}");
        assertEquals("http://127.0.0.1:1/in-page", shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        // With isBrowser false, the URL goes out as an ACTION_VIEW intent and the page finishes;
        // neither path calls back to the game.
        callPage(page, "{\"type\":\"pay\",\"isGooglePay\":false,\"dsfzfInfo\":{\"url\":\"http://127.0.0.1:1/browser\",\"isBrowser\":false}}");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(page.isFinishing());
        assertEquals(List.of(), gameCallbacks);
        // Each state is sent on a fresh page and maps, in order, to paySuccess, payFailed and
        // payCancel.
        for (String state : new String[]{"success", "failed", "cancel"}) {
            PrhjwkiMireio next = Robolectric.buildActivity(PrhjwkiMireio.class).setup().get();
            callPage(next, "{\"type\":\"callback\",\"state\":\"" + state + "\"}");
        }
        assertEquals(List.of("paySuccess", "payFailed", "payCancel"), gameCallbacks);
    }

    @Test
    public void payersSentToAnotherAppGetItsActivityOrAFailureDialog() {
        // Makes the init answer send payers to another app's package.
        server.otherPayPackage = "com.other.wallet";
        MainActivity game = loggedInGame();
        game.Pay("{\"companyOrderNo\":\"c1\",\"internalId\":\"gem_60\",\"orderMoney\":\"0.99\",\"productName\":\"p\",\"gamersRoleId\":\"r1\","
                + "\"gamersRole\":\"h\",\"gameServerId\":\"s1\",\"gameServerName\":\"S\",\"extra\":\"x\"}");
        PrhjwkiMireio page = launchStarted();
        // The Google Pay choice opens that package's MainTwoActivity, with an order id starting
        // with LP.
        callPage(page, "{\"type\":\"pay\",\"isGooglePay\":true}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals("com.other.wallet.MainTwoActivity", other.getComponent().getClassName());
        assertTrue(other.getStringExtra("cpOrderID").startsWith("LP"));

        // checkActivities(true) makes starting an unresolvable activity throw. The launch fails,
        // and a failure dialog with Retry and Open link appears.
        shadowOf(app).checkActivities(true);
        callPage(page, "{\"type\":\"pay\",\"isGooglePay\":true}");
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(button(dialog, "Retry").isShown());
        // Turned off again so that Open link can start its browser intent, which carries
        // otherPayUrl.
        shadowOf(app).checkActivities(false);
        button(dialog, "Open link").performClick();
        assertEquals(server.otherPayUrl, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * Takes the first view in the dialog whose text contains the given text, ignoring case, and
     * casts it to Button. No match throws IndexOutOfBoundsException.
     */
    private static Button button(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return (Button) views.get(0);
    }
}
