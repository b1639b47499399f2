// Stands in for the app's own backend (and the outside hosts it calls): an in-memory HTTP server seeded from stubs/server/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Server {
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static final String BASE = "/my-wuliu-web/";
    public static final Gson GSON = new GsonBuilder().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    static final Map<String, Map<String, String>> tokens = new ConcurrentHashMap<>();
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public static Server start(int port) {
        try {
            Store.load();
            Server s = new Server();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            // a free port whose number holds "200" would put "200" into failure replies that carry URLs
            while (port == 0 && String.valueOf(s.port()).contains("200")) {
                s.http.stop(0);
                s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
            s.http.createContext("/", s::serve);
            s.core();
            StartApi.register(s);
            GoodsApi.register(s);
            OrderApi.register(s);
            CarApi.register(s);
            WalletApi.register(s);
            IdentityApi.register(s);
            MiscApi.register(s);
            s.http.start();
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Backend replacement on http://127.0.0.1:" + s.port() + BASE);
    }

    /** Paths starting with "/" are absolute (other hosts); others live under /my-wuliu-web/. A path ending in "/" matches as a prefix. */
    public void on(String path, Handler h) {
        String key = path.startsWith("/") ? path : BASE + path;
        if (routes.put(key, h) != null) throw new IllegalStateException("route registered twice: " + key);
    }

    private void core() {
        on("oAuthToken/token", r -> {
            String token = randomHex(16);
            Map<String, String> kept = new HashMap<>(r.params);
            tokens.put(token, kept);
            JsonObject o = reply("200", "成功", null);
            o.addProperty("access_token", token);
            return o;
        });
        on("upload", r -> {
            if (r.files.isEmpty()) return reply("300", "未收到文件", null);
            String part = r.files.keySet().iterator().next();
            String name = Store.nextId() + ext(r.fileNames.get(part));
            files.put(name, r.files.get(part));
            JsonObject d = new JsonObject();
            d.addProperty("imageUrl", r.base + BASE + "files/" + name);
            return ok(d);
        });
        on("files/", r -> {
            byte[] b = files.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            if (b == null) return notFound(r);
            r.replyType = b.length > 3 && b[1] == 'P' && b[2] == 'N' ? "image/png" : "image/jpeg";
            return b;
        });
    }

    private static String ext(String fileName) {
        int i = fileName == null ? -1 : fileName.lastIndexOf('.');
        return i < 0 ? ".jpg" : fileName.substring(i).toLowerCase();
    }

    // ---- replies ----
    public static JsonObject reply(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject ok(Object data) {
        return reply("200", "成功", data);
    }

    static Object notFound(Req r) {
        r.status = 404;
        return reply("404", "无此接口", null);
    }

    // ---- session, SMS gateway, token step ----
    /** Starts a session for userId: the reply carries Set-Cookie, later requests' cookie header map back to userId. */
    public static void login(Req r, String userId) {
        String id = "JSESSIONID=" + randomHex(16);
        sessions.put(id, userId);
        r.setCookie = id + "; Path=/";
    }

    public static String sms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** True when code is the last one sent to phone; the code is used up then. */
    public static boolean checkSms(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws java.io.IOException {
        Req r = new Req();
        byte[] out;
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            r.cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (r.cookie != null) {
                for (String c : r.cookie.split(";\\s*")) if (sessions.containsKey(c.trim())) r.userId = sessions.get(c.trim());
            }
            r.raw = readAll(ex.getRequestBody());
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.startsWith("multipart/")) multipart(r, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (r.raw.length > 0 && !type.contains("json")) form(new String(r.raw, StandardCharsets.ISO_8859_1), charset(type), r.params);
            Handler h = routes.get(r.path);
            if (h == null) {
                String best = null;
                for (String k : routes.keySet())
                    if (k.endsWith("/") && r.path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
                if (best != null) h = routes.get(best);
            }
            Object res = h == null ? notFound(r) : h.handle(r);
            if (res instanceof byte[]) {
                out = (byte[]) res;
            } else {
                out = (res instanceof String ? (String) res : GSON.toJson(res)).getBytes(StandardCharsets.UTF_8);
                if (r.replyType == null) r.replyType = "application/json;charset=UTF-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            r.status = 500;
            r.replyType = "application/json;charset=UTF-8";
            out = GSON.toJson(reply("500", "服务器错误", null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", r.replyType != null ? r.replyType : "application/octet-stream");
        if (r.setCookie != null) ex.getResponseHeaders().set("Set-Cookie", r.setCookie);
        ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Charset charset(String type) {
        Matcher m = Pattern.compile("charset=([\\w-]+)").matcher(type);
        return m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
    }

    private static void form(String s, Charset cs, Map<String, String> into) throws java.io.UnsupportedEncodingException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), cs.name());
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), cs.name()));
        }
    }

    private static void multipart(Req r, String boundary) {
        byte[] b = r.raw, delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(b, delim, start), headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] body = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                r.files.put(name, body);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.params.put(name, new String(body, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** The small APK file the edition check points at. */
    static byte[] apk() throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(Store.edition("3").get("editionnum").getAsString().getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return bo.toByteArray();
    }
}
