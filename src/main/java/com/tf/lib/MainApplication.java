/*
 * Application entry point that keeps the platform base application's behaviour unchanged.
 */
package com.tf.lib;

import com.lorbevel.hwsdk.LySdkApplication;

public class MainApplication extends LySdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
