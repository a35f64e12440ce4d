// Stand-in for the servers the app and its SDKs call: the app's backend, Obrorio's registry and
// WhiteMobi's offers API. One small program on this machine, http on port 80 and https on port 443,
// its state in memory, its offers and Obrorio config from the data files beside it.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    private static final File DATA = new File("stubs/standin");
    private static final Map<String, Integer> points = new HashMap<>();
    private static final Map<String, String> fcmTokens = new HashMap<>();
    private static final Map<String, String> logouts = new HashMap<>();
    private static final Map<String, String> pointTokens = new HashMap<>();
    // Rewards credited and not yet collected, by Obrorio sid and by WhiteMobi user id
    private static final Map<String, List<Map<String, Object>>> obrorioRewards = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> whiteMobiRewards = new HashMap<>();
    private static boolean started;

    /**
     * Starts the server once; where another run already holds the ports, that one serves.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        } catch (BindException e) {
            return;
        }
        http.createContext("/", new StandInServer());
        http.start();

        // The certificate is made at each start; the app's JVM names the same file as its trust store
        String store = System.getProperty("javax.net.ssl.trustStore", "target/standin.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        new File(store).delete();
        new File(store).getAbsoluteFile().getParentFile().mkdirs();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                "-keyalg", "RSA", "-validity", "30", "-dname", "CN=offers.example", "-ext", "SAN=dns:offers.example,dns:offers-api.example",
                "-storetype", "PKCS12", "-keystore", store, "-storepass", new String(password))
                .inheritIO().start().waitFor();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", new StandInServer());
        https.start();
    }

    public static synchronized int points(String userId) {
        Integer balance = points.get(userId);
        return balance == null ? 0 : balance;
    }

    public static synchronized String fcmToken(String userId) {
        return fcmTokens.get(userId);
    }

    public static synchronized String loggedOut(String accountId) {
        return logouts.get(accountId);
    }

    // The access token that the user's last points award carried
    public static synchronized String pointsToken(String userId) {
        return pointTokens.get(userId);
    }

    public static synchronized void creditObrorio(String sid, String currency, int quantity) {
        Map<String, Object> reward = new HashMap<>();
        reward.put("currency", currency);
        reward.put("quantity", quantity);
        credit(obrorioRewards, sid, reward);
    }

    public static synchronized void creditWhiteMobi(String userId, int amount) {
        Map<String, Object> reward = new HashMap<>();
        reward.put("amount", amount);
        credit(whiteMobiRewards, userId, reward);
    }

    private static void credit(Map<String, List<Map<String, Object>>> rewards, String key, Map<String, Object> reward) {
        if (!rewards.containsKey(key)) {
            rewards.put(key, new ArrayList<Map<String, Object>>());
        }
        rewards.get(key).add(reward);
    }

    private static List<Map<String, Object>> collect(Map<String, List<Map<String, Object>>> rewards, String key) {
        List<Map<String, Object>> list = rewards.remove(key);
        return list == null ? new ArrayList<Map<String, Object>>() : list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        if (!path.equals("/obrorio/registry")) {
            params.putAll(form(body));
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("error", false);
        synchronized (StandInServer.class) {
            switch (path) {
                case "/api/v1/method/getpoints.php":
                    reply.put("points", points(params.get("userid")));
                    break;
                case "/api/v1/method/pointadd.php":
                    points.put(params.get("userid"), points(params.get("userid")) + Integer.parseInt(params.get("points")));
                    reply.put("points", points(params.get("userid")));
                    pointTokens.put(params.get("userid"), params.get("accessToken"));
                    break;
                case "/api/v1/method/account.logOut.php":
                    logouts.put(params.get("accountId"), params.get("accessToken"));
                    break;
                case "/fcm/register.php":
                    fcmTokens.put(params.get("user_id"), params.get("token"));
                    break;
                case "/obrorio/registry":
                    JsonObject identity = JsonParser.parseString(body).getAsJsonObject();
                    reply.put("config", data("obrorio-config.json"));
                    reply.put("rewards", collect(obrorioRewards, identity.get("sid").getAsString()));
                    break;
                case "/obrorio/credit":
                    creditObrorio(params.get("sid"), params.get("currency"), Integer.parseInt(params.get("quantity")));
                    break;
                case "/sdk/request":
                    JsonElement offers = data("offers.json").getAsJsonObject().get(params.get("app"));
                    send(exchange, 200, offers != null ? offers.toString() : "{\"data\":[]}");
                    return;
                case "/sdk-callback/":
                    reply.put("data", collect(whiteMobiRewards, params.get("user_id")));
                    break;
                case "/sdk/credit":
                    creditWhiteMobi(params.get("user_id"), Integer.parseInt(params.get("amount")));
                    break;
                default:
                    send(exchange, 404, "{\"error\":true}");
                    return;
            }
        }
        send(exchange, 200, new Gson().toJson(reply));
    }

    private static JsonElement data(String name) throws IOException {
        try (FileReader reader = new FileReader(new File(DATA, name))) {
            return JsonParser.parseReader(reader);
        }
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
