package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend: the mall module (mall/*) — the home tabs, the square feed
 * with its menus and filters, curated list pages, the work view, search, labels, artists of works.
 * Works, comments, likes, collections, bids, artists, tag_categories are the social part's tables;
 * this part adds its own: mall_tabs (the five home tabs), square_blocks (the square's menu blocks: head,
 * text, action, sort, link, and infolink for the work view), square_menus (their tiles), square_banners
 * (banners by place), mall_list_tabs (the tabs of the list pages, res → kind, types, order, tags),
 * mall_filter_menus (the filter bars), mall_labels (label groups besides the tag_categories ones),
 * search_words (searched words and their counts), artist_corrections (proposed artist changes).
 * Works are shaped by the social part (Social.workInfo); the small static helpers here (viewer, distances,
 * the feature panel) are used by Exhibitions too.
 */
final class Mall {
    static final int PAGE = 10;
    /** Content types of works (the rest are other contents: 4 news, 110 artist, 116 exhibition, …). */
    static final Set<String> WORK_TYPES = new HashSet<>(List.of("1", "2", "3", "6", "7", "10", "11"));

    private final Backend backend;
    private final Store store;

    Mall(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        backend.route("mall/configuration/index", this::tabs);
        backend.route("mall/menu/body", this::squareBody);
        backend.route("mall/menu/moreinterst", req -> list(feed(req, filters(req.get("content", "")), null)));
        backend.route("mall/menu/search", this::listMenus);
        backend.route("mall/menu/searchmore", req -> labelTree(null, true));
        backend.route("mall/menu/nominate", this::nominate);
        backend.route("mall/info/item", this::item);
        backend.route("mall/info/getArtistByName", this::artistsByName);
        backend.route("mall/correction/artistOninfo", this::correctArtist);
        backend.route("mall/search/body", this::searchBody);
        backend.route("mall/search/index", this::search);
        backend.route("mall/search/hotwords", req -> {
            JsonArray words = new JsonArray();
            for (JsonObject w : hotWords()) words.add(Store.text(w, "word"));
            return list(words);
        });
        backend.route("mall/search/propose", this::propose);
        backend.route("mall/label/body", this::labelBody);
        // with a work's id its labels come marked; publishing a new work sends no id
        backend.route("mall/tender/seekbyinfo", req -> {
            // the label popup (InfoAddLablePopup) reads its parent groups from one list, "shift"
            JsonObject tree = labelTree(req.get("id", "").isEmpty() ? null : work(req.get("id")), false);
            JsonArray shift = new JsonArray();
            for (String group : new String[] {"kind", "era"}) {
                if (tree.has(group)) shift.addAll(tree.remove(group).getAsJsonArray());
            }
            tree.add("shift", shift);
            return tree;
        });
        backend.route("mall/tender/suggest", this::suggestTags);
    }

    // ---------------------------------------------------------------- small shared helpers

    static JsonObject list(JsonElement list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static String s(JsonObject row, String field) {
        return Store.text(row, field);
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The string list of a field that holds a JSON array (or comma-separated text). */
    static List<String> strings(JsonObject row, String field) {
        List<String> out = new ArrayList<>();
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive() && !x.getAsString().isEmpty()) out.add(x.getAsString());
        } else {
            for (String x : e.getAsString().split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    static JsonArray array(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static JsonObject user(Store store, String uid) {
        return uid == null || uid.isEmpty() ? null : store.find("users", "uid", uid);
    }

    static String uid(JsonObject user) {
        return user == null ? "" : s(user, "uid");
    }

    static String level(JsonObject user) {
        if (user == null) return "1";
        JsonElement sc = user.get("score");
        if (sc != null && sc.isJsonObject() && sc.getAsJsonObject().has("level")) return sc.getAsJsonObject().get("level").getAsString();
        return "1";
    }

    /** Kilometres (one decimal) from the request's position to a row's longitude/latitude; "" when either is unknown. */
    static String distance(Request req, JsonObject row) {
        double km = km(req, row);
        return Double.isNaN(km) ? "" : String.format("%.1f", km);
    }

    static double km(Request req, JsonObject row) {
        double lon = coordinate(req.get("longitude", "")), lat = coordinate(req.get("latitude", ""));
        double lon2 = coordinate(s(row, "longitude")), lat2 = coordinate(s(row, "latitude"));
        if (Double.isNaN(lon) || Double.isNaN(lat) || Double.isNaN(lon2) || Double.isNaN(lat2) || (lon == 0 && lat == 0)) return Double.NaN;
        return Profiles.metres(lon, lat, lon2, lat2) / 1000.0;
    }

    static double coordinate(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** Who browses: the logged-in user, or null for a guest — a stale login browses as a guest (the app logs out on its own). */
    static JsonObject viewer(Request req) {
        try {
            return req.userOrNull();
        } catch (Backend.Fail stale) {
            return null;
        }
    }

    static boolean stale(Request req) {
        try {
            req.userOrNull();
            return false;
        } catch (Backend.Fail f) {
            return true;
        }
    }

    static boolean admin(JsonObject user) {
        return user != null && Profiles.admin(user);
    }

    /** The feature bar (7010 manage, 7011 complain, 7012 share, 7013 reward, 7014 comment) and the manage table. */
    static JsonObject featureInfo(Store store, JsonObject viewer, String type, String id, String ownerUid, JsonObject row) {
        boolean owner = !uid(viewer).isEmpty() && uid(viewer).equals(ownerUid), admin = admin(viewer);
        JsonArray panel = new JsonArray();
        if (owner || admin) panel.add(feature(7010, "管理", 0));
        panel.add(feature(7011, "投诉", 0));
        panel.add(feature(7012, "分享", 0));
        panel.add(feature(7013, "红赏", 0));
        panel.add(feature(7014, "评论", 0));
        Map<Integer, Integer> state = WorkTools.featureState(store, type, id);
        JsonArray list = new JsonArray();
        int hidden = "1".equals(s(row, "hidden")) ? 1 : 0, sold = "1".equals(s(row, "sale")) ? 1 : 0;
        int featured = "1".equals(s(row, "featured")) ? 1 : 0, recommended = s(row, "recommend").isEmpty() ? 0 : 1;
        if (owner || admin) {
            list.add(group(7210, "删除", 0, admin ? List.of("内容违规", "广告信息", "重复发布", "侵犯版权") : List.of()));
            list.add(group(7211, "隐藏", state.getOrDefault(7211, hidden), List.of()));
            if (owner && WORK_TYPES.contains(type)) list.add(group(7212, "编辑", 0, List.of()));
            if ("2".equals(type) || "10".equals(type)) list.add(group(7216, sold == 1 ? "已售" : "未售", sold, List.of()));
        }
        if (admin) {
            list.add(group(7213, "禁言", state.getOrDefault(7213, 0), List.of("1天", "3天", "7天", "1个月", "永久")));
            list.add(group(7214, "推荐", state.getOrDefault(7214, recommended), List.of()));
            list.add(group(7215, "精选", state.getOrDefault(7215, featured), List.of()));
        }
        JsonObject info = new JsonObject();
        info.add("feature_panel", panel);
        info.add("feature_list", list);
        return info;
    }

    private static JsonObject feature(int sort, String title, int select) {
        JsonObject f = new JsonObject();
        f.addProperty("sort", sort);
        f.addProperty("title", title);
        f.addProperty("icon", "https://www.api-host.example/img/feature" + sort + ".png");
        f.addProperty("iconed", "https://www.api-host.example/img/feature" + sort + "-on.png");
        f.addProperty("select", select);
        return f;
    }

    private static JsonObject group(int sort, String title, int select, List<String> reasons) {
        JsonObject g = feature(sort, title, select);
        g.add("reason", array(reasons));
        return g;
    }

    // ---------------------------------------------------------------- works

    private JsonObject work(String id) throws Backend.Fail {
        JsonObject w = store.find("works", "id", id);
        if (w == null) throw new Backend.Fail("作品不存在或已删除");
        return w;
    }

    /** Works the viewer may see (the social part's rule: not hidden, not kept from them; their own always). */
    static boolean visible(Store store, JsonObject w, JsonObject viewer) {
        String uid = uid(viewer);
        return (!uid.isEmpty() && uid.equals(s(w, "user_id"))) || Social.visible(store, w, uid);
    }

    /** A work as the app's TalkartInfoModel (the social part's shape); full adds the feature panel of the detail page. */
    static JsonObject infoModel(Store store, Request req, JsonObject w, JsonObject viewer, boolean full) {
        JsonObject m = Social.workInfo(store, w, viewer, req);
        JsonObject artist = m.has("artist") ? null : store.find("ex_artists", "id", s(w, "authorId"));
        if (artist != null) m.add("artist", Profiles.pick(artist, "id", "name", "logo", "resume"));
        if (!m.has("proportion")) { // area in square chi (1 chi = 100/3 cm), one decimal; "0" without a size
            double area = Profiles.coordinate(s(w, "size1")) * Profiles.coordinate(s(w, "size2")) * 9 / 10000;
            m.addProperty("proportion", Double.isNaN(area) ? "0" : String.format("%.1f", area));
        }
        if (full) m.add("feature_info", featureInfo(store, viewer, s(w, "type"), s(w, "id"), s(w, "user_id"), w));
        return m;
    }

    private JsonObject item(Request req) throws Backend.Fail {
        JsonObject viewer = viewer(req), w = work(req.need("id"));
        if (!visible(store, w, viewer) && !admin(viewer)) throw new Backend.Fail("作品已隐藏或无权查看");
        JsonObject answer = infoModel(store, req, w, viewer, true);
        JsonObject hot = block("infolink", "list");
        if (hot != null) answer.add("hotlink", hot);
        return answer;
    }

    // ---------------------------------------------------------------- filters and the feed

    /** A filter: the app's [{"sort":…,"title":"v1,v2"}] from the label menus, or plain search text. */
    static final class Filter {
        final Map<String, List<String>> sorts = new LinkedHashMap<>();
        String text = "";

        List<String> get(String sort) {
            return sorts.getOrDefault(sort, List.of());
        }
    }

    static Filter filters(String content) {
        Filter f = new Filter();
        String c = content == null ? "" : content.trim();
        if (c.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(c).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    String sort = s(o, "sort"), title = s(o, "title");
                    if (sort.isEmpty() || title.isEmpty()) continue;
                    List<String> values = new ArrayList<>();
                    for (String v : title.split(",")) if (!v.trim().isEmpty()) values.add(v.trim());
                    f.sorts.computeIfAbsent(sort, k -> new ArrayList<>()).addAll(values);
                }
                return f;
            } catch (Exception ignored) {
                // not a filter: taken as text below
            }
        }
        f.text = c;
        return f;
    }

    private static long price(String s) {
        String t = s.trim().toUpperCase();
        long mul = t.endsWith("W") || t.endsWith("万") ? 10000 : 1;
        return num(t.replaceAll("[^0-9.\\-]", "")) * mul;
    }

    /** Whether a work passes a filter. */
    private boolean passes(JsonObject w, Filter f) {
        List<String> types = f.get("type");
        if (!types.isEmpty() && !types.contains(s(w, "type"))) return false;
        Set<String> tags = new HashSet<>(strings(w, "taginfo"));
        for (String key : new String[] {"tag", "label"}) {
            List<String> want = f.get(key);
            if (!want.isEmpty() && want.stream().noneMatch(tags::contains)) return false;
        }
        List<String> range = f.get("price");
        if (range.size() >= 1) {
            long p = num(Social.currentPrice(store, w)), min = price(range.get(0)), max = range.size() > 1 ? price(range.get(1)) : -1;
            if (p < min || (max > 0 && p > max)) return false;
        }
        if (!f.text.isEmpty()) {
            JsonObject u = user(store, s(w, "user_id"));
            String hay = s(w, "title") + " " + s(w, "content") + " " + s(w, "author") + " " + String.join(" ", tags) + " " + (u == null ? "" : s(u, "nickname"));
            return hay.contains(f.text);
        }
        return true;
    }

    private static long heat(Store store, JsonObject w) {
        String id = s(w, "id");
        return Social.likeCount(store, "", id) * 2L + Social.commentsOn(store, "", id).size() * 3L + num(s(w, "share_num"));
    }

    /** The works of a filter in the filter's order (default newest first); types narrows to some work types. */
    List<JsonObject> works(Request req, Filter f, List<String> types, JsonObject viewer) {
        List<JsonObject> rows = store.where("works", w -> WORK_TYPES.contains(s(w, "type")) && visible(store, w, viewer)
                && (types == null || types.isEmpty() || types.contains(s(w, "type"))) && passes(w, f));
        String order = f.get("order").isEmpty() ? "new" : f.get("order").get(0);
        Comparator<JsonObject> newest = (a, b) -> Long.compare(num(s(b, "add_time")), num(s(a, "add_time")));
        switch (order) {
            case "hot": rows.sort(Comparator.comparingLong((JsonObject w) -> -heat(store, w)).thenComparing(newest)); break;
            case "price_asc": rows.sort(Comparator.comparingLong(w -> num(Social.currentPrice(store, w)))); break;
            case "price_desc": rows.sort(Comparator.comparingLong((JsonObject w) -> -num(Social.currentPrice(store, w)))); break;
            case "end": // running auctions, the soonest to end first
                rows.removeIf(w -> !Social.isAuction(w) || Social.endTime(w) <= now());
                rows.sort(Comparator.comparingLong(Social::endTime));
                break;
            case "near": rows.sort(Comparator.comparingDouble(w -> {
                double d = km(req, w);
                return Double.isNaN(d) ? Double.MAX_VALUE : d;
            })); break;
            default: rows.sort(newest);
        }
        return rows;
    }

    /** One page of the square feed as TalkartInfoModel. */
    private JsonArray feed(Request req, Filter f, List<String> types) throws Backend.Fail {
        JsonObject viewer = viewer(req);
        JsonArray out = new JsonArray();
        for (JsonObject w : Store.page(works(req, f, types, viewer), req)) out.add(infoModel(store, req, w, viewer, false));
        return out;
    }

    // ---------------------------------------------------------------- home tabs and the square

    private JsonObject tabs(Request req) {
        JsonObject slots = new JsonObject();
        for (JsonObject t : store.where("mall_tabs", r -> true)) {
            JsonObject x = new JsonObject();
            for (String f : new String[] {"title", "color", "colored", "image", "imaged"}) x.addProperty(f, s(t, f));
            slots.add(s(t, "slot"), x);
        }
        if (slots.size() < 5) slots = new JsonObject(); // the app needs all five slots or none
        return list(slots);
    }

    /** A menu block of the square (rows/colours from square_blocks, items from square_menus), or null when it has no row. */
    private JsonObject block(String name, String itemsKey) {
        JsonObject cfg = store.find("square_blocks", "block", name);
        if (cfg == null) return null;
        JsonObject b = cfg.deepCopy();
        b.remove("block");
        b.remove("id");
        JsonArray items = new JsonArray();
        for (JsonObject m : menus(name)) items.add(m);
        b.add(itemsKey, items);
        return b;
    }

    private List<JsonObject> menus(String block) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.where("square_menus", "block", block)) {
            JsonObject x = m.deepCopy();
            x.remove("block");
            x.addProperty("id", s(m, "target"));
            x.remove("target");
            out.add(x);
        }
        return out;
    }

    private static String typeLabel(String type) {
        switch (type) {
            case "1": return "拍卖";
            case "2": case "10": return "出售";
            case "6": return "鉴定";
            case "7": return "欣赏";
            case "3": return "文字";
            case "116": return "展览";
            default: return "作品";
        }
    }

    private JsonObject squareBody(Request req) throws Backend.Fail {
        JsonObject viewer = viewer(req);
        JsonObject answer = new JsonObject();
        JsonObject head = store.find("square_blocks", "block", "head");
        JsonObject headbtn = new JsonObject();
        for (String f : new String[] {"leftpic", "rightpic", "bgcolor", "fontcolor"}) headbtn.addProperty(f, head == null ? "" : s(head, f));
        List<JsonObject> hot = hotWords();
        headbtn.addProperty("recmd_word", hot.isEmpty() ? "搜索作品、艺术家、展览" : "大家都在搜：" + s(hot.get(0), "word"));
        answer.add("headbtn", headbtn);
        answer.add("loopinfo", banners("square", null, viewer));
        // the ticker: the newest works and the running exhibitions
        JsonObject text = block("text", "list");
        if (text != null) {
            JsonArray ticker = new JsonArray();
            for (JsonObject w : works(req, new Filter(), null, viewer)) {
                if (ticker.size() >= 5) break;
                JsonObject u = user(store, s(w, "user_id"));
                JsonObject t = new JsonObject();
                t.addProperty("id", s(w, "id"));
                t.addProperty("type", (int) num(s(w, "type")));
                t.addProperty("text", typeLabel(s(w, "type")));
                t.addProperty("title", (u == null ? "" : s(u, "nickname") + " ") + s(w, "title"));
                ticker.add(t);
            }
            for (JsonObject e : store.where("exhibitions", e -> num(s(e, "endtime")) >= now() && num(s(e, "starttime")) <= now())) {
                JsonObject t = new JsonObject();
                t.addProperty("id", s(e, "id"));
                t.addProperty("type", 116);
                t.addProperty("text", "展览");
                t.addProperty("title", s(e, "title"));
                ticker.add(t);
            }
            text.add("list", ticker);
            JsonArray more = new JsonArray();
            for (JsonObject m : menus("textlink")) more.add(m);
            text.add("textlink", more);
            answer.add("textinfo", text);
        }
        for (String[] b : new String[][] {{"hotaction", "action"}, {"hotsort", "sort"}, {"hotlink", "link"}}) {
            JsonObject x = block(b[1], "list");
            if (x != null) answer.add(b[0], x);
        }
        List<JsonObject> all = works(req, new Filter(), null, viewer);
        answer.addProperty("interested_num", all.size());
        JsonArray first = new JsonArray();
        for (JsonObject w : all.subList(0, Math.min(PAGE, all.size()))) first.add(infoModel(store, req, w, viewer, false));
        answer.add("interested", first);
        return answer;
    }

    /** Banners of a place: its square_banners rows, then the recommended works (of the types given). */
    private JsonArray banners(String place, List<String> types, JsonObject viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject b : store.where("square_banners", "place", place)) {
            JsonObject x = new JsonObject();
            x.addProperty("id", s(b, "target"));
            x.addProperty("type", s(b, "type"));
            x.addProperty("title", s(b, "title"));
            x.addProperty("url", s(b, "url"));
            x.addProperty("nickname", "");
            out.add(x);
        }
        for (JsonObject w : store.where("works", w -> !s(w, "recommend").isEmpty() && visible(store, w, viewer) && WORK_TYPES.contains(s(w, "type"))
                && (types == null || types.isEmpty() || types.contains(s(w, "type"))))) {
            List<String> pics = strings(w, "pic");
            if (pics.isEmpty()) continue;
            JsonObject u = user(store, s(w, "user_id"));
            JsonObject x = new JsonObject();
            x.addProperty("id", s(w, "id"));
            x.addProperty("type", s(w, "type"));
            x.addProperty("title", s(w, "title"));
            x.addProperty("url", pics.get(0));
            x.addProperty("nickname", u == null ? "" : s(u, "nickname"));
            out.add(x);
        }
        return out;
    }

    // ---------------------------------------------------------------- list pages (type 81)

    private JsonObject tab(String res) {
        return res == null || res.isEmpty() ? null : store.find("mall_list_tabs", "res", res);
    }

    /** A filter menu (info_sort entries) by its id. */
    private JsonArray filterMenu(String menu) {
        JsonArray out = new JsonArray();
        for (JsonObject m : store.where("mall_filter_menus", "menu", menu)) {
            JsonObject x = m.deepCopy();
            x.remove("menu");
            x.remove("id");
            x.add("menu_id", array(strings(m, "groups")));
            x.remove("groups");
            out.add(x);
        }
        return out;
    }

    private JsonObject listMenus(Request req) {
        String res = req.get("res", "");
        JsonObject answer = new JsonObject();
        JsonArray tabs = new JsonArray();
        Set<String> menus = new LinkedHashSet<>();
        List<JsonObject> rows = store.where("mall_list_tabs", "list", res);
        if (rows.isEmpty() && tab(res) != null) rows.add(tab(res)); // a res that is itself one tab
        if (rows.isEmpty()) rows.addAll(store.where("mall_list_tabs", "res", "works_all")); // the page needs a tab: all works
        for (JsonObject t : rows) {
            JsonObject x = new JsonObject();
            x.addProperty("title", s(t, "title"));
            x.addProperty("res", s(t, "res"));
            x.addProperty("menu_id", s(t, "menu_id"));
            tabs.add(x);
            if (!s(t, "menu_id").isEmpty()) menus.add(s(t, "menu_id"));
        }
        answer.add("list", tabs);
        for (String m : menus) answer.add(m, filterMenu(m));
        answer.add("info_sort", filterMenu("menu_square"));
        return answer;
    }

    private JsonObject nominate(Request req) throws Backend.Fail {
        String res = req.get("sort", "");
        JsonObject t = tab(res);
        List<String> types = t == null ? null : strings(t, "types");
        if (t == null && !store.where("mall_list_tabs", "list", res).isEmpty()) {
            types = new ArrayList<>();
            for (JsonObject x : store.where("mall_list_tabs", "list", res)) types.addAll(strings(x, "types"));
        }
        return list(banners(res, types, viewer(req)));
    }

    private JsonObject searchBody(Request req) throws Backend.Fail {
        JsonObject viewer = viewer(req), t = tab(req.get("res", ""));
        String kind = t == null ? "works" : s(t, "kind");
        Filter f = filters(req.get("content", ""));
        if (t != null && f.get("order").isEmpty() && !s(t, "order").isEmpty()) f.sorts.put("order", List.of(s(t, "order")));
        if (t != null && f.get("tag").isEmpty() && !strings(t, "tags").isEmpty()) f.sorts.put("tag", strings(t, "tags"));
        JsonArray out = new JsonArray();
        switch (kind) {
            case "galleries": {
                List<JsonObject> rows = store.where("galleries", g -> f.text.isEmpty() || (s(g, "name") + s(g, "address")).contains(f.text));
                byDistance(req, rows);
                for (JsonObject g : Store.page(rows, req)) {
                    JsonObject x = Profiles.pick(g, "id", "name", "logo", "address");
                    x.addProperty("type", 19);
                    double km = km(req, g);
                    x.addProperty("distance", Double.isNaN(km) ? 0 : Math.round(km * 10) / 10.0);
                    out.add(x);
                }
                break;
            }
            case "users": {
                String vid = uid(viewer);
                List<JsonObject> rows = store.where("users", u -> !s(u, "uid").equals(vid)
                        && (f.text.isEmpty() || (s(u, "nickname") + s(u, "signature")).contains(f.text)));
                List<JsonObject> placed = new ArrayList<>();
                for (JsonObject u : rows) {
                    JsonObject p = store.find("user_profiles", "uid", s(u, "uid"));
                    JsonObject at = u.deepCopy();
                    if (p != null && s(at, "longitude").isEmpty()) {
                        at.addProperty("longitude", s(p, "longitude"));
                        at.addProperty("latitude", s(p, "latitude"));
                    }
                    placed.add(at);
                }
                byDistance(req, placed);
                for (JsonObject u : Store.page(placed, req)) {
                    JsonObject x = new JsonObject();
                    x.addProperty("type", 14);
                    x.addProperty("id", s(u, "uid"));
                    x.addProperty("nickname", s(u, "nickname"));
                    x.addProperty("logo", s(u, "logo"));
                    x.addProperty("real", (int) num(s(u, "real")));
                    x.addProperty("level", level(u));
                    x.addProperty("sex", s(u, "sex"));
                    x.addProperty("signature", s(u, "signature"));
                    x.addProperty("isFeed", !vid.isEmpty() && Profiles.follows(store, vid, s(u, "uid")) ? 1 : 0);
                    double km = km(req, u);
                    x.addProperty("distance", Double.isNaN(km) ? 0 : Math.round(km * 10) / 10.0);
                    out.add(x);
                }
                break;
            }
            case "exhibitions": {
                List<JsonObject> rows = store.where("exhibitions", e -> num(s(e, "endtime")) >= now()
                        && (f.text.isEmpty() || (s(e, "title") + s(e, "address")).contains(f.text)));
                byDistance(req, rows);
                for (JsonObject e : Store.page(rows, req)) {
                    JsonObject x = Exhibitions.card(store, req, e);
                    x.addProperty("type", 116);
                    out.add(x);
                }
                break;
            }
            case "orgs": {
                List<JsonObject> rows = store.where("ex_organizations", o -> f.text.isEmpty() || (s(o, "name") + s(o, "address")).contains(f.text));
                byDistance(req, rows);
                for (JsonObject o : Store.page(rows, req)) {
                    JsonObject x = Exhibitions.orgCard(store, req, o);
                    x.addProperty("type", 111);
                    out.add(x);
                }
                break;
            }
            default:
                out = feed(req, f, t == null ? null : strings(t, "types"));
        }
        JsonObject answer = list(out);
        if (stale(req)) { // the list still comes; the app logs the stale login out (TalkartInfoListPresenter)
            answer.addProperty("state", 1002);
            answer.addProperty("message", "登录已失效，请重新登录");
        }
        return answer;
    }

    private static void byDistance(Request req, List<JsonObject> rows) {
        rows.sort(Comparator.comparingDouble(r -> {
            double d = km(req, r);
            return Double.isNaN(d) ? Double.MAX_VALUE : d;
        }));
    }

    // ---------------------------------------------------------------- labels

    /**
     * The label tree (mall/menu/searchmore, mall/tender/seekbyinfo): parent groups (menu_type 1, menu_id naming a child
     * group) and child groups; the painting kinds come from tag_categories, the rest (types, order) from mall_labels.
     * With a work, its labels are marked selected:"1".
     */
    private JsonObject labelTree(JsonObject work, boolean withFilters) {
        JsonObject answer = new JsonObject();
        Set<String> has = work == null ? Set.of() : new HashSet<>(strings(work, "taginfo"));
        JsonArray kinds = new JsonArray(), eras = new JsonArray();
        Set<String> times = new LinkedHashSet<>();
        int i = 0;
        for (JsonObject c : store.where("tag_categories", r -> true)) {
            i++;
            JsonObject parent = new JsonObject();
            parent.addProperty("name", s(c, "title"));
            parent.addProperty("value", s(c, "title"));
            parent.addProperty("type", "tag");
            parent.addProperty("menu_type", "1");
            parent.addProperty("menu_id", "kind_" + i);
            parent.addProperty("selectedNum", 3);
            kinds.add(parent);
            JsonArray children = new JsonArray();
            for (String t : strings(c, "sort")) children.add(label(t, t, "tag", has));
            answer.add("kind_" + i, children);
            times.addAll(strings(c, "times"));
        }
        if (kinds.size() > 0) answer.add("kind", kinds);
        if (!times.isEmpty()) {
            JsonObject parent = new JsonObject();
            parent.addProperty("name", "年代");
            parent.addProperty("value", "era");
            parent.addProperty("type", "tag");
            parent.addProperty("menu_type", "1");
            parent.addProperty("menu_id", "era_list");
            parent.addProperty("selectedNum", 1);
            eras.add(parent);
            answer.add("era", eras);
            JsonArray children = new JsonArray();
            for (String t : times) children.add(label(t, t, "tag", has));
            answer.add("era_list", children);
        }
        if (withFilters) {
            for (JsonObject l : store.where("mall_labels", r -> true)) {
                String g = s(l, "group");
                if (!answer.has(g) || !answer.get(g).isJsonArray()) answer.add(g, new JsonArray());
                JsonObject x = l.deepCopy();
                x.remove("group");
                x.remove("id");
                answer.getAsJsonArray(g).add(x);
            }
        }
        return answer;
    }

    private static JsonObject label(String name, String value, String type, Set<String> selected) {
        JsonObject x = new JsonObject();
        x.addProperty("name", name);
        x.addProperty("value", value);
        x.addProperty("type", type);
        x.addProperty("menu_type", "2");
        if (selected.contains(value)) x.addProperty("selected", "1");
        return x;
    }

    private JsonObject suggestTags(Request req) throws Backend.Fail {
        JsonObject user = req.user(), w = work(req.need("id"));
        if (!uid(user).equals(s(w, "user_id")) && !admin(user)) throw new Backend.Fail("只有作者或管理员可以修改标签");
        List<String> tags = new ArrayList<>();
        for (String t : req.need("taglist").split(",")) if (!t.trim().isEmpty() && !tags.contains(t.trim())) tags.add(t.trim());
        w.add("taginfo", array(tags));
        JsonArray out = new JsonArray();
        for (String t : tags) {
            JsonObject x = new JsonObject();
            x.addProperty("name", t);
            x.addProperty("value", t);
            out.add(x);
        }
        return list(out);
    }

    /** The admin tagging list (说画挖矿): works still without labels, below lastid. */
    private JsonObject labelBody(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        if (!admin(user)) throw new Backend.Fail("没有管理权限");
        long last = num(req.get("lastid", "0"));
        List<JsonObject> rows = store.where("works", w -> WORK_TYPES.contains(s(w, "type")) && strings(w, "taginfo").isEmpty()
                && (last <= 0 || num(s(w, "id")) < last));
        rows.sort((a, b) -> Long.compare(num(s(b, "id")), num(s(a, "id"))));
        JsonArray out = new JsonArray();
        for (JsonObject w : rows.subList(0, Math.min(PAGE, rows.size()))) out.add(infoModel(store, req, w, user, false));
        return list(out);
    }

    // ---------------------------------------------------------------- artists of works

    private List<JsonObject> allArtists() {
        List<JsonObject> rows = new ArrayList<>(store.where("artists", a -> true));
        rows.addAll(store.where("ex_artists", a -> true));
        rows.sort(Comparator.comparingLong(a -> num(s(a, "id"))));
        return rows;
    }

    private JsonObject artistsByName(Request req) throws Backend.Fail {
        JsonObject viewer = viewer(req);
        String name = req.get("name", "").trim(), vid = uid(viewer), last = req.get("lastid", "");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject a : allArtists()) if (name.isEmpty() || s(a, "name").contains(name)) matching.add(a);
        matching.sort(Comparator.comparingInt((JsonObject a) -> s(a, "name").equals(name) ? 0 : 1)); // exact names first (stable)
        JsonArray own = new JsonArray(), others = new JsonArray();
        boolean started = last.isEmpty();
        for (JsonObject a : matching) {
            boolean mine = !vid.isEmpty() && s(a, "uid").equals(vid);
            if (mine) {
                if (last.isEmpty()) own.add(Profiles.pick(a, "id", "name", "logo", "resume"));
                continue;
            }
            if (!started) {
                started = s(a, "id").equals(last);
                continue;
            }
            if (others.size() < PAGE) others.add(Profiles.pick(a, "id", "name", "logo", "resume"));
        }
        JsonObject answer = list(others);
        answer.add("ownlist", own);
        return answer;
    }

    private JsonObject correctArtist(Request req) throws Backend.Fail {
        JsonObject user = req.user(), w = work(req.need("infoid"));
        String sort = req.need("sort"), artistId = req.get("artistid", "");
        JsonObject artist = null;
        if ("1010".equals(sort)) {
            artist = store.find("artists", "id", artistId);
            if (artist == null) artist = store.find("ex_artists", "id", artistId);
            if (artist == null) throw new Backend.Fail("艺术家不存在");
        } else if (!"1001".equals(sort)) {
            throw new Backend.Fail("操作有误");
        }
        JsonObject answer = new JsonObject();
        if (uid(user).equals(s(w, "user_id")) || admin(user)) {
            w.addProperty("authorId", artist == null ? "" : s(artist, "id"));
            if (artist != null) w.addProperty("author", s(artist, "name"));
            answer.addProperty("status_code", 0);
            answer.addProperty("status_message", artist == null ? "已恢复系统推荐" : "已修改为" + s(artist, "name"));
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid(user));
            row.addProperty("info_id", s(w, "id"));
            row.addProperty("info_type", req.get("infotype", s(w, "type")));
            row.addProperty("sort", sort);
            row.addProperty("artist_id", artistId);
            row.addProperty("add_time", String.valueOf(now()));
            store.insert("artist_corrections", row);
            answer.addProperty("status_code", 1);
            answer.addProperty("status_message", "纠错已提交，等待审核");
        }
        return answer;
    }

    // ---------------------------------------------------------------- search

    List<JsonObject> hotWords() {
        List<JsonObject> words = new ArrayList<>(store.where("search_words", w -> true));
        words.sort((a, b) -> Long.compare(num(s(b, "count")), num(s(a, "count"))));
        return words.subList(0, Math.min(10, words.size()));
    }

    private void countWord(String word) {
        JsonObject w = store.find("search_words", "word", word);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("word", word);
            w.addProperty("count", 0);
            store.insert("search_words", w);
        }
        w.addProperty("count", num(s(w, "count")) + 1);
    }

    private JsonObject propose(Request req) {
        String title = req.get("title", "").trim();
        Set<String> out = new LinkedHashSet<>();
        if (title.isEmpty()) {
            for (JsonObject w : hotWords()) out.add(s(w, "word"));
        } else {
            for (JsonObject w : store.where("search_words", w -> s(w, "word").contains(title))) out.add(s(w, "word"));
            for (JsonObject a : allArtists()) if (s(a, "name").contains(title)) out.add(s(a, "name"));
            for (JsonObject w : store.where("works", w -> WORK_TYPES.contains(s(w, "type")) && !"1".equals(s(w, "hidden")))) {
                if (s(w, "author").contains(title)) out.add(s(w, "author"));
                if (s(w, "title").contains(title)) out.add(s(w, "title"));
            }
            for (JsonObject e : store.where("exhibitions", e -> s(e, "title").contains(title))) out.add(s(e, "title"));
        }
        JsonArray list = new JsonArray();
        for (String x : out) if (list.size() < 10) list.add(x);
        return list(list);
    }

    /** One search group: its key (the "sort" of its rows), its title, and its rows as the search models. */
    private interface Group {
        List<JsonObject> rows(String title, Request req, JsonObject viewer);
    }

    private Map<String, Object[]> groups() {
        Map<String, Object[]> g = new LinkedHashMap<>();
        g.put("info", new Object[] {"作品", (Group) (t, req, viewer) -> {
            List<JsonObject> out = new ArrayList<>();
            Filter f = new Filter();
            f.text = t;
            for (JsonObject w : works(req, f, null, viewer)) {
                JsonObject u = user(store, s(w, "user_id"));
                List<String> pics = strings(w, "pic");
                JsonObject x = new JsonObject();
                x.addProperty("type", (int) num(s(w, "type")));
                x.addProperty("id", s(w, "id"));
                x.addProperty("title", s(w, "title"));
                x.addProperty("author", s(w, "author"));
                x.addProperty("content", s(w, "content"));
                x.addProperty("picture", pics.isEmpty() ? s(w, "thumb") : pics.get(0));
                x.addProperty("nickName", u == null ? "" : s(u, "nickname"));
                x.addProperty("remark", "");
                x.addProperty("real", u == null ? 0 : (int) num(s(u, "real")));
                x.addProperty("add_time", s(w, "add_time"));
                x.addProperty("address", s(w, "address"));
                out.add(x);
            }
            return out;
        }});
        g.put("artist", new Object[] {"艺术家", (Group) (t, req, viewer) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : allArtists()) {
                if (!s(a, "name").contains(t)) continue;
                JsonObject x = new JsonObject();
                x.addProperty("type", 110);
                x.addProperty("id", s(a, "id"));
                x.addProperty("author", s(a, "name"));
                x.addProperty("content", s(a, "resume"));
                x.addProperty("picture", s(a, "logo"));
                x.addProperty("interested_num", String.valueOf(store.where("interests", i -> s(i, "painter").equals(s(a, "name"))).size()));
                out.add(x);
            }
            return out;
        }});
        g.put("exhibit", new Object[] {"展览", (Group) (t, req, viewer) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : store.where("exhibitions", e -> (s(e, "title") + s(e, "address")).contains(t))) {
                JsonObject x = Exhibitions.card(store, req, e);
                x.addProperty("type", 116);
                out.add(x);
            }
            return out;
        }});
        g.put("exinfo", new Object[] {"展品", (Group) (t, req, viewer) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : store.where("ex_articles", a -> (s(a, "title") + s(a, "author") + s(a, "content")).contains(t))) {
                JsonObject e = store.find("exhibitions", "id", s(a, "exid"));
                JsonObject x = new JsonObject();
                x.addProperty("type", 117);
                x.addProperty("id", s(a, "id"));
                x.addProperty("title", s(a, "title"));
                x.addProperty("exhibit_title", e == null ? "" : s(e, "title"));
                x.addProperty("picture", s(a, "picture"));
                x.addProperty("starttime", e == null ? "" : s(e, "starttime"));
                x.addProperty("endtime", e == null ? "" : s(e, "endtime"));
                out.add(x);
            }
            return out;
        }});
        g.put("org", new Object[] {"机构", (Group) (t, req, viewer) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : store.where("ex_organizations", o -> (s(o, "name") + s(o, "address")).contains(t))) {
                JsonObject x = Exhibitions.orgCard(store, req, o);
                x.addProperty("type", 111);
                out.add(x);
            }
            return out;
        }});
        g.put("gallery", new Object[] {"画廊", (Group) (t, req, viewer) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : store.where("galleries", r -> (s(r, "name") + s(r, "address")).contains(t))) {
                JsonObject x = Profiles.pick(r, "id", "name", "logo", "address");
                x.addProperty("type", 19);
                out.add(x);
            }
            return out;
        }});
        g.put("news", new Object[] {"资讯", (Group) (t, req, viewer) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : store.where("news", n -> (s(n, "title") + s(n, "content")).contains(t))) {
                JsonObject x = Profiles.pick(n, "id", "title", "picture", "add_time");
                x.addProperty("content", s(n, "content").replaceAll("<[^>]*>", ""));
                x.addProperty("type", 4);
                out.add(x);
            }
            return out;
        }});
        g.put("expo", new Object[] {"拍卖会", (Group) (t, req, viewer) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : store.where("expos", e -> s(e, "expo_name").contains(t))) {
                JsonObject house = store.find("auction_houses", "id", s(e, "house_id"));
                JsonObject x = new JsonObject();
                x.addProperty("type", 22);
                x.addProperty("id", s(e, "id"));
                x.addProperty("name", s(e, "expo_name"));
                x.addProperty("picture", s(e, "picture"));
                x.addProperty("addtime", s(e, "add_time"));
                x.addProperty("organname", house == null ? "" : s(house, "name"));
                out.add(x);
            }
            return out;
        }});
        g.put("lot", new Object[] {"拍品", (Group) (t, req, viewer) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : store.where("lots", l -> (s(l, "title") + s(l, "author")).contains(t))) {
                JsonObject room = store.find("salerooms", "id", s(l, "room_id"));
                JsonObject expo = room == null ? null : store.find("expos", "id", s(room, "expo_id"));
                JsonObject house = expo == null ? null : store.find("auction_houses", "id", s(expo, "house_id"));
                JsonObject x = new JsonObject();
                x.addProperty("type", 24);
                x.addProperty("id", s(l, "id"));
                x.addProperty("title", s(l, "title"));
                x.addProperty("author", s(l, "author"));
                x.addProperty("picture", s(l, "picture"));
                x.addProperty("addtime", room == null ? "" : s(room, "auctiontime"));
                boolean sold = !s(l, "price").isEmpty();
                x.addProperty("status", sold ? "成交" : "预展中");
                x.addProperty("color", sold ? "#E05A47" : "#C8A063");
                x.addProperty("currency", s(l, "currency"));
                x.addProperty("price", sold ? s(l, "price") : s(l, "appraisal"));
                x.addProperty("organname", house == null ? "" : s(house, "name"));
                out.add(x);
            }
            return out;
        }});
        return g;
    }

    private JsonObject search(Request req) throws Backend.Fail {
        JsonObject viewer = viewer(req);
        String title = req.get("title", "").trim(), sort = req.get("sort", "");
        JsonArray items = new JsonArray(), rows = new JsonArray();
        if (!title.isEmpty()) {
            if (sort.isEmpty()) countWord(title);
            for (Map.Entry<String, Object[]> g : groups().entrySet()) {
                if (!sort.isEmpty() && !sort.equals(g.getKey())) continue;
                List<JsonObject> found = ((Group) g.getValue()[1]).rows(title, req, viewer);
                if (found.isEmpty()) continue;
                JsonObject item = new JsonObject();
                item.addProperty("type", g.getKey());
                item.addProperty("title", (String) g.getValue()[0]);
                items.add(item);
                List<JsonObject> shown = sort.isEmpty() ? found.subList(0, Math.min(3, found.size())) : Store.page(found, req);
                for (JsonObject x : shown) {
                    x.addProperty("sort", g.getKey());
                    rows.add(x);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("info_item", items);
        answer.add("info_list", rows);
        return answer;
    }
}
