package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in backend proper: one server routed by {@code r} (module/controller/action), taken from the
 * query, the form body or a multipart part, GET or POST, on / and /index.php (a web service by its path). Every
 * answer is the envelope {"state":1,"message":…,"list":…}; state 0 with a message on failure, 1002 for a stale token.
 * Files the app uploads are kept and served back (at any size level the app asks for); other image paths get a
 * plain generated picture.
 */
final class Backend {
    /** One route: the JSON answer to a request (state and message are filled in when absent). */
    interface Route {
        JsonObject answer(Request req) throws Exception;
    }

    /** A refused request: state 0 (or the given state) with a message. */
    static final class Fail extends Exception {
        final int state;

        Fail(String message) {
            this(0, message);
        }

        Fail(int state, String message) {
            super(message);
            this.state = state;
        }
    }

    /** An answer holding this key is sent as that HTML page instead of JSON. */
    static final String HTML = "__html";

    /** An answer holding this key is sent as that bare JSON value (e.g. an array) instead of the envelope. */
    static final String RAW = "__raw";

    final Store store = Store.load();
    private final Map<String, Route> routes = new HashMap<>();

    Backend() {
        new Accounts(this).register();
        new Social(this).register(); new Expo(this).register(); new Contacts(this).register();
        new Mall(this).register(); new Exhibitions(this).register();
        new Orders(this).register(); new Wallet(this).register(); new Rewards(this).register();
        new Launch(this).register(); new Profiles(this).register(); new Galleries(this).register(); new Inbox(this).register(); new WorkTools(this).register();
        new Places(this).register();
    }

    void route(String r, Route route) {
        routes.put(r, route);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            Request req = Request.parse(ex, store);
            String path = ex.getRequestURI().getPath();
            Store.Upload file = store.file(path);
            if (file != null) {
                send(ex, 200, file.contentType, file.bytes);
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)$")) {
                send(ex, 200, "image/png", picture(path));
            } else if (path.matches("(?i).*\\.html?$")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + name + "</title></head><body><h3>"
                        + name + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                Route web = routes.get(path); // a web service routed by its path (Amap's geocoder), not by r
                JsonObject answer = web != null ? web.answer(req) : answer(req);
                System.err.println("StandIn: " + ex.getRequestMethod() + " " + req.host + path + " r=" + req.get("r")
                        + (req.get("uid", null) != null ? " uid=" + req.get("uid") : "") + " -> " + answer.get("state"));
                if (answer.has(HTML)) { // a route that answers a web page (opened in the app's web view)
                    send(ex, 200, "text/html; charset=utf-8", answer.get(HTML).getAsString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (answer.has(RAW)) { // a route whose caller parses a bare JSON value, not the envelope
                    send(ex, 200, "application/json; charset=utf-8", answer.get(RAW).toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject answer(Request req) throws Exception {
        String r = req.get("r");
        Route route = routes.get(r);
        JsonObject answer;
        try {
            if (route == null) throw new Fail("no such route: " + r);
            answer = route.answer(req);
        } catch (Fail f) {
            answer = new JsonObject();
            answer.addProperty("state", f.state);
            answer.addProperty("message", f.getMessage());
        }
        if (!answer.has("state")) answer.addProperty("state", 1);
        if (!answer.has("message")) answer.addProperty("message", "ok");
        return answer;
    }

    private static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
