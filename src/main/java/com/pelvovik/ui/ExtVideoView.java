/*
 * VideoView that loops a trimmed range: start schedules a main-thread poll that re-posts itself
 * every 30 ms and seeks back to mTrimStart once the position reaches mTrimEnd. pause, stopPlayback
 * and detaching remove pending polls. setVolume reaches VideoView's private mMediaPlayer field by
 * reflection, since VideoView has no public volume method.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.alvaza.base.lib.utils.LogUtil;

import java.lang.reflect.Field;

public class ExtVideoView extends VideoView {
    private final static String TAG = "ExtVideoView";
    /**
     * Positions in milliseconds as used by seekTo and getCurrentPosition; both stay 0 until
     * setTrim, and with an end of 0 every poll seeks back to 0.
     */
    private int mTrimStart, mTrimEnd;

    public void setVolume(float v) {
        setVolume(v, this);
    }

    private static final String MEDIA_PLAYER = "mMediaPlayer";

    /**
     * If the field is missing, inaccessible or not yet set, the volume is left unchanged;
     * exceptions are only printed.
     */
    private void setVolume(float v, Object videoView) {
        try {
            Class<?> videoViewClass = Class.forName("android.widget.VideoView");
            Field mediaPlayerField = videoViewClass.getDeclaredField(MEDIA_PLAYER);
            mediaPlayerField.setAccessible(true);
            MediaPlayer mediaPlayer = (MediaPlayer) mediaPlayerField.get(videoView);
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(v, v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ExtVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Places the video surface above the window's other content.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
    }

    public void setTrim(int s, int e) {
        mTrimStart = s;
        mTrimEnd = e;

        // Seeks at once, so the new range starts from its beginning without restarting playback.
        seekTo(mTrimStart);
    }

    private final int MSG_PROGRESS = 2;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS) {
                int currentPosition = getCurrentPosition();
                if (currentPosition >= mTrimEnd) {
                    seekTo(mTrimStart);
                }

                LogUtil.i(TAG, "handleMessage: " + currentPosition + " " + mTrimStart + "<>" + mTrimEnd);
                // Re-posting keeps the loop going until removeMessages runs; the end check can lag
                // the true end by about one 30 ms interval.
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 30L);
            }
        }
    };

    @Override
    public void start() {
        super.start();
        LogUtil.i(TAG, "start: " + this);

        // Removing first avoids a second poll chain when start is called while already polling.
        mHandler.removeMessages(MSG_PROGRESS);
        mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 10L);

    }

    @Override
    public void pause() {
        super.pause();
        LogUtil.i(TAG, "pause: " + this);
        mHandler.removeMessages(MSG_PROGRESS);
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        mHandler.removeMessages(MSG_PROGRESS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The detached surface releases the player, so polling stops with it.
        mHandler.removeMessages(MSG_PROGRESS);
    }

    public void restart() {
        // start reschedules polling, so restart also resumes the trim loop after pause.
        seekTo(mTrimStart);
        start();
    }
}
