/*
 * A singleton that links a host game to the SDK's login, analytics and payment services. initSdk
 * must run first: it stores the activity as `context` and registers a pay-result receiver. On a
 * background thread it fills SdkConfig with screen and device data, calls the switch endpoint, and
 * lets handleInitResponse mark the SDK initialized and notify the game's InitCallBack. Login,
 * account switching and account management then open a web login page built from SdkConfig values,
 * and reportRole sends game events to analytics. Payments either open a web pay page through
 * startPayment, or run requestPayOrder, then reportPayChange, then runPayFlow, which hands a
 * PayFlow to AccountBinder. Pay results that come back as VIEW intents are routed to the same
 * InitCallBack.
 */
package sdk.bridge;

import sdk.bridge.game.account.AccountBinder;
import app.config.AdjustAttributionStore;
import app.config.SdkConfig;
import sdk.bridge.game.service.pay.PayManager;
import sdk.bridge.game.proxy.SdkFacade;
import sdk.bridge.game.proxy.ChannelProxy;
import sdk.bridge.game.proxy.ActivityProxy;
import sdk.core.feature.widget.exit.ExitDialog;
import app.ui.popup.PopUpAlertDialog;
import sdk.bridge.common.listener.PayListener;
import sdk.core.common.net.callback.HttpCallback;
import sdk.storage.config.UrlConfig;
import sdk.net.HttpHelper;
import app.util.ParamUtils;
import app.device.DeviceInfo;
import app.device.Logger;
import com.talmelia.xeqyr.ResourceHelper;
import app.device.ToastUtil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.gamesdk.platform.web.activity.WebViewActivity;
import com.talmelia.gvertwq.hioewiow.reiooigh.WebLoginActivity;
import com.talmelia.gvertwq.hioewiow.reiooigh.PrhjwkiMireio;
import com.lorbevel.hwsdk.LySdkApplication;
import com.lorbevel.hwsdk.PayResultReceiver;
import com.lorbevel.hwsdk.model.callback.InitCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdk {

    /**
     * The shared instance, created by the first call to getInstance and reused by every later
     * call.
     */
    public static GameSdk instance;

    /**
     * This is the activity passed to initSdk and stays null until then. Almost every method uses
     * it to register the receiver, build device ids, show toasts and start activities, so those
     * calls need initSdk to have run.
     */
    public Context context;
    /**
     * This is the last activity given to login or switchAccount. Role-login reporting reads it to
     * open the pay center and query orders, and PayFlow and OrderCallback read it for
     * PayManager.pay.
     */
    public Activity activity;
    /**
     * The game's callback. It receives the init result here, pay results from handleCreate and
     * handleNewIntent, and is passed on to ExitDialog.
     */
    public InitCallBack initCallback;
    /**
     * Registered once in initSdk and cleared in handleDestroy. The null check keeps repeated
     * initSdk calls from registering a second receiver until destroy has run.
     */
    public PayResultReceiver receiver;

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists, and the
     * second test, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static GameSdk getInstance() {
        if (instance == null) {
            synchronized (GameSdk.class) {
                if (instance == null) {
                    instance = new GameSdk();
                }
            }
        }
        return instance;
    }

    public InitCallBack getInitCallBack() {
        return initCallback;
    }

    /**
     * Completion is reported only through initCallBack, and only after the switch request answers
     * or fails; the method itself returns at once. gameCode and siteCode are stored in SdkConfig
     * and then sent with every later request.
     */
    public void initSdk(final Activity activity, final String gameCode, final String siteCode, final InitCallBack initCallBack) {
        Logger.logVerbose("LGameSdk","进入初始化");
        if(UrlConfig.sandbox){
            ToastUtil.showToast(activity,"当前是测试环境 ，只对测试人员使用");
        }
        this.context = activity;
        this.initCallback = initCallBack;
        // The filter's action is the app's own package name, so only broadcasts whose action
        // equals that name reach PayResultReceiver.
        if (receiver == null) {
            receiver = new PayResultReceiver();
            IntentFilter filter = new IntentFilter(context.getPackageName());
            // From Android 14 on, a receiver registered at runtime for non-system broadcasts must
            // say whether it is exported. RECEIVER_EXPORTED lets broadcasts sent from other apps
            // arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        // The device and config lookups run off the main thread. The switch request is started
        // from that same thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SdkConfig config = SdkConfig.getInstance();
                WindowManager wm = DeviceInfo.getWindowManager(context);
                Display display = wm.getDefaultDisplay();
                // The application context, not the activity, is attached to SdkConfig, so the
                // config does not hold the activity.
                config.attachContext(context.getApplicationContext());
                config.setScreenWidth(display.getWidth());
                config.setScreenHeight(display.getHeight());

                config.setAdId(DeviceInfo.getAdId(context));
                config.setAndroidId(DeviceInfo.getAndroidId(context));
                config.setDeviceModel(DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
                config.setOsVersion(DeviceInfo.getOsVersion());
                config.setPackageVersion(DeviceInfo.getVersionCode(context));
                config.setPackageName(context.getPackageName());
                config.setGameCode(gameCode);
                config.setSiteCode(siteCode);
                try {
                    // These values are read back from SdkConfig right after being set above, so
                    // the setters must come before this map is built.
                    Map<String, Object> value = new HashMap<>();
                    value.put("gameCode", SdkConfig.getInstance().getGameCode());
                    value.put("siteCode", SdkConfig.getInstance().getSiteCode());
                    value.put("packageName", SdkConfig.getInstance().getPackageName());
                    value.put("packageVersion", SdkConfig.getInstance().getPackageVersion());
                    value.put("os", "android");
                    value.put("language", LySdkApplication.language);
                    String url = ParamUtils.buildQueryString(value);
                    // A success response is used twice. The three switch fields are read first,
                    // and then the whole body goes to handleInitResponse. If the body is not JSON,
                    // the first parse only prints a stack trace, and handleInitResponse then fails
                    // its own parse and calls onInitFailed.
                    HttpHelper.getRequest(UrlConfig.getInstance().switchSdkUrl, url, 1000, new HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject object = new JSONObject(data);
                                // optInt gives 0 and optString gives an empty string when a key is
                                // missing, so absent switches never throw here.
                                SdkConfig.getInstance().setOpenFbButton(object.optInt("openFBButton"));
                                SdkConfig.getInstance().setExcTime(object.optInt("excTime"));
                                SdkConfig.getInstance().setProtoUrl(object.optString("protoUrl"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            handleInitResponse(data);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            System.out.println(message);
                            // When the request fails, the result depends on the initialized flag
                            // already in SdkConfig. If an earlier handleInitResponse in this
                            // process set it, the game still gets onInitSuccess; otherwise it gets
                            // onInitFailed.
                            if (SdkConfig.getInstance().isInitialized()) {
                                initCallBack.onInitSuccess();
                                Logger.logVerbose("LGameSdk", "初始化完成");
                            } else {
                                initCallBack.onInitFailed();
                                Logger.logVerbose("LGameSdk", "初始化失败");
                            }

                        }
                    });

                } catch (Exception e) {
                    initCallBack.onInitFailed();
                    Logger.logVerbose("LGameSdk", "初始化失败");
                }
            }
        }).start();
        // The install referrer is read only while the stored attribution flag is false. A
        // successful read sets the flag, so later initSdk calls skip this step; a failed read
        // leaves the flag false, and the next call tries again.
        if (!AdjustAttributionStore.getAdjustAttribution(context)) {
            SdkFacade.getInstance().readInstallReferrer(context, new PayListener() {
                public void onInstallReferrer(String referrer, long clickTime, long installTime, long serverInstallTime, String installVersion, boolean instant) {
                    AdjustAttributionStore.setAdjustAttribution(context, true);
                }

                public void onInstallReferrerFailed(int code, String message) {

                }
            });
        }
        // A fixed event is tracked, with an empty parameter map, on every initSdk call, including
        // repeated ones.
        HashMap<String, String> map = new HashMap<>();
        SdkFacade.getInstance().trackEvent(context, "6rnku9", 0, map);
    }


    /**
     * The login point "1" is reported before the background thread sets the device id, so that
     * event carries whatever device id SdkConfig held before this call. If init has not finished,
     * the call only logs and the game gets no callback.
     */
    public void login(final Activity activity) {
        Logger.logVerbose("LGameSdk", "游戏调用登录");
        reportLoginPoint("1");
        this.activity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device, Google, Adjust and random ids are refreshed on each login.
                // openAccountPage sends these stored values with the login page request.
                SdkConfig.getInstance().setDeviceId(DeviceInfo.getDeviceId(activity, SdkConfig.getInstance().getGameCode()));
                SdkConfig.getInstance().setGoogleId(DeviceInfo.getGoogleId(activity));
                SdkConfig.getInstance().setAdjustId(DeviceInfo.getAdjustAdId(activity));
                SdkConfig.getInstance().setRandomId(DeviceInfo.getRandomId(activity));
                // The page is opened on the main looper because starting an activity from the
                // background thread is not wanted here. The initialized check runs only after the
                // ids are stored.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (SdkConfig.getInstance().isInitialized()) {
                            openAccountPage("no", false);
                        } else {
                            Logger.logVerbose("LGameSdk", "初始化未完成，不允许登录");
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * Unlike login, this needs both the initialized and the logged-in flags and does not refresh
     * the device ids. It reports point "5" and opens the same login page with isSwitch set to
     * "yes".
     */
    public void switchAccount(Activity activity) {
        Logger.logVerbose("LGameSdk", "游戏调用切换账号");
        this.activity = activity;
        reportSwitchAccountPoint("5");
        if (SdkConfig.getInstance().isInitialized() && SdkConfig.getInstance().isLoggedIn()) {
            openAccountPage("yes", false);
        } else {
            Logger.logVerbose("LGameSdk", "初始化或登录未完成，不允许切换账号");
        }

    }

    public void showExitDialog(Activity activity) {
        ExitDialog.showExitDialog(activity,initCallback);
    }

    /**
     * The value of isReg picks the report: "0" level-up, "1" role creation, "2" tutorial done, "3"
     * role login, "4" a custom event named by "event". Any other value sends nothing. The outgoing
     * map copies roleId, roleLevel and price only when the caller gave them, and always adds the
     * prefixed serverCode and the passport.
     */
    public void reportRole(HashMap<String, String> map) {

        String isReg = map.get("isReg");
        HashMap<String, String> hashmap = new HashMap<>();
        if (map.containsKey("roleId")) {
            hashmap.put("roleId", map.get("roleId"));
        }
        // When serverCode is missing it defaults to an empty string, so the prefix step below
        // always has a value to work on.
        String serverCode = "";
        if (map.containsKey("serverCode")) {
            serverCode = map.get("serverCode");
        }

        // The check uses contains, not startsWith: a value holding the prefix anywhere is kept as
        // it is. Examples: "12" becomes "lmmkden12", "lmmkden12" is unchanged, and a missing code
        // becomes just "lmmkden".
        if (!serverCode.contains("lmmkden")) {
            Logger.logVerbose("LGameSdk", "游戏方传过来的serverCode：" + serverCode);
            serverCode = "lmmkden" + serverCode;
            Logger.logVerbose("LGameSdk", "处理后的serverCode：" + serverCode);
        }

        hashmap.put("serverCode", serverCode);
        hashmap.put("passport", SdkConfig.getInstance().getPassport());
        if (map.containsKey("roleLevel")) {
            hashmap.put("roleLevel", map.get("roleLevel"));
        }
        if (map.containsKey("price")) {
            hashmap.put("price", map.get("price"));
        }
        if (isReg.equals("0")) {
            Logger.logVerbose("LGameSdk", "升级上报：" + map.toString());
            Bundle bundle = new Bundle();
            // The LEVEL entry is null when the caller gave no roleLevel.
            bundle.putString("LEVEL", hashmap.get("roleLevel"));
            ActivityProxy.getInstance().logEventWithValue(GameSdk.getInstance().context, "fb_mobile_level_achieved",0, bundle);

            SdkFacade.getInstance().trackEvent(context, "r1wb7j",0, hashmap);

        }
        if (isReg.equals("1")) {
            Logger.logVerbose("LGameSdk", "创角上报：" + map.toString());
            ActivityProxy.getInstance().logEvent(GameSdk.getInstance().context, "fb_mobile_achievement_unlocked");

            SdkFacade.getInstance().trackEvent(context, "yo26c3",0, hashmap);

        }

        if (isReg.equals("2")) {
            Logger.logVerbose("LGameSdk", "新手上报：" + map.toString());
            ActivityProxy.getInstance().logEvent(GameSdk.getInstance().context, "fb_mobile_tutorial_completion");

            SdkFacade.getInstance().trackEvent(context, "mcjlh3",0, hashmap);

        }

        // Role login is the only case that stores the server code in SdkConfig; startPayment,
        // PayFlow and OrderCallback read it later. It also starts PayManager and opens the pay
        // center on the activity from login or switchAccount.
        if (isReg.equals("3")) {
            Logger.logVerbose("LGameSdk", "角色登录上报：" + map.toString());
            SdkConfig.getInstance().setServerCode(serverCode);
            Bundle bundle = new Bundle();
            bundle.putString("ORDER_ID", hashmap.get("roleId"));
            ActivityProxy.getInstance().logEventWithValue(GameSdk.getInstance().context, "StartTrial",0, bundle);
            SdkFacade.getInstance().trackEvent(context, "vanehf",0, hashmap);
            PayManager.getInstance().initSdk(context);
            PayManager.getInstance().openPayCenter(GameSdk.getInstance().activity);
            // The field `activity` is read when the runnable runs, 3000 ms later, not when it is
            // posted. If login is called again in between, the order query uses the newer
            // activity.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    ChannelProxy.getInstance().queryOrder(activity);
                }
            }, 3000);

        }


        if (isReg.equals("4")) {
            Logger.logVerbose("LGameSdk", "其他上报：" + map.toString());

            // Without an "event" key, a "4" report sends nothing.
            if (map.containsKey("event")) {
                Logger.logVerbose("LGameSdk", "有event值的上报：" + hashmap.toString());
                String event = map.get("event");
                // Known event names are swapped for fixed tokens, and unknown names go through
                // unchanged. Each check tests the current value; no token equals any of the names,
                // so at most one swap happens. For example, "ip_5min" is sent as "1ahkhi", and
                // "boss_kill" is sent as it is.
                if (event.equals("ip_firstpay")) {
                    event = "wua63y";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }

                if (event.equals("ip_1retention")) {
                    event = "7gnqzc";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_3retention")) {
                    event = "p17bp4";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_7retention")) {
                    event = "slcqrb";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_15retention")) {
                    event = "ojy2oz";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_30retention")) {
                    event = "8l3dg8";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_8min")) {
                    event = "x9n983";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_10min")) {
                    event = "ugts48";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_20min")) {
                    event = "gwvu3n";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_30min")) {
                    event = "l8meo2";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_5min")) {
                    event = "1ahkhi";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_60min")) {
                    event = "5gx2ww";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_120min")) {
                    event = "el6v2u";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_cdn0")) {
                    event = "12k0da";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("ip_cdn100")) {
                    event = "whck2m";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("game_share")) {
                    event = "b7nwnf";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("create_group")) {
                    event = "24pje3";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }
                if (event.equals("join_group")) {
                    event = "jl3knc";
                    Logger.logVerbose("LGameSdk", "event值改为：" + event);
                }

                // The event goes out with the same copied map (role, server, passport, level,
                // price) used by the other report kinds.
                SdkFacade.getInstance().trackEvent(context, event,0, hashmap);
            }
        }


    }

    /**
     * isSwitch is sent as given ("no" from login and account management, "yes" from
     * switchAccount). isBind adds "isBind=y" only when true and is otherwise left out. The
     * finished URL is passed to WebLoginActivity in the "url" extra.
     */
    public final void openAccountPage(String isSwitch, boolean isBind) {
        Map<String, Object> value = new HashMap<>();
        value.put("isIPGame", "y");
        value.put("gameCode", SdkConfig.getInstance().getGameCode());
        value.put("language", LySdkApplication.language);
        // onid is worked out fresh from context and the game code, not read from the device id
        // stored during login.
        value.put("onid", DeviceInfo.getDeviceId(context, SdkConfig.getInstance().getGameCode()));
        value.put("os", "android");
        value.put("packageName", SdkConfig.getInstance().getPackageName());
        value.put("siteCode", SdkConfig.getInstance().getSiteCode());
        value.put("isSwitch", isSwitch);
        if (isBind) {
            value.put("isBind", "y");
        }
        value.put("googleId", SdkConfig.getInstance().getGoogleId());
        value.put("adjustId", SdkConfig.getInstance().getAdjustId());
        value.put("random", SdkConfig.getInstance().getRandomId());
        // The query string is added straight after the login page address, so that address must
        // already end the way ParamUtils' output expects.
        String url = UrlConfig.getInstance().getLoginPageUrl() + ParamUtils.buildQueryString(value);
        Intent intent = new Intent(context, WebLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The result is only logged and passed to ActivityProxy; this class does not read it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logVerbose("LGameSdk", "进入onActivityResult");
        ActivityProxy.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This reads pay results sent back through a deep link. A VIEW intent whose data has
     * callback=success calls onPaySuccess, "failed" calls onPayFailed and "cancel" calls
     * onPayCancel; any other value, missing data or an empty callback does nothing. Exceptions are
     * swallowed. The logic matches handleNewIntent, so the two must change together.
     */
    public void handleCreate(Activity context) {

        Logger.logVerbose("LGameSdk", "进入onCreate");
        try {
            Intent intent = context.getIntent();
            String action = intent.getAction();
            Logger.logVerbose("LGameSdk", "onCreate" + "Ly" + action);
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                if (data == null) {
                    return;
                }
                String callback = data.getQueryParameter("callback");
                Logger.logVerbose("LGameSdk", "callback" + callback);
                if (TextUtils.isEmpty(callback)) {
                    return;
                }
                if (callback.equals("success")) {
                    Logger.logVerbose("LGameSdk", "支付成功回调");
                    if (GameSdk.getInstance().getInitCallBack() != null) {
                        GameSdk.getInstance().getInitCallBack().onPaySuccess();
                    }
                }
                if (callback.equals("failed")) {
                    Logger.logVerbose("LGameSdk", "支付失败回调");
                    if (GameSdk.getInstance().getInitCallBack() != null) {
                        GameSdk.getInstance().getInitCallBack().onPayFailed();
                    }
                }
                if (callback.equals("cancel")) {
                    Logger.logVerbose("LGameSdk", "支付取消回调");
                    if (GameSdk.getInstance().getInitCallBack() != null) {
                        GameSdk.getInstance().getInitCallBack().onPayCancel();
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * PayManager is set up with the context from initSdk but opened on the activity now resuming,
     * so initSdk must have run before the first resume that reaches here.
     */
    public void handleResume(Activity context) {
        Logger.logVerbose("LGameSdk", "进入onResume");

        PayManager.getInstance().initSdk(this.context);
        PayManager.getInstance().openPayCenter(context);
    }

    public void handlePause() {
        Logger.logVerbose("LGameSdk", "进入onPause");
    }

    public void handleRestart() {
        Logger.logVerbose("LGameSdk", "进入onRestart");
    }

    public void handleStop() {
        Logger.logVerbose("LGameSdk", "进入onStop");
    }

    public void handleStart() {
        Logger.logVerbose("LGameSdk", "进入onStart");
    }

    /**
     * The receiver is unregistered from the same context it was registered on and then cleared, so
     * a later initSdk registers it again.
     */
    public void handleDestroy() {
        Logger.logVerbose("LGameSdk", "进入onDestroy");
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * This is the same deep-link handling as handleCreate, for an activity that is already running
     * and gets the pay result as a new intent.
     */
    public void handleNewIntent(Intent intent) {
        Logger.logVerbose("LGameSdk", "进入onNewIntent");
        try {
            String action = intent.getAction();
            Logger.logVerbose("LGameSdk", "onNewIntent" + "Ly" + action);
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                if (data == null) {
                    return;
                }
                String callback = data.getQueryParameter("callback");
                Logger.logVerbose("LGameSdk", "callback" + callback);
                if (TextUtils.isEmpty(callback)) {
                    return;
                }
                if (callback.equals("success")) {
                    Logger.logVerbose("LGameSdk", "支付成功回调");
                    if (GameSdk.getInstance().getInitCallBack() != null) {
                        GameSdk.getInstance().getInitCallBack().onPaySuccess();
                    }
                }
                if (callback.equals("failed")) {
                    Logger.logVerbose("LGameSdk", "支付失败回调");
                    if (GameSdk.getInstance().getInitCallBack() != null) {
                        GameSdk.getInstance().getInitCallBack().onPayFailed();
                    }
                }
                if (callback.equals("cancel")) {
                    Logger.logVerbose("LGameSdk", "支付取消回调");
                    if (GameSdk.getInstance().getInitCallBack() != null) {
                        GameSdk.getInstance().getInitCallBack().onPayCancel();
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    public void handlePermissionResult() {
        Logger.logVerbose("LGameSdk", "进入onRequestPermissionsResult");
    }

    /**
     * If the user is not logged in, a localized toast is shown and nothing else happens. Otherwise
     * it opens the web pay page, with the login token and ck in the query and the game's own map
     * passed along as JSON.
     */
    public void startPayment(Activity activity, HashMap<String, String> map) {

        Logger.logVerbose("LGameSdk", "goToPay:" + map.toString());
        if (!SdkConfig.getInstance().isLoggedIn()) {
            ToastUtil.showToast(activity, this.context.getResources().getString(ResourceHelper.getResIdFromFileName(this.context,
                    "string", "dsjwjkesw_wekwek_blxiqg_htqiloaiy")));
        } else {
            String serverCode = "";
            if (map.containsKey("serverId")) {
                serverCode = map.get("serverId");
            }
            // Unlike reportRole, an empty or missing serverId is not prefixed or stored. In that
            // case the server code saved at role login is used.
            if (!TextUtils.isEmpty(serverCode)) {
                if (!serverCode.contains("lmmkden")) {
                    Logger.logVerbose("LGameSdk", "游戏方传过来的serverId：" + serverCode);
                    serverCode = "lmmkden" + serverCode;
                    Logger.logVerbose("LGameSdk", "处理后的serverId：" + serverCode);
                }
                SdkConfig.getInstance().setServerCode(serverCode);
            }
            // Pay point "50" is reported only after the login check passes.
            reportPayPoint("50");
            Map<String, Object> value = new HashMap<>();
            value.put("DeviceID", DeviceInfo.getDeviceId(context, SdkConfig.getInstance().getGameCode()));
            value.put("ck", SdkConfig.getInstance().getCk());
            value.put("desc", map.get("goodsDesc"));
            value.put("gameCode", SdkConfig.getInstance().getGameCode());
            value.put("itemCode", map.get("itemCode"));
            value.put("language", LySdkApplication.language);
            value.put("os", "android");
            value.put("packageName", SdkConfig.getInstance().getPackageName());
            value.put("packageVersion", SdkConfig.getInstance().getPackageVersion());
            value.put("passport", SdkConfig.getInstance().getPassport());
            value.put("roleLevel", map.get("roleLevel"));
            value.put("roleid", map.get("roleId"));
            value.put("serverCode", SdkConfig.getInstance().getServerCode());
            value.put("siteCode", SdkConfig.getInstance().getSiteCode());
            value.put("t", SdkConfig.getInstance().getToken());
            value.put("tokenParams", map.get("param"));
            String url = UrlConfig.getInstance().currentPayUrl + ParamUtils.buildQueryString(value);
            // Only the base address is logged; the query carries login tokens
            Logger.logVerbose("LGameSdk", "goToPayUrl:" + UrlConfig.getInstance().currentPayUrl);
            Intent intent = new Intent(activity, PrhjwkiMireio.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // requestPayOrder parses a string of this shape and reads its roleId, param and
            // itemCode keys.
            bundle.putString("payJson", DeviceInfo.serializeMap(map));
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

    }

    /**
     * The item code is looked up on the server, and the server's itemCode, amount and currency are
     * then passed to reportPayChange. roleId and param go through String.valueOf, so a missing key
     * becomes the text "null" rather than a null value.
     */
    public void requestPayOrder(String payJson) {
        try {
            Map<String, String> payMap = DeviceInfo.parseMap(payJson);
            final String roleId = String.valueOf(payMap.get("roleId"));
            final String tokenParams = String.valueOf(payMap.get("param"));
            Map<String, Object> value = new HashMap<>();
            value.put("gameCode", SdkConfig.getInstance().getGameCode());
            value.put("itemCode", payMap.get("itemCode"));
            value.put("language", LySdkApplication.language);
            value.put("os", "android");
            value.put("packageName", SdkConfig.getInstance().getPackageName());
            Logger.logVerbose("LGameSdk", "goToPay;+" + value.toString());
            String url = UrlConfig.getInstance().productIdUrl + ParamUtils.buildQueryString(value);
            HttpHelper.postRequest(url, "", 1000, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String itemCode = object.getString("itemCode");

                        // The results of these two reads are not kept, but getString throws when a
                        // key is missing. A response without lpoint or coinname therefore ends
                        // with a toast and no pay flow.
                        object.getString("lpoint");
                        String price = object.getString("amount");
                        String currency = object.getString("currency");
                        object.getString("coinname");
                        reportPayChange(itemCode, price, currency, roleId, tokenParams);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, e.getMessage());
                    }

                }

                @Override
                public void onFailed(int code, String message) {
                    // A failed request is shown to the user as a toast with the code and message;
                    // nothing is passed back to the game.
                    ToastUtil.showToast(context, "code:" + code + ",msg:" + message);
                }
            });
        } catch (Exception e) {
            String message = e.getMessage();

            ToastUtil.showToast(context, message);
        }
    }

    /**
     * This asks the server which route to pay through. When bmap.code is 1, payment is routed to
     * the package the server names, in mode 1, with its dialog text, url and status. Any other
     * code uses this app's own package in mode 0, with an empty tip and url and status 0.
     */
    public final void reportPayChange(String itemCode, String amount, String currency, String roleId, String tokenParams) {
        try {
            Map<String, Object> value = new HashMap<>();
            value.put("gameCode", SdkConfig.getInstance().getGameCode());
            value.put("passport", SdkConfig.getInstance().getPassport());
            value.put("language", LySdkApplication.language);
            value.put("packageVersion", SdkConfig.getInstance().getPackageVersion());
            value.put("packageName", SdkConfig.getInstance().getPackageName());
            Logger.logVerbose("LGameSdk", "payChange;+" + value.toString());
            String url = UrlConfig.getInstance().googlePlayChangeUrl + ParamUtils.buildQueryString(value);
            HttpHelper.postRequest(url, "", 1000, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // All five bmap fields are read with throwing getters before the code is
                        // checked, so even a code-0 response needs all of them, or it ends with a
                        // toast.
                        int code = object.getJSONObject("bmap").getInt("code");
                        int status = object.getJSONObject("bmap").getInt("status");
                        String packageName = object.getJSONObject("bmap").getString("packageName");
                        String tip = object.getJSONObject("bmap").getString("dialogContent");
                        String url = object.getJSONObject("bmap").getString("url");
                        if (code == 1) {
                            runPayFlow(itemCode, amount, currency, roleId, tokenParams, packageName, 1, tip, url, status);
                        } else {
                            runPayFlow(itemCode, amount, currency, roleId, tokenParams, SdkConfig.getInstance().getPackageName(), 0, "", "", 0);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, e.getMessage());
                    }

                }

                @Override
                public void onFailed(int code, String message) {
                    ToastUtil.showToast(context, "code:" + code + ",msg:" + message);
                }
            });
        } catch (Exception e) {
            String message = e.getMessage();

            ToastUtil.showToast(context, message);
        }
    }

    /**
     * The arguments are reordered for PayFlow's constructor: packageName becomes targetPackage,
     * type becomes payMode, tip becomes title and status becomes retryFlag. AccountBinder later
     * calls the PayFlow back with a session value.
     */
    public final void runPayFlow(String itemCode, String price, String currency, String roleId, String tokenParams, String packageName,
                            int type, String tip, String url, int status) {
        AccountBinder.getInstance().bindAccount(new PayFlow(this, itemCode, price, currency, packageName, roleId, tokenParams, type, tip, url, status));
    }


    /**
     * This builds an explicit launch intent for a named class in another package.
     * FLAG_ACTIVITY_NEW_TASK starts the target in its own task and not on top of the game's stack.
     */
    public final Intent buildComponentIntent(String packageName,String className){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        ComponentName componentName = new ComponentName(packageName, className);// 需要包名 和 完整的类名
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void openCustomerService(Activity activity, HashMap<String, String> map) {
        Logger.logVerbose("LGameSdk", "调用客诉链接");
        String serverCode = "";
        if (map.containsKey("serverCode")) {
            serverCode = map.get("serverCode");
        }
        // The server code gets the same prefix rule as in reportRole: it is added unless already
        // contained, so a missing code becomes the bare prefix.
        if (!serverCode.contains("lmmkden")) {
            Logger.logVerbose("LGameSdk", "游戏方传过来的serverCode：" + serverCode);
            serverCode = "lmmkden" + serverCode;
            Logger.logVerbose("LGameSdk", "处理后的serverCode：" + serverCode);
        }


        // A missing roleId is sent as an empty string, not left out.
        String roleIdString = "";
        if (map.containsKey("roleId")) {
            roleIdString = map.get("roleId");
        }

        Map<String, Object> value = new HashMap<>();
        value.put("gameCode", SdkConfig.getInstance().getGameCode());
        value.put("serverCode", serverCode);
        value.put("passport", SdkConfig.getInstance().getPassport());
        value.put("roleid", roleIdString);
        value.put("packageName", SdkConfig.getInstance().getPackageName());
        value.put("os", "android");
        value.put("language", LySdkApplication.language);
        value.put("device_information", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
        value.put("device_version", DeviceInfo.getOsVersion());
        String url = UrlConfig.getInstance().currentCustomerUrl + ParamUtils.buildQueryString(value);
        Logger.logVerbose("LGameSdk", "goOpenCs:" + url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * Point "3" is reported, and then the login page opens in bind mode (isBind=y) with isSwitch
     * "no".
     */
    public void openAccountManagement() {
        Logger.logVerbose("LGameSdk", "进入账号管理");
        reportAccountManagementPoint("3");
        openAccountPage("no", true);
    }

    /**
     * The community page opens at its configured address with no query parameters.
     */
    public void openCommunity(Activity activity) {
        String url = UrlConfig.getInstance().currentGroupUrl;
        Logger.logVerbose("LGameSdk", "goOpenCommunity:" + url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * isBData is required: without it, getJSONObject throws and the game gets onInitFailed. When
     * isB is false, the SDK is marked initialized and the game gets onInitSuccess at once. When
     * isB is true, the answer waits on a dialog built from the server's content, buttonA, buttonB
     * and url.
     */
    public final void handleInitResponse(String data) {
        try {
            JSONObject object = new JSONObject(data);
            JSONObject isBData = object.getJSONObject("isBData");
            if (isBData.optBoolean("isB")) {
                // When isGoTo is true, neither button marks the SDK as initialized: buttonB ends
                // the process and buttonA opens the url. No init result reaches the game from this
                // branch.
                if (isBData.optBoolean("isGoTo")) {
                    String content = isBData.optString("content");
                    String buttonA = isBData.optString("buttonA");
                    String buttonB = isBData.optString("buttonB");
                    String url = isBData.optString("url");
                    PopUpAlertDialog.Builder builder = new PopUpAlertDialog.Builder(context);
                    builder.setTitle(content, 18);
                    builder.setMessage(null, 0);
                    builder.setPositiveButton(buttonB, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // System.exit(0) ends the whole app process, not just the dialog.
                            System.exit(0);
                        }
                    });
                    // Opening the url is left to whichever app handles VIEW for it. The activity
                    // in `context` starts it.
                    builder.setNegativeButton(buttonA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        }
                    });
                    builder.create();
                } else {
                    String content = isBData.optString("content");
                    String buttonA = isBData.optString("buttonA");
                    String buttonB = isBData.optString("buttonB");
                    String url = isBData.optString("url");
                    PopUpAlertDialog.Builder builder = new PopUpAlertDialog.Builder(context);
                    builder.setTitle(content, 18);
                    builder.setMessage(null, 0);
                    // In this branch, buttonB is the only way to finish init. Because the flag is
                    // set just before the check, the game gets onInitSuccess.
                    builder.setPositiveButton(buttonB, new DialogInterface.OnClickListener()  {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SdkConfig.getInstance().setInitialized(true);
                            if (SdkConfig.getInstance().isInitialized()) {
                                getInitCallBack().onInitSuccess();
                                Logger.logVerbose("LGameSdk", "初始化完成");
                            } else {
                                getInitCallBack().onInitFailed();
                                Logger.logVerbose("LGameSdk", "初始化失败");
                            }
                        }
                    });
                    // buttonA only opens the url and does not finish init, so the game gets no
                    // init result until buttonB is pressed.
                    builder.setNegativeButton(buttonA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        }
                    });
                    builder.create();
                }

            } else {
                // Setting the flag here also affects later calls: login and switchAccount check
                // it, and so does the fallback in initSdk's onFailed.
                SdkConfig.getInstance().setInitialized(true);
                if (SdkConfig.getInstance().isInitialized()) {
                    initCallback.onInitSuccess();
                    Logger.logVerbose("LGameSdk", "初始化完成");
                } else {
                    initCallback.onInitFailed();
                    Logger.logVerbose("LGameSdk", "初始化失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            initCallback.onInitFailed();
        }
    }

    /**
     * Each report* method tracks one fixed event with the caller's gamePoint and the device id
     * stored in SdkConfig. Exceptions are swallowed, so a tracking failure never reaches the
     * calling flow.
     */
    public void reportLoginPoint(String gamePoint) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("gamePoint", gamePoint);
            map.put("onid", SdkConfig.getInstance().getDeviceId());

            SdkFacade.getInstance().trackEvent(context, "wwgwq0",0, map);

        } catch (Exception e) {

        }
    }

    public void reportSwitchAccountPoint(String gamePoint) {
        try {

            HashMap<String, String> map = new HashMap<>();
            map.put("gamePoint", gamePoint);
            map.put("onid", SdkConfig.getInstance().getDeviceId());

            SdkFacade.getInstance().trackEvent(context, "2c6iq2",0, map);
        } catch (Exception e) {

        }
    }

    public void reportPayPoint(String gamePoint) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("gamePoint", gamePoint);
            map.put("onid", SdkConfig.getInstance().getDeviceId());

            SdkFacade.getInstance().trackEvent(context, "6h1h6e",0, map);
        } catch (Exception e) {

        }
    }

    public void reportAccountManagementPoint(String gamePoint) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("gamePoint", gamePoint);
            map.put("onid", SdkConfig.getInstance().getDeviceId());
            SdkFacade.getInstance().trackEvent(context, "6ijj5x",0, map);
        } catch (Exception e) {

        }
    }

    /**
     * The four login values are sent as given under sitecodeLogin, passportLogin, tLogin and
     * ckLogin, together with gamePoint and the stored device id.
     */
    public void reportLoginInfo(String gamePoint, String sitecodeLogin, String passportLogin, String tLogin, String ckLogin) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("gamePoint", gamePoint);
            map.put("sitecodeLogin", sitecodeLogin);
            map.put("passportLogin", passportLogin);
            map.put("tLogin", tLogin);
            map.put("ckLogin", ckLogin);
            map.put("onid", SdkConfig.getInstance().getDeviceId());
            SdkFacade.getInstance().trackEvent(context, "uvy90r",0, map);
        } catch (Exception e) {

        }
    }
    /**
     * These are the same fields as reportLoginInfo but without gamePoint, sent under a different
     * event token.
     */
    public void reportLoginInfoBasic( String sitecodeLogin, String passportLogin, String tLogin, String ckLogin) {
        try {
            HashMap<String, String> map = new HashMap<>();

            map.put("sitecodeLogin", sitecodeLogin);
            map.put("passportLogin", passportLogin);
            map.put("tLogin", tLogin);
            map.put("ckLogin", ckLogin);
            map.put("onid", SdkConfig.getInstance().getDeviceId());
            SdkFacade.getInstance().trackEvent(context, "a1qc5z",0, map);
        } catch (Exception e) {

        }
    }

}
