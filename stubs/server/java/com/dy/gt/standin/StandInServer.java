/*
 * Stand-in (test scope) for the remote hosts the app calls, reached through the JVM's standard
 * proxy settings: the app server http://203.0.113.{1,9,10}:8080/gtserver/ (AppServer), the price
 * service https://hq.zgw.com/NetworkChart/ and https://appv2services.zgw.com/api//WJ/GetTodayPrice
 * (PriceService) and the WeChat web API https://api.weixin.qq.com/sns/ (WeChatApi).
 * One local MockWebServer is the plain HTTP proxy, a second one the CONNECT tunnel that ends TLS
 * itself with a certificate of a CA made here; nothing leaves this machine.
 */
package com.dy.gt.standin;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StandInServer implements Closeable {
    /** The https hosts the tunnel answers for (its certificate names exactly these). */
    public static final String[] TLS_HOSTS = {"hq.zgw.com", "appv2services.zgw.com", "api.weixin.qq.com"};
    private static final String CA_PROPERTY = "standin.ca.pem";
    private static final char[] TRUST_PW = "changeit".toCharArray();
    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());

    /** One request as the stand-in saw it. */
    public static final class Seen {
        /** Absolute URL as the app wrote it (query included). */
        public final String url;
        /** Query and form/multipart fields together, in the order sent. */
        private final Map<String, String> params;

        Seen(String url, Map<String, String> params) {
            this.url = url;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return url + " " + params;
        }
    }

    private final AppServer app = new AppServer();
    private final PriceService prices = new PriceService();
    private final WeChatApi wechat = new WeChatApi();
    private final List<Seen> seen = new CopyOnWriteArrayList<>();
    private MockWebServer httpProxy;
    private MockWebServer httpsProxy;

    private StandInServer() {
        app.prices = prices;
    }

    // ---------------------------------------------------------------- set-up

    /**
     * Writes a trust store holding only the stand-in CA and points javax.net.ssl.trustStore* at it.
     * Call before anything builds a TLS context (a test's @BeforeClass). The CA is made once per JVM
     * (kept as PEM in a system property), since the JVM's default trust managers are built once.
     */
    public static void installTrust() {
        try {
            HeldCertificate ca = ca();
            String path = System.getProperty("standin.truststore");
            if (path == null) {
                File file = File.createTempFile("standin-trust", ".p12");
                file.deleteOnExit();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setCertificateEntry("standin-ca", ca.certificate());
                try (OutputStream out = new FileOutputStream(file)) {
                    ks.store(out, TRUST_PW);
                }
                path = file.getAbsolutePath();
                System.setProperty("standin.truststore", path);
            }
            System.setProperty("javax.net.ssl.trustStore", path);
            System.setProperty("javax.net.ssl.trustStorePassword", new String(TRUST_PW));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in trust store", e);
        }
    }

    /**
     * Starts the two local proxies and sets http(s).proxyHost/Port to them. Call once Robolectric has
     * set up (a test's @Before, never @BeforeClass): the servers' TLS context is built here.
     */
    public static StandInServer start() {
        installTrust();
        StandInServer s = new StandInServer();
        try {
            HeldCertificate ca = ca();
            HeldCertificate.Builder b = new HeldCertificate.Builder().signedBy(ca).commonName(TLS_HOSTS[0]);
            for (String h : TLS_HOSTS) {
                b.addSubjectAlternativeName(h);
            }
            HandshakeCertificates certs = new HandshakeCertificates.Builder()
                    .heldCertificate(b.build(), ca.certificate()).build();
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            MWS_LOG.setLevel(Level.WARNING);
            s.httpsProxy = new MockWebServer();
            s.httpsProxy.useHttps(certs.sslSocketFactory(), true);
            s.httpsProxy.setDispatcher(s.new Router(true));
            s.httpsProxy.start(loopback, 0);
            s.httpProxy = new MockWebServer();
            s.httpProxy.setDispatcher(s.new Router(false));
            s.httpProxy.start(loopback, 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in servers", e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.httpProxy.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.httpsProxy.getPort()));
        return s;
    }

    private static synchronized HeldCertificate ca() {
        String pem = System.getProperty(CA_PROPERTY);
        if (pem != null) {
            return HeldCertificate.decode(pem);
        }
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0)
                .commonName("gt stand-in CA").build();
        System.setProperty(CA_PROPERTY, ca.certificatePem() + ca.privateKeyPkcs8Pem());
        return ca;
    }

    @Override
    public void close() throws IOException {
        if (httpsProxy != null) httpsProxy.shutdown();
        if (httpProxy != null) httpProxy.shutdown();
    }

    // ---------------------------------------------------------------- API for tests

    public AppServer app() {
        return app;
    }

    public PriceService prices() {
        return prices;
    }

    public WeChatApi wechat() {
        return wechat;
    }

    /** Back to the seed data: app server rows, caches, users, orders, tokens, and no seen requests. */
    public void reset() {
        app.reset();
        wechat.reset();
        seen.clear();
    }

    /** Every request so far, oldest first. */
    public List<Seen> seen() {
        return new ArrayList<>(seen);
    }

    /** The requests whose URL (without query) ends with the given path, e.g. "config/query". */
    public List<Seen> seen(String pathEnd) {
        List<Seen> out = new ArrayList<>();
        for (Seen s : seen) {
            String u = s.url;
            int q = u.indexOf('?');
            if ((q < 0 ? u : u.substring(0, q)).endsWith(pathEnd)) out.add(s);
        }
        return out;
    }

    public int httpPort() {
        return httpProxy.getPort();
    }

    // ---------------------------------------------------------------- routing

    final class Router extends Dispatcher {
        private final boolean tunnel;

        Router(boolean tunnel) {
            this.tunnel = tunnel;
        }

        /** MockWebServer's tunnel loop peeks before reading each request before TLS. */
        @Override
        public MockResponse peek() {
            return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
        }

        @Override
        public MockResponse dispatch(RecordedRequest r) {
            String[] line = r.getRequestLine().split(" ", 3);
            String method = line[0];
            String target = line.length > 1 ? line[1] : "/";
            if ("CONNECT".equals(method)) {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            boolean tls = r.getHandshake() != null;
            String url;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                url = target;
            } else {
                String host = r.getHeader("Host");
                if (host == null) host = r.getHeader(":authority");
                url = (tls ? "https://" : "http://") + host + target;
            }
            String body = r.getBody().readUtf8();
            Map<String, String> params = new LinkedHashMap<>();
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed != null) {
                for (int i = 0; i < parsed.querySize(); i++) {
                    params.put(parsed.queryParameterName(i), parsed.queryParameterValue(i));
                }
            }
            parseBody(r.getHeader("Content-Type"), body, params);
            seen.add(new Seen(url, params));
            String answer = null;
            if (parsed != null) {
                String host = parsed.host();
                String path = parsed.encodedPath().replaceAll("/+", "/");
                Call call = new Call(params);
                if (!tls && parsed.port() == 8080 && host.startsWith("203.0.113.") && path.startsWith("/gtserver/")) {
                    answer = app.handle(path.substring("/gtserver/".length()), call);
                } else if (tls && host.equals("hq.zgw.com") && path.startsWith("/NetworkChart/")) {
                    answer = prices.handleChart(path.substring("/NetworkChart/".length()), call);
                } else if (tls && host.equals("appv2services.zgw.com") && path.equals("/api/WJ/GetTodayPrice")) {
                    answer = prices.todayPrice(call);
                } else if (tls && host.equals("api.weixin.qq.com") && path.startsWith("/sns/")) {
                    answer = wechat.handle(path.substring("/sns/".length()), call);
                }
            }
            // Nothing is forwarded: a request that matches none of the routes gets a local 404
            // page, where a real proxy would pass it to the host and return that host's answer.
            MockResponse resp = answer == null
                    ? new MockResponse().setResponseCode(404).setBody("404 Not Found")
                    : new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(answer);
            return resp;
        }
    }

    /** The fields of one request, read by the services. */
    static final class Call {
        final Map<String, String> params;

        Call(Map<String, String> params) {
            this.params = params;
        }

        String get(String name) {
            return params.get(name);
        }

        /** Indexed fields name[0], name[1], ... in index order. */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            for (int i = 0; params.containsKey(name + "[" + i + "]"); i++) {
                out.add(params.get(name + "[" + i + "]"));
            }
            return out;
        }
    }

    private static void parseBody(String contentType, String body, Map<String, String> into) {
        if (body == null || body.isEmpty()) return;
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/form-data")) {
            int b = ct.indexOf("boundary=");
            if (b < 0) return;
            String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
                if (!m.find()) continue;
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                into.put(m.group(1), value);
            }
        } else if (ct.isEmpty() || ct.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }
}
