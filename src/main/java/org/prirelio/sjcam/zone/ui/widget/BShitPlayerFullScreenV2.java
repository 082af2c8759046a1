/*
 * Plays one video with IjkMediaPlayer onto a TextureView inside a FrameLayout, with a cover image
 * drawn over it and an optional control bar, seek bar, time labels and play button bound from
 * outside. The player is built only when the texture surface becomes available, so setDataSource
 * must be called before then; it is prepared asynchronously, and play() either starts it at once
 * or leaves the _prePlay flag for onPrepared to act on. A main-looper handler refreshes progress
 * about once a second while playing and hides the bar after seeking. A separate handler counts
 * taps over 400 ms to report single or double taps, and helpers add and animate a like icon at the
 * tap point. The cover bitmap, loaded with Glide, sets the portrait and landscape flags and is
 * hidden shortly after the player reports info while playing.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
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
import android.view.MotionEvent;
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

import java.util.Random;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.ext.UtilsKt;
import org.prirelio.sjcam.zone.interfaces.MyClickListener;
import org.prirelio.sjcam.zone.utils.ActivityManager;
import org.prirelio.sjcam.zone.utils.AnimatorUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.ResizeTextureView;
import org.xutils.common.util.DensityUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The view registers itself as every player, surface and touch listener, so one instance receives
 * all of these callbacks.
 */
public class BShitPlayerFullScreenV2 extends FrameLayout implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, View.OnTouchListener
{


	/**
	 * False until a cover bitmap has loaded in setCoverUrl.
	 */
	public boolean isPortrait()
	{
		return isPortrait;
	}

	public boolean isLandscape()
	{
		return isLandscape;
	}

	/**
	 * Called last in onVideoSizeChanged, after the texture view has been given the new size.
	 */
	public interface OnCustomVideoSizeChangeListener
	{
		void onCustomSizeChange(IMediaPlayer mp);
	}

	/**
	 * Message codes for mHandler: SHOW_PROGRESS refreshes the UI and reschedules itself while
	 * playing; HIDE_CONTROLBAR hides the bar.
	 */
	private static final int MESSAGE_SHOW_PROGRESS = 1;

	private static final int MESSAGE_RESTART_PLAY = 2;

	private static final int MESSAGE_HIDE_CONTROLBAR = 3;

	/**
	 * Delay in ms after a seek ends before the control bar is hidden.
	 */
	private static final int HIDE_CONTROLVIEW_TIME = 2000;

	private final boolean isViewShow = true;


	public void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener)
	{
		this.onPlayCompleteListener = onPlayCompleteListener;
	}

	private OnPlayCompleteListener onPlayCompleteListener;

	public interface OnPlayCompleteListener
	{
		void onPlayComplete();
	}

	public interface OnViewShowOrHideListener
	{
		void onViewShowOrHide(boolean isViewShow);
	}

	private OnPreparedListener onPreparedListener;

	public interface OnPreparedListener
	{
		void onPrepared2(IMediaPlayer mp);
	}

	public BShitPlayerFullScreenV2(Context context)
	{
		this(context, null);
	}

	/**
	 * Bound to the constructing thread's looper and used only for tap detection. Keeping it apart
	 * from mHandler means its removeCallbacksAndMessages(null) cannot cancel progress or hide
	 * messages.
	 */
	private Handler handler;

	private Context mContext;

	private ResizeTextureView mTextureView;

	private ImageView coverImageView;

	private IjkMediaPlayer mPlayer;

	private Surface mSurface;

	private String mVideoPath;

	/**
	 * Set true in onPrepared and reset by setDataSource; play() starts the player only when this
	 * is true.
	 */
	private boolean isPrepared;

	/**
	 * Records that play() was called, so onPrepared can start playback that was requested before
	 * preparation finished.
	 */
	private boolean _prePlay;

	/**
	 * Written in onSurfaceTextureDestroyed from the player's position just before the surface is
	 * detached.
	 */
	private long currentPosition;

	private SeekBar mSeekBar;

	private TextView mTvCurrentTime;

	private TextView mTvVideoTime;

	/**
	 * True while the user drags the seek bar; it stops the progress loop from moving the bar under
	 * the finger.
	 */
	private boolean isDragging;

	private int mBufferPercentage;

	private OnPlayBufferingListener mOnPlayBufferingListener;

	public BShitPlayerFullScreenV2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setUpView(context);
	}

	private boolean isPortrait;//是否是竖屏
	private boolean isLandscape;//是否是横屏

	/**
	 * The texture view is added before the cover image, so the cover draws on top of the video;
	 * both are centered at full width. Registering as surface listener means the player is created
	 * only once the surface exists.
	 */
	private void setUpView(Context context)
	{
		setBackgroundColor(Color.BLACK);
		mContext = context;
		mTextureView = new ResizeTextureView(context);
		FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		mTextureView.setLayoutParams(lp);

		addView(mTextureView);
		mTextureView.setSurfaceTextureListener(this);

		coverImageView = new ImageView(context);
		FrameLayout.LayoutParams mLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLp.gravity = Gravity.CENTER;
		coverImageView.setLayoutParams(mLp);
		addView(coverImageView);

		setOnTouchListener(this);

		handler = new Handler();

		setClickable(true);
	}


	private final long lastClickTime = 0;

	private final long INTERVAL = 200;


	/**
	 * Taps seen since the first ACTION_DOWN of the current 400 ms window; the delayed runnable
	 * reads it and resets it to 0.
	 */
	int clickCount;

	/**
	 * The first ACTION_DOWN schedules a check 400 ms later; more downs in that window only raise
	 * clickCount. The check reports oneClick for one tap, or doubleClick for two or more, passing
	 * a copy of the first down event, since the framework may recycle the original after dispatch.
	 * Returning false leaves the event unconsumed here.
	 */
	@Override
	public boolean onTouch(View v, final MotionEvent event)
	{
		// Only the first tap posts the check; later taps are counted by it
		if (event.getAction() == MotionEvent.ACTION_DOWN && ++clickCount == 1)
		{
			// Wait briefly to tell a single tap from a double tap
			final MotionEvent copy = MotionEvent.obtain(event);
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (clickCount == 1)
					{
						if (onClickListener != null)
						{
							onClickListener.oneClick();
						}
					}
					else if (clickCount >= 2)
					{
						if (onClickListener != null)
						{
							onClickListener.doubleClick(copy);
						}
					}
					copy.recycle();
					handler.removeCallbacksAndMessages(null);
					clickCount = 0;
				}
			}, 400);
		}

		return false;
	}

	/**
	 * Builds a 300x300 icon whose horizontal center sits at the touch x and whose bottom edge sits
	 * at the touch y. For a touch at (500, 800) the margins are left 350 and top 500. The icon is
	 * added to this layout, ready for playAnimation.
	 */
	public ImageView getImageView(MotionEvent event)
	{
		ImageView imageView = new ImageView(mContext);
		FrameLayout.LayoutParams lp = new LayoutParams(300, 300);
		lp.leftMargin = (int) event.getX() - 150;//这里150是指自己实现的一个图标的一半位置
		lp.topMargin = (int) event.getY() - 300;//这里300是指自己实现的一个图标的位置
		imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fullscreen_double_like));
		imageView.setLayoutParams(lp);
		addView(imageView);
		return imageView;
	}


	/**
	 * Candidate rotation values; playAnimation picks one at random for each icon.
	 */
	float[] num = {-30, -20, 0, 20, 30};

	/**
	 * Every part is joined with with(), so all of them begin together and the timing arguments
	 * passed to AnimatorUtils stagger them. The listener is added after start() but still receives
	 * the end callback, because the set runs over later frames. removeViewInLayout takes the icon
	 * out without requesting a new layout pass.
	 */
	public void playAnimation(final ImageView view)
	{

		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(AnimatorUtils.scale(view, "scaleX", 2.0f, 0.9f, 100, 0))
				.with(AnimatorUtils.scale(view, "scaleY", 2.0f, 0.9f, 100, 0))
				.with(AnimatorUtils.rotation(view, 0, 0, num[new Random().nextInt(num.length)]))
				.with(AnimatorUtils.alpha(view, 0.0f, 1.0f, 100, 0))
				.with(AnimatorUtils.scale(view, "scaleX", 0.9f, 1.0f, 50, 150))
				.with(AnimatorUtils.scale(view, "scaleY", 0.9f, 1.0f, 50, 150))
				.with(AnimatorUtils.translationY(view, 0, -600f, 800, 400))
				.with(AnimatorUtils.alpha(view, 1.0f, 0.0f, 300, 400))
				.with(AnimatorUtils.scale(view, "scaleX", 1.0f, 3.0f, 700, 400))
				.with(AnimatorUtils.scale(view, "scaleY", 1.0f, 3.0f, 700, 400));
		animatorSet.start();
		animatorSet.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				removeViewInLayout(view);
			}
		});
	}

	private MyClickListener.MyClickCallBack onClickListener;

	/**
	 * Overloads View.setOnClickListener with a different parameter type; the callback gets the
	 * taps decoded in onTouch, not ordinary view clicks.
	 */
	public void setOnClickListener(MyClickListener.MyClickCallBack clickCallBack)
	{
		onClickListener = clickCallBack;
	}

	public MyClickListener.MyClickCallBack getOnClickListener()
	{
		return onClickListener;
	}


	public void setImageCentercrop()
	{
		coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}


	public void setCoverImageViewVisiable(boolean isShow)
	{
		coverImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Replaces the cover's layout params with a fixed size, centered in this layout.
	 */
	public void resetThumbImage(int w, int h)
	{
		FrameLayout.LayoutParams lp = new LayoutParams(w, h);
		lp.gravity = Gravity.CENTER;
		coverImageView.setLayoutParams(lp);
	}


	public void setOnPreparedListener(OnPreparedListener listener)
	{
		this.onPreparedListener = listener;
	}

	public void removePraparedListener()
	{
		this.onPreparedListener = null;
	}

	/**
	 * Any previous player is stopped and released first, so mPlayer is always null here and a
	 * fresh instance is created each time. Options go in before setDataSource and prepareAsync so
	 * they apply to this preparation; start-on-prepared 0 keeps the player idle after preparing,
	 * so onPrepared decides whether to start. With an empty path, the player is created but not
	 * prepared.
	 */
	private void initPlayer()
	{
		releasePlayer();

		if (mPlayer == null)
		{
			mPlayer = new IjkMediaPlayer();
		}
		mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
		mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L);
		mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0L);
		mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
		mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
		mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);
		mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000L);
		mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
		mPlayer.setScreenOnWhilePlaying(true);
		if (!TextUtils.isEmpty(mVideoPath))
		{
			try
			{
				// The URL handed to the player comes from the app's proxy, not mVideoPath itself.
				// A failure here is logged and reported to the error listener.
				mPlayer.setDataSource(AppInit.getProxy(getContext()).getProxyUrl(mVideoPath));
				mPlayer.prepareAsync();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (mBShitPlayerListener != null)
				{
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
	 * Also clears every pending mHandler message, so no progress tick touches a player that has
	 * been released.
	 */
	public void releasePlayer()
	{
		if (mPlayer != null)
		{
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		mHandler.removeCallbacksAndMessages(null);
	}


	/**
	 * On a progress tick the next one is aligned to the next whole second: at position 12345 ms it
	 * comes 655 ms later. The loop stops when dragging, with no player, or when paused;
	 * hideOrShowControlBarView and the end of a seek restart it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MESSAGE_SHOW_PROGRESS:
				long pos = syncProgress();
				if (!isDragging && mPlayer != null && mPlayer.isPlaying())
				{
					msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000 - pos % 1000);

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
	 * Only stores the path; the player reads it in initPlayer, which runs when the surface becomes
	 * available.
	 */
	public void setDataSource(String path)
	{
		this.mVideoPath = path;
		isPrepared = false;
	}

	/**
	 * Skipped when the current activity counts as destroyed by UtilsKt.isDestroy. The cover is
	 * scaled to screen width keeping its aspect: a 1080x1920 bitmap on a 720 px screen gives ratio
	 * 1.5, so it becomes 720x1280 and isPortrait is true.
	 */
	public void setCoverUrl(String url)
	{
		if (!UtilsKt.isDestroy(ActivityManager.getInstance().getCurrentActivity()))
		{
			Glide.with(getContext()).asBitmap().load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(new SimpleTarget<Bitmap>()
			{
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
				{
					int width = resource.getWidth();
					int height = resource.getHeight();
					//竖屏视频
					isPortrait = width <= height;
					isLandscape = width > height;

					float ratio = width * 1f / DensityUtil.getScreenWidth();
					int w = DensityUtil.getScreenWidth();
					int h = (int) (height * 1f / ratio);
					//修改尺寸
					resetThumbImage(w, h);
					coverImageView.setImageBitmap(resource);
				}
			});
		}
	}

	private View mControlBarView;

	private View mVPlayButton;

	/**
	 * The seek bar range is 0 to 1000, meaning thousandths of the duration. The play button
	 * toggles between play and pause and flips its own selected state.
	 */
	public void BindViewControlView(View controlBarView, SeekBar seekBar,
			TextView tvVideoTime, TextView tvCurrentTime, View playButton)
	{
		this.mControlBarView = controlBarView;
		this.mSeekBar = seekBar;
		this.mTvCurrentTime = tvCurrentTime;
		this.mTvVideoTime = tvVideoTime;
		this.mVPlayButton = playButton;

		if (mSeekBar != null)
		{
			mSeekBar.setMax(1000);
			mSeekBar.setOnSeekBarChangeListener(mSeekListener);
		}
		if (mVPlayButton != null)
		{
			mVPlayButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (isPlaying())
					{
						pause();
					}
					else
					{
						play();
					}
					mVPlayButton.setSelected(!mVPlayButton.isSelected());
				}
			});
		}
	}

	/**
	 * Either way this sends an immediate progress tick, which restarts the refresh loop, and
	 * cancels any pending auto-hide before setting visibility and syncing the button.
	 */
	private void hideOrShowControlBarView(boolean isShow)
	{
		mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
		mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);

		if (mControlBarView != null)
		{
			mControlBarView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
		updatePausePlay();
	}

	/**
	 * Toggles the bar's visibility; does nothing when no bar is bound.
	 */
	private void hideOrShowControlBarView()
	{
		if (mControlBarView != null)
		{
			hideOrShowControlBarView(mControlBarView.getVisibility() != View.VISIBLE);
		}
	}

	/**
	 * _prePlay is set before the isPrepared check, so a call made during preparation is honored
	 * later by onPrepared. Once started, the show call kicks the progress loop and button state,
	 * and then the bar is hidden. Exceptions are printed and swallowed.
	 */
	public void play()
	{
		try
		{
			_prePlay = true;
			if (isPrepared)
			{
				if (mPlayer != null)
				{
					mPlayer.start();

					hideOrShowControlBarView(true);
					if (mControlBarView != null)
					{
						mControlBarView.setVisibility(View.GONE);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * An IllegalStateException from the player is printed, and the bar is toggled in any case.
	 */
	public void pause()
	{
		if (mPlayer != null)
		{
			try
			{
				mPlayer.pause();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			hideOrShowControlBarView();
		}
	}

	/**
	 * Stops progress ticks but keeps the player object, which remains in mPlayer.
	 */
	public void stop()
	{
		if (mPlayer != null)
		{
			mPlayer.stop();
			mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
		}
	}

	/**
	 * Releases without stop() and without clearing mHandler messages, unlike releasePlayer.
	 */
	public void release()
	{
		if (mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Scale modes stored in mCurrentScreenScale and passed to ResizeTextureView, which interprets
	 * them.
	 */
	public static final int SCREEN_SCALE_DEFAULT = 0;

	public static final int SCREEN_SCALE_16_9   = 1;

	public static final int SCREEN_SCALE_4_3    = 2;

	public static final int SCREEN_SCALE_MATCH_PARENT = 3;

	public static final int SCREEN_SCALE_ORIGINAL = 4;

	public static final int SCREEN_SCALE_CENTER_CROP = 5;

	protected int mCurrentScreenScale = 0;

	public void setAspectRatio(int ratio)
	{
		mTextureView.setDispalyRatio(ratio);
	}


	/**
	 * The bar is toggled first; then, if play was requested, the player starts and the bar's
	 * visibility follows isPlaying(). The external listener runs after any start.
	 */
	@Override
	public void onPrepared(IMediaPlayer mp)
	{
		isPrepared = true;
		hideOrShowControlBarView();
		if (_prePlay)
		{
			mp.start();
			hideOrShowControlBarView(isPlaying());
		}
		if (onPreparedListener != null)
		{
			onPreparedListener.onPrepared2(mp);
		}
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra)
	{
		if (mBShitPlayerListener != null)
		{
			mBShitPlayerListener.onError();
		}
		hideOrShowControlBarView(false);
		return true;
	}

	/**
	 * The external listener runs first; the hide call then runs one last progress refresh, after
	 * which the bar is forced visible and the play button reset to unselected.
	 */
	@Override
	public void onCompletion(IMediaPlayer mp)
	{
		if (onPlayCompleteListener != null)
		{
			onPlayCompleteListener.onPlayComplete();
		}
		hideOrShowControlBarView(false);
		if (this.mControlBarView != null)
		{
			this.mControlBarView.setVisibility(VISIBLE);
		}
		if (mVPlayButton != null)
		{
			mVPlayButton.setSelected(false);
		}
	}

	/**
	 * Stored so onVideoSizeChanged can reapply it to each new video size.
	 */
	public void setScreenScale(int screenScale)
	{
		mCurrentScreenScale = screenScale;
		if (mTextureView != null)
		{
			mTextureView.setScreenScale(screenScale);
		}
	}


	/**
	 * The stored scale mode is reapplied before the size. The sample aspect ratio is forwarded
	 * only when both parts are positive, and the custom listener runs last.
	 */
	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen)
	{
		mTextureView.setScreenScale(mCurrentScreenScale);
		mTextureView.setVideoSize(width, height);
		if (width > 0 && height > 0)
		{
			if (mTextureView != null)
			{
				mTextureView.setVideoSize(width, height);
			}
		}

		if (sarNum > 0 && sarDen > 0)
		{
			if (mTextureView != null)
			{
				mTextureView.setVideoSampleAspectRatio(sarNum, sarDen);
			}
		}

		if (onCustomVideoSizeChangeListener != null)
		{
			onCustomVideoSizeChangeListener.onCustomSizeChange(mp);
		}
	}

	private OnCustomVideoSizeChangeListener onCustomVideoSizeChangeListener;

	public void setOnCustomVideoSizeChangeListener(OnCustomVideoSizeChangeListener listener)
	{
		this.onCustomVideoSizeChangeListener = listener;
	}

	public void removeCustomVideoSizeChangeListener()
	{
		this.onCustomVideoSizeChangeListener = null;
	}

	/**
	 * Each time the surface becomes available a new player is built and prepared from the start,
	 * and a Surface wrapping the texture is attached to it.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
	{
		initPlayer();
		if (mPlayer != null)
		{
			mSurface = new Surface(surface);
			mPlayer.setSurface(mSurface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		// The player is detached before the Surface is released, so it never renders into a
		// released Surface.
		if (mPlayer != null)
		{
			currentPosition = mPlayer.getCurrentPosition();
			mPlayer.setSurface(null);
		}
		if (mSurface != null)
		{
			mSurface.release();
			mSurface = null;
		}
		// Returning true lets the view release the SurfaceTexture itself. The position
		// is recorded before the surface goes.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{

	}

	/**
	 * Any info event while playing hides the cover 500 ms later; INVISIBLE keeps its layout space.
	 * A rotation is forwarded only when it is nonzero, and returning false marks the info as
	 * unhandled.
	 */
	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra)
	{
		if (mPlayer != null && mPlayer.isPlaying())
		{
			coverImageView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					coverImageView.setVisibility(View.INVISIBLE);
				}
			}, 500);
		}
		if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED)
		{
			if (extra != 0 && mTextureView != null)
			{
				mTextureView.setVideoRotation(extra);
			}
		}
		else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START)
		{
			if (mOnPlayBufferingListener != null)
			{
				mOnPlayBufferingListener.onBufferStart();
			}
		}
		else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END)
		{
			if (mOnPlayBufferingListener != null)
			{
				mOnPlayBufferingListener.onBufferEnd();
			}
		}
		return false;
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent)
	{
		mBufferPercentage = percent;
	}

	public boolean isPlaying()
	{
		if (mPlayer != null)
		{
			return mPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * Clamped so it never exceeds the duration; with no player both values are 0.
	 */
	public long getCurrentPosition()
	{
		long position = mPlayer != null ? mPlayer.getCurrentPosition() : 0;
		return position > getDuration() ? getDuration() : position;
	}

	public long getDuration()
	{
		return mPlayer != null ? mPlayer.getDuration() : 0;
	}

	public int getBufferPercentage()
	{
		return mBufferPercentage;
	}

	public void seekTo(long pos)
	{
		if (mPlayer != null)
		{
			mPlayer.seekTo(pos);
		}
	}

	/**
	 * Starting a drag stops both the progress loop and the pending auto-hide.
	 */
	private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			isDragging = true;
			mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
			mHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
		}

		// Maps bar progress to milliseconds: with a duration of 120000 and progress 250 the seek
		// target is 30000. Refresh resumes after 1 s, the bar hides after HIDE_CONTROLVIEW_TIME,
		// and playback restarts if it was paused.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			long duration = getDuration();
			long newPosition = (long) (duration * seekBar.getProgress() * 1.0 / 1000);
			seekTo(newPosition);
			mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
			isDragging = false;
			mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
			mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, HIDE_CONTROLVIEW_TIME);
			if (!isPlaying())
			{
				play();
			}
		}

		// Only user moves update the time label here; setProgress calls from syncProgress arrive
		// with fromUser false.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			if (fromUser)
			{
				int progress1 = (int) (getDuration() * progress * 1.0 / 1000);
				String text = generateTime(progress1);
				if (mTvCurrentTime != null)
				{
					mTvCurrentTime.setText(text);
				}
			}
		}
	};

	private void updatePausePlay()
	{
		if (mVPlayButton != null)
		{
			LogUtils.d("8888888888 isplay " + isPlaying());
			mVPlayButton.setSelected(isPlaying());
		}
	}

	/**
	 * Returns 0 while dragging and leaves the views alone. Position 30000 of 120000 gives progress
	 * 250. When both times format to the same text the bar is set to 1000: duration 120500 and
	 * position 120200 both read "02:00", so 997 becomes 1000.
	 */
	private long syncProgress()
	{
		if (isDragging)
		{
			return 0;
		}
		long position = getCurrentPosition();
		long duration = getDuration();
		String timeStr = generateTime(position);
		String videoTime = generateTime(duration);

		if (mSeekBar != null)
		{
			if (duration > 0)
			{
				long pos = 1000L * position / duration;
				mSeekBar.setProgress((int) pos);
				if (TextUtils.equals(timeStr, videoTime))
				{
					mSeekBar.setProgress(1000);
				}
			}
		}

		if (mTvCurrentTime != null)
		{
			mTvCurrentTime.setText(timeStr);
		}

		if (mTvVideoTime != null)
		{
			mTvVideoTime.setText(videoTime);
		}

		return position;
	}

	/**
	 * Truncates to whole seconds, wraps minutes at 60 and shows hours only when above 0: 3725000
	 * gives "01:02:05" and 65000 gives "01:05".
	 */
	private String generateTime(long time)
	{
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * Told about failures in setDataSource or prepareAsync, and about player errors reported
	 * through onError.
	 */
	private BShitPlayerListener mBShitPlayerListener;

	public void setBShitPlayerListener(BShitPlayerListener l)
	{
		mBShitPlayerListener = l;
	}

	public interface BShitPlayerListener
	{
		void onError();
	}

	public void setOnPlayBufferingListener(OnPlayBufferingListener listener)
	{
		mOnPlayBufferingListener = listener;
	}

	/**
	 * Driven by the buffering start and end info events handled in onInfo.
	 */
	public interface OnPlayBufferingListener
	{
		void onBufferStart();

		void onBufferEnd();
	}
}
