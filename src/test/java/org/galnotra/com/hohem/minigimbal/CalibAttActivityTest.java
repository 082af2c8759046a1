package org.galnotra.com.hohem.minigimbal;

import static org.junit.Assert.assertArrayEquals;

import android.bluetooth.BluetoothGatt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** C15 calibration: opening the attitude calibration screen starts the calibration on the gimbal. */
@RunWith(RobolectricTestRunner.class)
public class CalibAttActivityTest {

    @Test
    public void openingStartsCalibrationOnGimbal() throws Exception {
        BluetoothGatt gatt = ControlActivityTest.connectGimbal();
        Robolectric.buildActivity(CalibAttActivity.class).setup();
        // HGS frame of id 1, cmd 1, value 1: aa 55, length, 0, payload, checksum, ff.
        assertArrayEquals(new byte[]{(byte) 0xaa, 0x55, 7, 0, 1, 1, 1, 0x0a, (byte) 0xff},
                Shadows.shadowOf(gatt).getLatestWrittenBytes());
    }
}
