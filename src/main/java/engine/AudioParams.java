package engine;

import com.alvaza.Music;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.models.internal.MusicFilterConfig;

import effect.MusicConverter;

import java.util.List;

/**
 * Turns the project's sound settings into what the engine's audio and video objects take.
 */
public final class AudioParams {
    private AudioParams() {
    }

    /** The audio effect of a project-wide sound filter. */
    public static AudioObject.AudioEffect fromFilterConfig(MusicFilterConfig config) {
        return MusicConverter.buildAudioFilter(config);
    }

    /** The mix factor over time in the engine's encoding; null when there are no points. */
    public static byte[] fromMixFactorPoints(List<Music.MixFactorPoint> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        return MusicConverter.encodeMixFactorPoints(points);
    }
}
