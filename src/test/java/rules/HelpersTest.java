/*
 * Covers small helpers: DeviceInfo ids, stored markers and map text, ParamUtils query strings,
 * ErrorMessages texts, HttpHelper result codes, and the language LySdkApplication picks from the
 * locale. Device values live in the PreferencesLGamePlatform preferences, which the tests write to
 * set up each case and read to observe it.
 */
package rules;

import android.content.SharedPreferences;

import com.game.sdk.storage.callback.ResultCallback;
import com.lorbevel.hwsdk.LySdkApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.device.DeviceInfo;
import attribution.Attribution;
import app.errors.ErrorMessages;
import app.util.ParamUtils;
import sdk.net.HttpHelper;
import sdk.storage.config.UrlConfig;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Device ids, maps, query strings, error texts, HTTP answers and the language rule.
 */
public class HelpersTest extends AppTest {

    /**
     * The preferences DeviceInfo keeps its ids in; mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("PreferencesLGamePlatform", 0);
    }

    @Test
    public void deviceIdKeepsTheStoredIdElseUsesAGoogleIdThatIsNotZeroedElseTheRandomIdTwice() {
        // With a Google id and an adjust id stored, the id is the lowercased site code plus both
        // values, joined by underscores.
        prefs().edit().putString("googleId", "g-1").putString("adjustAdId", "a-1").putString("suiji", "r1").commit();
        assertEquals("lmmkden_g-1_a-1", DeviceInfo.getDeviceId(app, "LMMKDEN"));
        // Once made, the id is kept and returned even for another site code, still with the first
        // prefix.
        assertEquals("lmmkden_g-1_a-1", DeviceInfo.getDeviceId(app, "OTHER"));

        // Removing the stored id under adId forces a new one. A Google id of zeros counts as
        // absent, so the random id fills both places.
        prefs().edit().remove("adId").putString("googleId", "0000-0000").commit();
        assertEquals("lmmkden_r1_r1", DeviceInfo.getDeviceId(app, "LMMKDEN"));

        prefs().edit().clear().commit();
        // With nothing stored, a random id is made and saved under suiji: two letters then digits,
        // used twice.
        String id = DeviceInfo.getDeviceId(app, "LMMKDEN");
        String random = prefs().getString("suiji", null);
        assertEquals("lmmkden_" + random + "_" + random, id);
        assertTrue(random.matches("[A-Za-z]{2}\\d+"));
    }

    @Test
    public void emptyLookupsAreStoredAsNullMarkersAndReadBackEmpty() {
        // An empty Google id is saved as the text "null" and read back as "".
        assertEquals("", DeviceInfo.getGoogleId(app));
        assertEquals("null", prefs().getString("googleId", ""));
        DeviceInfo.saveAdjustAdId(app, "");
        assertEquals("null", prefs().getString("adjustAdId", ""));
        assertEquals("", DeviceInfo.getAdjustAdId(app));
        prefs().edit().remove("adjustAdId").commit();
        // With no adjust id stored, the getter falls back to Attribution.getDeviceId().
        assertEquals(Attribution.getDeviceId(), DeviceInfo.getAdjustAdId(app));
    }

    @Test
    public void serializedMapsAreSortedTrimmedAndParsedBackUpToCommasAndColons() {
        HashMap<String, String> map = new HashMap<>();
        map.put("b", " 2");
        map.put("a", "1");
        map.put("c", null);
        // Keys are sorted and values trimmed, so " 2" becomes "2"; a null value is written as
        // null, and an empty map gives "".
        assertEquals("a:1,b:2,c:null", DeviceInfo.serializeMap(map));
        assertEquals("", DeviceInfo.serializeMap(new HashMap<>()));
        Map<String, String> parsed = DeviceInfo.parseMap("a:1:2,b,c:");
        // Parsing splits on commas, then colons. "a:1:2" keeps only 1, while b with no colon and c
        // with an empty value both read as "".
        assertEquals(Map.of("a", "1", "b", "", "c", ""), parsed);
    }

    @Test
    public void queryStringsSortKeysAndEncodeValuesOnly() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("b", "x y&z");
        params.put("a", null);
        params.put("B", 7);
        // Keys sort by char code, so B comes before a and b. null becomes the text null, values
        // are form-encoded (space to +, & to %26), and keys are left as they are.
        assertEquals("B=7&a=null&b=x+y%26z", ParamUtils.buildQueryString(params));
        assertEquals("", ParamUtils.buildQueryString(new HashMap<>()));
    }

    @Test
    public void errorTextsCheckTheNarrowestIoErrorFirst() {
        // UnknownHostException and SocketTimeoutException are both IOException subclasses, so they
        // must be matched before the general IOException case. Anything else, even an Error, gets
        // the catch-all text.
        assertEquals("网络不可用,请检查网络", ErrorMessages.describeError(new UnknownHostException()));
        assertEquals("连接超时,请重试", ErrorMessages.describeError(new SocketTimeoutException()));
        assertEquals("连接出现问题,请重试", ErrorMessages.describeError(new IOException()));
        assertEquals("出了点小问题,请重试", ErrorMessages.describeError(new IllegalStateException()));
        assertEquals("出了点小问题,请重试", ErrorMessages.describeError(new Error()));
    }

    @Test
    public void httpSucceedsOnlyOnTheExpectedCodeAndReportsOtherFailuresAsCodeZero() {
        List<String> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            public void onSuccess(String result) { results.add("ok"); }
            public void onFailure(int code, String msg) { results.add(code + " " + msg); }
        };
        // The third argument is the code counted as success. The init URL answers 1000, so it
        // succeeds when 1000 is expected; when 9 is expected it fails with 1000 and an empty
        // message. Login without a passport fails with the server's 2001. An unknown path fails
        // with 0 and the generic text, and a refused connection fails with 0 and the connection
        // text.
        String init = UrlConfig.getInstance().switchSdkUrl;
        HttpHelper.getRequest(init, "gameCode=G", 1000, callback);
        await(() -> results.size() == 1);
        HttpHelper.postRequest(init, "", 9, callback);
        await(() -> results.size() == 2);
        HttpHelper.postRequest(UrlConfig.getInstance().userLoginUrl, "", 1000, callback);
        await(() -> results.size() == 3);
        HttpHelper.getRequest(server.baseUrl() + "nothing", "", 1000, callback);
        await(() -> results.size() == 4);
        HttpHelper.postRequest("http://127.0.0.1:1/", "", 1000, callback);
        await(() -> results.size() == 5);
        assertEquals(List.of("ok", "1000 ", "2001 passport is empty", "0 出了点小问题,请重试", "0 连接出现问题,请重试"), results);
    }

    @Test
    public void languageFollowsTheLocale() {
        // Simplified Chinese, Traditional Chinese and Korean each get their own code; any other
        // locale, such as British English or French, falls back to English.
        String[][] cases = {{"zh", "ZH"}, {"b+zh+Hant", "TW"}, {"en-rGB", "English"}, {"ko-rKR", "KR"}, {"fr-rFR", "English"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            // Reset before each onCreate so a language left by the previous case cannot satisfy
            // the check. The qualifier serves as the assertion message, so a failure names its
            // locale.
            LySdkApplication.language = null;
            ((LySdkApplication) app).onCreate();
            assertEquals(c[0], c[1], LySdkApplication.language);
        }
    }
}
