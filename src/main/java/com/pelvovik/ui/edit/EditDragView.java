/*
 * Draws a selection frame for one item rectangle, rotated about its centre, with bitmap buttons on
 * its corners and optional dashed outlines for extra areas, and turns touches into moves, pinch
 * scaling, rotation and edge resizes. onDraw rebuilds mFrameRect from mShowRect and drawFrame
 * stores every button and handle rect in unrotated coordinates. onTouchEvent un-rotates each touch
 * through isContains and tests it against the rects from the last draw, so a button can be hit
 * only after a draw has placed it. Geometry changes go out through OnDragListener.onRectChange and
 * button taps are reported on release. A Handler message ends the short lock that follows each
 * snap of the angle to a multiple of 90 degrees.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.model.AreaInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 自定义控制view，包括移动旋转缩放
 */
public class EditDragView extends View implements IEditDrag {
    /**
     * Message posted 500 ms after an angle snap; the handler then clears mCorrectAngle, which ends
     * the snap lock.
     */
    private static final int MSG_ANGLE = 22;// 角度矫正

    private static final String TAG = "EditDragView";
    /**
     * Half the side of each doodle edge handle's square hit rect, so a hit rect is 40 px wide
     * while its dot is drawn with radius RADIUS / 2 = 10.
     */
    private static final float RADIUS = 20;//控制点半径
    /**
     * Inset from the listener's width and height that builds mLimitRectF during a one-finger drag;
     * a rect dragged wholly past it is pushed back until its far edge touches it.
     */
    private static final float LIMIT_LR = 20.f; //距离左右边界最小距离
    private static final float LIMIT_TB = 20.f; //距离上下边界最小距离
    private static final float LIMIT_MIN_SIDE = 10.f; //矩形框最小边长
    private static final float LIMIT_MAX_SIDE = 4096.f; //矩形框最大边长
    /**
     * Dead zone for two-finger rotation: the pinch angle must change by more than 30 degrees
     * before any rotation is applied.
     */
    private static final int ANGLE_ENABLED = 30;
    /**
     * Hit rects are written by drawFrame in unrotated frame coordinates. A disabled button gets
     * (0,0,0,0), and an empty RectF contains no point, so it cannot be hit.
     */
    private final RectF mRotationRectF = new RectF();
    private final RectF mDelRectF = new RectF();
    private final RectF mAlignRectF = new RectF();
    private final RectF mEditRectF = new RectF();
    private final RectF mCopyRectF = new RectF();
    private final RectF mOtherAreaRectF = new RectF();
    private final RectF mAvatarRectF = new RectF();
    private final RectF mLikeRectF = new RectF();
    private final RectF mCommentRectF = new RectF();
    private final RectF mShareRectF = new RectF();
    private final RectF mMusicRectF = new RectF();
    private final RectF mInfoRectF = new RectF();
    /**
     * Where the first finger went down. After a pinch snap it holds (-1000,-1000) as a marker so
     * the next move re-bases the start length, angle and mTemp.
     */
    private final PointF mDownPoint = new PointF();
    /**
     * Snapshot of mShowRect at gesture start. Scale and offsets are applied to this copy rather
     * than to the current rect, so each move gives a result relative to the start and does not
     * compound.
     */
    private final RectF mTemp = new RectF();
    /**
     * Last down point for one-finger gestures. After a rotate-handle snap it holds (-1000,-1000)
     * so the next move re-bases mDownPoint, mTempAngle and mTemp.
     */
    private final PointF prePointF = new PointF(0, 0);
    /**
     * Frame grown by mPaddingRectF on each side; buttons in the normal layout are centred on its
     * corners.
     */
    private final RectF mTempRectF = new RectF();
    /**
     * Area that one-finger drags are clamped against. While a touch is active, onDraw outlines it
     * in yellow if the frame leaves it.
     */
    private final RectF mLimitRectF = new RectF();
    /**
     * Item rectangle in view coordinates, unrotated; the rotation by mAngle about its centre is
     * applied only when drawing and hit testing.
     */
    private RectF mShowRect;
    private RectF mPaddingRectF;
    /**
     * Recomputed from mShowRect on every onDraw and then read by drawFrame and by the other-area
     * hit test on release.
     */
    private RectF mFrameRect;
    /**
     * Rotation in degrees about the rect centre, passed to Matrix.postRotate, so positive values
     * turn clockwise on screen.
     */
    private float mAngle = 0;
    /**
     * Shared scratch matrix, reset before each use in onDraw, drawFrame, onTouchEvent and
     * isContains, so no call may expect it to keep a value across another.
     */
    private Matrix mMatrix;
    private boolean mShowAngle = false;
    private Paint mPaint;
    private Paint mRadiusPaint;
    private Paint mTextPain;
    private OnDragListener mListener;
    /**
     * Cycles 0, 1, 2 on each tap of the align button and picks the align icon.
     */
    private int mTextAlign = 1;//0:左,1:中,2:右
    /**
     * While true, onTouchEvent returns false at once and the view handles no touches.
     */
    private boolean mIsControl = true;//是否控制
    private boolean mIsRotation = false;//是否旋转
    private boolean mIsDelete = false;//是否删除
    private boolean mIsAlign = false;//是否显示对齐按钮
    private boolean mIsEdit = false;//是否可编辑
    private Bitmap mRotationImgBtn = null;
    private Bitmap mDeleteBitmap = null;
    private Bitmap mAlignBitmap = null;
    private Bitmap mEditBitmap = null;
    private boolean mIsCopy = false;//是否可拷贝
    private boolean mEnabledAngle = true;//是否可旋转
    private boolean mEnabledProportion = false;//是否等比例缩放
    /**
     * When true and mAreaList is non-empty, drawFrame outlines each extra area and a tap may
     * select one.
     */
    private boolean mIsOtherShow = false; //是否显示复制区域
    /**
     * Index into mAreaList drawn in yellow; -1 or any negative value turns off tap selection of
     * other areas.
     */
    private int mOtherIndex = -1;// 当前选中复制数据
    private final ArrayList<AreaInfo> mAreaList = new ArrayList<>();
    private boolean mDashed = false;//是否虚线
    private boolean mIsVisibleArea = true;//是否可见
    private boolean mIsShowArea = false; //是否显示可见区域
    private Paint mDottedLinePaint; // 虚线
    private DashPathEffect mEffect;
    private Bitmap mCopyBitmap = null;
    /**
     * True from ACTION_DOWN until release; onDraw only checks the limit outline while it is set.
     */
    private boolean isShowBorders = false;
    /**
     * When false nothing is drawn, and touches are watched only for a release inside mShowRect,
     * which turns it back on.
     */
    private boolean enableMoveItem = true;
    /**
     * Uniform scale applied to mTemp about its centre during a pinch or a rotate-handle drag.
     */
    private float mScale = 1;
    /**
     * Snap lock. While true, scale ratios between 0.7 and 1.3 count as 1 and rotation is not
     * applied. It ends when the fingers turn more than 15 degrees, the ratio leaves that band, the
     * gesture ends, or MSG_ANGLE arrives.
     */
    private boolean mCorrectAngle = false;//校正角度
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the view. Returning
     * false lets Handler.handleMessage run as well, and that method does nothing by default.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case MSG_ANGLE:
                mCorrectAngle = false;
                break;
        }
        return false;
    });
    /**
     * Finger distance at pinch start; each move divides the current distance by it to get the
     * scale ratio.
     */
    private double mStartLen;
    /**
     * Integer angle of the line from pointer 0 to pointer 1 when rotation is measured from; it is
     * reset when the dead zone is crossed so rotation starts from 0 instead of jumping by 30.
     */
    private int mStartAngle = 0;
    /**
     * Becomes true once this pinch has turned past ANGLE_ENABLED; only then is rotation added to
     * the start angle.
     */
    private boolean mAngleThreshold;
    /**
     * Separate x and y factors, used instead of mScale when mEnabledProportion is set, with the
     * rect's top-left as pivot.
     */
    private float mScaleWidth = 1;
    private float mScaleHeight = 1;
    /**
     * Hit flags fixed on ACTION_DOWN; several may be true at once, and move and release check them
     * in a fixed priority order.
     */
    private boolean isDeleteClick = false;
    private boolean isAlignClick = false;
    private boolean isEditClick = false;
    private boolean isRotationClick = false;
    private boolean isCopyClick = false;
    private boolean isItemClick = false;
    private boolean isLeftRoundlick = false;
    private boolean isRightRoundClick = false;
    private boolean isTopRoundClick = false;
    private boolean isButtomRoundClick = false;
    /**
     * Edge handle hit rects; filled only in the doodle layout and emptied otherwise, so edge
     * resizing works only there.
     */
    private final RectF mLeftRound = new RectF();
    private final RectF mTopRound = new RectF();
    private final RectF mRigthRound = new RectF();
    private final RectF mButtomRound = new RectF();
    /**
     * Angle at gesture start; rotation deltas are added to it, not to the live mAngle.
     */
    private float mTempAngle;
    /**
     * Allows dragging and pinching; turning it off also hides the rotate button.
     */
    private boolean mIsMove = true;
    private boolean isHideFrame = false;
    /**
     * Fractions (0..1) of the frame's width and height that place a doodle sub-rect. A non-zero
     * width switches drawFrame to the doodle layout.
     */
    private RectF mDoodleRectF = new RectF();//涂鸦框
    /**
     * Base width for the margin that getDoodlePaintSize adds around the doodle rect.
     */
    private float doodlePaintSize = 0.3f;
    /**
     * Cleared on ACTION_DOWN and set once a one-finger move changes the rect. If it is still false
     * on release, the touch counts as a tap.
     */
    private boolean isMove = true;

    public EditDragView(Context context) {
        super(context, null);
        init(context);
    }

    public EditDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Turning moves off also clears mIsRotation, so the rotate button disappears on the next draw;
     * turning moves back on does not restore it.
     */
    public void setIsMove(boolean isMove) {
        mIsMove = isMove;
        if (!isMove)
            mIsRotation = false;
    }

    /**
     * Sets up the frame, handle, angle-text and dashed paints and decodes the button bitmaps. The
     * bitmap sizes decide how big each button's hit rect is.
     */
    private void init(Context context) {
        mShowRect = new RectF();
        mPaddingRectF = new RectF();
        mFrameRect = new RectF();
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
        mRadiusPaint = new Paint();
        mRadiusPaint.setAntiAlias(true);
        mRadiusPaint.setStyle(Paint.Style.FILL);
        mRadiusPaint.setStrokeWidth(3);
        mRadiusPaint.setColor(Color.YELLOW);
        mTextPain = new Paint();
        mTextPain.setAntiAlias(true);
        mTextPain.setColor(Color.WHITE);
        mTextPain.setTextAlign(Paint.Align.CENTER);
        mTextPain.setTextSize(CoreUtils.dip2px(context, 16));
        mDottedLinePaint = new Paint();
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePaint.setColor(Color.WHITE);
        mDottedLinePaint.setStrokeWidth(2);
        // A 10 px on, 5 px off dash for other-area outlines; mEffect below (13/6) dashes the main
        // frame when mDashed is set.
        mDottedLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        mDottedLinePaint.setShadowLayer(1f, 1f, 1f, Color.GRAY);
        mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller_new);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
        mEditBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_edit_new);
        mCopyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_copy_new);
        mEffect = new DashPathEffect(new float[]{13, 6}, 0);

    }

    public void setOtherShow(boolean showOther) {
        mIsOtherShow = showOther;
    }

    /**
     * Copies the element references into the view's own list, so later adds or removes on the
     * caller's list have no effect here; null just empties it.
     */
    public void setOtherAreaList(ArrayList<AreaInfo> pre) {
        mAreaList.clear();
        if (pre != null) {
            mAreaList.addAll(pre);
        }
    }

    /**
     * Chooses which extra area is drawn in yellow. A value of -1 highlights none and also disables
     * tap selection among the areas.
     */
    public void setOtherIndex(int value) {
        mOtherIndex = value;
        invalidate();
    }

    public void setEnabledAngle(boolean enabled) {
        mEnabledAngle = enabled;
    }

    /**
     * Swaps the rotate and delete icons between two sets. Leaving edit mode also sets mIsMove back
     * to true but leaves mIsRotation as it is.
     */
    public void editWatermark(boolean edit) {
        if (edit) {
            mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller);
            mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete);
        } else {
            mIsMove = true;
            mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller_new);
            mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        }
    }

    /**
     * @param rectF 位置，中心点位置与rotateAngle
     * @param angle 旋转角度
     */
    public void setData(RectF rectF, float angle) {
        // Redraws only when the rect's centre or size, or the angle, has changed. For example, the
        // same rect with the angle going from 0 to 30 still triggers a redraw.
        boolean isInvert = false;
        if (rectF != null && (mShowRect.centerX() != rectF.centerX() || mShowRect.centerY() != rectF.centerY()
                || mShowRect.width() != rectF.width() || mShowRect.height() != rectF.height())) {
            // A rect with zero width or height still counts as a change and causes a redraw, but
            // the old rect is kept.
            if (rectF.width() != 0 && rectF.height() != 0) {
                mShowRect.set(rectF);
            }
            isInvert = true;
        }
        if (isInvert || mAngle != angle) {
            isInvert = true;
        }
        mAngle = angle;
        if (isInvert)
            invalidate();
    }

    /**
     * @return 显示位置
     */
    @Override
    public RectF getShowRect() {
        // Returns the live internal rect, not a copy, so changes the caller makes to it move the
        // frame on the next draw.
        return mShowRect;
    }

    /**
     * 主动去设置显示框，但不回调
     *
     * @param rect 显示位置
     */
    public void setShowRect(RectF rect) {
        // A null rect keeps the current one but still redraws.
        if (rect != null) {
            mShowRect.set(rect);
        }
        invalidate();
    }

    //单独设置padding
    public void setPaddingRectF(float left, float top, float right, float bottom) {
        mPaddingRectF.set(left, top, right, bottom);
        invalidate();
    }

    /**
     * @return RotateAngle
     */
    @Override
    public float getAngle() {
        Log.e(TAG, "getAngle: " + mAngle);
        return mAngle;
    }

    public void setAlign(int align) {
        // Values whose remainder is 0 or 1 pick the left or middle icon; any other remainder,
        // including a negative one from a negative input, picks the right icon.
        mTextAlign = align % 3;
        if (mTextAlign == 0) {
            mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_left_new);
        } else if (mTextAlign == 1) {
            mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
        } else {
            mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_right_new);
        }
        invalidate();
    }

    /**
     * @param dashed true虚线，false实线
     */
    public void setDashed(boolean dashed) {
        mDashed = dashed;
        invalidate();
    }

    public void setShowArea(boolean enabled) {
        mIsShowArea = enabled;
    }

    public void setVisibleArea(boolean visible) {
        mIsVisibleArea = visible;
    }

    public void setShowAngle(boolean show) {
        mShowAngle = show;
    }

    @Override
    public PointF getCenter() {
        // Builds a new point on each call from the unrotated rect's centre, which is also the
        // rotation pivot.
        return new PointF(mShowRect.centerX(), mShowRect.centerY());
    }

    @Override
    public void setMoveShowRect(float l, float t, float r, float b) {
        mShowRect.set(l, t, r, b);
        invalidate();
    }

    /**
     * 设置矩形框的角度
     *
     * @param rotateAngle 角度
     */
    public void setAngle(float rotateAngle) {
        Log.e(TAG, "setAngle: " + rotateAngle);
        mAngle = rotateAngle;
        invalidate();
    }

    /**
     * The Ctr* flags are read by drawFrame; setters that do not call invalidate show their change
     * only on the next redraw.
     */
    public void setCtrRotation(boolean enabled) {
        mIsRotation = enabled;
    }

    public void setCtrDelete(boolean enabled) {
        mIsDelete = enabled;
    }

    public void setCtrAlign(boolean enabled) {
        mIsAlign = enabled;
    }

    public void setCtrEdit(boolean enabled) {
        mIsEdit = enabled;
        invalidate();
    }

    /**
     * A zero rect makes onDraw skip drawing, since its width is not positive.
     */
    public void reset() {
        mPaddingRectF.set(0, 0, 0, 0);
        mShowRect.set(0, 0, 0, 0);
        invalidate();
    }

    public void setControl(boolean isControl) {
        mIsControl = isControl;
    }

    public void setEnabledProportion(boolean enabled) {
        mEnabledProportion = enabled;
    }

    public void setCtrCopy(boolean enabled) {
        mIsCopy = enabled;
    }

    public void setEnableMoveItem(boolean enable) {
        enableMoveItem = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!enableMoveItem)
            return;
        // Nothing is drawn for an empty or inverted rect, for example after reset().
        if (mShowRect.width() <= 0)
            return;
        // 画框
        mPaint.setStyle(Paint.Style.STROKE);

        // The check uses mFrameRect from the previous draw, because it is refreshed only below.
        if (isShowBorders) {
            if (mFrameRect.left < mLimitRectF.left || mFrameRect.right > mLimitRectF.right || mFrameRect.top < mLimitRectF.top || mFrameRect.bottom > mLimitRectF.bottom) {
                mPaint.setColor(Color.YELLOW);
                canvas.drawRect(mLimitRectF, mPaint);
            }
        }
        mMatrix.reset();
        // Scale is 1, so mFrameRect ends up equal to mShowRect; drawFrame and the release hit test
        // read mFrameRect.
        mMatrix.postScale(1, 1, mShowRect.centerX(), mShowRect.centerY());
        mMatrix.mapRect(mFrameRect, mShowRect);
        float x = mFrameRect.centerX();
        float y = mFrameRect.centerY();
        mMatrix.reset();
        // The whole frame is drawn through this rotation, so drawFrame works in unrotated
        // coordinates and stores its hit rects that way; isContains undoes the rotation on touches
        // to match.
        mMatrix.postRotate(mAngle, x, y);// 绕中心顺时针转
        // Saved and restored so the angle text below is drawn upright.
        final int count = canvas.save();
        canvas.concat(mMatrix);
        drawFrame(canvas, 1f);
        canvas.restoreToCount(count);
        if (mShowAngle)
            canvas.drawText(String.format(Locale.CHINA, "%.0f°", mAngle), getWidth() / 2f, 130, mTextPain);
    }

    /**
     * Draws either the doodle layout, with edge handles and fixed buttons, or the padded layout
     * with optional buttons and other-area outlines. The scale argument only affects the
     * other-area outlines.
     */
    private void drawFrame(Canvas canvas, float scale) {
        if (mDashed) {
            mPaint.setPathEffect(mEffect);
        } else {
            mPaint.setPathEffect(null);
        }
        mPaint.setColor(Color.WHITE);
        if (mDoodleRectF.width() != 0) {
            // Each edge is frame origin plus fraction times size, grown by the paint margin. For
            // example, frame left 100 and width 200 with doodle left 0.25 gives 150 minus the
            // margin.
            float left = mFrameRect.left + mFrameRect.width() * mDoodleRectF.left - getDoodlePaintSize();
            float top = mFrameRect.top + mFrameRect.height() * mDoodleRectF.top - getDoodlePaintSize();
            float right = mFrameRect.left + mFrameRect.width() * mDoodleRectF.right + getDoodlePaintSize();
            float bottom = mFrameRect.top + mFrameRect.height() * mDoodleRectF.bottom + getDoodlePaintSize();
            canvas.drawRect(new RectF(left, top, right, bottom), mPaint);
            // Each handle is a 2*RADIUS square centred on the midpoint of one doodle edge.
            mTopRound.set(left + (right - left) / 2 - RADIUS, top - RADIUS, left + (right - left) / 2 + RADIUS, top + RADIUS);
            canvas.drawCircle(mTopRound.centerX(), mTopRound.centerY(), RADIUS / 2, mRadiusPaint);
            mButtomRound.set(left + (right - left) / 2 - RADIUS, bottom - RADIUS, left + (right - left) / 2 + RADIUS, bottom + RADIUS);
            canvas.drawCircle(mButtomRound.centerX(), mButtomRound.centerY(), RADIUS / 2, mRadiusPaint);
            mLeftRound.set(left - RADIUS, top + (bottom - top) / 2 - RADIUS, left + RADIUS, top + (bottom - top) / 2 + RADIUS);
            canvas.drawCircle(mLeftRound.centerX(), mLeftRound.centerY(), RADIUS / 2, mRadiusPaint);
            mRigthRound.set(right - RADIUS, top + (bottom - top) / 2 - RADIUS, right + RADIUS, top + (bottom - top) / 2 + RADIUS);
            canvas.drawCircle(mRigthRound.centerX(), mRigthRound.centerY(), RADIUS / 2, mRadiusPaint);

            // In the doodle layout delete sits on the top-left corner and rotate on the
            // bottom-right, whatever the Ctr* flags say.
            mDelRectF.set(left - mDeleteBitmap.getWidth() / 2f, top - mDeleteBitmap.getHeight() / 2f,
                    left + mDeleteBitmap.getWidth() / 2f, top + mDeleteBitmap.getWidth() / 2f);
            canvas.drawBitmap(mDeleteBitmap, null, mDelRectF, null);
            mRotationRectF.set(right - mRotationImgBtn.getWidth() / 2f, bottom - mRotationImgBtn.getHeight() / 2f,
                    right + mRotationImgBtn.getWidth() / 2f, bottom + mRotationImgBtn.getWidth() / 2f);
            canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, null);

            // Copy is centred on the bottom-left corner, sized from the rotate bitmap.
            if (mIsCopy) {
                mCopyRectF.set(left - mRotationImgBtn.getWidth() / 2f,
                        bottom - mRotationImgBtn.getHeight() / 2f,
                        left + mRotationImgBtn.getWidth() / 2f,
                        bottom + mRotationImgBtn.getWidth() / 2f);
                canvas.drawBitmap(mCopyBitmap, null, mCopyRectF, null);
            }
        } else {
            // Padding pushes the outline and its corner buttons outward without changing
            // mShowRect.
            mTempRectF.set(mFrameRect.left - mPaddingRectF.left, mFrameRect.top - mPaddingRectF.top,
                    mFrameRect.right + mPaddingRectF.right, mFrameRect.bottom + mPaddingRectF.bottom);
            canvas.drawRect(mTempRectF, mPaint);
            // Doodle-only handles are not shown here, so their hit areas are emptied.
            mTopRound.set(0, 0, 0, 0);
            mButtomRound.set(0, 0, 0, 0);
            mLeftRound.set(0, 0, 0, 0);
            mRigthRound.set(0, 0, 0, 0);
            // Copy is offered only in the doodle layout, so its hit rect is emptied here.
            mCopyRectF.set(0, 0, 0, 0);
            if (mIsOtherShow && mAreaList.size() > 0) {//绘制其他复制对象
                for (int i = 0; i < mAreaList.size(); i++) {
                    AreaInfo areaInfo = mAreaList.get(i);
                    // Each area gets its own save and restore, so one area's rotation does not add
                    // to the next.
                    final int areaInfoCount = canvas.save();
                    if (i == mOtherIndex) {
                        mDottedLinePaint.setColor(Color.YELLOW);
                    } else {
                        mDottedLinePaint.setColor(Color.WHITE);
                    }
                    // Area rects are fractions of the frame. For example (0.1, 0.2, 0.5, 0.6) on a
                    // frame (100, 100, 300, 300) gives (120, 140, 200, 220).
                    mOtherAreaRectF.set(mFrameRect.left + areaInfo.getRectF().left * mFrameRect.width(), mFrameRect.top + areaInfo.getRectF().top * mFrameRect.height(),
                            mFrameRect.left + areaInfo.getRectF().right * mFrameRect.width(), mFrameRect.top + areaInfo.getRectF().bottom * mFrameRect.height());
                    mMatrix.reset();
                    // The area's own angle is applied about the frame centre, on top of the item
                    // rotation the canvas already carries.
                    mMatrix.postRotate(areaInfo.getAngle(), mFrameRect.centerX(), mFrameRect.centerY());
                    canvas.concat(mMatrix);
                    mMatrix.reset();
                    // With the scale of 1 that onDraw passes, this leaves the rect unchanged.
                    mMatrix.postScale(scale, scale, mShowRect.centerX(), mShowRect.centerY());
                    mMatrix.mapRect(mOtherAreaRectF, mOtherAreaRectF);
                    canvas.drawRect(mOtherAreaRectF, mDottedLinePaint);
                    canvas.restoreToCount(areaInfoCount);
                }
            }
            // Buttons are centred on the padded corners: rotate bottom-right, delete top-left,
            // align bottom-left, edit top-right. Each hidden one gets an empty hit rect.
            if (mIsRotation) {
                mRotationRectF.set(mTempRectF.right - mRotationImgBtn.getWidth() / 2f, mTempRectF.bottom - mRotationImgBtn.getHeight() / 2f,
                        mTempRectF.right + mRotationImgBtn.getWidth() / 2f, mTempRectF.bottom + mRotationImgBtn.getWidth() / 2f);
                canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, null);
            } else {
                mRotationRectF.set(0, 0, 0, 0);
            }
            if (mIsDelete) {
                mDelRectF.set(mTempRectF.left - mDeleteBitmap.getWidth() / 2f, mTempRectF.top - mDeleteBitmap.getHeight() / 2f,
                        mTempRectF.left + mDeleteBitmap.getWidth() / 2f, mTempRectF.top + mDeleteBitmap.getWidth() / 2f);
                canvas.drawBitmap(mDeleteBitmap, null, mDelRectF, null);
            } else {
                mDelRectF.set(0, 0, 0, 0);
            }
            if (mIsAlign) {
                mAlignRectF.set(mTempRectF.left - mAlignBitmap.getWidth() / 2f, mTempRectF.bottom - mAlignBitmap.getHeight() / 2f,
                        mTempRectF.left + mAlignBitmap.getWidth() / 2f, mTempRectF.bottom + mAlignBitmap.getWidth() / 2f);
                canvas.drawBitmap(mAlignBitmap, null, mAlignRectF, null);
            } else {
                mAlignRectF.set(0, 0, 0, 0);
            }
            if (mIsEdit) {
                mEditRectF.set(mTempRectF.right - mEditBitmap.getWidth() / 2f, mTempRectF.top - mEditBitmap.getHeight() / 2f,
                        mTempRectF.right + mEditBitmap.getWidth() / 2f, mTempRectF.top + mEditBitmap.getWidth() / 2f);
                canvas.drawBitmap(mEditBitmap, null, mEditRectF, null);
            } else {
                mEditRectF.set(0, 0, 0, 0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here, including on ACTION_DOWN, means the view gets no further events of
        // that gesture.
        if (mListener == null || mIsControl)
            return false;
        float x = event.getX();
        float y = event.getY();
        int count = event.getPointerCount();
        int action = event.getAction();
        // Masking strips the pointer index so ACTION_POINTER_UP is recognised for any finger,
        // while UP and CANCEL are compared on the raw action.
        int actionCode = action & MotionEvent.ACTION_MASK;
        boolean upAction = (actionCode == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        if (enableMoveItem) {
            if (action == MotionEvent.ACTION_DOWN) {
                mListener.onTouchDown();
                isShowBorders = true;
            }
            // Drag limits come from the listener's reported size, not from this view's own size.
            final float maxX = mListener.getWidth();
            final float maxY = mListener.getHeight();
            // Two-finger path: pinch scale plus optional rotation about the snapshot's centre.
            // Three or more fingers, or two while moving is disabled, go to the final else.
            if (count == 2 && mIsMove) {
                float rPx;
                double d;
                switch (actionCode) {
                    // A second finger down snapshots the rect, angle, distance and pinch angle,
                    // and resets the dead zone and snap lock.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        mCorrectAngle = false;
                        mTwoPoint = true;
                        mTempAngle = mAngle;
                        mTemp.set(mShowRect);
                        mStartLen = getDistance(event);
                        mStartAngle = getDeg(event);
                        mAngleThreshold = false;
                        break;
                    default:
                        // Lifting either finger ends the pinch and reports onTouchUp. mTwoPoint
                        // stays set, so the rest of the gesture is not read as a tap.
                        if (upAction) {
                            isHideFrame = false;
                            mCorrectAngle = false;
                            mHandler.removeMessages(MSG_ANGLE);
                            mListener.onTouchUp();
                            isShowBorders = false;
                            return false;
                        } else {
                            if (action == MotionEvent.ACTION_MOVE) {
                                d = getDistance(event);
                                // After a snap, the first move re-bases length, angle and snapshot
                                // on the snapped state, so later changes are measured from there.
                                if (mDownPoint.x == -1000 && mDownPoint.y == -1000) {
                                    mStartLen = d;
                                    mStartAngle = getDeg(event);
                                    mTempAngle = mAngle;
                                    mTemp.set(mShowRect);
                                    mDownPoint.set(0, 0);
                                }
                                // Scale ratio example: fingers start 200 px apart and are now 260
                                // px apart, giving 1.3.
                                rPx = (float) (d / mStartLen);
                                // While locked, a ratio of 1.2 is treated as 1, but 1.35 breaks
                                // the lock and is applied.
                                if (mCorrectAngle) {
                                    if (rPx < 0.7 || rPx > 1.3) {
                                        mScale = rPx;
                                        mHandler.removeMessages(MSG_ANGLE);
                                        mCorrectAngle = false;
                                    } else {
                                        mScale = 1;
                                    }
                                } else {
                                    mScale = rPx;
                                }
                                float tempAngle = mTempAngle;
                                if (mEnabledAngle) {
                                    int deg = getDeg(event);
                                    int degRotate = deg - mStartAngle;
                                    int abs = Math.abs(degRotate);
                                    // Until the pinch has turned more than 30 degrees nothing
                                    // rotates. At that point the start angle is reset, so rotation
                                    // begins from 0 rather than jumping by 30.
                                    if (mAngleThreshold == false && abs > ANGLE_ENABLED) {
                                        mAngleThreshold = true;
                                        mStartAngle = getDeg(event);
                                        degRotate = 0;
                                    }
                                    if (mAngleThreshold) {
                                        tempAngle += degRotate;
                                    }
                                    if (mCorrectAngle) {
                                        // Turning more than 15 degrees away from the snapped angle
                                        // releases the lock early.
                                        if (Math.abs(getDeg(event) - mStartAngle) > 15) {
                                            mHandler.removeMessages(MSG_ANGLE);
                                            mCorrectAngle = false;
                                        }
                                    }
                                    // Snaps only on entering the zone: the current angle must be 5
                                    // or more degrees off a multiple of 90, and the new one within
                                    // 5 of it. Java's % keeps the sign of the dividend, so
                                    // negatives are handled in their own branch.
                                    if (!mCorrectAngle && Math.abs(mAngle % 90) >= 5 && Math.abs(mAngle % 90) <= 85) {
                                        float j = tempAngle % 90;
                                        if (Math.abs(j) < 5 || Math.abs(j) > 85) {
                                            // Worked cases: 87 truncates to 87, remainder 87 > 85,
                                            // giving 90; -3 has remainder -3 > -5, giving 0; 4.9
                                            // truncates to 4, remainder 4 < 5, giving 0.
                                            int k = (int) tempAngle;
                                            if (k > 0) {
                                                int i = k % 90;
                                                if (i < 5) {
                                                    k = k / 90 * 90;
                                                } else if (i > 85) {
                                                    k = k / 90 * 90 + 90;
                                                }
                                            } else {
                                                int i = k % 90;
                                                if (i > -5) {
                                                    k = k / 90 * 90;
                                                } else if (i < -85) {
                                                    k = k / 90 * 90 - 90;
                                                }
                                            }
                                            tempAngle = k;
                                            vibration();
                                            mCorrectAngle = true;
                                            // Schedules the unlock; until then small changes are
                                            // held at the snapped angle and scale 1.
                                            mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                                            mDownPoint.set(-1000, -1000);
                                            mAngle = tempAngle;
                                            mMatrix.reset();
                                            mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                                            mMatrix.mapRect(mShowRect, mTemp);
                                            mListener.onRectChange(mShowRect, mAngle);
                                        }
                                    }
                                }
                                // Unlocked path: the angle is start plus measured rotation, and
                                // the rect is the snapshot scaled about its own centre.
                                if (!mCorrectAngle) {
                                    mAngle = tempAngle;
                                    mMatrix.reset();
                                    mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                                    mMatrix.mapRect(mShowRect, mTemp);
                                    mListener.onRectChange(mShowRect, mAngle);
                                }
                                isHideFrame = true;
                                invalidate();
                                return true;
                            }
                        }
                        break;
                }
                invalidate();
            } else if (count == 1) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Snapshots the start state and clears mTwoPoint, so a new gesture starts
                        // fresh after any earlier pinch.
                        mDownPoint.set(event.getX(), event.getY());

                        mTemp.set(mShowRect);
                        mTwoPoint = false;
                        mTempAngle = mAngle;

                        prePointF.set(x, y);
                        isMove = false;
                        // Each flag tests the un-rotated down point against a rect from the last
                        // draw; empty rects give false.
                        isItemClick = isContains(mAngle, mShowRect, mDownPoint.x, mDownPoint.y);
                        isDeleteClick = isContains(mAngle, mDelRectF, mDownPoint.x, mDownPoint.y);
                        isAlignClick = isContains(mAngle, mAlignRectF, mDownPoint.x, mDownPoint.y);
                        isEditClick = mIsEdit && isContains(mAngle, mEditRectF, mDownPoint.x, mDownPoint.y);
                        isRotationClick = isContains(mAngle, mRotationRectF, mDownPoint.x, mDownPoint.y);
                        isCopyClick = isContains(mAngle, mCopyRectF, mDownPoint.x, mDownPoint.y);
                        isLeftRoundlick = isContains(mAngle, mLeftRound, mDownPoint.x, mDownPoint.y);
                        isRightRoundClick = isContains(mAngle, mRigthRound, mDownPoint.x, mDownPoint.y);
                        isTopRoundClick = isContains(mAngle, mTopRound, mDownPoint.x, mDownPoint.y);
                        isButtomRoundClick = isContains(mAngle, mButtomRound, mDownPoint.x, mDownPoint.y);

                        invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once a second finger has been down in this gesture, further one-finger
                        // moves are ignored.
                        if (mTwoPoint)
                            return false;
                        // Pressing a button holds the item still, and the action fires on release.
                        if (isDeleteClick) {
                            return true;
                        } else if (isAlignClick) {
                            return true;
                        } else if (isEditClick) {
                            return true;
                        } else if (isCopyClick) {
                            return true;
                        } else if (isLeftRoundlick || isRightRoundClick || isTopRoundClick || isButtomRoundClick) {
                            // Handle drags resize symmetrically about the centre. With the left
                            // handle, mTemp 100..400 and deltaX 20 give 120..380 (width 260). Any
                            // result of 120 px or less is skipped, keeping the last valid rect.
                            float deltaX = event.getX() - mDownPoint.x;
                            float deltaY = event.getY() - mDownPoint.y;
                            if (deltaX == 0 && deltaY == 0) {
                                return true;
                            }
                            if (isLeftRoundlick) {
                                if (mTemp.right - deltaX - (mTemp.left + deltaX) > 120) {
                                    mShowRect.set(mTemp.left + deltaX, mTemp.top, mTemp.right - deltaX, mTemp.bottom);
                                }
                            } else if (isRightRoundClick) {
                                if (mTemp.right + deltaX - (mTemp.left - deltaX) > 120) {
                                    mShowRect.set(mTemp.left - deltaX, mTemp.top, mTemp.right + deltaX, mTemp.bottom);
                                }
                            } else if (isTopRoundClick) {
                                if (mTemp.bottom - deltaY - (mTemp.top + deltaY) > 120) {
                                    mShowRect.set(mTemp.left, mTemp.top + deltaY, mTemp.right, mTemp.bottom - deltaY);
                                }
                            } else if (isButtomRoundClick) {
                                if (mTemp.bottom + deltaY - (mTemp.top - deltaY) > 120) {
                                    mShowRect.set(mTemp.left, mTemp.top - deltaY, mTemp.right, mTemp.bottom + deltaY);
                                }
                            }
                            // The rect is reported on every move, but redraw and the moved flag
                            // follow the listener's answer.
                            if (mListener.onRectChange(mShowRect, mAngle)) {
                                isMove = true;
                                invalidate();
                            }
                        } else if (isRotationClick) {
                            // After a snap, the next move re-bases the down point, angle and
                            // snapshot on the snapped state.
                            if (prePointF.x == -1000 && prePointF.y == -1000) {
                                mDownPoint.set(x, y);

                                mTempAngle = mAngle;
                                mTemp.set(mShowRect);
                                prePointF.set(0, 0);
                            }
                            if (mEnabledProportion) {
                                // Non-uniform mode: the ratio of horizontal distances from mTemp's
                                // left edge becomes mScaleWidth, and vertical distances from its
                                // top become mScaleHeight. For example, down 200 px from the left
                                // and now 300 px gives 1.5.
                                float startHeight = Math.abs(mDownPoint.x - mTemp.left);
                                float touchHeight = Math.abs(x - mTemp.left);
                                float startWidth = Math.abs(mDownPoint.y - mTemp.top);
                                float touchWidth = Math.abs(y - mTemp.top);
                                mScaleWidth = touchHeight / startHeight;
                                mScaleHeight = touchWidth / startWidth;
                            } else {
                                // Uniform mode: the ratio of the finger's distance from the
                                // current centre to the down point's. For example, 100 px at down
                                // and 150 px now gives 1.5.
                                double a = Math.sqrt(Math.pow(mDownPoint.x - mShowRect.centerX(), 2) + Math.pow(mDownPoint.y - mShowRect.centerY(), 2));
                                double c = Math.sqrt(Math.pow(x - mShowRect.centerX(), 2) + Math.pow(y - mShowRect.centerY(), 2));
                                float scale = (float) (c / a);
                                if (mCorrectAngle) {
                                    if (scale < 0.7 || scale > 1.3) {
                                        mHandler.removeMessages(MSG_ANGLE);
                                        mCorrectAngle = false;
                                        mScale = scale;
                                    } else {
                                        mScale = 1;
                                    }
                                } else {
                                    mScale = scale;
                                }
                            }
                            float tempAngle = mTempAngle;
                            if (mEnabledAngle) {
                                // The rotation delta is the difference of the atan2 angles of the
                                // current and down points about the centre, converted to degrees.
                                float deg = (float) ((float) (Math.atan2(y - mShowRect.centerY(), x - mShowRect.centerX())
                                        - Math.atan2(mDownPoint.y - mShowRect.centerY(), mDownPoint.x - mShowRect.centerX())) * 180.0F / Math.PI);
                                if (mCorrectAngle) {
                                    if (Math.abs(deg) > 15) {
                                        mHandler.removeMessages(MSG_ANGLE);
                                        mCorrectAngle = false;
                                    }
                                }
                                tempAngle = mTempAngle + deg;
                                // Same snap rule as the pinch path but with inclusive bounds; for
                                // example, going from 84 to 86 snaps to 90.
                                boolean re1 = Math.abs(mAngle % 90) >= 5 && Math.abs(mAngle % 90) <= 85;
                                float j = tempAngle % 90;
                                boolean re2 = Math.abs(j) <= 5 || Math.abs(j) >= 85;
                                if (!mCorrectAngle && re1 && re2) {
                                    int k = (int) tempAngle;
                                    if (k > 0) {
                                        int i = k % 90;
                                        if (i <= 5) {
                                            k = k / 90 * 90;
                                        } else if (i >= 85) {
                                            k = k / 90 * 90 + 90;
                                        }
                                    } else {
                                        int i = k % 90;
                                        if (i >= -5) {
                                            k = k / 90 * 90;
                                        } else if (i <= -85) {
                                            k = k / 90 * 90 - 90;
                                        }
                                    }
                                    tempAngle = k;
                                    vibration();
                                    mAngle = tempAngle;
                                    mMatrix.reset();
                                    mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                                    mMatrix.mapRect(mShowRect, mTemp);
                                    if (mListener != null) {
                                        isMove = true;
                                        isItemClick = false;
                                        mListener.onRectChange(mShowRect, mAngle);
                                    }
                                    mCorrectAngle = true;
                                    // Marks the next move to re-base on the snapped state.
                                    prePointF.set(-1000, -1000);
                                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                                }
                            }
                            // Unlocked path applies the angle and the chosen scale to the
                            // snapshot, so the result follows the finger rather than stacking
                            // across moves.
                            if (!mCorrectAngle) {
                                mAngle = tempAngle;
                                mMatrix.reset();
                                if (mEnabledProportion) {
                                    mMatrix.postScale(mScaleWidth, mScaleHeight, mTemp.left, mTemp.top);
                                } else {
                                    mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                                }
                                mMatrix.mapRect(mShowRect, mTemp);
                                if (mListener != null) {
                                    isMove = true;
                                    isItemClick = false;
                                    mListener.onRectChange(mShowRect, mAngle);
                                }
                            }
                        } else if (mIsMove) {
                            // Plain drag: the snapshot offset by the finger's travel since down.
                            float deltaX = event.getX() - mDownPoint.x;
                            float deltaY = event.getY() - mDownPoint.y;
                            if (deltaX == 0 && deltaY == 0) {
                                return true;
                            }
                            mShowRect.set(mTemp.left + deltaX, mTemp.top + deltaY,
                                    mTemp.right + deltaX, mTemp.bottom + deltaY);
                            // Clamping happens only when the rect lies wholly beyond a limit. For
                            // example, with width 1080 the right limit is 1060, so a rect whose
                            // left is 1100 shifts by -40 to start at 1060.
                            mLimitRectF.set(LIMIT_LR, LIMIT_TB, maxX - LIMIT_LR, maxY - LIMIT_TB);
                            if (mShowRect.right < mLimitRectF.left) {
                                float offsetX = mLimitRectF.left - mShowRect.right;
                                mShowRect.offset(offsetX, 0);
                            } else if (mShowRect.left > mLimitRectF.right) {
                                float offsetX = mLimitRectF.right - mShowRect.left;
                                mShowRect.offset(offsetX, 0);
                            }
                            if (mShowRect.bottom < mLimitRectF.top) {
                                float offsetY = mLimitRectF.top - mShowRect.bottom;
                                mShowRect.offset(0, offsetY);
                            } else if (mShowRect.top > mLimitRectF.bottom) {
                                float offsetY = mLimitRectF.bottom - mShowRect.top;
                                mShowRect.offset(0, offsetY);
                            }
                            if (mListener.onRectChange(mShowRect, mAngle)) {
                                isMove = true;
                                invalidate();
                            }
                        }
                        isHideFrame = true;
                        invalidate();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isShowBorders = false;
                        // Ending a gesture that had a pinch fires no tap and skips onTouchUp here,
                        // which the pinch path already sent.
                        if (mTwoPoint) {
                            invalidate();
                            return false;
                        }
                        // Button taps take priority over item taps, in the same order as the move
                        // checks.
                        if (isDeleteClick) {
                            mListener.onDelete();
                        } else if (isAlignClick) {
                            // Cycles 0 to 1 to 2 to 0, swaps the icon and reports the new value;
                            // the new icon shows after the invalidate below.
                            mTextAlign++;
                            if (mTextAlign >= 3) {
                                mTextAlign = 0;
                            }
                            if (mTextAlign == 0) {
                                mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_left_new);
                            } else if (mTextAlign == 1) {
                                mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
                            } else {
                                mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_right_new);
                            }
                            mListener.onAlign(mTextAlign);
                        } else if (isEditClick) {
                            mListener.onEdit();
                        } else if (isCopyClick) {
                            mListener.onCopy();
                        } else if (!isMove) {
                            boolean onClickOther = false;
                            // Other-area selection needs a selected area, areas shown and a down
                            // point inside the item. The current area is skipped and the first hit
                            // in list order wins.
                            if (mOtherIndex >= 0 && mIsOtherShow && isItemClick) {
                                for (int i = 0; i < mAreaList.size(); i++) {
                                    if (i != mOtherIndex) {
                                        AreaInfo areaInfo = mAreaList.get(i);
                                        mOtherAreaRectF.set(mFrameRect.left + areaInfo.getRectF().left * mFrameRect.width(), mFrameRect.top + areaInfo.getRectF().top * mFrameRect.height(),
                                                mFrameRect.left + areaInfo.getRectF().right * mFrameRect.width(), mFrameRect.top + areaInfo.getRectF().bottom * mFrameRect.height());
                                        // Area rects are rotated by the item angle plus the area's
                                        // own; the pivot in isContains is mShowRect's centre,
                                        // which equals the frame centre here.
                                        if (isContains(mAngle + areaInfo.getAngle(), mOtherAreaRectF, mDownPoint.x, mDownPoint.y)) {
                                            mOtherIndex = i;
                                            onClickOther = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (onClickOther) {
                                mListener.onClickOther(mOtherIndex);
                            } else {
                                mListener.onClick(isItemClick, event.getX(), event.getY());
                            }
                        }
                        mListener.onTouchUp();
                        isHideFrame = false;
                        invalidate();
                        return true;
                }
            } else {
                isHideFrame = false;
                invalidate();
                return false;
            }
            // Reached after ACTION_DOWN and after pinch events that break out of the switch.
            return true;
        } else {//控制是否可以移动item
            // While items cannot move, a release inside the unrotated rect re-enables moving and
            // tells the listener.
            if (action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_UP) {
                if (mShowRect.contains(x, y)) {
                    enableMoveItem = true;
                    mListener.unableTrackView(true);
                    invalidate();
                }
            }
            return true;
        }
    }

    /**
     * Rotates the point by -r about mShowRect's centre, then tests the unrotated rect. For
     * example, with r 90 and centre (200, 200), (200, 300) maps to (300, 200), the right side
     * before rotation. It overwrites mMatrix.
     */
    private boolean isContains(float r, RectF rectF, float x, float y) {
        float[] a = {x, y};
        mMatrix.reset();
        mMatrix.postRotate(-r, mShowRect.centerX(), mShowRect.centerY());
        mMatrix.mapPoints(a, a);
        return rectF.contains(a[0], a[1]);
    }

    /**
     * Set when a second finger lands and cleared only on the next ACTION_DOWN.
     */
    private boolean mTwoPoint = false;

    //角度临界点震动
    private void vibration() {
        Utils.vibration(getContext());
    }

    /**
     * Delegates the two-finger distance to Utils, passing the stored start length.
     */
    private double getDistance(MotionEvent event) {
        return Utils.getDistance(event, mStartLen);
    }

    /**
     * Angle of the vector from pointer 0 to pointer 1, truncated to whole degrees in -180..180;
     * for example (0, 0) to (100, 100) gives 45. Fewer than two pointers, or any exception while
     * reading coordinates, returns 0.
     */
    private int getDeg(MotionEvent event) {
        int deg;
        int count = event.getPointerCount();// 多点触控
        int pointerId1 = event.getPointerId(0);// 获取每个点的ID
        int pointerId2 = event.getPointerId(1);

        if (count < 2)
            return 0;
        try {
            Point p1 = new Point((int) event.getX(event.findPointerIndex(pointerId1)), (int) event.getY(event.findPointerIndex(pointerId1)));// 获取第一根手指的坐标
            Point p2 = new Point((int) event.getX(event.findPointerIndex(pointerId2)), (int) event.getY(event.findPointerIndex(pointerId2)));// 获取第二根手指的坐标

            // 求两个点的旋转的角度
            float tran_x = p2.x - p1.x;
            float tran_y = p2.y - p1.y;
            double degrees = Math.atan2(tran_y, tran_x);
            deg = (int) (degrees * 180 / Math.PI);
        } catch (Exception e) {
            return 0;
        }

        return deg;
    }

    public void setListener(OnDragListener listener) {
        this.mListener = listener;
    }

    public void recycler() {
        // Drops pending messages, including a scheduled unlock, so the handler has nothing left to
        // run once the view is finished.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setDoodleRectF(RectF rectF) {
        // Copies the values; a rect with zero width switches drawing back to the padded layout.
        mDoodleRectF.set(rectF);
    }

    private float getDoodlePaintSize() {
        // Margin scales with the rect's share of the view width. For example, 0.3 with a 540 px
        // rect in a 1080 px view gives 0.3 * 0.5 * 2 = 0.3.
        return doodlePaintSize * (mShowRect.width() / getWidth()) * 2f;
    }

    public void setDoodlePaintSize(float doodlePaintSize) {
        this.doodlePaintSize = doodlePaintSize;
    }

    /**
     * Callbacks for geometry and taps. onRectChange's return value decides redraws in the drag and
     * edge paths only; the pinch and rotate paths ignore it.
     */
    public interface OnDragListener {
        /**
         * @return 控件的宽
         */
        float getWidth();

        /**
         * @return 控件的高
         */
        float getHeight();

        /**
         * @param rectF 返回更新后的框，用rotateAngle来控制角度
         * @param angle rotateAngle
         * @return 是否需要invalidate重绘
         */
        boolean onRectChange(RectF rectF, float angle);

        /**
         * click is whether the down point fell inside the item; x and y are the release position.
         */
        void onClick(boolean click, float x, float y);

        void onClickOther(int index);

        void onDelete();

        void onAlign(int align);

        void onCopy();

        void onEdit();

        void unableTrackView(boolean update);

        void onTouchDown();

        void onTouchUp();

    }
}
