package com.welnelin.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import app.media.AudioConfig2;
import com.welnelin.utils.NativeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

    /** The microphone's start returns even when its audio thread gets going before the caller waits for it. */
    @Test
    public void audioStartReturnsWhenItsThreadRunsFirst() throws Exception {
        NativeUtil.init();
        Recorder paused = new Recorder(RuntimeEnvironment.getApplication(), 1, null) {
            @Override
            public boolean isPaused() {
                return true;
            }
        };
        AudioConfig2 config = new AudioConfig2();
        config.setSampleRate(44100);
        config.setBitsPerSample(16);
        config.setChannels(1);
        AudioRecordThread audio = new AudioRecordThread();
        audio.setRecorder(paused);
        audio.prepare(config, 1, null, null, null);
        Field mic = AudioRecordThread.class.getDeclaredField("micRecord");
        mic.setAccessible(true);
        Thread caller = new Thread(audio::startRecording);
        synchronized (mic.get(audio)) {   // held until the caller and the audio thread both wait for it
            caller.start();
            while (caller.getState() != Thread.State.BLOCKED || audio.getState() != Thread.State.BLOCKED) {
                Thread.sleep(1);
            }
        }
        caller.join(2000);
        boolean returned = !caller.isAlive();
        audio.stopRecording();
        assertTrue(returned);
    }

    /** A stop that comes while the audio thread is about to read lets that read finish on the open microphone. */
    @Test
    public void stopWhileTheAudioThreadReadsReportsNoFailure() throws Exception {
        NativeUtil.init();
        CountDownLatch reached = new CountDownLatch(1);
        Thread[] stopper = new Thread[1];
        Recorder recorder = new Recorder(RuntimeEnvironment.getApplication(), 1, null) {
            @Override
            public boolean isPaused() {   // checked by the audio thread just before it reads
                if (stopper[0] != null) {
                    reached.countDown();
                    Thread.State state;   // until the stop has run or waits
                    while ((state = stopper[0].getState()) != Thread.State.WAITING && state != Thread.State.TERMINATED) Thread.yield();
                }
                return false;
            }
        };
        AudioConfig2 config = new AudioConfig2();
        config.setSampleRate(44100);
        config.setBitsPerSample(16);
        config.setChannels(1);
        AudioRecordThread audio = new AudioRecordThread();
        audio.setRecorder(recorder);
        Handler handler = new Handler(Looper.getMainLooper());
        audio.setHandler(handler);
        audio.prepare(config, 1, null, null, null);
        audio.startRecording();
        stopper[0] = new Thread(audio::stopRecording);
        reached.await();
        stopper[0].start();
        stopper[0].join();
        audio.join();
        assertFalse(handler.hasMessages(-100));   // -100: the microphone failed
    }

    /** A resume that comes just after the audio thread saw the pause, before it waits, still lets the thread go on. */
    @Test
    public void resumeJustAfterThePauseCheckWakesTheAudioThread() throws Exception {
        NativeUtil.init();
        CountDownLatch checkedAgain = new CountDownLatch(1);
        boolean[] paused = {true};
        AudioRecordThread[] audio = new AudioRecordThread[1];
        Recorder recorder = new Recorder(RuntimeEnvironment.getApplication(), 1, null) {
            @Override
            public boolean isPaused() {
                if (paused[0]) {   // seen paused; the recording resumes and wakes the thread before it waits
                    paused[0] = false;
                    audio[0].wakeUp();
                    return true;
                }
                checkedAgain.countDown();
                return false;
            }
        };
        AudioConfig2 config = new AudioConfig2();
        config.setSampleRate(44100);
        config.setBitsPerSample(16);
        config.setChannels(1);
        audio[0] = new AudioRecordThread();
        audio[0].setRecorder(recorder);
        audio[0].setHandler(new Handler(Looper.getMainLooper()));
        audio[0].prepare(config, 1, null, null, null);
        audio[0].startRecording();
        boolean goesOn = checkedAgain.await(2, TimeUnit.SECONDS);
        audio[0].stopRecording();
        assertTrue(goesOn);
    }

    /** Switching the sound source while the audio thread reads the microphone does not release it under that read. */
    @Test
    public void switchingTheSourceWaitsForTheMicrophoneRead() throws Exception {
        NativeUtil.init();
        AudioConfig2 config = new AudioConfig2();
        config.setSampleRate(44100);
        config.setBitsPerSample(16);
        config.setChannels(1);
        AudioRecordThread audio = new AudioRecordThread();
        audio.setRecorder(new Recorder(RuntimeEnvironment.getApplication(), 1, null));
        audio.setHandler(new Handler(Looper.getMainLooper()));
        audio.prepare(config, 1, null, null, null);
        Field field = AudioRecordThread.class.getDeclaredField("micRecord");
        field.setAccessible(true);
        AudioRecord mic = (AudioRecord) field.get(audio);
        Thread switcher = new Thread(() -> audio.switchAudioSource(0));   // the user turns the sound off
        boolean[] releasedUnderRead = new boolean[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                if (Thread.currentThread() == audio && switcher.getState() == Thread.State.NEW) {
                    switcher.start();
                    Thread.State state;   // until the switch has run or waits
                    while ((state = switcher.getState()) != Thread.State.BLOCKED && state != Thread.State.TERMINATED) Thread.yield();
                    releasedUnderRead[0] = mic.getState() != AudioRecord.STATE_INITIALIZED;
                }
                return sizeInShorts;
            }
        });
        audio.startRecording();
        switcher.join();
        audio.stopRecording();
        assertFalse(releasedUnderRead[0]);
    }
}
