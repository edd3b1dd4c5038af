// Stand-in for the game's servers (the ADBox gateway, the account, push and BI servers, the GA log upload,
// the client-log feedback and the OBB CDN): one small HTTP server on 127.0.0.1, on a port the OS picks.
// Each part registers its handler by path prefix; every request is kept.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StandInServer {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final byte[] body;

        Request(String method, String path, String query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static StandInServer instance;
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, Handler> handlers = Collections.synchronizedMap(new TreeMap<String, Handler>());
    private final HttpServer server;
    public final GaUploadHandler ga = new GaUploadHandler();
    public final PushServer push = new PushServer();
    public final PayServer pay = new PayServer();
    public final BiServer bi = new BiServer();

    /** The one server, started on first use; the settings that point the code at it are set here. */
    public static synchronized StandInServer get() throws IOException {
        if (instance == null) {
            instance = new StandInServer();
        }
        return instance;
    }

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        AccountServer.register(this);
        server.start();
        handle("/api/adbox/1.8/", new AdBoxGateway());
        System.setProperty("adbox.server", url());
        System.setProperty("adbox.bi.server", url() + "api/bilog5/report");
        handle(ObbCdn.PATH, new ObbCdn());
        System.setProperty("obb.cdn", url());
        handle(GaUploadHandler.PATH, ga);
        System.setProperty("ga.server", url() + GaUploadHandler.PATH.substring(1));
        handle(PushServer.REPORT, push);
        handle(PushServer.CLIENT_LOG, push);
        System.setProperty("push.feed.server", url() + PushServer.CLIENT_LOG.substring(1));
        handle(PayServer.PATH, pay);
        handle(BiServer.PATH, bi);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void handle(String pathPrefix, Handler handler) {
        handlers.put(pathPrefix, handler);
    }

    /** The requests kept whose path starts with pathPrefix. */
    public List<Request> received(String pathPrefix) {
        List<Request> found = new ArrayList<>();
        synchronized (received) {
            for (Request request : received) {
                if (request.path.startsWith(pathPrefix)) found.add(request);
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()));
        received.add(request);
        Handler handler = null;
        synchronized (handlers) {
            for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
                if (request.path.startsWith(entry.getKey())) handler = entry.getValue();
            }
        }
        Reply reply;
        try {
            reply = handler == null ? Reply.status(404, "no handler") : handler.handle(request);
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
