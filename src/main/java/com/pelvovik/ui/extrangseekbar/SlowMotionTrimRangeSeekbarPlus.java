/*
 * Draws a horizontal timeline range selector and turns touches on it into millisecond values: a
 * left and a right handle bound the selection (min, max), a border outlines it, and a thin bar
 * marks the playhead. Milliseconds map to pixels linearly across realW, the view width minus
 * mPadding on each side, so positions only make sense after setDuration and onLayout have run. In
 * by-hand mode each handle is dragged on its own and changes go to OnRangeSeekBarChangeListener.
 * In move mode a window of fixed length ItemDuration is dragged as a whole and changes go to
 * onRangDurationListener. The setters, onTouchEvent and onDraw all share min, max and the handle,
 * line and progress rects, and onDraw only paints what those rects already hold.
 */
package com.pelvovik.ui.extrangseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelvovik.R;
import com.pelvovik.utils.DateTimeUtils;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 时间轴上的自定义SeekBar，以及左右可拖动以及当前时间拖动
 */
public class SlowMotionTrimRangeSeekbarPlus extends RangSeekBarBase {
    /**
     * Handle ids stored in pressedThumb and mCurHandle; pressedThumb also uses the bare value 3 to
     * mean the playhead or the gap between the handles.
     */
    public final int HANDLE_LEFT = 1; // 左手柄
    public final int HANDLE_RIGHT = 2; // 右手柄
    public final int HANDLE_NONE = 0; // 没有手柄
    private final String TAG = "SlowMotionTrimRangeSeekbarPlus";
    private final int MARGIN = 0;
    private final int DEFAULT_MIN_DURATION = 1000;
    private int mDuration;
    /**
     * Selected range in milliseconds; the left handle ends at min's pixel and the right handle
     * starts at max's pixel.
     */
    private int min;
    private int max;
    /**
     * Vertical span of handles, border and line; initTopBottom recomputes it before each draw.
     */
    private int top;
    private int bottom;
    /**
     * Usable track width in pixels, set in onLayout; getPx and getProgress scale by it.
     */
    private float realW;
    /**
     * Highlighted handle; change it only through setHandle, which also swaps the drawables and
     * mLeftOrRight.
     */
    public int mCurHandle = HANDLE_NONE; //当前焦点
    private Paint mBgPaint = new Paint(); //背景画笔
    private Drawable trim_bg; //trim背景框

    private Paint mProgressPaint = new Paint(); //进度拖动条默认白色画笔
    private Paint wBorderPaint = new Paint(); //外边框画笔
    private Paint mTextPaint = new Paint(); //文字画笔
    private Rect mLeftRect = new Rect();
    private Rect mRightRect = new Rect();
    private Rect mProgressRect = new Rect();
    /**
     * Runs from the left handle's inner edge to the right handle's outer edge; trim_bg is drawn
     * over it in move mode.
     */
    private Rect mLineRect = new Rect();
    private Rect wBorderLeftRect = new Rect();
    private Rect mPositionRect = new Rect();

    private int mProgressBarWidth = 10;//进度指示器宽度
    private int HAND_WIDTH = 20;//左右拖动点宽度
    private int minThumbDuration = 1000; //手柄之间的最小间隔
    /**
     * Max captured on ACTION_DOWN in move mode so that drags move the window by a delta from the
     * press point.
     */
    private int lastMax; //上一个最大时长，用于同时移动
    private Paint pLight = new Paint();

    private boolean isFocusing = false; //进度条命中
    private boolean isMaxMin = false;//左右触点命中
    private boolean isTips = false;
    private boolean enableTrim = true;//是否可以滑动裁剪
    /**
     * 0 for nothing, HANDLE_LEFT, HANDLE_RIGHT, or 3 for the playhead; reset on ACTION_UP and
     * ACTION_CANCEL.
     */
    private int pressedThumb = 0;
    private boolean isByHand = true; //true手动裁剪模式，false点图标移动模式
    private onRangDurationListener mRangDurationListener;
    private OnRangeSeekBarChangeListener mRangeSeekBarChangeListener;
    /**
     * X of the last ACTION_DOWN; move-mode drags measure their offset from it.
     */
    private int mx;
    /**
     * Fixed window length in ms for move mode; setItemDuration keeps it non-negative.
     */
    private int ItemDuration = 0;
    /**
     * Chooses the handle the time tip is drawn over: 1 left, 2 right, 0 none.
     */
    private int mLeftOrRight = 0; //1左
    private Resources mResources;
    private Drawable mDrawableLeft;  //编辑左
    private Drawable mDrawableRight; //编辑右
    private Drawable mDrawablePosition; //时间背景

    private int mThumbHeight;
    private int mHeight;
    private int mTop;
    private int mHandleWidht;
    private int mHandleHeight;
    private int mColorTransparent;

    public SlowMotionTrimRangeSeekbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化资源
        mResources = getResources();
        mDrawableLeft = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_l_n);
        mDrawableRight = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_r_n);
        mDrawablePosition = mResources.getDrawable(R.drawable.edit_duration_bg_white);

        mBgPaint.setAntiAlias(true);
        mProgressPaint.setColor(mResources.getColor(R.color.white));
        mProgressPaint.setAntiAlias(true);
        mTextPaint.setColor(mResources.getColor(R.color.black));
        mTextPaint.setAntiAlias(true);
        HAND_WIDTH = CoreUtils.dpToPixel(10);
        // Padding is one handle width plus 2 px so a handle at either end stays inside the view:
        // getPx(0) equals mPadding, so the left handle spans from 2 px to mPadding.
        mPadding = HAND_WIDTH + 2;
        mProgressBarWidth = mResources.getDimensionPixelSize(R.dimen.progressbarWidth);
        mThumbHeight = mResources.getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height);
        mHeight = mResources.getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height);
        mTop = mResources.getDimensionPixelSize(R.dimen.preview_intercept_margintop);
        // px_number/px_stander=px_number_dimens/px_stander_dimens
        double density = mTop / (52.0);
        wBorderPaint.setAntiAlias(true);
        wBorderPaint.setColor(mResources.getColor(R.color.public_menu_back_color));
        wBorderPaint.setStrokeWidth(CoreUtils.dpToPixel(5));
        wBorderPaint.setStyle(Paint.Style.STROKE);
        mHandleWidht = (int) (density * 84);
        mHandleHeight = (int) (density * 52);
        mTextPaint.setTextSize((int) (density * 18));
        pLight.setAntiAlias(true);
        pLight.setStyle(Paint.Style.FILL);
        pLight.setColor(mResources.getColor(R.color.trim_point_color));
        mColorTransparent = mResources.getColor(R.color.transparent);
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Also resets max to the full duration, but the right handle rect only moves on the next
     * setMax.
     */
    public void setDuration(int duration) {
        mDuration = duration;
        max = mDuration;
        invalidate();
    }

    /**
     * Layout may not have run yet, so top and bottom are filled in here to give the handle rect a
     * height.
     */
    public void setMin(int min) {
        if (bottom == 0) {
            initTopBottom();
        }
        // Clamps into [0, max]: with max 5000, -200 becomes 0 and 7000 becomes 5000.
        min = Math.max(0, min);
        min = Math.min(max, min);
        this.min = min;
        int x = getPx(min);
        // The handle lies wholly left of x, so its right edge marks min; the touch-end code reads
        // min back from mLeftRect.right.
        mLeftRect.set(x - HAND_WIDTH, top, x,
                bottom);
        mLineRect.set(x, top, mLineRect.right,
                bottom);
        // Moves the playhead to the new min.
        setProgress(this.min);
    }

    public void setSeekBarRangeValues(int min, int max) {
        // Max is set first so that min is clamped against the new max. Example: with max at 2000,
        // calling (3000, 6000) keeps min at 3000 instead of cutting it to 2000. Because setMin
        // runs last, the playhead ends at min.
        setMax(max);
        setMin(min);
    }

    public void setMax(int max) {
        // Only the upper bound mDuration is enforced here; the drag code keeps the
        // minThumbDuration gap from min itself.
        max = Math.min(max, mDuration);
        this.max = max;
        int x = getPx(max);
        // The handle lies wholly right of x, so its left edge marks max.
        mRightRect.set(x, top, x + HAND_WIDTH,
                bottom);
        mLineRect.set(mLineRect.left, top, mRightRect.right, bottom);
        setProgress(this.max);
    }

    public int getSelectedMinValue(){
        return min;
    }

    public int getSelectedMaxValue(){
        return max;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Track width excludes mPadding on both sides.
        realW = getWidth() - mPadding * 2.f;
        initTopBottom();
    }

    private void initTopBottom() {
        // Both heights come from the same dimension, so with MARGIN 0 top is 0.
        top = mHeight - mThumbHeight
                + MARGIN;
        bottom = (getBottom() + MARGIN);
    }

    private int getPx(int progress) {
        // Example: realW 1000, mDuration 10000, mPadding 22 and progress 2500 give 250 + 22 = 272
        // px; getProgress(272) maps back to 2500. Truncation to int can shift a value by a
        // millisecond.
        float coverW = realW * progress * 1.f / mDuration;
        return (int) (mPadding + coverW);
    }

    private int getProgress(float px) {
        return (int) ((px - mPadding) * 1.f / realW * mDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initTopBottom();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // The background overlaps each handle by 10 px; its gradient runs between two equal
        // transparent colours.
        Rect bgRect = new Rect(mLeftRect.right - 10, top, mRightRect.left + 10, bottom);
        Shader shader = new LinearGradient(0, 0, bgRect.width(), bgRect.height(), mColorTransparent, mColorTransparent, Shader.TileMode.MIRROR);
        mBgPaint.setShader(shader);
        // The stroked border is drawn from min and max directly, independent of the handle rects.
        int left = getPx(min);
        int right = getPx(max);
        wBorderLeftRect.set(left, top, right, bottom);
        canvas.drawRect(wBorderLeftRect, wBorderPaint);
        canvas.drawRect(bgRect, mBgPaint);
        if (enableTrim) {//可以滑动裁剪
            if (isByHand) {
                //左右手柄
                mDrawableLeft.setBounds(mLeftRect);
                mDrawableLeft.draw(canvas);
                mDrawableRight.setBounds(mRightRect);
                mDrawableRight.draw(canvas);
                //左右手柄滑动的时候给出时间提示
                if (isMaxMin && isTips) {
                    if (mLeftOrRight == 1) {
                        int x = mLeftRect.left + mLeftRect.width() / 2 - mHandleWidht / 2;
                        mPositionRect.set(x, -mHandleHeight, x + mHandleWidht, 0);
                        mDrawablePosition.setBounds(mPositionRect);
                        mDrawablePosition.draw(canvas);
                        long time = getProgress(mLeftRect.right);
                        setPositionText(canvas, time);
                    } else if (mLeftOrRight == 2) {
                        int x = mRightRect.left + mRightRect.width() / 2 - mHandleWidht / 2;
                        mPositionRect.set(x, -mHandleHeight, x + mHandleWidht, 0);
                        mDrawablePosition.setBounds(mPositionRect);
                        mDrawablePosition.draw(canvas);
                        long time = getProgress(mRightRect.left);
                        setPositionText(canvas, time);
                    }
                }
            } else {
                // trim_bg is only loaded by setMoveMode(false).
                trim_bg.setBounds(mLineRect);
                trim_bg.draw(canvas);
                // Keeps the playhead from being drawn left of the left handle's centre.
                if (mProgressRect.left < mLeftRect.left + HAND_WIDTH / 2) {
                    mProgressRect.set(mLeftRect.left + HAND_WIDTH / 2, top - 10, mLeftRect.left + HAND_WIDTH / 2 + mProgressBarWidth, bottom + 10);
                }
            }
            // The playhead is painted only while trimming is enabled, in either mode.
            canvas.drawRect(mProgressRect, mProgressPaint);
        }
        //左右中间的进度指示器
        if (isFocusing) {
            int x = mProgressRect.left + mProgressRect.width() / 2 - mHandleWidht / 2;
            mPositionRect.set(x, -mHandleHeight, x + mHandleWidht, 0);
            mDrawablePosition.setBounds(mPositionRect);
            mDrawablePosition.draw(canvas);
            long time = getProgress(mProgressRect.left);
            setPositionText(canvas, time);
        }

    }

    //用于设置时间显示
    private void setPositionText(Canvas canvas, long time) {
        // A pixel left of mPadding maps to a negative time, which is shown as 0.
        time = Math.max(0, time);
        String timeString = gettime((int) time);
        int timetxtlen = (int) mTextPaint.measureText(timeString);
        // Centred horizontally in the tip box; the baseline sits at the box's vertical middle.
        canvas.drawText(timeString, mPositionRect.left + mPositionRect.width() / 2 - timetxtlen / 2, mPositionRect.top + mPositionRect.height() / 2, mTextPaint);
    }

    private String gettime(int timeMs) {
        return DateTimeUtils.stringForMillisecondTime(timeMs, true, true);
    }

    //设置trimview状态，true为手动裁剪，false为点图标移动模式
    public void setMoveMode(boolean isByHand) {
        this.isByHand = isByHand;
        // The line drawable is loaded only when entering move mode; by-hand mode never draws it.
        if (!isByHand) {
            trim_bg = mResources.getDrawable(R.drawable.trim_line);
        }
        initTopBottom();
    }

    /**
     * 设置间隔时间
     *
     * @param ItemDuration 单位ms
     */
    public void setItemDuration(int ItemDuration) {
        // The window keeps the current min and ends ItemDuration later. If that passes the end, it
        // is shifted back to finish at mDuration. Example: mDuration 10000, min 8000 and
        // ItemDuration 3000 give 11000, so the window becomes 7000 to 10000. A negative min from
        // this step is raised to 0 by setMin.
        ItemDuration = Math.max(0, ItemDuration);
        this.ItemDuration = ItemDuration;
        int min = this.getSelectedMinValue();
        int max = this.min + this.ItemDuration;
        if (max > mDuration) {
            min = mDuration - this.ItemDuration;
            max = mDuration;
        }
        setSeekBarRangeValues(min, max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mx = (int) event.getX();
                if (isByHand) {
                    // Hit-test first. A press left of the left handle or right of the right handle
                    // grabs that handle. Otherwise the press is declined by returning false, so
                    // this view gets no further events of the gesture.
                    pressedThumb = evalPressedThumb(mx);
                    if (pressedThumb == 0) {
                        if ((mLeftRect.right< mx && mx < mRightRect.left)) {
                        } else if (mx < mLeftRect.left) {
                            pressedThumb = HANDLE_LEFT;
                        } else if (mx > mRightRect.right) {
                            pressedThumb = HANDLE_RIGHT;
                        } else {
                            isFocusing = false;
                            return false;
                        }
                    }
                    if (HANDLE_LEFT == pressedThumb) {
                        // Tapping the already highlighted handle clears the highlight, but
                        // isMaxMin is still set and the drag still proceeds.
                        if (mCurHandle == HANDLE_LEFT) {
                            setHandle(HANDLE_NONE);
                        } else {
                            setHandle(HANDLE_LEFT);
                        }
                        isMaxMin = true;
                    } else if (HANDLE_RIGHT == pressedThumb) {
                        if (mCurHandle == HANDLE_RIGHT) {
                            setHandle(HANDLE_NONE);
                        } else {
                            setHandle(HANDLE_RIGHT);
                        }
                        isMaxMin = true;
                    } else if (3 == pressedThumb) {
                        isFocusing = true;
                        isMaxMin = false;
                        setHandle(HANDLE_NONE);
                    }
                    // The listener is called without a null check, so by-hand mode needs
                    // setOnRangSeekBarChangeListener first.
                    mRangeSeekBarChangeListener.beginTouch(pressedThumb);
                } else {
                    pressedThumb = evalPressedThumb(mx);
                    if (pressedThumb == 0) {
                        if ((mLeftRect.right < mx && mx < mRightRect.left)) {
                        } else if (mx < mLeftRect.left) {
                            pressedThumb = HANDLE_LEFT;
                            isMaxMin = true;
                        } else if (mx > mRightRect.right) {
                            pressedThumb = HANDLE_RIGHT;
                            isMaxMin = true;
                        } else {
                            isFocusing = false;
                            return false;
                        }
                    } else if (pressedThumb == 3) {
                        isFocusing = true;
                        isMaxMin = false;
                    }
                    // Move mode remembers the window end, highlights both handles and reports min
                    // to onItemVideoPasue before any drag.
                    lastMax = max;
                    onPress();
                    if (mRangDurationListener != null) {
                        mRangDurationListener.onItemVideoPasue(min);
                    }
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Leaving the view's bounds ends the gesture. In move mode it commits the window
                // ending at the right handle, with min re-derived as that end minus ItemDuration,
                // then returns false to stop receiving the rest.
                if ((event.getY() > getHeight() || 0 > event.getY()
                        || event.getX() < 0 || event.getX() > getWidth())) {//超出Trim区域结束滑动
                    if (mRangDurationListener != null) {
                        int cur = getProgress(mRightRect.left);
                        if (cur <= mDuration) {
                            min = cur - ItemDuration;
                            mRangDurationListener.onItemVideoChanged(min, cur);
                        }
                    }
                    invalidate();
                    isFocusing = false;
                    isMaxMin = false;
                    return false;
                }
                if (isByHand) {//Trim正常滑动
                    if (pressedThumb != 0) {
                        int p = getProgress(event.getX());
                        if (HANDLE_LEFT == pressedThumb) {
                            // Keeps at least minThumbDuration between the handles. Example: max
                            // 5000 limits the left handle to 4000; setMin supplies the lower bound
                            // 0.
                            if (p > max - minThumbDuration) {
                                p = max - minThumbDuration;
                            }
                            setHandle(HANDLE_LEFT);
                            setMin(p);
                            mRangeSeekBarChangeListener.rangeSeekBarValuesChanging(p);
                            return true;
                        } else if (HANDLE_RIGHT == pressedThumb) {
                            // Likewise the right handle stays at least minThumbDuration after min;
                            // setMax caps it at mDuration.
                            if (p < min + minThumbDuration) {
                                p = min + minThumbDuration;
                            }
                            setHandle(HANDLE_RIGHT);
                            setMax(p);
                            mRangeSeekBarChangeListener.rangeSeekBarValuesChanging(p);
                            return true;
                        } else if (3 == pressedThumb) {
                            // The playhead moves only strictly inside (min, max); otherwise the
                            // event falls through to break and is still consumed.
                            if ((min < p && p < max)) {
                                setProgress(p);
                                mRangeSeekBarChangeListener.rangeSeekBarValuesChanging(p);
                                return true;
                            }
                        }

                    }
                } else {
                    onPress();
                    if (mRangDurationListener != null) {
                        // A playhead drag past max pins it to max. At or below min the bar stays
                        // put, but the event is still consumed.
                        if (pressedThumb == 3) {
                            int p = getProgress(event.getX());
                            if (min < p && p < max) {
                                setProgress(p);
                                mRangDurationListener.onSeekto(p);
                                return true;
                            } else if (p > max) {
                                setProgress(max);
                                mRangDurationListener.onSeekto(max);
                                return true;
                            }
                            return true;
                        }
                        // Move mode: the new right edge is the max captured at press shifted by the
                        // drag delta from the press point. Example: lastMax 3000, a drag of 2000 ms
                        // of progress gives newMax 5000 and newMin 5000 - ItemDuration.
                        int p = getProgress(event.getX()) - getProgress(mx) + lastMax;
                        int newMin = p - ItemDuration;
                        int newMax = p;
                        // The shifted window is clamped into the track while its length stays the
                        // same. Example: ItemDuration 3000 and p 2000 give newMin -1000, so the
                        // window becomes 0 to 3000.
                        if (newMin < 0) {
                            newMin = 0;
                            newMax = ItemDuration;

                        } else if (newMax > mDuration) {
                            newMin = mDuration - ItemDuration;
                            newMax = mDuration;
                        }
                        setSeekBarRangeValues(newMin, newMax);
                        mRangDurationListener.onItemVideoChanging(newMin, newMax);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel clears both tips and the pressed look.
                isFocusing = false;
                isMaxMin = false;
                onUnPress();
                if (isByHand) {//手动拖拽结束
                    if (pressedThumb != 0) {
                        // Values are read back from the handle edges and the playhead rect, so
                        // they match what was drawn.
                        int curMinP = getProgress(mLeftRect.right);
                        int curMaxP = getProgress(mRightRect.left);
                        int curProgress = getProgress();
                        mRangeSeekBarChangeListener.rangeSeekBarValuesChanged(curMinP, curMaxP, curProgress);
                    }
                } else if (mRangDurationListener != null) {
                    // Move mode commits the window unless the gesture dragged the playhead.
                    if (pressedThumb != 3) {
                        int cur = getProgress(mRightRect.left);
                        if (cur <= mDuration) {
                            min = cur - ItemDuration;
                            mRangDurationListener.onItemVideoChanged(min, cur);
                        }
                    }
                }
                invalidate();
                // Clears the grab so the next ACTION_MOVE without a new press does nothing in
                // by-hand mode.
                pressedThumb = HANDLE_NONE;
                break;
        }

        return true;
    }

    public int getProgress() {
        return getProgress(mProgressRect.left);
    }

    public void setProgress(int progress) {
        // With no duration set, only a redraw happens, since getPx divides by mDuration. The bar
        // extends 10 px above and below the track.
        if (mDuration > 0) {
            int x = getPx(progress);
            mProgressRect.set(x, top - 10,
                    x + mProgressBarWidth, bottom + 10);
        }
        invalidate();
    }

    /**
     * Each rect is widened by HAND_WIDTH on both sides. Handles win over the playhead; a press in
     * the gap still counts as the playhead (3). When the widened handles overlap, a press right of
     * the view's middle returns HANDLE_LEFT and one left of it returns HANDLE_RIGHT.
     */
    private int evalPressedThumb(float x) {
        boolean minThumbPressed = isInThumbRange(x, mLeftRect);
        boolean maxThumbPressed = isInThumbRange(x, mRightRect);
        boolean progressThumbPressed = isInThumbRange(x, mProgressRect);
        if (minThumbPressed && maxThumbPressed) {
            return (x / getWidth() > 0.5f) ? HANDLE_LEFT : HANDLE_RIGHT;
        } else if (minThumbPressed) {
            return HANDLE_LEFT;
        } else if (maxThumbPressed) {
            return HANDLE_RIGHT;
        } else if (progressThumbPressed) {
            return 3;
        } else if (mLeftRect.right < x && x < mRightRect.left) {
            //两个手柄之间按进度处理
            return 3;
        }
        return 0;
    }

    private boolean isInThumbRange(float x, Rect thumb) {
        // Strict bounds: a press exactly HAND_WIDTH outside an edge does not count.
        return x > thumb.left - HAND_WIDTH && x < thumb.right + HAND_WIDTH;
    }

    public void setItemVideo(onRangDurationListener mListener) {
        mRangDurationListener = mListener;
    }

    public void setOnRangSeekBarChangeListener(OnRangeSeekBarChangeListener mListener) {
        mRangeSeekBarChangeListener = mListener;
    }

    public void setHandle(int id) {
        // Repeating the current id does nothing, so the drawables are not reloaded on every
        // ACTION_MOVE.
        if (mCurHandle == id) {
            return;
        }
        mCurHandle = id;
        // The active handle gets the pressed (_p) drawable and the other the normal (_n) one.
        if (id == HANDLE_LEFT) {
            mLeftOrRight = 1;
            mDrawableRight = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_r_n);
            mDrawableLeft = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_l_p);
        } else if (id == HANDLE_RIGHT) {
            mLeftOrRight = 2;
            mDrawableRight = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_r_p);
            mDrawableLeft = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_l_n);
        } else {
            mLeftOrRight = 0;
            mDrawableRight = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_r_n);
            mDrawableLeft = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_l_n);

        }
    }

    /**
     * Both handles look pressed; onUnPress restores both without changing mCurHandle.
     */
    private void onPress() {
        mDrawableLeft = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_l_p);
        mDrawableRight = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_r_p);
    }

    private void onUnPress() {
        mDrawableLeft = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_l_n);
        mDrawableRight = mResources.getDrawable(R.drawable.vemultitrack_sm_trim_r_n);
    }

    /**
     * Move-mode callbacks: onSeekto during a playhead drag, onItemVideoChanging while the window
     * moves, onItemVideoChanged when the gesture ends or leaves the view, and onItemVideoPasue on
     * press with the current min.
     */
    public interface onRangDurationListener {
        void onSeekto(int position);

        void onItemVideoChanging(int min, int max);

        void onItemVideoChanged(int min, int max);

        void onItemVideoPasue(int min);
    }
}
