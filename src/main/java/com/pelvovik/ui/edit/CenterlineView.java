/*
 * Draws a white vertical line through the horizontal center of the view. Depending on the mode and
 * on the isDeluxe, isPad and isMode flags, it can also draw an add-media icon near the right edge
 * and a red horizontal line near the bottom. onDraw recomputes mAddRect on every draw. The gesture
 * listener hit-tests taps against that same rect, so the tappable area is always wherever the icon
 * was last placed. A confirmed tap inside it calls OnCenterListener.onAdd unless isPad is set.
 * Every setter stores its state and calls invalidate, so the change is redrawn.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.utils.EditValueUtils;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 中线
 */
public class CenterlineView extends View {
    // 预览
    public static final int MODE_PREVIEW = 00;
    public static final int MODE_EDIT = 01;
    public static final int MODE_KADIAN = 02;

    /**
     * Only hides the icon's drawing in MODE_EDIT. mAddRect is still set there, so a tap in that
     * area still reaches onAdd.
     */
    private boolean isAddBitmap = true;

    private Bitmap mAddBitmap;
    private final Rect mAddRect;
    private final Paint mPaint;

    private int mPadding = 0;
    private int mMode = MODE_PREVIEW;
    /**
     * Half of LINE_HEIGHT. In non-pad preview it insets the center line at the top and bottom, and
     * it offsets the icon's top.
     */
    private int mStartHeight = 0;
    private int mThumbHeight;
    private boolean mIsLevel = false;
    private final Paint mLevelPaint;
    private GestureDetector mGestureDetector;

    private OnCenterListener mListener;
    private Context mContext;
    private boolean isDeluxe = true;
    private boolean isPad=true;
    private boolean isMode=true;

    public CenterlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAddRect = new Rect();
        mPaint = new Paint();
        mLevelPaint = new Paint();
        init(context);
    }

    public CenterlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAddRect = new Rect();
        mPaint = new Paint();
        mLevelPaint = new Paint();
        init(context);
    }

    private void init(Context context) {
        // Both flags are read once at construction and are not read again afterwards.
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad=SdkEntry.getSdkService().getUIConfig().isPad();
        mContext = context;
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.WHITE);

        mThumbHeight = EditValueUtils.THUMB_WIDTH;

        mStartHeight = EditValueUtils.LINE_HEIGHT / 2;
        mAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_media);
        // A 4dp gap converted to pixels, which keeps the icon off the right edge.
        mPadding = CoreUtils.dip2px(mContext, 4);

        mLevelPaint.setStrokeWidth(6);
        mLevelPaint.setColor(ContextCompat.getColor(mContext, R.color.red));
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        if (mMode == MODE_PREVIEW) {
            if(isPad){
                canvas.drawLine(centerX, 12, centerX, getHeight() - 12, mPaint);
            }else{
                canvas.drawLine(centerX, mStartHeight, centerX, getHeight() - mStartHeight, mPaint);
            }

            // Centers the icon in a thumb-high band that starts at twice mStartHeight. For
            // example, with mStartHeight 20, mThumbHeight 60 and a 40px bitmap: 40 + (60 - 40) / 2
            // = 50, so the icon spans 50..90.
            float bottom = mStartHeight * 2
                    + (mThumbHeight - mAddBitmap.getHeight()) / 2f;
            // The rect is exactly the bitmap's size, so drawBitmap with a null source draws it
            // unscaled and right-aligned at width - mPadding.
            mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) bottom,
                    getWidth() - mPadding, (int) (bottom + mAddBitmap.getHeight()));
            // On pad the rect is still set but nothing is drawn. onSingleTapConfirmed also ignores
            // taps there when isPad is set.
            if(!isPad){
                canvas.drawBitmap(mAddBitmap, null, mAddRect, mPaint);
            }
        } else if (mMode == MODE_EDIT) {
            // The line stops 60px above the bottom, which leaves room for the level line drawn at
            // height - 10.
            canvas.drawLine(centerX, 0, centerX, getHeight() - 60, mPaint);

            if(isDeluxe||isPad){
                // Places the icon higher than in the other branches: it starts at 0.7 ×
                // mStartHeight instead of 2 × mStartHeight.
                float bottom = mStartHeight - (mStartHeight * 0.3f)
                        + (mThumbHeight - mAddBitmap.getHeight()) / 2f;
                mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) bottom,
                        getWidth() - mPadding, (int) (bottom + mAddBitmap.getHeight()));
            }else{
                if(isMode){
                    // When isMode is set through setMode(boolean), the icon is pushed a further
                    // 39dp down.
                    float bottom = mStartHeight * 2
                            + (mThumbHeight - mAddBitmap.getHeight()) / 2f +CoreUtils.dip2px(mContext,39);
                    mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) bottom,
                            getWidth() - mPadding, (int) (bottom + mAddBitmap.getHeight()));

                }else{
                    float bottom = mStartHeight * 2
                            + (mThumbHeight - mAddBitmap.getHeight()) / 2f;
                    mAddRect.set(getWidth() - mAddBitmap.getWidth() - mPadding, (int) bottom,
                            getWidth() - mPadding, (int) (bottom + mAddBitmap.getHeight()));

                }

            }

            if (!isPad&&isAddBitmap) {
                canvas.drawBitmap(mAddBitmap, null, mAddRect, mPaint);
            }
            if (mIsLevel) {// 水平线
                canvas.drawLine(0, getHeight() - 10, getWidth(), getHeight() - 10, mLevelPaint);
            }
        } else if (mMode == MODE_KADIAN) {
            // An empty rect never contains a point, so onDown declines every touch in this mode.
            mAddRect.set(0, 0, 0, 0);
            canvas.drawLine(centerX, 0, centerX, getHeight(), mPaint);
        }

    }

    public void setAddBitmap(boolean isAdd) {
        isAddBitmap = isAdd;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }
    /**
     * Unlike setMode(int), this overload changes only the isMode flag. That flag is read only in
     * the non-deluxe, non-pad MODE_EDIT layout.
     */
    public void setMode(boolean mode) {
        isMode= mode;
        invalidate();
    }

    public void setLevel(boolean show) {
        mIsLevel = show;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For ACTION_DOWN the detector returns onDown's result. If that is false, the view gets no
        // further events for the gesture, so touches outside the icon pass to the views below.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 显示添加界面
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claims the gesture only when it starts inside the icon and a listener has been set.
            return mAddRect.contains((int) e.getX(), (int) e.getY()) && mListener != null;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires after the double-tap timeout. The position is tested against the current rect
            // again.
            if (mAddRect.contains((int) e.getX(), (int) e.getY())) {
                if(!isPad){
                    mListener.onAdd();
                }
            }
            return true;
        }
    }

    public void setListener(OnCenterListener listener) {
        mListener = listener;
    }

    public interface OnCenterListener {
        void onAdd();
    }
}
