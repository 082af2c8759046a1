package org.prirelio.sjcam.zone.stub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.prirelio.sjcam.zone.stub.camera.AllWinnerV536CameraServer;
import org.prirelio.sjcam.zone.stub.camera.AmbarellaCameraServer;
import org.prirelio.sjcam.zone.stub.camera.CameraHttpServer;
import org.prirelio.sjcam.zone.stub.camera.HiSiliconCameraServer;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Starts the camera stand-ins where the app's drivers look. The drivers read their cameras' addresses once in a JVM,
 * when their classes load (LYCamera.LY_HOST, AmbProtocol's AMB_IP, AmbaCamera.AMB_HTTP_URL, AllWinnerCameraHttp's URLs),
 * and one family's screen loads another family's driver (the Ambarella screen reads LYCamera.A50): so the first camera
 * test points every family at ports of this machine, and every stand-in starts on its family's ports.
 */
public final class CameraFixture {
    private static final String HOST = CameraHttpServer.HOST;
    private static final List<ServerSocket> held = new ArrayList<>();

    private CameraFixture() {
    }

    /** SocketHelper's writer polls with SystemClock.sleep(50); on a device that takes real time, while the
     *  paused clock would jump ahead and fire every 15 s request timeout at once. */
    @Implements(SystemClock.class)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts camera before a class's tests and stops it after them:
     *  {@code @ClassRule public static final TestRule CAMERA = CameraFixture.rule(camera);}. */
    public static TestRule rule(NovatekCameraServer camera) {
        return rule(camera, () -> start(camera));
    }

    public static TestRule rule(AmbarellaCameraServer camera) {
        return rule(camera, () -> start(camera));
    }

    public static TestRule rule(HiSiliconCameraServer camera) {
        return rule(camera, () -> start(camera));
    }

    public static TestRule rule(AllWinnerV536CameraServer camera) {
        return rule(camera, () -> start(camera));
    }

    private interface Start {
        void run() throws IOException;
    }

    private static TestRule rule(CameraHttpServer camera, Start start) {
        return new ExternalResource() {
            @Override
            protected void before() throws IOException {
                start.run();
            }

            @Override
            protected void after() {
                camera.stop();
            }
        };
    }

    private static void start(NovatekCameraServer camera) throws IOException {
        pointAll();
        camera.start(URI.create(System.getProperty("zone.camera.ly.url")).getPort(), Integer.getInteger("zone.camera.ly.event.port"));
        camera.pointAppHere();
    }

    private static void start(AmbarellaCameraServer camera) throws IOException {
        pointAll();
        camera.start(URI.create(System.getProperty("zone.camera.amba.url")).getPort(),
                Integer.getInteger("zone.camera.amba.port"), Integer.getInteger("zone.camera.amba.data.port"));
        camera.pointAppHere();
    }

    private static void start(HiSiliconCameraServer camera) throws IOException {
        pointAll();
        String host = System.getProperty("zone.camera.his.host");
        camera.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
        camera.pointAppHere();
    }

    private static void start(AllWinnerV536CameraServer camera) throws IOException {
        pointAll();
        camera.start(URI.create(System.getProperty("zone.camera.aw.url")).getPort());
        camera.pointAppHere();
    }

    /** The app's singletons keep the first test's Application: each camera test's @Before starts from fresh ones.
     *  The event bus too: its main-thread poster waits for a delivery that a test's end dropped from the main queue. */
    public static void freshSingletons() throws Exception {
        for (String[] f : new String[][]{{"org.prirelio.sjcam.zone.factory.JFCamera", "mCamera"},
                {"org.prirelio.sjcam.zone.helper.WifiHelper", "helper"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Lets the main thread's clock (the screens' delayed steps) and the app's own threads run until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Points each family not pointed yet at free ports of this machine (the stand-ins' pointAppHere format). */
    private static synchronized void pointAll() throws IOException {
        held.clear();
        if (System.getProperty("zone.camera.ly.url") == null) {
            System.setProperty("zone.camera.ly.url", "http://" + HOST + ":" + freePort() + "/");
            System.setProperty("zone.camera.ly.ip", HOST);
            System.setProperty("zone.camera.ly.event.port", String.valueOf(freePort()));
        }
        if (System.getProperty("zone.camera.amba.url") == null) {
            System.setProperty("zone.camera.amba.ip", HOST);
            System.setProperty("zone.camera.amba.port", String.valueOf(freePort()));
            System.setProperty("zone.camera.amba.data.port", String.valueOf(freePort()));
            System.setProperty("zone.camera.amba.url", "http://" + HOST + ":" + freePort());
        }
        if (System.getProperty("zone.camera.his.host") == null) {
            System.setProperty("zone.camera.his.host", HOST + ":" + freePort());
        }
        if (System.getProperty("zone.camera.aw.url") == null) {
            System.setProperty("zone.camera.aw.url", "http://" + HOST + ":" + freePort() + "/");
        }
        for (ServerSocket s : held) {
            s.close();
        }
    }

    /**
     * A free port below the system's ephemeral ports (32768 up), so that no outgoing connection takes it while a
     * stand-in is stopped between two classes; held until pointAll ends so that no two properties get the same one.
     */
    private static int freePort() throws IOException {
        for (int port = 20000 + new java.util.Random().nextInt(10000); ; port++) {
            try {
                ServerSocket s = new ServerSocket(port);
                held.add(s);
                return port;
            } catch (java.net.BindException taken) {
                // the next one
            }
        }
    }
}
