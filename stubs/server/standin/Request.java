package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request to the stand-in: its parameters (query, form body or multipart parts) and uploaded files. */
final class Request {
    final String host;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Store.Upload> files = new HashMap<>();
    private final Store store;

    private Request(String host, Store store) {
        this.host = host;
        this.store = store;
    }

    static Request parse(HttpExchange ex, Store store) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        Request req = new Request(host, store);
        req.form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            req.form(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) req.multipart(body, m.group(1));
        }
        return req;
    }

    /** A request made inside the stand-in, from the decrypted parameters of an encrypted one. */
    Request with(Map<String, String> inner) {
        Request req = new Request(host, store);
        req.params.putAll(inner);
        return req;
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter and its CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2); // the part ends with CRLF
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ctype = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    files.put(name.group(1), new Store.Upload(file.group(1),
                            ctype.find() ? ctype.group(1) : "application/octet-stream", content));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    String get(String name) {
        return params.get(name);
    }

    String get(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    int integer(String name, int fallback) {
        try {
            return Integer.parseInt(get(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The parameter the route can't do without. */
    String need(String name) throws Backend.Fail {
        String v = get(name, null);
        if (v == null) throw new Backend.Fail("missing " + name);
        return v;
    }

    /** The user whose uid and token came with the request, or null when none came. */
    JsonObject userOrNull() throws Backend.Fail {
        String uid = get("uid", null);
        if (uid == null) return null;
        JsonObject user = store.find("users", "uid", uid);
        if (user == null || Store.text(user, "token").isEmpty() || !Store.text(user, "token").equals(get("token", ""))) {
            throw new Backend.Fail(1002, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The logged-in user; a call without a valid uid and token is refused as a stale login. */
    JsonObject user() throws Backend.Fail {
        JsonObject user = userOrNull();
        if (user == null) throw new Backend.Fail(1002, "请先登录");
        return user;
    }

    /** The base URL the app used for this request, for links and uploaded files. */
    String base() {
        return "https://" + host;
    }
}
