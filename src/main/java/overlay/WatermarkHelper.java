package overlay;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

import engine.MediaLayer;

/**
 * The media watermark of a VirtualVideo: the one media of its subtitle layer, drawn over
 * everything else.
 */
public final class WatermarkHelper {
    private WatermarkHelper() {
    }

    /**
     * Replaces the watermark media (null removes it). When the video is shown the new one is
     * built at once at the top, otherwise with the next build.
     */
    public static void setWatermark(BaseVirtual<?, ?> virtual, MediaLayer subtitleLayer, MediaObject media) {
        for (MediaObject old : new ArrayList<>(subtitleLayer.getMediaList())) {
            if (old != media) {
                subtitleLayer.removeMedia(old, false);
                subtitleLayer.getMediaList().remove(old);
            }
        }
        if (media == null) {
            return;
        }
        BaseVirtualView<?> view = virtual.getVirtualView();
        if (view != null) {
            // A null anchor puts the media at the end, over every other layer.
            subtitleLayer.attachMedia(media, null, true, 0, true);
            view.refresh();
        } else {
            subtitleLayer.add(media);
        }
    }
}
