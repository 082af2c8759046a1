/*
 * Keeps one music player per Music object, matched by identity, in step with the recorder
 * timeline. updateTime anchors each prepared player on its first call, then maps the timeline time
 * into a position inside the music's start and end range, seeking on large drift and playing or
 * pausing to match. applyPlayState pauses everything, restarts the anchoring at the engine delay,
 * or resumes, and reset makes every player re-anchor on the next update.
 */
package com.alvaza.recorder;

import com.alvaza.Music;
import com.alvaza.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import recorderbase.PlaybackControl;

class MusicManager2 implements PlaybackControl {
    private final List<MusicMediaPlayer> players;
    private boolean paused;
    private long playTime;
    private RecorderPreviewUtil previewUtil;

    public MusicManager2() {
        players = new ArrayList<MusicMediaPlayer>();
    }

    public void setPreviewUtil(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
    }

    public synchronized boolean removeMusic(Music music) {
        for (int i = 0; i < players.size(); i++) {
            MusicMediaPlayer effect = players.get(i);
            if (effect.getMusic() == music) {
                effect.shutdown();
                effect.release();
                players.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean removeAll() {
        boolean removed = players.size() > 0;
        if (removed) {
            for (MusicMediaPlayer effect :
                    players) {
                effect.shutdown();
                effect.release();
            }
            players.clear();
        }
        return removed;
    }

    public synchronized void reset() {
        playTime = 0;
        paused = false;
        for (MusicMediaPlayer p : players) {
            p.started = false;
        }
    }

    /**
     * Adding a Music already held succeeds without a second player; if setMusic throws, the new
     * player is released and false returned.
     */
    public synchronized boolean addMusic(Music music) {
        for (MusicMediaPlayer player : players) {
            if (player.getMusic() == music) {
                return true;
            }
        }
        MusicMediaPlayer player = new MusicMediaPlayer();
        try {
            player.setMusic(music);
            players.add(player);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
        return false;
    }

    synchronized void setRecorder(Recorder recorder) {
        for (MusicMediaPlayer p : players) {
            // Players get the recorder only while the engine has audio enabled, otherwise null.
            p.setRecorder(RecorderEngine.getInstance().isAudioEnabled() ? recorder : null);
        }
    }

    public synchronized void updateTime(long currentTime) {
        // While paused, no time is stored and no player is touched.
        if (paused) {
            return;
        }

        playTime = currentTime;
        final String tag = "RecorderCore(Music)";
        for (MusicMediaPlayer p : players) {
            if (!p.isPrepared()) {
                continue;
            }
            // The first update only anchors the player and marks a pending seek; playback starts
            // on a later update.
            if (!p.started) {
                p.started = true;
                p.setSeeking(true);
                if (!RecorderEngine.getInstance().isRunning())
                    p.timelineStart = currentTime;

            } else {
                int _progress = (int) (playTime - p.timelineStart);
                if (_progress >= p.getStartTime() && _progress <= p.getEndTime()) {
                    // Start time 0, duration 30000 and progress 65000 give pts 5000.
                    int pts = (_progress - p.getStartTime()) % p.getDuration();
                    if (p.isSeekPending()) {
                        // Only drift over one second triggers the seek, and the pending flag stays
                        // set until such a seek happens.
                        if (Math.abs(p.getPosition() - pts) > 1000) {
                            Log.d(tag, "Player seek, current:" + p.getPosition() + ", update pts:" + pts);
                            p.seekTo(pts);
                            p.setSeeking(false);
                        }
                    }

                    if (!p.isPlaying()) {
                        p.play();
                    }

                } else {
                    if (p.isPlaying())
                        p.pause();
                }
            }
        }
    }

    @Override
    public synchronized void applyPlayState(boolean play, boolean seekTo) {
        // A true play flag pauses players and blocks updateTime; false either re-anchors or
        // resumes.
        this.paused = play;
        if (play) {
            for (MusicMediaPlayer p : players) {
                if (p.isPlaying())
                    p.pause();
            }
        } else if (seekTo) {

            for (MusicMediaPlayer p : players) {
                p.started = false;
                p.timelineStart = 0;
                this.playTime = 0;

            }
            // With started cleared, this call only re-anchors each prepared player at the engine
            // delay.
            updateTime(RecorderEngine.getInstance().getDelay());
        } else {
            for (MusicMediaPlayer p : players) {
                if (!p.isPlaying())
                    p.play();
            }

        }
    }

    @Override
    public synchronized void setSpeed(double speed) {
        for (MusicMediaPlayer p : players) {
            // Players take the reciprocal of the speed.
            p.setSpeed(1 / speed);
        }
    }


}
