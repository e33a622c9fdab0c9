// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 serving the REST endpoints the
// app calls (/restful/1.0/<resource>) and its image and video files (/files/<name>).
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in. Each area of endpoints is a Routes class registered in registerAreas();
 * it keeps its state in memory, loaded from stubs/server/resources/seed/<area>.json on reset().
 * Every answer is HTTP 200 JSON (see Envelope); files are served from resources/files/.
 */
public class MenyaServer {

    /** Answers one endpoint: returns the whole answer, usually built by Envelope. */
    public interface Handler {
        JSONObject handle(Request request);
    }

    private final HttpServer http;
    private final List<Routes> areas = new ArrayList<Routes>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Set<String> sessions = new HashSet<String>();
    private final Map<String, String> texts = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    private MenyaServer(HttpServer http) {
        this.http = http;
    }

    private void registerAreas() {
        add(new MemberRoutes());
        add(new ProductVideoRoutes());
        add(new EatShowRoutes());
        add(new UserRoutes());
        add(new ShopRoutes());
        add(new VideoRoutes());
        add(new AddressRoutes());
        add(new CartRoutes());
        add(new OrderRoutes());
    }

    /** Starts the server on 127.0.0.1 at the port (0: a free one) with every area's seed data. */
    public static MenyaServer start(int port) {
        try {
            final MenyaServer server = new MenyaServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            server.registerAreas();
            server.reset();
            server.http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.answer(exchange);
                }
            });
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        MenyaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 9081);
        System.out.println("Menya backend stand-in at " + server.getAddress());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", the value of the app's menya.server setting. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    /** Reloads every area's seed data and signs everyone out. */
    public synchronized void reset() {
        sessions.clear();
        texts.clear();
        uploads.clear();
        for (Routes area : areas) {
            area.reset();
        }
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Adds an endpoint: the method (GET, POST, PUT, DELETE) and the resource, the first path
     * segment after /restful/1.0/ ("member.code"), or a whole path outside it ("/2/users/show.json").
     */
    public void route(String method, String resource, Handler handler) {
        handlers.put(method + " " + resource, handler);
    }

    /** The registered area of that class, for areas that read another's state. */
    public <T extends Routes> T area(Class<T> type) {
        for (Routes area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** The area's seed file seed/<area>.json, with each {server} written as http://127.0.0.1:PORT. */
    public JSONObject seed(String area) {
        InputStream in = MenyaServer.class.getResourceAsStream("/seed/" + area + ".json");
        String text = new String(readAll(in), StandardCharsets.UTF_8);
        return JSON.parseObject(text.replace("{server}", "http://" + getAddress()));
    }

    public void openSession(String custNo) {
        sessions.add(custNo);
    }

    /** The custNo (or cust_no) of the request if that member is signed in; else fails "请先登录". */
    public String requireSession(Request request) {
        String custNo = request.param("custNo") != null ? request.param("custNo") : request.param("cust_no");
        if (custNo == null || !sessions.contains(custNo)) {
            throw new Envelope.Failure("请先登录");
        }
        return custNo;
    }

    /** Records a text message with a verify code sent to the mobile. */
    public void sendText(String mobile, String code) {
        texts.put(mobile, code);
    }

    /** The last verify code texted to the mobile, or null. */
    public synchronized String lastVerifyCode(String mobile) {
        return texts.get(mobile);
    }

    /** Keeps an uploaded file and gives its URL, served under /files/ until the next reset. */
    public String saveUpload(byte[] data, String extension) {
        String name = "upload-" + (uploads.size() + 1) + "." + extension;
        uploads.put(name, data);
        return "http://" + getAddress() + "/files/" + name;
    }

    static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void add(Routes area) {
        areas.add(area);
        area.register(this);
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/data/upload/")) {
                sendFile(exchange, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            Request request = new Request(exchange);
            JSONObject answer;
            synchronized (this) {
                answer = handle(request);
            }
            send(exchange, 200, "application/json;charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JSONObject handle(Request request) {
        Handler handler = handlers.get(request.method + " " + request.resource);
        if (handler == null) {
            return Envelope.fail("未知的请求: " + request.method + " " + request.resource);
        }
        try {
            return handler.handle(request);
        } catch (Envelope.Failure failure) {
            return Envelope.fail(failure.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Envelope.fail(e.toString());
        }
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        byte[] upload;
        synchronized (this) {
            upload = uploads.get(name);
        }
        InputStream in = upload != null ? new java.io.ByteArrayInputStream(upload)
                : name.contains("..") ? null : MenyaServer.class.getResourceAsStream("/files/" + name);
        if (in == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (name.endsWith(".png")) {
            send(exchange, 200, "image/png", readAll(in));
        } else if (name.endsWith(".jpg")) {
            send(exchange, 200, "image/jpeg", readAll(in));
        } else if (name.endsWith(".html")) {
            send(exchange, 200, "text/html;charset=utf-8", readAll(in));
        } else if (name.endsWith(".mp4")) {
            send(exchange, 200, "video/mp4", readAll(in));
        } else {
            send(exchange, 200, "application/octet-stream", readAll(in));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
