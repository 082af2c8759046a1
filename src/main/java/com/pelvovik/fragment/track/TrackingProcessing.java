/*
 * Wraps ObjectTrackEngine to turn a base rect and a series of video frames into per-frame tracking
 * results. The expected order is reSetParam to set the base rect, then processBitmapStatic to
 * start the engine on the first frame and record its size. processBitmap then runs once per frame
 * and normalises each traced rect by that recorded size.
 */
package com.pelvovik.fragment.track;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelvovik.fragment.track.bean.ITrackFrameParam;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.ot.ObjectTrackEngine;

public class TrackingProcessing {
    private static final String TAG = "TrackingProcessing";
    private static Matrix mMatrix = new Matrix();

    private ObjectTrackEngine mTrackEngine = new ObjectTrackEngine();

    private int width;
    private int height;

    //跟踪框尺寸
    private Rect mBaseRect = new Rect();

    public TrackingProcessing() {
    }

    /**
     * Scales rectF in place about its own centre through the shared static Matrix; a scale of
     * exactly 1 leaves it untouched.
     */
    public static void scaleRect(RectF rectF, float scale) {
        if (scale != 1.0f) {
            mMatrix.reset();
            mMatrix.postScale(scale, scale, rectF.centerX(), rectF.centerY());
            mMatrix.mapRect(rectF, rectF);
        }
    }

    public static final int MINIMUM_MOTION = 40;

    public void reSetParam(final RectF baseRect) {
        // Coordinates are truncated to ints, e.g. a left of 10.7 becomes 10.
        mBaseRect.set((int) baseRect.left, (int) baseRect.top, (int) baseRect.right, (int) baseRect.bottom);
    }

    public Rect processBitmapStatic(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        mTrackEngine.startTrack(bitmap, mBaseRect);

        Rect baseRect = new Rect(mBaseRect);
        return baseRect;
    }

    /**
     * 进行帧处理
     */
    public ITrackFrameParam processBitmap(int nLineFrom, Bitmap bitmap, float position, RectF showRectF, float dx, float dy, RectF nLastTrackRectF) {
        Rect trackRect = mTrackEngine.tracing(bitmap);
        boolean bSuccess = !trackRect.isEmpty();
        // A failed trace still yields a result on the range's first frame: showRectF shifted by
        // dx, dy with scale 1. Later failures reuse a copy of the last tracked rect, or return
        // null when there is none.
        if (bSuccess || position == Utils.ms2s(nLineFrom)) {
            float fScale;
            RectF trackRectF;
            if (bSuccess) {
                //缩放比例
                fScale = Math.max(trackRect.width() * 1.0f / mBaseRect.width(), trackRect.height() * 1.0f / mBaseRect.height());

                trackRectF = new RectF(trackRect.left * 1.0f / width, trackRect.top * 1.0f / height,
                        trackRect.right * 1.0f / width, trackRect.bottom * 1.0f / height);

            } else {
                LogUtil.i(TAG, "processBitmap: failed..");
                trackRectF = new RectF(showRectF);
                //添加位移
                trackRectF.offset(dx, dy);
                fScale = 1;
            }

            // The stored time is relative to the start of the range.
            ITrackFrameParam frameParam = new ITrackFrameParam(position - Utils.ms2s(nLineFrom), showRectF, trackRectF, dx, dy, fScale, bSuccess);
            return frameParam;

        } else if (nLastTrackRectF != null) {
            //帧位置未变
            ITrackFrameParam frameParam = new ITrackFrameParam(position - Utils.ms2s(nLineFrom), showRectF, new RectF(nLastTrackRectF), dx, dy, 1, false);
            return frameParam;
        }
        return null;
    }


}
