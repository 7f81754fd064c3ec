/*
 * Serves the auction-preview routes from the Store tables: register first turns each sale's
 * preview_start_in and preview_end_in offsets into epoch seconds counted from Launch.now(), then
 * binds each route to a handler that joins houses, sales, sessions and lots into JSON answers, ten
 * rows a page, ordered by lot number or id and continued from lastid.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's backend: the auction previews (拍卖预展) — auction houses
 * ("auction_houses": id, name, logo, city, address, tel), their sales ("expos": id, house_id, expo_name,
 * picture, expo_time, preview_start/preview_end (epoch s), address, longitude, latitude, tel), the sessions
 * of a sale ("salerooms": id, expo_id, room_name, thumbnail, previewtime, preview_addr/longitude/latitude,
 * auctiontime, auction_addr/longitude/latitude) and their lots ("lots": id, room_id, lot, title, author,
 * content, picture, size, dimension, appraisal (estimate), price (hammer price, empty before the sale),
 * currency, type); the banner of the preview home ("expo_banners": id, picture, model) and the hot search
 * words ("expo_tags"). Likes, collections and comments on them are the social part's tables (Social):
 * likes sort 115 (sale) and 9 (lot), collections sort 22 (sale) and 24 (lot), comments sort "expo" (sale)
 * and "9" (session).
 */
final class Expo {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM月dd日").withZone(Launch.ZONE);
    private static final int PAGE = 10;

    private final Backend backend;
    private final Store store;

    Expo(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        long now = Launch.now();
        for (JsonObject e : store.all("expos")) {
            for (String f : new String[] {"preview_start", "preview_end"}) {
                if (e.has(f + "_in")) {
                    e.addProperty(f, String.valueOf(now + e.get(f + "_in").getAsLong()));
                    e.remove(f + "_in");
                }
            }
        }
        backend.route("default/expo/auctionPrev", this::previews);
        backend.route("default/expo/applaud", this::banner);
        backend.route("default/concert/index", this::sale);
        backend.route("default/concert/detail", this::roomPage);
        backend.route("default/expo/getCollectbles", this::roomPage);
        backend.route("default/expo/regional", this::roomPage);
        backend.route("default/concert/abutment", req -> aroundLot(req, false));
        backend.route("default/expo/collectibles", req -> aroundLot(req, true));
        backend.route("default/expo/getExpoTags", this::tags);
        backend.route("default/expo/searchExpo", req -> search(req, "all"));
        backend.route("default/expo/searchAuktionen", req -> search(req, "expo"));
        backend.route("default/expo/searchSaleRoom", req -> search(req, "room"));
        backend.route("default/expo/moreExpo", req -> search(req, "moreExpo"));
        backend.route("default/expo/moreSaleRoom", req -> search(req, "moreRoom"));
    }

    // ------------------------------------------------------------------ helpers

    private static boolean ended(JsonObject expo) {
        return expo != null && Launch.seconds(expo, "preview_end", Long.MAX_VALUE) <= Launch.now();
    }

    /** The state word of a sale. */
    static String status(JsonObject expo) {
        if (expo == null) return "";
        long now = Launch.now();
        if (Launch.seconds(expo, "preview_end", Long.MAX_VALUE) <= now) return "已结束";
        if (Launch.seconds(expo, "preview_start", 0) > now) return "即将预展";
        return "预展中";
    }

    private JsonObject house(JsonObject expo) {
        return expo == null ? null : store.find("auction_houses", "id", Store.text(expo, "house_id"));
    }

    private JsonObject expoOf(JsonObject room) {
        return room == null ? null : store.find("expos", "id", Store.text(room, "expo_id"));
    }

    private static String previewTime(JsonObject expo) {
        long a = Launch.seconds(expo, "preview_start", 0), b = Launch.seconds(expo, "preview_end", 0);
        if (a == 0 || b == 0) return Store.text(expo, "expo_time");
        return "预展时间：" + DAY.format(Instant.ofEpochSecond(a)) + " - " + DAY.format(Instant.ofEpochSecond(b));
    }

    private List<JsonObject> lotsOf(String roomId) {
        List<JsonObject> lots = store.where("lots", "room_id", roomId);
        lots.sort(Comparator.comparingLong((JsonObject l) -> Social.num(Store.text(l, "lot"))).thenComparingLong(l -> Social.num(Store.text(l, "id"))));
        return lots;
    }

    /** A session's header as the lot screens read it (AuctionInfoModel.RoomModel). */
    private JsonObject roomHeader(JsonObject room, JsonObject me) {
        JsonObject expo = expoOf(room), h = house(expo);
        JsonObject o = new JsonObject();
        o.addProperty("room_id", Store.text(room, "id"));
        o.addProperty("room_name", Store.text(room, "room_name"));
        o.addProperty("thumbnail", Store.text(room, "thumbnail"));
        o.addProperty("company_name", h == null ? "" : Store.text(h, "name"));
        o.addProperty("logo", h == null ? "" : Store.text(h, "logo"));
        o.addProperty("expo_id", expo == null ? "" : Store.text(expo, "id"));
        o.addProperty("expo_name", expo == null ? "" : Store.text(expo, "expo_name"));
        o.addProperty("count", String.valueOf(lotsOf(Store.text(room, "id")).size()));
        for (String f : new String[] {"previewtime", "preview_longitude", "preview_latitude", "preview_addr", "auctiontime", "auction_longitude",
                "auction_latitude", "auction_addr"}) {
            o.addProperty(f, Store.text(room, f));
        }
        o.addProperty("isDeleteCommentAvaiable", Social.admin(me) ? 1 : 0);
        return o;
    }

    /** A lot as the lot screens read it (AuctionInfoModel and the older map parsers). */
    private JsonObject lotOut(JsonObject lot, JsonObject me, Request req, int index) {
        String id = Store.text(lot, "id"), viewer = Social.uid(me);
        JsonObject room = store.find("salerooms", "id", Store.text(lot, "room_id"));
        JsonObject expo = expoOf(room);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("info_id", Store.text(lot, "info_id")); // a work of the app sold as this lot, if any: the lot list opens that work instead
        for (String f : new String[] {"title", "content", "author", "picture", "lot", "size", "dimension", "appraisal", "price", "currency"}) {
            o.addProperty(f, Store.text(lot, f));
        }
        o.addProperty("type", (int) Social.num(Store.text(lot, "type")));
        o.addProperty("companies_id", expo == null ? "" : Store.text(expo, "house_id"));
        o.addProperty("salesroom_id", Store.text(lot, "room_id"));
        boolean liked = Social.liked(store, viewer, "9", id);
        o.addProperty("isPraise", liked ? 1 : 0);
        o.addProperty("ispraise", liked ? "1" : "0");
        boolean commented = store.where("comments", c -> Store.text(c, "info_id").equals(Store.text(lot, "room_id")) && "9".equals(Store.text(c, "sort"))
                && Store.text(c, "from_id").equals(viewer)).size() > 0;
        o.addProperty("iscomment", commented ? 1 : 0);
        int loves = Social.likeCount(store, "9", id);
        o.addProperty("love_num", loves);
        o.addProperty("love_number", loves);
        JsonArray love = Social.loveList(store, "9", id, 20);
        o.add("love_list", love);
        o.add("love", love.deepCopy());
        o.add("comments", Social.commentPage(store, "9", Store.text(lot, "room_id"), "", viewer, req, 3));
        o.addProperty("end_time", "");
        o.addProperty("end", ended(expo) ? 1 : 0);
        o.addProperty("new_price", Store.text(lot, "price"));
        o.addProperty("nowNum", index + 1);
        o.addProperty("isCollected", Social.collected(store, viewer, "24", id) ? 1 : 0);
        o.add("feature_info", Mall.featureInfo(store, me, "24", id, "", lot));
        return o;
    }

    private JsonObject roomAnswer(JsonObject room, List<JsonObject> lots, JsonObject me, Request req) {
        JsonObject answer = roomHeader(room, me);
        List<JsonObject> all = lotsOf(Store.text(room, "id"));
        JsonArray list = new JsonArray();
        for (JsonObject l : lots) list.add(lotOut(l, me, req, all.indexOf(l)));
        answer.add("list", list);
        return answer;
    }

    private static JsonObject list(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // ------------------------------------------------------------------ routes

    /** The preview home list: sales previewing (type 1) or ended (type 2), newest first after lastid. */
    private JsonObject previews(Request req) throws Backend.Fail {
        boolean endedTab = "2".equals(req.get("type", "1"));
        String after = req.get("lastid", "");
        List<JsonObject> expos = store.where("expos", e -> ended(e) == endedTab && (after.isEmpty() || Social.num(Store.text(e, "id")) < Social.num(after)));
        expos.sort(Comparator.comparingLong((JsonObject e) -> Social.num(Store.text(e, "id"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject e : expos.subList(0, Math.min(PAGE, expos.size()))) {
            JsonObject h = house(e);
            List<JsonObject> rooms = store.where("salerooms", "expo_id", Store.text(e, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(e, "id"));
            o.addProperty("expo_id", Store.text(e, "id"));
            o.addProperty("expo_name", Store.text(e, "expo_name"));
            o.addProperty("apellation", h == null ? "" : Store.text(h, "name"));
            o.addProperty("logo", h == null ? Store.text(e, "picture") : Store.text(h, "logo"));
            o.addProperty("city", h == null ? "" : Store.text(h, "city"));
            o.addProperty("preview_addr", rooms.isEmpty() ? Store.text(e, "address") : Store.text(rooms.get(0), "preview_addr"));
            o.addProperty("previewtime", previewTime(e));
            out.add(o);
        }
        return list(out);
    }

    /** The banner of the preview home: sales, sessions, lots and news to open (model). */
    private JsonObject banner(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject b : store.all("expo_banners")) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"id", "picture", "model"}) o.addProperty(f, Store.text(b, f));
            out.add(o);
        }
        return list(out);
    }

    /** One sale (AuctionOrgModel): the house, likes, comments and its sessions. */
    private JsonObject sale(Request req) throws Backend.Fail {
        JsonObject me = req.userOrNull();
        String viewer = Social.uid(me), id = req.need("expo_id");
        JsonObject e = store.find("expos", "id", id);
        if (e == null) throw new Backend.Fail("拍卖会不存在");
        JsonObject h = house(e);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("expo_name", Store.text(e, "expo_name"));
        o.addProperty("apellation", h == null ? "" : Store.text(h, "name"));
        o.addProperty("logo", h == null ? "" : Store.text(h, "logo"));
        o.addProperty("expo_time", Store.text(e, "expo_time"));
        for (String f : new String[] {"address", "tel", "longitude", "latitude"}) o.addProperty(f, Store.text(e, f));
        o.addProperty("ispraise", Social.liked(store, viewer, "115", id) ? 1 : 0);
        o.addProperty("isCollected", Social.collected(store, viewer, "22", id) ? 1 : 0);
        o.addProperty("love_number", Social.likeCount(store, "115", id));
        o.addProperty("isDeleteCommentAvaiable", Social.admin(me) ? 1 : 0);
        o.add("love", Social.loveList(store, "115", id, 20));
        o.add("hot_comment", Social.hotComments(store, "expo", id, viewer, req));
        o.add("comment_list", Social.commentPage(store, "expo", id, "", viewer, req, Social.PAGE));
        JsonArray rooms = new JsonArray();
        for (JsonObject r : store.where("salerooms", "expo_id", id)) {
            JsonObject ro = new JsonObject();
            ro.addProperty("id", Store.text(r, "id"));
            ro.addProperty("room_name", Store.text(r, "room_name"));
            ro.addProperty("count", String.valueOf(lotsOf(Store.text(r, "id")).size()));
            ro.addProperty("previewtime", Store.text(r, "previewtime"));
            ro.addProperty("address", Store.text(r, "preview_addr"));
            ro.addProperty("thumbnail", Store.text(r, "thumbnail"));
            rooms.add(ro);
        }
        o.add("list", rooms);
        o.add("feature_info", Mall.featureInfo(store, me, "22", id, "", e));
        return o;
    }

    /** A page of a session's lots: after lastid (type next, the default) or before it (type prev). */
    private JsonObject roomPage(Request req) throws Backend.Fail {
        JsonObject me = req.userOrNull();
        JsonObject room = store.find("salerooms", "id", req.need("room_id"));
        if (room == null) throw new Backend.Fail("专场不存在");
        List<JsonObject> all = lotsOf(Store.text(room, "id"));
        String last = req.get("lastid", "");
        int at = -1;
        for (int i = 0; i < all.size(); i++) if (Store.text(all.get(i), "id").equals(last)) at = i;
        if (!last.isEmpty() && at < 0) throw new Backend.Fail("拍品不存在");
        List<JsonObject> page;
        if ("prev".equals(req.get("type", "next"))) {
            page = new ArrayList<>(all.subList(Math.max(0, at - PAGE), Math.max(0, at)));
        } else {
            page = new ArrayList<>(all.subList(Math.min(all.size(), at + 1), Math.min(all.size(), at + 1 + PAGE)));
        }
        return roomAnswer(room, page, me, req);
    }

    /**
     * The lots around one lot (id): its session's lots from the first through it and on (abutment), or
     * from it on (collectibles).
     */
    private JsonObject aroundLot(Request req, boolean fromIt) throws Backend.Fail {
        JsonObject me = req.userOrNull();
        JsonObject lot = store.find("lots", "id", req.need("id"));
        if (lot == null) throw new Backend.Fail("拍品不存在");
        JsonObject room = store.find("salerooms", "id", Store.text(lot, "room_id"));
        if (room == null) throw new Backend.Fail("专场不存在");
        List<JsonObject> all = lotsOf(Store.text(room, "id"));
        int at = all.indexOf(lot);
        List<JsonObject> page = fromIt ? all.subList(at, Math.min(all.size(), at + PAGE)) : all.subList(0, Math.min(all.size(), at + 1 + PAGE));
        return roomAnswer(room, new ArrayList<>(page), me, req);
    }

    /** The hot search words. */
    private JsonObject tags(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject t : store.all("expo_tags")) out.add(Store.text(t, "tag"));
        return list(out);
    }

    private static boolean has(JsonObject row, String name, String... fields) {
        for (String f : fields) if (Store.text(row, f).contains(name)) return true;
        return false;
    }

    private static <T> List<T> after(List<T> rows, Predicate<T> isLast) {
        for (int i = 0; i < rows.size(); i++) if (isLast.test(rows.get(i))) return new ArrayList<>(rows.subList(i + 1, rows.size()));
        return rows;
    }

    /**
     * Search in the previews: all (sales, sessions, lots), within one sale (expo_id), within one session
     * (room_id: lots only), or more sales / sessions; lastid continues the list it names.
     */
    private JsonObject search(Request req, String scope) throws Backend.Fail {
        String name = req.need("name").trim(), last = req.get("lastid", "");
        String expoId = "expo".equals(scope) ? req.need("expo_id") : "", roomId = "room".equals(scope) ? req.need("room_id") : "";
        List<JsonObject> expos = new ArrayList<>(), rooms = new ArrayList<>(), lots = new ArrayList<>();
        if ("all".equals(scope) || "moreExpo".equals(scope)) {
            for (JsonObject e : store.all("expos")) {
                JsonObject h = house(e);
                if (has(e, name, "expo_name", "address") || (h != null && has(h, name, "name", "city"))) expos.add(e);
            }
        }
        if (!"room".equals(scope) && !"moreExpo".equals(scope)) {
            for (JsonObject r : store.all("salerooms")) {
                if ((expoId.isEmpty() || Store.text(r, "expo_id").equals(expoId)) && has(r, name, "room_name")) rooms.add(r);
            }
        }
        if (!"moreExpo".equals(scope) && !"moreRoom".equals(scope)) {
            for (JsonObject l : store.all("lots")) {
                JsonObject room = store.find("salerooms", "id", Store.text(l, "room_id"));
                if (room == null) continue;
                if (!roomId.isEmpty() && !Store.text(l, "room_id").equals(roomId)) continue;
                if (!expoId.isEmpty() && !Store.text(room, "expo_id").equals(expoId)) continue;
                if (has(l, name, "title", "author", "content")) lots.add(l);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("expoNum", String.valueOf(expos.size()));
        answer.addProperty("saleroomNum", String.valueOf(rooms.size()));
        answer.addProperty("infoNum", String.valueOf(lots.size()));
        if (!last.isEmpty()) {
            if ("moreExpo".equals(scope)) expos = after(expos, e -> Store.text(e, "id").equals(last));
            else if ("moreRoom".equals(scope)) rooms = after(rooms, r -> Store.text(r, "id").equals(last));
            else lots = after(lots, l -> Store.text(l, "id").equals(last));
        }
        JsonArray expoList = new JsonArray(), roomList = new JsonArray(), infoList = new JsonArray(), companies = new JsonArray();
        for (JsonObject e : expos.subList(0, Math.min(PAGE, expos.size()))) {
            JsonObject h = house(e);
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(e, "id"));
            o.addProperty("name", Store.text(e, "expo_name"));
            o.addProperty("organname", h == null ? "" : Store.text(h, "name"));
            o.addProperty("company_id", Store.text(e, "house_id"));
            o.addProperty("company_name", h == null ? "" : Store.text(h, "name"));
            o.addProperty("picture", Store.text(e, "picture"));
            o.addProperty("addtime", Store.text(e, "add_time"));
            o.addProperty("status", status(e));
            o.addProperty("color", ended(e) ? "#999999" : "#C0392B");
            expoList.add(o);
            if (h != null && companies.size() < PAGE) {
                JsonObject c = new JsonObject();
                c.addProperty("id", Store.text(h, "id"));
                c.addProperty("apellation", Store.text(h, "name"));
                c.addProperty("logo", Store.text(h, "logo"));
                if (!companies.contains(c)) companies.add(c);
            }
        }
        for (JsonObject r : rooms.subList(0, Math.min(PAGE, rooms.size()))) {
            JsonObject e = expoOf(r), h = house(e);
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(r, "id"));
            o.addProperty("room_name", Store.text(r, "room_name"));
            o.addProperty("organname", h == null ? "" : Store.text(h, "name"));
            o.addProperty("picture", Store.text(r, "thumbnail"));
            o.addProperty("thumbnail", Store.text(r, "thumbnail"));
            o.addProperty("addtime", Store.text(r, "add_time"));
            o.addProperty("status", status(e));
            o.addProperty("color", ended(e) ? "#999999" : "#C0392B");
            roomList.add(o);
        }
        for (JsonObject l : lots.subList(0, Math.min(PAGE, lots.size()))) {
            JsonObject r = store.find("salerooms", "id", Store.text(l, "room_id")), e = expoOf(r), h = house(e);
            JsonObject o = new JsonObject();
            for (String f : new String[] {"id", "title", "author", "picture", "currency", "price"}) o.addProperty(f, Store.text(l, f));
            if (Store.text(l, "price").isEmpty()) o.addProperty("price", Store.text(l, "appraisal"));
            o.addProperty("pictures", Store.text(l, "picture"));
            o.addProperty("organname", h == null ? "" : Store.text(h, "name"));
            o.addProperty("addtime", r == null ? "" : Store.text(r, "add_time"));
            o.addProperty("status", status(e));
            o.addProperty("color", ended(e) ? "#999999" : "#C0392B");
            infoList.add(o);
        }
        answer.add("expo_list", expoList);
        answer.add("saleroom_list", roomList);
        answer.add("info_list", infoList);
        answer.add("company_list", companies);
        return answer;
    }
}
