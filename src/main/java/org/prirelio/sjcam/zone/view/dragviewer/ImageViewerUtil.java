package org.prirelio.sjcam.zone.view.dragviewer;

import android.content.Context;

/**
 * Size helpers of the image viewer.
 */
public class ImageViewerUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
