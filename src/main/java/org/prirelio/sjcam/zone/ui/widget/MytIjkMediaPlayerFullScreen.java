/*
 * Plays one video with IjkMediaPlayer onto a TextureView, with a cover image on top and optional
 * control views supplied by the caller. A player exists only when both a path and a surface do.
 * setDataSource builds it if a surface is already present; otherwise onSurfaceTextureAvailable
 * builds it, and losing the surface releases it. play() records the request so that onPrepared can
 * start playback if preparation has not finished yet. A main-looper Handler refreshes progress
 * about once a second while playing and hides the control bar 2000 ms after it is shown. The seek
 * bar works in per-mille of the duration, and callers get events through the nested listener
 * interfaces.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.view.ResizeTextureView;
import org.xutils.common.util.DensityUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The class registers itself for every player callback it implements, as the texture view's
 * surface listener and as its own click listener.
 */
public class MytIjkMediaPlayerFullScreen extends FrameLayout implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener,
        View.OnClickListener {

    /**
     * These are the Handler message codes for a progress refresh and for hiding the control bar;
     * the hide delay is in milliseconds.
     */
    private static final int MESSAGE_SHOW_PROGRESS = 1;
    private static final int MESSAGE_HIDE_CONTROLBAR = 3;
    private static final int HIDE_CONTROLVIEW_TIME = 2000;

    /**
     * These scale modes go to the texture view through setScreenScale; 0 matches the starting
     * value of mCurrentScreenScale.
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;
    public static final int SCREEN_SCALE_WIDTH_EXACTLY_HEIGHT_EXACTLY = 6;

    //IJKPalyer 播放器核心
    private IjkMediaPlayer mPlayer;
    //播放视图View
    private ResizeTextureView mTextureView;
    //当前渲染Surface
    private Surface mSurface;
    //缩略图ImageView
    private ImageView coverImageView;
    //开始播放按钮
    private View mVPlayButton;
    //播放进度和总时间视图
    private TextView mTvCurrentTime, mTvVideoTime;
    //播放滚动条
    private SeekBar mSeekBar;
    //底部控制栏View
    private View mControlBarView;
    //视频播放地址
    private String mVideoPath;
    //播放准备和播放缓冲bufferPercentage
    private boolean isPrepared;
    /**
     * Written by onBufferingUpdate and only read back by getBufferPercentage.
     */
    private int mBufferPercentage;
    //记录播放位置
    private long currentPosition;
    //用户拖动播放进度
    private boolean isDragging;
    //立即播放，当prepared好后是否立即播放
    private boolean _prePlay;
    //缓冲，预加载监听
    private BShitPlayerListener mBShitPlayerListener;
    /**
     * All of these listeners are optional, and each one is null-checked before it is called.
     */
    private OnPlayBufferingListener mOnPlayBufferingListener;
    private OnPreparedListener onPreparedListener;
    private OnCustomVideoSizeChangeListener onCustomVideoSizeChangeListener;
    private OnViewShowOrHideListener onViewShowOrHideListener;
    private OnPlayCompleteListener onPlayCompleteListener;
    //view 是否显示
    private boolean isViewShow = true;
    //设置背景的默认颜色
    private int mDefaultColor;
    //视频竖屏或者横屏标记
    private boolean isPortrait;
    /**
     * Both flags come only from the cover bitmap's size in setCoverUrl, not from the video, so
     * both stay false until a cover loads.
     */
    private boolean isLandscape;

    public boolean isPortrait() {
        return isPortrait;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    //    视图点击事件监听
    public void setOnViewShowOrHideListener(OnViewShowOrHideListener onViewShowOrHideListener) {
        this.onViewShowOrHideListener = onViewShowOrHideListener;
    }

    //    视频播放完成监听
    public void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener) {
        this.onPlayCompleteListener = onPlayCompleteListener;
    }


    public MytIjkMediaPlayerFullScreen(Context context) {
        this(context, null);
    }

    public MytIjkMediaPlayerFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        //先读取属性，背景色才能生效
        initAttr(context, attrs);
        setUpView(context);
    }

    //初始化自定义属性
    private void initAttr(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the myijkPlayer styleable; black is used when it is
        // not set.
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.myijkPlayer);
        mDefaultColor = ty.getColor(0, Color.BLACK);
        ty.recycle();
    }

    private void setUpView(Context context) {
        setBackgroundColor(mDefaultColor);

        //textureView 视图
        mTextureView = new ResizeTextureView(context);
        // Full width, height from content, centred in the frame.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mTextureView.setLayoutParams(layoutParams);
        addView(mTextureView);
        mTextureView.setSurfaceTextureListener(this);

        //缩略图覆盖ImageView
        coverImageView = new ImageView(context);
        LayoutParams imgv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imgv.gravity = Gravity.CENTER;
        coverImageView.setLayoutParams(imgv);
        // The cover is added after the texture view, so it draws above the video until onInfo
        // makes it invisible.
        addView(coverImageView);

        // A tap anywhere on the player goes to onClick, which toggles the control bar.
        setClickable(true);
        setOnClickListener(this);
    }

    public void setImageCentercrop() {
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setCoverImageViewVisiable(boolean val) {
        coverImageView.setVisibility(val ? VISIBLE : GONE);
    }

    //设置底位图片大小
    public void resetThumbImage(int width, int height) {
        // Fresh params give the cover a fixed pixel size, still centred.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        coverImageView.setLayoutParams(layoutParams);
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void removePraparedListener() {
        this.onPreparedListener = null;
    }

    //加载播放器
    private void initPlayer() {
        // releasePlayer always leaves mPlayer null and clears pending handler messages, so every
        // call builds a new player instance.
        releasePlayer();
        if (null == mPlayer) {
            mPlayer = new IjkMediaPlayer();
        }
        // Options are set before setDataSource and prepareAsync, so the new instance has them when
        // it prepares.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-soft-dec", 1);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
        //设置视频格式RV32
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        // "framedrop"在视频太快或太慢时丢弃一些视频帧
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        //start-on-prepared 指定在prepared event后是否自动启动，这里关闭
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        //http-detect-range-support 关闭HTTP范围探测
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        //拉流超时时间
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);
        /*去掉环路滤波器(loop filter)，设置为48*/
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        mPlayer.setScreenOnWhilePlaying(true);
        // With an empty path the player is created and given listeners but is not prepared; a
        // later setDataSource call provides the path.
        if (!TextUtils.isEmpty(mVideoPath)) {
            // Paths that do not contain "http" go straight to the player; the rest are replaced by
            // the URL from the AppInit proxy. Failures are only printed, and prepareAsync still
            // runs.
            if (!mVideoPath.contains("http") && !mVideoPath.contains("https")) {
                try {
                    mPlayer.setDataSource(mVideoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mPlayer.setDataSource(AppInit.getProxy(getContext()).getProxyUrl(mVideoPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Preparation is asynchronous; onPrepared reports when it is done.
            mPlayer.prepareAsync();
        }
        // Listeners are attached on every call because each call creates a new player.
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
        // The player is stopped before it is released, and clearing the handler keeps queued
        // refresh or hide messages from running after the player is gone.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    //填充数据
    public void setDataSource(String videoPath) {
        mVideoPath = videoPath;
        // Stores the path. The player is built and prepared at once when a surface exists,
        // otherwise on the next onSurfaceTextureAvailable.
        isPrepared = false;
        // isPrepared is reset so play() cannot start the new player before onPrepared runs.
        if (mSurface != null) {
            initPlayer();
            // The new instance has no surface, so the current one is attached again.
            mPlayer.setSurface(mSurface);
        }
    }

    /**
     * 传入URL 设置图片，并设置视频大小
     *
     * @param coverUrl
     */
    public void setCoverUrl(String coverUrl) {
        // Loads the cover as a bitmap with Glide, using the disk cache; the sizing below runs when
        // the bitmap is ready.
        Glide.with(getContext()).asBitmap().load(coverUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // A square bitmap counts as portrait.
                isPortrait = width <= height;
                isLandscape = width > height;

                // The cover is scaled to screen width with its aspect kept: for a 1920x1080 bitmap
                // on a 1080-wide screen the factor is 1.777…, so the cover becomes 1080x607.
                int screenWidth = DensityUtil.getScreenWidth();
                float bit_screenW = width * 1.0f / screenWidth;
                int bit_targetH = (int) (height * 1.0f / bit_screenW);
                resetThumbImage(screenWidth, bit_targetH);
                coverImageView.setImageBitmap(resource);
            }
        });
    }


    /**
     * / 绑定视频控制菜单
     *
     * @param controlbar_view //控制栏
     * @param seekBar         //滚动条
     * @param tvVideotime     //视频总时间
     * @param currenttime     //当前播放时间
     * @param playbt          //播放按钮
     */
    public void BindViewControlView(View controlbar_view, SeekBar seekBar, TextView tvVideotime, TextView currenttime, View playbt) {
        // Any of these views may be null; each later use checks for null.
        mControlBarView = controlbar_view;
        mSeekBar = seekBar;
        mTvCurrentTime = currenttime;
        mTvVideoTime = tvVideotime;
        mVPlayButton = playbt;
        if (mSeekBar != null) {
            // The range 0..1000 makes progress per-mille of the duration.
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        }
        if (mVPlayButton != null) {
            mVPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selected state means playing; the button pauses or plays, then flips the
                    // state.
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

    private void hideOrShowControlBarView(boolean isVisible) {
        // Each call queues one immediate progress refresh and cancels any pending hide; showing
        // the bar also schedules a new hide after HIDE_CONTROLVIEW_TIME.
        mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        if (mControlBarView != null) {
            mControlBarView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
            }
        }
    }

    private void hideOrShowControlBarView() {
        if (mControlBarView != null) {
            // Toggles: a visible bar is hidden and a hidden bar is shown.
            hideOrShowControlBarView(mControlBarView.getVisibility() != View.VISIBLE);
        }
    }

    //播放
    public void play() {
        // The request is kept even when the player is not yet prepared, so onPrepared can start
        // playback later.
        _prePlay = true;
        if (isPrepared && mPlayer != null) {
            mPlayer.start();
            // This starts the progress loop and schedules a hide, then the bar itself is hidden at
            // once.
            hideOrShowControlBarView(true);
            if (mControlBarView != null) {
                mControlBarView.setVisibility(GONE);
            }
        }
    }

    //暂停
    public void pause() {
        // Clearing the flag stops a pending prepare from auto-starting, and removing the refresh
        // message ends the progress loop.
        _prePlay = false;
        if (mPlayer != null) {
            mPlayer.pause();
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
    }

    //停止
    public void stop() {
        // Stops the player but keeps the instance; progress refresh ends.
        if (mPlayer != null) {
            mPlayer.stop();
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }
    }

    //释放
    public void release() {
        // Unlike releasePlayer, this does not stop the player first, and it leaves the surface
        // alone.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    //设置长宽比
    public void setAspectRatio(int aspectRatio) {
        mTextureView.setDispalyRatio(aspectRatio);
    }


    /**
     * 播放准备
     *
     * @param mp
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Marks the player ready, toggles the bar and starts playback only if play() was requested
        // before; the outside listener is notified last.
        isPrepared = true;
        hideOrShowControlBarView();
        if (_prePlay) {
            mp.start();
            hideOrShowControlBarView(isPlaying());
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared2(mp);
        }
    }

    //播放失败
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The outside listener is told, the bar is hidden, and returning true reports the error as
        // handled.
        if (mBShitPlayerListener != null) {
            mBShitPlayerListener.onError();
        }
        hideOrShowControlBarView(false);
        return true;
    }

    //播放完成
    @Override
    public void onCompletion(IMediaPlayer mp) {
        // After completion the bar is shown with no pending hide, so it stays on screen, and the
        // play button goes back to its not-playing state.
        if (null != onPlayCompleteListener)
            onPlayCompleteListener.onPlayComplete();

        hideOrShowControlBarView(false);
        if (null != mControlBarView) {
            mControlBarView.setVisibility(View.VISIBLE);
        }
        if (null != mVPlayButton) {
            mVPlayButton.setSelected(false);
        }
    }


    /**
     * Kept so that each video size change applies the chosen scale again.
     */
    protected int mCurrentScreenScale = 0;

    /**
     * 设置视频长宽比
     *
     * @param ratio
     */
    public void setScreenScale(int ratio) {
        mCurrentScreenScale = ratio;
        if (mTextureView != null) {
            mTextureView.setScreenScale(ratio);
        }
    }

    /**
     * @param mp
     * @param width      视频宽度
     * @param height     视频高度
     * @param sar_num
     * @param sar_den    设置显示视频长宽比例
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // The stored scale is applied before the new size; the sample aspect ratio is passed on
        // only when both parts are positive.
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
        // Lets callers react once the texture view has the new size.
        if (onCustomVideoSizeChangeListener != null) {
            onCustomVideoSizeChangeListener.onCustomSizeChange(mp);
        }
    }

    public void setOnCustomVideoSizeChangeListener(OnCustomVideoSizeChangeListener onCustomVideoSizeChangeListener) {
        this.onCustomVideoSizeChangeListener = onCustomVideoSizeChangeListener;
    }

    public void removeCustomVideoSizeChangeListener() {
        this.onCustomVideoSizeChangeListener = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The player is built first so the new Surface can be attached; any older Surface is
        // released before the new texture is wrapped.
        initPlayer();
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(surface);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i1) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The position is saved into currentPosition before releasePlayer drops the player.
        if (mPlayer != null) {
            currentPosition = mPlayer.getCurrentPosition();
        }
        releasePlayer();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true means the TextureView releases the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    //播放信息回调监听
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        mp.isPlaying();
        // If the player is playing when any info event arrives, the cover is hidden after 500 ms.
        if (mPlayer != null && mPlayer.isPlaying()) {
            coverImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    coverImageView.setVisibility(INVISIBLE);
                }
            }, 500);
        }

        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                // For rotation events, extra holds the rotation; zero is skipped.
                if (extra != 0) {
                    if (mTextureView != null) {
                        mTextureView.setVideoRotation(extra);
                    }
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                //开始缓冲
                if (mOnPlayBufferingListener != null) {
                    mOnPlayBufferingListener.onBufferStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                //缓冲结束
                if (mOnPlayBufferingListener != null) {
                    mOnPlayBufferingListener.onBufferEnd();
                }
                break;
        }
        // Returns false for every info event, including those it acts on.
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        this.mBufferPercentage = i;
    }

    //播放状况监听
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        // Gives 0 without a player and is clamped so it never goes past the duration.
        long current = mPlayer != null ? mPlayer.getCurrentPosition() : 0;
        return Math.min(current, getDuration());
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public void seekTo(long time) {
        if (mPlayer != null) {
            mPlayer.seekTo(time);
        }
    }

    private void updatePausePlay() {
        if (mVPlayButton != null) {
            mVPlayButton.setSelected(isPlaying());
        }
    }

    private long syncProgress() {
        // Returns 0 during a drag so the user's seek bar position and time label are not
        // overwritten.
        if (isDragging) {
            return 0;
        }
        long position = getCurrentPosition();
        long duration = getDuration();
        String time1 = generateTime(position);
        String time2 = generateTime(duration);
        if (mSeekBar != null) {
            if (duration > 0) {
                // The multiply comes before the divide, in long: position 30000 of duration 120000
                // gives 250.
                long pos = 1000L * position / duration;
                mSeekBar.setProgress((int) pos);
                // When both times format the same (for example 119500 and 119999 both give
                // "01:59"), the bar is shown full.
                if (TextUtils.equals(time1, time2)) {
                    //保证视频播放结束进度显示最大
                    mSeekBar.setProgress(1000);
                }
            }
        }
        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText(time1);
        }
        if (mTvVideoTime != null) {
            mTvVideoTime.setText(time2);
        }
        return position;
    }

    //构建时间
    private String generateTime(long time) {
        // Example: 3725000 ms is 3725 s, which gives "01:02:05"; under an hour the format is
        // "MM:SS".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onClick(View view) {
        // The listener gets the current state and then the flag flips; the flag changes only while
        // a listener is set.
        if (onViewShowOrHideListener != null) {
            onViewShowOrHideListener.onViewShowOrHide(isViewShow);
            isViewShow = !isViewShow;
        }
        hideOrShowControlBarView();
    }


    //播放进度控制栏滚动监听
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Progress refresh and auto-hide pause while the user drags.
            isDragging = true;
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes that syncProgress makes from code are ignored; only user drags update the
            // label.
            if (!fromUser) {
                return;
            }
            long duration = getDuration();
            // Only the label moves during a drag: duration 120000 with progress 250 gives 30000,
            // shown as "00:30". The seek happens on release.
            int newposition = (int) (duration * progress * 1.0 / 1000);
            String time = generateTime(newposition);
            if (mTvCurrentTime != null) {
                mTvCurrentTime.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            long duration = getDuration();
            // Seeks to the released per-mille position, then starts refresh after 1 s and the hide
            // after 2 s, and resumes playback if it is paused.
            long newposition = (long) (duration * seekBar.getProgress() * 1.0 / 1000);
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


    //Handler处理
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so all view updates here happen on the UI thread.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_SHOW_PROGRESS:
                    //更新播放控制栏
                    long pos = syncProgress();
                    // While dragging, the loop stops here; onStopTrackingTouch starts it again.
                    if (isDragging) {
                        return;
                    }
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                        // The next refresh is lined up with the next whole second: at position
                        // 12300 it comes 700 ms later. The loop ends once playback stops.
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

    //播放失败监听
    public void setBShitPlayerListener(BShitPlayerListener BShitPlayerListener) {
        this.mBShitPlayerListener = BShitPlayerListener;
    }

    //播放缓冲监听事件
    public void setOnPlayBufferingListener(OnPlayBufferingListener listener) {
        this.mOnPlayBufferingListener = listener;
    }

    /**
     * Called from onError.
     */
    public interface BShitPlayerListener {
        void onError();
    }

    /**
     * Called from onInfo on buffering start and end.
     */
    public interface OnPlayBufferingListener {
        void onBufferStart();

        void onBufferEnd();
    }

    //播放完成监听
    public interface OnPlayCompleteListener {
        /**
         * Called from onCompletion before the bar is updated.
         */
        public void onPlayComplete();
    }

    //视图监听者
    public interface OnViewShowOrHideListener {
        /**
         * Gets the show state from before the tap flips it.
         */
        public void onViewShowOrHide(boolean isShow);
    }

    //自定义播放器大小监听者
    public interface OnCustomVideoSizeChangeListener {
        /**
         * Called at the end of onVideoSizeChanged.
         */
        public void onCustomSizeChange(IMediaPlayer mp);
    }

    //播放准备监听者
    public interface OnPreparedListener {
        /**
         * Called at the end of onPrepared, after any auto-start.
         */
        public void onPrepared2(IMediaPlayer mp);
    }
}
