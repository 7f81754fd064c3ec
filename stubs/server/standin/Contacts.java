package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's backend: friends and group chats. Tables: "friends" (uid, fid,
 * remark: one row for each side, the remark is what uid calls fid), "friend_requests" (uid asks fid;
 * status 0 waiting, 2 refused), "groups" (id, group_id (the chat id), groupname, desc, owner, group_logo,
 * type 1 open to join / 2 by invitation, members [uids]). Whether adding someone needs their consent is
 * their privacy switch "allow" (2 = ask me, Profiles); the circle permissions and blacklist are Profiles'
 * "blocks" (uid, fid, kind ban_look | no_look | black); following is Profiles' "follows".
 * The same groups are the chat cloud's (EaseMob, which the real backend keeps in step): the EaseMob stand-in
 * asks for a group (easemob/group, group_id) and for a user's groups (easemob/joined, username) on its host.
 */
final class Contacts {
    private static final int[] GB_BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324, 49896, 50371, 50614,
            50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private final Backend backend;
    private final Store store;

    Contacts(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        backend.route("default/friend/addFriend", this::addFriend);
        backend.route("default/friend/verify", this::accept);
        backend.route("default/friend/delFriend", this::refuse);
        backend.route("default/friend/friendDel", this::unfriend);
        backend.route("default/friend/friendInfo", this::friendInfo);
        backend.route("default/friend/addBlacklist", this::blacklist);
        backend.route("default/friend/remark", this::remark);
        backend.route("default/friend/getPen", this::permissions);
        backend.route("default/friend/searchPersonal", this::searchPerson);
        backend.route("default/friend/contacts", this::phoneContacts);
        backend.route("default/friend/pattingFriend", this::groupedFriends);
        backend.route("default/contacts/friendlist", this::friendList);
        backend.route("default/contacts/frienddetail", this::friendDetail);
        backend.route("default/groups/createGroups", this::createGroup);
        backend.route("default/groups/getMyGroups", req -> groupsOf(Social.uid(req.user())));
        backend.route("easemob/group", req -> groupAnswer(group(req.need("group_id"), null, false)));
        backend.route("easemob/joined", req -> groupsOf(req.need("username")));
        backend.route("default/groups/getGroupDetail", req -> groupAnswer(group(req.need("groupid"), req.user(), true)));
        backend.route("default/groups/applyGroups", this::joinGroup);
        backend.route("default/groups/inviteMembers", this::invite);
        backend.route("default/groups/clearMembers", this::removeMembers);
        backend.route("default/groups/exitGroups", this::leaveGroup);
        backend.route("default/groups/dismGroups", req -> dismiss(req, "groupid"));
        backend.route("default/chat/groupDelete", req -> dismiss(req, "id"));
        backend.route("default/groups/moditifyGroups", this::editGroup);
        backend.route("default/chat/groupLogoInfo", this::groupLogo);
        backend.route("default/chat/searchGroup", this::searchGroups);
    }

    // ------------------------------------------------------------------ helpers

    /** The pinyin initial of a name (A–Z), "#" when it has none. */
    static String initial(String name) {
        if (name == null || name.isEmpty()) return "#";
        char c = name.charAt(0);
        if (c < 128) return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
        try {
            byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (b.length == 2) {
                int code = (b[0] & 0xff) * 256 + (b[1] & 0xff);
                for (int i = 0; i < GB_LETTERS.length(); i++) if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) return String.valueOf(GB_LETTERS.charAt(i));
            }
        } catch (RuntimeException ignored) {
        }
        return "#";
    }

    private JsonObject userOf(String uid) throws Backend.Fail {
        JsonObject u = Social.userRow(store, uid);
        if (u == null) throw new Backend.Fail("用户不存在");
        return u;
    }

    private boolean friends(String a, String b) {
        return Social.one(store, "friends", r -> Store.text(r, "uid").equals(a) && Store.text(r, "fid").equals(b)) != null;
    }

    private JsonObject request(String from, String to) {
        return Social.one(store, "friend_requests", r -> Store.text(r, "uid").equals(from) && Store.text(r, "fid").equals(to) && "0".equals(Store.text(r, "status")));
    }

    private boolean blocked(String uid, String fid, String kind) {
        return Social.one(store, "blocks", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "fid").equals(fid) && Store.text(r, "kind").equals(kind)) != null;
    }

    /** The relation as the profile screen codes it: 0 none, 1 friends, 2 myself, 3 they asked me, 4 I asked them. */
    private String relation(String me, String other) {
        if (me.equals(other)) return "2";
        if (friends(me, other)) return "1";
        if (request(other, me) != null) return "3";
        if (request(me, other) != null) return "4";
        return "0";
    }

    private void befriend(String a, String b) {
        for (String[] pair : new String[][] {{a, b}, {b, a}}) {
            if (friends(pair[0], pair[1])) continue;
            JsonObject row = new JsonObject();
            row.addProperty("uid", pair[0]);
            row.addProperty("fid", pair[1]);
            row.addProperty("remark", "");
            row.addProperty("add_time", Social.now());
            store.insert("friends", row);
        }
        store.delete("friend_requests", r -> (Store.text(r, "uid").equals(a) && Store.text(r, "fid").equals(b))
                || (Store.text(r, "uid").equals(b) && Store.text(r, "fid").equals(a)));
    }

    private String cityName(JsonObject u) {
        JsonObject c = store.find("cities", "id", Store.text(u, "city"));
        return c == null ? Store.text(u, "city") : Store.text(c, "name");
    }

    private String cityLetter(JsonObject u) {
        JsonObject c = store.find("cities", "id", Store.text(u, "city"));
        return c == null ? initial(cityName(u)) : Store.text(c, "letter");
    }

    /** A user's profile as the profile screens parse it (ResponseFactory.parsePersonalDetails). */
    private JsonObject profile(JsonObject me, JsonObject u) {
        String viewer = Social.uid(me), uid = Social.uid(u);
        boolean friend = friends(viewer, uid), self = viewer.equals(uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", uid);
        o.addProperty("hxid", uid);
        for (String f : new String[] {"name", "nickname", "logo", "signature", "email", "sex", "real", "color"}) o.addProperty(f, Store.text(u, f));
        o.addProperty("city", cityName(u));
        o.addProperty("area", Store.text(u, "area"));
        o.addProperty("QQ", self || "1".equals(Store.text(u, "is_qq")) || (friend && !"2".equals(Store.text(u, "is_qq"))) ? Store.text(u, "QQ") : "");
        o.addProperty("phone", self || "1".equals(Store.text(u, "is_phone")) ? Store.text(u, "phone") : "");
        o.addProperty("type", relation(viewer, uid));
        o.addProperty("is_black", blocked(viewer, uid, "black") ? "1" : "0");
        o.addProperty("remark", Social.remark(store, viewer, uid));
        o.addProperty("level", Social.level(u));
        o.addProperty("isfeed", Profiles.follows(store, viewer, uid) ? "1" : "0");
        List<JsonObject> works = store.where("works", w -> Store.text(w, "user_id").equals(uid) && Social.visible(store, w, viewer));
        works.sort(Comparator.comparingLong((JsonObject w) -> Social.num(Store.text(w, "id"))).reversed());
        o.addProperty("info_count", String.valueOf(works.size()));
        JsonArray pic = new JsonArray();
        for (JsonObject w : works) if (pic.size() < 4 && !Social.firstPic(w).isEmpty()) pic.add(Social.firstPic(w));
        o.add("pic", pic);
        JsonObject g = Social.one(store, "galleries", r -> Store.text(r, "uid").equals(uid));
        o.addProperty("gallery", g == null ? "" : Store.text(g, "name"));
        o.addProperty("gallery_id", g == null ? "" : Store.text(g, "id"));
        return o;
    }

    /** A friend as the friend list stores it (FriendNewData.jsonToBean). */
    private JsonObject friendItem(JsonObject me, JsonObject u) {
        String viewer = Social.uid(me), uid = Social.uid(u);
        String remark = Social.remark(store, viewer, uid);
        JsonObject o = new JsonObject();
        o.addProperty("friend_id", uid);
        o.addProperty("friend_name", Store.text(u, "nickname"));
        o.addProperty("reamker", remark);
        o.addProperty("name", Store.text(u, "name"));
        o.addProperty("isfeed", Profiles.follows(store, viewer, uid) ? "1" : "0");
        o.addProperty("friend_real", Store.text(u, "real"));
        o.addProperty("friend_level", Social.level(u));
        o.addProperty("friend_color", Store.text(u, "color"));
        o.addProperty("pic", Store.text(u, "logo"));
        o.addProperty("cid", Store.text(u, "city"));
        String city = cityName(u);
        o.addProperty("city", city);
        o.addProperty("honnr", city.isEmpty() ? "" : cityLetter(u));
        o.addProperty("na", initial(remark.isEmpty() ? Store.text(u, "nickname") : remark));
        return o;
    }

    private List<JsonObject> myFriends(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where("friends", "uid", uid)) {
            JsonObject u = Social.userRow(store, Store.text(r, "fid"));
            if (u != null) out.add(u);
        }
        return out;
    }

    // ------------------------------------------------------------------ friends

    /** Asks to be friends: type 0 when it took at once (they let anyone add them, or had asked me), 1 when they must agree. */
    private JsonObject addFriend(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject u = userOf(req.need("fid"));
        String viewer = Social.uid(me), fid = Social.uid(u);
        if (viewer.equals(fid)) throw new Backend.Fail("不能添加自己为好友");
        if (friends(viewer, fid)) throw new Backend.Fail("你们已经是好友了");
        if (blocked(fid, viewer, "black")) throw new Backend.Fail("对方拒绝添加好友");
        String type;
        if (!"2".equals(Store.text(u, "allow")) || request(fid, viewer) != null) {
            befriend(viewer, fid);
            type = "0";
        } else {
            JsonObject row = request(viewer, fid);
            if (row == null) {
                store.delete("friend_requests", r -> Store.text(r, "uid").equals(viewer) && Store.text(r, "fid").equals(fid));
                row = new JsonObject();
                row.addProperty("uid", viewer);
                row.addProperty("fid", fid);
                row.addProperty("status", "0");
                row.addProperty("content", req.get("content", ""));
                store.insert("friend_requests", row);
            }
            row.addProperty("add_time", Social.now());
            type = "1";
        }
        JsonObject answer = profile(me, u);
        answer.addProperty("type", type);
        answer.addProperty("is_friend", "0".equals(type) ? "1" : "2");
        answer.addProperty("message", "0".equals(type) ? "已添加为好友" : "好友请求已发送");
        return answer;
    }

    /** Agrees to fid's request. */
    private JsonObject accept(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String viewer = Social.uid(me), fid = Social.uid(userOf(req.need("fid")));
        if (friends(viewer, fid)) throw new Backend.Fail("你们已经是好友了");
        if (request(fid, viewer) == null) throw new Backend.Fail("没有该好友请求");
        befriend(viewer, fid);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "已同意");
        return answer;
    }

    /** Refuses fid's request. */
    private JsonObject refuse(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String viewer = Social.uid(me), fid = Social.uid(userOf(req.need("fid")));
        JsonObject r = request(fid, viewer);
        if (r == null) throw new Backend.Fail("没有该好友请求");
        r.addProperty("status", "2");
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "已拒绝");
        return answer;
    }

    /** Ends a friendship (both sides). */
    private JsonObject unfriend(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String viewer = Social.uid(me), fid = Social.uid(userOf(req.need("fid")));
        if (!friends(viewer, fid)) throw new Backend.Fail("你们还不是好友");
        store.delete("friends", r -> (Store.text(r, "uid").equals(viewer) && Store.text(r, "fid").equals(fid))
                || (Store.text(r, "uid").equals(fid) && Store.text(r, "fid").equals(viewer)));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "已删除");
        return answer;
    }

    private JsonObject friendInfo(Request req) throws Backend.Fail {
        return profile(req.user(), userOf(req.need("fid")));
    }

    /** Puts fid on my blacklist: no more friend requests from them, and the friendship ends. */
    private JsonObject blacklist(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String viewer = Social.uid(me), fid = Social.uid(userOf(req.need("fid")));
        if (viewer.equals(fid)) throw new Backend.Fail("不能拉黑自己");
        if (blocked(viewer, fid, "black")) throw new Backend.Fail("已在黑名单中");
        JsonObject row = new JsonObject();
        row.addProperty("uid", viewer);
        row.addProperty("fid", fid);
        row.addProperty("kind", "black");
        row.addProperty("add_time", Social.now());
        store.insert("blocks", row);
        store.delete("friend_requests", r -> Store.text(r, "uid").equals(fid) && Store.text(r, "fid").equals(viewer));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "已加入黑名单");
        return answer;
    }

    private JsonObject remark(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String viewer = Social.uid(me), fid = Social.uid(userOf(req.need("fid"))), name = req.need("name").trim();
        if (name.length() > 20) throw new Backend.Fail("备注名太长");
        JsonObject row = Social.one(store, "friends", r -> Store.text(r, "uid").equals(viewer) && Store.text(r, "fid").equals(fid));
        if (row == null) throw new Backend.Fail("只能给好友设置备注");
        row.addProperty("remark", name);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "设置成功");
        return answer;
    }

    /** The circle permissions I set on fid: ban_look (fid may not see mine) and no_look (I don't see fid's); 1 on, 2 off. */
    private JsonObject permissions(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String viewer = Social.uid(me), fid = Social.uid(userOf(req.need("fid")));
        JsonObject answer = new JsonObject();
        answer.addProperty("ban_look", blocked(viewer, fid, "ban_look") ? "1" : "2");
        answer.addProperty("no_look", blocked(viewer, fid, "no_look") ? "1" : "2");
        return answer;
    }

    /** People by nickname, phone or id. */
    private JsonObject searchPerson(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String viewer = Social.uid(me), name = req.need("name").trim();
        JsonArray out = new JsonArray();
        for (JsonObject u : store.where("users", u -> Store.text(u, "nickname").contains(name) || Store.text(u, "phone").equals(name)
                || Store.text(u, "uid").equals(name))) {
            if (out.size() >= 20) break;
            JsonObject o = new JsonObject();
            o.addProperty("id", Social.uid(u));
            for (String f : new String[] {"nickname", "logo", "real", "color"}) o.addProperty(f, Store.text(u, f));
            // as SerachResultFriendAdapter reads it: 0 friends (or me), 1 they asked me, 2 I asked them, 3 neither
            String rel = relation(viewer, Social.uid(u));
            o.addProperty("type", "3".equals(rel) ? "1" : "4".equals(rel) ? "2" : "0".equals(rel) ? "3" : "0");
            o.addProperty("allow", Store.text(u, "allow").isEmpty() ? "1" : Store.text(u, "allow"));
            o.addProperty("level", Social.level(u));
            out.add(o);
        }
        if (out.size() == 0) throw new Backend.Fail("找不到该用户");
        JsonObject answer = new JsonObject();
        answer.add("list", out);
        return answer;
    }

    /** The phone book ("phone,name||phone,name"): who is here (users: type 1 friend, 2 asked, 3 none) and who is not (list). */
    private JsonObject phoneContacts(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String viewer = Social.uid(me);
        JsonArray users = new JsonArray(), others = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (String entry : req.get("users", "").split("\\|\\|")) {
            String[] parts = entry.split(",", 2);
            String phone = parts[0].trim(), name = parts.length > 1 ? parts[1].trim() : "";
            if (phone.isEmpty() || !seen.add(phone)) continue;
            JsonObject u = store.find("users", "phone", phone);
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("phone", phone);
            if (u == null) {
                others.add(o);
                continue;
            }
            if (Social.uid(u).equals(viewer)) continue;
            String rel = relation(viewer, Social.uid(u));
            o.addProperty("id", Social.uid(u));
            o.addProperty("uname", Store.text(u, "nickname"));
            o.addProperty("type", "1".equals(rel) ? 1 : "4".equals(rel) ? 2 : 3);
            users.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        answer.add("list", others);
        answer.add("add", new JsonArray());
        return answer;
    }

    /** My friends grouped by initial (type 1) or by initial → province → city (type 2). */
    private JsonObject groupedFriends(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        boolean byCity = "2".equals(req.get("type", "1"));
        TreeMap<String, JsonArray> groups = new TreeMap<>();
        TreeMap<String, TreeMap<String, TreeMap<String, JsonArray>>> cities = new TreeMap<>();
        for (JsonObject u : myFriends(Social.uid(me))) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", Social.uid(u));
            f.addProperty("name", Store.text(u, "nickname"));
            f.addProperty("pic", Store.text(u, "logo"));
            f.addProperty("remark", Social.remark(store, Social.uid(me), Social.uid(u)));
            f.addProperty("isfeed", Profiles.follows(store, Social.uid(me), Social.uid(u)) ? "1" : "0");
            f.addProperty("real", Store.text(u, "real"));
            f.addProperty("color", Store.text(u, "color"));
            if (!byCity) {
                groups.computeIfAbsent(initial(Store.text(u, "nickname")), k -> new JsonArray()).add(f);
            } else {
                JsonObject c = store.find("cities", "id", Store.text(u, "city"));
                String province = c == null ? "" : Store.text(c, "province"), city = c == null ? "" : Store.text(c, "name");
                cities.computeIfAbsent(c == null ? "#" : Store.text(c, "letter"), k -> new TreeMap<>())
                        .computeIfAbsent(province, k -> new TreeMap<>()).computeIfAbsent(city, k -> new JsonArray()).add(f);
            }
        }
        JsonObject list = new JsonObject();
        if (!byCity) {
            groups.forEach(list::add);
        } else {
            cities.forEach((letter, provinces) -> {
                JsonArray arr = new JsonArray();
                provinces.forEach((province, cs) -> {
                    JsonObject city = new JsonObject();
                    cs.forEach(city::add);
                    JsonObject p = new JsonObject();
                    p.add(province, city);
                    arr.add(p);
                });
                list.add(letter, arr);
            });
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** My friends, 20 a page (page from 1); an empty page ends the list. */
    private JsonObject friendList(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        List<JsonObject> friends = myFriends(Social.uid(me));
        int page = Math.max(1, req.integer("page", 1));
        JsonArray out = new JsonArray();
        for (JsonObject u : friends.subList(Math.min(friends.size(), (page - 1) * 20), Math.min(friends.size(), page * 20))) out.add(friendItem(me, u));
        JsonObject answer = new JsonObject();
        answer.add("list", out);
        return answer;
    }

    private JsonObject friendDetail(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject u = userOf(req.need("fid"));
        JsonObject answer = friendItem(me, u);
        answer.addProperty("is_friend", friends(Social.uid(me), Social.uid(u)) ? 1 : 0);
        return answer;
    }

    // ------------------------------------------------------------------ groups

    private static List<String> members(JsonObject g) {
        List<String> out = new ArrayList<>();
        if (g.has("members") && g.get("members").isJsonArray()) for (JsonElement e : g.getAsJsonArray("members")) out.add(e.getAsString());
        return out;
    }

    private static void setMembers(JsonObject g, List<String> uids) {
        JsonArray arr = new JsonArray();
        for (String u : new LinkedHashSet<>(uids)) arr.add(u);
        g.add("members", arr);
    }

    /** A group by its row id or chat id; when asked, only for its members. */
    private JsonObject group(String id, JsonObject me, boolean memberOnly) throws Backend.Fail {
        JsonObject g = store.find("groups", "group_id", id);
        if (g == null) g = store.find("groups", "id", id);
        if (g == null) throw new Backend.Fail("群组不存在或已解散");
        if (memberOnly && !members(g).contains(Social.uid(me))) throw new Backend.Fail("您不在该群中");
        return g;
    }

    /** A group as GroupManager parses it: group_id, group_logo, groupname, members [uid, nickname, logo]. */
    private JsonObject groupAnswer(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("groupid", Store.text(g, "id"));
        o.addProperty("group_id", Store.text(g, "group_id"));
        o.addProperty("group_logo", Store.text(g, "group_logo"));
        o.addProperty("groupname", Store.text(g, "groupname"));
        o.addProperty("desc", Store.text(g, "desc"));
        o.addProperty("owner", Store.text(g, "owner"));
        o.addProperty("type", Store.text(g, "type"));
        JsonArray ms = new JsonArray();
        for (String uid : members(g)) {
            JsonObject u = Social.userRow(store, uid);
            if (u == null) continue;
            JsonObject m = new JsonObject();
            m.addProperty("uid", uid);
            m.addProperty("nickname", Store.text(u, "nickname"));
            m.addProperty("logo", Store.text(u, "logo"));
            ms.add(m);
        }
        o.add("members", ms);
        return o;
    }

    private List<String> uids(String users) throws Backend.Fail {
        List<String> out = new ArrayList<>();
        for (String u : users.split(",")) {
            if (u.trim().isEmpty()) continue;
            out.add(Social.uid(userOf(u.trim())));
        }
        return out;
    }

    /** A new group of me and my friends (users: uids). */
    private JsonObject createGroup(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        String viewer = Social.uid(me);
        List<String> users = uids(req.get("users", ""));
        if (users.isEmpty()) throw new Backend.Fail("请选择群成员");
        List<String> all = new ArrayList<>();
        all.add(viewer);
        all.addAll(users);
        String id = store.nextId();
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("group_id", "hx-group-" + id);
        String name = req.get("groupname", "").trim();
        if (name.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (String u : all.subList(0, Math.min(3, all.size()))) names.add(Store.text(userOf(u), "nickname"));
            name = String.join("、", names);
        }
        g.addProperty("groupname", name);
        g.addProperty("desc", req.get("desc", ""));
        g.addProperty("owner", viewer);
        g.addProperty("type", "2".equals(req.get("type", "1")) ? "2" : "1");
        g.addProperty("group_logo", logoFor(id, all));
        setMembers(g, all);
        g.addProperty("add_time", Social.now());
        store.insert("groups", g);
        return groupAnswer(g);
    }

    private static String logoFor(String id, List<String> uids) {
        // Only a URL is built here, and no picture of the members is drawn. The hex hash of the
        // joined uid list changes the URL when the members change. Backend answers any such .png
        // path that holds no upload with a plain single-colour square, whose hue comes from the
        // path's hash.
        return "https://www.api-host.example/img/group-" + id + "-" + Integer.toHexString(String.join(",", uids).hashCode()) + ".png";
    }

    private JsonObject groupsOf(String viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject g : store.where("groups", g -> members(g).contains(viewer))) out.add(groupAnswer(g));
        JsonObject answer = new JsonObject();
        answer.add("list", out);
        return answer;
    }

    /** Joining an open group. */
    private JsonObject joinGroup(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject g = group(req.need("groupid"), me, false);
        List<String> ms = members(g);
        if (ms.contains(Social.uid(me))) throw new Backend.Fail("您已在该群中");
        if ("2".equals(Store.text(g, "type"))) throw new Backend.Fail("该群只能由群成员邀请加入");
        ms.add(Social.uid(me));
        setMembers(g, ms);
        return groupAnswer(g);
    }

    private JsonObject invite(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject g = group(req.need("groupid"), me, true);
        List<String> ms = members(g), add = uids(req.need("users"));
        add.removeAll(ms);
        if (add.isEmpty()) throw new Backend.Fail("邀请的人已在群中");
        ms.addAll(add);
        setMembers(g, ms);
        return groupAnswer(g);
    }

    private JsonObject removeMembers(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject g = group(req.need("groupid"), me, true);
        if (!Store.text(g, "owner").equals(Social.uid(me))) throw new Backend.Fail("只有群主可以移除成员");
        List<String> ms = members(g), out = uids(req.need("users"));
        out.remove(Social.uid(me));
        if (!ms.removeAll(out)) throw new Backend.Fail("要移除的人不在群中");
        setMembers(g, ms);
        return groupAnswer(g);
    }

    private JsonObject leaveGroup(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject g = group(req.need("groupid"), me, true);
        if (Store.text(g, "owner").equals(Social.uid(me))) throw new Backend.Fail("群主不能退出，请解散该群");
        List<String> ms = members(g);
        ms.remove(Social.uid(me));
        setMembers(g, ms);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "已退出该群");
        return answer;
    }

    private JsonObject dismiss(Request req, String param) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject g = group(req.need(param), me, true);
        if (!Store.text(g, "owner").equals(Social.uid(me))) throw new Backend.Fail("只有群主可以解散该群");
        store.delete("groups", r -> r == g);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "已解散该群");
        return answer;
    }

    private JsonObject editGroup(Request req) throws Backend.Fail {
        JsonObject me = req.user();
        JsonObject g = group(req.need("groupid"), me, true);
        String name = req.get("groupname", "").trim(), desc = req.get("desc", "");
        if (name.isEmpty() && desc.isEmpty()) throw new Backend.Fail("没有要修改的内容");
        if (!name.isEmpty()) g.addProperty("groupname", name);
        if (!desc.isEmpty()) g.addProperty("desc", desc);
        return groupAnswer(g);
    }

    /** A new group picture made of its members (uids). */
    private JsonObject groupLogo(Request req) throws Backend.Fail {
        JsonObject g = group(req.need("id"), null, false);
        List<String> uids = req.get("uids", "").isEmpty() ? members(g) : uids(req.get("uids"));
        g.addProperty("group_logo", logoFor(Store.text(g, "id"), uids));
        JsonObject answer = new JsonObject();
        answer.addProperty("group_logo", Store.text(g, "group_logo"));
        answer.addProperty("group_id", Store.text(g, "group_id"));
        return answer;
    }

    /** Open groups by name, after gid. */
    private JsonObject searchGroups(Request req) throws Backend.Fail {
        req.user();
        String name = req.get("name", "").trim(), after = req.get("gid", "");
        JsonArray out = new JsonArray();
        for (JsonObject g : store.where("groups", g -> !"2".equals(Store.text(g, "type")) && Store.text(g, "groupname").contains(name)
                && (after.isEmpty() || Social.num(Store.text(g, "id")) > Social.num(after)))) {
            if (out.size() >= 20) break;
            JsonObject o = new JsonObject();
            o.addProperty("gid", Store.text(g, "id"));
            o.addProperty("group_id", Store.text(g, "group_id"));
            o.addProperty("group_name", Store.text(g, "groupname"));
            o.addProperty("group_logo", Store.text(g, "group_logo"));
            o.addProperty("abstract", Store.text(g, "desc"));
            out.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", out);
        return answer;
    }
}
