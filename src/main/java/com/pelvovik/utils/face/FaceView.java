/*
 * A custom view that draws face rectangles and lets the user edit them by touch. Each rectangle is
 * drawn as a dashed rounded outline, rotated by the shared angle around its own centre, with a
 * delete icon on its top-left corner and a control icon on its bottom-right corner. onDraw
 * rebuilds the icon hit lists, and onTouchEvent then reads them, so hit tests always use the
 * layout of the last draw. A tap inside a rectangle selects it and switches to single-rectangle
 * mode. A control-icon drag or a two-finger pinch rescales a rectangle, and every result goes to
 * the OnTouchListener. The FaceHandler edit flag is raised for the length of each gesture.
 */
package com.pelvovik.utils.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelvovik.utils.Utils;
import com.dalrivio.camera.R;

import java.util.ArrayList;

public class FaceView extends View {

    private static final String TAG = "FaceView";

    private Bitmap mRotationImgBtn = null;
    private Bitmap mDeleteBitmap = null;

    /**
     * Face rectangles in view coordinates; their indices are the positions passed to the listener.
     */
    private ArrayList<RectF> mShowRectList = new ArrayList<>();
    /**
     * Rebuilt on every draw with one entry per drawn rectangle, in drawing order, so in
     * single-rectangle mode it holds only the selected rectangle's icon, at index 0.
     */
    private ArrayList<RectF> mDeleteRectList = new ArrayList<>();
    private ArrayList<RectF> mRotateRectList = new ArrayList<>();


    private Paint mPaint;
    private Matrix mMatrix;
    private float mAngle = 0;

    /**
     * -1 means no hit; set on ACTION_DOWN and read on ACTION_UP.
     */
    private int mDeletePosition = -1;
    private int mRotatePosition = -1;
    /**
     * Index of the selected rectangle; it keeps its last value when a later touch lands outside
     * every rectangle.
     */
    private int mRectPosition = -1;
    /**
     * When true only mShowRectList[mRectPosition] is drawn, and its single icon pair stands for
     * that index.
     */
    private boolean isOneEdit = false;

    //0:删除 1:大小旋转 2:缩放 -1:无事件
    private int mDownType = -1;

    /**
     * Snapshot of the rectangle when a gesture starts; each move maps from this snapshot, so the
     * scale is relative to the start and does not compound across events.
     */
    private RectF mTemp = new RectF();

    private boolean isEdit = false;


    /**
     * Touch point of the last ACTION_DOWN, the origin for movement and drag scaling.
     */
    private float tempX, tempY;

    private Context mContext;
    private int colorP;
    /**
     * Only mScaleWidth feeds the matrix, on both axes, so a drag scales the rectangle uniformly.
     */
    private float mScaleWidth = 1;
    private float mScaleHeight = 1;

    /**
     * In edit mode the list is replaced by this single rectangle; otherwise the rectangle is
     * appended. The angle applies to every rectangle, and a redraw is requested.
     */
    public void setCoreRect(RectF coreRect, float angle) {
        if (isEdit) {
            mShowRectList.clear();
            mShowRectList.add(coreRect);
        } else
            mShowRectList.add(coreRect);

        mAngle = angle;
        invalidate();
    }

    /**
     * Does not invalidate; the new angle shows on the next draw.
     */
    public void setAngle(float angle) {
        this.mAngle = angle;
    }

    /**
     * Cleared when the limit toast is shown and restored on ACTION_UP; while it is false, the same
     * ACTION_UP does not enter single-rectangle mode.
     */
    private boolean isToast = true;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public FaceView(Context context) {
        super(context);
        init(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The paint starts in FILL style, and canvasRect switches it to STROKE for outlines; the
     * 4-pixel dash pattern draws 16 pixels on and 8 off.
     */
    private void init(Context context) {
        colorP = getResources().getColor(R.color.bg_edit);
        mContext = context;
        mMatrix = new Matrix();
        mRotationImgBtn = BitmapFactory.decodeResource(getResources(), com.pelvovik.R.drawable.subtitle_effect_controller_new);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), com.pelvovik.R.drawable.subtitle_effect_delete_new);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, com.pelvovik.R.color.white));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(4);

        DashPathEffect effects = new DashPathEffect(new float[]{16, 8}, 0);
        mPaint.setPathEffect(effects);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.WHITE);
        mDeleteRectList.clear();
        mRotateRectList.clear();
        // Leaves single-rectangle mode when the selected index no longer exists, for example after
        // a delete shrinks the list; with mRectPosition 2 and a size of 2, 3 > 2 holds, so get(2)
        // is never reached.
        if (mRectPosition + 1 > mShowRectList.size()) {
            isOneEdit = false;
        }
        if (isOneEdit) {//编辑状态
            RectF dst = mShowRectList.get(mRectPosition);
            canvasRect(canvas, dst);
        } else {
            for (RectF dst : mShowRectList) {
                canvasRect(canvas, dst);
            }
        }
        // Four 500-pixel bands in colorP sit just outside the left, right, top and bottom edges;
        // none covers a pixel inside the view's own bounds.
        mPaint.setColor(colorP);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(-500, 0, 0, getHeight()), mPaint);
        canvas.drawRect(new RectF(getWidth(), 0, getWidth() + 500, getHeight()), mPaint);
        canvas.drawRect(new RectF(-500, -500, getWidth(), 0), mPaint);
        canvas.drawRect(new RectF(0, getHeight(), getWidth(), getHeight() + 500), mPaint);
    }

    /**
     * The canvas is rotated by -mAngle around the rectangle's centre between save and restore, so
     * the rotation does not leak into the next rectangle or the bands.
     */
    private void canvasRect(Canvas canvas, RectF dst) {
        mMatrix.reset();
        float centerx = dst.centerX();
        float centery = dst.centerY();
        mMatrix.reset();
        mMatrix.postRotate(-mAngle, centerx, centery);//旋转图片
        canvas.save();
        canvas.concat(mMatrix);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(dst, 4, 4, mPaint);

        // The icon is centred on the top-left corner; with a 60x60 icon and a corner at (100,
        // 200), it spans (70, 170) to (130, 230).
        RectF deleteRect = new RectF(dst.left - mDeleteBitmap.getWidth() / 2,
                dst.top - mDeleteBitmap.getHeight() / 2,
                dst.left + mDeleteBitmap.getWidth() / 2,
                dst.top + mDeleteBitmap.getHeight() / 2);
        canvas.drawBitmap(mDeleteBitmap, null, deleteRect, mPaint);
        mDeleteRectList.add(deleteRect);


        RectF rotateRect = new RectF(dst.right - mDeleteBitmap.getWidth() / 2,
                dst.bottom - mDeleteBitmap.getHeight() / 2,
                dst.right + mDeleteBitmap.getWidth() / 2,
                dst.bottom + mDeleteBitmap.getHeight() / 2);
        canvas.drawBitmap(mRotationImgBtn, null, rotateRect, mPaint);
        mRotateRectList.add(rotateRect);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        int action = event.getAction();
        int count = event.getPointerCount();
        // A two-finger gesture always scales rectangle 0, whatever is selected.
        if (count == 2) {//缩放
            mDownType = 2;
            FaceHandler.getInstance().setEdit(true);
            //缩放
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN && !mShowRectList.isEmpty()) {
                // Snapshots rectangle 0 and the finger distance when the second finger lands;
                // later moves are measured against both.
                mTemp.set(mShowRectList.get(0));
                mStartLen = getDistance(event);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                FaceHandler.getInstance().setEdit(false);
                return false;
            } else if (action == MotionEvent.ACTION_MOVE && !mShowRectList.isEmpty()) {
                double endLen = getDistance(event);//获取结束距离

                // If the fingers move from 200 to 300 pixels apart, the scale is 1.5, and a
                // 100-pixel-wide snapshot maps to 150 pixels wide around the same centre.
                float scale = (float) (endLen / mStartLen);

                mMatrix.reset();
                mMatrix.postScale(scale, scale, mTemp.centerX(), mTemp.centerY());
                mMatrix.mapRect(mShowRectList.get(0), mTemp);
                if (null != mOnTouchListener) {
                    mOnTouchListener.onScale(0, mShowRectList.get(0));
                }

            }
            invalidate();
            return true;
        }
        if (count == 1) {
            switch (action) {
                // First picks the first rectangle containing the point, then the delete icons,
                // then the control icons; a control-icon hit is checked last, so it wins when both
                // icons overlap the point.
                case MotionEvent.ACTION_DOWN: {//删除、大小旋转
                    mDeletePosition = -1;
                    mDownType = -1;
                    for (int i = 0; i < mShowRectList.size(); i++) {
                        if (mShowRectList.get(i).contains(x, y)) {
                            mRectPosition = i;
                            break;
                        }
                    }

                    for (int i = 0; i < mDeleteRectList.size(); i++) {
                        if (mDeleteRectList.get(i).contains(x, y)) {
                            mDeletePosition = i;
                            mDownType = 0;
                            break;
                        }
                    }

                    for (int i = 0; i < mRotateRectList.size(); i++) {
                        if (mRotateRectList.get(i).contains(x, y)) {
                            mRotatePosition = i;
                            mDownType = 1;
                            // In single-rectangle mode the only control icon belongs to the
                            // selected rectangle, so i is 0 and mRectPosition gives the right
                            // snapshot.
                            if (isOneEdit)
                                mTemp.set(mShowRectList.get(mRectPosition));
                            else
                                mTemp.set(mShowRectList.get(i));
                            break;
                        }
                    }
                    tempX = x;
                    tempY = y;
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    float xV = event.getX() - tempX;
                    float yV = event.getY() - tempY;
                    if (mDownType == 1 && mRotatePosition != -1 && mTemp != null) {
                        FaceHandler.getInstance().setEdit(true);
                        // The scale is the ratio of the touch's distances from the snapshot's left
                        // edge: with the left edge at 100, a down at x 300 and a move to x 400
                        // give 300 / 200 = 1.5.
                        float initTemp = Math.abs(tempX - mTemp.left);//初始坐标 宽
                        float newTemp = Math.abs(x - mTemp.left);//终点坐标 宽
                        float initTempHe = Math.abs(tempY - mTemp.top);//初始坐标 高
                        float newTempHe = Math.abs(y - mTemp.top);//终点坐标 高
                        mScaleWidth = (newTemp / initTemp);
                        mScaleHeight = (newTempHe / initTempHe);
                        mMatrix.reset();
                        mMatrix.postScale(mScaleWidth, mScaleWidth, mTemp.centerX(), mTemp.centerY());
                        if (isOneEdit)
                            mMatrix.mapRect(mShowRectList.get(mRectPosition), mTemp);
                        else
                            mMatrix.mapRect(mShowRectList.get(mRotatePosition), mTemp);

                        if (null != mOnTouchListener) {
                            if (isOneEdit)
                                mOnTouchListener.onScale(mRectPosition, mShowRectList.get(mRectPosition));
                            else
                                mOnTouchListener.onScale(mRotatePosition, mShowRectList.get(mRotatePosition));
                        }

                    } else if (isToast && mDownType == -1 && (xV != 0 || yV != 0)) {
                        if (System.currentTimeMillis() - mTime > 6000) {
                            mTime = System.currentTimeMillis();
                            isToast = false;
                            Toast.makeText(mContext, com.pelvovik.R.string.vemultitrack_face_rect_limit, Toast.LENGTH_SHORT).show();
                        }

                    }
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // In single-rectangle mode the delete icon hit had index 0, so the selected
                    // index is reported instead.
                    if (null != mOnTouchListener && mDownType == 0) {//删除
                        if (isOneEdit)
                            mOnTouchListener.onDelete(mRectPosition);
                        else
                            mOnTouchListener.onDelete(mDeletePosition);
                    } else if (null != mOnTouchListener && mDownType == 1) {//大小旋转
                        if (isOneEdit)
                            mOnTouchListener.onScale(mRectPosition, mShowRectList.get(mRectPosition));
                        else
                            mOnTouchListener.onScale(mRotatePosition, mShowRectList.get(mRotatePosition));
                    } else if (mDownType != 2 && null != mOnTouchListener) {//点击位置
                        mOnTouchListener.onClickPosition(event.getX(), event.getY());
                    }
                    FaceHandler.getInstance().setEdit(false);
                    // A release after a rectangle was selected enters single-rectangle mode,
                    // unless a toast was shown during this gesture.
                    if (mRectPosition != -1 && isToast) {
                        isOneEdit = true;
                    }
                    isToast = true;
                    break;
                }
                default:
                    // Other actions, such as a secondary finger lifting, are consumed without a
                    // redraw.
                    return true;
            }
            invalidate();
            return true;
        }
        // Three or more fingers are not handled.
        return false;
    }

    /**
     * -1 until a rectangle has been tapped, and again after reset.
     */
    public int getFaceIndex() {
        return mRectPosition;
    }

    public interface OnTouchListener {
        void onDelete(int position);

        void onScale(int position, RectF rectF);

        void onClickPosition(float x, float y);
    }

    private OnTouchListener mOnTouchListener;

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.mOnTouchListener = onTouchListener;
    }


    private double mStartLen;
    private long mTime;

    private double getDistance(MotionEvent event) {
        return Utils.getDistance(event, mStartLen);
    }

    /**
     * Does not invalidate; the cleared state shows on the next draw.
     */
    public void reset() {
        mShowRectList.clear();
        mDeleteRectList.clear();
        mRotateRectList.clear();
        mRectPosition = -1;
        isOneEdit = false;
    }
}
