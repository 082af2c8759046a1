/*
 * A video view that sizes itself from an aspect ratio and records, once the media is prepared,
 * whether the clip is taller than it is wide. The listener set in the constructor stores that
 * orientation, forwards to the listener given to setOnPreparedListenerNew, then requests a layout
 * so onMeasure can use the orientation. onPause and onResume save the playback position and
 * restore it around suspend and resume.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import org.prirelio.sjcam.zone.ui.widget.player.CustomVideoView;
import org.prirelio.sjcam.zone.utils.UIUtils;

public class ScaleVideoPlayer extends CustomVideoView {

	/**
	 * width is the standard
	 */
	public static final int RELATIVE_WIDTH = 0;
	/**
	 * height is the standard
	 */
	public static final int RELATIVE_HEIGHT = 1;

	/**
	 * this is the Aspect Ratio(W/H)
	 */
	public float mPicRatio = 1.6f;
	/**
	 * which is the standard? 0 is width, 1 is height
	 */
	public int mRelative = RELATIVE_WIDTH;

	/**
	 * 判断是否是全屏
	 */
	private boolean isFullScreen;
	/**
	 * 判断是否是竖屏视频
	 */
	private boolean isPortraitVideo;

	private MediaPlayer.OnPreparedListener mOnPreparedDispatcher;
	private int mLastPlayTimeline;

	public ScaleVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Outside listeners go through setOnPreparedListenerNew, so this listener keeps setting
		// the orientation flag on every prepare.
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				int videoWidth = mp.getVideoWidth();
				int videoHeight = mp.getVideoHeight();
				if(videoHeight>videoWidth){
					isPortraitVideo = true;
				}else{
					isPortraitVideo = false;
				}
				if(mOnPreparedDispatcher!=null){
					mOnPreparedDispatcher.onPrepared(mp);
				}
				requestLayout();
			}
		});
	}
	
	public ScaleVideoPlayer(Context context) {
		this(context, null);
	}

	public void setAspectRatio(float aspectRatio){
		this.mPicRatio = aspectRatio;
		this.requestLayout();
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	/**
	 * 让播放器全屏
	 */
	public void setFullScrenn(boolean fullScreen){
		// Without an Activity context nothing changes, including the isFullScreen flag.
		if( getContext() instanceof  Activity){
			this.isFullScreen = fullScreen;
			UIUtils.setFullScreen((Activity)getContext(), fullScreen);
		}
	}

	public void onPause() {
		//生命周期
		mLastPlayTimeline = getCurrentPosition();
		suspend();
	}

	public void onResume() {
		resume();
		seekTo(mLastPlayTimeline);
	}

	/**
	 * 设置一个准备监听器
	 * @param listener
	 */
	public void setOnPreparedListenerNew(MediaPlayer.OnPreparedListener listener){

		this.mOnPreparedDispatcher  = listener;
	}

	@Deprecated
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(l);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		if(widthMode==MeasureSpec.EXACTLY && this.mRelative==RELATIVE_WIDTH){
			
			int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
			// Example with the default ratio 1.6: an exact width of 800 gives height (int)(500 +
			// 0.5) = 500. For a portrait clip the width becomes (int)(312.5 + 0.5) = 313, a
			// narrower box of the same height.
			int heightSize = (int) (widthSpecSize / mPicRatio + 0.5f);
			
			int widthSize = widthSpecSize;
			if(isPortraitVideo) {
				// 竖屏的尺寸
				widthSize = (int) (heightSize / mPicRatio + 0.5f);
			}
			
			this.setMeasuredDimension(widthSize, heightSize);
		
		}else if (heightMode==MeasureSpec.EXACTLY && this.mRelative==RELATIVE_HEIGHT){
			
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			
			// Height-led case: an exact height of 500 at ratio 1.6 gives a width of 800.
			int widthSize = (int) (heightSize * mPicRatio + 0.5f);
			
			this.setMeasuredDimension(widthSize, heightSize);
			
		}else {
			
			// Any other combination of mode and mRelative falls back to the parent's own
			// measurement.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
	}
	
}
