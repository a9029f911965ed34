/*
 * Stand-in backend (not the app's code): a small working replacement for the app's own server,
 * which cannot be had. It answers the /allstar_api/... endpoints that the app calls, from an
 * in-memory store loaded from seed.json beside this file, on the JDK's HTTP server bound to
 * 127.0.0.1. Tests start it in-process on a free port; on its own: java backend.Backend [port].
 * The app reaches it through the host setting: -Ddalnetix.host=http://127.0.0.1:PORT
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    public static final String PREFIX = "/allstar_api/";

    /** One endpoint: the request's parameters in, the JSON answer (a Map, List or Gson element) out. */
    public interface Handler {
        Object handle(Req req);
    }

    /** A request's parameters, from the query string and the urlencoded form body together. */
    public static class Req {
        public final String name;
        public final Map<String, String> params;

        Req(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The first of these parameters that is not empty, or "". */
        public String first(String... keys) {
            for (String k : keys) {
                if (!get(k).trim().isEmpty()) {
                    return get(k).trim();
                }
            }
            return "";
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public final Store store;
    private HttpServer server;

    public Backend() {
        store = Store.load();
        AccountApi.register(this);
        HomeApi.register(this);
        MaterialApi.register(this);
        CircleApi.register(this);
        AuctionApi.register(this);
        ShopApi.register(this);
        OrderApi.register(this);
        MineApi.register(this);
    }

    /** The last SMS code sent to this phone (the SMS stand-in), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** A success answer: result 0, info and the given key, value pairs. */
    static Map<String, Object> ok(String info, Object... kv) {
        return fail(0, info, kv);
    }

    /** An answer with this result code, info and the given key, value pairs. */
    static Map<String, Object> fail(int result, String info, Object... kv) {
        Map<String, Object> m = Store.map("result", result, "info", info);
        m.putAll(Store.map(kv));
        return m;
    }

    /** One page (currentPage from 1, pageSize; all when absent) of rows as objList, with totalCount. */
    static Map<String, Object> page(Req req, List<?> all, Object... kv) {
        int size = Math.max(1, req.getInt("pageSize", Math.max(1, all.size())));
        int from = Math.min(all.size(), (Math.max(1, req.getInt("currentPage", 1)) - 1) * size);
        Map<String, Object> m = ok("", "totalCount", all.size(), "objList", all.subList(from, Math.min(all.size(), from + size)));
        m.putAll(Store.map(kv));
        return m;
    }

    public void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** Starts on 127.0.0.1 at port (0: a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    /** The value for the host setting (dalnetix.host). */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).trim() : path;
        Handler handler = handlers.get(name);
        int status = 200;
        Object answer;
        byte[] out;
        synchronized (store) {
            if (handler == null) {
                status = 404;
                answer = Store.map("result", 1, "info", "no such endpoint: " + name);
            } else {
                try {
                    answer = handler.handle(new Req(name, params));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    answer = Store.map("result", 1, "info", String.valueOf(e));
                }
            }
            out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend();
        int port = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Stand-in backend on http://127.0.0.1:" + port + PREFIX
                + " (start the app with -Ddalnetix.host=http://127.0.0.1:" + port + ")");
    }
}
