// Stand-in for the app's API server (no real one can be had here): the listings (model
// Property), their search, upload and images.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.StubApiServer.Reply;

/**
 * Besides the Property fields, a stored listing may carry the search keys "property_action"
 * (buy, rent, new project), "property_category" (House, Commercial, ...) and "property_area"
 * (the neighbourhood). A search filter leaves out only listings whose value is known and differs.
 */
final class Listings {
    /** Over 10: ListPropertyAdapter asks for the next page only once more than 10 rows show. */
    static final int PAGE_SIZE = 12;
    static final String IMAGE_BASE = "https://realty-portal.example/wp-content/uploads/";
    private static final String[] SIZES = {"medium", "listing_full_slider", "property_listings", "thumbnail"};
    private static final String[] FEATURES = {"attic", "gas_heat", "basketball_court", "gym", "pound", "fireplace",
            "lake_view", "pool", "back_yard", "front_yard", "fenced_yard", "washer_and_dryer", "deck", "balcony",
            "laundry", "concierge", "doorman", "private_space", "storage", "recreation", "roof_deck"};

    private Listings() {
    }

    /** property_summary&city=: every listing in that city. */
    static Reply propertySummary(State s, Request r) {
        String city = r.value("city");
        if (city == null) return Reply.code("101");
        JsonArray found = new JsonArray();
        for (JsonObject l : newestFirst(s)) if (city.equalsIgnoreCase(field(l, "property_city"))) found.add(l);
        return properties(found);
    }

    /**
     * search_property: type, city, location, property_type, bedrooms, min_price, max_price, page.
     * A page with no listings answers "properties": null, which ListPropertyScreen shows as no result.
     */
    static Reply search(State s, Request r) {
        String city = r.value("city");
        long min, max;
        int page;
        try {
            min = Long.parseLong(r.value("min_price") == null ? "0" : r.value("min_price"));
            max = r.value("max_price") == null ? Long.MAX_VALUE : Long.parseLong(r.value("max_price"));
            page = r.value("page") == null ? 1 : Integer.parseInt(r.value("page"));
        } catch (NumberFormatException e) {
            return Reply.code("101");
        }
        if (city == null || page < 1 || min > max) return Reply.code("101");
        String location = r.value("location"), type = r.value("property_type"), bedrooms = r.value("bedrooms");
        if ("All Areas".equalsIgnoreCase(location)) location = null;
        if ("All".equalsIgnoreCase(type)) type = null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject l : newestFirst(s)) {
            if (!city.equalsIgnoreCase(field(l, "property_city"))) continue;
            if (!sameOrUnknown(l, "property_action", r.value("type"))) continue;
            if (!sameOrUnknown(l, "property_area", location)) continue;
            if (!sameOrUnknown(l, "property_category", type)) continue;
            if (bedrooms != null && !bedroomsMatch(field(l, "property_bedrooms"), bedrooms)) continue;
            long price;
            try {
                price = Long.parseLong(field(l, "property_price").replace(",", "").trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (price < min || price > max) continue;
            found.add(l);
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) pageItems.add(found.get(i));
        return properties(pageItems.size() == 0 ? null : pageItems);
    }

    private static boolean sameOrUnknown(JsonObject l, String key, String wanted) {
        String have = field(l, key);
        return wanted == null || have.isEmpty() || have.equalsIgnoreCase(wanted);
    }

    /** "3" wants exactly 3 bedrooms, "6+" six or more; a listing without a count is not left out. */
    private static boolean bedroomsMatch(String have, String wanted) {
        if (have.isEmpty()) return true;
        try {
            int beds = Integer.parseInt(have.replace("+", "").trim());
            int n = Integer.parseInt(wanted.replace("+", "").trim());
            return wanted.endsWith("+") ? beds >= n : beds == n;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * submit_property: the form of Util.createPropertyUploadUrl2 and the verification_code last
     * texted to its phone-no (102 when it is not that code). Stores the listing and its images.
     */
    static Reply submit(State s, Request r) {
        String title = r.value("post_title"), price = r.value("property_price"), city = r.value("property_city"),
                phone = r.value("phone-no"), lat = r.value("property_latitude"), lng = r.value("property_longitude");
        if (title == null || price == null || city == null || phone == null || lat == null || lng == null) return Reply.code("101");
        String code = s.verificationCodes.get(phone);
        if (code == null || !code.equals(r.value("verification_code"))) return Reply.code("102");
        int imageCount;
        try {
            Long.parseLong(price.replace(",", ""));
            Double.parseDouble(lat);
            Double.parseDouble(lng);
            imageCount = Integer.parseInt(r.value("image_count") == null ? "0" : r.value("image_count"));
        } catch (NumberFormatException e) {
            return Reply.code("101");
        }
        int id = s.nextListingId();
        String folder = State.now().substring(0, 7).replace('-', '/') + "/";
        JsonArray images = new JsonArray();
        List<byte[]> bytes = new ArrayList<>();
        for (int i = 0; i < imageCount; i++) {
            String data = r.get("image_" + i), name = r.value("image_name_" + i);
            if (data == null || name == null) return Reply.code("101");
            try {
                bytes.add(Base64.getDecoder().decode(data));
            } catch (IllegalArgumentException e) {
                return Reply.code("101");
            }
            String file = id + "-" + name.replaceAll("[^A-Za-z0-9._-]", "-");
            JsonObject image = new JsonObject();
            image.addProperty("file", folder + file);
            JsonObject sizes = new JsonObject();
            for (String size : SIZES) {
                JsonObject rendition = new JsonObject();
                rendition.addProperty("file", file);
                sizes.add(size, rendition);
            }
            image.add("sizes", sizes);
            images.add(image);
        }
        JsonObject l = new JsonObject();
        l.addProperty("ID", String.valueOf(id));
        l.addProperty("post_date", State.now());
        l.addProperty("post_title", title);
        for (String key : new String[]{"post_content", "property_size", "property_address", "property_country",
                "property_bathrooms", "property_bedrooms", "property_area", "user_name", "property_action", "property_category"}) {
            if (r.value(key) != null) l.addProperty(key, r.value(key));
        }
        l.addProperty("property_price", price.replace(",", ""));
        l.addProperty("property_city", city);
        l.addProperty("phone-no", phone);
        l.addProperty("property_latitude", lat);
        l.addProperty("property_longitude", lng);
        for (String feature : FEATURES) if ("1".equals(r.value(feature))) l.addProperty(feature, "1");
        l.add("images", images);
        l.addProperty("imagebasespath", IMAGE_BASE);
        for (int i = 0; i < bytes.size(); i++) {
            JsonObject image = images.get(i).getAsJsonObject();
            s.uploadedImages.put(URI.create(IMAGE_BASE).getPath() + image.get("file").getAsString(), bytes.get(i));
        }
        s.listings.add(l);
        s.verificationCodes.remove(phone);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "100");
        answer.addProperty("ID", String.valueOf(id));
        return Reply.json(answer);
    }

    /** An uploaded image as stored, a seeded listing's image as a solid colour PNG; null for other paths. */
    static Reply image(State s, String path) throws Exception {
        byte[] uploaded = s.uploadedImages.get(path);
        if (uploaded != null) {
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(uploaded));
            return new Reply(200, type == null ? "application/octet-stream" : type, uploaded);
        }
        for (JsonObject l : s.listings) {
            if (!l.has("images")) continue;
            String base = URI.create(field(l, "imagebasespath")).getPath();
            for (JsonElement e : l.getAsJsonArray("images")) {
                JsonObject image = e.getAsJsonObject();
                String file = image.get("file").getAsString();
                String middle = file.contains("/") ? file.substring(0, file.lastIndexOf('/') + 1) : "";
                for (JsonElement size : image.getAsJsonObject("sizes").asMap().values()) {
                    String name = size.getAsJsonObject().get("file").getAsString();
                    if (path.equals(base + middle + name)) return new Reply(200, "image/png", png(name, field(l, "ID")));
                }
            }
        }
        return null;
    }

    /** A PNG of one colour (from the listing id), as wide and high as the "-WxH" in its name says. */
    private static byte[] png(String name, String listingId) throws Exception {
        int w = 640, h = 480;
        Matcher m = Pattern.compile("-(\\d{1,4})x(\\d{1,4})\\.").matcher(name);
        if (m.find()) {
            w = Math.max(1, Integer.parseInt(m.group(1)));
            h = Math.max(1, Integer.parseInt(m.group(2)));
        }
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((listingId.hashCode() % 360) / 360f, 0.45f, 0.85f);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static List<JsonObject> newestFirst(State s) {
        List<JsonObject> all = new ArrayList<>(s.listings);
        all.sort((a, b) -> {
            int byDate = field(b, "post_date").compareTo(field(a, "post_date"));
            return byDate != 0 ? byDate : Integer.compare(Integer.parseInt(field(b, "ID")), Integer.parseInt(field(a, "ID")));
        });
        return all;
    }

    private static String field(JsonObject l, String key) {
        JsonElement e = l.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Reply properties(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "100");
        answer.add("properties", list);
        return Reply.json(answer);
    }
}
