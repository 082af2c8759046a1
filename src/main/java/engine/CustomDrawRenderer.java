package engine;

import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.internal.TimelineItem;

import effect.CustomDrawHelper;

import project.NativeBinding;

/**
 * Draws a VirtualVideo's custom draw objects and timeline items (AE fragments) on the custom
 * draw layer's canvas, each in a layer of its own.
 */
public final class CustomDrawRenderer {
    private CustomDrawRenderer() {
    }

    /** time is on the timeline (s); the object draws at its own progress. */
    public static void drawCustomObject(Canvas canvas, NativeBinding binding, CustomDrawObject object, float time,
                                        Rect bounds, Paint paint) {
        CustomDrawHelper.drawObject(canvas, binding, object, time, bounds, paint);
    }

    public static void drawTimelineItem(Canvas canvas, TimelineItem item, float time, Rect bounds, Paint paint) {
        CustomDrawHelper.drawTimeline(canvas, item, time, bounds, paint);
    }
}
