/*
 * Draws custom-draw objects and timeline items onto a Canvas, each inside a layer saved over
 * previewRect with the given paint and restored afterwards. Each draw receives a progress value
 * computed as the elapsed time since the item's start, divided by its duration. Timeline items of
 * type AEFragmentTrack are first shifted so that their content is centred in the canvas.
 */
package effect;

import android.graphics.Rect;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.models.CanvasObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.TimelineItem;
import project.NativeBinding;

public class CustomDrawHelper {

    /**
     * Precondition: any canvas object already attached to drawObject must be a CanvasHolder,
     * because the cast below would throw ClassCastException for any other type. An existing holder
     * is reused by pointing it at the current canvas.
     */
    public static void drawObject(Canvas canvas, NativeBinding nativeBinding, CustomDrawObject drawObject, float timeScaleMs, Rect previewRect, Paint paint) {
        int saveCount;
        CanvasObject customCanvas = drawObject.getCanvasObject();
        if (customCanvas == null) {
            customCanvas = new CanvasHolder(canvas);
        } else {
            ((CanvasHolder) customCanvas).setCanvas(canvas);
        }


        drawObject.bindCanvasObjectInternal(customCanvas, nativeBinding);
        saveCount = canvas.saveLayer(previewRect.left, previewRect.top, previewRect.right,
                previewRect.bottom, paint);

        // Progress example: timelineFrom 2, duration 4 and timeScaleMs 3 give (3 - 2) / 4 = 0.25.
        // This is float division, so a zero duration yields Infinity or NaN rather than an
        // exception.
        drawObject.draw(customCanvas, (timeScaleMs - drawObject.getTimelineFrom()) / drawObject.getDuration());
        canvas.restoreToCount(saveCount);
    }

    /**
     * Only translates and never scales. Example: a 1920x1080 video on a 1080x1920 canvas gives
     * scale min(0.5625, 1.78) = 0.5625 and a scaled size of 1080x607, so dx = 0 and dy = (1920 -
     * 607) / 2 truncated to 656. Other TimelineItem types leave the canvas untouched.
     */
    public static void applyCenterFit(Canvas canvas, TimelineItem track) {
        if (track instanceof AEFragmentTrack) {
            AEFragmentTrack videoItem = (AEFragmentTrack) track;
            int videoWidth = videoItem.getSize().getWidth();
            int videoHeight = videoItem.getSize().getHeight();
            float viewWidth = canvas.getWidth() + 0f;
            float viewHeight = canvas.getHeight() + 0f;
            float scaleX = viewWidth / videoWidth;
            float scaleY = viewHeight / videoHeight;
            float scale = Math.min(scaleX, scaleY);
            int scaledWidth = (int) (videoWidth * scale);
            int scaledHeight = (int) (videoHeight * scale);
            int dx = (int) ((viewWidth - scaledWidth) / 2);
            int dy = (int) ((viewHeight - scaledHeight) / 2);
            canvas.translate(dx, dy);
        }
    }

    public static void drawTimeline(Canvas canvas, TimelineItem timeline, float timeScaleMs, Rect previewRect, Paint paint) {
        int saveCount = canvas.saveLayer(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom, paint);
        // Centering is applied after the layer is saved and before drawing, so it offsets only
        // this item's drawing inside the layer.
        CustomDrawHelper.applyCenterFit(canvas, timeline);
        // Progress here is measured from the item's own start time, for example start 1000,
        // duration 2000 and time 1500 give 0.25.
        float childProgress = (timeScaleMs - timeline.getStartTime()) / timeline.getDuration();
        LogUtil.i("CustomDrawTimelineHandl", "drawCustomTimeline: " + canvas + " " + timeScaleMs + " childProgress:" + childProgress + " timeline:" + timeline);
        timeline.draw(canvas, childProgress);
        canvas.restoreToCount(saveCount);
    }
}
