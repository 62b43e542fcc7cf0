/*
 * Runs the app inside Robolectric as one JUnit test that main starts through JUnitCore. run wires
 * PlatformServer into UrlConfig, launches MainActivity and wraps the game callback. It then hands
 * each line of the calls file to play and calls settle after it. settle advances the main looper
 * and calls report, which prints only what is new, using the counter and last-seen fields as
 * cursors. The controller stack is shared: launch adds to it, report removes finishing activities,
 * and play acts on its top or on MainActivity.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.hwsdk.model.callback.InitCallBack;
import com.tf.lib.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import app.order.OrderInfoStore;
import platform.PlatformServer;
import sdk.bridge.GameSdk;
import sdk.storage.config.UrlConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, from the manifest, with the platform server stand-in,
 * then plays Unity's part: one call a line from a file, and the host events named in README.md.
 * After each line it prints what came of it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // JUnitCore builds its own Start instance, so the calls file path travels through a system
        // property that run reads; without an argument it is start/example.calls.
        System.setProperty("start.calls", args.length > 0 ? args[0] : "start/example.calls");
        // start.done is set only after runClasses returns, so the hook prints only when the app
        // calls System.exit during the run, and stays silent on a normal end.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (System.getProperty("start.done") == null) {
                System.out.println("  the game exited");
            }
        }));
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println("start failed: " + failure.getTrace()));
        System.setProperty("start.done", "yes");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Running activities in launch order, top last; only launch adds entries, and only report
     * removes them once an activity is finishing.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    /**
     * Next ShadowLog entry and next toast to print; both only grow, so each item is printed once.
     */
    private int logsSeen;
    private int toastsSeen;
    /**
     * The dialog last printed, so a dialog still showing is not printed again on every pass.
     */
    private Dialog dialogSeen;
    /**
     * Starts empty, so the first report prints the store unless it also returns an empty string;
     * JobsTest shows an empty store as {}.
     */
    private String ordersSeen = "";
    /**
     * Keyed by identity, so each WebView instance keeps its own last-loaded URL.
     */
    private final Map<WebView, String> pageUrls = new IdentityHashMap<>();

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PlatformServer server = new PlatformServer();
        server.start();
        // Must happen before launch, or the requests the app makes at startup would not reach this
        // server.
        server.useIn(UrlConfig.getInstance());
        System.out.println("> start: platform server at " + server.baseUrl());
        launch(new Intent(app, MainActivity.class));
        // Runs after launch, so the callback it wraps is the one GameSdk holds once MainActivity
        // is up.
        watchGameCallbacks();
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.calls")), StandardCharsets.UTF_8)) {
            // The # test is on the untrimmed line, so an indented # line is played rather than
            // skipped.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            play(line.trim());
            settle();
        }
        server.stop();
    }

    /**
     * Splits at the first space: the word picks a case and the rest, spaces included, is the
     * argument, null when absent. Example: "broadcast state=0 price=1.99" gives word broadcast and
     * arg "state=0 price=1.99".
     */
    private void play(String line) throws Exception {
        int space = line.indexOf(' ');
        String word = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? null : line.substring(space + 1);
        // top is null when nothing runs, so js, back and result need a running activity.
        Activity top = stack.isEmpty() ? null : top();
        switch (word) {
            case "js":
                WebView page = findWebView(top.getWindow().getDecorView());
                // The page's JavaScript object is looked up under the name android and called by
                // reflection, since its class is not known here.
                Object bridge = page == null ? null : ((ShadowWebView) shadowOf(page)).getJavascriptInterface("android");
                if (bridge == null) {
                    System.out.println("  no android bridge on this page");
                } else if (arg.equals("close")) {
                    bridge.getClass().getMethod("close").invoke(bridge);
                } else if (arg.startsWith("toast ")) {
                    bridge.getClass().getMethod("toast", String.class).invoke(bridge, arg.substring(6));
                } else {
                    bridge.getClass().getMethod("uniformInterface", String.class).invoke(bridge, arg);
                }
                break;
            case "back":
                top.onBackPressed();
                break;
            case "link":
                // Delivers a VIEW intent for the URL to the running MainActivity as a deep link;
                // throws when MainActivity is not on the stack.
                controllerOf(MainActivity.class).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)));
                break;
            case "broadcast":
                // The action is the app's package name. Each pair splits at its first =, so a
                // value may contain =, while a pair without = throws. state goes as an int and
                // every other key as a String: "state=0 cpOrderId=LP5" gives int 0 and "LP5".
                Intent broadcast = new Intent(app.getPackageName());
                for (String pair : arg.split(" ")) {
                    String[] kv = pair.split("=", 2);
                    if (kv[0].equals("state")) {
                        broadcast.putExtra(kv[0], Integer.parseInt(kv[1]));
                    } else {
                        broadcast.putExtra(kv[0], kv[1]);
                    }
                }
                app.sendBroadcast(broadcast);
                break;
            case "click":
                // Only the latest dialog is searched, and only while it is showing.
                Dialog shown = ShadowDialog.getLatestDialog();
                Button button = shown == null || !shown.isShowing() ? null : findButton(shown.getWindow().getDecorView(), arg);
                if (button == null) {
                    System.out.println("  no button " + arg);
                } else {
                    button.performClick();
                }
                break;
            case "result":
                // The argument is a result code and an optional token: "-1 fb-token" answers
                // RESULT_OK (-1) with an access_token extra. It answers, and consumes, the next
                // request the top activity started for a result; with none pending this throws.
                String[] parts = arg.split(" ");
                Intent data = new Intent();
                if (parts.length > 1) {
                    data.putExtra("access_token", parts[1]);
                }
                ShadowActivity.IntentForResult request = shadowOf(top).getNextStartedActivityForResult();
                System.out.println("  result " + parts[0] + " for " + request.intent.getAction());
                shadowOf(top).receiveResult(request.intent, Integer.parseInt(parts[0]), data);
                break;
            case "RequestPermission":
                MainActivity main = (MainActivity) controllerOf(MainActivity.class).get();
                main.RequestPermission(arg);
                System.out.println("  permission asked: " + shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
                // The permission is granted in the shadow application before the result goes back
                // with the same request code, so a permission line always ends granted.
                shadowOf(app).grantPermissions(arg);
                main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                        new String[]{arg}, new int[]{PackageManager.PERMISSION_GRANTED});
                break;
            default:
                // Any other word names a public MainActivity method, called without parameters or
                // with the argument as its one String: "Pay {...}" calls Pay with the JSON. An
                // unknown name throws NoSuchMethodException and fails the run.
                Activity unity = controllerOf(MainActivity.class).get();
                if (arg == null) {
                    MainActivity.class.getMethod(word).invoke(unity);
                } else {
                    MainActivity.class.getMethod(word, String.class).invoke(unity, arg);
                }
        }
    }

    /** Lets the main looper, the server's replies and time run until nothing more happens. */
    private void settle() throws Exception {
        // Each pass moves the looper clock 500 ms, sleeps 100 ms so server threads can answer,
        // then reports. Only new log lines reset the quiet count, so a toast or dialog with no log
        // line does not. It stops after 10 quiet passes in a row or after 200 passes: if logs last
        // grow on pass 3, the last pass is 13.
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 10; i++) {
            int before = ShadowLog.getLogs().size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            report();
            quiet = ShadowLog.getLogs().size() == before ? quiet + 1 : 0;
        }
    }

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            // Unity, Attribution and Facebook lines are printed in full under their lowercased
            // tag, LGameSdk lines only when they contain one of the listed phrases, and other tags
            // never.
            if (item.tag.equals("Unity") || item.tag.equals("Attribution") || item.tag.equals("Facebook")) {
                System.out.println("  " + item.tag.toLowerCase() + ": " + item.msg);
            } else if (item.tag.equals("LGameSdk") && item.msg.matches(".*(初始化|回调|不允许|小钱包).*")) {
                System.out.println("  sdk: " + item.msg);
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            View view = toasts.get(toastsSeen).getView();
            System.out.println("  toast: " + (view instanceof TextView ? ((TextView) view).getText() : view));
        }
        Intent started;
        // Drains every queued start, naming the component class or, for an implicit intent, the
        // action, then the url extra or else the data URI.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            String target = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            String url = started.getStringExtra("url") != null ? started.getStringExtra("url") : started.getDataString();
            System.out.println("  started " + target + (url == null ? "" : " " + url));
            // Only components in the app's own package are launched; external intents, such as
            // browser links, are only printed.
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(started);
            }
        }
        // Checked before the latest dialog, so a closed dialog is reported once and a later one
        // can take its place.
        if (dialogSeen != null && !dialogSeen.isShowing()) {
            System.out.println("  dialog closed");
            dialogSeen = null;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, so a dialog that opens and closes within one pass
        // is never printed.
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("  dialog: " + texts);
        }
        String orders = OrderInfoStore.getOrderInfo(app);
        if (!orders.equals(ordersSeen)) {
            ordersSeen = orders;
            System.out.println("  stored orders: " + orders);
        }
        // A page's URL is only recorded the first time it is seen; later passes print a load when
        // it differs.
        for (ActivityController<? extends Activity> controller : stack) {
            WebView page = findWebView(controller.get().getWindow().getDecorView());
            String loaded = page == null ? null : shadowOf(page).getLastLoadedUrl();
            if (page != null && pageUrls.containsKey(page) && !loaded.equals(pageUrls.get(page))) {
                System.out.println("  page loads " + loaded);
            }
            if (page != null) {
                pageUrls.put(page, loaded);
            }
        }
        // Walks backwards so remove(i) shifts no entry still to be visited; each finishing
        // activity goes through pause, stop and destroy as it leaves.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                System.out.println("  closed " + stack.get(i).get().getClass().getSimpleName());
                stack.remove(i).pause().stop().destroy();
            }
        }
    }

    /**
     * A class already on the stack gets the intent through newIntent, so at most one instance of
     * each class runs. The intent needs an explicit component.
     */
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            for (ActivityController<? extends Activity> controller : stack) {
                if (controller.get().getClass() == type) {
                    controller.newIntent(intent);
                    return;
                }
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("  no activity " + intent.getComponent());
        }
    }

    /** Prints the callbacks that reach the game through MainActivity's InitCallBack. */
    private void watchGameCallbacks() {
        // Keeps the callback in place and replaces it with one that prints each call and then
        // forwards it, so the game still gets every callback.
        InitCallBack game = GameSdk.getInstance().initCallback;
        GameSdk.getInstance().initCallback = new InitCallBack() {
            public void onInitSuccess() { say("onInitSuccess"); game.onInitSuccess(); }
            public void onInitFailed() { say("onInitFailed"); game.onInitFailed(); }
            public void onLoginSuccess(String a, String u, String t, String n) { say("onLoginSuccess " + u); game.onLoginSuccess(a, u, t, n); }
            public void onLoginFailed(String msg) { say("onLoginFailed " + msg); game.onLoginFailed(msg); }
            public void onLoginCancel() { say("onLoginCancel"); game.onLoginCancel(); }
            public void onPayCancel() { say("onPayCancel"); game.onPayCancel(); }
            public void onPaySuccess() { say("onPaySuccess"); game.onPaySuccess(); }
            public void onPayFailed() { say("onPayFailed"); game.onPayFailed(); }
            public void doExitGame() { say("doExitGame"); game.doExitGame(); }
        };
    }

    private static void say(String callback) {
        System.out.println("  game callback: " + callback);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private ActivityController<? extends Activity> controllerOf(Class<?> type) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass() == type) {
                return controller;
            }
        }
        throw new IllegalStateException(type.getSimpleName() + " is not running");
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Button findButton(View view, String text) {
        // isShown needs the button and all its ancestors visible, and the text must match exactly.
        if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden subtrees are skipped whole; a Button's text is marked "button " since Button is
        // also a TextView.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((view instanceof Button ? "button " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
