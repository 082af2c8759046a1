/*
 * Captures PCM audio on a dedicated thread and hands it in chunks to a Recorder, either from live
 * inputs or as zero-filled arrays. prepare() derives the format and buffer size from an
 * AudioConfig2. For a non-zero source it also builds a primary input (playback capture on API 29+
 * for sources 2 and 3, otherwise the camcorder source), plus a second camcorder input for source
 * 3. startRecording() starts the inputs and the thread, and run() loops, passing primary and
 * secondary data to audioEncodeAndTransmit and audioMixEncodeAndTransmit. stopRecording() ends the
 * loop, joins the thread and releases the inputs, while switchAudioSource() and the volume and
 * filter setters change inputs and mixing during a run.
 */
package com.welnelin.screen;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import app.media.AudioConfig2;
import com.welnelin.api.MusicFilterType;
import com.alvaza.base.lib.utils.LogUtil;

/**
 * 类功能描述:音频录制实现类
 *
 */
class AudioRecordThread extends Thread {

    /**
     * Primary input, either system playback capture or the camcorder source depending on source
     * and API level; null when no source is enabled and after release.
     */
    private AudioRecord micRecord = null;
    /**
     * Second camcorder input, created only for source 3 under playback capture; its data goes to
     * the mix call rather than the primary one.
     */
    private AudioRecord secondaryRecord = null;

    /**
     * Minimum buffer size from AudioRecord.getMinBufferSize, also used as the short-array length
     * of every read.
     */
    private int bufferSize;
    private AudioConfig2 audioConfig;//音频编码配置
    /**
     * Read and written only through setRunning/isRunning; stopRecording() clears it to end run()'s
     * loop.
     */
    private Boolean running = false;
    private int encoding = 0;
    private int channelMask = 0;
    private long frameCount = 0;

    /**
     * Running totals of samples passed to the primary and mix calls, compared with the push-time
     * target to size the zero-filled arrays.
     */
    private long readCount = 0;
    private long mixCount = 0;
    private Recorder recorder;
    private Handler handler;
    /**
     * True when the primary input captures system playback; it decides whether mic volume goes to
     * the mix call or to setVolumeFactor, and how filter tracks map.
     */
    private boolean playbackCapture = false;
    private int pushTime = 0;
    private int lastPushTime = 0;
    private int sleepMillis = 40;
    private int bufferMillis = 25;

    private int sampleRate;
    private int channels;
    private float volume = 1f;//默认全音量
    private float micVolume = 1.0f;
    private float systemVolume = 1.0f;
    private int generation = 0;
    private MusicFilterType mainFilter;
    private MusicFilterType secondaryFilter;

    private void setRunning(boolean _running) {
        synchronized (running) {
            running = _running;
        }
    }

    private boolean isRunning() {
        synchronized (running) {
            return running;
        }
    }

    /**
     * Sample rate times channel count, e.g. 44100 × 2 = 88200; the loop multiplies it by elapsed
     * push seconds to get a target sample total.
     */
    private int bytesPerSecond = 0;
    private MediaProjection mediaProjection;

    AudioRecordThread() {
    }

    /**
     * Passed unchanged as the mode argument of every mix call.
     */
    private final int mode = 1;

    @Override
    public void run() {
        LogUtil.i(TAG, "AudioRecordThread: 录音中>" + this + " 0");
        short[] micBuffer = new short[bufferSize];
        short[] secondaryBuffer;
        int micLen = 0, secondaryLen = 0;
        int currentPushTime;
        long targetLen, micSamplesNeeded, counts = 0;
        short[] micReadBytes = null, secondaryReadBytes = null;
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        // Sets threadStarted and notifies under micRecord's lock, releasing startRecording(),
        // which waits on that lock until the flag is set.
        if (recordEnabled) {//代表麦克
            synchronized (micRecord) {
                threadStarted = true;
                micRecord.notifyAll();
            }
        }

        secondaryBuffer = new short[bufferSize];

        // Counters restart for each run so the push-time targets are measured from this session's
        // start.
        readCount = 0;
        mixCount = 0;
        currentPushTime = 0;
        frameCount = 0;

        while (isRunning()) {
            // While paused, the loop waits on this object until wakeUp() or stopRecording()
            // notifies it. If it is still paused, it goes back to waiting. A stop or resume made
            // before the wait is seen under the lock, so the loop does not wait for a notify
            // already sent.
            if (recorder.isPaused()) {
                try {
                    synchronized (this) {
                        if (isRunning() && recorder.isPaused()) {
                            wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // The inputs are read under the same lock switchAudioSource() holds while it releases
            // and rebuilds them, so a read never meets a released or missing input.
            synchronized (this) {
                if (recordEnabled) {
                    try {
                        micLen = micRecord.read(micBuffer, 0, bufferSize);
                        micReadBytes = micBuffer;
                        currentPushTime = recorder.getRecordPushTime();
                        lastPushTime = currentPushTime;
                        if (currentPushTime > 0) {
                            // Target sample total for the elapsed push time, e.g. 88200 samples/s
                            // × 500 ms gives 44100; a push time of 0 or less gives 0.
                            targetLen = (long) (bytesPerSecond * (currentPushTime / 1000.0f));
                        } else
                            targetLen = 0;

                        micSamplesNeeded = Math.max(1, (int) (targetLen - readCount));
                        // Only a failed first read ends the loop; later failures are only logged,
                        // and the micLen > 0 check below skips encoding that chunk.
                        if (micLen <= 0) {
                            Log.e(TAG, TAG + ": " + counts + " ,Read PCM data failed! result = " + micLen);
                            if (counts == 0)
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, TAG + ": exception: Read PCM data failed! " + counts + "  result = " + micLen);
                        // Reports the thrown read to the handler set by setHandler() as an empty
                        // message with code -100.
                        handler.sendEmptyMessage(-100);
                    }

                    if (secondaryRecord != null) {
                        try {
                            secondaryLen = secondaryRecord.read(secondaryBuffer, 0, bufferSize);
                            secondaryReadBytes = secondaryBuffer;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        currentPushTime = recorder.getRecordPushTime();
                        if (currentPushTime > 0) {
                            targetLen = (long) (bytesPerSecond * (currentPushTime / 1000.0f));
                        } else
                            targetLen = 0;
                        // Without a second input, a zero-filled array covering the gap between
                        // target and mixCount is sent, at least one sample; e.g. a target of 44100
                        // and a mixCount of 40000 give 4100 samples.
                        secondaryLen = Math.max(1, (int) (targetLen - mixCount));
                        secondaryReadBytes = new short[secondaryLen];
                    }
                } else {
                    // No input is enabled: sleep sleepMillis (40 ms by default) per pass, then
                    // build zero-filled arrays for both calls, each sized to bring its counter up
                    // to the push-time target.
                    try {
                        Thread.sleep(sleepMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    currentPushTime = recorder.getRecordPushTime();
                    if (currentPushTime > 0) {
                        targetLen = (long) (bytesPerSecond * (currentPushTime / 1000.0f));
                    } else
                        targetLen = 0;
                    // With a push time of 0 the target is 0, so Math.max yields a one-sample array
                    // instead of a zero or negative length.
                    micSamplesNeeded = Math.max(1, (int) (targetLen - readCount));
                    micLen = (int) micSamplesNeeded;
                    micReadBytes = new short[(int) micSamplesNeeded];

                    secondaryLen = Math.max(1, (int) (targetLen - mixCount));
                    secondaryReadBytes = new short[secondaryLen];

                    frameCount += micSamplesNeeded;
                    pushTime = currentPushTime;
                }
            }

            // Reads happen and counters advance even when the recorder is not recording; that
            // chunk is simply not encoded.
            if (recorder.isRecording()) {
                if (micLen > 0)
                    recorder.audioEncodeAndTransmit(micReadBytes, micLen);
                if (secondaryLen > 0)
                    recorder.audioMixEncodeAndTransmit(secondaryReadBytes, secondaryLen, mode, micVolume,
                            sampleRate, channels);
            }

            readCount += micLen;
            mixCount += secondaryLen;
            counts++;
        }
        // Wakes any caller still blocked in startRecording() on micRecord once the loop has ended.
        if (micRecord != null) {
            synchronized (micRecord) {
                micRecord.notifyAll();
            }
        }
    }

    public void setHandler(Handler handler2) {
        this.handler = handler2;
    }

    public void switchAudioSource(int source) {
        // Re-selecting the current source is ignored. Source 0 only releases the inputs; any other
        // source rebuilds and starts them. This runs under the loop's lock, so the loop sees the
        // new inputs and recordEnabled together on its next pass.
        if (source != audioSource) {
            synchronized (this) {
                if (source == 0) {
                    resetRecording();
                } else {
                    resetRecording();
                    createRecord(source);
                    startRecords();
                    recordEnabled = true;
                }
                audioSource = source;
            }
        } else {
            Log.w(TAG, "switchAudioRecord:Two audio sources, no changes");
        }
    }

    /**
     * Builds the second input from the camcorder source with the same sample rate and buffer size,
     * choosing the format from the config in the same way prepare() does.
     */
    private void createSecondaryRecord(AudioConfig2 audioConfig) {
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        if (audioConfig.getBitsPerSample() == 8)
            encoding = AudioFormat.ENCODING_PCM_8BIT;
        int channelMask = (audioConfig.getChannels() == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
        secondaryRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, sampleRate, channelMask, encoding, bufferSize);
    }

    /**
     * Must run before startRecording(), since createRecord needs encoding, channelMask, bufferSize
     * and audioConfig set here; setRecorder() must come first when filters are non-null, because
     * setFilterType calls recorder directly.
     */
    public void prepare(AudioConfig2 audioConfig, int source,
                        MediaProjection mediaProjection, MusicFilterType mainFilter,
                        MusicFilterType secondaryFilter) throws UnsupportedOperationException {

        this.mainFilter = mainFilter;
        this.secondaryFilter = secondaryFilter;

        encoding = AudioFormat.ENCODING_PCM_16BIT;
        channelMask = AudioFormat.CHANNEL_IN_STEREO;
        if (audioConfig.getBitsPerSample() == 8)
            encoding = AudioFormat.ENCODING_PCM_8BIT;
        if (audioConfig.getChannels() == 1)
            channelMask = AudioFormat.CHANNEL_IN_MONO;

        generation = 0;
        this.audioConfig = audioConfig;
        this.mediaProjection = mediaProjection;
        // Size is in bytes for the chosen rate, channel mask and encoding; it is passed both to
        // the builders and as the read length.
        bufferSize = AudioRecord.getMinBufferSize(audioConfig.getSampleRate(),
                channelMask, encoding);

        bytesPerSecond = audioConfig.getSampleRate() * this.audioConfig.getChannels();
        sampleRate = audioConfig.getSampleRate();
        channels = audioConfig.getChannels();
        audioSource = source;

        // Source 0 leaves recordEnabled false and builds no input, so run() sends only zero-filled
        // arrays.
        if (source == 0) {
            recordEnabled = false;
            generation++;
        } else {
            createRecord(source);
            recordEnabled = true;
        }
    }


    /**
     * @param volume 麦克风一边的音量，会提升需要按对应的提高.
     */
    public void setMicVolume(float volume) {
        // The value is kept even when not running; createRecord later applies it as micVolume or
        // as the recorder's volume factor.
        this.volume = volume;
        if (recorder != null && isRunning()) {
            if (playbackCapture) {
                micVolume = volume;
            } else
                recorder.setVolumeFactor(volume);
        }
    }

    //录制方式 (0: 无录音源, 2: 系统声音, 3: 系统声音+麦克)
    private int audioSource = 0;

    /**
     * 是否启用了录音源
     */
    private boolean recordEnabled = false;

    // Set by run() under micRecord's lock before its notify, so a late startRecording() does not wait.
    private boolean threadStarted = false;

    /**
     * Overwrites micRecord without releasing it, so callers release earlier inputs first, as
     * switchAudioSource() does through resetRecording().
     */
    private void createRecord(int audioSource) {
        playbackCapture = false;
        this.audioSource = audioSource;
        int sdk_int = Build.VERSION.SDK_INT;
        AudioFormat audioFormat = new AudioFormat.Builder().setEncoding(encoding)
                .setSampleRate(audioConfig.getSampleRate()).setChannelMask(channelMask).build();
        AudioRecord.Builder audioBuilder = new AudioRecord.Builder()
                .setAudioFormat(audioFormat)
                .setBufferSizeInBytes(bufferSize);
        // Below API 29, sources 2 and 3 fall through to the camcorder branch, so only one input is
        // built.
        if (sdk_int >= 29 && (audioSource == 2
                || audioSource == 3)) {
            AudioPlaybackCaptureConfiguration.Builder builder =
                    new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
            // Only playback with media or game usage is captured.
            builder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
            builder.addMatchingUsage(AudioAttributes.USAGE_GAME);
            AudioPlaybackCaptureConfiguration playbackConfig = builder.build();
            audioBuilder.setAudioPlaybackCaptureConfig(playbackConfig);
            //系统音频源需要设置系统录制的音量
            if (recorder != null)
                recorder.setVolumeFactor(systemVolume);
            playbackCapture = true;
            if (audioSource == 3) {
                micVolume = volume;
                createSecondaryRecord(audioConfig);
            }

        } else {
            audioBuilder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            //普通录音，需要设置麦克的音量
            if (recorder != null)
                recorder.setVolumeFactor(volume);
        }
        micRecord = audioBuilder.build();
        //初始化下滤镜
        setFilterType(mainFilter, 1);
        setFilterType(secondaryFilter, 2);
    }

    public void setRecorder(Recorder mp4Muxer) {
        this.recorder = mp4Muxer;
    }

    /**
     * Applied at once only under playback capture while running; otherwise createRecord applies it
     * on the next playback-capture build.
     */
    public void setSystemVolume(float volume) {
        this.systemVolume = volume;
        if (recorder != null && isRunning() && playbackCapture) {
            recorder.setVolumeFactor(volume);
        }
    }

    public void wakeUp() {
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * Inputs start before the thread so its first read has data; the caller then blocks until
     * run() sets threadStarted or running is cleared.
     */
    public void startRecording() {
        if (recordEnabled) {
            startRecords();
        }
        setRunning(true);
        start();
        if (recordEnabled) {//代表麦克
            synchronized (micRecord) {
                try {
                    while (!threadStarted && isRunning()) {
                        micRecord.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static final String TAG = "AudioRecordThread";

    /**
     * Release runs even when the thread is not running, so inputs built by prepare() are freed
     * when startRecording() was never called.
     */
    public void stopRecording() {
        if (isRunning()) {
            setRunning(false);
            wakeUp();
            if (micRecord != null) {
                synchronized (micRecord) {
                    micRecord.notifyAll();
                }
            }
            // The loop ends before the inputs are released, so none is released or nulled under
            // a read or the final notify.
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        releaseRecords();
    }

    private void resetRecording() {
        // Clearing recordEnabled before releasing means run(), under the same lock, switches to
        // zero-filled arrays on its next pass.
        recordEnabled = false;
        generation++;
        frameCount = 0;
        releaseRecords();
    }

    /**
     * Synchronized on this, the lock run() reads under; each input is stopped before it is
     * released and nulled, so repeated calls do nothing.
     */
    private synchronized void releaseRecords() {
        if (micRecord != null) {
            micRecord.stop();
            micRecord.release();
            micRecord = null;
        }
        if (secondaryRecord != null) {
            secondaryRecord.stop();
            secondaryRecord.release();
            secondaryRecord = null;
        }
    }

    /**
     * Dereferences micRecord, so callers invoke it only when a source has been built.
     */
    private void startRecords() {
        micRecord.startRecording();
        if (secondaryRecord != null) {
            secondaryRecord.startRecording();
        }
    }

    /**
     * Under playback capture, track 2 maps to recorder slot 0 and track 1 to slot 1; otherwise
     * only track 1 is applied, to slot 0, and track 2 is ignored. A null filter is ignored and the
     * stored one is kept.
     */
    public void setFilterType(MusicFilterType filterType, int track) {
        if (filterType == null)
            return;
        if (playbackCapture) {
            if (track == 2) {
                secondaryFilter = filterType;
                recorder.setMusicFilter(filterType, 0);
            } else if (track == 1) {
                mainFilter = filterType;
                recorder.setMusicFilter(filterType, 1);
            }
        } else {
            if (track == 1) {
                mainFilter = filterType;
                recorder.setMusicFilter(filterType, 0);
            }
        }
    }
}
