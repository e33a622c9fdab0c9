// Stand-in for the app's backend: one request as its handlers see it.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request to the backend stand-in: its method, the resource (the first path segment after
 * /restful/1.0/, or the whole path outside it), the id (the rest of the path, or null), the
 * parameters (query string and form body merged; a multipart body gives its plain fields and a
 * count of its file parts) and the headers.
 */
public class Request {

    public static final String PREFIX = "/restful/1.0/";

    private static final Pattern FIELD_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    public final String method;
    public final String resource;
    public final String id;
    public final Map<String, String> params = new HashMap<String, String>();
    public final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    public int fileCount;
    /** The bytes of each multipart file part, in order. */
    public final java.util.List<byte[]> files = new java.util.ArrayList<byte[]>();

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(PREFIX)) {
            String rest = path.substring(PREFIX.length());
            int slash = rest.indexOf('/');
            resource = slash < 0 ? rest : rest.substring(0, slash);
            id = slash < 0 || slash == rest.length() - 1 ? null : rest.substring(slash + 1);
        } else {
            resource = path;
            id = null;
        }
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey(), header.getValue().get(0));
        }
        readForm(exchange.getRequestURI().getRawQuery());

        byte[] body = MenyaServer.readAll(exchange.getRequestBody());
        String type = headers.containsKey("Content-Type") ? headers.get("Content-Type") : "";
        if (type.startsWith("multipart/")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            readForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The parameter's value, or null when the request has none. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter's value, or "" when the request has none. */
    public String text(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    private void readForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = FIELD_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (part.substring(0, split).contains("filename=")) {
                fileCount++;
                files.add(value.getBytes(StandardCharsets.ISO_8859_1));
                continue;
            }
            params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
