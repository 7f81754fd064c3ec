package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's backend: orders (module order) — buying a work, the seller's
 * confirmation and price change, payment (wallet with a pay-password key, offline transfer, or the
 * third-party channels, which stay unpaid), shipping and logistics, receipt, evaluation, refunds and
 * returns, the address book, and the auction deposit. Amounts are in fen, as in Wallet.
 *
 * Table "orders": id, order_sn, info_id, info_type (1/11 auction, 2/10 sale), picture, about, size1..3,
 * new_price, freight, total_amount, seller, buyer (uids), payway (0 online, 1 seller proposed a
 * face-to-face deal, 2 agreed, 3 refused), stage (confirm, pay, ship, receive, comment, done, closed, refund),
 * deadline (the current stage's end; past it the order moves on by itself), add/confirm/pay/shipment/
 * receipt_time, paid_by (wallet | offline, the platform then holds the money until receipt), receiver/tel/
 * address of the buyer, express_sn/com/trace of the parcel, buyer_comment/seller_comment, matter (why it
 * was closed), hidden (uids that deleted it), offline (the transfer of an offline payment), refund (type 1
 * money only / 2 with return, money, stage apply → return_ship → return_receive → done, log, …).
 * The app sees the stage as a status code from its side: 21d0 confirm, 21d1 pay, 21d2 ship, 21d3 receive,
 * 22xx evaluation, 23d1..23d4 refund (d = 1 buyer, 0 seller), 0 closed, 1 done.
 * Table "bails": auction deposits (order_sn, buyer, infoid, infotype, total_amount, pay_time when paid).
 * Other tables: "addresses", and the reference tables "regions" (code, pid, name), "couriers", "order_reasons"
 * (kind cancel | refund | return), "order_marks" (labels by star) and "pay_banks". Works are read from the
 * social part's "works" table, under the field names it may use.
 */
final class Orders {
    private static final long HOUR = 3600, DAY = 24 * HOUR;
    private static final Map<String, String[]> TEXTS = new HashMap<>();

    static {
        String[] t = {
            "0", "本次交易已取消", "",
            "1", "交易完成，买卖双方都已评价", "本次订单已完结",
            "2100", "买家准备付款，等您确认订单", "倒计时结束仍未确认，交易自动关闭",
            "2110", "等待卖家确认订单", "若倒计时结束卖家仍未确认，交易将自动取消",
            "2101", "您已确认，可以提醒Ta尽快通过说画进行支付啦", "倒计时结束买家仍未付款，订单自动关闭",
            "2111", "卖家已确认，请您尽快通过说画支付货款", "倒计时结束您仍未付款，订单自动关闭",
            "2102", "买家已付款，请您及时发货", "倒计时结束您仍未发货，订单自动关闭",
            "2112", "您已付款，请提醒卖家及时发货", "倒计时结束卖家仍未发货，订单自动关闭",
            "2103", "您已发货，买家收货后提醒Ta进行“确认收货”操作", "倒计时结束买家仍未确认收货，系统将自动确认，钱款将会支付到您的钱包中",
            "2113", "卖家已发货,您收货后确认无误请选择“确认收货”", "倒计时结束您仍未确认收货，系统将自动确认，钱款将会支付给卖家",
            "2103offline", "“线下付款 当面交易”交易完成后提醒买家确认收货", "倒计时结束买家仍未确认收货，订单将自动关闭。",
            "2113offline", "您已同意“线下付款 当面交易”尽快约Ta交易吧~", "倒计时结束您仍未确认收货，订单将自动关闭。",
            "2200", "交易成功，等待您评价本次交易", "倒计时结束您仍未做出评价，评价功能将会关闭",
            "2201", "交易成功，买家已评价，等待您评价本次交易", "倒计时结束您仍未做出评价，评价功能将会关闭",
            "2202", "交易成功，您已评价，等待买家评价本次交易", "倒计时结束买家仍未做出评价，评价功能将会关闭",
            "2211", "交易成功，卖家已评价，等待您评价本次交易", "倒计时结束您仍未做出评价，评价功能将会关闭",
            "2212", "交易成功，您已评价，等待卖家评价本次交易", "倒计时结束卖家仍未做出评价，评价功能将会关闭",
            "2301", "买家申请退款，等待您的处理", "若双方无法达成一致,请申请说画介入",
            "2302", "您已同意退货，请提醒买家及时发货", "若双方无法达成一致,请申请说画介入",
            "2303", "买家已发货,您收货后确认无误请选择“确认收货”", "若双方无法达成一致,请申请说画介入",
            "2304", "退款退货完成", "经过双方共同努力，顺利完成此次退款退货",
            "2311", "您已申请退款，请提醒Ta尽快处理", "若双方无法达成一致,请申请“说画介入”",
            "2312", "卖家同意退货，请您尽快发货", "若双方无法达成一致,请申请说画介入",
            "2313", "您已发货，卖家收货后提醒Ta进行“确认收货”操作", "若双方无法达成一致,请申请说画介入",
            "2314", "退款退货完成", "经过双方共同努力，顺利完成此次退款退货",
        };
        for (int i = 0; i < t.length; i += 3) TEXTS.put(t[i], new String[] {t[i + 1], t[i + 2]});
    }

    private final Backend backend;
    private final Store store;

    Orders(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        String o = "order/order/";
        on(o + "index", req -> lists(req.user(), req.get("type", "1").equals("2")));
        on(o + "myorder", this::myorder);
        on(o + "bills", this::bills);
        on(o + "detail", this::detail);
        on(o + "refundDetail", this::refundDetail);
        on(o + "sold", this::sold);
        on(o + "setOrderPrice", this::setOrderPrice);
        on(o + "payway", this::payway);
        on(o + "setpayway", this::setpayway);
        on(o + "canel", this::cancel);
        on(o + "getOrderCacelMessage", req -> Wallet.list(reasons("cancel")));
        on(o + "deleteOrder", this::delete);
        on(o + "reminder", this::reminder);
        on(o + "payment", this::payment);
        on(o + "paymethd", this::paymentMethods);
        on(o + "pay", this::pay);
        on(o + "closebill", this::closebill);
        on(o + "payBankList", req -> {
            mine(req, req.user(), "buyer");
            JsonObject answer = Wallet.list(copies("pay_banks"));
            answer.addProperty("message", "请向以下任一账户汇款，备注订单编号，汇款后上传凭证");
            return answer;
        });
        on(o + "applyOfflinePay", this::applyOfflinePay);
        on(o + "paymethod", this::offlinePayment);
        on(o + "getPayOffLine", this::offlineState);
        on(o + "getOrderInfo", req -> shippingInfo(mine(req, req.user(), "seller"), false));
        on(o + "getRefundOrderInfo", req -> shippingInfo(mine(req, req.user(), "buyer"), true));
        on(o + "shipment", this::shipment);
        on(o + "noneShipment", this::shipment);
        on(o + "getShipmentCom", this::couriers);
        on(o + "getShipmentOneCom", this::courierOf);
        on(o + "getLogisticsInfo", this::logistics);
        on(o + "receipt", this::receipt);
        on(o + "delayRecipt", this::delay);
        on(o + "getMark", req -> {
            req.user();
            List<JsonObject> marks = store.where("order_marks", r -> true);
            marks.sort(Comparator.comparingLong(r -> Wallet.fen(r, "star")));
            JsonArray list = new JsonArray();
            for (JsonObject m : marks) list.add(m.get("labels").deepCopy());
            return Wallet.list(list);
        });
        on(o + "comment", this::comment);
        on(o + "getOrderComment", this::comments);
        on(o + "setRefund", this::refundForm);
        on(o + "refund", this::refund);
        on(o + "confirmRefund", this::confirmRefund);
        on(o + "intervene", this::intervene);
        on(o + "setAuctionOrderAddress", this::setAddress);
        on(o + "infoStatus", this::infoStatus);
        on(o + "confirm", this::confirm);
        on(o + "submit", this::submit);
        on(o + "allAddress", req -> Wallet.list(addresses(req.user())));
        on(o + "receiptAddress", req -> saveAddress(req, null));
        on(o + "editAddress", req -> saveAddress(req, address(req.user(), req.need("id"))));
        on(o + "dropAddress", this::dropAddress);
        on(o + "setDefaultAddr", req -> {
            JsonObject a = address(req.user(), req.need("adefault"));
            for (JsonObject other : store.where("addresses", "uid", Store.text(a, "uid"))) other.addProperty("adefault", "0");
            a.addProperty("adefault", "1");
            return new JsonObject();
        });
        on(o + "getCityCodeList", req -> raw(regions(r -> Store.text(r, "pid").equals("0")
                || isProvince(Store.text(r, "pid")))));
        on(o + "getAddress", req -> {
            String le = req.need("le");
            return raw(regions(r -> Store.text(r, "pid").equals(le)));
        });
        on("order/bail/submit", this::bail);
        on("order/info/simpleItem", this::simpleItem);
        on("order/info/walletbanner", req -> {
            req.userOrNull();
            return Wallet.list(copies("wallet_banners"));
        });
    }

    private void on(String r, Backend.Route route) {
        Wallet.on(backend, r, route);
    }

    // ---------------------------------------------------------------- lookups for Wallet

    /** An order by id or number, or an auction deposit by number: what talkartpay/pay/* are asked about. */
    static JsonObject bill(Store store, String id) {
        JsonObject o = store.find("orders", "id", id);
        if (o == null) o = store.find("orders", "order_sn", id);
        if (o == null) o = store.find("bails", "order_sn", id);
        return o;
    }

    static long amount(JsonObject bill) {
        return Wallet.fen(bill, "total_amount");
    }

    static boolean isPaid(JsonObject bill) {
        return !Store.text(bill, "pay_time").isEmpty();
    }

    // ---------------------------------------------------------------- helpers

    private static String stage(JsonObject o) {
        return Store.text(o, "stage");
    }

    private static boolean isSeller(JsonObject o, JsonObject user) {
        return Store.text(o, "seller").equals(Store.text(user, "uid"));
    }

    private static boolean party(JsonObject o, JsonObject user) {
        String uid = Store.text(user, "uid");
        return Store.text(o, "seller").equals(uid) || Store.text(o, "buyer").equals(uid);
    }

    private static boolean hidden(JsonObject o, String uid) {
        return o.has("hidden") && o.getAsJsonArray("hidden").toString().contains("\"" + uid + "\"");
    }

    private static boolean auction(JsonObject o) {
        String t = Store.text(o, "info_type");
        return t.equals("1") || t.equals("11");
    }

    private static JsonObject refundOf(JsonObject o) {
        if (!o.has("refund") || !o.get("refund").isJsonObject()) o.add("refund", new JsonObject());
        return o.getAsJsonObject("refund");
    }

    /** The refund without making one (empty when none was asked for). */
    private static JsonObject refundView(JsonObject o) {
        return o.has("refund") && o.get("refund").isJsonObject() ? o.getAsJsonObject("refund") : new JsonObject();
    }

    private static String refundStage(JsonObject o) {
        return Store.text(refundView(o), "stage");
    }

    /** The caller's order named by "orderid"; role "buyer"/"seller" demands that side, null either. */
    private JsonObject mine(Request req, JsonObject user, String role) throws Backend.Fail {
        JsonObject o = store.find("orders", "id", req.need("orderid"));
        if (o == null || !party(o, user) || hidden(o, Store.text(user, "uid"))) throw new Backend.Fail("订单不存在");
        tick(o);
        if ("buyer".equals(role) && isSeller(o, user)) throw new Backend.Fail("只有买家可以进行此操作");
        if ("seller".equals(role) && !isSeller(o, user)) throw new Backend.Fail("只有卖家可以进行此操作");
        return o;
    }

    private static void need(boolean ok, String message) throws Backend.Fail {
        if (!ok) throw new Backend.Fail(message);
    }

    private static long stageLength(JsonObject o, String stage) {
        switch (stage) {
            case "confirm": return DAY;
            case "pay": return auction(o) ? 3 * DAY : DAY;
            case "ship": return 3 * DAY;
            case "receive": return 10 * DAY;
            case "comment": return 15 * DAY;
            default: return 0;
        }
    }

    private static void setStage(JsonObject o, String stage) {
        o.addProperty("stage", stage);
        long length = stageLength(o, stage);
        if (length > 0) o.addProperty("deadline", Wallet.now() + length);
        else o.remove("deadline");
    }

    /** Moves an order on when its stage's time ran out (checked whenever the order is read). */
    private void tick(JsonObject o) throws Backend.Fail {
        String stage = stage(o);
        if (!o.has("deadline") && stageLength(o, stage) > 0) o.addProperty("deadline", Wallet.now() + stageLength(o, stage));
        if (stage.equals("refund")) {
            JsonObject r = refundOf(o);
            if (Store.text(r, "stage").equals("return_receive") && r.has("deadline") && Wallet.fen(r, "deadline") <= Wallet.now()) {
                finishRefund(o, "卖家超时未确认收货，系统自动确认");
            }
            return;
        }
        if (!o.has("deadline") || Wallet.fen(o, "deadline") > Wallet.now()) return;
        switch (stage) {
            case "confirm": close(o, "卖家超时未确认，交易自动关闭"); break;
            case "pay": close(o, "买家超时未付款，交易自动关闭"); break;
            case "ship": close(o, "卖家超时未发货，交易自动关闭，货款已原路退回"); break;
            case "receive":
                if (Store.text(o, "payway").equals("2")) close(o, "买家超时未确认收货，订单自动关闭");
                else received(o, "买家超时未确认收货，系统自动确认收货");
                break;
            case "comment": setStage(o, "done"); break;
            default: break;
        }
    }

    /** Whether the platform holds the buyer's money for this order. */
    private static boolean held(JsonObject o) {
        return !Store.text(o, "paid_by").isEmpty() && Store.text(o, "settled").isEmpty();
    }

    /** Marks the order's work sold or for sale again, in the social part's convention ("sale" "1", isSale 1). */
    private void workSold(JsonObject o, boolean sold) {
        JsonObject w = store.find("works", "id", Store.text(o, "info_id"));
        if (w == null) return;
        w.addProperty("sale", sold ? "1" : "0");
        w.addProperty("isSale", sold ? 1 : 0);
    }

    private void close(JsonObject o, String matter) throws Backend.Fail {
        if (isPaid(o) || Store.text(o, "payway").equals("2")) workSold(o, false);
        if (held(o)) {
            Wallet.move(store, Store.text(o, "buyer"), amount(o), "refund", "订单关闭退款-" + Store.text(o, "about"), "钱包", "30", Store.text(o, "id"));
            o.addProperty("settled", "refunded");
        }
        o.addProperty("matter", matter);
        o.addProperty("close_time", String.valueOf(Wallet.now()));
        setStage(o, "closed");
    }

    private void received(JsonObject o, String note) throws Backend.Fail {
        if (held(o)) {
            Wallet.move(store, Store.text(o, "seller"), amount(o), "income", "订单收入-" + Store.text(o, "about"), "钱包", "30", Store.text(o, "id"));
            o.addProperty("settled", "seller");
        }
        o.addProperty("receipt_time", String.valueOf(Wallet.now()));
        track(o, "trace", note);
        setStage(o, "comment");
    }

    private void finishRefund(JsonObject o, String note) throws Backend.Fail {
        JsonObject r = refundOf(o);
        long back = Math.min(Wallet.fen(r, "money"), amount(o));
        if (held(o)) {
            String id = Store.text(o, "id"), about = Store.text(o, "about");
            if (back > 0) Wallet.move(store, Store.text(o, "buyer"), back, "refund", "退款-" + about, "钱包", "31", id);
            if (amount(o) - back > 0) Wallet.move(store, Store.text(o, "seller"), amount(o) - back, "income", "订单收入（部分退款后）-" + about, "钱包", "30", id);
            o.addProperty("settled", "refund");
        }
        r.addProperty("stage", "done");
        r.remove("deadline");
        if (Store.text(r, "type").equals("2")) workSold(o, false);
        log(o, note, "退款金额>>" + Wallet.yuan(back) + "元", "", "", null);
    }

    /** A step of a parcel's way: "trace" for the order, "refund" trace for a return. */
    private static void track(JsonObject o, String where, String context) {
        JsonObject holder = where.equals("trace") ? o : refundOf(o);
        if (!holder.has("trace") || !holder.get("trace").isJsonArray()) holder.add("trace", new JsonArray());
        JsonObject step = new JsonObject();
        step.addProperty("time", Wallet.time(Wallet.now()));
        step.addProperty("context", context);
        holder.getAsJsonArray("trace").add(step);
    }

    private static JsonObject lastStep(JsonObject holder) {
        if (!holder.has("trace") || !holder.get("trace").isJsonArray() || holder.getAsJsonArray("trace").size() == 0) return new JsonObject();
        JsonArray trace = holder.getAsJsonArray("trace");
        return trace.get(trace.size() - 1).getAsJsonObject().deepCopy();
    }

    /** A line of the refund's history (newest shown first). */
    private static void log(JsonObject o, String title, String one, String two, String three, JsonArray pics) {
        JsonObject r = refundOf(o);
        if (!r.has("log")) r.add("log", new JsonArray());
        JsonObject line = new JsonObject(), content = new JsonObject();
        line.addProperty("type", r.getAsJsonArray("log").size() + 1);
        line.addProperty("title", title);
        line.addProperty("time", String.valueOf(Wallet.now()));
        content.addProperty("one", one);
        content.addProperty("two", two);
        content.addProperty("three", three);
        line.add("content", content);
        line.add("pic", pics == null ? new JsonArray() : pics);
        r.getAsJsonArray("log").add(line);
    }

    /** The status code the app shows for this order, from the viewer's side. */
    static String status(JsonObject o, boolean seller) {
        String d = seller ? "0" : "1";
        switch (stage(o)) {
            case "closed": return "0";
            case "done": return "1";
            case "confirm": return "21" + d + "0";
            case "pay": return "21" + d + "1";
            case "ship": return "21" + d + "2";
            case "receive": return "21" + d + "3";
            case "comment": {
                boolean b = o.has("buyer_comment"), s = o.has("seller_comment");
                if (!b && !s) return "2200";
                return seller ? (b ? "2201" : "2202") : (s ? "2211" : "2212");
            }
            case "refund": {
                String r = refundStage(o);
                return "23" + d + (r.equals("apply") ? "1" : r.equals("return_ship") ? "2" : r.equals("return_receive") ? "3" : "4");
            }
            default: return "1";
        }
    }

    private JsonObject person(String uid, String p) {
        JsonObject u = Wallet.user(store, uid), o = new JsonObject();
        o.addProperty(p + "id", uid);
        o.addProperty(p + "name", Store.text(u, "nickname"));
        o.addProperty(p + "logo", Store.text(u, "logo"));
        o.addProperty(p + "level", Wallet.level(u));
        o.addProperty(p + "phone", Store.text(u, "phone"));
        o.addProperty(p + "real", Store.text(u, "real"));
        o.addProperty("real", Store.text(u, "real"));
        o.addProperty("color", Store.text(u, "color"));
        return o;
    }

    /** An order as the lists and the detail read it, from the viewer's side. */
    private JsonObject row(JsonObject o, JsonObject viewer) {
        boolean seller = isSeller(o, viewer);
        JsonObject out = new JsonObject();
        for (String f : new String[] {"id", "order_sn", "out_trade_no", "info_id", "info_type", "picture", "about", "size1", "size2",
                "size3", "new_price", "freight", "total_amount", "add_time", "confirm_time", "pay_time", "shipment_time",
                "receipt_time", "payway", "note", "receiver", "express_sn", "matter"}) out.addProperty(f, Store.text(o, f));
        out.addProperty("role", seller ? "seller" : "buyer");
        out.addProperty("trade_type", Store.text(o, "payway").equals("2") ? "2" : "1");
        String status = status(o, seller);
        out.addProperty("status", status);
        long left = stage(o).equals("refund") ? Wallet.fen(refundView(o), "deadline") : Wallet.fen(o, "deadline");
        out.addProperty("endtime", (int) Math.max(0, left == 0 ? 0 : left - Wallet.now()));
        out.addProperty("refund_type", Store.text(refundView(o), "type"));
        out.add("seller", person(Store.text(o, "seller"), "s"));
        out.add("buyer", person(Store.text(o, "buyer"), "b"));
        String[] texts = TEXTS.get(status + (Store.text(o, "payway").equals("2") && status.matches("21[01]3") ? "offline" : ""));
        if (texts != null) {
            out.addProperty("desc", texts[0]);
            out.addProperty("tips", status.equals("0") ? Store.text(o, "matter") : texts[1]);
        }
        if (refundView(o).size() > 0) out.addProperty("type", Store.text(refundView(o), "type"));
        return out;
    }

    private List<JsonObject> visible(JsonObject user, Predicate<JsonObject> test) throws Backend.Fail {
        String uid = Store.text(user, "uid");
        List<JsonObject> rows = store.where("orders", o -> party(o, user) && !hidden(o, uid));
        for (JsonObject o : rows) tick(o);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (test.test(o)) out.add(o);
        out.sort(Comparator.comparingLong((JsonObject o) -> Wallet.fen(o, "id")).reversed());
        return out;
    }

    private JsonArray rows(List<JsonObject> orders, JsonObject viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject o : orders) out.add(row(o, viewer));
        return out;
    }

    private JsonArray copies(String table) {
        JsonArray out = new JsonArray();
        for (JsonObject r : store.where(table, r -> true)) out.add(r.deepCopy());
        return out;
    }

    private JsonArray reasons(String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject r : store.where("order_reasons", "kind", kind)) out.add(Store.text(r, "name"));
        return out;
    }

    private static JsonObject raw(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(Backend.RAW, value);
        return answer;
    }

    // ---------------------------------------------------------------- lists

    private JsonObject lists(JsonObject user, boolean seller) throws Backend.Fail {
        String uid = Store.text(user, "uid");
        List<JsonObject> mine = visible(user, o -> Store.text(o, seller ? "seller" : "buyer").equals(uid));
        String[][] buckets = {{"payList", "payCount", "confirm", "pay"}, {"shipmenList", "shipmenCount", "ship"},
                {"receiptList", "receiptCount", "receive"}, {"commentList", "commentCount", "comment"}, {"refundtList", "refundCount", "refund"}};
        JsonObject answer = new JsonObject();
        for (String[] b : buckets) {
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject o : mine) for (int i = 2; i < b.length; i++) if (stage(o).equals(b[i])) in.add(o);
            answer.add(b[0], rows(in, user));
            answer.addProperty(b[1], String.valueOf(in.size()));
        }
        answer.addProperty("role", seller ? "seller" : "buyer");
        return answer;
    }

    /** The first look at "my orders": the side with more orders waiting for this user. */
    private JsonObject myorder(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        int buying = 0, selling = 0;
        for (JsonObject o : visible(user, o -> !stage(o).equals("closed") && !stage(o).equals("done"))) {
            String s = status(o, isSeller(o, user));
            boolean mineToAct = s.matches("2100|2102|2111|2113|2200|2201|2211|2301|2303|2312");
            if (!mineToAct) continue;
            if (isSeller(o, user)) selling++;
            else buying++;
        }
        return lists(user, selling > buying);
    }

    private JsonObject bills(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String uid = Store.text(user, "uid"), role = req.get("role", "0"), type = req.get("type", "0");
        Predicate<JsonObject> side = role.equals("1") ? o -> Store.text(o, "buyer").equals(uid)
                : role.equals("2") ? o -> Store.text(o, "seller").equals(uid) : o -> true;
        Predicate<JsonObject> finished = o -> stage(o).equals("done") || stage(o).equals("comment") || refundStage(o).equals("done");
        Predicate<JsonObject> closed = o -> stage(o).equals("closed");
        Predicate<JsonObject> active = finished.or(closed).negate();
        Predicate<JsonObject> kind = type.equals("1") ? active : type.equals("2") ? finished : type.equals("3") ? closed : o -> true;
        List<JsonObject> all = visible(user, o -> true);
        JsonObject answer = Wallet.list(new JsonArray());
        List<JsonObject> page = Wallet.afterLast(visible(user, side.and(kind)), req);
        answer.add("list", rows(page, user));
        answer.addProperty("buyed", String.valueOf(all.stream().filter(o -> Store.text(o, "buyer").equals(uid)).count()));
        answer.addProperty("selled", String.valueOf(all.stream().filter(o -> Store.text(o, "seller").equals(uid)).count()));
        answer.addProperty("half_count", String.valueOf(all.stream().filter(side.and(active)).count()));
        answer.addProperty("success_count", String.valueOf(all.stream().filter(side.and(finished)).count()));
        answer.addProperty("fail_count", String.valueOf(all.stream().filter(side.and(closed)).count()));
        return answer;
    }

    // ---------------------------------------------------------------- detail

    private JsonObject detail(Request req) throws Backend.Fail {
        JsonObject user = req.user(), o = store.find("orders", "id", req.need("orderid"));
        if (o == null || !party(o, user) || hidden(o, Store.text(user, "uid"))) throw new Backend.Fail(1500, "订单已失效");
        tick(o);
        if (stage(o).equals("refund")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "3001");
            answer.addProperty("message", "该订单已申请退款，请在退款详情中查看");
            return answer;
        }
        JsonObject out = row(o, user);
        out.addProperty("receid", Store.text(o, "receid"));
        out.addProperty("tel", Store.text(o, "tel"));
        out.addProperty("address", Store.text(o, "address"));
        out.add("shipment_info", lastStep(o));
        JsonArray notify = new JsonArray();
        if (stage(o).equals("pay") && !isSeller(o, user)) {
            notify.add("请在倒计时结束前完成付款，超时订单将自动关闭");
            notify.add("请通过说画完成交易，私下交易的钱款不受平台保障");
        }
        out.add("notify", notify);
        return out;
    }

    private JsonObject refundDetail(Request req) throws Backend.Fail {
        JsonObject user = req.user(), o = store.find("orders", "id", req.need("orderid"));
        if (o == null || !party(o, user) || hidden(o, Store.text(user, "uid"))) throw new Backend.Fail(1500, "订单已失效");
        tick(o);
        need(stage(o).equals("refund"), "该订单没有退款退货记录");
        boolean seller = isSeller(o, user);
        JsonObject r = refundOf(o), out = row(o, user);
        JsonObject other = Wallet.user(store, Store.text(o, seller ? "buyer" : "seller"));
        out.addProperty("type", Store.text(r, "type"));
        out.addProperty("title", Store.text(o, "about"));
        out.addProperty("uid", Store.text(other, "uid"));
        out.addProperty("name", Store.text(other, "nickname"));
        out.addProperty("logo", Store.text(other, "logo"));
        out.addProperty("level", Wallet.parse(Wallet.level(other)));
        out.addProperty("real", Store.text(other, "real"));
        out.addProperty("color", Store.text(other, "color"));
        out.addProperty("tel", Store.text(other, "phone"));
        out.addProperty("express_sn", Store.text(r, "express_sn"));
        out.addProperty("intervene", Store.text(r, "intervene"));
        out.add("wuliu", lastStep(r));
        String rs = Store.text(r, "stage");
        out.addProperty("capion", rs.equals("done") ? "退款已完成" : rs.equals("return_receive") && r.has("deadline")
                ? "卖家确认收货截止：" + Wallet.time(Wallet.fen(r, "deadline")) : "退款申请时间：" + Wallet.time(Wallet.fen(r, "time")));
        JsonArray list = new JsonArray();
        JsonArray log = r.has("log") ? r.getAsJsonArray("log") : new JsonArray();
        for (int i = log.size() - 1; i >= 0; i--) list.add(log.get(i).deepCopy());
        out.add("list", list);
        return out;
    }

    // ---------------------------------------------------------------- seller's steps before payment

    private JsonObject sold(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), "seller");
        need(stage(o).equals("confirm"), "订单当前状态不能确认");
        o.addProperty("confirm_time", String.valueOf(Wallet.now()));
        setStage(o, "pay");
        return new JsonObject();
    }

    private JsonObject setOrderPrice(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), "seller");
        need(stage(o).equals("confirm") || stage(o).equals("pay"), "买家付款后不能再修改价格");
        long price = auction(o) ? Wallet.fen(o, "new_price") : Wallet.yuanToFen(req.need("price"));
        long freight = req.get("freight", "").isEmpty() ? 0 : Wallet.yuanToFen(req.get("freight"));
        need(price > 0, "请填写正确的价格");
        need(freight >= 0, "请填写正确的运费");
        o.addProperty("new_price", String.valueOf(price));
        o.addProperty("freight", String.valueOf(freight));
        o.addProperty("total_amount", String.valueOf(price + freight));
        return new JsonObject();
    }

    private JsonObject payway(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), "seller");
        need(stage(o).equals("pay"), "只有待付款的订单可以申请线下交易");
        need(!Store.text(o, "payway").equals("1"), "已申请线下交易，请等待买家同意");
        need(!Store.text(o, "payway").equals("2"), "该订单已是线下交易");
        o.addProperty("payway", "1");
        return new JsonObject();
    }

    private JsonObject setpayway(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), "buyer");
        need(stage(o).equals("pay") && Store.text(o, "payway").equals("1"), "卖家没有申请线下交易");
        if (req.need("type").equals("1")) {
            need(!Store.text(o, "address").isEmpty(), "请先填写收货地址");
            o.addProperty("payway", "2");
            setStage(o, "receive");
            workSold(o, true);
        } else {
            o.addProperty("payway", "3");
        }
        return new JsonObject();
    }

    private JsonObject cancel(Request req) throws Backend.Fail {
        JsonObject user = req.user(), o = mine(req, user, null);
        String stage = stage(o);
        boolean seller = isSeller(o, user);
        need(!auction(o), "拍卖成交的订单不能取消");
        need(stage.equals("confirm") || stage.equals("pay") || stage.equals("ship"), "订单当前状态不能取消");
        String matter = req.get("matter", "").trim();
        close(o, (seller ? "卖家" : "买家") + (stage.equals("ship") ? "关闭交易" : "取消订单") + (matter.isEmpty() ? "" : "：" + matter));
        return new JsonObject();
    }

    private JsonObject delete(Request req) throws Backend.Fail {
        JsonObject user = req.user(), o = mine(req, user, null);
        boolean over = stage(o).equals("closed") || stage(o).equals("done") || stage(o).equals("comment") || refundStage(o).equals("done");
        need(over, "交易进行中的订单不能删除");
        if (!o.has("hidden")) o.add("hidden", new JsonArray());
        o.getAsJsonArray("hidden").add(Store.text(user, "uid"));
        return new JsonObject();
    }

    /** 1 remind the seller to confirm, 2 the buyer to pay, 3 the seller to ship, 4 the buyer to receive, 5 the seller to
     * handle a refund, 6 the buyer to send the return, 7 the seller to take the return. */
    private JsonObject reminder(Request req) throws Backend.Fail {
        JsonObject user = req.user(), o = mine(req, user, null);
        String type = req.need("type");
        String[][] rules = {{"1", "buyer", "confirm"}, {"2", "seller", "pay"}, {"3", "buyer", "ship"}, {"4", "seller", "receive"},
                {"5", "buyer", "apply"}, {"6", "seller", "return_ship"}, {"7", "buyer", "return_receive"}};
        String[] rule = null;
        for (String[] r : rules) if (r[0].equals(type)) rule = r;
        need(rule != null, "提醒类型不正确");
        need(rule[1].equals(isSeller(o, user) ? "seller" : "buyer"), "您不能发送这个提醒");
        need(rule[2].equals(stage(o)) || rule[2].equals(refundStage(o)) && stage(o).equals("refund"), "订单状态已变化，无需提醒");
        if (!o.has("reminders")) o.add("reminders", new JsonObject());
        JsonObject sent = o.getAsJsonObject("reminders");
        need(Wallet.now() - Wallet.fen(sent, type) > 600, "您已提醒过了，请稍后再试");
        sent.addProperty(type, Wallet.now());
        return new JsonObject();
    }

    // ---------------------------------------------------------------- payment

    private JsonObject payment(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), "buyer");
        need(stage(o).equals("pay"), stage(o).equals("confirm") ? "卖家还未确认订单，请稍候" : "订单当前状态不能付款");
        need(!Store.text(o, "payway").equals("1"), "卖家申请了线下交易，请先同意或拒绝");
        need(!Store.text(o, "address").isEmpty(), "请先填写收货地址");
        JsonObject answer = new JsonObject();
        answer.addProperty("payinfo", amount(o) > 5000000 ? 2 : 1);
        answer.addProperty("total_amount", Store.text(o, "total_amount"));
        return answer;
    }

    private JsonObject paymentMethods(Request req) throws Backend.Fail {
        JsonObject user = req.user(), bill = bill(store, req.need("orderid"));
        need(bill != null && Store.text(bill, "buyer").equals(Store.text(user, "uid")), "订单不存在");
        JsonObject answer = new JsonObject();
        answer.addProperty("notice", "");
        for (String channel : new String[] {"wechat", "alipay"}) {
            JsonObject c = Wallet.show("1");
            c.addProperty("limit", "单笔限额5万元");
            answer.add(channel, c);
        }
        answer.add("unionpay", Wallet.show("1"));
        answer.add("remittance", Wallet.show(bill.has("stage") ? "1" : "0"));
        return answer;
    }

    /** Pays an order (by id) or a deposit (by number) from the wallet, with the key of a verified pay password. */
    private JsonObject pay(Request req) throws Backend.Fail {
        JsonObject user = req.user(), bill = bill(store, req.need("orderid"));
        need(bill != null && Store.text(bill, "buyer").equals(Store.text(user, "uid")), "订单不存在");
        boolean order = bill.has("stage");
        if (order) {
            tick(bill);
            need(stage(bill).equals("pay") && !Store.text(bill, "payway").equals("2"), "订单当前状态不能付款");
            need(!Store.text(bill, "address").isEmpty(), "请先填写收货地址");
        }
        need(!isPaid(bill), "该订单已支付");
        Wallet.ensure(store, Store.text(user, "uid"), amount(bill));
        Wallet.spendKey(store, user, req.get("payToken"), "pay");
        String id = Store.text(bill, order ? "id" : "order_sn");
        Wallet.move(store, Store.text(user, "uid"), -amount(bill), order ? "pay" : "bail",
                (order ? "订单付款-" + Store.text(bill, "about") : "拍卖保证金-" + Store.text(bill, "subject")), "钱包", order ? "30" : "", id);
        paid(bill, "wallet");
        return new JsonObject();
    }

    private void paid(JsonObject bill, String by) {
        bill.addProperty("pay_time", String.valueOf(Wallet.now()));
        bill.addProperty("paid_by", by);
        bill.addProperty("out_trade_no", "TP" + Wallet.now() + Store.text(bill, "id"));
        if (bill.has("stage")) {
            bill.addProperty("payway", "0");
            setStage(bill, "ship");
            workSold(bill, true);
        }
    }

    /** The cashier screen was left: an unfinished third-party attempt on the order is dropped. */
    private JsonObject closebill(Request req) throws Backend.Fail {
        JsonObject user = req.user(), bill = bill(store, req.need("orderid"));
        need(bill != null && Store.text(bill, "buyer").equals(Store.text(user, "uid")), "订单不存在");
        bill.addProperty("cashier_closed", String.valueOf(Wallet.now()));
        return new JsonObject();
    }

    private JsonObject applyOfflinePay(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), "buyer");
        need(stage(o).equals("pay"), "订单当前状态不能付款");
        JsonObject bank = store.find("pay_banks", "id", req.need("bankid"));
        need(bank != null, "请选择汇款银行");
        JsonObject off = new JsonObject();
        off.addProperty("bankid", Store.text(bank, "id"));
        off.addProperty("status", "3");
        o.add("offline", off);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "请按页面上的账户汇款，并上传汇款凭证");
        return answer;
    }

    /** The transfer's details and proof: kept for the platform's review; the order stays to be paid. */
    private JsonObject offlinePayment(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), "buyer");
        need(stage(o).equals("pay"), "订单当前状态不能付款");
        need(o.has("offline"), "请先选择汇款银行");
        String name = req.get("name", "").trim(), pic = req.get("payedpic", "").trim();
        need(!name.isEmpty(), "请填写汇款人姓名");
        need(!pic.isEmpty() && !pic.equals("[]"), "请上传汇款凭证");
        JsonObject off = o.getAsJsonObject("offline");
        off.addProperty("status", "2");
        off.addProperty("name", name);
        off.addProperty("money", req.need("money").trim()); // yuan, as the buyer gave them
        off.addProperty("payedtime", String.valueOf(Wallet.seconds(req.need("payedtime"))));
        off.addProperty("desc", req.get("desc", ""));
        off.addProperty("payedpic", pic);
        return new JsonObject(); // under review: no reviewer here, so the order stays unpaid
    }

    private JsonObject offlineState(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), "buyer"), answer = new JsonObject();
        if (!o.has("offline")) {
            answer.addProperty("status", "0");
            return answer;
        }
        JsonObject off = o.getAsJsonObject("offline"), bank = store.find("pay_banks", "id", Store.text(off, "bankid"));
        JsonObject list = bank == null ? new JsonObject() : bank.deepCopy();
        for (String f : new String[] {"name", "money", "payedtime", "desc", "payedpic"}) if (off.has(f)) list.addProperty(f, Store.text(off, f));
        answer.addProperty("status", Store.text(off, "status"));
        answer.add("list", list);
        return answer;
    }

    // ---------------------------------------------------------------- shipping and receipt

    private JsonObject shippingInfo(JsonObject o, boolean returnGoods) throws Backend.Fail {
        JsonObject answer = new JsonObject();
        for (String f : new String[] {"picture", "size1", "size2", "size3", "about", "new_price"}) answer.addProperty(f, Store.text(o, f));
        JsonObject to = returnGoods ? refundOf(o) : o;
        if (returnGoods) need(refundStage(o).equals("return_ship"), "卖家还未同意退货");
        else need(stage(o).equals("ship"), "订单当前不需要发货");
        answer.addProperty("receiver", Store.text(to, "receiver"));
        answer.addProperty("tel", Store.text(to, "tel"));
        answer.addProperty("address", Store.text(to, "address"));
        return answer;
    }

    /** shipment (with a tracking number) and noneShipment; type 1 the seller ships the order, 2 the buyer sends a return. */
    private JsonObject shipment(Request req) throws Backend.Fail {
        boolean returnGoods = req.get("type", "1").equals("2"), none = req.get("r").endsWith("noneShipment");
        JsonObject o = mine(req, req.user(), returnGoods ? "buyer" : "seller");
        if (returnGoods) need(stage(o).equals("refund") && refundStage(o).equals("return_ship"), "当前不需要退货发货");
        else need(stage(o).equals("ship"), "订单当前不需要发货");
        JsonObject holder = returnGoods ? refundOf(o) : o;
        String express = none ? "" : req.need("expressno").trim(), com = none ? "" : req.need("logistics").trim();
        holder.addProperty("express_sn", express);
        holder.addProperty("com", com);
        if (none) track(o, returnGoods ? "refund" : "trace", (returnGoods ? "买家" : "卖家") + "已发货（无需物流）");
        else track(o, returnGoods ? "refund" : "trace", "【" + com + "】已揽收，运单号 " + express);
        if (returnGoods) {
            JsonObject r = refundOf(o);
            r.addProperty("stage", "return_receive");
            r.addProperty("deadline", Wallet.now() + 10 * DAY);
            log(o, "买家已退货", none ? "物流方式>>无需物流" : "物流公司>>" + com, none ? "" : "物流单号>>" + express, "", null);
        } else {
            o.addProperty("shipment_time", String.valueOf(Wallet.now()));
            setStage(o, "receive");
        }
        return new JsonObject();
    }

    private JsonObject couriers(Request req) {
        JsonArray hot = new JsonArray();
        JsonObject groups = new JsonObject();
        for (JsonObject c : store.where("couriers", r -> true)) {
            JsonObject item = new JsonObject();
            for (String f : new String[] {"name", "allp", "logo"}) item.addProperty(f, Store.text(c, f));
            if (Store.text(c, "hot").equals("1")) hot.add(item.deepCopy());
            String letter = Store.text(c, "allp").substring(0, 1).toUpperCase();
            if (!groups.has(letter)) groups.add(letter, new JsonArray());
            groups.getAsJsonArray(letter).add(item);
        }
        JsonObject answer = Wallet.list(new JsonArray());
        answer.add("hot", hot);
        answer.add("list", groups);
        return answer;
    }

    /** The carriers whose numbers look like this one. */
    private JsonObject courierOf(Request req) throws Backend.Fail {
        String number = req.need("expressnu").trim();
        JsonArray list = new JsonArray();
        for (JsonObject c : store.where("couriers", r -> true)) {
            if (number.matches(Store.text(c, "pattern"))) list.add(Store.text(c, "name"));
        }
        return Wallet.list(list);
    }

    private JsonObject logistics(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), null);
        boolean returnGoods = req.get("type", "1").equals("2");
        JsonObject holder = returnGoods ? refundView(o) : o;
        need(!Store.text(holder, "express_sn").isEmpty(), "此交易为无需物流");
        JsonObject courier = store.find("couriers", "name", Store.text(holder, "com")), answer = new JsonObject();
        String stage = returnGoods ? refundStage(o) : stage(o);
        answer.addProperty("status", stage.equals("receive") || stage.equals("return_receive") ? "运输中" : "已签收");
        answer.addProperty("express_sn", Store.text(holder, "express_sn"));
        answer.addProperty("com", Store.text(holder, "com"));
        answer.addProperty("picture", courier == null ? Store.text(o, "picture") : Store.text(courier, "logo"));
        answer.addProperty("tel", courier == null ? "" : Store.text(courier, "tel"));
        JsonArray data = new JsonArray(), trace = holder.has("trace") ? holder.getAsJsonArray("trace") : new JsonArray();
        for (int i = trace.size() - 1; i >= 0; i--) data.add(trace.get(i).deepCopy());
        answer.add("data", data);
        return answer;
    }

    /** type 1: the buyer received the order; type 2: the seller received the return. */
    private JsonObject receipt(Request req) throws Backend.Fail {
        if (req.get("type", "1").equals("2")) {
            JsonObject o = mine(req, req.user(), "seller");
            need(stage(o).equals("refund") && refundStage(o).equals("return_receive"), "当前不需要确认收货");
            track(o, "refund", "卖家已签收退货");
            finishRefund(o, "卖家确认收到退货，退款完成");
            return new JsonObject();
        }
        JsonObject o = mine(req, req.user(), "buyer");
        need(stage(o).equals("receive"), "订单当前状态不能确认收货");
        received(o, "买家已确认收货");
        return new JsonObject();
    }

    private JsonObject delay(Request req) throws Backend.Fail {
        boolean returnGoods = req.get("type", "1").equals("2");
        JsonObject o = mine(req, req.user(), returnGoods ? "seller" : "buyer");
        JsonObject holder = returnGoods ? refundOf(o) : o;
        if (returnGoods) need(refundStage(o).equals("return_receive"), "当前不能延长收货");
        else need(stage(o).equals("receive"), "当前不能延长收货");
        need(Store.text(holder, "delayed").isEmpty(), "每个订单只能延长收货一次");
        holder.addProperty("delayed", "1");
        holder.addProperty("deadline", Wallet.fen(holder, "deadline") + 3 * DAY);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- evaluation

    private JsonObject comment(Request req) throws Backend.Fail {
        JsonObject user = req.user(), o = mine(req, user, null);
        need(stage(o).equals("comment"), "订单当前不能评价");
        String key = isSeller(o, user) ? "seller_comment" : "buyer_comment";
        need(!o.has(key), "您已评价过了");
        int mark = (int) Wallet.parse(req.get("mark", "5"));
        need(mark >= 1 && mark <= 5, "请选择评分");
        JsonObject c = new JsonObject();
        c.addProperty("mark", String.valueOf(mark));
        c.addProperty("label", req.get("label", ""));
        c.addProperty("opinion", req.get("opinion", ""));
        c.addProperty("comm_time", String.valueOf(Wallet.now()));
        c.addProperty("uid", Store.text(user, "uid"));
        c.add("list", pictures(req.get("pic", "")));
        o.add(key, c);
        if (o.has("buyer_comment") && o.has("seller_comment")) setStage(o, "done");
        return new JsonObject();
    }

    /** The app's uploaded-picture list: a JSON array of {img, subject}. */
    private static JsonArray pictures(String json) throws Backend.Fail {
        if (json.trim().isEmpty()) return new JsonArray();
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            throw new Backend.Fail("图片信息格式不正确");
        }
    }

    private JsonObject comments(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), null), answer = new JsonObject();
        for (String side : new String[] {"buyer", "seller"}) {
            if (!o.has(side + "_comment")) continue;
            JsonObject c = o.getAsJsonObject(side + "_comment").deepCopy();
            JsonObject who = Wallet.user(store, Store.text(o, side)), target = new JsonObject();
            target.addProperty("fid", Store.text(who, "uid"));
            target.addProperty("fname", Store.text(who, "nickname"));
            target.addProperty("flogo", Store.text(who, "logo"));
            target.addProperty("flevel", Wallet.level(who));
            target.addProperty("real", Store.text(who, "real"));
            target.addProperty("color", Store.text(who, "color"));
            c.add("target_user", target);
            answer.add(side + "Data", c);
        }
        for (String f : new String[] {"add_time", "about", "size1", "size2", "size3", "total_amount", "picture"}) answer.addProperty(f, Store.text(o, f));
        return answer;
    }

    // ---------------------------------------------------------------- refunds

    private JsonObject refundForm(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), "buyer");
        need(refundView(o).size() == 0, "此订单已经退换货");
        need(stage(o).equals("receive") && !Store.text(o, "payway").equals("2"), "订单当前状态不能申请退款");
        JsonObject list = new JsonObject();
        list.addProperty("money", Store.text(o, "total_amount"));
        list.addProperty("freight", Store.text(o, "freight"));
        list.add("onlyRefund", reasons("refund"));
        list.add("refundAll", reasons("return"));
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private JsonObject refund(Request req) throws Backend.Fail {
        JsonObject o = mine(req, req.user(), "buyer");
        need(refundView(o).size() == 0, "此订单已经申请过退款");
        need(stage(o).equals("receive") && !Store.text(o, "payway").equals("2"), "订单当前状态不能申请退款");
        String type = req.need("type"), reason = req.get("reason", "").trim();
        need(type.equals("1") || type.equals("2"), "请选择退款类型");
        need(!reason.isEmpty(), "请选择退款原因");
        long money = Wallet.parse(req.need("money"));
        need(money > 0 && money <= amount(o), "退款金额不能超过订单金额");
        JsonObject r = refundOf(o);
        r.addProperty("type", type);
        r.addProperty("reason", reason);
        r.addProperty("money", money);
        r.addProperty("content", req.get("content", ""));
        r.addProperty("receive_goods", req.get("receive_goods", ""));
        r.addProperty("time", String.valueOf(Wallet.now()));
        r.addProperty("stage", "apply");
        r.addProperty("from", stage(o));
        o.addProperty("stage", "refund");
        o.remove("deadline");
        log(o, "买家申请" + (type.equals("1") ? "仅退款" : "退款退货"), "退款原因>>" + reason, "退款金额>>" + Wallet.yuan(money) + "元",
                "退款说明>>" + req.get("content", ""), pictures(req.get("message", "")));
        return new JsonObject();
    }

    private JsonObject confirmRefund(Request req) throws Backend.Fail {
        JsonObject user = req.user(), o = mine(req, user, "seller");
        need(stage(o).equals("refund") && refundStage(o).equals("apply"), "退款申请已处理");
        JsonObject r = refundOf(o);
        if (Store.text(r, "type").equals("1")) {
            finishRefund(o, "卖家同意退款，退款完成");
            return new JsonObject();
        }
        JsonObject a = address(user, req.need("addressid"));
        r.addProperty("receiver", Store.text(a, "receiver"));
        r.addProperty("tel", Store.text(a, "tel"));
        r.addProperty("address", fullAddress(a));
        r.addProperty("stage", "return_ship");
        log(o, "卖家同意退货", "退货地址>>" + fullAddress(a), "收件人>>" + Store.text(a, "receiver") + " " + Store.text(a, "tel"), "", null);
        return new JsonObject();
    }

    private JsonObject intervene(Request req) throws Backend.Fail {
        JsonObject user = req.user(), o = mine(req, user, null);
        need(stage(o).equals("refund") && !refundStage(o).equals("done"), "当前不能申请说画介入");
        String content = req.get("content", "").trim();
        need(!content.isEmpty(), "请填写申请介入的原因");
        JsonObject r = refundOf(o);
        need(!Store.text(r, "intervene").equals("1"), "说画已介入处理，请耐心等待");
        r.addProperty("intervene", "1");
        log(o, (isSeller(o, user) ? "卖家" : "买家") + "申请说画介入", "介入原因>>" + content, "", "", null);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- buying a work

    private JsonObject work(String id) throws Backend.Fail {
        JsonObject w = id == null ? null : store.find("works", "id", id);
        if (w == null) throw new Backend.Fail("作品不存在或已删除");
        return w;
    }

    private static String first(JsonObject row, String... fields) {
        return OtherTables.field(row, fields);
    }

    private static String picture(JsonObject w) {
        for (String f : new String[] {"pic", "pics", "pictures"}) {
            if (w.has(f) && w.get(f).isJsonArray() && w.getAsJsonArray(f).size() > 0) {
                JsonElement e = w.getAsJsonArray(f).get(0);
                return e.isJsonObject() ? first(e.getAsJsonObject(), "url", "img", "pic", "picture") : e.getAsString();
            }
        }
        return first(w, "thumb", "picture", "pic", "cover");
    }

    private static long priceFen(JsonObject w, String... fields) {
        try {
            return Wallet.yuanToFen(first(w, fields).isEmpty() ? "0" : first(w, fields));
        } catch (Backend.Fail f) {
            return 0;
        }
    }

    private static String size(JsonObject w) {
        String s1 = Store.text(w, "size1"), s2 = Store.text(w, "size2"), s3 = Store.text(w, "size3");
        if (s1.isEmpty() && s2.isEmpty()) return "";
        return s1 + "x" + s2 + (s3.isEmpty() ? "" : "x" + s3) + "cm";
    }

    /** The caller's unfinished order for a work, if any. */
    private JsonObject openOrder(String workId, String uid) throws Backend.Fail {
        for (JsonObject o : store.where("orders", "info_id", workId)) {
            tick(o);
            if (Store.text(o, "buyer").equals(uid) && !stage(o).equals("closed") && !stage(o).equals("done")) return o;
        }
        return null;
    }

    private boolean soldOut(String workId) throws Backend.Fail {
        for (JsonObject o : store.where("orders", "info_id", workId)) {
            tick(o);
            boolean returned = refundStage(o).equals("done") && Store.text(refundView(o), "type").equals("2");
            if ((isPaid(o) || Store.text(o, "payway").equals("2")) && !stage(o).equals("closed") && !returned) return true;
        }
        return false;
    }

    private JsonObject buyable(JsonObject user, String id) throws Backend.Fail {
        JsonObject w = work(id);
        String type = first(w, "type", "info_type");
        need(type.equals("2") || type.equals("10"), "该作品不是一口价出售的作品");
        need(!first(w, "user_id", "uid").equals(Store.text(user, "uid")), "不能购买自己发布的作品");
        need(!soldOut(id) && !Store.text(w, "sale").equals("1"), "该作品已售出");
        return w;
    }

    private JsonObject infoStatus(Request req) throws Backend.Fail {
        JsonObject user = req.user(), answer = new JsonObject();
        JsonObject open = openOrder(req.need("id"), Store.text(user, "uid"));
        if (open != null) {
            answer.addProperty("orderid", Store.text(open, "id"));
            return answer;
        }
        JsonObject w = buyable(user, req.need("id"));
        JsonObject seller = Wallet.user(store, first(w, "user_id", "uid"));
        long price = priceFen(w, "new_price", "price"), freight = priceFen(w, "freight");
        answer.addProperty("orderid", "");
        answer.addProperty("picture", picture(w));
        answer.addProperty("seller", Store.text(seller, "uid"));
        answer.addProperty("phone", Store.text(seller, "phone"));
        answer.addProperty("subject", first(w, "title", "name", "remark"));
        answer.addProperty("author", first(w, "author"));
        answer.addProperty("size", size(w));
        answer.addProperty("freight", freight == 0 ? "0" : Wallet.yuan(freight));
        answer.addProperty("price", price == 0 ? "0" : Wallet.yuan(price));
        answer.addProperty("total_amount", Wallet.yuan(price + freight));
        return answer;
    }

    private JsonObject confirm(Request req) throws Backend.Fail {
        JsonObject user = req.user(), w = buyable(user, req.need("id")), answer = new JsonObject();
        long price = priceFen(w, "new_price", "price"), freight = priceFen(w, "freight");
        need(price > 0, "该作品价格为协商，请先与卖家协商价格");
        JsonObject receiver = new JsonObject();
        JsonArray book = addresses(user);
        if (book.size() > 0) {
            JsonObject a = book.get(0).getAsJsonObject();
            receiver.addProperty("id", Store.text(a, "addressid"));
            receiver.addProperty("name", Store.text(a, "receiver"));
            receiver.addProperty("tel", Store.text(a, "tel"));
            receiver.addProperty("address", fullAddress(a));
        }
        answer.add("receiver", receiver);
        JsonObject info = new JsonObject();
        info.addProperty("infoid", Store.text(w, "id"));
        info.addProperty("new_price", String.valueOf(price));
        info.addProperty("freight", String.valueOf(freight));
        info.addProperty("picture", picture(w));
        info.addProperty("about", first(w, "title", "name", "remark"));
        for (String f : new String[] {"size1", "size2", "size3"}) info.addProperty(f, Store.text(w, f));
        answer.add("info", info);
        answer.addProperty("total_amount", String.valueOf(price + freight));
        answer.add("seller", person(first(w, "user_id", "uid"), "s"));
        return answer;
    }

    private JsonObject submit(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String id = req.need("id");
        need(openOrder(id, Store.text(user, "uid")) == null, "您已有该作品的订单，请在我的订单中查看");
        JsonObject w = buyable(user, id), a = address(user, req.need("addressid"));
        long price = priceFen(w, "new_price", "price"), freight = priceFen(w, "freight");
        need(price > 0, "该作品价格为协商，请先与卖家协商价格");
        JsonObject o = new JsonObject();
        String oid = store.nextId();
        o.addProperty("id", oid);
        o.addProperty("order_sn", "DD" + LocalDate.now().toString().replace("-", "") + oid);
        o.addProperty("info_id", id);
        o.addProperty("info_type", first(w, "type", "info_type"));
        o.addProperty("picture", picture(w));
        o.addProperty("about", first(w, "title", "name", "remark"));
        for (String f : new String[] {"size1", "size2", "size3"}) o.addProperty(f, Store.text(w, f));
        o.addProperty("new_price", String.valueOf(price));
        o.addProperty("freight", String.valueOf(freight));
        o.addProperty("total_amount", String.valueOf(price + freight));
        o.addProperty("seller", first(w, "user_id", "uid"));
        o.addProperty("buyer", Store.text(user, "uid"));
        o.addProperty("payway", "0");
        o.addProperty("note", req.get("note", ""));
        o.addProperty("add_time", String.valueOf(Wallet.now()));
        useAddress(o, a);
        setStage(o, "confirm");
        store.insert("orders", o);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", oid);
        return answer;
    }

    private JsonObject setAddress(Request req) throws Backend.Fail {
        JsonObject user = req.user(), o = mine(req, user, "buyer");
        need(stage(o).equals("confirm") || stage(o).equals("pay"), "订单付款后不能修改收货地址");
        useAddress(o, address(user, req.need("addressid")));
        return new JsonObject();
    }

    private void useAddress(JsonObject o, JsonObject a) {
        o.addProperty("receid", Store.text(a, "addressid"));
        o.addProperty("receiver", Store.text(a, "receiver"));
        o.addProperty("tel", Store.text(a, "tel"));
        o.addProperty("address", fullAddress(a));
    }

    private JsonObject simpleItem(Request req) throws Backend.Fail {
        req.userOrNull();
        JsonObject w = work(req.need("id")), answer = new JsonObject();
        answer.addProperty("info_type", first(w, "type", "info_type"));
        answer.addProperty("picture", picture(w));
        answer.addProperty("starting_price", first(w, "new_price", "starting_price", "price"));
        answer.addProperty("about", first(w, "title", "name", "remark"));
        answer.addProperty("size", size(w));
        return answer;
    }

    /** An auction's deposit: one per bidder and lot, paid through the cashier (order/order/pay by its number). */
    private JsonObject bail(Request req) throws Backend.Fail {
        JsonObject user = req.user(), w = work(req.need("infoid"));
        String uid = Store.text(user, "uid"), infoid = Store.text(w, "id");
        need(!first(w, "user_id", "uid").equals(uid), "不能参拍自己发布的拍品");
        long fen = priceFen(w, "bail");
        need(fen > 0, "该拍品无需缴纳保证金");
        JsonObject b = null;
        for (JsonObject row : store.where("bails", "infoid", infoid)) if (Store.text(row, "buyer").equals(uid)) b = row;
        need(b == null || !isPaid(b), "您已缴纳过该拍品的保证金");
        if (b == null) {
            b = new JsonObject();
            String id = store.nextId();
            b.addProperty("id", id);
            b.addProperty("order_sn", "BZ" + LocalDate.now().toString().replace("-", "") + id);
            b.addProperty("buyer", uid);
            b.addProperty("infoid", infoid);
            b.addProperty("infotype", req.get("infotype", first(w, "type", "info_type")));
            b.addProperty("subject", first(w, "title", "name", "remark"));
            b.addProperty("add_time", String.valueOf(Wallet.now()));
            store.insert("bails", b);
        }
        b.addProperty("total_amount", String.valueOf(fen));
        JsonObject answer = new JsonObject();
        answer.addProperty("order_sn", Store.text(b, "order_sn"));
        answer.addProperty("subject", "拍卖保证金-" + Store.text(b, "subject"));
        answer.addProperty("total_amount", fen);
        return answer;
    }

    // ---------------------------------------------------------------- address book

    private String regionName(String id) {
        JsonObject r = id.isEmpty() ? null : store.find("regions", "code", id);
        return r == null ? "" : Store.text(r, "name");
    }

    private boolean isProvince(String id) {
        JsonObject r = store.find("regions", "code", id);
        return r != null && Store.text(r, "pid").equals("0");
    }

    private JsonArray regions(Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonObject r : store.where("regions", test)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(r, "code"));
            o.addProperty("name", Store.text(r, "name"));
            o.addProperty("pid", Store.text(r, "pid"));
            out.add(o);
        }
        return out;
    }

    private String fullAddress(JsonObject a) {
        String region = Store.text(a, "region_name"), city = Store.text(a, "city_name");
        return (city.startsWith(region) ? "" : region) + city + Store.text(a, "county_name") + Store.text(a, "town_name") + " " + Store.text(a, "address");
    }

    private JsonArray addresses(JsonObject user) {
        List<JsonObject> rows = store.where("addresses", "uid", Store.text(user, "uid"));
        rows.sort(Comparator.comparing((JsonObject a) -> !Store.text(a, "adefault").equals("1")));
        JsonArray out = new JsonArray();
        for (JsonObject a : rows) out.add(a.deepCopy());
        return out;
    }

    private JsonObject address(JsonObject user, String id) throws Backend.Fail {
        JsonObject a = id == null ? null : store.find("addresses", "addressid", id);
        if (a == null || !Store.text(a, "uid").equals(Store.text(user, "uid"))) throw new Backend.Fail("请选择收货地址");
        return a;
    }

    private JsonObject saveAddress(Request req, JsonObject a) throws Backend.Fail {
        JsonObject user = req.user();
        String receiver = req.get("receiver", "").trim(), tel = req.get("tel", "").trim(), street = req.get("address", "").trim();
        need(!receiver.isEmpty(), "请填写收货人姓名");
        need(tel.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}"), "请填写正确的收货人电话");
        need(!street.isEmpty(), "请填写详细收货地址");
        String region = req.get("region", ""), city = req.get("city", ""), county = req.get("county", ""), town = req.get("town", "");
        need(!regionName(region).isEmpty() && !regionName(city).isEmpty(), "请选择所在地区");
        boolean add = a == null;
        if (add) {
            a = new JsonObject();
            String id = store.nextId();
            a.addProperty("id", id);
            a.addProperty("addressid", id);
            a.addProperty("uid", Store.text(user, "uid"));
            a.addProperty("adefault", store.where("addresses", "uid", Store.text(user, "uid")).isEmpty() ? "1" : "0");
        }
        a.addProperty("receiver", receiver);
        a.addProperty("tel", tel);
        String[][] parts = {{"region", region}, {"city", city}, {"county", county}, {"town", town}};
        for (String[] p : parts) {
            a.addProperty(p[0], p[1]);
            a.addProperty(p[0] + "_name", regionName(p[1]));
        }
        a.addProperty("address", street);
        if (add) store.insert("addresses", a);
        JsonObject answer = new JsonObject();
        answer.add("list", a.deepCopy());
        return answer;
    }

    private JsonObject dropAddress(Request req) throws Backend.Fail {
        JsonObject user = req.user(), a = address(user, req.need("id"));
        store.delete("addresses", row -> row == a);
        if (Store.text(a, "adefault").equals("1")) {
            List<JsonObject> rest = store.where("addresses", "uid", Store.text(user, "uid"));
            if (!rest.isEmpty()) rest.get(0).addProperty("adefault", "1");
        }
        return new JsonObject();
    }
}
