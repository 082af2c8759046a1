/*
 * A SeekBar that draws itself: a thin rounded track, a tick and its index label for every step
 * from 0 to max, a filled segment marking progress, a thumb drawable, and an optional value label.
 * onTouchEvent raises a drag flag on move and clears it on up or cancel, and onDraw reads that
 * flag to decide whether to draw the label above the thumb. The setters store display options that
 * onDraw reads on every pass, and only some of them call invalidate. Colors are copied into the
 * paints at the start of each draw.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.pelvovik.api.SdkEntry;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;
import com.dalrivio.camera.R;

import java.util.Locale;

public class DragSeekBar extends SeekBar {
    private Drawable mDrawable;//背景
    private Paint mProPaint;
    private Paint mTextPaint;// 画值
    private TextPaint mItemTextPaint;// 画刻度
    private Paint mBgPaint;
    private final RectF mProgressRectF = new RectF();//根据progress设置width
    private final RectF mBgRect = new RectF();
    private final Rect mPointRect = new Rect();
    private final Rect mTempRect = new Rect();
    /**
     * Half the tick height: each tick spans centerY minus 10 to centerY plus 10, so it is 20px
     * tall.
     */
    private final int nItemHeight = 10;//刻度线
    private float mTextHeight;// 刻度值的高度

    private Drawable mPoint;//拖动点的图片
    private int mDWidth;//背景图片宽
    private int mDHeight;//背景图片高
    private int mPointW;//拖动点图片宽
    private int mPointH;//拖动点图片高
    /**
     * Split evenly between the two ends: with 16dp, the track runs from 8dp to the view width
     * minus 8dp.
     */
    private int mProMargin; //进度条左右两端的总边距
    private int mProColor; //进度条颜色
    private int mBgColor; //背景颜色
    private int mTextColor;// 值的颜色
    private int mShadowColor;// 背景阴影

    /**
     * Offset added to progress in the shown value; e.g. min -5 with progress 3 shows "-2.0" in the
     * plain branch.
     */
    private float mMinValue = 0;//真实的最小值，主要是为了计算出真是的seek value
    private boolean mIsShow = false;//用来判断是否要显示背景图片及真实的seek value
    private boolean mIsShowPrompt = true;//是否显示动态的进度值
    private boolean mIsCenterPrompt = false;//是否只显示值在中间
    private boolean mIsAlwaysPrompt = false;//始终显示进度值
    /**
     * E.g. proportion 10 with progress 25 and min 0 shows "2.5".
     */
    private float mProportion = 1.0f;//显示值 = 原始值 / mProportion
    private boolean mIsReverse = false;
    private boolean mIsHideBackground = false;
    private boolean isFictitiousCv = false;//cv的值是假的
    /**
     * Only used when isFictitiousCv is set; shown value is minPositon + progress/100, e.g. 0.1 +
     * 50/100 gives "0.6".
     */
    private double minPositon = 0.1;//最小值

    private boolean isPad = false;

    public DragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // On pad the track, fill and text get other colors, and the value label is lifted further
        // above the thumb.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mDrawable = ContextCompat.getDrawable(context, R.drawable.vecamera_config_sbar_text_bg);
        mPoint = ContextCompat.getDrawable(context, com.pelvovik.R.drawable.pad_config_sbar_thumb_n);
        mDWidth = mDrawable.getIntrinsicWidth();
        mDHeight = mDrawable.getIntrinsicHeight();
        mPointW = mPoint.getIntrinsicWidth();
        mPointH = mPoint.getIntrinsicHeight();
        mProMargin = CoreUtils.dpToPixel(16);
        mProColor = ContextCompat.getColor(context, com.pelvovik.R.color.main_orange);
        mTextColor = ContextCompat.getColor(context, com.pelvovik.R.color.white);
        mBgColor = ContextCompat.getColor(context, com.pelvovik.R.color.pad_dark_grey);
        mShadowColor = ContextCompat.getColor(context, com.pelvovik.R.color.transparent_black80);
        if (isPad) {
            mProColor = ContextCompat.getColor(context, com.pelvovik.R.color.bg_main_orange);
            mTextColor = ContextCompat.getColor(context, com.pelvovik.R.color.bg_main_orange);
            mBgColor = ContextCompat.getColor(context, com.pelvovik.R.color.pad_seek_bar_bg);
        }

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14));

        mItemTextPaint = new TextPaint();
        mItemTextPaint.setAntiAlias(true);
        mItemTextPaint.setColor(mTextColor);
        mItemTextPaint.setTextSize(CoreUtils.dpToPixel(8));
        Paint.FontMetrics fontMetrics = mItemTextPaint.getFontMetrics();
        // Full height of an 8dp tick label, used to put each label below its tick.
        mTextHeight = (fontMetrics.descent - fontMetrics.ascent);

        mProPaint = new Paint();
        mProPaint.setAntiAlias(true);
        mProPaint.setStyle(Paint.Style.FILL);
        mProPaint.setColor(mProColor);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mBgColor);
    }

    /**
     * When set, the proportional non-reversed value is clamped to at least 0.1.
     */
    private boolean mIsMin = false;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Color setters only store ints, and the disabled shadow below overwrites mBgPaint's
        // color, so all three paints are reset here on every draw.
        mBgPaint.setColor(mBgColor);
        mProPaint.setColor(mProColor);
        mTextPaint.setColor(mTextColor);

        // A 5px tall track centered at half the thumb height, so the thumb fits inside the view
        // from its top edge.
        mBgRect.set(mProMargin / 2f, mPointH / 2f - 2.5f, getWidth() - mProMargin / 2f,
                mPointH / 2f + 2.5f);
        if (!mIsHideBackground) {
            canvas.drawRoundRect(mBgRect, 5, 5, mBgPaint);
        }
        RectF rectItem = new RectF();
        // Pixel spacing per step; e.g. a 300px track with max 10 gives 30px.
        float scrollX = mBgRect.width() / getMax();
        float centerY = mBgRect.centerY();
        final int height = getHeight();
        // Runs max + 1 times so both ends, 0 and max, get a tick.
        for (int i = 0; i < getMax() + 1; i++) {
            float left = i * scrollX + mBgRect.left;
            final float right = left + 2;
            final float top = centerY - nItemHeight;
            final float bottom = centerY + nItemHeight;
            // A 4px wide tick centered on its step position.
            rectItem.set(left - 2, top, right, bottom);
            canvas.drawRoundRect(rectItem, 1, 1, mBgPaint);

            String para = i + "";

            float x = rectItem.centerX();
            final float length = mItemTextPaint.measureText(para);
            float measuredWidth = x - length / 2;
            float bottom1 = rectItem.bottom + 20 + mTextHeight;
            // Label baseline sits 20px plus the label height below the tick, but never below the
            // view's bottom edge.
            float y = Math.min(bottom1, height);

            canvas.drawText(para, measuredWidth, y, mItemTextPaint);
        }
        int splitX;
        // Reversed mode mirrors progress twice, so the thumb stays where normal mode puts it and
        // only the fill moves to the right side; e.g. max 10, progress 3 gives 7, so splitX is
        // right minus 70% of width, 30% from the left.
        if (mIsReverse) {
            int progress = getMax() - getProgress();
            splitX = (int) (mBgRect.right - mBgRect.width() * progress / getMax());
            mProgressRectF.set(splitX, mBgRect.top, mBgRect.right, mBgRect.bottom);
        } else {
            int progress = getProgress();
            // E.g. track width 300, left 8, progress 3, max 10 gives splitX 98.
            splitX = (int) (mBgRect.width() * progress / getMax() + mBgRect.left);
            mProgressRectF.set(mBgRect.left, mBgRect.top, splitX, mBgRect.bottom);
        }

        canvas.drawRoundRect(mProgressRectF, 5, 5, mProPaint);

        // When disabled, a shadow is drawn over the whole track, including the fill.
        if (!isEnabled()) {
            mBgPaint.setColor(mShadowColor);
            canvas.drawRoundRect(mBgRect, 5, 5, mBgPaint);
        }

        final int centerY1 = (int) mProgressRectF.centerY();

        // The thumb is drawn 2px smaller than its intrinsic size on every side, centered on
        // splitX.
        mPointRect.set(splitX - mPointW / 2 + 2, centerY1 - mPointH / 2 + 2, splitX + mPointW / 2 - 2,
                centerY1 + mPointH / 2 - 2);
        mPoint.setBounds(mPointRect);
        mPoint.draw(canvas);

        // The label over the thumb needs the prompt enabled and either an active drag or the
        // always flag; otherwise the small center label may be drawn.
        if (mIsShowPrompt && (mIsShow || mIsAlwaysPrompt)) {
            int tempTop;
            if (isPad) {
                tempTop = mPointRect.top - mPointH / 6 - mDHeight + 15;
            } else {
                tempTop = mPointRect.top - mDHeight + 15;
            }

            mTempRect.set(splitX - mDWidth / 2, tempTop, splitX + mDWidth / 2, tempTop + mDHeight);

            mTextPaint.setTextSize(CoreUtils.dpToPixel(14));
            String progress = null;
            if (isFictitiousCv) {
                progress = String.format(Locale.CHINA, "%.1f", minPositon + getProgress() * 1f / 100f);
            } else if (mProportion != 1.0f) {
                float value;
                if (mIsReverse) {
                    // Reversed value counts down from max; e.g. min 0, max 100, progress 30,
                    // proportion 10 gives 7.0.
                    value = (mMinValue + getMax() - getProgress()) / (mProportion + 0f);
                } else {
                    value = (mMinValue + getProgress()) / (mProportion + 0f);
                    if (mIsMin) {
                        if (value < 0.1f) {
                            value = 0.1f;
                        }
                    }
                }
                progress = String.format(Locale.CHINA, "%.1f", value);
            } else {
                if (mIsReverse) {
                    // mMinValue is a float, so even whole steps print with a decimal, e.g. "3.0".
                    progress = String.valueOf(mMinValue + getMax() - getProgress());
                } else {
                    progress = String.valueOf(mMinValue + getProgress());
                }
            }
            int pX = splitX - PaintUtils.getWidth(mTextPaint, progress) / 2;
            int[] h = PaintUtils.getHeight(mTextPaint);
            canvas.drawText(progress, pX, tempTop + (mDHeight - 6) / 2f + h[1], mTextPaint);
        } else if (mIsCenterPrompt) {
            // Smaller 8dp text drawn over the thumb's center instead of above it.
            mTextPaint.setTextSize(CoreUtils.dpToPixel(8));
            String progress;
            if (mIsReverse) {
                progress = Float.toString(mMinValue + getMax() - getProgress());
            } else {
                progress = Float.toString(mMinValue + getProgress());
            }
            int pX = splitX - PaintUtils.getWidth(mTextPaint, progress) / 2;
            int[] h = PaintUtils.getHeight(mTextPaint);
            canvas.drawText(progress, pX, centerY1 + h[0] / 2f - h[1], mTextPaint);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the drag state is tracked here; onDraw decides from it whether to show the label.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mIsShow = true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            // Both hide the bubble; only UP counts as a click.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            mIsShow = false;
        }
        // The base class still handles the drag and the progress change.
        return super.onTouchEvent(event);
    }

    public void setProportion(float proportion) {
        mProportion = proportion;
        invalidate();
    }

    /**
     * These flags have no setter to turn them back, and they take effect at the next redraw since
     * they do not invalidate.
     */
    public void setAlwaysPrompt() {
        this.mIsAlwaysPrompt = true;
    }

    public void setHidePrompt() {
        this.mIsShowPrompt = false;
    }

    public void setShowCenterPrompt() {
        this.mIsCenterPrompt = true;
    }

    /**
     * Stored without invalidate, so the shown value changes only at the next redraw.
     */
    public void setMinValue(float min) {
        this.mMinValue = min;
    }

    /**
     * One-way: nothing here turns reversed mode back off.
     */
    public void setReverse() {
        this.mIsReverse = true;
        invalidate();
    }

    /**
     * Only stored here; onDraw copies it into the paint on its next pass.
     */
    public void setProColor(@ColorInt int color) {
        mProColor = color;
    }

    public void setTextColor(@ColorInt int color) {
        mTextColor = color;
    }

    public void setBgColor(@ColorInt int color) {
        mBgColor = color;
    }

    public void setHideBackground(boolean mIsHideBackground) {
        this.mIsHideBackground = mIsHideBackground;
    }

    public void setFictitiousCv(boolean fictitiousCv) {
        this.isFictitiousCv = fictitiousCv;
        invalidate();
    }


    public void setMinPosition(double value) {
        this.minPositon = value;
        invalidate();
    }

    /**
     * Drops the drawables and paints so the view no longer refers to them.
     */
    public void recycle() {
        if (null != mDrawable)
            mDrawable = null;
        if (null != mPoint)
            mPoint = null;
        mProPaint = null;
        mBgPaint = null;
        mTextPaint = null;

    }

    /**
     * Affects only the proportional, non-reversed value in the label above the thumb.
     */
    public void setMin(boolean min) {
        this.mIsMin = min;
    }
}
