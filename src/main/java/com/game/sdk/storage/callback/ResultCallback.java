/*
 * Abstract callback that hands request outcomes to the Android main thread: any thread may call
 * postSuccess or postFailure, and each queues a Runnable that later runs the matching handler on
 * the UI thread.
 */
package com.game.sdk.storage.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * 任意请求回调处理器，莫，不是接口
 */
public abstract class ResultCallback<T> {

    public static Handler mainHandler;

    static {
        // Bound to the main looper once at class load and shared by every subclass instance.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void postSuccess(final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    public void postFailure(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(code, msg);
            }
        });
    }

    public abstract void onSuccess(String result);

    public abstract void onFailure(int code, String msg);
}
