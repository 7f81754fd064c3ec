package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

/**
 * Part of the stand-in for the app's backend: red envelopes (module reward). An envelope is paid first
 * (a "trades" row of Wallet: setrewardpayinfo, then reward/reward/pay from the wallet), then made from the
 * paid trade (setreward in a chat, setEventReward as a lucky bag 福袋 on a work, album or person). Its
 * amount is split at once into its parts (random for a group envelope); each snatch takes the next part
 * into the grabber's wallet, and when all are taken it is gone. After 24 hours what is left goes back to
 * the sender. Amounts in fen.
 * Tables: "rewards" (id = rewid, uid, amount, numbers, type 1 single / 2 group, message, parts still to
 * give, addtime, tradeid; a lucky bag also sort, targetid, eventid, senseid), "reward_snatches" (rewid,
 * uid, amount, addtime), "reward_events" (what a lucky bag asks of the grabber). A lucky bag is also
 * listed in the red-envelope plaza's "senses" (with "num" the parts left) and each grab in "sense_grabs".
 */
final class Rewards {
    private static final long LIFETIME = 24 * 3600;
    private final Backend backend;
    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Rewards(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        for (JsonObject r : store.where("rewards", r -> Store.text(r, "addtime").isEmpty())) {
            r.addProperty("addtime", String.valueOf(Wallet.now() - 3600)); // the seed's envelopes were sent an hour ago
        }
    }

    void register() {
        on("reward/reward/paymentMethod", req -> Wallet.methods(store, req.user(), true));
        on("reward/reward/setrewardpayinfo", this::payInfo);
        on("reward/reward/pay", this::pay);
        on("reward/pay/order", req -> {
            JsonObject user = req.user(), t = Wallet.trade(store, user, req.need("tranid"), null);
            return Wallet.unionPage(Wallet.card(store, user, req.get("bankid")), Store.text(t, "order_sn"), Wallet.fen(t, "total_fee"));
        });
        on("reward/pay/query", req -> Wallet.paidAnswer(!Store.text(Wallet.trade(store, req.user(), req.need("tranid"), null), "paid").isEmpty()));
        on("reward/reward/setreward", req -> create(req, false));
        on("reward/reward/setEventReward", req -> create(req, true));
        on("reward/reward/check", this::check);
        on("reward/reward/snatch", this::snatch);
        on("reward/reward/detail", this::detail);
        on("reward/reward/emission", req -> mine(req, true));
        on("reward/reward/obtain", req -> mine(req, false));
        on("reward/stuffed/inquiry", req -> {
            req.user();
            String sort = req.get("type", "");
            JsonArray event = new JsonArray();
            for (JsonObject e : store.where("reward_events", e -> Store.text(e, "sorts").isEmpty()
                    || ("," + Store.text(e, "sorts") + ",").contains("," + sort + ","))) {
                event.add(Profiles.pick(e, "id", "name", "remark", "desc"));
            }
            JsonObject answer = new JsonObject();
            answer.add("event", event);
            return answer;
        });
        on("reward/stuffed/reqirement", this::requirement);
    }

    private void on(String r, Backend.Route route) {
        Wallet.on(backend, r, route);
    }

    private static void need(boolean ok, String message) throws Backend.Fail {
        if (!ok) throw new Backend.Fail(message);
    }

    // ---------------------------------------------------------------- paying and making

    private JsonObject payInfo(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        long amount = Wallet.parse(req.need("amount"));
        int numbers = (int) Wallet.parse(req.get("numbers", "1"));
        need(numbers >= 1 && numbers <= 100, "一次最多可发100个红包");
        need(amount >= numbers, "单个红包金额不可低于0.01元");
        need(amount <= 20000L * numbers, "单个红包金额不可超过200元");
        return Wallet.tradeAnswer(Wallet.newTrade(store, user, "reward", amount, numbers, "说画红包"));
    }

    private JsonObject pay(Request req) throws Backend.Fail {
        JsonObject user = req.user(), t = Wallet.trade(store, user, req.need("tranid"), "reward");
        need(Store.text(t, "paid").isEmpty(), "该红包已支付");
        Wallet.ensure(store, Store.text(user, "uid"), Wallet.fen(t, "total_fee"));
        Wallet.spendKey(store, user, req.get("payToken"), "pay");
        Wallet.move(store, Store.text(user, "uid"), -Wallet.fen(t, "total_fee"), "reward", "发出红包", "钱包", "", Store.text(t, "id"));
        t.addProperty("paid", "wallet");
        return new JsonObject();
    }

    /** An envelope from a paid trade: in a chat (setreward) or as a lucky bag on a target (setEventReward). */
    private JsonObject create(Request req, boolean bag) throws Backend.Fail {
        JsonObject user = req.user(), t = Wallet.trade(store, user, req.need("tranid"), "reward");
        need(!Store.text(t, "paid").isEmpty(), "红包还未支付");
        need(Store.text(t, "used").isEmpty(), "该笔支付已用于发红包");
        int numbers = (int) Wallet.parse(req.get("numbers", "1"));
        need(numbers == Wallet.fen(t, "numbers"), "红包个数与支付时不一致");
        String uid = Store.text(user, "uid"), message = req.get("message", "").trim();
        JsonObject r = new JsonObject();
        String id = store.nextId();
        r.addProperty("id", id);
        r.addProperty("uid", uid);
        r.addProperty("amount", Wallet.fen(t, "total_fee"));
        r.addProperty("numbers", numbers);
        r.addProperty("type", numbers == 1 ? "1" : req.get("type", "2"));
        r.addProperty("message", message.isEmpty() ? "恭喜发财，大吉大利！" : message);
        r.add("parts", split(Wallet.fen(t, "total_fee"), numbers, !Store.text(r, "type").equals("1")));
        r.addProperty("addtime", String.valueOf(Wallet.now()));
        r.addProperty("tradeid", Store.text(t, "id"));
        JsonObject answer = new JsonObject();
        if (bag) {
            String sort = req.need("sort"), eventid = req.need("eventid"), target = req.get("targetid", uid);
            JsonObject event = store.find("reward_events", "id", eventid);
            need(event != null, "请选择领取条件");
            String senseid = store.nextId();
            r.addProperty("sort", sort);
            r.addProperty("targetid", target);
            r.addProperty("eventid", eventid);
            r.addProperty("senseid", senseid);
            JsonObject sense = new JsonObject();
            sense.addProperty("id", senseid);
            sense.addProperty("title", Store.text(r, "message"));
            sense.addProperty("content", Store.text(event, "remark"));
            sense.addProperty("objid", target);
            sense.addProperty("sort", sort);
            sense.addProperty("wtype", eventid);
            sense.addProperty("eventName", Store.text(event, "name"));
            sense.addProperty("eventdesc", Store.text(event, "desc"));
            sense.addProperty("userid", uid);
            sense.addProperty("addtime", Store.text(r, "addtime"));
            sense.addProperty("num", String.valueOf(numbers));
            sense.addProperty("rewid", id);
            store.insert("senses", sense);
            answer.addProperty("senseid", senseid);
        }
        store.insert("rewards", r);
        t.addProperty("used", id);
        answer.addProperty("rewid", id);
        return answer;
    }

    /** The parts of an amount: equal for a single envelope, else each at random up to twice the fair share left. */
    private JsonArray split(long amount, int n, boolean lucky) {
        JsonArray parts = new JsonArray();
        long left = amount;
        for (int i = n; i > 1; i--) {
            long part = lucky ? 1 + (long) (random.nextDouble() * Math.max(1, 2 * (left / i) - 1)) : left / i;
            part = Math.min(part, left - (i - 1));
            parts.add(part);
            left -= part;
        }
        parts.add(left);
        return parts;
    }

    // ---------------------------------------------------------------- opening

    /** An envelope by its id, or by the id of its lucky bag in the plaza. */
    private JsonObject envelope(String id) throws Backend.Fail {
        JsonObject r = id == null ? null : store.find("rewards", "id", id);
        if (r == null && id != null) r = store.find("rewards", "senseid", id);
        if (r == null) throw new Backend.Fail("红包不存在");
        expire(r);
        return r;
    }

    private static int left(JsonObject r) {
        return r.has("parts") ? r.getAsJsonArray("parts").size() : 0;
    }

    private static boolean expired(JsonObject r) {
        return Wallet.now() - Wallet.fen(r, "addtime") > LIFETIME;
    }

    /** After its lifetime, what is left of an envelope goes back to its sender. */
    private void expire(JsonObject r) throws Backend.Fail {
        if (!expired(r) || left(r) == 0) return;
        long back = 0;
        for (int i = 0; i < left(r); i++) back += r.getAsJsonArray("parts").get(i).getAsLong();
        r.add("parts", new JsonArray());
        r.addProperty("refunded", back);
        Wallet.move(store, Store.text(r, "uid"), back, "refund", "红包过期退款", "钱包", "", Store.text(r, "id"));
        sense(r, 0);
    }

    private void sense(JsonObject r, int num) {
        JsonObject s = Store.text(r, "senseid").isEmpty() ? null : store.find("senses", "id", Store.text(r, "senseid"));
        if (s != null) s.addProperty("num", String.valueOf(num));
    }

    private JsonObject snatchOf(JsonObject r, String uid) {
        List<JsonObject> got = store.where("reward_snatches", s -> Store.text(s, "rewid").equals(Store.text(r, "id")) && Store.text(s, "uid").equals(uid));
        return got.isEmpty() ? null : got.get(0);
    }

    private JsonObject state(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (message != null) answer.addProperty("message", message);
        return answer;
    }

    /** 0 can be opened, 1 already opened by the caller, 3 all taken, 4 the caller's own, 5 expired. */
    private JsonObject check(Request req) throws Backend.Fail {
        String uid = Store.text(req.user(), "uid");
        JsonObject r = envelope(req.need("rewid"));
        if (snatchOf(r, uid) != null) return state("1", null);
        if (Store.text(r, "uid").equals(uid)) return state("4", null);
        if (left(r) == 0) return expired(r) && r.has("refunded") ? state("5", "该红包已超过24小时，如已领取可在详情中查看")
                : state("3", "手慢了，红包派完了");
        return state("0", null);
    }

    private JsonObject snatch(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String uid = Store.text(user, "uid");
        JsonObject r = envelope(req.need("rewid")), answer;
        if (snatchOf(r, uid) != null) answer = state("1", null);
        else if (Store.text(r, "uid").equals(uid)) answer = state("2", "不能抢自己的红包");
        else if (left(r) == 0) answer = state("0", expired(r) ? "该红包已过期" : "手慢了，红包派完了");
        else if (Store.text(r, "eventid").equals("1") && store.where("follows", f -> Store.text(f, "uid").equals(uid)
                && Store.text(f, "fid").equals(Store.text(r, "uid"))).isEmpty()) {
            answer = state("0", "关注Ta之后才能打开这个福袋");
        } else {
            JsonArray parts = r.getAsJsonArray("parts");
            long amount = parts.remove(0).getAsLong();
            JsonObject s = new JsonObject();
            s.addProperty("rewid", Store.text(r, "id"));
            s.addProperty("uid", uid);
            s.addProperty("amount", amount);
            s.addProperty("addtime", String.valueOf(Wallet.now()));
            store.insert("reward_snatches", s);
            Wallet.move(store, uid, amount, "reward", "领取" + Store.text(Wallet.user(store, Store.text(r, "uid")), "nickname") + "的红包",
                    "钱包", "", Store.text(r, "id"));
            if (!Store.text(r, "senseid").isEmpty()) {
                sense(r, parts.size());
                JsonObject grab = new JsonObject();
                grab.addProperty("senseid", Store.text(r, "senseid"));
                grab.addProperty("uid", uid);
                grab.addProperty("add_time", String.valueOf(Wallet.now()));
                store.insert("sense_grabs", grab);
            }
            answer = state("1", null);
        }
        if (!Store.text(r, "senseid").isEmpty() && answer.get("status").getAsString().equals("1")) answer.addProperty("senseid", Store.text(r, "senseid"));
        return answer;
    }

    /** The best draw of an envelope that is all taken (none while parts are left). */
    private String best(JsonObject r) {
        if (left(r) > 0 || Wallet.fen(r, "numbers") < 2) return "";
        String best = "";
        long most = -1;
        for (JsonObject s : store.where("reward_snatches", "rewid", Store.text(r, "id"))) {
            if (Wallet.fen(s, "amount") > most) {
                most = Wallet.fen(s, "amount");
                best = Store.text(s, "id");
            }
        }
        return best;
    }

    private JsonObject detail(Request req) throws Backend.Fail {
        String uid = Store.text(req.user(), "uid");
        JsonObject r = envelope(req.need("rewid")), sender = Wallet.user(store, Store.text(r, "uid")), answer = new JsonObject();
        List<JsonObject> got = store.where("reward_snatches", "rewid", Store.text(r, "id"));
        long taken = 0;
        for (JsonObject s : got) taken += Wallet.fen(s, "amount");
        JsonObject mine = snatchOf(r, uid);
        answer.addProperty("enveloper", Store.text(sender, "nickname"));
        answer.addProperty("enveloperid", Store.text(sender, "uid"));
        answer.addProperty("logo", Store.text(sender, "logo"));
        answer.addProperty("amount", Store.text(r, "amount"));
        answer.addProperty("money", mine == null ? "0" : Store.text(mine, "amount"));
        answer.addProperty("numbers", Store.text(r, "numbers"));
        answer.addProperty("snatchers", String.valueOf(got.size()));
        answer.addProperty("title", "已领取" + got.size() + "/" + Store.text(r, "numbers") + "个，共" + Wallet.yuan(taken) + "/"
                + Wallet.yuan(Wallet.fen(r, "amount")) + "元" + (left(r) == 0 && r.has("refunded") ? "，剩余已退回" : ""));
        answer.addProperty("message", Store.text(r, "message"));
        String best = best(r);
        JsonArray list = new JsonArray();
        for (JsonObject s : Wallet.afterLast(got, req)) {
            JsonObject who = Wallet.user(store, Store.text(s, "uid")), o = new JsonObject();
            o.addProperty("id", Store.text(s, "id"));
            o.addProperty("snatchuser", Store.text(s, "uid"));
            o.addProperty("amount", Store.text(s, "amount"));
            o.addProperty("message", Store.text(r, "message"));
            o.addProperty("addtime", Store.text(s, "addtime"));
            o.addProperty("logo", Store.text(who, "logo"));
            o.addProperty("nickname", Store.text(who, "nickname"));
            o.addProperty("gooder", Store.text(s, "id").equals(best) ? "1" : "0");
            o.addProperty("color", Store.text(who, "color"));
            list.add(o);
        }
        answer.add("list", list);
        return answer;
    }

    /** My envelopes: sent (emission) or received (obtain), with their totals. */
    private JsonObject mine(Request req, boolean sent) throws Backend.Fail {
        JsonObject user = req.user(), answer = new JsonObject();
        String uid = Store.text(user, "uid");
        answer.addProperty("userid", uid);
        answer.addProperty("ulogo", Store.text(user, "logo"));
        answer.addProperty("uname", Store.text(user, "nickname"));
        JsonArray list = new JsonArray();
        if (sent) {
            List<JsonObject> rows = store.where("rewards", "uid", uid);
            long sum = 0;
            for (JsonObject r : rows) {
                expire(r);
                sum += Wallet.fen(r, "amount");
            }
            answer.addProperty("rewardamount", Wallet.yuan(sum)); // the header shows it as it comes: yuan
            answer.addProperty("rewardnumbers", String.valueOf(rows.size()));
            for (JsonObject r : Wallet.afterLast(rows, req)) {
                JsonObject o = new JsonObject();
                int got = store.where("reward_snatches", "rewid", Store.text(r, "id")).size();
                o.addProperty("id", Store.text(r, "id"));
                o.addProperty("rewid", Store.text(r, "id"));
                o.addProperty("resowner", uid);
                o.addProperty("amount", Store.text(r, "amount"));
                o.addProperty("message", Store.text(r, "message"));
                o.addProperty("addtime", Store.text(r, "addtime"));
                o.addProperty("name", !Store.text(r, "senseid").isEmpty() ? "福袋" : Store.text(r, "type").equals("1") ? "普通红包" : "拼手气红包");
                o.addProperty("color", "");
                o.addProperty("gooder", "0");
                o.addProperty("numbers", (got == Wallet.fen(r, "numbers") ? "已领完 " : r.has("refunded") ? "已过期 " : "")
                        + got + "/" + Store.text(r, "numbers") + "个");
                list.add(o);
            }
        } else {
            List<JsonObject> rows = store.where("reward_snatches", "uid", uid);
            long sum = 0;
            int bests = 0;
            for (JsonObject s : rows) {
                sum += Wallet.fen(s, "amount");
                JsonObject r = store.find("rewards", "id", Store.text(s, "rewid"));
                if (r != null && best(r).equals(Store.text(s, "id"))) bests++;
            }
            answer.addProperty("count", String.valueOf(rows.size()));
            answer.addProperty("bestnum", String.valueOf(bests));
            answer.addProperty("sumamount", Wallet.yuan(sum)); // the header shows it as it comes: yuan
            for (JsonObject s : Wallet.afterLast(rows, req)) {
                JsonObject r = store.find("rewards", "id", Store.text(s, "rewid"));
                JsonObject sender = Wallet.user(store, r == null ? "" : Store.text(r, "uid")), o = new JsonObject();
                o.addProperty("id", Store.text(s, "id"));
                o.addProperty("rewid", Store.text(s, "rewid"));
                o.addProperty("resowner", Store.text(sender, "uid"));
                o.addProperty("amount", Store.text(s, "amount"));
                o.addProperty("message", r == null ? "" : Store.text(r, "message"));
                o.addProperty("addtime", Store.text(s, "addtime"));
                o.addProperty("name", Store.text(sender, "nickname"));
                o.addProperty("color", Store.text(sender, "color"));
                o.addProperty("gooder", r != null && best(r).equals(Store.text(s, "id")) ? "1" : "0");
                list.add(o);
            }
        }
        answer.add("list", list);
        return answer;
    }

    /** Whether a lucky bag can be put on a target: send_reward 1, or 0 with the bag still waiting there. */
    private JsonObject requirement(Request req) throws Backend.Fail {
        req.user();
        String sort = req.need("sort"), target = req.need("targetid");
        JsonObject answer = new JsonObject();
        for (JsonObject r : store.where("rewards", r -> Store.text(r, "sort").equals(sort) && Store.text(r, "targetid").equals(target))) {
            expire(r);
            if (left(r) > 0) {
                answer.addProperty("send_reward", 0);
                answer.addProperty("rewid", Store.text(r, "id"));
                return answer;
            }
        }
        answer.addProperty("send_reward", 1);
        answer.addProperty("rewid", "");
        return answer;
    }
}
