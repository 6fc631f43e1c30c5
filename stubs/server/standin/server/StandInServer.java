// Stand-in: this server replaces the app's backend HTTP API, which cannot be had. It answers the
// requests the app sends from state kept in memory, seeded from stubs/server/seed.json.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Transport of the stand-in: http on 127.0.0.1:80, https on 127.0.0.1:443 (when the system property
 * {@code stand-in.keystore} names a PKCS12 keystore), one handler that routes by lower-case path,
 * the JSON envelope, and the picture files. A call carrying a token, password or SMS code over plain
 * http is refused with code 403.
 */
public class StandInServer {

    /** One API path: takes the parsed request, returns the envelope. */
    public interface Handler {
        Reply handle(Req req);
    }

    /** The JSON envelope {code, msg, data} every API reply has. */
    public record Reply(int code, String msg, Object data) {
        static Reply ok(Object data) {
            return new Reply(200, "成功", data);
        }

        static Reply ok(String msg, Object data) {
            return new Reply(200, msg, data);
        }

        static Reply fail(int code, String msg) {
            return new Reply(code, msg, null);
        }
    }

    /** A parsed request: lower-case path, form or multipart fields, uploaded files, session cookie. */
    public static final class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String session = "";

        Req(String path) {
            this.path = path;
        }

        /** The trimmed field, or "" when it was not sent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        int intP(String name, int fallback) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    static final Path BASE = Path.of(System.getProperty("stand-in.dir", "stubs/server"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final int httpPort;
    private final int httpsPort;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    public StandInServer() {
        this(80, 443);
    }

    public StandInServer(int httpPort, int httpsPort) {
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
        this.store = Store.load(BASE.resolve("seed.json"));
        new AccountApi(store).register(this);
        new HomeApi(store).register(this);
        new ListApi(store).register(this);
        new DetailApi(store).register(this);
        new MineApi(store).register(this);
        new AgentApi(store).register(this);
        new MiscApi(store).register(this);
        new NewHouseApi(store).register(this);
        new SearchApi(store).register(this);
        new RentalApi(store).register(this);
    }

    /** Adds one API path; paths are matched case-insensitively. */
    public void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    public Store store() {
        return store;
    }

    /** The last SMS code "sent" to this phone for this SendYZM type, or null. */
    public String lastCode(String phone, String type) {
        synchronized (store) {
            return store.lastCode(phone, type);
        }
    }

    /** Binds 127.0.0.1 (http, and https when stand-in.keystore is set); on failure nothing stays bound. */
    public void start() throws IOException {
        pool = Executors.newFixedThreadPool(4);
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
            http.createContext("/", this::exchange);
            http.setExecutor(pool);
            http.start();
            String keystore = System.getProperty("stand-in.keystore");
            if (keystore != null && !keystore.isEmpty()) {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
                https.createContext("/", this::exchange);
                https.setExecutor(pool);
                https.start();
            }
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    private static SSLContext sslContext(String keystore) throws IOException {
        char[] password = System.getProperty("stand-in.keystore.password", "").toCharArray();
        try (InputStream in = Files.newInputStream(Path.of(keystore))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("keystore " + keystore + ": " + e, e);
        }
    }

    // ---- one exchange ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = requestPath(ex.getRequestURI().toString());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (isFile(path)) {
                serveFile(ex, path);
                return;
            }
            Req req = new Req(path.toLowerCase(Locale.ROOT));
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                Forms.multipart(body, type, req);
            } else {
                Forms.urlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
            }
            req.session = Forms.cookie(ex.getRequestHeaders().getFirst("Cookie"), "ASP.NET_SessionId");
            Handler handler = routes.get(req.path);
            Reply reply;
            synchronized (store) {
                try {
                    reply = handler == null ? Reply.fail(404, "接口不存在：" + path)
                            : !(ex instanceof HttpsExchange) && carriesCredentials(req) ? Reply.fail(403, "请使用https")
                            : handler.handle(req);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Reply.fail(500, "服务器错误：" + e);
                }
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static boolean carriesCredentials(Req req) {
        return !(req.p("token") + req.p("pwd") + req.p("password") + req.p("yzm")).isEmpty();
    }

    /** The path without scheme, host, query and leading '/', with runs of '/' collapsed ("//img/a.jpg"). */
    static String requestPath(String target) {
        String path = target.replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("[?#].*", "");
        path = Forms.decode(path.replace("+", "%2B")).replaceAll("/{2,}", "/");
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static void send(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    // ---- pictures, the APK and the news page ----

    private static boolean isFile(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.startsWith("img/") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png")
                || p.endsWith(".apk") || p.endsWith(".html");
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".apk")) {
            send(ex, "application/vnd.android.package-archive", Files.readAllBytes(BASE.resolve("dl/app.apk")));
            return;
        }
        if (p.endsWith(".html")) {
            String page;
            synchronized (store) {
                page = store.page(p);
            }
            send(ex, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (p.startsWith("img/apphead/")) {
            byte[] avatar;
            synchronized (store) {
                avatar = store.avatar(p.substring("img/apphead/".length()).replace(".jpg", ""));
            }
            if (avatar != null) {
                send(ex, "image/jpeg", avatar);
                return;
            }
        }
        if (p.endsWith(".png")) {
            send(ex, "image/png", Files.readAllBytes(BASE.resolve("img/placeholder.png")));
        } else {
            String name = Math.floorMod(p.hashCode(), 2) == 0 ? "img/placeholder1.jpg" : "img/placeholder2.jpg";
            send(ex, "image/jpeg", Files.readAllBytes(BASE.resolve(name)));
        }
    }

    // ---- small helpers the API classes share ----

    /** Lower-case hex MD5 of the UTF-8 text, as the app hashes passwords. */
    static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return HexFormat.of().formatHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
