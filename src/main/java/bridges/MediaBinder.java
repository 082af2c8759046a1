package bridges;

import android.graphics.Rect;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.MusicFilterConfig;
import com.alvaza.utils.MiscUtils;

import java.util.List;

import effect.ImageObjectBuilder;
import effect.MediaBindingHelper;
import effect.MusicConverter;

/**
 * Builds the engine picture of a media laid over the timeline (a picture-in-picture clip) and
 * binds it to the media, the way a scene builds its own clips.
 */
public final class MediaBinder {

    private MediaBinder() {
    }

    /**
     * Makes the media's picture over the whole output, lays it out by the media's show rect and
     * puts it at the media's timeline span. A video with sound keeps it (with the project's sound
     * filter unless the media has its own) and is added to videos.
     *
     * @param videos       the project's videos whose sound is played; a pip video with sound joins it
     * @param size         the output size
     * @param filterConfig the project's sound filter (may be null)
     * @param applyTimeline true to set the picture's trim and span from the media again
     */
    public static ImageObject bind(MediaObject media, List<VideoObject> videos, BaseVirtual.Size size,
                                   MusicFilterConfig filterConfig, boolean applyTimeline) {
        if (media == null || size == null || size.isEmpty()) {
            return null;
        }
        Rect canvas = new Rect(0, 0, size.width, size.height);
        ImageObject image = ImageObjectBuilder.createImageObject(false, media, canvas, canvas, 0, false);
        if (applyTimeline) {
            ImageObjectBuilder.applyTimeRange(media, image);
        }
        if (media.getTimelineFrom() < media.getTimelineTo()) {
            image.setTimeline(MiscUtils.s2ms(media.getTimelineFrom()), MiscUtils.s2ms(media.getTimelineTo()));
        } else {
            image.setTimeline(0, MiscUtils.s2ms(media.getDuration()));
        }
        MediaBindingHelper.applyBinding(media, null, null, true);
        image.setVisible(true);
        if (image instanceof VideoObject && media.isHasAudio()) {
            VideoObject video = (VideoObject) image;
            video.setAudioMute(media.isAudioMute());
            if (!media.isAudioMute()) {
                video.setMixFactor(media.getMixFactor());
                video.setMixFactorPoints(MusicConverter.encodeMixFactorPoints(media.getMixFactorPoints()));
                MusicConverter.applyMusicFilter(video, media, filterConfig);
                if (videos != null && !videos.contains(video)) {
                    videos.add(video);
                }
            }
        }
        return image;
    }
}
