/*
 * A video player widget that plays one media path through IjkMediaPlayer, draws it on a resizable
 * TextureView, and keeps a cover image on top until playback runs. setDataSource only stores the
 * path. When the TextureView's surface becomes available, initPlayer builds a fresh player and
 * prepares it asynchronously. onPrepared then starts playback if play() was called earlier. A
 * main-looper Handler refreshes the progress of an externally bound control bar once per second
 * and hides the bar after a delay. stop() marks the player stopped, so the next play() rebuilds it
 * on the existing Surface.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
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

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements every player and surface callback itself, so initPlayer and setUpView register this
 * instance for all of them.
 */
public class BShitPlayerV2 extends FrameLayout implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, View.OnClickListener {

    /**
     * Invoked from onPrepared before isPrepared is set and before any automatic start.
     */
    public static interface OnPreparedListener {
        void onPrepared2(IMediaPlayer iMediaPlayer);
    }

    private OnPreparedListener onPreparedListener;
    /**
     * Driven from onInfo by the buffering start and end info codes.
     */
    public static interface OnPlayBufferingListener {
        void onBufferStart();

        void onBufferEnd();
    }

    public static interface OnCompletionListener {
        void onCustomCompletion(IMediaPlayer mp);
    }

    private BShitPlayerListener mBShitPlayerListener;

    /**
     * Notified both when setDataSource or prepareAsync throws in initPlayer and when the player
     * reports an error.
     */
    public static interface BShitPlayerListener {
        void onError();
    }

    /**
     * Consecutive values 0 to 5 passed straight to ResizeTextureView.setScreenScale.
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = SCREEN_SCALE_DEFAULT + 1;
    public static final int SCREEN_SCALE_4_3 = SCREEN_SCALE_16_9 + 1;
    public static final int SCREEN_SCALE_MATCH_PARENT = SCREEN_SCALE_4_3 + 1;
    public static final int SCREEN_SCALE_ORIGINAL = SCREEN_SCALE_MATCH_PARENT + 1;
    public static final int SCREEN_SCALE_CENTER_CROP = SCREEN_SCALE_ORIGINAL + 1;

    /**
     * Remembered so onVideoSizeChanged can reapply the chosen scale whenever the video size
     * changes.
     */
    protected int mCurrentScreenScale = SCREEN_SCALE_DEFAULT;
    private static final int HIDE_CONTROLVIEW_TIME = 3 * 1000;
    private static final int MESSAGE_SHOW_PROGRESS = 1;
    private static final int MESSAGE_RESTART_PLAY = 2;
    private static final int MESSAGE_HIDE_CONTROLBAR = 3;

    private IjkMediaPlayer mPlayer;
    private View mControlBarView;
    private SeekBar mSeekBar;
    private TextView mTvCurrentTime;
    private TextView mTvVideoTime;
    private View mVPlayButton;
    /**
     * Last percentage from onBufferingUpdate; only returned by getBufferPercentage and never drawn
     * on the SeekBar.
     */
    private int mBufferPercentage;
    /**
     * True between the SeekBar's touch start and touch stop; while set, syncProgress leaves the
     * bar and labels untouched.
     */
    private boolean isDragging;
    /**
     * Set in onPrepared and cleared by setDataSource and stop; play() only starts the player
     * directly while it is true.
     */
    private boolean isPrepared;
    /**
     * Records that play() was requested, so a later onPrepared starts playback itself; nothing
     * shown resets it, so every later preparation also auto-starts.
     */
    private boolean _prePlay;
    private boolean isAutoShowControlView = true;
    private boolean mUsingSurfaceView;
    private String mVideoPath;
    private ResizeTextureView mTextureView;
    private Surface mSurface;
    /**
     * Set by stop() and cleared by initPlayer; tells play() to rebuild the player.
     */
    private boolean isStopped;
    private ImageView coverImageView;

    private OnPlayBufferingListener mOnPlayBufferingListener;
    private OnCompletionListener mOnCompletionListener;
    /**
     * Bound to the main looper so progress updates and hiding always touch views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_PROGRESS:
                    long pos = syncProgress();
                    if (!isDragging && mPlayer != null && mPlayer.isPlaying()) {
                        // Reschedules on the next whole-second boundary: at position 2350 ms the
                        // delay is 1000 - 350 = 650 ms. The loop ends once the user drags or
                        // playback is no longer running.
                        sendMessageDelayed(obtainMessage(MESSAGE_SHOW_PROGRESS), 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case MESSAGE_HIDE_CONTROLBAR:
                    hideOrShowControlBarView(false);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Affects only auto-hide scheduling and the show decision in onPrepared; clickability was
     * fixed once in setUpView.
     */
    public void setAutoShowControlView(boolean show) {
        isAutoShowControlView = show;
    }
    public BShitPlayerV2(Context context) {
        this(context, null);
    }

    public BShitPlayerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    /**
     * The cover is added after the TextureView, so it draws above the video until onInfo hides it
     * during playback.
     */
    private void setUpView(Context context) {
        setBackgroundColor(Color.BLACK);
        //真实的视频显示 View
        mTextureView = new ResizeTextureView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mTextureView.setLayoutParams(params);
        addView(mTextureView);
        mTextureView.setSurfaceTextureListener(this);

        //视频预览封面
        coverImageView = new ImageView(context);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        coverImageView.setLayoutParams(params1);
        addView(coverImageView);
        // Runs after field initializers, so the flag is still true here and the widget is always
        // clickable.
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
     * Any previous player is released first, and all options are set before setDataSource. With an
     * empty path the player is created but never prepared, so play() keeps waiting. If
     * setDataSource or prepareAsync throws, the error listener fires and isPrepared stays false.
     */
    private void initPlayer() {
        releasePlayer();
        isStopped = false;
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

        // 丢帧
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        // Playback must not begin by itself; onPrepared decides through _prePlay.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        // 不检测 HTTP 是否支持 Range 请求
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        //重连接超时时间
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);
        // 跳过所有帧的环路滤波
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        mPlayer.setScreenOnWhilePlaying(true);
        if (!TextUtils.isEmpty(mVideoPath)) {
            try {
                mPlayer.setDataSource(mVideoPath);
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (mBShitPlayerListener != null) {
                    mBShitPlayerListener.onError();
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
     * Also clears every pending Handler message, including the hide timer. After this mPlayer is
     * null and isStopped is unchanged, so play() does nothing until the surface becomes available
     * again.
     */
    public void releasePlayer() {
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Takes effect only at the next initPlayer, either on a new surface or in play() after stop().
     */
    public void setDataSource(String url) {
        mVideoPath = url;
        isPrepared = false;
    }

    public String getDataSource() {
        return mVideoPath;
    }

    public void setCoverUrl(String cover) {
        Glide.with(getContext()).load(cover).into(coverImageView);
    }

    public boolean isBindingView() {
        return isBindingView;
    }

    private boolean isBindingView = false;

    /**
     * The SeekBar max of 1000 makes its progress a per-mille fraction of the duration, which
     * syncProgress and mSeekListener both rely on.
     */
    public void BindViewControlView(View controlBarView, SeekBar seekBar, TextView videoTime, TextView currentTime, View vPlayButton) {
        mControlBarView = controlBarView;
        mSeekBar = seekBar;
        mTvCurrentTime = currentTime;
        mTvVideoTime = videoTime;
        mVPlayButton = vPlayButton;
        isBindingView = true;
        if (mSeekBar != null) {
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        }
    }

    /**
     * Showing starts the progress loop at once, even when no control bar is bound. Hiding stops
     * that loop. Any pending hide is always cancelled first and re-armed only when showing with
     * auto-show enabled.
     */
    private void hideOrShowControlBarView(boolean isShow) {
        if (isShow) {
            mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        } else {
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
        mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        if (mControlBarView != null) {
            mControlBarView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow && isAutoShowControlView) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
            }
        }
    }

    /**
     * Toggles according to the bar's current visibility; does nothing when no bar is bound.
     */
    private void hideOrShowControlBarView() {
        if (mControlBarView != null) {
            hideOrShowControlBarView(mControlBarView.getVisibility() != VISIBLE);
        }
    }
    /**
     * After stop(), the player is rebuilt on the existing Surface; that new player is not yet
     * prepared, so its start happens later in onPrepared through _prePlay.
     */
    public void play() {
        _prePlay = true;
        if (isStopped && mSurface != null) {
            initPlayer();
            mPlayer.setSurface(mSurface);
        }
        if (isPrepared && mPlayer != null) {
            mPlayer.start();
            hideOrShowControlBarView(true);
        }
    }
    /**
     * Stops progress updates but leaves the control bar and any pending hide in place.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
    }

    /**
     * Keeps the player object, unlike releasePlayer, so play() can detect the stopped state and
     * rebuild.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            isPrepared = false;
            isStopped = true;
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
    }

    protected int[] mVideoSize = new int[]{0, 0};

    public void setAspectRatio(int aspectRatio) {
        mTextureView.setDispalyRatio(aspectRatio);
    }

    /**
     * The first toggle flips the bar's current visibility. When a start follows and auto-show is
     * on, the bar is shown only if the player actually reports playing.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (null != onPreparedListener) {
            onPreparedListener.onPrepared2(mp);
        }
        isPrepared = true;
        hideOrShowControlBarView();
        if (_prePlay) {
            mp.start();
            hideOrShowControlBarView(!isAutoShowControlView || isPlaying());
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mBShitPlayerListener != null){
            mBShitPlayerListener.onError();
        }
        hideOrShowControlBarView(false);
        // Returning true tells IjkMediaPlayer that the error was handled.
        return true;
    }

    /**
     * Hiding the bar also ends the progress loop; the play button is deselected to show the
     * stopped state.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCustomCompletion(mp);
        }
        hideOrShowControlBarView(false);
        if (mVPlayButton != null) {
            mVPlayButton.setSelected(false);
        }
    }

    /**
     * The stored screen scale is reapplied before the new size. Zero dimensions and a zero sample
     * aspect ratio are skipped by the guarded calls.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        mTextureView.setScreenScale(mCurrentScreenScale);
        mTextureView.setVideoSize(width, height);
        if (width > 0 && height > 0) {
            if (mTextureView != null) {
                mTextureView.setVideoSize(width, height);
            }
        }
        if (sar_num > 0 && sar_den > 0) {
            if (mTextureView != null) {
                mTextureView.setVideoSampleAspectRatio(sar_num, sar_den);
            }
        }
    }

    /**
     * Every info event re-evaluates visibility. While the player reports playing, the cover and
     * play button are hidden; otherwise the play button is shown again.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        LogUtils.d("===========  "+what+"  playing: "+mp.isPlaying());
        if (null != mPlayer && mPlayer.isPlaying()){
            coverImageView.setVisibility(View.GONE);
            if (mVPlayButton != null) {
                mVPlayButton.setVisibility(View.GONE);
            }
        }else if (mVPlayButton != null) {
            mVPlayButton.setVisibility(View.VISIBLE);
        }

        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:  // 视频旋转了extra度，需要恢复
                // A rotation of 0 needs no correction and is ignored.
                if (extra != 0) {
                    if (mTextureView != null) {
                        mTextureView.setVideoRotation(extra);
                    }
                }
                break;
            case 701:
                // MediaPlayer.MEDIA_INFO_BUFFERING_START
                if (mOnPlayBufferingListener != null) {
                    mOnPlayBufferingListener.onBufferStart();
                }

                break;
            case 702:
                // MediaPlayer.MEDIA_INFO_BUFFERING_END
                if (mOnPlayBufferingListener != null) {
                    mOnPlayBufferingListener.onBufferEnd();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the info event unconsumed.
        return false;
    }

    /**
     * Each time the texture becomes available, a new player is created and prepared, so a
     * re-attached view starts from scratch. The old Surface is released before the new
     * SurfaceTexture is wrapped.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        initPlayer();
        if (mPlayer != null) {
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = new Surface(surface);
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * The Surface is detached from the player before it is released, so the player stops rendering
     * into it. The player itself stays alive for onSurfaceTextureAvailable to replace.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        mBufferPercentage = percent;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * Clamped to the duration, so a reported 10020 ms with a 10000 ms duration gives 10000. With
     * no player, both values are 0.
     */
    public long getCurrentPosition() {
        long position = mPlayer != null ? mPlayer.getCurrentPosition() : 0;
        if (position > getDuration()) {
            position = getDuration();
        }
        return position;
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public void seekTo(long position) {
        if (null != mPlayer) {
            mPlayer.seekTo(position);
        }
    }

    private void updatePausePlay() {
        if (mVPlayButton != null) {
            mVPlayButton.setSelected(isPlaying());
        }
    }

    /**
     * For position 45000 and duration 180000, progress is 1000 * 45000 / 180000 = 250. Once both
     * formatted times match, the bar is forced to 1000, so it looks full at the end despite
     * integer truncation. Returns 0 while dragging.
     */
    private long syncProgress() {
        if (isDragging) {
            return 0;
        }

        long position = getCurrentPosition();
        long duration = getDuration();
        String positionString = generateTime(position);
        String durationString = generateTime(duration);
        if (mSeekBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                mSeekBar.setProgress((int) pos);
                if (TextUtils.equals(positionString, durationString)) {
                    mSeekBar.setProgress(1000);
                }
            }
        }
        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText(positionString);
        }
        if (mTvVideoTime != null) {
            mTvVideoTime.setText(durationString);
        }
        return position;
    }

    /**
     * Sub-second parts are truncated: 3725000 ms gives 3725 s, shown as 01:02:05, while 125000 ms
     * gives 02:05 with no hour field.
     */
    private String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String
                .format("%02d:%02d", minutes, seconds);
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only previews the target time while dragging; with duration 200000 and progress
                // 300, the label shows 60000 ms as 01:00.
                int newPosition = (int) (getDuration() * progress * 1.0 / 1000);
                String time = generateTime(newPosition);
                if (mTvCurrentTime != null) {
                    mTvCurrentTime.setText(time);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stops both the progress loop and auto-hide, so neither moves the bar or hides it
            // under the user's finger.
            isDragging = true;
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            long duration = getDuration();
            // Converts the per-mille progress back to milliseconds, the reverse of syncProgress.
            long newPosition = (long) (duration * bar.getProgress() * 1.0 / 1000);
            seekTo(newPosition);
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            isDragging = false;
            // The loop restarts after one second, giving the seek time to settle before the bar is
            // refreshed.
            mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
            if (isAutoShowControlView) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
            }
        }


    };

    /**
     * A tap while playing pauses and reveals the play button; a tap while not playing changes
     * nothing here.
     */
    @Override
    public void onClick(View v) {
        if (isPlaying()) {
            pause();
            if (mVPlayButton != null) {
                mVPlayButton.setVisibility(View.VISIBLE);
            }
        }else
            return;
    }
    public void setBShitPlayerListener(BShitPlayerListener bShitPlayerListener) {
        mBShitPlayerListener = bShitPlayerListener;
    }

    public void setOnPlayBufferingListener(OnPlayBufferingListener listener) {
        mOnPlayBufferingListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }
}
