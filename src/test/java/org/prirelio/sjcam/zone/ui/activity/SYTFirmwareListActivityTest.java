package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.galnotra.com.hohem.minigimbal.ControlActivity;
import org.galnotra.com.hohem.minigimbal.ControlActivityTest;
import org.galnotra.com.hohem.minigimbal.DataUtils;
import org.galnotra.com.hohem.minigimbal.SettingActivity;
import org.galnotra.com.hohem.minigimbal.UpgradeHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.firmware.YTFirmwareDownloadService;
import org.prirelio.sjcam.zone.camera.firmware.YTFirmwareUpdateHelper;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.stub.camera.AmbarellaCameraServer;
import org.prirelio.sjcam.zone.stub.gimbal.HohemGimbal;
import org.prirelio.sjcam.zone.ui.widget.dialog.ConnectBleDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Gimbal firmware: the gimbal linked from the camera screen tells the app its version, the firmware the cloud offers for
 * it is listed, sent packet by packet over BLE and the upgrade ends in success; with nothing newer in the cloud, before
 * and after, the list shows the no-firmware view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFixture.RealSleepClock.class)
public class SYTFirmwareListActivityTest {
    private static final AmbarellaCameraServer camera = new AmbarellaCameraServer();
    private final CloudServer cloud = new CloudServer();

    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    @Before
    public void freshSingletons() throws Exception {
        CameraFixture.freshSingletons();
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty("zone.server");
        SCamera.reSet();
    }

    @Test
    public void firmwareReachesGimbalAndUpgradeSucceeds() throws Exception {
        cloud.start(0);
        System.setProperty("zone.server", cloud.getBaseUrl());
        // A Hohem image: firmware 1, 2, 3 back to back, then the 32-byte trailer ("hohem", the sizes, the version 1010).
        byte[] image = new byte[1500 + 300 + 200 + 32];
        for (int i = 0; i < 2000; i++) image[i] = (byte) (i * 7);
        ByteBuffer end = ByteBuffer.wrap(image, 2000, 32).slice().order(ByteOrder.LITTLE_ENDIAN);
        end.put("hohem".getBytes()).putInt(8, 1500).putInt(12, 300).putInt(16, 200).putInt(28, 0x10100000);
        // The gimbal's replies to the control screen have the app read the gimbal's version.
        ActivityController<ControlActivity> control = ControlActivityTest.linkFromCameraScreen();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ControlActivityTest.GIMBAL);
        HohemGimbal gimbal = (HohemGimbal) shadowOf(shadowOf(device).getBluetoothGatts().get(0)).getGattCallback();
        CameraFixture.await(() -> !TextUtils.isEmpty(DataUtils.getFirmwareVersion()));
        assertEquals("1.007", DataUtils.getFirmwareVersion());
        control.pause().stop();
        cloud.addFirmware("gimbal", "1.005", "1", "sjHGS.3vast", new byte[32]);   // older than the gimbal's
        ActivityController<SYTFirmwareListActivity> upToDate;
        synchronized (cloud.getStore()) {   // the cloud answers after the screen's first layout, as it does on a phone
            upToDate = Robolectric.buildActivity(SYTFirmwareListActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View none = upToDate.get().findViewById(R.id.ll_no_firm);
        await(() -> none.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();   // a layout pass: the view shows, not only its flag
        assertTrue(none.getWidth() > 0 && none.getHeight() > 0);
        upToDate.pause().stop().destroy();
        cloud.addFirmware("gimbal", "1.010", "1", "sjHGS.3vast", image);

        ActivityController<SYTFirmwareListActivity> first =
                Robolectric.buildActivity(SYTFirmwareListActivity.class).setup();
        SYTFirmwareListActivity screen = first.get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(screen.getString(R.string.newfw_version) + ":1.010",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_version)).getText().toString());
        Button button = download(screen, list);
        button.performClick();
        await(() -> UpgradeHelper.updateDialog.isShowing());
        UpgradeHelper.updateDialog.findViewById(R.id.btnSure).performClick();
        await(() -> UpgradeHelper.finishDialog.isShowing() && gimbal.upgraded());

        assertArrayEquals(Arrays.copyOf(image, 2000), gimbal.firmware());
        assertEquals(screen.getString(R.string.update_sucess),
                ((TextView) UpgradeHelper.finishDialog.findViewById(R.id.textinfo)).getText().toString());

        // The gimbal, restarted on the new firmware, is back on the link: its settings screen reads its version, and the
        // list reopened has nothing newer for it.
        UpgradeHelper.finishDialog.findViewById(R.id.btnfinish).performClick();   // the screen closes
        first.pause().stop().destroy();
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        control.restart().resume();
        control.get().findViewById(R.id.reverse).performClick();
        Intent next = shadowOf(control.get()).getNextStartedActivity();
        control.pause().stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        TextView version = settings.findViewById(R.id.tv_version);
        await(() -> "1.01".equals(version.getText().toString()));   // 1.010 as the app writes it
        SYTFirmwareListActivity again = Robolectric.buildActivity(SYTFirmwareListActivity.class).setup().get();
        await(() -> again.findViewById(R.id.ll_no_firm).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void upgradeWithGimbalNotLinkedOpensConnectDialog() throws Exception {
        cloud.start(0);
        System.setProperty("zone.server", cloud.getBaseUrl());
        ActivityController<ControlActivity> control = ControlActivityTest.linkFromCameraScreen();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ControlActivityTest.GIMBAL);
        CameraFixture.await(() -> !TextUtils.isEmpty(DataUtils.getFirmwareVersion()));
        control.pause().stop();
        // A Hohem image of nothing but its trailer: "hohem", all sizes 0.
        cloud.addFirmware("gimbal", "1.010", "1", "sjHGS.3vast", Arrays.copyOf("hohem".getBytes(), 32));
        SYTFirmwareListActivity screen = Robolectric.buildActivity(SYTFirmwareListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Button button = download(screen, list);
        // The gimbal drops off the link; Upgrade asks to connect it first.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        await(() -> DataUtils.getmState() == 21);
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConnectBleDialog && dialog.isShowing());
        // The dialog looks for the gimbal, which answers the scan: the app links it again and goes on with the upgrade.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) scan.onLeScan(device, -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the scan ends with one gimbal: it connects
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(1);   // the link the app opened again
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        await(() -> DataUtils.getmState() == 20 && !dialog.isShowing() && UpgradeHelper.updateDialog.isShowing());
    }

    @Test
    public void cancelClosesConnectDialog() throws Exception {
        DataUtils.setmState(21);   // the gimbal is off the link
        ActivityController<SYTFirmwareListActivity> screen = Robolectric.buildActivity(SYTFirmwareListActivity.class).setup();
        screen.get().onMenuItemClick(new RoboMenuItem(R.id.menu_schange_save));   // revert the firmware
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConnectBleDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        screen.pause().stop().destroy();   // the screen clears the revert flag the others would see
    }

    /** A firmware kept from another gimbal model does not stand in for the one the cloud offers. */
    @Test
    public void cloudFirmwareShownOverAnotherModelsKeptOne() throws Exception {
        assertEquals("1.010", listedOverKept("other", "1.008"));
    }

    /** A firmware kept from an earlier offer for this gimbal does not stand in for the newer one the cloud offers. */
    @Test
    public void cloudFirmwareShownOverAnOlderKeptOne() throws Exception {
        assertEquals("1.010", listedOverKept("gimbal", "1.008"));
    }

    /** The version listed when the cloud offers gimbal firmware 1.010 to a gimbal at 1.007 and the app keeps another. */
    private String listedOverKept(String model, String version) throws Exception {
        cloud.start(0);
        System.setProperty("zone.server", cloud.getBaseUrl());
        cloud.addFirmware("gimbal", "1.010", "1", "sjHGS.3vast", new byte[32]);
        FirmwareModel kept = new FirmwareModel();
        kept.setFirmware_model(model);
        kept.setFirmware_version(version);
        new YTFirmwareUpdateHelper(RuntimeEnvironment.getApplication()).putFirmwareInfo(kept);
        DataUtils.setmState(20);   // the gimbal is on the link
        DataUtils.setFirmwareVersion("1.007");
        SYTFirmwareListActivity screen = Robolectric.buildActivity(SYTFirmwareListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        DataUtils.setmState(21);
        DataUtils.setFirmwareVersion("");
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_version)).getText().toString()
                .replace(screen.getString(R.string.newfw_version) + ":", "");
    }

    /** Downloads the first row's firmware; its button then reads Upgrade. */
    private static Button download(SYTFirmwareListActivity screen, RecyclerView list) throws InterruptedException {
        Button button = list.getChildAt(0).findViewById(R.id.btn_download);
        button.performClick();   // the service downloads the file and keeps it when its MD5 is the cloud's hash
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = shadowOf(app).getAllStartedServices();   // the last one, after the gimbal link's
        Robolectric.buildService(YTFirmwareDownloadService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
        await(() -> {
            list.measure(0, 0);   // a frame: the row takes the end of the download
            list.layout(0, 0, 1080, 1920);
            return screen.getString(R.string.upgrade_fw).equals(button.getText().toString());
        });
        return button;
    }

    /** Lets the main thread's clock run with the app's threads (its SystemClock.sleep no longer moves it on). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
