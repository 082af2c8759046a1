/*
 * Shared base for handlers that drag a rectangle over the video container. It converts between
 * pixel rects and rects given as 0-to-1 fractions, and snaps a dragged item to the container's
 * center guide lines. Subclasses supply apply, getShowRectF and getAngle; dragBorder is the snap
 * step and does nothing until mDragBorderView is set, and rectChanged notifies an optional view
 * model. mDrawHor and mDrawVer remember the previous call's guide state, so vibration fires only
 * when a guide first appears.
 */
package com.pelvovik.handler.edit;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.IEditDrag;
import com.pelvovik.utils.Utils;
import com.pelvovik.vm.RectAdjustFragmentViewModel;
import com.alvaza.base.lib.utils.CoreUtils;

public abstract class BaseDragHandler {
    private static final String TAG = "BaseDragHandler";

    public static final int MEDIA = 1;
    public static final int MEDIA_PIP = 2;
    public static final int ITEM_PIP = 3;
    /**
     * Distance from center, in pixels, within which a guide line counts as hit.
     */
    private final int TOLERANCE_PIXEL = CoreUtils.dpToPixel(2.0F);
    /**
     * Milliseconds, measured from mHorTime or mVerTime, during which a hit guide keeps the rect
     * pinned.
     */
    private final int TOLERANCE_TIME = 1000;
    final Context mContext;
    final VideoHandlerListener mVideoHandlerListener;
    DragBorderLineView mDragBorderView;
    boolean mDrawHor = false;
    boolean mDrawVer = false;
    private RectAdjustFragmentViewModel mRectAdjustFragmentViewModel;

    public BaseDragHandler(Context context, VideoHandlerListener videoHandlerListener) {
        mContext = context;
        mVideoHandlerListener = videoHandlerListener;
    }

    public void setRectAdjustFragmentViewModel(RectAdjustFragmentViewModel rectAdjustFragmentViewModel) {
        mRectAdjustFragmentViewModel = rectAdjustFragmentViewModel;
    }

    void rectChanged() {
        if (mRectAdjustFragmentViewModel != null) {
            // postValue allows this call off the main thread; observers only receive a change
            // flag.
            mRectAdjustFragmentViewModel.getMutableLiveData().postValue(true);
        }
    }

    /**
     * Divides by the container size, so a 250 px left edge in a 1000 px wide container becomes
     * 0.25. A zero-sized container gives infinite or NaN values.
     */
    public RectF px2F(RectF preOutRectF) {
        RectF rectF = new RectF();
        rectF.set(preOutRectF.left / getWidth(), preOutRectF.top / getHeight(), preOutRectF.right
                / getWidth(), preOutRectF.bottom / getHeight());
        return rectF;
    }

    public RectF f2Px(RectF preValRect) {
        RectF rectF = new RectF();
        rectF.set(preValRect.left * getWidth(), preValRect.top * getHeight(), preValRect.right
                * getWidth(), preValRect.bottom * getHeight());
        return rectF;
    }

    public final float getWidth() {
        return mVideoHandlerListener.getContainer().getWidth();
    }

    public final float getHeight() {
        return mVideoHandlerListener.getContainer().getHeight();
    }

    /**
     * Hides both guide lines when run.
     */
    Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mDragBorderView) {
                mDragBorderView.drawHorLine(false);
                mDragBorderView.drawVerLine(false);

            }
        }
    };
    /**
     * Time of the last call that did not snap on each axis; snapping holds only within
     * TOLERANCE_TIME of it.
     */
    private long mHorTime = 0;
    private long mVerTime = 0;

    public abstract void apply(RectF rectF, float rotation);

    public abstract RectF getShowRectF();

    public abstract float getAngle();

    /**
     * newRect is in fractions of the container. Returns true only when neither axis snapped; after
     * a snap, the adjusted rect has already been pushed to editDrag in pixels.
     */
    boolean dragBorder(RectF newRect, IEditDrag editDrag) {

        if (null == mDragBorderView) {
            return false;
        }
        PointF pointF = editDrag.getCenter();
        boolean isDraw = false;

        boolean drawHor = false;
        //横向辅助线
        int centerX = editDrag.getWidth() / 2;
        if (Math.abs(pointF.x - centerX) < TOLERANCE_PIXEL) {
            drawHor = true;
        }

        // mHorTime is refreshed on every call that does not snap. Once the center is reached, the
        // rect stays centered until a second has passed since that refresh; then one call lets it
        // move and a new window starts.
        if (drawHor && System.currentTimeMillis() - mHorTime < TOLERANCE_TIME) {

            isDraw = false;

            // Centers horizontally while keeping the width: a width of 0.4 gives left 0.3 and
            // right 0.7.
            newRect.set((1 - newRect.width()) / 2, newRect.top, ((1 + newRect.width())) / 2, newRect.bottom);
            RectF pxRect = f2Px(newRect);

            editDrag.setMoveShowRect(pxRect.left, pxRect.top, pxRect.right, pxRect.bottom);
        } else {


            mHorTime = System.currentTimeMillis();
            isDraw = true;
        }
        mDragBorderView.drawHorLine(drawHor);
        //竖向辅助线
        boolean drawVer = false;
        int centerY = editDrag.getHeight() / 2;
        if (Math.abs(pointF.y - centerY) < TOLERANCE_PIXEL) {
            drawVer = true;
        }

        // A vertical snap clears isDraw too, but a vertical miss leaves the horizontal result as
        // it was.
        if (drawVer && System.currentTimeMillis() - mVerTime < TOLERANCE_TIME) {
            isDraw = false;
            newRect.set(newRect.left, (1 - newRect.height()) / 2, newRect.right, ((newRect.height() + 1)) / 2);
            RectF pxRect = f2Px(newRect);
            editDrag.setMoveShowRect(pxRect.left, pxRect.top, pxRect.right, pxRect.bottom);

        } else {


            mVerTime = System.currentTimeMillis();
        }

        mDragBorderView.drawVerLine(drawVer);

        // Vibrates only on the transition into a guide, not on every call that stays on it.
        if ((drawHor && !mDrawHor) || (drawVer && !mDrawVer)) {
            Utils.vibration(mContext);
        }
        mDrawHor = drawHor;
        mDrawVer = drawVer;
        return isDraw;
    }
}
