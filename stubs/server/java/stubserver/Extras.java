// Stand-in for the app's API server (no real one can be had here): text messages, the Wi-Fi
// location lookup and the debug log upload.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubApiServer.Reply;

final class Extras {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Extras() {
    }

    /**
     * /twilio/test.php: "mobile=true&number=" makes a four-digit code, keeps it for the number
     * (submit_property checks it) and records the text that carries it;
     * "action=sendmsgfrommobile&num=&name=&email=&message=" records a message to the number of a
     * stored listing. Neither is sent anywhere.
     */
    static Reply twilio(State s, Request r) {
        State.SentText t = new State.SentText();
        if ("sendmsgfrommobile".equals(r.action)) {
            t.kind = "contact";
            t.to = r.value("num");
            t.text = r.value("message");
            if (t.to == null || t.text == null) return Reply.code("101");
            if (!knownListingPhone(s, t.to)) return Reply.code("404");
            t.fromName = r.value("name") == null ? "" : r.value("name");
            t.fromEmail = r.value("email") == null ? "" : r.value("email");
            s.sentTexts.add(t);
            return Reply.code("100");
        }
        if ("true".equals(r.value("mobile"))) {
            t.kind = "otp";
            t.to = r.value("number");
            if (t.to == null || !t.to.matches("\\d{7,15}")) return Reply.code("101");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            t.text = "Your verification code is " + code;
            s.verificationCodes.put(t.to, code);
            s.sentTexts.add(t);
            return Reply.code("100");
        }
        return Reply.code("404");
    }

    private static boolean knownListingPhone(State s, String number) {
        String digits = number.replaceAll("\\D", "");
        for (JsonObject l : s.listings) {
            if (l.has("phone-no") && !digits.isEmpty() && l.get("phone-no").getAsString().replaceAll("\\D", "").equals(digits)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The browser location lookup: every "wifi=mac:..|ssid:..|ss:.." whose mac the server knows
     * counts; the answer is their mean position, its accuracy the farthest of them plus 20 metres.
     */
    static Reply wifiLocation(State s, Request r) {
        JsonObject answer = new JsonObject();
        if (r.all("wifi").isEmpty()) {
            answer.addProperty("status", "INVALID_REQUEST");
            return Reply.json(answer);
        }
        double lat = 0, lng = 0;
        List<State.AccessPoint> known = new ArrayList<>();
        for (String wifi : r.all("wifi")) {
            for (String part : wifi.split("\\|")) {
                if (!part.startsWith("mac:")) continue;
                String mac = part.substring(4).trim();
                for (State.AccessPoint ap : s.accessPoints) {
                    if (ap.mac.equalsIgnoreCase(mac)) {
                        known.add(ap);
                        lat += ap.lat;
                        lng += ap.lng;
                    }
                }
            }
        }
        if (known.isEmpty()) {
            answer.addProperty("status", "ZERO_RESULTS");
            return Reply.json(answer);
        }
        lat /= known.size();
        lng /= known.size();
        double farthest = 0;
        for (State.AccessPoint ap : known) farthest = Math.max(farthest, metres(lat, lng, ap.lat, ap.lng));
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        answer.addProperty("status", "OK");
        answer.add("location", location);
        answer.addProperty("accuracy", Math.round(farthest + 20));
        return Reply.json(answer);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** upload_log&fileName=: the request body is the log file; HTTP 200 once stored. */
    static Reply uploadLog(State s, Request r) {
        String name = r.value("fileName");
        if (name == null || !r.method.equals("POST")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "101");
            return new Reply(400, answer);
        }
        State.UploadedLog log = new State.UploadedLog();
        log.fileName = name;
        log.content = new String(r.body, StandardCharsets.UTF_8);
        s.uploadedLogs.add(log);
        return Reply.code("100");
    }
}
