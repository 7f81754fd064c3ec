package standin;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the stand-in for the app's backend: how the routes of this part read the tables other parts
 * own — works and comments (the social part), orders, likes, friends. Each lookup names the fields it
 * accepts, so a row shape of the owning part is read as it is.
 */
final class OtherTables {
    private OtherTables() {
    }

    /** The first non-empty field of a row among the names given. */
    static String field(JsonObject row, String... names) {
        for (String n : names) {
            String v = Store.text(row, n);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    static JsonObject work(Store store, String id) {
        return id == null ? null : store.find("works", "id", id);
    }

    /** The uid of a work's publisher. */
    static String owner(JsonObject work) {
        return field(work, "user_id", "uid");
    }

    /** The content type of a work (1 auction, 2 sale, 3 text, 6 appraisal, 7 other, …). */
    static String type(JsonObject work) {
        return field(work, "type", "info_type");
    }

    static JsonObject comment(Store store, String id) {
        return store.find("comments", "id", id);
    }

    /** Who wrote a comment. */
    static String commentAuthor(JsonObject c) {
        return field(c, "from_id", "uid", "user_id");
    }

    /** What a comment is on: its content id. */
    static String commentTarget(JsonObject c) {
        return field(c, "info_id", "infoId", "infoid");
    }

    /** Orders a user sold (seller) or bought, closed ones left out. */
    static int orders(Store store, String uid, boolean seller) {
        return store.where("orders", o -> !"closed".equals(Store.text(o, "stage")) && (seller ? field(o, "seller_id", "seller_uid", "seller").equals(uid)
                : field(o, "buyer_id", "buyer_uid", "buyer", "uid").equals(uid))).size();
    }

    /** Likes a user gave to works. */
    static int likesGiven(Store store, String uid) {
        int n = 0;
        for (String t : new String[] {"praises", "likes"}) n += store.where(t, r -> field(r, "uid", "user_id").equals(uid)).size();
        return n;
    }

    /** Whether two users are friends. */
    static boolean friends(Store store, String a, String b) {
        return !store.where("friends", r -> (field(r, "uid", "user_id").equals(a) && field(r, "fid", "friend_id").equals(b))
                || (field(r, "uid", "user_id").equals(b) && field(r, "fid", "friend_id").equals(a))).isEmpty();
    }

    /** Whether one user's friend request to another waits for an answer. */
    static boolean asked(Store store, String from, String to) {
        return !store.where("friend_requests", r -> field(r, "uid").equals(from) && field(r, "fid").equals(to) && "0".equals(field(r, "status"))).isEmpty();
    }

    /** One more share on a work that keeps a share count. */
    static void countShare(Store store, String sort, String id) {
        JsonObject work = work(store, id);
        if (work != null && work.has("share_num")) {
            work.addProperty("share_num", Profiles.num(Store.text(work, "share_num")) + 1);
        }
    }

    /**
     * A lucky bag (福袋) waiting on the target (sort and id, as in the red-envelope plaza "senses") that this
     * user has not opened: its id goes into the answer as rewid, with the sender's name and logo.
     */
    static void luckyBag(Store store, String sort, String targetId, JsonObject user, JsonObject answer) {
        String uid = Store.text(user, "uid");
        List<JsonObject> bags = store.where("senses", s -> Store.text(s, "sort").equals(sort) && Store.text(s, "objid").equals(targetId)
                && Profiles.num(Store.text(s, "num")) > 0
                && store.where("sense_grabs", g -> Store.text(g, "senseid").equals(Store.text(s, "id")) && Store.text(g, "uid").equals(uid)).isEmpty());
        if (bags.isEmpty()) return;
        JsonObject bag = bags.get(0), sender = store.find("users", "uid", Store.text(bag, "userid"));
        answer.addProperty("rewid", Store.text(bag, "rewid").isEmpty() ? Store.text(bag, "id") : Store.text(bag, "rewid"));
        answer.addProperty("uname", sender == null ? "说画" : Store.text(sender, "nickname"));
        answer.addProperty("ulogo", sender == null ? "" : Store.text(sender, "logo"));
        answer.addProperty("message", Store.text(bag, "title"));
    }
}
