/*
 * Serves three feature requests carried as byte buffers: id 1 returns line height and ascent for a
 * font and size, id 2 draws text or a slice of it into a cached bitmap and returns it with its
 * layout numbers, and id 3 samples the text outline into point arrays. Every request enters
 * through the synchronized onFeature, and all three share one Paint, Canvas, Rect, width array and
 * set of Paths. Bitmaps are cached by size and config, so a later render of the same size draws
 * into the bitmap an earlier call returned.
 */
package effect;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.alvaza.CoreHelper;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import nativedata.ParcelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/************************************************************************************************************************
 * Draws video text, reusing bitmaps and buffers
 */
public class TextRenderer implements EnhanceVideoEditor.FeatureHandler {
    /**
     * Static pool shared by all instances; getTextPath pops points while sampling and pushes each
     * one back after copying its coordinates into float arrays.
     */
    static SynchronizedWrapper<PointF> pointPool = new SynchronizedWrapper<>(500);
    /**
     * When set, getTextPath merges the outline through a UNION path operation before measuring it.
     */
    private final boolean unionEnabled = AlvaZaUtils.isHarmonyOs();

    /**
     * Cached per font family and size; lineHeight and ascent hold the larger of the
     * default-typeface and requested-typeface values.
     */
    private static class TextMetrics {
        float textSize;
        float lineHeight;
        float ascent;
    }

    private Paint paint;
    private final Rect textBounds = new Rect();
    private final SparseArray<TextMetrics> metricsCache = new SparseArray<>();
    /**
     * Only ever grown; after getTextWidths it holds one width per char of the whole text, with any
     * slots past the text zeroed.
     */
    private float[] charWidths;
    private final Canvas canvas = new Canvas();
    /**
     * Limit and sizes are in bytes from sizeOf, keys come from obtainBitmap, and every removed
     * bitmap, whether evicted, replaced or cleared, is recycled.
     */
    private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(196000) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            if (value == null) {
                return 0;
            }
            if (value.isRecycled()) {
                return 0;
            }
            return value.getByteCount();
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            if (oldValue != null) {
                oldValue.recycle();
            }
        }
    };
    private Path path;

    /**
     * Reads family, size, flags, text, max width and an optional offset/length pair, draws the
     * whole text shifted so the chosen part lands in the bitmap, then overwrites params with
     * width, height, bounds left, bounds top, rounded width, bounds height and advance width,
     * returning the bitmap plus those bytes.
     */
    private Object renderText(ParcelHelper params) {
        final String fontFamily = params.readString();
        final float textSize = params.readFloat();
        final int flags = params.readInt();
        final String text = params.readString();
        if (text == null) {
            return null;
        }
        final int maxWidth = params.readInt();
        int offset = 0;
        int length = text.length();
        if (params.dataAvail() > 0) {
            offset = params.readInt();
            length = params.readInt();
        }
        // Flag bit 1 selects an alpha-only bitmap; bit 4 selects the right-trim shift for slices.
        boolean justA8 = ((flags & 1) == 1);
        boolean removeRight = ((flags & 4) == 4);
        // A slice is detected only by length differing from the text length, so an offset with
        // full length renders as the whole text.
        final boolean hasOffset = length != text.length();
        final TextMetrics metrics = getMetrics(fontFamily, textSize);
        paint.setTypeface(CoreHelper.getTTFace(fontFamily));
        paint.setTextSize(textSize);
        float textWidth = 0.f;
        int roundWidth;
        int boundsLeft;
        textBounds.setEmpty();
        // Measure the text bounds
        paint.getTextBounds(text, 0, text.length(), textBounds);
        if (!hasOffset) {
            roundWidth = textBounds.width();
            textWidth = paint.measureText(text, 0, text.length());
            boundsLeft = textBounds.left;
        } else {
            ensureCharWidths(text.length());
            // Slice widths are summed: widths 10, 12, 8 with offset 1 and length 2 give textWidth
            // 20 and roundWidth 20.
            paint.getTextWidths(text, charWidths);
            for (int i = offset; i < offset + length; i++) {
                textWidth += charWidths[i];
            }
            roundWidth = Math.round(textWidth);
            boundsLeft = 0;
        }
        if (text.charAt(0) == 12288 || text.charAt(0) == 32) {
            // Full-width and ASCII spaces have no visible bounds, so use the measured width and the line height
            textBounds.set(0, 0, (int) textWidth, (int) metrics.lineHeight);
            roundWidth = textBounds.width();
        }
        // Zero-width or zero-height bounds produce null and no bitmap.
        if (roundWidth > 0 && textBounds.height() > 0) {
            final int bitmapHeight = Math.round(metrics.lineHeight);
            int bitmapWidth = 0;
            float offsetX = -textBounds.left;
            if (!hasOffset) {
                // When there is no offset, the entire text stays in the bitmap, so the original coordinates need to be retained.
                bitmapWidth = Math.max(Math.round(textWidth), textBounds.width());
                // The bitmap takes the larger of advance and ink width, then is capped at
                // maxWidth.
                bitmapWidth = Math.min(maxWidth, bitmapWidth);
            } else {
                // Cancels the -left shift above, so a slice is placed by advance widths rather
                // than by ink edge.
                offsetX += textBounds.left;
                bitmapWidth = Math.min(maxWidth, roundWidth);
                // Right-trim subtracts the widths after the slice, otherwise the widths before it:
                // widths 10, 12, 8 with offset 1 shift by -10, so char 1 starts at x 0.
                if (removeRight) {
                    for (int i = offset + length; i < charWidths.length; i++) {
                        offsetX -= charWidths[i]; // remove redundancy
                    }
                } else {
                    for (int i = 0; i < offset; i++) {
                        if (i >= charWidths.length) {
                            break;
                        }
                        offsetX -= charWidths[i];
                    }
                }
                // When there is an offset, the Y direction remains unchanged, and we use lineHeight
            }
            final Config config = justA8 ? Config.ALPHA_8 : Config.ARGB_8888;
            Bitmap bitmap = obtainBitmap(bitmapWidth, bitmapHeight, config);
            canvas.setBitmap(bitmap);
            // Clearing is needed because a cached bitmap may still hold a previous render.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Put the baseline at the top bound so the text starts at the bitmap's top edge
            canvas.drawText(text, offsetX, Math.abs(textBounds.top), paint);
            // The reply reuses the request parcel, so reset drops the request bytes before the
            // seven results are written.
            params.reset();
            params.writeInt(bitmapWidth);
            params.writeInt(bitmapHeight);
            params.writeInt(boundsLeft);
            params.writeInt(textBounds.top);
            params.writeInt(roundWidth);
            params.writeInt(textBounds.height());
            params.writeFloat(textWidth);
            return new Object[]{
                    bitmap, params.marshall()
            };
        } else {
            return null;
        }
    }

    private Path unionPath;
    private PathMeasure pathMeasure;

    private void resetPaths() {
        initPaint();
        if (path == null) {
            path = new Path();
        }
        path.reset();
        if (pathMeasure == null) {
            pathMeasure = new PathMeasure();
        }

        if (unionEnabled) {
            if (unionPath == null) {
                unionPath = new Path();
            }
            unionPath.reset();
        }
    }

    /**
     * Evicting every bitmap recycles them through entryRemoved.
     */
    public synchronized void clearCache() {
        metricsCache.clear();
        bitmapCache.evictAll();
    }

    /**
     * calling-thread render
     */
    @Override
    public synchronized Object onFeature(final int id, int what, Object object) {
        // Created per call and recycled in finally on every path, including the early returns.
        final ParcelHelper params = ParcelHelper.create();
        try {
            if (!(object instanceof byte[])) {
                return null;
            }
            byte[] buffer = (byte[]) object;
            // The paint must exist before getMetrics or either render method uses it.
            initPaint();
            params.restoreData(buffer, 0, buffer.length);
            switch (id) {
                case 1:
                    // Reply is two floats, line height then ascent.
                    TextMetrics metrics = getMetrics(params.readString(), params.readFloat());
                    params.reset();
                    params.writeFloat(metrics.lineHeight);
                    params.writeFloat(metrics.ascent);
                    return params.marshall();
                case 2:
                    return renderText(params);
                case 3:
                    return getTextPath(params);
            }
            return null;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            params.recycle();// recycle memory
        }
        return null;
    }

    /**
     * Metrics are cached under the font family and text size, and an empty family gets one fixed
     * base key.
     */
    private TextMetrics getMetrics(String fontFamily, float textSize) {
        // Keys combine the family hash with the size's float bits; a hit whose stored size differs
        // is rebuilt.
        final int key;
        if (TextUtils.isEmpty(fontFamily)) {
            key = 31 * 1544803905 + Float.floatToIntBits(textSize);
        } else {
            key = 31 * fontFamily.hashCode() + Float.floatToIntBits(textSize);
        }
        TextMetrics metrics = metricsCache.get(key);
        if (metrics == null || metrics.textSize != textSize) {
            // Need to create a new Metrics
            metrics = new TextMetrics();
            metrics.textSize = textSize;
            final Typeface tf = CoreHelper.getTTFace(fontFamily);
            paint.setTextSize(metrics.textSize);
            // Get the default font height size
            if (tf != null && tf != Typeface.DEFAULT) {
                paint.setTypeface(null);
                metrics.lineHeight = Math.min(Math.abs(paint.ascent()) +
                        Math.abs(paint.descent()), paint.getFontSpacing());
                metrics.ascent = Math.abs(paint.ascent());
            }
            // Calculate the font height of this font
            paint.setTypeface(tf);
            float diff = Math.abs(paint.ascent()) + Math.abs(paint.descent());
            metrics.lineHeight = Math.max(metrics.lineHeight,
                    Math.min(diff, paint.getFontSpacing()));
            metrics.ascent = Math.max(metrics.ascent, Math.abs(paint.ascent()));
            metricsCache.put(key, metrics);
        }
        return metrics;
    }

    /**
     * Reads the same header as renderText and, only when flag bit 1 is set, returns one float
     * array per contour of x,y pairs sampled one length unit apart; otherwise null.
     */
    private Object getTextPath(final ParcelHelper params) {
        final String fontFamily = params.readString();
        final float textSize = params.readFloat();
        final int flags = params.readInt();
        final String text = params.readString();
        params.readInt(); // max width, not used for paths
        if (text == null) {
            return null;
        }
        if ((flags & 1) == 1) {
            int offset = 0;
            int length = text.length();
            if (params.dataAvail() > 0) {
                offset = params.readInt();
                length = params.readInt();
            }
            final boolean hasOffset = length != text.length();

            resetPaths();
            paint.setTypeface(CoreHelper.getTTFace(fontFamily));
            paint.setTextSize(textSize);
            // Measure the text bounds
            textBounds.setEmpty();

            // In slice mode no outline is built; only the bounds width becomes the slice's summed
            // widths, so the path stays empty and the zigzag below stands in for it.
            if (hasOffset) {
                ensureCharWidths(text.length());
                paint.getTextWidths(text, charWidths);
                paint.getTextBounds(text, 0, text.length(), textBounds);
                textBounds.right = 0;
                textBounds.left = 0;
                for (int i = offset; i < offset + length; i++) {
                    textBounds.right += charWidths[i]; // truncated to int
                }
            } else {
                paint.getTextBounds(text, 0, text.length(), textBounds);
                paint.getTextPath(text, 0, text.length(), -textBounds.left,
                        Math.abs(textBounds.top), path);
            }
            if (path.isEmpty()) {// Reset the path and the length that cannot be measured
                path.lineTo(0, 0);
                // zigzag across the bounds so the path has a measurable length
                for (float x = 10, y = 10; x < textBounds.width()
                        && y < textBounds.height(); x += 10, y += 10) {
                    path.lineTo(0, y);
                    path.lineTo(x, 0);
                }
                for (float x = 10, y = 10; x < textBounds.width()
                        && y < textBounds.height(); x += 10, y += 10) {
                    path.lineTo(x, textBounds.height());
                    path.lineTo(textBounds.width(), y);
                }
                path.lineTo(textBounds.width(), textBounds.height());
                // The zigzag is measured open, while real outlines are measured as closed
                // contours.
                pathMeasure.setPath(path, false);
            } else {
                if (unionEnabled) {
                    // unionPath was reset in resetPaths, so this yields the glyph outline with
                    // overlapping contours merged.
                    unionPath.op(path, Path.Op.UNION);
                    pathMeasure.setPath(unionPath, true);
                } else {
                    pathMeasure.setPath(path, true);
                }
            }
            final List<List<PointF>> paths = new ArrayList<>();
            final float[] pos = new float[2];
            final float[] tan = new float[2];
            do {
                final List<PointF> points = new ArrayList<>();
                float l = pathMeasure.getLength();
                // Samples at 0, 1, 2 and so on up to the length: length 3.4 gives add 5, and the
                // loop stops at index 4, keeping points 0 to 3.
                final int add = (int) (l + 2); // for float safe
                for (int i = 0; i < add; i++) {
                    float index = i * 1.0f;
                    if (index > l) {
                        break;
                    }
                    pathMeasure.getPosTan(index, pos, tan);
                    PointF p = pointPool.pop();
                    if (p == null) {
                        p = new PointF(pos[0], pos[1]);
                    } else {
                        p.set(pos[0], pos[1]);
                    }
                    points.add(p);
                }
                if (add > 0) {
                    paths.add(points);
                }
            } while (pathMeasure.nextContour());
            // Flattens each contour to x,y pairs, returning its points to the pool once copied.
            final float[][] fs = new float[paths.size()][];
            for (int i = 0; i < paths.size(); i++) {
                final List<PointF> point = paths.get(i);

                final float[] ps = new float[point.size() * 2];
                fs[i] = ps;
                for (int j = 0; j < point.size(); j++) {
                    PointF pp = point.get(j);
                    ps[j * 2] = pp.x;
                    ps[j * 2 + 1] = pp.y;
                    pointPool.push(pp);
                }
            }
            return fs;
        }
        return null;
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            paint.setColor(Color.WHITE);
        }
    }

    /**
     * Same width, height and config return the same bitmap; one larger than the whole cache limit
     * is returned without being cached.
     */
    private Bitmap obtainBitmap(int width, int height, Config config) {
        final String key = String.format(Locale.getDefault(), "%d_%d_%d", width, height,
                config.ordinal());
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, config);
            if (bitmap.getByteCount() <= bitmapCache.maxSize()) {
                bitmapCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public int getFeatureId() {
        return 2;
    }

    /**
     * Zeroes the whole array, so slots beyond the current text read 0 in the slice loops.
     */
    private void ensureCharWidths(int require) {
        if (charWidths == null || charWidths.length < require) {
            charWidths = new float[require];
        }
        Arrays.fill(charWidths, 0f); //reset current array elements
    }
}
