/*
 * Shows a horizontal row of colour swatches and lets a touch pick one. onLayout places one cell
 * per colorArr entry in mRects, and onDraw paints a circle per cell plus, when enabled, a
 * gradient-stroked frame around the selected cell. Touches pass through a GestureDetector: onDown
 * centres mCurrentCheckedRect on the finger, and a tap, fling or plain release ends in onActionUp.
 * That step maps the rect to a cell index, snaps the rect back onto that cell and reports the
 * colour to the listener unless the gesture scrolled. setSelectColor selects by colour value and
 * returns a horizontal offset derived from the index and half the screen width.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

public class ColorDragView extends View {

    private final Paint mPaint = new Paint();
    /**
     * Built once in init and applied at the start of every onDraw, turning on anti-aliasing and
     * bitmap filtering for the whole canvas.
     */
    private PaintFlagsDrawFilter mFilter;

    /**
     * Index into colorArr and mRects of the selected swatch. It starts at 3 and becomes -1 when
     * setSelectColor finds no match; then no frame is drawn and getColor returns black.
     */
    private int mIndex = 3;
    private final Paint mSelectPaint = new Paint();

    private final int mItemWidth = CoreUtils.dpToPixel(32); //颜色一格的宽度
    private final int mRadius = CoreUtils.dpToPixel(25);   //颜色圆的直径
    private final int mPading = CoreUtils.dpToPixel(6);

    /**
     * One bounds rect per colour, allocated in init to colorArr's length and filled in onLayout;
     * onDraw and setIndex index it in step with colorArr, so both arrays must keep the same
     * length.
     */
    private Rect[] mRects = null;
    private Rect mCurrentCheckedRect = new Rect(); //当前控件所在位置
    private final int mRoundRadius = CoreUtils.dpToPixel(16); //选中框的圆角半径
    private boolean mIsShowSelect = false;

    private int mWidth;  //屏幕宽度的一半
    private int mHalfItemWidth; //每格颜色的一半宽度

    private GestureDetector mGesDetector;
    private boolean mIsForced = false; //手指按下，待松开时处理
    private float mXPosition = -1f; //X轴坐标

    protected int[] colorArr;
    /**
     * Scratch rect reused by onDraw so drawing allocates no new rects per frame.
     */
    private final RectF mRectF = new RectF();

    // 滚动是否移动了
    private boolean mIsMove = false;
    private ColorPicker.IColorListener mColorListener;
    /**
     * Time of the last accepted ACTION_DOWN; onTouchEvent refuses a new press that comes within
     * 400 ms of it.
     */
    private long mDownTime = 0;

    public ColorDragView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ColorDragView(Context context) {
        this(context, null);
    }

    public ColorDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Diagonal gradient from the top-left corner (0,0) to (width, height) between two colour
     * resources; CLAMP keeps the end colours beyond that span. onLayout installs it as the frame
     * paint's shader, sized to the whole view.
     */
    public static LinearGradient getLinearGradient(Context context, int width, int height) {
        return new LinearGradient(0, 0, width, height,
                ContextCompat.getColor(context, R.color.vemultitrack_p_start_color),
                ContextCompat.getColor(context, R.color.vemultitrack_p_end_color),
                Shader.TileMode.CLAMP);
    }

    /**
     * 设置选中颜色
     * @return left
     */
    public int setSelectColor(final int selectColor) {
        // Kept so the returned offset can still be computed from the previous selection when
        // selectColor is not in the palette.
        int old = mIndex;
        // Cleared first so an unknown colour leaves no selection; if a colour appears twice, only
        // its first index is used.
        mIndex = -1;
        for (int i = 0; i < colorArr.length; i++) {
            if (colorArr[i] == selectColor) {
                mIndex = i;
                break;
            }
        }
        invalidate();
        // The returned scroll offset is never negative. Example: with mItemWidth 96 px, mPading
        // 18 px and mWidth 540 px, index 10 gives 1140 - 540 = 600, and index 2 gives 0.
        return Math.max(mIndex >= 0 ? mIndex * (mItemWidth + mPading) - mWidth : old * (mItemWidth + mPading) - mWidth, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mFilter);
        // Loops over mRects and reads colorArr with the same index, relying on init having given
        // both the same length.
        final int N = mRects.length;
        for (int i = 0; i < N; i++) {
            mRectF.set(mRects[i]);
            // A black swatch gets a white circle one pixel larger drawn beneath it, leaving a thin
            // white ring around it.
            if (colorArr[i] == Color.BLACK) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f + 1, mPaint);
            }
            mPaint.setColor(colorArr[i]);
            canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius / 2f, mPaint);
        }
        // Frame drawing only depends on this flag; touch selection and listener callbacks work
        // whether or not it is set.
        if (mIsShowSelect) {
            if(mIndex >= 0 && mIndex < mRects.length){
                mRectF.set(mRects[mIndex]);// 不更新 mCurrentCheckedRect 是因为它会滑动位置
                canvas.drawRoundRect(mRectF, mRoundRadius, mRoundRadius, mSelectPaint);
            }
        }
    }

    /**
     * Fills the default palette when colorArr is unset, then sizes mRects to it and prepares both
     * paints and the gesture detector. mWidth comes from the display metrics, not from this view's
     * size.
     */
    private void init(Context context) {
        if (colorArr == null || colorArr.length == 0) {
            colorArr = new int[]{
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#000000"),

                    Color.parseColor("#fe7978"),
                    Color.parseColor("#ff4947"),
                    Color.parseColor("#ff0015"),
                    Color.parseColor("#d6171a"),
                    Color.parseColor("#ad1a17"),

                    Color.parseColor("#ff9e78"),
                    Color.parseColor("#ff7348"),
                    Color.parseColor("#ff610f"),
                    Color.parseColor("#e66a11"),
                    Color.parseColor("#d44b19"),

                    Color.parseColor("#ff78ad"),
                    Color.parseColor("#ff479a"),
                    Color.parseColor("#ff0094"),
                    Color.parseColor("#ed095f"),
                    Color.parseColor("#cc1960"),

                    Color.parseColor("#ffeb77"),
                    Color.parseColor("#fedd6b"),
                    Color.parseColor("#ffee15"),
                    Color.parseColor("#ffd313"),
                    Color.parseColor("#eada20"),

                    Color.parseColor("#ace77c"),
                    Color.parseColor("#89ff6b"),
                    Color.parseColor("#24ff11"),
                    Color.parseColor("#92ff1d"),
                    Color.parseColor("#3cc747"),

                    Color.parseColor("#5ff9fb"),
                    Color.parseColor("#2ce7fd"),
                    Color.parseColor("#19ffe6"),
                    Color.parseColor("#87f3e0"),
                    Color.parseColor("#13add7"),

                    Color.parseColor("#6aa4f9"),
                    Color.parseColor("#7388ff"),
                    Color.parseColor("#061dff"),
                    Color.parseColor("#3564fb"),
                    Color.parseColor("#432efa"),

                    Color.parseColor("#9e70f7"),
                    Color.parseColor("#b773ff"),
                    Color.parseColor("#8911fa"),
                    Color.parseColor("#9d20fb"),
                    Color.parseColor("#ce19ff"),

                    Color.parseColor("#fee3ef"),
                    Color.parseColor("#e7d3d7"),
                    Color.parseColor("#e5c5d0"),
                    Color.parseColor("#ffcbdf"),
                    Color.parseColor("#ffa3c3"),

                    Color.parseColor("#fee3e3"),
                    Color.parseColor("#e7d6d2"),
                    Color.parseColor("#e4c7c6"),
                    Color.parseColor("#f6b8b5"),
                    Color.parseColor("#fea7a3"),

                    Color.parseColor("#ffeadb"),
                    Color.parseColor("#faead3"),
                    Color.parseColor("#e0b79e"),
                    Color.parseColor("#edae93"),
                    Color.parseColor("#ffcca2"),

                    Color.parseColor("#ffffe5"),
                    Color.parseColor("#e1dec5"),
                    Color.parseColor("#e5e1a4"),
                    Color.parseColor("#eada84"),
                    Color.parseColor("#f9ffa3"),

                    Color.parseColor("#e3ffda"),
                    Color.parseColor("#c9d5c1"),
                    Color.parseColor("#a5ccae"),
                    Color.parseColor("#92d29f"),
                    Color.parseColor("#bdffa3"),

                    Color.parseColor("#e1fdff"),
                    Color.parseColor("#c0d8d8"),
                    Color.parseColor("#aad1d1"),
                    Color.parseColor("#80dcd8"),
                    Color.parseColor("#a9f9fe"),

                    Color.parseColor("#e6eaff"),
                    Color.parseColor("#c2c5d6"),
                    Color.parseColor("#b2bfd5"),
                    Color.parseColor("#99afe4"),
                    Color.parseColor("#a9d6ff"),


                    Color.parseColor("#f3e3ff"),
                    Color.parseColor("#d5c1d5"),
                    Color.parseColor("#b49ccc"),
                    Color.parseColor("#bd99e3"),
                    Color.parseColor("#cea9ff"),

                    Color.parseColor("#bd605f"),
                    Color.parseColor("#a53c3c"),
                    Color.parseColor("#7f2b2c"),
                    Color.parseColor("#682f2e"),
                    Color.parseColor("#69130f"),


                    Color.parseColor("#c07452"),
                    Color.parseColor("#a55d3c"),
                    Color.parseColor("#8b523f"),
                    Color.parseColor("#5e3520"),
                    Color.parseColor("#4c2615"),


                    Color.parseColor("#bd607e"),
                    Color.parseColor("#a53c70"),
                    Color.parseColor("#7f2b61"),
                    Color.parseColor("#672147"),
                    Color.parseColor("#69134e"),


                    Color.parseColor("#d1c02a"),
                    Color.parseColor("#9d9237"),
                    Color.parseColor("#938021"),
                    Color.parseColor("#645126"),
                    Color.parseColor("#3d2e17"),


                    Color.parseColor("#61b254"),
                    Color.parseColor("#559034"),
                    Color.parseColor("#246d22"),
                    Color.parseColor("#22552b"),
                    Color.parseColor("#24381c"),


                    Color.parseColor("#48a6b2"),
                    Color.parseColor("#349089"),
                    Color.parseColor("#2d6877"),
                    Color.parseColor("#225352"),
                    Color.parseColor("#193847"),

                    Color.parseColor("#4960ac"),
                    Color.parseColor("#29598a"),
                    Color.parseColor("#3a4e77"),
                    Color.parseColor("#0c1765"),
                    Color.parseColor("#000949"),

                    Color.parseColor("#8f5eb2"),
                    Color.parseColor("#6a348b"),
                    Color.parseColor("#552a60"),
                    Color.parseColor("#461c70"),
                    Color.parseColor("#36035b"),

                    Color.parseColor("#c0c0c0"),
                    Color.parseColor("#808080"),
                    Color.parseColor("#3e3f3e"),

            };
        }

        // The rects start empty and only receive real bounds in onLayout.
        mRects = new Rect[colorArr.length];
        for (int i = 0; i < mRects.length; i++) {
            mRects[i] = new Rect();
        }
        mPaint.setAntiAlias(true);
        mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5f);
        mSelectPaint.setColor(ContextCompat.getColor(context, R.color.color_drag));

        mWidth = CoreUtils.getMetrics().widthPixels / 2;
        mGesDetector = new GestureDetector(context, new pressGestureListener());
    }


    public void setShowSelect(boolean isShowSelect) {
        mIsShowSelect = isShowSelect;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width ignores the parent's spec: each colour takes a cell plus a gap, three more slots
        // follow the last cell and a final gap closes the row. Example: 10 colours, 96 px cells
        // and 18 px gaps give (96 + 18) * 13 + 18 = 1500 px.
        setMeasuredDimension((mItemWidth + mPading) * (colorArr.length + 3) + mPading, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mHalfItemWidth = mItemWidth / 2; //每格颜色的一半宽度
        int hor = 0;
        for (int i = 0, l = colorArr.length; i < l; i++) {
            // Each slot is mItemWidth + mPading wide, and the cell is inset by a quarter gap on
            // every side. Example: 96 px cells and 18 px gaps give a 4 px inset, so cell 0 spans
            // 4..92 and cell 1, at hor 114, spans 118..206.
            mRects[i].set(mPading / 4 + hor,
                    mPading / 4 + 0,
                    hor + mItemWidth - mPading / 4,
                    getHeight() - mPading / 4);
            hor += mItemWidth + mPading;
        }
        // Gives the moving rect the size of one cell; setIndex depends on that width when it
        // compares the rect with each cell.
        if (mIndex >= 0) {
            mCurrentCheckedRect.set(mRects[mIndex]);
        }
        mSelectPaint.setShader(getLinearGradient(getContext(), getWidth(), getHeight())); // 渐变色

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here.
        // mDownTime is left unchanged, so the 400 ms window still counts from the earlier accepted
        // press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - mDownTime < 400) {
                return false;
            }
            mDownTime = System.currentTimeMillis();
        }
        // The detector runs before the ACTION_UP branch below, so onSingleTapUp or onFling may
        // already have called onActionUp and cleared mIsForced for this release.
        mGesDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            // Still set only when neither a tap nor a fling finished the gesture, such as a drag
            // released slowly; the rect is then centred on the release point and a cell is picked
            // from there.
            if (mIsForced) {
                mXPosition = event.getX();
                mCurrentCheckedRect.offsetTo((int) mXPosition - mItemWidth / 2, mCurrentCheckedRect.top);
                onActionUp();
            }
            // Cleared only after onActionUp, so a release that ends a drag still updates mIndex,
            // but setLocation skips the listener.
            mIsMove = false;
        }
        invalidate();
        return true;
    }

    /**
     * Stores the index without a range check or listener call; onDraw and getColor treat an
     * out-of-range value as no selection.
     */
    public void setIndex(int index) {
        mIndex = index;
        invalidate();
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Clearing mIsForced first stops the ACTION_UP branch of onTouchEvent from selecting a second
     * time for the same release.
     */
    private void onActionUp() {
        mIsForced = false;
        setIndex();
    }

    /**
     * onDown, or a release that ends a drag, has centred mCurrentCheckedRect on the last touch x.
     * The first cell whose bounds, widened by half a cell on each side, contain it becomes
     * selected. If no cell matches, mIndex keeps its value.
     */
    private void setIndex() {
        int N = mRects.length;
        // Example with 96 px cells, 18 px gaps and an 88 px wide rect (mHalfItemWidth 48): a touch
        // at x 160 puts the rect at 112..200. Cell 0 fails because 200 is not below 92 + 48. Cell
        // 1 passes because 112 >= 70 and 200 < 254, so index 1 is chosen.
        for (int i = 0; i < N; i++) {
            Rect r = mRects[i];
            if (mCurrentCheckedRect.left >= r.left - mHalfItemWidth //容错范围颜色一半的范围，否则不灵
                    && mCurrentCheckedRect.right < r.right + mHalfItemWidth) {
                mIndex = i;
                break;
            }
        }
        setLocation();
    }


    /**
     * 设置选中颜色块的位置
     */
    private void setLocation() {
        if (mIndex < 0) return;
        Rect r = mRects[mIndex];
        // A copy of the cell, so later offsetTo calls on the moving rect never shift the bounds
        // stored in mRects.
        mCurrentCheckedRect = new Rect(r);
        if (mColorListener != null && !mIsMove) { //滑动中不回调
            mColorListener.getColor(colorArr[mIndex], mIndex);
        }
    }

    /**
     * Black is returned when colorArr is null or mIndex is out of range, which reads the same as
     * having the black swatch selected.
     */
    public int getColor() {
        if (colorArr != null && mIndex >= 0 && colorArr.length > mIndex) {
            return colorArr[mIndex];
        }
        return Color.BLACK;
    }

    public void setColorChangedListener(ColorPicker.IColorListener colorChangedListener) {
        this.mColorListener = colorChangedListener;
    }

    /**
     * Sets the touch state that onTouchEvent reads: onDown arms a selection, onScroll marks a
     * drag, and a tap or fling completes it.
     */
    private class pressGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Marks the gesture as a drag so the selection made at release does not notify the
            // listener.
            mIsMove = true;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Selects from the rect that onDown placed, which is the press point, not the release
            // point; if onScroll ran first, the listener is not called.
            onActionUp();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            mIsMove = false;
            mIsForced = true;
            mXPosition = event.getX();
            // Centres the cell-sized rect on the finger by putting its left edge half a cell width
            // left of x; its top stays unchanged.
            mCurrentCheckedRect.offsetTo((int) mXPosition - mItemWidth / 2, mCurrentCheckedRect.top);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The rect was already centred on this x in onDown, so the press position decides the
            // cell; mIsMove is false for a tap, so the listener is notified.
            mXPosition = e.getX();
            onActionUp();
            return false;
        }
    }
}
