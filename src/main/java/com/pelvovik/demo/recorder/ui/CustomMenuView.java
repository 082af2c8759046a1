/*
 * Draws a one-line menu with the selected item centred and the other items laid out in grey to its
 * left and right, plus an indicator below: an orange dot or a bitmap. Each draw also records a hit
 * rectangle per item in mRects, which onTouchEvent uses to turn a tap into a selection. A
 * horizontal swipe steps one item per move event, at a limited rate. onSwitch clamps the index and
 * notifies the listener, while setIndex only redraws. addMenu must be called before touches
 * arrive, since it sizes mRects.
 */
package com.pelvovik.demo.recorder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 * 可左右滑动切换的菜单
 */
public class CustomMenuView extends View {
    /**
     * Menu labels in display order; replaced as a whole by addMenu.
     */
    private ArrayList<String> mMenuList = new ArrayList<>();
    private int mIndex = 0;
    private Paint mPaint;
    private OnSwitchMenuListener mListener;
    private Rect mTextRect = new Rect();
    /**
     * One hit rectangle per item, rebuilt by addMenu and filled during drawing. Items pushed past
     * an edge get an empty rectangle, which the tap test skips because its width is 0.
     */
    private Rect[] mRects;
    /**
     * Text baseline, computed on the first draw and kept afterwards.
     */
    private int mEndY = 0;
    /**
     * Horizontal gap between items; init replaces the 30 with 50dp in pixels.
     */
    private int mPadding = 30;
    private Context mContext;
    /**
     * When true, the indicator is an orange dot instead of the point bitmap.
     */
    private boolean bUserPoint = false;
    private Bitmap mBitmap;
    private Rect rect = new Rect();

    /**
     * Touch-down position and time. mDownX is moved forward after each swipe switch, so the next
     * switch is measured from there.
     */
    private float mDownX, mDownY;
    private long mDownTime;
    private boolean mMoved;

    /**
     * Time of the last swipe switch, used to limit switching to one every 800 ms; reset to 0 on
     * each touch-down.
     */
    private long mMoveTime = 0;

    public CustomMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mPadding = CoreUtils.dip2px(context, 50);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(CoreUtils.dpToPixel(12));
        mPaint.setStrokeWidth(4);
        mPaint.setStyle(Paint.Style.FILL);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vemultitrack_point);
    }

    /**
     * Copies the list instead of keeping it. A null or empty list leaves the menu empty, and
     * onDraw then draws nothing. The index is not checked here; onDraw resets an out-of-range
     * index to 0.
     */
    public void addMenu(ArrayList<String> menuList, int index) {
        this.mMenuList.clear();
        this.mIndex = index;
        if (menuList != null && menuList.size() > 0) {
            this.mMenuList.addAll(menuList);
        }

        mRects = new Rect[mMenuList.size()];
        for (int i = 0; i < mRects.length; i++) {
            mRects[i] = new Rect();
        }
        invalidate();
    }

    /**
     * Switches the indicator style and redraws.
     */
    public void setUserPoint(boolean has) {
        this.bUserPoint = has;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMenuList.size() <= 0) {
            return;
        }
        // An index set out of range by addMenu or setIndex falls back to the first item.
        if (mIndex < 0 || mIndex >= mMenuList.size()) {
            mIndex = 0;
        }
        int px = (int) (getWidth() / 2f);
        if (bUserPoint) {
            mPaint.setColor(ContextCompat.getColor(mContext, R.color.main_orange));
            // Orange dot of radius 8 whose centre sits 20 px above the bottom edge.
            canvas.drawCircle(px, getHeight() - 20, 8, mPaint);
        } else {
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.vemultitrack_recorder_new_cccccc));
                int len = 20;
                // The bitmap is stretched into a 40 px square at the bottom centre.
                rect.set(getWidth() / 2 - len, getHeight() - 40, getWidth() / 2 + len, getHeight());
                canvas.drawBitmap(mBitmap, null, rect, mPaint);
            }
        }
        if (mEndY == 0) {
            // Baseline is the view height minus the font's line height; for example, height 100
            // with font top -11 and bottom 3 gives 100 - 14 = 86.
            mEndY = (int) (getHeight() - (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top));
        }
        String content = mMenuList.get(mIndex);
        mPaint.getTextBounds(content, 0, content.length(), mTextRect);
        int textWidth = mTextRect.width();
        // Centres the selected text. With width 1080 and text width 100: px 540, text from 490 to
        // 590, which also becomes its hit rectangle.
        final int x = px - textWidth / 2;
        canvas.drawText(content, x, mEndY, mPaint);
        mRects[mIndex].set(x, 0, px + textWidth / 2, getHeight());
        // Neighbouring items are drawn in grey.
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.vemultitrack_recorder_new_cccccc));
        drawTextLeft(canvas, px, textWidth / 2);
        drawTextRight(canvas, px, textWidth / 2);
    }

    /**
     * Places earlier items leftward from the selected item's left edge, each one the padding plus
     * its own width further left. With segment 50 at px 540, padding 150 and item width 80, the
     * item starts at 540 - 50 - 150 - 80 = 260. Once an item starts left of 0, every item before
     * it gets an empty hit rectangle.
     */
    private void drawTextLeft(Canvas canvas, int px, int segment) {
        int pre = segment;
        int x = px - pre;
        for (int i = mIndex - 1; i >= 0; i--) {
            String content = mMenuList.get(i);
            mPaint.getTextBounds(content, 0, content.length(), mTextRect);
            canvas.drawText(content, x - mPadding - mTextRect.width(), mEndY, mPaint);
            x = x - mPadding - mTextRect.width();
            mRects[i].set(x, 0, x + mTextRect.width(), getHeight());
            if (x < 0) {
                for (i = i - 1; i >= 0; i--) {
                    mRects[i].set(0, 0, 0, 0);
                }
                break;
            }
        }
    }

    /**
     * Mirror of drawTextLeft: later items are placed rightward. With px 540, segment 50, padding
     * 150 and width 80, the text starts at 740 and its rectangle spans 740 to 820. Items after the
     * first one to pass the right edge get empty rectangles.
     */
    private void drawTextRight(Canvas canvas, int px, int segment) {
        int pre = segment;
        int x = px + pre;
        int len = mMenuList.size();
        for (int i = mIndex + 1; i < len; i++) {
            String content = mMenuList.get(i);
            mPaint.getTextBounds(content, 0, content.length(), mTextRect);
            canvas.drawText(content, x + mPadding, mEndY, mPaint);
            x = x + mPadding + mTextRect.width();
            mRects[i].set(x - mTextRect.width(), 0, x, getHeight());
            if (x > getWidth()) {
                for (i = i + 1; i < len; i++) {
                    mRects[i].set(0, 0, 0, 0);
                }
                break;
            }
        }
    }

    /**
     * Clamps to the list bounds: with 3 items, -1 becomes 0 and 5 becomes 2; with an empty list
     * the result is -1. The listener is called even when the index does not change.
     */
    public void onSwitch(int index) {
        this.mIndex = index;
        mIndex = Math.min(mMenuList.size() - 1, Math.max(0, mIndex));
        if (mListener != null) {
            mListener.onSwitchItem(mIndex);
        }
        invalidate();
    }

    /**
     * Unlike onSwitch, this neither clamps the index nor notifies the listener.
     */
    public void setIndex(int index) {
        mIndex = index;
        invalidate();
    }

    /**
     * Handles only single-pointer events and always returns true, so the view keeps the whole
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mMoved = false;
                    mMoveTime = 0;
                    mDownTime = System.currentTimeMillis();
                    mDownX = event.getX();
                    mDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving more than 10 px on either axis marks the gesture as a drag, so
                    // lifting the finger is not treated as a tap.
                    if (!mMoved && (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10)) {
                        mMoved = true;
                    }
                    // 限制切换频率，滑动距离较大时立即切换
                    if (System.currentTimeMillis() - mMoveTime > 800 || Math.abs(event.getX() - mDownX) > 200) {
                        mMoveTime = System.currentTimeMillis();
                        // Dragging right by more than 20 px selects the previous item; dragging
                        // left selects the next one.
                        if (event.getX() - mDownX > 20) {
                            onSwitch(mIndex - 1);
                            mDownX = event.getX();
                            break;
                        }
                        if (event.getX() - mDownX < -20) {
                            onSwitch(mIndex + 1);
                            mDownX = event.getX();
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap is a gesture without a drag that lasts under 1000 ms. It selects the
                    // first item whose non-empty rectangle contains the touch-down point.
                    if (!mMoved && System.currentTimeMillis() - mDownTime < 1000) {
                        Rect rect;
                        for (int i = 0; i < mRects.length; i++) {
                            rect = mRects[i];
                            if (rect != null && rect.width() != 0 && rect.contains((int) mDownX, (int) mDownY)) {
                                onSwitch(i);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Frees the indicator bitmap; onDraw checks for null and skips the bitmap afterwards.
     */
    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void setListener(OnSwitchMenuListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the clamped index on every onSwitch call, including taps and swipes.
     */
    public interface OnSwitchMenuListener {
        void onSwitchItem(int index);
    }
}
