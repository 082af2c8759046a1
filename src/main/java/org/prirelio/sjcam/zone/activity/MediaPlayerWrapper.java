/*
 * Wraps an IjkMediaPlayer and ties it to optional playback controls: a seek bar scaled 0 to 1000,
 * current and total time labels, and a play button whose selected state follows playback. Callers
 * run init() first, then an open method to set the source, then setSurface and prepare(). The
 * prepared callback starts playback and then forwards to any listener set through
 * setPreparedListener. A main-looper handler refreshes the controls: start() posts a hide message
 * after two seconds, handling it posts a progress refresh, and each refresh reschedules itself
 * while the player is playing and the user is not dragging. destroy() releases the player and
 * clears pending messages.
 */
package org.prirelio.sjcam.zone.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class MediaPlayerWrapper implements IMediaPlayer.OnPreparedListener {
    /**
     * Null before init() and after destroy(); prepare, stop, pause, seekTo, isPlaying and the time
     * getters check for null and then do nothing or return 0 or false.
     */
    protected IMediaPlayer mPlayer;
    private IMediaPlayer.OnPreparedListener mPreparedListener;
    private ImageView mVPlayButton;
    private SeekBar mSeekBar;
    private TextView mTvCurrentTime;
    private TextView mTvVideoTime;

    /**
     * True from touch start to touch end on the seek bar; while set, syncProgress returns 0
     * without touching the controls and the progress loop is not rescheduled.
     */
    private boolean isDragging;

    /**
     * Set by prepare, onPrepared, start, pause and stop, but read only by prepare, which allows
     * prepareAsync from the idle or stopped state and ignores it otherwise.
     */
    private int mStatus = STATUS_IDLE;
    private final static int STATUS_IDLE = 0;
    private final static int STATUS_PREPARING = 1;
    private final static int STATUS_PREPARED = 2;
    private final static int STATUS_STARTED = 3;
    private final static int STATUS_PAUSED = 4;
    private final static int STATUS_STOPPED = 5;

    private static final int MESSAGE_SHOW_PROGRESS = 1;
    private static final int MESSAGE_HIDE_CONTROLBAR = 3;
    private static final int HIDE_CONTROLVIEW_TIME = 2000;

    /**
     * Previews the target time while the user drags and performs the actual seek only when the
     * touch ends.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                long duration = getDuration();
                // Progress is in thousandths of the duration; e.g. duration 120000 ms and progress
                // 250 give 30000 ms, shown as "00:30".
                long newPosition = (int) ((duration * progress * 1.0) / 1000);
                String time = generateTime(newPosition);
                if (mTvCurrentTime != null) {
                    mTvCurrentTime.setText(time);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Removing the refresh and hide messages keeps the progress loop from moving the thumb
            // or labels while the user drags.
            isDragging = true;
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            long duration = getDuration();
            // Uses the same thousandths mapping as the preview, so the seek lands on the time the
            // label showed.
            seekTo((long) ((duration * bar.getProgress() * 1.0) / 1000));
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            isDragging = false;
            // Restarts the progress loop one second later and rearms the hide timer; playback then
            // resumes if the player was not playing.
            mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
            mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
            if (!isPlaying()) {
                start();
            }
        }
    };
    /**
     * Bound to the main looper so control updates run on the UI thread whichever thread posts the
     * messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_PROGRESS:
                    long pos = syncProgress();
                    if (!isDragging && mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                            // The delay aligns the next refresh to the next whole second of
                            // playback: at position 12345 ms it waits 655 ms, so the label changes
                            // at 13000.
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                            // The play button is refreshed only here, while playing.
                            updatePausePlay();
                        }
                    }
                    break;
                case MESSAGE_HIDE_CONTROLBAR:
                    // Passing false sends an immediate progress refresh and removes pending hide
                    // messages without posting a new one.
                    hideOrShowControlBarView(false);
                    break;
            }
        }
    };

    public void init() {
        mStatus = STATUS_IDLE;
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOnPreparedListener(this);
        // Returns false for every info event, reporting it as not handled.
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            return false;
        });

        //使能硬解码
        enableHardwareDecoding();
    }

    /**
     * Applied in init() right after the player is created, before any source is set or prepare
     * runs.
     */
    private void enableHardwareDecoding() {
        if (mPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mPlayer;

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 25);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            // 输出格式 RV32
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);
            // 降低延迟
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer"); //无缓冲模式，提升起播速度

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 1024); //最大缓存大小,单位为字节

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 3);//最小帧数限制
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1); //准备就绪自动播放

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", "4096");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", "2000000"); //分析流的持续时间，单位微秒
        }
    }

    public void setSurface(Surface surface) {
        if (getPlayer() != null) {
            getPlayer().setSurface(surface);
        }
    }

    /**
     * An IOException from setDataSource is printed and not rethrown; the caller gets no result
     * either way.
     */
    public void openRemoteFile(String uri) {
        try {
            mPlayer.setDataSource(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openRemoteFile(Context context, Uri uri) {
        try {
            mPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves an asset through a custom data source, so the player can read at any offset from a
     * forward-only stream.
     */
    public void openAssetFile(Context context, String fileName) {
        try {
            final InputStream is = context.getResources().getAssets().open(fileName);
            // Marking with the largest limit lets reset() in readAt return to the start of the
            // asset however far earlier reads went.
            is.mark(Integer.MAX_VALUE);
            mPlayer.setDataSource(new IMediaDataSource() {
                @Override
                public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                    // Each read rewinds to the start and skips forward to the requested offset;
                    // e.g. readAt(4096, ...) resets, skips 4096 bytes, then reads up to size
                    // bytes.
                    is.reset();
                    long skipped = 0;
                    while (skipped < position) {
                        long n = is.skip(position - skipped);
                        // A skip that makes no progress means the offset is past the end, reported
                        // as -1.
                        if (n <= 0) {
                            return -1;
                        }
                        skipped += n;
                    }
                    return is.read(buffer, offset, size);
                }

                @Override
                public long getSize() throws IOException {
                    return is.available();
                }

                @Override
                public void close() throws IOException {
                    is.close();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    public void prepare() {
        if (mPlayer == null) {
            return;
        }
        // From preparing, prepared, started or paused the call is ignored; after stop() it
        // prepares again.
        if (mStatus == STATUS_IDLE || mStatus == STATUS_STOPPED) {
            mPlayer.prepareAsync();
            mStatus = STATUS_PREPARING;
        }
    }

    public void stop() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.stop();
        mStatus = STATUS_STOPPED;
    }

    public void pause() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.pause();
        mStatus = STATUS_PAUSED;
    }

    private void start() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.start();
        mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
        mStatus = STATUS_STARTED;
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.mPreparedListener = onPreparedListener;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        mStatus = STATUS_PREPARED;
        // Playback starts before the external listener runs, so the listener sees a started
        // player.
        start();
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(iMediaPlayer);
        }
    }


    public void resume() {
        // Shares start(), which also rearms the control-bar hide timer.
        start();
    }

    public void destroy() {
        stop();
        if (mPlayer != null) {
            mPlayer.setSurface(null);
            mPlayer.release();
        }
        // Drops every pending progress and hide message after the player is released.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mPlayer = null;
    }

    /**
     * 设置播放按钮
     */
    public void setPlayButton(ImageView playButton) {
        this.mVPlayButton = playButton;
    }

    /**
     * 设置播放时间
     */
    public void setCurrentTime(TextView currentTime) {
        this.mTvCurrentTime = currentTime;
    }

    /**
     * 设置总时长
     */
    public void setVideoTime(TextView videoTime) {
        this.mTvVideoTime = videoTime;
    }

    /**
     * 设置进度条
     */
    public void setSeekBar(SeekBar sb) {
        this.mSeekBar = sb;
        // A max of 1000 fixes the thousandths scale used by the seek listener and syncProgress.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
    }

    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        }
        return mPlayer.isPlaying();
    }

    /**
     * 获取当前播放位置  毫秒
     */
    public long getCurrentPosition() {
        // Clamped so the position never exceeds a known (positive) duration. With no player both
        // values are 0.
        long duration = getDuration();
        long position = mPlayer != null ? mPlayer.getCurrentPosition() : 0L;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /**
     * 总时长
     */
    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0L;
    }

    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    /**
     * Writes position and duration into the seek bar and labels and returns the position, which
     * the handler uses to time the next refresh.
     */
    private long syncProgress() {
        if (isDragging) {
            return 0;
        }
        long position = getCurrentPosition();
        long duration = getDuration();
        String sCurrentTime = generateTime(position);
        String sVideoTime = generateTime(duration);
        if (mSeekBar != null) {
            if (duration > 0) {
                // E.g. position 30000 and duration 120000 give 250; with a zero or unknown
                // duration the bar is left unchanged.
                long pos = 1000 * position / duration;
                mSeekBar.setProgress((int) pos);
                // When both labels show the same whole second, e.g. 119500 and 119900 ms both
                // "01:59", the bar is forced full.
                if (TextUtils.equals(sCurrentTime, sVideoTime)) {
                    mSeekBar.setProgress(1000);
                }
            }
        }
        if (mTvCurrentTime != null)
            mTvCurrentTime.setText(sCurrentTime);
        if (mTvVideoTime != null)
            mTvVideoTime.setText(sVideoTime);
        return position;
    }

    private String generateTime(long position) {
        // Drops the millisecond fraction: 65000 gives "01:05" and 3725000 gives "01:02:05"; the
        // hour field appears only from one hour up.
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);
    }

    private void updatePausePlay() {
        if (mVPlayButton != null)
            mVPlayButton.setSelected(isPlaying());
    }

    private void hideOrShowControlBarView(boolean show) {
        // Both cases post an immediate progress refresh and clear pending hide messages; true also
        // rearms the hide timer.
        mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        if (show)
            mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
    }
}
