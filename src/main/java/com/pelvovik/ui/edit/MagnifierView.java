/*
 * Shows a draggable center handle (src) and a target point (dst) over an edit surface, and turns
 * one- and two-finger gestures into Callback calls. Each point is kept both as a fraction of the
 * view size and in pixels, and layout maps the first to the second. A one-finger gesture binds to
 * src or dst once it leaves a small tap box, then moves that point and reports normalized
 * positions. A pinch scales and rotates relative to snapshots taken when the second finger goes
 * down. A hint bubble above the handle disappears for good after the first completed src drag, and
 * that choice is kept in SharedPreferences.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.ui.magnifier.ICenterCallback;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;

public class MagnifierView extends View {
    private static final String TAG = "MagnifierView";
    /**
     * Used both as the SharedPreferences file name and as the boolean key that records whether the
     * hint bubble is still shown.
     */
    private static final String KEY_NAME = "enableTips";


    private static final int MODE_SRC = 0;
    private static final int MODE_DST = 1;
    private static final int MODE_NONE = -1;

    /**
     * Marker read in the two-finger move: when it holds (-1000, -1000), the scale and angle
     * baselines are re-taken from that event and the marker is reset to (0, 0).
     */
    final PointF mDownPoint = new PointF();
    /**
     * Half-size in pixels of the square around the down point: a single finger must leave this
     * 20-by-20 box to count as moving, and an up inside it counts toward a tap.
     */
    private final int LIMIT_CLICK_SIZE = 10;
    private double mStartAngle;
    private double mAngle; // 角度
    /**
     * Snapshot of mAngle taken when the second finger goes down; moves add the rotation on top of
     * it, as mTempDisf does for scale.
     */
    private double mTempAngle;
    /**
     * Finger distance at the baseline; the current distance divided by it gives the scale ratio.
     */
    private double mStartLen;
    /**
     * Handle and target positions in view pixels, derived from src0 and dst0 by initSize and drawn
     * by onDraw.
     */
    private PointF src = new PointF();
    private PointF dst = new PointF();
    /**
     * The same points as fractions of view width and height, so they carry over size changes.
     */
    private PointF src0 = new PointF();
    private PointF dst0 = new PointF();

    private Paint mLinePaint;

    private boolean enableDragCenter = false;

    private Drawable mTextBgAble;

    private Drawable mSrcAble;

    private Rect mTextBGRect = new Rect();

    private Rect mSrcRect = new Rect();

    private TextPaint mTextPaint;

    /**
     * Whether the hint bubble is drawn above the handle; loaded from preferences and cleared for
     * good after the first completed src drag.
     */
    private boolean bEnableTextTips = true;
    private SharedPreferences mPreferences;

    private String mText;

    /**
     * Which point a one-finger gesture moves; it stays MODE_NONE until the first real move decides
     * it through onDrag.
     */
    private int touchMode = MODE_SRC;

    /**
     * Last position applied during a drag, used to drop moves shorter than 5 pixels.
     */
    private PointF nLast = new PointF();
    /**
     * True from the second finger going down until a finger lifts; two-finger moves are applied
     * only while it is set.
     */
    private boolean mDown;
    private float mDisf = 1.0f;
    /**
     * Set by the first two-finger event of a gesture and cleared only on the next ACTION_DOWN, so
     * the one-finger events left after a pinch are ignored.
     */
    private boolean isMoved;

    private float mTempDisf = 1.0f;

    private Callback mCallback;

    public MagnifierView(Context context) {
        this(context, null);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagnifierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTextBgAble = getResources().getDrawable(R.drawable.vemultitrack_magnifier_drag_center_tips);
        mSrcAble = getResources().getDrawable(R.drawable.vemultitrack_magnifier_src_point);
        mText = getResources().getString(R.string.vemultitrack_magnifier_drag_center);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 1));

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14));

        mPreferences = context.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);

        bEnableTextTips = mPreferences.getBoolean(KEY_NAME, true);
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public boolean isEnableDragCenter() {
        return enableDragCenter;
    }

    public void setEnableDragCenter(boolean enableDragCenter) {
        this.enableDragCenter = enableDragCenter;
        postInvalidate();
    }

    /**
     * Takes both points as fractions, plus the scale; pixels are computed now only if the view
     * already has a size, otherwise onLayout computes them.
     */
    public void init(PointF p, PointF p2, float disf) {
        src0.set(p.x, p.y);
        dst0.set(p2.x, p2.y);
        mDisf = disf;
        if (getWidth() != 0 && getHeight() != 0) {
            initSize(src0, src);
            initSize(dst0, dst);
        }
        postInvalidate();
    }

    public void updateCenter(PointF p) {
        src0.set(p.x, p.y);
        if (getWidth() != 0 && getHeight() != 0) {
            initSize(src0, src);
        }
        postInvalidate();
    }

    public void check() {
        enableDragCenter = false;
        postInvalidate();
    }

    /**
     * Pixels of -100 put the handle and line outside the view; a later layout maps the -1
     * fractions to negative pixels, which are outside too.
     */
    public void clear() {
        enableDragCenter = false;
        src0.set(-1, -1);
        dst0.set(-1, -1);
        src.set(-100, -100);
        dst.set(-100, -100);
        postInvalidate();
    }

    private void initSize(PointF l, PointF n) {
        // Maps a fraction to pixels, e.g. (0.25, 0.5) in an 800-by-600 view gives (200, 300).
        n.set(l.x * getWidth(), l.y * getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputing on every layout makes the points follow size changes and any init made
        // before the first layout.
        initSize(src0, src);
        initSize(dst0, dst);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn unless the handle is enabled, so the target line stays hidden as well.
        if (enableDragCenter) {
            int dw = mSrcAble.getIntrinsicWidth();
            int dh = mSrcAble.getIntrinsicHeight();
            // Centers the handle drawable on src: a 40-pixel drawable at x 100 spans 80 to 120.
            int l = (int) (src.x - dw / 2), t = (int) (src.y - dh / 2);
            mSrcRect.set(l, t, l + dw, t + dh);

            mSrcAble.setBounds(mSrcRect);
            mSrcAble.draw(canvas);

            if (bEnableTextTips) {
                int dw1 = mTextBgAble.getIntrinsicWidth();
                int dh1 = mTextBgAble.getIntrinsicHeight();
                // Centers the bubble above the handle with its bottom 0.3 of its height above the
                // handle center: a 100-pixel bubble with center y 500 spans 370 to 470.
                int ll = mSrcRect.centerX() - dw1 / 2, tt = (int) (mSrcRect.centerY() - dh1 * 1.3f);
                mTextBGRect.set(ll, tt, ll + mTextBgAble.getIntrinsicWidth(), tt + mTextBgAble.getIntrinsicHeight());

                mTextBgAble.setBounds(mTextBGRect);
                mTextBgAble.draw(canvas);

                int textWidth = PaintUtils.getWidth(mTextPaint, mText);
                int[] heights = PaintUtils.getHeight(mTextPaint);

                // Centers the text horizontally in the bubble and lifts its baseline by a tenth of
                // the bubble height.
                canvas.drawText(mText,
                        mTextBGRect.centerX() - textWidth * 0.5f,
                        mTextBGRect.centerY() - dh1 * 0.1f + (heights[0] / 2.0f - heights[1])
                        , mTextPaint
                );
            }

            // The dashed line is skipped when the points are 20 pixels apart or closer.
            if (MotionEventHelper.getDistance(src, dst) > 20) {
                canvas.drawLine(src.x, src.y, dst.x, dst.y, mLinePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two fingers go to the pinch handler and one to the drag handler; three or more are
        // consumed without effect.
        final int pointCount = event.getPointerCount();
        if (pointCount == 2) {
            return touchPointTwo(event);
        } else if (pointCount == 1) {
            return touchPointOne(event);
        }
        return true;
    }

    private void onDrag(float nX, float nY) {
        // Runs once per gesture, on the first move past the tap box. A start inside the visible
        // handle picks the nearer point, with ties going to src; any other start moves dst.
        if (enableDragCenter && mSrcRect.contains((int) nX, (int) nY)) {
            final double disToDst = MotionEventHelper.getDistance(dst, new PointF(nX, nY));
            final double disToSrc = MotionEventHelper.getDistance(src, new PointF(nX, nY));
            if (disToDst < disToSrc) {
                touchMode = MODE_DST;
                updateDst(nX, nY);
                nLast.set(nX, nY);
            } else {
                touchMode = MODE_SRC;
                updateSrc(nX, nY);
                nLast.set(nX, nY);
                // startTouchCenter comes after updateSrc, so onCenter has already reported the new
                // position.
                mCallback.startTouchCenter(nX / getWidth(), nY / getHeight());
            }
        } else {
            touchMode = MODE_DST;
            updateDst(nX, nY);
            nLast.set(nX, nY);
        }

    }

    //记录 一根手指按下的起始位置，仅用于判断手指移动
    private final PointF mDownOnePoint = new PointF();
    //记录 一根手指 是否已移动
    private boolean isOneMoved;

    //记录 手指按下的起始时间
    private long stDownTime;

    private boolean touchPointOne(MotionEvent event) {

        //one finger
        final float nX = event.getX();
        final float nY = event.getY();
        final int action = event.getAction();
        switch (action) {
            // 按下事件
            case MotionEvent.ACTION_DOWN:
                mDownOnePoint.set(nX, nY);
                isMoved = false;
                isOneMoved = false;
                // The mode stays open until the finger leaves the tap box, so a tap or a long
                // press in place never moves a point.
                touchMode = MODE_NONE;
                stDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // After a pinch, the rest of the touch sequence is ignored until the next
                // ACTION_DOWN.
                if (isMoved) {
                    break;
                }

                if (!isOneMoved) {
                    //超出按下位置附近范围才算移动
                    RectF rectF = new RectF(mDownOnePoint.x - LIMIT_CLICK_SIZE,
                            mDownOnePoint.y - LIMIT_CLICK_SIZE,
                            mDownOnePoint.x + LIMIT_CLICK_SIZE,
                            mDownOnePoint.y + LIMIT_CLICK_SIZE);
                    if (!rectF.contains(nX, nY)) {
                        isOneMoved = true;
                    }
                }

                //忽略 微小的 移动
                if (!isOneMoved) {
                    break;
                }

                // The first real move chooses and applies the point to drag; later moves pass
                // through the filters below.
                if (touchMode == MODE_NONE) {
                    onDrag(nX, nY);
                    break;
                }


                if (MotionEventHelper.getDistance(nLast, new PointF(nX, nY)) < 5) {
                    // 忽略细微移动
                    break;
                }
                nLast.set(nX, nY);

                if (touchMode == MODE_SRC) {

                    // Leaving the view during a src drag returns false and keeps the handle at its
                    // last position inside.
                    if (checkOverRect(nX, nY)) {
                        return false;
                    }

                    updateSrc(nX, nY);
                    // moveTouchCenter reports the same fraction that updateSrc just sent through
                    // onCenter.
                    mCallback.moveTouchCenter(nX / getWidth(), nY / getHeight());

                } else {
                    updateDst(nX, nY);
                }
                break;
            // 抬起事件
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (isMoved) {
                    break;
                }


                //click
                final RectF rectF = new RectF(nX - LIMIT_CLICK_SIZE,
                        nY - LIMIT_CLICK_SIZE,
                        nX + LIMIT_CLICK_SIZE,
                        nY + LIMIT_CLICK_SIZE);
                //短时间内原地抬起视为点击，不更新位置
                if (System.currentTimeMillis() - stDownTime >= 500
                        || !rectF.contains(mDownOnePoint.x, mDownOnePoint.y)
                        || isOneMoved) {
                    // Reached after a hold of 500 ms or more, an up more than 10 pixels from the
                    // down point, or any move past the tap box; a quick tap in place skips it. In
                    // MODE_NONE nothing changes.
                    if (touchMode == MODE_SRC) {
                        if (!checkOverRect(nX, nY)) {
                            // The final src is applied only if the up lies inside the view, but
                            // endTouchCenter runs either way.
                            updateSrc(nX, nY);
                        }
                        mCallback.endTouchCenter();

                        // The first completed src drag hides the hint and stores that, so it stays
                        // hidden later too.
                        if (bEnableTextTips) {
                            bEnableTextTips = false;
                            mPreferences.edit()
                                    .putBoolean(KEY_NAME, false)
                                    .apply();
                        }

                    } else if (touchMode == MODE_DST) {
                        updateDst(nX, nY);
                    }
                }
                postInvalidate();

                isOneMoved = false;
                break;
        }
        return true;
    }

    private boolean checkOverRect(float nX, float nY) {
        // Edges count as inside: x equal to the width is accepted, and x of -0.1 is not.
        return (0 > nX || nX > (float) getWidth() || 0 > nY || nY > (float) getHeight());
    }

    /**
     * 调节 蒙层 大小 旋转 角度
     */
    private boolean touchPointTwo(MotionEvent event) {
        // Starting a pinch ends any src drag in progress and blocks one-finger handling for the
        // rest of the sequence.
        if (!isMoved) {
            isMoved = true;
            if (touchMode == MODE_SRC) {
                mCallback.endTouchCenter();
            }
        }
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // 第二个点按下
            case MotionEvent.ACTION_POINTER_DOWN:
                mDown = true;
                // Baselines for relative scale and rotation; an exception from MotionEventHelper
                // aborts with false.
                mTempDisf = mDisf;

                mTempAngle = mAngle;
                try {
                    mStartLen = MotionEventHelper.getDistance(event);// 获取两点的距离
                    mStartAngle = MotionEventHelper.getDeg(event);// 获取两点的角度
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            // 移动事件
            case MotionEvent.ACTION_MOVE:
                double disG;
                try {
                    disG = MotionEventHelper.getDistance(event);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                if (mDown) {
                    if (mDownPoint.x == -1000 && mDownPoint.y == -1000) {
                        mStartLen = disG;
                        mStartAngle = MotionEventHelper.getDeg(event);
                        mTempAngle = mAngle;
                        mTempDisf = mDisf;
                        mDownPoint.set(0, 0);
                    }
                    // Scale multiplies the snapshot by the distance ratio: going from 200 to 300
                    // pixels with a snapshot of 1.0 gives 1.5.
                    float disf = (float) (disG / mStartLen);
                    mDisf = (mTempDisf * disf);
                    double dAngle = MotionEventHelper.getDeg(event);
                    // Adding 360 before the modulo keeps normal results in range: snapshot 10,
                    // start 80 and now 30 give (360 + 10 + 30 - 80) % 360 = 320.
                    mAngle = ((360.0 + (mTempAngle + dAngle - mStartAngle)) % 360.0);
                    // The listener receives the angle negated.
                    mCallback.onSizeAngle(mDisf, (float) -mAngle);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                //第二个点抬起
            case MotionEvent.ACTION_UP:
                // Lifting either finger ends the pinch; the one-finger events that follow are
                // still dropped because isMoved stays set.
                mDown = false;
                touchMode = MODE_NONE;
                return false;
            case MotionEvent.ACTION_CANCEL:
                mDown = false;
                touchMode = MODE_NONE;
                return false;
            case MotionEvent.ACTION_DOWN:
            default:
                break;
        }
        return true;
    }

    private void updateSrc(float nX, float nY) {
        src.set(nX, nY);
        // Stores the pixel and fraction forms together and reports the fraction, e.g. x 250 in a
        // 1000-pixel width gives 0.25.
        src0.set(nX / getWidth(), nY / getHeight());
        postInvalidate();
        mCallback.onCenter(new PointF(nX / getWidth(), nY / getHeight()));
    }

    private void updateDst(float nX, float nY) {
        dst.set(nX, nY);
        dst0.set(nX / getWidth(), nY / getHeight());
        postInvalidate();
        mCallback.onMaskCenter(new PointF(nX / getWidth(), nY / getHeight()));
    }

    /**
     * onCenter and onMaskCenter receive fractions of the view size, and onSizeAngle receives the
     * scale factor and the negated rotation in degrees.
     */
    public interface Callback extends ICenterCallback {

        void onEdit(String mText);

        boolean onExit();

        void onCenter(PointF pf);

        void onMaskCenter(PointF pf);

        void onSizeAngle(float disf, float angle);


    }
}
