package org.galnotra.com.hohem.minigimbal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Gimbal commands are framed for the gimbal's product family and written to the BLE link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataUtilsTest {

    /** The BLE link (a device): records each written frame. */
    public static class RecordingUart extends UartService {
        final List<byte[]> frames = new ArrayList<>();

        @Override
        public boolean writeRXCharacteristic(byte[] value) {
            frames.add(value);
            return true;
        }
    }

    private RecordingUart uart;

    @Before
    public void setUp() {
        uart = Robolectric.buildService(RecordingUart.class).create().get();
        uart.onBind(null);
    }

    @After
    public void tearDown() {
        uart.onDestroy();
        DataUtils.setProduct("HGS");
    }

    /** HGS: aa 55, length, payload, checksum, ff. HG: bb 66, id with bit 7, cmd, content. */
    @Test
    public void framePerProduct() {
        DataUtils.setProduct("HGS");
        DataUtils.setSendData_1(1, (byte) 0x10, 5);
        DataUtils.setProduct("HG");
        DataUtils.setSendData_1(1, (byte) 0x10, 5);
        assertArrayEquals(new byte[]{(byte) 0xaa, 0x55, 7, 0, 1, 0x10, 5, 0x1d, (byte) 0xff}, uart.frames.get(0));
        assertArrayEquals(new byte[]{(byte) 0xbb, 0x66, (byte) 0x81, 0x10, 5}, uart.frames.get(1));
    }

    /** HG: a frame cut short on the link is dropped; it does not run the command of the frame before it again. */
    @Test
    public void cutHgFrameIsDropped() {
        DataUtils.setProduct("HG5");
        DataCheckBase.updateReceivedDataHG(new byte[]{(byte) 0xbb, 0x66, 1, 64, 5, 0, 6, 0, 0, 0});   // gyro drift 5, 6, 0
        CalibAttActivity.gyroCalib1 = 0;
        DataCheckBase.updateReceivedDataHG(new byte[]{(byte) 0xbb, 0x66});   // the header alone
        assertEquals(0, CalibAttActivity.gyroCalib1);
    }

    /** An HG5 gimbal's calibration screen opens and starts the calibration in its HG frame. */
    @Test
    public void calibrationOpensForHgGimbal() {
        DataUtils.setProduct("HG5");
        Robolectric.buildActivity(CalibAttActivity.class).setup();
        assertArrayEquals(new byte[]{(byte) 0xbb, 0x66, (byte) 0x81, 1, 1}, uart.frames.get(uart.frames.size() - 1));
    }

    /** Long HGS frames (firmware upgrade blocks) go out in 20-byte pieces. */
    @Test
    public void longFrameSentInTwentyBytePieces() {
        DataSendBase.dataHGS_Command(new byte[30]);
        assertEquals(2, uart.frames.size());
        assertEquals(20, uart.frames.get(0).length);
        assertEquals(16, uart.frames.get(1).length);
        assertEquals((byte) 0xff, uart.frames.get(1)[15]);
    }
}
