package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static standin.Mall.num;
import static standin.Mall.s;

/**
 * Part of the stand-in for the app's backend: exhibitions (exhibition/*) — the exhibition home by city,
 * filtered lists, venues and organizations, the exhibition page with its exhibits (type 117) and the
 * visitors' scene posts (type 118), artists, and the visit plans (trips). Tables: exhibitions,
 * ex_organizations, ex_artists, ex_articles (exhibits), ex_scenes, ex_trips, ex_cities, ex_options,
 * ex_scene_tags. Likes, comments and collections are the social part's tables, keyed by the content's
 * sort (116 exhibition, 117 exhibit, 118 scene, 110 artist, 111 organization; comments use exhibition,
 * exhibinfo, exhibliveinfo, artist, organization).
 */
final class Exhibitions {
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    private final Backend backend;
    private final Store store;

    Exhibitions(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        backend.route("exhibition/index/index", this::home);
        backend.route("exhibition/index/nominate", req -> Mall.list(nominated(req)));
        backend.route("exhibition/index/testimonial", req -> Mall.list(nominated(req)));
        backend.route("exhibition/index/setgeo", this::setgeo);
        backend.route("exhibition/index/position", this::cities);
        backend.route("exhibition/index/getoptoins", this::options);
        backend.route("exhibition/index/exhibitlist", this::exhibitList);
        backend.route("exhibition/index/gallery", this::venues);
        backend.route("exhibition/index/particular", this::particular);
        backend.route("exhibition/index/aspect", req -> Mall.list(scenePage(req, exhibition(req.need("id")), Mall.viewer(req))));
        backend.route("exhibition/index/info", req -> slides(req, "ex_articles"));
        backend.route("exhibition/index/liveinfo", req -> slides(req, "ex_scenes"));
        backend.route("exhibition/index/artist", this::artist);
        backend.route("exhibition/index/organization", this::organization);
        backend.route("exhibition/index/organizers", this::organizers);
        backend.route("exhibition/index/drawing", this::drawing);
        backend.route("exhibition/index/propose", this::sceneTags);
        backend.route("exhibition/article/publish", this::publishScenes);
        backend.route("exhibition/schedule/index", this::onShow);
        backend.route("exhibition/schedule/lessreview", this::upcomingPlans);
        backend.route("exhibition/schedule/review", this::myPlans);
        backend.route("exhibition/schedule/delplan", this::deletePlan);
        backend.route("exhibition/schedule/checkplan", this::checkPlan);
        backend.route("exhibition/schedule/newplan", this::newPlan);
    }

    // ---------------------------------------------------------------- shared shapes

    private JsonObject exhibition(String id) throws Backend.Fail {
        JsonObject e = store.find("exhibitions", "id", id);
        if (e == null) throw new Backend.Fail("展览不存在或已下线");
        return e;
    }

    static boolean ended(JsonObject e) {
        return num(s(e, "endtime")) < Mall.now();
    }

    static boolean started(JsonObject e) {
        return num(s(e, "starttime")) <= Mall.now();
    }

    private static JsonArray observe(JsonObject row) {
        return Mall.array(Mall.strings(row, "observe"));
    }

    /** An exhibition as the list cards read it (id, title, banner, type, city, distance, times, sponsor, tickets, observe, wifi, parking). */
    static JsonObject card(Store store, Request req, JsonObject e) {
        JsonObject org = store.find("ex_organizations", "id", s(e, "orgid"));
        JsonObject city = store.find("ex_cities", "id", s(e, "city"));
        JsonObject x = new JsonObject();
        x.addProperty("id", s(e, "id"));
        x.addProperty("title", s(e, "title"));
        x.addProperty("banner", s(e, "banner"));
        x.addProperty("type", s(e, "type"));
        x.addProperty("city", city == null ? "" : s(city, "name"));
        String d = Mall.distance(req, e);
        x.addProperty("distance", d.isEmpty() ? "--" : d);
        x.addProperty("starttime", s(e, "starttime"));
        x.addProperty("endtime", s(e, "endtime"));
        x.addProperty("sponsor", org == null ? "" : s(org, "name"));
        x.addProperty("sponsorid", s(e, "orgid"));
        x.addProperty("tickets", s(e, "tickets"));
        x.add("observe", observe(e));
        x.addProperty("wifi", s(e, "wifi").isEmpty() ? "0" : s(e, "wifi"));
        x.addProperty("parking", s(e, "parking").isEmpty() ? "0" : s(e, "parking"));
        x.addProperty("address", s(e, "address"));
        return x;
    }

    /** A venue/organization as the lists read it (id, name, logo, address, num, nownum, distance). */
    static JsonObject orgCard(Store store, Request req, JsonObject o) {
        String id = s(o, "id");
        List<JsonObject> shows = store.where("exhibitions", e -> hosts(e, id));
        JsonObject x = Profiles.pick(o, "id", "name", "logo", "address");
        x.addProperty("num", String.valueOf(shows.size()));
        x.addProperty("nownum", String.valueOf(shows.stream().filter(e -> started(e) && !ended(e)).count()));
        String d = Mall.distance(req, o);
        x.addProperty("distance", d.isEmpty() ? "--" : d);
        return x;
    }

    private static boolean hosts(JsonObject e, String orgId) {
        return s(e, "orgid").equals(orgId) || Mall.strings(e, "coorganisers").contains(orgId) || Mall.strings(e, "academics").contains(orgId);
    }

    private long heat(JsonObject e) {
        String id = s(e, "id");
        return num(s(e, "hot")) + Social.likeCount(store, "116", id) * 2L
                + store.where("collections", c -> s(c, "info_id").equals(id) && s(c, "sort").equals("116")).size() * 3L
                + Social.commentsOn(store, "exhibition", id).size() * 2L;
    }

    private List<JsonObject> inCity(String city) {
        return store.where("exhibitions", e -> city == null || city.isEmpty() || s(e, "city").equals(city));
    }

    private static void nearestFirst(Request req, List<JsonObject> rows) {
        rows.sort(Comparator.comparingDouble(r -> {
            double d = Mall.km(req, r);
            return Double.isNaN(d) ? Double.MAX_VALUE : d;
        }));
    }

    private JsonArray cards(Request req, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject e : rows) out.add(card(store, req, e));
        return out;
    }

    /** The content's like/comment/collect state: ispraise, praisenum, iscommnet, isCollected, love, comments (the social part's tables). */
    private void social(Request req, JsonObject x, String likeSort, String commentSort, String id, JsonObject viewer, String commentsKey) {
        String vid = Mall.uid(viewer);
        x.addProperty("ispraise", Social.liked(store, vid, likeSort, id) ? "1" : "0");
        x.addProperty("praisenum", String.valueOf(Social.likeCount(store, likeSort, id)));
        x.add("love", Social.loveList(store, likeSort, id, 20));
        x.addProperty("iscommnet", !vid.isEmpty() && Social.commentsOn(store, commentSort, id).stream().anyMatch(c -> s(c, "from_id").equals(vid)) ? "1" : "0");
        x.add(commentsKey, Social.commentPage(store, commentSort, id, "", vid, req, Mall.PAGE));
        x.addProperty("isCollected", Social.collected(store, vid, likeSort, id) ? "1" : "0");
    }

    // ---------------------------------------------------------------- home, cities, options, lists

    private JsonObject home(Request req) {
        String city = req.get("city", "");
        JsonObject answer = new JsonObject();
        List<JsonObject> open = inCity(city);
        open.removeIf(Exhibitions::ended);
        if (req.integer("page", 1) <= 1) {
            List<JsonObject> hot = new ArrayList<>(open);
            hot.removeIf(e -> !started(e));
            hot.sort(Comparator.comparingLong(e -> -heat(e)));
            answer.add("hot", cards(req, hot.subList(0, Math.min(6, hot.size()))));
            List<JsonObject> coming = new ArrayList<>(open);
            coming.removeIf(Exhibitions::started);
            coming.sort(Comparator.comparingLong(e -> num(s(e, "starttime"))));
            answer.add("upcoming", cards(req, coming.subList(0, Math.min(6, coming.size()))));
        }
        nearestFirst(req, open);
        answer.add("neary", cards(req, Store.page(open, req)));
        return answer;
    }

    private JsonArray nominated(Request req) {
        List<JsonObject> rows = store.where("exhibitions", e -> !ended(e));
        rows.sort(Comparator.comparingInt((JsonObject e) -> s(e, "recommend").isEmpty() ? 1 : 0).thenComparingLong(e -> -heat(e)));
        JsonArray out = new JsonArray();
        for (JsonObject e : rows.subList(0, Math.min(5, rows.size()))) {
            JsonObject x = Profiles.pick(e, "id", "title", "banner");
            x.addProperty("type", "116");
            out.add(x);
        }
        return out;
    }

    private JsonObject city(JsonObject c) {
        JsonObject x = Profiles.pick(c, "id", "name", "honnr", "logo");
        String id = s(c, "id");
        x.addProperty("num", String.valueOf(store.where("exhibitions", e -> s(e, "city").equals(id) && !ended(e)).size()));
        return x;
    }

    private JsonObject setgeo(Request req) throws Backend.Fail {
        List<JsonObject> cities = store.where("ex_cities", c -> true);
        if (cities.isEmpty()) throw new Backend.Fail("暂无展览城市");
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject c : cities) {
            double km = Mall.km(req, c);
            if (!Double.isNaN(km) && km < bestKm) {
                bestKm = km;
                best = c;
            }
        }
        if (best == null) { // no position: the first hot city
            for (JsonObject c : cities) if (best == null && "1".equals(s(c, "hot"))) best = c;
            if (best == null) best = cities.get(0);
        }
        return city(best);
    }

    private JsonObject cities(Request req) {
        JsonObject groups = new JsonObject();
        JsonArray hot = new JsonArray(), cn = new JsonArray(), en = new JsonArray();
        for (JsonObject c : store.where("ex_cities", c -> true)) {
            JsonObject x = city(c);
            if ("1".equals(s(c, "hot"))) hot.add(x);
            ("en".equals(s(c, "region")) ? en : cn).add(x.deepCopy());
        }
        groups.add("hot", hot);
        groups.add("cn", cn);
        groups.add("en", en);
        return Mall.list(groups);
    }

    private JsonObject options(Request req) {
        JsonObject answer = new JsonObject();
        for (JsonObject o : store.where("ex_options", o -> true)) {
            String g = s(o, "group");
            if (!answer.has(g)) answer.add(g, new JsonArray());
            answer.getAsJsonArray(g).add(Profiles.pick(o, "name", "value"));
        }
        return answer;
    }

    private JsonObject exhibitList(Request req) {
        String kind = req.get("sort", ""), proc = req.get("proc", ""), order = req.get("order", "");
        List<JsonObject> rows = inCity(req.get("city", ""));
        rows.removeIf(e -> {
            if (!kind.isEmpty() && !s(e, "type").equals(kind)) return true;
            switch (proc) {
                case "starting": case "hot": return !started(e) || ended(e);
                case "tobegin": return started(e);
                case "ended": return !ended(e);
                default: return false;
            }
        });
        switch (order) {
            case "nearly": nearestFirst(req, rows); break;
            case "new": rows.sort(Comparator.comparingLong(e -> -num(s(e, "starttime")))); break;
            case "ending": rows.sort(Comparator.comparingLong(e -> ended(e) ? Long.MAX_VALUE : num(s(e, "endtime")))); break;
            default: rows.sort(Comparator.comparingLong(e -> -heat(e)));
        }
        return Mall.list(cards(req, Store.page(rows, req)));
    }

    private JsonObject venues(Request req) {
        String kind = req.get("gallery", ""), city = req.get("city", "");
        List<JsonObject> rows = store.where("ex_organizations", o -> (kind.isEmpty() || s(o, "type").equals(kind))
                && (city.isEmpty() || s(o, "city").equals(city)));
        if ("hot".equals(req.get("sort", ""))) {
            rows.sort(Comparator.comparingLong(o -> -store.where("exhibitions", e -> hosts(e, s(o, "id")) && !ended(e)).size()
                    - Social.likeCount(store, "111", s(o, "id"))));
        } else {
            nearestFirst(req, rows);
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : Store.page(rows, req)) out.add(orgCard(store, req, o));
        return Mall.list(out);
    }

    // ---------------------------------------------------------------- the exhibition page

    /** Rows of a table after lastid (in the given order), one page. */
    private static List<JsonObject> after(List<JsonObject> rows, String lastId, int size) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty()) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) if (s(rows.get(i), "id").equals(lastId)) from = i + 1;
        }
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + size)));
    }

    private List<JsonObject> exhibits(String exid) {
        List<JsonObject> rows = store.where("ex_articles", a -> s(a, "exid").equals(exid));
        rows.sort(Comparator.comparing((JsonObject a) -> s(a, "lot")).thenComparingLong(a -> num(s(a, "id"))));
        return rows;
    }

    private List<JsonObject> scenes(String exid) {
        List<JsonObject> rows = store.where("ex_scenes", a -> s(a, "exid").equals(exid));
        rows.sort((a, b) -> Long.compare(num(s(b, "addtime")), num(s(a, "addtime"))));
        return rows;
    }

    /** An exhibit (117) or a scene (118) as the exhibition page's tiles and the slide pages read it. */
    private JsonObject piece(Request req, JsonObject p, boolean scene, JsonObject viewer, boolean slide) {
        String id = s(p, "id");
        JsonObject x = new JsonObject();
        x.addProperty("id", id);
        x.addProperty("type", scene ? "118" : "117");
        x.addProperty("picture", s(p, "picture"));
        JsonObject publisher = Mall.user(store, s(p, "uid"));
        List<String> tagTitles = new ArrayList<>();
        if (scene && p.has("tag") && p.get("tag").isJsonArray()) {
            for (JsonElement t : p.getAsJsonArray("tag")) if (t.isJsonObject()) tagTitles.add(s(t.getAsJsonObject(), "title"));
        }
        x.addProperty("title", scene ? (publisher == null ? "现场" : s(publisher, "nickname") + "在现场") : s(p, "title"));
        x.addProperty("content", s(p, "content"));
        x.addProperty("lot", s(p, "lot"));
        x.addProperty("author", scene ? (publisher == null ? "" : s(publisher, "nickname")) : s(p, "author"));
        x.addProperty("creation", s(p, "creation"));
        x.addProperty("series", s(p, "series"));
        x.addProperty("theme", scene ? String.join(" ", tagTitles) : s(p, "theme"));
        x.addProperty("material", s(p, "material"));
        x.addProperty("dimensions", s(p, "dimensions"));
        x.addProperty("addtime", s(p, "addtime"));
        x.addProperty("width", s(p, "width").isEmpty() ? "600" : s(p, "width"));
        x.addProperty("height", s(p, "height").isEmpty() ? "800" : s(p, "height"));
        x.addProperty("sharenum", s(p, "share_num").isEmpty() ? "0" : s(p, "share_num"));
        x.addProperty("share_num", s(p, "share_num").isEmpty() ? "0" : s(p, "share_num"));
        if (scene && p.has("tag")) x.add("tag", p.get("tag").deepCopy());
        social(req, x, scene ? "118" : "117", scene ? "exhibliveinfo" : "exhibinfo", id, viewer, "comments");
        if (!slide) {
            x.remove("love");
            x.remove("comments");
        } else {
            x.add("feature_info", Mall.featureInfo(store, viewer, scene ? "118" : "117", id, s(p, "uid"), p));
            if (publisher != null) {
                JsonObject pub = new JsonObject();
                pub.addProperty("user_id", s(publisher, "uid"));
                pub.addProperty("nickname", s(publisher, "nickname"));
                pub.addProperty("logo", s(publisher, "logo"));
                pub.addProperty("level", Mall.level(publisher));
                pub.addProperty("real", (int) num(s(publisher, "real")));
                String vid = Mall.uid(viewer);
                pub.addProperty("isFeed", !vid.isEmpty() && Profiles.follows(store, vid, s(publisher, "uid")) ? 1 : 0);
                x.add("publisher_info", pub);
            }
        }
        return x;
    }

    private JsonArray scenePage(Request req, JsonObject e, JsonObject viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject p : after(scenes(s(e, "id")), req.get("lastid", ""), Mall.PAGE)) out.add(piece(req, p, true, viewer, false));
        return out;
    }

    private JsonObject plan(JsonObject viewer, String exid) {
        String vid = Mall.uid(viewer);
        if (vid.isEmpty()) return null;
        return store.where("ex_trips", t -> s(t, "uid").equals(vid) && s(t, "exid").equals(exid)).stream().findFirst().orElse(null);
    }

    private JsonObject particular(Request req) throws Backend.Fail {
        JsonObject viewer = Mall.viewer(req), e = exhibition(req.need("id"));
        String id = s(e, "id"), lastid = req.get("lastid", "");
        List<JsonObject> items = exhibits(id);
        JsonArray page = new JsonArray();
        for (JsonObject p : after(items, lastid, Mall.PAGE)) page.add(piece(req, p, false, viewer, false));
        if (!lastid.isEmpty()) return Mall.list(page);
        JsonObject org = store.find("ex_organizations", "id", s(e, "orgid"));
        JsonObject x = new JsonObject();
        for (String f : new String[] {"id", "title", "banner", "starttime", "endtime", "address", "fulladdress", "intro", "telephone",
                "longitude", "latitude", "tickets", "periphery", "mappic", "opentime", "openingtime", "preface", "notes"}) {
            x.addProperty(f, s(e, f));
        }
        x.addProperty("wifi", s(e, "wifi").isEmpty() ? "0" : s(e, "wifi"));
        x.addProperty("parking", s(e, "parking").isEmpty() ? "0" : s(e, "parking"));
        x.addProperty("sponsor_name", org == null ? "" : s(org, "name"));
        x.addProperty("sponsor_logo", org == null ? "" : s(org, "logo"));
        x.add("observe", observe(e));
        x.addProperty("exhibitinfo_num", String.valueOf(items.size()));
        social(req, x, "116", "exhibition", id, viewer, "comments");
        JsonObject plan = plan(viewer, id);
        if (plan != null) x.add("schedule", planFields(plan));
        List<JsonObject> others = store.where("exhibitions", o -> !s(o, "id").equals(id) && !ended(o)
                && (s(o, "orgid").equals(s(e, "orgid")) || s(o, "city").equals(s(e, "city")) || s(o, "type").equals(s(e, "type"))));
        others.sort(Comparator.comparingLong(o -> -heat(o)));
        x.add("recommend", cards(req, others.subList(0, Math.min(4, others.size()))));
        JsonArray artists = new JsonArray();
        for (String aid : Mall.strings(e, "artists")) {
            JsonObject a = artistRow(aid);
            if (a == null) continue;
            JsonObject ax = Profiles.pick(a, "id", "name", "logo");
            ax.addProperty("type", "artist");
            artists.add(ax);
        }
        x.add("artist", artists);
        x.add("list", page);
        x.add("livelist", scenePage(req, e, viewer));
        x.add("feature_info", Mall.featureInfo(store, viewer, "116", id, s(e, "uid"), e));
        return x;
    }

    private static JsonObject planFields(JsonObject t) {
        JsonObject x = new JsonObject();
        x.addProperty("schedule_id", s(t, "id"));
        x.addProperty("plan_time", s(t, "plan_time"));
        x.addProperty("content", s(t, "content"));
        x.addProperty("remind", s(t, "remind").isEmpty() ? "0" : s(t, "remind"));
        x.addProperty("mark", s(t, "mark"));
        return x;
    }

    /** exhibition/index/info and liveinfo: the slides (exhibits or scenes) of one exhibition around an id, with the exhibition's header. */
    private JsonObject slides(Request req, String table) throws Backend.Fail {
        JsonObject viewer = Mall.viewer(req);
        JsonObject p = store.find(table, "id", req.need("id"));
        if (p == null) throw new Backend.Fail(1500, "找不到作品");
        JsonObject e = store.find("exhibitions", "id", s(p, "exid"));
        if (e == null) throw new Backend.Fail(1500, "展览已下线");
        boolean scene = "ex_scenes".equals(table);
        List<JsonObject> all = scene ? scenes(s(e, "id")) : exhibits(s(e, "id"));
        int at = all.indexOf(p);
        String type = req.get("type", "");
        List<JsonObject> window;
        if ("next".equals(type)) window = all.subList(at + 1, Math.min(all.size(), at + 1 + Mall.PAGE));
        else if ("prev".equals(type)) window = all.subList(Math.max(0, at - Mall.PAGE), at);
        else window = all.subList(Math.max(0, at - Mall.PAGE), Math.min(all.size(), at + 1 + Mall.PAGE));
        JsonArray list = new JsonArray();
        for (JsonObject w : window) list.add(piece(req, w, scene, viewer, true));
        JsonObject x = new JsonObject();
        x.addProperty("numbers", String.valueOf(all.size()));
        for (String f : new String[] {"id", "title", "banner", "starttime", "endtime", "intro", "telephone", "address", "longitude", "latitude", "tickets"}) {
            x.addProperty(f, s(e, f));
        }
        x.addProperty("wifi", s(e, "wifi").isEmpty() ? "0" : s(e, "wifi"));
        x.addProperty("parking", s(e, "parking").isEmpty() ? "0" : s(e, "parking"));
        x.addProperty("distance", Mall.distance(req, e));
        x.addProperty("location", s(e, "fulladdress"));
        x.addProperty("isCollected", Social.collected(store, Mall.uid(viewer), "116", s(e, "id")) ? "1" : "0");
        x.add("observe", observe(e));
        String vid = Mall.uid(viewer);
        boolean canDelete = Mall.admin(viewer) || (scene && !vid.isEmpty() && vid.equals(s(p, "uid")));
        x.addProperty("isDeleteCommentAvaiable", canDelete ? 1 : 0);
        x.add("list", list);
        return x;
    }

    // ---------------------------------------------------------------- artists, organizations, labels

    private JsonObject artistRow(String id) {
        JsonObject a = store.find("ex_artists", "id", id);
        return a != null ? a : store.find("artists", "id", id);
    }

    private JsonObject artist(Request req) throws Backend.Fail {
        JsonObject viewer = Mall.viewer(req), a = artistRow(req.need("id"));
        if (a == null) throw new Backend.Fail("艺术家不存在");
        String id = s(a, "id"), name = s(a, "name"), lastid = req.get("lastid", "");
        List<JsonObject> shows = store.where("exhibitions", e -> Mall.strings(e, "artists").contains(id));
        shows.sort(Comparator.comparingLong(e -> -num(s(e, "starttime"))));
        JsonArray exhibit = cards(req, after(shows, lastid, Mall.PAGE));
        if (!lastid.isEmpty()) {
            JsonObject answer = new JsonObject();
            answer.add("exhibit", exhibit);
            return answer;
        }
        JsonObject x = new JsonObject();
        x.addProperty("id", id);
        x.addProperty("type", "110");
        x.addProperty("name", name);
        x.addProperty("logo", s(a, "logo"));
        x.addProperty("banner", s(a, "banner").isEmpty() ? s(a, "logo") : s(a, "banner"));
        x.addProperty("birthtime", s(a, "birthtime"));
        x.addProperty("resume", s(a, "resume"));
        x.addProperty("logowidth", s(a, "logowidth").isEmpty() ? "300" : s(a, "logowidth"));
        x.addProperty("logoheight", s(a, "logoheight").isEmpty() ? "300" : s(a, "logoheight"));
        x.addProperty("periphery", s(a, "periphery"));
        x.addProperty("tickets", "");
        x.addProperty("wifi", "0");
        x.addProperty("parking", "0");
        String vid = Mall.uid(viewer);
        List<JsonObject> fans = store.where("interests", i -> s(i, "painter").equals(name));
        x.addProperty("faverotnum", String.valueOf(fans.size()));
        x.addProperty("ismyfaverote", !vid.isEmpty() && fans.stream().anyMatch(i -> s(i, "uid").equals(vid)) ? "1" : "0");
        social(req, x, "110", "artist", id, viewer, "commnets");
        JsonArray works = new JsonArray();
        for (JsonObject w : store.where("works", w -> (s(w, "authorId").equals(id) || s(w, "author").equals(name))
                && Mall.WORK_TYPES.contains(s(w, "type")) && Mall.visible(store, w, viewer))) {
            List<String> pics = Mall.strings(w, "pic");
            JsonObject wx = new JsonObject();
            wx.addProperty("id", s(w, "id"));
            wx.addProperty("type", s(w, "type"));
            wx.addProperty("info_type", s(w, "type"));
            wx.addProperty("picture", pics.isEmpty() ? s(w, "thumb") : pics.get(0));
            wx.addProperty("width", s(w, "wpic").isEmpty() ? "600" : s(w, "wpic"));
            wx.addProperty("height", s(w, "hpic").isEmpty() ? "600" : s(w, "hpic"));
            works.add(wx);
        }
        for (JsonObject p : store.where("ex_articles", p -> s(p, "artistid").equals(id) || s(p, "author").equals(name))) {
            JsonObject wx = new JsonObject();
            wx.addProperty("id", s(p, "id"));
            wx.addProperty("type", "117");
            wx.addProperty("info_type", "117");
            wx.addProperty("picture", s(p, "picture"));
            wx.addProperty("width", s(p, "width").isEmpty() ? "600" : s(p, "width"));
            wx.addProperty("height", s(p, "height").isEmpty() ? "800" : s(p, "height"));
            works.add(wx);
        }
        x.add("list", works);
        x.add("exhibit", exhibit);
        x.add("feature_info", Mall.featureInfo(store, viewer, "110", id, s(a, "uid"), a));
        return x;
    }

    private JsonObject organization(Request req) throws Backend.Fail {
        JsonObject viewer = Mall.viewer(req), o = store.find("ex_organizations", "id", req.need("id"));
        if (o == null) throw new Backend.Fail("机构不存在");
        String id = s(o, "id"), lastid = req.get("lastid", "");
        List<JsonObject> shows = store.where("exhibitions", e -> hosts(e, id));
        shows.sort(Comparator.comparingLong(e -> -num(s(e, "starttime"))));
        JsonArray list = cards(req, after(shows, lastid, Mall.PAGE));
        if (!lastid.isEmpty()) return Mall.list(list);
        JsonObject x = new JsonObject();
        for (String f : new String[] {"id", "logo", "address", "signature", "longitude", "latitude", "name", "starttime", "endtime",
                "tickets", "telephone", "periphery", "mappic"}) {
            x.addProperty(f, s(o, f));
        }
        x.addProperty("wifi", s(o, "wifi").isEmpty() ? "0" : s(o, "wifi"));
        x.addProperty("parking", s(o, "parking").isEmpty() ? "0" : s(o, "parking"));
        x.add("observe", observe(o));
        social(req, x, "111", "organization", id, viewer, "commnets");
        x.add("list", list);
        x.add("feature_info", Mall.featureInfo(store, viewer, "111", id, s(o, "uid"), o));
        return x;
    }

    private JsonObject organizers(Request req) throws Backend.Fail {
        JsonObject e = exhibition(req.need("id"));
        JsonObject answer = new JsonObject();
        String[][] roles = {{"organization", "主办单位"}, {"coorganiser", "协办单位"}, {"academic", "学术支持"}};
        for (String[] role : roles) {
            List<String> ids = "organization".equals(role[0]) ? List.of(s(e, "orgid")) : Mall.strings(e, role[0] + "s");
            JsonArray rows = new JsonArray();
            for (String oid : ids) {
                JsonObject o = store.find("ex_organizations", "id", oid);
                if (o == null) continue;
                JsonObject x = Profiles.pick(o, "id", "name", "logo");
                x.addProperty("type", "organization");
                x.addProperty("title", role[1]);
                rows.add(x);
            }
            answer.add(role[0], rows);
        }
        JsonArray artists = new JsonArray();
        for (String aid : Mall.strings(e, "artists")) {
            JsonObject a = artistRow(aid);
            if (a == null) continue;
            JsonObject x = Profiles.pick(a, "id", "name", "logo");
            x.addProperty("type", "artist");
            x.addProperty("title", "参展艺术家");
            artists.add(x);
        }
        answer.add("artist", artists);
        return answer;
    }

    /** exhibition/index/drawing: the exhibits of an artist (sort 117) or the scenes tagged with them (118), or both. */
    private JsonObject drawing(Request req) throws Backend.Fail {
        JsonObject viewer = Mall.viewer(req), a = artistRow(req.need("id"));
        if (a == null) throw new Backend.Fail("艺术家不存在");
        String id = s(a, "id"), name = s(a, "name"), sort = req.get("sort", "");
        List<JsonObject[]> rows = new ArrayList<>();
        if (!"118".equals(sort)) {
            for (JsonObject p : store.where("ex_articles", p -> s(p, "artistid").equals(id) || s(p, "author").equals(name))) rows.add(new JsonObject[] {p, null});
        }
        if (!"117".equals(sort)) {
            for (JsonObject p : store.where("ex_scenes", p -> p.has("tag") && p.get("tag").toString().contains("\"" + name + "\""))) {
                rows.add(new JsonObject[] {null, p});
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject[] r : rows) items.add(piece(req, r[0] != null ? r[0] : r[1], r[0] == null, viewer, false));
        return Mall.list(Store.array(after(items, req.get("lastid", ""), Mall.PAGE)));
    }

    // ---------------------------------------------------------------- scenes (我在现场)

    private JsonObject sceneTags(Request req) throws Backend.Fail {
        JsonObject e = exhibition(req.need("exhid"));
        JsonObject answer = new JsonObject();
        JsonArray titles = new JsonArray();
        JsonObject works = new JsonObject();
        works.addProperty("title", "展品");
        works.addProperty("sort", "works");
        JsonArray wl = new JsonArray();
        for (JsonObject p : exhibits(s(e, "id"))) {
            JsonObject x = new JsonObject();
            x.addProperty("id", s(p, "id"));
            x.addProperty("title", s(p, "title"));
            x.addProperty("sort", "works");
            wl.add(x);
        }
        works.add("list", wl);
        JsonObject artists = new JsonObject();
        artists.addProperty("title", "艺术家");
        artists.addProperty("sort", "artist");
        JsonArray al = new JsonArray();
        for (String aid : Mall.strings(e, "artists")) {
            JsonObject a = artistRow(aid);
            if (a == null) continue;
            JsonObject x = new JsonObject();
            x.addProperty("id", aid);
            x.addProperty("title", s(a, "name"));
            x.addProperty("sort", "artist");
            al.add(x);
        }
        artists.add("list", al);
        if (wl.size() > 0) {
            titles.add(titled("展品", "works"));
            answer.add("works", works);
        }
        if (al.size() > 0) {
            titles.add(titled("艺术家", "artist"));
            answer.add("artist", artists);
        }
        JsonArray feel = new JsonArray();
        for (JsonObject t : store.where("ex_scene_tags", t -> true)) {
            JsonObject group = null;
            for (JsonElement g : feel) if (s(g.getAsJsonObject(), "title").equals(s(t, "group"))) group = g.getAsJsonObject();
            if (group == null) {
                group = titled(s(t, "group"), "feel");
                group.add("list", new JsonArray());
                feel.add(group);
            }
            JsonObject x = new JsonObject();
            x.addProperty("id", s(t, "id"));
            x.addProperty("title", s(t, "title"));
            x.addProperty("sort", "feel");
            group.getAsJsonArray("list").add(x);
        }
        if (feel.size() > 0) {
            titles.add(titled("感受", "feel"));
            answer.add("feel", feel);
        }
        answer.add("title", titles);
        return answer;
    }

    private static JsonObject titled(String title, String sort) {
        JsonObject x = new JsonObject();
        x.addProperty("title", title);
        x.addProperty("sort", sort);
        return x;
    }

    private JsonObject publishScenes(Request req) throws Backend.Fail {
        JsonObject user = req.user(), e = exhibition(req.need("id"));
        JsonArray entries;
        try {
            entries = JsonParser.parseString(req.need("content")).getAsJsonArray();
        } catch (RuntimeException ex) {
            throw new Backend.Fail("内容格式有误");
        }
        if (entries.size() == 0) throw new Backend.Fail("请至少添加一张现场图片");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement el : entries) {
            JsonObject in = el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
            if (s(in, "pic").isEmpty()) throw new Backend.Fail("图片上传失败，请重试");
            JsonObject row = new JsonObject();
            row.addProperty("id", store.nextId());
            row.addProperty("exid", s(e, "id"));
            row.addProperty("uid", Mall.uid(user));
            row.addProperty("picture", s(in, "pic"));
            row.addProperty("content", s(in, "content"));
            JsonArray tags = new JsonArray();
            if (in.has("tag") && in.get("tag").isJsonArray()) {
                for (JsonElement t : in.getAsJsonArray("tag")) {
                    if (!t.isJsonObject()) continue;
                    tags.add(Profiles.pick(t.getAsJsonObject(), "id", "title", "sort"));
                }
            }
            row.add("tag", tags);
            row.addProperty("addtime", String.valueOf(Mall.now()));
            row.addProperty("longitude", req.get("longitude", ""));
            row.addProperty("latitude", req.get("latitude", ""));
            rows.add(row);
        }
        JsonArray ids = new JsonArray();
        for (JsonObject row : rows) {
            store.insert("ex_scenes", row);
            ids.add(s(row, "id"));
        }
        JsonObject answer = Mall.list(ids);
        answer.addProperty("id", s(rows.get(0), "id"));
        answer.addProperty("message", "发布成功");
        return answer;
    }

    // ---------------------------------------------------------------- visit plans

    /** An exhibition with the viewer's plan for it, as the app's ExTripModel. */
    private JsonObject trip(Request req, JsonObject e, JsonObject plan) {
        JsonObject org = store.find("ex_organizations", "id", s(e, "orgid"));
        JsonObject x = Profiles.pick(e, "id", "title", "banner", "starttime", "endtime", "address", "tickets");
        x.addProperty("sponsor", org == null ? "" : s(org, "name"));
        x.addProperty("wifi", s(e, "wifi").isEmpty() ? "0" : s(e, "wifi"));
        x.addProperty("parking", s(e, "parking").isEmpty() ? "0" : s(e, "parking"));
        x.add("observe", observe(e));
        JsonObject p = plan == null ? null : planFields(plan);
        for (String f : new String[] {"schedule_id", "plan_time", "content", "remind", "mark"}) x.addProperty(f, p == null ? "" : s(p, f));
        return x;
    }

    private List<JsonObject> plans(JsonObject user, boolean expired) {
        String uid = Mall.uid(user);
        long now = Mall.now();
        List<JsonObject> rows = store.where("ex_trips", t -> s(t, "uid").equals(uid) && (num(s(t, "plan_time")) < now) == expired
                && store.find("exhibitions", "id", s(t, "exid")) != null);
        rows.sort(Comparator.comparingLong(t -> expired ? -num(s(t, "plan_time")) : num(s(t, "plan_time"))));
        return rows;
    }

    private JsonArray trips(Request req, List<JsonObject> plans) {
        JsonArray out = new JsonArray();
        for (JsonObject t : plans) out.add(trip(req, store.find("exhibitions", "id", s(t, "exid")), t));
        return out;
    }

    private static long dayStart(String date) throws Backend.Fail {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        f.setTimeZone(ZONE);
        try {
            return f.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            throw new Backend.Fail("日期格式有误");
        }
    }

    private JsonObject onShow(Request req) throws Backend.Fail {
        JsonObject viewer = Mall.viewer(req);
        String date = req.get("datetime", "");
        long from = date.isEmpty() ? Mall.now() : dayStart(date), to = from + 86400;
        List<JsonObject> rows = store.where("exhibitions", e -> num(s(e, "starttime")) < to && num(s(e, "endtime")) >= from);
        nearestFirst(req, rows);
        JsonArray out = new JsonArray();
        for (JsonObject e : Store.page(rows, req)) out.add(trip(req, e, plan(viewer, s(e, "id"))));
        return Mall.list(out);
    }

    private JsonObject upcomingPlans(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        JsonObject answer = Mall.list(trips(req, plans(user, false)));
        answer.addProperty("inviald", plans(user, true).isEmpty() ? 0 : 1);
        return answer;
    }

    private JsonObject myPlans(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        List<JsonObject> rows = plans(user, !"1".equals(req.get("type", "1")));
        String last = req.get("lastid", "");
        int from = 0;
        if (!last.isEmpty()) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) if (s(rows.get(i), "exid").equals(last)) from = i + 1;
        }
        return Mall.list(trips(req, rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + Mall.PAGE))));
    }

    private JsonObject deletePlan(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String uid = Mall.uid(user), id = req.get("id", "");
        int removed;
        if (id.isEmpty() || "-1".equals(id)) {
            long now = Mall.now();
            removed = store.delete("ex_trips", t -> s(t, "uid").equals(uid) && num(s(t, "plan_time")) < now);
            if (removed == 0) throw new Backend.Fail("没有过期的行程");
        } else {
            removed = store.delete("ex_trips", t -> s(t, "uid").equals(uid) && (s(t, "exid").equals(id) || s(t, "id").equals(id)));
            if (removed == 0) throw new Backend.Fail("行程不存在");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("num", removed);
        return answer;
    }

    private JsonObject checkPlan(Request req) throws Backend.Fail {
        JsonObject viewer = Mall.viewer(req), e = exhibition(req.need("id"));
        return trip(req, e, plan(viewer, s(e, "id")));
    }

    private JsonObject newPlan(Request req) throws Backend.Fail {
        JsonObject user = req.user(), e = exhibition(req.need("id"));
        String time = req.need("time");
        SimpleDateFormat f = new SimpleDateFormat(time.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.CHINA);
        f.setTimeZone(ZONE);
        long at;
        try {
            at = f.parse(time).getTime() / 1000;
        } catch (ParseException ex) {
            throw new Backend.Fail("观展时间格式有误");
        }
        if (at > num(s(e, "endtime"))) throw new Backend.Fail("该时间展览已经结束，请重新选择");
        JsonObject plan = plan(user, s(e, "id"));
        if (plan == null) {
            plan = new JsonObject();
            plan.addProperty("id", store.nextId());
            plan.addProperty("uid", Mall.uid(user));
            plan.addProperty("exid", s(e, "id"));
            store.insert("ex_trips", plan);
        }
        plan.addProperty("plan_time", String.valueOf(at));
        plan.addProperty("remind", "1".equals(req.get("reminder", "0")) ? "1" : "0");
        plan.addProperty("content", req.get("content", ""));
        plan.addProperty("mark", req.get("calendar", ""));
        plan.addProperty("add_time", String.valueOf(Mall.now()));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", s(plan, "id"));
        answer.addProperty("message", "添加成功");
        return answer;
    }
}
