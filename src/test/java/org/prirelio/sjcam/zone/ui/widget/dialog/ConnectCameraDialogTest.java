/*
 * Runs the main activity under Robolectric with location permissions granted, the GPS provider
 * enabled and Wi-Fi on, opens the third tab and checks that a ConnectCameraDialog is shown. The
 * test then plays the scanner's part: it takes the scan intent the activity started and answers it
 * with a QR result shaped like x#name#password. The first test makes the camera network available
 * through the one registered network callback and checks what was saved to shared preferences. The
 * second test scans two codes and checks that only one callback is still registered. setUp clears
 * two static fields by reflection and starts the stub cloud.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera's QR code, read by the scanner, makes the phone ask for the camera's Wi-Fi and keep its name and password. */
@RunWith(RobolectricTestRunner.class)
public class ConnectCameraDialogTest {
    private final CloudServer cloud = new CloudServer();

    @Before
    public void setUp() throws Exception {
        // The app's singletons keep the first test's Application; start from a fresh one.
        for (String[] f : new String[][]{{"org.prirelio.sjcam.zone.factory.JFCamera", "mCamera"},
                {"org.prirelio.sjcam.zone.helper.WifiHelper", "helper"}}) {
            // Class.forName and getDeclaredField throw if either name does not resolve, which
            // fails setUp. Passing null as the target of set writes a static field.
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        cloud.start(0);
        System.setProperty("zone.server", cloud.getBaseUrl());
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty("zone.server");
    }

    @Test
    public void scannedCodeJoinsCameraWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ConnectCameraDialog") instanceof ConnectCameraDialog);

        // The result is routed back under this request code. receiveResult answers the intent
        // recorded by the activity's shadow with RESULT_OK.
        ScanUtil.startScan(main, SMainActivity.RC_SCAN_SCAN_DEFAULT_MODE, null);   // the dialog's scan button, past its tips
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(ScanUtil.RESULT, new HmsScan(HmsScan.QRCODE_SCAN_TYPE, "x#SJ-0001#12345678")));
        shadowOf(Looper.getMainLooper()).idle();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Exactly one network callback shows that the scan led to a single registered request.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        Network wifi = null;
        // Keeps the last network that has the Wi-Fi transport. If there is none, wifi stays null
        // and onAvailable receives null.
        for (Network n : cm.getAllNetworks()) if (cm.getNetworkCapabilities(n).hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)) wifi = n;
        android.net.wifi.WifiInfo joined = org.robolectric.shadows.ShadowWifiInfo.newInstance();   // the camera AP, once joined
        shadowOf(joined).setSSID("SJ-0001");
        shadowOf(joined).setBSSID("02:11:22:33:44:55");
        // The connection info is set before onAvailable fires, so code run by the callback reads
        // SJ-0001 and this BSSID from WifiManager.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(wifi);
        // idleFor moves the main looper's clock forward two seconds, so delayed posts run too, not
        // just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("SJ-0001", SharedPreferenceUtil.getString(app, "WIFI_SSID", null));
        assertEquals("12345678", SharedPreferenceUtil.getString(app, "WIFI_PASSWORD", null));
        // The BSSID is stored under the SSID followed by "_bssid".
        assertEquals("02:11:22:33:44:55", SharedPreferenceUtil.getString(app, "SJ-0001_bssid", null));
    }

    /** Scanning a second camera's code replaces the first Wi-Fi request instead of leaving it registered. */
    @Test
    public void secondScanReplacesTheWifiRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        SMainActivity main = Robolectric.buildActivity(SMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Each round repeats the whole launch and result path, and only the middle part of the
        // code changes.
        for (String camera : new String[]{"SJ-0001", "SJ-0002"}) {
            ScanUtil.startScan(main, SMainActivity.RC_SCAN_SCAN_DEFAULT_MODE, null);
            Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                    new Intent().putExtra(ScanUtil.RESULT, new HmsScan(HmsScan.QRCODE_SCAN_TYPE, "x#" + camera + "#12345678")));
            shadowOf(Looper.getMainLooper()).idle();
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // After two scans there is still one callback, so the second request replaced the first.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
    }
}
