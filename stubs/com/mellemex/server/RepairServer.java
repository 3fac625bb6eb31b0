/*
 * Stand-in for the maker's servers, which can't be had: one small HTTP server, in memory, that
 * answers the calls of both sides of the app. The request side (com.mellemex.repairandroidbx)
 * posts forms to /repairapi/api/... and gets {resCode, resDesc, data} back (BxApi); the repairer
 * side (com.mellemex.repairandroidwx) sends JSON or query parameters to /basic/..., /form-config/...
 * and gets {code, message, data} back (WxApi). Every answer is computed from the state in Store,
 * which starts from the seed file (stubs/com/mellemex/server/seed.json). The app is pointed at it
 * by the system property "repair.server".
 */
package com.mellemex.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class RepairServer {

    /** One call as the handlers read it. */
    static class Request {
        String path;
        /** Query parameters and form fields. */
        final Map<String, String> params = new HashMap<>();
        /** The JSON body, or an empty object. */
        JsonObject body = new JsonObject();
        String token;

        String param(String name) {
            return params.get(name);
        }

        /** A field of the JSON body, else a parameter of the same name. */
        String field(String name) {
            JsonElement e = body.get(name);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : params.get(name);
        }

        int number(String name, int fallback) {
            try {
                return Integer.parseInt(field(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** An answer: the HTTP status and the body, written as JSON. */
    static class Answer {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ExecutorService workers;
    private final Store store;
    private final BxApi bx;
    private final WxApi wx;
    private final Gson gson = new Gson();
    private final AtomicInteger inFlight = new AtomicInteger();

    private RepairServer(Path seed, int port) throws IOException {
        store = Store.load(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "repair-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.createContext("/", this::handle);
        bx = new BxApi(store, this);
        wx = new WxApi(store, this);
    }

    /**
     * Starts a server with the seed file's state on 127.0.0.1; port 0 takes a free port.
     */
    public static RepairServer start(Path seed, int port) throws IOException {
        RepairServer server = new RepairServer(seed, port);
        server.http.start();
        return server;
    }

    /** The base address, e.g. http://127.0.0.1:8123/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * The number of calls being handled right now: counted from the moment a handler takes the
     * call until its answer has been written and the exchange closed.
     */
    public int inFlight() {
        return inFlight.get();
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    /** Arguments: [port, default 8080] [seed file, default stubs/com/mellemex/server/seed.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/com/mellemex/server/seed.json");
        System.out.println(start(seed, port).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        boolean requestSide = path.startsWith("/repairapi/") || path.startsWith("/cnpcmms/") || path.startsWith("/api/roundCheck/");
        try {
            Request request = read(exchange, requestSide);
            Answer answer;
            synchronized (store) {
                answer = requestSide ? bx.answer(request) : wx.answer(request);
            }
            if (answer == null) {
                answer = requestSide ? BxApi.error(404, "404", "没有这个接口：" + path) : WxApi.error(404, "没有这个接口：" + path);
            }
            send(exchange, answer);
        } catch (RuntimeException e) {
            send(exchange, requestSide ? BxApi.error(500, "500", "服务器错误：" + e) : WxApi.error(500, "服务器错误：" + e));
        } finally {
            exchange.close();
            inFlight.decrementAndGet();
        }
    }

    private static Request read(HttpExchange exchange, boolean requestSide) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath();
        request.token = exchange.getRequestHeaders().getFirst(requestSide ? "token" : "Authorization");
        decodeForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(text, request.params);
        } else if (type.contains("json") && text.trim().length() > 0) {
            JsonElement json = new JsonParser().parse(text);
            if (json.isJsonObject()) {
                request.body = json.getAsJsonObject();
            }
        }
        return request;
    }

    private static void decodeForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void send(HttpExchange exchange, Answer answer) throws IOException {
        byte[] bytes = gson.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An ordered JSON object from name, value pairs. */
    static Map<String, Object> object(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
