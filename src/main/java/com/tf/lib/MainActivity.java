/*
 * Unity host activity that links the game to the LyGamePlatform SDK. Public entry points such as
 * Login, Pay, SubmitInfo and Customer take JSON strings and turn them into string maps for the
 * SDK. Results travel back through SendToUnity as JSON messages tagged with a MsgId code.
 * Initialisation and login are gated by shared Boolean flags, so a Login requested before the SDK
 * is ready waits until onInitSuccess. Most lifecycle overrides forward to same-named platform
 * hooks, so the SDK sees the activity events that Unity sees.
 */
package com.tf.lib;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.lorbevel.hwsdk.LyGamePlatform;
import com.lorbevel.hwsdk.model.callback.InitCallBack;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Set in onCreate after super.onCreate; getInstance returns null until then and afterwards the
     * most recently created activity.
     */
    private static MainActivity instance;
    /**
     * hasAuth means init succeeded and authing means init is running; together they stop Auth from
     * calling init twice.
     */
    private Boolean hasAuth;
    private Boolean authing;
    /**
     * Set by Login when the SDK is not yet initialised, so that onInitSuccess continues straight
     * into AuthCompleteLogin.
     */
    private Boolean needLogin;
    /**
     * True while a login is open; every login callback (success, failure, cancel) clears it so a
     * later Login can start another.
     */
    private Boolean logining;
    /**
     * channel and platform are copied into the LoginSuccess message sent to Unity.
     */
    private String channel;
    private String platform;
    private String gameCode;
    private String siteCode;
    private String packageName;
    private String gameName;

    public MainActivity() {
        hasAuth = false;
        authing = false;
        needLogin = false;
        logining = false;
        channel = "";
        gameName = "";
        platform = "";
        packageName = "";

        // Passed to LyGamePlatform.init; nothing in this class changes them afterwards.
        gameCode = "LMMKDEN";
        siteCode = "LMMKDENANDROID";
    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform hook runs before the Unity activity's own onCreate, so the SDK is set up
        // first.
        LyGamePlatform.getInstance().onCreate(this);

        super.onCreate(savedInstanceState);
        instance = this;

        channel = "HaoFan_EN";
        platform = "Android";
        // gameName is later sent as the gameName field of every pay request.
        gameName = "喵喵爱冒险";

        packageName = getPackageName();
        // Starts SDK initialisation at once, so a later Login only waits if init is still running.
        Auth();
    }

    /**
     * Delivers the JSON as a string to the OnSDKMessage method of the Unity GameObject named
     * SDKProxy; every message from this class to the game goes through here.
     */
    public void SendToUnity(JsonObject jo) {
        UnityPlayer.UnitySendMessage("SDKProxy", "OnSDKMessage", jo.toString());
    }

    /**
     * Numbers written into the msgId property so the Unity side can tell message kinds apart.
     */
    private enum MsgId {
        LoginSuccess(30001),
        SwitchAccountSuccess(30002),
        LogoutSuccess(30003);

        private int val;

        MsgId(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    private void toast(String msg) {
    }

    /**
     * Calls init only when it has neither succeeded nor is running; a call made while it runs is
     * dropped, not queued. Example: Login before init ends sets needLogin, its Auth call returns
     * at once because authing is true, and onInitSuccess then starts the login.
     */
    public void Auth() {
        if (!hasAuth && !authing) {
            authing = true;
            toast("SDK初始化..");
            LyGamePlatform.getInstance().init(this, gameCode, siteCode, new InitCallBack() {
                @Override
                public void onInitSuccess() {
                    toast("SDK初始化成功..");
                    hasAuth = true;
                    authing = false;
                    if (needLogin) {
                        AuthCompleteLogin();
                    }
                }

                @Override
                public void onInitFailed() {
                    // hasAuth stays false, so the next Auth or Login call tries init again.
                    toast("SDK初始化失败..");
                    authing = false;
                }

                @Override
                public void onLoginSuccess(String autoUid, String uid, String token, String loginName) {
                    toast("SDK登入成功");
                    logining = false;
                    JsonObject jo = new JsonObject();
                    jo.addProperty("msgId", MsgId.LoginSuccess.getVal());
                    jo.addProperty("userNo", uid);
                    jo.addProperty("token", token);
                    jo.addProperty("loginName", loginName);
                    jo.addProperty("channel", channel);
                    jo.addProperty("platform", platform);
                    SendToUnity(jo);
                    // All four values are handed back to the platform after Unity has been told.
                    LyGamePlatform.getInstance().goLoginSuccessCallBack(autoUid, uid, token, loginName);
                }

                @Override
                public void onLoginFailed(String msg) {
                    toast("SDK登录失败.." + msg);
                    logining = false;
                }

                @Override
                public void onLoginCancel() {
                    toast("SDK登入取消..");
                    logining = false;
                }

                @Override
                public void doExitGame() {
                    // Ends the whole process with status 0 rather than just finishing this
                    // activity.
                    System.exit(0);
                }

                @Override
                public void onPaySuccess() {
                    toast("SDK支付成功..");
                }

                @Override
                public void onPayFailed() {
                    toast("SDK支付失败..");
                }

                @Override
                public void onPayCancel() {
                    toast("SDK支付取消..");
                }
            });
        }
    }

    /**
     * Either defers the login until init succeeds or starts it immediately.
     */
    public void Login() {
        if (!hasAuth) {
            needLogin = true;
            Auth();
        } else {
            AuthCompleteLogin();
        }
    }

    public void AuthCompleteLogin() {
        // Returns while a login is in progress, so repeated calls open only one login flow.
        if (logining)
            return;
        logining = true;
        toast("SDK登入");
        LyGamePlatform.getInstance().goToLogin(this);
    }

    /**
     * Starts the platform's switch-account flow and sends LogoutSuccess to Unity at once, without
     * waiting for any callback.
     */
    public void Logout() {
        LyGamePlatform.getInstance().goSwitchAccount(this);
        JsonObject jo = new JsonObject();
        jo.addProperty("msgId", MsgId.LogoutSuccess.getVal());
        SendToUnity(jo);
    }

    public void SwitchAccount() {
        // Same platform call as Logout; only the msgId sent to Unity differs.
        LyGamePlatform.getInstance().goSwitchAccount(this);
        JsonObject jo = new JsonObject();
        jo.addProperty("msgId", MsgId.SwitchAccountSuccess.getVal());
        SendToUnity(jo);
    }

    public void RequestPermission(String name) {
        // Requests a single permission with request code 1; the outcome arrives in
        // onRequestPermissionsResult.
        requestPermissions(new String[]{name}, 1);
    }

    public void Pay(String dataArg) {
        try {
            toast("SDK支付:" + dataArg);
            // Expects a JSON object string; getString throws JSONException when any key read below
            // is missing, the catch logs it, and no payment starts.
            JSONObject data = new JSONObject(dataArg);
            /*
             *   orderID:订单号
             *   itemCode:物品编码
             *   price:物品金额
             *   goodsId:物品ID
             *   goodsDesc:物品描述
             *   goodsName:物品名称
             *   buyNum:购买数量
             *   roleId:角色id
             *   roleName:角色名称
             *   serverId:服务器Id
             *   serverName:服务区名称
             *   gameName:游戏名称
             *   param:扩展参数
             *   sign:签名
             */
            HashMap<String, String> payInfo = new HashMap<String, String>();
            // Left keys are the SDK's names and right keys the game's JSON names, e.g. orderMoney
            // becomes price and productName fills both goodsDesc and goodsName.
            payInfo.put("orderID", data.getString("companyOrderNo"));
            payInfo.put("itemCode", data.getString("internalId"));
            payInfo.put("price", data.getString("orderMoney"));
            // Fields the game does not supply go as empty strings, and buyNum is fixed at one
            // unit.
            payInfo.put("goodsId", "");
            payInfo.put("goodsDesc", data.getString("productName"));
            payInfo.put("goodsName", data.getString("productName"));
            payInfo.put("buyNum", "1");
            payInfo.put("vipLevel", "");
            payInfo.put("roleLevel", "");
            payInfo.put("partyName", "");
            payInfo.put("roleId", data.getString("gamersRoleId"));
            payInfo.put("roleName", data.getString("gamersRole"));
            payInfo.put("serverId", data.getString("gameServerId"));
            payInfo.put("serverName", data.getString("gameServerName"));
            payInfo.put("gameName", gameName);
            payInfo.put("param", data.getString("extra"));
            payInfo.put("sign", "");
            // The outcome comes back through onPaySuccess, onPayFailed or onPayCancel of the
            // callback given to init.
            LyGamePlatform.getInstance().goToPay(MainActivity.this, payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a role event: the type value chooses the isReg code sent along with the role's
     * server, level and identity fields.
     */
    public void SubmitInfo(String dataArg) {
        try {
            JSONObject data = new JSONObject(dataArg);
            HashMap<String, String> extraData = new HashMap<String, String>();
            String isReg = "0";
            String event = "";

            int type = data.getInt("type");
            // Mapping of type to isReg: 1 to 1, 2 to 3, 3 to 0, 4 to 4 with event rename, 5 to 2;
            // any other type keeps isReg 0 and an empty event.
            switch (type) {
                case 1:
                    isReg = "1";

                    break;
                case 2:
                    isReg = "3";
                    break;
                case 3:
                    isReg = "0";
                    break;
                case 4://角色改名
                    isReg = "4";
                    event = "rename";
                    break;
                case 5://角色退出
                    isReg = "2";
                    break;
                default:
                    break;
            }

            extraData.put("serverCode", data.getString("gameServerId"));
            extraData.put("serverName", data.getString("gameServerName"));
            extraData.put("create_role_time", "");
            extraData.put("roleLevel", data.getString("gamersGrade"));
            extraData.put("roleId", data.getString("gamersRoleId"));
            extraData.put("roleName", data.getString("gamersRole"));
            extraData.put("levelUpRoleTime", "");
            extraData.put("isReg", isReg);
            extraData.put("event", event);
            extraData.put("price", "");

            // Sent first, so a type-1 event produces two reports in this order.
            LyGamePlatform.getInstance().reportedData(extraData);//数据上报

            // The second report matches the first except for isReg 3, the code that type 2 alone
            // produces.
            if (type == 1) {
                HashMap<String, String> loginData = new HashMap<String, String>();
                loginData.put("serverCode", data.getString("gameServerId"));
                loginData.put("serverName", data.getString("gameServerName"));
                loginData.put("create_role_time", "");
                loginData.put("roleLevel", data.getString("gamersGrade"));
                loginData.put("roleId", data.getString("gamersRoleId"));
                loginData.put("roleName", data.getString("gamersRole"));
                loginData.put("levelUpRoleTime", "");
                loginData.put("isReg", "3");
                loginData.put("event", "");
                loginData.put("price", "");
                LyGamePlatform.getInstance().reportedData(loginData);    //登录上报
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取游戏名称
    private String GetAppName() {
        // labelRes is the resource id of the app label; getString throws when the label is a
        // literal string, because labelRes is then 0.
        int labelRes = getApplicationInfo().labelRes;
        return getString(labelRes);
    }

    public void Customer(String dataArg) {
        try {
            // Only the server id and role id are read from the JSON; if either key is missing, the
            // catch logs it and the support page does not open.
            JSONObject data = new JSONObject(dataArg);
            HashMap<String, String> roleData = new HashMap<String, String>();
            roleData.put("serverCode", data.getString("gameServerId"));
            roleData.put("roleId", data.getString("gamersRoleId"));

            toast("调用客诉接口");
            LyGamePlatform.getInstance().goOpenCs(this, roleData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void UserCenter() {
        toast("调用用户中心接口");
        LyGamePlatform.getInstance().goAccountBind(this);
    }

    public void Community() {
        toast("调用社区接口");
        LyGamePlatform.getInstance().goOpenCommunity(this);
    }


    @Override
    protected void onResume() {
        // These hooks run before super, while onNewIntent, onActivityResult and
        // onRequestPermissionsResult call super first.
        LyGamePlatform.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LyGamePlatform.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LyGamePlatform.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        LyGamePlatform.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LyGamePlatform.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LyGamePlatform.getInstance().onStop(this);
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        // The exit dialog decides: super.onBackPressed would finish the game before it is answered.
        LyGamePlatform.getInstance().exitGame(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LyGamePlatform.getInstance().onNewIntent(this,intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so screens that the SDK launches
        // report back to it.
        LyGamePlatform.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to the platform, including the one for RequestPermission's code 1.
        LyGamePlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
