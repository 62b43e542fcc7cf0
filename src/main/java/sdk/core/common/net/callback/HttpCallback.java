/*
 * Turns ResultCallback's onFailure into the abstract onFailed, passing code and message unchanged,
 * so subclasses implement onFailed only.
 */
package sdk.core.common.net.callback;

import com.game.sdk.storage.callback.ResultCallback;

/**
 * The callback HttpHelper's callers implement: a failure arrives at onFailed.
 */
public abstract class HttpCallback extends ResultCallback {

    @Override
    public void onFailure(int code, String msg) {
        onFailed(code, msg);
    }

    public abstract void onFailed(int code, String msg);
}
