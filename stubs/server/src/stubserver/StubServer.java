package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the brokerage's servers, which can't be had here: one small HTTP server on 127.0.0.1
 * that serves every host the app names (each under its own path prefix) and keeps its state in
 * memory. The app is pointed at it by the system property {@link #PROPERTY} (see README). Each part
 * of the server registers its endpoints in {@link #start(int)}.
 */
public final class StubServer {

    /** The setting that points the app's hosts at this server: its base URL. */
    public static final String PROPERTY = "calopen.server";

    /** One endpoint: answers a request with a body (text or JSON). */
    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        private final Headers headers;

        Request(String method, String path, Map<String, String> query, String body, Headers headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** The first value of the request header of that name (any case), or null. */
        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The query parameter, or else the form field in the body, of that name. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : parseQuery(body).get(name);
        }
    }

    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;

    /** The account-opening JSON API and the code tables. */
    public final OpenAccountApi openAccount = new OpenAccountApi();

    /** The certificate authority: the members' and the opening flow's certificates. */
    public final CertificateAuthority ca = new CertificateAuthority();

    /** The legacy form API of the tasks (login, OTP, uploads, ...). */
    public final MemberApi member = new MemberApi(openAccount, ca);

    /** The web hosts' pages, voices and banner, with the documents the member API holds. */
    public final WebPages pages = new WebPages(member);

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port) with every part registered. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        stub.ca.register(stub);
        stub.openAccount.register(stub);
        stub.member.register(stub);
        stub.pages.register(stub);
        stub.server.start();
        return stub;
    }

    /** The base URL to give the app through {@link #PROPERTY}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app at this server and returns its base URL. */
    public String pointApp() {
        System.setProperty(PROPERTY, baseUrl());
        return baseUrl();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves the endpoint at every path that starts with the prefix. */
    public void register(String pathPrefix, Endpoint endpoint) {
        server.createContext(pathPrefix, exchange -> serve(exchange, endpoint));
    }

    private static void serve(HttpExchange exchange, Endpoint endpoint) throws IOException {
        Reply reply;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            reply = endpoint.handle(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()), body, exchange.getRequestHeaders()));
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
