package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server, which can't be had: the app's hosts (*.example) reach it
 * through the JVM's proxy settings (https/http.proxyHost and proxyPort, set by the pom).
 * One port on 127.0.0.1 acts as an HTTP proxy: CONNECT host:443 is answered "200", then TLS is
 * terminated with a certificate for that host (signed on the fly by a local CA whose certificate
 * is put into the trust store), and the decrypted bytes go to an in-process JDK HttpServer; plain
 * "GET http://host/..." proxy requests go to the same HttpServer, which hands them to {@link Backend}.
 *
 * In-process: StandIn.start(port, trustStore) (StandInListener, for the tests and the start class).
 * Standalone: see README.
 */
public final class StandIn {
    static final String PASS = "changeit";
    private static StandIn running;

    private final Path dir;
    private final Path trustStore;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, SSLContext> contexts = new ConcurrentHashMap<>();
    private PrivateKey leafKey;
    private X509Certificate caCert;
    private HttpServer http;
    private ServerSocket proxy;

    private StandIn(Path trustStore) {
        this.trustStore = trustStore.toAbsolutePath();
        this.dir = this.trustStore.getParent();
    }

    /** Idempotent within one class loader; port 0 takes a free one; a port already taken is reported, not fatal. */
    public static synchronized StandIn start(int port, Path trustStore) throws Exception {
        if (running != null) return running;
        StandIn s = new StandIn(trustStore);
        try {
            s.proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (java.net.BindException e) {
            System.err.println("StandIn: port " + port + " already in use, assuming a stand-in is there");
            return null;
        }
        s.makeKeys();
        // SunJSSE builds static tables (NamedGroup, SignatureScheme) on first use from the JCA providers; under
        // Robolectric, Conscrypt is later put first and its EC parameters fail them: build them now.
        s.contextFor("localhost").createSSLEngine("localhost", 443).getSession();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/", s::answer);
        s.http.setExecutor(s.pool);
        s.http.start();
        s.pool.execute(s::acceptLoop);
        System.err.println("StandIn: proxy on 127.0.0.1:" + s.port() + ", http on " + s.http.getAddress() + ", trust store " + s.trustStore);
        return running = s;
    }

    /** The proxy's port. */
    public int port() {
        return proxy.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "target/standin/truststore.p12"));
        Thread.currentThread().join();
    }

    // ---- keys: a CA (trusted by the client through javax.net.ssl.trustStore) and one leaf key pair ----

    private void makeKeys() throws Exception {
        Files.createDirectories(dir);
        // test JVMs that run side by side share the key files: one makes them, the others wait
        try (FileChannel lock = FileChannel.open(dir.resolve("keys.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE)) {
            lock.lock();
            makeKeysLocked();
        }
    }

    private void makeKeysLocked() throws Exception {
        Path ca = dir.resolve("ca.p12"), leaf = dir.resolve("leaf.p12"), csr = dir.resolve("leaf.csr");
        if (!Files.exists(ca) || !Files.exists(leaf) || !Files.exists(trustStore)) {
            for (Path p : List.of(ca, leaf, csr, trustStore, dir.resolve("ca.crt"))) Files.deleteIfExists(p);
            keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=StandIn CA",
                    "-ext", "bc:c", "-validity", "3650", "-keystore", ca.toString(), "-storepass", PASS);
            keytool("-exportcert", "-alias", "ca", "-keystore", ca.toString(), "-storepass", PASS, "-file", dir.resolve("ca.crt").toString());
            keytool("-importcert", "-noprompt", "-alias", "standin-ca", "-file", dir.resolve("ca.crt").toString(),
                    "-keystore", trustStore.toString(), "-storepass", PASS);
            keytool("-genkeypair", "-alias", "leaf", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=standin",
                    "-validity", "3650", "-keystore", leaf.toString(), "-storepass", PASS);
            keytool("-certreq", "-alias", "leaf", "-keystore", leaf.toString(), "-storepass", PASS, "-file", csr.toString());
        }
        caCert = (X509Certificate) load(ca).getCertificate("ca");
        leafKey = (PrivateKey) load(leaf).getKey("leaf", PASS.toCharArray());
    }

    private SSLContext contextFor(String host) {
        return contexts.computeIfAbsent(host, h -> {
            try {
                String san = h.matches("[0-9.]+|.*:.*") ? "ip:" + h : "dns:" + h;
                byte[] pem = keytool("-gencert", "-alias", "ca", "-keystore", dir.resolve("ca.p12").toString(), "-storepass", PASS,
                        "-infile", dir.resolve("leaf.csr").toString(), "-ext", "SAN=" + san, "-validity", "3650", "-rfc");
                Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(pem));
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setKeyEntry("k", leafKey, PASS.toCharArray(), new Certificate[] {cert, caCert});
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, PASS.toCharArray());
                SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE"); // not Robolectric's Conscrypt
                ctx.init(kmf.getKeyManagers(), null, null);
                return ctx;
            } catch (Exception e) {
                throw new IllegalStateException("certificate for " + h, e);
            }
        });
    }

    private static KeyStore load(Path p) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p)) { ks.load(in, PASS.toCharArray()); }
        return ks;
    }

    private static byte[] keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + cmd);
        return out;
    }

    // ---- proxy ----

    private void acceptLoop() {
        while (!proxy.isClosed()) {
            try {
                Socket s = proxy.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            byte[] head = readHead(client.getInputStream());
            String[] line = new String(head, StandardCharsets.ISO_8859_1).split("\r\n", 2)[0].split(" ");
            Socket up = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
            if (line[0].equals("CONNECT")) {
                String host = line[1].substring(0, line[1].lastIndexOf(':')).replace("[", "").replace("]", "");
                SSLContext ctx = contextFor(host);
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket tls = (SSLSocket) ctx.getSocketFactory().createSocket(client, host, client.getPort(), true);
                tls.setUseClientMode(false);
                pipe(tls, up, new byte[0]);
            } else {
                pipe(client, up, head); // absolute-form "GET http://host/path HTTP/1.1": HttpServer takes it as is
            }
        } catch (Throwable e) {
            System.err.println("StandIn: " + e);
            closeQuietly(client);
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c, n = 0;
        while ((c = in.read()) != -1) { // byte by byte: nothing after the head may be consumed
            b.write(c);
            n = (c == '\r' || c == '\n') ? n + 1 : 0;
            if (n == 4) break;
        }
        return b.toByteArray();
    }

    private void pipe(Socket a, Socket b, byte[] prefix) throws IOException {
        b.getOutputStream().write(prefix);
        pool.execute(() -> copy(a, b));
        pool.execute(() -> copy(b, a));
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket s) {
        try { s.close(); } catch (IOException ignored) { }
    }

    // ---- the backend ----

    private final Backend backend = new Backend();

    private void answer(HttpExchange ex) throws IOException {
        backend.handle(ex);
    }
}
