package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The stand-in's state, in memory: tables of JSON rows, seeded from seed.json (users, works, an
 * exhibition, an auction, …) at each start, and the files the app uploads.
 */
final class Store {
    static final String DIR = System.getProperty("standin.dir", "stubs/server/standin");

    /** A file the app sent, kept to be served back at its path. */
    static final class Upload {
        final String name;
        final String contentType;
        final byte[] bytes;

        Upload(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private long lastId = 1000;

    static Store load() {
        Store store = new Store();
        try {
            String seed = Files.readString(Path.of(DIR, "seed.json"), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> t : JsonParser.parseString(seed).getAsJsonObject().entrySet()) {
                for (JsonElement row : t.getValue().getAsJsonArray()) store.insert(t.getKey(), row.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("StandIn: no seed data in " + DIR, e);
        }
        return store;
    }

    /** The rows of a table, live (hold the store's lock to walk it while others may write). */
    synchronized List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : all(table)) if (test.test(row)) out.add(row);
        return out;
    }

    synchronized List<JsonObject> where(String table, String field, String value) {
        return where(table, row -> text(row, field).equals(value));
    }

    synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row; one without an "id" gets the next free one. */
    synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", String.valueOf(++lastId));
        try {
            lastId = Math.max(lastId, Long.parseLong(text(row, "id")));
        } catch (NumberFormatException ignored) {
        }
        all(table).add(row);
        return row;
    }

    synchronized int delete(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = all(table);
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }

    synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** Keeps an uploaded file and gives the path it is served at. */
    String save(Upload upload) {
        String ext = upload.name.contains(".") ? upload.name.substring(upload.name.lastIndexOf('.')) : "";
        String path = "/uploads/" + nextId() + ext;
        uploads.put(path, upload);
        return path;
    }

    /** An uploaded file, also at the sizes the app asks for by a level before its name (".../64_12.jpg"). */
    Upload file(String path) {
        Upload file = uploads.get(path);
        return file != null ? file : uploads.get(path.replaceFirst("/\\d+_([^/]+)$", "/$1"));
    }

    /** A field as text ("" when absent or null). */
    static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Rows as a JSON array (copies, so a later change of the store does not show in a sent answer). */
    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row.deepCopy());
        return out;
    }

    /** One page of rows: "page" (1-based) or "pager" (0-based) with "pagesize"/"size", 10 by default. */
    static List<JsonObject> page(List<JsonObject> rows, Request req) {
        int size = req.integer("pagesize", req.integer("size", 10));
        int page = req.get("pager") != null ? req.integer("pager", 0) : req.integer("page", 1) - 1;
        int from = Math.max(0, page) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
