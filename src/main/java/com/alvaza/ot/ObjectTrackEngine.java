package com.alvaza.ot;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Follows a box (an object picked on a first frame) through later frames: the box's grey picture
 * is searched for around its last place in each new frame. The box keeps its size.
 */
public class ObjectTrackEngine {
    /** Frames are searched at this size of their longer side. */
    private static final int WORK_SIZE = 160;
    /** A match whose mean grey difference is above this counts as lost. */
    private static final int MAX_DIFFERENCE = 48;

    private int[] template;
    private int templateW;
    private int templateH;
    /** Last place of the box, in work pixels. */
    private int lastX;
    private int lastY;
    private float scale;
    private int boxWidth;
    private int boxHeight;
    /** Where the box lies from the template's corner, in frame pixels (a box partly outside the frame is cut). */
    private int boxOffsetX;
    private int boxOffsetY;

    /** Seeds the tracker with the box on the first frame. */
    public synchronized void startTrack(Bitmap bitmap, Rect box) {
        template = null;
        if (bitmap == null || box == null || box.isEmpty()) {
            return;
        }
        scale = Math.min(1f, WORK_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int fw = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int fh = Math.max(1, Math.round(bitmap.getHeight() * scale));
        int[] grey = toGrey(bitmap, fw, fh);
        int x0 = clamp(Math.round(box.left * scale), fw - 1);
        int y0 = clamp(Math.round(box.top * scale), fh - 1);
        templateW = Math.max(1, Math.min(Math.round(box.width() * scale), fw - x0));
        templateH = Math.max(1, Math.min(Math.round(box.height() * scale), fh - y0));
        template = new int[templateW * templateH];
        for (int y = 0; y < templateH; y++) {
            System.arraycopy(grey, (y0 + y) * fw + x0, template, y * templateW, templateW);
        }
        lastX = x0;
        lastY = y0;
        boxWidth = box.width();
        boxHeight = box.height();
        boxOffsetX = box.left - Math.round(x0 / scale);
        boxOffsetY = box.top - Math.round(y0 / scale);
    }

    /**
     * @return the box in the new frame (pixels of the frame), empty when it is lost or the tracker
     * was not seeded
     */
    public synchronized Rect tracing(Bitmap bitmap) {
        Rect result = new Rect();
        if (template == null || bitmap == null) {
            return result;
        }
        int fw = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int fh = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (fw < templateW || fh < templateH) {
            return result;
        }
        int[] grey = toGrey(bitmap, fw, fh);
        int range = Math.max(4, Math.max(templateW, templateH) / 2);
        // The box stays at its last place unless another place matches better (a plain frame matches
        // everywhere alike).
        long best = lastX + templateW <= fw && lastY + templateH <= fh
                ? difference(grey, fw, lastX, lastY, Long.MAX_VALUE) : Long.MAX_VALUE;
        int bestX = lastX;
        int bestY = lastY;
        for (int dy = -range; dy <= range; dy++) {
            int y0 = lastY + dy;
            if (y0 < 0 || y0 + templateH > fh) {
                continue;
            }
            for (int dx = -range; dx <= range; dx++) {
                int x0 = lastX + dx;
                if (x0 < 0 || x0 + templateW > fw) {
                    continue;
                }
                long sum = difference(grey, fw, x0, y0, best);
                if (sum < best) {
                    best = sum;
                    bestX = x0;
                    bestY = y0;
                }
            }
        }
        if (best == Long.MAX_VALUE || best / (templateW * templateH) > MAX_DIFFERENCE) {
            return result;
        }
        lastX = bestX;
        lastY = bestY;
        int left = Math.round(bestX / scale) + boxOffsetX;
        int top = Math.round(bestY / scale) + boxOffsetY;
        result.set(left, top, left + boxWidth, top + boxHeight);
        return result;
    }

    /** The grey difference of the template placed at x0, y0, counted until it reaches limit. */
    private long difference(int[] grey, int fw, int x0, int y0, long limit) {
        long sum = 0;
        for (int y = 0; y < templateH && sum < limit; y++) {
            int row = (y0 + y) * fw + x0;
            int trow = y * templateW;
            for (int x = 0; x < templateW; x++) {
                sum += Math.abs(grey[row + x] - template[trow + x]);
            }
        }
        return sum;
    }

    private static int[] toGrey(Bitmap bitmap, int w, int h) {
        Bitmap small = (w == bitmap.getWidth() && h == bitmap.getHeight()) ? bitmap
                : Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        if (small != bitmap) {
            small.recycle();
        }
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
        return px;
    }

    private static int clamp(int v, int max) {
        return Math.max(0, Math.min(v, max));
    }
}
