package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's backend: the square (广场) and what people do on it — the posted
 * works and their comments, likes, collections, auction follows and bids, complaints, the square feeds,
 * publishing, the album wall, news pages, search and share pages.
 *
 * Shared tables (other parts read them; one shape each):
 * "works": id, type (1 auction, 2 sale, 3 text, 6 appraisal, 7 appreciation, 10 collection sale,
 *   11 collection auction), user_id (publisher), author, authorId ("artists" id), title, content,
 *   pic [full urls], thumb, movie, wpic, hpic, size1..3, starting_price, new_price (yuan; for auctions the
 *   highest bid), range (auction bid step), freight, fidelity, bail (auction deposit, yuan; optional),
 *   end_time (epoch s, auctions), defer_times, address, longitude, latitude, add_time (epoch s), sale "0"/"1"
 *   and isSale 0/1 (sold), hidden "0"/"1", taginfo [tags], ban_look [uids], senseid, agreement,
 *   love_num, comment_num, collect_num, share_num, grade_num (counters kept up to date here), recommend.
 * "comments": id, info_id, sort ("" works, "news", "expo", "9" auction room, "exhibinfo", "exhibliveinfo",
 *   "forbidden", …), from_id, to_id, to_name, content, pic [urls], comm_time (epoch s), replay_commid,
 *   quote_info, praise_num. Comment likes are WorkTools' "comment_praises" (comment_id, uid).
 * Own tables: "likes" (uid, sort, info_id; sort "" for works, else the app's praise codes 114 news,
 * 115 auction expo, 9 auction lot, 110/111/116/117/118 exhibition pages), "collections" (uid, sort =
 * content type, info_id), "attentions" (uid, info_id: followed auctions), "bids" (info_id, user_id, price,
 * anonyme, add_time), "proxy_bids" (info_id, user_id, peak_price), "complaints" (uid, type, sort,
 * info_id, content), "bans" (the tree hole: user_id, add_time = ban end "yyyy-MM-dd HH:mm:ss", contents,
 * flowers/eggs [uids]), "news" (id, key, title, source, picture, author, content html, add_time),
 * "artists", "tag_categories", "sensitive_words", "recommend_positions", "publish_tips", "chat_tips",
 * "bidcards" (info_id, uid, bidcard: a bidder's number on the lot).
 */
final class Social {
    static final Set<String> WORK_TYPES = new HashSet<>(Arrays.asList("1", "2", "3", "6", "7", "10", "11"));
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(Launch.ZONE);
    static final int PAGE = 10;

    private final Backend backend;
    private final Store store;

    Social(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        settle();
        // the square
        backend.route("default/info/square", req -> feed(req, "square"));
        backend.route("default/info/interest", req -> feed(req, "interest"));
        backend.route("default/info/friends", req -> feed(req, "friends"));
        backend.route("default/picture/everyday", this::everyday);
        backend.route("default/picture/commendatory", this::commendatory);
        backend.route("default/picture/focus", this::focus);
        backend.route("default/info/item", this::item);
        backend.route("default/info/taglist", this::taglist);
        // acting on a work or another content
        backend.route("default/picture/praise", this::praise);
        backend.route("default/picture/comment", this::comment);
        backend.route("default/commentary/publish", this::publishComment);
        backend.route("default/picture/delayDiscuss", this::comments);
        backend.route("default/commentary/delayDiscuss", this::comments);
        backend.route("default/picture/complain", this::complain);
        backend.route("default/picture/collect", req -> collect(req, true));
        backend.route("default/picture/collectDel", req -> collect(req, false));
        backend.route("default/keep/add", this::keep);
        backend.route("default/keep/index", this::keepIndex);
        backend.route("default/picture/attention", req -> attention(req, true));
        backend.route("default/picture/attentionDel", req -> attention(req, false));
        backend.route("default/picture/bid", this::bid);
        backend.route("default/picture/pushprice", this::pushPrice);
        backend.route("default/picture/commentDetail", this::bidRecord);
        backend.route("contest/index/addbidcard", this::bidCard);
        backend.route("default/show/recommend", this::recommendPositions);
        backend.route("default/show/tips", this::chatTip);
        // people around a content
        backend.route("default/info/appraiser", this::appraisers);
        backend.route("default/info/enthusiasts", this::enthusiasts);
        backend.route("default/expo/praiseUsers", this::praiseUsers);
        backend.route("default/info/befocus", req -> followList(req, false));
        backend.route("default/info/focuson", req -> followList(req, true));
        // the tree hole (小黑屋)
        backend.route("default/picture/littlehouses", this::littleHouses);
        backend.route("default/picture/getBanned", this::banned);
        backend.route("default/picture/isownphone", this::ownPhone);
        // publishing
        backend.route("default/publish/info", this::publish);
        backend.route("default/publish/artist", this::artist);
        backend.route("default/publish/checkwords", this::checkWords);
        backend.route("default/publish/tips", this::publishTips);
        backend.route("default/sympathy/uploadVideo", this::uploadVideo);
        // album wall, search
        backend.route("default/gallery/sale", req -> album(req, "2", "10"));
        backend.route("default/gallery/auction", req -> album(req, "1", "11"));
        backend.route("default/gallery/text", req -> album(req, "3"));
        backend.route("default/gallery/identify", req -> album(req, "6"));
        backend.route("default/gallery/appreciate", req -> album(req, "7"));
        backend.route("default/search/photo", this::searchPhoto);
        backend.route("default/search/works", this::searchWorks);
        // news and web pages
        backend.route("default/news/detail", this::newsDetail);
        backend.route("default/news/newscontents", req -> newsPage(req, null));
        backend.route("default/news/newsondetail", req -> newsPage(req, null));
        backend.route("default/news/newsdetail", req -> newsPage(req, null));
        backend.route("default/news/help", req -> newsPage(req, "help"));
        backend.route("default/news/coin", req -> newsPage(req, "coin"));
        backend.route("default/news/score", req -> newsPage(req, "score"));
        backend.route("default/news/joinPrev", req -> newsPage(req, "joinPrev"));
        backend.route("default/share/index", this::sharePage);
        backend.route("default/share/florilegia", this::albumPage);
    }

    /** Seed rows may give times relative to the start ("end_in" seconds): they become real times here. */
    private void settle() {
        long now = Launch.now();
        for (JsonObject w : store.all("works")) {
            if (w.has("end_in")) {
                w.addProperty("end_time", String.valueOf(now + w.get("end_in").getAsLong()));
                w.remove("end_in");
            }
        }
        for (JsonObject b : store.all("bans")) {
            if (b.has("end_in")) {
                b.addProperty("add_time", TIME.format(Instant.ofEpochSecond(now + b.get("end_in").getAsLong())));
                b.remove("end_in");
            }
        }
    }

    // ------------------------------------------------------------------ shared helpers

    static String now() {
        return Launch.nowText();
    }

    /** An epoch-seconds (or already formatted) time as "yyyy-MM-dd HH:mm:ss". */
    static String clock(String epoch) {
        if (epoch == null || epoch.isEmpty()) return "";
        try {
            return TIME.format(Instant.ofEpochSecond(Long.parseLong(epoch)));
        } catch (NumberFormatException e) {
            return epoch;
        }
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim().replace(",", ""));
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** The kind of content a like/comment sort names: "" for every work type. */
    static String kind(String sort) {
        return sort == null || sort.isEmpty() || WORK_TYPES.contains(sort) ? "" : sort;
    }

    /** The first row of a table that passes the test, or null. */
    static JsonObject one(Store store, String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = store.where(table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static JsonObject userRow(Store store, String uid) {
        return uid == null || uid.isEmpty() ? null : store.find("users", "uid", uid);
    }

    static String level(JsonObject user) {
        return user == null ? "1" : String.valueOf(Profiles.score(user).get("level").getAsInt());
    }

    static String uid(JsonObject user) {
        return user == null ? "" : Store.text(user, "uid");
    }

    static boolean admin(JsonObject user) {
        return user != null && Profiles.admin(user);
    }

    /** A picture path as a full url (uploads come back as paths). */
    static String url(Request req, String path) {
        return path.startsWith("/") ? req.base() + path : path;
    }

    static JsonArray pics(JsonObject row) {
        JsonArray out = new JsonArray();
        if (row.has("pic") && row.get("pic").isJsonArray()) for (JsonElement e : row.getAsJsonArray("pic")) out.add(e.getAsString());
        return out;
    }

    static String firstPic(JsonObject row) {
        JsonArray p = pics(row);
        return p.size() > 0 ? p.get(0).getAsString() : Store.text(row, "thumb");
    }

    static JsonObject work(Store store, String id) throws Backend.Fail {
        JsonObject w = id == null ? null : store.find("works", "id", id);
        if (w == null || "1".equals(Store.text(w, "hidden"))) throw new Backend.Fail("作品不存在或已删除");
        return w;
    }

    static boolean isAuction(JsonObject w) {
        String t = Store.text(w, "type");
        return "1".equals(t) || "11".equals(t);
    }

    /** Bids on a work, highest first. */
    static List<JsonObject> bids(Store store, String infoId) {
        List<JsonObject> bids = store.where("bids", b -> Store.text(b, "info_id").equals(infoId));
        bids.sort(Comparator.comparingDouble((JsonObject b) -> Profiles.coordinate(Store.text(b, "price"))).reversed()
                .thenComparing(b -> -num(Store.text(b, "id"))));
        return bids;
    }

    static long endTime(JsonObject w) {
        return Launch.seconds(w, "end_time", 0);
    }

    /** Auction state as the app's genre: 3 running, 2 sold, 1 unsold. */
    static int genre(Store store, JsonObject w) {
        if (!isAuction(w)) return 0;
        if (endTime(w) > Launch.now()) return 3;
        return bids(store, Store.text(w, "id")).isEmpty() ? 1 : 2;
    }

    static String currentPrice(Store store, JsonObject w) {
        List<JsonObject> bids = isAuction(w) ? bids(store, Store.text(w, "id")) : new ArrayList<>();
        if (!bids.isEmpty()) return Store.text(bids.get(0), "price");
        String p = Store.text(w, "new_price");
        return p.isEmpty() ? Store.text(w, "starting_price") : p;
    }

    /** Whether the viewer may see a work: not hidden, and not kept from them by its owner. */
    static boolean visible(Store store, JsonObject w, String viewer) {
        if ("1".equals(Store.text(w, "hidden"))) return false;
        String owner = Store.text(w, "user_id");
        if (viewer.isEmpty() || viewer.equals(owner)) return true;
        if (w.has("ban_look") && w.get("ban_look").isJsonArray()) {
            for (JsonElement e : w.getAsJsonArray("ban_look")) if (e.getAsString().equals(viewer)) return false;
        }
        return store.where("blocks", b -> (Store.text(b, "uid").equals(owner) && Store.text(b, "fid").equals(viewer) && Store.text(b, "kind").equals("ban_look"))
                || (Store.text(b, "uid").equals(viewer) && Store.text(b, "fid").equals(owner) && Store.text(b, "kind").equals("no_look"))).isEmpty();
    }

    static boolean liked(Store store, String uid, String sort, String id) {
        String k = kind(sort);
        return !uid.isEmpty() && !store.where("likes", l -> Store.text(l, "uid").equals(uid) && Store.text(l, "info_id").equals(id)
                && kind(Store.text(l, "sort")).equals(k)).isEmpty();
    }

    /** Whether uid collected the content (sort: its content type; work types count as one). */
    static boolean collected(Store store, String uid, String sort, String id) {
        String k = kind(sort);
        return !uid.isEmpty() && !store.where("collections", c -> Store.text(c, "uid").equals(uid) && Store.text(c, "info_id").equals(id)
                && kind(Store.text(c, "sort")).equals(k)).isEmpty();
    }

    /** The users who liked a content, newest first, as the app's love list. */
    static JsonArray loveList(Store store, String sort, String id, int max) {
        String k = kind(sort);
        List<JsonObject> rows = store.where("likes", l -> Store.text(l, "info_id").equals(id) && kind(Store.text(l, "sort")).equals(k));
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0 && (max < 0 || out.size() < max); i--) {
            JsonObject u = userRow(store, Store.text(rows.get(i), "uid"));
            if (u == null) continue;
            JsonObject l = new JsonObject();
            l.addProperty("user_id", uid(u));
            l.addProperty("name", Store.text(u, "nickname"));
            l.addProperty("logo", Store.text(u, "logo"));
            l.addProperty("minlogo", Store.text(u, "logo"));
            l.addProperty("real", Store.text(u, "real"));
            l.addProperty("color", Store.text(u, "color"));
            out.add(l);
        }
        return out;
    }

    static int likeCount(Store store, String sort, String id) {
        String k = kind(sort);
        return store.where("likes", l -> Store.text(l, "info_id").equals(id) && kind(Store.text(l, "sort")).equals(k)).size();
    }

    /** The content a comment thread hangs on: an auction lot's comments (sort 9) are its session's. */
    static String thread(Store store, String sort, String id) {
        JsonObject lot = "9".equals(kind(sort)) ? store.find("lots", "id", id) : null;
        return lot == null ? id : Store.text(lot, "room_id");
    }

    /** The comments on a content, newest first. */
    static List<JsonObject> commentsOn(Store store, String sort, String id) {
        String k = kind(sort), on = thread(store, sort, id);
        List<JsonObject> rows = store.where("comments", c -> Store.text(c, "info_id").equals(on) && kind(Store.text(c, "sort")).equals(k));
        rows.sort(Comparator.comparingLong((JsonObject c) -> num(Store.text(c, "id"))).reversed());
        return rows;
    }

    /** One comment in the app's shape (CommentsModel / ResponseFactory.parseComments). */
    static JsonObject commentOut(Store store, JsonObject c, String viewer, Request req) {
        JsonObject from = userRow(store, Store.text(c, "from_id")), to = userRow(store, Store.text(c, "to_id"));
        String id = Store.text(c, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("sort", Store.text(c, "sort"));
        o.addProperty("infoId", Store.text(c, "info_id"));
        o.addProperty("comm_time", clock(Store.text(c, "comm_time")));
        o.addProperty("from_id", Store.text(c, "from_id"));
        o.addProperty("from_name", from == null ? "" : Store.text(from, "nickname"));
        o.addProperty("from_logo", from == null ? "" : Store.text(from, "logo"));
        o.addProperty("minfrom_logo", from == null ? "" : Store.text(from, "logo"));
        o.addProperty("from_color", from == null ? "" : Store.text(from, "color"));
        o.addProperty("from_level", Integer.parseInt(level(from)));
        o.addProperty("real", from == null ? "0" : Store.text(from, "real"));
        o.addProperty("to_id", Store.text(c, "to_id"));
        o.addProperty("to_name", to == null ? Store.text(c, "to_name") : Store.text(to, "nickname"));
        o.addProperty("to_color", to == null ? "" : Store.text(to, "color"));
        o.addProperty("content", Store.text(c, "content"));
        o.addProperty("quote_info", Store.text(c, "quote_info"));
        o.addProperty("replay_commid", Store.text(c, "replay_commid"));
        List<JsonObject> praises = store.where("comment_praises", p -> Store.text(p, "comment_id").equals(id));
        o.addProperty("praise_num", praises.size());
        o.addProperty("ispraise", praises.stream().anyMatch(p -> Store.text(p, "uid").equals(viewer)) ? 1 : 0);
        JsonArray pic = new JsonArray();
        for (JsonElement e : pics(c)) pic.add(req == null ? e.getAsString() : url(req, e.getAsString()));
        o.add("pic", pic);
        return o;
    }

    /** One page of comments after comm_id (newest first). */
    static JsonArray commentPage(Store store, String sort, String id, String after, String viewer, Request req, int size) {
        JsonArray out = new JsonArray();
        long before = after == null || after.isEmpty() ? Long.MAX_VALUE : num(after);
        for (JsonObject c : commentsOn(store, sort, id)) {
            if (num(Store.text(c, "id")) >= before) continue;
            if (out.size() >= size) break;
            out.add(commentOut(store, c, viewer, req));
        }
        return out;
    }

    /** The liked comments (up to 3, most liked first). */
    static JsonArray hotComments(Store store, String sort, String id, String viewer, Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : commentsOn(store, sort, id)) {
            if (!store.where("comment_praises", p -> Store.text(p, "comment_id").equals(Store.text(c, "id"))).isEmpty()) rows.add(c);
        }
        rows.sort(Comparator.comparingInt((JsonObject c) -> store.where("comment_praises", "comment_id", Store.text(c, "id")).size()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : rows.subList(0, Math.min(3, rows.size()))) out.add(commentOut(store, c, viewer, req));
        return out;
    }

    /** What the viewer calls the user: the remark set on a friend, else "". */
    static String remark(Store store, String viewer, String uid) {
        JsonObject f = one(store, "friends", r -> Store.text(r, "uid").equals(viewer) && Store.text(r, "fid").equals(uid));
        return f == null ? "" : Store.text(f, "remark");
    }

    /** The bid list of an auction in the app's shape (newest first). */
    static JsonArray bidderList(Store store, JsonObject w) {
        List<JsonObject> rows = store.where("bids", b -> Store.text(b, "info_id").equals(Store.text(w, "id")));
        rows.sort(Comparator.comparingLong((JsonObject b) -> num(Store.text(b, "id"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject b : rows) {
            JsonObject u = userRow(store, Store.text(b, "user_id"));
            boolean anonymous = "1".equals(Store.text(b, "anonyme"));
            JsonObject o = new JsonObject();
            o.addProperty("bid_id", Store.text(b, "id"));
            o.addProperty("user_id", Store.text(b, "user_id"));
            o.addProperty("user_level", Integer.parseInt(level(u)));
            o.addProperty("user_logo", u == null || anonymous ? "" : Store.text(u, "logo"));
            o.addProperty("user_name", u == null ? "" : anonymous ? "匿名买家" : Store.text(u, "nickname"));
            o.addProperty("user_bidder", Store.text(b, "price"));
            o.addProperty("real", u == null ? "0" : Store.text(u, "real"));
            o.addProperty("add_time", clock(Store.text(b, "add_time"))); // the bidder wall reads "yyyy-MM-dd HH:mm:ss"
            out.add(o);
        }
        return out;
    }

    /**
     * A work as its detail page reads it (works.model.TalkartInfoModel): the row, its publisher, the
     * counters, the viewer's flags, tags, artist, auction state and the first comments. Also the item
     * shape of the lists that parse TalkartInfoModel (search, album search).
     */
    static JsonObject workInfo(Store store, JsonObject w, JsonObject viewerRow, Request req) {
        String viewer = uid(viewerRow), id = Store.text(w, "id"), owner = Store.text(w, "user_id");
        JsonObject u = userRow(store, owner);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", Store.text(w, "type"));
        o.addProperty("genre", genre(store, w));
        o.addProperty("user_id", owner);
        o.addProperty("nickname", u == null ? "" : Store.text(u, "nickname"));
        o.addProperty("logo", u == null ? "" : Store.text(u, "logo"));
        o.addProperty("real", u == null ? "0" : Store.text(u, "real"));
        o.addProperty("level", level(u));
        o.addProperty("color", u == null ? "" : Store.text(u, "color"));
        o.addProperty("remark", remark(store, viewer, owner));
        for (String f : new String[] {"author", "title", "content", "add_time", "address", "movie", "thumb", "hpic", "wpic", "size1", "size2",
                "size3", "range", "freight", "fidelity", "starting_price"}) {
            o.addProperty(f, Store.text(w, f));
        }
        o.addProperty("name", Store.text(w, "title"));
        double s1 = Profiles.coordinate(Store.text(w, "size1")), s2 = Profiles.coordinate(Store.text(w, "size2"));
        // the area in square chi (1 尺 = 33.33 cm)
        o.addProperty("proportion", s1 > 0 && s2 > 0 ? String.format("%.1f", s1 * s2 / 1111.1) : "0");
        o.add("pic", pics(w));
        o.addProperty("new_price", currentPrice(store, w));
        JsonObject proxy = one(store, "proxy_bids", p -> Store.text(p, "info_id").equals(id) && Store.text(p, "user_id").equals(viewer));
        o.addProperty("peak_price", proxy == null ? "0" : Store.text(proxy, "peak_price"));
        o.addProperty("love_num", likeCount(store, "", id));
        o.add("love_list", loveList(store, "", id, 20));
        List<JsonObject> comments = commentsOn(store, "", id);
        o.addProperty("comment_num", comments.size());
        o.add("comment_list", commentPage(store, "", id, "", viewer, req, PAGE));
        o.add("hot_comment", hotComments(store, "", id, viewer, req));
        o.addProperty("share_num", (int) num(Store.text(w, "share_num")));
        o.addProperty("grade_num", (int) num(Store.text(w, "grade_num")));
        List<JsonObject> votes = store.where("identify_votes", v -> Store.text(v, "info_id").equals(id));
        o.addProperty("appraiser_num", votes.size());
        o.addProperty("isPraise", liked(store, viewer, "", id) ? 1 : 0);
        o.addProperty("isCommented", comments.stream().anyMatch(c -> Store.text(c, "from_id").equals(viewer)) ? 1 : 0);
        o.addProperty("isRewardCommented", 0);
        o.addProperty("isComplain", store.where("complaints", c -> Store.text(c, "info_id").equals(id) && Store.text(c, "uid").equals(viewer)).isEmpty() ? 0 : 1);
        o.addProperty("isCollected", collected(store, viewer, "", id) ? 1 : 0);
        o.addProperty("isFeed", !viewer.isEmpty() && Profiles.follows(store, viewer, owner) ? 1 : 0);
        o.addProperty("isFocus", one(store, "attentions", a -> Store.text(a, "uid").equals(viewer) && Store.text(a, "info_id").equals(id)) == null ? 0 : 1);
        o.addProperty("isSale", "1".equals(Store.text(w, "sale")) ? 1 : 0);
        boolean mine = viewer.equals(owner) || admin(viewerRow);
        o.addProperty("isTagAvaiable", admin(viewerRow) ? 1 : 0); // tagging (打标) is the admins' job
        o.addProperty("isDeleteCommentAvaiable", mine ? 1 : 0);
        o.addProperty("info_airist_edit", viewer.equals(owner) ? 1 : 0);
        JsonArray tags = new JsonArray();
        if (w.has("taginfo") && w.get("taginfo").isJsonArray()) {
            for (JsonElement t : w.getAsJsonArray("taginfo")) {
                JsonObject tag = new JsonObject();
                tag.addProperty("name", t.getAsString());
                tag.addProperty("value", t.getAsString());
                tags.add(tag);
            }
        }
        o.add("taglist", tags);
        JsonObject artist = store.find("artists", "id", Store.text(w, "authorId"));
        if (artist != null) {
            JsonObject a = new JsonObject();
            for (String f : new String[] {"id", "name", "logo", "resume"}) a.addProperty(f, Store.text(artist, f));
            o.add("artist", a);
        }
        // auctions
        List<JsonObject> bids = bids(store, id);
        o.addProperty("isBidder", bids.stream().anyMatch(b -> Store.text(b, "user_id").equals(viewer)) ? 1 : 0);
        long bail = num(Store.text(w, "bail"));
        o.addProperty("bail", (int) bail);
        boolean paid = bail <= 0 || viewer.equals(owner) || store.where("bails", b -> Store.text(b, "infoid").equals(id) && Store.text(b, "buyer").equals(viewer)
                && Orders.isPaid(b)).size() > 0;
        o.addProperty("bail_status", paid ? 1 : 0);
        o.add("bidder_list", bidderList(store, w));
        o.addProperty("defer_times", (int) num(Store.text(w, "defer_times")));
        o.addProperty("disjunctor", bids.isEmpty() ? "" : Store.text(bids.get(0), "user_id"));
        long end = endTime(w);
        o.addProperty("end", (int) Math.max(0, end - Launch.now()));
        o.addProperty("end_time", end);
        o.addProperty("rounds", bids.size());
        JsonObject order = one(store, "orders", r -> Store.text(r, "info_id").equals(id) && !"closed".equals(Store.text(r, "stage")));
        o.addProperty("orderid", order == null ? "" : Store.text(order, "id"));
        // appraisals
        int yes = 0, no = 0;
        JsonArray voters = new JsonArray();
        for (JsonObject v : votes) {
            if ("true".equals(Store.text(v, "vote"))) yes++; else no++;
            JsonObject vu = userRow(store, Store.text(v, "uid"));
            if (vu == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("user_id", uid(vu));
            item.addProperty("user_logo", Store.text(vu, "logo"));
            item.addProperty("real", Store.text(vu, "real"));
            voters.add(item);
        }
        // the viewer's own vote as the appraisal panel reads it: "true" (看真), "false" (看假), or "" (none yet)
        o.addProperty("isidentify", votes.stream().filter(v -> Store.text(v, "uid").equals(viewer)).map(v -> Store.text(v, "vote")).findFirst().orElse(""));
        o.addProperty("identify_true", String.valueOf(yes));
        o.addProperty("identify_false", String.valueOf(no));
        o.add("identify", voters);
        JsonArray interested = new JsonArray();
        for (JsonObject a : store.where("attentions", a -> Store.text(a, "info_id").equals(id))) {
            JsonObject au = userRow(store, Store.text(a, "uid"));
            if (au == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("user_id", uid(au));
            item.addProperty("user_logo", Store.text(au, "logo"));
            item.addProperty("real", Store.text(au, "real"));
            interested.add(item);
        }
        o.add("interested_list", interested);
        o.addProperty("interested_num", interested.size());
        return o;
    }

    /** A work as the square feeds read it (mvp.model.SquareModel). */
    JsonObject squareItem(JsonObject w, String viewer, Request req) {
        String id = Store.text(w, "id"), owner = Store.text(w, "user_id");
        JsonObject u = userRow(store, owner);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", Store.text(w, "type"));
        o.addProperty("user_id", owner);
        o.addProperty("nickname", u == null ? "" : Store.text(u, "nickname"));
        o.addProperty("logo", u == null ? "" : Store.text(u, "logo"));
        o.addProperty("level", level(u));
        o.addProperty("real", u == null ? "0" : Store.text(u, "real"));
        o.addProperty("remark", remark(store, viewer, owner));
        o.addProperty("color", u == null ? "" : Store.text(u, "color"));
        for (String f : new String[] {"author", "content", "add_time", "address", "size1", "size2", "size3", "hpic", "wpic"}) o.addProperty(f, Store.text(w, f));
        o.addProperty("new_price", currentPrice(store, w));
        o.add("pic", pics(w));
        o.addProperty("love_number", String.valueOf(likeCount(store, "", id)));
        List<JsonObject> comments = commentsOn(store, "", id);
        o.addProperty("comment_number", String.valueOf(comments.size()));
        o.addProperty("grade_number", String.valueOf(num(Store.text(w, "grade_num"))));
        o.addProperty("collect_number", String.valueOf(store.where("collections", c -> Store.text(c, "info_id").equals(id) && kind(Store.text(c, "sort")).isEmpty()).size()));
        o.addProperty("praise", liked(store, viewer, "", id) ? 1 : 0);
        o.addProperty("complain", store.where("complaints", c -> Store.text(c, "info_id").equals(id) && Store.text(c, "uid").equals(viewer)).isEmpty() ? 0 : 1);
        o.add("love", loveList(store, "", id, 10));
        o.add("comment", commentPage(store, "", id, "", viewer, req, 3));
        return o;
    }

    /** Keeps the counters on a work row in line with the tables (other parts read the counters). */
    void recount(String sortOrType, String id) {
        if (!kind(sortOrType).isEmpty()) return;
        JsonObject w = store.find("works", "id", id);
        if (w == null) return;
        w.addProperty("love_num", likeCount(store, "", id));
        w.addProperty("comment_num", commentsOn(store, "", id).size());
        w.addProperty("collect_num", store.where("collections", c -> Store.text(c, "info_id").equals(id) && kind(Store.text(c, "sort")).isEmpty()).size());
    }

    private static JsonObject list(JsonElement list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static boolean before(JsonObject row, String after) {
        return after == null || after.isEmpty() || num(Store.text(row, "id")) < num(after);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(Store.text(r, "id"))).reversed());
        return rows;
    }

    private static <T> List<T> take(List<T> rows, int n) {
        return new ArrayList<>(rows.subList(0, Math.min(n, rows.size())));
    }

    // ------------------------------------------------------------------ the square

    /** The square feeds: square (everyone), interest (painters and people I follow), friends (mine). */
    private JsonObject feed(Request req, String which) throws Backend.Fail {
        JsonObject me = req.userOrNull();
        String viewer = uid(me), type = req.get("type", "0"), after = req.get("infoid", "");
        Predicate<JsonObject> circle;
        if ("interest".equals(which)) {
            Set<String> painters = new HashSet<>();
            for (JsonObject i : store.where("interests", "uid", viewer)) painters.add(Store.text(i, "painter"));
            circle = w -> painters.contains(Store.text(w, "author")) || Profiles.follows(store, viewer, Store.text(w, "user_id"));
        } else if ("friends".equals(which)) {
            circle = w -> Store.text(w, "user_id").equals(viewer) || OtherTables.friends(store, viewer, Store.text(w, "user_id"));
        } else {
            circle = w -> true;
        }
        if (me == null && !"square".equals(which)) return list(new JsonArray());
        List<JsonObject> rows = newestFirst(store.where("works", w -> visible(store, w, viewer) && ("0".equals(type) || type.isEmpty()
                || Store.text(w, "type").equals(type)) && before(w, after) && circle.test(w)));
        JsonArray out = new JsonArray();
        for (JsonObject w : take(rows, PAGE)) out.add(squareItem(w, viewer, req));
        return list(out);
    }

    private JsonObject shortItem(JsonObject w) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.text(w, "id"));
        o.addProperty("type", Store.text(w, "type"));
        o.addProperty("author", Store.text(w, "author"));
        o.addProperty("add_time", Store.text(w, "add_time"));
        long end = endTime(w);
        o.addProperty("end_time", isAuction(w) ? String.valueOf(end) : "");
        o.addProperty("end", isAuction(w) ? Math.max(0, end - Launch.now()) : 0);
        o.add("pic", pics(w));
        return o;
    }

    /** Daily picks: the recommended works. */
    private JsonObject everyday(Request req) throws Backend.Fail {
        String viewer = uid(req.userOrNull());
        JsonArray out = new JsonArray();
        for (JsonObject w : take(newestFirst(store.where("works", w -> visible(store, w, viewer) && !Store.text(w, "recommend").isEmpty()
                && pics(w).size() > 0)), PAGE)) {
            out.add(shortItem(w));
        }
        return list(out);
    }

    /** The square banner: the latest news and the recommended works, as content type + id + picture. */
    private JsonObject commendatory(Request req) throws Backend.Fail {
        String viewer = uid(req.userOrNull());
        JsonArray out = new JsonArray();
        for (JsonObject n : take(newestFirst(store.where("news", n -> Store.text(n, "key").isEmpty() && !Store.text(n, "picture").isEmpty())), 3)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(n, "id"));
            o.addProperty("type", "4");
            o.addProperty("title", Store.text(n, "title"));
            o.addProperty("nickname", Store.text(n, "author"));
            o.addProperty("url", Store.text(n, "picture"));
            out.add(o);
        }
        for (JsonObject w : take(newestFirst(store.where("works", w -> visible(store, w, viewer) && !Store.text(w, "recommend").isEmpty()
                && pics(w).size() > 0)), 3)) {
            JsonObject u = userRow(store, Store.text(w, "user_id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(w, "id"));
            o.addProperty("type", Store.text(w, "type"));
            o.addProperty("title", Store.text(w, "title").isEmpty() ? Store.text(w, "author") : Store.text(w, "title"));
            o.addProperty("nickname", u == null ? "" : Store.text(u, "nickname"));
            o.addProperty("url", firstPic(w));
            out.add(o);
        }
        return list(out);
    }

    /** The auctions I follow. */
    private JsonObject focus(Request req) throws Backend.Fail {
        String viewer = uid(req.user());
        JsonArray out = new JsonArray();
        for (JsonObject a : newestFirst(store.where("attentions", "uid", viewer))) {
            JsonObject w = store.find("works", "id", Store.text(a, "info_id"));
            if (w != null && visible(store, w, viewer)) out.add(shortItem(w));
        }
        return list(out);
    }

    /** The old detail screen (ObjectShowActivity): the work's detail plus the old key names. */
    private JsonObject item(Request req) throws Backend.Fail {
        JsonObject me = req.userOrNull();
        JsonObject w = work(store, req.need("id"));
        if (!visible(store, w, uid(me))) throw new Backend.Fail("作者设置了不让你看");
        JsonObject o = workInfo(store, w, me, req);
        o.add("pictures", o.get("pic"));
        o.add("love", o.get("love_list"));
        o.add("list", o.get("comment_list"));
        o.add("interested", o.get("interested_list"));
        o.addProperty("love_number", String.valueOf(o.get("love_num").getAsInt()));
        o.addProperty("comment_number", String.valueOf(o.get("comment_num").getAsInt()));
        o.addProperty("collect_number", Store.text(w, "collect_num"));
        o.addProperty("praise", String.valueOf(o.get("isPraise").getAsInt()));
        o.addProperty("complain", String.valueOf(o.get("isComplain").getAsInt()));
        o.addProperty("sale", Store.text(w, "sale"));
        return o;
    }

    /** Publishing tags: the categories and the most used tags. */
    private JsonObject taglist(Request req) {
        JsonObject category = new JsonObject();
        for (JsonObject c : store.all("tag_categories")) {
            JsonObject o = new JsonObject();
            o.add("sort", c.has("sort") ? c.get("sort").deepCopy() : new JsonArray());
            o.add("times", c.has("times") ? c.get("times").deepCopy() : new JsonArray());
            category.add(Store.text(c, "title"), o);
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject w : store.where("works", w -> w.has("taginfo") && w.get("taginfo").isJsonArray())) {
            for (JsonElement t : w.getAsJsonArray("taginfo")) counts.merge(t.getAsString(), 1, Integer::sum);
        }
        List<String> tags = new ArrayList<>(counts.keySet());
        tags.sort(Comparator.comparingInt((String t) -> counts.get(t)).reversed());
        JsonArray hot = new JsonArray();
        for (String t : take(tags, 10)) hot.add(t);
        JsonObject answer = new JsonObject();
        answer.add("category", category);
        answer.add("hotlist", hot);
        return answer;
    }

    // ------------------------------------------------------------------ likes, comments, complaints

    /** Whether a content of this like/collect sort exists. */
    private boolean exists(String sort, String id) {
        switch (kind(sort)) {
            case "": return store.find("works", "id", id) != null;
            case "4": case "114": case "news": return store.find("news", "id", id) != null;
            case "115": case "22": case "expo": return store.find("expos", "id", id) != null;
            case "9": case "24": return store.find("lots", "id", id) != null || store.find("salerooms", "id", id) != null;
            case "23": return store.find("salerooms", "id", id) != null;
            case "forbidden": return store.find("bans", "user_id", id) != null || userRow(store, id) != null;
            // exhibition contents live in the exhibition part's tables
            case "116": case "exhibition": return store.find("exhibitions", "id", id) != null;
            case "117": case "exhibinfo": return store.find("ex_articles", "id", id) != null;
            case "118": case "exhibliveinfo": return store.find("ex_scenes", "id", id) != null;
            case "110": case "artist": return store.find("ex_artists", "id", id) != null || store.find("artists", "id", id) != null;
            case "111": case "organization": return store.find("ex_organizations", "id", id) != null;
            default: return false;
        }
    }

    /** Like (type 1) or unlike (type 2) a content; without a type it toggles. */
    private JsonObject praise(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String id = req.need("id"), sort = req.get("sort", ""), viewer = uid(me);
        if (!exists(sort, id)) throw new Backend.Fail("内容不存在或已删除");
        boolean on = liked(store, viewer, sort, id);
        String type = req.get("type", on ? "2" : "1");
        if ("1".equals(type) && !on) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", viewer);
            row.addProperty("sort", kind(sort));
            row.addProperty("info_id", id);
            row.addProperty("add_time", now());
            store.insert("likes", row);
        } else if ("2".equals(type)) {
            String k = kind(sort);
            store.delete("likes", l -> Store.text(l, "uid").equals(viewer) && Store.text(l, "info_id").equals(id) && kind(Store.text(l, "sort")).equals(k));
        } else if (!"1".equals(type)) {
            throw new Backend.Fail("操作有误");
        }
        recount(sort, id);
        JsonObject answer = new JsonObject();
        answer.addProperty("love_number", likeCount(store, sort, id));
        answer.addProperty("praise", liked(store, viewer, sort, id) ? 1 : 0);
        return answer;
    }

    private JsonObject newComment(JsonObject me, String sort, String id, String content, String toId, List<String> pics, String replyTo)
            throws Backend.Fail {
        if (Profiles.forbiddenSeconds(me) > 0) throw new Backend.Fail("您已被禁言，暂时不能评论");
        if (content.trim().isEmpty() && pics.isEmpty()) throw new Backend.Fail("评论内容不能为空");
        if (!exists(sort, id)) throw new Backend.Fail("内容不存在或已删除");
        if ("".equals(kind(sort))) work(store, id);
        JsonObject quoted = replyTo.isEmpty() ? null : store.find("comments", "id", replyTo);
        if (!replyTo.isEmpty() && quoted == null) throw new Backend.Fail("回复的评论已删除");
        if (quoted != null) toId = Store.text(quoted, "from_id");
        JsonObject to = userRow(store, toId);
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId());
        row.addProperty("info_id", thread(store, sort, id));
        row.addProperty("sort", kind(sort));
        row.addProperty("from_id", uid(me));
        row.addProperty("to_id", to == null ? "" : uid(to));
        row.addProperty("to_name", to == null ? "" : Store.text(to, "nickname"));
        row.addProperty("content", content);
        JsonArray pic = new JsonArray();
        for (String p : pics) pic.add(p);
        row.add("pic", pic);
        row.addProperty("comm_time", now());
        row.addProperty("replay_commid", replyTo);
        row.addProperty("quote_info", quoted == null ? "" : Store.text(quoted, "content"));
        row.addProperty("praise_num", 0);
        store.insert("comments", row);
        recount(sort, id);
        return row;
    }

    /** A comment from the square and the old screens: id, content, fid (whom it answers), sort. */
    private JsonObject comment(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject row = newComment(me, req.get("sort", ""), req.need("id"), req.get("content", ""), req.get("fid", ""), new ArrayList<>(), "");
        JsonObject answer = commentOut(store, row, uid(me), req);
        answer.addProperty("message", "评论成功");
        return answer;
    }

    /** A comment from the new screens (TalkartPushComments): picture paths, a quoted comment. */
    private JsonObject publishComment(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        List<String> pics = new ArrayList<>();
        for (String p : req.get("picture", "").split(",")) if (!p.trim().isEmpty()) pics.add(url(req, p.trim()));
        JsonObject row = newComment(me, req.get("sort", ""), req.need("id"), req.get("content", ""), "", pics, req.get("replay_commid", ""));
        JsonObject answer = commentOut(store, row, uid(me), req);
        answer.addProperty("message", "评论成功");
        return answer;
    }

    /** The comments on a content after comm_id; the first page also has the liked ones (hot_comment). */
    private JsonObject comments(Request req) throws Backend.Fail {
        String viewer = uid(req.userOrNull()), id = req.need("id"), sort = req.get("sort", ""), after = req.get("comm_id", "");
        JsonObject answer = list(commentPage(store, sort, id, after, viewer, req, PAGE));
        if (after.isEmpty()) answer.add("hot_comment", hotComments(store, sort, id, viewer, req));
        return answer;
    }

    /**
     * A complaint (type 1 sex, 2 not a painting, 3 fake, 4 other) on a content, a comment ("comment"),
     * a person ("personal") or a trade; in the tree hole ("forbidden") type 5 gives a flower (a day less)
     * and 6 an egg (a day more); the answer's status is the new end of the ban (epoch s).
     */
    private JsonObject complain(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String id = req.need("id"), type = req.need("type"), sort = req.get("sort", ""), viewer = uid(me);
        JsonObject answer = new JsonObject();
        if ("forbidden".equals(sort) && ("5".equals(type) || "6".equals(type))) {
            JsonObject ban = ban(id);
            if (ban == null) throw new Backend.Fail("该用户不在小黑屋");
            if (viewer.equals(id)) throw new Backend.Fail("不能给自己送花或扔鸡蛋");
            String key = "5".equals(type) ? "flowers" : "eggs";
            JsonArray who = ban.has(key) ? ban.getAsJsonArray(key) : new JsonArray();
            for (JsonElement e : who) if (e.getAsString().equals(viewer)) throw new Backend.Fail("5".equals(type) ? "您已经送过花了" : "您已经扔过鸡蛋了");
            who.add(viewer);
            ban.add(key, who);
            long end = banEnd(ban) + ("5".equals(type) ? -86400 : 86400);
            ban.addProperty("add_time", TIME.format(Instant.ofEpochSecond(end)));
            JsonObject u = userRow(store, id);
            if (u != null) u.addProperty("forbidden_until", String.valueOf(end));
            answer.addProperty("status", end);
            answer.addProperty("message", "5".equals(type) ? "送花成功" : "扔鸡蛋成功");
            return answer;
        }
        if (!"comment".equals(sort) && !"personal".equals(sort) && !"trade".equals(sort) && !exists(sort, id)) {
            throw new Backend.Fail("举报的内容不存在");
        }
        if (("personal".equals(sort) || "trade".equals(sort)) && userRow(store, id) == null) throw new Backend.Fail("用户不存在");
        if ("comment".equals(sort) && store.find("comments", "id", id) == null) throw new Backend.Fail("评论不存在或已删除");
        if (!store.where("complaints", c -> Store.text(c, "uid").equals(viewer) && Store.text(c, "info_id").equals(id)
                && Store.text(c, "sort").equals(sort) && Store.text(c, "type").equals(type)).isEmpty()) {
            throw new Backend.Fail("您已经举报过了，我们会尽快处理");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", viewer);
        row.addProperty("type", type);
        row.addProperty("sort", sort);
        row.addProperty("info_id", id);
        row.addProperty("content", req.get("content", ""));
        row.addProperty("add_time", now());
        store.insert("complaints", row);
        answer.addProperty("message", "举报成功");
        return answer;
    }

    // ------------------------------------------------------------------ collections, follows, bids

    /** Collecting a work from the share menus and the old screens. */
    private JsonObject collect(Request req, boolean on) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject w = work(store, req.need("id"));
        return keepRow(me, Store.text(w, "type"), Store.text(w, "id"), on);
    }

    private JsonObject keepRow(JsonObject me, String sort, String id, boolean on) throws Backend.Fail {
        String viewer = uid(me);
        boolean has = collected(store, viewer, sort, id);
        if (on) {
            if (has) throw new Backend.Fail("您已经收藏过了");
            JsonObject row = new JsonObject();
            row.addProperty("uid", viewer);
            row.addProperty("sort", sort);
            row.addProperty("info_id", id);
            row.addProperty("add_time", now());
            store.insert("collections", row);
        } else {
            if (!has) throw new Backend.Fail("您还没有收藏");
            String k = kind(sort);
            store.delete("collections", c -> Store.text(c, "uid").equals(viewer) && Store.text(c, "info_id").equals(id) && kind(Store.text(c, "sort")).equals(k));
        }
        recount(sort, id);
        JsonObject answer = new JsonObject();
        answer.addProperty("isCollected", on ? 1 : 2);
        answer.addProperty("message", on ? "收藏成功" : "已取消收藏");
        return answer;
    }

    /** Collect (type 1) or drop (type 2) any content: id + sort (its content type). */
    private JsonObject keep(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String id = req.need("id"), sort = req.need("sort"), type = req.need("type");
        if (!"1".equals(type) && !"2".equals(type)) throw new Backend.Fail("操作有误");
        if (!exists(sort, id)) throw new Backend.Fail("内容不存在或已删除");
        return keepRow(me, sort, id, "1".equals(type));
    }

    /** The tabs of my collection. */
    private static final String[][] KEEP_TABS = {{"全部", ""}, {"作品", "info"}, {"资讯", "news"}, {"展览", "exhibition"}, {"拍卖", "auction"}};

    private static boolean inTab(String tab, String sort) {
        switch (tab) {
            case "info": return WORK_TYPES.contains(sort);
            case "news": return "4".equals(sort);
            case "exhibition": return Arrays.asList("110", "111", "116", "117", "118").contains(sort);
            case "auction": return Arrays.asList("22", "23", "24").contains(sort);
            default: return true;
        }
    }

    /** My collection: the tabs (sort_list) and one page of the chosen tab (sort), newest first. */
    private JsonObject keepIndex(Request req) throws Backend.Fail {
        String viewer = uid(req.user()), tab = req.get("sort", "");
        JsonArray tabs = new JsonArray();
        for (String[] t : KEEP_TABS) {
            JsonObject o = new JsonObject();
            o.addProperty("title", t[0]);
            o.addProperty("sort", t[1]);
            tabs.add(o);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : Store.page(newestFirst(store.where("collections", c -> Store.text(c, "uid").equals(viewer)
                && inTab(tab, Store.text(c, "sort")))), req)) {
            JsonObject item = keepItem(Store.text(c, "sort"), Store.text(c, "info_id"), req);
            if (item != null) out.add(item);
        }
        JsonObject answer = list(out);
        answer.add("sort_list", tabs);
        return answer;
    }

    /** A collected content in the shape of the search results (works.model.search.*). */
    private JsonObject keepItem(String sort, String id, Request req) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", (int) num(sort));
        o.addProperty("sort", sort);
        if (WORK_TYPES.contains(sort)) {
            JsonObject w = store.find("works", "id", id);
            if (w == null) return null;
            JsonObject u = userRow(store, Store.text(w, "user_id"));
            o.addProperty("type", (int) num(Store.text(w, "type")));
            for (String f : new String[] {"title", "author", "content", "add_time", "address"}) o.addProperty(f, Store.text(w, f));
            o.addProperty("picture", firstPic(w));
            o.addProperty("nickName", u == null ? "" : Store.text(u, "nickname"));
            o.addProperty("remark", "");
            o.addProperty("real", u == null ? 0 : (int) num(Store.text(u, "real")));
            return o;
        }
        switch (sort) {
            case "4": {
                JsonObject n = store.find("news", "id", id);
                if (n == null) return null;
                for (String f : new String[] {"title", "picture", "add_time"}) o.addProperty(f, Store.text(n, f));
                o.addProperty("content", Store.text(n, "content").replaceAll("<[^>]*>", ""));
                return o;
            }
            case "22": {
                JsonObject e = store.find("expos", "id", id);
                if (e == null) return null;
                JsonObject h = store.find("auction_houses", "id", Store.text(e, "house_id"));
                o.addProperty("name", Store.text(e, "expo_name"));
                o.addProperty("picture", Store.text(e, "picture"));
                o.addProperty("addtime", Store.text(e, "add_time"));
                o.addProperty("organname", h == null ? "" : Store.text(h, "name"));
                return o;
            }
            case "23": case "24": {
                JsonObject lot = store.find("lots", "id", id), room = store.find("salerooms", "id", lot == null ? id : Store.text(lot, "room_id"));
                if (room == null) return null;
                JsonObject e = store.find("expos", "id", Store.text(room, "expo_id"));
                JsonObject h = e == null ? null : store.find("auction_houses", "id", Store.text(e, "house_id"));
                o.addProperty("organname", h == null ? "" : Store.text(h, "name"));
                o.addProperty("status", Expo.status(e));
                o.addProperty("color", "");
                if (lot == null) {
                    o.addProperty("apellation", Store.text(room, "room_name"));
                    o.addProperty("picture", Store.text(room, "thumbnail"));
                    o.addProperty("add_time", Store.text(room, "add_time"));
                    o.addProperty("expo_name", e == null ? "" : Store.text(e, "expo_name"));
                } else {
                    for (String f : new String[] {"title", "author", "picture", "currency", "price"}) o.addProperty(f, Store.text(lot, f));
                    o.addProperty("addtime", Store.text(room, "add_time"));
                }
                return o;
            }
            default: {
                // exhibition contents: the exhibition part's tables, read by the fields the search models name
                String[] tables = "110".equals(sort) ? new String[] {"ex_artists", "artists"} : "111".equals(sort) ? new String[] {"ex_organizations"}
                        : "116".equals(sort) ? new String[] {"exhibitions"} : "117".equals(sort) ? new String[] {"ex_articles"} : new String[] {"ex_scenes"};
                for (String t : tables) {
                    JsonObject r = store.find(t, "id", id);
                    if (r == null) continue;
                    for (String f : new String[] {"name", "title", "author", "logo", "banner", "picture", "content", "address", "starttime", "endtime",
                            "tickets", "wifi", "parking", "distance"}) {
                        if (r.has(f)) o.addProperty(f, Store.text(r, f));
                    }
                    if (r.has("observe")) o.add("observe", r.get("observe").deepCopy());
                    if ("110".equals(sort)) {
                        o.addProperty("author", Store.text(r, "name"));
                        o.addProperty("content", OtherTables.field(r, "resume", "intro"));
                        o.addProperty("interested_num", String.valueOf(likeCount(store, "110", id)));
                    } else if ("116".equals(sort)) {
                        JsonObject org = store.find("ex_organizations", "id", Store.text(r, "orgid"));
                        o.addProperty("sponsor", org == null ? "" : Store.text(org, "name"));
                        o.addProperty("sponsorid", Store.text(r, "orgid"));
                    } else if ("117".equals(sort)) {
                        JsonObject ex = store.find("exhibitions", "id", Store.text(r, "exid"));
                        o.addProperty("exhibit_title", ex == null ? "" : Store.text(ex, "title"));
                        o.addProperty("starttime", ex == null ? "" : Store.text(ex, "starttime"));
                        o.addProperty("endtime", ex == null ? "" : Store.text(ex, "endtime"));
                    } else if ("111".equals(sort)) {
                        o.addProperty("num", String.valueOf(store.where("exhibitions", "orgid", id).size()));
                        o.addProperty("nownum", String.valueOf(store.where("exhibitions", e -> Store.text(e, "orgid").equals(id)
                                && Launch.seconds(e, "endtime", 0) > Launch.now()).size()));
                    }
                    if (!o.has("picture")) o.addProperty("picture", OtherTables.field(r, "logo", "banner", "thumbnail"));
                    return o;
                }
                return null;
            }
        }
    }

    /** Following an auction (its end and bids come to the square's "有关注"). */
    private JsonObject attention(Request req, boolean on) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject w = work(store, req.need("id"));
        String viewer = uid(me), id = Store.text(w, "id");
        JsonObject row = one(store, "attentions", a -> Store.text(a, "uid").equals(viewer) && Store.text(a, "info_id").equals(id));
        JsonObject answer = new JsonObject();
        if (on) {
            if (!isAuction(w)) throw new Backend.Fail("只能关注拍卖作品");
            if (row != null) throw new Backend.Fail("您已经关注了该拍卖");
            row = new JsonObject();
            row.addProperty("uid", viewer);
            row.addProperty("info_id", id);
            row.addProperty("add_time", now());
            store.insert("attentions", row);
            answer.addProperty("message", "关注成功");
        } else {
            if (row == null) throw new Backend.Fail("您还没有关注该拍卖");
            store.delete("attentions", a -> Store.text(a, "uid").equals(viewer) && Store.text(a, "info_id").equals(id));
            answer.addProperty("message", "已取消关注");
        }
        return answer;
    }

    /**
     * A bid (money) or a proxy bid (peak_price: the app bids for the user up to it) on a running auction.
     * A bid must reach the current price plus the step (the starting price when nobody bid); a bid in the
     * last five minutes defers the end by five minutes.
     */
    private JsonObject bid(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject w = work(store, req.need("id"));
        String viewer = uid(me), id = Store.text(w, "id");
        if (!isAuction(w)) throw new Backend.Fail("该作品不是拍卖作品");
        if (Store.text(w, "user_id").equals(viewer)) throw new Backend.Fail("不能参拍自己发布的拍品");
        if (endTime(w) <= Launch.now()) throw new Backend.Fail("拍卖已结束");
        if (Profiles.forbiddenSeconds(me) > 0) throw new Backend.Fail("您已被禁言，暂时不能出价");
        long bail = num(Store.text(w, "bail"));
        if (bail > 0 && store.where("bails", b -> Store.text(b, "infoid").equals(id) && Store.text(b, "buyer").equals(viewer) && Orders.isPaid(b)).isEmpty()) {
            throw new Backend.Fail("请先缴纳保证金");
        }
        String anonyme = req.get("anonyme", "0");
        String peak = req.get("peak_price", "");
        JsonObject answer = new JsonObject();
        if (!peak.isEmpty()) {
            long p = num(peak);
            if (p < nextPrice(w)) throw new Backend.Fail("委托价不能低于" + nextPrice(w) + "元");
            store.delete("proxy_bids", r -> Store.text(r, "info_id").equals(id) && Store.text(r, "user_id").equals(viewer));
            JsonObject row = new JsonObject();
            row.addProperty("info_id", id);
            row.addProperty("user_id", viewer);
            row.addProperty("peak_price", String.valueOf(p));
            row.addProperty("anonyme", anonyme);
            row.addProperty("add_time", now());
            store.insert("proxy_bids", row);
            List<JsonObject> bids = bids(store, id);
            if (bids.isEmpty() || !Store.text(bids.get(0), "user_id").equals(viewer)) placeBid(w, viewer, nextPrice(w), anonyme);
            answer.addProperty("message", "委托成功");
        } else {
            long money = num(req.need("money"));
            if (money < nextPrice(w)) throw new Backend.Fail("出价不能低于" + nextPrice(w) + "元");
            List<JsonObject> bids = bids(store, id);
            if (!bids.isEmpty() && Store.text(bids.get(0), "user_id").equals(viewer)) throw new Backend.Fail("您已是最高出价者");
            placeBid(w, viewer, money, anonyme);
            answer.addProperty("message", "出价成功");
        }
        proxies(w);
        answer.addProperty("money", currentPrice(store, w));
        JsonObject proxy = one(store, "proxy_bids", r -> Store.text(r, "info_id").equals(id) && Store.text(r, "user_id").equals(viewer));
        answer.addProperty("peak_price", proxy == null ? "0" : Store.text(proxy, "peak_price"));
        return answer;
    }

    /** The viewer's bid card (号牌) on an auction: given at the first look, numbered in turn on each lot. */
    private JsonObject bidCard(Request req) throws Backend.Fail {
        String viewer = uid(req.user()), id = Store.text(work(store, req.need("id")), "id");
        JsonObject card = one(store, "bidcards", c -> Store.text(c, "info_id").equals(id) && Store.text(c, "uid").equals(viewer));
        if (card == null) {
            card = new JsonObject();
            card.addProperty("info_id", id);
            card.addProperty("uid", viewer);
            card.addProperty("bidcard", String.valueOf(store.where("bidcards", "info_id", id).size() + 1));
            store.insert("bidcards", card);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("bidcard", Store.text(card, "bidcard"));
        return answer;
    }

    private long nextPrice(JsonObject w) {
        List<JsonObject> bids = bids(store, Store.text(w, "id"));
        if (bids.isEmpty()) return num(Store.text(w, "starting_price"));
        return num(Store.text(bids.get(0), "price")) + Math.max(1, num(Store.text(w, "range")));
    }

    private void placeBid(JsonObject w, String uid, long price, String anonyme) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId());
        row.addProperty("info_id", Store.text(w, "id"));
        row.addProperty("user_id", uid);
        row.addProperty("price", String.valueOf(price));
        row.addProperty("anonyme", "1".equals(anonyme) ? "1" : "0");
        row.addProperty("add_time", now());
        store.insert("bids", row);
        w.addProperty("new_price", String.valueOf(price));
        long end = endTime(w), now = Launch.now();
        if (end - now < 300) {
            w.addProperty("end_time", String.valueOf(end + 300));
            w.addProperty("defer_times", num(Store.text(w, "defer_times")) + 1);
        }
    }

    /** Proxy bids answer each other until only one can still go higher. */
    private void proxies(JsonObject w) {
        String id = Store.text(w, "id");
        for (int round = 0; round < 200; round++) {
            List<JsonObject> bids = bids(store, id);
            String top = bids.isEmpty() ? "" : Store.text(bids.get(0), "user_id");
            long next = nextPrice(w);
            JsonObject mover = null;
            for (JsonObject p : store.where("proxy_bids", "info_id", id)) {
                if (!Store.text(p, "user_id").equals(top) && num(Store.text(p, "peak_price")) >= next
                        && (mover == null || num(Store.text(p, "peak_price")) > num(Store.text(mover, "peak_price")))) {
                    mover = p;
                }
            }
            if (mover == null) return;
            placeBid(w, Store.text(mover, "user_id"), next, Store.text(mover, "anonyme"));
        }
    }

    /** The auction screen's poll: current price (bidder), seconds left (end_time), deferrals and the bids. */
    private JsonObject pushPrice(Request req) throws Backend.Fail {
        JsonObject w = work(store, req.need("id"));
        if (!isAuction(w)) throw new Backend.Fail("该作品不是拍卖作品");
        JsonObject answer = new JsonObject();
        answer.addProperty("bidder", currentPrice(store, w));
        answer.addProperty("end_time", Math.max(0, endTime(w) - Launch.now()));
        answer.addProperty("defer_times", (int) num(Store.text(w, "defer_times")));
        answer.add("bidder_list", bidderList(store, w));
        return answer;
    }

    /** The bid record of an auction. */
    private JsonObject bidRecord(Request req) throws Backend.Fail {
        JsonObject w = work(store, req.need("id"));
        JsonArray out = new JsonArray();
        for (JsonElement e : bidderList(store, w)) {
            JsonObject b = e.getAsJsonObject();
            JsonObject bid = store.find("bids", "id", b.get("bid_id").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("user_id", b.get("user_id").getAsString());
            o.addProperty("name", b.get("user_name").getAsString());
            o.addProperty("add_time", b.get("add_time").getAsString());
            o.addProperty("bidder", b.get("user_bidder").getAsString());
            o.addProperty("anonyme", bid != null && "1".equals(Store.text(bid, "anonyme")) ? 1 : 0);
            out.add(o);
        }
        return list(out);
    }

    /** The admin's recommend positions for a content, with the one it holds selected. */
    private JsonObject recommendPositions(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        if (!admin(me)) throw new Backend.Fail("没有权限");
        String id = req.need("id"), type = req.get("type", "");
        JsonObject target = store.find(WORK_TYPES.contains(type) || type.isEmpty() ? "works" : "4".equals(type) ? "news" : "22".equals(type) ? "expos" : "lots", "id", id);
        String at = target == null ? "" : Store.text(target, "recommend");
        JsonArray out = new JsonArray();
        for (JsonObject p : store.all("recommend_positions")) {
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.text(p, "title"));
            o.addProperty("position", Store.text(p, "position"));
            o.addProperty("selected_status", Store.text(p, "position").equals(at) ? 1 : 0);
            out.add(o);
        }
        return list(out);
    }

    /** The banner over a chat with a user (type 12: a web page, with its colours as "r,g,b,"). */
    private JsonObject chatTip(Request req) throws Backend.Fail {
        req.user();
        String fid = req.get("fid", "");
        JsonObject tip = one(store, "chat_tips", t -> Store.text(t, "fid").equals(fid));
        if (tip == null) tip = one(store, "chat_tips", t -> Store.text(t, "fid").isEmpty());
        JsonObject answer = new JsonObject();
        answer.addProperty("type", tip == null ? "0" : Store.text(tip, "type"));
        if (tip != null) {
            answer.addProperty("id", Store.text(tip, "url"));
            answer.addProperty("title", Store.text(tip, "title"));
            answer.addProperty("fontColor", Store.text(tip, "fontColor"));
            answer.addProperty("bgColor", Store.text(tip, "bgColor"));
        }
        return answer;
    }

    // ------------------------------------------------------------------ people around a content

    private JsonObject personItem(JsonObject u, String rowId, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", rowId);
        o.addProperty("user_id", uid(u));
        o.addProperty("user_logo", Store.text(u, "logo"));
        o.addProperty("user_name", Store.text(u, "nickname"));
        o.addProperty("level", level(u));
        o.addProperty("real", Store.text(u, "real"));
        o.addProperty("color", Store.text(u, "color"));
        o.addProperty("signature", Store.text(u, "signature"));
        o.addProperty("info_count", String.valueOf(store.where("works", w -> Store.text(w, "user_id").equals(uid(u)) && !"1".equals(Store.text(w, "hidden"))).size()));
        o.addProperty("add_time", clock(time));
        return o;
    }

    /** Who judged an appraisal work genuine (identify_true) or not (identify_false). */
    private JsonObject appraisers(Request req) throws Backend.Fail {
        req.userOrNull();
        JsonObject w = work(store, req.need("id"));
        JsonArray yes = new JsonArray(), no = new JsonArray();
        for (JsonObject v : store.where("identify_votes", v -> Store.text(v, "info_id").equals(Store.text(w, "id")))) {
            JsonObject u = userRow(store, Store.text(v, "uid"));
            if (u == null) continue;
            ("true".equals(Store.text(v, "vote")) ? yes : no).add(personItem(u, Store.text(v, "id"), Store.text(v, "add_time")));
        }
        JsonObject answer = new JsonObject();
        answer.add("identify_true", yes);
        answer.add("identify_false", no);
        return answer;
    }

    private JsonObject people(List<JsonObject> rows, String after, Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject r : newestFirst(rows)) {
            if (!before(r, after)) continue;
            if (out.size() >= 20) break;
            JsonObject u = userRow(store, Store.text(r, "uid"));
            if (u != null) out.add(personItem(u, Store.text(r, "id"), Store.text(r, "add_time")));
        }
        JsonObject answer = list(out);
        answer.addProperty("loveNum", String.valueOf(rows.size()));
        return answer;
    }

    /** Who is interested in a work (those who follow its auction), or an auction expo, session or lot: those who collected it. */
    private JsonObject enthusiasts(Request req) throws Backend.Fail {
        req.userOrNull();
        String id = req.need("id");
        if (exists("", id)) return people(store.where("attentions", a -> Store.text(a, "info_id").equals(id)), req.get("lastid", ""), req);
        if (!exists("22", id) && !exists("24", id)) throw new Backend.Fail("内容不存在");
        return people(store.where("collections", c -> Store.text(c, "info_id").equals(id) && Arrays.asList("22", "23", "24").contains(Store.text(c, "sort"))),
                req.get("lastid", ""), req);
    }

    /** Who liked a content (type: the like sort; none for works). */
    private JsonObject praiseUsers(Request req) throws Backend.Fail {
        req.userOrNull();
        String id = req.need("id"), k = kind(req.get("type", ""));
        if (!exists(k, id)) throw new Backend.Fail("内容不存在");
        return people(store.where("likes", l -> Store.text(l, "info_id").equals(id) && kind(Store.text(l, "sort")).equals(k)), req.get("lastid", ""), req);
    }

    /** My fans (befocus) or the people I follow (focuson); feedstatus 1 when I can follow them back. */
    private JsonObject followList(Request req, boolean mine) throws Backend.Fail {
        String viewer = uid(req.user()), after = req.get("lastid", "");
        List<JsonObject> rows = newestFirst(store.where("follows", f -> Store.text(f, mine ? "uid" : "fid").equals(viewer)));
        JsonArray out = new JsonArray();
        for (JsonObject f : rows) {
            if (!before(f, after)) continue;
            if (out.size() >= 20) break;
            JsonObject u = userRow(store, Store.text(f, mine ? "fid" : "uid"));
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(f, "id"));
            o.addProperty("user_id", uid(u));
            for (String k : new String[] {"nickname", "logo", "real", "signature", "sex", "color"}) o.addProperty(k, Store.text(u, k));
            o.addProperty("level", level(u));
            o.addProperty("postnum", String.valueOf(store.where("works", w -> Store.text(w, "user_id").equals(uid(u)) && !"1".equals(Store.text(w, "hidden"))).size()));
            o.addProperty("feedstatus", !mine && !Profiles.follows(store, viewer, uid(u)) ? "1" : "0");
            out.add(o);
        }
        JsonObject answer = list(out);
        answer.addProperty("nums", String.valueOf(rows.size()));
        return answer;
    }

    // ------------------------------------------------------------------ the tree hole

    private JsonObject ban(String uid) {
        JsonObject ban = store.find("bans", "user_id", uid);
        JsonObject u = userRow(store, uid);
        if (ban == null && u != null && Profiles.forbiddenSeconds(u) > 0) {
            ban = new JsonObject();
            ban.addProperty("id", uid);
            ban.addProperty("user_id", uid);
            ban.addProperty("add_time", TIME.format(Instant.ofEpochSecond(Launch.seconds(u, "forbidden_until", 0))));
            ban.add("contents", new JsonArray());
            ban.addProperty("created", now());
            store.insert("bans", ban);
        }
        return ban;
    }

    private static long banEnd(JsonObject ban) {
        return Launch.seconds(ban, "add_time", 0);
    }

    private JsonObject banOut(JsonObject ban, String viewer) {
        JsonObject u = userRow(store, Store.text(ban, "user_id"));
        JsonArray flowers = ban.has("flowers") ? ban.getAsJsonArray("flowers") : new JsonArray();
        JsonArray eggs = ban.has("eggs") ? ban.getAsJsonArray("eggs") : new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("user_id", Store.text(ban, "user_id"));
        o.addProperty("nickname", u == null ? "" : Store.text(u, "nickname"));
        o.addProperty("logo", u == null ? "" : Store.text(u, "logo"));
        o.addProperty("add_time", Store.text(ban, "add_time"));
        o.add("contents", ban.has("contents") ? ban.get("contents").deepCopy() : new JsonArray());
        o.addProperty("flower", flowers.size());
        o.addProperty("egg", eggs.size());
        // the app compares these with its own uid: the viewer's uid when they gave one, else empty
        o.addProperty("isflower", flowers.contains(new com.google.gson.JsonPrimitive(viewer)) ? viewer : "");
        o.addProperty("isegg", eggs.contains(new com.google.gson.JsonPrimitive(viewer)) ? viewer : "");
        return o;
    }

    /** Everyone in the tree hole now (banned), latest ban first. */
    private JsonObject littleHouses(Request req) throws Backend.Fail {
        String viewer = uid(req.userOrNull());
        for (JsonObject u : store.where("users", u -> Profiles.forbiddenSeconds(u) > 0)) ban(uid(u));
        long now = Launch.now();
        List<JsonObject> rows = store.where("bans", b -> banEnd(b) > now);
        rows.sort(Comparator.comparingLong((JsonObject b) -> num(Store.text(b, "created"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject b : Store.page(rows, req)) out.add(banOut(b, viewer));
        return list(out);
    }

    /** One banned user: why, the flowers and eggs, the comments. */
    private JsonObject banned(Request req) throws Backend.Fail {
        String viewer = uid(req.userOrNull()), id = req.need("id");
        JsonObject ban = ban(id);
        if (ban == null) throw new Backend.Fail("该用户不在小黑屋");
        JsonObject o = banOut(ban, viewer);
        List<JsonObject> cs = commentsOn(store, "forbidden", id);
        o.addProperty("comnum", cs.size());
        o.addProperty("num", String.valueOf(cs.size()));
        o.add("comments", commentPage(store, "forbidden", id, "", viewer, req, PAGE));
        return o;
    }

    /** Whether a gallery waits to be claimed by the owner of this phone. */
    private JsonObject ownPhone(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String phone = req.get("phone", Store.text(me, "phone"));
        JsonObject g = one(store, "galleries", r -> Store.text(r, "phone").equals(phone) && Store.text(r, "uid").isEmpty());
        JsonObject answer = new JsonObject();
        answer.addProperty("isowner", g == null ? "0" : "1");
        if (g != null) {
            for (String f : new String[] {"name", "address", "logo", "longitude", "latitude", "phone"}) answer.addProperty(f, Store.text(g, f));
            answer.addProperty("gid", Store.text(g, "id"));
        }
        answer.add("list", new JsonArray());
        return answer;
    }

    // ------------------------------------------------------------------ publishing

    /** Publishes a work (or edits it: "compile" holds its id): the draft as a JSON "content". */
    private JsonObject publish(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        if (Profiles.forbiddenSeconds(me) > 0) throw new Backend.Fail("您已被禁言，暂时不能发布");
        JsonObject c;
        try {
            c = JsonParser.parseString(req.need("content")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Backend.Fail("发布内容有误");
        }
        String type = Store.text(c, "type");
        if (!WORK_TYPES.contains(type)) throw new Backend.Fail("请选择发布类型");
        JsonArray pics = new JsonArray();
        if (c.has("pictures") && c.get("pictures").isJsonArray()) {
            for (JsonElement p : c.getAsJsonArray("pictures")) if (!p.isJsonNull() && !p.getAsString().isEmpty()) pics.add(url(req, p.getAsString()));
        }
        String content = Store.text(c, "content"), title = Store.text(c, "title"), author = Store.text(c, "author");
        if (!"3".equals(type) && pics.size() == 0 && Store.text(c, "movie").isEmpty()) throw new Backend.Fail("请至少上传一张图片");
        if ("3".equals(type) && content.trim().isEmpty() && title.trim().isEmpty()) throw new Backend.Fail("请填写内容");
        String price = Store.text(c, "starting_price");
        boolean trade = Arrays.asList("1", "2", "10", "11").contains(type);
        // a sale left without a price is negotiable (the app sends 0 and shows 价格协商); an auction needs its start
        if (("1".equals(type) || "11".equals(type)) && num(price) <= 0) throw new Backend.Fail("请填写价格");
        String bad = sensitive(content + title + author);
        if (!bad.isEmpty()) throw new Backend.Fail("包含敏感词：" + bad);
        String compile = Store.text(c, "compile");
        JsonObject w;
        if (!compile.isEmpty()) {
            w = work(store, compile);
            if (!Store.text(w, "user_id").equals(uid(me))) throw new Backend.Fail("只能编辑自己发布的作品");
            if (isAuction(w) && !bids(store, compile).isEmpty()) throw new Backend.Fail("已有人出价，不能修改");
        } else {
            w = new JsonObject();
            w.addProperty("id", store.nextId());
            w.addProperty("user_id", uid(me));
            w.addProperty("add_time", now());
            for (String f : new String[] {"sale", "hidden", "recommend"}) w.addProperty(f, "sale".equals(f) || "hidden".equals(f) ? "0" : "");
            w.addProperty("isSale", 0);
            for (String f : new String[] {"love_num", "comment_num", "collect_num", "share_num", "grade_num"}) w.addProperty(f, 0);
            w.addProperty("wpic", req.get("width", "800"));
            w.addProperty("hpic", req.get("height", "600"));
        }
        w.addProperty("type", type);
        w.addProperty("author", author);
        w.addProperty("authorId", Store.text(c, "authorId"));
        w.addProperty("title", title);
        w.addProperty("content", content);
        w.add("pic", pics);
        for (String f : new String[] {"size1", "size2", "size3", "freight", "fidelity", "address", "longitude", "latitude", "thumb", "movie", "senseid", "agreement", "range"}) {
            w.addProperty(f, Store.text(c, f));
        }
        w.addProperty("starting_price", trade ? String.valueOf(num(price)) : "0");
        w.addProperty("new_price", trade ? String.valueOf(num(price)) : "0");
        if (isAuction(w)) {
            String picked = Store.text(c, "end_time"); // the app sends the time picked, "yyyy-MM-dd HH:mm:ss" on the device's clock
            long end = picked.contains("-") ? Wallet.seconds(picked) : num(picked);
            if (end > 0 && end < 100000) end = Launch.now() + end * 3600; // a number of hours
            if (end <= Launch.now()) end = Launch.now() + 3 * 86400;
            w.addProperty("end_time", String.valueOf(end));
            if (num(Store.text(c, "range")) <= 0) w.addProperty("range", String.valueOf(Math.max(1, num(price) / 10)));
        } else {
            w.addProperty("end_time", "0");
        }
        w.add("taginfo", c.has("taginfo") && c.get("taginfo").isJsonArray() ? c.get("taginfo").deepCopy() : new JsonArray());
        w.add("ban_look", c.has("ban_look") && c.get("ban_look").isJsonArray() ? c.get("ban_look").deepCopy() : new JsonArray());
        if (compile.isEmpty()) {
            store.insert("works", w);
            Profiles.addScore(me, 10);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", Store.text(w, "id"));
        answer.addProperty("message", compile.isEmpty() ? "发布成功" : "修改成功");
        return answer;
    }

    /** A new artist to credit works to (name, resume, logo path). */
    private JsonObject artist(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String name = req.need("name").trim();
        if (store.find("artists", "name", name) != null) throw new Backend.Fail("该艺术家已存在");
        JsonObject a = new JsonObject();
        a.addProperty("id", store.nextId());
        a.addProperty("name", name);
        a.addProperty("logo", url(req, req.get("logo", "")));
        a.addProperty("resume", req.get("resume", ""));
        a.addProperty("uid", uid(me));
        a.addProperty("add_time", now());
        store.insert("artists", a);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", Store.text(a, "id"));
        answer.addProperty("logo", Store.text(a, "logo"));
        answer.addProperty("name", name);
        return answer;
    }

    private String sensitive(String text) {
        List<String> found = new ArrayList<>();
        for (JsonObject s : store.all("sensitive_words")) {
            String word = Store.text(s, "word");
            if (!word.isEmpty() && text.contains(word)) found.add(word);
        }
        return String.join("、", found);
    }

    /** The sensitive words in a text ("works"; empty when clean). */
    private JsonObject checkWords(Request req) {
        JsonObject answer = new JsonObject();
        answer.addProperty("works", sensitive(req.get("content", "")));
        return answer;
    }

    /** The latest publishing-notes picture. */
    private JsonObject publishTips(Request req) throws Backend.Fail {
        List<JsonObject> rows = newestFirst(store.where("publish_tips", r -> true));
        if (rows.isEmpty()) throw new Backend.Fail("暂无发布须知");
        JsonObject answer = new JsonObject();
        answer.addProperty("picture", Store.text(rows.get(0), "picture"));
        return answer;
    }

    /** A video for a work (multipart "video"): kept and served back. */
    private JsonObject uploadVideo(Request req) throws Backend.Fail {
        Store.Upload video = req.files.get("video");
        if (video == null || video.bytes.length == 0) throw new Backend.Fail("请选择视频");
        String name = video.name.contains(".") ? video.name : video.name + ".mp4";
        String path = store.save(new Store.Upload(name, "video/mp4", video.bytes));
        JsonObject answer = new JsonObject();
        answer.addProperty("path", path);
        answer.addProperty("url", req.base() + path);
        return answer;
    }

    // ------------------------------------------------------------------ album wall, search

    private JsonObject photoItem(JsonObject w, String viewer) {
        String id = Store.text(w, "id");
        JsonObject u = userRow(store, Store.text(w, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", (int) num(Store.text(w, "type")));
        for (String f : new String[] {"title", "author", "content", "size1", "size2", "size3", "starting_price"}) o.addProperty(f, Store.text(w, f));
        o.addProperty("add_time", clock(Store.text(w, "add_time"))); // the text album (PhotoTextHolder) reads "yyyy-MM-dd HH:mm:ss"
        o.addProperty("nickname", u == null ? "" : Store.text(u, "nickname"));
        o.add("pic", pics(w));
        o.addProperty("sale", "1".equals(Store.text(w, "sale")) ? "1" : "0");
        o.addProperty("praise", liked(store, viewer, "", id) ? 1 : 0);
        o.addProperty("love_number", likeCount(store, "", id));
        o.addProperty("share_num", (int) num(Store.text(w, "share_num")));
        return o;
    }

    /** One user's (fid) works of some types, newest first, after infoid; auctions by genre; texts by month. */
    private JsonObject album(Request req, String... types) throws Backend.Fail {
        String viewer = uid(req.userOrNull()), fid = req.need("fid"), after = req.get("infoid", ""), genre = req.get("genre", "");
        if (userRow(store, fid) == null) throw new Backend.Fail("用户不存在");
        List<String> ts = Arrays.asList(types);
        List<JsonObject> rows = newestFirst(store.where("works", w -> Store.text(w, "user_id").equals(fid) && ts.contains(Store.text(w, "type"))
                && visible(store, w, viewer) && before(w, after) && (genre.isEmpty() || String.valueOf(genre(store, w)).equals(genre))));
        rows = take(rows, 20);
        if (ts.contains("3")) {
            JsonObject months = new JsonObject();
            for (JsonObject w : rows) {
                String month = clock(Store.text(w, "add_time"));
                month = month.length() >= 7 ? month.substring(0, 7) : month;
                if (!months.has(month)) months.add(month, new JsonArray());
                months.getAsJsonArray(month).add(photoItem(w, viewer));
            }
            return list(months);
        }
        JsonArray out = new JsonArray();
        for (JsonObject w : rows) out.add(photoItem(w, viewer));
        return list(out);
    }

    /** A user's (fid) works by one artist (author), after lastid. */
    private JsonObject searchPhoto(Request req) throws Backend.Fail {
        JsonObject me = req.userOrNull();
        String viewer = uid(me), fid = req.need("fid"), author = req.get("author", ""), after = req.get("lastid", "");
        JsonArray out = new JsonArray();
        for (JsonObject w : take(newestFirst(store.where("works", w -> Store.text(w, "user_id").equals(fid) && visible(store, w, viewer)
                && (author.isEmpty() || Store.text(w, "author").equals(author)) && before(w, after))), PAGE)) {
            out.add(workInfo(store, w, me, req));
        }
        return list(out);
    }

    /** Works whose title, artist, text or tags have the words (name), page by page. */
    private JsonObject searchWorks(Request req) throws Backend.Fail {
        JsonObject me = req.userOrNull();
        String viewer = uid(me), name = req.need("name").trim();
        List<JsonObject> rows = newestFirst(store.where("works", w -> visible(store, w, viewer) && (Store.text(w, "title").contains(name)
                || Store.text(w, "author").contains(name) || Store.text(w, "content").contains(name) || Store.text(w, "taginfo").contains(name))));
        JsonArray out = new JsonArray();
        for (JsonObject w : Store.page(rows, req)) out.add(workInfo(store, w, me, req));
        return list(out);
    }

    // ------------------------------------------------------------------ news and web pages

    /** A news item (mvp.model.TalkartNewsModel): the item, likes, collection, comments. */
    private JsonObject newsDetail(Request req) throws Backend.Fail {
        JsonObject me = req.userOrNull();
        String viewer = uid(me), id = req.need("id");
        JsonObject n = store.find("news", "id", id);
        if (n == null) throw new Backend.Fail("资讯不存在或已删除");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", 4);
        for (String f : new String[] {"title", "source", "picture", "author", "add_time"}) o.addProperty(f, Store.text(n, f));
        o.addProperty("content", Store.text(n, "content"));
        o.addProperty("praise", liked(store, viewer, "114", id) ? "1" : "0");
        o.addProperty("isCollected", collected(store, viewer, "4", id) ? 1 : 0);
        o.addProperty("isDeleteCommentAvaiable", admin(me) ? 1 : 0);
        o.add("love", loveList(store, "114", id, 20));
        o.add("comment", commentPage(store, "news", id, "", viewer, req, PAGE));
        o.add("hotComment", hotComments(store, "news", id, viewer, req));
        o.addProperty("love_number", likeCount(store, "114", id));
        o.addProperty("comment_number", commentsOn(store, "news", id).size());
        o.add("feature_info", Mall.featureInfo(store, me, "4", id, "", n));
        return o;
    }

    static JsonObject page(String title, String body) {
        JsonObject answer = new JsonObject();
        answer.addProperty(Backend.HTML, "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + Profiles.esc(title) + "</title></head><body><h3>" + Profiles.esc(title) + "</h3>" + body + "</body></html>");
        return answer;
    }

    /** A news item (by id) or one of the fixed pages (help, coin, score, joinPrev) as a web page. */
    private JsonObject newsPage(Request req, String key) throws Backend.Fail {
        JsonObject n = key == null ? store.find("news", "id", req.need("id")) : store.find("news", "key", key);
        if (n == null) throw new Backend.Fail("页面不存在");
        return page(Store.text(n, "title"), "<p><small>" + Profiles.esc(Store.text(n, "author")) + " " + clock(Store.text(n, "add_time"))
                + "</small></p>" + Store.text(n, "content"));
    }

    /** The page a share link opens: the shared work (itype its type), news or auction item. */
    private JsonObject sharePage(Request req) throws Backend.Fail {
        String id = req.need("id"), itype = req.get("itype", "");
        if ("4".equals(itype)) return newsPage(req, null);
        JsonObject w = store.find("works", "id", id);
        if (w == null || "1".equals(Store.text(w, "hidden"))) {
            JsonObject lot = store.find("lots", "id", id), expo = store.find("expos", "id", id);
            if (lot != null) return page(Store.text(lot, "title"), "<p>" + Profiles.esc(Store.text(lot, "author") + " " + Store.text(lot, "appraisal"))
                    + "</p><img src=\"" + Store.text(lot, "picture") + "\" width=\"100%\">");
            if (expo != null) return page(Store.text(expo, "expo_name"), "<p>" + Profiles.esc(Store.text(expo, "address")) + "</p>");
            throw new Backend.Fail("分享的内容不存在");
        }
        OtherTables.countShare(store, itype, id);
        JsonObject u = userRow(store, Store.text(w, "user_id"));
        StringBuilder body = new StringBuilder("<p>" + Profiles.esc((u == null ? "" : Store.text(u, "nickname")) + " 发布于说画") + "</p>");
        if (!Store.text(w, "author").isEmpty()) body.append("<p>作者：").append(Profiles.esc(Store.text(w, "author"))).append("</p>");
        body.append("<p>").append(Profiles.esc(Store.text(w, "content"))).append("</p>");
        if (!"0".equals(currentPrice(store, w))) body.append("<p>价格：¥").append(currentPrice(store, w)).append("</p>");
        for (JsonElement p : pics(w)) body.append("<img src=\"").append(p.getAsString()).append("\" width=\"100%\">");
        return page(Store.text(w, "title").isEmpty() ? Store.text(w, "author") + "作品" : Store.text(w, "title"), body.toString());
    }

    /** A user's album (ownerid) as a shared web page. */
    private JsonObject albumPage(Request req) throws Backend.Fail {
        JsonObject u = userRow(store, req.need("ownerid"));
        if (u == null) throw new Backend.Fail("用户不存在");
        StringBuilder body = new StringBuilder();
        for (JsonObject w : take(newestFirst(store.where("works", w -> Store.text(w, "user_id").equals(uid(u)) && visible(store, w, ""))), 30)) {
            body.append("<div><p>").append(Profiles.esc(Store.text(w, "title").isEmpty() ? Store.text(w, "author") : Store.text(w, "title"))).append("</p>");
            if (!firstPic(w).isEmpty()) body.append("<img src=\"").append(firstPic(w)).append("\" width=\"100%\">");
            body.append("</div>");
        }
        return page(Store.text(u, "nickname") + "的画集", body.toString());
    }
}
