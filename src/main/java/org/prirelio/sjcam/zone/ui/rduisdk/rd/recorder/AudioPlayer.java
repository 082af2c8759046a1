/*
 * Wraps one MediaPlayer and moves every position the caller sees by mStart. On the main looper, a
 * 100 ms runnable reports the range-relative position while playing. Once the absolute position
 * reaches mEnd, it pauses and reports completion. The prepared callback seeks to mStart, so
 * setTimeRange must come before prepareAsync completes, and start after onPrepared. Completion can
 * come from this end check or from the file's own end.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.recorder;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays one part (a time range, in milliseconds) of an audio file. Positions are counted from the
 * start of the range; playback stops and completes at its end. While playing it reports the
 * position to the progress listener.
 */
public class AudioPlayer {

    public interface onProgressListener {
        void onProgress(int playTime);
    }

    public interface OnPreparedListener {
        void onPrepared(AudioPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(AudioPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(AudioPlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(AudioPlayer player, int what, int extra);
    }

    private static final int PROGRESS_INTERVAL = 100;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * mStart and mEnd are absolute file milliseconds. The end limit is active only while mEnd >
     * mStart, so the default -1 plays to the file's end.
     */
    private int mStart = 0;
    private int mEnd = -1;
    private onProgressListener mProgressListener;
    private OnPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;
    private OnInfoListener mInfoListener;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // A pause or stop made elsewhere ends the polling, because the runnable is not posted
            // again.
            if (!mPlayer.isPlaying()) {
                return;
            }
            // Example: start 2000, end 5000, absolute 5030: the end check pauses and completes,
            // and no progress is reported for that tick.
            int position = getCurrentPosition();
            // Compared with the absolute position, because mEnd is in file time, not range time.
            if (mEnd > mStart && mPlayer.getCurrentPosition() >= mEnd) {
                mPlayer.pause();
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(AudioPlayer.this);
                }
                return;
            }
            if (mProgressListener != null) {
                mProgressListener.onProgress(position);
            }
            // Posts itself again, so progress keeps coming every PROGRESS_INTERVAL ms until
            // playback stops or the end is reached.
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AudioPlayer() {
        // Seeking on prepare makes the first start begin at the range start, not at 0.
        mPlayer.setOnPreparedListener(mp -> {
            mPlayer.seekTo(mStart);
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared(AudioPlayer.this);
            }
        });
        // Reached when the file itself ends. This stops the polling and reports the same
        // completion as the range end does.
        mPlayer.setOnCompletionListener(mp -> {
            mHandler.removeCallbacks(mProgressRunnable);
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(AudioPlayer.this);
            }
        });
        // With no listener this returns false, and MediaPlayer then calls its completion listener
        // too.
        mPlayer.setOnErrorListener((mp, what, extra) ->
                mErrorListener != null && mErrorListener.onError(AudioPlayer.this, what, extra));
        mPlayer.setOnInfoListener((mp, what, extra) ->
                mInfoListener != null && mInfoListener.onInfo(AudioPlayer.this, what, extra));
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    /**
     * The part to play, in milliseconds of the file; an end not after start plays to the file's end.
     */
    public void setTimeRange(int start, int end) {
        // A negative start becomes 0. end is kept as given, so an end not after start turns the
        // limit off.
        mStart = Math.max(0, start);
        mEnd = end;
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
        // Removed before posting, so repeated start calls never run two polling loops at once.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    public void pause() {
        mHandler.removeCallbacks(mProgressRunnable);
        mPlayer.pause();
    }

    public void stop() {
        mHandler.removeCallbacks(mProgressRunnable);
        mPlayer.stop();
    }

    public void reset() {
        mHandler.removeCallbacks(mProgressRunnable);
        mPlayer.reset();
    }

    public void release() {
        mHandler.removeCallbacks(mProgressRunnable);
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * Moves to msec counted from the start of the range.
     */
    public void seekTo(int msec) {
        // Example: mStart 2000, msec 500 seeks to 2500. A negative msec seeks to the range start.
        mPlayer.seekTo(mStart + Math.max(0, msec));
    }

    /**
     * The position counted from the start of the range, in milliseconds.
     */
    public int getCurrentPosition() {
        // Clamped, so a position before the range start reads as 0, not as a negative value.
        return Math.max(0, mPlayer.getCurrentPosition() - mStart);
    }

    public void setProgressListener(onProgressListener listener) {
        mProgressListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }
}
