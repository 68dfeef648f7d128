// Stand-in for the app's API server (no real one can be had here): answers every call the app
// makes from its own stored state, over TLS on 127.0.0.1.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on 127.0.0.1 at port 443 (system property stub.port), with the key in the PKCS12 file
 * named by stub.keystore (password stub.keystore.password). Dispatches on the path and, for the
 * index.php endpoints, on the action.
 */
public final class StubApiServer {

    private static State state;
    private static HttpsServer server;

    private StubApiServer() {
    }

    /** Starts the server unless this JVM already runs it. */
    public static synchronized void startOnce() throws Exception {
        if (server != null) return;
        state = State.load();
        int port = Integer.getInteger("stub.port", 443);
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub/stub-keystore.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer s = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", StubApiServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so its dispatcher thread is a daemon too and a test JVM can end.
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        server = s;
    }

    /** What the server holds, for tests that check it. */
    public static State state() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("Stub API server listening on 127.0.0.1:" + server.getAddress().getPort());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) {
        try {
            Request req = new Request(ex);
            Reply reply;
            synchronized (state) {
                reply = dispatch(req);
            }
            send(ex, reply.status, reply.type, reply.body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static Reply dispatch(Request req) throws Exception {
        String path = req.path;
        if (path.endsWith("/index.php")) {
            switch (req.action) {
                case "/get/cities/map": return Plots.citiesMap(state);
                case "/get/phase/summary": return Plots.phaseSummary(state, req);
                case "/add/property": return Plots.addProperty(state, req);
                case "/get/plot/sellers": return Plots.sellers(state, req);
                case "/save/offer": return Plots.saveOffer(state, req);
                case "/get/offer/received": return Plots.offersReceived(state, req);
                case "/get/offer/given": return Plots.offersGiven(state, req);
                case "/save/counter/offer": return Plots.saveCounterOffer(state, req);
                case "/secure/user/signup.php": return Accounts.signUp(state, req);
                case "/secure/user/signin.php": return Accounts.signIn(state, req);
                case "register_user": return Accounts.register(state, req);
                case "signin_user": return Accounts.signInUser(state, req);
                case "property_summary": return Listings.propertySummary(state, req);
                case "search_property": return Listings.search(state, req);
                case "submit_property": return Listings.submit(state, req);
                case "upload_log": return Extras.uploadLog(state, req);
                default: break;
            }
        } else if (path.equals("/twilio/test.php")) {
            return Extras.twilio(state, req);
        } else if (path.equals("/maps/api/browserlocation/json")) {
            return Extras.wifiLocation(state, req);
        } else if (req.method.equals("GET")) {
            Reply image = Listings.image(state, path);
            if (image != null) return image;
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("code", "404");
        return new Reply(404, unknown);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** An answer: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, JsonObject json) {
            this(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** HTTP 200 with this JSON. */
        static Reply json(JsonObject json) {
            return new Reply(200, json);
        }

        /** HTTP 200 with {"code": code}. */
        static Reply code(String code) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            return json(o);
        }
    }
}
