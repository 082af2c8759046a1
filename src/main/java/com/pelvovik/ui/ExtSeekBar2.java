/*
 * Draws a SeekBar as a thin rounded track with a filled progress segment, a thumb drawable and an
 * optional value bubble or centred label, replacing the platform drawing. onMeasure fixes the
 * height to the thumb drawable's height, and onDraw recomputes every rectangle from getWidth(),
 * getProgress() and getMax() on each pass, so most setters only change fields that apply at the
 * next draw. onTouchEvent sets mIsShow while the user drags, and that flag together with the
 * prompt flags decides whether the bubble is drawn. The shown value is derived from progress
 * through mMinValue, mProportion, the reverse flag or the minPosition mode.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.pelvovik.api.SdkEntry;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;
import com.dalrivio.camera.R;

import java.util.Locale;

public class ExtSeekBar2 extends SeekBar {

    /**
     * 已填充的进度区域
     */
    private final RectF mProgressRectF = new RectF();

    private final RectF mBgRect = new RectF();

    private final Rect mPointRect = new Rect();

    private final Rect mTempRect = new Rect();

    private Context mContext;

    private Drawable mDrawable, mPoint;

    private Paint mProPaint, mBgPaint, mTextPaint;

    private int mDWidth, mDHeight;

    /**
     * 指示点(拖动块)的宽度和高度
     */
    private int mPointW, mPointH;

    /**
     * 调节条左右边距
     */
    private int mProMargin;

    /**
     * 提示文字，进度颜色
     */
    private int mTextColor, mProColor;

    /**
     * 背景条颜色
     */
    private int mBgColor;

    private int mShadowColor;

    /**
     * Offset added to progress before it is shown as text; it does not move the drawn fill or
     * thumb.
     */
    private float mMinValue = 0;

    /**
     * 是否 绘制气泡提示
     */
    private boolean mIsShow = false;


    /**
     * 是否 绘制气泡提示
     */
    private boolean mIsShowPrompt = true;

    /**
     * 是否 绘制 中间提示
     */
    private boolean mIsCenterPrompt = false;

    /**
     * 是否 保持显示气泡
     */
    private boolean mIsAlwaysPrompt = false;

    /**
     * Divisor for the bubble value; at exactly 1 the bubble shows a whole number, otherwise one
     * decimal.
     */
    private float mProportion = 1;


    /**
     * When set, the fill runs from the thumb to the right end, and shown values count down as max
     * minus progress.
     */
    private boolean mIsReverse = false;

    private boolean mIsHideBackground = false;

    private boolean isFictitiousCv = false;

    /**
     * Base added to progress/100 when the fictitious mode is on.
     */
    private double minPosition = 0.1d;

    private boolean isPad = false;

    private boolean hideTextBg = false;

    /**
     * Clamps a forward proportional bubble value to at least 0.1.
     */
    private boolean mIsMin = false;

    /**
     * 不允许用于设置padding 已经写死
     */
    public ExtSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always the thumb's intrinsic height whatever the height spec; width is the
        // spec size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mPointH);
    }

    private void init(Context context) {
        mContext = context;
        // Pad layouts switch the three colours below and raise the bubble by an extra sixth of the
        // thumb height in onDraw.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mDrawable = ContextCompat.getDrawable(context, R.drawable.vecamera_config_sbar_text_bg);
        mPoint = ContextCompat.getDrawable(context, com.pelvovik.R.drawable.pad_config_sbar_thumb_n);
        // These intrinsic sizes drive every rectangle in onDraw, so replacing either drawable
        // rescales the layout.
        mDWidth = mDrawable.getIntrinsicWidth();
        mDHeight = mDrawable.getIntrinsicHeight();
        mPointW = mPoint.getIntrinsicWidth();
        mPointH = mPoint.getIntrinsicHeight();
        // Half of this margin (8 dp) is left empty on each side of the track.
        mProMargin = CoreUtils.dpToPixel(16);

        mTextColor = mProColor = getResources().getColor(com.pelvovik.R.color.white);
        mBgColor = getResources().getColor(com.pelvovik.R.color.pad_dark_grey);
        mShadowColor = getResources().getColor(com.pelvovik.R.color.transparent_black80);

        if (isPad) {
            mProColor = getResources().getColor(com.pelvovik.R.color.bg_main_orange);
            mTextColor = getResources().getColor(com.pelvovik.R.color.bg_main_orange);
            mBgColor = getResources().getColor(com.pelvovik.R.color.pad_seek_bar_bg);
        }

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14));

        mProPaint = new Paint();
        mProPaint.setAntiAlias(true);
        mProPaint.setStyle(Paint.Style.FILL);
        mProPaint.setColor(mProColor);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mBgColor);

    }

    public void setHideTextBg(boolean hideTextBg) {
        this.hideTextBg = hideTextBg;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Colours are pushed into the paints on each draw, so setProColor, setTextColor and
        // setBgColor, which do not invalidate, apply at the next redraw; this also restores the
        // background paint after the disabled pass tints it.
        mBgPaint.setColor(mBgColor);
        mProPaint.setColor(mProColor);
        mTextPaint.setColor(mTextColor);

        // Track is 5 px tall, centred on half the thumb height, inset by half the margin on each
        // side. Example: width 400 and a 48 px margin give left 24, right 376, width 352.
        mBgRect.set(mProMargin / 2f, mPointH / 2f - 5 / 2f, getWidth() - mProMargin / 2f, mPointH / 2f + 5 / 2f);

        if (!mIsHideBackground) {
            canvas.drawRoundRect(mBgRect, 5f, 5f, mBgPaint);
        }

        int y;

        if (isEnabled()) {

            // The thumb drawable is reloaded on every draw so its image matches the current
            // enabled state.
            mPoint = ContextCompat.getDrawable(mContext, com.pelvovik.R.drawable.pad_config_sbar_thumb_n);
            if (mIsReverse) {
                int max = getMax();
                int progress = getProgress();

                // With the example track, max 100 and progress 25: x = 376 - 352*75/100 = 112, so
                // 112..376 is filled.
                int x = (int) (mBgRect.right - mBgRect.width() * (max - progress) / max);
                mProgressRectF.set(x, mBgRect.top, mBgRect.right, mBgRect.bottom);
                y = x;
            } else {
                int progress = getProgress();
                // Forward fill on the example track: 352*50/100 + 24 = 200 for progress 50 of 100;
                // y carries this x as the thumb centre.
                int i = (int) (mBgRect.width() * progress / getMax() + mBgRect.left);
                mProgressRectF.set(mBgRect.left, mBgRect.top, i, mBgRect.bottom);
                y = i;
            }

        } else {
            mPoint = ContextCompat.getDrawable(mContext, com.pelvovik.R.drawable.pad_config_sbar_thumb_p);

            // A disabled bar shows no fill and parks the thumb at the track's left edge, whatever
            // the progress.
            int i = (int) mBgRect.left;
            mProgressRectF.set(mBgRect.left, mBgRect.top, i, mBgRect.bottom);

            y = i;
        }

        canvas.drawRoundRect(mProgressRectF, 5f, 5f, mProPaint);

        if (!isEnabled()) {
            // Shadow colour overlays the whole track after the fill, dimming it.
            mBgPaint.setColor(mShadowColor);
            canvas.drawRoundRect(mBgRect, 5f, 5f, mBgPaint);
        }

        int center = (int) mProgressRectF.centerY();

        // Thumb bounds are centred on (y, track centre) and shrunk by 2 px on each side.
        mPointRect.set(y - mPointW / 2 + 2, center - mPointH / 2 + 2, mPointW / 2 + y - 2, mPointH / 2 + center - 2);
        mPoint.setBounds(mPointRect);
        mPoint.draw(canvas);

        // The bubble shows while dragging or when always-on was requested, unless setHidePrompt
        // ran; the centre label is drawn only when the bubble is not.
        if (mIsShowPrompt && (mIsShow || mIsAlwaysPrompt)) {
            // Bubble top sits one bubble height above the thumb top, moved down 15 px; on pads it
            // is raised by a further sixth of the thumb height.
            int t = isPad ? (mPointRect.top - (mPointH / 6) - mDHeight) + 15 : (mPointRect.top - mDHeight) + 15;

            mTempRect.set(y - mDWidth / 2, t, mDWidth / 2 + y, t + mDHeight);
            mTextPaint.setTextSize(CoreUtils.dpToPixel(14));

            String value;

            if (isFictitiousCv) {
                int progress = getProgress();
                // Example: minPosition 0.1 and progress 40 give 0.5, shown as "0.5".
                double d = minPosition + progress * 1f / 100f;

                // Locale.CHINA keeps a '.' decimal separator whatever the device locale.
                value = String.format(Locale.CHINA, "%.1f", d);
            } else if (mProportion != 1f) {
                float f;
                if (mIsReverse) { // 反向进行
                    // Example: mMinValue 0, max 100, progress 25 and proportion 10 give (0 + 100 -
                    // 25) / 10 = 7.5.
                    f = mMinValue + getMax() - getProgress();
                    f /= mProportion + 0f;
                } else {
                    // Forward example: progress 25 with proportion 10 gives 2.5; with mIsMin set,
                    // a result of 0.0 becomes 0.1.
                    f = mMinValue + getProgress();
                    f /= mProportion + 0f;

                    if (mIsMin && f < .1f){
                        f = .1f;
                    }
                }

                value = String.format(Locale.CHINA, "%.1f", f);
            } else {
                if (mIsReverse) {
                    // The sum is truncated toward zero, so a fractional mMinValue is dropped.
                    value = String.valueOf((int) (mMinValue + getMax() - getProgress()));
                } else {
                    value = String.valueOf((int) (mMinValue + getProgress()));
                }
            }

            int[] widthHeight = PaintUtils.getHeight(mTextPaint);

            if (mDrawable != null) {
                if (!hideTextBg) {
                    Rect rect = new Rect(y - mDWidth / 2, t, mDWidth / 2 + y, t + mDHeight);
                    mDrawable.setBounds(rect);
                    mDrawable.draw(canvas);
                }
            }

            // Baseline is the bubble top plus half of the bubble height less 6 px, plus the second
            // value from PaintUtils.getHeight.
            float fy = t + (mDHeight - 6) / 2f + widthHeight[1];

            // Text x is the thumb centre less half of PaintUtils.getWidth for the string.
            canvas.drawText(value, y - PaintUtils.getWidth(mTextPaint, value) / 2, fy, mTextPaint);

        } else if (mIsCenterPrompt) {
            // Centre label ignores mProportion and uses Float.toString, so progress 25 with
            // mMinValue 0 reads "25.0", in 8 dp text.
            mTextPaint.setTextSize(CoreUtils.dpToPixel(8));
            String value;
            if (mIsReverse) {
                value = Float.toString(mMinValue + getMax() - getProgress());
            } else {
                value = Float.toString(mMinValue + getProgress());
            }

            int[] widthHeight = PaintUtils.getHeight(mTextPaint);
            float fy = center + widthHeight[0] / 2f - widthHeight[1];
            canvas.drawText(value, y - PaintUtils.getWidth(mTextPaint, value) / 2, fy, mTextPaint);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE turns the bubble on, so a tap without movement changes progress through
        // super but shows no bubble.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mIsShow = true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            // A click is reported only on ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            mIsShow = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setProportion(float proportion) {
        // Redraws so the new divisor shows at once.
        mProportion = proportion;
        invalidate();
    }

    /**
     * These prompt and reverse setters have no matching reset; once called, the flag stays for the
     * view's life.
     */
    public void setAlwaysPrompt() {
        mIsAlwaysPrompt = true;
    }

    public void setHidePrompt() {
        mIsShowPrompt = false;
    }

    public void setShowCenterPrompt() {
        mIsCenterPrompt = true;
    }

    public void setMinValue(float value) {
        this.mMinValue = value;
    }

    public void setReverse() {
        this.mIsReverse = true;
        invalidate();
    }

    public void setProColor(int color) {
        mProColor = color;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setBgColor(int color) {
        mBgColor = color;
    }

    public void setHideBackground(boolean isHide) {
        mIsHideBackground = isHide;
    }

    public void setFictitiousCv(boolean fictitiousCv) {
        isFictitiousCv = fictitiousCv;
        invalidate();
    }

    public void setMinPosition(double minPosition) {
        this.minPosition = minPosition;
        invalidate();
    }

    /**
     * onDraw uses these paints directly, so this must come only once the view will no longer be
     * drawn.
     */
    public void recycle() {
        if (mDrawable != null) {
            mDrawable = null;
        }

        if (mPoint != null) {
            mPoint = null;
        }

        mProPaint = null;
        mBgPaint = null;
        mTextPaint = null;
    }

    public void setMin(boolean min) {
        this.mIsMin = min;
    }
}
