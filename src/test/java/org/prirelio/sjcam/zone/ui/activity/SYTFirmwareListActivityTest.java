package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.galnotra.com.hohem.minigimbal.ControlActivityTest;
import org.galnotra.com.hohem.minigimbal.DataUtils;
import org.galnotra.com.hohem.minigimbal.UpgradeHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.firmware.YTFirmwareDownloadService;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.stub.gimbal.HohemGimbal;
import org.prirelio.sjcam.zone.ui.fragment.YTConnectHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C15 firmware: the gimbal firmware the cloud offers is sent packet by packet over BLE and the upgrade ends in success. */
@RunWith(RobolectricTestRunner.class)
public class SYTFirmwareListActivityTest {
    private final CloudServer cloud = new CloudServer();

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty("zone.server");
    }

    @Test
    public void firmwareReachesGimbalAndUpgradeSucceeds() throws Exception {
        cloud.start(0);
        System.setProperty("zone.server", cloud.getBaseUrl());
        // A Hohem image: firmware 1, 2, 3 back to back, then the 32-byte trailer ("hohem", the sizes, the version 1008).
        byte[] image = new byte[1500 + 300 + 200 + 32];
        for (int i = 0; i < 2000; i++) image[i] = (byte) (i * 7);
        ByteBuffer end = ByteBuffer.wrap(image, 2000, 32).slice().order(ByteOrder.LITTLE_ENDIAN);
        end.put("hohem".getBytes()).putInt(8, 1500).putInt(12, 300).putInt(16, 200).putInt(28, 0x08100000);
        cloud.addFirmware("gimbal", "1.008", "1", "sjHGS.3vast", image);
        BluetoothGatt gatt = ControlActivityTest.connectGimbal();
        HohemGimbal gimbal = new HohemGimbal(shadowOf(gatt).getGattCallback());
        shadowOf(gatt).setGattCallback(gimbal);
        // The home screen's helper listens to the link (its onResume) and marks the gimbal connected.
        YTConnectHelper.getYtConnectHelper().resume();
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        DataUtils.setFirmwareVersion("1.007");   // as the gimbal reported it after connecting

        SYTFirmwareListActivity screen = Robolectric.buildActivity(SYTFirmwareListActivity.class).setup().get();
        YTConnectHelper.getYtConnectHelper().setIsytConnectView(screen);   // the screen takes the gimbal's replies
        RecyclerView list = screen.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Button button = list.getChildAt(0).findViewById(R.id.btn_download);
        button.performClick();   // the service downloads the file and keeps it when its MD5 is the cloud's hash
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = shadowOf(app).getAllStartedServices();   // the last one, after the gimbal link's
        Robolectric.buildService(YTFirmwareDownloadService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
        await(() -> screen.getString(R.string.upgrade_fw).equals(button.getText().toString()));
        button.performClick();
        await(() -> UpgradeHelper.updateDialog.isShowing());
        UpgradeHelper.updateDialog.findViewById(R.id.btnSure).performClick();
        await(() -> UpgradeHelper.finishDialog.isShowing() && gimbal.upgraded());

        assertArrayEquals(Arrays.copyOf(image, 2000), gimbal.firmware());
        assertEquals(screen.getString(R.string.update_sucess),
                ((TextView) UpgradeHelper.finishDialog.findViewById(R.id.textinfo)).getText().toString());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
