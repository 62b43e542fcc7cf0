package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.storage.config.UrlConfig;

/**
 * Stand-in for the game platform's server (a game's server is not rebuilt): a plain HTTP server on
 * a free loopback port that answers the SDK's requests from what they carry, by the paths that
 * UrlConfig.setSandbox builds, with the codes the callers wait for. useIn points the app's sandbox
 * addresses at it.
 */
public class PlatformServer {

    /** The notice shown at init: isB on, isGoTo, content, buttonA, buttonB, url. */
    public volatile boolean notice;
    public volatile boolean noticeGoTo;
    public volatile String noticeContent = "Maintenance notice";
    public volatile String noticeButtonA = "Details";
    public volatile String noticeButtonB = "OK";
    public volatile String noticeUrl = "https://example.org/notice";
    /** When set, googleplay_change sends payers to this package's pay activity. */
    public volatile String otherPayPackage;
    public volatile String otherPayTip = "Pay in the wallet app";
    public volatile String otherPayUrl = "https://example.org/wallet";
    /** Item code to price; an item not listed costs defaultPrice. */
    public final Map<String, String> prices = Collections.synchronizedMap(new HashMap<>());
    public volatile String defaultPrice = "0.99";
    /** Each request's path and query, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<>());
    private final AtomicInteger orderNumber = new AtomicInteger(1000);
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Sets the app's test addresses to this server and turns the sandbox on.
     */
    public void useIn(UrlConfig config) {
        String base = baseUrl();
        config.sdkUrlTest = base + "rlwuzg/";
        config.accountUrlTest = base + "qutjzo/";
        config.serviceUrlTest = base + "jwipsb/";
        config.gcUrlTest = base + "mifkup/";
        config.loginPageUrlTest = base + "gc_file/andWebYyLogin/index.html?";
        config.payPageUrlTest = base + "gc_file/payForDeepYyAnd/index.html?";
        config.customerUrlTest = base + "cusYyppa/index.html#?";
        config.groupPageUrlTest = base + "gc_file/groupPage/index.html?";
        config.setSandbox(true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + "?" + (query == null ? "" : query));
        Map<String, String> params = parse(query);
        JSONObject reply;
        try {
            reply = answer(path, params);
        } catch (JSONException e) {
            reply = null;
        }
        byte[] body = (reply == null ? "not found" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        if (path.endsWith("switchSDK/index_all")) {
            JSONObject isBData = new JSONObject().put("isB", notice);
            if (notice) {
                isBData.put("isGoTo", noticeGoTo).put("content", noticeContent).put("buttonA", noticeButtonA)
                        .put("buttonB", noticeButtonB).put("url", noticeUrl);
            }
            return new JSONObject().put("code", 1000).put("openFBButton", 1).put("excTime", 30)
                    .put("protoUrl", baseUrl() + "proto/" + params.get("gameCode")).put("isBData", isBData);
        }
        if (path.endsWith("login/userPassportLogin")) {
            String passport = params.get("passport");
            if (isEmpty(passport) || "null".equals(passport)) {
                return failure(2001, "passport is empty");
            }
            String sessionId = passport + "-" + UUID.randomUUID();
            sessions.add(sessionId);
            return new JSONObject().put("code", 1000).put("sessionID", sessionId)
                    .put("t", params.get("t")).put("ck", params.get("ck"));
        }
        if (path.endsWith("iapGc/v2/getProductID")) {
            String itemCode = params.get("itemCode");
            if (isEmpty(itemCode)) {
                return failure(2002, "no item asked");
            }
            String price = prices.containsKey(itemCode) ? prices.get(itemCode) : defaultPrice;
            long points = Math.round(Double.parseDouble(price) * 100);
            return new JSONObject().put("code", 1000).put("itemCode", itemCode).put("lpoint", String.valueOf(points))
                    .put("amount", price).put("currency", "USD").put("coinname", "gem");
        }
        if (path.endsWith("gpcc/v2/googleplay_change")) {
            String other = otherPayPackage;
            JSONObject bmap = other == null
                    ? new JSONObject().put("code", 0).put("status", 0).put("packageName", params.get("packageName"))
                            .put("dialogContent", "").put("url", "")
                    : new JSONObject().put("code", 1).put("status", 1).put("packageName", other)
                            .put("dialogContent", otherPayTip).put("url", otherPayUrl);
            return new JSONObject().put("code", 1000).put("bmap", bmap);
        }
        if (path.endsWith("iapGc/v2/initPayToGameGooglePay")) {
            if (!sessions.contains(params.get("SessionID_LP"))) {
                return failure(2003, "session not valid");
            }
            return new JSONObject().put("code", 9).put("itemCode", params.get("itemCode"))
                    .put("OrderId", "LP" + orderNumber.incrementAndGet());
        }
        if (path.endsWith("iapGc/v2/googlePayFeedBack")) {
            if (isEmpty(params.get("purchaseData")) || isEmpty(params.get("dataSignature"))) {
                return failure(2004, "purchase data or signature missing");
            }
            return new JSONObject().put("code", 1).put("msg", "ok");
        }
        return null;
    }

    private static JSONObject failure(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }
}
