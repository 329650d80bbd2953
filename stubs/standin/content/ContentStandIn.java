// Stand-in for the content server of the cn.jiguang.vaas.content SDK (its maker's video API, which can't be
// had): the paths of endpoint/DefaultEndpoints that ContentApiImpl calls, the report sink (/jlog) that
// ReportManager posts to, and the HLS streams and images its answers point to. Written from the SDK's callers;
// state is in memory, on a free loopback port.
package standin.content;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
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
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendStandIn;

/**
 * Start with {@link #start()}, which returns the server's base URL, and end with {@link #stop()}. While it
 * runs, the system property {@code vaas.baseUrl} (DefaultUrlConfig.BASE_URL_PROPERTY) holds that URL, so
 * SdkManager's init points AppSettings at it; stop gives the property its old value back.
 * <p>
 * Paths: the content API (see {@link Content}), {@code /jlog} (POSTed JSON events, kept in
 * {@link #reports()}), {@code /hls/<video>/master.m3u8} (an HLS master playlist with one variant per
 * resolution), its variant playlists and MPEG-TS segments, {@code /img/<name>.png} (a solid-colour PNG) and
 * {@code /web/<name>.html} (a small page). The key rule stays in force: a login-flagged path is refused
 * without {@code access_key} and a sign-flagged one without {@code ts} and {@code sign}; the stand-in makes
 * and hands out no key or token.
 */
public final class ContentStandIn {

    /** DefaultUrlConfig.BASE_URL_PROPERTY. */
    public static final String BASE_URL_PROPERTY = "vaas.baseUrl";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static ContentStandIn running;

    /** One request the content API received: its path and its query (and form) parameters. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private final HttpServer server;
    private final String baseUrl;
    private final Content content;
    private final List<Request> requests = new ArrayList<Request>();
    private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    private String savedProperty;
    private int requestCount;

    private ContentStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        content = new Content(baseUrl);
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

    /** Starts the stand-in (once; later calls return the running one's URL) and sets vaas.baseUrl. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            ContentStandIn standIn = new ContentStandIn();
            standIn.server.start();
            standIn.savedProperty = System.getProperty(BASE_URL_PROPERTY);
            System.setProperty(BASE_URL_PROPERTY, standIn.baseUrl);
            running = standIn;
        }
        return running.baseUrl;
    }

    /** Stops the running stand-in, forgetting its state, and gives vaas.baseUrl its old value. */
    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        running.server.stop(0);
        if (running.savedProperty == null) {
            System.clearProperty(BASE_URL_PROPERTY);
        } else {
            System.setProperty(BASE_URL_PROPERTY, running.savedProperty);
        }
        running = null;
    }

    /** The running stand-in, or null. */
    public static synchronized ContentStandIn running() {
        return running;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The content-API requests received so far, oldest first (not the streams, images or reports). */
    public List<Request> requests() {
        synchronized (content) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The events POSTed to /jlog so far, oldest first, each as its JSON object. */
    public List<Map<String, Object>> reports() {
        synchronized (content) {
            return new ArrayList<Map<String, Object>>(reports);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<String, String>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");

        if ("/jlog".equals(path)) {
            report(exchange, body);
        } else if (path.startsWith("/hls/")) {
            hls(exchange, path.substring("/hls/".length()));
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", BackendStandIn.png(path.hashCode()));
        } else if (path.startsWith("/web/") && path.endsWith(".html")) {
            String name = path.substring("/web/".length(), path.length() - ".html".length());
            sendText(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>" + name + "</title></head><body><h1>" + name + "</h1><p>" + params + "</p></body></html>");
        } else {
            if (type != null && type.startsWith("application/x-www-form-urlencoded") && body.length > 0) {
                decodeForm(new String(body, "UTF-8"), params);
            }
            api(exchange, path, params);
        }
    }

    private void api(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        Content.Route route = content.routes.get(path);
        if (route == null) {
            sendText(exchange, 404, "text/plain; charset=utf-8", "no such path: " + path);
            return;
        }
        String json;
        int status = 200;
        synchronized (content) {
            requests.add(new Request(path, new LinkedHashMap<String, String>(params)));
            String requestId = "r" + (++requestCount);
            exchange.getResponseHeaders().add("X-Request-Id", requestId);
            Content.Call call = new Content.Call(params);
            Map<String, Object> answer;
            try {
                if (route.login && call.param("access_key") == null) {
                    throw new Content.Refusal(401, "access_key is required");
                }
                if (route.sign && (call.param("ts") == null || call.param("sign") == null)) {
                    throw new Content.Refusal(401, "the request is not signed");
                }
                Map<String, Object> fields = route.handler.answer(call);
                if (route.bare) {
                    answer = fields;
                } else {
                    answer = Content.o("code", 0, "msg", "ok", "request_id", requestId);
                    answer.putAll(fields);
                }
            } catch (Content.Refusal refusal) {
                answer = Content.o("code", refusal.code, "msg", refusal.getMessage(), "request_id", requestId);
                if (route.bare) {
                    status = refusal.code;
                }
            }
            json = GSON.toJson(answer);
        }
        sendText(exchange, status, "application/json; charset=utf-8", json);
    }

    private void report(HttpExchange exchange, byte[] body) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendText(exchange, 405, "text/plain; charset=utf-8", "POST a JSON event");
            return;
        }
        Map<String, Object> event;
        try {
            event = GSON.fromJson(new String(body, "UTF-8"), new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            event = null;
        }
        if (event == null) {
            sendText(exchange, 400, "application/json; charset=utf-8", "{\"code\":400,\"msg\":\"not a JSON event\"}");
            return;
        }
        synchronized (content) {
            reports.add(event);
        }
        sendText(exchange, 200, "application/json; charset=utf-8", "{\"code\":0,\"msg\":\"ok\"}");
    }

    /**
     * video/master.m3u8 lists a 360-line and a full-size variant (RESOLUTION=WxH, vertical for little videos);
     * video/&lt;height&gt;p/index.m3u8 lists 10-second segments; video/&lt;height&gt;p/segN.ts is a segment of
     * MPEG-TS null packets (there is no picture to stream here).
     */
    private void hls(HttpExchange exchange, String rest) throws IOException {
        String[] parts = rest.split("/");
        Content.Video video;
        synchronized (content) {
            video = content.videoById.get(parts[0]);
        }
        if (video == null) {
            sendText(exchange, 404, "text/plain; charset=utf-8", "no such video: " + parts[0]);
            return;
        }
        String mpegUrl = "application/vnd.apple.mpegurl";
        int[][] variants = {{video.width * 360 / video.height, 360, 800000}, {video.width, video.height, 2500000}};
        if (parts.length == 2 && "master.m3u8".equals(parts[1])) {
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n");
            for (int[] v : variants) {
                m3u8.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(v[2]).append(",RESOLUTION=")
                        .append(v[0]).append('x').append(v[1]).append('\n').append(v[1]).append("p/index.m3u8\n");
            }
            sendText(exchange, 200, mpegUrl, m3u8.toString());
            return;
        }
        boolean known = parts.length == 3
                && (parts[1].equals(variants[0][1] + "p") || parts[1].equals(variants[1][1] + "p"));
        long segments = (video.duration + 9) / 10;
        if (known && "index.m3u8".equals(parts[2])) {
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                    + "#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (long i = 0; i < segments; i++) {
                long length = Math.min(10, video.duration - i * 10);
                m3u8.append("#EXTINF:").append(length).append(".0,\nseg").append(i).append(".ts\n");
            }
            m3u8.append("#EXT-X-ENDLIST\n");
            sendText(exchange, 200, mpegUrl, m3u8.toString());
            return;
        }
        if (known && parts[2].startsWith("seg") && parts[2].endsWith(".ts")) {
            long index;
            try {
                index = Long.parseLong(parts[2].substring(3, parts[2].length() - 3));
            } catch (NumberFormatException e) {
                index = -1;
            }
            if (index >= 0 && index < segments) {
                byte[] ts = new byte[188 * 8];
                for (int p = 0; p < 8; p++) {
                    ts[p * 188] = 0x47;
                    ts[p * 188 + 1] = 0x1f;
                    ts[p * 188 + 2] = (byte) 0xff;
                    ts[p * 188 + 3] = 0x10;
                    for (int i = 4; i < 188; i++) {
                        ts[p * 188 + i] = (byte) 0xff;
                    }
                }
                send(exchange, 200, "video/mp2t", ts);
                return;
            }
        }
        sendText(exchange, 404, "text/plain; charset=utf-8", "no such stream part: " + rest);
    }

    // ---------------------------------------------------------------- plumbing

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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
