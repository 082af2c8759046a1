/*
 * Draws a crop rectangle over an image area and lets the user drag it, reporting taps on its
 * corner icons through listener interfaces. The crop and image rectangles live in a CropObject in
 * image coordinates. onDraw lazily builds mDisplayMatrix, which maps the image bounds into the
 * padded view area, together with its inverse. onTouchEvent uses that inverse to turn each touch
 * into image coordinates before asking the crop object which part was hit. Touches are swallowed
 * until a draw has built both matrices, and clearDisplay or a layout change drops them so the next
 * draw rebuilds them.
 */
package com.dalrivio.lite.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.publik.R;

import java.util.ArrayList;

public class OSDCropView extends View {
    /**
     * Screen-pixel offset per axis between down and up below which a gesture counts as a tap for
     * onPlayState.
     */
    protected final int MAXOFF = 5;
	private final String LOGTAG = "CropView";
	public ArrayList<Drawable> mCropIndicators = new ArrayList<>();
	protected int mIndicatorSize;
	protected RectF mImageBounds = new RectF();
	protected RectF mScreenBounds = new RectF();
	int margin;
	protected RectF mScreenImageBounds = new RectF();
	protected RectF mScreenCropBounds = new RectF();
	/**
	 * Last touch position in image coordinates, used to turn each move into an incremental delta.
	 */
	protected float mPrevX;
	protected float mPrevY = 0;
	protected Paint mPaint = new Paint();
	protected Paint mShadowPaint = new Paint();
	protected TextPaint mTextPaint = new TextPaint();
	protected CropObject mCropObj = null;
	protected int mRotation = 0;
	protected boolean mMovingBlock = false;
	/**
	 * Image-to-screen mapping built in onDraw; while it or its inverse is null, touches are
	 * ignored and the next draw rebuilds both.
	 */
	protected Matrix mDisplayMatrix = null;
	protected Matrix mDisplayMatrixInverse = null;
	/**
	 * Set on layout changes so the next onDraw rebuilds the matrices for the new view size.
	 */
	protected boolean mDirty = false;

	protected float mSpotX = 0;
	protected float mSpotY = 0;
	protected boolean mDoSpot = false;

	protected int mMargin = 32;
	protected int mOverlayShadowColor = 0xCF000000;
	protected int mOverlayWPShadowColor = 0x5F000000;

	protected int mWPMarkerColor = 0x7FFFFFFF;
	protected int mMinSideSize = 90;
	protected int mTouchTolerance = 40;

	protected float mDashOnLength = 20;
	protected float mDashOffLength = 10;
	protected float mAspectTextSize = 20;
	protected float trimmargin = 2;

	protected boolean isCanMove = true;

	public void setOverlayShadowColor(int mOverlayShadowColor) {
		this.mOverlayShadowColor = mOverlayShadowColor;
	}

	public interface ICropListener {
		void onMove();
		void onPlayState();
	}

	public interface ITouchListener {
		void onMove();
		void onTouchDown();
		void onTouchUp();
	}

	public interface EdgeListener {
		void onEdge();
		void onDelete();
	}

	public interface isOSDListener {
		void onisOSD(float x, float y);
		void onCancelEdit(float x, float y);
	}

	public enum Mode {
		NONE, MOVE
	}

	protected Mode mState = Mode.NONE;

	protected ICropListener icropListener;
	protected ITouchListener mTouchListener;
	protected EdgeListener mEdgeListener;
	protected isOSDListener isOSDListener;

	public OSDCropView(Context context) {
		super(context);
		// Extra inset taken off only the right and bottom edges of the drawing area in onDraw.
		margin = (int) getResources().getDimension(R.dimen.dp_12);
		setup(context);
	}

	public OSDCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		margin = (int) getResources().getDimension(R.dimen.dp_12);
		setup(context);
	}

	public OSDCropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		margin = (int) getResources().getDimension(R.dimen.dp_12);
		setup(context);
	}

	/**
	 * Returns early in the layout editor so no SDK resources are loaded there; indicator order
	 * matters because the touch handler hides index 1.
	 */
	private void setup(Context context) {
		if (isInEditMode())
			return;

		Resources rsrc = context.getResources();

		mCropIndicators.add(rsrc
				.getDrawable(com.dalrivio.lite.R.drawable.veliteuisdk_icon_close_dark));
		mCropIndicators.add(rsrc
				.getDrawable(com.dalrivio.lite.R.drawable.veliteuisdk_icon_44_edit));
		mCropIndicators.add(rsrc
				.getDrawable(com.dalrivio.lite.R.drawable.veliteuisdk_icon_zoom_dark));

		mIndicatorSize = (int) rsrc
				.getDimension(com.dalrivio.lite.R.dimen.veliteuisdk_crop_indicator_size);
		mMargin = (int) rsrc
				.getDimension(com.dalrivio.lite.R.dimen.veliteuisdk_preview_margin);
		mMinSideSize = (int) rsrc.getDimension(R.dimen.dp_26);
		mTouchTolerance = (int) rsrc
				.getDimension(com.dalrivio.lite.R.dimen.veliteuisdk_crop_touch_tolerance);
		mOverlayShadowColor = rsrc
				.getColor(com.dalrivio.lite.R.color.veliteuisdk_crop_shadow_color);
		mOverlayWPShadowColor = rsrc
				.getColor(com.dalrivio.lite.R.color.veliteuisdk_crop_shadow_wp_color);
		mWPMarkerColor = rsrc
				.getColor(com.dalrivio.lite.R.color.veliteuisdk_crop_wp_markers);
		mDashOnLength = rsrc
				.getDimension(com.dalrivio.lite.R.dimen.veliteuisdk_wp_selector_dash_length);
		mDashOffLength = rsrc
				.getDimension(com.dalrivio.lite.R.dimen.veliteuisdk_wp_selector_off_length);
		mAspectTextSize = rsrc
				.getDimension(com.dalrivio.lite.R.dimen.veliteuisdk_crop_aspect_text_size);
	}

	/**
	 * Stores the image bounds and either retargets the existing crop object or creates one, then
	 * drops the matrices so the next draw recomputes them against the new bounds and rotation.
	 */
	public void initialize(RectF cropBounds, RectF imageBounds, int rotation) {
		mImageBounds.set(imageBounds);
		if (mCropObj != null) {
			RectF inner = mCropObj.getInnerBounds();
			RectF outer = mCropObj.getOuterBounds();
			// This is a reference comparison, so only passing the very objects the crop object
			// returns (with unchanged rotation) takes the redraw-only shortcut.
			if (inner == cropBounds && outer == imageBounds
					&& mRotation == rotation) {
				invalidate();
				return;
			}
			mRotation = rotation;
			mCropObj.resetBoundsTo(cropBounds, imageBounds);
		} else {
			mRotation = rotation;
			// The constructor takes the outer image bounds first and the crop bounds second.
			mCropObj = new CropObject(imageBounds, cropBounds, 0);
		}

		clearDisplay();
	}

	/**
	 * Divides the crop edges by the photo width and height, e.g. crop (100,50,300,250) in a
	 * 400x500 photo gives (0.25,0.1,0.75,0.5); a null photo yields the unit rectangle.
	 */
	public RectF getCropF() {
		RectF rectF = new RectF(getCrop());
		RectF size = getPhoto();
		if (size == null)
			return new RectF(0, 0, 1, 1);
		rectF.left /= size.width();
		rectF.top /= size.height();
		rectF.right /= size.width();
		rectF.bottom /= size.height();
		return rectF;
	}

    public RectF getCrop() {
		return mCropObj == null ? null : mCropObj.getInnerBounds();
	}

	private RectF getPhoto() {
		return mCropObj == null ? null : mCropObj.getOuterBounds();
	}

    long timeDown;
	long timeUp;
    /**
     * Raw screen coordinates saved on a down that grabs the move code 12, compared on up against
     * MAXOFF.
     */
    protected int px = 0;
    protected int py = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Events are still consumed so the gesture keeps arriving once the first draw creates the
		// matrices.
		if (mDisplayMatrix == null || mDisplayMatrixInverse == null)
			return true;

		float[] tmp = new float[] { x, y };
		// Converts the touch from view pixels into image coordinates, the space the crop object
		// works in.
		mDisplayMatrixInverse.mapPoints(tmp);
		x = tmp[0];
		y = tmp[1];

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			if (mTouchListener != null) mTouchListener.onTouchDown();
			timeDown = System.currentTimeMillis();
			// The crop object's hit code chooses the action: 3 deletes, 6 reports an edge tap, 12
			// and 0 start a move, and anything else also starts a move.
			int edgeStyle = mCropObj.calculateSelectedEdge(x, y);
			Log.d("aaa", "edgestyle: " + edgeStyle);
			if (edgeStyle == 3) {
				mEdgeListener.onDelete();
				return true;
			}
			if (edgeStyle == 6) {
				mEdgeListener.onEdge();
				// Makes the second indicator drawable fully transparent after an edge tap.
				mCropIndicators.get(1).setAlpha(0);
				return true;
			}
			if (edgeStyle == 12 || edgeStyle == 0) {
				if (edgeStyle == 12) {
					if (icropListener != null && !isCanMove) {
						// Returning false from a down means Android sends this view no further
						// events of the gesture.
						return false;
					}
					mCropObj.setMovingEdges(12);
					px = (int) event.getX();
					py = (int) event.getY();
					mPrevX = x;
					mPrevY = y;
					mState = Mode.MOVE;
					return true;
				}
				if (edgeStyle == 0) {
					mPrevX = x;
					mPrevY = y;
					mState = Mode.MOVE;
					mCropObj.setMovingEdges(16);
				}
				// Only the code 0 branch reaches this call; code 12 returns just above.
				isOSDListener.onisOSD(x, y);
			} else {
				mPrevX = x;
				mPrevY = y;
				mState = Mode.MOVE;
				mCropObj.setMovingEdges(16);
				return true;
			}
		}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			timeUp = System.currentTimeMillis();
			// A down-to-up interval under 200 ms reports onCancelEdit with the image-space
			// position.
			if (timeUp - timeDown < 200) {
				isOSDListener.onCancelEdit(x, y);
			}
			if (mTouchListener != null) mTouchListener.onTouchUp();
			if (icropListener != null) {
				// With a crop listener, movement beyond MAXOFF on either axis ends the selection;
				// otherwise a small offset counts as a tap.
				if (Math.abs(event.getY() - py) > MAXOFF ||
						Math.abs(event.getX() - px) > MAXOFF) {
					mCropObj.selectEdge(0);
					mMovingBlock = false;
					mPrevX = x;
					mPrevY = y;
				} else {
					// Both offsets must be strictly under MAXOFF, so an offset of exactly MAXOFF
					// on one axis fires neither branch.
					if (Math.abs(event.getY() - py) < MAXOFF &&
							Math.abs(event.getX() - px) < MAXOFF)
					icropListener.onPlayState();
				}
			} else if (mState == Mode.MOVE) {
				mCropObj.selectEdge(0);
				mMovingBlock = false;
				mPrevX = x;
				mPrevY = y;
			}
			mState = Mode.NONE;
		}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState == Mode.MOVE) {
				if (mTouchListener != null) mTouchListener.onMove();
				// Delta is taken against the previous event, not the down point, e.g. prev (10,10)
				// and now (13,8) move the selection by (3,-2).
				float dx = x - mPrevX;
				float dy = y - mPrevY;
				mCropObj.moveCurrentSelection(dx, dy);
				mPrevY = y;
				mPrevX = x;
			}
			break;
		}

		// Reached by up, cancel, move and the code 0 down; the other down paths return before this
		// redraw.
		invalidate();
		return true;
	}

	/**
	 * Drops the crop object and matrices; the next onDraw then creates a crop covering the whole
	 * image bounds.
	 */
	protected void reset() {
		Log.w(LOGTAG, "crop reset called");
		mState = Mode.NONE;
		mCropObj = null;

		bLock = false;
		mRotation = 0;
		mMovingBlock = false;
		clearDisplay();
	}

	protected void clearDisplay() {
		mDisplayMatrix = null;
		mDisplayMatrixInverse = null;
		invalidate();
	}

	protected void configChanged() {
		mDirty = true;
	}

	public void setEnableDrawSelectionFrame(boolean enableDrawSelectionFrame) {
		this.enableDrawSelectionFrame = enableDrawSelectionFrame;
	}

	protected boolean enableDrawSelectionFrame = true;//是否允许绘画画框

	/**
	 * Rotates the low maxbits bits left by shift and keeps the higher bits, e.g. n=9 (1001), shift
	 * 1, maxbits 4: (18&15)=2 or (9>>3)=1 gives 3 (0011).
	 */
	private int bitCycleLeft(int n, int shift, int maxbits) {
		int mask = (1 << maxbits) - 1;
		int tmp = (n & mask);

		shift %= maxbits;
		tmp = (tmp << shift) & mask | (tmp >> (maxbits - shift));

		return (n & ~mask) | tmp;
	}

	/**
	 * Rotates a 4-bit code by one position per quarter turn of the constrained rotation; 0 degrees
	 * and any other value leave it unchanged.
	 */
	protected int decode(int value, float rotation) {
		int degrees = CropMath.constrainedRotation(rotation);
		switch (degrees) {
		case 90:
			return bitCycleLeft(value, 1, 4);
		case 180:
			return bitCycleLeft(value, 2, 4);
		case 270:
			return bitCycleLeft(value, 3, 4);
		}

		return value;
	}

	protected boolean bLock = false;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			configChanged();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Clearing here makes the check below rebuild both matrices for the new size within this
		// same draw.
		if (mDirty) {
			mDirty = false;
			clearDisplay();
		}
		// Trims trimmargin on every side plus margin on the right and bottom, then insets by
		// mMargin, e.g. a 1000x800 canvas with margin 24 and mMargin 32 gives (34,34,942,742).
		mScreenBounds.set(trimmargin, trimmargin, canvas.getWidth() - trimmargin - margin, canvas.getHeight() - trimmargin - margin);
		mScreenBounds.inset(mMargin, mMargin);
		if (mCropObj == null) {
			// reset also nulls the matrices, which the following check then rebuilds in this pass.
			reset();
			mCropObj = new CropObject(mImageBounds, mImageBounds, 0);
		}
		if (mDisplayMatrix == null || mDisplayMatrixInverse == null) {
			mDisplayMatrix = new Matrix();
			mDisplayMatrix.reset();
			// Returns without drawing if the image bounds cannot be fitted to the screen area.
			if (!CropDrawingUtils.setImageToScreenMatrix(mDisplayMatrix, mImageBounds, mScreenBounds, mRotation)) {
				Log.w(LOGTAG, "failed to get screen matrix");
				mDisplayMatrix = null;
				return;
			}

			mDisplayMatrixInverse = new Matrix();
			mDisplayMatrixInverse.reset();
			if (!mDisplayMatrix.invert(mDisplayMatrixInverse)) {
				Log.w(LOGTAG, "could not invert display matrix");
				mDisplayMatrixInverse = null;
				return;
			}

			// The minimum side size and touch tolerance are configured in screen pixels, so
			// mapRadius converts them to image units.
			mCropObj.setMinInnerSideSize(mDisplayMatrixInverse
					.mapRadius(mMinSideSize));
			mCropObj.setTouchTolerance(mDisplayMatrixInverse
					.mapRadius(mTouchTolerance));
		}
		// Shadows use the whole canvas as the outer area, so everything outside the crop is
		// darkened, margins included.
		mScreenImageBounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);

		mCropObj.getInnerBounds(mScreenCropBounds);
		// Android's mapRect returns true only when the mapped result is still an axis-aligned
		// rectangle, so other rotations draw nothing.
		if (mDisplayMatrix.mapRect(mScreenCropBounds)) {
			mShadowPaint.setColor(mOverlayShadowColor);
			mShadowPaint.setStyle(Paint.Style.FILL);
			CropDrawingUtils.drawShadows(canvas, mShadowPaint, mScreenCropBounds, mScreenImageBounds);
			CropDrawingUtils.drawCropRect(canvas, mScreenCropBounds);
			mTextPaint.setAntiAlias(true);
			mTextPaint.setColor(0xFFFFFFFF);
			mTextPaint.setTextSize(mAspectTextSize);
			mTextPaint.setShadowLayer(5.0f, 1.0f, 1.0f, 0xff000000);
			// The frame is either rule-of-thirds guides or a dashed frame around the spot,
			// depending on mDoSpot.
			if (enableDrawSelectionFrame) {
				if (!mDoSpot) {
					CropDrawingUtils.drawRuleOfThird(canvas, mScreenCropBounds);
				} else {
					Paint paint = new Paint();
					paint.setColor(mWPMarkerColor);
					paint.setStrokeWidth(3);
					paint.setStyle(Paint.Style.STROKE);
					// Each dash is mDashOnLength long and the gap is on plus off length.
					paint.setPathEffect(new DashPathEffect(new float[] {
							mDashOnLength, mDashOnLength + mDashOffLength }, 0));
					mShadowPaint.setColor(mOverlayWPShadowColor);
					CropDrawingUtils.drawWallpaperSelectionFrame(canvas,
							mScreenCropBounds, mSpotX, mSpotY, paint,
							mShadowPaint);
				}
			}
			// Passes decode(0, mRotation) as the rotated indicator code for drawing the corner
			// icons.
			CropDrawingUtils.drawOSDIndicators(canvas,
					mCropIndicators, mIndicatorSize, mScreenCropBounds,
					mCropObj.isFixedAspect(), decode(0, mRotation));
		}
	}


	public void setICropListener(ICropListener icropListener) {
		this.icropListener = icropListener;
	}

	public void setTouchListener(ITouchListener listener) {
		this.mTouchListener = listener;
	}

	public void setEdgeListener(EdgeListener edgeListener) {
		this.mEdgeListener = edgeListener;
	}

	public void setisOSDListener(isOSDListener osdListener) {
		this.isOSDListener = osdListener;
	}
}
