// Stand-in for the app's API server (no real one can be had here): sign-up and sign-in.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubApiServer.Reply;

/** Codes: 100 done, 101 user name (or e-mail) taken, 102 a missing field, 103 wrong user name or password. */
final class Accounts {

    private Accounts() {
    }

    /** formData: the JSON of JsonHandler.createRegistrationParams (agent or individual). */
    static Reply signUp(State s, Request r) {
        JsonObject form = form(r);
        String userName = text(form, "userName"), phone = text(form, "phone");
        if (userName == null || phone == null) return Reply.code("102");
        if (s.user(userName) != null) return Reply.code("101");
        State.User u = new State.User();
        u.userName = userName;
        u.phone = phone;
        u.email = orEmpty(text(form, "email"));
        u.password = orEmpty(text(form, "password"));
        u.userType = text(form, "userType") == null ? "USER" : text(form, "userType");
        u.agency = orEmpty(text(form, "agency"));
        s.users.add(u);
        return Reply.code("100");
    }

    /** formData: userName and, as password, the phone number typed. Answers the stored phone. */
    static Reply signIn(State s, Request r) {
        JsonObject form = form(r);
        String userName = text(form, "userName"), password = text(form, "password");
        if (userName == null || password == null) return Reply.code("102");
        State.User u = s.user(userName);
        boolean match = u != null && (u.phone.isEmpty()
                ? password.equals(u.password)
                : !digits(password).isEmpty() && digits(password).equals(digits(u.phone)));
        if (!match) return Reply.code("103");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "100");
        answer.addProperty("phone", u.phone);
        return Reply.json(answer);
    }

    /** register_user: username, email, password, isagent ("1" for an agent). */
    static Reply register(State s, Request r) {
        String userName = r.value("username"), email = r.value("email"), password = r.get("password");
        if (userName == null || email == null || password == null || password.isEmpty()) return Reply.code("102");
        for (State.User u : s.users) {
            if (u.userName.equalsIgnoreCase(userName) || u.email.equalsIgnoreCase(email)) return Reply.code("101");
        }
        State.User u = new State.User();
        u.userName = userName;
        u.email = email;
        u.password = password;
        u.userType = "1".equals(r.value("isagent")) ? "AGENT" : "USER";
        s.users.add(u);
        return Reply.code("100");
    }

    /** signin_user: username, password. Answers the user's name and e-mail, or a message. */
    static Reply signInUser(State s, Request r) {
        String userName = r.value("username"), password = r.get("password");
        State.User u = s.user(userName);
        JsonObject answer = new JsonObject();
        if (u == null || password == null || !password.equals(u.password)) {
            answer.addProperty("message", "The user name or password is not correct.");
        } else {
            answer.addProperty("user_nicename", u.userName);
            answer.addProperty("user_email", u.email);
        }
        return Reply.json(answer);
    }

    private static JsonObject form(Request r) {
        try {
            return JsonParser.parseString(r.get("formData")).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        String v = e.getAsString().trim();
        return v.isEmpty() ? null : v;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }
}
