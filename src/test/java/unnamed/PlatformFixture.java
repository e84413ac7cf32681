package unnamed;

import android.app.Application;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test side only: the A/B and ad-order servers on loopback (started once per sandbox), the app
 * config (ConfigReader's "prosfun", the raw resource this build has no resources for) pointing at
 * them, the SDK start AndroidLauncher.onCreate makes (ActivityLike, AbTestManager), and a libGDX
 * app whose postRunnable runs at once (the render thread's part).
 */
public final class PlatformFixture {
    /** Decoded request bodies, "ab:..." or "ads:...", in arrival order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** A/B requests still to drop (connection closed with no reply). */
    public static volatile int abDrops;
    /** The A/B reply's status and its test 5 show_time. */
    public static volatile String abStatus = "success";
    public static volatile int abShowTime = 5;
    private static HttpServer server;

    private PlatformFixture() {
    }

    public static synchronized void start(Application app) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/ads", ex -> answer(ex, "ads"));
            server.createContext("/ab", ex -> answer(ex, "ab"));
            server.start();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            JSONObject cfg = new JSONObject("{\"productId\":30,\"ab_sdk\":{\"url\":\"" + base + "/ab\",\"server_ids\":[5]},"
                    + "\"ads_sdk\":{\"url\":\"" + base + "/ads\"},\"adc_sdk\":{\"modules\":["
                    + "{\"moduleId\":10,\"serverId\":5,\"reward\":true},{\"moduleId\":11,\"full\":true},"
                    + "{\"moduleId\":12,\"banner\":true},{\"moduleId\":13,\"reward\":true},{\"moduleId\":14,\"show_time\":2,\"split_time\":5}],"
                    + "\"positions\":[{\"positionId\":1,\"moduleId\":10},{\"positionId\":2,\"moduleId\":11},"
                    + "{\"positionId\":3,\"moduleId\":12},{\"positionId\":4,\"moduleId\":13},{\"positionId\":5,\"moduleId\":14}]}}");
            Field f = ConfigReader.class.getDeclaredField("jsonCache");
            f.setAccessible(true);
            ((HashMap<String, JSONObject>) f.get(null)).put("prosfun", cfg);
            Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(PlatformFixture.class.getClassLoader(),
                    new Class<?>[]{com.badlogic.gdx.Application.class}, (p, m, a) -> {
                        if (m.getName().equals("postRunnable")) ((Runnable) a[0]).run();
                        return m.getName().equals("getType") ? ApplicationType.Android : null;
                    });
        }
        Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET");
        ActivityLike.init(app);
        AdManager.getInstance().setContext(app);
        AbTestManager.getInstance().init(app);
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    private static void answer(HttpExchange ex, String kind) {
        try {
            String req = Codec.decode(read(ex.getRequestBody()), "UTF-8");
            requests.add(kind + ":" + req);
            String reply;
            if (kind.equals("ab")) {
                if (abDrops > 0) {
                    abDrops--;
                    ex.close();
                    return;
                }
                reply = "{\"status\":\"" + abStatus + "\",\"unix_ms\":1700000000000,\"response_data\":\"{\\\"ab_value\\\":3,"
                        + "\\\"ab_list\\\":[{\\\"server_id\\\":5,\\\"ab_data\\\":{\\\"show_time\\\":" + abShowTime + "}}]}\"}";
            } else {
                String style = req.contains("\"module_id\":11") ? "fb_interstitial" : req.contains("\"module_id\":12") ? "fb_banner"
                        : req.contains("\"module_id\":13") ? "" : "fb_rewarded_video";
                reply = style.isEmpty() ? "{\"response_data\":{\"ads\":[]}}"
                        : "{\"response_data\":{\"ads\":[{\"style\":\"" + style + "\",\"unit_id\":\"unit" + style.length() + "\"}]}}";
            }
            byte[] body = Codec.encode(reply, "UTF-8").getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toString("UTF-8");
    }
}
