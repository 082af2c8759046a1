package public_.mv;

import android.graphics.RectF;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VideoObject;

/**
 * A picture or video of an MV theme shown at showRect (fractions of the video) from beginTime for
 * duration (ms; -1 the whole media, pictures need a duration). Counted items take part in the
 * theme's stacking order; hidden ones are made but not shown.
 */
class ThemeMediaInfo {
    private String path;
    private boolean video;
    private int beginTime;
    private int duration = -1;
    private RectF showRect;
    private boolean counted = true;
    private boolean hidden;

    public void setPath(String path, boolean video) {
        this.path = path;
        this.video = video;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setShowRect(RectF rect) {
        showRect = rect == null ? null : new RectF(rect);
    }

    public boolean isCounted() {
        return counted;
    }

    public void setCounted(boolean counted) {
        this.counted = counted;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** The picture or video on its span, or null when the file can't be read. */
    public M toMediaObject() {
        VideoEncodeConfig config = new VideoEncodeConfig();
        int mediaLength = EnhanceVideoEditor.probeMediaInfo(path, config, null);
        if (config.getWidth() <= 0 || config.getHeight() <= 0) {
            return null;
        }
        ImageObject visual;
        int length;
        if (video) {
            if (mediaLength <= 0) {
                return null;
            }
            length = duration > 0 ? Math.min(duration, mediaLength) : mediaLength;
            visual = new VideoObject(path, mediaLength, config.getWidth(), config.getHeight(), false);
            visual.applyRange(0, length);
        } else {
            if (duration <= 0) {
                return null;
            }
            length = duration;
            visual = new ImageObject(path, length, config.getWidth(), config.getHeight());
        }
        if (showRect != null) {
            visual.setShowRectF(showRect);
        }
        visual.setTimelineRange(beginTime, beginTime + length);
        return visual;
    }

    @Override
    public String toString() {
        return "ThemeMediaInfo [path=" + path + ", video=" + video + ", begintime=" + beginTime
                + ", duration=" + duration + ", hidden=" + hidden + "]";
    }
}
