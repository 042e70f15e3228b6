// Stands in for the game platform's HTTPS server (the API host every ApiService endpoint is posted
// to, and the pay page host): answers from a GameState, over TLS with the self-signed localhost key
// the build makes (system properties stub.server.keystore and stub.server.password).
package stub.gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class GameServer extends Dispatcher {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    /** Held here: a logger nothing holds is collected, and the level set on it with it. */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer web = new MockWebServer();
    private final Gson gson = new Gson();
    private GameState state;

    /** Starts a server on a free localhost port. */
    public static GameServer start() throws Exception {
        QUIET.setLevel(Level.WARNING);
        String path = System.getProperty("stub.server.keystore");
        char[] password = System.getProperty("stub.server.password", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, password);
        }
        X509Certificate cert = (X509Certificate) keys.getCertificate("localhost");
        PrivateKey key = (PrivateKey) keys.getKey("localhost", password);
        HandshakeCertificates tls = new HandshakeCertificates.Builder()
                .heldCertificate(new HeldCertificate(new KeyPair(cert.getPublicKey(), key), cert))
                .build();
        GameServer server = new GameServer();
        server.web.useHttps(tls.sslSocketFactory(), false);
        server.web.setDispatcher(server);
        server.web.start();
        server.state = new GameState(server.url(""));
        return server;
    }

    /** "localhost:port", the value of the API host setting. */
    public String host() {
        return "localhost:" + web.getPort();
    }

    public String url(String path) {
        return "https://" + host() + "/" + path;
    }

    public GameState state() {
        return state;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        if (path.startsWith("img/")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
        }
        if ("GET".equals(request.getMethod())) {
            return page(path, url);
        }
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        Object data;
        try {
            data = state.call(path, body, request.getHeader("token"));
        } catch (GameState.Refusal e) {
            return json(GameState.map("status", e.status, "message", e.getMessage()));
        }
        if (data == null) {
            return new MockResponse().setResponseCode(404);
        }
        return json("reportBehavior".equals(path) ? data : GameState.map("status", "0", "message", "成功", "data", data));
    }

    private MockResponse json(Object answer) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(answer));
    }

    /** The pay page (an order, or the wallet when no amount is given), the agreement and the website. */
    private MockResponse page(String path, HttpUrl url) {
        String body;
        if (path.equals("pay")) {
            Map<String, String> q = new HashMap<>();
            for (String name : url.queryParameterNames()) {
                q.put(name, url.queryParameter(name));
            }
            try {
                String signed = q.get("amount") == null ? "time=" + q.get("time") + "&username=" + q.get("username")
                        : "amount=" + q.get("amount") + "&attach=" + q.get("attach") + "&product_desc=" + q.get("product_desc")
                        + "&product_name=" + q.get("product_name") + "&role_id=" + q.get("role_id") + "&server_id=" + q.get("server_id")
                        + "&time=" + q.get("time") + "&username=" + q.get("username");
                if (!GameState.md5(signed + "&key=YOUR_SIGN_KEY").equalsIgnoreCase(q.get("sign"))) throw new GameState.Refusal("1", "签名错误");
                if (q.get("amount") == null) {
                    GameState.Account a = state.accounts.get(q.get("username"));
                    body = "<h3>平台币充值</h3><p>账号：" + esc(a.username) + "</p><p>平台币余额：" + esc(a.ptb) + "</p>";
                } else {
                    GameState.Order o;
                    synchronized (state) {
                        o = state.orders.containsKey(q.get("attach")) ? state.orders.get(q.get("attach")) : state.newOrder(q);
                    }
                    body = "<h3>收银台</h3><p>商品：" + esc(o.productName) + "</p><p>金额：¥" + esc(o.amount) + "</p><p>订单号："
                            + esc(o.attach) + "</p><button onclick=\"raldeto.alipayapp('out_trade_no=" + esc(o.attach) + "&total_amount="
                            + esc(o.amount) + "')\">支付宝支付</button>";
                }
            } catch (GameState.Refusal e) {
                return html(400, "<p>" + esc(e.getMessage()) + "</p>");
            }
        } else if (path.equals("contract")) {
            body = "<h3>用户协议</h3><p>使用本平台服务即表示您同意本协议。</p>";
        } else if (path.equals("web")) {
            body = "<h3>示例游戏</h3><p>官方网站</p>";
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return html(200, body);
    }

    private static MockResponse html(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
