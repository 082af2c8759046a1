package org.prirelio.sjcam.zone.view.dragviewer;

import android.content.Context;

/**
 * Size helpers of the image viewer.
 */
public class Utils {

    public static int dp2px(Context context, float dp) {
        return ImageViewerUtil.dp2px(context, dp);
    }
}
