/*
 * Drives the home page's connect button from click to opened screen. Four stub camera servers run
 * for the whole class under one RuleChain. Each test starts its own CloudServer on a free port and
 * publishes its address in the zone.server system property. onCameraWifi grants location, enables
 * GPS and sets a Wi-Fi gateway, and the gateway decides which family the app talks to.
 * clickConnect finds ConnectCameraFragment, clicks it and polls for the next started activity that
 * names a component. The tests check which activity opened and what the JFCamera singleton read,
 * plus the home page's firmware check against the cloud stub.
 */
package org.prirelio.sjcam.zone.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.firmware.FirmwareDownloadService;
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.stub.camera.AllWinnerV536CameraServer;
import org.prirelio.sjcam.zone.stub.camera.AmbarellaCameraServer;
import org.prirelio.sjcam.zone.stub.camera.HiSiliconCameraServer;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllWinnerCameraActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllwCamControlActivityNew;
import org.prirelio.sjcam.zone.ui.activity.camerControl.HiCameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.NewCameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.VRCameraControlActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** On the camera's Wi-Fi the home page's connect button detects the family, reads the camera and opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFixture.RealSleepClock.class)   // the camera drivers' pauses take real time, as on a device
public class ConnectCameraFragmentTest {
    /**
     * The camera stubs are static because the class rules that run them are static, so every test
     * in the class shares these instances and their state.
     */
    private static final NovatekCameraServer camera = new NovatekCameraServer();
    private static final HiSiliconCameraServer hisilicon = new HiSiliconCameraServer();
    private static final AllWinnerV536CameraServer v536 = new AllWinnerV536CameraServer();
    private static final AmbarellaCameraServer ambarella = new AmbarellaCameraServer();
    /**
     * Not static: JUnit makes a new test object per test, so each test gets a fresh cloud stub,
     * started in setUp and stopped in tearDown.
     */
    private final CloudServer cloud = new CloudServer();

    @ClassRule
    public static final TestRule CAMERAS = RuleChain.outerRule(CameraFixture.rule(camera)).around(CameraFixture.rule(hisilicon))
            .around(CameraFixture.rule(v536)).around(CameraFixture.rule(ambarella));

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub take any free port. getBaseUrl then gives the real address, which
        // is why the property is set only after start.
        cloud.start(0);
        // Published as a system property for the code under test. tearDown clears it so it does
        // not outlive the test.
        System.setProperty("zone.server", cloud.getBaseUrl());
    }

    /** The app's singletons keep the first test's Application; start each test from a fresh one. */
    @Before
    public void freshSingletons() throws Exception {
        CameraFixture.freshSingletons();
    }

    @After
    public void tearDown() {
        // Order matters only in that reSet runs while the cloud stub is still up; the stub is
        // stopped and the property cleared afterwards.
        SCamera.reSet();
        cloud.stop();
        System.clearProperty("zone.server");
    }

    /** Phone on Wi-Fi with this gateway, location granted and GPS on. */
    public static void onCameraWifi(String gateway) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions and an enabled GPS provider are set along with Wi-Fi, so every
        // caller gets the same phone state and only the gateway differs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // The escaped dot splits on a literal dot; a bare "." is a regex matching any character.
        // Fewer than four parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException.
        String[] p = gateway.split("\\.");
        dhcp.gateway = Integer.parseInt(p[0]) | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]) << 16 | Integer.parseInt(p[3]) << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /**
     * Depth-first search of the fragment tree. It returns the first ConnectCameraFragment in list
     * order at this level, otherwise it descends into the child manager of each added fragment.
     * Fragments not added are not searched. Returns null if nothing matches.
     */
    static ConnectCameraFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ConnectCameraFragment) return (ConnectCameraFragment) f;
            ConnectCameraFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Recursive search of a view tree. It is true if any TextView at or under v contains the text
     * as a substring. Visibility is not checked, so hidden views count too.
     */
    static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Drains the looper so the home page's fragments exist, then clicks connect and polls up to
     * 300 times. Each turn gives 50 ms of real sleep for the driver threads and 100 ms of looper
     * time for delayed posts. Returns the first started intent with a component, or null after
     * about 15 s.
     */
    public static Intent clickConnect(SMainActivity main) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        ConnectCameraFragment page = find(main.getSupportFragmentManager());
        // If find returns null this line throws NullPointerException, so a missing connect page
        // fails before any click.
        page.requireView().findViewById(R.id.vv_connect_handle).performClick();
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so each turn sees only starts
            // not yet read. An intent without a component is dropped and polling goes on.
            started = shadowOf(main).getNextStartedActivity();
            if (started != null && started.getComponent() == null) started = null;   // system Wi-Fi picker
        }
        return started;
    }

    @Test
    public void connectOpensNovatekControlScreen() throws Exception {
        // The stub's version reply; the assertions below expect its first two fields joined as
        // 580-C300.
        camera.setVersion("580", "C300", "V1.5.5", "20240101");
        onCameraWifi("192.168.1.254");
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();

        Intent started = clickConnect(main);
        assertNotNull(started);
        assertEquals(NewCameraControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("580-C300", JFCamera.getCamera().getCameraVersion());
        assertEquals(JFCamera.Type.LY, JFCamera.getCamera().getCamType());
        assertEquals("Resolution", JFCamera.getCamera().getSettingCategory().get(0).getSettingItem().get(0).title);
        // The date may reach the stub after the screen has started, so the stub is polled up to
        // 100 times at 50 ms before the check.
        for (int i = 0; i < 100 && camera.getInfo("date") == null; i++) Thread.sleep(50);
        assertNotNull(camera.getInfo("date"));   // the camera clock was set
    }

    /** Opening the home page checks a camera connected before for newer firmware and fetches it. */
    @Test
    public void homePageFetchesNewerFirmwareOfAKnownCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cloud offers V1.6.0 for the same model that is recorded below at V1.5.0, so the
        // check finds a newer version.
        cloud.addFirmware("580-C300", "V1.6.0", "0", "FWC300.bin", new byte[]{1, 2, 3, 4});
        FirmwareUpdateHelper.getInstance().putCameraInfo("580-C300", "V1.5.0");   // as recorded on connect
        Robolectric.buildActivity(SMainActivity.class).setup();
        Intent download = null;
        for (int i = 0; i < 200 && download == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedService removes each intent it returns, so other services started
            // meanwhile are read past. Only an intent naming FirmwareDownloadService ends the
            // loop, which gives up after about 10 s.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent() != null
                    && FirmwareDownloadService.class.getName().equals(started.getComponent().getClassName())) download = started;
        }
        assertNotNull(download);
    }

    /** The panoramic camera's table (panoramictype 2) sends its connect to the 360° screen. */
    @Test
    public void connectOpensPanoramicScreen() throws Exception {
        camera.setVersion("660", "SJ360", "V1.0.0", "20240101");
        onCameraWifi("192.168.1.254");
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();

        assertEquals(VRCameraControlActivity.class.getName(), clickConnect(main).getComponent().getClassName());
    }

    /** The first connect to an Ambarella camera gives its screen the table's modes with the camera's values. */
    @Test
    public void connectOpensAmbarellaScreenWithTheCameraValues() throws Exception {
        onCameraWifi("192.168.42.1");
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();

        Intent started = clickConnect(main);
        assertEquals(SjcamControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4K30", JFCamera.getCamera().getSettingCategory().get(0).getSettingItem().get(0).paramValue);
        // The control screen is built from the intent connect produced, because the shadow only
        // recorded that start.
        SjcamControlActivity screen = Robolectric.buildActivity(SjcamControlActivity.class, started).setup().get();
        android.widget.TextView right = screen.findViewById(R.id.tv_parameter);
        CameraFixture.await(() -> "3 Minutes".equals(right.getText().toString()));   // the video mode's second row
        screen.findViewById(R.id.iv_available).performClick();   // its shutter records
        // Polls the stub up to 100 times at 50 ms, draining the looper each turn so the click's
        // posted work runs.
        for (int i = 0; i < 100 && !ambarella.isRecording(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ambarella.isRecording());
    }

    /**
     * The gateway picks the family: HiSilicon and AllWinner V536 open their own screens, the AllWinner link's model the
     * screen the router lists it for; another network gets a tip and no camera call.
     */
    @Test
    public void gatewayPicksFamilyOrAsksToJoinCameraWifi() throws Exception {
        // One home page serves all four connects. Each onCameraWifi call replaces the gateway, so
        // the next click sees the new network.
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        onCameraWifi("192.168.0.1");
        assertEquals(HiCameraControlActivity.class.getName(), clickConnect(main).getComponent().getClassName());
        onCameraWifi("192.168.10.1");
        assertEquals(AllWinnerCameraActivity.class.getName(), clickConnect(main).getComponent().getClassName());
        onCameraWifi("192.168.100.1");
        assertEquals(AllwCamControlActivityNew.class.getName(), clickConnect(main).getComponent().getClassName());
        // The log size is read before the last connect so that only commands sent after it are
        // checked below.
        int calls = camera.getCommandLog().size();
        onCameraWifi("192.168.31.1");
        // Null means no activity naming a component started within the poll window. An intent
        // without a component, such as the system Wi-Fi picker, is skipped by clickConnect.
        assertNull(clickConnect(main));
        assertEquals(JFCamera.Type.NOT, JFCamera.getCamera().getCamType());
        // The tip is searched by text across the whole window, so it passes whichever view shows
        // it.
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi)));
        // no connect asked the camera its version (a recording driver left by an earlier class may still poll it)
        assertFalse(camera.getCommandLog().subList(calls, camera.getCommandLog().size()).contains("3012"));
    }
}
