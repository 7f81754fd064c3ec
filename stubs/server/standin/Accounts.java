package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Accounts: login, registration, the SMS code, password reset, third-party login, logout and the chat
 * password. The first four come encrypted (utils.KeyUtil): {@code subject} is the request, RSA-encrypted with
 * the stand-in's public key (the one in KeyUtil) and Base64'd, {@code signature} its SHA1; the answer's
 * {@code data} is the reply, encrypted with the stand-in's private key (standin-key.pem) for the app to open
 * with the public one. SMS codes go to the "sms" table, the stand-in's outbox.
 */
final class Accounts {
    private final Backend backend;
    private final Store store;
    private final PrivateKey key;
    private final SecureRandom random = new SecureRandom();

    Accounts(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        try {
            String pem = Files.readString(Path.of(Store.DIR, "standin-key.pem"), StandardCharsets.US_ASCII);
            byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new IllegalStateException("StandIn: no private key in " + Store.DIR, e);
        }
    }

    void register() {
        backend.route("default/participate/doLogin", this::encrypted);
        backend.route("default/participate/register", this::encrypted);
        backend.route("default/participate/forgetPassword", this::encrypted);
        backend.route("default/participate/getCode", this::getCode);
        backend.route("default/index/connecctLogin", this::connectLogin);
        backend.route("default/index/userExit", req -> {
            req.user().addProperty("token", "");
            return new JsonObject();
        });
        backend.route("default/android/check", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("message", Store.text(req.user(), "hxpwd"));
            return answer;
        });
    }

    /** An encrypted call: opens subject, checks signature, runs the inner request, encrypts its answer into data. */
    private JsonObject encrypted(Request req) throws Exception {
        String json = new String(rsa(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(req.need("subject"))),
                StandardCharsets.UTF_8);
        if (!sha1(json).equals(req.get("signature", ""))) throw new Backend.Fail("签名错误");
        Map<String, String> inner = new Gson().fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
        String r = req.get("r");
        JsonObject reply;
        try {
            reply = r.endsWith("doLogin") ? login(inner) : r.endsWith("register") ? registerUser(req.with(inner))
                    : resetPassword(inner);
        } catch (Backend.Fail f) {
            reply = new JsonObject();
            reply.addProperty("message", f.getMessage());
            JsonObject answer = seal(reply);
            answer.addProperty("state", 0);
            answer.addProperty("message", f.getMessage());
            return answer;
        }
        return seal(reply);
    }

    private JsonObject seal(JsonObject reply) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("data", Base64.getMimeEncoder().encodeToString(
                rsa(Cipher.ENCRYPT_MODE, reply.toString().getBytes(StandardCharsets.UTF_8))));
        return answer;
    }

    private JsonObject login(Map<String, String> p) throws Backend.Fail {
        JsonObject user = store.find("users", "phone", String.valueOf(p.get("phone")));
        if (user == null || !Store.text(user, "password").equals(p.get("password"))) {
            throw new Backend.Fail("账号或密码错误");
        }
        return session(user);
    }

    /** A new token for the user, and the user as the app keeps it. */
    private JsonObject session(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject out = user.deepCopy();
        out.addProperty("password", Store.text(user, "hxpwd"));
        out.remove("hxpwd");
        return out;
    }

    private JsonObject registerUser(Request req) throws Backend.Fail {
        String phone = req.need("phone");
        checkCode(phone, req.get("code"));
        if (store.find("users", "phone", phone) != null) throw new Backend.Fail("该手机号已注册");
        JsonObject user = new JsonObject();
        user.addProperty("uid", store.nextId());
        user.addProperty("phone", phone);
        user.addProperty("password", req.need("password"));
        user.addProperty("hxpwd", UUID.randomUUID().toString().substring(0, 8));
        user.addProperty("nickname", req.get("nickname", phone));
        user.addProperty("logo", req.get("logo", ""));
        for (String third : new String[] {"sinaWeiboUid", "QQUid", "WeixiUid"}) {
            if (req.get(third) != null) user.addProperty(third, req.get(third));
        }
        user.addProperty("sex", "0");
        user.addProperty("real", "0");
        user.addProperty("myrole", "1");
        JsonObject score = new JsonObject();
        score.addProperty("score", 0);
        score.addProperty("level", 1);
        score.addProperty("level_score", 0);
        score.addProperty("need_score", 100);
        user.add("score", score);
        return session(store.insert("users", user));
    }

    private JsonObject resetPassword(Map<String, String> p) throws Backend.Fail {
        String phone = String.valueOf(p.get("phone"));
        JsonObject user = store.find("users", "phone", phone);
        if (user == null) throw new Backend.Fail("该手机号未注册");
        checkCode(phone, p.get("code"));
        user.addProperty("password", p.get("password"));
        user.addProperty("token", "");
        return new JsonObject();
    }

    private void checkCode(String phone, String code) throws Backend.Fail {
        JsonObject sms = store.find("sms", "phone", phone);
        if (sms == null || !Store.text(sms, "code").equals(code)) throw new Backend.Fail("验证码错误");
        store.delete("sms", row -> row == sms);
    }

    /** The SMS code: subject is "phone=…&type=…" (not JSON); the code goes to the outbox for that phone. */
    private JsonObject getCode(Request req) throws Exception {
        String subject = new String(rsa(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(req.need("subject"))),
                StandardCharsets.UTF_8);
        if (!sha1(subject).equals(req.get("signature", ""))) throw new Backend.Fail("签名错误");
        Map<String, String> p = new HashMap<>();
        for (String kv : subject.split("&")) p.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Backend.Fail("手机号格式不正确");
        store.delete("sms", row -> Store.text(row, "phone").equals(phone));
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("type", p.get("type"));
        sms.addProperty("code", String.format("%04d", random.nextInt(10000)));
        store.insert("sms", sms);
        // No message is sent anywhere: the four-digit code is only kept in the sms table and
        // printed to standard error, so whoever tests the app reads it from the server's log
        // before registering or resetting a password.
        System.err.println("StandIn: SMS to " + phone + ": code " + Store.text(sms, "code"));
        return new JsonObject();
    }

    /** Third-party login: the user when the platform's uid is bound, else state 2 ("go register"). */
    private JsonObject connectLogin(Request req) {
        for (String third : new String[] {"sinaWeiboUid", "QQUid", "WeixiUid"}) {
            String id = req.get(third);
            if (id == null) continue;
            JsonObject user = store.find("users", third, id);
            if (user == null) break;
            return session(user); // the user's fields at the top level, as LoginActivity.setUserInfo2 reads them
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 2);
        answer.addProperty("message", "请先注册");
        return answer;
    }

    /** RSA with the private key, in PKCS#1 blocks as long as the key allows (also used by Wallet's encrypted call). */
    byte[] rsa(int mode, byte[] data) throws Exception {
        int size = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? size - 11 : size;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        return out.toByteArray();
    }

    static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
