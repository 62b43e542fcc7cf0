/*
 * Runs once at process start to pick a language code from the device locale and store it in the
 * static language field. It then initialises the URL configuration, the channel and facade
 * singletons, activity tracking, payments and the facade's application hooks, in that order.
 */
package com.lorbevel.hwsdk;

import sdk.storage.config.UrlConfig;
import sdk.bridge.game.service.pay.PayManager;
import sdk.bridge.game.proxy.ActivityProxy;
import sdk.bridge.game.proxy.ChannelProxy;
import sdk.bridge.game.proxy.SdkFacade;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class LySdkApplication extends Application {

    public static String language;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("LGameSdk","SDK版本号1.0.7");
        // English is the fallback for any locale tag that no branch below matches; for example, a
        // Traditional Chinese locale reported as "zh-TW" with no script stays English, because
        // only "zh-Hant" maps to TW.
        language = "English";
        String currentLanguage = getCurrentLanguage(this);
        Log.v("LGameSdk","语言：" + currentLanguage);
        if (currentLanguage.equals("zh") || currentLanguage.equals("zh-Hans")) {
            language = "ZH";
        }else if (currentLanguage.equals("zh-Hant")) {
            language = "TW";
        }else if (currentLanguage.equals("en-US") || currentLanguage.equals("en-AU") || currentLanguage.equals("en-CA") ||
                currentLanguage.equals("en-GB") || currentLanguage.equals("en-IN")) {
            language = "English";
        }else if (currentLanguage.equals("ko-KR") || currentLanguage.equals("ko-KP")) {
            language = "KR";
        }
        UrlConfig.getInstance().initUrls();
        initSdk();
        ActivityProxy.getInstance().init(this);

        PayManager.getInstance().initSdk(this);
        SdkFacade.getInstance().initApplication(this);
    }

    public final void initSdk() {
        // Only fetches the two singletons and discards the results, so nothing else is configured
        // here.
        ChannelProxy.getInstance();
        SdkFacade.getInstance();
    }

    /**
     * Builds a tag from the first configured locale: language-script when a script is set, else
     * language-country, else the bare language, and an empty string when there is no locale.
     * Before Lollipop the variant takes the place of script and country. The context parameter is
     * not read.
     */
    public String getCurrentLanguage(Context context) {

        String result = "";
        Locale locale = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.N){
            locale = getResources().getConfiguration().getLocales().get(0);
        }else {
            locale = getResources().getConfiguration().locale;
        }

        if (locale != null) {
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                if (!TextUtils.isEmpty(locale.getScript())) {
                    result = locale.getLanguage() + "-" + locale.getScript();
                }else if (!TextUtils.isEmpty(locale.getCountry())) {
                    result = locale.getLanguage() + "-" + locale.getCountry();
                }else {
                    result = locale.getLanguage();
                }
            }else if (!TextUtils.isEmpty(locale.getVariant())) {
                result = locale.getLanguage() + "-" + locale.getVariant();
            }else {
                result = locale.getLanguage();
            }
        }
        return result;
    }
}
