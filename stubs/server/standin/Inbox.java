package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's backend: what comes to a user — square notices about their posts
 * (likes, comments, bids and ended auctions on their works, read from the social part's tables, plus any
 * rows of table "notices": to_uid, sort, action, user_id (who did it), info_id, info_type, info_pic, title,
 * noticer, author, add_time; tabs in "notice_sorts"), the system / talkart / order inbox (table "messages":
 * msg_id, to_uid (empty = everyone), sys_type 1 talkart | 2 system | 3 order, msg_type, send, add_time,
 * msg_body{title, content, reason, info_id, info_type, pic}; per-user read and delete marks in
 * "message_marks"), and the red-envelope plaza (table "senses", its header in "sense_config", recent grabs
 * in "sense_grabs").
 */
final class Inbox {
    private static final int PAGE = 10;

    private final Backend backend;
    private final Store store;

    Inbox(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        backend.route("default/notice/index", this::notices);
        backend.route("default/android/informationList", this::oldNotices);
        backend.route("default/android/informationDel", req -> {
            req.user().addProperty("notices_read", Launch.nowText()); // everything up to now counts as read
            return new JsonObject();
        });
        backend.route("default/inform/systemInform", this::messages);
        backend.route("default/inform/leastmessage", this::latest);
        backend.route("default/inform/messageUpdateAndDelete", req -> {
            JsonObject user = req.user();
            JsonObject m = store.find("messages", "msg_id", req.need("msg_id"));
            if (m == null || !visible(m, user)) throw new Backend.Fail("消息不存在");
            mark(user, m, req.need("operate"));
            return new JsonObject();
        });
        backend.route("default/inform/massTreatment", req -> {
            JsonObject user = req.user();
            String position = req.need("position"), operate = req.need("type");
            for (JsonObject m : mine(user, position)) mark(user, m, operate);
            return new JsonObject();
        });
        backend.route("default/sense/envelopes", this::envelopes);
        backend.route("default/sense/task", req -> {
            JsonObject user = req.userOrNull();
            List<JsonObject> open = openEnvelopes(user);
            if (open.isEmpty()) throw new Backend.Fail("暂无红包任务");
            JsonObject answer = new JsonObject();
            JsonObject config = config();
            answer.addProperty("picture", Store.text(config, "task_picture"));
            answer.addProperty("num", open.size());
            return answer;
        });
    }

    // ---- square notices ----

    private JsonObject notices(Request req) throws Backend.Fail {
        JsonObject user = req.userOrNull();
        JsonArray tabs = new JsonArray();
        for (JsonObject s : store.where("notice_sorts", r -> true)) tabs.add(Profiles.pick(s, "type", "title"));
        JsonArray list = new JsonArray();
        String sort = req.get("sort", "");
        if (user != null) {
            List<JsonObject> rows = allNotices(Store.text(user, "uid"));
            rows.removeIf(n -> !sort.isEmpty() && !Store.text(n, "sort").equals(sort));
            // the first page comes as pager=1, the next ones as page=2, 3, …: both count from 1 here
            int page = Math.max(1, req.integer("page", req.integer("pager", 1)));
            for (JsonObject n : rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE))) list.add(notice(n));
        }
        JsonObject answer = new JsonObject();
        answer.add("info_item", tabs);
        answer.add("list", list);
        return answer;
    }

    /**
     * A user's square notices, newest first: the stored ones, and what others did to the user's works in the
     * social part's tables — likes (sort 1, praise), comments (sort 2, comment), bids and ended auctions
     * (sort 3, ower_bidder / end).
     */
    private List<JsonObject> allNotices(String uid) {
        List<JsonObject> rows = new ArrayList<>(store.where("notices", n -> Store.text(n, "to_uid").equals(uid)));
        long now = Launch.now();
        for (JsonObject w : store.where("works", w -> OtherTables.owner(w).equals(uid))) {
            String id = Store.text(w, "id"), type = OtherTables.type(w);
            for (JsonObject l : store.where("likes", l -> Store.text(l, "info_id").equals(id) && Store.text(l, "sort").isEmpty()
                    && !Store.text(l, "uid").equals(uid))) {
                rows.add(derived("like-" + Store.text(l, "id"), "1", "praise", Store.text(l, "uid"), w, "", Store.text(l, "add_time")));
            }
            for (JsonObject c : store.where("comments", c -> OtherTables.commentTarget(c).equals(id)
                    && (Store.text(c, "sort").isEmpty() || Store.text(c, "sort").equals(type)) && !OtherTables.commentAuthor(c).equals(uid))) {
                rows.add(derived("comment-" + Store.text(c, "id"), "2", "comment", OtherTables.commentAuthor(c), w, Store.text(c, "content"),
                        Store.text(c, "comm_time")));
            }
            if ("1".equals(type) || "11".equals(type)) {
                List<JsonObject> bids = store.where("bids", b -> Store.text(b, "info_id").equals(id));
                bids.sort((a, b) -> Double.compare(Profiles.coordinate(Store.text(b, "price")), Profiles.coordinate(Store.text(a, "price"))));
                for (JsonObject b : bids) {
                    JsonObject n = derived("bid-" + Store.text(b, "id"), "3", "ower_bidder", Store.text(b, "user_id"), w,
                            "出价 ￥" + Store.text(b, "price"), Store.text(b, "add_time"));
                    if ("1".equals(Store.text(b, "anonyme"))) n.addProperty("anonymous", "1");
                    rows.add(n);
                }
                long end = Launch.seconds(w, "end_time", 0);
                if (end > 0 && end <= now) {
                    rows.add(derived("end-" + id, "3", "end", bids.isEmpty() ? uid : Store.text(bids.get(0), "user_id"), w,
                            bids.isEmpty() ? "拍卖已结束，无人出价" : "拍卖已结束，成交价 ￥" + Store.text(bids.get(0), "price"), String.valueOf(end)));
                }
            }
        }
        rows.sort((a, b) -> Long.compare(Launch.seconds(b, "add_time", 0), Launch.seconds(a, "add_time", 0)));
        return rows;
    }

    private static JsonObject derived(String id, String sort, String action, String actor, JsonObject work, String title, String time) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("sort", sort);
        n.addProperty("action", action);
        n.addProperty("user_id", actor);
        n.addProperty("info_id", Store.text(work, "id"));
        n.addProperty("info_type", OtherTables.type(work));
        JsonArray pics = work.has("pic") && work.get("pic").isJsonArray() ? work.getAsJsonArray("pic") : new JsonArray();
        n.addProperty("info_pic", pics.size() > 0 ? pics.get(0).getAsString() : "");
        n.addProperty("title", title);
        n.addProperty("noticer", Store.text(work, "title").isEmpty() ? Store.text(work, "content") : Store.text(work, "title"));
        n.addProperty("author", Store.text(work, "author"));
        n.addProperty("add_time", time);
        return n;
    }

    /** A notice as MainMsgModel reads it, with the acting user's card. */
    private JsonObject notice(JsonObject n) {
        JsonObject out = Profiles.pick(n, "id", "user_id", "add_time", "action", "title", "noticer", "author", "info_id", "info_type", "info_pic");
        JsonObject actor = store.find("users", "uid", Store.text(n, "user_id"));
        boolean anonymous = actor == null || "1".equals(Store.text(n, "anonymous"));
        out.addProperty("nickname", anonymous ? "匿名用户" : Store.text(actor, "nickname"));
        out.addProperty("user_logo", anonymous ? "" : Store.text(actor, "logo"));
        out.addProperty("real", anonymous ? "0" : Store.text(actor, "real"));
        out.addProperty("level", anonymous ? "1" : String.valueOf(Profiles.score(actor).get("level").getAsInt()));
        return out;
    }

    /** The older square-message list: unread notices as type (1 auction, 2 sold, 3 text), genre, info and user. */
    private JsonObject oldNotices(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        JsonArray list = new JsonArray();
        long seen = Launch.seconds(user, "notices_read", 0);
        for (JsonObject n : allNotices(Store.text(user, "uid"))) {
            if (Launch.seconds(n, "add_time", 0) <= seen) continue;
            JsonObject item = notice(n);
            String infoType = Store.text(n, "info_type");
            item.addProperty("type", "1".equals(infoType) ? "1" : "2".equals(infoType) ? "2" : "3");
            item.addProperty("genre", "end".equals(Store.text(n, "action")) ? "2" : "ower_bidder".equals(Store.text(n, "action")) ? "3" : "0");
            item.addProperty("user_id", Store.text(user, "uid"));
            item.addProperty("from_id", Store.text(n, "user_id"));
            item.addProperty("content", Store.text(n, "title"));
            item.addProperty("logo", Store.text(item, "user_logo"));
            list.add(item);
        }
        return Profiles.listAnswer(list);
    }

    // ---- system / talkart / order messages ----

    private boolean visible(JsonObject m, JsonObject user) {
        String to = Store.text(m, "to_uid");
        return (to.isEmpty() || to.equals(Store.text(user, "uid"))) && !flag(user, m, "deleted");
    }

    private JsonObject marks(JsonObject user, JsonObject m) {
        String uid = Store.text(user, "uid"), id = Store.text(m, "msg_id");
        List<JsonObject> rows = store.where("message_marks", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "msg_id").equals(id));
        if (!rows.isEmpty()) return rows.get(0);
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("msg_id", id);
        return store.insert("message_marks", row);
    }

    private boolean flag(JsonObject user, JsonObject m, String name) {
        String uid = Store.text(user, "uid"), id = Store.text(m, "msg_id");
        return !store.where("message_marks", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "msg_id").equals(id)
                && "1".equals(Store.text(r, name))).isEmpty();
    }

    private void mark(JsonObject user, JsonObject m, String operate) throws Backend.Fail {
        switch (operate) {
            case "read": marks(user, m).addProperty("is_read", "1"); break;
            case "delete": marks(user, m).addProperty("is_read", "1"); marks(user, m).addProperty("deleted", "1"); break;
            default: throw new Backend.Fail("操作有误");
        }
    }

    /** The user's messages of one position (sys_type), newest first. */
    private List<JsonObject> mine(JsonObject user, String position) {
        List<JsonObject> rows = store.where("messages", m -> Store.text(m, "sys_type").equals(position) && visible(m, user));
        rows.sort((a, b) -> Long.compare(Long.parseLong(Store.text(b, "msg_id")), Long.parseLong(Store.text(a, "msg_id"))));
        return rows;
    }

    private JsonObject message(JsonObject m, JsonObject user) {
        JsonObject out = Profiles.pick(m, "msg_id", "msg_type", "send", "add_time", "sys_type");
        out.addProperty("is_read", flag(user, m, "is_read") ? 1 : 0);
        out.add("msg_body", m.has("msg_body") ? m.getAsJsonObject("msg_body").deepCopy() : new JsonObject());
        return out;
    }

    /** One page: type "" the newest, "prev" older than lastid, "next" everything newer than lastid. */
    private JsonObject messages(Request req) throws Backend.Fail {
        JsonObject user = req.userOrNull();
        JsonArray list = new JsonArray();
        if (user != null) {
            String type = req.get("type", ""), position = req.get("position", "1");
            long last = Profiles.num(req.get("lastid", "0"));
            List<JsonObject> rows = mine(user, position);
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject m : rows) {
                long id = Long.parseLong(Store.text(m, "msg_id"));
                if ("prev".equals(type) && id >= last) continue;
                if ("next".equals(type) && id <= last) continue;
                if (!"next".equals(type) && page.size() >= PAGE) break;
                page.add(m);
            }
            for (JsonObject m : page) list.add(message(m, user));
        }
        return Profiles.listAnswer(list);
    }

    /** Unread counts and the newest message of each box: info (system), order, common (talkart). */
    private JsonObject latest(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        JsonObject answer = new JsonObject();
        String[][] boxes = {{"common", "1"}, {"info", "2"}, {"order", "3"}};
        for (String[] box : boxes) {
            List<JsonObject> rows = mine(user, box[1]);
            int unread = 0;
            for (JsonObject m : rows) if (!flag(user, m, "is_read")) unread++;
            JsonObject b = new JsonObject();
            b.addProperty("num", unread);
            b.add("data", rows.isEmpty() ? new JsonObject() : message(rows.get(0), user));
            answer.add(box[0], b);
        }
        return answer;
    }

    // ---- red-envelope plaza ----

    private JsonObject config() {
        List<JsonObject> rows = store.where("sense_config", r -> true);
        return rows.isEmpty() ? new JsonObject() : rows.get(0);
    }

    /** Envelopes with money left that this user has not grabbed yet, the newest first. */
    private List<JsonObject> openEnvelopes(JsonObject user) {
        String uid = user == null ? "" : Store.text(user, "uid");
        List<JsonObject> rows = store.where("senses", s -> Profiles.num(Store.text(s, "num")) > 0
                && store.where("sense_grabs", g -> Store.text(g, "senseid").equals(Store.text(s, "id")) && Store.text(g, "uid").equals(uid)).isEmpty());
        rows.sort((a, b) -> Long.compare(Launch.seconds(b, "addtime", 0), Launch.seconds(a, "addtime", 0)));
        return rows;
    }

    private JsonObject envelopes(Request req) throws Backend.Fail {
        JsonObject user = req.userOrNull();
        JsonArray list = new JsonArray();
        for (JsonObject s : Store.page(openEnvelopes(user), req)) {
            JsonObject item = Profiles.pick(s, "id", "title", "content", "objid", "sort", "wtype", "eventName", "eventdesc", "userid");
            item.addProperty("addtime", Store.text(s, "addtime"));
            JsonObject sender = store.find("users", "uid", Store.text(s, "userid"));
            item.addProperty("username", sender == null ? "说画" : Store.text(sender, "nickname"));
            item.addProperty("userlogo", sender == null ? "" : Store.text(sender, "logo"));
            item.addProperty("userreal", sender == null ? "0" : Store.text(sender, "real"));
            item.addProperty("usercolor", sender == null ? "" : Store.text(sender, "color"));
            list.add(item);
        }
        JsonObject config = config(), answer = Profiles.listAnswer(list);
        answer.addProperty("banner", Store.text(config, "banner"));
        answer.addProperty("sendtype", Store.text(config, "sendtype"));
        answer.addProperty("sendid", Store.text(config, "sendid"));
        answer.addProperty("helpurl", Store.text(config, "helpurl"));
        JsonArray info = new JsonArray();
        List<JsonObject> grabs = store.where("sense_grabs", r -> true);
        grabs.sort((a, b) -> Long.compare(Launch.seconds(b, "add_time", 0), Launch.seconds(a, "add_time", 0)));
        for (JsonObject g : grabs.subList(0, Math.min(10, grabs.size()))) {
            JsonObject who = store.find("users", "uid", Store.text(g, "uid"));
            JsonObject s = store.find("senses", "id", Store.text(g, "senseid"));
            JsonObject owner = s == null ? null : store.find("users", "uid", Store.text(s, "userid"));
            if (who == null) continue;
            JsonObject line = new JsonObject();
            line.addProperty("snatchName", Store.text(who, "nickname"));
            line.addProperty("rewardOwner", owner == null ? "说画" : Store.text(owner, "nickname"));
            info.add(line);
        }
        answer.add("info", info);
        return answer;
    }
}
