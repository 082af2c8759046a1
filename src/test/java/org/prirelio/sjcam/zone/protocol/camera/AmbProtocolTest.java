/*
 * Runs the AmbProtocol singleton against one AmbarellaCameraServer that CameraFixture starts
 * before the class and stops after it. It also feeds onReadData directly to check how replies are
 * framed. Each network test points SocketHelper at the camera's command port and resets the
 * protocol. tearDown releases the protocol, so the next test opens a new session. The camera's
 * command log keeps growing across the class, so each test records its size first and checks only
 * the entries added after that.
 */
package org.prirelio.sjcam.zone.protocol.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.camera.AmbarellaCameraServer;
import org.prirelio.sjcam.zone.stub.camera.CameraHttpServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Ambarella camera's TCP JSON protocol (session, queued commands, reply framing). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmbProtocolTest {
    /**
     * Static because the class rule below must refer to it. It is shared by every test in the
     * class.
     */
    private static final AmbarellaCameraServer camera = new AmbarellaCameraServer();

    @ClassRule
    public static final TestRule CAMERA = CameraFixture.rule(camera);

    @After
    public void tearDown() {
        // Without this release, the next test would reuse the open session and never send the
        // session-start command it expects to see.
        AmbProtocol.bulder().release();
    }

    /** A command sent before any session starts a session, then goes out with the camera's token. */
    @Test
    public void commandWaitsForSessionThenGetsReply() throws Exception {
        camera.setBattery(67, false);
        int before = camera.getCommandLog().size();
        AmbProtocol protocol = AmbProtocol.bulder();
        // Must come before reset and the send, so that the session opens on the camera's command
        // port.
        SocketHelper.getInstance().init(CameraHttpServer.HOST, camera.getCommandPort(), 5000);
        protocol.reset();
        AmbProtocol.AmbDataPack[] reply = new AmbProtocol.AmbDataPack[1];
        protocol.sendMsgId(AmbProtocol.Constans.MSGID_GET_BATTERY, pack -> reply[0] = pack);
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(reply[0]);
        // A successful reply proves the command carried the token from the session that had just
        // started.
        assertTrue(reply[0].isSuccess());                  // the camera answers only a command with its token
        assertEquals(13, reply[0].getMsgid());
        assertEquals(67, reply[0].<Object>getParam());
        List<String> sent = camera.getCommandLog();
        // The log shows the session start (257) first and then the battery query (13), each
        // exactly once.
        assertEquals(Arrays.asList("257", "13"), sent.subList(before, sent.size()));
    }

    /** Two commands queued before a session each go out once, though both start a session. */
    @Test
    public void queuedCommandsAreSentOnce() throws Exception {
        camera.setBattery(67, false);
        int before = camera.getCommandLog().size();
        AmbProtocol protocol = AmbProtocol.bulder();
        SocketHelper.getInstance().init(CameraHttpServer.HOST, camera.getCommandPort(), 5000);
        protocol.reset();
        // The counter lives in an array so the lambdas can increment it.
        int[] replies = {0};
        protocol.sendMsgId(AmbProtocol.Constans.MSGID_GET_BATTERY, pack -> replies[0]++);
        protocol.sendMsgId(AmbProtocol.Constans.MSGID_GET_BATTERY, pack -> replies[0]++);
        for (int i = 0; i < 200 && replies[0] < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An extra wait after both replies, so that any duplicate send would reach the log before
        // it is counted.
        Thread.sleep(600);
        List<String> sent = camera.getCommandLog();
        // Both queued commands started a session, yet the battery query appears exactly twice, not
        // once per session start.
        assertEquals(2, java.util.Collections.frequency(sent.subList(before, sent.size()), "13"));
    }

    /** A reply split over two reads is joined; two replies in one read are split. */
    @Test
    public void repliesAreReassembledAndSplit() {
        AmbProtocol protocol = AmbProtocol.bulder();
        protocol.reset();
        List<String> types = new ArrayList<>();
        protocol.addNotiyCallBack(pack -> types.add(pack.getType()));
        // The first chunk is incomplete JSON. Nothing is delivered until the next read completes
        // the object.
        protocol.onReadData("{\"rval\":0,\"msg_id\":7,");
        protocol.onReadData("\"type\":\"photo_taken\"}");
        // Two objects back to back in a single read must come out as two separate packs, in order.
        protocol.onReadData("{\"msg_id\":7,\"type\":\"a\"}{\"msg_id\":7,\"type\":\"b\"}");
        // The notify callbacks run only after the main looper is idled, so they are posted to it
        // rather than called during onReadData.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("photo_taken", "a", "b"), types);
    }

    /** Settings options come only from a successful reply to msg id 9. */
    @Test
    public void optionsOnlyFromSuccessfulSettingsReply() {
        AmbProtocol protocol = AmbProtocol.bulder();
        assertEquals(Arrays.asList("1080P", "4K"),
                protocol.parseOptions("{\"rval\":0,\"msg_id\":9,\"options\":[\"1080P\",\"4K\"]}"));
        // A non-zero rval (-14) yields an empty list even though the reply includes options.
        assertTrue(protocol.parseOptions("{\"rval\":-14,\"msg_id\":9,\"options\":[\"4K\"]}").isEmpty());
    }
}
