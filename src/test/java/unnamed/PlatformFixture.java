/*
 * Prepares the test process before a game starts: StandInServer is started on every call, and a
 * libGDX Application proxy is installed only on the first call, guarded by started. Network
 * permissions are granted and the SDK singletons are initialised with the app. idleUntil lets
 * tests wait for asynchronous work by pumping the Robolectric main looper.
 */
package unnamed;

import android.app.Application;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Test side only: the servers' stand-in (standin.StandInServer, on the shipped config's URLs), the
 * SDK start AndroidLauncher.onCreate makes (ActivityLike, AbTestManager), and a libGDX app whose
 * postRunnable runs at once (the render thread's part).
 */
public final class PlatformFixture {
    /**
     * Guards the Gdx.app replacement, so repeated starts keep the first proxy; synchronized on
     * start keeps two callers from both installing one.
     */
    private static boolean started;

    private PlatformFixture() {
    }

    public static synchronized void start(Application app) throws Exception {
        StandInServer.start(app);
        if (!started) {
            started = true;
            Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(PlatformFixture.class.getClassLoader(),
                    new Class<?>[]{com.badlogic.gdx.Application.class}, (p, m, a) -> {
                        // postRunnable runs the runnable at once on the caller's thread instead of
                        // queueing it.
                        if (m.getName().equals("postRunnable")) ((Runnable) a[0]).run();
                        // getType reports Android; any other call on the proxy gets null back.
                        return m.getName().equals("getType") ? ApplicationType.Android : null;
                    });
        }
        // Permissions are granted before the init calls that follow run.
        Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET");
        ActivityLike.init(app);
        AdManager.getInstance().setContext(app);
        AbTestManager.getInstance().init(app);
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 20 ms sleep plus one looper idle gives the 10 s limit; the
        // condition is checked before each round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the loop, so it counts even if it became true
        // during the last idle.
        return done.getAsBoolean();
    }
}
