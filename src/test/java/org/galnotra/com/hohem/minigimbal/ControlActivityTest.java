package org.galnotra.com.hohem.minigimbal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.prirelio.sjcam.zone.stub.CameraFixture.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.AmbarellaCameraServer;
import org.prirelio.sjcam.zone.stub.gimbal.HohemGimbal;
import org.prirelio.sjcam.zone.ui.activity.SjcamControlActivity;
import org.prirelio.sjcam.zone.ui.fragment.YTConnectHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Ambarella control screen's gimbal button scans, connects to the gimbal found and opens the gimbal control
 * screen, which shows the gimbal's attitude and recenters it; its settings screen loads the gimbal's settings and
 * sends a change, its calibration screen starts the calibration on the gimbal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFixture.RealSleepClock.class)
public class ControlActivityTest {
    public static final String GIMBAL = "11:22:33:44:55:66";
    private static final AmbarellaCameraServer camera = new AmbarellaCameraServer();

    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    @Before
    public void freshSingletons() throws Exception {
        CameraFixture.freshSingletons();
    }

    @After
    public void tearDown() {
        SCamera.reSet();
    }

    /** The host's part: Robolectric binds no service, so the app's bindService gets a UartService made here; the
     *  helper of an earlier test (a singleton) is destroyed first, as it would still listen to the link, and the
     *  link an earlier test left (its device gone with that test) counts as dropped, as the helper takes a drop. */
    static void freshLink() throws Exception {
        java.lang.reflect.Field single = YTConnectHelper.class.getDeclaredField("ytConnectHelper");
        single.setAccessible(true);
        if (single.get(null) != null) ((YTConnectHelper) single.get(null)).destroy();
        DataUtils.setmState(21);
        YTConnectHelper.isRequest = false;
        DataUtils.setFirmwareVersion("");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UartService uart = Robolectric.buildService(UartService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UartService.class), uart.onBind(null));
    }

    /** The gimbal (Robolectric's GATT peer offering the UART service) on the link the app opened to device. */
    static BluetoothGatt offerUart(BluetoothDevice device) {
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService uartService = new BluetoothGattService(UartService.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        uartService.addCharacteristic(new BluetoothGattCharacteristic(UartService.RX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(uartService);
        return gatt;
    }

    /**
     * The Ambarella camera connected, its control screen's gimbal button scans and connects to the gimbal found (its
     * stand-in on the link), and the control screen the camera screen then opens, which asks the gimbal its state.
     */
    public static ActivityController<ControlActivity> linkFromCameraScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 42 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        int[] code = {1};
        SCamera.getCamera(2).connection((c, r) -> code[0] = c);
        await(() -> code[0] == 0);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        freshLink();

        ActivityController<SjcamControlActivity> cameraScreen = Robolectric.buildActivity(SjcamControlActivity.class).setup();
        cameraScreen.get().findViewById(R.id.iv_gimbal).performClick();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(GIMBAL);
        shadowOf(device).setName("GIMBAL_14");   // the gimbal advertises to the scan running
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) scan.onLeScan(device, -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the scan ends with one gimbal: it connects
        BluetoothGatt gatt = offerUart(device);
        shadowOf(gatt).setGattCallback(new HohemGimbal(shadowOf(gatt).getGattCallback()));
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        await(() -> shadowOf(cameraScreen.get()).peekNextStartedActivity() != null);

        Intent next = shadowOf(cameraScreen.get()).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), next.getComponent().getClassName());
        cameraScreen.pause().stop();
        return Robolectric.buildActivity(ControlActivity.class, next).setup();
    }

    /** The gimbal button tapped again within 3 s of a cancelled scan: the new scan runs its full 3 s. */
    @Test
    public void gimbalScanAfterCancelRunsItsFullPeriod() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int[] code = {1};
        SCamera.getCamera(2).connection((c, r) -> code[0] = c);
        await(() -> code[0] == 0);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        freshLink();
        SjcamControlActivity cameraScreen = Robolectric.buildActivity(SjcamControlActivity.class).setup().get();
        cameraScreen.findViewById(R.id.iv_gimbal).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        cameraScreen.findViewById(R.id.iv_gimbal).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());   // still scanning
    }

    @Test
    public void gimbalButtonOpensControlSettingsAndCalibration() throws Exception {
        ActivityController<ControlActivity> control = linkFromCameraScreen();
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(GIMBAL)).getBluetoothGatts().get(0);
        TextView yaw = control.get().findViewById(R.id.txtYaw);
        await(() -> "30.0°".equals(yaw.getText().toString()));   // the attitude the gimbal reports
        control.get().findViewById(R.id.inreturn).performClick();
        await(() -> "0.0°".equals(yaw.getText().toString()));    // recentered

        control.get().findViewById(R.id.reverse).performClick();
        Intent next = shadowOf(control.get()).getNextStartedActivity();
        control.pause().stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        await(() -> !SettingActivity.dlgWait.isShowing());       // the gimbal's settings have arrived
        settings.findViewById(R.id.btnRockerYaw).performClick();
        // HGS frame of id 0x80, cmd 69, direction 37 (yaw reversed, pitch not): aa 55, length, 0, payload, checksum, ff.
        assertArrayEquals(new byte[]{(byte) 0xaa, 0x55, 7, 0, (byte) 0x80, 69, 37, (byte) 0xf1, (byte) 0xff},
                shadowOf(gatt).getLatestWrittenBytes());

        control.restart().resume();
        control.get().findViewById(R.id.sony_fun).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDlgYes).performClick();
        next = shadowOf(control.get()).getNextStartedActivity();
        control.pause().stop();
        Robolectric.buildActivity(CalibAttActivity.class, next).setup();
        // HGS frame of id 1, cmd 1, value 1: the calibration starts on the gimbal.
        assertArrayEquals(new byte[]{(byte) 0xaa, 0x55, 7, 0, 1, 1, 1, 0x0a, (byte) 0xff}, shadowOf(gatt).getLatestWrittenBytes());
    }

    /** A setting the gimbal confirmed, the app left and come back to: back still offers to save it before the screen closes. */
    @Test
    public void settingsChangeSurvivesLeavingTheApp() throws Exception {
        ActivityController<ControlActivity> control = linkFromCameraScreen();
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(GIMBAL)).getBluetoothGatts().get(0);
        control.get().findViewById(R.id.reverse).performClick();
        Intent next = shadowOf(control.get()).getNextStartedActivity();
        control.pause().stop();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, next).setup();
        await(() -> !SettingActivity.dlgWait.isShowing());
        settings.get().findViewById(R.id.btnRockerYaw).performClick();
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.setValue(shadowOf(gatt).getLatestWrittenBytes());   // the gimbal confirms the new direction with its frame
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx);
        String confirmed = settings.get().getString(R.string.joystick_direction_ok);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && confirmed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        settings.pause().stop().restart().resume();
        settings.get().onBackPressed();
        assertTrue(SettingActivity.dialogSure.isShowing());
        assertFalse(settings.get().isFinishing());
    }

    /** The gimbal screen opened on its own and closed while the camera stays connected: the camera's record time no longer reaches it. */
    @Test
    public void closedScreenNoLongerGetsTheRecordTime() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 42 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        int[] code = {1};
        SCamera.getCamera(2).connection((c, r) -> code[0] = c);
        await(() -> code[0] == 0);
        ActivityController<ControlActivity> control = Robolectric.buildActivity(ControlActivity.class).setup();
        TextView time = control.get().findViewById(R.id.tv_recordtime2);
        control.get().finish();
        control.pause().stop().destroy();
        camera.sendNotice("record_time", 65);
        camera.sendNotice("normal_capture", "");   // after the record time: the camera switches to photo
        await(() -> SCamera.getCamera().getCameraModel() == 0);
        assertEquals("00:00:00", time.getText().toString());
    }
}
