/*
 * Decodes image and video media into bitmaps that fit a size limit, applying clip, rotation, flip
 * and aspect-ratio cropping along the way. decodeFileScaled and decodeMediaScaled size against a
 * render target and return BitmapEx copies. loadMediaBitmap sizes against the media's own
 * dimensions and returns a plain Bitmap. The media paths run through decodeMedia, which decodes
 * with a sample size, maps the clip rect into decoded pixels and then hands off to
 * transformBitmap. Each helper that produces a new bitmap recycles the one it replaced, so a
 * caller must not touch a bitmap after passing it in.
 */
package effect;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.utils.MiscUtils;

public class BitmapLoader {
    /**
     * Decodes only the bounds first, which reads the file's pixel size without allocating pixels.
     * Sampling stays at 1 unless either side exceeds maxSize. In that case the sample size is
     * derived from a box shaped like the target, not like the image. Returns null when both
     * decoders fail or an exception is thrown.
     */
    static BitmapEx decodeFileScaled(String imagePath, RenderConfig.TargetSize target, int maxSize) {
        final BitmapExFactory.Options options = new BitmapExFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapExFactory.decodeFile(imagePath, options);
        // Calculate inSampleSize
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;
        if (outWidth > maxSize || outHeight > maxSize) {
            final BaseVirtual.Size size = new BaseVirtual.Size(0, 0);
            computeTargetSize(target, size, maxSize);
            // Example: a target of 1080x1920 with maxSize 4000 gives a 1316x2340 box (see
            // computeTargetSize), which MiscUtils turns into a sample factor for the real outWidth
            // x outHeight.
            inSampleSize = MiscUtils.getInSampleSize(outWidth, outHeight, size.width,
                    size.height);
        }
        options.inSampleSize = inSampleSize;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        BitmapEx tmp = null;
        try {
            tmp = BitmapExFactory.decodeFile(imagePath, options);
            if (tmp == null) {
                // Falls back to the system decoder with the same sample size when the BitmapEx
                // decoder returns nothing.
                tmp = decodeImageFile(imagePath, inSampleSize);
                if (tmp == null) return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LottieHandlerUtils", "getBitmap: " + imagePath);

        }
        return tmp;
    }

    /**
     * Works like loadMediaBitmap but is shaped for a render target. The decoded media is cropped
     * to the target's aspect ratio, shrunk if either side still exceeds the target, and copied
     * into a BitmapEx. Returns null if decoding fails or the copy throws.
     */
    static BitmapEx decodeMediaScaled(MediaObject mediaObject, RenderConfig.TargetSize target, int maxSize) {
        Bitmap tmp;
        int h = mediaObject.getHeight();
        int w = mediaObject.getWidth();
        final BaseVirtual.Size size = new BaseVirtual.Size(w, h);
        int inSampleSize = 1;
        if (w > maxSize || h > maxSize) {
            computeTargetSize(target, size, maxSize);
            inSampleSize = MiscUtils.getInSampleSize(w, h, size.width,
                    size.height);
        }
        // The ratio passed is the target's width over its height, so transformBitmap crops toward
        // the target's shape rather than the media's.
        tmp = decodeMedia(mediaObject, inSampleSize, w, target.getWidth() / (target.getHeight() * 1.0F));
        if (tmp == null || tmp.isRecycled()) {
            Log.w("LottieHandlerUtils", "getBitmapByMedia: tmp is null , " + tmp);
            return null;
        }
        // scaleBitmap uses the larger of the two scale factors, so the result covers the target
        // box. For example, a 2000x1000 bitmap with a 1080x1080 target scales by 1.08 to
        // 2160x1080.
        if (tmp.getWidth() > target.getWidth()||tmp.getHeight()>target.getHeight()) {
            Bitmap temp = scaleBitmap(tmp, target.getWidth(), target.getHeight());
            tmp=temp;
        }
        BitmapEx bitmap=null;
        try {
            bitmap = BitmapEx.createBitmap(tmp);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The intermediate Bitmap is recycled even when the BitmapEx copy failed; the method then
        // returns null.
        tmp.recycle();
        return bitmap;
    }

    /**
     * Keeps the decoded bitmap within the box fitted to maxSize. A maxSize of 0 or less turns off
     * sampling and limits the result only to the media's stated size.
     */
    public static Bitmap loadMediaBitmap(MediaObject mediaObject, int maxSize) {
        int h = mediaObject.getHeight();
        int w = mediaObject.getWidth();
        final BaseVirtual.Size size = new BaseVirtual.Size(w, h);
        int inSampleSize = 1;
        if (maxSize > 0 && (w > maxSize || h > maxSize)) {
            // desireSize is the same object as size, so fitSize overwrites size and the final
            // check compares against the fitted box, not the raw media dimensions.
            BaseVirtual.Size desireSize = size;
            fitSize(maxSize, w, h, desireSize);
            int outWidth = w;
            int outHeight = h;
            inSampleSize = MiscUtils.getInSampleSize(outWidth, outHeight, desireSize.width,
                    desireSize.height);
        }
        // Because the media's own aspect is passed, a media object with no clip rect is left
        // uncropped whenever its decoded aspect equals that float exactly.
        Bitmap tmp = decodeMedia(mediaObject, inSampleSize, w, mediaObject.getWidth() * 1.0F / mediaObject.getHeight());
        // A null bitmap, or one already within the box, is returned as is. Otherwise it is scaled
        // by the larger factor, which recycles the decoded one.
        if (tmp == null || (tmp.getWidth() <= size.width && tmp.getHeight() <= size.height)) {
            return tmp;
        } else {
            return scaleBitmap(tmp, size.width, size.height);
        }
    }


    /**
     * Scales a rect about the origin and truncates each edge toward zero. A ratio of zero or less
     * skips scaling but still truncates. Example: (10.7, 5.2, 100.9, 50.5) scaled by 0.5 gives (5,
     * 2, 50, 25).
     */
    private static Rect scaleRect(RectF rect, float scaleRatio) {
        if (scaleRatio > 0) {
            Matrix rectMatrix = new Matrix();
            rectMatrix.postScale(scaleRatio, scaleRatio, 0, 0);
            RectF buf = new RectF();
            rectMatrix.mapRect(buf, rect);
            return new Rect((int) (buf.left), (int) (buf.top), (int) (buf.right), (int) (buf.bottom));
        }
        return new Rect((int) (rect.left), (int) (rect.top), (int) (rect.right), (int) (rect.bottom));

    }


    /**
     * Only images are sampled. Video goes through sysDecodeVideoFile, which takes no sample size.
     */
    private static Bitmap decodeMedia(MediaObject mediaObject, int inSampleSize, int sourceWidth, float ratio) {
        Bitmap bmp;
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            bmp = MiscUtils.sysDecodeImageFile(mediaObject.getMediaPath(), inSampleSize);
        } else {
            bmp = MiscUtils.sysDecodeVideoFile(mediaObject.getMediaPath());
        }
        if (bmp == null) {
            LogUtil.i("LottieHandlerUtils", "getBmpByMedia: bmp is null , " + mediaObject.getMediaPath());
            return null;
        }

        RectF clipRectF = mediaObject.getClipRectF();
        Rect rect = null;
        if (clipRectF != null && !clipRectF.isEmpty()) {
            // The clip rect is in source-pixel units, and ratio1 is how many source pixels each
            // decoded pixel spans. Example: a source width of 4000 decoded at 1000 gives ratio1 4,
            // so a clip of (400, 0, 2400, 1000) becomes (100, 0, 600, 250).
            float ratio1 = sourceWidth / (bmp.getWidth() + 0f);
            rect = scaleRect(clipRectF, 1 / ratio1);
        }
        Bitmap tmp = transformBitmap(ratio, bmp, mediaObject.getAngleInternal(), rect, mediaObject.getFlipType());

        // transformBitmap may already have recycled bmp when it made a new bitmap, which is why
        // both checks come before recycling.
        if (bmp != tmp && !bmp.isRecycled()) {
            bmp.recycle();
        }

        return tmp;
    }


    /**
     * Returns the input unchanged when it already has the exact size. Otherwise it scales
     * uniformly by the larger of the two ratios, keeping the aspect, and recycles the input when a
     * new bitmap was made.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == width && h == height) {
            return bitmap;
        }

        float sc;
        float scaleW = (float) ((width + 0.0) / w);
        float scaleH = (float) ((height + 0.0) / h);
        if (scaleW > scaleH) {
            sc = scaleW;
        } else {
            sc = scaleH;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(sc, sc);

        Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        if (tmp != bitmap) {
            bitmap.recycle();
        }

        return tmp;
    }

    /**
     * Applies rotation and flip first, then crops. With a clipRect, the crop is a box of the
     * requested ratio centred on it. Without one, the crop is the ratio that MiscUtils.fixClipRect
     * gives over the whole bitmap. src is recycled whenever it is replaced. On OutOfMemoryError,
     * or when the computed crop has no area, the method returns the bitmap from the last step that
     * succeeded.
     */
    private static Bitmap transformBitmap(
            float ratio, Bitmap src, int angle, Rect clipRect, FlipType flipType) {
        Bitmap tmp = src;
        try {
            if (angle != 0 || (flipType != null && flipType != FlipType.FLIP_TYPE_NONE)) {
                Matrix matrix = new Matrix();
                if (angle != 0) {
                    matrix.postRotate(angle);
                }
                if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                    matrix.postScale(-1, -1);
                    matrix.postTranslate(src.getWidth(), src.getHeight());
                } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
                    matrix.postScale(1, -1);
                    matrix.postTranslate(0, src.getHeight());


                } else if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
                    matrix.postScale(-1, 1);
                    matrix.postTranslate(src.getWidth(), 0);
                }
                tmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,
                        true);
                if (tmp != src && !src.isRecycled()) {
                    src.recycle();
                }
            }
            if (clipRect != null && !clipRect.isEmpty()) {
                Rect srcRect = new Rect();
                MiscUtils.fixClipRect(ratio, clipRect.width(), clipRect.height(), srcRect);
                // The longer side of fixClipRect's result sets one side of the crop, and ratio
                // gives the other. Example: ratio 1.6 and siz 1600 give 1600x1000, while ratio 0.5
                // and siz 1600 give 800x1600.
                int siz = Math.max(srcRect.width(), srcRect.height());
                int dstWidth;
                int dstHeight;
                if (ratio > 1.0f) {
                    dstWidth = siz;
                    dstHeight = (int) (dstWidth / ratio);
                } else {
                    dstHeight = siz;
                    dstWidth = (int) (dstHeight * ratio);
                }
                // The box is centred on the clip centre and its origin is clamped to non-negative
                // values. It is then shrunk to fit both clipRect's size and the width and height
                // left in the bitmap.
                float x = Math.max(0, clipRect.centerX() - dstWidth * 0.5f);
                float y = Math.max(0, clipRect.centerY() - dstHeight * 0.5f);
                dstWidth = Math.min(Math.min(dstWidth, clipRect.width()), tmp.getWidth() - (int) x);
                dstHeight = Math.min(Math.min(clipRect.height(), dstHeight), tmp.getHeight() - (int) y);
                if (dstWidth > 0 && dstHeight > 0) {
                    Bitmap clipped = Bitmap.createBitmap(tmp, (int) x, (int) y, dstWidth, dstHeight);
                    if (clipped != tmp) {
                        tmp.recycle();
                    }
                    return clipped;
                }
            } else {
                int bmpWidth = tmp.getWidth();
                int bmpHeight = tmp.getHeight();
                // This is an exact float comparison, so any mismatch, however small, goes through
                // a crop.
                if (ratio == (bmpWidth + 0f) / bmpHeight) {
                    return tmp;
                }
                Rect clip = new Rect();
                MiscUtils.fixClipRect(ratio, bmpWidth, bmpHeight, clip);

                int x = Math.max(0, clip.left);
                int y = Math.max(0, clip.top);
                int dstWidth = Math.min(bmpWidth - x, clip.width());
                int dstHeight = Math.min(clip.height(), bmpHeight - y);

                if (dstWidth > 0 && dstHeight > 0) {
                    Bitmap clipped = Bitmap.createBitmap(tmp, x, y, dstWidth, dstHeight);
                    if (clipped != tmp) {
                        tmp.recycle();
                    }
                    return clipped;
                }
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        return tmp;
    }

    /**
     * Fits the target's aspect into a square of maxSize, with maxSize capped at 2340. Example: a
     * target of 1080x1920 with maxSize 4000 gives ratio 0.5625, so the height is 2340 and the
     * width is (int) 1316.25 = 1316.
     */
    private static void computeTargetSize(RenderConfig.TargetSize target, BaseVirtual.Size desireSize, int maxSize) {
        int desireWidth = target.getWidth();
        int desireHeight = target.getHeight();
        maxSize = Math.min(maxSize, 2340);
        BaseVirtual.Size size = desireSize;
        fitSize(maxSize, desireWidth, desireHeight, size);


    }

    /**
     * Writes into desireSize a size with the given aspect whose longer side equals maxSize.
     * Landscape or square input fixes the width; portrait input fixes the height. A maxSize of 0
     * or less copies the desired size through unchanged.
     */
    private static void fitSize(int maxSize, int desireWidth, int desireHeight, BaseVirtual.Size desireSize) {
        int bitmapWidth;
        int bitmapHeight;
        if (maxSize > 0) {
            float ratio = (float) desireWidth / desireHeight;
            if (ratio >= 1.0f) {
                bitmapWidth = maxSize;
                bitmapHeight = (int) (bitmapWidth / ratio);
            } else {
                bitmapHeight = maxSize;
                bitmapWidth = (int) (bitmapHeight * ratio);
            }
        } else {
            bitmapWidth = desireWidth;
            bitmapHeight = desireHeight;
        }
        desireSize.width = bitmapWidth;
        desireSize.height = bitmapHeight;
    }

    /**
     * Decodes through the system decoder and recycles the plain Bitmap right after conversion.
     * Returns null if decoding or conversion fails or yields a recycled bitmap.
     */
    private static BitmapEx decodeImageFile(String filePath, int sampleSize) {
        BitmapEx bitmapEx;
        Bitmap bmp = MiscUtils.sysDecodeImageFile(filePath, sampleSize);
        if (bmp != null) {
            bitmapEx = BitmapEx.createBitmap(bmp);
            bmp.recycle();
            if (bitmapEx != null && !bitmapEx.isRecycled()) {
                return bitmapEx;
            }
        }
        return null;
    }
}
