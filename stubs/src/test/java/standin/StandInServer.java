/*
 * Each request body is decoded, handed to the Reply for its path and recorded with the answer,
 * then answered 200 with the encoded reply; on a failure the stack trace is printed and the
 * exchange is closed. The shared list lives in System properties, not a static field, because each
 * Robolectric sandbox loads its own copy of this class. Locking the properties object stops two
 * sandboxes from both binding the port.
 */
package standin;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Codec;
import unnamed.ConfigReader;

/**
 * Stand-in for the app's servers, which can't be had here: the A/B test server (ab_sdk.url), the
 * ad-order server (ads_sdk.url) and the stats upload server (stats_sdk.url) of the app config
 * (raw resource prosfun), served on the loopback address and port those URLs name (set by the
 * build). Bodies are Codec-encoded both ways, as the app speaks. The A/B server answers each
 * server id asked that it holds a test for, with its time (unix_ms); the ad-order server answers
 * the module asked with units of the networks whose SDK stand-ins are in stubs/, by the module's
 * kind in the config; the stats server takes the uploaded events. Every exchange is recorded.
 * One per test JVM: the Robolectric sandboxes of a run share it.
 */
public final class StandInServer {

    private static final String KEY = "standin.server.exchanges";
    private static final long DAY = 86400L;

    private StandInServer() {
    }

    /** Starts the stand-in, once per JVM, and gives its exchanges. */
    public static List<String[]> start(Context context) throws IOException {
        synchronized (System.getProperties()) {
            List<String[]> held = exchanges();
            if (held != null) {
                return held;
            }
            JSONObject config = ConfigReader.getDefaultConfig(context);
            URL ab = new URL(config.optJSONObject("ab_sdk").optString("url"));
            HttpServer server = HttpServer.create(new InetSocketAddress(ab.getHost(), ab.getPort()), 0);
            List<String[]> exchanges = Collections.synchronizedList(new ArrayList<>());
            server.createContext(ab.getPath(), ex -> answer(ex, exchanges, StandInServer::abReply));
            server.createContext(new URL(config.optJSONObject("ads_sdk").optString("url")).getPath(),
                    ex -> answer(ex, exchanges, request -> orderReply(config, request)));
            server.createContext(new URL(config.optJSONObject("stats_sdk").optString("url")).getPath(),
                    ex -> answer(ex, exchanges, request -> "{\"status\":\"success\"}"));
            server.start();
            System.getProperties().put(KEY, exchanges);
            return exchanges;
        }
    }

    /** What the stand-in received, each as {path, decoded request, reply}, oldest first; null before start. */
    @SuppressWarnings("unchecked")
    public static List<String[]> exchanges() {
        return (List<String[]>) System.getProperties().get(KEY);
    }

    /** What the stand-in received at path, oldest first. */
    public static List<String[]> received(String path) {
        List<String[]> out = new ArrayList<>();
        for (String[] exchange : new ArrayList<>(exchanges())) {
            if (exchange[0].equals(path)) out.add(exchange);
        }
        return out;
    }

    /** The A/B tests the server holds: the limited-time activity (ValueConfig's Android id) runs this week. */
    private static JSONObject abTest(int serverId) throws JSONException {
        if (serverId != 1634) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000L;
        return new JSONObject().put("activity_id", "20001").put("activity_coming", "" + (now - 2 * DAY))
                .put("activity_begin", "" + (now - DAY)).put("activity_elite", "" + (now + 3 * DAY))
                .put("activity_end", "" + (now + 6 * DAY));
    }

    private static String abReply(String request) throws JSONException {
        JSONArray asked = new JSONObject(request).optJSONArray("server_ids");
        JSONArray list = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject test = abTest(asked.optInt(i));
            if (test != null) {
                list.put(new JSONObject().put("server_id", asked.optInt(i)).put("ab_data", test));
            }
        }
        JSONObject data = new JSONObject().put("ab_value", 1).put("ab_list", list);
        return new JSONObject().put("status", "success").put("unix_ms", System.currentTimeMillis())
                .put("response_data", data.toString()).toString();
    }

    private static String orderReply(JSONObject config, String request) throws JSONException {
        int moduleId = new JSONObject(request).optInt("module_id");
        JSONArray modules = config.optJSONObject("adc_sdk").optJSONArray("modules");
        String[] styles = {};
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            if (module.optInt("moduleId") == moduleId) {
                styles = module.optBoolean("reward") ? new String[]{"fb_rewarded_video", "admob_rewarded_video"}
                        : module.optBoolean("full") ? new String[]{"fb_interstitial", "admob_interstitial"}
                        : module.optBoolean("banner") ? new String[]{"fb_banner"} : styles;
            }
        }
        JSONArray ads = new JSONArray();
        for (String style : styles) {
            ads.put(new JSONObject().put("style", style).put("unit_id", style + "_" + moduleId));
        }
        return new JSONObject().put("response_data", new JSONObject().put("ads", ads)).toString();
    }

    private interface Reply {
        String to(String request) throws JSONException;
    }

    private static void answer(HttpExchange ex, List<String[]> exchanges, Reply reply) {
        try (HttpExchange e = ex) {
            String request = Codec.decode(new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            String answer = reply.to(request);
            exchanges.add(new String[]{e.getRequestURI().getPath(), request, answer});
            byte[] body = Codec.encode(answer, "UTF-8").getBytes(StandardCharsets.UTF_8);
            e.sendResponseHeaders(200, body.length);
            try (OutputStream os = e.getResponseBody()) {
                os.write(body);
            }
        } catch (IOException | JSONException | RuntimeException failure) {
            failure.printStackTrace();
        }
    }
}
