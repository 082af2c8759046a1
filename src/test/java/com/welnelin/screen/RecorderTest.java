package com.welnelin.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnelin.utils.NativeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The local screen recorder: a recording paused and then stopped leaves the next one unpaused. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    private static void waitFor(Recorder recorder, boolean recording) throws InterruptedException {
        for (int i = 0; i < 200 && recorder.isRecording() != recording; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void nextRecordingAfterAPausedStopIsNotPaused() throws Exception {
        NativeUtil.init();
        Recorder recorder = new Recorder(RuntimeEnvironment.getApplication(), 1, null);
        recorder.setRecordType(2);
        recorder.setSource(new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp4").getPath(), 0, null);
        recorder.startRecord();
        waitFor(recorder, true);
        recorder.pauseRecord();
        recorder.requestStop(true, false);
        waitFor(recorder, false);

        recorder.startRecord();
        waitFor(recorder, true);
        assertTrue(recorder.isRecording());
        // frames and sound of a paused recording are skipped
        assertFalse(recorder.isPaused());
    }
}
