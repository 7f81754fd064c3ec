package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in: Amap's geocoding web service, as the served search SDK (GeocodeSearch) asks it — a form
 * POST to /v3/geocode/geo (address, city) and /v3/geocode/regeo (location "lon,lat", radius), answered in the
 * service's own JSON (status, geocodes / regeocode). The places are the seeded ones: the cities' centres (table
 * "cities", longitude/latitude) and the galleries' addresses (table "galleries", those added since included).
 */
final class Places {
    private final Backend backend;
    private final Store store;

    Places(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    void register() {
        backend.route("/v3/geocode/geo", this::geocode);
        backend.route("/v3/geocode/regeo", this::regeocode);
    }

    /** A place: its address, point and city row. */
    private static final class Place {
        final String address;
        final double lon, lat;
        final JsonObject city;

        Place(String address, double lon, double lat, JsonObject city) {
            this.address = address;
            this.lon = lon;
            this.lat = lat;
            this.city = city;
        }
    }

    private List<Place> places() {
        List<Place> places = new ArrayList<>();
        for (JsonObject c : Profiles.rows(store, "cities")) places.add(place(Store.text(c, "name"), c, c));
        for (JsonObject g : Profiles.rows(store, "galleries")) places.add(place(Store.text(g, "address"), g, store.find("cities", "id", Store.text(g, "city"))));
        places.removeIf(p -> p.address.isEmpty() || Double.isNaN(p.lon + p.lat));
        return places;
    }

    private static Place place(String address, JsonObject at, JsonObject city) {
        return new Place(address, Profiles.coordinate(Store.text(at, "longitude")), Profiles.coordinate(Store.text(at, "latitude")), city);
    }

    /**
     * The place of an address (in the query's city, when it names one): the one of that very address, else the
     * longest one the address begins with (a gallery's street before its city), else the first that holds it.
     */
    private JsonObject geocode(Request req) {
        String address = req.get("address", "").trim(), city = req.get("city", "");
        Place best = null;
        int bestScore = 0;
        for (Place p : places()) {
            if (!city.isEmpty() && (p.city == null || !Store.text(p.city, "name").startsWith(city))) continue;
            int score = p.address.equals(address) ? Integer.MAX_VALUE : address.startsWith(p.address) ? 1 + p.address.length()
                    : !address.isEmpty() && p.address.contains(address) ? 1 : 0;
            if (score > bestScore) {
                best = p;
                bestScore = score;
            }
        }
        JsonArray geocodes = new JsonArray();
        if (best != null) {
            JsonObject g = component(best);
            g.addProperty("formatted_address", best.address);
            g.addProperty("location", best.lon + "," + best.lat);
            geocodes.add(g);
        }
        JsonObject answer = status();
        answer.addProperty("count", String.valueOf(geocodes.size()));
        answer.add("geocodes", geocodes);
        return raw(answer);
    }

    /** The address of the nearest place to the point within the query's radius (metres, 1000 unless given); none beyond it. */
    private JsonObject regeocode(Request req) {
        String[] at = req.get("location", "").split(",");
        double lon = Profiles.coordinate(at[0]), lat = at.length > 1 ? Profiles.coordinate(at[1]) : Double.NaN;
        long radius = req.integer("radius", 1000), nearest = Long.MAX_VALUE;
        Place best = null;
        for (Place p : places()) {
            long d = Profiles.metres(lon, lat, p.lon, p.lat);
            if (d <= radius && d < nearest) {
                nearest = d;
                best = p;
            }
        }
        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", best == null ? "" : best.address);
        regeocode.add("addressComponent", best == null ? new JsonObject() : component(best));
        JsonObject answer = status();
        answer.add("regeocode", regeocode);
        return raw(answer);
    }

    /** The province, city and city code of a place. */
    private static JsonObject component(Place p) {
        JsonObject c = new JsonObject();
        c.addProperty("country", "中国");
        c.addProperty("province", p.city == null ? "" : Store.text(p.city, "province"));
        c.addProperty("city", p.city == null ? "" : Store.text(p.city, "name"));
        c.addProperty("adcode", p.city == null ? "" : Store.text(p.city, "id"));
        return c;
    }

    private static JsonObject status() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("info", "OK");
        answer.addProperty("infocode", "10000");
        return answer;
    }

    private static JsonObject raw(JsonObject answer) {
        JsonObject wrapped = new JsonObject();
        wrapped.add(Backend.RAW, answer);
        return wrapped;
    }
}
