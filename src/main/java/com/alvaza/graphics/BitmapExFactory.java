package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files into {@link BitmapEx}.
 */
public class BitmapExFactory {

    /**
     * Decode options: with inJustDecodeBounds only outWidth/outHeight are filled and no bitmap is
     * returned; inSampleSize subsamples (2 halves each side).
     */
    public static class Options {
        public boolean inJustDecodeBounds;
        public int inSampleSize = 1;
        public int outWidth;
        public int outHeight;
    }

    public static BitmapEx decodeFile(String path) {
        return decodeFile(path, null);
    }

    /**
     * @return the decoded image, or null when only bounds were asked for or decoding failed
     */
    public static BitmapEx decodeFile(String path, Options options) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (options != null) {
            o.inJustDecodeBounds = options.inJustDecodeBounds;
            o.inSampleSize = Math.max(1, options.inSampleSize);
        }
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (options != null) {
            options.outWidth = o.outWidth;
            options.outHeight = o.outHeight;
        }
        return bitmap != null ? new BitmapEx(bitmap) : null;
    }
}
