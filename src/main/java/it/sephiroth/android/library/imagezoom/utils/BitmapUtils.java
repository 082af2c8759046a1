package it.sephiroth.android.library.imagezoom.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Resize source bitmap to fit given target width/height.
     * <p>
     * Throws {@link OutOfMemoryError}.
     */
    public static Bitmap resizeBitmap (Bitmap source, int maxWidth, int maxHeight) throws OutOfMemoryError {
        return resizeBitmap(source, maxWidth, maxHeight, 0);
    }


    /**
     * Resize source bitmap to fit given width/height and maintain aspect-ratio
     *
     * @throws OutOfMemoryError if there is not enough memory to create the resized bitmap
     */
    public static Bitmap resizeBitmap (Bitmap source, int maxWidth, int maxHeight, int rotation) throws OutOfMemoryError {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        Log.i(TAG, "resizeBitmap-->src=" + srcWidth + ": "+srcHeight +", dest="+ maxWidth +": "+maxHeight);
        // Only 90 and 270 swap the bounds; 180 keeps them.
        boolean currRotate = ((rotation == 90) || (rotation == 270));
        if (currRotate) {
            // a quarter turn swaps the bounds
            int swap = maxHeight;
            maxHeight = maxWidth;
            maxWidth = swap;
        }
        boolean needsResize = ((srcWidth > maxWidth) || (srcHeight > maxHeight));
        Bitmap result = source;
        int dstWidth;
        int dstHeight;
        if (needsResize) {
            // A source whose width overflows proportionally more is scaled by width, e.g. 4000x3000 into 1000x1000 gives
            // 1000x750. Everything else is scaled by height, e.g. 3000x4000 gives 750x1000.
            if ((long) srcWidth * maxHeight > (long) srcHeight * maxWidth) {
                // srcWidth / srcHeight = dstWidth / dstHeight;
                dstWidth = maxWidth;
                dstHeight = (int) (srcHeight * ((float) maxWidth / srcWidth));
            } else {
                dstHeight = maxHeight;
                dstWidth = (int) (srcWidth * ((float) maxHeight / srcHeight));
            }
        } else {
            dstWidth = srcWidth;
            dstHeight = srcHeight;
        }

        // With no resize and zero rotation, the source itself is returned, not a copy.
        if (needsResize || (rotation != 0)) {
            Log.i(TAG, "needsResize-->dstWidth.height=" + dstWidth + ": "+dstHeight +", srcWidth.height="+srcWidth+": "+srcHeight);
            if (rotation == 0) {
                result = Bitmap.createScaledBitmap(source, dstWidth, dstHeight, true);
            } else {
                Matrix matrix = new Matrix();
                // Scaling comes before rotation, and createBitmap sizes the result to the rotated
                // bounds, so a 90 or 270 turn swaps the output dimensions.
                matrix.postScale((float) dstWidth / srcWidth, (float) dstHeight / srcHeight);
                matrix.postRotate(rotation);
                result = Bitmap.createBitmap(source, 0, 0, srcWidth, srcHeight, matrix, true);
            }
        }
        return result;
    }
}
