// Stand-in for the app's backend: the server the app's hard-coded hosts reach through src/test/hosts.
package stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One server for every host the app names: the JVM maps them all to 127.0.0.1
 * ({@code -Djdk.net.hosts.file=src/test/hosts}), and this answers by path on the ports the URLs
 * name: 3000 and 80 over http, 443 over https with a self-signed certificate made at the first start
 * (loopj's {@code AsyncHttpClient(true, 80, 443)} accepts any certificate).
 *
 * <p>HTTP/1.1 on plain JDK sockets, one request per connection: the JDK's HttpServer writes header
 * names as "Set-cookie", and the app's LoginHandler looks for "Set-Cookie" or "set-cookie" only.
 *
 * <p>Each area registers its paths in {@link #registerRoutes(Router)}. Tests call {@link #start()}
 * and {@link #stop()} and read {@link #state()}.
 */
public final class StubServer {

    /** The session cookie set at login and read after. */
    public static final String SESSION_COOKIE = "calsazo_club";

    /** Answers one request. */
    public interface Route {
        Reply handle(Request req) throws Exception;
    }

    /** The route table: exact paths, and prefixes ending in "/" whose remainder is {@link Request#rest()}. */
    public static final class Router {
        final Map<String, Route> exact = new LinkedHashMap<>();
        final Map<String, Route> prefixes = new LinkedHashMap<>();

        /** Serves a path on every host; "host/path" serves it on that host only. */
        public Router on(String path, Route route) {
            exact.put(path, route);
            return this;
        }

        /** Serves every path under a prefix such as "/api/area/". */
        public Router prefix(String prefix, Route route) {
            prefixes.put(prefix, route);
            return this;
        }

        Route find(Request req) {
            Route r = exact.get(req.host + req.path);
            if (r == null) {
                r = exact.get(req.path);
            }
            if (r != null) {
                return r;
            }
            String best = null;
            for (String p : prefixes.keySet()) {
                if ((req.path.startsWith(p) || (req.host + req.path).startsWith(p)) && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
            if (best == null) {
                return null;
            }
            String full = (req.host + req.path).startsWith(best) ? req.host + req.path : req.path;
            req.rest = full.substring(best.length());
            return prefixes.get(best);
        }
    }

    private static final int[] HTTP_PORTS = {3000, 80};
    private static final int HTTPS_PORT = 443;
    private static final State STATE = new State();
    private static final Router ROUTER = new Router();
    private static final List<ServerSocket> SERVERS = new ArrayList<>();
    private static ExecutorService executor;

    static {
        registerRoutes(ROUTER);
    }

    private StubServer() {
    }

    /** Each area's paths: add one line per area. */
    static void registerRoutes(Router router) {
        AccountRoutes.register(router);
        AreaRoutes.register(router);
        FileRoutes.register(router);
        TeacherRoutes.register(router);
        QuestionRoutes.register(router);
        CircleRoutes.register(router);
        KnowledgeRoutes.register(router);
        PayRoutes.register(router);
        HelpRoutes.register(router);
        LearnTalkRoutes.register(router);
    }

    /** The server's state, for tests to read or arrange. */
    public static State state() {
        return STATE;
    }

    public static Router router() {
        return ROUTER;
    }

    public static synchronized boolean isRunning() {
        return !SERVERS.isEmpty();
    }

    /** Starts listening on 3000, 80 and 443 (idempotent). */
    public static synchronized void start() throws IOException {
        if (!SERVERS.isEmpty()) {
            return;
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        try {
            for (int port : HTTP_PORTS) {
                listen(new ServerSocket(), port, "http");
            }
            listen(sslContext().getServerSocketFactory().createServerSocket(), HTTPS_PORT, "https");
            PushSender.startXmppServer();
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
    }

    /** Stops listening; the state stays until {@link State#reset()}. */
    public static synchronized void stop() {
        for (ServerSocket s : SERVERS) {
            try {
                s.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
        SERVERS.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private static void listen(ServerSocket server, int port, String scheme) throws IOException {
        server.setReuseAddress(true);
        for (int tries = 1; ; tries++) {
            try {
                server.bind(new InetSocketAddress(port));
                break;
            } catch (BindException e) {
                // The listener of the test class before may still be closing.
                if (tries == 20) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        SERVERS.add(server);
        final ExecutorService pool = executor;
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    pool.execute(() -> serve(socket, scheme, port));
                } catch (IOException | RuntimeException e) {
                    // closed by stop(), or the pool is shut down
                    return;
                }
            }
        });
    }

    private static void serve(Socket socket, String scheme, int port) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                return;
            }
            Map<String, List<String>> headers = new LinkedHashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.computeIfAbsent(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), k -> new ArrayList<>())
                            .add(line.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(first(headers, "expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            Reply reply = answer(new Request(parts[0], parts[1], headers, body, scheme, port));
            StringBuilder head = new StringBuilder();
            head.append("HTTP/1.1 ").append(reply.code).append(reply.code == 200 ? " OK" : reply.code == 404 ? " Not Found" : " Error").append("\r\n");
            head.append("Content-Type: ").append(reply.contentType).append("\r\n");
            head.append("Content-Length: ").append(reply.body.length).append("\r\n");
            for (String c : reply.setCookies) {
                head.append("Set-Cookie: ").append(c).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equalsIgnoreCase(parts[0])) {
                out.write(reply.body);
            }
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static Reply answer(Request req) {
        Reply reply;
        try {
            STATE.log(req.toString());
            Route route = ROUTER.find(req);
            if (route == null) {
                System.err.println("[stub-server] no route: " + req);
                reply = Reply.notFound(req.path);
            } else {
                reply = route.handle(req);
            }
        } catch (Exception e) {
            System.err.println("[stub-server] error on " + req + ": " + e);
            e.printStackTrace();
            Reply r = Reply.envelope(500, String.valueOf(e), null);
            reply = new Reply(500, r.contentType, r.body);
        }
        if (Boolean.getBoolean("stub.server.log")) {
            System.err.println("[stub-server] " + req + " -> " + reply.code + " "
                    + (reply.contentType.startsWith("application/json") ? reply.text() : reply.contentType));
        }
        return reply;
    }

    private static String first(Map<String, List<String>> headers, String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, List<String>> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(first(headers, "transfer-encoding"))) {
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) {
                    break;
                }
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi >= 0 ? sizeLine.substring(0, semi) : sizeLine).trim(), 16);
                if (size == 0) {
                    while ((sizeLine = readLine(in)) != null && !sizeLine.isEmpty()) {
                        // trailers
                    }
                    break;
                }
                body.write(readN(in, size));
                readLine(in);
            }
        } else {
            String length = first(headers, "content-length");
            if (length != null) {
                body.write(readN(in, Integer.parseInt(length.trim())));
            }
        }
        return body.toByteArray();
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new IOException("body cut short");
            }
            off += r;
        }
        return b;
    }

    /** A self-signed key made once with the JDK's keytool and kept in the temp folder. */
    private static SSLContext sslContext() throws IOException {
        char[] pass = "stubserver".toCharArray();
        File store = new File(System.getProperty("java.io.tmpdir"), "stub-server-key.p12");
        try {
            if (!store.isFile()) {
                File tmp = new File(store.getPath() + "." + ProcessHandle.current().pid());
                String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
                Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                        "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub-server",
                        "-storetype", "PKCS12", "-keystore", tmp.getPath(),
                        "-storepass", new String(pass), "-keypass", new String(pass))
                        .redirectErrorStream(true).start();
                p.getInputStream().readAllBytes();
                if (p.waitFor() != 0 || !tmp.renameTo(store)) {
                    throw new IOException("keytool could not make " + store);
                }
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on 3000, 80 and 443 (Ctrl-C to stop)");
        Thread.currentThread().join();
    }
}
