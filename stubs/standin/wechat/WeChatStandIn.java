// Stand-in for WeChat's sign-in web API at https://api.weixin.qq.com (sns/oauth2/access_token and
// sns/userinfo), which wxapi/WXEntryActivity calls with OkHttp and which can't be had here. Written from
// that caller. It is reached by JVM settings alone, the URLs in the code stay as they are: it is the HTTPS
// proxy (https.proxyHost/https.proxyPort), answers a CONNECT to api.weixin.qq.com:443 with TLS under a
// certificate for that host made at start, and the trust-store settings (javax.net.ssl.trustStore...)
// point at a file that trusts that certificate. WeChat users, codes and tokens are held in memory.
package standin.wechat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Start with {@link #start()}, end with {@link #stop()}. While it runs these system properties are set
 * (and get their old values back on stop): {@code https.proxyHost}/{@code https.proxyPort} = this server,
 * {@code javax.net.ssl.trustStore}/{@code -Password}/{@code -Type} = a PKCS12 file holding its certificate.
 * <p>
 * A WeChat user signs in to an app with {@link #authorize(String)}: that is what the WeChat app does when
 * the user confirms, and the code it returns is the one WeChat hands the app in {@code SendAuth.Resp.code}.
 * The app then trades the code for a token and the token for the user's profile, as on the real API:
 * <ul>
 *   <li>{@code GET /sns/oauth2/access_token?appid=&secret=&code=&grant_type=authorization_code} answers
 *       {access_token, expires_in, refresh_token, openid, scope, unionid}; a code works once, for 5 minutes;</li>
 *   <li>{@code GET /sns/userinfo?access_token=&openid=} answers {openid, nickname, sex, province, city,
 *       country, headimgurl, privilege, unionid}.</li>
 * </ul>
 * Refusals are WeChat's {"errcode":..,"errmsg":..}. The openid is per app (appid) and user, the unionid per user.
 */
public final class WeChatStandIn {

    public static final String HOST = "api.weixin.qq.com";
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    static final long TOKEN_LIFETIME_S = 7200;

    private static final String[] PROPERTIES = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static WeChatStandIn running;

    private final SecureRandom random = new SecureRandom();
    private final ServerSocket server;
    private final SSLContext tls;
    private final File trustStore;
    private final String trustStorePassword;
    private final ExecutorService workers;
    private final Map<String, String> savedProperties = new LinkedHashMap<String, String>();

    /** nickname to WeChat user. */
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Grant> codes = new HashMap<String, Grant>();
    private final Map<String, Grant> tokens = new HashMap<String, Grant>();
    /** appid + " " + unionid to openid. */
    private final Map<String, String> openids = new HashMap<String, String>();

    private static final class User {
        final String nickname;
        final String unionid;

        User(String nickname, String unionid) {
            this.nickname = nickname;
            this.unionid = unionid;
        }
    }

    /** A code or token: whose it is, for which app, until when. */
    private static final class Grant {
        final User user;
        final String appid;
        final long expires;

        Grant(User user, String appid, long expires) {
            this.user = user;
            this.appid = appid;
            this.expires = expires;
        }
    }

    private WeChatStandIn() throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, random);
        KeyPair pair = generator.generateKeyPair();
        X509Certificate certificate = certificate(pair);
        trustStorePassword = hex(8);

        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("wechat", pair.getPrivate(), trustStorePassword.toCharArray(), new Certificate[]{certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, trustStorePassword.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, random);

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry(HOST, certificate);
        trustStore = File.createTempFile("wechat-standin-", ".p12");
        trustStore.deleteOnExit();
        OutputStream out = new FileOutputStream(trustStore);
        try {
            trusted.store(out, trustStorePassword.toCharArray());
        } finally {
            out.close();
        }

        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        workers = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "wechat-standin");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** Starts the stand-in (once; later calls return the running one) and points the JVM's HTTPS at it. */
    public static synchronized WeChatStandIn start() throws IOException, GeneralSecurityException {
        if (running == null) {
            final WeChatStandIn standIn = new WeChatStandIn();
            String[] values = {"127.0.0.1", String.valueOf(standIn.server.getLocalPort()),
                    standIn.trustStore.getAbsolutePath(), standIn.trustStorePassword, "PKCS12"};
            for (int i = 0; i < PROPERTIES.length; i++) {
                standIn.savedProperties.put(PROPERTIES[i], System.getProperty(PROPERTIES[i]));
                System.setProperty(PROPERTIES[i], values[i]);
            }
            standIn.workers.execute(new Runnable() {
                @Override
                public void run() {
                    standIn.acceptLoop();
                }
            });
            running = standIn;
        }
        return running;
    }

    /** Stops the running stand-in, forgetting its state, and gives the properties their old values. */
    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        try {
            running.server.close();
        } catch (IOException ignored) {
            // already closed
        }
        running.workers.shutdownNow();
        running.trustStore.delete();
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
    public static synchronized WeChatStandIn running() {
        return running;
    }

    /**
     * The WeChat user with this nickname (made on first use) confirms signing in to an app: returns the
     * code that WeChat gives the app for it.
     */
    public synchronized String authorize(String nickname) {
        String code = hex(16);
        codes.put(code, new Grant(user(nickname), null, System.currentTimeMillis() + CODE_LIFETIME_MS));
        return code;
    }

    /** The unionid of the WeChat user with this nickname (made on first use). */
    public synchronized String unionid(String nickname) {
        return user(nickname).unionid;
    }

    private User user(String nickname) {
        User user = users.get(nickname);
        if (user == null) {
            user = new User(nickname, "o" + hex(14));
            users.put(nickname, user);
        }
        return user;
    }

    // ---------------------------------------------------------------- the API

    private synchronized Map<String, Object> answer(String path, Map<String, String> q) {
        long now = System.currentTimeMillis();
        if ("/sns/oauth2/access_token".equals(path)) {
            if (empty(q.get("appid"))) {
                return error(41002, "appid missing");
            }
            if (empty(q.get("secret"))) {
                return error(41004, "appsecret missing");
            }
            if (empty(q.get("code"))) {
                return error(41008, "missing code");
            }
            if (!"authorization_code".equals(q.get("grant_type"))) {
                return error(40002, "invalid grant_type");
            }
            Grant code = codes.remove(q.get("code"));
            if (code == null || code.expires < now) {
                return error(40029, "invalid code");
            }
            String appid = q.get("appid");
            String token = hex(32);
            tokens.put(token, new Grant(code.user, appid, now + TOKEN_LIFETIME_S * 1000));
            return o("access_token", token, "expires_in", TOKEN_LIFETIME_S, "refresh_token", hex(32),
                    "openid", openid(appid, code.user), "scope", "snsapi_userinfo", "unionid", code.user.unionid);
        }
        if ("/sns/userinfo".equals(path)) {
            Grant token = tokens.get(q.get("access_token"));
            if (token == null) {
                return error(40001, "invalid credential, access_token is invalid or not latest");
            }
            if (token.expires < now) {
                return error(42001, "access_token expired");
            }
            String openid = openid(token.appid, token.user);
            if (!openid.equals(q.get("openid"))) {
                return error(40003, "invalid openid");
            }
            return o("openid", openid, "nickname", token.user.nickname, "sex", 0, "province", "", "city", "",
                    "country", "", "headimgurl", "", "privilege", new ArrayList<Object>(),
                    "unionid", token.user.unionid);
        }
        return null;
    }

    private String openid(String appid, User user) {
        String key = appid + " " + user.unionid;
        String openid = openids.get(key);
        if (openid == null) {
            openid = "o" + hex(14);
            openids.put(key, openid);
        }
        return openid;
    }

    private static Map<String, Object> error(int code, String message) {
        return o("errcode", code, "errmsg", message);
    }

    // ---------------------------------------------------------------- proxy, TLS and HTTP

    private void acceptLoop() {
        while (!server.isClosed()) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException closed) {
                return;
            }
            workers.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        serve(socket);
                    } catch (IOException e) {
                        System.out.println("[wechat stand-in] " + e);
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                            // closing anyway
                        }
                    }
                }
            });
        }
    }

    /** A proxy connection: only a CONNECT to api.weixin.qq.com:443 is let through, into TLS. */
    private void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        String[] request = readHead(in);
        if (request == null) {
            return;
        }
        if (!"CONNECT".equals(request[0]) || !(HOST + ":443").equalsIgnoreCase(request[1])) {
            write(out, "502 Bad Gateway", "text/plain; charset=utf-8",
                    ("the stand-in does not reach " + request[1]).getBytes("UTF-8"));
            return;
        }
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
        out.flush();
        SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, HOST, 443, true);
        secure.setUseClientMode(false);
        secure.startHandshake();
        String[] get = readHead(secure.getInputStream());
        if (get == null) {
            return;
        }
        OutputStream secureOut = secure.getOutputStream();
        int query = get[1].indexOf('?');
        String path = query < 0 ? get[1] : get[1].substring(0, query);
        Map<String, Object> answer = "GET".equals(get[0])
                ? answer(path, decode(query < 0 ? "" : get[1].substring(query + 1))) : null;
        if (answer == null) {
            write(secureOut, "404 Not Found", "text/plain; charset=utf-8", ("no such path: " + path).getBytes("UTF-8"));
        } else {
            write(secureOut, "200 OK", "application/json; encoding=utf-8", GSON.toJson(answer).getBytes("UTF-8"));
        }
        secure.close();
    }

    /** Reads a request line and its headers; returns {method, target} or null at end of stream. */
    private static String[] readHead(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.length() == 0) {
            return null;
        }
        String header;
        do {
            header = readLine(in);
        } while (header != null && header.length() > 0);
        String[] parts = line.split(" ");
        return parts.length < 2 ? null : new String[]{parts[0], parts[1]};
    }

    /** One CRLF-ended line, read byte by byte so that nothing after the head is taken from the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return b < 0 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    private static void write(OutputStream out, String status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("US-ASCII"));
        out.write(body);
        out.flush();
    }

    private static Map<String, String> decode(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    // ---------------------------------------------------------------- the certificate (DER by hand)

    private static final byte[] SHA256_WITH_RSA = {0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b};
    private static final byte[] COMMON_NAME = {0x06, 0x03, 0x55, 0x04, 0x03};
    private static final byte[] SUBJECT_ALT_NAME = {0x06, 0x03, 0x55, 0x1d, 0x11};

    /** A self-signed X.509 v3 certificate for {@link #HOST} (CN and subjectAltName), valid for a year. */
    private X509Certificate certificate(KeyPair pair) throws IOException, GeneralSecurityException {
        byte[] algorithm = der(0x30, SHA256_WITH_RSA, new byte[]{0x05, 0x00});
        byte[] name = der(0x30, der(0x31, der(0x30, COMMON_NAME, der(0x0c, HOST.getBytes("UTF-8")))));
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes("US-ASCII")),
                der(0x17, utc.format(new Date(now + 365L * 86400000L)).getBytes("US-ASCII")));
        byte[] altNames = der(0x30, der(0x82, HOST.getBytes("US-ASCII")));
        byte[] extensions = der(0xa3, der(0x30, der(0x30, SUBJECT_ALT_NAME, der(0x04, altNames))));
        byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[]{2})), der(0x02, new BigInteger(63, random).toByteArray()),
                algorithm, name, validity, name, pair.getPublic().getEncoded(), extensions);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] signature = signer.sign();
        byte[] bits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bits, 1, signature.length);
        byte[] encoded = der(0x30, tbs, algorithm, der(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
    }

    /** A DER element: the tag, the length and the parts one after another. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        }
        byte[] bytes = content.toByteArray();
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    private String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return text.toString();
    }

    private static boolean empty(String value) {
        return value == null || value.trim().length() == 0;
    }

    private static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
