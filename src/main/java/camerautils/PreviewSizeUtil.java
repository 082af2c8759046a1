package camerautils;

import android.util.Size;

/**
 * Picks camera output sizes.
 */
public final class PreviewSizeUtil {

    private PreviewSizeUtil() {
    }

    /**
     * The size closest to the wanted one, comparing landscape forms (long side first): the
     * smallest difference in area, then in aspect ratio.
     */
    public static Size chooseSize(Size wanted, Size[] sizes) {
        if (sizes == null || sizes.length == 0) {
            return wanted;
        }
        int wl = Math.max(wanted.getWidth(), wanted.getHeight());
        int ws = Math.min(wanted.getWidth(), wanted.getHeight());
        float wantedRatio = ws > 0 ? wl / (float) ws : 0;
        Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Size s : sizes) {
            int l = Math.max(s.getWidth(), s.getHeight());
            int sh = Math.min(s.getWidth(), s.getHeight());
            double score = Math.abs((double) l * sh - (double) wl * ws) / Math.max(1.0, (double) wl * ws)
                    + Math.abs((sh > 0 ? l / (float) sh : 0) - wantedRatio);
            if (score < bestScore) {
                bestScore = score;
                best = s;
            }
        }
        return best;
    }

    /**
     * The size for a surface of the aspect ratio (width / height, 0 for unknown) whose long side
     * is nearest targetSize, the surface's orientation given by the sensor rotation.
     */
    public static Size chooseAutoClipSize(int targetSize, int rotation, Size[] sizes, float aspectRatio) {
        if (sizes == null || sizes.length == 0) {
            return new Size(targetSize, targetSize);
        }
        // The camera's sizes are landscape; a portrait surface at 90 or 270 is turned.
        float ratio = aspectRatio;
        if (ratio > 0 && (rotation % 180) != 0) {
            ratio = 1f / ratio;
        }
        if (ratio > 0 && ratio < 1f) {
            ratio = 1f / ratio;
        }
        Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Size s : sizes) {
            int l = Math.max(s.getWidth(), s.getHeight());
            int sh = Math.max(1, Math.min(s.getWidth(), s.getHeight()));
            double score = Math.abs(l - targetSize) / (double) Math.max(1, targetSize)
                    + (ratio > 0 ? Math.abs(l / (double) sh - ratio) : 0);
            if (score < bestScore) {
                bestScore = score;
                best = s;
            }
        }
        return best;
    }

    /**
     * The size equal to width x height in either orientation, or else the largest no bigger than
     * it (by area); the first size when all are bigger.
     */
    public static Size findSize(Size[] sizes, int width, int height) {
        if (sizes == null || sizes.length == 0) {
            return null;
        }
        Size best = null;
        long area = (long) width * height;
        for (Size s : sizes) {
            if ((s.getWidth() == width && s.getHeight() == height) || (s.getWidth() == height && s.getHeight() == width)) {
                return s;
            }
            long a = (long) s.getWidth() * s.getHeight();
            if (a <= area && (best == null || a > (long) best.getWidth() * best.getHeight())) {
                best = s;
            }
        }
        return best != null ? best : sizes[0];
    }

    /**
     * The largest size whose short side / long side is within 0.01 of ratio (e.g. 0.75 for 3:4);
     * null for none.
     */
    public static Size findSizeByRatio(Size[] sizes, float ratio) {
        Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Size s : sizes) {
            float r = Math.min(s.getWidth(), s.getHeight()) / (float) Math.max(1, Math.max(s.getWidth(), s.getHeight()));
            if (Math.abs(r - ratio) <= 0.01f
                    && (best == null || (long) s.getWidth() * s.getHeight() > (long) best.getWidth() * best.getHeight())) {
                best = s;
            }
        }
        return best;
    }
}
