package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The thumbnail of a clip in the clip list. getBmpCache gives a copy of what it shows, used as the
 * picture dragged on a long press.
 */
public class ExtListItemView extends ImageView {

    public ExtListItemView(Context context) {
        super(context);
    }

    public ExtListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * What the view shows now as a bitmap; null before it is laid out.
     */
    public Bitmap getBmpCache() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
