/*
 * Decides whether a selected overlay item has been dragged onto a delete box, with both expressed
 * as fractions of the editing container's size. The single static method reads the container's
 * pixel size and turns the item's stored rectangle into pixels. It rotates that rectangle about
 * its own centre, takes the axis-aligned bounds of the result and converts them back to fractions
 * before comparing them with the box. Doodles, graffiti, stickers and word items each read their
 * rectangle and angle through their own getters, and any other item type returns false.
 */
package com.pelvovik.activity.lite.helper;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;

public class NearFind {

    private static final String TAG = "clickJudge";

    /**
     * Returns true when the rotated item's bottom edge is at or below the box's top and its
     * horizontal span overlaps the box; the box's bottom is not compared. Example with angle 0: an
     * item at (0.45, 0.5)-(0.55, 0.95) and a box at (0.4, 0.9)-(0.6, 1.0) give 0.95 >= 0.9, 0.45
     * <= 0.6 and 0.55 >= 0.4, so the result is true.
     */
    public static boolean near(VideoHandlerListener mVideoHandlerListener, RectF mBoxRectF, IPip info) {
        Log.e(TAG, "near: "+mBoxRectF );
        Matrix rotate = new Matrix();
        int width = mVideoHandlerListener.getContainer().getWidth();
        int height = mVideoHandlerListener.getContainer().getHeight();
        RectF showOld;
        if (info instanceof DoodleInfo) {
            DoodleInfo doodleInfo = (DoodleInfo) info;
            showOld = new RectF(doodleInfo.getShowRectF());
            // The rectangle is scaled to pixels before rotating so the rotation keeps its shape
            // when the container is not square; rotating the fractional rectangle directly would
            // skew it.
            showOld.left *= width;
            showOld.right *= width;
            showOld.top *= height;
            showOld.bottom *= height;

            // The doodle's angle is applied as stored, while the other branches negate theirs.
            // mapRect then yields the bounding box of the rotated corners, which grows beyond the
            // rectangle for angles that are not multiples of 90.
            rotate.postRotate(doodleInfo.getAngle(), showOld.centerX(), showOld.centerY());
            RectF showNew = new RectF();
            rotate.mapRect(showNew, showOld);
            showNew.left /= width;
            showNew.right /= width;
            showNew.top /= height;
            showNew.bottom /= height;

            if (showNew.bottom >= mBoxRectF.top && showNew.left <= mBoxRectF.right && showNew.right >= mBoxRectF.left)
                return true;

        } else if (info instanceof GraffitiInfo) {
            GraffitiInfo sub = (GraffitiInfo) info;
            showOld = new RectF(sub.getLiteObject().getShowRectF());
            showOld.left *= width;
            showOld.right *= width;
            showOld.top *= height;
            showOld.bottom *= height;

            rotate.reset();
            rotate.postRotate(-sub.getLiteObject().getAngle(), showOld.centerX(), showOld.centerY());
            RectF showNew = new RectF();
            rotate.mapRect(showNew, showOld);
            showNew.left /= width;
            showNew.right /= width;
            showNew.top /= height;
            showNew.bottom /= height;

            if (showNew.bottom >= mBoxRectF.top && showNew.left <= mBoxRectF.right && showNew.right >= mBoxRectF.left)
                return true;


        } else if (info instanceof StickerInfo) {
            StickerInfo sub = (StickerInfo) info;

            // The sticker rectangle is already in pixels, so it is not scaled up and only the
            // rotated result is divided by the container size. mapRect writes into showNew and
            // leaves this rectangle as it is.
            showOld = sub.getRectOriginal();
            rotate.reset();
            rotate.postRotate(-sub.getRotateAngle(), showOld.centerX(), showOld.centerY());
            RectF showNew = new RectF();
            rotate.mapRect(showNew, showOld);
            Log.e(TAG, "near: "+showNew );
            showNew.left /= (float) width;
            showNew.right /= (float) width;
            showNew.top /= (float) height;
            showNew.bottom /= (float) height;

            if (showNew.bottom >= mBoxRectF.top && showNew.left <= mBoxRectF.right && showNew.right >= mBoxRectF.left)
                return true;

        } else if (info instanceof WordInfoExt) {
            WordInfoExt sub = (WordInfoExt) info;
            // Here the pixel copy is named showNew and the rotated bounds showOld1; the steps
            // match the graffiti branch.
            RectF showNew = new RectF(sub.getShowRectF());
            showNew.left *= width;
            showNew.right *= width;
            showNew.top *= height;
            showNew.bottom *= height;

            rotate.reset();
            rotate.postRotate(-sub.getAngle(), showNew.centerX(), showNew.centerY());

            RectF showOld1 = new RectF();
            rotate.mapRect(showOld1, showNew);

            showOld1.left /= width;
            showOld1.right /= width;
            showOld1.top /= height;
            showOld1.bottom /= height;

            Log.e(TAG, "near: " + showOld1+" "+showNew+" "+mBoxRectF);


            if (showOld1.bottom >= mBoxRectF.top && showOld1.left <= mBoxRectF.right && showOld1.right >= mBoxRectF.left
            )
                return true;
        }
        return false;
    }
}
