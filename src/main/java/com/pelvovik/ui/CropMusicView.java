/*
 * Draws a horizontal range selector: a white band between two draggable handle bitmaps, with a
 * background bitmap drawn over it. Layout calls init, which loads the bitmaps and puts the handles
 * at the two ends of the view. Touch events move whichever handle was pressed and keep the left
 * handle left of the right one. On release, the registered UpListener gets the band width and the
 * left offset, each as a fraction of the track between the handles.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;

/**
 * 类描述： 剪切音乐view
 */
public class CropMusicView extends View {
    /**
     * leftRect and rightRect are the touch areas of the two handles and move with them; whiteRect
     * is reused on each draw for the white band.
     */
    private Rect leftRect, rightRect,whiteRect;
    private Bitmap leftBitmap, rightBitmap,bgBitmap;
    /**
     * whiteLeft is the x of the left handle's right edge, and whiteRight is the x of the right
     * handle's left edge; the band spans the gap between them.
     */
    private int whiteLeft = 0,whiteRight=0;
    private boolean leftCanMove = false, rightCanMove = false;
    /**
     * Last pointer x seen for each handle, cut to int, so each move adds only the distance since
     * the previous event.
     */
    private int startLeftX = 0, startRightX = 0;
    private Paint mPaint;
    public interface UpListener {// 响应事件的接口
        void onUp(float ratio, float ratio2);
    }

    public CropMusicView(Context context) {
        this(context, null);
    }

    public CropMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在#onMeasure(int, int)之后调用，设置View的位置和尺寸，无返回值的方法
     *
     * @param changed changed参数表示大小或位置是否改变；
     *                left, top, right, bottom是getWidth()和getHeight的值范围，
     *                分别表示左边界、上边界、右边界、下边界。
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // init runs on every layout pass, so each relayout decodes the bitmaps again and moves
        // both handles back to the ends.
        init();

    }

    public void init() {

        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.duikouxing_ripple);
        leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.duikouxing_left);
        rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.duikouxing_right);
        whiteLeft=leftBitmap.getWidth();
        leftRect = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
        whiteRight=getWidth() - rightBitmap.getWidth();
        rightRect = new Rect(getWidth() - rightBitmap.getWidth(), 0, getWidth(), leftBitmap.getHeight());
        /**
         * 透明区域大小
         */
        whiteRect=new Rect();
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (leftBitmap == null || rightBitmap == null || bgBitmap==null) {
            return;
        }
        // The white fill is drawn first, so the background bitmap covers it except where the
        // bitmap has transparent pixels.
        whiteRect.set(whiteLeft,0,whiteRight,getHeight());
        canvas.drawRect(whiteRect,mPaint);
        canvas.drawBitmap(bgBitmap,0,0,null);
        canvas.drawBitmap(leftBitmap, whiteLeft - leftBitmap.getWidth(), 0, null);
        canvas.drawBitmap(rightBitmap, whiteRight, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                // The bounds checks are strict, so a press exactly on a handle's edge selects
                // neither handle.
                leftCanMove = event.getX() > leftRect.left && event.getX() < leftRect.right && event.getY() > leftRect.top && event.getY() < leftRect.bottom;
                rightCanMove = event.getX() > rightRect.left && event.getX() < rightRect.right && event.getY() > rightRect.top && event.getY() < rightRect.bottom;
                if(leftCanMove){
                    startLeftX=(int)event.getX();
                }
                if(rightCanMove){
                    startRightX=(int)event.getX();
                }

                break;
            case MotionEvent.ACTION_MOVE://移动
                if(leftCanMove){
                    // When the handles touch, the left one does not follow the finger; it is held
                    // at one pixel left of whiteRight.
                    if(leftRect.right<rightRect.left){
                        // The compound assignment adds a float to an int and truncates the sum
                        // back to int.
                        whiteLeft+=(event.getX()-startLeftX);
                        whiteLeft=Math.min(whiteLeft,whiteRight-1);
                    }else {
                        whiteLeft=whiteRight-1;
                    }
                    // This lower clamp runs last, so it wins over the upper clamp and keeps the
                    // left bitmap inside the view.
                    if(whiteLeft<leftBitmap.getWidth()){
                        whiteLeft=leftBitmap.getWidth();
                    }
                    leftRect = new Rect(whiteLeft-leftBitmap.getWidth(), 0,whiteLeft
                            , leftBitmap.getHeight());
                    startLeftX=(int)event.getX();
                    invalidate();
                }
                if(rightCanMove){
                    if(leftRect.right<rightRect.left){
                        whiteRight+=(event.getX()-startRightX);
                        // The right handle stays at least one pixel right of whiteLeft, so the
                        // band width never drops below one.
                        whiteRight=Math.max(whiteRight,whiteLeft+1);
                    }else {
                        whiteRight=whiteLeft+1;
                    }

                    // The right clamp keeps the whole right bitmap inside the view width.
                    if(whiteRight>getWidth()-rightBitmap.getWidth()){
                        whiteRight=getWidth()-rightBitmap.getWidth();
                    }
                    rightRect= new Rect(whiteRight, 0, whiteRight+ rightBitmap.getWidth(), leftBitmap.getHeight());
                    startRightX=(int)event.getX();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only fires if the press began on a handle.
                if (upListener != null && (leftCanMove || rightCanMove)) {
                    // Both ratios divide by the track width (view width minus both handle widths).
                    // With width 500 and 50-pixel handles the track is 400; whiteLeft 150 and
                    // whiteRight 350 give 200/400 = 0.5 and (150-50)/400 = 0.25.
                    upListener.onUp((float) (whiteRight-whiteLeft) / (float) ((getWidth() - leftBitmap.getWidth()-rightBitmap.getWidth())),
                            (float) (whiteLeft-leftBitmap.getWidth()) / (float) ((getWidth() - leftBitmap.getWidth()-rightBitmap.getWidth())));
                }
                break;
        }
        return true;
    }

    private UpListener upListener;

    public void setUpListener(UpListener upListener) {
        this.upListener = upListener;
    }
}
