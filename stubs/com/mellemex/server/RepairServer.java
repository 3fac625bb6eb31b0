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
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public class RepairServer {

    /** One call as the handlers read it. */
    static class Request {
        String path;
        /** Query parameters and form fields. */
        final Map<String, String> params = new HashMap<>();
        /** The JSON body, or an empty object. */
        JsonObject body = new JsonObject();
        String token;
        /** The file parts of a multipart body, in the order they came. */
        final List<Upload> uploads = new ArrayList<>();
        String method;
        Headers headers;
        /** The body as it came. */
        byte[] data;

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

    /** A file part of a multipart body. */
    static class Upload {
        String name;
        String fileName;
        String type;
        byte[] data;
    }

    /** An answer: the HTTP status and the body, written as JSON unless a content type is given. */
    static class Answer {
        final int status;
        final Object body;
        String contentType;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        /** Bytes as they are (a page, a picture, a file) with their content type. */
        static Answer raw(String contentType, byte[] bytes) {
            Answer answer = new Answer(200, bytes);
            answer.contentType = contentType;
            return answer;
        }
    }

    /** One of the pictures and files the calls uploaded, served back at its path. */
    static class Kept {
        final String type;
        final byte[] data;

        Kept(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private final HttpServer http;
    private final ExecutorService workers;
    private final Store store;
    private final BxApi bx;
    private final WxApi wx;
    private final Gson gson = new Gson();
    private final AtomicInteger inFlight = new AtomicInteger();
    /** Uploaded files by the path they are served at. */
    private final Map<String, Kept> kept = new HashMap<>();
    /** Push messages on their way to the app's push service, handed over as java.* objects. */
    private final Queue<Map<String, String>> pushes = new ConcurrentLinkedQueue<>();
    private final AtomicInteger nextFile = new AtomicInteger();
    private final AtomicBoolean unreachable = new AtomicBoolean();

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
        // the seeded pictures (avatars...): files/ beside the seed, each served at its path there
        Path files = seed.resolveSibling("files");
        if (Files.isDirectory(files)) {
            try (Stream<Path> all = Files.walk(files)) {
                for (Path file : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                    keepAt("/" + files.relativize(file).toString().replace('\\', '/'), Files.probeContentType(file), Files.readAllBytes(file));
                }
            }
        }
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

    /** The code of the latest SMS the stand-in of the SMS gateway sent (see Store.sendCode). */
    public String lastCode() {
        synchronized (store) {
            return store.lastCode;
        }
    }

    /** The push messages the server has sent and the app has not taken yet (see push). */
    public Queue<Map<String, String>> pushes() {
        return pushes;
    }

    /**
     * Sends a push message to the phone logged in under the alias (the user's account), as the real
     * server does through the push service; the phone's receiver of that side gets the message's
     * keys as the extras of its broadcast. The keys, as both receivers read them:
     * "cn.jpush.android.TITLE" and "cn.jpush.android.MESSAGE" (the text; the notification shows
     * both), "cn.jpush.android.EXTRA" (JSON text: on the request side {"type", "node", "extra"},
     * type "0" orders with node W/X/Y/Z, "1" notices with node A/B, "2" repairs with node C/D, extra
     * the text of the prompt; on the repairer side {"type", "PushMusicKey"}, type "添加好友" for a
     * partner request, PushMusicKey the sound) and "cn.jpush.android.MSG_ID", given here when
     * missing, which the request side reports back (tipReceiveNetPush). The queue gets these plus
     * "side" ("bx" or "wx") and "alias".
     */
    void push(String side, String alias, Map<String, String> message) {
        Map<String, String> m = new LinkedHashMap<>(message);
        m.putIfAbsent("cn.jpush.android.MSG_ID", UUID.randomUUID().toString());
        m.put("side", side);
        m.put("alias", alias);
        Store.PushSent sent = new Store.PushSent();
        sent.msgId = m.get("cn.jpush.android.MSG_ID");
        sent.side = side;
        sent.alias = alias;
        store.pushesSent.add(sent);
        pushes.add(m);
    }

    /**
     * The maker publishes a new version of a side's app ("request" or "repairer"; updateFlag "1":
     * the update is required): the update checks answer it from then on.
     */
    public void release(String side, int versionNum, String versionName, String updateFlag, String versionDesc) {
        synchronized (store) {
            Store.App app = side.startsWith("repair") ? store.repairerApp : store.requestApp;
            app.versionNum = versionNum;
            app.versionName = versionName;
            app.updateFlag = updateFlag;
            app.versionDesc = versionDesc;
        }
    }

    /** Keeps an uploaded file under dir (e.g. "/repairapi/files/order") and returns the path it is served at. */
    String keep(String dir, Upload upload) {
        String name = upload.fileName == null ? "file" : upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = dir + "/" + nextFile.incrementAndGet() + "-" + name;
        keepAt(path, upload.type, upload.data);
        return path;
    }

    /** While set, calls get no answer: the connection is dropped, as when the server can't be reached. */
    public AtomicBoolean unreachable() {
        return unreachable;
    }

    /** Keeps a file at the path the caller chose (an object store's key), served back there. */
    void keepAt(String path, String type, byte[] data) {
        synchronized (kept) {
            kept.put(path, new Kept(type == null ? "application/octet-stream" : type, data));
        }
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
        if (unreachable.get()) {
            exchange.close();
            inFlight.decrementAndGet();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        boolean requestSide = path.startsWith("/repairapi/") || path.startsWith("/cnpcmms/") || path.startsWith("/api/roundCheck/");
        try {
            Kept file;
            synchronized (kept) {
                file = kept.get(path);
            }
            if (file != null) {
                send(exchange, Answer.raw(file.type, file.data));
                return;
            }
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
        request.method = exchange.getRequestMethod();
        request.headers = exchange.getRequestHeaders();
        decodeForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        request.data = bytes;
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            decodeMultipart(bytes, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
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

    /** Text parts become parameters (a JSON-quoted string is unquoted), file parts uploads. */
    private static void decodeMultipart(byte[] body, String boundary, Request into) {
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, marker, 0);
        while (at >= 0) {
            int start = at + marker.length + 2;
            int next = indexOf(body, marker, start);
            if (next < 0) {
                break;
            }
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, split + 4, next - 2);
            String name = header(headers, "name=\"");
            String fileName = header(headers, "filename=\"");
            if (fileName != null) {
                Upload upload = new Upload();
                upload.name = name;
                upload.fileName = fileName;
                int typeAt = headers.toLowerCase().indexOf("content-type:");
                upload.type = typeAt < 0 ? null : headers.substring(typeAt + 13).split("\r\n")[0].trim();
                upload.data = data;
                into.uploads.add(upload);
            } else if (name != null) {
                String value = new String(data, StandardCharsets.UTF_8);
                if (headers.contains("application/json") && value.startsWith("\"")) {
                    value = new JsonParser().parse(value).getAsString();
                }
                into.params.put(name, value);
            }
            at = next;
        }
    }

    private static String header(String headers, String key) {
        int at = headers.indexOf(key);
        return at < 0 ? null : headers.substring(at + key.length(), headers.indexOf('"', at + key.length()));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void send(HttpExchange exchange, Answer answer) throws IOException {
        if (answer.contentType != null) {
            byte[] raw = answer.body instanceof byte[] ? (byte[]) answer.body : String.valueOf(answer.body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            exchange.sendResponseHeaders(answer.status, raw.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(raw);
            }
            return;
        }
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
