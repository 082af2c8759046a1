/*
 * Draws an editable speed curve: a framed chart with dashed quarter lines and 10x/1x/0.1x labels,
 * a smooth path through a list of SpeedCurveInfo nodes, node markers and a white vertical progress
 * line. Nodes are mapped into the drawing frame by SpeedCurveInfo once the frame is known.
 * getCurve turns the nodes into a cubic path plus a flat list of segment points, which addOrDelete
 * samples to place new nodes. Touches either drag a node or scrub the progress line, and each
 * change is reported through OnSpeedCurveListener. drawProgress must run before addOrDelete, since
 * it picks the node near the progress line that addOrDelete removes or inserts beside.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.model.SpeedCurveInfo;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class SpeedCurveView extends View {

    /**
     * Fraction of a segment's width by which each control point moves in from its end node. At 0.5
     * both controls sit at the segment's horizontal middle, so the curve is flat where it meets
     * every node.
     */
    private static final float RATE = 0.5F;
    /**
     * Radius of the white disc of each node marker; it is also the base of the drag hit box.
     */
    private static final int RADIUS_MAX = 26;
    /**
     * Radius of the black centre drawn inside unselected node markers, which leaves a 6 px white
     * ring.
     */
    private static final int RADIUS_MIN = 20;
    /**
     * Inset in pixels of the drawing frame from every view edge.
     */
    private static final int PADDING = 60;
    /**
     * 最大倍速
     */
    public static final int MAX_SPEED = 10;
    /**
     * 最小倍速
     */
    public static final float MIN_SPEED = 0.1F;
    /**
     * Minimum horizontal gap kept between a dragged node and its neighbours, and how close the
     * progress line must be for a node to count as selected.
     */
    private static final int TOLERANCE_SCOPE = RADIUS_MAX;
    /**
     * 顶端文字左内边界
     */
    private static final int TEXT_LEFT_PADDING = 5;
    /**
     * Drawing frame; a width of 0 means it is not built yet, which onDraw uses as its signal to
     * build it.
     */
    private final RectF mRectF = new RectF();
    private final Rect mTextRect = new Rect();

    private Context mContext;
    private Paint mFramePaint;
    private Paint mCurvePaint;
    private Paint mTextPaint;
    private Paint mProgressPaint;
    private Paint mPointPaint;
    private Paint mDottedPaint;
    private int mColorFrame;
    private int mColorBessel;
    /**
     * Curve nodes in left-to-right order; the first and last can only be dragged vertically.
     */
    private final ArrayList<SpeedCurveInfo> mPointList = new ArrayList<>();
    /**
     * Four points per segment (start, two controls, end), kept so addOrDelete can evaluate the
     * curve without reading back the Path.
     */
    private final ArrayList<PointF> mBesselList = new ArrayList<>();
    private final Path mBesselPath = new Path();
    private float mProgress = 0;
    private OnSpeedCurveListener mListener;
    /**
     * Index of the node grabbed on ACTION_DOWN, held until ACTION_UP or ACTION_CANCEL, or -1 when
     * the touch is only scrubbing.
     */
    private int mPointIndex = -1;
    /**
     * Node picked by the last drawProgress pass, or -1; addOrDelete removes this node, or inserts
     * a new one when it is -1.
     */
    private int mIndex = -1;
    /**
     * True while a draw runs, or when the last draw stopped early with fewer than two nodes;
     * addOrDelete does nothing then.
     */
    private boolean isCanvas = true;

    public SpeedCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化画笔
     */
    private void init(Context context) {
        mContext = context;
        mColorFrame = context.getResources().getColor(R.color.curve_frame);
        mColorBessel = context.getResources().getColor(R.color.main_orange);

        mFramePaint = new Paint();
        mFramePaint.setColor(mColorFrame);
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);

        mDottedPaint = new Paint();
        mDottedPaint.setColor(mColorFrame);
        mDottedPaint.setAntiAlias(true);
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setStrokeWidth(3);
        mDottedPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        mCurvePaint = new Paint();
        mCurvePaint.setAntiAlias(true);
        mCurvePaint.setStrokeWidth(3);
        mCurvePaint.setColor(mColorBessel);
        mCurvePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(12));
        mTextPaint.setColor(mColorFrame);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStrokeWidth(3);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(5);
        mProgressPaint.setColor(Color.WHITE);
    }

    /**
     * 绘制框与标题
     */
    private void drawAxis(Canvas canvas) {
        canvas.drawRect(mRectF, mFramePaint);

        // Dashed line halfway between the top and the centre; for a frame from 60 to 540 it lies
        // at y 180.
        float mid = (mRectF.centerY() + mRectF.top) / 2;
        canvas.drawLine(mRectF.left, mid, mRectF.right, mid, mDottedPaint);

        mid = (mRectF.centerY() + mRectF.bottom) / 2;
        canvas.drawLine(mRectF.left, mid, mRectF.right, mid, mDottedPaint);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Offset from the baseline to the vertical middle of the text, so each label is placed by
        // its middle rather than its baseline.
        float adjust = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        mTextPaint.getTextBounds("10x", 0, 3, mTextRect);
        canvas.drawText("10x", mRectF.left + TEXT_LEFT_PADDING, mTextRect.height() + mRectF.top + adjust, mTextPaint);

        mTextPaint.getTextBounds("1x", 0, 2, mTextRect);
        canvas.drawText("1x", mRectF.left + TEXT_LEFT_PADDING, mRectF.centerY() + adjust, mTextPaint);

        // The solid centre line starts 5 px after the end of the "1x" label, whose bounds are
        // still in mTextRect from the line above, so it does not cross the text.
        canvas.drawLine(mTextRect.width() + TEXT_LEFT_PADDING + 5 + mRectF.left, mRectF.centerY(), mRectF.right, mRectF.centerY(), mFramePaint);

        mTextPaint.getTextBounds("0.1x", 0, 4, mTextRect);
        canvas.drawText("0.1x", mRectF.left + TEXT_LEFT_PADDING, mRectF.bottom - mTextRect.height() + adjust, mTextPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared only at the end of a full draw, so a draw that returns early leaves addOrDelete
        // disabled.
        isCanvas = true;

        // The frame is built on the first draw, once the view has a size; nodes passed to
        // initPoint before then are mapped here.
        if (mRectF.width() == 0)//初始化矩形
        {
            // For a 1080 by 600 view the frame is 60, 60, 1020, 540.
            mRectF.set(PADDING, PADDING, getWidth() - PADDING, getHeight() - PADDING);

            for (SpeedCurveInfo info : mPointList) {
                info.setRectF(mRectF);
            }
            getCurve();
        }
        //绘制坐标
        drawAxis(canvas);
        // With one node or none there is nothing to connect, and drawProgress is skipped, so no
        // selection or status callback happens.
        if (mPointList.size() < 2) {
            return;
        }
        //绘制曲线
        drawCurve(canvas);
        //绘制进度
        drawProgress(canvas);

        isCanvas = false;
    }

    /**
     * 绘制曲线
     */
    private void drawCurve(Canvas canvas) {
        if (mPointList.size() < 2) {
            return;
        }
        canvas.drawPath(mBesselPath, mCurvePaint);
    }

    /**
     * 绘制进度
     */
    private void drawProgress(Canvas canvas) {

        // Progress 0..1 maps across the frame; with a frame from 60 to 1020, 0.25 gives x 300.
        // Clamping keeps the line inside the frame even when ACTION_DOWN stores a progress outside
        // 0..1.
        float progressX = mRectF.width() * mProgress + mRectF.left;
        if (progressX < mRectF.left)
            progressX = mRectF.left;
        else if (progressX > mRectF.right)
            progressX = mRectF.right;

        // Selection is recomputed on every draw, so moving the progress line or a node changes
        // which node addOrDelete acts on.
        mIndex = -1;
        for (int i = 0; i < mPointList.size(); i++) {
            SpeedCurveInfo info = mPointList.get(i);
            // Only the first node in list order that is being dragged, or lies within 26 px of the
            // line, is selected and drawn as a solid white disc.
            if (mIndex == -1 && (mPointIndex == i || Math.abs(progressX - info.getX()) < TOLERANCE_SCOPE)) {
                mIndex = i;
                mPointPaint.setColor(Color.WHITE);
                canvas.drawCircle(info.getX(), info.getY(), RADIUS_MAX, mPointPaint);
            } else {
                mPointPaint.setColor(Color.WHITE);
                canvas.drawCircle(info.getX(), info.getY(), RADIUS_MAX, mPointPaint);
                mPointPaint.setColor(Color.BLACK);
                canvas.drawCircle(info.getX(), info.getY(), RADIUS_MIN, mPointPaint);
            }
        }
        // 3: 首尾点, 2: 中间点, 1: 未选中点
        if (mIndex == 0 || mIndex == mPointList.size() - 1) {
            // Status 3 means an end node is selected, which addOrDelete will not touch. Status 2
            // means a middle node, which it would delete. Status 1 means no node, so it would
            // insert one.
            mListener.onClickStatus(3);
        } else if (mIndex >= 0 && mIndex <= mPointList.size() - 1) {
            mListener.onClickStatus(2);
        } else {
            mListener.onClickStatus(1);
        }
        // Drawn last so the progress line sits on top of the node markers.
        canvas.drawLine(progressX, mRectF.top, progressX, mRectF.bottom, mProgressPaint);
    }

    /**
     * 添加或减少贝赛尔曲线数据
     */
    private void getCurve() {

        // Rebuilds the path and mBesselList. Each segment stores four points (start, control,
        // control, end), so segment i occupies indices 4i to 4i+3. With no nodes both stay empty.
        mBesselPath.reset();
        mBesselList.clear();
        if (mPointList.isEmpty()) {
            return;
        }

        // The path starts at the first node, and each cubicTo continues from the previous
        // segment's end.
        SpeedCurveInfo point = mPointList.get(0);
        mBesselPath.moveTo(point.getX(), point.getY());
        for (int i = 0; i < mPointList.size() - 1; i++) {
            SpeedCurveInfo start = mPointList.get(i);
            SpeedCurveInfo end = mPointList.get(i + 1);
            // Always returns exactly two controls, so the inner loop runs once per segment. For
            // start (100, 300) and end (300, 100) the controls are (200, 300) and (200, 100).
            ArrayList<PointF> pointList = calculateValuePoint(start.getX(), start.getY(), end.getX(), end
                    .getY());
            for (int k = 0; k < pointList.size(); k += 2) {
                PointF control1 = pointList.get(k);
                PointF control2 = pointList.get(k + 1);
                mBesselPath.cubicTo(control1.x, control1.y, control2.x, control2.y, end.getX(), end.getY());
                mBesselList.add(new PointF(start.getX(), start.getY()));
                mBesselList.add(control1);
                mBesselList.add(control2);
                mBesselList.add(new PointF(end.getX(), end.getY()));
            }
        }
    }

    /**
     * 初始化数据
     */
    public void initPoint(ArrayList<SpeedCurveInfo> pointList) {
        // A list with fewer than two nodes is ignored and the current nodes stay.
        if (pointList == null || pointList.size() <= 1)
            return;

        mPointList.clear();
        // The caller's node objects themselves are held, so later drags change them through setX
        // and setY.
        mPointList.addAll(pointList);

        //更新坐标
        if (mRectF.width() > 0) {
            // If the frame is not built yet, onDraw maps the nodes on its first pass instead.
            for (SpeedCurveInfo info : mPointList) {
                info.setRectF(mRectF);
            }
        }
        getCurve();
        invalidate();

    }

    /**
     * 添加或删除贝塞尔节点
     */
    public void addOrDelete() {
        // Acts only after a completed draw has set mIndex, and never during a node drag.
        if (isCanvas || mPointIndex >= 0) {
            return;
        }
        // The end nodes are never removed.
        if (mIndex == 0 || mIndex == mPointList.size() - 1) {
            return;
        }
        if (mIndex >= 0 && mIndex < mPointList.size()) {
            // Removing a middle node merges its two segments into one when getCurve runs.
            mPointList.remove(mIndex);
        } else {
            // Inserts a node at the progress position in the first segment whose right node lies
            // later in time. If no node does, the list is left as it is, but the callbacks below
            // still fire.
            for (int i = 1; i < mPointList.size(); i++) {
                if (mPointList.get(i).getTimeRatio() > mProgress) {
                    // Fraction of the way through the segment in time; with neighbours at 0.2 and
                    // 0.6 and progress 0.3, p is 0.25.
                    float p = (mProgress - mPointList.get(i - 1).getTimeRatio()) / (mPointList.get(i).getTimeRatio() - mPointList.get(i - 1).getTimeRatio());
                    // Segment i-1 is stored at indices 4(i-1) to 4(i-1)+3 of mBesselList, so these
                    // four reads give its start, both controls and end.
                    PointF control0 = mBesselList.get((i - 1) * 4);
                    PointF control1 = mBesselList.get((i - 1) * 4 + 1);
                    PointF control2 = mBesselList.get((i - 1) * 4 + 2);
                    PointF control3 = mBesselList.get((i - 1) * 4 + 3);
                    float y = bezierPoint(p, control0, control1, control2, control3);
                    // The new node takes the progress as its time, and its y is set to the curve's
                    // height at p.
                    SpeedCurveInfo info = new SpeedCurveInfo(mProgress, 1.0F);
                    info.setRectF(mRectF);
                    info.setY(y);
                    mPointList.add(i, info);
                    break;
                }
            }
        }


        //回调更新的数据
        mListener.onChange(mPointList);
        // These are the same callbacks as at the end of a drag, so listeners see an add or delete
        // as a finished edit.
        mListener.onUp();
        getCurve();
        invalidate();
    }

    /**
     * Cubic Bézier in Bernstein form, applied to y only. At t 0.5 the weights are 0.125, 0.375,
     * 0.375 and 0.125 for the start, both controls and the end.
     */
    private float bezierPoint(float t, PointF start, PointF control1, PointF control2, PointF end) {
        float px = (1 - t) * (1 - t) * (1 - t) * start.y + 3 * t * (1 - t) * (1 - t) * control1.y + 3 * t * t * (1 - t) * control2.y + t * t * t * end.y;
        return px;
    }

    public void setProgress(float progress) {
        // Values outside 0..1 are clamped so the line stays within the frame.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        this.mProgress = progress;
        invalidate();
    }

    /**
     * Updates the frame, dashed and label paints; the new colour shows on the next draw.
     */
    public void setColorFrame(int mColorFrame) {
        this.mColorFrame = mColorFrame;
        mFramePaint.setColor(this.mColorFrame);
        mDottedPaint.setColor(this.mColorFrame);
        mTextPaint.setColor(this.mColorFrame);
    }

    public void setColorBessel(int mColorBessel) {
        this.mColorBessel = mColorBessel;
        mCurvePaint.setColor(mColorBessel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-finger events are refused so a drag follows one pointer.
        if (event.getPointerCount() > 1)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts as a scrub, with the progress following the finger, unless it
                // lands on a node.
                mListener.onDown();
                mPointIndex = -1;
                // Not clamped here; drawProgress keeps the line in the frame, and the next move
                // clamps the value.
                mProgress = (event.getX() - mRectF.left) / mRectF.width();
                for (int i = 0; i < mPointList.size(); i++) {
                    SpeedCurveInfo info = mPointList.get(i);
                    // The hit box is 39 px (1.5 times RADIUS_MAX) each way on both axes; the first
                    // node in list order that matches wins.
                    if (Math.abs(event.getX() - info.getX()) < RADIUS_MAX * 1.5 && Math.abs(event.getY() - info.getY()) < RADIUS_MAX * 1.5) {
                        mPointIndex = i;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag happens only if a node was grabbed and the list still has that index.
                if (mPointIndex >= 0 && mPointIndex < mPointList.size()) {
                    float y = event.getY();
                    // The node's height is kept inside the frame.
                    if (y < mRectF.top) {
                        y = mRectF.top;
                    } else if (mRectF.bottom < y) {
                        y = mRectF.bottom;
                    }
                    // End nodes move only vertically and pin the progress to their end of the
                    // timeline.
                    if (mPointIndex == 0 || mPointIndex == mPointList.size() - 1) {
                        mPointList.get(mPointIndex).setY(y);
                        mProgress = (mPointIndex == 0) ? 0 : 1;
                    } else {
                        float x = event.getX();
                        // Middle nodes stay at least 26 px right of the previous node and 26 px
                        // left of the next one. With neighbours at 200 and 400, a finger at 210
                        // places the node at 226.
                        if (mPointList.get(mPointIndex - 1).getX() + TOLERANCE_SCOPE > x) {
                            x = mPointList.get(mPointIndex - 1).getX() + TOLERANCE_SCOPE;
                        } else if (mPointList.get(mPointIndex + 1).getX() - TOLERANCE_SCOPE < x) {
                            x = mPointList.get(mPointIndex + 1).getX() - TOLERANCE_SCOPE;
                        }
                        // The progress line follows the dragged node's clamped x.
                        mProgress = (x - mRectF.left) / mRectF.width();
                        mPointList.get(mPointIndex).setX(x);
                        mPointList.get(mPointIndex).setY(y);
                    }
                    // The speed is read back from the node after its new position is set.
                    mListener.onSpeed(mPointList.get(mPointIndex).getSpeed());
                } else {
                    // With no node grabbed, the finger only scrubs the progress line.
                    mProgress = (event.getX() - mRectF.left) / mRectF.width();
                }
                if (mProgress < 0) {
                    mProgress = 0;
                } else if (mProgress > 1) {
                    mProgress = 1;
                }
                mListener.onProgress(mProgress);
                // The path is rebuilt from the moved node, so this event's invalidate draws the
                // new shape.
                getCurve();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports the final node list once per gesture, after which no node is held.
                mListener.onChange(mPointList);
                mListener.onUp();
                mPointIndex = -1;
                break;
        }
        // Every accepted event redraws the view and is consumed.
        invalidate();
        return true;
    }

    /**
     * 计算两弱曲线控制点坐标
     */
    private ArrayList<PointF> calculateValuePoint(float startX, float startY, float endX, float endY) {
        // Each control keeps the y of its own end node and moves RATE of the segment width towards
        // the other end.
        ArrayList<PointF> pointList = new ArrayList<>();
        PointF start = new PointF();
        start.x = startX + (endX - startX) * RATE;
        start.y = startY;
        PointF end = new PointF();
        end.x = endX - (endX - startX) * RATE;
        end.y = endY;
        pointList.add(start);
        pointList.add(end);
        return pointList;
    }

    private ArrayList<PointF> calculateValuePoint(ArrayList<PointF> pointList) {
        ArrayList<PointF> result = new ArrayList<>();

        if (pointList.size() <= 1)
            return result;

        for (int i = 0; i < pointList.size(); i++) {
            PointF point = pointList.get(i);
            PointF value = new PointF();
            if (i == 0) {
                PointF next = pointList.get(i + 1);
                value.x = point.x + (next.x - point.x) * RATE;
                value.y = point.y;
                result.add(value);
            } else if (i == pointList.size() - 1) {
                PointF last = pointList.get(i - 1);
                value.x = point.x - (point.x - last.x) * RATE;
                value.y = point.y;
                result.add(value);
            } else {
                PointF next = pointList.get(i + 1);
                PointF last = pointList.get(i - 1);
                float k = (next.y - last.y) / (next.x - last.x);
                float b = point.y - k * point.x;
                value = new PointF();
                value.x = point.x - (point.x - last.x) * RATE;
                value.y = k * value.x + b;
                result.add(value);

                value = new PointF();
                value.x = point.x + (next.x - point.x) * RATE;
                value.y = k * value.x + b;
                result.add(value);
            }

        }
        return result;
    }

    /**
     * Callbacks run from touch handling and drawing; onChange receives the view's own node list.
     */
    public interface OnSpeedCurveListener {
        /**
         * 拖动改变倍速
         */
        void onSpeed(float speed);

        /**
         * 时间轴或曲线点改变
         */
        void onProgress(float progress);

        /**
         * 曲线点改变回调数据
         */
        void onChange(ArrayList<SpeedCurveInfo> pointList);

        /**
         * 按下事件监听
         */
        void onDown();

        /**
         * 抬起事件监听
         */
        void onUp();

        /**
         * 点的状态监听
         */
        void onClickStatus(int point);
    }

    /**
     * Must be set before the view draws two or more nodes or gets touches, because drawProgress,
     * onTouchEvent and addOrDelete call the listener directly.
     */
    public void setListener(OnSpeedCurveListener listener) {
        mListener = listener;
    }

}
