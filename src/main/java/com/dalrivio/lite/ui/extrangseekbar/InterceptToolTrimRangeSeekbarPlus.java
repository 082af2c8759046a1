/*
 * Draws a horizontal range picker over a media duration and turns touches on it into a selected
 * start (min) and end (max), a playhead position and a snap marker. onTouchEvent picks a target in
 * evalPressedThumb, converts x to a time, clamps it and calls setMin, setMax or setProgress, which
 * set the pixel rects (mLeftRect, mRightRect, mProgressRect) that onDraw paints. Shadow type 1
 * dims the area outside the range and type 2 dims the area inside it, and each type keeps its own
 * saved range. setDuration must run before setMin, setMax or setProgress, which divide by
 * mDuration, and both listeners must be set before touches or tabSwitch, since they are called
 * without null checks.
 */
package com.dalrivio.lite.ui.extrangseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.CustomizeColor;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.publik.utils.DateTimeUtils;

public class InterceptToolTrimRangeSeekbarPlus extends RangSeekBarBase {
    /**
     * Handle ids shared by mCurHandle and pressedThumb; pressedThumb also uses the literal 3 for
     * the playhead or the draggable area between or around the handles.
     */
    public final int HANDLE_LEFT = 1;
    public final int HANDLE_RIGHT = 2;
    public final int HANDLE_NONE = 0;
    private final Paint mBgPaint = new Paint();
    private final Paint mProgressPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    /**
     * Fill colour for the dimmed parts of the track; onDraw picks which parts by mShadowType.
     */
    private final Paint mShadowPaint = new Paint();
    /**
     * 毛玻璃效果边界
     */
    private final Paint wBorderPaint = new Paint();
    private final Paint mTextPaint = new Paint();
    /**
     * Handle and playhead bounds in view pixels, rebuilt by setMin, setMax and setProgress and
     * read back by evalPressedThumb and onDraw.
     */
    private final Rect mLeftRect = new Rect();
    private final Rect mRightRect = new Rect();
    private final Rect mProgressRect = new Rect();
    private final Rect mShadowLeftRect = new Rect();
    private final Rect mShadowRightRect = new Rect();
    /**
     * 毛玻璃效果左边界
     */
    private final Rect wBorderLeftRect = new Rect();
    /**
     * 毛玻璃效果右边界
     */
    private final Rect wBorderRightRect = new Rect();
    private final Rect mLineRect = new Rect();
    private final Rect mPositionRect = new Rect();
    private final Rect mDottedLineRect = new Rect();
    private final Rect mShadowCenterRect = new Rect();
    /**
     * Marker artwork, drawn inside mDottedLineRect; an all-zero rect hides it.
     */
    private final Drawable mDrawableDottedLine;
    private final int mThumbHeight;//手柄高度
    private final int mHeight;//控件高度
    private final int mTop;//手柄位置与操作台顶端的距离
    /**
     * Added to both top and bottom in initTopBottom; at 0 it shifts nothing.
     */
    private final int MARGIN = 0;
    /*横向的minx*/
    private long min;
    /*横向的max*/
    private long max;
    /**
     * 毛玻璃效果边界宽度
     */
    private final int wBorderTrim = 2;
    /**
     * Pixels by which the playhead, the marker and the centre rect reach past the track's
     * top/bottom or past the handle edges.
     */
    private final int mProgressTrim = 10;
    /**
     * Multiplier for the snap window in adsorption and for the extra border width in type 1
     * drawing.
     */
    private final int widthMultiple = 2;
    /**
     * Smallest part of the duration that type 2 must leave outside the selection (mDuration - (max
     * - min)); a drag that would go below it keeps the old value.
     */
    private final int DEFAULTMINDURATION = 1000;
    /**
     * Smallest selected span in type 1: the left handle stays at least this far below max and the
     * right handle at least this far above min.
     */
    private final int minthumbDuration = 1000;
    private final Resources mResources;
    private final Paint pLight = new Paint();
    /**
     * Told by tabSwitch which range and type are now active.
     */
    private OnInterceptActivityListener interceptActivityListener;
    /* 当前选中的手柄 */
    public int mCurHandle = HANDLE_NONE;
    /**
     * The default is replaced in the constructor by a dimension resource, as is HANDWIDTH.
     */
    private int mProgressBarWidth = 10;
    private int mHighLight = 10;
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    private long mDuration;//总时长
    /**
     * Positions in the same units as mDuration; onDraw draws a theme-coloured dot for each.
     */
    private int[] lights;
    /**
     * 中精线虚线的X坐标
     */
    private int dottedLinePosition = -1;
    /**
     * 手指离开的进度条值X坐标
     */
    private int dottedLinRecord = -1;
    /**
     * True while a snap has already vibrated, so one continuous stay inside the snap window gives
     * a single 60 ms pulse.
     */
    private boolean isvib = false;
    private int HANDWIDTH = 20;
    private boolean isFocusing = false;
    private boolean isMaxMin = false;
    private int pressedThumb = 0;
    /**
     * Manual mode; when false, setProgress uses the HANDWIDTH/2-based mapping and onDraw draws no
     * handles, marker or playhead clamping.
     */
    private boolean isByHand = true;
    private int ItemDuration = 0;
    private Drawable trim_bg;
    private int mLeftOrRight = HANDLE_NONE;
    private final int mColorTransparent;
    /**
     * 1 or 2, set through setShaowType together with mConstructAndCutoff.
     */
    private int mShadowType = 1;

    /**
     * Loads artwork, colours and sizes from resources and wires the marker popup so that
     * dismissing it clears the marker.
     */
    public InterceptToolTrimRangeSeekbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        mResources = getResources();
        mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
        mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
        mDrawableDottedLine = mResources.getDrawable(R.drawable.veliteuisdk_dotted_line);
        mBgPaint.setAntiAlias(true);
        mProgressPaint.setColor(mResources.getColor(R.color.veliteuisdk_white));
        mProgressPaint.setAntiAlias(true);

        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(mResources.getColor(R.color.veliteuisdk_white));
        mLinePaint.setStrokeWidth(3f);

        mTextPaint.setColor(mResources.getColor(R.color.veliteuisdk_black));
        mTextPaint.setAntiAlias(true);

        //毛玻璃效果（裁剪模式）
        //线条画笔
        wBorderPaint.setAntiAlias(true);
        wBorderPaint.setColor(mResources.getColor(R.color.veliteuisdk_white));
        wBorderPaint.setStrokeWidth(3f);
        wBorderPaint.setStyle(Paint.Style.STROKE);
        //设置透明度
        wBorderPaint.setAlpha(1000);

        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(mResources.getColor(com.dalrivio.publik.R.color.transparent_black80));

        HANDWIDTH = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_handWidth);
        mProgressBarWidth = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_progressbarWidth);
        mThumbHeight = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_preview_rangseekbarplus_height);
        mHeight = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_preview_rangseekbarplus_height);
        mTop = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_preview_intercept_margintop);
        // Text size scales with the top margin: an mTop of 104 px gives 104 / 52 * 18 = 36 px.
        mTextPaint.setTextSize((int) (mTop / 52.0 * 18));

        pLight.setAntiAlias(true);
        pLight.setStyle(Paint.Style.FILL);
        pLight.setColor(mResources.getColor(com.dalrivio.publik.R.color.theme_color));
        mHighLight = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_point_width);

        mColorTransparent = mResources.getColor(R.color.veliteuisdk_transparent);

        // Used only by adsorption for the snap pulse.
        vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        popupDottedTips = new PopupDottedTips(context, R.layout.veliteuisdk_popup_dotted_tips, (int) getResources().getDimension(com.dalrivio.publik.R.dimen.dp_295), (int) getResources().getDimension(com.dalrivio.publik.R.dimen.dp_125));
        popupDottedTips.setOnInterceptPopupDottedListener(() -> drawDottedline(0));
    }

    private final Vibrator vib;
    /**
     * Mirrors mShadowType; chooses the handle-offset formulas in setMin/setMax and the handle
     * artwork in setHandle and handleInit.
     */
    private int mConstructAndCutoff = 1;

    public long getDuration() {
        return mDuration;
    }

    /**
     * Also seeds the type 2 saved range with the middle half: a duration of 8000 gives sideMin
     * 2000 and sideMax 6000. Handle rects are not moved until setMin/setMax run.
     */
    public void setDuration(long duration) {
        mDuration = duration;
        max = duration;
        sideMin = duration / 4;
        sideMax = duration - sideMin;
        invalidate();
    }

    /**
     * Highlights the left handle and places the marker at the last recorded playhead x, as
     * pressing the left handle does.
     */
    public void setHandle() {
        setHandle(HANDLE_LEFT);
        isMaxMin = true;
        drawDottedline(1);
    }

    /**
     * Scratch values used only by tabSwitch.
     */
    long oldMin, oldMax;
    /**
     * Saved range for type 2 (side*) and for type 1 (mid*); setMin/setMax write to the pair of the
     * active type, so switching type restores each type's own range.
     */
    long sideMin, sideMax, midMin, midMax;

    /**
     * Negative values become 0, but there is no upper clamp against max; callers such as
     * onTouchEvent clamp first. The playhead is moved to the new min.
     */
    public void setMin(long value) {
        // bottom is still 0 before the first layout or draw, so the vertical bounds are computed
        // here first.
        if (bottom == 0) {
            initTopBottom();
        }
        if (value < 0) {
            value = 0;
        }
        min = value;
        if (mShadowType == 1) {
            midMin = min;
        } else {
            sideMin = min;
        }
        // Time to pixels over the track minus the playhead width. Example: track 1000 px, bar 10,
        // duration 10000, min 2500 gives 990 * 2500 / 10000 = 247; in type 1 with HANDWIDTH 20 and
        // a 30 px left inset the handle's left edge is 247 - 20 + 30 = 257, so its right edge sits
        // on the time point; in type 2 it starts at 277.
        int width = (int) ((getSeekbarWith() - mProgressBarWidth) * min / mDuration);
        if (mConstructAndCutoff == 1) {
            width = width - HANDWIDTH + getSeekbarLeft();
        } else if (mConstructAndCutoff == 2) {
            width = width + getSeekbarLeft();
        }
        mLeftRect.set(width, top, width + HANDWIDTH, bottom);
        mLineRect.set(mLeftRect.left, top, mLineRect.right, bottom);
        setProgress(min);
    }

    /**
     * max is set before min so that the playhead, moved by each setter, ends on min.
     */
    public void setSeekBarRangeValues(long minM, long maxM) {
        setMax(maxM);
        setMin(minM);
    }

    /**
     * Values above mDuration are clamped to it; there is no lower clamp against min. The playhead
     * is moved to the new max.
     */
    public void setMax(long value) {
        if (value > mDuration) {
            value = mDuration;
        }
        max = value;
        if (mShadowType == 1) {
            midMax = max;
        } else {
            sideMax = max;
        }
        // Example with track 1000 px, bar 10, duration 10000, max 7500, HANDWIDTH 20 and a 30 px
        // inset: 20 + 742 = 762; type 1 subtracts 15 to give 747, and type 2 also subtracts
        // HANDWIDTH to give 727.
        int width = (int) (HANDWIDTH + (getSeekbarWith() - mProgressBarWidth) * max / mDuration);
        if (mConstructAndCutoff == 1) {
            width = width - getSeekbarLeft() / 2;
        } else if (mConstructAndCutoff == 2) {
            width = width - getSeekbarLeft() / 2 - HANDWIDTH;
        }
        mRightRect.set(width, top, width + HANDWIDTH, bottom);
        mLineRect.set(mLineRect.left, top, mRightRect.right, bottom);
        setProgress(max);
    }

    public long getSelectedMinValue() {
        return min;
    }

    public long getSelectedMaxValue() {
        return max;
    }

    private boolean isPlaying = false;

    /**
     * Places the playhead for a time. With mDuration 0 or less only a redraw happens. It is also
     * called by setMin/setMax, so moving a handle moves the playhead with it.
     */
    public void setProgress(long progress) {
        if (mDuration > 0) {
            int value;
            if (isByHand) {
                if (mShadowType == 1) {
                    // In manual mode both types map over the track minus the playhead's current
                    // width; that width is 0 until the first call sets the rect. Example: 5000 of
                    // 10000 on a 1000 px track with a 10 px bar gives 495, then the left inset is
                    // added.
                    value = (int) (((progress + 0.0) / mDuration) * (getSeekbarWith() - mProgressRect.width()));
                } else if (mShadowType == 2) {
                    value = (int) (((progress + 0.0) / mDuration) * (getSeekbarWith() - mProgressRect.width()));
                } else {
                    value = 0;
                }
            } else {
                // Automatic mode maps over the full track width, offset by half a handle (integer
                // division), the same mapping used for the highlight dots.
                value = (int) (HANDWIDTH / 2 + ((progress + 0.0) / mDuration) * getSeekbarWith());
            }
            float offset = value + getSeekbarLeft();
            // Only a playhead drag (setPlayingStatus(true) in onTouchEvent) records the marker
            // candidate; programmatic moves do not.
            if (isPlaying)
                dottedLinRecord = (int) offset;
            mProgressRect.set((int) offset, top - mProgressTrim, (int) (offset + mProgressBarWidth), bottom + mProgressTrim);
        }
        invalidate();
    }

    /**
     * 绘制中精线
     *
     * @param dottedLineType 0关闭 1显示 2显示并弹出提示
     */
    public void drawDottedline(int dottedLineType) {
        // Types 1 and 2 place the marker at the last recorded playhead x, type 0 hides it, and any
        // other value only redraws.
        if (dottedLineType == 1 || dottedLineType == 2) {
            dottedLinePosition = dottedLinRecord;
            // -1 means no playhead drag has been recorded yet, so no marker or popup appears.
            if (dottedLinePosition != -1) {
                mDottedLineRect.set(dottedLinePosition, top - mProgressTrim, dottedLinePosition + mProgressBarWidth, bottom + mProgressTrim);
                // The popup appears only on a type 2 request while isfirst is true, and at most
                // once, because isfirst is cleared after it is shown.
                if (isfirst && dottedLineType == 2) {
                    int left;
                    int right = 0;
                    int gravity;
                    // 中精线小于进度条总长度的3分之一
                    if (dottedLinePosition <= getSeekbarWith() / 3) {
                        left = -1;
                        right = dottedLinePosition + mProgressBarWidth - getSeekbarLeft();
                        gravity = Gravity.LEFT;
                        // 中精线大于进度条总长度的3分之2
                    } else if (dottedLinePosition >= getSeekbarWith() / 3 * 2) {
                        left = getWidth() - popupDottedTips.popwidth;
                        right = dottedLinePosition + mProgressBarWidth - left - getSeekbarLeft();
                        gravity = Gravity.RIGHT;
                        //中精线位于细条总长度的3分之1到3分之2之间
                    } else {
                        left = (getWidth() - popupDottedTips.popwidth) / 2;
                        right = dottedLinePosition + mProgressBarWidth - left - getSeekbarLeft();
                        gravity = Gravity.CENTER;
                    }
                    popupDottedTips.showPopup(this, left, 0, gravity, right);
                    isfirst = false;
                }
            }
        } else if (dottedLineType == 0) {
            mDottedLineRect.set(0, 0, 0, 0);
        }
        invalidate();
    }

    /**
     * 获取裁剪框滑动条跟控件等长的距离
     *
     * @return double
     */
    public double getSeekbarWith() {
        // Track width is the view width minus a 10 dp inset on each side (see
        // getSeekbarLeft/getSeekbarRight). It is returned as a double, so the time/pixel divisions
        // elsewhere are done in floating point.
        return getWidth() - getResources().getDimension(com.dalrivio.publik.R.dimen.dp_20);
    }

    /**
     * @return 裁剪框滑动条右边坐标线
     */
    private int getSeekbarRight() {
        return (int) (getWidth() - getResources().getDimension(com.dalrivio.publik.R.dimen.dp_10));
    }

    /**
     * @return 裁剪框滑动条左边坐标
     */
    private int getSeekbarLeft() {
        return (int) getResources().getDimension(com.dalrivio.publik.R.dimen.dp_10);
    }

    /**
     * 获取当前范围允许的最小最值
     */
    public long getCutoffminmax() {
        // The time span covered by one handle plus the playhead. Example: (20 + 10) / 1000 px *
        // 10000 = 300.
        return (long) ((HANDWIDTH + mProgressBarWidth) / getSeekbarWith() * mDuration);
    }

    public void setHighLights(int[] lights) {
        this.lights = lights;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Vertical bounds depend on the laid-out bottom, so they are refreshed on every layout.
        initTopBottom();
    }

    /**
     * 计算Y轴的位置
     */
    private void initTopBottom() {
        // mHeight and mThumbHeight come from the same dimension resource, so top equals MARGIN.
        // bottom uses getBottom(), the view's bottom edge in its parent's coordinates.
        top = mHeight - mThumbHeight + MARGIN;
        bottom = getBottom() + MARGIN;
    }

    /**
     * Vertical bounds shared by every rect built in this class.
     */
    private int top;
    private int bottom;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算Y轴坐标
        initTopBottom();
        // Spans the gap between the handles, widened by mProgressTrim on each side.
        Rect progressCenterRect = new Rect(mLeftRect.right - mProgressTrim, top, mRightRect.left + mProgressTrim, bottom);
        LinearGradient mShaderLinear = new LinearGradient(0, 0, progressCenterRect.width(), progressCenterRect.height(), mColorTransparent, mColorTransparent, Shader.TileMode.MIRROR);
        mBgPaint.setShader(mShaderLinear);
        // Type 2 dims the selected span and strokes a border on each side of it.
        if (mShadowType == 2) {
            int progressRectLeft = (int) (((getSeekbarWith()) * min) / mDuration) + getSeekbarLeft();
            int progressRectRight = (int) (((getSeekbarWith()) / mDuration) * max);
            mShadowCenterRect.set(progressRectLeft, top, progressRectRight, bottom);
            canvas.drawRect(mShadowCenterRect, mShadowPaint);

            int progressRectLeft2 = (int) (((getSeekbarWith()) * min) / mDuration) + getSeekbarLeft();
            int progressRectRight2 = (int) (((getSeekbarWith()) / mDuration) * max);
            wBorderLeftRect.set(getSeekbarLeft() + wBorderTrim, top + wBorderTrim, progressRectLeft2 + wBorderTrim, bottom - wBorderTrim);
            wBorderRightRect.set(progressRectRight2, top + wBorderTrim, getSeekbarRight() - wBorderTrim, bottom - wBorderTrim);
            canvas.drawRect(wBorderLeftRect, wBorderPaint);
            canvas.drawRect(wBorderRightRect, wBorderPaint);
        } else if (mShadowType == 1) {
            int progressRectLeft = (int) (((getSeekbarWith()) * min) / mDuration);
            int progressRectRight = (int) (((getSeekbarWith()) / mDuration) * max);
            mShadowLeftRect.set(getSeekbarLeft(), top, progressRectLeft, bottom);
            // The right shade starts one handle width after the max position, so the right handle
            // is not covered.
            mShadowRightRect.set(progressRectRight + HANDWIDTH, top, getSeekbarRight(), bottom);
            canvas.drawRect(mShadowLeftRect, mShadowPaint);
            canvas.drawRect(mShadowRightRect, mShadowPaint);

            int progressRectLeft2 = (int) (((getSeekbarWith()) * min) / mDuration);
            int progressRectRight2 = (int) (((getSeekbarWith()) / mDuration) * max);
            wBorderLeftRect.set(progressRectLeft2, top + wBorderTrim, progressRectRight2 + getSeekbarLeft() * widthMultiple, bottom - wBorderTrim);
            canvas.drawRect(wBorderLeftRect, wBorderPaint);
        }

        canvas.drawRect(progressCenterRect, mBgPaint);

        if (lights != null) {
            int len = lights.length;
            // Dots are centred vertically on the handle height.
            int h = top + mLeftRect.height() / 2;
            for (int i = 0; i < len; i++) {
                canvas.drawCircle((int) (HANDWIDTH / 2 + ((lights[i] + 0.0) / mDuration) * getSeekbarWith()), h,
                        mHighLight, pLight);
            }
        }
        if (isByHand) {
            mDrawableLeft.setBounds(mLeftRect);
            mDrawableLeft.draw(canvas);
            mDrawableRight.setBounds(mRightRect);
            mDrawableRight.draw(canvas);
            mDrawableDottedLine.setBounds(mDottedLineRect);
            mDrawableDottedLine.draw(canvas);
            if (mShadowType == 1) {
                // Type 1 keeps the playhead from going left of the left handle's right edge.
                // Example: left handle at 257, HANDWIDTH 20, playhead at 250 is moved to 277.
                if (mProgressRect.left < mLeftRect.left + HANDWIDTH) {
                    mProgressRect.set(mLeftRect.left + HANDWIDTH, top - mProgressTrim, mLeftRect.left + HANDWIDTH + mProgressBarWidth, bottom + mProgressTrim);
                }
            } else if (mShadowType == 2) {
                // Type 2 moves a playhead that falls inside the selected span to the left handle,
                // and one inside the right handle's width to just past that handle.
                if (mProgressRect.left > mLeftRect.left && mProgressRect.left < mRightRect.left) {
                    mProgressRect.set(mLeftRect.left, top - mProgressTrim, mLeftRect.left + mProgressBarWidth, bottom + mProgressTrim);
                } else if (mProgressRect.left > mRightRect.left && mProgressRect.left < mRightRect.left + HANDWIDTH) {
                    mProgressRect.set(mRightRect.left + HANDWIDTH, top - mProgressTrim, mRightRect.left + mProgressBarWidth + HANDWIDTH, bottom + mProgressTrim);
                }
            }
        }
        canvas.drawRect(mProgressRect, mProgressPaint);
    }

    /**
     * 切换剪切和剔除
     */
    public void tabSwitch() {
        if (mShadowType == 1) {
            oldMin = midMin;
            oldMax = midMax;
        } else {
            oldMin = sideMin;
            oldMax = sideMax;
        }
        // setMin/setMax also write the same values back into the active pair; their playhead moves
        // are replaced by the explicit reset below.
        setMin(oldMin);
        setMax(oldMax);
        mRangeSeekBarChangeListener.rangeSeekBarValuesChanged(oldMin, oldMax, -1);
        if (mShadowType == 1) {
            mProgressRect.set(mLeftRect.left + HANDWIDTH, top - mProgressTrim, mLeftRect.left + HANDWIDTH + mProgressBarWidth, bottom + mProgressTrim);
        } else if (mShadowType == 2) {
            mProgressRect.set(getSeekbarLeft(), top - mProgressTrim, getSeekbarLeft() + mProgressBarWidth, bottom + mProgressTrim);
        }
        interceptActivityListener.tabSwitchChanged(oldMin, oldMax, mShadowType);
        invalidate();
    }

    /**
     * Draws the time text centred horizontally in mPositionRect, with its baseline at the rect's
     * vertical middle; negative times show as 0.
     */
    private void setPositionText(Canvas canvas, long time) {
        String text = gettime((int) Math.max(0L, time));
        int w = (int) mTextPaint.measureText(text);
        float left = (float) (mPositionRect.left + mPositionRect.width() / 2 - w / 2);
        int h = mPositionRect.height() / 2;
        float bottom = (float) (mPositionRect.top + h);
        canvas.drawText(text, left, bottom, mTextPaint);
    }

    /**
     * 时间戳转换
     *
     * @param time
     */
    private String gettime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    /**
     * 设置裁剪框是手动还是自动
     *
     * @param isByHand 自动或者手动
     */
    public void setMoveMode(boolean isByHand) {
        this.isByHand = isByHand;
        if (!isByHand) {
            trim_bg = mResources.getDrawable(R.drawable.veliteuisdk_tool_trim_line);
        }
        // 计算Y轴坐标
        initTopBottom();
    }

    /**
     * Sets a fixed-length window starting at the current min, or slides it to end at the duration
     * when it would run past. Example: duration 10000, min 8000, length 3000 gives 7000..10000. A
     * length above the duration gives a negative start, which setMin clamps to 0.
     */
    public void setItemDuration(int time) {
        time = Math.max(0, time);
        ItemDuration = time;
        long minx = getSelectedMinValue();
        long maxx = (int) (minx + ItemDuration);
        if (maxx <= mDuration) {
            setSeekBarRangeValues(minx, maxx);
        } else {
            minx = mDuration - ItemDuration;
            maxx = mDuration;
            setSeekBarRangeValues(minx, maxx);
        }

    }

    /**
     * x of ACTION_DOWN; a handle move event at exactly this x is consumed without changes.
     */
    private long mx;
    /**
     * Set by adsorption when the current x snapped, and cleared again there after the vibration
     * check.
     */
    private boolean isIsvib;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (popupDottedTips.pop != null) {
            return false;
        }
        int actionMasked = ev.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                mx = (int) ev.getX();
                if (isByHand) {
                    // A handle press highlights it and shows the marker at the last recorded
                    // playhead x; a playhead or area press clears the highlight. beginTouch is
                    // reported even when nothing was hit.
                    pressedThumb = evalPressedThumb(mx);
                    if (HANDLE_LEFT == pressedThumb) {
                        setHandle(HANDLE_LEFT);
                        isMaxMin = true;
                        drawDottedline(1);
                    } else if (HANDLE_RIGHT == pressedThumb) {
                        setHandle(HANDLE_RIGHT);
                        isMaxMin = true;
                        drawDottedline(1);
                    } else if (3 == pressedThumb) {
                        isMaxMin = false;
                        setHandle(HANDLE_NONE);
                    }
                    mRangeSeekBarChangeListener.beginTouch(pressedThumb);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // x becomes track-relative, the same origin setMin/setMax map from.
                float x = ev.getX() - getSeekbarLeft();
                if (isByHand) {
                    if (3 != pressedThumb) {
                        if (ev.getX() == mx) {
                            return true;
                        }
                        // Handle drags snap to the marker; playhead drags do not.
                        x = adsorption(x);
                    }
                    isFocusing = true;
                    if (HANDLE_NONE != pressedThumb) {
                        // Inverse of the handle mapping. Example: x 495 on a 1000 px track with a
                        // 10 px bar and duration 10000 gives 495 / 990 * 10000 = 5000.
                        long l = (long) ((x / (getSeekbarWith() - mProgressBarWidth)) * mDuration);
                        if (HANDLE_LEFT == pressedThumb) {
                            if (mShadowType == 2) {
                                l = (long) ((x / (getSeekbarWith() - mProgressBarWidth)) * mDuration);
                                if (l < 0) {
                                    l = 0;
                                }
                                // Type 2 keeps the left handle at least 100 px worth of time below
                                // max (1000 on a 1000 px, 10000 track), and keeps the old min if
                                // the part outside the selection would drop under
                                // DEFAULTMINDURATION.
                                long leftmax = (long) ((max - ((100.0 / getSeekbarWith()) * mDuration)));
                                if (l > leftmax) {
                                    l = leftmax;
                                }
                                if (mDuration - (max - l) < DEFAULTMINDURATION) {
                                    l = min;
                                }
                            } else {
                                // Type 1 only enforces the minimum span; a negative l is left to
                                // setMin, which clamps it to 0.
                                if (l > max - minthumbDuration) {
                                    l = max - minthumbDuration;
                                }
                            }
                            setHandle(HANDLE_LEFT);
                            setMin(l);
                            mRangeSeekBarChangeListener.rangeSeekBarValuesChanging(l);
                            return true;
                        } else if (HANDLE_RIGHT == pressedThumb) {
                            if (mShadowType == 2) {
                                l = (long) ((x / (getSeekbarWith() - mProgressBarWidth)) * mDuration);
                                if (l > getDuration()) {
                                    l = getDuration();
                                }
                                // Mirror of the left rule: at least 100 px worth of time above
                                // min, at most the duration, and the old max is kept when the part
                                // outside would drop under DEFAULTMINDURATION.
                                long rightmin = (long) ((min + ((100.0 / getSeekbarWith()) * mDuration)));
                                if (l < rightmin) {
                                    l = rightmin;
                                }
                                if (mDuration - (l - min) < DEFAULTMINDURATION) {
                                    l = max;
                                }
                            } else {
                                if (l < min + minthumbDuration) {
                                    l = min + minthumbDuration;
                                }
                            }
                            setHandle(HANDLE_RIGHT);
                            setMax(l);
                            mRangeSeekBarChangeListener.rangeSeekBarValuesChanging(l);

                            return true;
                        } else if (3 == pressedThumb) {
                            // Turns on recording so setProgress stores this playhead x as the next
                            // marker position.
                            setPlayingStatus(true);
                            if (mShadowType == 1) {
                                // Type 1 keeps the playhead inside the selection; type 2
                                // recomputes l over the track minus the playhead width and allows
                                // the whole duration.
                                if (l < min) {
                                    l = min;
                                }
                                if (l > max) {
                                    l = max;
                                }
                            } else if (mShadowType == 2) {
                                l = (long) ((x / (getSeekbarWith() - mProgressRect.width())) * mDuration);
                                if (l < 0) {
                                    l = 0;
                                }
                                if (l > getDuration()) {
                                    l = getDuration();
                                }
                            }
                            setProgress(l);
                            mRangeSeekBarChangeListener.rangeSeekBarValuesChanging(l);

                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isFocusing = false;
                isMaxMin = false;
                if (isByHand) {
                    // Only releases that follow a press on a handle, the playhead or the draggable
                    // area report a final range.
                    if (HANDLE_NONE != pressedThumb) {
                        setPlayingStatus(false);
                        // A local that hides the field of the same name: the playhead's left edge
                        // converted back to time. Example: left 525, inset 30, track 1000, bar 10
                        // gives 495 / 990 * 10000 = 5000.
                        long dottedLinePosition = (long) (((mProgressRect.left - getSeekbarLeft()) / (getSeekbarWith() - mProgressRect.width())) * mDuration);
                        // After a handle drag, the marker stays and its first-time popup may show;
                        // after a playhead drag the marker is hidden.
                        if (3 != pressedThumb && isfirst) {
                            drawDottedline(2);
                        } else {
                            drawDottedline(0);
                        }
                        mRangeSeekBarChangeListener.rangeSeekBarValuesChanged(min, max, dottedLinePosition);
                    }

                }
                invalidate();
                // Reset after the switch so the next gesture starts with no target.
                pressedThumb = HANDLE_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return The pressed thumb, 3 for the progress area, or HANDLE_NONE if nothing has been touched.
     */
    private int evalPressedThumb(float touchX) {
        // Handles take priority over the playhead, and each hit test widens the rect by HANDWIDTH
        // on both sides.
        int result = HANDLE_NONE;
        boolean leftThumbTouched = isInThumbRange(touchX, mLeftRect);
        boolean rightThumbTouched = isInThumbRange(touchX, mRightRect);
        boolean centerThumbTouched = isInThumbRange(touchX, mProgressRect);

        if (leftThumbTouched && rightThumbTouched) {
            // When both handle windows overlap, a touch past the track's middle picks the left
            // handle and any other picks the right. touchX is in view coordinates, not offset by
            // the inset.
            if (touchX / getSeekbarWith() > 0.5) {
                result = HANDLE_LEFT;
            } else {
                result = HANDLE_RIGHT;
            }
        } else if (leftThumbTouched) {
            result = HANDLE_LEFT;
        } else if (rightThumbTouched) {
            result = HANDLE_RIGHT;
        } else if (centerThumbTouched) {
            result = 3;
        } else {
            // Empty-area touches count as playhead drags only inside the selection in type 1 and
            // only outside it in type 2.
            if (mShadowType == 1) {
                if (mLeftRect.right < touchX && touchX < mRightRect.left) {
                    result = 3;
                }
            } else if (mShadowType == 2) {
                if (mLeftRect.right > touchX || touchX > mRightRect.left) {
                    result = 3;
                }
            }
        }
        return result;
    }

    /**
     * Decides if given x-coordinate in screen space needs to be interpreted as
     * "within" the normalized thumb  rect.
     *
     * @param touchX            The x-coordinate in screen space to check.
     * @param normalizedThumbPressedRect The rect to check against.
     * @return true if x-coordinate is in thumb range, false otherwise.
     */
    private boolean isInThumbRange(float touchX, Rect normalizedThumbPressedRect) {
        // Exclusive bounds: a rect from 100 to 120 with HANDWIDTH 20 accepts 80 < x < 140.
        if (touchX > normalizedThumbPressedRect.left - HANDWIDTH && touchX < normalizedThumbPressedRect.right + HANDWIDTH) {
            return true;
        } else {
            return false;
        }
    }

    public void setItemVideo(onRangDurationListener rangDurationListener) {
        this.mRangDurationListener = rangDurationListener;
    }

    /**
     * 视频裁剪的durection
     */
    private onRangDurationListener mRangDurationListener;

    public interface onRangDurationListener {
        void onSeekto(long duration);

        // 开始滑动时的起始结束时间
        void onItemVideoChanging(long start, long end);

        /**
         * 开始滑动时的暂停标识
         *
         * @param type 哪个游标滑动 0,1,2,3
         */
        void onItemVideoPasue(int type);

        void onItemVideoChanged(long start, long end);
    }

    /**
     * Gets beginTouch on press, rangeSeekBarValuesChanging with the single value being dragged,
     * and rangeSeekBarValuesChanged with min, max and a playhead time (-1 from tabSwitch).
     */
    private OnRangeSeekBarChangeListener mRangeSeekBarChangeListener;

    public void setOnRangSeekBarChangeListener(OnRangeSeekBarChangeListener mRangSeekBarChangeListener) {
        this.mRangeSeekBarChangeListener = mRangSeekBarChangeListener;
    }

    public void setOnInterceptActivityListener(OnInterceptActivityListener interceptActivityListener) {
        this.interceptActivityListener = interceptActivityListener;
    }

    /**
     * Loads selected artwork for the chosen handle and plain artwork for the other. In type 2 the
     * left/right artwork is swapped. The adjust view, if set, is shown only while a handle is
     * selected.
     */
    public void setHandle(int handle) {
        if (mCurHandle == handle)
            return;

        mCurHandle = handle;
        if (handle == HANDLE_LEFT) {
            mLeftOrRight = HANDLE_LEFT;
            if (mConstructAndCutoff == 1) {
                //构造
                mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
                mDrawableLeft = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_left_selected);
            } else if (mConstructAndCutoff == 2) {
                //剪切
                mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
                mDrawableLeft = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_right_selected);
            }
        } else if (handle == HANDLE_RIGHT) {
            mLeftOrRight = HANDLE_RIGHT;
            if (mConstructAndCutoff == 1) {
                mDrawableRight = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_right_selected);
                mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
            } else if (mConstructAndCutoff == 2) {
                mDrawableRight = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_left_selected);
                mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
            }
        } else {
            mLeftOrRight = HANDLE_NONE;
            if (mConstructAndCutoff == 1) {
                mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
                mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
            } else {
                mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
                mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
            }
        }
        if (mAdjustView != null) {
            if (handle != HANDLE_NONE) {
                mAdjustView.setVisibility(View.VISIBLE);
            } else {
                mAdjustView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets both handles to plain artwork for the current type and hides the adjust view, which
     * must already be set. mCurHandle is left unchanged, so a later setHandle with the same id
     * returns early without restoring the highlight.
     */
    public void handleInit() {
        if (mConstructAndCutoff == 1) {
            mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
            mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
        } else {
            mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
            mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
        }
        mAdjustView.setVisibility(View.GONE);
    }

    /**
     * 判断当前触摸的X坐标位置是否离中精线的位置距离小于裁剪框两条拖动线的总宽度
     *
     * @param x 当前触摸x坐标值
     * @return float
     */
    public float adsorption(float x) {
        if (mShadowType == 1) {
            if (dottedLinePosition != -1
                    && (x > dottedLinePosition - mProgressBarWidth * widthMultiple - getSeekbarLeft())
                    && (x < dottedLinePosition + mProgressBarWidth * widthMultiple / widthMultiple - getSeekbarLeft())) {
                x = dottedLinePosition - getSeekbarLeft();
                isIsvib = true;
            }

        } else if (mShadowType == 2) {
            if (HANDLE_RIGHT == pressedThumb) {
                if (dottedLinePosition != -1
                        && (x > dottedLinePosition - mProgressBarWidth * widthMultiple - getSeekbarLeft())
                        && (x < dottedLinePosition - getSeekbarLeft() + mProgressBarWidth * widthMultiple / widthMultiple)) {
                    x = dottedLinePosition - getSeekbarLeft();
                    isIsvib = true;
                }

            } else {
                if (dottedLinePosition != -1
                        && (x > dottedLinePosition - mProgressBarWidth - getSeekbarLeft())
                        && (x < dottedLinePosition - getSeekbarLeft() + mProgressBarWidth * widthMultiple)) {
                    x = dottedLinePosition - getSeekbarLeft();
                    isIsvib = true;
                }

            }
        }

        // Vibrates once on entering the snap window; leaving it re-arms the pulse.
        if (isIsvib) {
            if (!isvib) {
                vib.vibrate(60);
                isvib = true;
            }
            isIsvib = false;
        } else {
            isvib = false;
        }
        return x;
    }

    /**
     * 按下的图片
     */
    private void onPress() {
        if (mConstructAndCutoff == 1) {
            //构造
            mDrawableLeft = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_left_selected);
            mDrawableRight = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_right_selected);
        } else {
            //剪切
            mDrawableLeft = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_right_selected);
            mDrawableRight = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_left_selected);
        }
    }

    /**
     * 松开的图片
     */
    private void onUnPress() {
        mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
        mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
    }

    /**
     * While its pop field is non-null, onTouchEvent ignores touches.
     */
    private final PopupDottedTips popupDottedTips;
    private View mAdjustView;
    private boolean isfirst;

    /**
     * Sets the shadow mode and the handle layout together; tabSwitch then restores the range saved
     * for that type.
     */
    public void setShaowType(int type) {
        mShadowType = type;
        mConstructAndCutoff = type;
    }

    /**
     * While true, setProgress records each playhead x as the next marker position.
     */
    public void setPlayingStatus(boolean playingStatus) {
        isPlaying = playingStatus;
    }

    /**
     * 获取调整默认数值视图
     *
     * @param view View
     */
    public void setAdjustView(View view) {
        mAdjustView = view;
    }

    /**
     * 判断是否第一次滑动弹框
     *
     * @param isfirst boolean
     */
    public void isfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }
}
