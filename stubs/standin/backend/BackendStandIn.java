// Stand-in for the servers com.example.sqmobile talks to, none of which can be had: its maker's backend
// (SystemConfig.getFullUrl(): the endpoints of CommBiz, HomeBiz, MeBiz, the list views and the file
// upload, plus the "upload/" files), its H5 pages (SystemConfig.getFullUrlFrontH5()) and the weather host
// that HomePresenter asks (http://wthrcdn.etouch.cn, reached because this server is also the JVM's
// HTTP proxy). Written from the app's callers; state is in memory, on a free loopback port.
package standin.backend;

import static standin.backend.Catalogue.o;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jereibaselibrary.constant.SystemConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Start with {@link #start()} (it returns the backend's base URL) and end with {@link #stop()}. While it
 * runs, these system properties point the app at it, and they get their old values back on stop:
 * <ul>
 *   <li>{@code sqmobile.baseUrl} = http://127.0.0.1:PORT/sqmobile/ (the backend);</li>
 *   <li>{@code sqmobile.h5Url} = http://127.0.0.1:PORT/sqmobile-h5/ (the H5 pages, each a small HTML page);</li>
 *   <li>{@code http.proxyHost}/{@code http.proxyPort} = this server, so plain-HTTP requests to outside hosts
 *       (the weather URL in HomePresenter) come here; the JDK's default ProxySelector, which OkHttp 3
 *       uses, leaves loopback addresses direct (http.nonProxyHosts).</li>
 * </ul>
 * Answers follow the backend's envelope {@code {"success":..,"message":..,"code":..,"data":..,"count":..}}.
 */
public final class BackendStandIn {

    public static final String APP_PATH = "/sqmobile/";
    public static final String H5_PATH = "/sqmobile-h5/";
    public static final String WEATHER_HOST = "wthrcdn.etouch.cn";
    static final String SESSION_COOKIE = "SQSESSION";

    private static final String[] PROPERTIES = {SystemConfig.BASE_URL_PROPERTY, SystemConfig.H5_URL_PROPERTY,
            "http.proxyHost", "http.proxyPort"};
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static BackendStandIn running;

    private final HttpServer server;
    private final Api api;
    private final String baseUrl;
    private final Map<String, String> savedProperties = new LinkedHashMap<String, String>();

    private BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        int port = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + port + APP_PATH;
        api = new Api("http://127.0.0.1:" + port + H5_PATH);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", ("stand-in error: " + e).getBytes("UTF-8"));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** Starts the stand-in (once; later calls return the running one's URL) and points the app at it. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            BackendStandIn standIn = new BackendStandIn();
            standIn.server.start();
            String[] values = {standIn.baseUrl, "http://127.0.0.1:" + standIn.server.getAddress().getPort() + H5_PATH,
                    "127.0.0.1", String.valueOf(standIn.server.getAddress().getPort())};
            for (int i = 0; i < PROPERTIES.length; i++) {
                standIn.savedProperties.put(PROPERTIES[i], System.getProperty(PROPERTIES[i]));
                System.setProperty(PROPERTIES[i], values[i]);
            }
            running = standIn;
        }
        return running.baseUrl;
    }

    /** Stops the running stand-in, forgetting its state, and gives the properties their old values. */
    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        running.server.stop(0);
        for (Map.Entry<String, String> saved : running.savedProperties.entrySet()) {
            if (saved.getValue() == null) {
                System.clearProperty(saved.getKey());
            } else {
                System.setProperty(saved.getKey(), saved.getValue());
            }
        }
        running = null;
    }

    /** The running stand-in, or null. */
    public static synchronized BackendStandIn running() {
        return running;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The SMS code the backend last sent to this mobile and that is still unused, or null. */
    public String smsCode(String mobile) {
        return api.smsCode(mobile);
    }

    /** Publishes a new app version (what common/doGetAppVersion.do answers); it starts at "1.0". */
    public void publishAppVersion(String versionName) {
        api.latestVersion = versionName;
    }

    /** The event points recorded so far (event/doSaveEventBuriedPoint.do), oldest first: each its parameters. */
    public List<Map<String, Object>> events() {
        synchronized (api) {
            return new ArrayList<Map<String, Object>>(api.events);
        }
    }

    /** How many backend paths the stand-in answers. */
    public int endpointCount() {
        return api.endpointCount();
    }

    /** The payments started so far (payId, payBizType, channel, mbrId, state...), oldest first, as copies. */
    public List<Map<String, Object>> payments() {
        List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();
        synchronized (api) {
            for (Map<String, Object> pay : api.payments) {
                copies.add(new LinkedHashMap<String, Object>(pay));
            }
        }
        return copies;
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> params = new LinkedHashMap<String, String>();
        decodeForm(uri.getRawQuery(), params);
        if (uri.getHost() != null) {
            proxied(exchange, uri, params);
            return;
        }
        String path = uri.getPath();
        if (path.startsWith(H5_PATH) && path.endsWith(".html")) {
            sendText(exchange, 200, "text/html; charset=utf-8", H5.page(path.substring(H5_PATH.length()), params));
            return;
        }
        String relative = path.startsWith(APP_PATH) ? path.substring(APP_PATH.length()) : path;
        if (relative.startsWith("upload/") && "GET".equals(exchange.getRequestMethod())) {
            file(exchange, relative.substring("upload/".length()));
            return;
        }
        Api.Endpoint endpoint = api.endpoint(relative);
        if (endpoint == null) {
            sendText(exchange, 404, "text/plain; charset=utf-8", "no such path: " + path);
            return;
        }
        Map<String, Api.Part> files = new LinkedHashMap<String, Api.Part>();
        readBody(exchange, params, files);
        Api.Call call = new Api.Call(params, files, cookie(exchange, SESSION_COOKIE));
        String json;
        synchronized (api) {
            call.member = api.session(call.sessionToken);
            Map<String, Object> answer;
            try {
                Object data = endpoint.answer(call);
                answer = o("success", true, "message", "", "code", 0, "data", data);
                if (call.count != null) {
                    answer.put("count", call.count);
                }
                answer.putAll(call.top);
            } catch (Api.Refusal refusal) {
                answer = o("success", false, "message", refusal.getMessage(), "code", refusal.code);
            }
            json = GSON.toJson(answer);
        }
        if (call.newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + call.newSession + "; Path=/; HttpOnly");
        } else if (call.endSession) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
        }
        sendText(exchange, 200, "application/json; charset=utf-8", json);
    }

    /** A request for an outside host, sent here as to a proxy: only the weather host is known. */
    private void proxied(HttpExchange exchange, URI uri, Map<String, String> params) throws IOException {
        if (!WEATHER_HOST.equalsIgnoreCase(uri.getHost()) || !"/weather_mini".equals(uri.getPath())) {
            sendText(exchange, 502, "text/plain; charset=utf-8", "the stand-in does not reach " + uri.getHost());
            return;
        }
        String city = params.get("city");
        Map<String, Object> answer;
        if (city == null || city.trim().length() == 0 || "null".equals(city)) {
            answer = o("status", 1002, "desc", "invalid-citykey");
        } else {
            // A steady made-up forecast per city and day, as the real service would give for a while.
            String[] kinds = {"晴", "多云", "阴", "小雨", "晴", "多云"};
            Calendar day = Calendar.getInstance();
            int seed = Math.abs((city + day.get(Calendar.DAY_OF_YEAR)).hashCode());
            List<Object> forecast = new ArrayList<Object>();
            for (int i = 0; i < 5; i++) {
                int high = 8 + (seed >> i) % 20;
                forecast.add(o("date", day.get(Calendar.DAY_OF_MONTH) + "日", "high", "高温 " + high + "℃",
                        "low", "低温 " + (high - 8) + "℃", "type", kinds[(seed + i) % kinds.length], "fengxiang", "北风"));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            answer = o("data", o("city", city, "wendu", String.valueOf(4 + seed % 20), "forecast", forecast),
                    "status", 1000, "desc", "OK");
        }
        sendText(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer));
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        Api.Part stored;
        boolean catalogueImage;
        boolean catalogueVideo;
        synchronized (api) {
            stored = api.uploads.get(path);
            catalogueImage = api.cat.images.contains(path);
            catalogueVideo = api.cat.videos.contains(path);
        }
        if (stored != null) {
            send(exchange, 200, stored.contentType != null ? stored.contentType : "application/octet-stream", stored.bytes);
        } else if (catalogueImage) {
            send(exchange, 200, "image/png", png(path.hashCode()));
        } else if (catalogueVideo) {
            send(exchange, 200, "video/mp4", MP4);
        } else {
            sendText(exchange, 404, "text/plain; charset=utf-8", "no such file: " + path);
        }
    }

    /** A placeholder MP4: its file-type box alone, no tracks (catalogue videos have no footage here). */
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    /** A 96x64 PNG of one colour picked from the seed (catalogue images have no art here). */
    public static byte[] png(int seed) throws IOException {
        int width = 96;
        int height = 64;
        byte[] rgb = {(byte) (80 + (seed & 0x7f)), (byte) (80 + ((seed >> 8) & 0x7f)), (byte) (80 + ((seed >> 16) & 0x7f))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
        for (int y = 0; y < height; y++) {
            deflate.write(0);
            for (int x = 0; x < width; x++) {
                deflate.write(rgb);
            }
        }
        deflate.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(int32(data.length));
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    // ---------------------------------------------------------------- request reading

    private static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                        return pair.substring(eq + 1).trim();
                    }
                }
            }
        }
        return null;
    }

    private static void decodeForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, Api.Part> files)
            throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, "UTF-8"), params);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            multipart(body, ("--" + boundary).getBytes("US-ASCII"), params, files);
        }
    }

    /** Splits a multipart body: text parts become parameters, parts with a file name become files. */
    private static void multipart(byte[] body, byte[] delimiter, Map<String, String> params, Map<String, Api.Part> files)
            throws IOException {
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes("US-ASCII"), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, "UTF-8");
            byte[] content = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            String contentType = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                    contentType = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null && fileName != null) {
                files.put(name, new Api.Part(fileName, contentType, content));
            } else if (name != null) {
                params.put(name, new String(content, "UTF-8"));
            }
            start = next;
        }
    }

    private static String headerParam(String headers, String name) {
        int at = headers.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
