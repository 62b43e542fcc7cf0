/*
 * A callback with two outcomes: a string result, or an int code with a message.
 */
package sdk.bridge.game.service.callback;

public abstract class ResultCallback {
    public abstract void onSuccess(String result);
    public abstract void onFailed(int code, String msg);
}
