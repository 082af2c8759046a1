package util;

import android.util.Size;

/**
 * Picks picture (still capture) sizes.
 */
public final class PictureSizeUtil {

    private PictureSizeUtil() {
    }

    /**
     * The size nearest width x height in shape and size: the aspect ratio (long side / short
     * side) first, then the long side. The first size for a view of no size; null for none.
     */
    public static Size findClosest(Size[] sizes, int width, int height) {
        if (sizes == null || sizes.length == 0) {
            return null;
        }
        int wl = Math.max(width, height), ws = Math.min(width, height);
        if (ws <= 0) {
            return sizes[0];
        }
        double wantedRatio = wl / (double) ws;
        Size best = null;
        double bestRatio = Double.MAX_VALUE;
        int bestLong = 0;
        for (Size s : sizes) {
            int l = Math.max(s.getWidth(), s.getHeight());
            int sh = Math.max(1, Math.min(s.getWidth(), s.getHeight()));
            double d = Math.abs(l / (double) sh - wantedRatio);
            if (best == null || d < bestRatio - 1e-3
                    || (Math.abs(d - bestRatio) <= 1e-3 && Math.abs(l - wl) < Math.abs(bestLong - wl))) {
                best = s;
                bestRatio = d;
                bestLong = l;
            }
        }
        return best;
    }
}
