/*
 * A FrameLayout that plays one video through an IjkMediaPlayer drawn on a ResizeTextureView, with
 * a cover image above it and an optional control bar bound from outside. The player is built when
 * the texture's surface becomes available and released when that surface is destroyed, so the
 * source from setDataSource is only read at that moment. play() records the wish to play in
 * _prePlay, and onPrepared starts playback when that flag is set, so a play request made before
 * preparation is deferred rather than dropped. A main-looper Handler drives the once-a-second
 * progress refresh and the three-second auto-hide of the bar, and the SeekBar listener suspends
 * both while the user drags.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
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

import org.prirelio.sjcam.zone.ext.UtilsKt;
import org.prirelio.sjcam.zone.utils.ActivityManager;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.ResizeTextureView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * description： 基于 ijk 的 MediaPlayer;
 */

public class BShitPlayer extends FrameLayout implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener
        , IMediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener
        , IMediaPlayer.OnInfoListener
        , IMediaPlayer.OnBufferingUpdateListener, View.OnClickListener {
    /**
     * Shown over the video until onInfo sees the player actually playing, then set to GONE.
     */
    private ImageView coverImageView;
    private OnPreparedListener onPreparedListener;

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player and the wrapping surface are released here; returning true lets TextureView
        // release the SurfaceTexture itself. A new player is built when the surface is available again.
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

    /**
     * 控制为 gone 的倒计时
     */
    private static final int MESSAGE_HIDE_CONTROLBAR = 3;
    /**
     * Delay in milliseconds for MESSAGE_HIDE_CONTROLBAR; every show removes a pending hide first,
     * so the countdown restarts from each show.
     */
    private static final int HIDE_CONTROLVIEW_TIME = 3 * 1000;//3秒后自动隐藏.
    /**
     * 刷新进度的消息
     */
    private static final int MESSAGE_SHOW_PROGRESS = 1;
    /**
     * 重新播放的消息
     */
    private static final int MESSAGE_RESTART_PLAY = 2;
    /**
     * Set true by play() and false by pause(); onPrepared reads it, so a play() issued before
     * preparation still starts playback once the player is ready.
     */
    private boolean _prePlay;//上次应该播放的状态；
    /**
     * Cleared by both setDataSource overloads and set in onPrepared; play() only calls start()
     * while it is true.
     */
    private boolean isPrepared;
    private ResizeTextureView mTextureView;
    /**
     * 底部控制条
     */
    private View mControlBarView;
    /**
     * 底部控制条 上的播放暂停按钮
     */
    private View mVPlayButton;
    private SeekBar mSeekBar;
    private TextView mTvCurrentTime;//当前时间
    private TextView mTvVideoTime;//视屏时间
    private boolean mUsingSurfaceView;//是否使用 SurfaceView
    private IjkMediaPlayer mPlayer;
    private Surface mSurface;
    /**
     * When non-null, initPlayer uses this Uri and ignores mVideoPath.
     */
    private Uri mVideoPathUri;
    private String mVideoPath;
    private BShitPlayerListener mBShitPlayerListener;
    private OnPlayBufferingListener mOnPlayBufferingListener;

    public BShitPlayer(Context context) {
        this(context, null);
    }

    public BShitPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    /**
     * The texture view is added before the cover, so the cover is drawn above the video; the whole
     * view toggles the control bar on click.
     */
    private void setUpView(Context context) {
        setBackgroundColor(Color.BLACK);

        if (!mUsingSurfaceView) {
            mTextureView = new ResizeTextureView(context);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mTextureView.setLayoutParams(layoutParams);
            addView(mTextureView);
            mTextureView.setSurfaceTextureListener(this);
        }
        //封面图
        coverImageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        coverImageView.setLayoutParams(layoutParams);
        addView(coverImageView);

        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * Kept so onVideoSizeChanged can reapply the chosen scale mode whenever the video size
     * arrives.
     */
    protected int mCurrentScreenScale = SCREEN_SCALE_DEFAULT;

    public void setScreenScale(int screenScale) {
        mCurrentScreenScale = screenScale;
        if (mTextureView != null) {
            mTextureView.setScreenScale(screenScale);
        }
    }

    public interface OnPreparedListener {
        void onPrepared2(IMediaPlayer iMediaPlayer);//准备完毕
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    /**
     * Releases any earlier player first so only one instance exists; all options are set before
     * setDataSource and prepareAsync. With start-on-prepared off, whether playback begins is
     * decided by onPrepared through _prePlay.
     */
    private void initPlayer() {
        releasePlayer();
        mPlayer = new IjkMediaPlayer();
        //开启硬解码
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"mediacodec",1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0L);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        //丢帧
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        //准备完毕后不自动开始播放
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        //设置超时时间
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);

        //跳过环路滤波
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        //播放时保持屏幕常亮
        mPlayer.setScreenOnWhilePlaying(true);
        //设置视屏地址
        if (mVideoPathUri != null) {
            try {
                mPlayer.setDataSource(getContext(), mVideoPathUri);
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // Reports a failed setDataSource or prepareAsync through the same path as a player
                // error, so BShitPlayerListener is told and the bar is hidden.
                onError(mPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }

        } else {
            try {
                mPlayer.setDataSource(mVideoPath);
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                onError(mPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
        //回调
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * 释放播放器和资源
     */
    public void releasePlayer() {
        // After release the field is nulled, so isPlaying, getDuration and getCurrentPosition fall
        // back to false and 0.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // Clears both progress and hide messages so no queued refresh runs against a released
        // player.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置视屏播放地址
     */
    public void setDataSource(Uri path) {
        // Only stored; it takes effect the next time initPlayer runs, from
        // onSurfaceTextureAvailable.
        mVideoPathUri = path;
        isPrepared = false;
    }

    /**
     * 设置视屏播放地址
     */
    public void setDataSource(String path) {
        mVideoPath = path;
        isPrepared = false;
    }

    public void setCoverUrl(String coverUrl) {
        // The cover is loaded only when UtilsKt.isDestroy reports the current activity from
        // ActivityManager as not destroyed.
        if (!UtilsKt.isDestroy(ActivityManager.getInstance().getCurrentActivity())) {
            Glide.with(this.getContext()).load(coverUrl).into(coverImageView);
        }
    }

    /**
     * 绑定底部控制控件
     */
    public void BindViewControlView(
            View mControlBarView
            , SeekBar mSeekBar
            , TextView mTvVideoTime
            , TextView mTvCurrentTime
            , View mVPlayButton
    ) {
        this.mControlBarView = mControlBarView;
        this.mSeekBar = mSeekBar;
        this.mTvCurrentTime = mTvCurrentTime;
        this.mTvVideoTime = mTvVideoTime;
        this.mVPlayButton = mVPlayButton;
        if (this.mSeekBar != null) {
            // A max of 1000 makes progress per-mille of the duration; 30 s into a 120 s video
            // gives 250.
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        }
        if (this.mVPlayButton != null) {
            mVPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected button means playing, so a click on a selected button pauses and
                    // otherwise plays, and the state is flipped afterwards.
                    if (BShitPlayer.this.mVPlayButton.isSelected()) {
                        pause();
                    } else {
                        play();
                    }
                    BShitPlayer.this.mVPlayButton.setSelected(!BShitPlayer.this.mVPlayButton.isSelected());
                }
            });
        }
    }

    /**
     * Showing triggers an immediate progress refresh and schedules the auto-hide; hiding stops the
     * refresh. The refresh message is sent even if no bar is bound.
     */
    private void hideOrShowControlBarView(boolean toShow) {
        if (toShow) {
            mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        } else {
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
        mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        if (mControlBarView != null) {
            mControlBarView.setVisibility(toShow ? VISIBLE : GONE);
            if (toShow) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
            }
        }
    }

    /**
     * 控制控制栏的显示和隐藏
     */
    private void hideOrShowControlBarView() {
        if (mControlBarView != null) {
            // Toggles from the current visibility; does nothing until BindViewControlView has
            // supplied a bar.
            boolean toShow = mControlBarView.getVisibility() != VISIBLE;
            hideOrShowControlBarView(toShow);
        }
    }

    /**
     * 开始播放
     */
    public void play() {
        _prePlay = true;
        if (isPrepared) {
            if (mPlayer != null) {
                // Starting also shows the bar, which starts the progress loop and the hide
                // countdown.
                mPlayer.start();
                hideOrShowControlBarView(true);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Stops the progress loop but leaves the bar visible; a pending hide still runs.
        _prePlay = false;
        if (mPlayer != null) {
            mPlayer.pause();
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
    }

    /**
     * Unlike pause(), leaves _prePlay unchanged.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
    }

    /**
     * Bound to the main looper so the view updates done in handleMessage run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_PROGRESS:
                    long pos = syncProgress();
                    if (!isDragging && mPlayer != null && mPlayer.isPlaying()) {
                        msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                        // Schedules the next tick at the next whole second of playback: at
                        // position 2350 ms the delay is 1000 - 350 = 650 ms. The loop reschedules
                        // only while playing and not dragging, so pause, completion or a drag ends
                        // it.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case MESSAGE_HIDE_CONTROLBAR:
                    hideOrShowControlBarView(false);
                    break;
            }
        }
    };

    /**
     * 设置显示比例
     */
    public void setAspectRatio(int aspectRatio) {
        mTextureView.setDispalyRatio(aspectRatio);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The listener is called before isPrepared is set, so a play() made from inside it is
        // recorded in _prePlay and then honoured just below.
        if (onPreparedListener != null) onPreparedListener.onPrepared2(iMediaPlayer);
        isPrepared = true;
        // Toggles the bar once on preparation; if playback then starts, the explicit call shows it
        // with progress refresh.
        hideOrShowControlBarView();
        if (_prePlay) {
            iMediaPlayer.start();
            hideOrShowControlBarView(isPlaying());
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mBShitPlayerListener != null) mBShitPlayerListener.onError();
        // Hiding also removes pending progress and hide messages.
        hideOrShowControlBarView(false);
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Resets the play button so the next click calls play().
        hideOrShowControlBarView(false);
        if (mVPlayButton != null)
            mVPlayButton.setSelected(false);
    }

    protected int[] mVideoSize = {0, 0};

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // The saved scale mode is reapplied before the new size is passed on.
        mTextureView.setScreenScale(mCurrentScreenScale);
        mTextureView.setVideoSize(width, height);
        if (width > 0 && height > 0) {
            if (mTextureView != null) {
                mTextureView.setVideoSize(width, height);
            }
        }
        // The sample aspect ratio is forwarded only when numerator and denominator are both
        // positive.
        if (sarNum > 0 && sarDen > 0) {
            if (mTextureView != null) {
                mTextureView.setVideoSampleAspectRatio(sarNum, sarDen);
            }
        }
    }

    //surfaceTexture
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new player is built for each new surface; the wrapping Surface is kept so
        // onSurfaceTextureDestroyed can release it.
        initPlayer();
        if (mPlayer != null) {
            //让SurfaceTexture 链接 mediaplayer
            mSurface = new Surface(surfaceTexture);
            mPlayer.setSurface(mSurface);
        }
    }


    @Override
    public boolean onInfo(IMediaPlayer mp, int i, int extra) {
        LogUtils.d("===========  "+i+"  playing: "+mp.isPlaying());
        // The cover is hidden on the first info event that arrives while the player reports
        // playing.
        if(mPlayer != null) {
            if(mPlayer.isPlaying()) {
                coverImageView.setVisibility(GONE);
            }
        }
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                // The rotation in extra is forwarded only when non-zero.
                if (extra != 0)
                    if (mTextureView != null)
                        mTextureView.setVideoRotation(extra);
                break;
            //ijk 卡顿的时候会进入 701状态，恢复播放的时候会进入 702；
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲数据
                if (mOnPlayBufferingListener != null)
                    mOnPlayBufferingListener.onBufferStart();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲数据结束
                if (mOnPlayBufferingListener != null)
                    mOnPlayBufferingListener.onBufferEnd();
                break;
        }
        return false;
    }

    private int mBufferPercentage;

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        // The latest percentage from the player, kept only for getBufferPercentage.
        mBufferPercentage = i;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        // Clamped so the shown time never exceeds the total; with no player both values are 0.
        long pos = mPlayer != null ? mPlayer.getCurrentPosition() : 0L;
        if (pos > getDuration()) {
            pos = getDuration();
        }
        return pos;
    }

    public long getDuration() {
        long duration = mPlayer != null ? mPlayer.getDuration() : 0L;
        return duration;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public void seekTo(long pos) {
        if (mPlayer != null) {
            mPlayer.seekTo(pos);
        }
    }

    private void updatePausePlay() {
        if (mVPlayButton != null)
            mVPlayButton.setSelected(isPlaying());
    }

    private boolean isDragging;

    /**
     * 刷新进度条，并且返回 当前位置 （毫秒）
     */
    private long syncProgress() {
        // While dragging, the seek listener owns the time label, so nothing is overwritten here.
        if (isDragging) {
            return 0;
        }
        long position = getCurrentPosition();
        long duration = getDuration();
        String current = generateTime(position);
        String video_time = generateTime(duration);
        if (mSeekBar != null) {
            if (duration > 0) {
                // Per-mille of the duration: 45000 ms of 180000 ms gives 250.
                long pos = 1000L * position / duration;
                mSeekBar.setProgress((int) pos);
                // When both labels read the same whole second the bar is forced full: position
                // 180100 of duration 180400 gives 998, yet both format as 03:00, so 1000 is set.
                if (TextUtils.equals(current, video_time)) {//防止调转 秒位数时，造成的进度条没有绘制到最终的问题
                    mSeekBar.setProgress(1000);
                }
            }
        }
        if (mTvCurrentTime != null)
            mTvCurrentTime.setText(current);
        if (mTvVideoTime != null)
            mTvVideoTime.setText(video_time);
        return position;
    }

    private String generateTime(long time) {
        // Truncates to whole seconds and adds an hour field only from one hour up: 3725000 ms
        // gives 01:02:05 and 65000 ms gives 01:05.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 用于控制控制栏的
     */
    @Override
    public void onClick(View view) {
        hideOrShowControlBarView();
    }

    /**
     * Called from onError, which also covers failures caught in initPlayer.
     */
    public interface BShitPlayerListener {
        void onError();
    }


    public void setBShitPlayerListener(BShitPlayerListener BShitPlayerListener) {
        mBShitPlayerListener = BShitPlayerListener;
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new android.widget.SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Suspends the refresh and the auto-hide so the bar stays visible and the thumb is not
            // moved during the drag.
            isDragging = true;
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                long duration = getDuration();
                // Only the label follows the drag; 300 of a 200000 ms duration gives 60000 ms,
                // shown as 01:00. The actual seek happens on release.
                long newposition = (long) (duration * progress * 1.0 / 1000);
                String time = generateTime(newposition);
                if (mTvCurrentTime != null)
                    mTvCurrentTime.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            long duration = getDuration();
            long newposition = (long) (duration * seekBar.getProgress() * 1.0 / 1000);
            // Seeks to the released position, resumes the refresh after one second and restarts
            // the hide countdown.
            seekTo(newposition);
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            isDragging = false;
            mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
            mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
        }
    };
    /**
     * 视屏缩放类型
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    /**
     * Values passed through setScreenScale to ResizeTextureView, which applies them.
     */
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    /**
     * Fired from onInfo on MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END.
     */
    public interface OnPlayBufferingListener {
        void onBufferStart();

        void onBufferEnd();
    }

    public void setOnPlayBufferingListener(OnPlayBufferingListener onPlayBufferingListener) {
        mOnPlayBufferingListener = onPlayBufferingListener;
    }

}
