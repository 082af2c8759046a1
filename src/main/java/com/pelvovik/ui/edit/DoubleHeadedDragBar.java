/*
 * Draws a horizontal track with two fills that grow from opposite ends, one measured from the left
 * edge and one from the right, plus an optional middle range, and lets the user drag their thumbs.
 * Values are kept as 0..1 shares of the span from mMinValue to mMaxValue: setters convert into
 * shares and getters convert back out. onDraw places the thumb boxes through thumb(), and
 * onTouchEvent hit-tests those same boxes, so a drag can only start on a thumb that has already
 * been drawn. bReverse chooses which pair of thumbs is shown, moved and reported: the in/out pair
 * through mListener, or the range pair through mReverseListener.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;
import com.dalrivio.camera.R;

import java.util.Locale;

/**
 * 双头拖动条（入场、出场进度及倒放区间）
 *
 */
public class DoubleHeadedDragBar extends View {
    private static final String TAG = "DoubleHeadedDragBar";

    /**
     * Static, so it is shared by every instance; init() sets it to 6, and that is the track
     * thickness in pixels when mBgRect is first laid out.
     */
    private static int LINE_HEIGHT = 10;

    private android.graphics.Paint mProPaint;

    private float mMinValue = 0;

    private float mMaxValue = 100f;
    private boolean bReverse;
    final private RectF tmpRectF = new RectF();
    /**
     * Smallest gap, as a share of the track, kept between the two range thumbs while dragging in
     * reverse mode.
     */
    final private float diff = 0.01f;
    final private RectF mReversePointLeftRectF = new RectF();
    final private RectF mReversePointRightRectF = new RectF();
    final private RectF mBgRect = new RectF();
    final private RectF mPointLeftRectF = new RectF();
    final private RectF mPointRightRectF = new RectF();
    final private RectF mPromptRectF = new RectF();
    private OnDoubleDragListener mReverseListener;
    /**
     * Range start as a share from the left end and range end as a share from the right end. -1
     * means no range: onDraw hides it, and the cap on the in/out thumbs is lifted.
     */
    private float nReverseLeft = -1f;
    private float nReverseRight = -1f;

    public DoubleHeadedDragBar(Context context) {
        this(context, null);
    }

    public DoubleHeadedDragBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleHeadedDragBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Drag state set on ACTION_DOWN: 0 none, 1 left thumb, 2 right thumb, 3 both thumbs hit at
     * once. State 3 is settled into 1 or 2 by the first sideways move.
     */
    private int mStatue = 0;

    /**
     * A null or recycled bitmap is ignored and the previous prompt bitmap stays. mDWidth and
     * mDHeight follow the new bitmap, so the value label box is sized to it.
     */
    public void setDrawable(Bitmap mPromptBitmap) {
        if (mPromptBitmap != null && !mPromptBitmap.isRecycled()) {
            this.mPromptBitmap = mPromptBitmap;
            mDWidth = this.mPromptBitmap.getWidth();
            mDHeight = this.mPromptBitmap.getHeight();
            invalidate();
        }
    }

    public float getReverseLeft() {
        return nReverseLeft;
    }

    private Bitmap mPointLeftBitmap;
    private Bitmap mPointRightBitmap;

    private int mLeftProColorN; // 进度颜色
    private int mRightProColorN; // 进度颜色
    private int mLeftProColorP; // 进度颜色
    private int mRightProColorP; // 进度颜色
    private int mColorReverseN; // 进度颜色
    private int mColorReverseP; // 进度颜色
    private int mProMargin;
    private Paint mTextPaint;
    private int mTextColor;
    private int mBgColor;
    private Bitmap mReverseLeftBmp;
    private Bitmap mReverseRightBmp;

    /**
     * 是否显示进度值
     */
    private boolean mIsShowPrompt = false;
    private Bitmap mPromptBitmap;


    public void setIsShowPrompt(boolean mIsShowPrompt) {
        this.mIsShowPrompt = mIsShowPrompt;
        invalidate();
    }

    public void setReverse(boolean reverse) {
        bReverse = reverse;
        invalidate();
    }

    private void init() {
        LINE_HEIGHT = 6;
        // Decoded here so that mDWidth and mDHeight are set before drawProgress sizes any label
        // with them.
        mPromptBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vecamera_config_sbar_text_bg);
        mDWidth = mPromptBitmap.getWidth();
        mDHeight = mPromptBitmap.getHeight();

        mReverseLeftBmp = BitmapFactory.decodeResource(getResources(), com.pelvovik.R.drawable.vemulititrack_anim_reverse_left);
        mReverseRightBmp = BitmapFactory.decodeResource(getResources(), com.pelvovik.R.drawable.vemulititrack_anim_reverse_right);

        // Padding 0 means the fills run right up to the centre of each thumb.
        setPoint(
                BitmapFactory.decodeResource(getResources(), com.pelvovik.R.drawable.ic_double_bar_left),
                BitmapFactory.decodeResource(getResources(), com.pelvovik.R.drawable.ic_double_bar_right),0);

        mProMargin = CoreUtils.dpToPixel(5);

        mLeftProColorN = ContextCompat.getColor(getContext(), com.pelvovik.R.color.vemultitrack_anim_in_n);
        mRightProColorN = ContextCompat.getColor(getContext(), com.pelvovik.R.color.vemultitrack_anim_out_n);
        mLeftProColorP = ContextCompat.getColor(getContext(), com.pelvovik.R.color.vemultitrack_anim_in_p);
        mRightProColorP = ContextCompat.getColor(getContext(), com.pelvovik.R.color.vemultitrack_anim_out_p);
        mColorReverseN = ContextCompat.getColor(getContext(), com.pelvovik.R.color.vemultitrack_anim_reverse_n);
        mColorReverseP = ContextCompat.getColor(getContext(), com.pelvovik.R.color.vemultitrack_anim_reverse_p);
        mTextColor = 0xffffffff;
        mBgColor = getResources().getColor(com.pelvovik.R.color.config_titlebar_bg);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14));

        mProPaint = new android.graphics.Paint();
        mProPaint.setAntiAlias(true);
        mProPaint.setStyle(Paint.Style.FILL);

        mBgPaint = new android.graphics.Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mBgColor);
    }
    private int mPadding = 0;

    /**
     * mPointW and mPointH come from the left bitmap only, at half its size. Every thumb, including
     * the right and range thumbs, is drawn into a box of that size. padding is taken off the end
     * of the left fill and off the start of the right fill, leaving a gap at each thumb.
     */
    public void setPoint(Bitmap left, Bitmap right,int padding) {
        mPointLeftBitmap = left;
        mPointRightBitmap = right;
        mPointW = (int) (mPointLeftBitmap.getWidth() * 0.5f);
        mPointH = (int) (mPointLeftBitmap.getHeight() * 0.5f);
        mPadding = padding;
    }

    /**
     * 设置进度。
     *
     * @param progress
     */
    public void setLeftProgress(float progress) {
        // Example with span 0 to 10: setLeftProgress(3) gives 0.3. If mRightProgress is already
        // 0.8 the sum passes 1, so the share is cut to 0.2 and the two fills meet instead of
        // overlapping.
        mLeftProgress = (progress - mMinValue) / (mMaxValue - mMinValue);
        if (mLeftProgress < 0) {
            mLeftProgress = 0;
        }
        if (mLeftProgress + mRightProgress > 1f) {
            mLeftProgress = 1f - mRightProgress;
        }
        // Setting a value also turns the left fill back on, undoing setIsDrawLeft(false).
        mIsDrawLeft = true;
        invalidate();
    }

    public void setReverseRange(float min,float max){
        // max is read like setRightProgress, as a distance from the right end. With span 0 to 10,
        // setReverseRange(2, 3) gives 0.2 and min(0.3, 0.8) = 0.3, which is a segment from 20% to
        // 70% of the track.
        nReverseLeft = Math.max(0, (min - mMinValue) / (mMaxValue - mMinValue));
        nReverseRight = Math.min((max - mMinValue) / (mMaxValue - mMinValue),1f-nReverseLeft);
        invalidate();
    }

    public void setIsDrawLeft(boolean mIsDrawLeft) {
        this.mIsDrawLeft = mIsDrawLeft;
        // Hiding or showing a side resets that side's share to 0.
        mLeftProgress = 0;
        invalidate();
    }

    public void setIsDrawRight(boolean mIsDrawRight) {
        this.mIsDrawRight = mIsDrawRight;
        mRightProgress = 0;
        invalidate();
    }

    /**
     * Shares already stored are not rescaled, and the progress setters convert with whatever span
     * is current. So min and max must be set before the values that depend on them.
     */
    public void setMinValue(float mMinValue) {
        this.mMinValue = mMinValue;
    }

    public void setMaxValue(float mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
        mTextPaint.setColor(mTextColor);
    }

    public void setBgColor(int mBgColor) {
        // Picked up by mBgPaint at the start of the next onDraw; no redraw is requested here.
        this.mBgColor = mBgColor;
    }

    /**
     * 设置进度。
     *
     * @param progress
     */
    public void setRightProgress(float progress) {
        // Share measured from the right end: 0 leaves the right fill empty with its thumb at the
        // right edge.
        mRightProgress = (progress - mMinValue) / (mMaxValue - mMinValue);
        if (mRightProgress < 0) {
            mRightProgress = 0;
        }
        if (mRightProgress + mLeftProgress > 1) {
            mRightProgress = 1f - mLeftProgress;
        }
        mIsDrawRight = true;
        invalidate();
    }

    public void clearReverseValue(){
        nReverseLeft = -1f;
        nReverseRight = -1f;
        invalidate();
    }

    /***
     *
     * @return 获取某一段的左侧内容
     */
    public float getLeftProgress() {
        // Inverse of setLeftProgress: maps the share back into caller units.
        return mMinValue + mLeftProgress * (mMaxValue - mMinValue);
    }

    public float getReverseLeftValue(){
        // While no range is set nReverseLeft is -1, so this returns mMinValue minus the span.
        return mMinValue + nReverseLeft * (mMaxValue - mMinValue);
    }

    /**
     * @return 获取某一段的右侧内容
     */
    public float getRightProgress() {
        // The result is still a distance counted from the right end. With span 0 to 10 and the
        // thumb at 70% of the track, it returns 3.
        return mMinValue + mRightProgress* (mMaxValue - mMinValue);
    }

    /**
     * @return 获取某一段的右侧内容
     */
    public float getReverseRightValue() {
        return mMinValue + nReverseRight * (mMaxValue - mMinValue);
    }

    public float getDuration() {
        return mMaxValue - mMinValue + mMinValue;
    }

    private int getLeftColor() {
        if (bReverse) {
            return mLeftProColorP;
        }
        return mLeftProColorN;
    }

    private void drawProgress(Canvas canvas, float cx, float progress) {
        // The label box sits above the thumb, and its bottom lies 15 px below the thumb's top, so
        // the two overlap slightly.
        float rx = mPointLeftRectF.top-mDHeight+15;

        mPromptRectF.set(
                cx - mDWidth / 2f,
                rx,
                cx + mDWidth / 2f,
                rx + mDHeight);
        canvas.drawBitmap(mPromptBitmap, null, mPromptRectF, null);

        mTextPaint.setTextSize(CoreUtils.dpToPixel(14));
        // The fixed Locale keeps a dot as the decimal separator. The number uses the same mapping
        // as the getters, so for a right or range-end thumb it is the distance from the right end.
        String text = String.format(Locale.CHINA, "%.1f", progress * (mMaxValue - mMinValue)+mMinValue);
        float ox = cx - PaintUtils.getWidth(mTextPaint, text) / 2f;
        int[] heights = PaintUtils.getHeight(mTextPaint);
        float oy = rx + (mDHeight - 6) / 2f + heights[1];
        canvas.drawText(text, ox, oy, mTextPaint);
    }

    private int getRightColor() {
        if (bReverse) {
            return mRightProColorP;
        }
        return mRightProColorN;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        mBgPaint.setColor(mBgColor);
        // The track box is laid out only while mBgRect is still empty and is reused afterwards, so
        // later size changes do not move it.
        if (mBgRect.width() == 0){
            mBgRect.set(
                    mProMargin,
                    getHeight() / 2f - LINE_HEIGHT / 2f,
                    getWidth() - mProMargin,
                    getHeight() / 2f + LINE_HEIGHT / 2f
            );
        }

        canvas.drawRoundRect(mBgRect, 5, 5, mBgPaint);

        // Track length in pixels; each share is multiplied by it to find an x position.
        int w = getWidth() - mProMargin * 2;

        if (mIsDrawLeft){
            // Clamped to 0..1 so the fill and thumb stay on the track.
            if (mLeftProgress < 0){
                mLeftProgress = 0;
            }else if (mLeftProgress > 1){
                mLeftProgress = 1;
            }
            mProPaint.setColor(getLeftColor());
            float x = mBgRect.left +  mLeftProgress*w;
            tmpRectF.set(mBgRect.left,mBgRect.top,x-mPadding,mBgRect.bottom);
            // Skipped when the fill would have no width, for example at share 0 or when padding is
            // wider than the fill.
            if (tmpRectF.right>tmpRectF.left){
                canvas.drawRoundRect(tmpRectF, 5, 5, mProPaint);
            }

            // In reverse mode only the fill is drawn here; the range thumbs below take the place
            // of the in/out thumbs.
            if (!bReverse){
                thumb(canvas, x, mPointLeftBitmap, mPointLeftRectF, mLeftProgress, mIsLeftShow);
            }
        }

        if (mIsDrawRight){
            if (mRightProgress < 0){
                mRightProgress = 0;
            }else if (mRightProgress > 1){
                mRightProgress = 1;
            }
            mProPaint.setColor(getRightColor());
            // Example: mRightProgress 0.25 puts the thumb at 75% of w, and the fill runs from
            // there to the right end.
            float x = mBgRect.left + (1 - mRightProgress) * w;
            tmpRectF.set(x+mPadding,mBgRect.top,mBgRect.right,mBgRect.bottom);
            if (tmpRectF.right>tmpRectF.left){
                canvas.drawRoundRect(tmpRectF, 5, 5, mProPaint);
            }

            if (!bReverse){
                thumb(canvas, x, mPointRightBitmap, mPointRightRectF, mRightProgress, mIsRightShow);
            }
        }

        // Drawn only once a range is set. x2 counts nReverseRight in from the right end, the same
        // way mRightProgress is drawn.
        if (nReverseLeft >=0f) {
            float x1 = mBgRect.left + nReverseLeft * w;
            float x2 = mBgRect.left + (1f - nReverseRight) * w;
            tmpRectF.set(x1,mBgRect.top,x2,mBgRect.bottom);

            mProPaint.setColor(bReverse ? mColorReverseN : mColorReverseP);
            canvas.drawRoundRect(tmpRectF, 5, 5, mProPaint);

            if (bReverse) {
                thumb(canvas, x1, mReverseLeftBmp, mReversePointLeftRectF, nReverseLeft, mIsLeftShow);
                thumb(canvas, x2, mReverseRightBmp, mReversePointRightRectF, nReverseRight, mIsRightShow);
            }
        }
    }

    private void thumb(Canvas canvas, float x, Bitmap bmp, RectF reverseRectF, float progress, boolean isShowPrompt) {
        // The box is centred on x and on the track, then pushed down by 40% of its height so the
        // thumb hangs below the line. It is written into the caller's RectF, which onTouchEvent
        // later hit-tests.
        reverseRectF.set(x - mPointW / 2f, mBgRect.centerY() - mPointH / 2f, x + mPointW / 2f, mBgRect.centerY() + mPointH / 2f);
        reverseRectF.offset(0, mPointH * 0.4f);
        canvas.drawBitmap(bmp, null, reverseRectF, null);
        // The label shows only when prompts are on and this thumb is being dragged; that flag is
        // set on ACTION_DOWN and cleared on ACTION_UP.
        if (mIsShowPrompt && isShowPrompt) {
            drawProgress(canvas, x, progress);
        }
    }

    private android.graphics.Paint mBgPaint;
    private float mLeftProgress = 0;
    private float mRightProgress = 0;
    private boolean mIsDrawLeft = true;
    private boolean mIsDrawRight = true;

    private OnDoubleDragListener mListener;

    private float mDownX = 0;
    private boolean mIsLeftShow = false;
    private boolean mIsRightShow = false;
    private int mDWidth;
    private int mDHeight;

    /**
     * Hit-tests the down point against the left box first. If the point lies in both boxes the
     * state becomes 3 and the choice waits for the move direction. Returns false when no thumb is
     * hit, so the gesture is refused. In reverse mode onDown goes to mReverseListener, which must
     * then be set, since it is called without a null check.
     */
    private boolean onTouch(float downY, RectF leftRectF, RectF rightRectF, boolean bDrawLeft, boolean bDrawRight) {
        if (bDrawLeft && leftRectF.contains(mDownX, downY)) {// 如果点中了左边拖动按钮
            // 设置状态为拖动左边按钮
            mStatue = 1;
            mIsLeftShow = true;
            if (bReverse){
                mReverseListener.onDown();
            }else {
                mListener.onDown();
            }
            if (bDrawRight && rightRectF.contains(mDownX, downY)) { // 同时点中了左右两个按钮
                mStatue = 3;
            }
        } else if (bDrawRight && rightRectF.contains(mDownX, downY)) { // 如果点中了右边拖动按钮
            mStatue = 2; // 设置状态为拖动右边按钮
            mIsRightShow = true;
            if (bReverse){
                mReverseListener.onDown();
            }else {
                mListener.onDown();
            }
        } else {
            return false;
        }
        return true;
    }

    public interface OnDoubleDragListener {
        void onLeft(float left);// 拖动左边按钮
        void onRight(float right);// 拖动右边按钮
        void onDown();
        void onUp();
    }

    private int mPointW;
    private int mPointH;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch is refused, and no touch is handled until setDoubleListener has been called,
        // even in reverse mode.
        if (event.getPointerCount() > 1 || mListener == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 通过位置，判断是拖动那个按钮
                mStatue = 0;
                mDownX = event.getX();
                float downY = event.getY();
                if (bReverse){
                    // Range thumbs can always be hit in reverse mode. In/out thumbs count only
                    // while their side is drawn.
                    if(!onTouch(downY,mReversePointLeftRectF,mReversePointRightRectF,true,true)){
                        return false;
                    }
                }else {
                    if (!onTouch(downY, mPointLeftRectF, mPointRightRectF, mIsDrawLeft, mIsDrawRight)) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (mStatue != 0) { // 如果是拖动
                    // Example: both thumbs hit at x 100. A move to 104 picks the right thumb and a
                    // move to 96 picks the left; a move at exactly 100 keeps state 3, which
                    // updates nothing.
                    if (mStatue == 3) {// 同时选中了左右两个拖动条，按移动方向决定拖动哪一个
                        if (event.getX() > mDownX) { // 向右移动则拖动右边的拖动条
                            mStatue = 2;
                        } else if (event.getX() < mDownX) {
                            mStatue = 1;
                        }
                        if (mStatue == 2) {
                            mIsRightShow = true;
                        } else if (mStatue == 1) {
                            mIsLeftShow = true;
                        }
                    }
                    // 求出当前位置的百分比
                    float values = Math.min(1.0f, Math.max(0.0f, (event.getX() - mBgRect.left) / mBgRect.width()));
                    // values is the finger position as a 0..1 share of the track, counted from its
                    // left end.
                    if (mStatue == 1) {// 拖动左边的进度条
                        if (bReverse) {
                            nReverseLeft = values;
                            // Example: with nReverseRight 0.3, a drag to 0.8 gives 0.8 + 0.3 +
                            // 0.01 > 1, so the start becomes 0.69, keeping the diff gap before the
                            // range end. It is then held at or after the end of the left fill.
                            if (nReverseRight + nReverseLeft + diff > 1f){
                                nReverseLeft = 1f - nReverseRight - diff;
                            }
                            nReverseLeft = Math.max(nReverseLeft,mLeftProgress);
                            mReverseListener.onLeft(getReverseLeftValue());
                        }else {
                            mLeftProgress = values;
                            // While a range with a start above 0 exists, the left thumb cannot
                            // pass that start. The sum check then keeps it clear of the right
                            // fill.
                            if (nReverseLeft > 0){
                                mLeftProgress = Math.min(nReverseLeft,values);
                            }
                            if (mLeftProgress + mRightProgress > 1f) {
                                mLeftProgress = 1f - mRightProgress;
                            }
                            mListener.onLeft(getLeftProgress());
                        }
                    } else if (mStatue == 2) {
                        if(bReverse){
                            // The finger share becomes a distance from the right end: a drag to
                            // 0.8 gives 0.2.
                            nReverseRight = 1 - values;
                            if (nReverseRight + nReverseLeft + diff > 1f) {
                                nReverseRight = 1f - nReverseLeft - diff;
                            }
                            // The range end may not move inside the right fill.
                            nReverseRight = Math.max(nReverseRight,mRightProgress);
                            mReverseListener.onRight(getReverseRightValue());
                        }else {
                            mRightProgress = 1 - values;
                            // Like the left side, the right fill cannot pass into the range once
                            // its end share is above 0.
                            if (nReverseRight > 0){
                                mRightProgress = Math.min(nReverseRight,mRightProgress);
                            }
                            if (mLeftProgress + mRightProgress > 1f) {
                                mRightProgress = 1f - mLeftProgress;
                            }
                            mListener.onRight(getRightProgress());
                        }
                    }
                    invalidate(); // 重绘View
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both value labels are hidden; the redraw below removes them.
                mIsLeftShow = false;
                mIsRightShow = false;
                if (bReverse){
                    mReverseListener.onUp();
                }else {
                    mListener.onUp();
                }
                break;
            default:
                break;
        }

        // Every accepted event ends in a redraw and returns true, so the rest of the gesture keeps
        // coming to this view.
        invalidate();

        return true;
    }


    public void setReverseListener(OnDoubleDragListener reverseListener) {
        mReverseListener = reverseListener;
    }

    public void setDoubleListener(OnDoubleDragListener listener) {
        mListener = listener;
    }
}
