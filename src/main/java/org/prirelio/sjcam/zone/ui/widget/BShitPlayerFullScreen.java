/*
 * Plays one video in an IjkMediaPlayer drawn on a ResizeTextureView, with an ImageView cover
 * stacked over the video inside a black FrameLayout. A player is built when the texture's surface
 * becomes available, or when setDataSource runs while a surface already exists. A play request
 * made before preparation is remembered in _prePlay, and onPrepared starts playback if it is set.
 * A main-looper Handler syncs the bound seek bar and time labels about once a second and hides the
 * control bar two seconds after it is shown. When the surface is destroyed the position is saved,
 * and the next prepare seeks back to it.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.ext.UtilsKt;
import org.prirelio.sjcam.zone.utils.ActivityManager;
import org.prirelio.sjcam.zone.view.ResizeTextureView;
import org.xutils.common.util.DensityUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class BShitPlayerFullScreen extends FrameLayout implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, View.OnClickListener {
    /**
     * Set only when a cover bitmap loads: a square bitmap counts as portrait, so the two flags are
     * never both true.
     */
    private boolean isPortrait;
    private boolean isLandscape;

    public boolean isPortrait() {
        return isPortrait;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Told about failures from setDataSource or prepareAsync in initPlayer, and about player
     * errors in onError.
     */
    public interface BShitPlayerListener {

        void onError();
    }
    /**
     * Receives the tap-toggled state from onClick; see isViewShow.
     */
    public interface OnViewShowOrHideListener{


        void  onViewShowOrHide(boolean showOrHide);
    }

    /**
     * Passed to the listener and then flipped on each tap, but only while a listener is set.
     */
    private boolean isViewShow = true;//点击中间view 来回切换

    /**
     * Called after the texture view has taken the new video size, so the receiver sees the
     * player's updated dimensions.
     */
    public interface OnCustomVideoSizeChangeListener {
        void onCustomSizeChange(IMediaPlayer mp);
    }
    /**
     * Driven by the player's buffering start and end info codes in onInfo.
     */
    public interface OnPlayBufferingListener {
        void onBufferStart();

        void onBufferEnd();
    }

    /**
     * Holds one of the SCREEN_SCALE_* values and is reapplied to the texture view on every video
     * size change.
     */
    protected int mCurrentScreenScale = SCREEN_SCALE_DEFAULT;
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    //画面销毁时保存的播放位置
    private long currentPosition;

    /**
     * Handler message codes; MESSAGE_RESTART_PLAY is not handled in handleMessage.
     */
    private static final int MESSAGE_SHOW_PROGRESS = 1;
    private static final int MESSAGE_RESTART_PLAY = 2;
    private static final int MESSAGE_HIDE_CONTROLBAR = 3;
    /**
     * Milliseconds the control bar stays visible before MESSAGE_HIDE_CONTROLBAR hides it.
     */
    private static final int HIDE_CONTROLVIEW_TIME = 2000;
    private ResizeTextureView mTextureView;
    private Surface mSurface;
    private IjkMediaPlayer mPlayer;
    private String mVideoPath;
    /**
     * Records whether the caller wants playback, so a play() made before onPrepared still starts
     * the video once it is prepared.
     */
    private boolean _prePlay;
    private BShitPlayerListener mBShitPlayerListener;
    private boolean isPrepared;
    private int mBufferPercentage;
    private boolean isDragging;//是否拖动进度条
    //控制条相关控件
    private View mControlBarView, mVPlayButton;
    private SeekBar mSeekBar;
    private TextView mTvCurrentTime, mTvVideoTime;

    private ImageView coverImageView;
    private OnPlayBufferingListener mOnPlayBufferingListener;

    public BShitPlayerFullScreen(Context context) {
        this(context, null);
    }

    public BShitPlayerFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }


    private OnViewShowOrHideListener onViewShowOrHideListener;

    public void setOnViewShowOrHideListener(OnViewShowOrHideListener onViewShowOrHideListener) {
        this.onViewShowOrHideListener = onViewShowOrHideListener;
    }

    private OnPlayCompleteListener onPlayCompleteListener;

    public void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener) {
        this.onPlayCompleteListener = onPlayCompleteListener;
    }

    /**
     * 添加TextureView到布局
     *
     * @param context
     */
    private void setUpView(Context context) {
        // The cover ImageView is added after the texture view, so it draws on top of the video
        // until onInfo hides it.
        setBackgroundColor(Color.BLACK);
        mTextureView = new ResizeTextureView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mTextureView.setLayoutParams(params);
        addView(mTextureView);
        mTextureView.setSurfaceTextureListener(this);

        coverImageView = new ImageView(context);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        coverImageView.setLayoutParams(params2);
        addView(coverImageView);

        setClickable(true);
        setOnClickListener(this);

    }

    public void setImageCentercrop() {
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setCoverImageViewVisiable(boolean show) {
        coverImageView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Gives the cover a fixed size, centred, in place of the match-parent width set in setUpView.
     */
    public void resetThumbImage(int width, int height) {
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width,
                height);
        params2.gravity = Gravity.CENTER;
        coverImageView.setLayoutParams(params2);
    }

    private OnPreparedListener onPreparedListener;

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void removePraparedListener() {
        onPreparedListener = null;
    }

    /**
     * 初始化ijkPlayer
     */
    private void initPlayer() {
        // Any earlier player is stopped and released, and its pending handler messages are
        // cleared, so each call starts from a fresh player.
        releasePlayer();
        if (mPlayer == null) {
            mPlayer = new IjkMediaPlayer();
        }
        // start-on-prepared is 0, so the player waits after preparing and onPrepared decides,
        // through _prePlay, whether to start.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);

        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        mPlayer.setScreenOnWhilePlaying(true);
        // With an empty path the player is created and wired but never prepared, so onPrepared
        // will not fire for it.
        if (!TextUtils.isEmpty(mVideoPath)) {
            try {
                // The player reads the proxied URL, not mVideoPath directly. Failures here are
                // logged and reported to the error listener, which leaves the player unprepared.
                mPlayer.setDataSource(AppInit.getProxy(getContext()).getProxyUrl(mVideoPath));
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (mBShitPlayerListener != null) {
                    mBShitPlayerListener.onError();
                }
            }
        }
        // The callbacks are attached after prepareAsync has been requested.
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // Removes every pending progress and hide message as well.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Resets the prepared flag and the saved position. Without a surface only the path is stored,
     * and onSurfaceTextureAvailable builds the player from it later.
     */
    public void setDataSource(String url) {
        this.mVideoPath = url;
        isPrepared = false;
        currentPosition = 0;
        if (mSurface != null) {
            initPlayer();
            mPlayer.setSurface(mSurface);
        }
    }

    /**
     * 设置封面Url
     *
     * @param url
     */
    public void setCoverUrl(String url) {
        // Skips the load when the current activity is already destroyed, as reported by isDestroy.
        if (UtilsKt.isDestroy(ActivityManager.getInstance().getCurrentActivity()))
            return;
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int bitmapWidth = resource.getWidth();
                        int bitmapHeigt = resource.getHeight();
                        isPortrait = bitmapWidth <= bitmapHeigt ? true : false;
                        isLandscape = bitmapWidth > bitmapHeigt ? true : false;

                        // Scales the cover to the screen width while keeping its aspect ratio,
                        // e.g. a 1920x1080 bitmap on a 1080-wide screen gives scale 1.778 and
                        // height 1080 / 1.778 = 607.
                        float imgScale = bitmapWidth * 1.0F / DensityUtil.getScreenWidth() * 1.0F;
                        int imgSdaleWith = DensityUtil.getScreenWidth();
                        int imgScaleHeight = (int) (bitmapHeigt * 1.0F / imgScale);
                        resetThumbImage(imgSdaleWith, imgScaleHeight);
                        coverImageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * 绑定控制控件并设置监听
     *
     * @param mControlBarView
     * @param mSeekBar
     * @param mTvVideoTime
     * @param mTvCurrentTime
     */
    public void BindViewControlView(View mControlBarView, SeekBar mSeekBar, TextView mTvVideoTime, TextView mTvCurrentTime, View view) {
        this.mControlBarView = mControlBarView;
        this.mSeekBar = mSeekBar;
        this.mTvCurrentTime = mTvCurrentTime;
        this.mTvVideoTime = mTvVideoTime;
        this.mVPlayButton = view;
        if (this.mSeekBar != null) {
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        }

        if (mVPlayButton != null) {
            mVPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVPlayButton.isSelected()) {
                        pause();
                    } else {
                        play();
                    }
                    mVPlayButton.setSelected(!mVPlayButton.isSelected());
                }
            });
        }
    }

    /**
     * 隐藏或显示控制面板
     *
     * @param isShow
     */
    private void hideOrShowControlBarView(boolean isShow) {
        //开始播放更新UI
        mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        if (mControlBarView != null) {
            mControlBarView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            //定时隐藏
            if (isShow) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
            }
        }
    }

    /**
     * Toggles the bar: a visible bar is hidden, and a hidden or gone bar is shown with auto-hide.
     */
    private void hideOrShowControlBarView() {
        if (mControlBarView != null) {
            int flag = mControlBarView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            hideOrShowControlBarView(flag == View.VISIBLE);
        }
    }

    /**
     * 开始播放视频
     */
    public void play() {
        _prePlay = true;
        if (isPrepared && mPlayer != null) {
            mPlayer.start();
            hideOrShowControlBarView(true);
            if (null != mControlBarView)
                mControlBarView.setVisibility(GONE);
        }
    }

    /**
     * 暂停播放器
     */
    public void pause() {
        _prePlay = false;
        if (mPlayer != null) {
            mPlayer.pause();
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
    }

    /**
     * The prepared flag is left set after stopping.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setAspectRatio(int aspectRatio) {
        mTextureView.setDispalyRatio(aspectRatio);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        isPrepared = true;
        if (currentPosition > 0) {
            mp.seekTo(currentPosition);
            currentPosition = 0;
        }
        hideOrShowControlBarView();
        if (_prePlay) {
            mp.start();
            hideOrShowControlBarView(isPlaying());
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared2(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mBShitPlayerListener != null) {
            mBShitPlayerListener.onError();
        }
        hideOrShowControlBarView(false);
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (onPlayCompleteListener != null) {
            onPlayCompleteListener.onPlayComplete();
        }
        hideOrShowControlBarView(false);
        if (null != mControlBarView)
            mControlBarView.setVisibility(VISIBLE);
        if (null != mVPlayButton)
            mVPlayButton.setSelected(false);
    }

    public void setScreenScale(int screenScale) {
        mCurrentScreenScale = screenScale;
        if (null != mTextureView)
            mTextureView.setScreenScale(mCurrentScreenScale);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        mTextureView.setScreenScale(mCurrentScreenScale);
        mTextureView.setVideoSize(width, height);

        if (width > 0 && height > 0 && mTextureView != null) {
            mTextureView.setVideoSize(width, height);
        }
        if (sar_num > 0 && sar_den > 0 && mTextureView != null) {
            mTextureView.setVideoSampleAspectRatio(sar_num, sar_den);
        }

        if (onCustomVideoSizeChangeListener != null) {
            onCustomVideoSizeChangeListener.onCustomSizeChange(mp);
        }
    }

    private OnCustomVideoSizeChangeListener onCustomVideoSizeChangeListener;

    public void setOnCustomVideoSizeChangeListener(OnCustomVideoSizeChangeListener onCustomVideoSizeChangeListener) {
        this.onCustomVideoSizeChangeListener = onCustomVideoSizeChangeListener;
    }

    public void removeCustomVideoSizeChangeListener() {
        onCustomVideoSizeChangeListener = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        initPlayer();
        mSurface = new Surface(surface);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        //记录当前播放时间
        if (mPlayer != null) {
            currentPosition = mPlayer.getCurrentPosition();
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        mp.isPlaying();
        if (mPlayer != null && mPlayer.isPlaying()) {
            //隐藏封面
            coverImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    coverImageView.setVisibility(INVISIBLE);
                }
            }, 500);

        }
        //旋转
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
            if (0 != extra && mTextureView != null) {
                mTextureView.setVideoRotation(extra);
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {//开始缓冲
            if (mOnPlayBufferingListener != null) {
                mOnPlayBufferingListener.onBufferStart();
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {//结束缓冲
            if (mOnPlayBufferingListener != null) {
                mOnPlayBufferingListener.onBufferEnd();
            }
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        mBufferPercentage = percent;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * Clamped to the duration, so a position reported past the end shows as the end; without a
     * player it is 0.
     */
    public long getCurrentPosition() {
        long current = mPlayer != null ? mPlayer.getCurrentPosition() : 0;
        return current > getDuration() ? getDuration() : current;
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public void seekTo(long pos) {
        if (mPlayer != null) {
            mPlayer.seekTo(pos);
        }
    }

    //更新暂停键
    private void updatePausePlay() {
        if (mVPlayButton != null) {
            mVPlayButton.setSelected(isPlaying());
        }
    }

    /**
     * Returns 0 without touching the views while dragging. Otherwise the seek bar gets 1000 *
     * position / duration, e.g. 30000 ms of 120000 ms gives 250. When both formatted times match
     * it is forced to 1000, so the bar shows full within the last second.
     */
    private long syncProgress() {
        if (isDragging) {
            return 0;
        }
        long position = getCurrentPosition();
        long duration = getDuration();
        String stringForPosition = generateTime(position);
        String stringForDuration = generateTime(duration);
        if (mSeekBar != null && duration > 0) {
            long pos = 1000L * position / duration;
            mSeekBar.setProgress((int) pos);
            if (TextUtils.equals(stringForPosition, stringForDuration)) {
                mSeekBar.setProgress(1000);
            }
        }
        if (mTvCurrentTime != null)
            mTvCurrentTime.setText(stringForPosition);
        if (mTvVideoTime != null)
            mTvVideoTime.setText(stringForDuration);
        return position;
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // When the user drags, only the current-time label follows the thumb, e.g. progress
            // 250 of a 120000 ms video shows 00:30. The cast value is still in milliseconds, as
            // generateTime expects.
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            long duration = getDuration();
            long newposition = duration * progress * 1L / 1000L;
            int currentSecond = (int) newposition;
            String time = generateTime(currentSecond);
            if (mTvCurrentTime != null) {
                mTvCurrentTime.setText(time);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stops progress updates and the auto-hide while the thumb is held, so neither moves
            // the bar under the finger.
            isDragging = true;
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);

        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Maps per-mille progress back to milliseconds and seeks. Progress updates resume
            // after one second, the bar auto-hides after HIDE_CONTROLVIEW_TIME, and a paused video
            // is started again.
            long duration = getDuration();
            long newposition = duration * bar.getProgress() * 1L / 1000;
            seekTo(newposition);
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            isDragging = false;
            mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
            mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
            if (!isPlaying()) {
                play();
            }
        }
    };


    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up, e.g. 125000 gives 02:05 and
     * 3725000 gives 01:02:05.
     */
    private String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onClick(View v) {
        if(onViewShowOrHideListener!=null){
            onViewShowOrHideListener.onViewShowOrHide(isViewShow);
            isViewShow = !isViewShow;
        }
        hideOrShowControlBarView();
    }

    /**
     * Bound to the main looper, so syncProgress and the visibility changes run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case MESSAGE_SHOW_PROGRESS:
                    pos = syncProgress();
                    if (!isDragging && mPlayer != null && mPlayer.isPlaying()) {
                        msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                        // Reschedules only while not dragging and playing, aligned to the next
                        // whole second, e.g. position 12345 ms gives a delay of 1000 - 345 = 655
                        // ms. The play button is then synced to the playing state.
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

    public void setBShitPlayerListener(BShitPlayerListener bShitPlayerListener) {
        this.mBShitPlayerListener = bShitPlayerListener;
    }

    public void setOnPlayBufferingListener(OnPlayBufferingListener onPlayBufferingListener) {
        this.mOnPlayBufferingListener = onPlayBufferingListener;
    }

    /**
     * Called from onCompletion before the control bar is reset.
     */
    public interface OnPlayCompleteListener {
        void onPlayComplete();
    }
    /**
     * Called at the end of onPrepared, after any seek and start have been made.
     */
    public interface OnPreparedListener {
        void onPrepared2(IMediaPlayer mp);
    }
}
