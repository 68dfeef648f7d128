// Stand-in for the app's API server (no real one can be had here): what the stub server holds.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server's stored state: seeded from data.json, then changed by the requests. Handlers change
 * it while holding its lock; tests read the lists.
 */
public final class State {

    public static class User {
        public String userName, password = "", phone = "", email = "", firstName = "", lastName = "",
                userType = "USER", agency = "";
    }

    public static class Plot {
        public int propertyId;
        public String city, society, phase, block, type = "", area, areaUnit, price,
                corner = "N", facingPark = "N", mainBoulevard = "N", plotNumber, addedBy, createdOn,
                latitude = "", longitude = "";
    }

    public static class Offer {
        public int offerId, propertyId;
        public String plotNumber, offerBy, price, dated;
    }

    public static class CounterOffer {
        public int counterOfferId, offerId, propertyId;
        public String plotNumber, counterOfferBy, price, dated;
    }

    /** A text message the server would have sent: kind "otp" or "contact". */
    public static class SentText {
        public String kind, to, text, fromName = "", fromEmail = "";
    }

    public static class UploadedLog {
        public String fileName, content;
    }

    public static class AccessPoint {
        public String mac;
        public double lat, lng;
    }

    /** city -> society -> phase -> blocks, as the seed file gives it. */
    public final JsonObject cityTree;
    public final List<User> users = new CopyOnWriteArrayList<>();
    public final List<Plot> plots = new CopyOnWriteArrayList<>();
    public final List<Offer> offers = new CopyOnWriteArrayList<>();
    public final List<CounterOffer> counterOffers = new CopyOnWriteArrayList<>();
    /** Listings as the app's model/Property.java names their fields, plus the search keys. */
    public final List<JsonObject> listings = new CopyOnWriteArrayList<>();
    /** Images uploaded with listings, by their path on the server. */
    public final Map<String, byte[]> uploadedImages = new ConcurrentHashMap<>();
    public final List<SentText> sentTexts = new CopyOnWriteArrayList<>();
    /** The last verification code texted to each number, until an upload uses it. */
    public final Map<String, String> verificationCodes = new ConcurrentHashMap<>();
    public final List<UploadedLog> uploadedLogs = new CopyOnWriteArrayList<>();
    public final List<AccessPoint> accessPoints = new CopyOnWriteArrayList<>();

    State(JsonObject seed) {
        Gson gson = new Gson();
        cityTree = seed.getAsJsonObject("cities");
        for (JsonElement e : seed.getAsJsonArray("users")) users.add(gson.fromJson(e, User.class));
        for (JsonElement e : seed.getAsJsonArray("plots")) plots.add(gson.fromJson(e, Plot.class));
        for (JsonElement e : seed.getAsJsonArray("offers")) offers.add(gson.fromJson(e, Offer.class));
        for (JsonElement e : seed.getAsJsonArray("counterOffers")) counterOffers.add(gson.fromJson(e, CounterOffer.class));
        for (JsonElement e : seed.getAsJsonArray("listings")) listings.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("accessPoints")) accessPoints.add(gson.fromJson(e, AccessPoint.class));
    }

    /** Reads data.json from the class path, or from the source tree when run from the repo root. */
    static State load() throws Exception {
        InputStream in = State.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/resources/stubserver/data.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new State(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public User user(String userName) {
        if (userName == null) return null;
        for (User u : users) if (u.userName.equalsIgnoreCase(userName.trim())) return u;
        return null;
    }

    public Plot plot(String propertyId) {
        for (Plot p : plots) if (String.valueOf(p.propertyId).equals(propertyId == null ? null : propertyId.trim())) return p;
        return null;
    }

    public Offer offer(String offerId) {
        for (Offer o : offers) if (String.valueOf(o.offerId).equals(offerId == null ? null : offerId.trim())) return o;
        return null;
    }

    /** The blocks of that city, society and phase in the tree, or null when the tree has no such phase. */
    public JsonArray blocks(String city, String society, String phase) {
        JsonObject societies = child(cityTree, city);
        JsonObject phases = societies == null ? null : child(societies, society);
        if (phases == null || phase == null) return null;
        for (String k : phases.keySet()) if (k.equalsIgnoreCase(phase.trim())) return phases.getAsJsonArray(k);
        return null;
    }

    private static JsonObject child(JsonObject node, String name) {
        if (name == null) return null;
        for (String k : node.keySet()) if (k.equalsIgnoreCase(name.trim())) return node.getAsJsonObject(k);
        return null;
    }

    int nextPropertyId() {
        int max = 0;
        for (Plot p : plots) max = Math.max(max, p.propertyId);
        return max + 1;
    }

    int nextOfferId() {
        int max = 0;
        for (Offer o : offers) max = Math.max(max, o.offerId);
        return max + 1;
    }

    int nextCounterOfferId() {
        int max = 0;
        for (CounterOffer c : counterOffers) max = Math.max(max, c.counterOfferId);
        return max + 1;
    }

    int nextListingId() {
        int max = 0;
        for (JsonObject l : listings) max = Math.max(max, Integer.parseInt(l.get("ID").getAsString()));
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
