package public_.mv;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;

/**
 * An effect layer of an MV theme: a media file blended over the video (kind "screen", "mask" with
 * the mask in the right half of the picture, or "chroma" keyed on a color) from beginTime for
 * duration (ms), at a drawing order. Type "buildin" marks the theme's built-in animation level
 * (its order) rather than a layer.
 */
class ThemeEffectInfo {
    /** BlendVisualM types for the kinds (see BlendVisualM). */
    private static final int BLEND_SCREEN = 2;
    private static final int BLEND_MASK = 4;
    private static final int BLEND_CHROMA = 8;

    private String type;
    private String kind;
    private String path;
    private int order;
    private int beginTime;
    /** -1: the whole media. */
    private int duration = -1;
    private int chromaColor;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setChromaColor(int color) {
        chromaColor = color;
    }

    /** The layer over its own span (or its whole media when no span is set). */
    public M toMediaObject(ThemeInfo info) {
        return toBlend(duration);
    }

    /** The layer over its whole media length, whatever span is set. */
    public M toMediaObjectFull(ThemeInfo info) {
        return toBlend(-1);
    }

    private M toBlend(int span) {
        int mediaLength = EnhanceVideoEditor.probeMediaInfo(path, null, null);
        if (mediaLength <= 0) {
            return null;
        }
        int length = span > 0 ? span : mediaLength;
        BlendVisualM visual = new BlendVisualM(path, beginTime, length, order, blendType());
        if ("chroma".equalsIgnoreCase(kind)) {
            visual.setColorKey(chromaColor);
        }
        visual.setTimelineRange(beginTime, beginTime + length);
        return visual;
    }

    private int blendType() {
        if ("mask".equalsIgnoreCase(kind)) {
            return BLEND_MASK;
        }
        if ("chroma".equalsIgnoreCase(kind)) {
            return BLEND_CHROMA;
        }
        return BLEND_SCREEN;
    }

    @Override
    public String toString() {
        return "ThemeEffectInfo [type=" + type + ", kind=" + kind + ", path=" + path
                + ", order=" + order + ", begintime=" + beginTime + ", duration=" + duration + "]";
    }
}
