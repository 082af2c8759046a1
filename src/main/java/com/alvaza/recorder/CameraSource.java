package com.alvaza.recorder;

import com.alvaza.VirtualVideoView;
import com.alvaza.recorder.api.IRecorderSourceCustom;

/**
 * A recorder source made by the app: what a player view shows is recorded instead of the
 * recorder's own camera preview (RecorderCore.setVirtualVideoAndPrepare). The player plays while
 * the recording runs.
 */
class CameraSource implements IRecorderSourceCustom {
    private final VirtualVideoView playerView;
    private Recorder recorder;
    private boolean mute;

    CameraSource(VirtualVideoView playerView) {
        this.playerView = playerView;
        recorder = new Recorder(2);
        recorder.setOnStatusListener((code, status) -> {
            if (status == 0 && playerView != null && playerView.isPlaying()) {
                playerView.pause();
            }
        });
        RecorderEngine.getInstance().notifyPrepared(1, "Camera source prepared.");
    }

    /** Whether the source still has its recorder (until {@link #recycle()}). */
    boolean isReady() {
        return recorder != null;
    }

    boolean isRunning() {
        return recorder != null && recorder.isStarted();
    }

    /**
     * The engine's stop for this source: ends a running recording (the client hears onRecordEnd).
     *
     * @return whether a recording was running
     */
    boolean stopRecord() {
        if (recorder != null && recorder.isStarted()) {
            return recorder.stopRecord(true);
        }
        return false;
    }

    /** Starts recording the player from its current position. */
    void startRecord(String path, String filter, double speed) throws RecorderException {
        if (recorder == null) {
            throw new RecorderException(-202, "Camera source released.");
        }
        if (recorder.isStarted()) {
            throw new RecorderException(-4, "Recording...");
        }
        recorder.setMute(mute);
        recorder.setAudioEnabled(RecorderEngine.getInstance().isAudioEnabled());
        recorder.startRecord(path, filter, speed);
        recorder.startAudio();
        if (playerView != null && !playerView.isPlaying()) {
            playerView.start();
        }
    }

    /** The engine's mic factor goes to the recorder. */
    void applyMicFactor() {
        if (recorder != null) {
            recorder.setMicFactor(RecorderEngine.getInstance().getMicFactor());
        }
    }

    /** The engine's audio filter and noise level go to the recorder. */
    void syncMusic() {
        if (recorder != null) {
            if (RecorderEngine.getInstance().getMusicFilter() != null) {
                recorder.setMusicFilter(RecorderEngine.getInstance().getMusicFilter().ordinal());
            }
            recorder.setNoiseLevel(RecorderEngine.getInstance().getNoiseLevel());
        }
    }

    void setMute(boolean mute) {
        this.mute = mute;
        if (recorder != null) {
            recorder.setMute(mute);
        }
    }

    /** Stops a running recording without telling the client and frees the recorder. */
    void recycle() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
