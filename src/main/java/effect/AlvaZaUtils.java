package effect;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;

import java.util.List;

/**
 * Layout arithmetic and small helpers shared by the effect builders.
 */
public class AlvaZaUtils {

    /** The largest rect of width/height ratio centred in window. */
    public static Rect buildRect(float ratio, Rect window) {
        Rect out = new Rect();
        if (window == null) {
            return out;
        }
        MiscUtils.fixClipRect(ratio, window.width(), window.height(), out);
        out.offset(window.left, window.top);
        return out;
    }

    /** Turns a rect given in fractions (0..1) of window into window coordinates, in place. */
    public static void mapRectToRect(RectF fraction, Rect window) {
        if (fraction == null || window == null) {
            return;
        }
        float w = window.width(), h = window.height();
        fraction.set(window.left + fraction.left * w, window.top + fraction.top * h,
                window.left + fraction.right * w, window.top + fraction.bottom * h);
    }

    /** A point given in fractions of window, in window coordinates (null stays null). */
    public static PointF mapPointToRect(PointF fraction, Rect window) {
        if (fraction == null || window == null) {
            return null;
        }
        return new PointF(window.left + fraction.x * window.width(), window.top + fraction.y * window.height());
    }

    /** Opacity 0..1 as a percentage 0..100 (rounded). */
    public static int alphaToPercent(float alpha) {
        float a = Float.isNaN(alpha) ? 1f : Math.max(0f, Math.min(1f, alpha));
        return Math.round(a * 100f);
    }

    /** Gives the group the clip's opacity. */
    public static void applyAlpha(MediaObject mediaObject, VisualM group) {
        if (mediaObject != null && group != null) {
            group.setAlpha(alphaToPercent(mediaObject.getAlpha()));
        }
    }

    /** Gives a clip's bound group the clip's opacity (the same as applyAlpha). */
    public static void applyGroupAlpha(MediaObject mediaObject, VisualM group) {
        applyAlpha(mediaObject, group);
    }

    /** Sets a group's opacity (0..1). */
    public static void applyOpacity(VisualM group, float alpha) {
        if (group != null) {
            group.setAlpha(alphaToPercent(alpha));
        }
    }

    /**
     * Adds one parameter block per effect with a registered filter: the filter's id and its span
     * (ms), or its keyframe segments when it has keyframes.
     */
    public static void addEffectFilters(List<EffectInfo> effects, List<VisualM.FrameParams> params) {
        if (effects == null || params == null) {
            return;
        }
        for (EffectInfo info : effects) {
            if (info == null || info.getFilterId() == -1) {
                continue;
            }
            int start = MiscUtils.s2ms(info.getStartTime());
            int end = MiscUtils.s2ms(info.getEndTime());
            if (info.getKeyFrames() != null && !info.getKeyFrames().isEmpty()) {
                for (VisualM.FrameParams p : KeyFrameSlicer.splitKeyFrames(0, info.getKeyFrames(),
                        info.getEndTime() - info.getStartTime())) {
                    p.id = info.getFilterId();
                    p.setTimeRange(start + p.getStartTime(), start + p.getEndTime());
                    params.add(p);
                }
            } else {
                VisualM.FrameParams p = new VisualM.FrameParams();
                p.id = info.getFilterId();
                p.setFloat("speed", info.getSpeed());
                p.setTimeRange(start, end);
                params.add(p);
            }
        }
    }

    /** Whether the device runs HarmonyOS (its text rendering needs the union path). */
    public static boolean isHarmonyOs() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Object os = c.getMethod("getOsBrand").invoke(null);
            return os != null && "harmony".equalsIgnoreCase(os.toString());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase().contains("harmony");
        }
    }

    /**
     * Gives each picture the clip's filters (in list order) in place of the ones it had. The
     * aspect ratio is the one the pictures are shown at; the filters are built for any ratio.
     */
    public static void applyFilters(MediaObject mediaObject, float aspectRatio, List<ImageObject> images) {
        applyFiltersTo(mediaObject, aspectRatio, images, true);
    }

    /** As applyFilters; with enabled false the pictures' filters are removed instead. */
    public static void applyFiltersTo(MediaObject mediaObject, float aspectRatio, List<ImageObject> images,
                                      boolean enabled) {
        if (mediaObject == null || images == null) {
            return;
        }
        List<VisualFilterConfig> filters = mediaObject.getFilterList();
        for (ImageObject image : images) {
            if (image == null) {
                continue;
            }
            image.clearFilters();
            if (enabled && filters != null) {
                for (int i = 0; i < filters.size(); i++) {
                    VisualFilterConfig config = filters.get(i);
                    image.addFilter(config.getId(), config.build(), i == 0);
                }
            }
            com.alvaza.models.MattingStrokeObject stroke = mediaObject.getMattingStrokeObject();
            if (enabled && stroke != null) {
                image.addFilter(stroke.getId(), stroke.build(), false);
            }
            image.commitFilters();
        }
    }

    /** Adds the frame params of the clip's filters to params (they become the picture's frame params). */
    public static void addFilters(MediaObject mediaObject, float aspectRatio, ImageObject image,
                                  List<VisualM.FrameParams> params) {
        if (mediaObject == null || params == null || mediaObject.getFilterList() == null) {
            return;
        }
        for (VisualFilterConfig config : mediaObject.getFilterList()) {
            params.add(config.build().params);
        }
    }
}
