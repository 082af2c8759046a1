/*
 * Keeps a crop frame and the media's show rectangle in step while the user crops, pans and zooms.
 * fix and restore fit a crop rectangle into a container, push it to the CropView, and move and
 * scale the show rectangle by the same factor so it still covers the crop. fixShow grows or shifts
 * the show rectangle to cover the CropView's current crop. onMediaMove and onScale apply gestures
 * directly. getClip turns the final crop into source-pixel coordinates. The show rectangle is
 * normalised, with 0.5,0.5 as the centre, and the width limits are 0.05 and 6.
 */
package com.pelvovik.utils.helper.crop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pelvovik.R;
import com.pelvovik.ui.crop.CropView;
import com.pelvovik.utils.Utils;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaRefreshType;

public class CropHelper {
    /**
     * Shared state for every method: its show rectangle is read and rewritten here, and the
     * animators started below keep writing to it for ANIM_DURATION after the call returns.
     */
    private MediaObject mMedia;
    private static final String TAG = "CropHelper";
    private Context mContext;

    public CropHelper(Context context,MediaObject media) {
        this.mContext = context;
        this.mMedia = media;
    }

    private boolean checkIsLandRotate() {
        return mMedia.checkIsLandRotate();
    }

    /**
     * When the media reports a landscape rotation, width and height are swapped, so the CropView's
     * bound matches the rotated frame rather than the stored size.
     */
    public RectF initVideoBound() {
        if (checkIsLandRotate())
            return new RectF(0, 0, mMedia.getHeight(), mMedia.getWidth());
        return new RectF(0, 0, mMedia.getWidth(), mMedia.getHeight());
    }

    /**
     * Same fit as fix, but the CropView and show rectangle jump straight to their final values.
     */
    public RectF restore(RectF cropF, RectF rect,CropView cropView){
        return fix(cropF,rect,cropView,false);
    }

    public RectF fix(RectF cropSrc, RectF rect, CropView cropView, boolean needAnim){
        // Uniform fit factor. A 500x200 crop in a 1000x800 container gives min(2, 4) = 2, so the
        // crop becomes 1000x400 and never overflows either side.
        float scale = Math.min(rect.width() / cropSrc.width(),
                rect.height() / cropSrc.height());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, cropSrc.centerX(),
                cropSrc.centerY());
        RectF rectF = new RectF();
        matrix.mapRect(rectF, cropSrc);
        // Scaling about its own centre leaves the crop where it was, so this offset moves its
        // centre onto the container's centre.
        float x1 = rect.centerX() - rectF.centerX();
        float y1 = rect.centerY() - rectF.centerY();
        matrix.reset();
        matrix.postTranslate(x1, y1);
        RectF cropSrcScale = new RectF();
        matrix.mapRect(cropSrcScale, rectF);
        if(needAnim){
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new RectFEvaluator(), cropSrc, cropSrcScale);
            valueAnimator.setDuration(ANIM_DURATION);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener((animation) -> {
                RectF rectF1 = (RectF) animation.getAnimatedValue();
                // Each frame passes a copy, so the CropView never holds the rectangle the
                // evaluator produced.
                cropView.initialize(new RectF(rectF1), initVideoBound(), 0);
            });
            valueAnimator.start();

        }else {
            cropView.initialize(new RectF(cropSrcScale), initVideoBound(), 0);
        }
        matrix.reset();
        // Moves the normalised show rectangle so the crop's old centre, as a fraction of the
        // container, lands on 0.5,0.5. The zoom below then happens around the crop centre.
        matrix.postTranslate(0.5f - cropSrc.centerX() / rect.width(),
                0.5f - cropSrc.centerY() / rect.height());
        RectF showSrc = mMedia.getShowRectF();
        RectF normShow = new RectF();
        matrix.mapRect(normShow, showSrc);
        RectF showDst = new RectF(normShow);
        matrix.reset();
        matrix.postScale(scale, scale, 0.5f, 0.5f);
        matrix.mapRect(showDst, normShow);
        // Caps zoom-in at width 6. A width of 4 scaled by 2 would give 8, so scale becomes 6/4 =
        // 1.5 and the width ends at 6. A shrinking rectangle is never capped here.
        if(showDst.width() > 6 && showDst.width() > normShow.width()){
            scale = 6 / normShow.width();
            matrix.reset();
            matrix.postScale(scale, scale, 0.5f, 0.5f);
            showDst = new RectF();
            matrix.mapRect(showDst, normShow);
        }

        // Expresses the fitted crop in the same 0..1 space as the show rectangle, so the edge
        // checks below compare like with like.
        RectF cropNormSrc = new RectF(cropSrcScale.left/rect.width(), cropSrcScale.top/rect.height(),
                cropSrcScale.right/rect.width(),cropSrcScale.bottom/rect.height());
        // Each check only shifts, never resizes. The show rectangle slides until it covers that
        // crop edge, top and bottom first, then left and right.
        if (cropNormSrc.top < showDst.top) {
            showDst.offset(0, cropNormSrc.top - showDst.top);
        }
            if (cropNormSrc.bottom > showDst.bottom){
            showDst.offset(0, cropNormSrc.bottom - showDst.bottom);
    }
        if (cropNormSrc.left < showDst.left){
            showDst.offset(cropNormSrc.left - showDst.left, 0);
    }

        if (cropNormSrc.right > showDst.right){
            showDst.offset(cropNormSrc.right - showDst.right, 0);
    }

        if(needAnim){
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new RectFEvaluator(), showSrc, showDst);
            valueAnimator.setDuration(ANIM_DURATION);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener((animation) -> {
                RectF rectF1 = (RectF) animation.getAnimatedValue();
                mMedia.setShowRectF(rectF1);
                mMedia.refresh(MediaRefreshType.POSITION);
            });
            valueAnimator.start();

        }else {
            // The non-animated path only stores the rectangle and issues no POSITION refresh.
            mMedia.setShowRectF(showDst);
        }
        return cropSrcScale;
    }

    /**
     * Maps the crop from view space into source pixels through the show rectangle. A crop edge at
     * a quarter of the show width becomes 0.25 times the media width.
     */
    public RectF getClip(CropView cropView){
        RectF showRectF = mMedia.getShowRectF();
        int srcW = mMedia.getWidth();
        int srcH = mMedia.getHeight();
        RectF cropF = cropView.getCropF();
        float showW = showRectF.width();
        float showH = showRectF.height();
        float x1 = (cropF.left - showRectF.left) / showW;
        float y1 = (cropF.top - showRectF.top) / showH;
        float x2 = (cropF.right - showRectF.left) / showW;
        float y2 = (cropF.bottom - showRectF.top) / showH;
        RectF rectF = new RectF(x1 * srcW, y1 * srcH, x2 * srcW, y2 * srcH);

        int width = mMedia.getWidth();
        int height = mMedia.getHeight();

        FlipType flipType = mMedia.getFlipType();
        // Mirrors the clip for flips. With height 100 and a clip spanning top 10 to bottom 30, the
        // offset is 100-30-10 = 60, so the clip becomes 70..90.
        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_VERTICAL)
            rectF.offset(0, height - rectF.bottom - rectF.top);
        if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || flipType == FlipType.FLIP_TYPE_HORIZONTAL)
            rectF.offset(width - rectF.right - rectF.left, 0);
        return rectF;
    }

    public void fixShow(CropView cropView) {
        RectF cropF = cropView.getCropF();
        RectF showSrc = mMedia.getShowRectF();
        RectF showDst = new RectF(showSrc);
        float w = cropF.width() / showDst.width();
        float h = cropF.height() / showDst.height();

        // A ratio above 1 means the crop is larger than the show rectangle on that axis. Using the
        // larger ratio makes both axes cover the crop.
        float scale = Math.max(h, w);
        Log.e(TAG, "fixShow: "+w+" "+h+" "+showSrc+" "+cropF );
        if (scale > 1) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, showDst.centerX(), showDst.centerY());
            RectF rectF = new RectF();
            matrix.mapRect(rectF, showDst);
            // After scaling, the rectangle is recentred on 0.5,0.5 instead of keeping its old
            // position.
            rectF.offset(0.5f - rectF.centerX(), 0.5f - rectF.centerY());
            showDst.set(rectF);
        } else {
            // When the show rectangle is large enough, it is only slid until each crop edge lies
            // inside it.
            if (showDst.left > cropF.left)
                showDst.offset(cropF.left - showDst.left, 0);
            if (showDst.top > cropF.top)
                showDst.offset(0, cropF.top - showDst.top);
            if (showDst.right < cropF.right)
                showDst.offset(cropF.right - showDst.right, 0);
            if (showDst.bottom < cropF.bottom)
                showDst.offset(0, cropF.bottom - showDst.bottom);
        }
        // An animation starts only when the rectangle actually changed.
        if(!showSrc.equals(showDst)){
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new RectFEvaluator(), showSrc, showDst);
            valueAnimator.setDuration(ANIM_DURATION);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener((animation) -> {
                RectF rectF1 = (RectF) animation.getAnimatedValue();
                mMedia.setShowRectF(rectF1);
                mMedia.refresh(MediaRefreshType.POSITION);
            });
            valueAnimator.start();
        }
    }



    /**
     * Length in milliseconds of every crop and show animation started by this class.
     */
    public static final int  ANIM_DURATION  = 300;

    /**
     * Pan step: dx and dy are applied as given, in the show rectangle's normalised units, and the
     * media is refreshed at once.
     */
    public void onMediaMove(float dx,float dy){
        RectF rectF = mMedia.getShowRectF();
        rectF.offset(dx, dy);
        mMedia.setShowRectF(rectF);
        mMedia.refresh(MediaRefreshType.POSITION);
    }

    public void onScale(float scale) {
        Matrix matrix = new Matrix();
        RectF rectF = mMedia.getShowRectF();
        matrix.postScale(scale, scale, 0.5f, 0.5f);
        RectF rectF1 = new RectF();
        matrix.mapRect(rectF1, rectF);
        // A step is rejected only when it would push the width past 6 while growing, or below 0.05
        // while shrinking. A step back toward the allowed range is always applied.
        if ((rectF1.width() > 6 && rectF1.width() > rectF.width())
                || (rectF1.width() < 0.05f && rectF1.width() < rectF.width())) {
            Log.e(TAG, "onScale: over... "+scale+" "+rectF1+" "+rectF);
            // bToast throttles the limit message to at most one every 1500 ms. The delayed
            // runnable on the main-looper handler clears the flag.
            if (!bToast) {
                bToast = true;
                com.pelvovik.utils.Utils.autoToastNormal(mContext,
                        R.string.vemultitrack_scale_limit);
                mHandler.postDelayed(() -> bToast = false, 1500);
            }
        } else {
            mMedia.setShowRectF(rectF1);
            mMedia.refresh(MediaRefreshType.POSITION);
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
        }
    };

    private boolean bToast = false;
}
