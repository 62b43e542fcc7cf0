/*
 * Sends HTTP requests, each on a fresh background thread, and reports the outcome through a
 * ResultCallback, which moves it to the main thread. postRequest writes the body with
 * URLConnection, and getRequest uses OkHttp. Both read the whole response as JSON and compare its
 * "code" field with the expected code supplied by the caller. A match passes the raw response text
 * to success, and a mismatch passes the server's code and "msg" to failure. Any exception,
 * including a body that is not JSON, reports failure with code 0 and a described message.
 */
package sdk.net;

import app.device.Logger;
import app.errors.ErrorMessages;
import com.game.sdk.storage.callback.ResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;


/**
 * 短小精悍的网络请求类，请求在子线程中执行
 */
public class HttpHelper {

    /**
     * Returns at once; the callback fires later from the main thread, never from within this call.
     */
    public static void postRequest(final String url, final String data,
                                   final int code, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.logVerbose("HttpRequest", "url:" + url + ";value=" + data);

                BufferedReader in = null;
                PrintWriter out = null;
                String result = "";
                try {
                    URL sendUrl = new URL(url);
                    URLConnection connection = sendUrl.openConnection();
                    // 设置通用的请求属性
                    connection.setRequestProperty("accept", "*/*");
                    connection.setRequestProperty("connection", "Keep-Alive");
                    connection.setRequestProperty("user-agent",
                            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                    // 发送POST请求必须设置如下两行
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    // Only the connect phase is capped, at 2000 ms; a timeout there lands in the
                    // catch block as failure code 0.
                    connection.setConnectTimeout(2000);
                    // 获取URLConnection对象对应的输出流
                    out = new PrintWriter(connection.getOutputStream());
                    out.print(data);

                    // flush输出流的缓冲
                    out.flush();
                    // 定义BufferedReader输入流来读取URL的响应
                    in = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));

                    String line;
                    // Lines are joined with their line breaks dropped, which JSON parsing
                    // tolerates.
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is absent or not numeric, so with code 200 a
                    // body {"msg":"x"} goes to failure as (0, "x"), while a caller expecting 0
                    // would see the same body as success.
                    if (jsonObject.optInt("code") == code) {
                        callback.postSuccess(result);
                    } else {
                        callback.postFailure(jsonObject.optInt("code"), jsonObject.optString("msg"));
                    }

                } catch (Exception e) {
                    Logger.logError("HttpRequest", "sendPost,post请求异常" + e.getMessage());
                    e.printStackTrace();
                    String error = ErrorMessages.describeError(e);
                    callback.postFailure(0, error);
                } finally {
                    // 使用finally块来关闭输出流、输入流

                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ex) {
                            Logger.logError("HttpRequest", "sendPost,资源释放异常" + ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    public static void getRequest(final String url, final String param, final int code, final ResultCallback callback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // No separator is inserted, so url must already end with whatever param needs,
                // such as the trailing '?' that UrlConfig endpoints carry.
                String urlNameString = url + param;
                Logger.logVerbose("HttpRequest", "url:" + urlNameString);
                OkHttpClient client = new OkHttpClient();

                //创建一个Request
                final Request request = new Request.Builder()
                        .url(urlNameString)
                        .build();
                //new call
                Call call = client.newCall(request);
                try {
                    // execute blocks this worker thread until the full body has been read as one
                    // string.
                    String result = call.execute().body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == code) {
                        callback.postSuccess(result);
                    } else {
                        callback.postFailure(jsonObject.optInt("code"), jsonObject.optString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError("HttpRequest", "sendGet,发送GET请求异常" + e.getMessage());
                    String error = ErrorMessages.describeError(e);
                    callback.postFailure(0, error);
                }
            }
        }).start();

    }
}
