/*
 * Serves the profile, privacy, following, interest, sign-in, coin and people routes over the
 * shared Store, with each handler mapped to a path in register. Most handlers get the caller's row
 * through req.user(), then change fields on that row in place or insert and delete rows in tables
 * such as blocks, follows, interests and coin_records, and either return a JsonObject answer or
 * throw Backend.Fail with a message. The constructor copies each user_profiles field that the
 * matching user row lacks (skipping uid and id) onto that row, and it sets the static current
 * store. Until that has run, forbiddenSeconds and url do not look at the store. The static helpers
 * (rows, num, pick, card, score, addCoins, metres, coordinate and others) are shared with the
 * other route groups, and OtherTables is read for order, like, friend and lucky-bag data.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend: the user's own profile and settings — profile edits and
 * password, uploads, privacy switches and the two hide lists (table "blocks": uid, fid, kind ban_look |
 * no_look), following (table "follows": uid follows fid) and the "扩散" switch (table "viewscope"),
 * interest painters (tables "interests", "painters"), do-not-disturb, the ban state, sign-in, score and
 * coins (table "coin_records"), the share code and share counts (table "shares"), feedback (table
 * "advices"), the Me banner (table "me_banners"), nearby people and buyer search.
 */
final class Profiles {
    /** Score needed for each level: level n starts at LEVELS[n-1]. */
    private static final int[] LEVELS = {0, 100, 300, 600, 1000, 1500, 2100, 2800, 3600, 4500};

    private final Backend backend;
    private final Store store;

    Profiles(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        current = store;
        // the seed users' profile details of this part (city, place, coins, …) live in "user_profiles"
        for (JsonObject extra : rows(store, "user_profiles")) {
            JsonObject user = store.find("users", "uid", Store.text(extra, "uid"));
            if (user == null) continue;
            for (Map.Entry<String, JsonElement> f : extra.entrySet()) {
                if (!f.getKey().equals("uid") && !f.getKey().equals("id") && !user.has(f.getKey())) user.add(f.getKey(), f.getValue().deepCopy());
            }
        }
    }

    void register() {
        backend.route("default/person/myInfo", req -> {
            JsonObject user = req.user(), answer = new JsonObject();
            for (String f : new String[] {"phone", "name", "nickname", "QQ", "email", "signature", "logo", "sex"}) {
                answer.addProperty(f, Store.text(user, f));
            }
            return answer;
        });
        backend.route("default/person/infoEdit", this::infoEdit);
        backend.route("default/person/norepeatNickname", req -> {
            JsonObject user = req.user(), answer = new JsonObject();
            String nickname = req.need("nickname").trim();
            answer.addProperty("enable", nicknameTaken(nickname, user) ? "0" : "1");
            return answer;
        });
        backend.route("default/person/editPassword", this::editPassword);
        backend.route("default/person/missPassword", req -> {
            JsonObject user = store.find("users", "uid", req.need("uid"));
            if (user == null) throw new Backend.Fail("用户不存在");
            user.addProperty("hx_reset", Launch.nowText()); // the chat account's password is set back to hxpwd
            return new JsonObject();
        });
        backend.route("default/person/advise", req -> {
            JsonObject user = req.user();
            String content = req.need("content").trim();
            JsonObject row = new JsonObject();
            row.addProperty("uid", Store.text(user, "uid"));
            row.addProperty("content", content);
            row.addProperty("add_time", Launch.nowText());
            store.insert("advices", row);
            return new JsonObject();
        });
        backend.route("default/person/uploadPicture", this::upload);
        backend.route("default/person/socialsAndroid", this::socials);
        backend.route("default/person/pushInfo", req -> {
            List<JsonObject> rows = new ArrayList<>(Profiles.rows(store, "me_banners"));
            rows.sort((a, b) -> Integer.compare(num(Store.text(a, "sort")), num(Store.text(b, "sort"))));
            JsonArray list = new JsonArray();
            for (JsonObject row : rows) list.add(pick(row, "id", "type", "picture", "title"));
            return listAnswer(list);
        });
        backend.route("default/person/getPrivacy", req -> privacy(req.user()));
        backend.route("default/person/privacySet", this::privacySet);
        backend.route("default/person/blacklist", req -> toggleBlock(req, "ban_look"));
        backend.route("default/person/noLook", req -> toggleBlock(req, "no_look"));
        backend.route("default/person/getBlack", req -> listAnswer(cards(blocked(req.user(), "ban_look"))));
        backend.route("default/person/getLook", req -> listAnswer(cards(blocked(req.user(), "no_look"))));
        backend.route("default/person/blackMore", req -> setBlocks(req, "ban_look"));
        backend.route("default/person/lookMore", req -> setBlocks(req, "no_look"));
        backend.route("default/person/interest", this::interest);
        backend.route("default/person/interestAuthor", this::interestGroups);
        backend.route("default/person/getMyInterestAuthor", this::hotPainters);
        backend.route("default/person/myInterest", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : store.where("interests", "uid", Store.text(req.user(), "uid"))) list.add(Store.text(row, "painter"));
            return listAnswer(list);
        });
        backend.route("default/person/shareCount", this::shareCount);
        backend.route("default/person/tradeInfo", req -> {
            req.user();
            JsonObject other = userOf(req.need("fid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("phone", Store.text(other, "phone"));
            return answer;
        });
        backend.route("default/person/myCoinDetail", this::coinPage);
        backend.route("default/set/rss", this::follow);
        backend.route("default/set/viewscope", this::viewscope);
        backend.route("default/set/disturb", req -> {
            JsonObject user = req.user();
            String type = req.need("type");
            if (!Arrays.asList("1", "2", "3").contains(type)) throw new Backend.Fail("免打扰设置有误");
            user.addProperty("disturb", type);
            return new JsonObject();
        });
        backend.route("default/android/getDisturb", req -> {
            JsonObject user = req.user(), answer = new JsonObject();
            answer.addProperty("type", Store.text(user, "disturb").isEmpty() ? "1" : Store.text(user, "disturb"));
            // "1" asks the app to send its push registration again: the stand-in has none for this user yet
            answer.addProperty("registrationid", user.has("push") ? "0" : "1");
            return answer;
        });
        backend.route("default/index/isforbidden", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", String.valueOf(forbiddenSeconds(req.user())));
            return answer;
        });
        backend.route("default/set/attendance", this::attendance);
        backend.route("default/set/getCoin", this::coins);
        backend.route("default/set/getScore", req -> {
            JsonObject list = score(req.user()).deepCopy();
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        backend.route("default/set/getShareCode", req -> {
            JsonObject user = req.user();
            if (Store.text(user, "share_code").isEmpty()) {
                user.addProperty("share_code", "TA" + Store.text(user, "uid") + Integer.toString(Math.abs(Store.text(user, "phone").hashCode()) % 1296, 36).toUpperCase());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("share_code", Store.text(user, "share_code"));
            return answer;
        });
        backend.route("default/set/nearbyFriend", this::nearbyFriends);
        backend.route("default/set/searchforFriend", this::searchBuyers);
        backend.route("default/set/settag", req -> {
            JsonObject user = req.user();
            String tag = req.need("tag").trim();
            JsonArray tags = user.has("tags") ? user.getAsJsonArray("tags") : new JsonArray();
            JsonArray next = new JsonArray();
            next.add(tag);
            for (JsonElement t : tags) if (!t.getAsString().equals(tag) && next.size() < 3) next.add(t);
            user.add("tags", next);
            return new JsonObject();
        });
    }

    // ---- shared helpers (used by the other parts of this helper's routes) ----

    /** A copy of a table's rows, safe to walk while other requests write. */
    static List<JsonObject> rows(Store store, String table) {
        return store.where(table, row -> true);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    static JsonObject listAnswer(JsonElement list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** A copy of the named fields of a row, as text. */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) out.addProperty(f, Store.text(row, f));
        return out;
    }

    JsonObject userOf(String uid) throws Backend.Fail {
        JsonObject user = store.find("users", "uid", uid == null ? "" : uid);
        if (user == null) throw new Backend.Fail("用户不存在");
        return user;
    }

    /** The public card of a user: id, nickname, logo, level, real, color, sex, signature. */
    static JsonObject card(JsonObject user) {
        JsonObject c = pick(user, "nickname", "logo", "real", "color", "sex", "signature");
        c.addProperty("id", Store.text(user, "uid"));
        c.addProperty("level", String.valueOf(score(user).get("level").getAsInt()));
        return c;
    }

    private static JsonArray cards(List<JsonObject> users) {
        JsonArray out = new JsonArray();
        for (JsonObject u : users) out.add(card(u));
        return out;
    }

    /** An admin of the app (myrole 2). */
    static boolean admin(JsonObject user) {
        return "2".equals(Store.text(user, "myrole"));
    }

    /** The user's score object, brought in line with the level table. */
    static JsonObject score(JsonObject user) {
        JsonObject s = user.has("score") && user.get("score").isJsonObject() ? user.getAsJsonObject("score") : new JsonObject();
        int points = s.has("score") ? num(s.get("score").getAsString()) : 0;
        int level = 1;
        while (level < LEVELS.length && points >= LEVELS[level]) level++;
        s.addProperty("score", points);
        s.addProperty("level", level);
        s.addProperty("level_score", LEVELS[level - 1]);
        s.addProperty("need_score", level < LEVELS.length ? LEVELS[level] - points : 0);
        user.add("score", s);
        return s;
    }

    static void addScore(JsonObject user, int points) {
        JsonObject s = score(user);
        s.addProperty("score", Math.max(0, s.get("score").getAsInt() + points));
        score(user);
    }

    static int coin(JsonObject user) {
        return num(Store.text(user, "coin"));
    }

    /** Adds (or with a negative amount takes) coins and writes the record; fails when too few are left. */
    static void addCoins(Store store, JsonObject user, int sums, String service) throws Backend.Fail {
        int left = coin(user) + sums;
        if (left < 0) throw new Backend.Fail("画币不足");
        user.addProperty("coin", String.valueOf(left));
        JsonObject row = new JsonObject();
        row.addProperty("uid", Store.text(user, "uid"));
        row.addProperty("type", sums >= 0 ? "1" : "2");
        row.addProperty("service", service);
        row.addProperty("sums", Math.abs(sums));
        row.addProperty("add_time", Launch.now());
        store.insert("coin_records", row);
    }

    /** The running store, for the static helpers: tree-hole bans ("bans" of the social part) and uploads. */
    private static volatile Store current;

    /** Seconds of ban left (0 when the user may speak): the user's own ban time, or a tree-hole ban running longer. */
    static long forbiddenSeconds(JsonObject user) {
        long end = Launch.seconds(user, "forbidden_until", 0);
        Store s = current;
        if (s != null) {
            for (JsonObject b : s.where("bans", "user_id", Store.text(user, "uid"))) end = Math.max(end, Launch.seconds(b, "add_time", 0));
        }
        return Math.max(0, end - Launch.now());
    }

    /** Keeps the longitude/latitude of a request on the user row. */
    static void place(JsonObject user, Request req) {
        String lon = req.get("longitude", ""), lat = req.get("latitude", "");
        if (!lon.isEmpty() && !lat.isEmpty() && !"null".equals(lon)) {
            user.addProperty("longitude", lon);
            user.addProperty("latitude", lat);
        }
    }

    /** Distance in whole metres between two points (degrees). */
    static long metres(double lon1, double lat1, double lon2, double lat2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static double coordinate(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * A picture path as a full URL: a full URL stays; an upload's path ("/uploads/…"), or the file-name part the
     * app cuts out of an upload's URL ("/123.png", "123.png"), becomes the stand-in's URL of that upload.
     */
    static String url(Request req, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        String p = path.startsWith("/") ? path : "/" + path;
        Store s = current;
        if (s != null && !p.startsWith("/uploads/") && s.file("/uploads" + p) != null) p = "/uploads" + p;
        return path.startsWith("/") || (s != null && s.file(p) != null) ? req.base() + p : path;
    }

    // ---- profile ----

    private boolean nicknameTaken(String nickname, JsonObject me) {
        for (JsonObject u : store.where("users", "nickname", nickname)) if (u != me) return true;
        return false;
    }

    private JsonObject infoEdit(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String nickname = req.get("nickname");
        if (nickname != null) {
            nickname = nickname.trim();
            if (nickname.isEmpty()) throw new Backend.Fail("昵称不能为空");
            if (nickname.length() > 16) throw new Backend.Fail("昵称最多16个字");
            if (nicknameTaken(nickname, user)) throw new Backend.Fail("该昵称已经存在");
        }
        String name = req.get("name");
        if (name != null) {
            if (!Store.text(user, "name").isEmpty()) throw new Backend.Fail("说画号已设置，不可更改");
            if (!name.matches("[0-9a-zA-Z_]{6,12}")) throw new Backend.Fail("说画号为6~12位字母、数字或下划线");
            if (store.find("users", "name", name) != null) throw new Backend.Fail("该说画号已被使用");
        }
        String email = req.get("email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Backend.Fail("邮箱格式不正确");
        String sex = req.get("sex");
        if (sex != null && !sex.matches("[012]")) throw new Backend.Fail("性别有误");
        String city = req.get("city");
        if (city != null && !city.isEmpty() && store.find("cities", "id", city) == null) throw new Backend.Fail("城市不存在");
        if (nickname != null) user.addProperty("nickname", nickname);
        for (String f : new String[] {"name", "QQ", "email", "signature", "sex", "city", "area"}) {
            if (req.get(f) != null) user.addProperty(f, req.get(f).trim());
        }
        for (String f : new String[] {"logo", "visualize"}) {
            if (req.get(f, null) != null) user.addProperty(f, url(req, req.get(f)));
        }
        return new JsonObject();
    }

    private JsonObject editPassword(Request req) throws Backend.Fail {
        JsonObject user = req.get("uid", null) != null ? req.user() : null;
        if (user == null) { // the screen names the user "id"
            user = store.find("users", "uid", req.need("id"));
            if (user == null || !Store.text(user, "token").equals(req.get("token", ""))) {
                throw new Backend.Fail(1002, "登录已失效，请重新登录");
            }
        }
        String newpass = req.need("newpass");
        if (!Store.text(user, "password").equals(req.get("password", ""))) throw new Backend.Fail("原密码错误");
        if (newpass.length() < 6 || newpass.length() > 20) throw new Backend.Fail("密码为6~20位");
        user.addProperty("password", newpass);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", Store.text(user, "token"));
        return answer;
    }

    /** A multipart picture ("pic"): kept and served back; {path, url}. */
    private JsonObject upload(Request req) throws Backend.Fail {
        Store.Upload pic = req.files.get("pic");
        if (pic == null || pic.bytes.length == 0) throw new Backend.Fail("请选择图片");
        String type = sniff(pic.bytes, pic.contentType);
        if (!type.startsWith("image/")) throw new Backend.Fail("只能上传图片");
        String name = pic.name.contains(".") ? pic.name : pic.name + "." + type.substring(6).replace("jpeg", "jpg");
        String path = store.save(new Store.Upload(name, type, pic.bytes));
        JsonObject row = new JsonObject();
        row.addProperty("path", path);
        row.addProperty("url", req.base() + path);
        row.addProperty("type", req.get("type", ""));
        row.addProperty("width", req.get("width", ""));
        row.addProperty("height", req.get("height", ""));
        row.addProperty("add_time", Launch.nowText());
        store.insert("uploads", row);
        JsonObject answer = new JsonObject();
        answer.addProperty("path", path);
        answer.addProperty("url", req.base() + path);
        return answer;
    }

    /** The content type of a picture by its first bytes (the app often sends none or text/plain). */
    static String sniff(byte[] b, String given) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        if (b.length > 1 && b[0] == 'B' && b[1] == 'M') return "image/bmp";
        return given == null ? "application/octet-stream" : given;
    }

    /** Counters of a user's page: fans, following, sold, bought, liked. */
    private JsonObject socials(Request req) throws Backend.Fail {
        JsonObject me = req.userOrNull();
        String fid = req.get("fid", me == null ? null : Store.text(me, "uid"));
        JsonObject user = userOf(fid);
        String uid = Store.text(user, "uid");
        JsonObject answer = new JsonObject();
        // the app shows "befocus" over the following list (FocusInfoActivity) and "focused" over the fans
        answer.add("befocus", counter(store.where("follows", "uid", uid).size(), "关注"));
        answer.add("focused", counter(store.where("follows", "fid", uid).size(), "粉丝"));
        answer.add("saled", counter(OtherTables.orders(store, uid, true), "卖出"));
        answer.add("buyed", counter(OtherTables.orders(store, uid, false), "买入"));
        answer.add("loved", counter(OtherTables.likesGiven(store, uid), "喜欢"));
        return answer;
    }

    private static JsonObject counter(int n, String title) {
        JsonObject c = new JsonObject();
        c.addProperty("num", String.valueOf(n));
        c.addProperty("title", title);
        return c;
    }

    // ---- privacy ----

    static JsonObject privacy(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("allow", Store.text(user, "allow").isEmpty() ? "1" : Store.text(user, "allow"));
        answer.addProperty("is_qq", Store.text(user, "is_qq").isEmpty() ? "1" : Store.text(user, "is_qq"));
        answer.addProperty("is_phone", Store.text(user, "is_phone").isEmpty() ? "2" : Store.text(user, "is_phone"));
        return answer;
    }

    private JsonObject privacySet(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String judge = req.need("judge");
        if (!"1".equals(judge) && !"2".equals(judge)) throw new Backend.Fail("设置有误");
        switch (req.need("type")) {
            case "1": user.addProperty("allow", judge); break;
            case "2": user.addProperty("is_qq", judge); break;
            case "3": user.addProperty("is_phone", judge); break;
            default: throw new Backend.Fail("设置有误");
        }
        return privacy(user);
    }

    private List<JsonObject> blocked(JsonObject user, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.where("blocks", r -> Store.text(r, "uid").equals(Store.text(user, "uid")) && Store.text(r, "kind").equals(kind))) {
            JsonObject u = store.find("users", "uid", Store.text(row, "fid"));
            if (u != null) out.add(u);
        }
        return out;
    }

    /** One friend on or off one of the two hide lists: type 1 on, 2 off. */
    private JsonObject toggleBlock(Request req, String kind) throws Backend.Fail {
        JsonObject user = req.user();
        String uid = Store.text(user, "uid"), fid = Store.text(userOf(req.need("fid")), "uid");
        if (uid.equals(fid)) throw new Backend.Fail("不能对自己设置");
        String type = req.need("type");
        store.delete("blocks", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "fid").equals(fid) && Store.text(r, "kind").equals(kind));
        if ("1".equals(type)) {
            store.insert("blocks", block(uid, fid, kind));
        } else if (!"2".equals(type)) {
            throw new Backend.Fail("设置有误");
        }
        return new JsonObject();
    }

    private static JsonObject block(String uid, String fid, String kind) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("fid", fid);
        row.addProperty("kind", kind);
        row.addProperty("add_time", Launch.nowText());
        return row;
    }

    /** The whole hide list at once: "users" is the comma-joined uids (empty clears it). */
    private JsonObject setBlocks(Request req, String kind) throws Backend.Fail {
        JsonObject user = req.user();
        String uid = Store.text(user, "uid");
        Set<String> fids = new LinkedHashSet<>();
        for (String f : req.get("users", "").split(",")) {
            if (f.trim().isEmpty() || f.trim().equals(uid)) continue;
            fids.add(Store.text(userOf(f.trim()), "uid"));
        }
        store.delete("blocks", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "kind").equals(kind));
        for (String fid : fids) store.insert("blocks", block(uid, fid, kind));
        return new JsonObject();
    }

    // ---- interest painters ----

    private JsonObject interest(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String uid = Store.text(user, "uid"), painter = req.need("painter").trim();
        boolean has = store.find("interests", "uid", uid) != null
                && !store.where("interests", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "painter").equals(painter)).isEmpty();
        if ("1".equals(req.need("type"))) {
            if (has) throw new Backend.Fail("已添加过该画家");
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("painter", painter);
            row.addProperty("add_time", Launch.nowText());
            store.insert("interests", row);
        } else {
            if (!has) throw new Backend.Fail("未关注该画家");
            store.delete("interests", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "painter").equals(painter));
        }
        return new JsonObject();
    }

    private String groupOf(String painter) {
        JsonObject p = store.find("painters", "name", painter);
        return p == null || Store.text(p, "na").isEmpty() ? "其他" : Store.text(p, "na");
    }

    /** My painters grouped: {"<group>": ["painter", …]}. */
    private JsonObject interestGroups(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject row : store.where("interests", "uid", Store.text(user, "uid"))) {
            groups.computeIfAbsent(groupOf(Store.text(row, "painter")), k -> new JsonArray()).add(Store.text(row, "painter"));
        }
        JsonObject list = new JsonObject();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) list.add(g.getKey(), g.getValue());
        return listAnswer(list);
    }

    /** Suggested painters the user does not follow yet, the most followed first. */
    private JsonObject hotPainters(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String uid = Store.text(user, "uid");
        List<JsonObject> painters = new ArrayList<>();
        for (JsonObject p : Profiles.rows(store, "painters")) {
            String name = Store.text(p, "name");
            if (store.where("interests", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "painter").equals(name)).isEmpty()) painters.add(p);
        }
        painters.sort((a, b) -> Integer.compare(store.where("interests", "painter", Store.text(b, "name")).size(),
                store.where("interests", "painter", Store.text(a, "name")).size()));
        JsonArray list = new JsonArray();
        for (JsonObject p : painters) {
            JsonObject item = new JsonObject();
            item.addProperty("author", Store.text(p, "name"));
            item.addProperty("na", Store.text(p, "na"));
            list.add(item);
        }
        return listAnswer(list);
    }

    // ---- following ----

    private JsonObject follow(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String uid = Store.text(user, "uid");
        JsonObject author = userOf(req.need("author"));
        String fid = Store.text(author, "uid");
        if (uid.equals(fid)) throw new Backend.Fail("不能关注自己");
        String type = req.need("type");
        boolean following = !store.where("follows", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "fid").equals(fid)).isEmpty();
        JsonObject answer = new JsonObject();
        if ("1".equals(type)) {
            if (!following) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("fid", fid);
                row.addProperty("add_time", Launch.nowText());
                store.insert("follows", row);
                OtherTables.luckyBag(store, "5", fid, user, answer);
            }
            answer.addProperty("message", "关注成功");
        } else if ("2".equals(type)) {
            store.delete("follows", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "fid").equals(fid));
            answer.addProperty("message", "已取消关注");
        } else {
            throw new Backend.Fail("操作有误");
        }
        return answer;
    }

    /** Whether uid follows fid. */
    static boolean follows(Store store, String uid, String fid) {
        return !store.where("follows", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "fid").equals(fid)).isEmpty();
    }

    private JsonObject viewscope(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String uid = Store.text(user, "uid"), fid = Store.text(userOf(req.need("id")), "uid");
        if (uid.equals(fid)) throw new Backend.Fail("不能对自己设置");
        String type = req.need("type");
        store.delete("viewscope", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "fid").equals(fid));
        if ("1".equals(type)) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("fid", fid);
            row.addProperty("add_time", Launch.nowText());
            store.insert("viewscope", row);
        } else if (!"2".equals(type)) {
            throw new Backend.Fail("操作有误");
        }
        return new JsonObject();
    }

    // ---- shares ----

    private JsonObject shareCount(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        JsonObject row = new JsonObject();
        row.addProperty("uid", Store.text(user, "uid"));
        row.addProperty("id", req.need("id"));
        row.addProperty("sort", req.get("sort", ""));
        row.addProperty("type", req.get("type", ""));
        row.addProperty("add_time", Launch.nowText());
        store.insert("shares", row);
        OtherTables.countShare(store, req.get("sort", ""), req.get("id"));
        JsonObject answer = privacy(user);
        OtherTables.luckyBag(store, req.get("sort", ""), req.get("id"), user, answer);
        return answer;
    }

    // ---- sign-in, score, coins ----

    private JsonObject attendance(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        LocalDate today = LocalDate.now(Launch.ZONE);
        String last = Store.text(user, "last_sign");
        JsonObject answer = new JsonObject();
        if (today.toString().equals(last)) {
            answer.addProperty("attendance", "no");
            answer.addProperty("sign_days", Store.text(user, "sign_days"));
            return answer;
        }
        int days = today.minusDays(1).toString().equals(last) ? num(Store.text(user, "sign_days")) + 1 : 1;
        int add = 5 + Math.min(days - 1, 5);
        user.addProperty("last_sign", today.toString());
        user.addProperty("sign_days", String.valueOf(days));
        addScore(user, add);
        addCoins(store, user, 1, "每日签到");
        JsonObject s = score(user);
        answer.addProperty("attendance", "yes");
        answer.addProperty("sign_days", String.valueOf(days));
        answer.addProperty("add_score", String.valueOf(add));
        JsonObject levelist = new JsonObject();
        levelist.addProperty("level", String.valueOf(s.get("level").getAsInt()));
        levelist.addProperty("need_score", String.valueOf(s.get("need_score").getAsInt()));
        answer.add("levelist", levelist);
        return answer;
    }

    private List<JsonObject> coinRecords(JsonObject user) {
        List<JsonObject> rows = store.where("coin_records", "uid", Store.text(user, "uid"));
        rows.sort((a, b) -> Long.compare(Launch.seconds(b, "add_time", 0), Launch.seconds(a, "add_time", 0)));
        return rows;
    }

    private JsonObject coins(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        JsonArray coin = new JsonArray();
        for (JsonObject row : coinRecords(user)) {
            JsonObject c = pick(row, "type", "service");
            c.addProperty("sums", num(Store.text(row, "sums")));
            c.addProperty("add_time", Launch.seconds(row, "add_time", 0));
            coin.add(c);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("coin_sum", String.valueOf(coin(user)));
        answer.add("coin", coin);
        return answer;
    }

    /** The coin detail web page (uid and token in its address). */
    private JsonObject coinPage(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        StringBuilder rows = new StringBuilder();
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        for (JsonObject row : coinRecords(user)) {
            String when = java.time.Instant.ofEpochSecond(Launch.seconds(row, "add_time", 0)).atZone(Launch.ZONE).format(day);
            rows.append("<tr><td>").append(when).append("</td><td>").append(esc(Store.text(row, "service"))).append("</td><td>")
                    .append("1".equals(Store.text(row, "type")) ? "+" : "-").append(Store.text(row, "sums")).append("</td></tr>");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty(Backend.HTML, "<html><head><meta charset=\"utf-8\"><title>画币明细</title></head><body>"
                + "<h3>画币余额：" + coin(user) + "</h3><table border=\"1\" cellpadding=\"4\">"
                + "<tr><th>时间</th><th>事项</th><th>画币</th></tr>" + rows
                + (rows.length() == 0 ? "<tr><td colspan=\"3\">暂无记录</td></tr>" : "") + "</table></body></html>");
        return answer;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- people ----

    private JsonObject nearbyFriends(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        place(user, req);
        double lon = coordinate(Store.text(user, "longitude")), lat = coordinate(Store.text(user, "latitude"));
        if (Double.isNaN(lon) || Double.isNaN(lat)) throw new Backend.Fail("无法获取您的位置");
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject u : Profiles.rows(store, "users")) {
            double ulon = coordinate(Store.text(u, "longitude")), ulat = coordinate(Store.text(u, "latitude"));
            if (u == user || Double.isNaN(ulon) || Double.isNaN(ulat)) continue;
            JsonObject c = card(u);
            c.addProperty("longitude", Store.text(u, "longitude"));
            c.addProperty("latitude", Store.text(u, "latitude"));
            c.addProperty("distance", String.valueOf(metres(lon, lat, ulon, ulat)));
            near.add(c);
        }
        near.sort((a, b) -> Long.compare(Long.parseLong(Store.text(a, "distance")), Long.parseLong(Store.text(b, "distance"))));
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.page(near, req)) list.add(c);
        return listAnswer(list);
    }

    /**
     * People by nickname, 说画号 or phone; type as SerachResultFriendAdapter reads it: 0 friends, 1 they asked me,
     * 2 I asked them, 3 neither.
     */
    private JsonObject searchBuyers(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String name = req.need("name").trim();
        JsonArray list = new JsonArray();
        for (JsonObject u : Profiles.rows(store, "users")) {
            if (u == user) continue;
            if (Store.text(u, "nickname").contains(name) || Store.text(u, "name").equals(name) || Store.text(u, "phone").equals(name)) {
                JsonObject c = card(u);
                String me = Store.text(user, "uid"), them = Store.text(u, "uid");
                c.addProperty("type", OtherTables.friends(store, me, them) ? "0" : OtherTables.asked(store, them, me) ? "1"
                        : OtherTables.asked(store, me, them) ? "2" : "3");
                list.add(c);
            }
        }
        return listAnswer(list);
    }
}
