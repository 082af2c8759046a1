package org.galnotra.com.hohem.minigimbal;

import static org.junit.Assert.assertArrayEquals;

import android.bluetooth.BluetoothGatt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** C15 settings: reversing the joystick's yaw on the gimbal settings screen is sent to the gimbal. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void yawReverseReachesGimbal() throws Exception {
        BluetoothGatt gatt = ControlActivityTest.connectGimbal();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Thread.sleep(300);   // the screen's own version queries go out first, from a background thread
        screen.findViewById(R.id.btnRockerYaw).performClick();
        // HGS frame of id 0x80, cmd 69, direction 37 (yaw reversed, pitch not): aa 55, length, 0, payload, checksum, ff.
        assertArrayEquals(new byte[]{(byte) 0xaa, 0x55, 7, 0, (byte) 0x80, 69, 37, (byte) 0xf1, (byte) 0xff},
                Shadows.shadowOf(gatt).getLatestWrittenBytes());
    }
}
