package engine;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.EffectBinding;

import effect.EditorHelper;
import effect.MusicConverter;

import java.util.List;

/**
 * Scene-level helpers of VirtualVideo: the transitions between scenes, effect lists, the sound
 * filter of the whole timeline and its duration.
 */
public final class SceneUtils {
    private SceneUtils() {
    }

    /** The transitions between the scenes, each joining a scene's visual to the next one's. */
    public static List<T> createLabels(List<Scene> scenes, List<VisualM> sceneVisuals) {
        return EditorHelper.buildTransitions(scenes, sceneVisuals);
    }

    public static List<AnimationEffects> toAnimationEffects(List<EffectBinding> effectActions) {
        return EditorHelper.effectsFromList(effectActions);
    }

    /** The timeline duration (s) of the scenes, overlapped transitions taken off. */
    public static float getDuration(List<Scene> scenes) {
        return EditorHelper.totalSceneDuration(scenes);
    }

    /**
     * Sends a sound filter to the video objects and audios: MUSIC_FILTER_CUSTOM with its pitch
     * (value), echo and reverb options, any other type with the gain and FFmpeg filter only. The
     * effect id is the type's ordinal. filterPath names the filter's source and is not sent.
     */
    public static void applyMusicFilter(List<VideoObject> videos, List<AudioObject> audios, String filterPath,
                                        MusicFilterType filterType, float apulsatorDB,
                                        MusicFilterType.MusicReverbOption[] options,
                                        MusicFilterType.MusicReverbOption[] options1, float value,
                                        String ffmpegFilter) {
        MusicFilterType type = filterType == null ? MusicFilterType.MUSIC_FILTER_NORMAL : filterType;
        for (VideoObject video : videos) {
            video.setEffect(type.ordinal(), createFilter(type, apulsatorDB, options, options1, value, ffmpegFilter));
        }
        for (AudioObject audio : audios) {
            audio.setEffect(type.ordinal(), createFilter(type, apulsatorDB, options, options1, value, ffmpegFilter));
        }
    }

    private static AudioObject.AudioEffect createFilter(MusicFilterType type, float apulsatorDB,
                                                        MusicFilterType.MusicReverbOption[] options,
                                                        MusicFilterType.MusicReverbOption[] options1, float value,
                                                        String ffmpegFilter) {
        if (type == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            return MusicConverter.createFullAudioFilter(value, options, options1, apulsatorDB, null, null, ffmpegFilter);
        }
        return MusicConverter.createBasicAudioFilter(apulsatorDB, ffmpegFilter);
    }
}
