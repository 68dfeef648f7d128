// Stand-in for the app's API server (no real one can be had here): one parsed request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the handlers see it: method, path, action and parameters. The action comes from
 * the query's "action" parameter, whose value may carry its own "?name=value" after the action
 * path, or, when the query leaves it empty, from the POST form.
 */
final class Request {
    final String method;
    final String path;
    final byte[] body;
    final String contentType;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    String action = "";

    Request(HttpExchange ex) throws Exception {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type.toLowerCase();
        body = readAll(ex.getRequestBody());
        parse(ex.getRequestURI().getRawQuery());
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    String get(String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    List<String> all(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<String>() : values;
    }

    /** The named parameter, trimmed; null when missing or empty. */
    String value(String name) {
        String v = get(name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (name.equals("action")) {
                int q = value.indexOf('?');
                if (q >= 0) {
                    parse(value.substring(q + 1));
                    value = value.substring(0, q);
                }
                if (action.isEmpty()) action = decode(value);
                continue;
            }
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
