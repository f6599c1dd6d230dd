/*
 * Stand-in for the company's .NET SOAP web service (not the real server). It answers every SOAP 1.1
 * call that jeez.pms.common.ServiceHelper makes (main, door and update services alike, on any path)
 * with the records a run gave it: put()/queue() from a test, or load() from a folder such as
 * stubs/data (one file <Method>.xml or <Method>.txt holding the method's result text). It keeps
 * every call with its parameters, and answers a method without records with a SOAP fault (HTTP 500).
 * It also answers ServiceHelper.DoRequest's REST form (POST JSON {Method, DataType, Data}) with the
 * same records as plain text, and other REST paths under the H5 base with records put under the path.
 * It also stands in for the map vendor's coordinate conversion (GET .../coordinate/convert, the address
 * in Config.WzMapBaseUrl): it converts bd09/gcj02 for real with CoordinateConverter.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jeez.pms.map.CoordinateConverter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class SoapServerStub {

    public static final String NAMESPACE = "http://tempuri.org/";

    /** One request the app sent: the method, where it went, and its parameters by name. */
    public static class Call {
        public final String method;
        public final String path;
        public final String soapAction;
        public final Map<String, String> params;
        /** Request headers, first value each; names match in any case ("AppVer", "Authorization"). */
        public final Map<String, String> headers;
        public final String body;

        Call(String method, String path, String soapAction, Map<String, String> params,
             Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.soapAction = soapAction;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** A queued or standing answer: a result text, or a fault with its message. */
    private static class Answer {
        final String text;
        final boolean fault;

        Answer(String text, boolean fault) {
            this.text = text;
            this.fault = fault;
        }
    }

    private HttpServer server;
    private final Map<String, Answer> standing = new HashMap<>();
    private final Map<String, Deque<Answer>> queued = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();

    public SoapServerStub start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1 at the given port, 0 for a free one. */
    public SoapServerStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** host:port, the form of the app's "Url" setting (the app adds http:// and the service path). */
    public String url() {
        return "127.0.0.1:" + port();
    }

    /** Answers every call of the method with this result text (after any queued answers). */
    public synchronized SoapServerStub put(String method, String resultText) {
        standing.put(method, new Answer(resultText, false));
        return this;
    }

    /** Answers the next calls of the method with these result texts, one each, in order. */
    public synchronized SoapServerStub queue(String method, String... resultTexts) {
        Deque<Answer> q = queued.computeIfAbsent(method, k -> new ArrayDeque<>());
        for (String text : resultTexts) {
            q.add(new Answer(text, false));
        }
        return this;
    }

    /** Answers the next call of the method with a SOAP fault (HTTP 500) carrying this message. */
    public synchronized SoapServerStub queueFault(String method, String faultString) {
        queued.computeIfAbsent(method, k -> new ArrayDeque<>()).add(new Answer(faultString, true));
        return this;
    }

    /** Drops all records and calls. */
    public synchronized void reset() {
        standing.clear();
        queued.clear();
        calls.clear();
    }

    /**
     * Loads dir/<Method>.xml and dir/<Method>.txt as standing answers. A leading XML comment in a
     * file (saying it is a stand-in record) is not part of the result.
     */
    public SoapServerStub load(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("no data folder: " + dir);
        }
        for (File f : files) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            if (dot <= 0 || !(name.endsWith(".xml") || name.endsWith(".txt"))) {
                continue;
            }
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
            if (text.startsWith("<!--")) {
                text = text.substring(text.indexOf("-->") + 3).trim();
            }
            put(name.substring(0, dot), text);
        }
        return this;
    }

    /** All calls, in the order they came. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** The calls of one method, in order. */
    public synchronized List<Call> calls(String method) {
        List<Call> list = new ArrayList<>();
        for (Call c : calls) {
            if (c.method.equals(method)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Waits up to timeoutMs for the first call of the method; null when none came. */
    public Call awaitCall(String method, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (this) {
            while (true) {
                List<Call> list = calls(method);
                if (!list.isEmpty()) {
                    return list.get(0);
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                wait(left);
            }
        }
    }

    private synchronized Answer answer(String method) {
        Deque<Answer> q = queued.get(method);
        if (q != null && !q.isEmpty()) {
            return q.poll();
        }
        return standing.get(method);
    }

    private synchronized void record(Call call) {
        calls.add(call);
        notifyAll();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            String action = ex.getRequestHeaders().getFirst("SOAPAction");
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (action != null || body.trim().startsWith("<")) {
                handleSoap(ex, path, action, headers, body);
            } else if (contentType != null && contentType.contains("json") && body.contains("\"Method\"")) {
                handleDoRequest(ex, path, headers, body);
            } else {
                handleRest(ex, path, headers, body);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void handleSoap(HttpExchange ex, String path, String action, Map<String, String> headers,
                            String body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        Element bodyEl = firstChild(doc.getDocumentElement(), "Body");
        Element methodEl = bodyEl == null ? null : firstChild(bodyEl, null);
        String method;
        if (action != null && !action.replace("\"", "").isEmpty()) {
            String a = action.replace("\"", "");
            method = a.substring(a.lastIndexOf('/') + 1);
        } else {
            method = methodEl == null ? "" : methodEl.getLocalName();
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (methodEl != null) {
            for (Node n = methodEl.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Element p = (Element) n;
                    params.put(p.getLocalName(), firstChild(p, null) == null ? p.getTextContent() : innerXml(p));
                }
            }
        }
        record(new Call(method, path, action, params, headers, body));
        Answer a = answer(method);
        if (a == null) {
            send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "No record for method " + method));
        } else if (a.fault) {
            send(ex, 500, "text/xml; charset=utf-8", fault("soap:Server", a.text));
        } else {
            send(ex, 200, "text/xml; charset=utf-8",
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                            + "<" + method + "Response xmlns=\"" + NAMESPACE + "\">"
                            + "<" + method + "Result>" + escape(a.text) + "</" + method + "Result>"
                            + "</" + method + "Response></soap:Body></soap:Envelope>");
        }
    }

    /** ServiceHelper.DoRequest: {Method, DataType, Data: json of the parameters}; the answer is the bare result text. */
    private void handleDoRequest(HttpExchange ex, String path, Map<String, String> headers, String body)
            throws IOException {
        String method = jsonString(body, "Method");
        Map<String, String> params = new LinkedHashMap<>();
        String data = jsonString(body, "Data");
        if (data != null) {
            Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)").matcher(data);
            while (m.find()) {
                params.put(unescapeJson(m.group(1)), m.group(3) != null ? unescapeJson(m.group(3)) : m.group(2));
            }
        }
        record(new Call(method, path, null, params, headers, body));
        Answer a = answer(method);
        if (a == null || a.fault) {
            send(ex, 500, "text/plain; charset=utf-8", a == null ? "No record for method " + method : a.text);
        } else {
            send(ex, 200, "text/plain; charset=utf-8", a.text);
        }
    }

    /** Other REST calls (H5 base): records are put under the request path, e.g. "/api/User/GetUserInfo". */
    private void handleRest(HttpExchange ex, String path, Map<String, String> headers, String body)
            throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        record(new Call(path, path, null, params, headers, body));
        if (path.endsWith("/coordinate/convert")) {
            String converted = convert(params.get("coords"), params.get("from"), params.get("to"));
            send(ex, converted == null ? 400 : 200, "application/json; charset=utf-8", converted == null ? "[]" : converted);
            return;
        }
        Answer a = answer(path);
        if (a == null || a.fault) {
            send(ex, a == null ? 404 : 500, "text/plain; charset=utf-8", a == null ? "No record for " + path : a.text);
        } else {
            send(ex, 200, "application/json; charset=utf-8", a.text);
        }
    }

    /** The map vendor's coordinate conversion: "lon,lat|lon,lat" from bd09/gcj02 to the other, as [{"lon":…,"lat":…}, …]; null for another pair. */
    private static String convert(String coords, String from, String to) {
        boolean toGcj02 = "bd09".equals(from) && "gcj02".equals(to);
        if (!toGcj02 && !("gcj02".equals(from) && "bd09".equals(to))) {
            return null;
        }
        StringBuilder out = new StringBuilder("[");
        for (String pair : coords.split("\\|")) {
            String[] lonLat = pair.split(",");
            double lon = Double.parseDouble(lonLat[0].trim());
            double lat = Double.parseDouble(lonLat[1].trim());
            CoordinateConverter.Point p = toGcj02
                    ? CoordinateConverter.bd09ToGcj02(lat, lon) : CoordinateConverter.gcj02ToBd09(lat, lon);
            out.append(out.length() > 1 ? "," : "").append("{\"lon\":").append(p.longitude)
                    .append(",\"lat\":").append(p.latitude).append('}');
        }
        return out.append(']').toString();
    }

    private static String fault(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring><detail /></soap:Fault></soap:Body></soap:Envelope>";
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String innerXml(Element e) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            t.transform(new DOMSource(n), new StreamResult(w));
        }
        return w.toString();
    }

    private static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? unescapeJson(m.group(1)) : null;
    }

    private static String unescapeJson(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                b.append(c);
                continue;
            }
            char n = s.charAt(++i);
            switch (n) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: b.append(n);
            }
        }
        return b.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Start command: serves the records in a data folder (default stubs/data) on a free port, or the
     * port given, with the licence stand-in beside it, and prints both addresses until stopped.
     */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs/data");
        SoapServerStub stub = new SoapServerStub().load(dir).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        LicenceServerStub licence = new LicenceServerStub().start();
        System.out.println("Company server stand-in: Url=" + stub.url() + " (records from " + dir + ")");
        System.out.println("Licence stand-in (always refuses), as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + licence.port());
        Thread.currentThread().join();
    }
}
