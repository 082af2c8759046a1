/*
 * An inactive image processor: enableHms stays false, onImageProcess always returns null and stop
 * does nothing.
 */
package com.dalrivio.lite.ae;

import android.content.Context;

import com.alvaza.models.MediaObject;

@Deprecated
public class HWAIUtil {
    public static final boolean enableHms = false;

    public static MediaObject onImageProcess(final Context context, final MediaObject videoObject, final float ratio, final String type) {
        return null;
    }

    public static void stop() {
    }
}
