package org.prirelio.sjcam.zone.protocol.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.AmbarellaCameraServer;
import org.prirelio.sjcam.zone.stub.camera.NovatekCameraServer;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivityTest;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An Ambarella session after a Novatek one (whose driver takes the camera socket over) gets the camera's replies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFixture.RealSleepClock.class)
public class AmbProtocolSessionTest {
    private static final AmbarellaCameraServer amba = new AmbarellaCameraServer();
    private static final NovatekCameraServer novatek = new NovatekCameraServer();

    @ClassRule
    public static final TestRule CAMERAS = RuleChain.outerRule(CameraFixture.rule(amba)).around(CameraFixture.rule(novatek));

    @AfterClass
    public static void releaseProtocol() {
        AmbProtocol.bulder().release();
    }

    @Test
    public void ambarellaAfterNovatekGetsReplies() throws Exception {
        amba.setBattery(67, false);
        assertEquals(13, battery().getMsgid());            // an Ambarella camera, then disconnected (AmbaCamera.onRelease)
        AmbProtocol.bulder().release();
        LYCamera novatekDriver = new LYCamera();            // a Novatek camera: its driver opens its event socket
        novatekDriver.startSocketHelper();
        for (int i = 0; i < 100 && !SocketHelper.getInstance().isConnect(); i++) Thread.sleep(50);
        novatekDriver.stopSocketHelper();                   // and disconnected
        AmbProtocol.AmbDataPack reply = battery();          // the next Ambarella camera answers
        assertNotNull(reply);
        assertEquals(67, reply.<Object>getParam());
    }

    /** The battery level, as the Ambarella control screen asks it. */
    private static AmbProtocol.AmbDataPack battery() throws InterruptedException {
        AmbProtocol protocol = AmbProtocol.bulder();
        for (int i = 0; i < 100 && !SocketHelper.getInstance().isConnect(); i++) Thread.sleep(50);   // its socket is up
        protocol.reset();
        AmbProtocol.AmbDataPack[] reply = new AmbProtocol.AmbDataPack[1];
        protocol.sendMsgId(AmbProtocol.Constans.MSGID_GET_BATTERY, pack -> reply[0] = pack);
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }
}
