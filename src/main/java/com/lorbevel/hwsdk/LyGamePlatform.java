/*
 * Gives the game a single entry object whose methods each forward straight to the GameSdk
 * singleton. They cover setup, login and account switching, payment, role reporting, the customer
 * service and community pages, and the host Activity's lifecycle and result callbacks. It holds no
 * state besides its own lazily created instance.
 */
package com.lorbevel.hwsdk;

import sdk.bridge.GameSdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorbevel.hwsdk.model.callback.InitCallBack;

import java.util.HashMap;

public class LyGamePlatform {
    public static LyGamePlatform instance;

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static LyGamePlatform getInstance() {
        if (instance == null) {
            synchronized (LyGamePlatform.class) {
                if (instance == null) {
                    instance = new LyGamePlatform();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, String gameCode,String siteCode, InitCallBack initCallBack) {

        GameSdk.getInstance().initSdk(activity,gameCode,siteCode,initCallBack);
    }

    public void goToLogin(Activity activity) {
        GameSdk.getInstance().login(activity);
    }

    public void goSwitchAccount(Activity activity) {
        GameSdk.getInstance().switchAccount(activity);
    }

    /**
     * Shows the same exit dialog as exitGame, with the same activity.
     */
    public void exitLy(Activity activity) {

        GameSdk.getInstance().showExitDialog(activity);
    }

    public void reportedData(HashMap<String,String> map) {
        GameSdk.getInstance().reportRole(map);
    }

    /**
     * The context argument is not forwarded, so only the request code, result code and data reach
     * GameSdk.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        GameSdk.getInstance().handleActivityResult(requestCode,resultCode,data);

    }

    public void goToPay(Activity activity, HashMap<String,String> map) {

        GameSdk.getInstance().startPayment(activity,map);
    }

    public void onCreate(Activity activity) {
        GameSdk.getInstance().handleCreate(activity);
    }

    public void onResume(Activity activity) {
        GameSdk.getInstance().handleResume(activity);
    }

    /**
     * From onPause through onDestroy the activity argument is dropped, because the matching
     * GameSdk handlers are called with no arguments.
     */
    public void onPause(Activity activity) {
        GameSdk.getInstance().handlePause();
    }

    public void onRestart(Activity activity) {
        GameSdk.getInstance().handleRestart();
    }

    public void onStop(Activity activity) {
        GameSdk.getInstance().handleStop();
    }

    public void onStart(Activity activity) {
        GameSdk.getInstance().handleStart();
    }

    public void onDestroy(Activity activity) {
        GameSdk.getInstance().handleDestroy();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        GameSdk.getInstance().handleNewIntent(intent);
    }

    /**
     * None of the request code, permission names or grant results is passed on, because
     * handlePermissionResult is called with no arguments.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameSdk.getInstance().handlePermissionResult();
    }

    public void exitGame(Activity activity) {
        GameSdk.getInstance().showExitDialog(activity);

    }

    public void goOpenCs(Activity activity, HashMap<String, String> informationMap) {
        GameSdk.getInstance().openCustomerService(activity,informationMap);
    }

    /**
     * The activity is not forwarded, because openAccountManagement is called with no arguments.
     */
    public void goAccountBind(Activity activity) {
        GameSdk.getInstance().openAccountManagement();
    }

    public void goOpenCommunity(Activity activity) {
        GameSdk.getInstance().openCommunity(activity);
    }

    public void goLoginSuccessCallBack(String siteCode, String passport, String token, String ck) {
        GameSdk.getInstance().reportLoginInfoBasic(siteCode, passport, token, ck);
    }
}
