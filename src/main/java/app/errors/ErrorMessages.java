/*
 * Maps a caught error to a short user-facing retry message by testing exception types from most to
 * least specific and returning the text of the first match.
 */
package app.errors;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorMessages {
    public static String describeError(Throwable e) {
        if (e instanceof UnknownHostException) {
            return "网络不可用,请检查网络";
        }
        if (e instanceof SocketTimeoutException) {
            return "连接超时,请重试";
        }
        // This check has to stay below the two above, because UnknownHostException and
        // SocketTimeoutException both extend IOException and would otherwise get this generic
        // text.
        if (e instanceof IOException) {
            return "连接出现问题,请重试";
        }
        if (e instanceof Exception) {
            return "出了点小问题,请重试";
        }
        return "出了点小问题,请重试";
    }
}
