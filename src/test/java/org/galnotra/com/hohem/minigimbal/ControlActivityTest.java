package org.galnotra.com.hohem.minigimbal;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.fragment.YTConnectHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C15: a gimbal command from the control screen reaches the gimbal over the BLE link YTConnectHelper opens. */
@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    private static final String GIMBAL = "11:22:33:44:55:66";

    /** Binds UartService through YTConnectHelper and connects it to the gimbal (Robolectric's GATT peer offering the UART service). */
    public static BluetoothGatt connectGimbal() throws Exception {
        // The helper is a singleton holding the first test's service; start from a fresh one.
        java.lang.reflect.Field single = YTConnectHelper.class.getDeclaredField("ytConnectHelper");
        single.setAccessible(true);
        single.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UartService uart = Robolectric.buildService(UartService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UartService.class), uart.onBind(null));
        YTConnectHelper helper = YTConnectHelper.getYtConnectHelper();
        shadowOf(Looper.getMainLooper()).idle();
        helper.connBlue(GIMBAL);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(GIMBAL);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService uartService = new BluetoothGattService(UartService.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        uartService.addCharacteristic(new BluetoothGattCharacteristic(UartService.RX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(uartService);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        return gatt;
    }

    @Test
    public void recenterReachesGimbal() throws Exception {
        BluetoothGatt gatt = connectGimbal();
        ControlActivity screen = Robolectric.buildActivity(ControlActivity.class).setup().get();
        screen.findViewById(R.id.inreturn).performClick();
        // HGS frame of "recenter" (id 0, cmd 0x47): aa 55, length, 0, payload, checksum, ff.
        assertArrayEquals(new byte[]{(byte) 0xaa, 0x55, 6, 0, 0, 0x47, 0x4d, (byte) 0xff}, shadowOf(gatt).getLatestWrittenBytes());
    }
}
