package shopserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's shop server (not the real one, which can't be had here): a small HTTP
 * server on this machine that keeps its state in memory and answers
 * {@code /service/index.php?mod=...&act=...} in the shape the app reads: {@code code} "10000" on
 * success, "20000" with {@code message} when refused, "30000" when the token is unknown; the data
 * under {@code resultCode}. The app reaches it through the JVM's http.proxyHost/http.proxyPort,
 * whatever host its URLs name (https ones through {@link Proxy}). Each group of requests
 * registers itself in {@link #ShopServer()}.
 */
public class ShopServer {
    /** One request of the app: its parameters, from the query string and the posted form. */
    public static class Call {
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final ShopServer server;

        Call(ShopServer server) {
            this.server = server;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The parameter, or a refusal with the message when it is empty. */
        public String need(String name, String message) {
            String v = param(name);
            if (v.isEmpty()) throw new Refused(message);
            return v;
        }

        /** The user whose token the request carries; an unknown token answers "30000". */
        public Store.User user() {
            Store.User u = server.store.byToken(param("token"));
            if (u == null) throw new Refused("30000", "请重新登录");
            return u;
        }
    }

    /** A refusal: answered with its code and message. */
    public static class Refused extends RuntimeException {
        final String code;

        public Refused(String message) {
            this("20000", message);
        }

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Request {
        /** The data for resultCode (a map, a list, a string), or a Reply for a whole reply. */
        Object answer(Call call);
    }

    /** A success reply with extra fields beside resultCode. */
    public static class Reply extends LinkedHashMap<String, Object> {
        public Reply() {
            put("code", "10000");
            put("message", "成功");
        }

        public Reply with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    public final Store store = new Store();
    private final Map<String, Request> requests = new HashMap<String, Request>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private Proxy proxy;
    public final FlashSale flashSale = new FlashSale(this);
    public final Account account = new Account(this);
    public final Addresses addresses = new Addresses(this);
    public final Money money = new Money(this);
    public final Catalog catalog = new Catalog(this);

    public ShopServer() {
        Start.register(this);
    }

    /** Registers a request; act is null for a request named by mod alone. */
    public void on(String mod, String act, Request request) {
        requests.put(act == null ? mod : mod + "&" + act, request);
    }

    /** Starts on the port (0: a free one) of 127.0.0.1 and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (proxy != null) {
            try {
                proxy.stop();
            } catch (IOException ignored) {
            }
        }
        if (http != null) http.stop(0);
    }

    /**
     * Starts this server and points the JVM's HTTP and HTTPS proxies at it, as the app's start and
     * tests do; the JVM trusts the stand-in's certificate for the shop's https hosts (see Proxy).
     */
    public int startAsProxy() throws IOException {
        File keys = Proxy.keyStore();
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", Proxy.PASSWORD);
        proxy = new Proxy(start(0), keys);
        int port = proxy.port();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        return port;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (!path.endsWith("/service/index.php")) {
                byte[] file = store.file(path);
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, typeOf(path));
                return;
            }
            Call call = new Call(this);
            parseForm(uri.getRawQuery(), call.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, call);
            } else {
                parseForm(new String(body, "UTF-8"), call.params);
            }
            String mod = call.param("mod"), act = call.param("act");
            Request request = requests.get(act.isEmpty() ? mod : mod + "&" + act);
            Map<String, Object> reply;
            if (request == null) {
                reply = refusal("20000", "未知请求 " + mod + " " + act);
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        data = request.answer(call);
                    }
                    if (data instanceof Reply) {
                        reply = (Reply) data;
                    } else {
                        reply = new Reply().with("resultCode", data == null ? "" : data);
                    }
                } catch (Refused r) {
                    reply = refusal(r.code, r.getMessage());
                }
            }
            send(ex, 200, gson.toJson(reply).getBytes("UTF-8"), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    /** The content type of a stored file, from its name. */
    private static String typeOf(String path) {
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "image/png";
    }

    /** Stores a plain HTML page with the title and the body's HTML. */
    void page(String path, String title, String body) {
        store.file(path, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> refusal(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("message", message);
        m.put("resultCode", "");
        return m;
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the stand-in server alone: java shopserver.ShopServer [port] */
    public static void main(String[] args) throws IOException {
        int port = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in shop server on 127.0.0.1:" + port);
    }
}
