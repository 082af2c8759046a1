/*
 * Keeps a fixed crop frame of a chosen aspect ratio and lets the user drag and pinch the picture
 * beneath it. initDefaultCrop sizes the centred frame and fits the picture to cover it. Drags
 * offset mShow, and the ScaleGestureDetector scales it about the focus point. After each change,
 * keepCovered shifts the picture back under the frame before onChange reports it as fractions of
 * the view. getMediaCropRectF maps the frame back into the picture's own pixels using the
 * listener's size, angle and flip.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;

/**
 * Fixed crop frame of a given proportion over the preview; the picture is dragged and pinched
 * under it. The picture's place is its show rect, as fractions of this view; each change is
 * reported, and the frame stays covered by the picture.
 */
public class ProportionalCropView extends View {

    private final Paint mShadowPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on each draw; with the even-odd fill, it shades the whole view except the frame.
     */
    private final Path mShade = new Path();
    /**
     * The crop frame and the picture, in view pixels.
     */
    private final RectF mFrame = new RectF();
    private final RectF mShow = new RectF();
    /**
     * Fed every event, so pinches reach scaleShow.
     */
    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    /**
     * Gap left around the frame on each side when it is placed.
     */
    private final float mMargin;
    private OnProportionalListener mListener;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mMoved;

    public ProportionalCropView(Context context) {
        this(context, null);
    }

    public ProportionalCropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mMargin = 16 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mShadowPaint.setColor(0x99101010);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
        mFramePaint.setColor(Color.WHITE);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleShow(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
        invalidate();
    }

    public void setListener(OnProportionalListener listener) {
        mListener = listener;
    }

    /**
     * Places the frame (the largest of width/height = asp in the view, centred) and the picture
     * filling it.
     *
     * @return the picture's rect in view pixels
     */
    public RectF initDefaultCrop(float asp, MediaObject media) {
        float w = getWidth() - 2 * mMargin;
        float h = getHeight() - 2 * mMargin;
        // Without a ratio, or with no room left after the margins, the frame becomes the whole
        // view.
        if (asp <= 0 || w <= 0 || h <= 0) {
            mFrame.set(0, 0, getWidth(), getHeight());
        } else {
            // Fits the width first, then the height if the result is too tall. For example, with
            // 300×400 available, asp 1.5 gives a 300×200 frame, while asp 0.5 first gives a height
            // of 600 and ends as 200×400.
            float fw = w, fh = w / asp;
            if (fh > h) {
                fh = h;
                fw = h * asp;
            }
            float l = (getWidth() - fw) / 2f, t = (getHeight() - fh) / 2f;
            mFrame.set(l, t, l + fw, t + fh);
        }
        // A mediaAsp of 0 (no usable size) leaves the picture the same size as the frame.
        float mediaAsp = mediaAsp(media);
        float sw = mFrame.width(), sh = mFrame.height();
        if (mediaAsp > 0) {
            // The picture covers the frame: the frame's short side decides.
            if (mediaAsp > mFrame.width() / mFrame.height()) {
                sh = mFrame.height();
                sw = sh * mediaAsp;
            } else {
                sw = mFrame.width();
                sh = sw / mediaAsp;
            }
        }
        mShow.set(mFrame.centerX() - sw / 2, mFrame.centerY() - sh / 2, mFrame.centerX() + sw / 2, mFrame.centerY() + sh / 2);
        invalidate();
        return new RectF(mShow);
    }

    private float mediaAsp(MediaObject media) {
        int w = media == null ? 0 : media.getWidth();
        int h = media == null ? 0 : media.getHeight();
        // The listener's size, when it gives at least two values, takes precedence over the media
        // object's own.
        if (mListener != null) {
            int[] size = mListener.getMediaSize();
            if (size != null && size.length >= 2) {
                w = size[0];
                h = size[1];
            }
        }
        if (w <= 0 || h <= 0) {
            return 0;
        }
        int angle = mListener != null ? mListener.getAngle() : 0;
        // At 90 or 270 degrees, width and height swap, so a 1920×1080 picture turned 90 degrees
        // has a shown ratio of 0.5625.
        return angle == 90 || angle == 270 ? h * 1f / w : w * 1f / h;
    }

    /**
     * The rect as fractions of (width, height).
     */
    public RectF px2F(RectF rectF, int width, int height) {
        // With no size given, the rect is copied unchanged and stays in pixels.
        if (width <= 0 || height <= 0) {
            return new RectF(rectF);
        }
        return new RectF(rectF.left / width, rectF.top / height, rectF.right / width, rectF.bottom / height);
    }

    /**
     * The picture's place, as fractions of this view.
     */
    public void setShowRectF(RectF showRectF) {
        if (showRectF != null) {
            // Needs a laid-out view; before layout the width and height are 0, so every edge
            // becomes 0.
            mShow.set(showRectF.left * getWidth(), showRectF.top * getHeight(),
                    showRectF.right * getWidth(), showRectF.bottom * getHeight());
            invalidate();
        }
    }

    /**
     * The frame in the picture's own pixels (after its rotation and flip).
     */
    public RectF getMediaCropRectF() {
        if (mShow.isEmpty()) {
            return new RectF();
        }
        // The frame as fractions of the picture rect. For example, with the picture at 0..400 and
        // the frame at 50..350, the horizontal range is 0.125..0.875.
        RectF f = new RectF((mFrame.left - mShow.left) / mShow.width(), (mFrame.top - mShow.top) / mShow.height(),
                (mFrame.right - mShow.left) / mShow.width(), (mFrame.bottom - mShow.top) / mShow.height());
        // Without a size from the listener, w and h stay 1, so the result stays in fractions.
        int w = 1, h = 1;
        int angle = 0;
        FlipType flip = null;
        if (mListener != null) {
            int[] size = mListener.getMediaSize();
            if (size != null && size.length >= 2) {
                w = size[0];
                h = size[1];
            }
            angle = mListener.getAngle();
            flip = mListener.getFlipType();
        }
        // Flips are undone first by mirroring across the centre: left 0.1 and right 0.4 become
        // 0.6..0.9.
        if (flip == FlipType.FLIP_TYPE_HORIZONTAL || flip == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            f.set(1 - f.right, f.top, 1 - f.left, f.bottom);
        }
        if (flip == FlipType.FLIP_TYPE_VERTICAL || flip == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            f.set(f.left, 1 - f.bottom, f.right, 1 - f.top);
        }
        // Back from the shown (rotated) frame to the picture's unrotated one.
        switch ((angle % 360 + 360) % 360) {
            // The angle is normalised, so -90 acts as 270, and any angle other than 90, 180 or 270
            // leaves f as is. At 90 degrees, (0.1, 0.2, 0.5, 0.6) becomes (0.2, 0.5, 0.6, 0.9).
            case 90:
                f.set(f.top, 1 - f.right, f.bottom, 1 - f.left);
                break;
            case 180:
                f.set(1 - f.right, 1 - f.bottom, 1 - f.left, 1 - f.top);
                break;
            case 270:
                f.set(1 - f.bottom, f.left, 1 - f.top, f.right);
                break;
            default:
                break;
        }
        // Scaled by the unrotated width and height from getMediaSize.
        return new RectF(f.left * w, f.top * h, f.right * w, f.bottom * h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before initDefaultCrop places the frame.
        if (mFrame.isEmpty()) {
            return;
        }
        mShade.reset();
        mShade.setFillType(Path.FillType.EVEN_ODD);
        mShade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mShade.addRect(mFrame, Path.Direction.CW);
        canvas.drawPath(mShade, mShadowPaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passed to the detector before the switch, so scale gestures are seen even though this
        // method consumes every event itself.
        mScaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mMoved = false;
                if (mListener != null) {
                    mListener.onDown();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the gesture as moved, so no click is reported when it
                // ends.
                mMoved = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // While two or more fingers are down, positions are tracked but not applied; the
                // detector does the scaling.
                if (event.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
                    mLastX = x;
                    mLastY = y;
                    return true;
                }
                // A drag starts only once the finger passes the system touch slop. The slop is not
                // subtracted, so the first step moves by the full distance from the down point.
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) < mTouchSlop) {
                    return true;
                }
                mMoved = true;
                mShow.offset(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                keepCovered();
                onChange();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last position switches to a finger that stays down, so
                // the next one-finger move does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                return true;
            case MotionEvent.ACTION_UP:
                // onClick fires only for a down and up without a drag past the slop or a second
                // finger.
                if (!mMoved && mListener != null) {
                    mListener.onClick();
                }
                return true;
            default:
                return true;
        }
    }

    private void scaleShow(float factor, float fx, float fy) {
        if (mShow.isEmpty()) {
            return;
        }
        float w = mShow.width() * factor, h = mShow.height() * factor;
        // Never smaller than what covers the frame, never beyond 10 times the view.
        float min = Math.max(mFrame.width() / mShow.width(), mFrame.height() / mShow.height());
        if (factor < min) {
            factor = min;
            w = mShow.width() * factor;
            h = mShow.height() * factor;
        }
        if (w > getWidth() * 10f) {
            return;
        }
        // Scales about the focus point, so the point under the fingers stays in place. For
        // example, focus 100, left 0 and factor 2 give a new left of -100.
        float l = fx - (fx - mShow.left) * factor;
        float t = fy - (fy - mShow.top) * factor;
        mShow.set(l, t, l + w, t + h);
        // Still needed: the size now covers the frame, but scaling about a focus near an edge can
        // uncover it.
        keepCovered();
        onChange();
    }

    /**
     * Shifts the picture so that it covers the frame.
     */
    private void keepCovered() {
        // Only shifts, never resizes, so the frame is fully covered only when mShow is at least as
        // large as mFrame. For example, a show left of 20 with a frame left of 10 gives dx -10.
        float dx = 0, dy = 0;
        if (mShow.left > mFrame.left) dx = mFrame.left - mShow.left;
        else if (mShow.right < mFrame.right) dx = mFrame.right - mShow.right;
        if (mShow.top > mFrame.top) dy = mFrame.top - mShow.top;
        else if (mShow.bottom < mFrame.bottom) dy = mFrame.bottom - mShow.bottom;
        mShow.offset(dx, dy);
    }

    private void onChange() {
        invalidate();
        // Nothing is reported before layout, when fractions cannot be computed.
        if (mListener != null && getWidth() > 0 && getHeight() > 0) {
            mListener.onChange(px2F(mShow, getWidth(), getHeight()));
        }
    }

    /**
     * Notified of presses, taps and changes, and asked for the picture's size, rotation and flip
     * while converting between view and picture coordinates.
     */
    public interface OnProportionalListener {
        void onDown();

        /**
         * A tap without a move.
         */
        void onClick();

        /**
         * The picture moved or was scaled: its new show rect, fractions of the view.
         */
        void onChange(RectF rectF);

        int getAngle();

        /**
         * The picture's width and height.
         */
        int[] getMediaSize();

        FlipType getFlipType();
    }
}
