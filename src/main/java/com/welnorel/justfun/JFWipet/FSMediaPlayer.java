/*
 * Wraps one IjkMediaPlayer for the current media path and provides play, pause, resume, rewind,
 * stop and volume control on it. preloadMedia builds a new player only when the path differs from
 * mediaPath, releasing the previous player first, and playMedia relies on it before starting
 * playback. mMState records the last command this class issued, and the paused check reads it
 * rather than the player. end releases the player, and initData restores the defaults so the next
 * preload starts fresh.
 */
package com.welnorel.justfun.JFWipet;

import android.content.Context;
import android.util.Log;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class FSMediaPlayer {

    private static final String TAG = "FSMediaPlayer";

    public IjkMediaPlayer mediaPlayer;
    private final Context mContext;

    /**
     * Records the last command issued through this class, not a state reported by the player.
     */
    private enum MediaState {
        MS_NONE,
        MS_PLAY,
        MS_PAUSE,
        MS_STOP
    }

    private MediaState mMState = MediaState.MS_NONE;

    /**
     * Kept equal to mRightVolume by setVolume and reset to 1.0 by initData; getVolume reads both.
     */
    private float mLeftVolume ;
    private float mRightVolume ;
    /**
     * Path of the current player, or an empty string when there is none; preloadMedia compares
     * against it to skip rebuilding.
     */
    public String mediaPath;
    private boolean mbCode;   // 是否代码控制

    public FSMediaPlayer(Context fsContext) {
        this.mContext = fsContext;
        mbCode = false;
        initData();
    }

    public void preloadMedia(String path) {
        // An unchanged path keeps the existing player, so playMedia on the same path starts that
        // same instance again without reloading.
        if (mediaPath == null || !mediaPath.equals(path)) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                // Cleared before creation so a failed creation leaves no stale path, and a retry
                // with the same path rebuilds.
                mediaPath = "";
            }

            // createMediaplayer also writes the field itself and returns null when setting the
            // source fails.
            mediaPlayer = createMediaplayer(path);
            if (mediaPlayer != null) {
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPath = path;
            }
        }
    }


    public void playMedia(final String path, boolean loop) {
        preloadMedia(path);
        if (mediaPlayer == null) {
            Log.e(TAG, "playMedia: background media player is null");
        } else {
            // Looping is applied on each call, including when the player from an earlier call is
            // reused.
            mediaPlayer.setLooping(loop);
            mediaPlayer.start();
            mMState = MediaState.MS_PLAY;
        }
    }

    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mMState = MediaState.MS_STOP;
        }
    }

    public void pauseMedia() {
        // Uses the player's own isPlaying, so a player that is not currently playing is left
        // alone.
        if (isMediaPlaying()) {
            mediaPlayer.pause();
            mMState = MediaState.MS_PAUSE;
        }
    }

    public void resumeMedia() {
        // Depends only on mMState being MS_PAUSE, which only pauseMedia sets.
        if (isMediaPaused()) {
            mediaPlayer.start();
            mMState = MediaState.MS_PLAY;
        }
    }

    public void resumeMedia(boolean bResume) {
        // bResume true starts the player from any recorded state, for example after stopMedia,
        // where the one-argument overload would do nothing.
        if (mediaPlayer != null && (isMediaPaused() || bResume)) {
            mediaPlayer.start();
            mMState = MediaState.MS_PLAY;
        }
    }

    public void rewindMedia() {
        // 开始播放
        if (mediaPlayer != null) {
            try {
                // Seeking to 0 before start makes playback begin at the head whether the player
                // was paused or playing.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                mMState = MediaState.MS_PLAY;
            } catch (Exception e) {
                // A failure in seek or start records MS_NONE, so isMediaPaused reports false until
                // playback starts again.
                mMState = MediaState.MS_NONE;
                Log.e(TAG, "rewindMedia: error state");
            }

        }
    }

    public boolean isMediaPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    public boolean isMediaPaused() {
        if (mediaPlayer != null && mMState == MediaState.MS_PAUSE) {
            return true;
        }

        return false;
    }


    public void end() {
        if (mediaPlayer != null) {
            // Releases without the reset that preloadMedia does; initData then clears the path so
            // the next preload builds a new player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        initData();
    }

    public float getVolume() {
        if (mediaPlayer != null) {
            // Both channels always hold the same value, so the average equals the last value
            // accepted by setVolume; with no player it reports 0.
            return (mLeftVolume + mRightVolume) / 2;
        }
        return 0;
    }

    public void setVolume(float value) {
        // Without a player the call is ignored and the stored volume stays as it was.
        if (mediaPlayer == null) {
            return;
        }

        // Clamps into 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        if (value < 0) {
            value = 0;
        }

        if (value > 1) {
            value = 1;
        }

        mLeftVolume = value;
        mRightVolume = value;
        mediaPlayer.setVolume(mLeftVolume, mRightVolume);

    }

    public void setBCode(boolean bCode) {
        mbCode = bCode;
    }

    /**
     * Shared by the constructor and end: full volume, no player, state MS_NONE and an empty path.
     */
    private void initData() {
        mLeftVolume = 1.0F;
        mRightVolume = 1.0F;
        mediaPlayer = null;
        mMState = MediaState.MS_NONE;
        mediaPath = "";
    }

    private IjkMediaPlayer createMediaplayer(String path) {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps",30);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 1024L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 3);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", "4096");
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", "2000000");
        try {
            mediaPlayer.setDataSource(path);
            // prepareAsync returns before preparation finishes, so the returned player may not be
            // ready yet.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failed setDataSource or prepareAsync leaves the field null and returns null, which
            // preloadMedia treats as having no player.
            mediaPlayer = null;
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
        return mediaPlayer;
    }

}
