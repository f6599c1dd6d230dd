/*
 * Stand-in for the vendor's licence lookup (company code registration, read by
 * jeez.pms.asynctask.CompanyNumberAsync from a vendor host named in the code). It always refuses:
 * every company-code lookup gets a refusal code (ERR2 "not registered" unless a test picks ERR1 or
 * ERR3); it never grants an address. The app reaches it only as the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort, which HttpURLConnection and OkHttp honour), set by useAsHttpProxy();
 * any other plain-http request that comes through the proxy gets 404 and goes nowhere else.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class LicenceServerStub {

    private HttpServer server;
    private volatile String refusal = "ERR2";
    private final List<String> requests = new ArrayList<>();

    public LicenceServerStub start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        clearHttpProxy();
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Which refusal to give: ERR1 (too many users), ERR2 (not registered) or ERR3 (expired). */
    public LicenceServerStub refuseWith(String code) {
        if (!code.equals("ERR1") && !code.equals("ERR2") && !code.equals("ERR3")) {
            throw new IllegalArgumentException("the licence stand-in only refuses: " + code);
        }
        refusal = code;
        return this;
    }

    /** The URLs asked for through the proxy, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Routes the JVM's plain-http requests here (127.* and localhost still go direct). */
    public LicenceServerStub useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public static void clearHttpProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString();
        synchronized (this) {
            requests.add(uri);
        }
        String path = ex.getRequestURI().getPath() == null ? "" : ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        boolean lookup = path.toLowerCase(Locale.ROOT).endsWith("/ipset.aspx") && query.contains("CompanyNumber=");
        byte[] bytes = (lookup ? refusal : "Not found").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(lookup ? 200 : 404, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }
}
