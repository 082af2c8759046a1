package com.pelvovik.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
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

/**
 * Crop frame over a media's preview. The frame and the picture's bounds ("photo") are kept in
 * media pixels and drawn fitted and centred in the view. Corners resize the frame (keeping the
 * aspect when one is applied); a drag inside moves the frame when moving is allowed, otherwise it
 * moves the picture under the frame (reported as fractions of the bounds); a pinch scales the
 * picture; a tap inside reports a play/pause request.
 */
public class CropView extends View {

    private static final int NONE = 0, MOVE = 1, MEDIA = 2, LEFT_TOP = 3, RIGHT_TOP = 4, LEFT_BOTTOM = 5, RIGHT_BOTTOM = 6;

    private final RectF mCrop = new RectF();
    private final RectF mBounds = new RectF();
    private final RectF mDisplay = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Path mShade = new Path();
    private final float mTouchSize;
    private final float mMinSize;
    private final int mTouchSlop;
    private final ScaleGestureDetector mScaleDetector;

    /**
     * Locked width/height ratio of the frame; 0 for free.
     */
    private float mAspect = 0;
    private boolean mCanMove = false;
    /**
     * When set the frame is confined to the view instead of the picture's bounds.
     */
    private boolean mUnableBorder = false;
    private Bitmap mStateBmp;
    private ICropListener mCropListener;
    private ITouchListener mTouchListener;

    private int mMode = NONE;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mMoved = false;
    private boolean mScaling = false;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSize = 24 * density;
        mMinSize = 40 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(0x99FFFFFF);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(density);
        mShadePaint.setColor(0x99000000);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mTouchListener != null) {
                    mTouchListener.onScale(detector.getScaleFactor());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mScaling = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mTouchListener != null) {
                    mTouchListener.onScaleUp();
                }
            }
        });
    }

    /**
     * @param crop     the frame, in media pixels
     * @param bounds   the picture's bounds, in media pixels
     * @param rotation kept for the frame's orientation; 0 for none
     */
    public void initialize(RectF crop, RectF bounds, int rotation) {
        mBounds.set(bounds);
        mCrop.set(crop);
        if (!mUnableBorder) {
            mCrop.intersect(mBounds);
        }
        invalidate();
    }

    /**
     * The frame, in media pixels.
     */
    public RectF getCrop() {
        return new RectF(mCrop);
    }

    /**
     * The picture's bounds, in media pixels.
     */
    public RectF getPhoto() {
        return new RectF(mBounds);
    }

    /**
     * The frame as fractions (0..1) of the bounds.
     */
    public RectF getCropF() {
        float w = mBounds.width();
        float h = mBounds.height();
        if (w <= 0 || h <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        return new RectF((mCrop.left - mBounds.left) / w, (mCrop.top - mBounds.top) / h,
                (mCrop.right - mBounds.left) / w, (mCrop.bottom - mBounds.top) / h);
    }

    /**
     * Locks the frame to width/height = w/h: the largest such frame in the bounds, around the
     * frame's centre.
     */
    public void applyAspect(float w, float h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        mAspect = w / h;
        RectF limit = limit();
        if (limit.isEmpty()) {
            return;
        }
        float fw = limit.width();
        float fh = fw / mAspect;
        if (fh > limit.height()) {
            fh = limit.height();
            fw = fh * mAspect;
        }
        float cx = mCrop.isEmpty() ? limit.centerX() : mCrop.centerX();
        float cy = mCrop.isEmpty() ? limit.centerY() : mCrop.centerY();
        float left = Math.max(limit.left, Math.min(limit.right - fw, cx - fw / 2));
        float top = Math.max(limit.top, Math.min(limit.bottom - fh, cy - fh / 2));
        mCrop.set(left, top, left + fw, top + fh);
        invalidate();
    }

    public void applySquareAspect() {
        applyAspect(1, 1);
    }

    public void applyFreeAspect() {
        mAspect = 0;
        invalidate();
    }

    /**
     * Whether a drag inside moves the frame (true) or the picture (false).
     */
    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
    }

    /**
     * The frame is no longer held inside the picture's bounds, only inside the view.
     */
    public void setUnAbleBorder() {
        mUnableBorder = true;
    }

    /**
     * Play/pause icon drawn at the centre; null for none.
     */
    public void setStatebmp(Bitmap bitmap) {
        mStateBmp = bitmap;
        invalidate();
    }

    /**
     * Drops the gesture in progress.
     */
    public void clear() {
        mMode = NONE;
        mMoved = false;
        mScaling = false;
        invalidate();
    }

    public void setIcropListener(ICropListener listener) {
        mCropListener = listener;
    }

    public void setTouchListener(ITouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * View pixels per media pixel.
     */
    private float scale() {
        if (mBounds.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            return 1;
        }
        return Math.min(getWidth() / mBounds.width(), getHeight() / mBounds.height());
    }

    /**
     * The area the frame must stay in, in media pixels.
     */
    private RectF limit() {
        if (!mUnableBorder) {
            return new RectF(mBounds);
        }
        float s = scale();
        float halfW = getWidth() / s / 2;
        float halfH = getHeight() / s / 2;
        return new RectF(mBounds.centerX() - halfW, mBounds.centerY() - halfH, mBounds.centerX() + halfW, mBounds.centerY() + halfH);
    }

    private void toView(RectF media, RectF out) {
        float s = scale();
        float dx = getWidth() / 2f - mBounds.centerX() * s;
        float dy = getHeight() / 2f - mBounds.centerY() * s;
        out.set(media.left * s + dx, media.top * s + dy, media.right * s + dx, media.bottom * s + dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mCrop.isEmpty()) {
            toView(mCrop, mDisplay);
            mShade.reset();
            mShade.setFillType(Path.FillType.EVEN_ODD);
            mShade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mShade.addRect(mDisplay, Path.Direction.CW);
            canvas.drawPath(mShade, mShadePaint);
            float dx = mDisplay.width() / 3, dy = mDisplay.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mDisplay.left + dx * i, mDisplay.top, mDisplay.left + dx * i, mDisplay.bottom, mLinePaint);
                canvas.drawLine(mDisplay.left, mDisplay.top + dy * i, mDisplay.right, mDisplay.top + dy * i, mLinePaint);
            }
            canvas.drawRect(mDisplay, mFramePaint);
        }
        if (mStateBmp != null && !mStateBmp.isRecycled()) {
            canvas.drawBitmap(mStateBmp, (getWidth() - mStateBmp.getWidth()) / 2f,
                    (getHeight() - mStateBmp.getHeight()) / 2f, null);
        }
    }

    private int hit(float x, float y) {
        toView(mCrop, mDisplay);
        if (near(x, mDisplay.left) && near(y, mDisplay.top)) return LEFT_TOP;
        if (near(x, mDisplay.right) && near(y, mDisplay.top)) return RIGHT_TOP;
        if (near(x, mDisplay.left) && near(y, mDisplay.bottom)) return LEFT_BOTTOM;
        if (near(x, mDisplay.right) && near(y, mDisplay.bottom)) return RIGHT_BOTTOM;
        if (mDisplay.contains(x, y)) return mCanMove ? MOVE : MEDIA;
        return NONE;
    }

    private boolean near(float a, float b) {
        return Math.abs(a - b) <= mTouchSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = hit(x, y);
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mMoved = false;
                mScaling = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns the gesture into a pinch of the picture.
                mMode = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mScaling || event.getPointerCount() > 1) {
                    return true;
                }
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) < mTouchSlop) {
                    return true;
                }
                mMoved = true;
                float s = scale();
                float dx = (x - mLastX) / s;
                float dy = (y - mLastY) / s;
                mLastX = x;
                mLastY = y;
                if (mMode == MEDIA) {
                    if (mTouchListener != null && !mBounds.isEmpty()) {
                        mTouchListener.onMediaMove(dx / mBounds.width(), dy / mBounds.height());
                    }
                } else if (mMode != NONE) {
                    drag(dx, dy);
                    if (mCropListener != null) {
                        mCropListener.onMove();
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved && !mScaling) {
                    toView(mCrop, mDisplay);
                    boolean inner = mTouchListener == null || mTouchListener.enableInnerPressed();
                    if (mDisplay.contains(x, y) && inner && mCropListener != null) {
                        mCropListener.onPlayState();
                    }
                } else if (mMoved && mMode != NONE && mTouchListener != null) {
                    mTouchListener.onTouchUp();
                }
                mMode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Applies a drag of (dx, dy) media pixels to the frame.
     */
    private void drag(float dx, float dy) {
        RectF limit = limit();
        float min = mMinSize / scale();
        switch (mMode) {
            case MOVE:
                dx = Math.max(limit.left - mCrop.left, Math.min(dx, limit.right - mCrop.right));
                dy = Math.max(limit.top - mCrop.top, Math.min(dy, limit.bottom - mCrop.bottom));
                mCrop.offset(dx, dy);
                break;
            case LEFT_TOP:
            case RIGHT_TOP:
            case LEFT_BOTTOM:
            case RIGHT_BOTTOM:
                boolean left = mMode == LEFT_TOP || mMode == LEFT_BOTTOM;
                boolean top = mMode == LEFT_TOP || mMode == RIGHT_TOP;
                float fixedX = left ? mCrop.right : mCrop.left;
                float fixedY = top ? mCrop.bottom : mCrop.top;
                float maxW = left ? fixedX - limit.left : limit.right - fixedX;
                float maxH = top ? fixedY - limit.top : limit.bottom - fixedY;
                float w = clamp(mCrop.width() + (left ? -dx : dx), min, maxW);
                float h = clamp(mCrop.height() + (top ? -dy : dy), min, maxH);
                if (mAspect > 0) {
                    // The larger change leads; the other side follows the ratio.
                    if (Math.abs(dx) >= Math.abs(dy)) {
                        h = w / mAspect;
                    } else {
                        w = h * mAspect;
                    }
                    if (h > maxH) {
                        h = maxH;
                        w = h * mAspect;
                    }
                    if (w > maxW) {
                        w = maxW;
                        h = w / mAspect;
                    }
                }
                float l = left ? fixedX - w : fixedX;
                float t = top ? fixedY - h : fixedY;
                mCrop.set(l, t, l + w, t + h);
                break;
            default:
                break;
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(Math.min(min, max), Math.min(v, max));
    }

    public interface ICropListener {
        /**
         * A tap inside the frame: toggle playing.
         */
        void onPlayState();

        /**
         * The frame changed under the finger.
         */
        void onMove();
    }

    public interface ITouchListener {
        /**
         * The picture is dragged by (moveX, moveY), fractions of the bounds.
         */
        void onMediaMove(float moveX, float moveY);

        /**
         * Pinch step: scale the picture by this factor.
         */
        void onScale(float scaleFactor);

        /**
         * Whether a tap inside the frame counts.
         */
        boolean enableInnerPressed();

        /**
         * The pinch ended.
         */
        void onScaleUp();

        /**
         * A drag of the frame or the picture ended.
         */
        void onTouchUp();
    }
}
