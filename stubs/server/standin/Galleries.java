package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend: galleries (画廊), table "galleries" — id, name, logo, address,
 * longitude, latitude, city (a "cities" id), uid (the owner who added or claimed it; empty when unclaimed),
 * user_id (a second contact, a user), shopkeeper, telephone, phone, add_time. Users add, edit, move, delete
 * and claim them; everyone browses them by region, city, distance and name.
 */
final class Galleries {
    private final Backend backend;
    private final Store store;

    Galleries(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        backend.route("default/person/myGallery", this::mine);
        backend.route("default/person/galleryDesc", req -> desc(gallery(req.need("id")), req.userOrNull()));
        backend.route("default/person/addGallery", req -> save(req, null));
        backend.route("default/person/editGallery", req -> save(req, owned(req)));
        backend.route("default/person/DelGallery", req -> {
            JsonObject g = owned(req);
            store.delete("galleries", row -> row == g);
            return new JsonObject();
        });
        backend.route("default/person/ediTude", req -> {
            JsonObject g = owned(req);
            position(g, req);
            return desc(g, req.user());
        });
        backend.route("default/set/claimGallery", this::claim);
        backend.route("default/set/placeGallery", req -> {
            Map<String, Integer> counts = new HashMap<>();
            for (JsonObject g : Profiles.rows(store, "galleries")) counts.merge(Store.text(g, "city"), 1, Integer::sum);
            List<JsonObject> cities = store.where("cities", c -> counts.containsKey(Store.text(c, "id")));
            return Profiles.listAnswer(Launch.cityTree(cities, counts));
        });
        backend.route("default/set/galleryCity", req -> {
            String city = req.need("city");
            if (store.find("cities", "id", city) == null) throw new Backend.Fail("城市不存在");
            return listed(Store.page(store.where("galleries", "city", city), req), null);
        });
        backend.route("default/set/nearbyGallery", this::nearby);
        backend.route("default/set/searchGallery", req -> {
            String name = req.need("name").trim();
            List<JsonObject> found = store.where("galleries", g -> Store.text(g, "name").contains(name)
                    || Store.text(g, "address").contains(name) || Store.text(g, "shopkeeper").contains(name));
            return listed(Store.page(found, req), null);
        });
    }

    private JsonObject gallery(String id) throws Backend.Fail {
        JsonObject g = store.find("galleries", "id", id);
        if (g == null) throw new Backend.Fail("画廊不存在");
        return g;
    }

    /** The gallery of the request's id, when the logged-in user owns it. */
    private JsonObject owned(Request req) throws Backend.Fail {
        JsonObject user = req.user(), g = gallery(req.need("id"));
        if (!Store.text(g, "uid").equals(Store.text(user, "uid")) && !Profiles.admin(user)) throw new Backend.Fail("这不是您的画廊");
        return g;
    }

    private String cityName(JsonObject g, String field) {
        JsonObject city = store.find("cities", "id", Store.text(g, "city"));
        return city == null ? "" : Store.text(city, field);
    }

    /** The detail the gallery screens read (ResponseFactory.parseGalleryDescResult). */
    private JsonObject desc(JsonObject g, JsonObject viewer) {
        JsonObject d = Profiles.pick(g, "id", "name", "logo", "address", "longitude", "latitude", "shopkeeper", "telephone", "phone");
        d.addProperty("cid", Store.text(g, "city"));
        d.addProperty("cname", cityName(g, "name"));
        JsonObject owner = store.find("users", "uid", Store.text(g, "uid"));
        d.addProperty("signature", owner == null ? "" : Store.text(owner, "uid"));
        d.addProperty("sname", owner == null ? "" : Store.text(owner, "nickname"));
        d.addProperty("upic", owner == null ? "" : Store.text(owner, "logo"));
        JsonObject contact = store.find("users", "uid", Store.text(g, "user_id"));
        d.addProperty("user_id", contact == null ? "" : Store.text(contact, "uid"));
        d.addProperty("uname", contact == null ? "" : Store.text(contact, "nickname"));
        d.addProperty("pic", contact == null ? "" : Store.text(contact, "logo"));
        // "1": the owner keeps the phone private (privacy switch 3), so the contact numbers stay out
        boolean hidden = owner != null && !"1".equals(Profiles.privacy(owner).get("is_phone").getAsString())
                && (viewer == null || viewer != owner);
        d.addProperty("type", hidden ? "1" : "0");
        if (hidden) {
            d.remove("telephone");
            d.remove("phone");
        } else {
            d.addProperty("is_user", store.find("users", "phone", Store.text(g, "phone")) != null ? "1" : "0");
        }
        if (viewer != null) {
            double lon = Profiles.coordinate(Store.text(viewer, "longitude")), lat = Profiles.coordinate(Store.text(viewer, "latitude"));
            double glon = Profiles.coordinate(Store.text(g, "longitude")), glat = Profiles.coordinate(Store.text(g, "latitude"));
            if (!Double.isNaN(lon + lat + glon + glat)) d.addProperty("distance", String.valueOf(Profiles.metres(lon, lat, glon, glat)));
        }
        return d;
    }

    /** List rows: id, name, logo, address, coordinates, city and province names, owner uid as "signature". */
    private JsonObject listed(List<JsonObject> rows, Map<JsonObject, Long> distances) {
        JsonArray list = new JsonArray();
        for (JsonObject g : rows) {
            JsonObject item = Profiles.pick(g, "id", "name", "logo", "address", "longitude", "latitude");
            item.addProperty("city", cityName(g, "name"));
            item.addProperty("area", cityName(g, "province"));
            item.addProperty("signature", Store.text(g, "uid"));
            if (distances != null) item.addProperty("distance", String.valueOf(distances.get(g)));
            list.add(item);
        }
        return Profiles.listAnswer(list);
    }

    /** The galleries of a user (id; the caller's own when absent). */
    private JsonObject mine(Request req) throws Backend.Fail {
        JsonObject me = req.userOrNull();
        String id = req.get("id", me == null ? null : Store.text(me, "uid"));
        if (id == null || store.find("users", "uid", id) == null) throw new Backend.Fail("用户不存在");
        JsonObject answer = listed(store.where("galleries", "uid", id), null);
        answer.addProperty("type", me != null && Store.text(me, "uid").equals(id) ? "1" : "0");
        return answer;
    }

    private void position(JsonObject g, Request req) throws Backend.Fail {
        double lon = Profiles.coordinate(req.need("longitude")), lat = Profiles.coordinate(req.need("latitude"));
        if (Double.isNaN(lon) || Double.isNaN(lat) || Math.abs(lon) > 180 || Math.abs(lat) > 90) throw new Backend.Fail("坐标有误");
        g.addProperty("longitude", req.get("longitude"));
        g.addProperty("latitude", req.get("latitude"));
    }

    /** Adds a gallery (g null) or edits one; an empty logo keeps the old picture. */
    private JsonObject save(Request req, JsonObject g) throws Backend.Fail {
        JsonObject user = req.user();
        String name = req.need("name").trim(), address = req.need("address").trim(), city = req.need("city");
        if (store.find("cities", "id", city) == null) throw new Backend.Fail("请选择地区");
        String contact = req.get("user_id", "");
        if (!contact.isEmpty() && store.find("users", "uid", contact) == null) throw new Backend.Fail("联系人不存在");
        String uid = Store.text(user, "uid");
        for (JsonObject other : store.where("galleries", "name", name)) {
            if (other != g && Store.text(other, "city").equals(city)) throw new Backend.Fail("该城市已有同名画廊");
        }
        JsonObject row = g == null ? new JsonObject() : g;
        if (g == null) {
            position(row, req);
            row.addProperty("uid", uid);
            row.addProperty("phone", Store.text(user, "phone"));
            row.addProperty("shopkeeper", Store.text(user, "nickname"));
            row.addProperty("telephone", "");
            row.addProperty("add_time", Launch.nowText());
            row.addProperty("logo", "");
        } else {
            position(row, req);
        }
        row.addProperty("name", name);
        row.addProperty("address", address);
        row.addProperty("city", city);
        if (!contact.isEmpty()) row.addProperty("user_id", contact);
        if (!req.get("logo", "").isEmpty()) row.addProperty("logo", Profiles.url(req, req.get("logo")));
        if (g == null) store.insert("galleries", row);
        return desc(row, user);
    }

    /** Claiming (type 1): an unclaimed gallery whose phone is the user's own becomes the user's. */
    private JsonObject claim(Request req) throws Backend.Fail {
        JsonObject user = req.user(), g = gallery(req.need("id"));
        if (!Store.text(g, "uid").isEmpty()) {
            throw new Backend.Fail(Store.text(g, "uid").equals(Store.text(user, "uid")) ? "您已认领该画廊" : "该画廊已被认领");
        }
        if (!"1".equals(req.get("type", "1"))) throw new Backend.Fail("认领方式有误");
        if (!Store.text(g, "phone").equals(Store.text(user, "phone"))) throw new Backend.Fail("您的手机号与画廊预留电话不一致，请提交认领资料");
        g.addProperty("uid", Store.text(user, "uid"));
        g.addProperty("claim_time", Launch.nowText());
        return desc(g, user);
    }

    private JsonObject nearby(Request req) throws Backend.Fail {
        JsonObject user = req.userOrNull();
        double lon = Profiles.coordinate(req.get("longitude", "")), lat = Profiles.coordinate(req.get("latitude", ""));
        if (user != null) {
            Profiles.place(user, req);
            if (Double.isNaN(lon) || Double.isNaN(lat)) {
                lon = Profiles.coordinate(Store.text(user, "longitude"));
                lat = Profiles.coordinate(Store.text(user, "latitude"));
            }
        }
        if (Double.isNaN(lon) || Double.isNaN(lat)) throw new Backend.Fail("无法获取您的位置");
        Map<JsonObject, Long> distances = new HashMap<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : Profiles.rows(store, "galleries")) {
            double glon = Profiles.coordinate(Store.text(g, "longitude")), glat = Profiles.coordinate(Store.text(g, "latitude"));
            if (Double.isNaN(glon) || Double.isNaN(glat)) continue;
            distances.put(g, Profiles.metres(lon, lat, glon, glat));
            rows.add(g);
        }
        rows.sort((a, b) -> Long.compare(distances.get(a), distances.get(b)));
        return listed(Store.page(rows, req), distances);
    }
}
