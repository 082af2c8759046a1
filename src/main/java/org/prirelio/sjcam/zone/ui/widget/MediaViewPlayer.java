/*
 * Plays one video path with a MediaPlayer rendering into a ResizeTextureView, with a cover
 * ImageView stacked above it. The player is created only when the surface texture becomes
 * available and is released when it is destroyed, so setDataSource takes effect at the next
 * surface creation. play() records a request that onPrepared honours, and the prepared, stopped
 * and requested flags decide whether to start, re-prepare or wait. Optional controls attached
 * through BindViewControlView are driven by a main-looper Handler. That Handler ticks the seek bar
 * and time labels about once a second while playing, and hides the bar 3000 ms after it is shown
 * when auto-show is on.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.ResizeTextureView;

public class MediaViewPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer
        .OnVideoSizeChangedListener, TextureView
        .SurfaceTextureListener, MediaPlayer
        .OnInfoListener, MediaPlayer
        .OnBufferingUpdateListener, View.OnClickListener {

    /**
     * Last percentage reported by onBufferingUpdate. It is only stored and returned by
     * getBufferPercentage.
     */
    private int mBufferPercentage;
    private ResizeTextureView mTextureView;
    private MediaPlayer mPlayer;

    private String mVideoPath;

    private ImageView coverImageView;

    /**
     * True only between onPrepared and the next releasePlayer, stop or setDataSource.
     */
    private boolean isPrepared;

    private boolean mUsingSurfaceView;

    private MediaPlayerListener mMediaPlayerListener;
    private final static int MESSAGE_SHOW_PROGRESS = 1;
    private final static int MESSAGE_RESTART_PLAY = 2;
    private final static int MESSAGE_HIDE_CONTROLBAR = 3;

    private final static int HIDE_CONTROLVIEW_TIME = 3000;

    private OnPlayBufferingListener mOnPlayBufferingListener;

    private OnCompletionListener mOnCompletionListener;

    /**
     * Set by play(). Nothing in this class clears it, so every later preparation starts playback
     * automatically.
     */
    private boolean _prePlay;

    /**
     * 控制块view
     */
    private View mControlBarView;

    /**
     * 进度条
     */
    private SeekBar mSeekBar;

    /**
     * 视频当前时间
     */
    private TextView mTvCurrentTime;

    /**
     * 视频时间
     */
    private TextView mTvVideoTime;

    /**
     * 播放按钮
     */
    private View mVPlayButton;

    private OnPreparedListener onPreparedListener;

    private Surface mSurface;

    /**
     * Set by stop(). It lets play() call prepareAsync on the existing player instead of building a
     * new one.
     */
    private boolean isStopped;

    /**
     * Releases the player before its Surface. Returning true lets the TextureView release the
     * SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releasePlayer();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public interface MediaPlayerListener {
        void onError();
    }

    public interface OnCompletionListener {
        void onCustomCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        public void onPrepared2(MediaPlayer mp);
    }

    /**
     * Stored so onVideoSizeChanged can reapply the mode when the video size arrives.
     */
    protected int mCurrentScreenScale = SCREEN_SCALE_DEFAULT;
    /**
     * 默认比例
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    /**
     * 16:9
     */
    public static final int SCREEN_SCALE_16_9 = 1;
    /**
     * 4:3
     */
    public static final int SCREEN_SCALE_4_3 = 2;
    /**
     * 全屏
     */
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    /**
     * 原始宽高
     */
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    /**
     * 居中裁剪
     */
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    /**
     * 当点击屏幕时，设置是否显示播放进度条view
     */
    private boolean isAutoShowControlView = true;

    /**
     * setClickable in setUpView reads this flag only at construction. Later changes affect only
     * the auto-hide scheduling and the show decision in onPrepared.
     */
    public void setAutoShowControlView(boolean autoShowControlView) {
        isAutoShowControlView = autoShowControlView;
    }

    public MediaViewPlayer(Context context) {
        this(context, null);
    }

    public MediaViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    /**
     * The cover is added after the texture, so it draws on top until onInfo hides it once playback
     * is running.
     */
    private void setUpView(Context context) {
        setBackgroundColor(Color.BLACK);
        mTextureView = new ResizeTextureView(context);
        mTextureView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        addView(mTextureView);
        mTextureView.setSurfaceTextureListener(this);

        coverImageView = new ImageView(context);
        coverImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        addView(coverImageView);
        setClickable(isAutoShowControlView);
        setOnClickListener(this);
    }

    public void setScreenScale(int screenScale) {
        mCurrentScreenScale = screenScale;
        if (mTextureView != null) {
            mTextureView.setScreenScale(screenScale);
        }
    }


    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    /**
     * Drops any previous player and its pending handler messages before building a new one, so
     * only one MediaPlayer exists at a time.
     */
    private void initPlayer() {
        releasePlayer();
        isStopped = false;
        mPlayer = new MediaPlayer();

        mPlayer.setScreenOnWhilePlaying(true);
        // An empty path leaves the player idle, so onPrepared never fires. setDataSource failures
        // are printed and reported to the error listener.
        if (!TextUtils.isEmpty(mVideoPath)) {
            try {
                mPlayer.setDataSource(mVideoPath);
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onError();
                }
            }
        }

        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnBufferingUpdateListener(this);

    }

    /**
     * stop() can throw IllegalStateException depending on the player state. It is caught so that
     * release() still runs. Clearing all handler messages keeps ticks and auto-hide from touching
     * the player after it is gone.
     */
    public void releasePlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
        isPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only stores the path. The player picks it up in initPlayer, which runs from
     * onSurfaceTextureAvailable.
     */
    public void setDataSource(String mVideoPath) {
        this.mVideoPath = mVideoPath;
        isPrepared = false;
    }

    public String getDataSource() {
        return mVideoPath;
    }

    public void setCoverUrl(String url) {
        Glide.with(getContext()).load(url).into(coverImageView);
    }

    private boolean isDragging;

    private boolean isBindingView = false;

    public boolean isBindingView() {
        return isBindingView;
    }

    /**
     * The seek bar is scaled to 0..1000, so progress is per-mille of the duration. Any of the
     * views may be null, and each later use checks for that.
     */
    public void BindViewControlView(View mControlBarView, SeekBar mSeekBar, TextView mTvVideoTime, TextView mTvCurrentTime, View vPlayButton) {
        this.mControlBarView = mControlBarView;
        this.mSeekBar = mSeekBar;
        this.mTvCurrentTime = mTvCurrentTime;
        this.mTvVideoTime = mTvVideoTime;
        this.mVPlayButton = vPlayButton;

        isBindingView = true;

        if (mSeekBar != null) {
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        }
    }

    /**
     * Showing starts the progress tick at once and, with auto-show on, schedules a hide after
     * HIDE_CONTROLVIEW_TIME. Hiding stops the tick. Any pending hide is cancelled either way, so
     * an older timer cannot hide a bar that was just shown. Ticks run even when no control bar is
     * bound.
     */
    private void hideOrShowControlBarView(boolean showOrHide) {
        if (showOrHide) {
            mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        } else {
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
        mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        if (mControlBarView != null) {
            mControlBarView.setVisibility(showOrHide ? VISIBLE : GONE);
            if (showOrHide && isAutoShowControlView) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
            }
        }
    }


    /**
     * Flips the bar to the opposite of its current visibility. It does nothing when no bar is
     * bound.
     */
    private void hideOrShowControlBarView() {
        if (mControlBarView != null) {
            hideOrShowControlBarView(mControlBarView.getVisibility() != VISIBLE);
        }
    }

    /**
     * Before preparation finishes this only records the request, and onPrepared starts playback.
     */
    public void play() {
        _prePlay = true;
        // A stopped player is prepared again; onPrepared then starts it.
        if (isStopped && mPlayer != null) {
            isStopped = false;
            mPlayer.prepareAsync();
        }
        if (isPrepared && mPlayer != null) {
            mPlayer.start();
            hideOrShowControlBarView(true);
        }
    }

    /**
     * Stops the progress tick but leaves any pending auto-hide in place.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
    }

    /**
     * Keeps the player object, so play() can re-prepare it rather than waiting for a new surface.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            isPrepared = false;
            isStopped = true;
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
    }

    public void setAspectRatio(int aspectRatio) {
        mTextureView.setDispalyRatio(aspectRatio);
    }

    /**
     * The external listener runs before isPrepared is set. With auto-show on, the bar is shown
     * only if isPlaying() is already true right after start(). With auto-show off it is always
     * shown.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared2(mp);
        }
        isPrepared = true;
        hideOrShowControlBarView();
        if (_prePlay) {
            mp.start();
            hideOrShowControlBarView(isAutoShowControlView ? isPlaying() : true);
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onError();
        }
        hideOrShowControlBarView(false);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCustomCompletion(mp);
        }
        hideOrShowControlBarView(false);
        if (mVPlayButton != null) {
            // The play button's selected state mirrors isPlaying() in updatePausePlay, so
            // completion resets it to not playing.
            mVPlayButton.setSelected(false);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mTextureView.setScreenScale(mCurrentScreenScale);
        mTextureView.setVideoSize(width, height);
        if (width > 0 && height > 0) {
            if (mTextureView != null) {
                mTextureView.setVideoSize(width, height);
            }
        }
    }

    /**
     * The only place a player is built. The Surface wrapper is kept so onSurfaceTextureDestroyed
     * can release it.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        initPlayer();
        if (mPlayer != null) {
            mSurface = new Surface(st);
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.d("===========  " + what + "  playing: " + mp.isPlaying());
        // Any info event while playing hides the cover image. Otherwise the bound play button is
        // shown again.
        if (mPlayer != null && mPlayer.isPlaying()) {
            coverImageView.setVisibility(GONE);
            // The play button is updated only when bound through BindViewControlView.
            if (mVPlayButton != null) {
                mVPlayButton.setVisibility(GONE);
            }
        } else if (mVPlayButton != null) {
            mVPlayButton.setVisibility(VISIBLE);
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mOnPlayBufferingListener != null) {
                mOnPlayBufferingListener.onBufferStart();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mOnPlayBufferingListener != null) {
                mOnPlayBufferingListener.onBufferEnd();
            }
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercentage = percent;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        long position = mPlayer != null ? mPlayer.getCurrentPosition() : 0;

        // Clamps to the duration, so a reported position of 10020 ms on a 10000 ms video returns
        // 10000.
        return position > getDuration() ? getDuration() : position;
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public void seekTo(int pos) {
        if (mPlayer != null) {
            mPlayer.seekTo(pos);
        }
    }

    public interface OnPlayBufferingListener {
        void onBufferStart();

        void onBufferEnd();
    }

    /**
     * SHOW_PROGRESS reschedules itself only while playing and not dragging. The delay 1000 - pos %
     * 1000 lands the next tick on the next whole second: at 2350 ms it waits 650 ms.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_PROGRESS:
                    long pos = syncProgress();
                    if (!isDragging && mPlayer != null && mPlayer.isPlaying()) {
                        sendMessageDelayed(obtainMessage(MESSAGE_SHOW_PROGRESS), 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case MESSAGE_HIDE_CONTROLBAR:
                    hideOrShowControlBarView(false);
                    break;
            }
        }
    };

    private void updatePausePlay() {
        if (mVPlayButton != null) {
            mVPlayButton.setSelected(isPlaying());
        }

    }

    protected int[] mVideoSize = {0, 0};

    /**
     * Returns 0 while dragging so the seek bar is not moved under the user's finger. Example:
     * 45000 ms of 180000 ms gives progress 250. At 179500 ms of 179900 ms both labels read
     * "02:59", so the integer result of 997 is snapped to 1000.
     */
    private long syncProgress() {
        if (isDragging) {
            return 0;
        }
        long pos = getCurrentPosition();
        long duration = getDuration();
        String currentTime = generateTime(pos);
        String videoTime = generateTime(duration);
        if (mSeekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos1000 = pos * 1000 / duration;
                mSeekBar.setProgress((int) pos1000);
                if (TextUtils.equals(currentTime, videoTime)) {
                    mSeekBar.setProgress(1000);
                }
            }
        }
        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText(currentTime);
        }

        if (mTvVideoTime != null) {
            mTvVideoTime.setText(videoTime);
        }
        return pos;
    }

    /**
     * Truncates to whole seconds and adds an hours field only from one hour up. For example,
     * 3725000 ms gives "01:02:05" and 65000 ms gives "01:05".
     */
    private String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String
                        .format("%02d:%02d", minutes, seconds);
    }


    /**
     * While the thumb is held, ticks and auto-hide are suspended and the current-time label
     * previews the target. Release seeks there, restarts ticking after 1000 ms and re-arms the
     * hide timer.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            isDragging = true;
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            long duration = getDuration();
            // Maps per-mille back to milliseconds: progress 300 on a 200000 ms video gives 60000,
            // shown as "01:00".
            int newposition = (int) (duration * progress * 1.0 / 1000);
            String time = generateTime(newposition);
            if (mTvCurrentTime != null) {
                mTvCurrentTime.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            long duration = getDuration();
            int newposition = (int) (duration * bar.getProgress() * 1.0 / 1000);
            seekTo(newposition);
            isDragging = false;
            mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
            mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
        }
    };


    /**
     * 正在播放时点击暂停并显示播放按钮
     */
    @Override
    public void onClick(View v) {
        // Clicks while not playing do nothing. The play button is shown only when bound.
        if (!isPlaying()) {
            return;
        }
        pause();
        if (mVPlayButton != null) {
            mVPlayButton.setVisibility(VISIBLE);
        }
    }

    /**
     * The same listener also receives failures from setDataSource inside initPlayer.
     */
    public void setBShitPlayerListener(MediaPlayerListener bShitPlayerListener) {
        this.mMediaPlayerListener = bShitPlayerListener;
    }

    public void setOnPlayBufferingListener(OnPlayBufferingListener onPlayBufferingListener) {
        this.mOnPlayBufferingListener = onPlayBufferingListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.mOnCompletionListener = onCompletionListener;
    }

}
