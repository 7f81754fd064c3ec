/*
 * Serves the wallet routes under talkartpay: balance and identity, the pay password, bank card
 * binding, withdrawal, balance history, recharge trades and offline transfers. Every route goes
 * through on, so each request runs while holding the Store's lock and its reads and writes of
 * wallets, records and keys never interleave with another request's. Within this class, only move
 * changes "money", and each change writes a wallet_records row. Several flows depend on call
 * order. veryPaySecret or checkMyselfCode issues a key that setPaySecret or withdrawal spends once
 * within 600 seconds. verifyMyself must come less than 600 seconds before sendCheckMyselfCode.
 * Card binding runs bankCardVery, then bindingDataCheck (which stores "pending" on the wallet),
 * sendMyCode, setCheckCode (which marks it verified) and bindingMyself (which adds the card and
 * drops "pending").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

/**
 * Part of the stand-in for the app's backend: the wallet (module talkartpay). Every amount is in fen
 * (1/100 yuan), as the app computes with them (it multiplies typed yuan by 100). Tables:
 * "wallets" (uid, money, frozen, paypwd, errors, locked_until, certified, realname, card, phone,
 * wechat/alipay withdrawal accounts, pending card binding), "wallet_records" (one row per balance change:
 * uid, kind, amount ±, balance after, desc, channel, status, ref_type 30 order / 31 refund, ref_id,
 * addtime), "bankcards", "paytokens" (one-time keys given for a verified pay password or SMS code),
 * "trades" (recharge and red-envelope payments: uid, kind, total_fee, numbers, paid, used),
 * "remittances" (offline recharge transfers), and the reference tables "pay_banks" (the platform's accounts
 * for transfers), "bank_bins" (card number prefixes) and "wallet_banners". Third-party channels (WeChat,
 * Alipay through BeeCloud, UnionPay's card page) never complete here: what they pay stays unpaid and the
 * queries say so. An offline transfer waits for the platform's review, which no one does here: it stays
 * under review and credits nothing.
 */
final class Wallet {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Backend backend;
    private final Store store;
    private final Accounts accounts; // its RSA key opens the encrypted sendMyCode
    private final SecureRandom random = new SecureRandom();

    Wallet(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        this.accounts = new Accounts(backend);
    }

    void register() {
        on(backend, "talkartpay/wallet/index", this::index);
        on(backend, "talkartpay/wallet/veryPaySecret", this::verifyPassword);
        on(backend, "talkartpay/wallet/setPaySecret", this::setPassword);
        on(backend, "talkartpay/wallet/verifyMyself", this::verifyMyself);
        on(backend, "talkartpay/wallet/sendCheckMyselfCode", this::sendCheckMyselfCode);
        on(backend, "talkartpay/wallet/checkMyselfCode", this::checkMyselfCode);
        on(backend, "talkartpay/wallet/bank", req -> list(cards(store, req.user())));
        on(backend, "talkartpay/wallet/unbindingBank", this::unbind);
        on(backend, "talkartpay/wallet/bankCardVery", this::bankCardVery);
        on(backend, "talkartpay/wallet/bindingDataCheck", this::bindingDataCheck);
        on(backend, "talkartpay/wallet/sendMyCode", this::sendMyCode);
        on(backend, "talkartpay/wallet/setCheckCode", this::setCheckCode);
        on(backend, "talkartpay/wallet/bindingMyself", this::bindingMyself);
        on(backend, "talkartpay/wallet/cashway", this::cashway);
        on(backend, "talkartpay/wallet/withdrawal", this::withdrawal);
        on(backend, "talkartpay/purse/purse", this::purse);
        on(backend, "talkartpay/purse/purseDetail", this::purseDetail);
        on(backend, "talkartpay/recharge/paymentMethod", req -> methods(store, req.user(), false));
        on(backend, "talkartpay/recharge/setrechargepayinfo", req -> {
            long fen = positive(req.need("amount"), "请输入充值金额");
            return tradeAnswer(newTrade(store, req.user(), "recharge", fen, 1, "说画钱包充值"));
        });
        on(backend, "talkartpay/recharge/payBankList", req -> {
            trade(req.user(), req.need("tranid"), "recharge");
            JsonObject answer = list(payBanks());
            answer.addProperty("message", "请向以下任一账户转账，并上传汇款凭证");
            return answer;
        });
        on(backend, "talkartpay/recharge/offLinePay", this::offlinePay);
        on(backend, "talkartpay/recharge/applyOfflineStatusById", this::offlineStatus);
        on(backend, "talkartpay/recharge/offlineTranShow", this::offlineList);
        on(backend, "talkartpay/pay/order", req -> {
            JsonObject user = req.user();
            JsonObject bill = Orders.bill(store, req.need("orderid"));
            if (bill == null || !Store.text(bill, "buyer").equals(Store.text(user, "uid"))) throw new Backend.Fail("订单不存在");
            return unionPage(card(store, user, req.get("bankid")), Store.text(bill, "order_sn"), Orders.amount(bill));
        });
        on(backend, "talkartpay/pay/query", req -> {
            JsonObject user = req.user();
            JsonObject bill = Orders.bill(store, req.need("orderid"));
            if (bill == null || !Store.text(bill, "buyer").equals(Store.text(user, "uid"))) throw new Backend.Fail("订单不存在");
            return paidAnswer(Orders.isPaid(bill));
        });
    }

    // ---------------------------------------------------------------- shared with Orders and Rewards

    /** Registers a route that runs under the store's lock, so money moves never interleave. */
    static void on(Backend backend, String r, Backend.Route route) {
        backend.route(r, req -> {
            synchronized (backend.store) {
                return route.answer(req);
            }
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long seconds) {
        return TIME.format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    /** The epoch seconds of a "yyyy-MM-dd HH:mm:ss" time the app sends. */
    static long seconds(String time) throws Backend.Fail {
        try {
            return java.time.LocalDateTime.parse(time.trim(), TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            throw new Backend.Fail("时间格式不正确");
        }
    }

    /** A whole number of fen from a field ("" → 0). */
    static long fen(JsonObject row, String field) {
        return parse(Store.text(row, field));
    }

    static long parse(String s) {
        try {
            return new BigDecimal(s.trim().replace(",", "")).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Typed yuan ("12.5", "1,200.00") as fen. */
    static long yuanToFen(String s) throws Backend.Fail {
        try {
            return new BigDecimal(s.trim().replace(",", "")).movePointRight(2).longValue();
        } catch (RuntimeException e) {
            throw new Backend.Fail("金额格式不正确");
        }
    }

    static String yuan(long fen) {
        return String.format(Locale.ROOT, "%,.2f", fen / 100.0);
    }

    static String signed(long fen) {
        return (fen < 0 ? "-" : "+") + yuan(Math.abs(fen));
    }

    static JsonObject list(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject user(Store store, String uid) {
        JsonObject user = store.find("users", "uid", uid);
        return user == null ? new JsonObject() : user;
    }

    static String level(JsonObject user) {
        return user.has("score") && user.get("score").isJsonObject() ? Store.text(user.getAsJsonObject("score"), "level") : "1";
    }

    /** The user's wallet, made empty on first use. */
    static JsonObject wallet(Store store, String uid) {
        JsonObject w = store.find("wallets", "uid", uid);
        if (w != null) return w;
        w = new JsonObject();
        w.addProperty("uid", uid);
        w.addProperty("money", 0);
        w.addProperty("frozen", 0);
        w.addProperty("paypwd", "");
        w.addProperty("certified", "0");
        w.addProperty("realname", "");
        w.addProperty("card", "");
        w.addProperty("phone", Store.text(user(store, uid), "phone"));
        return store.insert("wallets", w);
    }

    /** Changes a balance and writes its record; a debit beyond the balance fails. */
    static JsonObject move(Store store, String uid, long fen, String kind, String desc, String channel, String refType,
                           String refId) throws Backend.Fail {
        JsonObject w = wallet(store, uid);
        long money = fen(w, "money") + fen;
        if (money < 0) throw new Backend.Fail("钱包余额不足，请先充值或选择其他支付方式");
        w.addProperty("money", money);
        JsonObject rec = new JsonObject();
        rec.addProperty("uid", uid);
        rec.addProperty("kind", kind);
        rec.addProperty("amount", fen);
        rec.addProperty("balance", money);
        rec.addProperty("desc", desc);
        rec.addProperty("channel", channel);
        rec.addProperty("status", "交易成功");
        rec.addProperty("ref_type", refType);
        rec.addProperty("ref_id", refId);
        rec.addProperty("addtime", String.valueOf(now()));
        return store.insert("wallet_records", rec);
    }

    /** Fails unless the wallet holds at least this much (checked before a pay key is used up). */
    static void ensure(Store store, String uid, long fen) throws Backend.Fail {
        if (fen(wallet(store, uid), "money") < fen) throw new Backend.Fail("钱包余额不足，请先充值或选择其他支付方式");
    }

    /** Uses up a one-time key given by veryPaySecret or checkMyselfCode (valid ten minutes). */
    static void spendKey(Store store, JsonObject user, String key, String purpose) throws Backend.Fail {
        JsonObject t = key == null || key.isEmpty() ? null : store.find("paytokens", "key", key);
        if (t == null || !Store.text(t, "uid").equals(Store.text(user, "uid")) || !Store.text(t, "used").isEmpty()
                || now() - fen(t, "time") > 600 || (purpose != null && !Store.text(t, "purpose").equals(purpose))) {
            throw new Backend.Fail("支付验证已失效，请重新验证支付密码");
        }
        t.addProperty("used", String.valueOf(now()));
    }

    private static String newKey(Store store, JsonObject user, String purpose) {
        JsonObject t = new JsonObject();
        t.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("uid", Store.text(user, "uid"));
        t.addProperty("purpose", purpose);
        t.addProperty("time", now());
        t.addProperty("used", "");
        return Store.text(store.insert("paytokens", t), "key");
    }

    /** The user's bank cards as the card pickers read them. */
    static JsonArray cards(Store store, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.where("bankcards", "uid", Store.text(user, "uid"))) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"id", "bankname", "banklogo", "bankno", "account_type", "single_limit",
                    "daily_limit", "mobile_no"}) o.addProperty(f, Store.text(c, f));
            o.addProperty("color", Wallet.parse(Store.text(c, "color")));
            out.add(o);
        }
        return out;
    }

    static JsonObject card(Store store, JsonObject user, String id) throws Backend.Fail {
        JsonObject c = id == null ? null : store.find("bankcards", "id", id);
        if (c == null || !Store.text(c, "uid").equals(Store.text(user, "uid"))) throw new Backend.Fail("请选择已绑定的银行卡");
        return c;
    }

    /** The channels a payment may use (recharge, red envelope): wallet (when asked), WeChat, Alipay, cards, transfer. */
    static JsonObject methods(Store store, JsonObject user, boolean withWallet) {
        JsonObject answer = new JsonObject();
        answer.addProperty("notice", "");
        if (withWallet) answer.add("talkartpay", show("1"));
        for (String channel : new String[] {"wechat", "alipay"}) {
            JsonObject o = show("1");
            o.addProperty("single_limit", 5000);
            o.addProperty("daily_limit", 20000);
            answer.add(channel, o);
        }
        JsonArray cards = cards(store, user);
        answer.add("unionpay", show("1"));
        answer.add("banklist", cards);
        answer.add("remittance", show(withWallet ? "0" : "1"));
        return answer;
    }

    static JsonObject show(String show) {
        JsonObject o = new JsonObject();
        o.addProperty("show", show);
        return o;
    }

    /** A payment of a recharge or a red envelope, paid before it is used. */
    static JsonObject newTrade(Store store, JsonObject user, String kind, long fen, int numbers, String subject) {
        JsonObject t = new JsonObject();
        String id = store.nextId();
        t.addProperty("id", id);
        t.addProperty("uid", Store.text(user, "uid"));
        t.addProperty("kind", kind);
        t.addProperty("total_fee", fen);
        t.addProperty("numbers", numbers);
        t.addProperty("subject", subject);
        t.addProperty("order_sn", (kind.equals("recharge") ? "CZ" : "HB") + LocalDate.now().toString().replace("-", "") + id);
        t.addProperty("paid", "");
        t.addProperty("used", "");
        t.addProperty("addtime", String.valueOf(now()));
        return store.insert("trades", t);
    }

    static JsonObject tradeAnswer(JsonObject t) {
        JsonObject answer = new JsonObject();
        answer.addProperty("subject", Store.text(t, "subject"));
        answer.addProperty("order_sn", Store.text(t, "order_sn"));
        answer.addProperty("tradeid", Store.text(t, "id"));
        answer.addProperty("total_fee", Store.text(t, "total_fee"));
        return answer;
    }

    JsonObject trade(JsonObject user, String id, String kind) throws Backend.Fail {
        return trade(store, user, id, kind);
    }

    static JsonObject trade(Store store, JsonObject user, String id, String kind) throws Backend.Fail {
        JsonObject t = store.find("trades", "id", id);
        if (t == null || !Store.text(t, "uid").equals(Store.text(user, "uid")) || (kind != null && !Store.text(t, "kind").equals(kind))) {
            throw new Backend.Fail("交易不存在");
        }
        return t;
    }

    static JsonObject paidAnswer(boolean paid) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", paid ? 1 : 0);
        if (!paid) answer.addProperty("message", "未查询到支付结果，该笔交易尚未支付");
        return answer;
    }

    /** UnionPay's card page, which the app loads into its web view; the card network can't be reached here. */
    static JsonObject unionPage(JsonObject card, String sn, long fen) {
        String html = "<html><head><meta charset=\"utf-8\"><title>银联在线支付</title></head><body>"
                + "<h3>银联在线支付</h3><p>订单号：" + sn + "</p><p>金额：￥" + yuan(fen) + "</p><p>银行卡："
                + Store.text(card, "bankname") + "（尾号" + Store.text(card, "bankno") + "）</p>"
                + "<p>无法连接银联支付网关，本次支付未完成。</p></body></html>";
        return list(html);
    }

    private static JsonObject list(String html) {
        JsonObject answer = new JsonObject();
        answer.addProperty("list", html);
        return answer;
    }

    static String mask(String s, int head, int tail) {
        if (s.length() <= head + tail) return s;
        return s.substring(0, head) + "*".repeat(s.length() - head - tail) + s.substring(s.length() - tail);
    }

    private static long positive(String s, String message) throws Backend.Fail {
        long v = parse(s);
        if (v <= 0) throw new Backend.Fail(message);
        return v;
    }

    private JsonArray payBanks() {
        JsonArray out = new JsonArray();
        for (JsonObject b : store.all("pay_banks")) out.add(b.deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- wallet, password, identity

    private JsonObject index(Request req) throws Backend.Fail {
        JsonObject w = wallet(store, Store.text(req.user(), "uid")), answer = new JsonObject();
        answer.addProperty("money", fen(w, "money"));
        answer.addProperty("frozen", fen(w, "frozen"));
        answer.addProperty("certified", certified(w) ? 1 : 0);
        answer.addProperty("cardno", mask(Store.text(w, "card"), 4, 4));
        answer.addProperty("realname", Store.text(w, "realname"));
        return answer;
    }

    private static boolean certified(JsonObject w) {
        return Store.text(w, "certified").equals("1") && !Store.text(w, "paypwd").isEmpty();
    }

    private JsonObject verifyPassword(Request req) throws Backend.Fail {
        JsonObject user = req.user(), w = wallet(store, Store.text(user, "uid"));
        if (Store.text(w, "paypwd").isEmpty()) throw new Backend.Fail("您还没有设置支付密码");
        if (fen(w, "locked_until") > now()) throw new Backend.Fail("支付密码错误次数过多，请稍后再试");
        if (!Store.text(w, "paypwd").equals(req.need("password"))) {
            long errors = fen(w, "errors") + 1;
            w.addProperty("errors", errors);
            if (errors >= 5) {
                w.addProperty("errors", 0);
                w.addProperty("locked_until", now() + 3 * 3600);
                throw new Backend.Fail("支付密码错误次数过多，请3小时后再试");
            }
            throw new Backend.Fail("支付密码错误，还可以输入" + (5 - errors) + "次");
        }
        w.addProperty("errors", 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("secret_key", newKey(store, user, "pay"));
        return answer;
    }

    private JsonObject setPassword(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String password = req.need("password");
        if (!password.matches("\\d{6}")) throw new Backend.Fail("支付密码为6位数字");
        spendKey(store, user, req.get("secret_key"), null);
        wallet(store, Store.text(user, "uid")).addProperty("paypwd", password);
        return new JsonObject();
    }

    private JsonObject verifyMyself(Request req) throws Backend.Fail {
        JsonObject w = wallet(store, Store.text(req.user(), "uid"));
        if (!Store.text(w, "certified").equals("1")) throw new Backend.Fail("您还没有进行实名认证");
        if (!Store.text(w, "realname").equals(req.need("realname").trim())
                || !Store.text(w, "card").equalsIgnoreCase(req.need("card").trim())) {
            throw new Backend.Fail("身份信息与实名认证信息不一致");
        }
        w.addProperty("verified_at", now());
        return new JsonObject();
    }

    private JsonObject sendCheckMyselfCode(Request req) throws Backend.Fail {
        JsonObject w = wallet(store, Store.text(req.user(), "uid"));
        if (now() - fen(w, "verified_at") > 600) throw new Backend.Fail("请先验证身份信息");
        sms(Store.text(w, "phone"), "paypwd");
        return new JsonObject();
    }

    private JsonObject checkMyselfCode(Request req) throws Backend.Fail {
        JsonObject user = req.user(), w = wallet(store, Store.text(user, "uid"));
        checkSms(Store.text(w, "phone"), "paypwd", req.need("checkcode"));
        JsonObject answer = new JsonObject();
        answer.addProperty("secret_key", newKey(store, user, "reset"));
        return answer;
    }

    /** A code sent to a phone: kept in the stand-in's outbox "sms", as the account codes are. */
    private void sms(String phone, String type) throws Backend.Fail {
        if (!phone.matches("1\\d{10}")) throw new Backend.Fail("手机号格式不正确");
        store.delete("sms", row -> Store.text(row, "phone").equals(phone) && Store.text(row, "type").equals(type));
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("type", type);
        // The code is only stored in the "sms" table and printed to standard error below. Nothing
        // is sent to the phone, so that row and the log line are the only places the code can be
        // read before checkMyselfCode or setCheckCode is called.
        sms.addProperty("code", String.format("%06d", random.nextInt(1000000))); // the wallet's screens take six digits
        store.insert("sms", sms);
        System.err.println("StandIn: SMS to " + phone + ": code " + Store.text(sms, "code"));
    }

    private void checkSms(String phone, String type, String code) throws Backend.Fail {
        List<JsonObject> sent = store.where("sms", row -> Store.text(row, "phone").equals(phone) && Store.text(row, "type").equals(type));
        if (sent.isEmpty() || !Store.text(sent.get(0), "code").equals(code.trim())) throw new Backend.Fail("验证码错误");
        store.delete("sms", row -> row == sent.get(0));
    }

    // ---------------------------------------------------------------- bank cards

    private JsonObject unbind(Request req) throws Backend.Fail {
        JsonObject c = card(store, req.user(), req.need("id"));
        store.delete("bankcards", row -> row == c);
        return new JsonObject();
    }

    /** The bank a card number belongs to, by its prefix. */
    private JsonObject bin(String bankno) throws Backend.Fail {
        if (!bankno.matches("\\d{12,19}")) throw new Backend.Fail("请输入正确的银行卡号");
        for (JsonObject b : store.all("bank_bins")) if (bankno.startsWith(Store.text(b, "prefix"))) return b;
        throw new Backend.Fail("暂不支持该银行的卡");
    }

    private JsonObject bankCardVery(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String bankno = req.need("bankno").replace(" ", "");
        JsonObject b = bin(bankno), answer = new JsonObject();
        for (JsonObject c : store.where("bankcards", "uid", Store.text(user, "uid"))) {
            if (Store.text(c, "fullno").equals(bankno)) throw new Backend.Fail(1010, "银行卡已添加");
        }
        answer.addProperty("VeryInfo", Store.text(b, "bankname") + " " + Store.text(b, "account_type"));
        answer.addProperty("verycode", Store.text(b, "account_type").equals("信用卡") ? 2 : 1);
        return answer;
    }

    private JsonObject bindingDataCheck(Request req) throws Backend.Fail {
        JsonObject w = wallet(store, Store.text(req.user(), "uid"));
        String bankno = req.need("bankno").replace(" ", ""), phone = req.need("phone").trim();
        JsonObject b = bin(bankno);
        if (!phone.matches("1\\d{10}")) throw new Backend.Fail("请输入银行预留的手机号");
        JsonObject pending = new JsonObject();
        if (!Store.text(w, "certified").equals("1")) {
            String realname = req.need("realname").trim(), card = req.need("card").trim();
            if (!card.matches("\\d{17}[\\dXx]")) throw new Backend.Fail("请输入正确的身份证号");
            pending.addProperty("realname", realname);
            pending.addProperty("card", card.toUpperCase(Locale.ROOT));
        }
        if (Store.text(b, "account_type").equals("信用卡")
                && (!req.get("bankcode", "").matches("\\d{3}") || !req.get("valid", "").matches("\\d{4}"))) {
            throw new Backend.Fail("请输入信用卡背面的安全码和有效期");
        }
        pending.addProperty("bankno", bankno);
        pending.addProperty("phone", phone);
        pending.addProperty("verified", "");
        w.add("pending", pending);
        return new JsonObject();
    }

    /** The SMS code for binding a card: the request comes encrypted like login (subject + signature). */
    private JsonObject sendMyCode(Request req) throws Exception {
        String json = new String(accounts.rsa(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(req.need("subject"))),
                StandardCharsets.UTF_8);
        if (!Accounts.sha1(json).equals(req.get("signature", ""))) throw new Backend.Fail("签名错误");
        JsonObject p = JsonParser.parseString(json).getAsJsonObject();
        JsonObject user = req.with(java.util.Map.of("uid", Store.text(p, "uid"), "token", Store.text(p, "token"))).user();
        JsonObject pending = pending(user);
        if (!Store.text(pending, "phone").equals(Store.text(p, "phone"))) throw new Backend.Fail("手机号与填写的不一致");
        sms(Store.text(p, "phone"), "bank");
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "验证码已发送");
        return answer;
    }

    private JsonObject pending(JsonObject user) throws Backend.Fail {
        JsonObject w = wallet(store, Store.text(user, "uid"));
        if (!w.has("pending") || !w.get("pending").isJsonObject()) throw new Backend.Fail("请先填写银行卡信息");
        return w.getAsJsonObject("pending");
    }

    private JsonObject setCheckCode(Request req) throws Backend.Fail {
        JsonObject user = req.user(), pending = pending(user);
        checkSms(Store.text(pending, "phone"), "bank", req.need("checkcode"));
        pending.addProperty("verified", "1");
        JsonObject answer = new JsonObject();
        answer.addProperty("type", certified(wallet(store, Store.text(user, "uid"))) ? 1 : 0);
        return answer;
    }

    private JsonObject bindingMyself(Request req) throws Backend.Fail {
        JsonObject user = req.user(), w = wallet(store, Store.text(user, "uid")), pending = pending(user);
        String bankno = req.need("bankno").replace(" ", "");
        if (!Store.text(pending, "verified").equals("1") || !Store.text(pending, "bankno").equals(bankno)) {
            throw new Backend.Fail("请先完成短信验证");
        }
        if (!certified(w)) {
            String password = req.need("password");
            if (!password.matches("\\d{6}")) throw new Backend.Fail("支付密码为6位数字");
            if (!Store.text(w, "certified").equals("1")) {
                w.addProperty("realname", Store.text(pending, "realname"));
                w.addProperty("card", Store.text(pending, "card"));
                w.addProperty("certified", "1");
            }
            w.addProperty("paypwd", password);
        }
        JsonObject b = bin(bankno), c = new JsonObject();
        c.addProperty("uid", Store.text(user, "uid"));
        c.addProperty("bankname", Store.text(b, "bankname"));
        c.addProperty("banklogo", Store.text(b, "banklogo"));
        c.addProperty("bankno", bankno.substring(bankno.length() - 4));
        c.addProperty("fullno", bankno);
        c.addProperty("account_type", Store.text(b, "account_type"));
        c.addProperty("single_limit", Store.text(b, "single_limit"));
        c.addProperty("daily_limit", Store.text(b, "daily_limit"));
        c.addProperty("mobile_no", mask(Store.text(pending, "phone"), 3, 4));
        c.addProperty("color", Store.text(b, "color"));
        store.insert("bankcards", c);
        w.remove("pending");
        JsonObject answer = new JsonObject();
        answer.addProperty("cardno", mask(Store.text(w, "card"), 4, 4));
        answer.addProperty("realname", Store.text(w, "realname"));
        return answer;
    }

    // ---------------------------------------------------------------- withdrawal

    private boolean cashedToday(String uid) {
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        return !store.where("wallet_records", r -> Store.text(r, "uid").equals(uid) && Store.text(r, "kind").equals("withdraw")
                && fen(r, "addtime") >= dayStart).isEmpty();
    }

    private JsonObject cashway(Request req) throws Backend.Fail {
        JsonObject user = req.user(), w = wallet(store, Store.text(user, "uid")), answer = new JsonObject();
        answer.addProperty("notice", "");
        answer.addProperty("wechat_started", "1");
        answer.addProperty("alipay_started", "1");
        answer.addProperty("unionpay_started", "1");
        answer.addProperty("today_cashed", cashedToday(Store.text(user, "uid")) ? "1" : "0");
        for (String channel : new String[] {"wechat", "alipay"}) {
            if (w.has(channel) && w.get(channel).isJsonObject()) answer.add(channel, w.get(channel).deepCopy());
        }
        JsonArray cards = cards(store, user);
        if (cards.size() > 0) answer.add("unionpay", cards.get(0));
        return answer;
    }

    private JsonObject withdrawal(Request req) throws Backend.Fail {
        JsonObject user = req.user();
        String uid = Store.text(user, "uid"), type = req.need("type");
        long fen = parse(req.need("amount"));
        if (fen < 1000) throw new Backend.Fail("单笔提现金额不能少于10元");
        if (cashedToday(uid)) throw new Backend.Fail("每天只能提现一次，请明天再来");
        if (fen > fen(wallet(store, uid), "money")) throw new Backend.Fail("提现金额超过钱包余额");
        String channel, account;
        if (type.equals("3")) {
            JsonObject c = card(store, user, req.need("bankid"));
            channel = "银行卡";
            account = Store.text(c, "bankname") + "（尾号" + Store.text(c, "bankno") + "）";
        } else if (type.equals("1") || type.equals("2")) {
            String a = req.get("account", ""), m = req.get("monicker", "");
            if (a.isEmpty() || m.isEmpty()) throw new Backend.Fail("请填写提现账户");
            channel = type.equals("1") ? "微信" : "支付宝";
            account = channel + " " + a;
            JsonObject remembered = new JsonObject();
            remembered.addProperty("account", a);
            remembered.addProperty("monicker", m);
            wallet(store, uid).add(type.equals("1") ? "wechat" : "alipay", remembered);
        } else {
            throw new Backend.Fail("请选择提现方式");
        }
        spendKey(store, user, req.get("secret_key"), "pay");
        // The amount leaves the balance at once and is added to "frozen". The record is then
        // marked 审核中. No code in this class lowers "frozen" again or pays the amount out, so a
        // withdrawal stays frozen and under review.
        JsonObject rec = move(store, uid, -fen, "withdraw", "提现到" + account, channel, "", "");
        rec.addProperty("status", "审核中");
        JsonObject w = wallet(store, uid);
        w.addProperty("frozen", fen(w, "frozen") + fen);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- history

    private static final String INCOME_COLOR = "226,62,62", EXPENSE_COLOR = "51,51,51";

    private static JsonObject recordRow(JsonObject r) {
        JsonObject o = new JsonObject();
        long amount = fen(r, "amount");
        o.addProperty("id", Store.text(r, "id"));
        o.addProperty("channel", Store.text(r, "channel"));
        o.addProperty("desc", Store.text(r, "desc"));
        o.addProperty("currency", "CNY");
        o.addProperty("total_fee", signed(amount));
        o.addProperty("status", Store.text(r, "status"));
        o.addProperty("type", Store.text(r, "kind"));
        o.addProperty("color", amount >= 0 ? INCOME_COLOR : EXPENSE_COLOR);
        o.addProperty("addtime", Store.text(r, "addtime"));
        return o;
    }

    /** Rows newest first, the page after "lastid" (10 a page). */
    static List<JsonObject> afterLast(List<JsonObject> rows, Request req) {
        return afterLast(rows, req, "id");
    }

    static List<JsonObject> afterLast(List<JsonObject> rows, Request req, String key) {
        long last = parse(req.get("lastid", "0"));
        return rows.stream().sorted(Comparator.comparingLong((JsonObject r) -> fen(r, key)).reversed())
                .filter(r -> last <= 0 || fen(r, key) < last).limit(10).collect(Collectors.toList());
    }

    private JsonObject purse(Request req) throws Backend.Fail {
        String uid = Store.text(req.user(), "uid"), type = req.get("type", "1");
        Predicate<JsonObject> tab = type.equals("2") ? r -> fen(r, "amount") > 0
                : type.equals("3") ? r -> fen(r, "amount") < 0 && !Store.text(r, "kind").equals("withdraw")
                : type.equals("4") ? r -> Store.text(r, "kind").equals("withdraw") : r -> true;
        JsonArray list = new JsonArray();
        for (JsonObject r : afterLast(store.where("wallet_records", r -> Store.text(r, "uid").equals(uid) && tab.test(r)), req)) {
            list.add(recordRow(r));
        }
        JsonObject answer = list(list);
        answer.addProperty("title", "");
        return answer;
    }

    private static JsonObject line(String title, String content, String type, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("type", type);
        o.addProperty("id", id);
        return o;
    }

    private JsonObject purseDetail(Request req) throws Backend.Fail {
        String uid = Store.text(req.user(), "uid");
        JsonObject r = store.find("wallet_records", "id", req.need("id"));
        if (r == null || !Store.text(r, "uid").equals(uid)) throw new Backend.Fail("记录不存在");
        JsonArray list = new JsonArray();
        list.add(line("金额", signed(fen(r, "amount")) + "元", "", ""));
        list.add(line("交易状态", Store.text(r, "status"), "", ""));
        list.add(line("交易方式", Store.text(r, "channel"), "", ""));
        list.add(line("交易时间", time(fen(r, "addtime")), "", ""));
        list.add(line("流水号", "LS" + Store.text(r, "id"), "", ""));
        String refType = Store.text(r, "ref_type"), refId = Store.text(r, "ref_id");
        if (refType.equals("30") || refType.equals("31")) {
            JsonObject o = store.find("orders", "id", refId);
            list.add(line(refType.equals("30") ? "订单详情" : "退款详情", o == null ? refId : Store.text(o, "order_sn"), refType, refId));
        }
        JsonObject answer = list(list);
        answer.addProperty("item", Store.text(r, "desc"));
        answer.addProperty("balance", yuan(fen(r, "balance")));
        return answer;
    }

    // ---------------------------------------------------------------- offline recharge

    private JsonObject bank(String id) throws Backend.Fail {
        JsonObject b = id == null ? null : store.find("pay_banks", "id", id);
        if (b == null) throw new Backend.Fail("请选择汇款银行");
        return b;
    }

    private JsonObject offlinePay(Request req) throws Backend.Fail {
        JsonObject user = req.user(), t = trade(user, req.need("tradeid"), "recharge");
        if (!Store.text(t, "paid").isEmpty()) throw new Backend.Fail("该笔充值已完成");
        JsonObject b = bank(req.get("bankid"));
        String name = req.get("name", "").trim(), pic = req.get("payedpic", "").trim();
        if (name.isEmpty()) throw new Backend.Fail("请填写汇款人姓名");
        if (pic.isEmpty() || pic.equals("[]")) throw new Backend.Fail("请上传汇款凭证");
        long fen = fen(t, "total_fee");
        JsonObject rem = new JsonObject();
        rem.addProperty("uid", Store.text(user, "uid"));
        rem.addProperty("tradeid", Store.text(t, "id"));
        rem.addProperty("bankid", Store.text(b, "id"));
        rem.addProperty("name", name);
        rem.addProperty("money", fen);
        rem.addProperty("payedtime", req.get("payedtime", ""));
        rem.addProperty("desc", req.get("desc", ""));
        rem.addProperty("payedpic", pic);
        rem.addProperty("status", 3); // under review: no reviewer here, so no transfer is taken as paid
        rem.addProperty("addtime", String.valueOf(now()));
        store.insert("remittances", rem);
        return new JsonObject();
    }

    private JsonObject offlineStatus(Request req) throws Backend.Fail {
        JsonObject user = req.user(), t = trade(user, req.need("tradeid"), "recharge"), answer = new JsonObject();
        JsonObject rem = store.find("remittances", "tradeid", Store.text(t, "id"));
        if (rem == null) {
            answer.addProperty("status", 1);
            answer.addProperty("message", "请选择汇款账户");
            return answer;
        }
        JsonObject b = store.find("pay_banks", "id", Store.text(rem, "bankid"));
        for (String f : new String[] {"bankno", "address", "cashier", "banklogo"}) answer.addProperty(f, b == null ? "" : Store.text(b, f));
        for (String f : new String[] {"name", "money", "payedtime", "desc", "payedpic"}) answer.addProperty(f, Store.text(rem, f));
        answer.addProperty("status", (int) fen(rem, "status"));
        return answer;
    }

    private JsonObject offlineList(Request req) throws Backend.Fail {
        String uid = Store.text(req.user(), "uid");
        JsonArray list = new JsonArray();
        for (JsonObject rem : afterLast(store.where("remittances", "uid", uid), req, "tradeid")) {
            JsonObject o = new JsonObject();
            long fen = fen(rem, "money");
            o.addProperty("id", Store.text(rem, "tradeid"));
            o.addProperty("channel", "银行汇款");
            o.addProperty("desc", "银行汇款充值 " + Store.text(rem, "name"));
            o.addProperty("currency", "CNY");
            o.addProperty("total_fee", signed(fen));
            long status = fen(rem, "status");
            o.addProperty("status", status == 4 ? "充值成功" : status == 5 ? "充值失败" : "审核中");
            o.addProperty("type", "recharge");
            o.addProperty("color", INCOME_COLOR);
            o.addProperty("addtime", Store.text(rem, "addtime"));
            list.add(o);
        }
        return list(list);
    }
}
