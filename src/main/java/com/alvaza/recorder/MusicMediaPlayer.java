package com.alvaza.recorder;

import com.alvaza.Music;

import java.io.IOException;

/**
 * A background music track played with the recording: a {@link RecordMediaPlayer} of the music
 * file, placed on the recorder timeline by the music's timeline range.
 */
class MusicMediaPlayer extends RecordMediaPlayer {
    private Music music;
    /** Whether the track has had its first timeline update since a start or a reset. */
    boolean started;

    MusicMediaPlayer() {
        super(null);
    }

    /**
     * @throws IOException when the music file can not be opened
     */
    void setMusic(Music music) throws IOException {
        this.music = music;
        setDataSource(music.getMusicPath());
        setLooping(true);
        setMuted(false);
        if (music.getSpeed() > 0) {
            setSpeed(music.getSpeed());
        }
    }

    Music getMusic() {
        return music;
    }

    /** Where the track begins on the recorder timeline (ms). */
    int getStartTime() {
        return (int) (music.getTimelineStart() * 1000);
    }

    /** Where the track ends on the recorder timeline (ms); open-ended when not set. */
    int getEndTime() {
        int end = (int) (music.getTimelineEnd() * 1000);
        return end > 0 ? end : Integer.MAX_VALUE;
    }

    /** Stops playback and leaves the recording. */
    void shutdown() {
        stop();
        setRecorder(null);
        started = false;
    }
}
