// Stand-in for the app's API server (no real one can be had here): the plot, offer and
// counter-offer actions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubApiServer.Reply;

/** Codes: 100 done, 101 a missing or malformed field, 404 a city, plot, offer or user the server does not know. */
final class Plots {

    private Plots() {
    }

    /** {"code":"100","cities":[{city:{"societies":[{society:{"phases":[{phase:{"blocks":[...]}}]}}]}}]} */
    static Reply citiesMap(State s) {
        JsonArray cities = new JsonArray();
        for (Map.Entry<String, JsonElement> city : s.cityTree.entrySet()) {
            JsonArray societies = new JsonArray();
            for (Map.Entry<String, JsonElement> society : city.getValue().getAsJsonObject().entrySet()) {
                JsonArray phases = new JsonArray();
                for (Map.Entry<String, JsonElement> phase : society.getValue().getAsJsonObject().entrySet()) {
                    phases.add(node(phase.getKey(), "blocks", phase.getValue().getAsJsonArray()));
                }
                societies.add(node(society.getKey(), "phases", phases));
            }
            cities.add(node(city.getKey(), "societies", societies));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "100");
        answer.add("cities", cities);
        return Reply.json(answer);
    }

    private static JsonObject node(String name, String childKey, JsonArray children) {
        JsonObject inner = new JsonObject();
        inner.add(childKey, children);
        JsonObject outer = new JsonObject();
        outer.add(name, inner);
        return outer;
    }

    /** The stored plots matching the filters, grouped by block. */
    static Reply phaseSummary(State s, Request r) {
        String city = r.value("city"), society = r.value("society"), phase = r.value("phase"), block = r.value("block");
        if (s.blocks(city, society, phase) == null) return Reply.code("404");
        Long maxPrice = null;
        Double maxArea = null;
        try {
            if (r.value("maxPrice") != null) maxPrice = Long.parseLong(r.value("maxPrice").replace(",", ""));
            if (r.value("maxArea") != null) maxArea = Double.parseDouble(r.value("maxArea"));
        } catch (NumberFormatException e) {
            return Reply.code("101");
        }
        String areaUnit = r.value("areaUnit");
        Map<String, List<State.Plot>> byBlock = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (State.Plot p : s.plots) {
            if (!p.city.equalsIgnoreCase(city) || !p.society.equalsIgnoreCase(society) || !p.phase.equalsIgnoreCase(phase)) continue;
            if (block != null && !p.block.equalsIgnoreCase(block)) continue;
            if (maxPrice != null && price(p.price) > maxPrice) continue;
            if (maxArea != null && !withinArea(p, maxArea, areaUnit)) continue;
            if ("Y".equals(r.value("corner")) && !"Y".equals(p.corner)) continue;
            if ("Y".equals(r.value("facingPark")) && !"Y".equals(p.facingPark)) continue;
            if ("Y".equals(r.value("mainBoulevard")) && !"Y".equals(p.mainBoulevard)) continue;
            byBlock.computeIfAbsent(p.block, k -> new ArrayList<>()).add(p);
        }
        JsonArray summary = new JsonArray();
        for (Map.Entry<String, List<State.Plot>> e : byBlock.entrySet()) {
            long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
            JsonArray plots = new JsonArray();
            for (State.Plot p : e.getValue()) {
                min = Math.min(min, price(p.price));
                max = Math.max(max, price(p.price));
                JsonObject o = new JsonObject();
                o.addProperty("city", p.city);
                o.addProperty("society", p.society);
                o.addProperty("phase", p.phase);
                o.addProperty("type", p.type);
                o.addProperty("area", p.area);
                o.addProperty("areaUnit", p.areaUnit);
                o.addProperty("price", p.price);
                o.addProperty("block", p.block);
                o.addProperty("corner", p.corner);
                o.addProperty("facingPark", p.facingPark);
                o.addProperty("mainBoulevard", p.mainBoulevard);
                o.addProperty("createdOn", p.createdOn);
                o.addProperty("addedBy", p.addedBy);
                o.addProperty("plotNumber", p.plotNumber);
                o.addProperty("propertyId", String.valueOf(p.propertyId));
                plots.add(o);
            }
            JsonObject b = new JsonObject();
            b.addProperty("block", e.getKey());
            b.addProperty("totalPlot", String.valueOf(e.getValue().size()));
            b.addProperty("minPrice", String.valueOf(min));
            b.addProperty("maxPrice", String.valueOf(max));
            b.add("plotSummary", plots);
            summary.add(b);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "100");
        answer.add("phaseSummary", summary);
        return Reply.json(answer);
    }

    /** Area in square feet, or null for a unit the server does not know. */
    static Double squareFeet(String area, String unit) {
        double value;
        try {
            value = Double.parseDouble(area.trim());
        } catch (Exception e) {
            return null;
        }
        String u = unit == null ? "" : unit.toLowerCase().replaceAll("[^a-z]", "");
        switch (u) {
            case "marla": return value * 272;
            case "kanal": return value * 272 * 20;
            case "acre": return value * 43560;
            case "sqft": case "squarefeet": return value;
            default: return null;
        }
    }

    private static boolean withinArea(State.Plot p, double maxArea, String unit) {
        Double plot = squareFeet(p.area, p.areaUnit), limit = squareFeet(String.valueOf(maxArea), unit);
        if (plot != null && limit != null) return plot <= limit;
        try {
            return p.areaUnit.equalsIgnoreCase(unit) && Double.parseDouble(p.area) <= maxArea;
        } catch (Exception e) {
            return false;
        }
    }

    private static long price(String price) {
        return Long.parseLong(price.replace(",", "").trim());
    }

    /** formData: the JSON of JsonHandler.createAddPropertyJsonObject. Stores the plot. */
    static Reply addProperty(State s, Request r) {
        JsonObject form;
        try {
            form = JsonParser.parseString(r.get("formData")).getAsJsonObject();
        } catch (Exception e) {
            return Reply.code("101");
        }
        State.Plot p = new State.Plot();
        p.city = text(form, "city");
        p.society = text(form, "society");
        p.phase = text(form, "phase");
        p.block = text(form, "block");
        p.area = text(form, "area");
        p.areaUnit = text(form, "areaUnit");
        p.price = text(form, "price");
        p.plotNumber = text(form, "plotId");
        p.type = text(form, "type");
        p.addedBy = text(form, "addedBy");
        if (p.area == null || p.areaUnit == null || p.price == null || p.plotNumber == null || p.addedBy == null) {
            return Reply.code("101");
        }
        try {
            if (price(p.price) <= 0 || Double.parseDouble(p.area) <= 0) return Reply.code("101");
        } catch (NumberFormatException e) {
            return Reply.code("101");
        }
        if (!hasBlock(s.blocks(p.city, p.society, p.phase), p.block)) return Reply.code("404");
        if (p.type == null) p.type = "";
        p.corner = "Y".equals(text(form, "corner")) ? "Y" : "N";
        p.facingPark = "Y".equals(text(form, "facingPark")) ? "Y" : "N";
        p.mainBoulevard = "Y".equals(text(form, "mainBoulevard")) ? "Y" : "N";
        p.createdOn = State.now();
        p.propertyId = s.nextPropertyId();
        s.plots.add(p);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "100");
        answer.addProperty("propertyId", p.propertyId);
        return Reply.json(answer);
    }

    private static boolean hasBlock(JsonArray blocks, String block) {
        if (blocks == null || block == null) return false;
        for (JsonElement b : blocks) if (b.getAsString().equalsIgnoreCase(block)) return true;
        return false;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        String v = e.getAsString().trim();
        return v.isEmpty() ? null : v;
    }

    /** The sellers of every stored plot with that number, and the three highest offers on them. */
    static Reply sellers(State s, Request r) {
        String plotNumber = r.value("plotNumber");
        List<State.Plot> plots = new ArrayList<>();
        for (State.Plot p : s.plots) if (p.plotNumber.equalsIgnoreCase(String.valueOf(plotNumber))) plots.add(p);
        if (plots.isEmpty()) return Reply.code("404");
        JsonArray sellers = new JsonArray();
        List<State.Offer> offers = new ArrayList<>();
        for (State.Plot p : plots) {
            State.User u = s.user(p.addedBy);
            JsonObject o = new JsonObject();
            o.addProperty("propertyId", String.valueOf(p.propertyId));
            o.addProperty("addedBy", p.addedBy);
            o.addProperty("price", p.price);
            o.addProperty("firstName", u == null ? "" : u.firstName);
            o.addProperty("lastName", u == null ? "" : u.lastName);
            o.addProperty("phone", u == null ? "" : u.phone);
            sellers.add(o);
            for (State.Offer offer : s.offers) if (offer.propertyId == p.propertyId) offers.add(offer);
        }
        offers.sort((a, b) -> Long.compare(price(b.price), price(a.price)));
        JsonArray top = new JsonArray();
        for (State.Offer offer : offers.subList(0, Math.min(3, offers.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("dated", offer.dated);
            o.addProperty("offerBy", offer.offerBy);
            o.addProperty("price", offer.price);
            top.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "100");
        answer.add("sellers", sellers);
        answer.add("offers", top);
        return Reply.json(answer);
    }

    /** offerPrice, propertyId, offerBy, plotNumber: stores the offer. */
    static Reply saveOffer(State s, Request r) {
        State.Plot p = s.plot(r.value("propertyId"));
        if (p == null) return Reply.code("404");
        String price = amount(r.value("offerPrice"));
        if (price == null || r.value("offerBy") == null) return Reply.code("101");
        State.Offer o = new State.Offer();
        o.offerId = s.nextOfferId();
        o.propertyId = p.propertyId;
        o.plotNumber = p.plotNumber;
        o.offerBy = r.value("offerBy");
        o.price = price;
        o.dated = State.now();
        s.offers.add(o);
        return Reply.code("100");
    }

    /** offerPrice, propertyId, offerBy, plotNumber, offerId: stores a counter offer on that offer. */
    static Reply saveCounterOffer(State s, Request r) {
        State.Offer offer = s.offer(r.value("offerId"));
        if (offer == null) return Reply.code("404");
        String price = amount(r.value("offerPrice"));
        if (price == null || r.value("offerBy") == null) return Reply.code("101");
        if (r.value("propertyId") != null && !r.value("propertyId").equals(String.valueOf(offer.propertyId))) {
            return Reply.code("101");
        }
        State.CounterOffer c = new State.CounterOffer();
        c.counterOfferId = s.nextCounterOfferId();
        c.offerId = offer.offerId;
        c.propertyId = offer.propertyId;
        c.plotNumber = offer.plotNumber;
        c.counterOfferBy = r.value("offerBy");
        c.price = price;
        c.dated = State.now();
        s.counterOffers.add(c);
        return Reply.code("100");
    }

    /** A positive whole amount without separators, or null. */
    private static String amount(String value) {
        try {
            long v = price(value);
            return v > 0 ? String.valueOf(v) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The plots userName added, each with the offers made on it. */
    static Reply offersReceived(State s, Request r) {
        String userName = r.value("userName");
        if (userName == null) return Reply.code("101");
        JsonArray plots = new JsonArray();
        for (State.Plot p : s.plots) {
            if (!p.addedBy.equalsIgnoreCase(userName)) continue;
            JsonObject plot = plotJson(p);
            JsonArray offers = new JsonArray();
            for (State.Offer o : s.offers) {
                if (o.propertyId != p.propertyId) continue;
                State.User u = s.user(o.offerBy);
                JsonObject j = new JsonObject();
                j.addProperty("firstName", u == null ? "" : u.firstName);
                j.addProperty("lastName", u == null ? "" : u.lastName);
                j.addProperty("email", u == null ? "" : u.email);
                j.addProperty("userName", o.offerBy);
                j.addProperty("phone", u == null ? "" : u.phone);
                j.addProperty("userType", u == null ? "" : u.userType);
                j.addProperty("offerPrice", o.price);
                j.addProperty("offerOn", o.dated);
                j.addProperty("offerId", String.valueOf(o.offerId));
                j.addProperty("offerBy", o.offerBy);
                offers.add(j);
            }
            plot.add("offers", offers);
            plots.add(plot);
        }
        return plotsReply(s, userName, plots);
    }

    /** The offers userName made, each with its plot and the counter offers on it. */
    static Reply offersGiven(State s, Request r) {
        String userName = r.value("userName");
        if (userName == null) return Reply.code("101");
        JsonArray plots = new JsonArray();
        for (State.Offer o : s.offers) {
            if (!o.offerBy.equalsIgnoreCase(userName)) continue;
            JsonObject plot = plotJson(s.plot(String.valueOf(o.propertyId)));
            plot.addProperty("offerId", String.valueOf(o.offerId));
            plot.addProperty("offerPrice", o.price);
            plot.addProperty("offerOn", o.dated);
            JsonArray counters = new JsonArray();
            for (State.CounterOffer c : s.counterOffers) {
                if (c.offerId != o.offerId) continue;
                State.User u = s.user(c.counterOfferBy);
                JsonObject j = new JsonObject();
                j.addProperty("first_name", u == null ? "" : u.firstName);
                j.addProperty("last_name", u == null ? "" : u.lastName);
                j.addProperty("email", u == null ? "" : u.email);
                j.addProperty("phone", u == null ? "" : u.phone);
                j.addProperty("userType", u == null ? "" : u.userType);
                j.addProperty("counterOffer", c.price);
                j.addProperty("CounterOfferOn", c.dated);
                j.addProperty("counterOfferBy", c.counterOfferBy);
                counters.add(j);
            }
            plot.add("counterOffers", counters);
            plots.add(plot);
        }
        return plotsReply(s, userName, plots);
    }

    /** The user's plots; none for a name that no user has is a 404. */
    private static Reply plotsReply(State s, String userName, JsonArray plots) {
        if (plots.size() == 0 && s.user(userName) == null) return Reply.code("404");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "100");
        answer.add("plots", plots);
        return Reply.json(answer);
    }

    private static JsonObject plotJson(State.Plot p) {
        JsonObject o = new JsonObject();
        o.addProperty("propertyId", String.valueOf(p.propertyId));
        o.addProperty("city", p.city);
        o.addProperty("society", p.society);
        o.addProperty("phase", p.phase);
        o.addProperty("block", p.block);
        o.addProperty("area", p.area);
        o.addProperty("areaUnit", p.areaUnit);
        o.addProperty("price", p.price);
        o.addProperty("plotNumber", p.plotNumber);
        o.addProperty("addedBy", p.addedBy);
        o.addProperty("latitude", p.latitude);
        o.addProperty("longitude", p.longitude);
        return o;
    }
}
