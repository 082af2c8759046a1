package engine;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.MediaObject;

import effect.ClipBinder;

/**
 * Binds a media (its clip, trim, timeline, speed, filters, mask) to the engine image object it
 * is drawn with.
 */
public final class MediaObjectBinder {
    private MediaObjectBinder() {
    }

    /**
     * @return where the media shows, in the coordinates of outWindow
     */
    public static RectF bind(Context context, ImageObject image, MediaObject media, boolean showUseController,
                             Rect outWindow, Rect previewRect, boolean extraDrawEnabled, boolean clipMode) {
        return ClipBinder.bindMediaToImage(context, image, media, showUseController, outWindow, previewRect,
                extraDrawEnabled, clipMode);
    }
}
