package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend: what the app asks at start and on its general pages —
 * the privacy notice (table "privacy_notices"), the cover ads (table "covers"), the city list
 * (table "cities"), the invite download page, the weather side panel (tables "weather", "daily_tips"),
 * the version check (table "app_versions"), device and push registration (fields on the user row).
 */
final class Launch {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Backend backend;
    private final Store store;

    Launch(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        backend.route("default/notice/privacynotice", this::privacyNotice);
        backend.route("default/picture/cover", this::cover);
        backend.route("default/index/city", req -> {
            JsonObject answer = new JsonObject();
            answer.add("list", cityTree(Profiles.rows(store, "cities"), null));
            return answer;
        });
        backend.route("default/index/download", this::downloadPage);
        backend.route("default/weather/info", this::weather);
        backend.route("default/person/version", this::version);
        backend.route("default/person/setUserDetail", this::userDetail);
        backend.route("default/set/setidentification", this::pushIdentification);
    }

    /** Epoch seconds now, the time format of the app's rows. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String nowText() {
        return String.valueOf(now());
    }

    /** Epoch seconds as "yyyy-MM-dd HH:mm:ss" (Beijing time). */
    static String clock(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(ZONE).format(TIME);
    }

    /** A "yyyy-MM-dd HH:mm:ss" (Beijing time) or epoch-seconds field as epoch seconds; fallback when empty. */
    static long seconds(JsonObject row, String field, long fallback) {
        String v = Store.text(row, field);
        if (v.isEmpty()) return fallback;
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return LocalDateTime.parse(v, TIME).atZone(ZONE).toEpochSecond();
        }
    }

    /** The current privacy notice: the newest row meant for this app version or older ones. */
    private JsonObject privacyNotice(Request req) throws Backend.Fail {
        String version = req.get("app_version", "");
        JsonObject pick = null;
        for (JsonObject row : Profiles.rows(store, "privacy_notices")) {
            String since = Store.text(row, "since_version");
            if (!version.isEmpty() && !since.isEmpty() && compareVersions(since, version) > 0) continue;
            if (pick == null || seconds(row, "add_time", 0) >= seconds(pick, "add_time", 0)) pick = row;
        }
        if (pick == null) throw new Backend.Fail("暂无隐私政策");
        JsonObject list = new JsonObject();
        for (String f : new String[] {"title", "content", "is_show", "close", "confirm"}) list.addProperty(f, Store.text(pick, f));
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The cover ads running now (start ≤ now ≤ end), in their order; an empty list when none runs. */
    private JsonObject cover(Request req) {
        long now = now();
        List<JsonObject> running = new ArrayList<>();
        for (JsonObject row : Profiles.rows(store, "covers")) {
            if (seconds(row, "start", 0) <= now && now <= seconds(row, "end", Long.MAX_VALUE)
                    && !"0".equals(Store.text(row, "enabled"))) {
                running.add(row);
            }
        }
        running.sort((a, b) -> Integer.compare(Profiles.num(Store.text(a, "sort")), Profiles.num(Store.text(b, "sort"))));
        JsonArray list = new JsonArray();
        for (JsonObject row : running) {
            JsonObject ad = new JsonObject();
            for (String f : new String[] {"info_id", "info_type", "info_pic", "weburl", "send"}) ad.addProperty(f, Store.text(row, f));
            list.add(ad);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /**
     * Cities grouped as the app's pickers read them: {"<letter>": [{"<province>": [{id, name, …}]}]}, letters in
     * order; with counts, each city carries "number" (how many of the counted rows lie in it).
     */
    static JsonObject cityTree(List<JsonObject> cities, Map<String, Integer> counts) {
        Map<String, Map<String, JsonArray>> letters = new java.util.TreeMap<>();
        for (JsonObject city : cities) {
            JsonObject c = new JsonObject();
            c.addProperty("id", Store.text(city, "id"));
            c.addProperty("name", Store.text(city, "name"));
            if (counts != null) c.addProperty("number", String.valueOf(counts.getOrDefault(Store.text(city, "id"), 0)));
            letters.computeIfAbsent(Store.text(city, "letter"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(Store.text(city, "province"), k -> new JsonArray()).add(c);
        }
        JsonObject tree = new JsonObject();
        for (Map.Entry<String, Map<String, JsonArray>> letter : letters.entrySet()) {
            JsonArray provinces = new JsonArray();
            for (Map.Entry<String, JsonArray> province : letter.getValue().entrySet()) {
                JsonObject p = new JsonObject();
                p.add(province.getKey(), province.getValue());
                provinces.add(p);
            }
            tree.add(letter.getKey(), provinces);
        }
        return tree;
    }

    /** The page the invite link opens: the newest version and where to get it. */
    private JsonObject downloadPage(Request req) {
        JsonObject latest = latestVersion();
        String name = latest == null ? "" : Store.text(latest, "title");
        String url = latest == null ? "" : Profiles.url(req, Store.text(latest, "url"));
        JsonObject answer = new JsonObject();
        answer.addProperty(Backend.HTML, "<html><head><meta charset=\"utf-8\"><title>说画 下载</title></head><body>"
                + "<h2>说画 " + name + "</h2><p>书画从业者必备神器</p>"
                + (url.isEmpty() ? "" : "<p><a href=\"" + url + "\">下载安装包</a></p>") + "</body></html>");
        return answer;
    }

    private JsonObject latestVersion() {
        JsonObject latest = null;
        for (JsonObject row : Profiles.rows(store, "app_versions")) {
            if (latest == null || Profiles.num(Store.text(row, "versioncode")) > Profiles.num(Store.text(latest, "versioncode"))) {
                latest = row;
            }
        }
        return latest;
    }

    /** Update check: state 1 with the newer version (title, message, url), state 2 when this one is the newest. */
    private JsonObject version(Request req) throws Backend.Fail {
        int mine = req.integer("versioncode", -1);
        if (mine < 0) throw new Backend.Fail("missing versioncode");
        JsonObject latest = latestVersion();
        JsonObject answer = new JsonObject();
        if (latest == null || Profiles.num(Store.text(latest, "versioncode")) <= mine) {
            answer.addProperty("state", 2);
            answer.addProperty("message", "当前已是最新版本");
            return answer;
        }
        answer.addProperty("title", Store.text(latest, "title"));
        answer.addProperty("message", Store.text(latest, "message"));
        String url = Store.text(latest, "url");
        answer.addProperty("url", url.startsWith("/") ? req.base() + url : url);
        return answer;
    }

    /** Device details (once per app version): kept on the user row, or in "devices" for a visitor. */
    private JsonObject userDetail(Request req) throws Backend.Fail {
        JsonObject row = new JsonObject();
        for (String f : new String[] {"os_version", "device_version", "app_version", "jpushID", "sort"}) {
            row.addProperty(f, req.get(f, ""));
        }
        row.addProperty("add_time", nowText());
        JsonObject user = req.userOrNull();
        if (user != null) {
            user.add("device", row);
        } else {
            store.insert("devices", row);
        }
        return new JsonObject();
    }

    /** The push channel's token and the device's place, kept on the user row. */
    private JsonObject pushIdentification(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String id = req.need("identification");
        JsonObject push = new JsonObject();
        push.addProperty("sort", req.get("sort", ""));
        push.addProperty("identification", id);
        push.addProperty("registrationid", req.get("registrationid", ""));
        push.addProperty("devices", req.get("devices", ""));
        push.addProperty("os_version", req.get("os_version", ""));
        push.addProperty("app_version", req.get("app_version", ""));
        user.add("push", push);
        Profiles.place(user, req);
        return new JsonObject();
    }

    /** The weather side panel: the user's city (or the first city with weather), five days from today. */
    private JsonObject weather(Request req) throws Backend.Fail {
        JsonObject user = req.userOrNull();
        JsonObject row = user == null ? null : store.find("weather", "city", Store.text(user, "city"));
        if (row == null && !Profiles.rows(store, "weather").isEmpty()) row = Profiles.rows(store, "weather").get(0);
        if (row == null) throw new Backend.Fail("暂无天气");
        JsonObject city = store.find("cities", "id", Store.text(row, "city"));
        LocalDate today = LocalDate.now(ZONE);
        JsonArray days = new JsonArray();
        JsonArray forecast = row.getAsJsonArray("forecast");
        for (int i = 0; i < forecast.size(); i++) {
            JsonObject f = forecast.get(i).getAsJsonObject();
            LocalDate d = today.plusDays(i);
            JsonObject day = new JsonObject();
            day.addProperty("date", d.format(DateTimeFormatter.ofPattern("MM月dd日")));
            day.addProperty("week", week(d.getDayOfWeek()));
            day.addProperty("lunar", Store.text(f, "lunar"));
            day.addProperty("weather", Store.text(f, "weather"));
            day.addProperty("weatherpic", Store.text(f, "weatherpic"));
            day.addProperty("temperature", Store.text(f, "temperature"));
            days.add(day);
        }
        List<JsonObject> tips = Profiles.rows(store, "daily_tips");
        JsonObject tip = tips.isEmpty() ? new JsonObject() : tips.get(today.getDayOfYear() % tips.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("cityname", city == null ? "" : Store.text(city, "name"));
        answer.addProperty("title", Store.text(tip, "title"));
        answer.addProperty("content", Store.text(tip, "content"));
        answer.addProperty("picture", Store.text(tip, "picture"));
        answer.add("cityweather", days);
        return answer;
    }

    private static String week(DayOfWeek d) {
        return "星期" + "一二三四五六日".charAt(d.getValue() - 1);
    }
}
