/*
 * Callback contract the platform invokes to report initialisation, login, payment and exit
 * outcomes; MainActivity passes an anonymous implementation of it to LyGamePlatform.init.
 */
package com.lorbevel.hwsdk.model.callback;

public abstract class InitCallBack {
    public abstract void onInitSuccess();
    public abstract void onInitFailed();
    public abstract void onLoginSuccess(String siteCode,String passport,String token,String ck);
    public abstract void onLoginFailed(String msg);
    public abstract void onLoginCancel();
    public abstract void onPayCancel();
    public abstract void onPaySuccess();
    public abstract void onPayFailed();
    public abstract void doExitGame();
}
