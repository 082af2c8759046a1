/*
 * Finds which overlay item a touch lands on, given the touch in container pixels. Items are read
 * from the edit handler's sorted list starting at the last index, so a later entry wins over an
 * earlier one that also covers the point, and the item currently being tracked is skipped. For
 * each item, the touch point is rotated about the item's centre by the negated item angle, which
 * undoes the item's rotation. The point is then tested against the unrotated rectangle, and the
 * first hit is returned, otherwise null.
 */
package com.pelvovik.activity.lite.helper;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;

public class clickJudge {

    private static final String TAG ="clickJudge" ;

    /**
     * Example for a word item in a 1000x500 container with rectangle (0.4, 0.4)-(0.6, 0.6) and
     * angle 90: the centre is (500, 250), and a touch at (500, 330) maps to (580, 250). That is
     * (0.58, 0.5) and counts as a hit, although the touch lies below the unrotated rectangle's
     * pixel bottom of 300.
     */
    public static IPip clickJudgeIPip(VideoHandlerListener mVideoHandlerListener, float x, float y, IPip mCurrentTrackInfo) {
        Matrix rotate = new Matrix();
        int width = mVideoHandlerListener.getContainer().getWidth();
        int height = mVideoHandlerListener.getContainer().getHeight();
        float x1=x*1.0f/width;
        float y1=y*1.0f/height;
        PipSortList mPipInfoList = mVideoHandlerListener.getParamHandler().getPipSortList();
        RectF showOld;
        for (int i = mPipInfoList.size() - 1; i >= 0; i--) {
            IPip info = mPipInfoList.get(i);
            if (info == mCurrentTrackInfo) continue;


            if (info instanceof DoodleInfo) {
                DoodleInfo doodleInfo = (DoodleInfo) info;
                showOld = doodleInfo.getShowRectF();

                // The centre is scaled to pixels because the touch point is in pixels; the mapped
                // point is then divided back to fractions for the contains test.
                rotate.setRotate(-doodleInfo.getAngle(), showOld.centerX() * width, showOld.centerY() * height);
                float[] dst = new float[2];
                float[] src={x,y};
                rotate.mapPoints(dst,src);
                if (showOld.contains(dst[0] / width, dst[1] / height)) {
                    return info;
                }
            } else if (info instanceof GraffitiInfo) {
                GraffitiInfo sub = (GraffitiInfo) info;
                showOld = sub.getLiteObject().getShowRectF();

                rotate.reset();
                rotate.setRotate(-sub.getLiteObject().getAngle(), showOld.centerX() * width, showOld.centerY() * height);
                float[] dst = new float[2];
                float[] src={x,y};
                rotate.mapPoints(dst,src);

                if (showOld.contains(dst[0] / width, dst[1] / height)) {
                    return sub;
                }

            } else if (info instanceof StickerInfo) {
                StickerInfo sub = (StickerInfo) info;

                // Sticker rectangles are already in pixels, so the centre and the contains test
                // use them unscaled.
                showOld = sub.getRectOriginal();
                rotate.reset();
                rotate.setRotate(-sub.getRotateAngle(), showOld.centerX(), showOld.centerY());
                float[] dst = new float[2];
                rotate.mapPoints(dst,new float[]{x,y});
                // contains includes the left and top edges but excludes the right and bottom, so a
                // point exactly on the right or bottom edge misses.
                if (showOld.contains(dst[0],dst[1])) {
                    return info;
                }

            } else if (info instanceof WordInfoExt) {
                WordInfoExt sub = (WordInfoExt) info;

                 showOld = sub.getShowRectF();


                rotate.reset();
                rotate.setRotate(-sub.getAngle(), showOld.centerX() * width, showOld.centerY() * height);
                float[] dst = new float[2];
                rotate.mapPoints(dst,new float[]{x,y});
                if (showOld.contains(dst[0] / width, dst[1] / height)){
                    return sub;
                }

            }

        }


        return null;
    }
}
