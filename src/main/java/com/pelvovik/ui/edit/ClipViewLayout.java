/*
 * Shows a picture in a full-size ImageView driven by a matrix: one finger pans it, two fingers
 * pinch-zoom it, and clip crops what is visible into a bitmap of a requested size. setImageSrc
 * defers initSrcPic until layout so that view sizes are known. initSrcPic decodes a bounded
 * bitmap, sets mMinScale so the image covers the view, and centers it. Each touch move rebuilds
 * mMatrix from the mSavedMatrix snapshot taken when the gesture began. checkBorder then keeps the
 * image edges from leaving a gap on any axis where the image covers the view.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvovik.utils.BitmapUtils;

/**
 * 剪切图片的挖空 界面
 */
public class ClipViewLayout extends RelativeLayout {

    /***** 图片拖动 ****/
    // 动作标志：无
    private static final int NONE = 0;
    // 动作标志：拖动
    private static final int DRAG = 1;
    // 动作标志：缩放
    private static final int ZOOM = 2;
    // 初始化动作标志
    private int mode = NONE;

    // 记录起始坐标
    private final PointF mStart = new PointF();
    // 记录缩放时两指中间点坐标
    private final PointF mMid = new PointF();

    /**
     * Starts as the screen size. initSrcPic replaces it with the layout size once the view is laid
     * out, and uses it as the decode bound.
     */
    private int mWidthPixels, mHeightPixels;
    // 两指间初始距离
    private float mOldDist = 1f;

    /**
     * mMatrix is the live transform. mSavedMatrix is the snapshot taken at DOWN or POINTER_DOWN,
     * and each move reapplies the total delta to it, so per-event errors do not accumulate.
     */
    private final Matrix mMatrix = new Matrix();
    private final Matrix mSavedMatrix = new Matrix();
    // 最大缩放比例
    private final float mMaxScale = 6;
    // 最小缩放比例
    private float mMinScale;
    /**
     * A scratch buffer reused by getScale, so each call avoids allocating a new array.
     */
    private final float[] mMatrixValues = new float[9];

    private ImageView mImageView;


    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        mImageView = new ImageView(context);

        LayoutParams bitmapParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // MATCH_PARENT makes the image view's size equal the layout's, which lets initSrcPic,
        // checkBorder and clip use the two sizes interchangeably.
        addView(mImageView, bitmapParams);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidthPixels = dm.widthPixels;
        mHeightPixels = dm.heightPixels;
    }

    public void setImageSrc(final String path) {
        if (TextUtils.isEmpty(path)) {
            if (mImageView != null) {
                mImageView.setImageBitmap(null);
            }
            return;
        }
        // The listener removes itself after the first layout pass, so each call runs initSrcPic
        // once.
        mImageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        initSrcPic(getContext(), path);
                        mImageView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });

    }

    /**
     * 按最小缩放比设置图片并居中显示
     */
    public void initSrcPic(Context context, String path) {
        if (TextUtils.isEmpty(path)) return;
        int[] bitampWh = BitmapUtils.getBitmapSize(context, path);
        int bitmapWidth = bitampWh[0]; // 原始图宽度
        int bitmapHeight = bitampWh[1]; // 原始图高度
        if (getWidth() != 0 && getHeight() != 0) {
            mWidthPixels = getWidth();
            mHeightPixels = getHeight();
        }
        // The decode bounds are the smaller of the original size and the view size, so the
        // requested size never exceeds the original.
        final Bitmap bitmap = BitmapUtils.getbigImage(context, path,
                Math.min(bitmapWidth, mWidthPixels),
                Math.min(bitmapHeight, mHeightPixels));
        if (bitmap == null)
            return;

        float ratioView = getWidth() * 1.0f / getHeight();
        float ratioImg = bitmap.getWidth() * 1.0f / bitmap.getHeight();

        // 原图宽高比大于view
        if (ratioImg > ratioView) {
            mMinScale = mImageView.getHeight() * 1.0f / bitmap.getHeight();
        } else {
            mMinScale = mImageView.getWidth() * 1.0f / bitmap.getWidth();
        }
        // 先重置 mMatrix
        mMatrix.reset();
        //  缩放及移动 mMatrix
        mMatrix.postScale(mMinScale, mMinScale);
        int viewCenterX = mImageView.getWidth() / 2;
        int viewCenterY = mImageView.getHeight() / 2;
        // Moves the scaled image's center onto the view's center. Continuing the example, 2000 / 2
        // = 1000 against a center of 500 gives a shift of -500, so the image spans -500..1500.
        int translateX = (int) (bitmap.getWidth() * mMinScale / 2);
        int translateY = (int) (bitmap.getHeight() * mMinScale / 2);
        mMatrix.postTranslate(viewCenterX - translateX, viewCenterY - translateY);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setImageMatrix(mMatrix);
        mImageView.setImageBitmap(bitmap);

    }

    public Bitmap clip(int width, int height) {
        // 显示图片的ImageView
        mImageView.setDrawingCacheEnabled(true);
        // Captures exactly what the image view currently renders under its matrix. That region is
        // then scaled to width×height. On an exception the trace is printed and null is returned.
        // The intermediate bitmap is recycled and the cache released in both cases.
        mImageView.buildDrawingCache();
        Rect rect = new Rect(0, 0, getWidth(), getHeight());

        Bitmap bitmap = null, zoomBitmap = null;
        try {
            //创建图像
            bitmap = Bitmap.createBitmap(mImageView.getDrawingCache(), rect.left, rect.top,
                    rect.width(), rect.height());
            zoomBitmap = BitmapUtils.getZoomBitmap(bitmap, width, height);
        } catch (Exception e) {
           e.printStackTrace();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        mImageView.destroyDrawingCache();
        return zoomBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: // 单点
                //处于drag模式的点击事件中
                mSavedMatrix.set(mMatrix);
                mStart.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 非第一个点按下
                // The 10px threshold keeps a near-zero start distance out of the scale ratio.
                mOldDist = spacing(event);
                if (mOldDist > 10f) {
                    mSavedMatrix.set(mMatrix);
                    midPoint(mMid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: // 非第一个点放开
                // Lifting any finger ends the gesture. A remaining finger does not drag until a
                // new ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    //已经进入drag模式，移动图片到x,y,拖动
                    mMatrix.set(mSavedMatrix);
                    float dx = event.getX() - mStart.x;
                    float dy = event.getY() - mStart.y;
                    mMatrix.postTranslate(dx, dy);
                    checkBorder();
                } else if (mode == ZOOM) { // 缩放
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        // The ratio of the current finger spacing to the starting spacing. For
                        // example, 200px shrinking to 100px gives 0.5.
                        float fScale = newDist / mOldDist;
                        if (fScale < 1) { // 缩小
                            // 图片大于最小缩放比，继续缩小
                            if (getScale() > mMinScale) {
                                mMatrix.set(mSavedMatrix);
                                // Clamps the zoom-out at the minimum. For example, a saved scale
                                // of 2.0 with fScale 0.5 would reach 1.0, below a minimum of 1.5,
                                // so rateScale = 1.5 / 2.0 = 0.75 is applied instead.
                                if (getScale() * fScale < mMinScale) {
                                    //最大缩小到初始状态
                                    float rateScale = mMinScale
                                            / getScale();
                                    mMatrix.postScale(rateScale, rateScale,
                                            mMid.x, mMid.y);
                                } else {
                                    mMatrix.postScale(fScale, fScale, mMid.x,
                                            mMid.y);
                                }
                                // Steps up in 1% increments while floating-point rounding leaves
                                // the scale just under mMinScale.
                                while (getScale() < mMinScale) {
                                    mMatrix.postScale(1.01f, 1.01f, mMid.x,
                                            mMid.y);
                                }
                            }
                            checkBorder();
                        } else { // 放大
                            // The limit is tested against the scale before fScale is applied in
                            // this step.
                            if (getScale() <= mMaxScale) {
                                mMatrix.set(mSavedMatrix);
                                mMatrix.postScale(fScale, fScale, mMid.x,
                                        mMid.y);
                            }
                        }
                    }
                }
                // Applied after both drag and zoom so the view shows the new transform.
                mImageView.setImageMatrix(mMatrix);
                break;
        }

        return true;
    }

    /**
     * 获取当前缩放图片矩形区域
     */
    private RectF getMatrixRectF(Matrix matrix) {
        RectF rect = new RectF();
        Drawable d = mImageView.getDrawable();
        if (d != null) {
            // Maps the drawable's intrinsic bounds through the matrix to get its on-screen rect.
            // With no drawable the rect stays empty.
            rect.set(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    // 图片不小于视图时，将图片边界限制在视图内
    private void checkBorder() {
        RectF rect = getMatrixRectF(mMatrix);
        int viewWidth = mImageView.getWidth();
        int viewHeight = mImageView.getHeight();
        float deltaX = 0, deltaY = 0;
        // Clamps only axes where the image is at least as large as the view, using a 0.01 float
        // tolerance. For example, left = 30 gives deltaX = -30, which closes the left gap. A
        // smaller axis moves freely.
        if (rect.width() + 0.01 >= viewWidth) {
            if (rect.left > 0) {
                deltaX = -rect.left; // 左边向右移
            }
            if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right; // 右边向左移
            }
        }

        if (rect.height() + 0.01 >= viewHeight) {
            if (rect.top > 0) {
                deltaY = -rect.top; // 上边向下移
            }
            if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom; // 下边向上移
            }
        }
        mMatrix.postTranslate(deltaX, deltaY);
    }

    /***** 图片拖动和放大缩小功能 *****/
    public float getScale() {
        // MSCALE_X equals the overall scale because this class applies only uniform scales and
        // translations.
        mMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * 两点的距离
     */
    private float spacing(MotionEvent event) {
        // Only the first two pointers are used for the distance.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两点的中点
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


}
