/*
 * Handlers registered on the shared Backend read and change the JSON rows of its in-memory Store,
 * mostly in place, for owner edits to a work, admin moderation, appraisal votes, comment likes,
 * voiding bids and per-user lists. The constructor copies the backend's store reference, so that
 * store must exist before construction. Each handler checks the caller through Request and
 * Profiles and refuses by throwing Backend.Fail with a message. The feature panel writes a
 * "moderation" row that carries "select", and featureState later reads those rows back as
 * code-to-select pairs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend: what owners and admins do to published content, and the
 * personal views over it — sold/unsold, price and size, deleting and hiding, the admin feature panel
 * (table "moderation": type, id, sort, content, uid, add_time, select), appraisal votes (table
 * "identify_votes"), comment likes (table "comment_praises") and deleting comments, cancelling a bid,
 * the album header, my collection and my auctions, the seller search and the complaint summary. Works
 * and comments are the social part's tables ("works", "comments"), read through OtherTables.
 */
final class WorkTools {
    /** Admin feature codes of the feature panel. */
    private static final int DELETE = 7210, HIDE = 7211, EDIT = 7212, MUTE = 7213, RECOMMEND = 7214, FEATURE = 7215, SOLD = 7216;
    /** Complaint categories: 1 sex, 2 not a painting, 3 fake, 4 other. */
    private static final String[] COMPLAINT_KEYS = {"sex", "nopaint", "fake", "other"};

    private final Backend backend;
    private final Store store;

    WorkTools(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        backend.route("default/person/sale", req -> setSold(req, "1"));
        backend.route("default/person/setSale", req -> setSold(req, "0"));
        backend.route("default/person/deletePhoto", req -> {
            JsonObject work = owned(req, false);
            remove(work);
            return new JsonObject();
        });
        backend.route("default/person/deletePhotoBy", req -> {
            JsonObject user = admin(req);
            JsonObject work = work(req.need("id"));
            remove(work);
            tellOwner(work, "您发布的" + Store.text(work, "title") + "已被删除", req.get("content", "不符合社区规范"));
            log(user, OtherTables.type(work), Store.text(work, "id"), DELETE, req.get("content", ""));
            return new JsonObject();
        });
        backend.route("default/set/hidden", req -> {
            JsonObject user = admin(req);
            JsonObject work = work(req.need("id"));
            work.addProperty("hidden", "1");
            log(user, OtherTables.type(work), Store.text(work, "id"), HIDE, "");
            return new JsonObject();
        });
        backend.route("default/set/settop", req -> {
            JsonObject user = admin(req);
            JsonObject work = work(req.need("id"));
            String type = req.need("type"), key = "top_" + type;
            boolean on = !"1".equals(Store.text(work, key));
            work.addProperty(key, on ? "1" : "0");
            log(user, OtherTables.type(work), Store.text(work, "id"), 0, key + "=" + (on ? 1 : 0));
            JsonObject answer = new JsonObject();
            answer.addProperty("select", on ? 1 : 0);
            return answer;
        });
        backend.route("default/set/setInfoPrice", req -> {
            JsonObject work = owned(req, false);
            String price = req.need("starting_price"), freight = req.get("freight", "0");
            if (!price.matches("\\d+(\\.\\d{1,2})?") || !freight.matches("\\d+(\\.\\d{1,2})?")) throw new Backend.Fail("价格格式不正确");
            boolean auction = auction(work);
            if (auction && !bidsOn(work).isEmpty()) throw new Backend.Fail("已有人出价，不能修改起拍价");
            work.addProperty("starting_price", price);
            work.addProperty("freight", freight);
            work.addProperty("new_price", price);
            return new JsonObject();
        });
        backend.route("default/set/setInfoSize", req -> {
            JsonObject work = owned(req, false);
            String s1 = req.need("size1"), s2 = req.need("size2"), s3 = req.get("size3", "");
            for (String s : new String[] {s1, s2, s3}) if (!s.isEmpty() && !s.matches("\\d+(\\.\\d+)?")) throw new Backend.Fail("尺寸格式不正确");
            work.addProperty("size1", s1);
            work.addProperty("size2", s2);
            work.addProperty("size3", s3);
            return new JsonObject();
        });
        backend.route("default/set/concentration", this::feature);
        backend.route("default/person/identify", this::identify);
        backend.route("default/person/deleteComment", this::deleteComment);
        backend.route("default/set/praise", this::praiseComment);
        backend.route("default/set/invalidBid", this::invalidBid);
        backend.route("default/person/personInfo", this::albumHeader);
        backend.route("default/person/myInfoAuthors", req -> {
            String uid = req.need("uid");
            Map<String, Set<String>> groups = new LinkedHashMap<>();
            for (JsonObject w : store.where("works", w -> OtherTables.owner(w).equals(uid) && !Store.text(w, "author").isEmpty())) {
                groups.computeIfAbsent(typeName(OtherTables.type(w)), k -> new LinkedHashSet<>()).add(Store.text(w, "author"));
            }
            JsonObject list = new JsonObject();
            for (Map.Entry<String, Set<String>> g : groups.entrySet()) {
                JsonArray names = new JsonArray();
                for (String n : g.getValue()) names.add(n);
                list.add(g.getKey(), names);
            }
            return Profiles.listAnswer(list);
        });
        backend.route("default/person/myCollect", this::myCollection);
        backend.route("default/person/participate", this::myAuctions);
        backend.route("default/set/findItems", this::findItems);
        backend.route("default/android/complainInfo", this::complaints);
    }

    // ---- helpers ----

    private JsonObject work(String id) throws Backend.Fail {
        JsonObject w = OtherTables.work(store, id);
        if (w == null) throw new Backend.Fail("作品不存在或已删除");
        return w;
    }

    /** The work of the request's id when the user owns it (or, when allowed, is an admin). */
    private JsonObject owned(Request req, boolean adminToo) throws Backend.Fail {
        JsonObject user = req.user(), w = work(req.need("id"));
        if (!OtherTables.owner(w).equals(Store.text(user, "uid")) && !(adminToo && Profiles.admin(user))) {
            throw new Backend.Fail("这不是您发布的作品");
        }
        return w;
    }

    private static JsonObject admin(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        if (!Profiles.admin(user)) throw new Backend.Fail("没有管理权限");
        return user;
    }

    /** Removes a work with what hangs on it in the social part's tables (comments, likes, collections, follows, bids). */
    private void remove(JsonObject work) {
        store.delete("works", w -> w == work);
        String id = Store.text(work, "id");
        java.util.Set<String> workSorts = new java.util.HashSet<>(Arrays.asList("", "1", "2", "3", "6", "7", "10", "11"));
        store.delete("comments", c -> OtherTables.commentTarget(c).equals(id) && workSorts.contains(Store.text(c, "sort")));
        store.delete("likes", l -> Store.text(l, "info_id").equals(id) && workSorts.contains(Store.text(l, "sort")));
        store.delete("collections", l -> Store.text(l, "info_id").equals(id) && workSorts.contains(Store.text(l, "sort")));
        store.delete("attentions", l -> Store.text(l, "info_id").equals(id));
        store.delete("bids", l -> Store.text(l, "info_id").equals(id));
    }

    private static String typeName(String type) {
        switch (type) {
            case "1": return "拍卖";
            case "2": return "出售";
            case "10": return "藏品出售";
            case "11": return "藏品拍卖";
            case "6": return "鉴定";
            case "7": return "鉴赏";
            case "3": return "文字";
            default: return "其他";
        }
    }

    /** A deletion notice (inbox position 2, system) to the publisher of a removed work; the work is gone, so it links nowhere. */
    private void tellOwner(JsonObject work, String title, String reason) {
        String owner = OtherTables.owner(work);
        if (owner.isEmpty()) return;
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("content", Store.text(work, "content"));
        body.addProperty("reason", reason);
        body.addProperty("info_id", "");
        body.addProperty("info_type", "");
        body.add("pic", work.has("pic") && work.get("pic").isJsonArray() ? work.getAsJsonArray("pic").deepCopy() : new JsonArray());
        JsonObject m = new JsonObject();
        m.addProperty("msg_id", store.nextId());
        m.addProperty("to_uid", owner);
        m.addProperty("sys_type", "2");
        m.addProperty("msg_type", "2"); // the deletion notice layout: title, pictures, "删除原因：" + reason
        m.addProperty("send", "说画");
        m.addProperty("add_time", Launch.nowText());
        m.add("msg_body", body);
        store.insert("messages", m);
    }

    private JsonObject log(JsonObject user, String type, String id, int sort, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("id", store.nextId());
        row.addProperty("target", id);
        row.addProperty("sort", sort);
        row.addProperty("content", content);
        row.addProperty("uid", Store.text(user, "uid"));
        row.addProperty("add_time", Launch.nowText());
        return store.insert("moderation", row);
    }

    // ---- owner actions ----

    private JsonObject setSold(Request req, String sale) throws Backend.Fail {
        JsonObject work = owned(req, true);
        if (auction(work)) throw new Backend.Fail("拍卖作品不能设置售出状态");
        work.addProperty("sale", sale);
        work.addProperty("isSale", Profiles.num(sale));
        return new JsonObject();
    }

    /** The feature panel action (sort) on any content (type, id); its state is kept per content and code. */
    private JsonObject feature(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String type = req.need("type"), id = req.need("id"), content = req.get("content", "");
        int sort = Profiles.num(req.need("sort"));
        JsonObject target = target(type, id);
        boolean owner = target != null && OtherTables.field(target, "user_id", "uid", "publisher_id").equals(Store.text(user, "uid"));
        boolean mine = owner && (sort == DELETE || sort == EDIT || sort == SOLD || sort == HIDE);
        if (!Profiles.admin(user) && !mine) throw new Backend.Fail("没有管理权限");
        if (sort < DELETE || sort > SOLD) throw new Backend.Fail("操作有误");
        String key = type + "/" + id + "/" + sort;
        List<JsonObject> rows = store.where("moderation", r -> (Store.text(r, "type") + "/" + Store.text(r, "target") + "/" + Store.text(r, "sort")).equals(key));
        int select = rows.isEmpty() ? 0 : Profiles.num(Store.text(rows.get(rows.size() - 1), "select"));
        if (target != null) { // the content's own state wins where it keeps one
            JsonObject author = store.find("users", "uid", OtherTables.field(target, "user_id", "uid", "publisher_id"));
            switch (sort) {
                case HIDE: select = "1".equals(Store.text(target, "hidden")) ? 1 : 0; break;
                case SOLD: select = "1".equals(Store.text(target, "sale")) ? 1 : 0; break;
                case FEATURE: select = "1".equals(Store.text(target, "featured")) ? 1 : 0; break;
                case RECOMMEND: select = Store.text(target, "recommend").isEmpty() ? 0 : 1; break;
                case MUTE: select = author != null && Profiles.forbiddenSeconds(author) > 0 ? 1 : 0; break;
                default: break;
            }
        }
        int next = select == 1 ? 0 : 1;
        switch (sort) {
            case DELETE:
                if (target != null) {
                    String table = tableOf(type, id);
                    store.delete(table, r -> r == target);
                    if ("works".equals(table)) {
                        remove(target);
                        tellOwner(target, "您发布的" + Store.text(target, "title") + "已被删除", content.isEmpty() ? "不符合社区规范" : content);
                    }
                }
                break;
            case HIDE:
                if (target != null) target.addProperty("hidden", String.valueOf(next));
                break;
            case MUTE: {
                JsonObject author = target == null ? null : store.find("users", "uid", OtherTables.field(target, "user_id", "uid", "publisher_id"));
                if (author == null) throw new Backend.Fail("找不到发布者");
                author.addProperty("forbidden_until", next == 1 ? String.valueOf(Launch.now() + banSeconds(content)) : "0");
                if (next == 0) { // lifting the ban ends a tree-hole stay too
                    for (JsonObject b : store.where("bans", "user_id", Store.text(author, "uid"))) b.addProperty("add_time", Launch.clock(Launch.now()));
                }
                break;
            }
            case RECOMMEND:
                if (target != null) target.addProperty("recommend", next == 1 ? (content.isEmpty() ? "1" : content) : "");
                break;
            case FEATURE:
                if (target != null) target.addProperty("featured", String.valueOf(next));
                break;
            case SOLD:
                if (target != null) {
                    target.addProperty("sale", String.valueOf(next));
                    target.addProperty("isSale", next);
                }
                break;
            default:
                break;
        }
        JsonObject row = log(user, type, id, sort, content);
        row.addProperty("select", next);
        JsonObject answer = new JsonObject();
        answer.addProperty("select", next);
        return answer;
    }

    /** A ban time as the panel words it ("3天", "12小时", "1个月", "永久", a bare number of days); a day when unclear. */
    static long banSeconds(String text) {
        if (text.contains("永久")) return 100L * 365 * 86400;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\s*(分钟|小时|天|周|个月|月|年)?").matcher(text);
        if (!m.find()) return 86400;
        long n = Long.parseLong(m.group(1));
        String unit = m.group(2) == null ? "天" : m.group(2);
        switch (unit) {
            case "分钟": return n * 60;
            case "小时": return n * 3600;
            case "周": return n * 7 * 86400;
            case "个月": case "月": return n * 30 * 86400;
            case "年": return n * 365 * 86400;
            default: return n * 86400;
        }
    }

    /** The admin panel's state of one content: code → select (for the detail pages that show the panel). */
    static Map<Integer, Integer> featureState(Store store, String type, String id) {
        Map<Integer, Integer> state = new LinkedHashMap<>();
        for (JsonObject r : store.where("moderation", r -> Store.text(r, "type").equals(type) && Store.text(r, "target").equals(id) && r.has("select"))) {
            state.put(Profiles.num(Store.text(r, "sort")), Profiles.num(Store.text(r, "select")));
        }
        return state;
    }

    /** The table of a content type (work types go to "works"); null when none holds the id. */
    private String tableOf(String type, String id) {
        String[] tables;
        switch (type) {
            case "4": tables = new String[] {"news"}; break;
            case "110": tables = new String[] {"ex_artists"}; break;
            case "111": tables = new String[] {"ex_organizations"}; break;
            case "116": tables = new String[] {"exhibitions"}; break;
            case "117": tables = new String[] {"ex_articles"}; break;
            case "118": tables = new String[] {"ex_scenes"}; break;
            case "22": tables = new String[] {"expos"}; break;
            case "24": tables = new String[] {"lots"}; break;
            default: tables = new String[] {"works"}; break;
        }
        for (String t : tables) if (store.find(t, "id", id) != null) return t;
        return null;
    }

    private JsonObject target(String type, String id) {
        String table = tableOf(type, id);
        return table == null ? null : store.find(table, "id", id);
    }

    // ---- appraisal votes ----

    private JsonObject identify(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        JsonObject work = work(req.need("id"));
        String vote = req.need("type");
        if (!"true".equals(vote) && !"false".equals(vote)) throw new Backend.Fail("请选择真或假");
        String uid = Store.text(user, "uid"), id = Store.text(work, "id");
        if (!"6".equals(OtherTables.type(work))) throw new Backend.Fail("这件作品不需要鉴定");
        if (OtherTables.owner(work).equals(uid)) throw new Backend.Fail("不能鉴定自己发布的作品");
        if (!store.where("identify_votes", v -> Store.text(v, "info_id").equals(id) && Store.text(v, "uid").equals(uid)).isEmpty()) {
            throw new Backend.Fail("您已经鉴定过了");
        }
        JsonObject row = new JsonObject();
        row.addProperty("info_id", id);
        row.addProperty("uid", uid);
        row.addProperty("vote", vote);
        row.addProperty("add_time", Launch.nowText());
        store.insert("identify_votes", row);
        List<JsonObject> votes = store.where("identify_votes", "info_id", id);
        int yes = 0, no = 0;
        JsonArray voters = new JsonArray();
        for (JsonObject v : votes) {
            if ("true".equals(Store.text(v, "vote"))) yes++; else no++;
            JsonObject u = store.find("users", "uid", Store.text(v, "uid"));
            if (u == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("user_id", Store.text(u, "uid"));
            item.addProperty("user_logo", Store.text(u, "logo"));
            item.addProperty("real", Store.text(u, "real"));
            voters.add(item);
        }
        work.addProperty("identify_true", String.valueOf(yes));
        work.addProperty("identify_false", String.valueOf(no));
        JsonObject answer = new JsonObject();
        answer.addProperty("identify_true", String.valueOf(yes));
        answer.addProperty("identify_false", String.valueOf(no));
        answer.add("identify", voters);
        return answer;
    }

    // ---- comments ----

    private JsonObject deleteComment(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        JsonObject c = OtherTables.comment(store, req.need("id"));
        if (c == null) throw new Backend.Fail("评论不存在或已删除");
        String uid = Store.text(user, "uid");
        JsonObject on = OtherTables.work(store, OtherTables.commentTarget(c));
        boolean allowed = OtherTables.commentAuthor(c).equals(uid) || (on != null && OtherTables.owner(on).equals(uid)) || Profiles.admin(user);
        if (!allowed) throw new Backend.Fail("无权删除该评论");
        String id = Store.text(c, "id");
        store.delete("comments", r -> r == c || OtherTables.field(r, "replay_commid", "reply_id").equals(id));
        store.delete("comment_praises", r -> Store.text(r, "comment_id").equals(id));
        if (on != null && on.has("comment_num")) on.addProperty("comment_num", Math.max(0, Profiles.num(Store.text(on, "comment_num")) - 1));
        return new JsonObject();
    }

    /** Like (type 1) or unlike (2) a comment. */
    private JsonObject praiseComment(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        JsonObject c = OtherTables.comment(store, req.need("id"));
        if (c == null) throw new Backend.Fail("评论不存在或已删除");
        String uid = Store.text(user, "uid"), id = Store.text(c, "id");
        boolean liked = !store.where("comment_praises", r -> Store.text(r, "comment_id").equals(id) && Store.text(r, "uid").equals(uid)).isEmpty();
        String type = req.need("type");
        if ("1".equals(type)) {
            if (liked) throw new Backend.Fail("您已经赞过了");
            JsonObject row = new JsonObject();
            row.addProperty("comment_id", id);
            row.addProperty("uid", uid);
            row.addProperty("sort", req.get("sort", "130"));
            row.addProperty("add_time", Launch.nowText());
            store.insert("comment_praises", row);
        } else if ("2".equals(type)) {
            if (!liked) throw new Backend.Fail("您还没有赞过");
            store.delete("comment_praises", r -> Store.text(r, "comment_id").equals(id) && Store.text(r, "uid").equals(uid));
        } else {
            throw new Backend.Fail("操作有误");
        }
        int n = store.where("comment_praises", "comment_id", id).size();
        c.addProperty("praise_num", n);
        JsonObject answer = new JsonObject();
        answer.addProperty("praise_num", n);
        return answer;
    }

    // ---- bids ----

    /** The seller voids one bidder's bids on an auction (costs the seller 5 coins); the app reads "start". */
    private JsonObject invalidBid(Request req) throws Backend.Fail {
        JsonObject work = owned(req, false);
        JsonObject user = req.user();
        String bidder = req.need("bid_id"), id = Store.text(work, "id");
        if (!auction(work)) throw new Backend.Fail("这不是拍卖作品");
        if (Launch.seconds(work, "end_time", Long.MAX_VALUE) <= Launch.now()) throw new Backend.Fail("拍卖已结束");
        if (store.where("bids", b -> Store.text(b, "info_id").equals(id) && Store.text(b, "user_id").equals(bidder)).isEmpty()) {
            throw new Backend.Fail("该用户没有出价");
        }
        Profiles.addCoins(store, user, -5, "取消无效出价");
        store.delete("bids", b -> Store.text(b, "info_id").equals(id) && Store.text(b, "user_id").equals(bidder));
        store.delete("proxy_bids", b -> Store.text(b, "info_id").equals(id) && Store.text(b, "user_id").equals(bidder));
        List<JsonObject> left = bidsOn(work);
        work.addProperty("new_price", left.isEmpty() ? Store.text(work, "starting_price") : Store.text(left.get(0), "price"));
        JsonObject answer = new JsonObject();
        answer.addProperty("start", 1);
        return answer;
    }

    // ---- personal views ----

    /** The album header of a user (fid): profile, coins, counts of the works by kind and state. */
    private JsonObject albumHeader(Request req) throws Backend.Fail {
        req.userOrNull();
        JsonObject user = store.find("users", "uid", req.need("fid"));
        if (user == null) throw new Backend.Fail("用户不存在");
        String uid = Store.text(user, "uid");
        List<JsonObject> works = store.where("works", w -> OtherTables.owner(w).equals(uid) && !"1".equals(Store.text(w, "hidden")));
        int unsale = 0, selled = 0, aucting = 0, deal = 0, miss = 0, identify = 0, show = 0, text = 0;
        long now = Launch.now();
        for (JsonObject w : works) {
            switch (OtherTables.type(w)) {
                case "2": case "10": if ("1".equals(Store.text(w, "sale"))) selled++; else unsale++; break;
                case "1": case "11":
                    if (Launch.seconds(w, "end_time", Long.MAX_VALUE) > now) aucting++;
                    else if (!bidsOn(w).isEmpty()) deal++;
                    else miss++;
                    break;
                case "6": identify++; break;
                case "3": text++; break;
                default: show++; break;
            }
        }
        List<String> painters = new ArrayList<>();
        for (JsonObject i : store.where("interests", "uid", uid)) painters.add(Store.text(i, "painter"));
        JsonObject answer = Profiles.pick(user, "nickname", "logo", "real", "signature", "visualize");
        answer.addProperty("id", uid);
        answer.addProperty("level", String.valueOf(Profiles.score(user).get("level").getAsInt()));
        answer.addProperty("coin_sum", String.valueOf(Profiles.coin(user)));
        answer.addProperty("info_count", String.valueOf(works.size()));
        answer.addProperty("interest_artist", String.join(",", painters));
        JsonObject counts = new JsonObject(), sale = new JsonObject(), auction = new JsonObject();
        sale.addProperty("unsale", String.valueOf(unsale));
        sale.addProperty("selled", String.valueOf(selled));
        auction.addProperty("aucting", String.valueOf(aucting));
        auction.addProperty("deal", String.valueOf(deal));
        auction.addProperty("miss", String.valueOf(miss));
        counts.add("sale", sale);
        counts.add("auction", auction);
        counts.addProperty("identify", String.valueOf(identify));
        counts.addProperty("show", String.valueOf(show));
        counts.addProperty("text", String.valueOf(text));
        answer.add("counts", counts);
        return answer;
    }

    /** A work in the old feed shape (ResponseFactory.parseSquareResult / parseSellerResult). */
    private JsonObject feedItem(JsonObject w) {
        JsonObject u = store.find("users", "uid", OtherTables.owner(w));
        JsonObject item = Profiles.pick(w, "id", "add_time", "title", "author", "content", "starting_price", "genre", "address", "wpic", "hpic", "size1", "size2");
        item.addProperty("user_id", OtherTables.owner(w));
        item.addProperty("nickname", u == null ? "" : Store.text(u, "nickname"));
        item.addProperty("logo", u == null ? "" : Store.text(u, "logo"));
        item.addProperty("real", u == null ? "" : Store.text(u, "real"));
        item.addProperty("color", u == null ? "" : Store.text(u, "color"));
        item.addProperty("level", u == null ? "0" : String.valueOf(Profiles.score(u).get("level").getAsInt()));
        item.addProperty("type", Profiles.num(OtherTables.type(w)));
        item.addProperty("sale", Store.text(w, "sale").isEmpty() ? "0" : Store.text(w, "sale"));
        String id = Store.text(w, "id");
        JsonArray comments = new JsonArray();
        List<JsonObject> cs = store.where("comments", c -> OtherTables.commentTarget(c).equals(id));
        for (JsonObject c : cs) {
            JsonObject ci = Profiles.pick(c, "id", "from_id", "from_name", "to_id", "to_name", "content", "from_color", "to_color");
            ci.addProperty("from_id", OtherTables.commentAuthor(c));
            JsonObject from = store.find("users", "uid", OtherTables.commentAuthor(c));
            if (from != null && Store.text(ci, "from_name").isEmpty()) ci.addProperty("from_name", Store.text(from, "nickname"));
            comments.add(ci);
        }
        item.add("comment", comments);
        item.addProperty("comment_number", String.valueOf(cs.size()));
        item.addProperty("love_number", OtherTables.field(w, "love_num", "love_number").isEmpty() ? "0" : OtherTables.field(w, "love_num", "love_number"));
        item.addProperty("grade_number", OtherTables.field(w, "grade_num").isEmpty() ? "0" : OtherTables.field(w, "grade_num"));
        item.addProperty("collect_number", OtherTables.field(w, "collect_num").isEmpty() ? "0" : OtherTables.field(w, "collect_num"));
        item.add("pic", w.has("pic") && w.get("pic").isJsonArray() ? w.getAsJsonArray("pic").deepCopy() : new JsonArray());
        return item;
    }

    /** The works the user collected (the social part's collect rows: uid + work id), newest first. */
    private JsonObject myCollection(Request req) throws Backend.Fail {
        String uid = Store.text(req.user(), "uid");
        List<JsonObject> works = new ArrayList<>();
        for (String table : new String[] {"collects", "keeps", "collections"}) {
            for (JsonObject c : store.where(table, r -> OtherTables.field(r, "uid", "user_id").equals(uid))) {
                JsonObject w = OtherTables.work(store, OtherTables.field(c, "info_id", "infoid", "target_id", "id"));
                if (w != null && !works.contains(w)) works.add(w);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject w : Store.page(works, req)) list.add(feedItem(w));
        return Profiles.listAnswer(list);
    }

    /** Auctions the user bid on: 1 running, 2 won, 3 lost; "infoid" is the last id of the previous page. */
    private JsonObject myAuctions(Request req) throws Backend.Fail {
        String uid = Store.text(req.user(), "uid"), type = req.get("type", "1"), after = req.get("infoid", "");
        long now = Launch.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : store.where("works", WorkTools::auction)) {
            List<JsonObject> bids = bidsOn(w);
            if (bids.stream().noneMatch(b -> OtherTables.field(b, "user_id", "uid").equals(uid))) continue;
            boolean running = Launch.seconds(w, "end_time", Long.MAX_VALUE) > now;
            boolean won = !running && OtherTables.field(bids.get(0), "user_id", "uid").equals(uid);
            if (("1".equals(type) && running) || ("2".equals(type) && won) || ("3".equals(type) && !running && !won)) rows.add(w);
        }
        rows.sort((a, b) -> Long.compare(Profiles.num(Store.text(b, "id")), Profiles.num(Store.text(a, "id"))));
        JsonArray list = new JsonArray();
        boolean started = after.isEmpty();
        for (JsonObject w : rows) {
            if (!started) { started = Store.text(w, "id").equals(after); continue; }
            if (list.size() >= 10) break;
            List<JsonObject> bids = bidsOn(w);
            JsonObject top = bids.get(0), seller = store.find("users", "uid", OtherTables.owner(w));
            JsonObject topUser = store.find("users", "uid", OtherTables.field(top, "user_id", "uid"));
            JsonObject item = new JsonObject();
            item.addProperty("info_id", Store.text(w, "id"));
            item.addProperty("author", Store.text(w, "author"));
            item.addProperty("new_price", OtherTables.field(w, "new_price", "starting_price"));
            JsonArray pics = w.has("pic") && w.get("pic").isJsonArray() ? w.getAsJsonArray("pic") : new JsonArray();
            item.addProperty("pic", pics.size() > 0 ? pics.get(0).getAsString() : "");
            String myTop = "";
            for (JsonObject b : bids) if (Store.text(b, "user_id").equals(uid)) { myTop = Store.text(b, "price"); break; }
            item.addProperty("bidder", myTop); // the caller's highest bid
            item.addProperty("bidder_user", topUser == null ? "" : Store.text(topUser, "nickname"));
            item.addProperty("bidder_userid", topUser == null ? "" : Store.text(topUser, "uid"));
            List<JsonObject> orders = store.where("orders", o -> Store.text(o, "info_id").equals(Store.text(w, "id")) && Store.text(o, "buyer").equals(uid));
            item.addProperty("orderid", orders.isEmpty() ? "" : Store.text(orders.get(0), "id"));
            item.addProperty("seller", seller == null ? "" : Store.text(seller, "nickname"));
            item.addProperty("seller_id", OtherTables.owner(w));
            item.addProperty("end_time", Store.text(w, "end_time"));
            list.add(item);
        }
        return Profiles.listAnswer(list);
    }

    /** The bids ("bids" of the social part: info_id, user_id, price) on an auction work, highest first. */
    private List<JsonObject> bidsOn(JsonObject w) {
        String id = Store.text(w, "id");
        List<JsonObject> bids = store.where("bids", b -> Store.text(b, "info_id").equals(id));
        bids.sort((a, b) -> Double.compare(Profiles.coordinate(Store.text(b, "price")), Profiles.coordinate(Store.text(a, "price"))));
        return bids;
    }

    private static boolean auction(JsonObject w) {
        return "1".equals(OtherTables.type(w)) || "11".equals(OtherTables.type(w));
    }

    /** Works for sale whose title, artist or text has the words. */
    private JsonObject findItems(Request req) throws Backend.Fail {
        String name = req.need("name").trim();
        List<JsonObject> found = store.where("works", w -> !"1".equals(Store.text(w, "hidden"))
                && Arrays.asList("1", "2", "10", "11").contains(OtherTables.type(w))
                && (Store.text(w, "title").contains(name) || Store.text(w, "author").contains(name) || Store.text(w, "content").contains(name)));
        JsonArray list = new JsonArray();
        for (JsonObject w : Store.page(found, req)) list.add(feedItem(w));
        return Profiles.listAnswer(list);
    }

    /** The complaints on one content (id, sort): counts by category, and the list with the user's own marked isgrade 1. */
    private JsonObject complaints(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String id = req.need("id"), sort = req.get("sort", "");
        String uid = Store.text(user, "uid");
        List<JsonObject> rows = store.where("complaints", c -> OtherTables.field(c, "info_id", "infoid", "target_id", "id").equals(id)
                && (sort.isEmpty() || OtherTables.field(c, "sort").isEmpty() || OtherTables.field(c, "sort").equals(sort)));
        int[] counts = new int[4];
        JsonArray list = new JsonArray();
        for (JsonObject c : rows) {
            int t = Profiles.num(Store.text(c, "type"));
            if (t >= 1 && t <= 4) counts[t - 1]++;
            String who = OtherTables.field(c, "uid", "user_id");
            JsonObject u = store.find("users", "uid", who);
            JsonObject item = new JsonObject();
            item.addProperty("id", OtherTables.field(c, "cid", "complaint_id", "id"));
            item.addProperty("info_id", id);
            item.addProperty("content", Store.text(c, "content"));
            item.addProperty("type", Store.text(c, "type"));
            item.addProperty("add_time", Store.text(c, "add_time"));
            item.addProperty("user_id", who);
            item.addProperty("nickname", u == null ? "" : Store.text(u, "nickname"));
            item.addProperty("logo", u == null ? "" : Store.text(u, "logo"));
            item.addProperty("level", u == null ? "1" : String.valueOf(Profiles.score(u).get("level").getAsInt()));
            item.addProperty("isgrade", who.equals(uid) ? 1 : 0);
            list.add(item);
        }
        JsonObject answer = Profiles.listAnswer(list);
        answer.addProperty("sum", rows.size());
        for (int i = 0; i < 4; i++) answer.addProperty(COMPLAINT_KEYS[i], String.valueOf(counts[i]));
        return answer;
    }
}
